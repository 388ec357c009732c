// Stand-in for com.kevin.crop's OverlayView: dims everything outside the crop frame (a rectangle or an oval of the
// target aspect ratio, centred) and can draw the frame and a 3x3 grid.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dimmedColor = 0x8C000000;
    private boolean oval, showFrame = true, showGrid = true;
    private float targetAspectRatio;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The centred frame of this aspect ratio (or square when 0) that fits the view with a small margin. */
    static RectF cropRect(int width, int height, float ratio) {
        float margin = Math.min(width, height) * 0.05f, w = width - 2 * margin, h = height - 2 * margin;
        float r = ratio > 0 ? ratio : 1;
        float fw = Math.min(w, h * r), fh = fw / r;
        return new RectF((width - fw) / 2, (height - fh) / 2, (width + fw) / 2, (height + fh) / 2);
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showFrame = show;
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showGrid = show;
        invalidate();
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF r = cropRect(getWidth(), getHeight(), targetAspectRatio);
        Path hole = new Path();
        hole.setFillType(Path.FillType.EVEN_ODD);
        hole.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (oval) {
            hole.addOval(r, Path.Direction.CW);
        } else {
            hole.addRect(r, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(dimmedColor);
        canvas.drawPath(hole, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The frame and grid are always white hairlines in this stub. uCrop's OverlayView takes
        // their colours and stroke widths from its attributes.
        paint.setColor(0xFFFFFFFF);
        if (showGrid) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
            }
        }
        if (showFrame) {
            canvas.drawRect(r, paint);
        }
    }
}
