/*
 * Image view that always measures square, taking both sides from the width spec size and ignoring
 * the height spec.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewWay extends AppCompatImageView {
    public ImageViewWay(Context context){
        super(context);
    }

    public ImageViewWay(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public ImageViewWay(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
    }

    //设置宽高的比例
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width= MeasureSpec.getSize(widthMeasureSpec);
        // Math.round(width*1) returns width unchanged, so a width spec of 720 gives 720x720. The
        // super call runs first, and its measured size is then replaced.
        int height= Math.round(width*1);
        this.setMeasuredDimension(width,height);
    }
}
