/*
 * Hint for the control-configuration guide step: the shared tip layout with its text, placed below
 * the target and aligned to its left edge.
 */
package cn.renletor.starlink.vehicle.guideview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class ControlConfigurationComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        TextView view = (TextView) inflater.inflate(R.layout.layout_guide_tip, null);
        view.setText(R.string.text_guide_control_configuration);
        return view;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_START;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // This is 10 dp; Guide multiplies it by the display density, so at density 3 it moves the
        // tip 30 px down.
        return 10;
    }
}
