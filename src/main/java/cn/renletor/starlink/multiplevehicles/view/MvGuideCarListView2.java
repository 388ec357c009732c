/*
 * Draws a guide overlay: a translucent dark layer with a square transparent cut-out near the
 * right-hand point layoutX, under a white callout with a downward triangle and a hint line. The
 * mask is drawn into a cached bitmap on the first draw only, so setLocation must be called before
 * the view first draws. The triangle and text box are recomputed from layoutX on every draw.
 */
package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.Util;

public class MvGuideCarListView2 extends View {
    private Paint paint;
    private int layoutX, layoutY;// 内容框离左边框的距离

    Bitmap bitmap;//创建Bitmap对象

    public MvGuideCarListView2(Context context) {
        this(context, null);
    }

    public MvGuideCarListView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvGuideCarListView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        paint = new Paint();
        setFocusable(true);
    }


    public void setLocation(int x, int y) {
        layoutX = x;
        layoutY = y;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Canvas canvas1 = null;

        // The bitmap is created on the first draw only, so the mask block runs once;
        // Bitmap.createBitmap throws if the view has zero width or height at that point.
        if (bitmap == null){
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas1 = new Canvas(bitmap);
        }

        paint.setColor(getResources().getColor(R.color.black_a0000000, null));

        if (canvas1 != null){//若Canvas不为空，即bitmap对象不为空，才进行绘图操作
            //第一步：调用Canvas对象的drawRect()方法绘制灰色背景


            canvas1.drawRect(0,0,getWidth(),getHeight(),paint);
            paint.reset();

            //第二步:绘制矩形区域
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.transparent, null));
            //设置两张图片相交部分处理方式，Xfermode（图像的混合模式）与PorterDuff.Mode（决策显示的模式）配合使用
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(5);
            // The square's left edge is 46dp + 24 px left of layoutX; it is 48 px + 20dp on each
            // side, with its top at 93dp + 16sp - 24 px.
            int left = layoutX - Util.dip2px(getContext(), 46)-24;
            int top = Util.dip2px(getContext(), 93)+Util.sp2px(getContext(), 16)-24;
            int right = left + 48 + Util.dip2px(getContext(), 20);
            int bottom = top + 48 + Util.dip2px(getContext(), 20);
            //第二个参数是x半径，第三个参数是y半径
            canvas1.drawRoundRect(new RectF(left, top, right, bottom), 10, 10, paint);
        }

        // The reset removes the CLEAR mode before the cached bitmap is drawn onto the screen
        // canvas.
        paint.reset();
        canvas.drawBitmap(bitmap,0,0,paint);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white, null));
        paint.setStyle(Paint.Style.FILL);//设置填空
        paint.setStrokeWidth(2);
        //第三步：绘制三角
        Path path = new Path();
        // The triangle's tip is 8 px below the 77dp line and its 40 px base is 10 px above it,
        // centred 26dp + 24 px left of layoutX.
        int center = layoutX - Util.dip2px(getContext(), 26)-24;
        int top = Util.dip2px(getContext(), 77);
        path.moveTo(center, top+8);
        path.lineTo(center-20, top-10);
        path.lineTo(center+20, top-10);
        path.close(); // 形成封闭区间
        canvas.drawPath(path, paint);

        //第四步：绘制内容框以及内容
        int txtLeft ;
        // The box would start 342sp left of layoutX; if that goes off-screen it is clamped to 24
        // px, so with layoutX 600 and 342sp at 900 px, left becomes 24.
        int left = layoutX - Util.sp2px(getContext(), 342);
        if (left < 0){
            left = 24;
        }
        txtLeft = left;
        int txtTop = top - 10 - Util.sp2px(getContext(), 36);
        // The box's right edge stays 10sp left of layoutX, and its bottom edge sits on the
        // triangle's base.
        int right = layoutX - Util.sp2px(getContext(), 10);
        canvas.drawRoundRect(new RectF(left, txtTop, right, top - 10), 10, 10, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);//设置填空
        paint.setTextSize(Util.sp2px(getContext(), 14));
        paint.setStrokeWidth(4);
        canvas.drawText("点击设置首选车辆，爱车频道车辆将切换成该车",txtLeft+Util.sp2px(getContext(), 16), txtTop+Util.sp2px(getContext(), 24), paint);
    }
}
