/*
 * Callback contract for taps by index, with a balloon flag and optionally the overlay.
 */
package cn.renletor.starlink.location;

import com.baidu.mapapi.map.Overlay;

public interface OnTapListener
{
    void onTap(int index, boolean showBalloon);

    void onTapItem(int index, boolean showBalloon, Overlay item);
}
