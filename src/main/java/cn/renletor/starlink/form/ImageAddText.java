/*
 * A text view that always measures square: after the normal measure pass, it uses the width spec's
 * size for both sides.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ImageAddText extends AppCompatTextView {
    public ImageAddText(Context context){
        super(context);
    }

    public ImageAddText(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
    }

    /**
     * 设置宽高的比例
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width= MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying by 1 keeps the width, so a width spec of 480 gives 480x480.
        int height= Math.round(width*1);
        this.setMeasuredDimension(width,height);
    }
}
