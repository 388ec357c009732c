/*
 * Settings screen for users without a car. resetControls shows the installed version and wires
 * every row and the back arrow to this activity's onClick. Most rows pick a FormItem that is
 * opened through gotoNextForm. Quit asks for confirmation, then clears login state and routes to
 * either fingerprint login or plain login based on a stored preference. The privacy row instead
 * opens an external URL looked up by service id.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Utility;

public class MySettingNoCarActivity extends BaseFormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		RelativeLayout me_account_and_security = (RelativeLayout)findViewById(R.id.me_account_and_security);
		RelativeLayout me_agreement = (RelativeLayout)findViewById(R.id.me_agreement);
		RelativeLayout me_version = (RelativeLayout)findViewById(R.id.me_version);
		RelativeLayout me_quit = (RelativeLayout)findViewById(R.id.me_quit);
		ImageView page_back = (ImageView)findViewById(R.id.page_back_setting);
		TextView my_setting_version = (TextView)findViewById(R.id.my_setting_version);
		TextView authorize_other_users_setting = (TextView)findViewById(R.id.authorize_other_users_setting);

		// The hint is shown only when Utility.compareTo ranks the update version above the
		// installed one; an equal or lower result hides it.
		if(Utility.compareTo(AppMain.getUpdateVersion(), AppMain.getVersion()) > 0){
			authorize_other_users_setting.setVisibility(View.VISIBLE);
		}else{
			authorize_other_users_setting.setVisibility(View.GONE);
		}

		me_account_and_security.setOnClickListener(this);
		me_agreement.setOnClickListener(this);
		me_version.setOnClickListener(this);
		me_quit.setOnClickListener(this);
		page_back.setOnClickListener(this);
		my_setting_version.setText(AppMain.getVersion());

		RelativeLayout mixpo_privaynew_layout = (RelativeLayout) findViewById(R.id.relative_privacynew);
		mixpo_privaynew_layout.setOnClickListener(this);

		//My Profile start
		RelativeLayout rel_owner_activation = (RelativeLayout) findViewById(R.id.rel_owner_activation);
		rel_owner_activation.setOnClickListener(this);

		RelativeLayout rel_user_profile = (RelativeLayout) findViewById(R.id.rel_user_profile);
		rel_user_profile.setOnClickListener(this);
		//end
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Stays null for quit, back, the privacy row and any unmatched id, so only the
		// form-opening rows reach gotoNextForm below.
		FormItem newItem = null;
		switch (v.getId()) {
			case R.id.me_account_and_security:
				newItem = new FormItem("account_and_security_nocar");
				break;

			case R.id.me_agreement:
				newItem = new FormItem("privacy_agreements");//隐私协议
				break;

			case R.id.me_version:
				newItem = new FormItem("version_information");
				break;

			case R.id.me_quit:
				// All logout work runs inside the OK callback, so nothing is cleared unless the
				// user confirms the M00001 prompt.
				DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						// In-memory login flags and session state are reset before the next screen
						// is chosen, so that screen starts logged out.
						AppMain.getInstance().isLogin = false;
						ActivityFactory.getInstance().clearLogin(MySettingNoCarActivity.this);
						DkHelp.DkLoginOut();
						AppMain.getInstance().isShowEmDialog = false;

						SharedPreferences settings_fl = MySettingNoCarActivity.this.getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
						// A missing key and a stored false both lead to the plain login form; only
						// a stored true returns to fingerprint login.
						if(settings_fl.contains("fingerPrintIsOpen")) {

							if(settings_fl.getBoolean("fingerPrintIsOpen", false)){
								//需要指纹验证

								//退出后返回指纹登录界面
								FormItem newFormItem = new FormItem("login-fingerprint");
								Bundle newFormParams = prepareNextFormParams(newFormItem);
								ActivityFactory.getInstance().gotoFinishForm(MySettingNoCarActivity.this, newFormParams);

							}else {
								//不需要指纹验证
								FormItem newFormItem = new FormItem("login");
								Bundle newFormParams = prepareNextFormParams(newFormItem);
								ActivityFactory.getInstance().gotoFinishForm(MySettingNoCarActivity.this, newFormParams);
							}
						}else {
							//未设置指纹
							//退出后返回登陆界面
							FormItem newFormItem = new FormItem("login");
							Bundle newFormParams = prepareNextFormParams(newFormItem);
							ActivityFactory.getInstance().gotoFinishForm(MySettingNoCarActivity.this, newFormParams);
						}
					}
				}, null, "M00001");
				break;

			case R.id.page_back_setting:
				finish();
				break;

			case R.id.relative_privacynew:
				openPrivacyNew();
				break;

			//My Profile start
			case R.id.rel_owner_activation:
				newItem = new FormItem("action_binding_car");

				break;

			case R.id.rel_user_profile:
				newItem = new FormItem("action_user_profile");
				break;
			//end
			default:
				break;
		}

		if (newItem != null) {
			gotoNextForm(newItem);
		}
	}

	/**
	 * Looks up the PA001 URL and opens it in a viewer; a null or empty URL does nothing. If the
	 * first attempt throws, the URL is looked up again and a second view intent is tried.
	 */
	private void openPrivacyNew() {
		try {
			String url = GbmoInterface.getServiceUrl("PA001");
			if(url != null && !url.equals("")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback builds the same view intent again; a start failure here is caught and
			// logged.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			String url =  GbmoInterface.getServiceUrl("PA001");
			if(url != null && !url.equals("")) {
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	protected boolean hasAuthorizedInfo() {

		// Returns true unconditionally for this screen, whatever the user's state.
		return true;
	}
}
