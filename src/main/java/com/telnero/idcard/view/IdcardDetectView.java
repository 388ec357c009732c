/*
 * Outlines a detected card quadrilateral over a camera preview and dims everything outside it.
 * SetLine receives four corner points in source-image coordinates, scales and mirrors them into
 * view pixels held in mLineX/mLineY, and calls postInvalidate. onDraw records the canvas size that
 * SetLine needs for that scaling, so SetLine calls made before the first draw are ignored. Both
 * methods are synchronized so the corner arrays and isOk are not read mid-update.
 */
package com.telnero.idcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.telnero.idcard.R;

public class IdcardDetectView extends View {

    private Paint rectPaint;
    private Paint maskPaint;
    private int maskColor = 0x88000000;
    private Path rectPath;
    private Path topPath;
    private Path leftPath;
    private Path rightPath;
    private Path bottomPath;

    private int greenColor = 0xFF59D4D1;
    private int[] mLineX;
    private int[] mLineY;
    private boolean isOk = false;

    private int width = 0;
    private int height = 0;
    /**
     * This counts consecutive SetLine calls that were rejected. The quad is cleared only after
     * five rejections in a row, so brief detection dropouts leave the last outline on screen.
     */
    private int count = 0;

    public IdcardDetectView(Context context) {
        this(context, null);
    }

    public IdcardDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public IdcardDetectView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        mLineX = new int[4];
        mLineY = new int[4];
        float lineWidth = getResources().getDimension(R.dimen.camera_rect_lint_width);

        maskPaint = new Paint();

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(greenColor);
        rectPaint.setStrokeWidth(lineWidth);
        rectPaint.setStyle(Paint.Style.STROKE);

    }

    public synchronized void SetLine(int[] rectsY, int []rectsX, int heiSrc, int widSrc) {

        // Input is rejected while the view is still unsized, or when source corner 0 and corner 2
        // coincide, which this code treats as no detection.
        if (width == 0 || height == 0 || rectsY[0] == rectsY[2] && rectsX[0] == rectsX[2]) {
            count++;
            if (count == 5) {
                count = 0;
                isOk = false;
                postInvalidate();
                return;
            }
            return;

        }
        count = 0;
        // Source corners 3, 0, 1, 2 become view corners 0, 1, 2, 3, and x is flipped through
        // widSrc minus x. Multiplying before dividing keeps integer precision: widSrc=640,
        // width=1080 and rectsX[3]=100 give 540*1080/640=911.
        mLineX[0] = (widSrc - rectsX[3]) * width / widSrc;
        mLineY[0] = (rectsY[3] * height / heiSrc);
        mLineX[1] = (widSrc - rectsX[0]) * width / widSrc;
        mLineY[1] = (rectsY[0] * height / heiSrc);
        mLineX[2] = (widSrc - rectsX[1]) * width / widSrc;
        mLineY[2] = (rectsY[1] * height / heiSrc);
        mLineX[3] = (widSrc - rectsX[2]) * width / widSrc;
        mLineY[3] = (rectsY[2] * height / heiSrc);
        isOk = true;
        postInvalidate();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        width = canvas.getWidth();
        height = canvas.getHeight();
        if (isOk) {
            drawAround(canvas,width,height);
        } else {
            rectPath = new Path();
            topPath = new Path();
            leftPath = new Path();
            rightPath = new Path();
        }
    }

    /**
     * The mask pieces assume view corner 0 lies nearest the top-left, 1 the top-right, 2 the
     * bottom-right and 3 the bottom-left. Each piece joins two quad corners to the matching view
     * edge, so the four pieces together shade everything outside the quad.
     */
    private void drawAround(Canvas canvas, int width, int height) {
        rectPath = new Path();
        rectPath.moveTo(mLineX[0],mLineY[0]);
        rectPath.lineTo(mLineX[1],mLineY[1]);
        rectPath.lineTo(mLineX[2],mLineY[2]);
        rectPath.lineTo(mLineX[3],mLineY[3]);
        rectPath.close();
        canvas.drawPath(rectPath,rectPaint);

        maskPaint.setColor(maskColor);
        topPath = new Path();
        topPath.moveTo(0, 0);
        topPath.lineTo(width, 0);
        topPath.lineTo(mLineX[1],mLineY[1]);
        topPath.lineTo(mLineX[0], mLineY[0]);
        topPath.close();
        canvas.drawPath(topPath,maskPaint);

        leftPath = new Path();
        leftPath.moveTo(0, 0);
        leftPath.lineTo(mLineX[0], mLineY[0]);
        leftPath.lineTo(mLineX[3], mLineY[3]);
        leftPath.lineTo(0, height);
        leftPath.close();
        canvas.drawPath(leftPath,maskPaint);

        rightPath = new Path();
        rightPath.moveTo(mLineX[1], mLineY[1]);
        rightPath.lineTo(width,0);
        rightPath.lineTo(width,height);
        rightPath.lineTo(mLineX[2],mLineY[2]);
        rightPath.close();
        canvas.drawPath(rightPath,maskPaint);

        bottomPath = new Path();
        bottomPath.moveTo(0,height);
        bottomPath.lineTo(mLineX[3],mLineY[3]);
        bottomPath.lineTo(mLineX[2],mLineY[2]);
        bottomPath.lineTo(width,height);
        bottomPath.close();
        canvas.drawPath(bottomPath,maskPaint);
    }

}
