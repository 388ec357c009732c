/*
 * Links a vehicle to the ID. The owners ID and password from the form are sent in one asynchronous
 * request, together with the ID, password, identification number and VIN carried from earlier
 * screens. onCreate reads the carried values from the formItem Bundle entry, checkInputValue fills
 * the owners fields, and the main-looper Handler in registELexusClubId passes the response to
 * handleRegistResponse. On success the user and login status are saved, the ZenryokuUser is reset,
 * today's date goes to preferences and the complete form opens with a message. Each known error
 * code maps to its own dialog.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.ELexusLoginConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * E-LexusID 車両紐付け
 */
public class ELexusVehicleLinkActivity extends BaseFormActivity {

	/**
	 * The first four are taken from the previous form's FormItem; the owners pair comes from the
	 * edit texts in checkInputValue.
	 */
	String elexusId      = null;		// ユーザID
	String elexusPw      = null;		// ユーザPW
	String vin           = null;		// 車台番号
	String identId       = null;		// 認証ID
	String ownersId      = null;		// オーナーズクラブID
	String ownersPw      = null;		// オーナーズクラブPW

	/*
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Carried values are read only on a fresh start. The keys match those set by the sign-up
		// screen (eLexusId, eLexusPass1, eLexusIdentify) and the select screen (eLexusvin).
		if (savedInstanceState == null) {
			// 前画面から渡された車台番号、認証ID、E-LexusID、パスワードを保持
			FormItem item = (FormItem) formParams.getSerializable("formItem");
			vin      = (String) item.map.get("eLexusvin");
			identId  = (String) item.map.get("eLexusIdentify");
			elexusId = (String) item.map.get("eLexusId");
			elexusPw = (String) item.map.get("eLexusPass1");
		}
	}

	/*
	 * リソースを再設定
	 * @see cn.renletor.starlink.activity.BaseFormActivity#resetControls()
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// 車両紐付けボタン
		Button button = (Button) findViewById(R.id.Button_elexusclub_check);
		button.setOnClickListener(this);
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Drops the tap while a request is in progress.
		if(isProcessing)
			return;
		super.onClick(v);
		AppMain.hideKeyboard(v.getWindowToken());

		if (v.getId() == R.id.Button_elexusclub_check) {
			if (! checkInputValue()){
				return;
			}
			registELexusClubId();
		}
	}

	/**
	 * 入力情報を確認
	 */
	private boolean checkInputValue() {
		// 現在の入力項目の値を取得する
		EditText ownersIdText = (EditText)findViewById(R.id.EditTextPin);
		ownersId = ownersIdText.getText().toString();

		EditText ownersPwText = (EditText)findViewById(R.id.EditTextPassword);
		ownersPw = ownersPwText.getText().toString();

		// オーナーズID必須チェック
		if ("".equals(Utility.trim(this, ownersId))) {
			handleError(R.string.dlg_msg_owners_id_required);
			return false;
		}
		// オーナーズID不正文字チェック
		if (Utility.isZenkakuIncluded(ownersId)) {
			handleError(R.string.dlg_msg_owners_id_incorrect);
			return false;
		}
		// オーナーズパスワード必須チェック
		if ("".equals(Utility.trim(this, ownersPw))) {
			handleError(R.string.dlg_msg_owners_pw_required);
			return false;
		}

		return true;
	}

	/*
	 * onKeyUp イベント処理
	 * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// MENUキーは無効
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning false leaves the menu key unhandled and skips the base class.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/*
	 * (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#prepareNextFormParams(cn.renletor.starlink.form.FormItem)
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle formParams = super.prepareNextFormParams(formItem);
		// Only the complete action forwards the FormItem with its message, which
		// ELexusVehicleLinkCompleteActivity reads under formItem.
		if (formItem.getAction().equals("e-lexus-vehicle-link-complete")) {
			formParams.putSerializable("formItem", formItem);
		}
		return formParams;
	}

	/**
	 * 車両紐付け
	 */
	private void registELexusClubId() {

        	// Runs on the main thread. Whatever msg.what is, the block layout is removed and
        	// isProcessing is cleared, so a nonzero result just re-enables the screen without a
        	// dialog.
        	Handler middleHandle = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				RelativeLayout container = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);

