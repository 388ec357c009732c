/*
 * Draws a ring, two coloured arcs for the left and right levels, the target temperature with a
 * Celsius sign, and the time left as mm:ss. The setters store values and call postInvalidate.
 * run() is a countdown loop for a background thread: it takes one off remainingTime each second
 * and redraws. The loop ends at zero, so setRemainingTime has to come before run() is started.
 */
package cn.renletor.starlink.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The air conditioner dial: the target temperature in the middle, the left and right dial levels
 * (0-10) as arcs, and the run time left, which run() counts down a second at a time.
 */
public class TemperatureView extends View implements Runnable {
    private static final int MAX_LEVEL = 10;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String targetTemperature = "";
    private int left;
    private int right;
    /**
     * Volatile because run() changes it on another thread while onDraw reads it.
     */
    private volatile int remainingTime;

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * d);
        trackPaint.setColor(0xffe0e0e0);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * d);
        arcPaint.setColor(0xff2a8cf0);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff333333);
    }

    public void setTargetTemperature(String temperature) {
        targetTemperature = temperature == null ? "" : temperature;
        postInvalidate();
    }

    public void setTemperature(int left, int right) {
        // Clamped to 0..10: 12 becomes 10, and -3 becomes 0.
        this.left = Math.max(0, Math.min(MAX_LEVEL, left));
        this.right = Math.max(0, Math.min(MAX_LEVEL, right));
        postInvalidate();
    }

    /** Seconds of run time left. */
    public void setRemainingTime(int seconds) {
        synchronized (this) {
            remainingTime = Math.max(0, seconds);
        }
        postInvalidate();
    }

    @Override
    public void run() {
        while (remainingTime > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt stops the countdown and leaves the remaining time as it is.
                return;
            }
            synchronized (this) {
                remainingTime--;
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float pad = trackPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the thick arcs stay inside the view.
        oval.set(cx - size / 2 + pad, cy - size / 2 + pad, cx + size / 2 - pad, cy + size / 2 - pad);
        // Left half from the bottom up, right half from the bottom up, each 180 degrees at level 10.
        canvas.drawArc(oval, 90, 180, false, trackPaint);
        canvas.drawArc(oval, 90, -180, false, trackPaint);
        // The sweep is 18 degrees per level, e.g. level 4 gives 72 degrees.
        canvas.drawArc(oval, 90, 180f * left / MAX_LEVEL, false, arcPaint);
        canvas.drawArc(oval, 90, -180f * right / MAX_LEVEL, false, arcPaint);
        textPaint.setTextSize(size / 5);
        canvas.drawText(targetTemperature + "\u2103", cx, cy, textPaint);
        textPaint.setTextSize(size / 10);
        // Read once so minutes and seconds both come from the same value: 125 shows 02:05.
        int t = remainingTime;
        canvas.drawText(String.format("%02d:%02d", t / 60, t % 60), cx, cy + size / 6, textPaint);
    }
}
