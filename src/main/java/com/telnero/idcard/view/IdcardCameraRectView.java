/*
 * Draws a fixed ID-card capture frame over a camera preview: each onDraw derives the frame from
 * the view's current size, shades the four strips outside it with translucent black, then strokes
 * L-shaped corner marks in the accent colour. The paints are configured once in the constructor
 * and reused on every draw, and the frame only changes when the view is resized and redrawn.
 */
package com.telnero.idcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telnero.idcard.R;

/**
 * 身份证正反面相机的拍摄框
 */

public class IdcardCameraRectView extends View {
    //边角线长度
    private int lineLength = (int) getResources().getDimension(R.dimen.camera_rect_line_length);
    //边角线宽度
    private int lineWidth = (int) getResources().getDimension(R.dimen.camera_rect_lint_width);

    //边角画笔
    private Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
    //拍摄框外区域画笔
    private Paint paintCorner;

    /**
     * Recreated on every draw from the computed frame, these tile the area around it without
     * overlapping: top and bottom span the full width, while left and right cover only the frame's
     * height.
     */
    private Rect rectTop;
    private Rect rectBottom;
    private Rect rectLeft;
    private Rect rectRight;

    public IdcardCameraRectView(Context context) {
        this(context, null);
    }

    public IdcardCameraRectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IdcardCameraRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //设置边角线画笔
        paintLine.setColor(Color.parseColor("#59D4D1"));
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(lineWidth);

        //设置拍摄框外区域画笔
        paintCorner = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCorner.setColor(Color.parseColor("#66000000"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();

        //拍摄框
        int left = (int)(0.1 * w);
        int top = (int)(h * 0.14);
        int right = w - left;
        int bottom = (int)(w * 0.8 / 0.68) + top;

        //画出拍摄框外的其他区域
        rectTop = new Rect(0, 0, w, top);
        canvas.drawRect(rectTop, paintCorner);

        rectBottom = new Rect(0, bottom, w, h);
        canvas.drawRect(rectBottom, paintCorner);

        rectLeft = new Rect(0, top, left, bottom);
        canvas.drawRect(rectLeft, paintCorner);

        rectRight = new Rect(right, top, w, bottom);
        canvas.drawRect(rectRight, paintCorner);

        //绘制边角线
        //左上
        canvas.drawLine(left, top, left+lineLength, top, paintLine);
        canvas.drawLine(left, top, left, top+lineLength, paintLine);
        //右上
        canvas.drawLine(right, top, right-lineLength, top, paintLine);
        canvas.drawLine(right, top, right, top+lineLength, paintLine);
        //左下
        canvas.drawLine(left, bottom, left+lineLength, bottom, paintLine);
        canvas.drawLine(left, bottom, left, bottom-lineLength, paintLine);
        //右下
        canvas.drawLine(right, bottom, right-lineLength, bottom, paintLine);
        canvas.drawLine(right, bottom, right, bottom-lineLength, paintLine);
    }
}
