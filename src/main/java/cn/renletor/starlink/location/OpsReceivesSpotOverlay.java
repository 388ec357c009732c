/*
 * Keeps a list of overlays and a hook for adding titled map points. setPin feeds five fixed
 * points, titled "a" to "e", through addItem, and clear empties the list.
 */
package cn.renletor.starlink.location;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public class OpsReceivesSpotOverlay
{
    private ArrayList<Overlay> items = new ArrayList<Overlay>();
    private MapView mMapView;
    private OnTapListener mOnTapListener;

    public void setPin()
    {
        {
            // addItem has an empty body, so these calls leave items unchanged.
            addItem(new LatLng(35702246, 139748645), "a", "a");
            addItem(new LatLng(35705315, 139749098), "b", "a");

            addItem(new LatLng(35716552, 139768410), "c", "a");

            addItem(new LatLng(35716552, 139767895), "d", "a");

            addItem(new LatLng(35718782, 139767895), "e", "a");
        }
    }

    public void clear()
    {
        items.clear();
    }

    /**
     * Add Item（現在は何もしない）
     * @param geoPoint 座標
     * @param title タイトル
     * @param snippet 説明
     */
    public void addItem(LatLng geoPoint, String title, String snippet)
    {
    }
}
