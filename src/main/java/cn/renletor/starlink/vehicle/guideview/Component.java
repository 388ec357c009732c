package cn.renletor.starlink.vehicle.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A hint shown on a guide's mask, below the highlighted target.
 */
public interface Component {
    View getView(LayoutInflater inflater);
}
