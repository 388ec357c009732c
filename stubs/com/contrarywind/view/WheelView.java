// Stand-in for Android-PickerView's WheelView: a View that draws its adapter's items around the current one and
// moves by whole items as it is dragged, reporting the item it settles on.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Rows are drawn as flat, straight lines of text in this stub, while the library's WheelView draws
 * them bent round a turning wheel, growing smaller and fainter towards the top and bottom.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private int current, visibleCount = 7, dragStart;
    private int colorCenter = 0xFF2A2A2A, colorOut = 0xFFA8A8A8, dividerColor = 0xFFD5D5D5;
    private float textSize, lineSpacing = 1.6f, downY;
    private boolean cyclic = true, alphaGradient;
    private String label = "";

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        current = Math.max(0, Math.min(current, count() - 1));
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        current = Math.max(0, Math.min(index, count() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    /** Reports the current item to the listener, as when the wheel settles on it. */
    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(current);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextColorCenter(int color) {
        colorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        colorOut = color;
        invalidate();
    }

    /** In sp, as the library takes it. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = Math.max(3, count | 1);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textSize * lineSpacing;
    }

    /** The text of an item: IPickerViewData's own text, else its string form. */
    private static String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = Math.round(itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float ih = itemHeight(), cy = getHeight() / 2f, cx = getWidth() / 2f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int off = -visibleCount / 2; off <= visibleCount / 2 && n > 0; off++) {
            int i = current + off;
            if (cyclic) {
                i = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            paint.setColor(off == 0 ? colorCenter : colorOut);
            if (alphaGradient && off != 0) {
                paint.setAlpha(Math.max(40, 255 - 255 * Math.abs(off) * 2 / visibleCount));
            }
            float y = cy + off * ih - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(textOf(adapter.getItem(i)) + label, cx, y, paint);
        }
        paint.setColor(dividerColor);
        canvas.drawLine(0, cy - ih / 2, getWidth(), cy - ih / 2, paint);
        canvas.drawLine(0, cy + ih / 2, getWidth(), cy + ih / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = count();
        if (n == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragStart = current;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                // This stub steps by whole rows while the finger moves and stops on the row where
                // it is lifted. It has no fling and no eased scrolling. The library's WheelView
                // keeps turning after a fling and slides smoothly onto the nearest row.
                int index = dragStart + Math.round((downY - event.getY()) / itemHeight());
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(downY - event.getY()) < itemHeight() / 2) {
                    // a tap moves the tapped row to the centre
                    index = dragStart + Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                current = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && current != dragStart) {
                    onItemSelected();
                }
                return true;
            }
            default:
                return true;
        }
    }
}
