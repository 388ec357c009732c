// Stand-in for com.kevin.crop's GestureCropImageView: the image can be dragged and (if enabled) pinch-zoomed under
// the crop frame; cropImage() cuts the framed part out, no larger than the maximum result size. No rotation here.
package com.kevin.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureCropImageView extends TransformImageView {
    private final ScaleGestureDetector scaleDetector;
    private float targetAspectRatio;
    private int maxX, maxY;
    private boolean scaleEnabled = true;
    private float lastX, lastY;
    OverlayView overlay;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (scaleEnabled) {
                    // This stub puts no limits on the zoom. uCrop's crop view keeps the scale
                    // between a minimum and a maximum.
                    matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                    apply();
                    if (listener != null) {
                        listener.onScale(currentScale());
                    }
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** This stand-in never rotates, so there is nothing to switch. */
    public void setRotateEnabled(boolean enabled) {
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (overlay != null) {
            overlay.setTargetAspectRatio(getTargetAspectRatio());
        }
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
        if (overlay != null) {
            overlay.setTargetAspectRatio(ratio);
        }
    }

    /** The crop frame's width / height; 0 until an image sets it when none was asked for. */
    public float getTargetAspectRatio() {
        if (targetAspectRatio == 0 && bitmap != null) {
            return bitmap.getWidth() / (float) bitmap.getHeight();
        }
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int max) {
        maxX = max;
    }

    public void setMaxResultImageSizeY(int max) {
        maxY = max;
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    RectF cropRect() {
        return OverlayView.cropRect(getWidth(), getHeight(), getTargetAspectRatio());
    }

    /** Scales and centres the image so it covers the crop frame. */
    public void setImageToWrapCropBounds() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        RectF crop = cropRect();
        float scale = Math.max(crop.width() / bitmap.getWidth(), crop.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(crop.centerX() - bitmap.getWidth() * scale / 2, crop.centerY() - bitmap.getHeight() * scale / 2);
        apply();
    }

    public Bitmap cropImage() {
        if (bitmap == null || getWidth() == 0) {
            return null;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(cropRect());
        inverse.mapRect(r);
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int w = Math.min(bitmap.getWidth(), Math.round(r.right)) - left, h = Math.min(bitmap.getHeight(), Math.round(r.bottom)) - top;
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap, left, top, w, h);
        float down = Math.min(maxX > 0 ? maxX / (float) w : 1, maxY > 0 ? maxY / (float) h : 1);
        if (down < 1) {
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * down)), Math.max(1, Math.round(h * down)), true);
        }
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaleDetector.onTouchEvent(e);
        // Here a drag moves the image freely, and nothing moves it back when the finger lifts, so
        // the frame can end up partly empty. uCrop's view slides and scales the image back to
        // cover the frame once the gesture ends.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
            apply();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }
}
