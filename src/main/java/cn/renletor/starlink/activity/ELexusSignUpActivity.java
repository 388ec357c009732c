/*
 * Collects a sign-up form (login ID, password typed twice, identification number), checks it
 * locally, then sends the ID and identification number as one asynchronous request. It moves to
 * the confirm form only if both the ID check and the vehicle list in the response succeed. onClick
 * runs checkInputValue first, which also fills the four fields that the result Handler built in
 * eLexusIdCheck later copies into a FormItem; that Handler runs on the main looper when the
 * request ends. prepareNextFormParams puts the FormItem into the Bundle for the confirm action,
 * and handleError shows every failure as an error dialog.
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

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ELexusLoginConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.Map;

/**
 * E-LexusID 新規登録（入力）
 */
public class ELexusSignUpActivity extends BaseFormActivity {

	// パラメータ
	private static final String PALAM_LAST_LOGIN_ID	= "lastLoginId";

	/**
	 * Filled by checkInputValue from the edit texts and read later by the result handler in
	 * eLexusIdCheck, so they hold the values from the last validated click.
	 */
	private String loginId			= null;
	private String password1		= null;
	private String password2		= null;
	private String identification		= null;

	/*
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * リソースを再設定
	 * @see cn.renletor.starlink.activity.BaseFormActivity#resetControls()
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// E-Lexus IDチェックボタン
		Button button = (Button) findViewById(R.id.Button_elexusclub_check);
		// The activity itself is the listener; onClick picks out this button by its id.
		button.setOnClickListener(this);
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// While isProcessing is set, the tap is dropped before the base class sees it.
		if(isProcessing)
			return;
		super.onClick(v);
		AppMain.hideKeyboard(v.getWindowToken());

		if (v.getId() == R.id.Button_elexusclub_check) {
			// A failed check has already shown its dialog, so no request is sent.
			if (! checkInputValue()){
				return;
			}

			// E-LexusIDのチェック
			eLexusIdCheck();
		}
	}

	/**
	 * 入力情報を確認
	 */
	private boolean checkInputValue() {
		// 現在の入力項目の値を取得する
		EditText editIdText = (EditText)findViewById(R.id.EditTextLoginId);
		loginId = editIdText.getText().toString();

		EditText editPassword1Text = (EditText)findViewById(R.id.EditText_elexusclub_Password1);
		password1 = editPassword1Text.getText().toString();

		EditText editPassword2Text = (EditText)findViewById(R.id.EditText_elexusclub_Password2);
		password2 = editPassword2Text.getText().toString();

		EditText editIdentificationText = (EditText)findViewById(R.id.EditTextIdentification);
		identification = editIdentificationText.getText().toString();

		// ログインIDを保存しておく
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		// The typed ID is saved under lastLoginId in this activity's private preferences before
		// any check runs, so an invalid value is stored too.
		editor.putString(PALAM_LAST_LOGIN_ID, loginId);
		editor.commit();

		// E-Lexus IDの入力値チェック
		if (loginId == null) {
			handleError(R.string.dlg_msg_elxusclub_id_required);
			return false;

		} else if("".equals(Utility.trim(this, loginId))) {
			handleError(R.string.dlg_msg_elxusclub_id_required);
			return false;

		} else if (!loginId.matches("^[0-9]{11}$")) {
			handleError(R.string.dlg_msg_elxusclub_id_incorrect);
			return false;
		}

		// E-Lexus パスワードの入力値チェック
		if (password1 == null) {
			handleError(R.string.dlg_msg_elxusclub_pw_required);
			return false;

		} else if("".equals(Utility.trim(this, password1))) {
			handleError(R.string.dlg_msg_elxusclub_pw_required);
			return false;

		} else if (!password1.matches("^[a-zA-Z0-9-_.!#&@]{6,256}$")) {
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect);
			return false;
		}

		// E-Lexus パスワード確認入力値チェック
		if (password2 == null) {
			handleError(R.string.dlg_msg_elxusclub_pw_required);
			return false;

		} else if("".equals(Utility.trim(this, password2))) {
			handleError(R.string.dlg_msg_elxusclub_pw_required);
			return false;

		} else if (!password2.matches("^[a-zA-Z0-9-_.!#&@]{6,256}$")) {
			handleError(R.string.dlg_msg_elxusclub_pw_incorrect);
			return false;
		}

