/*
 * Shows one place on a Baidu map. It reads the name and the "location" string from the FormItem in
 * formParams, turns them into a converted LatLng, adds a dealer marker, centres the map there and
 * opens an info window with the label built by PinOverlayBaidu. A GeoCoder is created with this
 * activity as its result listener, shared with the overlay, and destroyed in onDestroy.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.location.PinOverlayBaidu;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class MapDetailActivity extends BaseMapBaiduActivity {
	GeoCoder mSearch = null; 
	private String mShopName = "";
	
	
	PinOverlayBaidu pinOverlayBaidu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// Releases the geocoder before the base teardown and clears the field so it is not
		// destroyed twice.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
	@Override
	protected void resetControls() {
		super.resetControls();
		
		mMapView = (MapView)findViewById(R.id.MapViewDetailShopMap);
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		setTitle(formParams.getString("formTitle"));
		
		FormItem formItem =(FormItem)formParams.getSerializable("formItem");
		mShopName = (String)formItem.map.get("spotName");  //名称
		
		String strlocale = (String)formItem.map.get("location");  //地址转成经纬度
		
		Double fLat = 0.0;
		Double fLng = 0.0;
		// "location" holds latitude and longitude in millionths of a degree. Example:
		// "39915000,116404000" gives 39.915 and 116.404. Any other number of parts leaves the
		// point at 0,0, and a missing value throws NullPointerException.
		String[] split = strlocale.split(",");
		if(split.length == 2){
			 fLat = Double.parseDouble(split[0])/1e6;
			 fLng = Double.parseDouble(split[1])/1e6;
		}
		latLng = new LatLng(fLat, fLng);
		
		// The converted point replaces the raw one and is used for the marker, the map centre and
		// the info window.
		latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
		//添加弹框
		pinOverlayBaidu = new PinOverlayBaidu(this,mSearch ,mBaiduMap ,latLng ,mShopName);
		
		OverlayOptions cn = new MarkerOptions().
				position(latLng).
				icon(BitmapDescriptorFactory.fromResource(R.drawable.location_dealer));
		mBaiduMap.addOverlay(cn);
		// 设置为当前的坐标
    	MapStatusUpdate bdu = MapStatusUpdateFactory.newLatLng(latLng);
    	mBaiduMap.setMapStatus(bdu);
		
		// The info window shows the overlay's text view at the marker position, shifted by a
		// vertical offset of -88.
		InfoWindow infoWindow = new InfoWindow(pinOverlayBaidu.getTextview(), latLng, -88);
		mBaiduMap.showInfoWindow(infoWindow);
	}

	@Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// Defaults to true when "use-tab" is absent.
    	boolean isTabMenu = formParams.getBoolean("use-tab",true);        
    	if(!isTabMenu)
    	{
    		if ( keyCode == KeyEvent.KEYCODE_MENU ) 
            {  
                // Outside tab mode, a released menu key returns false without reaching the base
                // class, so its menu handling is skipped.
                return false;
            }
    	}
    	return super.onKeyUp(keyCode, event);
    }
}
