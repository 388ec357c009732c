/*
 * Lets the user ask for the car's hazard lamps to be turned on and shows the outcome. The register
 * button sends request 11006 through AsyncTaskManager, and clicks are ignored while
 * BaseFormActivity reports isProcessing. On success, a dialog's OK returns the user to a top
 * screen chosen by user identity. Listed error codes show their own message; other results show
 * the default error; a failed request closes the screen. prepareNextFormParams adds the FormItem
 * itself for the pause-completion screen.
 */
package cn.renletor.starlink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.DialogHint;

public class CarFinderHazardLampActivity extends BaseFormActivity {

	private Button buttonRegister = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// リソースを取得する
		buttonRegister = (Button) findViewById(R.id.ButtonRegister);
		// The register button and the back icon both go to onClick in this activity.
		buttonRegister.setOnClickListener(this);
		ImageView clickBack = (ImageView) findViewById(R.id.page_back);
		clickBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// ボタン処理時は、BaseFormActivityのisProcessingをチェックする
		if(isProcessing){
			// Returning before super.onClick means a click made while a request runs reaches
			// neither the base class nor the switch.
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ButtonRegister:
				hazardLampOn();
				break;
			case R.id.page_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle bundle = super.prepareNextFormParams(item);
		// 取消緊急按钮页
		if (item.getAction().equals("setting-pause-inadvertently-completion")) {
			// Only the pause-completion target gets the FormItem as "formItem"; other targets get
			// the base bundle.
			bundle.putSerializable("formItem", item);
		}

		return bundle;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// リソース開放
		buttonRegister = null;
	}

	// 車両のハザードランプを点灯する
	private void hazardLampOn() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {

				// 異常の場合
				if (msg.what != 0) {
					// A non-zero what means the request itself failed, so the screen closes
					// without parsing or showing a dialog.
					finish();
					return;
				}

				// The raw response is converted into a result code, which picks a success, a
				// listed error or the default error.
				String result = MyCarSettingConnector.getInstance().receiveUpdateGSecurity((String) msg.obj);

				// 正常終了の場合
				if (result.equals("011000")) {

					DialogHint.showCustomServiceOeder(CarFinderHazardLampActivity.this,
							getString(R.string.dlg_msg_info_reqest_hazard), "OK",
							45, new DialogHint.OnClickOKListener() {
								@Override
								public void onClickOK() {
									GBookUser gBookUser = AppMain.getGBookUser();
									// A missing user gives an empty identity, which takes the
									// car-finder-top branch.
									String userIdentity = (gBookUser != null) ? gBookUser.getUserIdentity() : "";
									// Identity "3" returns to g_book_top_new; every other
									// identity, including empty, returns to car-finder-top.
									if ("3".equals(userIdentity)) {
										// 如果是车主，返回G-BOOK トップ画面
										FormItem backItem = new FormItem("g_book_top_new");
										gotoNextForm(backItem);
									} else {
										// 返回用車トップ画面
										FormItem backItem = new FormItem("car-finder-top");
										gotoNextForm(backItem);
									}

								}
							});
					// エラー
				} else if (result.equals("111004")
						|| result.equals("111005")
						|| result.equals("111006")
						|| result.equals("111007")
						|| result.equals("111008")
						|| result.equals("111009")
						|| result.equals("211110")
						|| result.equals("211122")
						|| result.equals("211501")
						|| result.equals("211010")
						|| result.equals("211011")
						|| result.equals("211999")
					) {

					// Each listed code is mapped to its own message resource; the null listener
					// means the user stays on this screen after OK.
					int resId = DialogFactory.getErrMeg(result);
					DialogHint.showCustomServiceOeder(CarFinderHazardLampActivity.this, getString(resId), "OK",
							45, null);
					// 異常の場合
				} else {
					DialogHint.showCustomServiceOeder(CarFinderHazardLampActivity.this, getString(R.string.dlg_msg_error_default),
							"OK", 45, null);
				}
			}
		};

		// 非同期处理クラスの呼び出し
		AsyncTaskManager manager = new AsyncTaskManager(this, "11006", handler);
		manager.execute();
	}

	// 异常の処理
	private void handleError(int id) {
		// The error dialog's handler is empty, so closing it leaves the screen open, unlike the
		// explanation screen.
		Handler handlers = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, handlers);
	}

	// ヒントを表示する
	Dialog createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so OK is the only way out, and it goes to
		// car-finder-top.
		builder.setTitle(getString(R.string.dlg_title_information))
				.setMessage(getString(id))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.dlg_common_ok),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton){
                        // 画面遷移
                        FormItem item = new FormItem("car-finder-top");
                        gotoNextForm(item);
                    }
                });
		return builder.create();
	}

}
