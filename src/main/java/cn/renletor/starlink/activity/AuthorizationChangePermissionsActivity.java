/*
 * Edits the three permissions granted on a vehicle to another user and submits them. onCreate
 * reads guid, vin, ownersId and the current rules1 to rules3 flags from formParams and ticks the
 * matching boxes. From then on, each box's listener keeps its flag at "1" or "0". Confirm joins
 * the flags into one three-character string and sends guid, rules and vin as task H2004. On return
 * code 0H2000 the authorize_other_users form opens with vin and ownersId; any other code, or
 * E99999, is shown in a dialog.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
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
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;

public class AuthorizationChangePermissionsActivity extends BaseFormActivity {
	private CheckBox car_location, car_setting, car_information;
	private Button sure;
	private TextView title;
	private ImageView page_back;
	private String guid, ownersId;
	private String vin;
	/**
	 * Permission flags, where "1" means granted and "0" means not; in the joined string the order
	 * is location, remote control, vehicle information.
	 */
	String rules1="0";
	String rules2="0";
	String rules3="0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			return;
		}
		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		Bundle formParams = extras.getBundle("formParams");
		if (formParams != null) {
			guid = formParams.getString("guid", "");
			vin = formParams.getString("vin", "");
			ownersId = formParams.getString("ownersId", "");
			// A missing key gives rule "0" and leaves its box unchecked.
			rules3 = formParams.getString("rules3", "0");//可见车辆信息
	        rules2= formParams.getString("rules2", "0");//远程控制
	        rules1 = formParams.getString("rules1", "0");//可见车辆位置
		}
		
		car_location=(CheckBox) findViewById(R.id.granted_car_location);
		car_setting=(CheckBox) findViewById(R.id.granted_car_setting);
		car_information=(CheckBox) findViewById(R.id.granted_car_information);
		sure=(Button) findViewById(R.id.granted_sur_auth);
		page_back=(ImageView) findViewById(R.id.page_back_granted);
		title=(TextView) findViewById(R.id.granted_title);
		title.setText("修改授权");
		sure.setText("确认修改");
		page_back.setOnClickListener(this);
		sure.setOnClickListener(this);
		// The boxes are ticked before the listeners are attached, so these calls leave the flags
		// exactly as read from formParams.
		if (rules1.equals("1")) {
			car_location.setChecked(true);
		}
		if (rules2.equals("1")) {
			car_setting.setChecked(true);
		}
		if (rules3.equals("1")) {
			car_information.setChecked(true);
		}
		
		car_location.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules1="1";
				}else {
					rules1="0";
				}
			}
		});
		
		car_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules2="1";
				}else {
					rules2="0";
				}
			}
		});
		
		car_information.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rules3="1";
				}else {
					rules3="0";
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
	 * 确认修改授权
	 */
	private void ConfirmAuthorize() {
		Handler taskCallback = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// what 0 means the task returned; a null body does nothing, and any other what
				// value closes the screen.
				if (msg.what == 0) {
					MyAddress myAddress = new MyAddress();
					if (msg.obj != null) {
						String returnCode = AccountSettingConntor.getInstance().receiveConfirmChangePermission((String) msg.obj, myAddress);
						// Only 0H2000 counts as success; the dialogs for other codes are given no
						// OK listener, so the screen stays open and the user can confirm again.
						if (returnCode.equals("0H2000")) {
							//进入其他用户列表界面
							Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("authorize_other_users"));
							bundle.putString("vin", vin);
							bundle.putString("ownersId", ownersId);
							ActivityFactory.getInstance().gotoNextForm(AuthorizationChangePermissionsActivity.this, bundle);
						} else {
							if (!returnCode.equals("")) {
								DialogHint.showPromptDialogBlueBtn(AuthorizationChangePermissionsActivity.this, null, returnCode);
							} else {
								DialogHint.showPromptDialog(AuthorizationChangePermissionsActivity.this,null,"E99999");
							}

						}

					}
				} else {

					finish();
				}

			}
		};

		AsyncTaskManager locationTask = new AsyncTaskManager(AuthorizationChangePermissionsActivity.this, "H2004", taskCallback, true);
		// Example: with location and vehicle information ticked and remote control not, the string
		// is "101".
		String rules=rules1+rules2+rules3;
		locationTask.execute(new String[] { guid, rules,vin});
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without submitting; the menu key is swallowed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
