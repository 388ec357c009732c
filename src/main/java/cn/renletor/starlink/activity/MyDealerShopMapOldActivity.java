/*
 * Shows a dealer shop as a single marker with an info window on a Baidu map, with no route popup.
 * resetControls takes the shop name and title from the "formItem" in formParams and the
 * coordinates from formParams' "location" entry. It converts the coordinates, centres the map on
 * them and attaches PinOverlayBaidu's text view as the info window. onDestroy releases the
 * geocoder it created.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class MyDealerShopMapOldActivity extends BaseMapBaiduActivity {
	
    private ImageView image_back;

    PinOverlayBaidu pinOverlayBaidu;
    GeoCoder mSearch = null;
    
	private TextView text_title;
	
	private String title;

	private String mShopName = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation it returns before waitMap, so the map is only prepared on first creation.
		if (savedInstanceState != null) return;
		waitMap();
	}

	@Override
	protected void resetControls() {
		super.resetControls();
	    image_back= findViewById(R.id.image_back);
	    text_title= findViewById(R.id.image_title);
	    image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	    mMapView= findViewById(R.id.MapViewDetailShopMap);
		mBaiduMap = mMapView.getMap();
		mMapView.showScaleControl(false);    //设置比例尺
		mMapView.showZoomControls(false);   //设置缩放按钮尺
		float zoomLevel = Float.parseFloat("15");
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo( zoomLevel );    //地图级别
		mBaiduMap.animateMapStatus(status);

        mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// When "formItem" is absent, the map stays at zoom 15 with no marker.
		final FormItem mFormItem = (FormItem) formParams.getSerializable("formItem");

		if (mFormItem != null){

			// The coordinates come from formParams, not from the item's map. This entry must be
			// present, since split is called on it.
			String location = (String)formParams.get("location");

		    mShopName = (String) mFormItem.map.get("shopname");
			String adress = (String) mFormItem.map.get("location");
			title = (String) mFormItem.map.get("title");  //取值换成标题

			if (title != null && !"".equals(title)){ //显示标题
				text_title.setText(title);
			}else {
				text_title.setText(mShopName);
			}
			setTitle(mShopName);

		    Double latitude = 0.000000;
		    Double longitude = 0.000000;
			// location: latitude(纬度), longitude(经度)
		    String[] locationSplited = location.split(",");
			if (locationSplited.length == 2){
				latitude = Double.parseDouble(locationSplited[0]) / 1E6;
				longitude = Double.parseDouble(locationSplited[1]) / 1E6;			
			}
			latLng = new LatLng(latitude, longitude);
			latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
			// This overlay is built without the address, distance or coordinates that the newer
			// activity passes, and supplies the info window view.
			pinOverlayBaidu = new PinOverlayBaidu(this, mSearch, mBaiduMap, latLng, mShopName);
	    	mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
	                .fromResource(R.drawable.location_dealer)));

			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
			
			
			  // The info window is anchored 88 pixels above the shop point.
			  final InfoWindow mInfoWindow = new InfoWindow(pinOverlayBaidu.getTextview(),
			  latLng, -88);
			  mBaiduMap.showInfoWindow(mInfoWindow);
			 

		}
	}

	@Override
	public void onDestroy() {
		if (mSearch != null) {
			mSearch.destroy();
			// The field is nulled after destroy, so a second onDestroy cannot destroy the geocoder
			// again.
			mSearch = null;
		}
		super.onDestroy();
	}
	

}
