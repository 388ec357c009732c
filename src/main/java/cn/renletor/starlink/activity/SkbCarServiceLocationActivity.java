/*
 * Shows where a service vehicle for one order currently is on a Baidu map, along with the
 * vehicle's details and the order's status history. onCreate takes orderId from the intent's
 * "formParams" bundle and sends request "0407". getListView receives the JSON of an order reply,
 * fills the header views and list, stores externalOrderNo and starts polling. While polling,
 * getLocationData sends "0410" every 30 seconds on a java.util.Timer, and handleData turns each
 * reply into one map marker through locationDriver. onStart and onStop create and cancel the
 * timer, so polling runs only while the screen is started and externalOrderNo is known.
 */
package cn.renletor.starlink.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.OrderStatusChangeAdapter;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.ServiceCarLocation;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skbjsonbean.SkbUpdataServiceBean;
import cn.renletor.starlink.util.DialogHint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.piwik.sdk.extra.TrackHelper;

public class SkbCarServiceLocationActivity extends BaseFormActivity implements View.OnClickListener
{
    private MapView mMapView = null;
	/**
	 * Sent as the body of request "0407". externalOrderNo, read from that request's reply, is what
	 * "0410" uses instead.
	 */
	private String orderId;//订单id
    private TextView carId;
    private TextView carData;
    private TextView serviceLTpyeTv;
    private ListView carServiceDetailsList;
    /**
     * Stays null until getListView reads it from a successful order reply. startPolling does
     * nothing while it is null.
     */
    private String externalOrderNo;
	BaiduMap mBaiduMap;
    /**
     * A java.util.Timer cannot schedule anything again after cancel(); onStop cancels it and
     * onStart creates a new one.
     */
    Timer timer = new Timer();

