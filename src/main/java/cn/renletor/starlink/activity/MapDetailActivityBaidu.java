/*
 * Opens a Baidu map on a single named place taken from the FormItem in formParams. It zooms to
 * level 15, adds a dealer marker at the converted coordinates, centres the map there and shows an
 * info window built by PinOverlayBaidu. The shop name becomes the page title and the header text,
 * and the back button finishes the activity. waitMap is started only on a fresh creation, and the
 * GeoCoder made here is released in onDestroy.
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class MapDetailActivityBaidu extends BaseMapBaiduActivity {
	GeoCoder mSearch = null; 
	private String mShopName = "";
	
	PinOverlayBaidu pinOverlayBaidu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null== savedInstanceState){
			waitMap();
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		
		// Outside tab mode this title is set first, but setTitle(mShopName) further down replaces
		// it.
		if(!formParams.getBoolean("use-tab",true)){
			//添加标题
			String titleText = getResources().getString(R.string.from_btn_detailed_info);
			setTitle(titleText);
		}
		
		//新建地图		
		mMapView = (MapView) findViewById(R.id.MapViewDetailJin);
		mBaiduMap = mMapView.getMap();
		// The zoom is animated first; the later setMapStatus then moves the centre to the place.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(Float.parseFloat("15"));
		mBaiduMap.animateMapStatus(msu);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		FormItem formItem =(FormItem)formParams.getSerializable("formItem");
		mShopName = (String)formItem.map.get("spotName");  //名称
		String strlocale = (String)formItem.map.get("location");  //地址转成经纬度
		Double fLat = 0.0;
		Double fLng = 0.0;
		// Same microdegree "lat,lng" parsing as the other map detail page: "39915000,116404000"
		// gives 39.915, 116.404. A wrong part count leaves 0,0.
		String[] split = strlocale.split(",");
		if(split.length == 2){
			 fLat = Double.parseDouble(split[0])/1e6;
			 fLng = Double.parseDouble(split[1])/1e6;
		}
		latLng = new LatLng(fLat, fLng);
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
		
		InfoWindow infoWindow = new InfoWindow(pinOverlayBaidu.getTextview(), latLng, -88);
		// The window sits -88 vertically from the point so it does not cover the marker icon.
		mBaiduMap.showInfoWindow(infoWindow);
		
		//设置标题
		setTitle(mShopName);
        TextView NumberViewTitle = (TextView) findViewById(R.id.number_image_title);        
        NumberViewTitle.setText(mShopName);
        
        ImageView page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(this);
	}
    
    @Override
	public void onDestroy() {
		// Destroyed before the base teardown and cleared, so a second call does nothing.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

    @Override
	public void onClick(View v) {
		// The base onClick is not called, so only the back button is handled here.
		switch (v.getId()) {
		case R.id.page_back:
            finish();
            break;
		default:
			break;
		}
		
	}
}
