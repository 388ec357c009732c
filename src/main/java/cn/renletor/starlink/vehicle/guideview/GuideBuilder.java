/*
 * Fluent collector for a Guide: the highlighted views in order, mask opacity, hole shape, corner
 * and padding, tap behaviour, hints and a visibility listener. Guide keeps a reference to this
 * builder and reads these fields when showing, drawing and handling touches. Changes made after
 * createGuide but before show still take effect.
 */
package cn.renletor.starlink.vehicle.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's target views, mask and hints, then builds the Guide.
 */
public class GuideBuilder {

    /**
     * Targets are measured in insertion order, and only the first one positions the hints.
     */
    final List<View> targets = new ArrayList<>();
    final List<Component> components = new ArrayList<>();
    int alpha = 150;
    int corner;
    /**
     * Pixels, added around each target's measured bounds. Top and bottom are set only through
     * setHighTargetPadding.
     */
    int paddingLeft, paddingRight, paddingTop, paddingBottom;
    int graphStyle;
    boolean overlayTarget = true;
    boolean outsideTouchable;
    OnVisibilityChangedListener listener;

    /**
     * The first highlighted view; setOtherView and setLastView add more.
     */
    public GuideBuilder setTargetView(View view) {
        // Clearing makes this a reset: views added earlier are dropped, so call it before
        // setOtherView and setLastView.
        targets.clear();
        targets.add(view);
        return this;
    }

    public GuideBuilder setOtherView(View view) {
        targets.add(view);
        return this;
    }

    public GuideBuilder setLastView(View view) {
        targets.add(view);
        return this;
    }

    /**
     * Mask opacity, 0 to 255.
     */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        // Sets all four sides. A later setHighTargetPaddingLeft or setHighTargetPaddingRight
        // overrides just that side.
        paddingLeft = paddingRight = paddingTop = paddingBottom = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public GuideBuilder setHighTargetPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    /**
     * 0 rounded rectangle, 1 circle, 2 rectangle.
     */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        this.graphStyle = style;
        return this;
    }

    /**
     * Whether a tap on the highlighted target also closes the guide.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /**
     * Whether taps outside the targets reach the screen below.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        // Every component is shown, in the order added.
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        // No settings are copied, so the Guide reflects any later change to this builder.
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
