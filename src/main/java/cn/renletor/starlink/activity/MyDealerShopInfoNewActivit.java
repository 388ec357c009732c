/*
 * Shows one dealer shop's details: name, sales and service hotlines, address, distance,
 * preferred-store state and a fixed Baidu map with a marker and a name bubble. onCreate reads a
 * "select-shop" map from the intent's form params. When that map is present it fills the screen
 * directly from it. Otherwise it starts Baidu location, and the first fix calls
 * getMyDealerShopInfo, whose handler fills the same views through setSeruciryNoticeSetup. Shared
 * fields such as shopName, locationPoint, entire, latiue/loniue and addressnew carry that data to
 * the click handlers, which open the map form, dial hotlines, set the preferred store or start
 * navigation. A system-dialog receiver sets isRecent so that onRestart can skip restarting
 * location after Recent Apps.
 */
package cn.renletor.starlink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.httpClientUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

public class MyDealerShopInfoNewActivit extends BaseFormActivity {
	private ImageView mydelar_preferred_store;
	/**
	 * Value of the form param "type". "1" hides the gbook info block, swaps the header text and
	 * stops the location callback from fetching shop data from the server.
	 */
	private String type="";
	private String shopName = "";
	/**
	 * Filled only by the server response in getMyDealerShopInfo. On the intent path it stays null,
	 * so "employee_elegance" navigation falls back to an empty dealer_code.
	 */
	private Map<String, String> shopMap;
	private String for_details="";
	private String check_reservation="";

	private String shopAddress="";
	BaiduMap mBaidumap;
	
	private String locationName = "";
	/**
	 * Shop position as "lat,lon". doWithZenryokuStatus, addGMemory and sendBluetooth split it on
	 * the comma and use it only when it yields exactly two parts.
	 */
	private String locationPoint = "";//经纬1000000
	private String locationAddress = "";
	private String locationTelNo = "";
	
	private String dealerCode="";
	private String branchCode="";
	private TextView my_dealer_distance;
	/**
	 * Number of list rows used by updateData to size mListView. It is reset to 0 in onCreate
	 * whenever extras are present.
	 */
	private int lineCount;
	private int lineCount2;
	protected ArrayList<FormItem> formData2 = null;
	protected ListView mListView2 = null;
	private TextureMapView MapViewDetailShopMap;
	private TextView  TextViewName;
	private String staffTel ="";//服务热线

	/**
	 * One-shot flag: prepareNextFormParams clears it on every call, so it affects only the next
	 * navigation. It gates the login-check branches there and in gotoNextForm.
	 */
	protected boolean activityActionFlg = false;
	/**
	 * When true, addGMemory and sendBluetooth take name, phone and address from the EditTexts
	 * instead of the shop data.
	 */
	private boolean editable = false;

	private boolean isreturn=false;
	/**
	 * Set once child views have been removed from the map view, so the server path in
	 * setSeruciryNoticeSetup does not remove another child after onCreate already did.
	 */
	private boolean mapLogoRemoved = false;
	/**
	 * User's current latitude/longitude in degrees from the last Baidu fix, sent as
	 * "latitude"/"longitude" to the map form. Both stay 0.0 until a fix arrives.
	 */
	double latiue;
	double loniue;
	/**
	 * Current position strings formatted by MyLocationBaidu, sent as CUR_POS_LAT/CUR_POS_LON.
	 * Empty until the first fix, and the server request is only made once both are non-empty.
	 */
	String lation = "";
	String lontion = "";
	private String address;
	private String distance;
	MapStatusUpdate mMapStatusUpdate;
	BitmapDescriptor bitmap = null;
	double endlat = 0;
	double endlon = 0;
	/**
	 * Distance to the shop in metres as parsed in onCreate.
	 */
	double dis = 0;
	/**
	 * Distance to the shop in metres handed to the map form as "entire". It comes from the
	 * intent's "distance" text in onCreate or from the server's "distance" in
	 * setSeruciryNoticeSetup.
	 */
	double entire;
	/**
	 * Shop latitude/longitude in degrees on the intent path (raw value divided by 1,000,000).
	 */
	private Double la;
	private Double ln;
	LocationClient mLocationClient;
	MyBDLocationListener mBDLocationListener;

