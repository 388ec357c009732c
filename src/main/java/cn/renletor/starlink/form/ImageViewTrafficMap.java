package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewTrafficMap extends AppCompatImageView {
    public ImageViewTrafficMap(Context context) {
        super(context);
    }

    public ImageViewTrafficMap(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImageViewTrafficMap(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates.
        int height = width / 3;
        int width2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int height2 = width2 / 4;
        // Measured width is the width spec size, and measured height is a third of
        // the width spec size. For example, specs of 1200 wide and 800 high give 1200x400.
        this.setMeasuredDimension(width, height);
    }
}