		// E-Lexus パスワードと パスワード確認の入力値チェック
		boolean isPassWordEquals = password1.equals(password2);
		if (!isPassWordEquals) {
			handleError(R.string.dlg_msg_elxusclub_pw_different);
			return false;
		}

		// 認証番号入力値チェック
		if (identification == null) {
			handleError(R.string.dlg_msg_id_required);
			return false;

		} else if("".equals(Utility.trim(this, identification))) {
			handleError(R.string.dlg_msg_id_required);
			return false;

		} else if (!identification.matches("^[0-9a-zA-Z]{1,18}$")) {
			handleError(R.string.dlg_msg_id_incorrect);
			return false;
		}

		return true;
	}

	/**
	 * E-LexusIDのチェック
	 */
	private void eLexusIdCheck() {

		// Bound to the main looper so result handling can show dialogs and start the next form.
		Handler middleHandle = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				// A nonzero what closes this screen without a dialog; on 0, msg.obj is read as the
				// response string.
				if(msg.what != 0) {
					finish();
				} else {
					// The same response text is parsed twice: here for the ID check result, then
					// below for the vehicle list.
					String res = ELexusLoginConnector.getInstance().receiveELexusIdCheck((String)msg.obj);
					// Only 001000 counts as success; 101004 and 101005 get their own dialogs, and
					// any other code gets the default error.
					if (res.equals("001000")) {
						FormItem formItem = new FormItem("e-lexus-confirm");
						formItem.map.put("eLexusId", loginId);
						formItem.map.put("eLexusPass1", password1);
						formItem.map.put("eLexusPass2", password2);
						formItem.map.put("eLexusIdentify", identification);

						ArrayList<Map<String,String>> carlist = new ArrayList<Map<String,String>>();
						// receiveGetVehicleList fills carlist, which is stored under
						// eLexuscarlist, the key ELexusVehicleSelectActivity reads its rows from.
						String responce = ELexusLoginConnector.getInstance().receiveGetVehicleList((String)msg.obj, carlist);
						// A successful ID check is not enough; the vehicle list must also come
						// back as 001000 before moving on.
						if (responce.equals("001000")) {
							// 車両一覧が取得出来た場合
							formItem.map.put("eLexuscarlist", carlist);
							//E-LexusID 登録（確認）へ
							gotoNextForm(formItem);
						} else if (responce.equals("101006")) {
							// 車両が登録されていない場合
							handleError(R.string.dlg_msg_vehicle_not_found);
						} else {
							// その他の場合
							handleError(R.string.dlg_msg_error_default);
						}
					} else if (res.equals("101004")) {
						// 登録済みのE-Lexus IDの場合
						handleError(R.string.dlg_msg_id_registered);
					} else if (res.equals("101005")) {
						// 会員情報が重複している場合
						handleError(R.string.dlg_msg_id_overlap);
					} else {
						// その他のエラー
						handleError(R.string.dlg_msg_error_default);
					}
				}
			}
		};

		// E-Lexus IDチェックの要求
		new AsyncTaskManager(this, "01017", middleHandle).execute(loginId, identification);
	}

	/*
	 * (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#prepareNextFormParams(cn.renletor.starlink.form.FormItem)
	 */
	@Override
	protected Bundle prepareNextFormParams(FormItem formItem){
		Bundle formParams = super.prepareNextFormParams(formItem);
		// Only the confirm action carries the FormItem, with the passwords and vehicle list, under
		// formItem; other actions get just the base parameters.
		if (formItem.getAction().equals("e-lexus-confirm")) {
			formParams.putSerializable("formItem", formItem);
		}
		return formParams;
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showUpdateDialog()
	 */
	@Override
	protected boolean showUpdateDialog() {
		return false; // E－LexusID 新規登録（入力）画面では、アップグレードチェックをしない。
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showComUpdateDialog()
	 */
	protected void showComUpdateDialog() {
		// E－LexusID 新規登録（入力）画面では、コンポーネントアップデートをしない。
	}

	/* (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#hasAuthorizedInfo()
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		// 常に true を返す。
		return true;
	}

	/**
	 * onKeyUp イベント処理
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Returning false leaves the menu key unhandled and skips the base class.
			return false;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * メッセージ表示
	 * @param id 表示文字列にあたるリソースID
	 */
	private void handleError(int id) {
		// Every validation and response error goes through here as an error dialog on this
		// activity.
		DialogFactory.show(ELexusSignUpActivity.this, DialogFactory.DialogType.ERROR, id);
	}
}
