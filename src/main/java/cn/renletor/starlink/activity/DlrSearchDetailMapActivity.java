/*
 * Shows one dealer on a Baidu map with a marker and an info window labelled with the shop name.
 * onCreate stops early when restored from saved state or when no authorization information is
 * found; otherwise waitMap runs. resetControls reads the "location" string in micro-degrees from
 * the passed FormItem, converts it to a Baidu point and centres the map on it. Leaving the screen
 * finishes it, and onDestroy releases the GeoCoder.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.location.PinOverlayBaidu;
import cn.renletor.starlink.util.Log4z;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class DlrSearchDetailMapActivity extends BaseMapBaiduActivity {

	private String mShopName = "";
	PinOverlayBaidu pinOverlayBaidu;
	GeoCoder mSearch = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			return;
		}

		setTabMenuBar(AppMain.getContractForm());

		// Without authorization the activity finishes immediately.
		if (!hasAuthorizedInfo()) {

			Log4z.trace("### No authorization information was found. " + this);

			// Return after finish() so waitMap does not run.
			finish();
			return;
		}
		waitMap();

	}

	protected void resetControls() {
		super.resetControls();

		FormItem formItem = (FormItem) formParams.getSerializable("formItem");

		mShopName = (String) formItem.map.get("shopname");

		setTitle(mShopName);
		mMapView = (MapView) findViewById(R.id.MapViewDetail);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		String location = (String) formItem.map.get("location");
		// Coordinates arrive as "lat,lng" micro-degrees; without two parts the point stays at 0,0
		// and no marker, centring or info window is added.
		String[] point = location.split(",");
		double lat = 0;
		double lng = 0;
		if (point.length == 2) {
			lat = Double.parseDouble(point[0]) / 1E6;
			lng = Double.parseDouble(point[1]) / 1E6;
		}
		latLng = new LatLng(lat, lng);
		// Converts the point to Baidu's coordinate system before it is used on the map.
		latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
		if (point.length == 2) {
			
			pinOverlayBaidu = new PinOverlayBaidu(this,mSearch,mBaiduMap,latLng,mShopName);
            OverlayOptions option = new MarkerOptions()
            .position(latLng)
            .icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.location_dealer));

            mBaiduMap.addOverlay(option);
            
            
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
    		mBaiduMap.setMapStatus(mapStatusUpdate);
            InfoWindow mInfoWindow = new InfoWindow(pinOverlayBaidu.getTextview(),
                    latLng, -88);
            mBaiduMap.showInfoWindow(mInfoWindow);
            
		}
	}

	public void onPause() {

		super.onPause();

		// The screen closes whenever it is paused, so returning to it requires opening it again.
		finish();
	}

	public void onDestroy() {
		// The GeoCoder is released before the base class tears down the map.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

}