    /**
     * startPolling cancels whichever task this field holds and assigns a fresh one before
     * scheduling, because a TimerTask can be scheduled only once.
     */
    TimerTask task = new TimerTask(){
        public void run() {
            try{
                // Runs on the Timer's background thread. The catch stops an exception from
                // escaping run(); an uncaught exception there would end the timer thread and every
                // later poll.
                getLocationData();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the activity is recreated with saved state, onCreate stops here. No views are
        // bound, mMapView stays null and no order request is sent.
        if (savedInstanceState != null) {
            return;
        }

        // The SDK is initialised and set to BD09LL before initView looks up the MapView, so LatLng
        // values built from server coordinates are read as BD09LL.
        SDKInitializer.initialize(getApplicationContext());

        SDKInitializer.setCoordType(CoordType.BD09LL);
        Bundle bundle = null;
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            bundle = b.getBundle("formParams");
        } else {
            // onCreate stops after showing the dialog; no order request is sent.
            DialogHint.showPromptDialogSKB(SkbCarServiceLocationActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    SkbCarServiceLocationActivity.this.finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
            return;
        }

        // Only a missing formParams bundle stops here; the orderId inside it is not checked.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        } else {
            DialogHint.showPromptDialogSKB(SkbCarServiceLocationActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    SkbCarServiceLocationActivity.this.finish();
                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
            return;
        }
        // initView must run before getListView or locationDriver, which use the bound views and
        // mBaiduMap.
        initView();
        getCarData();
        // Screen tracking is sent only when AppMain.onOff is "1".
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/shuziyaoshi/fuwujincheng"))
                    .title("fuwujincheng")
                    .dimension(1, "fuwujincheng")
                    .with(getTracker());
        }

    }

    private void getCarData()
    {
        // 参数类，即post未中的参数
        HashMap<String, String> tParams = new HashMap<String, String>();

        // 数据类，即post中的数据。
        JSONObject jObj = new JSONObject();
        jObj.put("orderId", orderId);

        // The body is {"orderId": orderId}, and tParams stays empty. The reply goes to the
        // callback returned by ServiceCarLocation.GetServiceCar.
        new AsyncTaskManagerSKB(SkbCarServiceLocationActivity.this, "0407", tParams, "" + jObj, true, ServiceCarLocation.GetServiceCar(this)).execute();
    }

    private void getLocationData() {
        // 参数类，即post未中的参数
        HashMap<String, String> tParams = new HashMap<String, String>();

        // 数据类，即post中的数据。
        JSONObject jObj = new JSONObject();
        // Uses externalOrderNo, not orderId. startPolling makes sure this runs only after
        // getListView has stored it.
        jObj.put("orderId", externalOrderNo);

        new AsyncTaskManagerSKB(SkbCarServiceLocationActivity.this, "0410", tParams, "" + jObj, true, new InterfaceCallBack() {
            @Override
            public void CallBack(int result, int responseCode, HashMap<String, String> headers, String responseString) {
                // result 0 means the server answered: HTTP 200 passes the body to handleData as
                // 10000, and any other status passes 10001. result 1 maps to 10002, and any other
                // result value is ignored.
                if (result == 0) {
                    // 服务器返回正确，但其中不一定要有需要的消息。
                    if (responseCode == 200) {

                        handleData(10000, responseString);

                    }
                    // 服务器返回错误。
                    else {

                        handleData(10001, null);
                    }
                }
                // 路由失败。
                else if (result == 1) {

                    handleData(10002, null);
                }
            }
        }).execute();

    }

    private void handleData(int msgType, String responseBody){

        // Only 10000 acts. 10001, 10002 and unknown codes leave the map as it is until the next
        // poll.
        switch (msgType) {
            // 收到服务器的数据
            case 10000:
                // Example:
                // {"code":"200","data":[{"code":"200","data":{"driverPosInfo":{"currentPos":{"lng":"116.4","lat":"39.9"}}}}]}
                // ends in locationDriver(39.9, 116.4).
                JSONObject j = JSONObject.parseObject(responseBody);
                if(j.getString("code").equals("200")){
                    JSONArray jsonArray=(JSONArray) j.get("data");
                    if (jsonArray !=null && jsonArray.size()>0){
                        JSONObject jsonObject=(JSONObject)jsonArray.get(0);
                        String code=jsonObject.getString("code");
                        // An inner code other than "200" shows the inner "data" string as a
                        // prompt. An outer code other than "200", or an empty data array, is
                        // ignored without a message.
                        if (code.equals("200")){

                            JSONObject JSONdata = jsonObject.getJSONObject("data");
                            JSONObject driverPosInfo=JSONdata.getJSONObject("driverPosInfo");
                            if (driverPosInfo !=null){
                                JSONObject currentPos=driverPosInfo.getJSONObject("currentPos");
                                if (currentPos !=null){
                                    String longitude=currentPos.getString("lng");
                                    String latitude=currentPos.getString("lat");
                                    // Latitude goes first because locationDriver passes x as
                                    // latitude and y as longitude into LatLng.
                                    locationDriver(Double.valueOf(latitude),Double.valueOf(longitude));
                                }
                            }

                        }else{
                            DialogHint.showPromptDialogSKB(SkbCarServiceLocationActivity.this,null,jsonObject.getString("data"));
                        }
                    }
                }
                break;
            // 服务器连接不成功
            case 10001:

                break;
            // 路由失败
            case 10002:

                break;
            default:
                break;
        }
    }

    //初始化
    private void initView() {
         carId =(TextView)findViewById(R.id.carId);
         carData =(TextView) findViewById(R.id.carData);
         serviceLTpyeTv =(TextView)findViewById(R.id.serviceLTpyeTv);
         carServiceDetailsList =(ListView)findViewById(R.id.carServiceDetailsList);
         ImageView back=(ImageView)findViewById(R.id.page_back) ;

        // 定位
		mMapView = (MapView) findViewById(R.id.bmapView);

		// locationDriver draws on mBaiduMap, which is assigned only here.
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setMyLocationEnabled(true);
        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
               SkbCarServiceLocationActivity.this.finish();
            }
        });
	}

    // 设置司机位置
    public void locationDriver(double x, double y) {
        // 定义Maker坐标点
        LatLng point = new LatLng(x, y);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.skb_vehicle_location);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.clear();
        // Because clear() has just removed every overlay, each poll leaves exactly one vehicle
        // marker. The map is then centred on that marker at zoom level 18.
        mBaiduMap.addOverlay(option);

        // 设置地图中心点
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

	@Override
	public void onResume()
	{
		super.onResume();

		setTabMenuBarSKB();

		// mMapView is null if onCreate returned early or after onDestroy, and the map lifecycle
		// call is skipped then.
		if (mMapView != null)
		{
			mMapView.onResume();
		}

	}

    @Override
    public void onPause()
    {
        super.onPause();

        if (mMapView != null)
        {
            mMapView.onPause();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStop nulls the cancelled timer, so each return to the started state gets a new Timer.
        // On the first start externalOrderNo is still null, so startPolling returns without
        // scheduling.
        if (timer == null) {
            timer = new Timer();
        }
        startPolling();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(timer !=null){
            timer.cancel();
            timer = null;
        }
    }

    private void startPolling() {
        // A null timer means the activity is stopped, and a null externalOrderNo means no order
        // reply has been handled yet. onStart and getListView both call this method, and whichever
        // runs second starts polling.
        if (timer == null || externalOrderNo == null) {
            return;
        }
        // Cancelling the old task before replacing it also stops a second call from leaving two
        // tasks polling on the same timer.
        task.cancel();
        task = new TimerTask(){
            public void run() {
                try{
                    getLocationData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        // A delay of 0 polls at once, then every 30000 ms, that is at 0, 30, 60 seconds and so on
        // after scheduling.
        timer.schedule(task, 0, 30000);
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mMapView != null)
		{
			mMapView.onDestroy();
			// Nulling the field makes any later onResume or onPause skip the map calls.
			mMapView = null;
		}
	}

    /**
     * Shows a hint when the requested permission was denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0x42 is handled, and only its first result is checked. An empty
        // grantResults array shows nothing.
        if (requestCode == 0x42) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DialogHint.showPromptDialogSKB(SkbCarServiceLocationActivity.this, null, "权限被拒绝");
            }
        }
    }

	public void getListView(String json) {
        // code is cast to Integer, so it has to be a JSON number. Only 200 fills the views.
        JSONObject root=JSONObject.parseObject(json);
        Integer code= (Integer) root.get("code");
        if (code==200){
            SkbUpdataServiceBean canUseCarBean = new Gson().fromJson(json, SkbUpdataServiceBean.class);
            // Every field comes from the first inner element of the first outer element. Plate,
            // model and colour are joined by two spaces, for example "A1  ModelX  White".
            carId.setText(canUseCarBean.getData().get(0).getData().get(0).getServiceName());
            carData.setText(canUseCarBean.getData().get(0).getData().get(0).getLicensePlate()+
                    "  "+canUseCarBean.getData().get(0).getData().get(0).getCarModel()+
                    "  "+canUseCarBean.getData().get(0).getData().get(0).getColorName());
            serviceLTpyeTv.setText("进行中");
            // Storing externalOrderNo here is what lets polling start; the startPolling call below
            // begins it if the timer exists.
            externalOrderNo=canUseCarBean.getData().get(0).getData().get(0).getOrderID();
            List<SkbUpdataServiceBean.DataBeanX.DataBean.OrderStatusChangeListBean> orderStatusChangeList=canUseCarBean.getData().get(0).getData().get(0).getOrderStatusChangeList();
            OrderStatusChangeAdapter orderStatusChangeAdapterAdapter = new OrderStatusChangeAdapter(orderStatusChangeList,this);
            carServiceDetailsList.setAdapter(orderStatusChangeAdapterAdapter);
            //30秒定时
            startPolling();

        }else{
            // The OK handler does nothing, so the screen stays open with empty views and no
            // polling.
            DialogHint.showPromptDialogSKB(SkbCarServiceLocationActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            }, "由于线路繁忙等原因服务异常，请稍后重试。");
        }

    }

}
