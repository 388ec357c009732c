/*
 * Draws a guide overlay: a translucent dark layer with a rounded transparent cut-out across the
 * width, under a white callout with a downward triangle and a hint line centred at layoutX/2. The
 * mask goes into a cached bitmap on the first draw only, so setLocation must run before then for
 * the cut-out to use the right layoutX. The callout is redrawn on every draw from the current
 * layoutX.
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

public class MvGuideCarListView1 extends View {
    private Paint paint;
    /**
     * Horizontal sizes below are derived from layoutX: the cut-out runs to layoutX - 8 and the
     * callout is centred on layoutX/2.
     */
    private int layoutX, layoutY;// 内容框离左边框的距离

    Bitmap bitmap;//创建Bitmap对象

    public MvGuideCarListView1(Context context) {
        this(context, null);
    }

    public MvGuideCarListView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MvGuideCarListView1(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // The bitmap is created on the first draw only, so canvas1 is non-null just that once and
        // the mask is painted once; Bitmap.createBitmap throws if the view has zero width or
        // height at that point.
        if (bitmap == null){
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            canvas1 = new Canvas(bitmap);
        }

        // This colour is used for the full-bitmap dark fill in the block below.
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
            // The cut-out is inset 8 px from the left and from layoutX, and spans vertically from
            // 77dp + 16sp to 153dp + 16sp.
            int left = 8;
            int top = Util.dip2px(getContext(), 77)+Util.sp2px(getContext(), 16);
            int right = layoutX - 8;
            int bottom = Util.dip2px(getContext(), 153)+Util.sp2px(getContext(), 16);
            //第二个参数是x半径，第三个参数是y半径
            canvas1.drawRoundRect(new RectF(left, top, right, bottom), 10, 10, paint);
        }

        // The reset drops the CLEAR mode; without it, drawing the bitmap would erase the screen
        // canvas instead.
        paint.reset();
        canvas.drawBitmap(bitmap,0,0,paint);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white, null));
        paint.setStyle(Paint.Style.FILL);//设置填空
        paint.setStrokeWidth(2);
        //第三步：绘制三角
        Path path = new Path();
        // The triangle's base lies 10 px above this line and its tip 8 px below it, 40 px wide and
        // centred on layoutX/2.
        int top = Util.dip2px(getContext(), 77);
        path.moveTo(layoutX/2-20, top-10);
        path.lineTo(layoutX/2, top+8);
        path.lineTo(layoutX/2+20, top-10);
        path.close(); // 形成封闭区间
        canvas.drawPath(path, paint);

        //第四步：绘制内容框以及内容
        int txtLeft = layoutX/2-Util.sp2px(getContext(), 58);
        int txtTop = top - 10 - Util.sp2px(getContext(), 36);
        int txtRight = layoutX/2+Util.sp2px(getContext(), 58);
        canvas.drawRoundRect(new RectF(txtLeft, txtTop, txtRight, top - 10), 10, 10, paint);

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);//设置填空
        paint.setTextSize(Util.sp2px(getContext(), 14));
        paint.setStrokeWidth(4);
        // Text is inset 16sp from the box's left edge, with its baseline 24sp below the box's top.
        canvas.drawText("左滑删除车辆", txtLeft+Util.sp2px(getContext(), 16), txtTop+Util.sp2px(getContext(), 24), paint);
    }
}
