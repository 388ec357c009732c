/*
 * A RelativeLayout that forces its height to equal its width and measures its children within that
 * square.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置大小
        int chilWidth = getDefaultSize(0, widthMeasureSpec);
        int chilHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(chilWidth, chilHeight);

        // The provisional height is discarded. The measured width becomes an EXACTLY spec for both
        // axes, so children are laid out in a width x width square; with an UNSPECIFIED width the
        // side is 0.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        //以宽度作为边长设置为正方形
        super.onMeasure(widthSpec, widthSpec);

    }
}
