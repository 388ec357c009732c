/*
 * Clips an image view to a rounded rectangle whose four corners can each have their own radius,
 * and sets its height to a 900:383 ratio of its width. init reads the radii from attributes,
 * onLayout stores the laid-out size, and onDraw clips the canvas with a path built from those
 * corners before the image is drawn.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.renletor.starlink.R;

/**
 * 圆角ImageView
 */
public class RoundAngleImageView extends AppCompatImageView {
    /**
     * 圆角大小的默认值
     */
    private int defaultRadius = 0;
    /**
     * 圆角的大小 四个边的
     */
    private int radius;
    /**
     * 圆角的大小 左上
     */
    private int leftTopRadius;
    /**
     * 圆角的大小 右上
     */
    private int rightTopRadius;
    /**
     * 圆角的大小 右下
     */
    private int rightBottomRadius;
    /**
     * 圆角的大小 左下
     */
    private int leftBottomRadius;
    /**
     * 图片的宽、高
     */
    float width, height;
    private Context context;

    public RoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Clipping a path on a hardware-accelerated canvas is not supported before API 18, so
        // older versions draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
        //getDimensionPixelOffset获取属性值的尺寸值值并且转化成整型，attrs描述的属性值必须是dimension类型
        //四个角的半径
        this.radius = typedArray.getDimensionPixelOffset(2, defaultRadius);
        this.leftTopRadius = typedArray.getDimensionPixelOffset(1, defaultRadius);
        this.rightTopRadius = typedArray.getDimensionPixelOffset(4, defaultRadius);
        this.rightBottomRadius = typedArray.getDimensionPixelOffset(3, defaultRadius);
        this.leftBottomRadius = typedArray.getDimensionPixelOffset(0, defaultRadius);
        //未单独设置的角使用统一半径
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }
        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }
        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads these fields, so before the first layout they are 0 and no clip is applied.
        this.width = getWidth();
        this.height = getHeight();
    }

    /**
     * 重写onDraw方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // w and h are the smallest width and height that fit the larger corner on each side: radii
        // 20, 30, 10 and 15 (left-top, right-top, right-bottom, left-bottom) give w = 20 + 30 = 50
        // and h = 30 + 15 = 45.
        int w = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int h = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        // Views smaller than that skip the clip and draw with square corners.
        if (width >= w && height > h) {
            Path path = new Path();
            // The path runs clockwise from the top edge. Each quadTo uses the actual corner as its
            // control point, giving a curve that ends the given radius along the next edge.
            path.moveTo(leftTopRadius, 0);
            //右上
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            //右下
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            //左下
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            //左上
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width of 1080 gives 1080 / 900 * 383 = 459.6, rounded to
        // 460.
        int height = Math.round(width / 900F * 383F);
        setMeasuredDimension(width, height);
    }
}
