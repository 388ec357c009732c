/*
 * Swaps the wheel's timer tasks, handler and report runnable for the center variants, through the
 * hooks that LoopView calls.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import java.util.Timer;

/**
 * LoopView that also coasts after a fling (LoopCenterTimerTask) and runs on the center helpers
 * (MessageCenterHandler, MCTimer, MyCenterTimerTask, LoopCenterRunnable).
 */
public class LoopViewCenter extends LoopView {

    public LoopViewCenter(Context context) {
        super(context);
    }

    public LoopViewCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Handler createHandler() {
        // Called from the LoopView constructor, before this class's own constructor body runs.
        return new MessageCenterHandler(this);
    }

    @Override
    boolean fling(float velocityY) {
        // Starting a timer here leaves timer non-null, so LoopView's release check does not also
        // settle the wheel.
        Timer t = new Timer();
        startTimer(t, new LoopCenterTimerTask(this, velocityY, t));
        return true;
    }

    @Override
    void smoothScroll() {
        Timer t = new Timer();
        // Passes the offset past the last row boundary, e.g. 6 for a scroll of 70 with 32px rows,
        // or -6 for -70.
        startTimer(t, new MCTimer(this, (int) (totalScrollY % itemHeight()), t));
    }

    @Override
    public void setPositionNew(int index) {
        Timer t = new Timer();
        startTimer(t, new MyCenterTimerTask(this, index, t));
    }

    @Override
    void adjustScroll() {
        if (loopListener != null && !arrayList.isEmpty()) {
            handler.postDelayed(new LoopCenterRunnable(this), 200L);
        }
    }
}
