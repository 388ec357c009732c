/*
 * Runs the same password-setting flow for users without a vehicle, with a fixed info text and no
 * page parameters. onClick sends the two entries as an XML request, skips to the no-car profile
 * form, or toggles field visibility. When the reply code is "0G1000", the handler shows the
 * success layout and stores login data. Compared with PasswordSetActivity, it sends no no-car or
 * token elements, also keeps the password on the global user, and writes preferences with commit.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PasswordSetNoCarBean;

import org.piwik.sdk.extra.TrackHelper;

public class PasswordSetNoCarActivity extends BaseFormActivity {
	private LinearLayout setLinear;
	private LinearLayout succeedLinear;	
	private EditText newPsdEdit1;
	private EditText newPsdEdit2;
	private TextView infoText;
	private ImageView eyeImg;
	private ImageView eyeAgainImg;
	/**
	 * Both start false, so the first tap on an eye icon shows plain text and the next tap masks it
	 * again.
	 */
	private boolean isNewShow = false;
	private boolean isNewAgainShow = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After recreation from saved state, the info text and tracking steps are skipped.
		if (null != savedInstanceState) {
			return;
		}
		// infoText must already be bound by resetControls here, or setText fails on null.
		infoText.setText(R.string.psdsetting_text_info1);

		if (AppMain.onOff.equals("1")) {
			if (getTracker() != null) {//Piwik打点
				TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhimima")).title("shezhimima").dimension(1, "shezhimima").with(getTracker());
			}
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		setLinear = (LinearLayout) findViewById(R.id.linear_psdsetting_layout1);
		succeedLinear = (LinearLayout) findViewById(R.id.linear_psdsetting_layout2);
		newPsdEdit1 = (EditText) findViewById(R.id.edit_psdsetting_psd1);
		newPsdEdit2 = (EditText) findViewById(R.id.edit_psdsetting_psd2);
		infoText = (TextView) findViewById(R.id.text_psdsetting_info);
		Button OKBtn = (Button) findViewById(R.id.btn_psdsetting_confirm);
		OKBtn.setOnClickListener(this);
		Button skipBtn = (Button)findViewById(R.id.btn_psdsetting_skip);
		skipBtn.setOnClickListener(this);
		eyeImg = (ImageView) findViewById(R.id.img_padsetting_1);
		eyeImg.setOnClickListener(this);
		eyeAgainImg = (ImageView) findViewById(R.id.img_padsetting_2);
		eyeAgainImg.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_psdsetting_confirm:
			// Unlike PasswordSetActivity, confirm has no fast-click check, so every tap that
			// reaches this case sends a new request.
			if (AppMain.onOff.equals("1")) {
				if (getTracker() != null) {//Piwik打点
					TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhimimaqueren")).title("shezhimimaqueren").dimension(1, "shezhimimaqueren").with(getTracker());
				}
			}

			setPassWord();
			break;
		case R.id.btn_psdsetting_skip:
			// Skipping opens the "userinfoperect_nocar" form and then finishes this page.
			gotoNextForm(new FormItem("userinfoperect_nocar"));
			PasswordSetNoCarActivity.this.finish();
			break;
		case R.id.img_padsetting_1:
			// Masking sets the password input type together with a PasswordTransformationMethod.
			// Revealing uses plain text with HideReturnsTransformationMethod.
			if(isNewShow){
				isNewShow = false;
				eyeImg.setImageResource(R.drawable.eye_sel);
				newPsdEdit1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPsdEdit1.setTransformationMethod(new PasswordTransformationMethod());
				
			}else{
				isNewShow = true;
				eyeImg.setImageResource(R.drawable.login_iocn_eye_pre);
				newPsdEdit1.setInputType(InputType.TYPE_CLASS_TEXT);
				newPsdEdit1.setTransformationMethod(new HideReturnsTransformationMethod());
				
			}
			break;
		case R.id.img_padsetting_2:
			if(isNewAgainShow){
				isNewAgainShow = false;
				eyeAgainImg.setImageResource(R.drawable.eye_sel);
				newPsdEdit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				newPsdEdit2.setTransformationMethod(new PasswordTransformationMethod());
				
			}else{
				isNewAgainShow = true;
				eyeAgainImg.setImageResource(R.drawable.login_iocn_eye_pre);
				newPsdEdit2.setInputType(InputType.TYPE_CLASS_TEXT);
				newPsdEdit2.setTransformationMethod(new HideReturnsTransformationMethod());
				
			}
			break;
		}
	}

	private void setPassWord() {// 设置密码
		// The handler runs on the main looper so it can change views. A what of 0 carries the
		// response XML; any other value closes the page.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0: {

					PasswordSetNoCarBean passwordSetNoCarBean = new PasswordSetNoCarBean();
					// This overload takes the activity before the bean. "0G1000" takes the success
					// path. Any other non-empty code is shown in a dialog. An empty code shows the
					// E99999 prompt.
					String result = InsurancePointConnector.getInstance()
							.receivePasswordSet((String) msg.obj,
									PasswordSetNoCarActivity.this, 	passwordSetNoCarBean);
					if (result.equals("0G1000")) {// 成功

						//填充用户数据
						AppMain.getGBookUser().setUserPassword(newPsdEdit1.getText().toString());
						// Together with the password set just above, the global user now holds the
						// name from the reply.
						AppMain.getGBookUser().setUserName(passwordSetNoCarBean.getUserName());

						setLinear.setVisibility(View.GONE);
						succeedLinear.setVisibility(View.VISIBLE);
						//拿到密码
						String psd =PasswordSetNoCarActivity.this.newPsdEdit1.getText().toString();
						//Base64 编码
						String encryptPsd = Base64.encodeToString(psd.getBytes(),Base64.DEFAULT);
						// The password is stored Base64 encoded under "string". For example, "abc"
						// becomes "YWJj" plus the newline that Base64.DEFAULT adds.
						SharedPreferences preferences=getSharedPreferences("tellnum", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("string",encryptPsd);

						// lastLoginId here comes only from the stored lastLoginNum, never from the
						// reply. An empty lastLoginNum leaves the earlier lastLoginId unchanged.
						String lastNum= preferences.getString("lastLoginNum", "");
						if(!lastNum.equals("")){//判空，是否重复写入空数据
							editor.putString("lastLoginId", lastNum);
						}
						// commit writes synchronously on this thread before the handler returns.
						editor.commit();

					} else if(!result.equals("")){
						DialogHint
								.showPromptDialogBlueBtn(
										PasswordSetNoCarActivity.this,
										new DialogHint.OnClickOKListener() {
											// The OK callback is empty, so the dialog only informs
											// and the user stays on the input layout.
											public void onClickOK() {
											}
										},
										result);
					}else{
						DialogHint.showPromptDialog(PasswordSetNoCarActivity.this,null,"E99999");
					}
					break;

				}
				default:

					PasswordSetNoCarActivity.this.finish();
					break;
				}
			}
		};

		// The body holds only the two htmlEncoded passwords. For example, "a<b" is sent as
		// "a&lt;b".
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
				.append("<SPML>").append("<COMMON>").append("</COMMON>")
				.append("<NEWPASSWORD>")
				.append(TextUtils.htmlEncode(newPsdEdit1.getText().toString()))
				.append("</NEWPASSWORD>").append("<CONFIRMPASSWORD>")
				.append(TextUtils.htmlEncode(newPsdEdit2.getText().toString()))
				.append("</CONFIRMPASSWORD>").append("</SPML>");
		// 启动asyncTask
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
				PasswordSetNoCarActivity.this, "G1031", handler,
				stringBuffer.toString(), true);
		// Sends the body under code G1031; the reply reaches the handler above.
		asyncTaskManager.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the page. The menu key is consumed on key down and does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key on key up is reported as not handled; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
}
