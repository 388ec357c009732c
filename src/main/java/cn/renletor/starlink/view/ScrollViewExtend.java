/*
 * A ScrollView that leaves mostly sideways drags to its children. It adds up horizontal and
 * vertical finger travel from each ACTION_DOWN and stops intercepting while horizontal travel is
 * larger; otherwise it defers to ScrollView.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

    private float xDistance, yDistance, xLast, yLast;

    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();

                // Travel adds up over the whole gesture: moves of (5, 2) then (4, 1) give 9
                // against 3, so the event is not intercepted, though a later vertical run can
                // still overtake it.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 横向滑动多于纵向时不拦截，交给子控件处理
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

}