	private RelativeLayout address_layout;
	private ImageView sales_hotline_image;
	private RelativeLayout sales_hotline_layout;
	private TextView sales_hotline_name;
	private LinearLayout gbook_info_xianshi;
	private TextView dealer_title_head;
	private TextView mydelar_preferred_store_text;
	private RelativeLayout service_hotline_layout;
	private TextView service_hotline_name;
	private ImageView dealer_back;
	private TextView address_name;
	private RelativeLayout email_notice;
	private LinearLayout gbook_layout;
	private RelativeLayout nearby_dealer;
	/**
	 * The "p_store" flag from the intent map; "1" means the shop is already the preferred store.
	 */
	private String p_start;
	private Map<String, String> mailMap;
	private String phonenumber="";
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Address text from the most recent location callback, passed as "ownlocation". It is null
	 * until the listener has run once.
	 */
	private String addressnew;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		String status = AppMain.getContractForm();
		contractStatus = status;
		// Without extras only super.onCreate runs: no location client is created and no shop data
		// is loaded.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			lineCount = 0;
			Bundle fParams = bundle.getBundle("formParams");
			// The value is cast to HashMap<String,String>. A null map selects the branch that
			// loads the shop from the server after a location fix.
			HashMap<String, String> hashMap = (HashMap<String, String>) fParams
					.getSerializable("select-shop");
			if (fParams.containsKey("type")) {
				type=fParams.getString("type");
			}
			if (hashMap != null) {
				// 通信実行前の処理
				super.onCreate(savedInstanceState);
				// When recreated from saved state, this returns before the map, location client
				// and receiver are set up, so receiver stays null.
				if (savedInstanceState != null) {
					return;
				}
				// 初期設定
				
				setMyDealerShopInfo(hashMap);
				// "distance" is text such as "1.5km" or "800m". "km" is tested first because it
				// also contains "m". For example "1.5km" gives "1.5" and dis = 1.5*1000 = 1500.0,
				// "800m" gives 800.0, and text with neither unit gives 0.
				String a = hashMap.get("distance");
				String b = "";
				if(a.contains("km")){
					b = a.replace("km", "");
				}else {
					if(a.contains("m")){
						b = a.replace("m", "");
					}else {
						b = "0";
					}
				}
						
				distance = a;
				dis = Double.valueOf(b)* (a.contains("km") ? 1000 : 1);
				my_dealer_distance.setText(distance);
				String lat = hashMap.get("lat");// 纬度9437250lat
				String lon = hashMap.get("lon");// 经度9430000lon
				// MyLocation converts the raw values; dividing by 1,000,000 yields degrees, e.g.
				// 39916527 becomes 39.916527.
				String locationPointlat = MyLocation.getLocationValue(lat, "lat");
				String locationPointlon = MyLocation.getLocationValue(lon, "lon");

				la = (Double.parseDouble(locationPointlat) / 1000000);
				ln = (Double.parseDouble(locationPointlon) / 1000000);
				entire=dis;

				mBaidumap = MapViewDetailShopMap.getMap();
				// Gestures are off so the map stays fixed on the shop. A tap reaches the click
				// listener below, which opens the full map form instead.
				mBaidumap.getUiSettings().setAllGesturesEnabled(false);
				mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				/** 移动设备中心到商户所在地 */
				LatLng llB = new LatLng(la, ln);
				// Centres the map on the shop at zoom level 18.
				mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llB).zoom(18.0f).build());
				mBaidumap.setMapStatus(mMapStatusUpdate);
				// Removes the child at index 1, then the child at index 2 of the list as it stands
				// after the first removal.
				MapViewDetailShopMap.removeViewAt(1);
				MapViewDetailShopMap.removeViewAt(2);
				mapLogoRemoved = true;
				// 去除地图中拖到地图资源的经纬度
				MapViewDetailShopMap.showZoomControls(false);
				bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_map_bule);// 设置自定义图标
				// 构建MarkerOption，用于在地图上添加Marker
				MarkerOptions option = new MarkerOptions().position(llB).icon(bitmap);// 地址经纬度
				// 在地图上添加Marker，并显示
				mBaidumap.addOverlay(option);
				//以下是设置信息弹出窗口
				LinearLayout b1 = new LinearLayout(getApplicationContext());
				b1.setBackgroundResource(R.drawable.pop_bg);
				b1.setGravity(Gravity.CENTER);
				TextView textView = new TextView(getApplicationContext());
				textView.setText(shopName);
				textView.setTextSize(12f);
				b1.addView(textView);
				InfoWindow mCurrentInfoWindow =new InfoWindow(b1, llB, -80);
				mBaidumap.showInfoWindow(mCurrentInfoWindow);
				// Builds the same "mydeal-shopmap" FormItem as the address_layout click. latiue,
				// loniue and addressnew are read at tap time, so they are still 0.0/null if no fix
				// has arrived yet.
				mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
					@Override
					public void onMapPoiClick(MapPoi mapPoi) {

					}
					@Override
					public void onMapClick(LatLng latLng) {
						/** 点击地图中的各图标,弹出图标详细信息 */
						/** 经纬度通过intent传递 */
						FormItem formItem = new FormItem(16, "id3", shopAddress, "mydeal-shopmap", true, true);
						formItem.map.put("header",getString(R.string.form_msg_store_info_address));
						formItem.map.put("shopname",shopName );
						formItem.map.put("title", shopName);
						formItem.map.put("ownlocation",addressnew);
						formItem.map.put("entire", entire);
						formItem.map.put("latitude", latiue);
						formItem.map.put("longitude", loniue);
						gotoNextForm(formItem);
					}
				});
				// 初始化定位
				mLocationClient = new LocationClient(getApplicationContext());// 位置
				mBDLocationListener = new MyBDLocationListener();
				getLocation();
				mLocationClient.registerLocationListener(mBDLocationListener);
			} else {
				// 通信実行前の処理
				super.onCreate(savedInstanceState);
				if (savedInstanceState != null) {
					return;
				}
				mLocationClient = new LocationClient(getApplicationContext());// 位置
				mBDLocationListener = new MyBDLocationListener();
				getLocation();
				mLocationClient.registerLocationListener(mBDLocationListener);
			}
			// Read after either branch, so gotoNextForm can pass it along on login-check
			// navigation.
			check_reservation= (String) fParams.getSerializable("check_reservation");
		} else {
			super.onCreate(savedInstanceState);
		}

		// Listens for ACTION_CLOSE_SYSTEM_DIALOGS so MyReceiver can flag Recent Apps presses.
		// onDestroy unregisters it when it is non-null.
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(receiver, filter);
		
	}
	
	@Override
	protected void resetControls() {
		// Looks up every view field this class writes to. Any later code that touches these views
		// depends on this having run.
		super.resetControls();
		sales_hotline_image = (ImageView) findViewById(R.id.sales_hotline_image);
		TextViewName = (TextView) findViewById(R.id.TextViewName);
		dealer_back = (ImageView) findViewById(R.id.dealer_back);


		mydelar_preferred_store = (ImageView) findViewById(R.id.mydelar_preferred_store);
		my_dealer_distance = (TextView) findViewById(R.id.my_dealer_distance);
		sales_hotline_layout = (RelativeLayout) findViewById(R.id.sales_hotline_layout);
		sales_hotline_name = (TextView) findViewById(R.id.sales_hotline_name);
		service_hotline_layout = (RelativeLayout) findViewById(R.id.service_hotline_layout);
		service_hotline_name = (TextView) findViewById(R.id.service_hotline_name);
		address_name = (TextView) findViewById(R.id.address_name);
		MapViewDetailShopMap = (TextureMapView) findViewById(R.id.MapViewDetailShopMap);
		email_notice = (RelativeLayout) findViewById(R.id.email_notice);
		gbook_layout = (LinearLayout) findViewById(R.id.gbook_layout);

		nearby_dealer = (RelativeLayout) findViewById(R.id.nearby_dealer);
		gbook_info_xianshi = (LinearLayout) findViewById(R.id.gbook_info_xianshi);
		dealer_title_head = (TextView) findViewById(R.id.dealer_title_head);
		mydelar_preferred_store_text = (TextView) findViewById(R.id.mydelar_preferred_store_text);
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);

		// shopName may still be empty here; initData or setSeruciryNoticeSetup set the name again
		// once the data is known.
		if (TextViewName != null) {
			TextViewName.setText(shopName);
		}

		DisplayUtil.setAdaptationView(this,sales_hotline_image,200);

		// For type "1" the gbook info block is hidden and the header shows the showroom-details
		// string.
		if(type.equals("1")){
			gbook_info_xianshi.setVisibility(View.GONE);
//			展厅详情
			dealer_title_head.setText(getString(R.string.form_carlife_text_near_shop_details));
		}

		dealer_back.setOnClickListener(this);
		sales_hotline_layout.setOnClickListener(this);
		service_hotline_layout.setOnClickListener(this);
		address_layout .setOnClickListener(this);
		// email_notice and nearby_dealer are null-checked, so layouts without them still work. The
		// other views are assumed to exist.
		if(email_notice!=null) email_notice.setOnClickListener(this);
		if(nearby_dealer!=null) nearby_dealer.setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.relative_mydealer_employee)).setOnClickListener(this);

		// If a non-empty service name is configured, every literal "G-BOOK" in the explanation
		// text is replaced with it.
		TextView textView = findViewById(R.id.text_mydealernew_explain);
		String string = AppMain.getGbookReplaceName("SERVICE_NAME");
		if (string != null && !string.equals("")){
			String string1 = textView.getText().toString();
			String replace = string1.replace("G-BOOK",string);
			textView.setText(replace);
		}
	}



	@Override
	public void onClick(View v) {
		// The base class gets the click first, so ids it handles still work alongside the cases
		// below.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.ButtonBluetooth:
				sendBluetooth();
				break;
			case R.id.ButtonGoHere:
				// The answer arrives asynchronously in doWithZenryokuStatus with action "goHere".
				recheckZenryokuUser("goHere", "");
				break;
			case R.id.ButtonRegisterGMemory:
				addGMemory();
				break;
			case R.id.dealer_back:
				finish();
				break;
			case R.id.address_layout:
				// gotoNextForm sends "mydeal-shopmap" through prepareNextFormParams, which also
				// copies the position, distance and own address into the bundle.
				FormItem formItem = new FormItem(16, "id3", shopAddress, "mydeal-shopmap", true, true);
				formItem.map.put("header",getString(R.string.form_msg_store_info_address));
				formItem.map.put("shopname",shopName );
				formItem.map.put("title", shopName);
				formItem.map.put("ownlocation",addressnew);
				formItem.map.put("entire", entire);
				formItem.map.put("latitude", latiue);
				formItem.map.put("longitude", loniue);
				gotoNextForm(formItem);
				break;
			case R.id.email_notice:
                /*点击以后切换到邮件切换界面该界面是邮件切换界面*/
				Bundle bundleMai=ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mydeal-receive_mail-list"));
				bundleMai.putSerializable("dmail_direction_code","2");
				bundleMai.putSerializable("dmail_store_code","");
				ActivityFactory.getInstance().gotoNextForm(this, bundleMai, true);
				break;
			case R.id.relative_mydealer_employee://点击查看优秀技师类
			{
				// The analytics screen event is sent only when AppMain.onOff is "1".
				if (AppMain.onOff.equals("1")) {
					TrackHelper.track().screen(AppMain.getPiwikPath("/youxiujishi")).title("youxiujishi").dimension(2, "youxiujishi").with(getTracker());
				}
				// prepareNextFormParams adds dealer_code for "employee_elegance", taken from
				// shopMap or "" when no server data was loaded.
				Bundle bundle = prepareNextFormParams(new FormItem("employee_elegance"));
				ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
				break;
			}
			case R.id.sales_hotline_layout:
				// Permission 7 is checked before the confirmation dialog and again in onClickOK
				// before ACTION_CALL starts. Without it, the permission is requested and no dialog
				// appears, so the user must tap again.
				if (PermissionHelp.checkPermission(this, 7)) {
					DialogHint.showCallService(MyDealerShopInfoNewActivit.this,
							"MS50001", phonenumber, new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
									if (PermissionHelp.checkPermission(MyDealerShopInfoNewActivit.this, 7)) {
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL", Uri.parse("tel:"
												+ phonenumber));
										startActivity(phoneIntent);
									}
								}
							});
				}else{
					PermissionHelp.requestPermission(MyDealerShopInfoNewActivit.this, 7,"打电话权限",null);
				}
				break;
			// This dials staffTel, the number set from "staff_tel".
			case R.id.service_hotline_layout:
				if (PermissionHelp.checkPermission(this, 7)) {
					DialogHint.showCallService(MyDealerShopInfoNewActivit.this,
							"MS50001", staffTel, new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
									if (PermissionHelp.checkPermission(MyDealerShopInfoNewActivit.this, 7)) {
										Intent phoneIntent = new Intent(
												"android.intent.action.CALL", Uri.parse("tel:"
												+ staffTel));
										startActivity(phoneIntent);
									}
								}
							});
				}else{
					PermissionHelp.requestPermission(MyDealerShopInfoNewActivit.this, 7,"打电话权限",null);
				}
				break;
			// Both the icon and its label lead here. initData and setSeruciryNoticeSetup attach
			// this listener only when the shop is not already the preferred store.
			case R.id.mydelar_preferred_store:
			case R.id.mydelar_preferred_store_text:
				/** 点击设置首选店按钮 */
				DialogHint.showPromptDialogBoldPStore(this,new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						P_Store();
					}
				}, null, "M76001");
				break;
			case R.id.nearby_dealer:
				FormItem formItem2 = new FormItem("neaby_dealear_list_search");
				gotoNextForm(formItem2);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected Bundle prepareNextFormParams(FormItem nextForm) {
		// Starts from the base bundle and adds extras per action. Map actions get the user's
		// position, distance, own address and the FormItem itself.
		Bundle fParams = super.prepareNextFormParams(nextForm);
		if (nextForm.getAction().equals("mydeal-shopmap")
				||nextForm.getAction().equals("der-search-shopmap")) {
			fParams.putSerializable("gBookUser", AppMain.getGBookUser());
			fParams.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
			fParams.putSerializable("location",locationPoint);
			fParams.putSerializable("ownlocation",addressnew);
			fParams.putSerializable("entire", entire);
			fParams.putSerializable("latitude", latiue);
			fParams.putSerializable("longitude", loniue);
			fParams.putSerializable("formItem", nextForm);
		} else if (activityActionFlg && nextForm.getAction().equals("login-check")) {
			fParams.putString("lastAction", "mydeal-maintenace-input");
		} else if(nextForm.getAction().equals("mydealer-salesperson-edit")
				||nextForm.getAction().equals("der-search-salesperson-edit")) {
			fParams.putSerializable("formItem", nextForm);

		} else if (nextForm.getAction().equals("employee_elegance")){
			// dealer_code comes from the server shopMap when one was loaded; otherwise an empty
			// string is sent.
			if (shopMap != null && shopMap.get("dealer_code")!=null){
				fParams.putString("dealer_code",shopMap.get("dealer_code"));
			}else {
				fParams.putString("dealer_code","");
			}


		}
		// Cleared on every call, so activityActionFlg only influences the single navigation that
		// follows it being set.
		activityActionFlg = false;
		return fParams;
	}
	
	@Override
	protected void gotoNextForm(FormItem newForm) {
		// Map actions bypass the base navigation and go straight to ActivityFactory with the
		// extras added above.
		if (newForm.getAction().equals("mydeal-shopmap")
				||newForm.getAction().equals("der-search-shopmap")) {
			Bundle fParams = prepareNextFormParams(newForm);
			ActivityFactory.getInstance().gotoNextForm(this, fParams, true);
		} else if (!tabActionFlg && activityActionFlg && newForm.getAction().equals("login-check")) {
			if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
				Bundle fParams = prepareNextFormParams(new FormItem("mydeal-maintenace-input"));
				fParams.putSerializable("check_reservation", check_reservation);
				ActivityFactory.getInstance().gotoNextForm(this, fParams, true);
			} else {
				Bundle fParams = prepareNextFormParams(newForm);
				fParams.putSerializable("check_reservation", check_reservation);
				ActivityFactory.getInstance().gotoNextForm(this, fParams, true);
			}
		}
		// A separate if-chain from the one above. "dial-need-result" places the call when
		// permission 7 is granted. The empty "mydeal-shopmap" branch keeps that action from
		// reaching super.gotoNextForm after it was already launched above.
		if (newForm.getAction().equals("dial-need-result")) {
			if (PermissionHelp.checkPermission(this, 7)){
				call(newForm.getValue(),true);
			}else{
				PermissionHelp.requestPermission(MyDealerShopInfoNewActivit.this, 7,"打电话权限",null);
			}
		}
		else if (newForm.getAction().equals("mydeal-shopmap")) {

		} else {
			super.gotoNextForm(newForm);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 4 is handled. Result 101 or 104 closes the screen. Any other result
		// closes it only when the maintenance-success flag is set, and the flag is cleared first
		// so it triggers once.
		switch (requestCode) {
		case 4:// maintenace
			if (resultCode == 101) { // mydeal
				finish();
			}
			else if(resultCode == 104)
			{
				finish();
			}
			else {
				boolean state = AppMain.getmaintenaceSuccess();
				if(state){
					AppMain.setmaintenaceSuccess(false);
					finish();
				}
			}
			break;
		}
	}

	/*
	 * 设置店的信息
	 */
	private void setMyDealerShopInfo(HashMap<String, String> shopInfoMap) {
		// Runs before setMyDealerShopInfo, so TextViewName is looked up here in case resetControls
		// has not assigned it.
		TextViewName = (TextView) findViewById(R.id.TextViewName);
		String lat = shopInfoMap.get("lat");// 纬度9437250lat
		String lon = shopInfoMap.get("lon");// 经度9430000lon
		String locationPointlat = MyLocation.getLocationValue(lat, "lat");
		String locationPointlon = MyLocation.getLocationValue(lon, "lon");
		// Builds the "lat,lon" string from both converted values parsed as doubles.
		locationPoint = Double.parseDouble(locationPointlat) + ","
				+ Double.parseDouble(locationPointlon);
		dealerCode = shopInfoMap.get("dealer_code");
		branchCode = shopInfoMap.get("branch_code");
		//设置界面展示
		initData(shopInfoMap);
	}

	/**
	 * 从服务器获取店的信息
	 */
	private void getMyDealerShopInfo() {
		// 非同期通信の準備
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 非同期通信の結果を受信・解析
					shopMap = new HashMap<String, String>();
					mailMap = new HashMap<String, String>();
					String responseStatusCode = MyDealerRemoteMainteMailConnector
							.getInstance().receive17GetDealerInfo(
									(String) msg.obj, shopMap, mailMap);

					// "015000" fills the screen. The listed codes become a dialog type through
					// DialogFactory.getErrMeg. An empty code shows E99999 and any other code shows
					// itself; both of those dialogs close the screen on OK.
					if (responseStatusCode.equals("015000")) {

						//设置邮件通知首选店展示界面
						setSeruciryNoticeSetup(shopMap);

					} else if (responseStatusCode.equals("215110")||responseStatusCode.equals("215122")||
							responseStatusCode.equals("215201")||responseStatusCode.equals("215202")||
							responseStatusCode.equals("215601")||responseStatusCode.equals("215999")) {
						int dialogType=DialogFactory.getErrMeg(responseStatusCode);
						handleError(dialogType);
					} else {
						if (responseStatusCode == null || responseStatusCode.equals("")) {
							DialogHint.showPromptDialog(MyDealerShopInfoNewActivit.this,new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
									finish();
								}
							},"E99999");
						} else {
							DialogHint.showPromptDialogBlueBtn(
									MyDealerShopInfoNewActivit.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, responseStatusCode);
						}
					}
					break;
				case 1:
				case 3:
					finish();
					break;
				}
			}
		};
		// 非同期通信の作成と実行
		StringBuffer params = new StringBuffer();
		params.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// G-BOOKタグ
		params.append("<SPML>");
		// 共通タグ
		params.append("<COMMON>");
		params.append("</COMMON>");
		// 個別タグ
		params.append("<CUR_POS_LAT>" + lation + "</CUR_POS_LAT>");
		params.append("<CUR_POS_LON>" + lontion + "</CUR_POS_LON>");
		params.append("</SPML>");
		// Runs the request under service id "E3007"; the reply arrives in mHandler.
		AsyncTaskManager task = new AsyncTaskManager(MyDealerShopInfoNewActivit.this,
				"E3007", mHandler, params.toString());
		task.execute();
	}
	
	private void initData(Map<String, String> shopMap) {
		// Fills the screen from the intent's shop map (the path that needs no server call).
		shopName = shopMap.get("dealer_name");
		String phone_number=shopMap.get("phone_number");
			//销售热线
			sales_hotline_name.setText("服务热线："+phone_number);
			phonenumber=phone_number;
			String address = shopMap.get("address");
			p_start=shopMap.get("p_store");
			// "1" shows the selected icon and label without attaching listeners. Any other value
			// shows the unselected state and wires both views to onClick, which opens the
			// confirmation for P_Store.
			if("1".equals(p_start)){
//已设置为首选店
				mydelar_preferred_store.setImageResource(R.drawable.first_store_a);
				mydelar_preferred_store_text.setText("首选店");
			}else{
//未设置首选店
				mydelar_preferred_store.setImageResource(R.drawable.first_store);
				mydelar_preferred_store_text.setText("设为首选店");
				mydelar_preferred_store.setEnabled(true);
				mydelar_preferred_store_text.setEnabled(true);
				mydelar_preferred_store.setOnClickListener(this);
				mydelar_preferred_store_text.setOnClickListener(this);
			}
			shopAddress=address;
			address_name.setText(address);

			//服务热线
			staffTel = shopMap.get("staff_tel");
			service_hotline_name.setText("服务热线："+staffTel);

			// These trimmed and formatted values are what runZenryoku and addGMemory send for the
			// destination.
			locationName = Utility.poiNameFormat(Utility.trim(this,shopName));
			locationAddress = Utility.poiAddressFormat(Utility.trim(this,shopMap.get("address")));
			locationTelNo = Utility.isValidtelNo(Utility.trim(this,shopMap.get("phone_number")));
			locationTelNo = Utility.isValidtelNo(Utility.trim(this,phone_number));
			TextViewName.setText(shopName);

		//获取商户图片
			if (dealerCode!=null&&branchCode!=null){
				getTopPicture(dealerCode,branchCode);
			}else {
				getTopPicture("","");
			}

	}
	/**
	 * Server counterpart of initData. It also centres the map, adds the marker and bubble, and
	 * toggles the mail-notice section.
	 */
	private void setSeruciryNoticeSetup(Map<String, String> shopMap) {
		shopName = shopMap.get("dealer_name");

		String phone_number=shopMap.get("phone_number");

			//销售热线
			sales_hotline_name.setText("服务热线："+phone_number);
			phonenumber=phone_number;
			String address = shopMap.get("address");
			shopAddress=address;
			address_name.setText(address);

		String lat = shopMap.get("lat");//纬度 9437250 lat
		String lon = shopMap.get("lon");//经度 9430000 lon
		// The server distance is in metres. For example "1534" sets entire = 1534.0, and 1534/1000
		// = 1.534 is shown as "1.53km" through the "0.00" pattern.
		String distance=shopMap.get("distance");
		double dis = Double.valueOf(distance);
		DecimalFormat df=new DecimalFormat("0.00");
		entire=dis;
		double kmage = dis/1000;
		my_dealer_distance.setText(df.format(kmage) +"km");
		locationName = Utility.poiNameFormat(Utility.trim(this,shopName));
		locationAddress = Utility.poiAddressFormat(Utility.trim(this,shopMap.get("address")));
		locationTelNo = Utility.isValidtelNo(Utility.trim(this,phone_number));
		TextView TextViewName = (TextView) findViewById(R.id.TextViewName);
		TextViewName.setText(shopName);
		//查找p_store
		String p_store_flg=shopMap.get("my_p_store");
		if("1".equals(p_store_flg)){
//已设置为首选店
			mydelar_preferred_store.setImageResource(R.drawable.first_store_a);
			mydelar_preferred_store_text.setText("首选店");
		}else{
//未设置首选店
			mydelar_preferred_store.setImageResource(R.drawable.first_store);
			mydelar_preferred_store_text.setText("设为首选店");
			mydelar_preferred_store.setOnClickListener(this);
			mydelar_preferred_store_text.setOnClickListener(this);
		}
		String checkLat = MyLocation.getLocationValue(lat, "lat");
		String checkLon = MyLocation.getLocationValue(lon, "lon");
		// Unlike setMyDealerShopInfo, the converted strings are joined as they are, without
		// parsing to double.
		locationPoint = checkLat + "," + checkLon;
		dealerCode = shopMap.get("dealer_code");
		branchCode = shopMap.get("branch_code");

		setSeruciryNoticeSetup2(shopMap);

		// Splits locationPoint and divides by 1,000,000 to get degrees. If the split does not give
		// two parts, endlat/endlon keep their previous values, which start at 0.
		String[] locationPoint2 = locationPoint.split(",");
		if (locationPoint2.length == 2) {
			endlat = Double.parseDouble(locationPoint2[0])/1000000;
			endlon = Double.parseDouble(locationPoint2[1])/1000000;
		}
		mBaidumap = MapViewDetailShopMap.getMap();
		/** 地図表示設定 */
		mBaidumap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaidumap.getUiSettings().setAllGesturesEnabled(false);
		// Same tap behaviour as in onCreate: a tap opens the full map form with the current shop
		// and user data.
		mBaidumap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapPoiClick(MapPoi mapPoi) {

			}
			@Override
			public void onMapClick(LatLng latLng) {
				/** 点击地图中的各图标,弹出图标详细信息 */
				FormItem formItem = new FormItem(16, "id3",
						shopAddress, "mydeal-shopmap", true, true);
				formItem.map.put("header",
						getString(R.string.form_msg_store_info_address));
				formItem.map.put("shopname", shopName);
				formItem.map.put("title", shopName);
				formItem.map.put("ownlocation", addressnew);
				formItem.map.put("entire", entire);
				formItem.map.put("latitude", latiue);
				formItem.map.put("longitude", loniue);
				gotoNextForm(formItem);
			}
		});
		/** 移动设备中心到商户所在地 */
		LatLng llB = new LatLng(endlat, endlon);

		mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llB).zoom(18.0f).build());
		mBaidumap.setMapStatus(mMapStatusUpdate);
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_map_bule);// 设置自定义图标
		// 构建MarkerOption，用于在地图上添加Marker
		MarkerOptions option = new MarkerOptions().position(llB).icon(bitmap);// 地址经纬度
		// 在地图上添加Marker，并显示
		mBaidumap.addOverlay(option);
		//以下是设置信息弹出窗口
		LinearLayout b1 = new LinearLayout(getApplicationContext());
		b1.setBackgroundResource(R.drawable.pop_bg);
		b1.setGravity(Gravity.CENTER);
		// Only index 1 is removed on this path, and only when no earlier removal has run.
		if (!mapLogoRemoved) {
			MapViewDetailShopMap.removeViewAt(1);
			mapLogoRemoved = true;
		}
		MapViewDetailShopMap.showZoomControls(false);
		TextView textView = new TextView(getApplicationContext());
		textView.setText(shopName);
		textView.setTextSize(12f);
		b1.addView(textView);
		InfoWindow mCurrentInfoWindow =new InfoWindow(b1, llB, -80);
		mBaidumap.showInfoWindow(mCurrentInfoWindow);
		// mailMap was filled by the same response before this method ran. The gbook section is
		// shown only when MAINTAINMAILNOTICE_FLG is "1".
		String maintainFlg= mailMap.get("MAINTAINMAILNOTICE_FLG");

		if (maintainFlg!=null&&!maintainFlg.equals("")&&maintainFlg.equals("1")){
			gbook_layout.setVisibility(View.VISIBLE);
		}else {
			gbook_layout.setVisibility(View.GONE);
		}

		//获取商户图片
		if (dealerCode!=null&&branchCode!=null){
			getTopPicture(dealerCode,branchCode);
		}else {
			getTopPicture("","");
		}
	}
	
	@Override
	protected void updateData() {
		// Sizes the list to theme row height times lineCount. For example, a 48dp row at density
		// 3.0 is 144px, and with lineCount 2 the height is 288px. With lineCount 0 the list
		// collapses to height 0.
		if (mListView != null && formData != null) {
			((FormAdapter) mListView.getAdapter()).updateItems(formData);
			mListView.setFooterDividersEnabled(false);
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight,
					typedValue, true);
			TypedValue.coerceToString(typedValue.type,
					typedValue.data);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = (int) (typedValue.getDimension(metrics) * lineCount);
			mListView.getLayoutParams().height = height;
			mListView.requestLayout();
		}
	}
	
	/**
	 * Same sizing as updateData, applied to mListView2 with formData2 and lineCount2.
	 */
	protected void updateData2() {
		if (mListView2 != null && formData2 != null) {
			((FormAdapter) mListView2.getAdapter()).updateItems(formData2);
			mListView2.setFooterDividersEnabled(false);
			TypedValue typedValue = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight,
					typedValue, true);
			TypedValue.coerceToString(typedValue.type,
					typedValue.data);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = (int) (typedValue.getDimension(metrics) * lineCount2);
			mListView2.getLayoutParams().height = height;
			mListView2.requestLayout();
		}
	}
	

	@Override
	protected void doWithZenryokuStatus(String action, String responseCode) {
		super.doWithZenryokuStatus(action, responseCode);
		// Only "goHere" is handled. The shop position is formatted with MyLocation using (true,
		// 3). Zenryoku status "0" starts navigation to the shop; any other status opens the
		// "zenryoku-guide" form.
		if (action.equals("goHere")) {
			String lat = "";
			String lon = "";
			String[] locationList = locationPoint.split(",");
			if (locationList != null && locationList.length == 2) {
				lat = MyLocation.getLatitudeStr(locationList[0], true, 3);
				lon = MyLocation.getLongitudeStr(locationList[1], true, 3);
			}
			if (AppMain.getZenryokuUser().getStatus().equals("0")) {
				runZenryoku(locationName, lat, lon, locationAddress, locationTelNo);
			} else {
				FormItem newForm = new FormItem("zenryoku-guide");
				gotoNextForm(newForm);
			}
		}
	}
	
	/**
	 * Sets the service hotline number and label from "staff_tel" on the server path.
	 */
	private void setSeruciryNoticeSetup2(Map<String, String> shopMap) {

		//服务热线
		staffTel = shopMap.get("staff_tel");
		service_hotline_name.setText("服务热线："+staffTel);
	}
	
	
	private void addGMemory() {
		// 非同期通信の準備
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// 非同期通信の結果を受信・解析
					String responseStatusCode = GMemoryConnector.getInstance().receiveAdd((String) msg.obj);
					if (responseStatusCode.equals("016000")) {
						handleSuccess(R.string.dlg_msg_register_completed);
					} else if (responseStatusCode.equals("102001")) {
						handleError(R.string.dlg_msg_error_limit_over);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
					break;
				}
			}
		};
		// 非同期通信の作成
		AsyncTaskManager task = new AsyncTaskManager(MyDealerShopInfoNewActivit.this,
				"02003", mHandler, true, false);
		String lat = "";
		String lon = "";
		// Coordinates are formatted with (false, 2) here, a different format from the one used by
		// goHere.
		String[] locationList = locationPoint.split(",");
		if (locationList.length == 2) {
			lat = MyLocation.getLatitudeStr(locationList[0], false, 2);
			lon = MyLocation.getLongitudeStr(locationList[1], false, 2);
		}
		// 入力項目を編集サポート
		if (editable) {
			EditText EditTextName = (EditText) findViewById(R.id.EditTextName);
			if (EditTextName.getText() == null) {
				handleWarning(R.string.dlg_msg_error_no_input,R.string.form_msg_spot_name);
				return;
			}
			String name = Utility.trim(this,EditTextName.getText().toString());
			if (name.equals("")) {
				handleWarning(R.string.dlg_msg_error_no_input,R.string.form_msg_spot_name);
				return;
			}
			locationName = name;
			EditText EditTextTel = (EditText) findViewById(R.id.EditTextTel);
			if (EditTextTel.getText() == null) {
				this.locationTelNo = "";
			} else {
				this.locationTelNo = Utility.trim(this,
						EditTextTel.getText().toString());
			}
			EditText EditTextAddress = (EditText) findViewById(R.id.EditTextAddress);
			if (EditTextAddress.getText() == null) {
				this.locationAddress = "";
			} else {
				this.locationAddress = Utility.trim(this,
						EditTextAddress.getText().toString());
			}
		} else {
			// When not editable, the name is cut to 50 characters and the address to 100. For
			// example, a 60-character name keeps its first 50.
			if (locationName != null && locationName.length() > 50) {
				locationName = locationName.substring(0, 50);
			}
			if (locationAddress != null && locationAddress.length() > 100) {
				locationAddress = locationAddress.substring(0, 100);
			}
		}
		// 非同期通信の実行
		task.execute(locationName, lat, lon, locationAddress, locationTelNo);
	}
	
	/**
	 * Bluetooth通信
	 */
	private void sendBluetooth() {
		// -1 is the default when "settingsBluetooth" was never stored, and that case shows an
		// error.
		int settingsBluetooth = getSharedPreferences("PrefSettings", Context.MODE_PRIVATE).getInt("settingsBluetooth", -1);
		if (settingsBluetooth == -1) {
			handleError(R.string.dlg_msg_bluetooth_not_available);
			return;
		}
		String lat = "";
		String lon = "";
		String[] locationList = locationPoint.split(",");
		if (locationList != null && locationList.length == 2) {
			// Each raw part is parsed as an int and divided by 1,000,000.0 to get degrees. If
			// either result is empty, an error dialog is shown and nothing else runs.
			lat = Utility.formatDouble(Utility.parseInt(locationList[0]) / 1000000.0);
			lon = Utility.formatDouble(Utility.parseInt(locationList[1]) / 1000000.0);
		}
		if (lat.equals("") || lon.equals("")) {
			// 目的地引数無し
			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
			return;
		}
		// 入力項目を編集サポート
		if (editable) {
			EditText EditTextName = (EditText) findViewById(R.id.EditTextName);
			if (EditTextName.getText() == null) {
				locationName = "";
			} else {
				locationName = Utility.trim(this, EditTextName.getText().toString());
			}
			EditText EditTextTel = (EditText) findViewById(R.id.EditTextTel);
			if (EditTextTel.getText() == null) {
				locationTelNo = "";
			} else {
				locationTelNo = Utility.trim(this, EditTextTel.getText().toString());
			}
			EditText EditTextAddress = (EditText) findViewById(R.id.EditTextAddress);
			if (EditTextAddress.getText() == null) {
				locationAddress = "";
			} else {
				locationAddress = Utility.trim(this, EditTextAddress.getText().toString());
			}
		}
	}
	
	private void P_Store() {
		// 非同期通信の準備
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			// resultSuccess結果通信成功の場合の処理
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						MyAddress myAddress = new MyAddress();
						if ((String) msg.obj != null) {
							String responseStatusCode = DlrSearchNearConnector
									.getInstance().receiveSettingPStore(
											(String) msg.obj, myAddress);
							// On "076000" the icon and label switch to the selected state, both
							// views are disabled so they can't be tapped again, and AppMain's
							// isSelectShop is set.
							if (responseStatusCode.equals("076000")) {

								mydelar_preferred_store.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.first_store_a,null));
								mydelar_preferred_store_text.setText("首选店");
								mydelar_preferred_store.setEnabled(false);
								mydelar_preferred_store_text.setEnabled(false);
								AppMain.getInstance().isSelectShop = true;
							} else if (responseStatusCode != null
									&& !responseStatusCode.equals("")) {
								DialogHint
										.showPromptDialogBlueBtn(
												MyDealerShopInfoNewActivit.this,
												new DialogHint.OnClickOKListener() {
													@Override
													public void onClickOK() {
														finish();
													}
												}, responseStatusCode);
							} else if(responseStatusCode.contains("777")){
								DialogHint.showPromptDialogBlueBtn(
										MyDealerShopInfoNewActivit.this,
										new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
												finish();
											}
										}, responseStatusCode);
							}else {
								DialogHint
										.showPromptDialog(
												MyDealerShopInfoNewActivit.this,
												new DialogHint.OnClickOKListener() {
													@Override
													public void onClickOK() {
														finish();
													}
												}, "E99999");
							}
						}
						break;
					// 通信エラーの場合の処理
					default:
						finish();
				}
			}
		};
		// 非同期通信の作成
		AsyncTaskManager task = new AsyncTaskManager(
				MyDealerShopInfoNewActivit.this, "76001", mHandler, true);
		// The request is sent only when both codes are known. Otherwise the confirmation has no
		// effect.
		if(dealerCode!=null&&branchCode!=null){
			task.execute(dealerCode, branchCode);
		}
	}

	/**
	 * 封装百度地图操作类
	 */

	public void getLocation() {
		// Uses high-accuracy mode, bd09ll coordinates and address lookup. The listener stops the
		// client after its first fix while started, so each start normally produces one useful
		// fix.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// 可选，设置发起定位请求的间隔，int类型，单位ms
		// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
		// 如果设置非0，需设置1000ms以上才有效
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	/**
	 * 实现实位回调监听
	 */
	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				latiue = location.getLatitude();
				loniue = location.getLongitude();

				LatLng lon = new LatLng(location.getLatitude(),
						location.getLongitude());

				// Degrees are scaled by 1,000,000 and turned into the string format
				// MyLocationBaidu produces for the server request.
				lation = MyLocationBaidu.getLatitudeStr(
						location.getLatitude() * 1000000 + "", false, 2);
				lontion = MyLocationBaidu.getLongitudeStr(
						lon.longitude * 1000000 + "", false, 2);
				address = location.getAddrStr();
				// Only while the client is running: it loads the shop from the server when both
				// position strings are non-empty and type is not "1", then stops the client, so
				// each start sends at most one request.
				if (mLocationClient.isStarted()) {
					// 判端获取的值是否存在
					if (lation != null && !lation.equals("") && lontion != null
							&& !lontion.equals("") && !type.equals("1")) {
						// 获取所有的定位的商店信息
						getMyDealerShopInfo();
					}
					// 退出定位
					mLocationClient.stop();

				}
			}

			// Runs even for a null location, in which case addressnew keeps the previous address.
			addressnew = address;

		}

	}
	
	private void handleError(int messageId) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
	}

	private void handleSuccess(int messageId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION,
				messageId);
	}

	/**
	 * targetId is passed as a second argument to DialogFactory.show alongside the message, for
	 * example to name the missing field.
	 */
	private void handleWarning(int messageId, int targetId) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, targetId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key is consumed and does nothing; back closes the screen.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 初始化定位
	@Override
	public void onRestart() {
		super.onRestart();
		// After a Recent Apps press (flagged by MyReceiver) the flag is only cleared. Any other
		// restart tears down the old client and listener and starts a new one, so a fresh fix can
		// reload the shop data.
		if (isRecent) {
			isRecent = false;
		} else {
			if (mLocationClient != null) {
				mLocationClient.unRegisterLocationListener(mBDLocationListener);
				mLocationClient.stop();
			}
			mLocationClient = new LocationClient(getApplicationContext());// 位置
			mBDLocationListener = new MyBDLocationListener();
			getLocation();
			mLocationClient.registerLocationListener(mBDLocationListener);

		}

	}

	@Override
	public void onDestroy() {
		// Lifecycle events for the TextureMapView are forwarded here and in onPause/onResume. The
		// client is stopped so no more location callbacks arrive.
		super.onDestroy();
		shopName=null;
		shopMap=null;
		for_details=null;
		check_reservation =null;
		locationName=null;
		locationPoint=null;
		locationAddress=null;
		locationTelNo=null;
		// 恢复状态时提前返回,接收器未注册
		if (receiver != null) unregisterReceiver(receiver);
		if (mLocationClient != null) mLocationClient.stop();
		if (MapViewDetailShopMap != null) MapViewDetailShopMap.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (MapViewDetailShopMap != null) MapViewDetailShopMap.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (MapViewDetailShopMap != null) {
			MapViewDetailShopMap.onResume();
			Log.e("BNSDKDemo", "mapview onresume");
		}
	}
	private boolean isRecent = false;// 用来记录用户是否按下Recent Apps键

	private MyReceiver receiver;

	/**
	 * Earth's equatorial radius in metres (WGS-84), used as the sphere radius by getDistance.
	 */
	private static final double EARTH_RADIUS = 6378137;

	/**
	 * Great-circle distance by the haversine formula; note that longitude comes before latitude in
	 * the arguments. The result is in metres. Math.round gives a long that is divided by the
	 * integer 10000, so the result ends up in whole metres: s = 1234.56789 gives 12345679 / 10000
	 * = 1234.0.
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * 角度转弧度
	 * @param d
	 * @return
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	/**
	 * Sets isRecent when system dialogs close for the "recentapps" reason, so onRestart can tell a
	 * return from Recent Apps apart from other restarts.
	 */
	private class MyReceiver extends BroadcastReceiver {

		private final String SYSTEM_DIALOG_REASON_KEY = "reason";
		private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
		private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				final String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Broadcasts without a reason extra are ignored.
				if (reason == null) {
					return;
				}
				if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
					isRecent = true;
				}
			}
		}
	}
	/**
	 * 平臺獲取商戶圖片
	 */
	private void getTopPicture(final String dealerCode, final String branchCode) {
		// On "0E6000" it downloads the bean's image URL into sales_hotline_image, or the default
		// URL from service id "30008" when the URL is empty. Other codes also load the default
		// image. Any what other than 0 closes the screen.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						//解析返回結果
						TopPictureBean bean = new TopPictureBean();
						// 解析XML
						if ((String) msg.obj != null) {
							String responseStatusCode = InsurancePointConnector
									.getInstance().receiveGetTopPicture(
											(String) msg.obj, bean);
							if (responseStatusCode.equals("0E6000")) {
								// 成功展示
								String topImgUrl = bean.getImgUrl();
								if (topImgUrl != null && !topImgUrl.equals("")) {
									httpClientUtils.getInstance().httpClientDownImage(MyDealerShopInfoNewActivit.this,topImgUrl,sales_hotline_image);
								}else {
									httpClientUtils.getInstance().httpClientDownImage(MyDealerShopInfoNewActivit.this, GbmoInterface.getServiceUrl("30008"), sales_hotline_image);
								}
								return;
							}else {
								httpClientUtils.getInstance().httpClientDownImage(MyDealerShopInfoNewActivit.this, GbmoInterface.getServiceUrl("30008"), sales_hotline_image);
							}
						}
						break;
					default:
						//执行下一步
						finish();
						break;
				}
			}
		};

		//非同期通信作成
		StringBuffer params = new StringBuffer();
		params.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		// -G-BOOKタグ
		params.append("<SPML>");
		// 共通タグ
		params.append("<COMMON>");
		params.append("</COMMON>");
		// 個別タグ
		params.append("<DEALER_CODE>" + dealerCode + "</DEALER_CODE>");
		params.append("<BRANCH_CODE>" + branchCode + "</BRANCH_CODE>");
		params.append("</SPML>");
		// 非同期通信実行
		AsyncTaskManager task = new AsyncTaskManager(
				MyDealerShopInfoNewActivit.this,
				"E6008", mHandler, params.toString());
		task.execute();
	}

}
