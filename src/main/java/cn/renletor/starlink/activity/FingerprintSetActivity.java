/*
 * Lets the user switch fingerprint login on or off. The state is the boolean "fingerPrintIsOpen"
 * in the "fingerprintLogin" preferences. It is read in resetControls and read again in onRestart,
 * after the user comes back from the verification forms. Turning the switch on does not set the
 * flag here: it opens another form, chosen by fromWhere, which writes the preference. Turning it
 * off asks for confirmation and then clears the preferences. Leaving by the back image or the back
 * key returns isOpen to the caller with result code 4.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Util;

/**
 * 指纹登录设置页面
 */
public class FingerprintSetActivity extends BaseFormActivity  { 

	//记录指纹登录状态，默认为关闭
	private Boolean isOpen = false;
	private FormItem item;
	
	private ImageView backImg;
	private TextView protocolText;//指纹登录协议
	private TextView setFingerOkText;
	private ImageView onOffImg;
	
	//记录上个页面
	private String fromWhere = "";
	
	/**
	 * A recreated activity returns early, so fromWhere keeps its default "" and the switch later
	 * leads to the identification form.
	 */
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//判断是否为恢复过来的activity，如果是不做后续处理
        if (savedInstanceState != null) {
        	return;
        }
    	
		Bundle bundle = getIntent().getExtras();
		Bundle params = bundle.getBundle("formParams");
        if (params != null) {
        	// The key read is "formWhere", and a missing key also gives "".
        	fromWhere = params.getString("formWhere", "");
        }
        else{
        	// Without "formParams" the page cannot tell its caller, so a dialog is shown and
        	// pressing OK closes the page.
        	DialogHint.showRemindingDialog(this, 
                    getResources().getString(R.string.text_dialog_default), 
                    "OK", 
                    0,
                    new DialogHint.OnClickOKListener() {
                        public void onClickOK() {
                        	FingerprintSetActivity.this.finish();
                        }
                    });
        }
    }

	@Override
	protected void resetControls() {
		super.resetControls();

		protocolText = (TextView) findViewById(R.id.text_setfinger_protocol);
		setFingerOkText = (TextView) findViewById(R.id.text_setfinger_ok);
		onOffImg = (ImageView) findViewById(R.id.switch_setfinger);
		
		backImg = (ImageView) findViewById(R.id.page_back); 
		
		backImg.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		onOffImg.setOnClickListener(this);
		

		// 获取是否已经设置指纹登录
		SharedPreferences sharedPre = getSharedPreferences(
				"fingerprintLogin", Context.MODE_PRIVATE);
		// When the key is absent, isOpen keeps its false default. The image changes only for the
		// open case, so a closed state leaves the layout's image as it is.
		if (sharedPre.contains("fingerPrintIsOpen")) {
			this.isOpen = sharedPre.getBoolean("fingerPrintIsOpen", false);
		}
		// 根据状态在设置页面展示控制
		if (this.isOpen) {
			// 已开启
			onOffImg.setImageResource(R.drawable.button_checked);
		}

	}
	
	 
	@Override
	public void onClick(View view) {
        super.onClick(view);
		
		switch (view.getId()) {
		case R.id.page_back:
			// 返回按钮点击，返回指纹登录状态并关闭页面
			Intent intent = new Intent();
			// The same result code 4 with the "isOpen" extra is sent from onKeyDown, so both ways
			// out report the state the same way.
			intent.putExtra("isOpen", isOpen);
			setResult(4, intent);
			
			finish();
			break;
		case R.id.switch_setfinger:
			
			// Prompt "F00001" asks for confirmation before switching off. Nothing changes until OK
			// is pressed.
			if(this.isOpen){
				
				//指纹登录跳转，弹出提示框，确认后直接取消指纹
				DialogHint.showPromptDialog(FingerprintSetActivity.this,new DialogHint.OnClickOKListener() {
					
						@Override
						public void onClickOK() {
							// 点击确定取消指纹登录设置
							onOffImg.setImageResource(R.drawable.button_unchecked);
							isOpen = false;
							SharedPreferences sharedPreferences = getSharedPreferences(
									"fingerprintLogin", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// clear() removes every key in "fingerprintLogin", not just the flag.
							// A later read then finds the key absent and treats it as closed.
							// commit() writes synchronously, before the dialog callback returns.
							editor.clear();
							editor.commit();
						}
					},null,"F00001");
				
			}else{
				//从信息完善画面过来，跳转指纹验证画面，
				//从设置画面过来，跳转指纹认证画面
				if(fromWhere.equals("userInfoPerfect")){
					// Only "userInfoPerfect" leads to the verify form; any other value, including
					// "", leads to identification.
					item = new FormItem("fingerprint_verify");
					
					if (item != null) {
						gotoNextForm(item);
					}
				}else {
					item = new FormItem("fingerprint_identification");

					if (item != null) {
						gotoNextForm(item);
					}
				}
			}
			break;
			
		case R.id.text_setfinger_protocol:
			// 指纹登录协议链接，跳转到协议画面
			item = new FormItem("fingerprint_protocol");

			gotoNextForm(item);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	protected void onRestart() {
        super.onRestart();
		
		
		// This re-reads the preference written by the form opened from the switch. An absent key
		// is set to false here explicitly, so a state cleared elsewhere is also reflected.
		SharedPreferences preferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
		
		if (preferences.contains("fingerPrintIsOpen")) {
			this.isOpen = preferences.getBoolean("fingerPrintIsOpen", false);
		}
		else{
			this.isOpen = false;
		}
		
			// When open, the status text is also set to the success message with a green icon.
			// When closed, only the switch image is reset.
			if (this.isOpen) {
				// 已开启
				onOffImg.setImageResource(R.drawable.button_checked);
				Util.setFingerPrintTextLog(setFingerOkText,
						R.string.setfingerprint_text_info6,
						R.drawable.login_text_log_green);
			}
			else{
				onOffImg.setImageResource(R.drawable.button_unchecked);
			}
			

	}
    
	/**
	 * The back key gives the same result as the back image. The menu key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 当按下返回键时
			Intent intent = new Intent();
			intent.putExtra("isOpen", isOpen);
			setResult(4, intent);
			
			finish();
			
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) { // 屏蔽菜单键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
