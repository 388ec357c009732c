/*
 * Builds the top car-settings screen. One request on start decides which sections are shown, and
 * the buttons either open other forms or send further requests whose results choose the next form.
 * getMyCarSetting reads two flags, and setViewVisibility shows or hides the remote-operation and
 * customize sections. getRemoteInfo and getRemoteCancelInfo turn their responses into a FormItem
 * and navigate, using the prepareNextFormParams overloads to pack the item or an isEvCar value
 * into the bundle. Each error path calls handleError, which shows a dialog and finishes the
 * activity when the dialog replies.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;
import java.util.Map;

public class MyCarSettingTopActivity extends BaseFormActivity {

	/**
	 * This is the flag value that makes a section visible in setViewVisibility; any other value
	 * hides it.
	 */
	private static final String CAR_TYPE_VISIBLE = "1";
	public static final String REMORT_ENABLED = "0";
	public static final String REMORT_DISABLED = "1";

	// ------------------------------------------------------------
	// Viewコントロール
	// ------------------------------------------------------------

	private RelativeLayout buttonSecuritySetting = null; // 「G-BOOK ALPHA
	// セキュリティ設定」ボタン
	private LinearLayout remoteLayout = null; // 遠隔操作用
	private LinearLayout gCustomizeLayout = null; // GCustomize管理画面用
	// ------------------------------------------------------------
	// フォーム主要イベント
	// ------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance skips both the tab bar setup and the settings request.
		if (savedInstanceState != null) {
			return;
		}

		setTabMenuBar(AppMain.getContractForm());
		getMyCarSetting();
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		remoteLayout = (LinearLayout) findViewById(R.id.LinearLayoutRemoteOperation);
		gCustomizeLayout = (LinearLayout) findViewById(R.id.LinearLayoutGCustomize);

		// Both sections start hidden and appear only after a successful settings response says so,
		// so a failed request leaves them hidden.
		remoteLayout.setVisibility(View.GONE);
		gCustomizeLayout.setVisibility(View.GONE);

		// 「G-BOOK ALPHA セキュリティ設定」ボタン
		buttonSecuritySetting = (RelativeLayout) findViewById(R.id.ButtonSecuritySetting);
		buttonSecuritySetting.setOnClickListener(this);
		// 遠隔操作設定ボタン
		RelativeLayout bt = (RelativeLayout) findViewById(R.id.ButtonRemoteOperation);
		bt.setOnClickListener(this);
		GBookUser gBookUser = AppMain.getGBookUser();
		// When a user exists whose getDcmType() is "1" or "2" and compareResult accepts its model
		// year, the hint text is replaced and the remote-operation button is hidden.
		// setViewVisibility applies the same test to the customize section.
		if (gBookUser != null && ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) && ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
			((TextView)findViewById(R.id.text_shuoming_yuan)).setText(R.string.form_msg_mycar_setup_hint6);
			bt.setVisibility(View.GONE);
		}
		// 遠隔操作解除ボタン
		((RelativeLayout) findViewById(R.id.ButtonRemoteOperationCancel)).setOnClickListener(this);
		// 「G-CUSTOMIZE 管理」ボタン
		((RelativeLayout) findViewById(R.id.ButtonGCustomizeSetting)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// While the inherited isProcessing flag is true, taps are ignored.
		if (isProcessing) {
			return;
		}
		super.onClick(v);

		// Only the security and customize buttons navigate from here. The two remote buttons start
		// requests and navigate from their handlers, leaving nextFormItem null.
		FormItem nextFormItem = null;

		int id = v.getId();
		if (id == R.id.ButtonSecuritySetting) {
			// 「G-BOOK ALPHA セキュリティ設定」ボタン
			nextFormItem = new FormItem("mycar-gsecurity");
		} else if (id == R.id.ButtonRemoteOperation) {
			getRemoteInfo();
		} else if (id == R.id.ButtonRemoteOperationCancel) {
			getRemoteCancelInfo();
		} else if (id == R.id.ButtonGCustomizeSetting) {
			nextFormItem = new FormItem("gcustom-top");
		}

		if (nextFormItem != null) {
			gotoNextForm(nextFormItem);
		}
	}


	// ------------------------------------------------------------
	// 個別共通メソッド
	// ------------------------------------------------------------
	private void getMyCarSetting() {

		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String response = (String) msg.obj;
					ArrayList<String> strArray = new ArrayList<String>();
					String ret = MyCarSettingConnector.getInstance().receiveGetMyCar(response, strArray);
					if (ret.equals("011000")) {
						// The null check skips the view update if onDestroy has already cleared
						// the layouts before the response arrived.
						if (remoteLayout != null) {
							setViewVisibility(strArray);
						}
					} else if (ret.equals("211001") || ret.equals("211003")) {
						int errMsgId = DialogFactory.getErrMeg(ret);
						handleError(errMsgId);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
				} else {
					finish();
				}

			}
		};

		new AsyncTaskManager(this, "11001", handler).execute();
	}
	
	private void getRemoteInfo() {
		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String response = (String) msg.obj;

					EvCarBean evCarBean = new EvCarBean();
					// The call fills evCarBean from the response and returns the result code that
					// picks the next step.
					String ret = MyCarSettingConnector.getInstance().receiveGetMyCarRemote(response, evCarBean);
					FormItem nextFormItem = null;
					Bundle bundle = null;
					if (ret.equals("011000")) {
						nextFormItem = new FormItem("mycar-remote");
						bundle = prepareNextFormParams(nextFormItem, evCarBean);
					} else if (ret.equals("111003")) {
						nextFormItem = new FormItem("mycar-remote-cancel-error");
						// The message is a format string filled with the label for fetching the
						// operation state.
						nextFormItem.map.put("message",
								String.format(getString(R.string.dlg_msg_error_result_code_1VV003), getString(R.string.form_msg_remote_op_state_get)));
					} else if (ret.equals("211000") || ret.equals("211001") || ret.equals("211002")
							|| ret.equals("211003")) {
						int errMsgId = DialogFactory.getErrMeg(ret);
						handleError(errMsgId);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}

					// The success case navigates through ActivityFactory with the bundle carrying
					// isEvCar. The "111003" case goes through gotoNextForm with its message in the
					// FormItem map. The error codes leave nextFormItem null, so no navigation
					// happens.
					if (nextFormItem != null && ret.equals("011000")) {
						ActivityFactory.getInstance().gotoNextForm(MyCarSettingTopActivity.this, bundle);
					} else if (nextFormItem != null) {
						gotoNextForm(nextFormItem);
					}
				} else {
					finish();
				}

			}
		};

		new AsyncTaskManager(this, "E8043", handler).execute();
	}

	/**
	 * This adds isEvCar from the bean and falls back to "0" when the bean or its value is null or
	 * empty. For example, a bean holding "" yields "0".
	 */
	protected Bundle prepareNextFormParams(FormItem formItem, EvCarBean bean) {
		Bundle bundle = super.prepareNextFormParams(formItem);

		if (bean != null && bean.getISEVCAR() != null && !bean.getISEVCAR().equals("")) {
			bundle.putString("isEvCar", bean.getISEVCAR());
		} else {
			bundle.putString("isEvCar", "0");
		}
		return bundle;
	}
	
	private void getRemoteCancelInfo() {
		Handler handler = new Handler(Looper.getMainLooper()) {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					String ret;
					FormItem nextFormItem = null;
					String response = (String) msg.obj;
					ArrayList<Map<String, String>> strArray = new ArrayList<Map<String, String>>();
					ret = MyCarSettingConnector.getInstance().receiveGetMyCarRemoteCancel(response, strArray);
					if (ret.equals("011000")) {
						// A success with an empty list opens the error form with the
						// no-cancellable-operation message rather than an empty cancel list.
						// "111010" leads to the same form.
						if (strArray.size() != 0) {
							nextFormItem = new FormItem("mycar-remote-cancel");
							// The list of maps travels inside the FormItem, which
							// prepareNextFormParams puts into the bundle for this action.
							nextFormItem.map.put("remoteInfo", strArray);
						} else {
							nextFormItem = new FormItem("mycar-remote-cancel-error");
							nextFormItem.map.put("message", getString(R.string.form_msg_no_cancel_op));
							nextFormItem.map.put("typevalue", getString(R.string.form_title_remote_op_cancel));
						}
					} else if (ret.equals("111003")) {
						nextFormItem = new FormItem("mycar-remote-cancel-error");
						nextFormItem.map.put("message",
								String.format(getString(R.string.dlg_msg_error_result_code_1VV003), getString(R.string.form_msg_remote_op_cancel)));
						nextFormItem.map.put("typevalue", getString(R.string.form_title_remote_op_cancel));
					} else if (ret.equals("111010")) {
						nextFormItem = new FormItem("mycar-remote-cancel-error");
						nextFormItem.map.put("message", getString(R.string.form_msg_no_cancel_op));
						nextFormItem.map.put("typevalue", getString(R.string.form_title_remote_op_cancel));
					} else if (ret.equals("211000") || ret.equals("211001") || ret.equals("211002")
							|| ret.equals("211003")) {
						int errMsgId = DialogFactory.getErrMeg(ret);
						handleError(errMsgId);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}

					if (nextFormItem != null) {
						gotoNextForm(nextFormItem);
					}

				} else {
					finish();
				}

			}
		};

		new AsyncTaskManager(this, "11007", handler).execute();
	}

	/**
	 * エラーを処理する。
	 *
	 * @param errMsg
	 */
	private void handleError(int errMsg) {
		// Whatever message the error dialog sends here finishes the activity.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(MyCarSettingTopActivity.this, DialogFactory.DialogType.ERROR, errMsg, handler);
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle bundle = super.prepareNextFormParams(formItem);
		
		// Both cancel actions need the FormItem itself in the bundle, because their data
		// (remoteInfo, message, typevalue) lives in its map. Other actions get only the base
		// parameters.
		if (formItem.getAction().equals("mycar-remote-cancel")) {
			bundle.putSerializable("formItem", formItem);
		}else if (formItem.getAction().equals("mycar-remote-cancel-error")) {
			bundle.putSerializable("formItem", formItem);
		}

		return bundle;
	}

    /**
     * 根据获取到的数据，设置界面显示状态
     * @param strArray
     */
	@SuppressWarnings("deprecation")
	private void setViewVisibility(ArrayList<String> strArray) {
		// The list must hold at least two entries: index 0 controls the customize section and
		// index 1 the remote-operation section. For example, ["1","0"] hides remote operation and
		// shows customize, unless the user test below matches.
		String carFlag = strArray.get(0);
		String remoteFlag = strArray.get(1);

        //设置遠隔操作显示状态
		if (remoteFlag.equals(CAR_TYPE_VISIBLE)) {
            remoteLayout.setVisibility(View.VISIBLE);
        } else {
            remoteLayout.setVisibility(View.GONE);
        }

        //设置G-CUSTOMIZE管理显示状态
		if (carFlag.equals(CAR_TYPE_VISIBLE)) {
            // This is the same user test as in resetControls. When it matches, customize stays
            // hidden even though the flag is "1".
            GBookUser gBookUser = AppMain.getGBookUser();
            if(gBookUser != null && ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) && ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
                gCustomizeLayout.setVisibility(View.GONE);
            } else {
                gCustomizeLayout.setVisibility(View.VISIBLE);
            }
		} else {
			gCustomizeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The layouts are cleared so that a late settings response skips setViewVisibility through
		// the null check in getMyCarSetting.
		remoteLayout = null;
		gCustomizeLayout = null;
	}

}
