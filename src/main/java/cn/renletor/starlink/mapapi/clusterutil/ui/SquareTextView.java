/*
 * Lets TextView measure normally, then widens the shorter side to match the longer one.
 */
package cn.renletor.starlink.mapapi.clusterutil.ui;

import android.content.Context;
import android.widget.TextView;

/** A TextView that keeps its width and height equal. */
public class SquareTextView extends TextView {
    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the larger side means a measured 40x24 becomes 40x40, so the square never cuts
        // into the text's measured size.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
