/*
 * Image view whose measured height is 383 per 900 of the width spec size, whatever the height spec
 * says.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewT extends AppCompatImageView {
    public ImageViewT(Context context){
        super(context);
    }

    public ImageViewT(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public ImageViewT(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width= MeasureSpec.getSize(widthMeasureSpec);
        // The float cast keeps the fraction: width 1080 gives 1080/900*383 = 459.6, rounded to
        // 460, where integer division would give 383.
        int height= Math.round((float)width/900*383);
        this.setMeasuredDimension(width,height);
    }
}
