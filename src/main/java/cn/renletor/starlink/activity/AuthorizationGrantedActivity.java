/*
 * Grants another user permissions on a vehicle. Three check boxes start unticked and keep the
 * flags rules1 to rules3 at "1" or "0". Confirm sends guid, the joined flags and vin as task
 * H2004. guid, vin and ownersId come from formParams and stay empty if the extras or formParams
 * are missing. The main-thread callback opens the authorize_other_users form on 0H2000, logs the
 * user out and opens a login form on 173812, and shows other codes in a dialog that leaves the
 * user on this screen.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;

// 授权
public class AuthorizationGrantedActivity extends BaseFormActivity {
	private CheckBox car_location, car_setting, car_information;
	/**
	 * In the joined string the flag order is location, remote control, vehicle information; a box
	 * that is never ticked leaves its flag at "0".
	 */
	private String rules1 = "0";
	private String rules2 = "0";
	private String rules3 = "0";
	private String guid = "";
	private String vin = "";
	private String ownersId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			return;
		}
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		// Both the extras and formParams are checked, so a launch without them still shows the
		// form, with empty ids.
		if (extras != null) {
			Bundle formParams = extras.getBundle("formParams");
			if (formParams != null) {
				guid = formParams.getString("guid", "");
				vin = formParams.getString("vin", "");
				ownersId = formParams.getString("ownersId", "");
			}
		}

		car_location = (CheckBox) findViewById(R.id.granted_car_location);
		car_setting = (CheckBox) findViewById(R.id.granted_car_setting);
		car_information = (CheckBox) findViewById(R.id.granted_car_information);
		Button sure = (Button) findViewById(R.id.granted_sur_auth);
		ImageView page_back = (ImageView) findViewById(R.id.page_back_granted);

		page_back.setOnClickListener(this);
		sure.setOnClickListener(this);
		car_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules1 = "1";
				} else {
					rules1 = "0";
				}
			}
		});

		car_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules2 = "1";
				} else {
					rules2 = "0";
				}
			}
		});

		car_information.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules3 = "1";
				} else {
					rules3 = "0";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back_granted:
			finish();
			break;
		case R.id.granted_sur_auth:
			ConfirmAuthorize();
			break;
		default:
			break;
		}
	}

	/**
	 * 确认授权
	 */
	private void ConfirmAuthorize() {
		Handler taskCallback = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					MyAddress myAddress = new MyAddress();
					// Only what 0 reaches this check; a null body skips parsing and shows nothing.
					if (msg.obj != null) {
						String returnCode = DlrSearchNearConnector.getInstance().receiveConfirmPermission((String) msg.obj, myAddress);
						if (returnCode.equals("0H2000")) {
							// 进入其他用户列表界面
							Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(
									new FormItem("authorize_other_users"));
							bundle.putString("vin", vin);
							bundle.putString("ownersId", ownersId);
							ActivityFactory.getInstance().gotoNextForm(AuthorizationGrantedActivity.this, bundle);
						} else if (returnCode.equals("173812")) {
							{// 过期
								DialogHint.showPromptDialogBlueBtn(AuthorizationGrantedActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
										AppMain.getInstance().isLogin =false;
										ActivityFactory.getInstance().clearLogin(AuthorizationGrantedActivity.this);
										DkHelp.DkLoginOut();
										AppMain.getInstance().isShowEmDialog=false;

										// The fingerprint login form is chosen only when the
										// fingerPrintIsOpen preference exists and is true; a
										// missing key or a false value leads to the plain login
										// form.
										SharedPreferences mypre=getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
										if(mypre.contains("fingerPrintIsOpen")){
											if(mypre.getBoolean("fingerPrintIsOpen",false)){
												FormItem nextForm = new FormItem("login-fingerprint");
												Bundle nextFormParam = prepareNextFormParams(nextForm);
												ActivityFactory.getInstance().gotoFinishForm(AuthorizationGrantedActivity.this, nextFormParam);
											}else {
												FormItem nextForm = new FormItem("login");
												Bundle nextFormParam = prepareNextFormParams(nextForm);
												ActivityFactory.getInstance().gotoFinishForm(AuthorizationGrantedActivity.this, nextFormParam);
											}
										}else {
											FormItem nextForm = new FormItem("login");
											Bundle nextFormParam = prepareNextFormParams(nextForm);
											ActivityFactory.getInstance().gotoFinishForm(AuthorizationGrantedActivity.this, nextFormParam);
										}
									}
								}, returnCode);
							}
						} else {
							// Non-empty codes are shown as returned, with an OK action that does
							// nothing, so the user stays here.
							if (!returnCode.equals("")) {
								DialogHint.showPromptDialogBlueBtn(AuthorizationGrantedActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
										
									}
								}, returnCode);
							} else {
								if(returnCode.contains("777")){
									DialogHint.showPromptDialogBlueBtn(AuthorizationGrantedActivity.this, new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
									
										}
									}, returnCode);
								} else{
									// An empty code is reported with the generic E99999 message.
									DialogHint.showPromptDialog(AuthorizationGrantedActivity.this, new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											
										}
									}, "E99999");
								}
							}

						}

					}
				} else {
					finish();
				}

			}
		};

		AsyncTaskManager locationTask = new AsyncTaskManager(AuthorizationGrantedActivity.this, "H2004", taskCallback, true);
		// Example: with only remote control ticked, the string is "010".
		String rules = rules1 + rules2 + rules3;
		locationTask.execute(new String[] { guid, rules, vin });
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without submitting; the menu key is consumed so nothing else
		// reacts to it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
