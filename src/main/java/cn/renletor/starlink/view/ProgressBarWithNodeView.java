/*
 * Draws a horizontal track a fixed radius below the top padding, one circle per NodeText spaced
 * evenly across the content width, and text centered under each circle. The measured height comes
 * from the node radius, the font spacing and whether a second text line is drawn, so setters that
 * change those call requestLayout.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line with evenly spaced nodes (the service steps), each with its label under it and, with
 * setDoubleBottom(true), a second line under that.
 */
public class ProgressBarWithNodeView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<NodeText> nodeTexts = new ArrayList<>();
    private boolean doubleBottom;

    public ProgressBarWithNodeView(Context context) {
        this(context, null);
    }

    public ProgressBarWithNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xffcccccc);
        // 4dp thick track; the circles use the same paint and colour.
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        textPaint.setColor(0xff999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Applies to every node label, since they all share one paint.
     */
    public void setDoneTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setDoubleBottom(boolean doubleBottom) {
        this.doubleBottom = doubleBottom;
        requestLayout();
    }

    /** Text size in px. */
    public void setTextSize(int px) {
        textPaint.setTextSize(px);
        requestLayout();
    }

    public void setNodeTexts(List<NodeText> texts) {
        nodeTexts = texts == null ? new ArrayList<NodeText>() : texts;
        invalidate();
    }

    /**
     * 6dp in pixels, e.g. 12px at density 2.
     */
    private float radius() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float line = textPaint.getFontSpacing();
        // Room for the circle plus a gap of about one radius, then one or two text lines, e.g.
        // 36px plus two line spacings at density 2 with two lines.
        int h = (int) (radius() * 3 + line * (doubleBottom ? 2 : 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = nodeTexts.size();
        if (n == 0) {
            return;
        }
        float r = radius();
        float cy = getPaddingTop() + r;
        // Each node gets an equal slot and sits at its center: 400px wide with 4 nodes gives slots
        // of 100 and nodes at 50, 150, 250 and 350.
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float x0 = getPaddingLeft() + step / 2;
        // With a single node the track has zero length.
        canvas.drawLine(x0, cy, x0 + step * (n - 1), cy, linePaint);
        float line = textPaint.getFontSpacing();
        for (int i = 0; i < n; i++) {
            float x = x0 + step * i;
            canvas.drawCircle(x, cy, r, linePaint);
            NodeText t = nodeTexts.get(i);
            // Baseline one line below the circle's bottom edge.
            float y = cy + r * 2 + line;
            canvas.drawText(t.getBottomName() == null ? "" : t.getBottomName(), x, y, textPaint);
            if (doubleBottom) {
                canvas.drawText(t.getTime() == null ? "" : t.getTime(), x, y + line, textPaint);
            }
        }
    }
}
