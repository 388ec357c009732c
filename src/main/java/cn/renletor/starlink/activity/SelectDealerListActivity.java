/*
 * Shows dealers near the user, or dealers matching a typed name, in a list. onCreate starts a
 * Baidu location fix, and the listener fills the shared lation, lontion and city fields, then
 * calls getShop once. Search sends the city label, the typed name and the same coordinates. Both
 * requests reply through a main-looper Handler that refills searchList, sorts it by distance,
 * turns distances into display text and binds a new SimpleAdapter. Picking an area in another form
 * updates city and reruns Search. A restart with AppMain's isDealerSelect flag set repeats the
 * lookup.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocationBaidu;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectDealerListActivity extends BaseFormActivity {
	/*此处是附近店铺的显示*/
	/* 附近经销店列表 */
	private ListView listview;
	/**
	 * Replaced with a new adapter on each reply that yields a list; the error branches only call
	 * notifyDataSetChanged on the existing one, so the previous rows stay bound.
	 */
	private SimpleAdapter adapter;
	/**
	 * "distance" is also the raw key that sortShopList reads as an integer; setPrevList overwrites
	 * that same entry with display text, so sorting has to happen before formatting.
	 */
	public String KEY_DISTANCE = "distance";
	public String KEY_DEALER_NAME = "dealer_name";
	public String KEY_DEALER_ADDRESS = "address"; 
	/**
	 * The connector refills this list object on every reply after it is cleared, and each adapter
	 * wraps this same instance.
	 */
	private List<Map<String, String>> searchList = new ArrayList<Map<String,String>>(); // 用于展示的经销店 列表

	/* 经纬度 坐标 */
	String lation = "";
	/**
	 * Empty until the first location fix; getShop is only called once both hold text, while Search
	 * sends whatever they hold.
	 */
	String lontion = "";
	
	/* 经纬度 */
	double latitude;
	double longitude;

	/**
	 * Sent with the nearby request; a located city or a chosen area overwrites it, after level
	 * words are stripped out.
	 */
	private String city="北京";// 经销店所在城市
	private TextView dealearCityText;// 经销店所在城市
	private EditText dealearInputEdit;// 经销商名字 输入
	/**
	 * Words removed from city names. A DQ001 value like "A,B" becomes {"A","B"}, a value without a
	 * comma becomes a one-element array, and a null or empty value leaves this null so nothing is
	 * stripped.
	 */
	private String[] cityLevelList = null; //城市级别过滤，清理用
	/**
	 * Set to true only when a Search reply fills the list; onRestart then reruns Search instead of
	 * locating again.
	 */
	private boolean isSearch = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When state is being restored, the method returns here, so no views, listeners or
		// location client are set up.
		if (savedInstanceState != null) {
			return;
		}
		 AppMain.getInstance().addActivityToStack(SelectDealerListActivity.this);
		/*获取资源文件*/
		listview = (ListView) findViewById(R.id.list_selectdealer);
		ImageView backButton = (ImageView) findViewById(R.id.page_back);
		dealearCityText = (TextView) findViewById(R.id.text_selectdealer_city);
		ImageView cityButton = (ImageView)findViewById(R.id.img_selectdealer_city_down);
		dealearInputEdit = (EditText)findViewById(R.id.edit_selectdealer_input);
		ImageView searchButton = (ImageView)findViewById(R.id.img_selectdealer_search);
		/*监听*/
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		dealearCityText.setOnClickListener(this);
		cityButton.setOnClickListener(this);
		/*系统设置 中获取 服务器配置的当中 级别*/
		String DQ001 = GbmoInterface.getServiceVal("DQ001");
		// Splits the configured level words from service value DQ001 into cityLevelList, which
		// later cleans both located and selected city names.
		if(DQ001!=null&&!DQ001.equals("")){
			if(DQ001.contains(",")){
				cityLevelList = DQ001.split(",");
			}else{
				cityLevelList = new String[1];
				cityLevelList[0] = DQ001;
			}
		}

		/*开始定位*/
		mLocationClient = new LocationClient(getApplicationContext()); 
		mBDLocationListener=new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener); 
		getLocation();
		
		/* 监听 展示列表 点击 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				//准备跳转到 经销店 详情页面 
				ListView mListView = (ListView) parent;
				@SuppressWarnings("unchecked")
				HashMap<String, String> new_shop = (HashMap<String, String>) mListView.getItemAtPosition(position);
				//传递显示数据
				Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("selectdealer_detail"));
				params.putSerializable("select-shop",new_shop);
				params.putString("type", "1");
				ActivityFactory.getInstance().gotoNextFormTop(SelectDealerListActivity.this, params, false);
			}
		});

		//监听  输入框  焦点变化： 焦点离开时，出现提示语。
		dealearInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the hint is saved in the view's tag and cleared; on blur, it is read
                // back from the tag, which relies on focus having been gained first.
                if(hasFocus){
                	v.setTag(dealearInputEdit.getHint().toString());
                	dealearInputEdit.setHint("");
                }else{
                	String hintStr = dealearInputEdit.getTag().toString();
                	dealearInputEdit.setHint(hintStr);
                }
			}
		});


	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared after use, so only the first restart after it is set reruns a
		// lookup.
		if(AppMain.getInstance().isDealerSelect){
			if(isSearch){
				Search();
			}else{
				// The old client is stopped and a new client and listener are built, because the
				// listener stops its client after one fix.
				if(mLocationClient!=null){
					mLocationClient.stop();
				}
				mLocationClient = new LocationClient(getApplicationContext());
				mBDLocationListener=new MyBDLocationListener();
				mLocationClient.registerLocationListener(mBDLocationListener);
				getLocation();
			}
			
			AppMain.getInstance().isDealerSelect = false;
		}
	}

	@Override
	public void onDestroy() {
		// Stops location updates so the listener does not fire after the views are gone.
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){

		  case R.id.page_back:
			  finish();
			  break;
			  
		  // Both the city label and its arrow open the area picker; its result arrives in
		  // onActivityResult.
		  case R.id.text_selectdealer_city:
			case R.id.img_selectdealer_city_down:
				Bundle params = prepareNextFormParams(new FormItem("userinfo_perfect_area_select"));
				ActivityFactory.getInstance().gotoNextForm(SelectDealerListActivity.this,params, true);
				break;

			case R.id.img_selectdealer_search:// 点击搜索 按钮
				// The list stays hidden until Search's list branch makes it visible again; on
				// error replies, or when no request is sent, it stays hidden.
				listview.setVisibility(View.INVISIBLE );
				Search();
				break;
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle params = super.prepareNextFormParams(formItem);
		params.putString("from", "1");
		params.putString("upName", "selectDealerList");
		return params;
	}
	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// An "area" extra containing "interrupt" means the pick was abandoned. Otherwise the
		// second space-separated word becomes the city, so "X Y Z" gives "Y", which is then
		// stripped of level words and searched.
		if(requestCode == ActivityFactory.REQUEST_NORMAL){
			String ChangeArea=data.getStringExtra("area");
				if(ChangeArea!=null&&!ChangeArea.equals("")){
					if(ChangeArea.contains("interrupt")){//退出
						dealearCityText.setText(city);
					}else{
						String[] area;
						area=ChangeArea.split(" ");
						city=area[1];
						if(cityLevelList!=null){//过滤城市级别，清理掉不需要的级别
							for(int i=0;i<cityLevelList.length;i++){
								String level = cityLevelList[i];
								if(city.contains(level)){
									city=city.replace(level, "");
								}
							}
						}
						dealearCityText.setText(city);
						Search();
					}
				}else{
					dealearCityText.setText(city);
				}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		// Back finishes this screen directly instead of passing the key on to the base class.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 获取当前位置
	public void getLocation() {
		/* 设置定位参数*/
		LocationClientOption option = new LocationClientOption();
		// High accuracy with bd09ll coordinates and address lookup enabled, so getCity can return
		// a name; the scan interval is 5000 ms, and the listener stops the client after the first
		// fix.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();  
	}
	
	 //定义LocationClient类
    LocationClient mLocationClient = null;
    //定义监听函数
    MyBDLocationListener mBDLocationListener;
    /**
     * Receives fixes, stores coordinates and city, updates the city label, and for the first fix
     * while the client runs, requests nearby dealers.
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
            	latitude = location.getLatitude();
                longitude = location.getLongitude();
                //当前的位置
                LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                // Degrees are scaled by 1E6 before formatting; Java prints doubles of 10^7 and
                // above in E notation, e.g. 39.9 gives "3.99E7", and that form is what
                // MyLocationBaidu's formatter receives.
                lation = "" + location.getLatitude()*1E6;
                lation = MyLocationBaidu.getLatitudeStr(lation,false,2);

                lontion = "" + sourceLatLng.longitude*1E6;
                lontion = MyLocationBaidu.getLongitudeStr(lontion,false,2);

                // The located city, when known, overwrites any city chosen earlier, and it is
                // stripped of level words the same way as a selected area.
                if(location.getCity()!=null){
                	city=location.getCity();
                }
				if(cityLevelList!=null){
					for(int i=0;i<cityLevelList.length;i++){
						String level = cityLevelList[i];
						if(city.contains(level)){
							city=city.replace(level, "");
						}
					}
				}
				dealearCityText.setText(city);
				// 通知列表 更新
                if(mLocationClient.isStarted()){
                	if(lation!=null&&!lation.equals("")&&lontion!=null&&!lontion.equals("")){
                		getShop();
                	}
                    mLocationClient.stop();
                }
                if(mLocationClient.isStarted()){
                	mLocationClient.stop();
                }
            }
        }
    }
	// 获取附近的经销店
	private void getShop(){
			// Replies arrive on the main looper so the list and dialogs are touched on the UI
			// thread; what 0 carries the reply string, and what 1 or 3 closes the screen.
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						searchList.clear();// 每次清空展示列表
						
						String receiveInfo = (String) msg.obj;
						DlrSearchNearConnector connector = DlrSearchNearConnector.getInstance();
						// The connector parses the reply into searchList and returns a result
						// code, which picks the branch below.
						receiveInfo = connector.receiveGetNearShops(receiveInfo, searchList);
						// For "0E3000" with rows, the list is sorted, formatted and bound; for
						// "0E3000" with no rows, the code's mapped error dialog is shown instead.
						if (receiveInfo.equals("0E3000")) {
		
							if (searchList.size() != 0) {
		
								// 对列表进行排序
								sortShopList(searchList);
								// 转换一下显示方式
								setPrevList(searchList);
								adapter = new SimpleAdapter(SelectDealerListActivity.this, searchList,
										R.layout.mynearby_dealear_search_list_item, new String[] { KEY_DEALER_NAME, KEY_DISTANCE,
										KEY_DEALER_ADDRESS }, new int[] {R.id.row_textview1,
										R.id.row_textview_number, R.id.address });// 将Textview配置到listView 上。
								listview.setAdapter(adapter);
								listview.setScrollingCacheEnabled(false);
		
							} 
							else {// 错误
								handleError(DialogFactory.getErrMeg(receiveInfo));
							}
						}else if(receiveInfo.endsWith("202")){
							DialogHint.showPromptDialogBlueBtn(
									SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
											finish();
										}
									}, receiveInfo);
						}else if (receiveInfo.equals("215110")
								||receiveInfo.equals("215122")
								||receiveInfo.equals("215201")
								||receiveInfo.equals("215202")
								||receiveInfo.equals("215501")
								||receiveInfo.equals("215601")
								||receiveInfo.equals("215999")
								||receiveInfo.endsWith("110")||receiveInfo.endsWith("122")||receiveInfo.endsWith("201")
								||receiveInfo.endsWith("202")||receiveInfo.endsWith("501")||receiveInfo.endsWith("601")
								||receiveInfo.endsWith("999")
								) 
						{
							if(adapter!=null){
								adapter.notifyDataSetChanged();
		
							}
							int errMeg = DialogFactory
									.getErrMeg(receiveInfo);
		
							handleError(errMeg);
	
						}else if(receiveInfo == null||receiveInfo.equals("")){
							if(adapter!=null){
								adapter.notifyDataSetChanged();
		
							}
							int errMeg = DialogFactory
									.getErrMeg(receiveInfo);
		
							handleError(errMeg);
			
						} 
						else {
							if(adapter!=null){
								adapter.notifyDataSetChanged();
	
							}
							DialogHint.showPromptDialogBlueBtn(
									SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
										}
									}, receiveInfo);
						}
						break;
					case 1:
					case 3:
						finish();
						break;
					}
				}
			};
			// Request E3004 sends latitude, longitude and city in that order.
			String[] prams = {lation, lontion, city};
			AsyncTaskManager manager = new AsyncTaskManager(this,
					"E3004", handler);
			manager.execute(prams);

	}
	//搜索经销店
	private void Search (){
		
			// Unlike getShop, the list branch here does not check for an empty result; it makes
			// the list visible and sets isSearch. Any other non-empty code shows a prompt that
			// closes the screen.
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						searchList.clear();// 每次清空展示列表
						String receiveInfo = (String) msg.obj;
						DlrSearchNearConnector connector = DlrSearchNearConnector.getInstance();
						receiveInfo = connector.receiveGetNearShops(receiveInfo, searchList);
						if (receiveInfo.equals("0E3000")) {
								
								// 对列表进行排序
								sortShopList(searchList);
								// 转换一下显示方式
								setPrevList(searchList);
								adapter = new SimpleAdapter(SelectDealerListActivity.this, searchList,
										R.layout.mynearby_dealear_search_list_item, new String[] { KEY_DEALER_NAME, KEY_DISTANCE,
										KEY_DEALER_ADDRESS }, new int[] {R.id.row_textview1,R.id.row_textview_number, R.id.address });// 将Textview配置到listView 上。
								listview.setAdapter(adapter);
								listview.setScrollingCacheEnabled(false);
								listview.setVisibility(View.VISIBLE);
								isSearch = true;
						}else if(receiveInfo.endsWith("202")){
							DialogHint.showPromptDialogBlueBtn(
									SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
											finish();
										}
									}, receiveInfo);
						}else if(receiveInfo != null && !receiveInfo.equals("")){
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
							DialogHint.showPromptDialogBlueBtn(
									SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
											finish();
										}
									}, receiveInfo);
								
						}else{
							if(!receiveInfo.equals("")&&receiveInfo!=""){
								if(adapter!=null){
									adapter.notifyDataSetChanged();
		
								}
								DialogHint.showPromptDialog(
										SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
											finish();
										}
									}, "E99999");
							}else{
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
								DialogHint.showPromptDialog(
										SelectDealerListActivity.this,new DialogHint.OnClickOKListener() {
										
										@Override
										public void onClickOK() {
											finish();
										}
									}, "E99999");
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
			AsyncTaskManager manager = new AsyncTaskManager(this,
					"E3006", handler);
			// The city is read from the label, not the city field, so it reflects the last label
			// update. Both inputs are trimmed before the E3006 request.
			String cityStr = dealearCityText.getText().toString().trim();//城市
			String dealearName = dealearInputEdit.getText().toString().trim();//经销商名称
			String[] prams = {cityStr, dealearName, lation, lontion};
			// The request is only sent when both coordinate strings are non-null; empty strings
			// still pass.
			if(lation!=null&&lontion!=null){
				manager.execute(prams);
			}

	}

	// 按照距离对店铺列表进行排序
		private void sortShopList(List<Map<String, String>> shopList) {
			// Sorts in ascending order by the integer value of "distance". A missing or
			// non-numeric value makes Integer.valueOf throw, so this must run on raw values before
			// setPrevList.
			Collections.sort(shopList, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> lhs, Map<String, String> rhs) {
					int lValue = Integer.valueOf(lhs.get("distance"));
					int rValue = Integer.valueOf(rhs.get("distance"));
					if (lValue < rValue) {
						return -1;
					} else if (lValue > rValue) {
						return 1;
					} else {
						return 0;
					}
				}
			});
		}

		// 整理展示距离效果
		private void setPrevList(List<Map<String, String>> shopList) {
			// Distances under 1000 become metres, e.g. 850 gives "850m". Larger ones keep the
			// hundreds digit truncated, e.g. 12345 gives 12 and 345, so "12.3km", and 1999 gives
			// "1.9km".
			for (Map<String, String> shopData : shopList) {
				int deltaDistanceOrigin = Integer.valueOf(shopData.get("distance"));
				int deltaDistanceKiro = deltaDistanceOrigin / 1000;
				String dealearDistance = "";
				if (deltaDistanceKiro == 0) {
					dealearDistance = Integer.toString(deltaDistanceOrigin) + "m";
				} else {
					int deltaDistanceModolo = deltaDistanceOrigin % 1000;

					// 取百米位作为小数位
					String dealearDistancePoint = Integer.toString(deltaDistanceModolo / 100);
					dealearDistance = Integer.toString(deltaDistanceKiro) + "." + dealearDistancePoint + "km";
				}
				shopData.put(KEY_DISTANCE, dealearDistance);
			}
		}

		// 错误处理
		private void handleError(int errId) {
			// The handler passed to the dialog ignores every message, so closing the error dialog
			// does nothing more.
			Handler handler = new Handler(Looper.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {

				}
			};
			DialogFactory.show(SelectDealerListActivity.this, DialogFactory.DialogType.ERROR, errId, handler);
		}
}
