/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically further than the system touch slop.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {

    /**
     * Raw screen Y of the last ACTION_DOWN, used as the drag origin.
     */
    private  int touch;

    private  int slop;


    public RecyclerScrollView(Context context) {
        super(context);
        setSlop( context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop( context);
    }


    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop( context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
       switch (ev.getAction()){
           case MotionEvent.ACTION_DOWN:
               touch = (int) ev.getRawY();
               break;
           case MotionEvent.ACTION_MOVE:
               // Returning true takes the gesture for scrolling; moves within the slop fall
               // through to the ScrollView's own decision.
               if (Math.abs((int)ev.getRawY()-touch) > slop) {
                   return true;
               }

               break;
       }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The slop is scaled to the screen density, so the threshold is in pixels.
     */
    private void setSlop(Context context) {
        ViewConfiguration  viewConfiguration=  ViewConfiguration.get(context);
         slop =  viewConfiguration.getScaledTouchSlop();

    }

}
