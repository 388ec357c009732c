/*
 * An ImageView that measures itself square, using the width its parent allows as the side length.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 正方形ImageView
 */

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新设置大小
        int chilWidth = getDefaultSize(0, widthMeasureSpec);
        int chilHeight = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(chilWidth, chilHeight);

        // getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED. Only
        // the width is used: it becomes an EXACTLY spec for both dimensions, so a 300 px AT_MOST
        // width gives a 300 x 300 view and the height computed above is replaced.
        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        //以宽度作为边长设置为正方形
        super.onMeasure(widthSpec, widthSpec);

    }
}
