/*
 * Darkens the whole view except a centred frame and outlines the frame's corners with white
 * brackets, as the overlay for a 1.35:1 capture. The frame is 75% of the view height tall and 1.35
 * times that wide, centred horizontally and shifted 32 pixels down, the proportions
 * CustomSurfaceView crops for type 7. onMeasure stores the view size, and onDraw rebuilds the
 * frame from it on every draw.
 */
package cn.renletor.starlink.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class Shadow1 extends View{
	private Paint linePaint;

	private int screenWidth; //屏幕宽度宽度

    private int screenHeitht; //屏幕高度高度

	private int x_center;
	private int y_center;

	private int rectLeft; //矩形框left 位置
	private int rectTop;  //矩形框top 位置
	private int rectRight; //矩形框Right 位置
	private int rectBottom; //矩形框bottom 位置


	private static final int LINE_WIDTH = 5;

	/**
	 * Pixel length of each bracket arm.
	 */
	private int lineLen = 60;


	public Shadow1(Context context) {
		this(context, null);
	}

	public Shadow1(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Shadow1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView(){
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(LINE_WIDTH);
		linePaint.setAlpha(255);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.clipRect(0,0,screenWidth,screenHeitht);
		// Computing the frame here also sets the rect fields used by the bracket lines below, so
		// this call must precede them; the difference clip leaves the frame area clear.
		canvas.clipRect(getShadowRegionRect(), Region.Op.DIFFERENCE);
		canvas.drawColor(0xAA000000); //暗色

		// The mask clip still applies, so only the outer part of each 5-pixel stroke shows;
		// horizontal arms extend LINE_WIDTH/2 = 2 pixels past the corner so they join the vertical
		// ones.
		canvas.drawLine(rectLeft - LINE_WIDTH / 2, rectTop, rectLeft + lineLen, rectTop, linePaint);
		canvas.drawLine(rectRight - lineLen, rectTop, rectRight + LINE_WIDTH / 2, rectTop, linePaint);
		canvas.drawLine(rectLeft, rectTop - LINE_WIDTH / 2, rectLeft, rectTop + lineLen, linePaint);
		canvas.drawLine(rectRight, rectTop - LINE_WIDTH / 2, rectRight, rectTop + lineLen, linePaint);
		canvas.drawLine(rectLeft - LINE_WIDTH / 2, rectBottom, rectLeft + lineLen, rectBottom, linePaint);
		canvas.drawLine(rectRight - lineLen, rectBottom, rectRight + LINE_WIDTH / 2, rectBottom, linePaint);
		canvas.drawLine(rectLeft, rectBottom - lineLen, rectLeft, rectBottom + LINE_WIDTH / 2, linePaint);
		canvas.drawLine(rectRight, rectBottom - lineLen, rectRight, rectBottom + LINE_WIDTH / 2, linePaint);
		
		canvas.save();
		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//获取屏幕高和宽
		screenHeitht = this.getMeasuredHeight();
		screenWidth = this.getMeasuredWidth();
	}

	private Rect getShadowRegionRect(){
		// For a 1920x1080 view: height 810, width (int)(810*1.35)=1093, centre (960,572), so the
		// rect runs from 414,167 to 1506,977.
		int shadowWidth = (int)((int)(screenHeitht * 0.75) * 1.35);
		int shadowHeight = (int)(screenHeitht*0.75);
		x_center = screenWidth/2;
		y_center = screenHeitht/2+32;
		rectTop = y_center - shadowHeight/2;
		rectLeft = x_center - shadowWidth/2;
		rectRight = x_center + shadowWidth/2;
		rectBottom = y_center + shadowHeight/2;
		return new Rect(x_center - shadowWidth/2, y_center - shadowHeight/2, x_center + shadowWidth/2, y_center + shadowHeight/2);
	}
}
