/*
 * Operator service screen with three buttons. The car-navi and receives buttons open forms
 * directly. The smartphone button, and an automatic trigger on first window focus, go through
 * recheckZenryokuUser, whose result arrives in doWithZenryokuStatus. When status is "0" and a
 * phone number is allowed, informLocation starts MyLocation, reports any fix through request
 * 04001, and then dials the operator number. Dialling is a FormItem with action dial-need-result,
 * which gotoNextForm intercepts to call after a permission check. myLocation is shared between the
 * location handler, onPause and onDestroy.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.OpsConnector;
import cn.renletor.starlink.util.PermissionHelp;

public class OpsActivity extends BaseFormActivity {
	
	private String				locationLat	= "";
	private String				locationLon	= "";
	private MyLocation			myLocation	= null;
	/**
	 * Keeps the automatic call to at most once per activity instance; cleared in onCreate, set
	 * once the trigger fires.
	 */
	private boolean				autoCallApplied = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoCallApplied = false;
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		Button ButtonOPSSmartPhoneNavi = (Button)findViewById(R.id.ButtonOPSSmartPhoneNavi);
		ButtonOPSSmartPhoneNavi.setOnClickListener(this);
		
		Button ButtonOPSCarNavi = (Button)findViewById(R.id.ButtonOPSCarNavi);
		ButtonOPSCarNavi.setOnClickListener(this);
		
		Button ButtonOPSReceives = (Button)findViewById(R.id.ButtonOPSReceives);
		ButtonOPSReceives.setOnClickListener(this);
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem newItem) {
		Bundle newFormParams = super.prepareNextFormParams(newItem);
		// Adds the FormItem itself under "formItem" on top of the base parameters.
		newFormParams.putSerializable("formItem", newItem);
		return newFormParams;
	}

	@Override
	protected void gotoNextForm(FormItem newItem) {
		// Only the dial-need-result action is intercepted here; every other action uses the base
		// navigation.
		if(newItem.getAction().equals("dial-need-result")) {	//打电话
			if(PermissionHelp.checkPermission(this, 7)) {
				// The item's value carries the number to dial.
				call(newItem.getValue(), true);
			} else {
				PermissionHelp.requestPermission(this, 7, "打电话权限", null);
			}
		} else {
			super.gotoNextForm(newItem);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if(hasFocus && !autoCallApplied) {
			// Either condition triggers the call. Clearing the startup mode afterwards keeps later
			// screens from repeating it.
			if( AppMain.getStartUpMode().equals("operatortop") ||
				formParams.getString("formId").equals("ops-call-smartphone-auto")) {
				
				recheckZenryokuUser("ops-call-smartphone", "operatortop");
				
				AppMain.setStartUpMode("");
				autoCallApplied = true;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// myLocation is null unless informLocation has run, so location updates are stopped only
		// if they were started.
		if(myLocation != null) {
			myLocation.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Nulling myLocation makes locatedHandler's dispatchMessage drop any location result that
		// arrives later.
		locationLat = null;
		locationLon = null;
		myLocation = null;
	}

	@Override
	public void onClick(View v) {
		
		// Clicks are ignored entirely, before base handling, while a request is in progress.
		if(isProcessing) { 
			return;
		}
		
		super.onClick(v);
		
		FormItem newItem = null;
		switch(v.getId()) {
			
			case R.id.ButtonOPSSmartPhoneNavi:
				recheckZenryokuUser("ops-call-smartphone", "");
				break;
		
			case R.id.ButtonOPSCarNavi:
				newItem = new FormItem("ops-call-carnavi");
				break;
				
			case R.id.ButtonOPSReceives:
				newItem = new FormItem("ops-receives");
				break;
		}
		
		if(newItem != null) {
			gotoNextForm(newItem);
		}
	}

	@Override
	protected void doWithZenryokuStatus(String next_formId, String extra) {	//电话控制获取全力者情报之后处理
		
		super.doWithZenryokuStatus(next_formId, extra);
		// Only ops-call-smartphone is handled here; other ids get just the base behaviour.
		if(next_formId.equals("ops-call-smartphone")) {
			// Status "0" with a usable number reports location and then dials. A disabled number
			// opens the entry edit form first. Any other status shows the guide.
			if(AppMain.getZenryokuUser().getStatus().equals("0")) {
				if(AppMain.getGBookUser().isTelNoDisabled()) {
					gotoNextForm(new FormItem("g-book-entry-edit-with-call"));
				} else {
					informLocation();
				}
			} else {
				gotoNextForm(new FormItem("zenryoku-guide"));
			}
		}
	}

	private void informLocation() {
		
		// Cleared so that a run without a fix leaves them empty and takes the direct-dial branch.
		locationLat = locationLon = "";
		
		Handler informLocationHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						String xmlData = (String)msg.obj;
						String errorCode = OpsConnector.getInstance().receiveInformLocation(xmlData);
						// the result code is checked but not acted on
						errorCode.equals("016000");

						// The operator number is dialled whatever error code came back.
						FormItem f = new FormItem("iddummy", AppMain.getGBookUser().getOpsCenterTelNo(), "dial-need-result");
						gotoNextForm(f);
						break;
	
					case 1:
					// Codes 1 and 3 close the screen; other codes are ignored.
					case 3:
						finish();
						break;
				}
			}
		};

		Handler locatedHandler = new Handler(Looper.getMainLooper()) {
			
			@Override
			public void dispatchMessage(Message msg) {
				// Results that arrive after onDestroy are dropped.
				if(myLocation != null) {
					super.dispatchMessage(msg);
				}
			}
			
			@Override
			public void handleMessage(Message msg) {
	
				// Each listed code stops updates, so one result ends the lookup; other codes leave
				// it running.
				switch (msg.what) {		
					case 0:
						myLocation.stop();
						break;
	
					case 100:
						myLocation.stop();
						break;
	
					case 101:
						myLocation.stop();
						break;
	
					case 102:
						myLocation.stop();
						break;
	
					case 103:
						myLocation.stop();
						break;
	
					case 104:
						myLocation.stop();
						break;
	
					case 105:
						myLocation.stop();
						break;
				}
	
				// A fix from either provider is the position that 04001 reports.
				if(msg.what == MyLocation.SUCCESS_GPS || msg.what == MyLocation.SUCCESS_NETWORK) {
					// Degrees are scaled to integer microdegrees before formatting; for example,
					// 35.5 becomes "35500000" and is then passed to getLatitudeStr with false and
					// 2.
					locationLat = MyLocation.getLatitudeStr((int) (myLocation.getLastFix().getLatitude() * 1E6) + "", false, 2);
					locationLon = MyLocation.getLongitudeStr((int) (myLocation.getLastFix().getLongitude() * 1E6) + "", false, 2);
				}
				// Codes 103 and 105 stop location without reporting or dialling. Every other code
				// either sends 04001 with both coordinates or, lacking a fix, dials straight away.
				if(msg.what != 105 && msg.what != 103) {
					if(!locationLat.equals("") && !locationLon.equals("")) {
						AsyncTaskManager task3 = new AsyncTaskManager(OpsActivity.this, "04001", informLocationHandler);
						task3.execute(locationLat, locationLon);
					} else {
						FormItem f = new FormItem("iddummy", AppMain.getGBookUser().getOpsCenterTelNo(), "dial-need-result");
						gotoNextForm(f);
					}
				}	
			}
		};	
		
		// Location results for this lookup come back through locatedHandler, which reads this
		// field.
		myLocation = new MyLocation(this, locatedHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
