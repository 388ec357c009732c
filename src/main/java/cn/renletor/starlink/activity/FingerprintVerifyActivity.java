/*
 * Runs fingerprint authentication through FingerprintUtil and, when it succeeds, switches
 * fingerprint login on by writing "fingerPrintIsOpen" = true to the "fingerprintLogin"
 * preferences. FingerprintUtil reports back through the OnCallBackListenr methods.
 * onAuthenticationStart opens a dialog, the error, failure and help callbacks change its text, and
 * success writes the flag and closes the page after 500 ms. If the device cannot support, secure
 * or enroll a fingerprint, a prompt is shown and the page closes. onStop cancels authentication
 * and dismisses the dialog, and onRestart starts authentication again. The screen also shows the
 * masked last-login id and the cached avatar.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.fingerprint.FingerprintUtil;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.LoadDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 指纹身份验证
 */
public class FingerprintVerifyActivity extends BaseFormActivity implements FingerprintUtil.OnCallBackListenr{

	private ImageView backImg;
	private TextView verifyText;
	private TextView userIdText;//头像下面的文字
	
	private LoadDialog dialog;
	private TextView info;
	private TextView cancel;
	
	private FingerprintUtil util;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//判断是否为恢复过来的activity，如果是不做后续处理
        if (savedInstanceState != null) {
        	return;
        }
        