				if(msg.what == 0) {
					String res = (String) msg.obj;
					handleRegistResponse(res);
				}
				if (container != null) {
					removeBlockLayout(container);
				}
                        	isProcessing = false;
			}
		};

		// E-Lexus IDの新規登録の要求
		new AsyncTaskManager(this, "01018", middleHandle).execute(elexusId, elexusPw, identId, vin, ownersId, ownersPw);
	}

	/**
	 * E-Lexus IDの新規登録レスポンス
	 * @param res レスポンス
	 */
	private void handleRegistResponse(String res) {
		GBookUser guser = new GBookUser();
		// receiveRegisteLexusClubId parses the response and fills guser; its return code picks the
		// branch below.
		String responce = ELexusLoginConnector.getInstance().receiveRegisteLexusClubId(res, guser);
		if (responce.equals("001000")) {
			// グローバルメモリ上ではGBookユーザとして扱う
			AppMain.setGBookUser(guser);
			AuthConnector.getInstance().saveGBookUser(this, guser);

			// ログイン状態も更新し、自動ログインを無効にする
			LoginStatus status = AppMain.getLoginStatus();
			status.setAutoLoginEnabled(false);
			AuthConnector.getInstance().updateLoginStatus(this, status.getStatus());

			// 全力ユーザ情報をクリアして保存
			ZenryokuUser zuser = new ZenryokuUser();
			// The replacement ZenryokuUser has an empty GBook ID and status 1, and it is set in
			// AppMain and saved through AuthConnector.
			zuser.setGBookId("");
			zuser.setStatus("1");
			AppMain.setZenryokuUser(zuser);
			AuthConnector.getInstance().saveZenryokuUser(this, zuser);

			// Today's date in yyyyMMdd form is stored under eLexusIdRegistered in the PrefNewReg
			// preferences each time registration succeeds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String checkDate = sdf.format(new Date());

			SharedPreferences prefs = getSharedPreferences("PrefNewReg", MODE_PRIVATE);
			SharedPreferences.Editor prefeditor = prefs.edit();
			prefeditor.putString("eLexusIdRegistered", checkDate);
			prefeditor.commit();

			// E-LexusID複数車紐付け（完了）へ
			FormItem formItem = new FormItem("e-lexus-vehicle-link-complete");
			// The message text travels in the FormItem so the complete screen can show it.
			formItem.map.put("message", getString(R.string.form_msg_elexusclub_vehicle_link));
			gotoNextForm(formItem);
		} else if (responce.equals(Integer.toString(30))) {
			// 接続エラー
			handleError(R.string.dlg_msg_error_connection_failed);
		} else if (responce.equals("101002")) {
			// IDに関するエラー
			handleError(R.string.dlg_msg_error_wrong_id);
		} else if (responce.equals("101004")) {
			// 登録済みのE-Lexus IDの場合
			handleError(R.string.dlg_msg_id_registered);
		} else if (responce.equals("101005")) {
			// 会員情報が重複している場合
			handleError(R.string.dlg_msg_id_overlap);
		} else if (responce.equals("101016")) {
			// 納車前の車両の場合
			handleError(R.string.dlg_msg_before_delivery_cars);
		} else if (responce.equals("101017") ){
			// 対象外の場合
			handleError(R.string.dlg_msg_info_no_audience);
		} else if (responce.equals("201122") ){
			// IDに関するエラー
			handleError(R.string.dlg_msg_error_wrong_id);
		} else {
			// その他のエラー
			handleError(R.string.dlg_msg_error_default);
		}
	}

	/**
	 * メッセージ表示
	 * @param id 表示文字列にあたるリソースID
	 */
	private void handleError(int id) {
		// Every response error goes through here as an error dialog on this activity.
		DialogFactory.show(ELexusVehicleLinkActivity.this, DialogFactory.DialogType.ERROR, id);
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showUpdateDialog()
	 */
	@Override
	protected boolean showUpdateDialog() {
		return false; // E－LexusID 車両紐付け画面では、アップグレードチェックをしない。
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showComUpdateDialog()
	 */
	@Override
	protected void showComUpdateDialog() {
		// E－LexusID 車両紐付け画面では、コンポーネントアップデートをしない。
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#hasAuthorizedInfo()
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		// 常に true を返す。
		return true;
	}
}
