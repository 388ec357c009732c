/*
 * Supplies a guide-view Component whose view is layout_component_carlist1, with fixed placement
 * values: anchor 2, fit position 32, x offset 0 and y offset -10.
 */
package cn.renletor.starlink.activity_soc.Util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.vehicle.guideview.Component;

public class MvCarListComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflates with no parent, and the cast requires the layout root to be a RelativeLayout.
        return (RelativeLayout) inflater.inflate(R.layout.layout_component_carlist1, null);
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return -10;
    }
}
