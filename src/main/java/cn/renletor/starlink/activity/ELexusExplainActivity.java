/*
 * Intro screen with sign-up and login buttons. Each resetControls call turns auto-login off, both
 * in the "PrefSettings" preferences and in the in-memory login status, then reports the status
 * through AuthConnector. The login button records today's date in "PrefNewReg" before opening the
 * login form. The back key closes the activities, and the menu key is swallowed.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AuthConnector;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 	e-LEXUS Club introduction Form
 */
public class ELexusExplainActivity extends BaseFormActivity {
	
	/** 自动登录(不需要登录) */
	private static final int AUTO_LOGIN_OFF = R.id.Button01;
	
	/** 自动登录设置键 */
	private static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";
	
	/** 
     * Called when the activity is first created. 
 	 * @see android.app.Activity#onCreate(android.os.Bundle)
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content view is set, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // forbidden to show the title
        super.onCreate(savedInstanceState);

    }
    
    @Override
    protected void resetControls() {
		Button btnSignup = (Button) findViewById(R.id.ButtonElexusclubSignup);
		btnSignup.setOnClickListener(this);
		
		Button btnLogin = (Button) findViewById(R.id.ButtonElexusclubLogin);
		btnLogin.setOnClickListener(this);

        /* Initialize auto-login setting */
		SharedPreferences prefSettings = getSharedPreferences("PrefSettings", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefSettings.edit();
		// The stored "off" value is a view resource id, so whatever reads this setting has to
		// compare it against R.id.Button01.
		editor.putInt(PREFERENCES_AUTO_LOGIN, AUTO_LOGIN_OFF);
		editor.commit();
		// Clears the in-memory flag as well, then pushes the resulting status through
		// AuthConnector so both stay in step with the saved preference.
		AppMain.getLoginStatus().setAutoLoginEnabled(false);
        AuthConnector.getInstance().updateLoginStatus(this, AppMain.getLoginStatus().getStatus());        
    }
    
    @Override
    public void onClick(View v) {
    	
		if (isProcessing) return;
    	
    	super.onClick(v);
		
		/* Hide keyboard */
		AppMain.hideKeyboard(v.getWindowToken());

		
        // Move to specified form
        switch (v.getId()) {
        case R.id.ButtonElexusclubSignup: // 《于I. 新卖登录》 画面
        	gotoNextForm(new FormItem("e-lexus-sign-up"));
        	
            break;
            
        case R.id.ButtonElexusclubLogin: // 《于II. 己卖登录》 画面（注册完成画面）
        	// e-LEXUS ID注册日时
            String currentDateTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
            
            // e-LEXUS ID注册日时文件
            SharedPreferences prefs = getSharedPreferences("PrefNewReg", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // Committed before navigation, so the login form can already read the value.
            edit.putString("eLexusIdRegistered", currentDateTime);
            edit.commit(); // 存储
            
        	gotoNextForm(new FormItem("login"));

            break;
            
        default:
            // 没有处理的项目,不做处理
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	// Back is consumed and closes the activities rather than returning to a previous form.
        	closeActivities();
            return true;
            
        case KeyEvent.KEYCODE_MENU: /* disable the topmost function button */
            // Menu presses are consumed, and releases return false, so the menu key does nothing
            // here.
            return true;
            
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU: /* disable the topmost function button */
            return false;
        default:
            return super.onKeyUp(keyCode, event);
        }
    }
    
	@Override
	protected boolean hasAuthorizedInfo() {
		// Always reports authorized info for this form.
		return true;
	}
	
}