        // util is created only on a fresh start. After a restore it stays null, which is why
        // onKeyDown, onStop and onRestart check it.
        util = new FingerprintUtil(FingerprintVerifyActivity.this);
		util.callFingerPrint(this);
	}
	
	
 
	/**
	 * This task is never scheduled itself. The success timer calls its run() directly to dismiss
	 * the dialog and finish the page.
	 */
	private TimerTask task = new TimerTask() {
		 
		@Override
		public void run() {
			dialog.dismiss();
			finish();
		}
	};
	 
	/**
	 * 指纹识别弹出框
	 */
	private void showFingerprintDialog(){
		// Each call replaces the dialog and info fields, so the callbacks always write into the
		// latest dialog.
		dialog = new LoadDialog(this,R.style.hintDialog);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the dialog is up, and the dismiss
		// listener below restores it to 1.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		
		View view = LayoutInflater.from(
				FingerprintVerifyActivity.this).inflate(
						R.layout.layout_dialog_fingerprint, null);
		
		info = (TextView) view.findViewById(R.id.text_dialog_info1);
		cancel = (TextView) view.findViewById(R.id.text_dialog_cancel);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel closes the dialog and stops authentication but keeps the page open, so
				// the user can retry with the verify text.
				dialog.dismiss();
				util.cancel();
				
			}
		});
	
		
		dialog.setView(view);
		//防止背景点击取消对话框
		dialog.setCancelable(false);
		
		//去掉背景蒙版
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		 
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP|Gravity.CENTER);
		//设置对话框表现位置  
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog sits at the top centre, 174dp (converted to pixels) down from the top.
		lp.y = DisplayUtil.dip2px(this, 174);   //设置Y轴  
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	
	@Override
	protected void resetControls() {
		super.resetControls();
		
		//获取手机号码用做用户id，做部分隐藏
		SharedPreferences sharedPre = getSharedPreferences("tellnum",Context.MODE_PRIVATE);
		// With no stored id, the text shows just "****".
		String userId = sharedPre.getString("lastLoginId", "");
		// Masks the middle of the id, e.g. "13812345678" becomes "138****5678". An id shorter
		// than 7 characters is shown as it is, followed by the mask.
		String phoneHead = userId.length() >= 7 ? userId.substring(0,3) : userId;
		// substring(7) keeps everything after the seventh character. An 11-character id hides
		// characters 3 to 6, and a longer id keeps its whole tail.
		String phoneFoot = userId.length() >= 7 ? userId.substring(7) : "";
		
		userIdText = (TextView) findViewById(R.id.text_fingerverify_userid);
		userIdText.setText(phoneHead+"****"+phoneFoot);
		
		verifyText = (TextView) findViewById(R.id.text_fingerverify_verify);
		backImg = (ImageView) findViewById(R.id.page_back); 
		
		backImg.setOnClickListener(this);
		verifyText.setOnClickListener(this);
		
		//获取头像设置
		ImageView iconImg = (ImageView) findViewById(R.id.img_fingerverifty_icon);
		
		//读取缓存信息
		SharedPreferences sharedPre2 = getSharedPreferences("tellnum",Context.MODE_PRIVATE);
		GBookUser gBookUser = AppMain.getGBookUser();
		// Without a logged-in user guid, the avatar is read from "usericon"; otherwise from
		// "usericon" plus the guid. It is stored as Base64 and decoded into a bitmap.
		if(gBookUser == null||gBookUser.getUserGuid()==null) {
			//显示缓存的头像
			if(sharedPre2.contains("usericon")){
				byte[] mImageByte1 = Base64.decode(sharedPre2.getString("usericon", ""), Base64.DEFAULT);
	        	iconBitmp = BitmapFactory.decodeByteArray(mImageByte1, 0, mImageByte1.length);
				iconImg.setImageBitmap(iconBitmp);
			}	   
		} else {
			//显示缓存的头像
			if(sharedPre2.contains("usericon"+gBookUser.getUserGuid())){
				byte[] mImageByte1 = Base64.decode(sharedPre2.getString("usericon"+gBookUser.getUserGuid(), ""), Base64.DEFAULT);
	        	iconBitmp = BitmapFactory.decodeByteArray(mImageByte1, 0, mImageByte1.length);
				iconImg.setImageBitmap(iconBitmp);
			}
		}
	}
	
	 
	@Override
	public void onClick(View view) {
        super.onClick(view);
		
		switch (view.getId()) {
		case R.id.page_back:
			//取消指纹验证
			util.cancel();
			finish();
			
			break;
		case R.id.text_fingerverify_verify:
			//再次进行指纹验证
			util.callFingerPrint(this);
			break;
			
		default:
			break;
		}
		
	}

	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			//取消指纹验证
			if(util!=null){
				// The back key always closes the page, cancelling authentication first when util
				// exists.
				util.cancel();
			}
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	

	//指纹验证结果回馈
	@Override
	public void onSupportFailed() {
		
		// This prompt and the two below each use their own code ("F00004", "F00002", "F00003"). On
		// OK, each cancels authentication and closes the page.
		DialogHint.showPromptDialogBlueBtn(this, new DialogHint.OnClickOKListener() {
			
			@Override
			public void onClickOK() {
				util.cancel();
				finish();
				
			}
		}, "F00004");
		
	}

	@Override
	public void onInsecurity() {

		DialogHint.showPromptDialogBlueBtn(this, new DialogHint.OnClickOKListener() {
			
			@Override
			public void onClickOK() {
				util.cancel();
				finish();
				
			}
		}, "F00002");
		
	}

	@Override
	public void onEnrollFailed() {
		
		DialogHint.showPromptDialogBlueBtn(this, new DialogHint.OnClickOKListener() {
			
			@Override
			public void onClickOK() {
				util.cancel();
				finish();
				
			}
		}, "F00003");
		
	}

	@Override
	public void onAuthenticationStart() {

		showFingerprintDialog();
		
	}
	
	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		// These messages use fixed resources; the errMsgId, errString, helpMsgId and helpString
		// values passed in are not shown.
		info.setText(R.string.fingerprint_verify_error6);
	}
	
	@Override
	public void onAuthenticationFailed() {
		info.setText(R.string.fingerprint_verify_error5);
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		info.setText(R.string.fingerprint_verify_error4);
	}
	
	@Override
	public void onAuthenticationSucceeded(
			FingerprintManagerCompat.AuthenticationResult result
			) {
		info.setText(R.string.fingerlogin_dialog_text2);
		
		SharedPreferences sharedPreferences = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() writes synchronously, so the settings page sees the flag as soon as its
		// onRestart re-reads it.
		editor.putBoolean("fingerPrintIsOpen", true);
		editor.commit();
		
		//0.5秒后关闭指纹识别窗口
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				timer.cancel();
			}
		}, 500);
	}



	@Override
	protected void onStop() {
		super.onStop();
		//界面消失取消指纹验证
		if(util!=null){
			// Leaving the screen stops authentication and closes any open dialog. onRestart starts
			// authentication again when util exists.
			util.cancel();
		}
		if(dialog!=null){
			dialog.dismiss();
		}
		
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		if(util!=null){
			util.callFingerPrint(this);
		}
	}

}
