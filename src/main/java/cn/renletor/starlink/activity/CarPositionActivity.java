/*
 * Shows a detected car position on a Baidu map with an info window holding its address and
 * detection time, and lets the user toggle their own location on the map. resetControls reads the
 * form item and converts its micro-degree "lat,lng" location into a Baidu LatLng stored in
 * mLatLngs. When offline it formats the coordinates directly; otherwise it starts a reverse
 * geocode whose callback, onGetReverseGeoCodeResult, builds the info window through setMapInfo.
 * Tapping the info window opens the detail form for the same position, and the my-location button
 * alternates between starting a location fix and redrawing the car's info window.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.location.PinOverlayBaidu;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class CarPositionActivity extends BaseMapBaiduActivity {

	private InfoWindow mInfoWindow; // 地图上显示的信息窗口
	GeoCoder mSearch = null; // 逆地址编码实例
	private ImageView ButtonMyLocation;

	PinOverlayBaidu pinOverlayBaidu;

	/**
	 * Raw "datetime" string of the form item; it is formatted with Utility.formatDateGLink each
	 * time it is shown.
	 */
	String detectDateTime = "";
	private Double carLat1,carLon1;
	private Drawable buttonBackground = null;

	/**
	 * Car position in Baidu coordinates, read by the geocode callback, the info window and the
	 * detail form, so it must be set before any of them runs.
	 */
	private LatLng mLatLngs;
	/**
	 * Toggle for the my-location button: true means the next tap starts locating, false means the
	 * next tap returns to the car's info window.
	 */
	private boolean mboo = true;
	MyLocationBaidu myLocationBaidu = null;

	public interface OnInfoClickListener {
		void OnInfoClick();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance skips the setup below, including waitMap and the back-button
		// listener.
		if (savedInstanceState != null) {
			return;
		}

		// 地図の準備を待つ
		waitMap();

		/** 戻るボタン押下時のイベントハンドラ */
		findViewById(R.id.page_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void resetControls() {
		super.resetControls();

		// 获取地图控件引用
		mMapView = (MapView) findViewById(R.id.MapViewDetect);
		mMapView.showZoomControls(true);

		mBaiduMap = mMapView.getMap();

		// 设置百度缩放位置
		View child = mMapView.getChildAt(2);
		// Pads the map view's third child 10dp from the right and 120dp from the bottom.
		child.setPadding(0, 0, Util.dip2px(this, 10), Util.dip2px(this, 120));

		ButtonMyLocation = (ImageView) findViewById(R.id.ButtonMyLocation);
		ButtonMyLocation.setOnClickListener(this);
		// Kept so that the second tap of the my-location button can restore this background.
		buttonBackground = ButtonMyLocation.getBackground();

		// 逆地址编码の準備
		mSearch = GeoCoder.newInstance();
		// Results arrive in onGetReverseGeoCodeResult on this activity.
		mSearch.setOnGetGeoCodeResultListener(this);

		// フォームデータを取得
		final FormItem item = (FormItem) formParams.getSerializable("formItem");

		// タイトルを設定
		setTitle(formParams.getString("formTitle"));

		// 検出時間の設定
		detectDateTime = (String) item.map.get("datetime");

		// 車の位置を設置
		String location = (String) item.map.get("location");// （緯度、経度）
		// Only a value with exactly two comma-separated parts is placed; otherwise no pin or info
		// window is shown.
		String[] loc = location.split(",");
		if (loc.length == 2) {
			// Dividing by 1000000 turns micro-degrees into degrees, e.g. 39915123 becomes
			// 39.915123.
			double fixedLatitude = Double.parseDouble(MyLocationBaidu.getLocationValue(loc[0], "lat")) / 1000000;
			double fixedLongitude = Double.parseDouble(MyLocationBaidu.getLocationValue(loc[1], "lon")) / 1000000;
			carLat1 = Double.parseDouble(MyLocationBaidu.getLocationValue(loc[0], "lat"));
			carLon1 = Double.parseDouble(MyLocationBaidu.getLocationValue(loc[1], "lon"));

			// 坐标转换成百度坐标
			latLng = new LatLng(fixedLatitude, fixedLongitude);
			latLng = MyLocationBaidu.convertBaiduGeoPoint(latLng);
			mLatLngs = latLng;

			// 逆地址编码で住所を求める（オフライン時は緯度経度を表示）
			if (!isNetworkAvailable(this))
			{
				// Offline, the converted coordinates go back to integer micro-degrees by
				// truncation (39.9151239 gives 39915123) and are shown in place of an address.
				String latStr = String.valueOf(Integer.valueOf((int) (latLng.latitude * 1000000)));
				String lonStr = String.valueOf(Integer.valueOf((int) (latLng.longitude * 1000000)));
				latStr = MyLocation.getLatitudeStr(latStr, true, 2);
				lonStr = MyLocation.getLongitudeStr(lonStr, true, 2);
				setMapInfo(latStr + "/" + lonStr);
			} else {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		}
	}

	/**
	 * 地図情報を表示する 取得した解析情報内容を表示する
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		super.onGetReverseGeoCodeResult(result);
		String address = null;
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			address = result.getAddress();
		}
		// A null or failed result falls back to the same coordinate text used offline, so an info
		// window is still shown.
		if (address == null) {
			String latStr = String.valueOf((int) (mLatLngs.latitude * 1000000));
			String lonStr = String.valueOf((int) (mLatLngs.longitude * 1000000));
			address = MyLocation.getLatitudeStr(latStr, true, 2) + "/" + MyLocation.getLongitudeStr(lonStr, true, 2);
		}
		setMapInfo(address);
	}

	@Override
	public void onDestroy() {
		// The geocoder is destroyed before super.onDestroy and the field is nulled.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds the pin and its info window at mLatLngs; each call creates a new PinOverlayBaidu and
	 * InfoWindow, replacing the window shown before. The listener captures address so that a tap
	 * on the window passes it to the detail form.
	 */
	private void setMapInfo(final String address) {

		// Click listener
		OnInfoClickListener listener = new OnInfoClickListener() {
			// クリックしたときの項目情報
			@Override
			public void OnInfoClick() {
				showCarPositionDetail(getString(R.string.form_title_car_position_detail), address,
						Utility.formatDateGLink(detectDateTime), mLatLngs, false);
			}
		};

        // Address and formatted detection time are joined by a "<span>" marker in the text handed
        // to PinOverlayBaidu.
        String info = address + "<span>" + "检测时间：" + Utility.formatDateGLink(detectDateTime);
		pinOverlayBaidu = new PinOverlayBaidu(this,mSearch,mBaiduMap,mLatLngs,info,listener);
		pinOverlayBaidu.setReverseGeoCodeResult();

		// 弹出infoWindow
		mInfoWindow = new InfoWindow(pinOverlayBaidu.getTextview(), mLatLngs, -88);
		mBaiduMap.showInfoWindow(mInfoWindow);
		ButtonMyLocation.setEnabled(true);
	}

	private void showCarPositionDetail(String spotName, String address, String datetime, LatLng latLng, boolean editable) {

		// CarPositionDetailActivity checks for the action "car-position-detail" to build its rows;
		// the address goes in as the value and the time as the extra.
		FormItem item = new FormItem("iddummy", address, datetime, "car-position-detail", 0);
		item.map.put("spotName", spotName);
		// Integer micro-degrees, as the detail screen reads them, e.g. 39.9151239 -> "39915123".
		String lat = String.valueOf((int) (latLng.latitude * 1000000));
		String lng = String.valueOf((int) (latLng.longitude * 1000000));
		item.map.put("location", lat + "," + lng);
		gotoNextForm(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ButtonMyLocation: {
			// First tap: turn on the my-location layer and request a fix.
			if(mboo) {
				mBaiduMap.setMyLocationEnabled(true);
				setLocationOverlayBaidu();
				mboo=false;
			} else{ {
				// Second tap: hide the current window and geocode the car position again, which
				// rebuilds the window through onGetReverseGeoCodeResult.
				mBaiduMap.hideInfoWindow();
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLngs));

				ButtonMyLocation.setBackgroundDrawable(buttonBackground);//设置默认图标
				mboo=true;
				}
			}
			break;
		}
		default:
			break;
		}
	}
	/**
	 * 描写定位图层(Baidu)
	 * 
	 */
	private void setLocationOverlayBaidu() {

		// Bound to the main looper, so the map and button updates made from location results run
		// on the UI thread.
		Handler hdl = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 100 carries a successful fix: stop locating, show the point with its accuracy
				// radius and a fixed direction of 100, and animate the map to it.
				case 100: {

					// 获取定位成功的位置信息
					myLocationBaidu.stop(false);
					latLng = myLocationBaidu.getMyLocation();
					if (latLng != null) {
						// 设置我的位置对象
						BDLocation location = myLocationBaidu.getBDLocation();
						MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())

								// 此处设置方向信息，顺时针0-360
								.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
						// 设置定位数据
						mBaiduMap.setMyLocationData(locData);

						// 更新到定位位置
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
						mBaiduMap.animateMapStatus(mapStatusUpdate);

						ButtonMyLocation.setEnabled(true);
					}
					break;
				}
				// 102 and 106 only stop locating and log, leaving the map unchanged.
				case 102: {
					myLocationBaidu.stop(false);
					Log4z.trace("### MyLocationBaidu.start TIMEOUT");
					break;
				}
				case 106: {
					myLocationBaidu.stop(false);
					Log4z.trace("### MyLocationBaidu.start QUIT");
					break;
				}
				default:
					break;
				}
				return;
			}
		};

		// A new MyLocationBaidu is created on each first tap and reports back through hdl.
		myLocationBaidu = new MyLocationBaidu(this, hdl, true);
		myLocationBaidu.start(false, 15);
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or
	 * network list counts as offline.
	 */
	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
