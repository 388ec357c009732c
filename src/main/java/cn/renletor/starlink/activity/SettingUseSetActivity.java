/*
 * Settings screen that keeps the auto-login choice in the "PrefSettings" preferences and pushes it
 * back to the login status when the screen pauses. resetControls sets the radio group from the
 * current login status and writes the matching value. onCheckedChanged rewrites that value as the
 * user toggles, and onPause reads it back to update AppMain's login status and AuthConnector. The
 * screen also hides the Bluetooth section and shows the app version.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.SettingConnector;

/**
 * 設定画面
 *
 */
public class SettingUseSetActivity extends BaseFormActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Preference key under which the auto-login choice is stored as one of the two ints below.
	 */
	private static final String PREFERENCES_AUTO_LOGIN = "settingsAutoLogin";

	/**
	 * The stored ints are these resource ids; when they are read back, only equality with
	 * AUTO_LOGIN_OFF is ever tested.
	 */
	private static final int AUTO_LOGIN_ON = R.id.BrakeText;

	private static final int AUTO_LOGIN_OFF = R.id.Button01;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// home画面
		setTabMenuBar(AppMain.getContractForm());
	}

	/**
	 * コントロール更新
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// ユーザー情報（自動ログイン設定）を読み込む。
		GBookUser boox = AppMain.getGBookUser();
		// Without a user, the radio group gets no listener and nothing is written; the Bluetooth
		// views also stay visible and the version is not shown.
		if(boox==null){
			return;
		}
		SharedPreferences preferences = getSharedPreferences("PrefSettings", MODE_PRIVATE);

		// 自動ログインの有効設定
		RadioGroup autoLoginRadioGroup = (RadioGroup) findViewById(R.id.RadioGroupAutoLogin);

		// The listener is attached before check() below, so a programmatic change of selection can
		// also reach onCheckedChanged, which writes the same value again.
		autoLoginRadioGroup.setOnCheckedChangeListener(this);

		SharedPreferences.Editor editer = preferences.edit();
		if (AppMain.getLoginStatus().isAutoLoginEnabled()) {
			autoLoginRadioGroup.check(R.id.RadioButtonAutoLoginOn);
			editer.putInt(PREFERENCES_AUTO_LOGIN, AUTO_LOGIN_ON);
		} else {
			autoLoginRadioGroup.check(R.id.RadioButtonAutoLoginOff);
			editer.putInt(PREFERENCES_AUTO_LOGIN, AUTO_LOGIN_OFF);
		}
		editer.commit();

		// Bluetoothリスト
		TextView TextViewBt = (TextView) findViewById(R.id.TextViewBt);
		TextViewBt.setVisibility(View.GONE);
		// Bluetoothリストのリストレイアウト
		LinearLayout linerLayoutBt = (LinearLayout) findViewById(R.id.LinerLayoutBt);
		linerLayoutBt.setVisibility(View.GONE);

		// バージョンを表示
		TextView tv = (TextView) findViewById(R.id.TextViewVersion);
		tv.setText(AppMain.getVersion());
	}

	/**
	 * ラジオボタンがクリックされた時の処理
	 *
	 * @param group
	 *            ラジオボタングループ
	 * @param checkedId
	 *            押されたボタンのID
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.RadioGroupAutoLogin) {
			// This is the same "PrefSettings" file and the same key as
			// PREFERENCES_AUTO_LOGIN.
			SharedPreferences preferences = this.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			if (checkedId == R.id.RadioButtonAutoLoginOff) {
				editor.putInt("settingsAutoLogin", AUTO_LOGIN_OFF);
			} else {
				editor.putInt("settingsAutoLogin", AUTO_LOGIN_ON);
			}
			editor.commit();
		} else if (group.getId() == R.id.RadioGroupBluetooth) {
			// The Bluetooth group stores -1 for off and 1 for any other choice under its own key
			// in the same file.
			SharedPreferences preferences = this.getSharedPreferences("PrefSettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			if (checkedId == R.id.RadioButtonBluetoothOff) {
				// ペアリング情報をクリア
				editor.putInt("settingsBluetooth", -1);
			} else {
				editor.putInt("settingsBluetooth", 1);
			}
			editor.commit();
		}
	}

	/**
	 * 画面が非アクティブ時の処理
	 */
	@Override
	public void onPause() {
		super.onPause();

		// ログアウトしてない場合
		if (AppMain.isTerminateEnabled() == false) {

			SharedPreferences preferences = getSharedPreferences(
					"PrefSettings", MODE_PRIVATE);

			// 自動ログインの有効設定
			int selected = preferences.getInt(PREFERENCES_AUTO_LOGIN, 0);
			String auto_login = "1";
			// A missing key reads as 0, which differs from AUTO_LOGIN_OFF, so auto login is
			// treated as on; only a stored AUTO_LOGIN_OFF gives "0".
			if (selected == AUTO_LOGIN_OFF) {
				auto_login = "0";
			}
			AppMain.getLoginStatus().setAutoLoginEnabled(
					(auto_login.equals("1")) ? true : false);
			// The status is sent right after the flag is set, so it carries the new choice.
			AuthConnector.getInstance().updateLoginStatus(this,
					AppMain.getLoginStatus().getStatus());
		}
	}

	/**
	 * 設定情報を更新します。
	 *
	 * @param setting
	 *            接続端末設定
	 */
	private void updateSettings(String setting) {
		// Sends the given setting as a "01003" request; the main-thread handler passes the reply
		// to SettingConnector when what is 0.
		Handler handler = new Handler(Looper.getMainLooper()) {

			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String errorCode = SettingConnector.getInstance()
							.receiveUpdate((String) msg.obj);
					if (errorCode.equals("001000") == true) {
					}
				}
			}
		};
		new AsyncTaskManager(this, "01003", handler).execute(setting);
	}

}
