package cn.renletor.starlink.vehicle.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A hint shown on a guide's mask next to the first highlighted target.
 */
public interface Component {
    /** Anchor: the side of the target the hint is placed on. */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    /** Fit: how the hint lines up with the target along that side. */
    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offsets in dp. */
    int getXOffset();

    int getYOffset();
}
