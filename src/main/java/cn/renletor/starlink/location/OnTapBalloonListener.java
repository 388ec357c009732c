/*
 * Callback contract for taps on a balloon by index, optionally with the overlay.
 */
package cn.renletor.starlink.location;

import com.baidu.mapapi.map.Overlay;

public interface OnTapBalloonListener
{
	public abstract void onTap(int index);
	public abstract void onTapItem(int index, Overlay item);
}
