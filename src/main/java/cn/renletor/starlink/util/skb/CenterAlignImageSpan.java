/*
 * ImageSpan whose draw centres the drawable vertically on the font's ascent-to-descent box around
 * the baseline; the three constructors only pass through to ImageSpan.
 */
package cn.renletor.starlink.util.skb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// 使用span的方法来设置新的内容 使其与文本居中对齐
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Midpoint between ascent and descent around baseline y, e.g. y=100, ascent=-30,
        // descent=10 gives (10+200-30)/2=90; a drawable with bounds.bottom 40 then gets transY 70
        // and spans 70..110.
        int centerY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;
        int transY = centerY - (drawable.getBounds().bottom / 2);

        // save and restore keep the translation from leaking into anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.translate(x, transY);//绘制图片位置
        drawable.draw(canvas);
        canvas.restore();
    }
}
