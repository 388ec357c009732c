/*
 * Lets an owner watch a RelativeLayout's size: onSizeChanged first runs the normal handling, then
 * forwards the new and old width and height to the single registered listener, if any.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

    private OnResizeListener mListener;

    public static interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    /**
     * A new listener replaces the old one, and null stops the callbacks.
     */
    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
