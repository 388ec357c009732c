/*
 * Covers an activity's content with a dimmed mask that has holes over the views a GuideBuilder
 * collected. It places each component's hint next to the first target and removes the mask after a
 * tap. The builder holds all settings and Guide reads them live. Guide keeps only the current mask
 * and the coordinate mode. A non-null mask means the guide is showing, and the builder's listener
 * is told at the end of show and of dismiss.
 */
package cn.renletor.starlink.vehicle.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A mask over the activity's content that leaves the builder's targets uncovered and shows its
 * hints; a tap closes it.
 */
public class Guide {

    private final GuideBuilder builder;
    private MaskView mask;
    /**
     * Read both by show and by MaskView. Targets, content origin and mask offset are therefore all
     * measured in the same space, and it must be set before show.
     */
    private boolean checkLocInWindow;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /**
     * Measures the targets in window coordinates (instead of screen coordinates).
     */
    public void setShouldCheckLocInWindow(boolean check) {
        this.checkLocInWindow = check;
    }

    public void show(Activity activity) {
        // A second call while the mask is up does nothing, and so does a call for an activity that
        // is gone or finishing.
        if (mask != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        mask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        // Only the first target positions the hints. With no targets, an empty rectangle at 0,0 is
        // used.
        RectF target = mask.rects.isEmpty() ? new RectF() : new RectF(mask.rects.get(0));
        int[] origin = new int[2];
        if (checkLocInWindow) {
            content.getLocationInWindow(origin);
        } else {
            content.getLocationOnScreen(origin);
        }
        // Target rectangles are in screen or window coordinates. Hints are margins inside the
        // mask, which fills the content view, so the content's origin is subtracted.
        target.offset(-origin[0], -origin[1]);
        for (Component component : builder.components) {
            View hint = component.getView(inflater);
            // Measured before layout because FIT_END, FIT_CENTER and the LEFT and TOP anchors need
            // the hint's own width or height.
            hint.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example: BOTTOM and START with the target at left 40 and bottom 200, offsets 0 and
            // 10 dp, density 3. leftMargin is 40 and topMargin is 200 + 30 = 230.
            params.leftMargin = (int) (place(component.getAnchor(), component.getFitPosition(), true, target, hint.getMeasuredWidth()) + component.getXOffset() * density);
            params.topMargin = (int) (place(component.getAnchor(), component.getFitPosition(), false, target, hint.getMeasuredHeight()) + component.getYOffset() * density);
            mask.addView(hint, params);
        }
        // Hints are already children of the mask, so they appear with it.
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    /** Left (horizontal) or top of a hint of this size on the anchor side of the target. */
    private static float place(int anchor, int fit, boolean horizontal, RectF target, int size) {
        // "across" is true when this axis runs along the anchored side, so the fit value aligns
        // the hint. Otherwise the hint is pushed just outside the target on that axis.
        boolean across = horizontal ? (anchor == Component.ANCHOR_TOP || anchor == Component.ANCHOR_BOTTOM)
                : (anchor == Component.ANCHOR_LEFT || anchor == Component.ANCHOR_RIGHT);
        float start = horizontal ? target.left : target.top;
        float end = horizontal ? target.right : target.bottom;
        if (across) {
            // Example: start 100, end 300, size 80. FIT_CENTER gives (100 + 300 - 80) / 2 = 160
            // and FIT_END gives 220. Any other fit value falls back to start.
            return fit == Component.FIT_END ? end - size : fit == Component.FIT_CENTER ? (start + end - size) / 2 : start;
        }
        boolean before = horizontal ? anchor == Component.ANCHOR_LEFT : anchor == Component.ANCHOR_TOP;
        // LEFT or TOP places the hint so its far edge touches the target: start 100, size 80 gives
        // 20. RIGHT or BOTTOM starts it at the target's end.
        return before ? start - size : end;
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        // The parent can be null if the content view no longer holds the mask, so it is checked
        // before removal.
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        // Clearing the field lets show run again and makes a second dismiss a no-op.
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {
        /**
         * Target rectangles widened by the builder padding, measured once when the mask is built.
         * Later moves of the targets are not tracked.
         */
        final java.util.List<RectF> rects = new java.util.ArrayList<>();
        private final int[] offset = new int[2];

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw by default, so drawing is enabled here for the mask.
            setWillNotDraw(false);
            for (View target : builder.targets) {
                int[] loc = new int[2];
                if (checkLocInWindow) {
                    target.getLocationInWindow(loc);
                } else {
                    target.getLocationOnScreen(loc);
                }
                rects.add(new RectF(loc[0] - builder.paddingLeft, loc[1] - builder.paddingTop,
                        loc[0] + target.getWidth() + builder.paddingRight, loc[1] + target.getHeight() + builder.paddingBottom));
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The mask's own position is taken on every draw and subtracted, turning the stored
            // rectangles into local coordinates.
            if (checkLocInWindow) {
                getLocationInWindow(offset);
            } else {
                getLocationOnScreen(offset);
            }
            Path path = new Path();
            // With even-odd filling, each target shape inside the full rectangle becomes an
            // unpainted hole. Where two shapes overlap, that part is filled again.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (RectF r : rects) {
                RectF local = new RectF(r);
                local.offset(-offset[0], -offset[1]);
                // Style 1 is a circle whose diameter is the longer side, style 2 a plain
                // rectangle, and any other value a rounded rectangle with the builder's corner
                // radius.
                if (builder.graphStyle == 1) {
                    path.addCircle(local.centerX(), local.centerY(), Math.max(local.width(), local.height()) / 2, Path.Direction.CW);
                } else if (builder.graphStyle == 2) {
                    path.addRect(local, Path.Direction.CW);
                } else {
                    path.addRoundRect(local, builder.corner, builder.corner, Path.Direction.CW);
                }
            }
            android.graphics.Paint paint = new android.graphics.Paint();
            // Black at the builder's alpha, 150 unless changed.
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean onTarget = false;
                for (RectF r : rects) {
                    // Raw coordinates are screen-based and are compared directly with the stored
                    // rectangles.
                    onTarget |= r.contains(event.getRawX(), event.getRawY());
                }
                // A tap off every target always closes the guide. A tap on a target closes it only
                // when overlayTarget is set.
                if (!onTarget || builder.overlayTarget) {
                    dismiss();
                }
            }
            // Returning true keeps the whole gesture, including its ACTION_UP, on the mask.
            // Returning false lets the touch go on to the views below.
            return !builder.outsideTouchable;
        }
    }
}
