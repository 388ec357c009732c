/*
 * Shows the completion message passed in the formItem Bundle entry and opens the menu form when
 * its button is tapped. onCreate sets isBackButtonOFF before the base onCreate runs. resetControls
 * builds its views only when AppMain has a login status.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.LoginStatus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * E-LexusID複数車紐付け（完了）表示画面
 */
public class ELexusVehicleLinkCompleteActivity extends BaseFormActivity {

	// ログインステータス
	private LoginStatus loginStatus = null;

	/*
	 * onCreate
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base setup already runs with it true.
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
	}

	/*
	 * リソースを再設定
	 * @see cn.renletor.starlink.activity.BaseFormActivity#resetControls()
	 */
	@Override
	protected void resetControls() {
		// ログインステータスのチェック
		loginStatus = AppMain.getLoginStatus();

		// With no login status it returns before super.resetControls, so neither the message nor
		// the button listener is set.
		if (loginStatus == null) {
			return;
		}

		super.resetControls();


		// The message comes from the FormItem that the link screen's prepareNextFormParams put
		// under formItem.
		FormItem formItem = (FormItem) formParams.getSerializable("formItem");
		String completeMsg = (String) formItem.map.get("message");
		TextView completeMsgView = (TextView) findViewById(R.id.TextViewVehicleLinkCompleteMsg);
		completeMsgView.setText(completeMsg);

		Button explainBtn = (Button) findViewById(R.id.ButtonMune);
		explainBtn.setOnClickListener(this);
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		if(isProcessing)
			return;
		// The base class sees the tap only after the isProcessing check passes.
		super.onClick(v);
		// キーボードが表示されている場合、キーボードを隠す処理
		AppMain.hideKeyboard(v.getWindowToken());

		if (v.getId() == R.id.ButtonMune) {

			String authOpsUse = AppMain.getGBookUser().getAuthOpsUse();
			String authOpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();
			if (authOpsExpDate != null && authOpsExpDate.length() > 0) {
				// 本日日付と有効期限を数値として解析する
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String toDateStr = sdf.format(new Date());
				int toDate = Integer.parseInt(toDateStr);
				int authOpsExp = Integer.parseInt(authOpsExpDate);
			}
			"0".equals(authOpsUse);

			// メニュー画面の初期化
			FormItem initItem = new FormItem("menu");
			// Leaves for the menu form through gotoNextForm.
			gotoNextForm(initItem);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showUpdateDialog()
	 */
	@Override
	protected boolean showUpdateDialog() {
		return false; // E－LexusID複数車紐付け（完了）表示画面では、アップグレードチェックをしない。
	}

	/*
	 * (non-Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#showComUpdateDialog()
	 */
	@Override
	protected void showComUpdateDialog() {
		// E－LexusID複数車紐付け（完了）表示画面では、コンポーネントアップデートをしない。
	}

	/* (非 Javadoc)
	 * @see cn.renletor.starlink.activity.BaseFormActivity#hasAuthorizedInfo()
	 */
	@Override
	protected boolean hasAuthorizedInfo() {
		//E-LexusID複数車紐付け（完了）表示画面では、常に true を返す。
		return true;
	}
}
