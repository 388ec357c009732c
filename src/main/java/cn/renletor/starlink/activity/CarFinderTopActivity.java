/*
 * Fetches the car's last known position and service status once, on first creation, and uses the
 * reply to enable or grey out the send-position button, show or hide the hazard lamp row and show
 * the position time. Clicks on the help, send-position and hazard lamp buttons become FormItem
 * actions. The send-position action carries the latitude, longitude and time stored from that
 * reply, so it depends on the asynchronous result having arrived. Navigation for "car-position"
 * goes through this class's own bundle preparation, which adds the form item and both user
 * objects; every other action goes to the base class.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;

/// 车辆查找 画面
public class CarFinderTopActivity extends BaseFormActivity{

	// 車両情報取得時の取得対象
	private static final String STATUS_CAR_TYPE_VISIBLE = "1";
	/**
	 * Filled from entries 2 and 3 of the position list in the reply handler and cleared again in
	 * onDestroy; both stay null until a reply with a matching position code arrives.
	 */
	private String carLat = null;
	private String carLon = null;
	private String datetime = null;//车的位置获取时间
	private static final String STATUS_MYCAR_FINDER_USE_CONCENT = "1";
	private TextView buttoncar_text_color;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation from saved state the fetch is skipped, so the position fields stay null
		// and the views keep their layout defaults.
		if(savedInstanceState != null) return;
		
		getMyCarFinderInfo();
	}
	
	@Override
	protected void resetControls(){
		super.resetControls();
		
		// 说明（问号图标）
		Button findRoute = (Button) findViewById(R.id.ButtonQuestionFinder);
		findRoute.setOnClickListener(this);
		//发送车的位置
		RelativeLayout sendPosition = (RelativeLayout)findViewById(R.id.ButtonCarPosition);
		sendPosition.setOnClickListener(this);
		//hazard_lamp_on双闪开启
		RelativeLayout sendOpen = (RelativeLayout)findViewById(R.id.ButtonHazardLampOn);
		sendOpen.setOnClickListener(this);
		// Label of the send-position button; its colour switches between dark (#333333) and grey
		// (#999999) to mirror whether the button is enabled.
		buttoncar_text_color = (TextView)findViewById(R.id.buttoncar_text_color);
		// 如果已经开通服务，不显示问号图标
		GBookUser gBookUser=AppMain.getGBookUser();
		// The help icon is hidden only when the user's service flag is exactly "1"; with no user
		// it stays visible.
		if((gBookUser!=null) && gBookUser.getServiceFlg().equals(STATUS_MYCAR_FINDER_USE_CONCENT)){
			findRoute.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// 防重複
		if (isProcessing) {
			return;
		}
		super.onClick(v);
		int viewId = v.getId();
		FormItem formItem = null;
		
		if(viewId == R.id.ButtonQuestionFinder){
			formItem = new FormItem("car-finder-explain");
		} else if (viewId == R.id.ButtonCarPosition) {

			// Both permission checks must pass before the form is built; otherwise only permission
			// 3 is requested, formItem stays null, and the user has to tap again after granting.
			if (PermissionHelp.checkPermission(this,3)&&PermissionHelp.checkPermission(this,4)) {
				formItem = new FormItem("car-position");
				formItem.map.put("location", carLat + "," + carLon);
				formItem.map.put("datetime", datetime);
			}else{
				PermissionHelp.requestPermission(this, 3, "位置权限",null);
			}
		}else if(viewId == R.id.ButtonHazardLampOn){
			formItem = new FormItem("car-finder-hazard-lanp-on");
		}



		if (formItem != null) {
			gotoNextForm(formItem);
		}
	}
	
	/***
	 * 获取车辆位置信息并刷新画面
	 */
	private void getMyCarFinderInfo(){
		// 获取车辆信息
		Handler messageHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {				
				// 受信成功
				if (msg.what == 0) {
					// The connector parses the reply into three lists. Index 0 of each holds a
					// status code. outLineList[1] is read as the consent flag, serviceFlgList[1]
					// as the service flag, and posList[1..3] as time, latitude and longitude.
					String result = (String)msg.obj;
					
					ArrayList<String> outLineList = new ArrayList<String>();
					ArrayList<String> posList = new ArrayList<String>();
					ArrayList<String> serviceFlgList = new ArrayList<String>();
					MyCarSettingConnector.getInstance().receiveGetCarFinder(result, outLineList, posList, serviceFlgList);
					
					// The empty defaults make a missing status fail the equality check below,
					// which sends control to the error branch that closes the screen.
					String rndAccS10 = "";
					if (outLineList.size() > 0) {
						rndAccS10 = outLineList.get(0);
					}
					String rndAccD01 = "";
					if (serviceFlgList.size() > 0) {
						rndAccD01 = serviceFlgList.get(0);
					}
					String rndAcc = "";
					if (posList.size() > 0) {
						rndAcc = posList.get(0);
					}
					
					//判断正常返回
					if (rndAccS10.equals("011000") && rndAccD01.equals("011000")) {		
						
						RelativeLayout sendPosition = (RelativeLayout)findViewById(R.id.ButtonCarPosition);
						LinearLayout relativeLayoutHazardLamp = (LinearLayout)findViewById(R.id.RelativeLayoutHazardLamp);
						// The hazard row starts invisible and only becomes VISIBLE or GONE when
						// the consent flag is "1" and a user is present.
						relativeLayoutHazardLamp.setVisibility(View.INVISIBLE);

						// 是否端末使用同意済み？
						String isAccessContent = outLineList.get(1);
						
						if(serviceFlgList.get(1).equals("1")){
							
							// 最新車両位置情報取得			
							if(rndAcc.equals("011000")){
								
								if(isAccessContent.equals("1") && AppMain.getGBookUser() != null){
									// 车能否双闪
									GBookUser gBookUser=AppMain.getGBookUser();
									String userIdentity = gBookUser.getUserIdentity();
									String dcmType = gBookUser.getDcmType();
									String dcmModelYear = gBookUser.getDcmModelYear();
									// The row is GONE when the identity is not "3", the DCM type
									// is "1" or "2" and compareResult accepts the model year. For
									// example, identity "1" with type "2" hides it if the year
									// passes, while identity "3" always shows it.
									if (!"3".equals(userIdentity) && ("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(dcmModelYear)) {
										relativeLayoutHazardLamp.setVisibility(View.GONE);
									} else {
										relativeLayoutHazardLamp.setVisibility(View.VISIBLE);
									}
								}

								// Positions 1 to 3 of the list are read as time, latitude and
								// longitude, in that order.
								datetime = posList.get(1);
								carLat = posList.get(2);
								carLon = posList.get(3);
								
								TextView textViewDateTime = (TextView)findViewById(R.id.TextViewDateTime);
								textViewDateTime.setText((datetime==null || datetime=="")?"":Utility.formatDateGLink(datetime));
								
								//是否为合法经纬度
								boolean carLatFlg = checkCoordinatesFormat(carLat);
								boolean carLonFlg = checkCoordinatesFormat(carLon);
								
								// Both coordinates must pass the format check. If either fails, a
								// warning is shown, sending is disabled and the time label is
								// hidden.
								if(carLatFlg && carLonFlg){ 
									sendPosition.setEnabled(true);
									buttoncar_text_color.setTextColor(Color.parseColor("#333333"));
								}else{
									handleWarning(R.string.dlg_msg_error_default);
									sendPosition.setEnabled(false);
									buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
									textViewDateTime.setVisibility(View.INVISIBLE);
								}
								
							}else if(rndAcc.equals("111003")){
								handleWarning(R.string.dlg_msg_no_info_remote_operation);
								sendPosition.setEnabled(false);
								buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
								relativeLayoutHazardLamp.setVisibility(View.INVISIBLE);
							}else{
								handleWarning(R.string.dlg_msg_error_default);
								sendPosition.setEnabled(false);
								buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
							}
																	
						}else{
							// Service flag is not "1": a first-use dialog is shown whose OK opens
							// the explanation form. Sending stays disabled whatever the position
							// reply says.
							DialogHint.showCustomService(CarFinderTopActivity.this,
											getString(R.string.dlg_msg_first_time_use),
											getString(R.string.dlg_btn_help),
											getString(R.string.form_btn_exp_cancel),
											0,
											new DialogHint.OnClickOKListener(){
												@Override
												public void onClickOK() {
													FormItem formItem = new FormItem("car-finder-explain");
													gotoNextForm(formItem);
												}});
							
							sendPosition.setEnabled(false);	
							buttoncar_text_color.setTextColor(Color.parseColor("#999999"));
							// Same hazard row rule as above, but here it also requires the
							// position code to be "011000".
							if(isAccessContent.equals("1") && rndAcc.equals("011000") && AppMain.getGBookUser() != null){
								GBookUser gBookUser=AppMain.getGBookUser();
								String userIdentity = gBookUser.getUserIdentity();
								String dcmType = gBookUser.getDcmType();
								String dcmModelYear = gBookUser.getDcmModelYear();
								if (!"3".equals(userIdentity) && ("1".equals(dcmType) || "2".equals(dcmType)) && ConversionTools.compareResult(dcmModelYear)) {
									relativeLayoutHazardLamp.setVisibility(View.GONE);
								} else {
									relativeLayoutHazardLamp.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						// 画面終了
						Handler messageHandler = new Handler(Looper.getMainLooper()) {
							@Override
							public void handleMessage(android.os.Message msg) {
								finish();
							}
						};
						
						handleWarning(R.string.dlg_msg_error_default, messageHandler);
					}
				}
			}
		};
		
		// Runs request "11019" with argument "1"; the reply arrives as message what == 0 on the
		// main looper.
		new AsyncTaskManager(this, "11019", messageHandler).execute(STATUS_CAR_TYPE_VISIBLE);
	}
	
	private void handleCheck(int resourceId) {

		// Only a message with what == 1 from the FIRST_USE dialog opens the explanation form;
		// other results leave the screen as it is.
		Handler handlerForGotoFinder = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {

					// 車両位置調整画面を表示する(支援画面)
					FormItem formItem = new FormItem("car-finder-explain");
					gotoNextForm(formItem);
				}
			}
		};

		DialogFactory.show(this, DialogFactory.DialogType.FIRST_USE, resourceId, handlerForGotoFinder);

	}
	
	/**
	 * The one-argument form shows an information dialog with no callback; the two-argument form
	 * passes a handler that the dialog reports to.
	 */
	private void handleWarning(int resourceId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION,resourceId);
	}

	private void handleWarning(int resourceId, Handler msgHandler) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resourceId, msgHandler);
	}
	
	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle bundle = super.prepareNextFormParams(formItem);
		String cmd = formItem.getAction();
		
		// 车辆位置
		if (cmd.equals("car-position")) {
			// Only "car-position" gets the form item and both user objects added; other actions
			// keep the base bundle unchanged.
			bundle.putSerializable("formItem", formItem);
			
			// G-BOOK用户验证信息
			bundle.putSerializable("gBookUser", AppMain.getGBookUser());
			// ZENRYOKU用户验证信息
			bundle.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
		}
		
		return bundle;
	}
	
	@Override
	protected void gotoNextForm(FormItem formItem) {
		
		String cmd = formItem.getAction();
		
		// 车辆位置
		if (cmd.equals("car-position")) {
			Bundle bundle = prepareNextFormParams(formItem);
			// "car-position" bypasses the base navigation and goes straight through
			// ActivityFactory with the bundle prepared above.
			ActivityFactory.getInstance().gotoNextForm(this, bundle, true);		
		} else {
			super.gotoNextForm(formItem);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen opened with REQUEST_NORMAL that returns RESULT_TERMINATE_ENABLED makes
		// this screen close the chain of activities too.
		if(requestCode==ActivityFactory.REQUEST_NORMAL&&resultCode==ActivityFactory.RESULT_TERMINATE_ENABLED){
			closeActivities();
		}
	}
	/**
	 * 是否为合法经纬度
	 */
	private boolean checkCoordinatesFormat(String coordinates){
		if(coordinates == null || coordinates.equals("")) return false;
		
		// Every '+' and '-' is removed, wherever it appears, before the parts are counted.
		coordinates = coordinates.replace("+", "");
		coordinates = coordinates.replace("-", "");
		
		String[] str = coordinates.split("\\.");
		if(str.length != 4) return false;
		
		for(int i=0;i<str.length;i++){
			try{
				// Each part must parse as an int; an empty middle part such as in "31..30.5"
				// throws here and returns false.
				Integer.parseInt(str[i]);
			}catch(NumberFormatException e){
				return false;
			}
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		carLat = null;
		carLon = null;
		datetime = null;
	}
}
