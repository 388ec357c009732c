/*
 * Draws a white filled disc at the view's center and a half-ring arc around it, colored by a sweep
 * gradient. The constructor reads a type attribute that picks one of two six-color palettes.
 * onMeasure derives the center and the arc's bounds from the measured width, and onDraw paints the
 * disc, then the arc with the gradient built by generateSweepGradient.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.renletor.starlink.R;

/**
 * 内、外环旋转效果
 */
public class RotateArcView extends View {

    /**
     * Both center coordinates are set from half the measured width.
     */
    private float mCenterX;     //中心点坐标X
    private float mCenterY;     //中心点坐标Y

    private Paint arcPaint;

    private Paint bPaint;
    private RectF mRectFInnerArc;

    private int[] mColors;

    private float mSweepAngle = 0F;


    /**
     * 气候类型
     */
    public static final int CLIMATE_TYPE = 0;
    /**
     * 用电量类型
     */
    public static final int CHARGE_TYPE = 1;

    public RotateArcView(Context context) {
        this(context, null);
    }

    public RotateArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RotateArcView);
        if (ta != null) {
            // Attribute index 0 is read as the type; 0 selects the climate palette and any other
            // value selects the charge palette.
            int type = ta.getInt(0, CLIMATE_TYPE);
            ta.recycle();
            init(type);
        } else {
            init(CLIMATE_TYPE);
        }
    }

    private void init(int type) {
        bPaint = new Paint();
        bPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFFFF));
        mRectFInnerArc = new RectF();
        if (type == CLIMATE_TYPE) {

            mColors = new int[]{ContextCompat.getColor(getContext(), R.color.color_FFDDDDDF), ContextCompat.getColor(getContext(), R.color.color_DCDFE2),
                    ContextCompat.getColor(getContext(), R.color.color_C5CFE0),
                    ContextCompat.getColor(getContext(), R.color.color_1E6DCA),
                    ContextCompat.getColor(getContext(), R.color.color_9692D5),
                    ContextCompat.getColor(getContext(), R.color.color_CB3640)};
        } else {
            mColors = new int[]{ContextCompat.getColor(getContext(), R.color.color_FFDDDDDF), ContextCompat.getColor(getContext(), R.color.color_DCDFE2),
                    ContextCompat.getColor(getContext(), R.color.color_C5CFE0),
                    ContextCompat.getColor(getContext(), R.color.color_FF59A2A9),
                    ContextCompat.getColor(getContext(), R.color.color_FF397390),
                    ContextCompat.getColor(getContext(), R.color.color_FF275884)};
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCenterX = mCenterY = getMeasuredWidth() / 2F;
        // The arc rectangle uses the width for its bottom edge as well, so it stays square inside
        // the padding whatever the height.
        mRectFInnerArc.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredWidth() - getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The disc radius is a fixed 85dp, not tied to the measured size.
        canvas.drawCircle(mCenterX,mCenterY, dp2px(85), bPaint);
        //绘制内环
        arcPaint = new Paint();
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(dp2px(10));
        arcPaint.setShader(generateSweepGradient());
        // Starts at 10 degrees and sweeps 180 clockwise, from just below the right edge, through
        // the bottom, to just above the left edge; the 10dp stroke is centered on the rectangle's
        // outline.
        canvas.drawArc(mRectFInnerArc, 10, 180, false, arcPaint);

    }

    /**
     * dp转为px
     * @param dp
     * @return
     */
    private int dp2px(int dp){
        // Uses the system display metrics and truncates the result: 10dp at density 2.75 is 27.5,
        // giving 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * sp转为px
     * @param sp
     * @return
     */
    private int sp2px(int sp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * 创建梯度色sweepGradient达到扫描渲染
     * sweepGradient基本配置
     *      第一个第二个参数：对View来说就是View的中心位置，控制x,y轴渐变
     *      第三个参数colors： 渐变颜色数组
     *      第四个参数positions： 每个颜色的位置，取值范围[0,1]
     * matrix 设置的是矩阵，用于设置渲染的角度
     */
    private SweepGradient generateSweepGradient() {

        // The stops at 0, 1/36, 2/36, 5/36, 9/36 and 18/36 of a turn fall at 0, 10, 20, 50, 90 and
        // 180 degrees. The arc from 10 to 190 therefore starts on the second color, reaches the
        // last one at 180 and holds it for the final 10 degrees.
        SweepGradient sweepGradient = new SweepGradient(mCenterX, mCenterY, mColors, new float[]{0F, 1 / 36F, 2 / 36F, 5 / 36F, 9 / 36F, 18 / 36F});

        Matrix matrix = new Matrix();
        //按 mSweepAngle 绕中心旋转渐变
        matrix.setRotate(mSweepAngle, mCenterX, mCenterY);

        // This class leaves mSweepAngle at 0, so the stops keep the angles above; a positive value
        // would shift them clockwise.
        sweepGradient.setLocalMatrix(matrix);
        return sweepGradient;
    }
}
