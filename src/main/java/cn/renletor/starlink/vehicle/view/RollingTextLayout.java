package cn.renletor.starlink.vehicle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows the given views one after another, rolling to the next every few seconds.
 */
public class RollingTextLayout extends ViewFlipper {

    private static final int INTERVAL = 3000;

    public RollingTextLayout(Context context) {
        this(context, null);
    }

    public RollingTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
    }

    public void setEasyViews(List<View> views) {
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
    }

    /**
     * Rolls only when there is more than one view.
     */
    public void startScroll() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopScroll() {
        stopFlipping();
    }
}
