/*
 * Lets the user pick recent remote operations to cancel, then sends the cancel request.
 * prepareFormData turns the "remoteInfo" list of the incoming form item into door-lock and
 * hazard-lamp rows, and onCreate stores that list in the intent as "formData". resetControls wires
 * the buttons and an empty adapter, and updateData fills the adapter and sizes the list. Row
 * clicks and checkbox changes copy the checked state into each FormItem and enable the execute
 * button. onClick turns the checked rows into three "0"/"1" flags for request "11008"; the result
 * handler either opens the completion form with a message or shows an error dialog that finishes
 * the screen.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.form.MyCarFormAdapter;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.ArrayList;
import java.util.Map;

public class MyCarSettingRemoteCancelActivity extends BaseFormActivity implements
		CompoundButton.OnCheckedChangeListener {

	private static final String FLAG_CHECK_STATUS_ON = "1";
	private static final String FLAG_CHECK_STATUS_OFF = "0";
	/**
	 * A result status equal to this value gives the "operation completed" suffix in
	 * setRemoteInfoList; any other value gives the "check is impossible" suffix.
	 */
	private static final String FLAG_OPERATION_RESULT_STATUS_COMPLETE = "1";
	/**
	 * Row ids that prepareFormData writes into FormItems and that onClick matches to set the
	 * cancel flags; prepareFormData builds rows only with the door-lock and hazard-lamp ids.
	 */
	private static final String ID_DOORLOCK_CLOSE = "idDoorLockClose";
	private static final String ID_POWERWINDOW_CLOSE = "idPowerWindowClose";
	private static final String ID_HAZARDLAMP_OFF = "idHazardLampOff";

	private Button buttonExecute = null;
	private Button buttonQuestionRemote = null;
	/**
	 * Set in prepareFormData whenever door-lock info is present, even when its row is hidden, and
	 * read by resetControls to decide whether the door-lock hint is shown; onDestroy clears it.
	 */
	private boolean isDoorLockOperationEnable = false;

	// 点击列表行时切换该行的CheckBox
	private AdapterView.OnItemClickListener checkBoxItemClickListener = new AdapterView.OnItemClickListener() {

		// Clicks are ignored while loading. The checkbox is taken to be the second child of the
		// row's LinearLayout, so the row layout must keep it at index 1 or the cast fails.
		@SuppressWarnings("null")
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {
			if (loading)
				return;
			hideKeyboard();
			MyCarFormAdapter adapter = (MyCarFormAdapter) parent.getAdapter();
			FormItem item = (FormItem) adapter.getItem(position);
			if (item == null)
				return;
			buttonExecute = (Button) findViewById(R.id.ButtonRemoteCancelExecute);
			// 获取点击的ListView位置处的的view对象
			View cbView = ((LinearLayout) view).getChildAt(1);
			// 获取view对象中的CheckBox对象
			CheckBox checkbox = (CheckBox) cbView;
			// 改变CheckBox的状态
			checkbox.toggle();
			// The state is kept on the FormItem because onClick later reads every row's isChecked
			// to build the request flags.
			item.setChecked(checkbox.isChecked());
			// The execute button is enabled exactly when adapter.isChecked() returns true after
			// this change.
			buttonExecute.setEnabled(adapter.isChecked());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The rows are built and stored under "formData" before super.onCreate, so they are
		// already in the intent when the base class starts. With no extras nothing is stored. This
		// call also sets isDoorLockOperationEnable, which resetControls reads.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			extras.putSerializable("formData", prepareFormData());
			intent.putExtras(extras);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {
		// Returns an empty list when the intent has no "formParams" bundle or that bundle has no
		// "formItem". Maps whose keyTargetName is neither door-lock nor hazard-lamp info produce
		// no row.
		ArrayList<FormItem> ret = new ArrayList<FormItem>();
		FormItem formItem = null;
		Bundle formParams = null;
		if (getIntent().getExtras() != null) {
			formParams = getIntent().getExtras().getBundle("formParams");
			if (formParams != null) {
				formItem = (FormItem) formParams.getSerializable("formItem");
			}
		}
		if (formItem == null)
			return ret;
		// The "remoteInfo" entry must be present and be a list of string maps, because the loop
		// below iterates it directly.
		ArrayList<Map<String, String>> mapList = (ArrayList<Map<String, String>>) formItem.map.get("remoteInfo");
		for (Map<String, String> map : mapList) {
			String remoteOperationName = map
					.get("keyTargetName");
			if (remoteOperationName.equals("keyDoorLockInfo")) {
				// ドアロックの情報
				FormItem customFormItem = setRemoteInfoList(
						ID_DOORLOCK_CLOSE,
						getString(R.string.form_msg_DL),
						map.get("keyDoorLockOpeDate"),
						map.get("keyDoorLockResultStatus"));
				// The row is hidden only when a user exists, DcmType is "1" or "2" and
				// compareResult accepts the model year. For example, DcmType "3" or a null user
				// always shows it.
				GBookUser user = AppMain.getGBookUser();
				// DcmType为1或2且车型年份符合条件的车辆不显示
				if (user == null
						|| (!"1".equals(user.getDcmType()) && !"2"
								.equals(user.getDcmType()))
						|| (!ConversionTools.compareResult(user.getDcmModelYear()))) {
					ret.add(customFormItem);
				}
				// Set even when the row was hidden. resetControls repeats the same test, so the
				// hint stays in step with the row.
				isDoorLockOperationEnable = true;
			} else if (remoteOperationName
					.equals("keyHazardLampInfo")) {
				// ハザードランプの情報
				FormItem customFormItem = setRemoteInfoList(
						ID_HAZARDLAMP_OFF,
						getString(R.string.form_msg_HZ),
						map.get("keyHazardLampOpeDate"),
						map.get("keyHazardLampResultStatus"));
				ret.add(customFormItem);
			}

		}
		return ret;
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle formParams = super.prepareNextFormParams(formItem);
		// Only the completion action carries the whole FormItem forward. The completion screen
		// reads "message" and "typevalue" back from formParams under this key.
		if (formItem.getAction().equals("mycar-remote-cancel-complete")) {
			formParams.putSerializable("formItem", formItem);
		}
		return formParams;
	}

	@Override
	protected void resetControls() {
		updateFormTitle();
		TextView tvDoorLockHint = (TextView) findViewById(R.id.TextViewDoorLockHint);
		// The hint appears only when door-lock info was present and the same DcmType and
		// model-year test that shows the door-lock row passes; otherwise it is gone.
		if (isDoorLockOperationEnable) {
			GBookUser user = AppMain.getGBookUser();
			// DcmType为1或2且车型年份符合条件的车辆不显示
			if (user == null
					|| (!"1".equals(user.getDcmType()) && !"2".equals(user
							.getDcmType()))
					|| (!ConversionTools.compareResult(user.getDcmModelYear()))) {
				tvDoorLockHint.setVisibility(View.VISIBLE);
			} else {
				tvDoorLockHint.setVisibility(View.GONE);
			}
		} else {
			tvDoorLockHint.setVisibility(View.GONE);
		}
		buttonQuestionRemote = (Button) findViewById(R.id.ButtonQuestionRemoteCancel);
		buttonQuestionRemote.setOnClickListener(this);
		buttonExecute = (Button) findViewById(R.id.ButtonRemoteCancelExecute);
		buttonExecute.setOnClickListener(this);

		mListView = (FormView) findViewById(R.id.formBody);
		if (mListView != null) {
			mListView.setOnItemClickListener(checkBoxItemClickListener);
			// The adapter starts with no rows. updateData later passes formData to it.
			ArrayList<FormItem> formDataTmp = new ArrayList<FormItem>() {
			};
			MyCarFormAdapter adapter = new MyCarFormAdapter(this,
					formDataTmp);
			mListView.setAdapter(adapter);
			buttonExecute.setEnabled(adapter.isChecked());

		}
		// Non-focusable row children let item clicks reach checkBoxItemClickListener, and
		// multiple-choice mode allows several rows to be selected together.
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * Handles direct taps on a row's checkbox. The checkbox's tag must hold its row position as an
	 * Integer, which selects the FormItem whose state is updated.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (loading)
			return;
		hideKeyboard();
		MyCarFormAdapter adapter = (MyCarFormAdapter) mListView.getAdapter();
		buttonExecute = (Button) findViewById(R.id.ButtonRemoteCancelExecute);
		FormItem item = (FormItem) adapter
				.getItem((Integer) buttonView.getTag());
		item.setChecked(isChecked);
		buttonExecute.setEnabled(adapter.isChecked());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			int totalHeight = 0;
			// Sizes the list to the summed heights of its laid-out children plus 4 px, so the rows
			// fit without scrolling. For example, two children of 120 px give 244 px.
			int listViewCount = mListView.getChildCount();
			for (int i = 0; i < listViewCount; i++) {
				View child = mListView.getChildAt(i);
				totalHeight = totalHeight + child.getHeight();
			}
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = totalHeight + 4;
			mListView.requestLayout();
		}
	}

	@SuppressWarnings("deprecation")
	protected void updateData() {
		if (mListView != null && formData != null) {
			MyCarFormAdapter adapter = (MyCarFormAdapter) mListView.getAdapter();
			adapter.updateItems(formData);
			mListView.setFooterDividersEnabled(false);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			mListView.setFooterDividersEnabled(false);
			// Each row counts as 52 scaled-density units. With scaledDensity 3.0 that is 156 px
			// per row, so 2 rows give a 312 px list.
			int height = (int) (52 * dm.scaledDensity);
			int listHeight = height * mListView.getCount();
			ViewGroup.LayoutParams lp = mListView.getLayoutParams();
			lp.height = listHeight;
			mListView.requestLayout();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped entirely while a request is being processed.
		if (isProcessing)
			return;
		super.onClick(v);
		FormItem formItem = null;
		int id = v.getId();

		if (id == R.id.ButtonQuestionRemoteCancel) {
			formItem = new FormItem("mycar-remote-cancel-explain");
		} else if (id == R.id.ButtonRemoteCancelExecute) {
			MyCarFormAdapter adapter = (MyCarFormAdapter) mListView
					.getAdapter();
			// With nothing checked, an error dialog is shown and no request is sent.
			if (!adapter.isChecked()) {
				DialogFactory.show(this, DialogFactory.DialogType.ERROR,
						R.string.dlg_msg_error_no_item_selected);
				return;
			}
			// Each flag becomes "1" when a checked row has the matching id, otherwise it stays
			// "0". The flags are sent in door-lock, power-window, hazard-lamp order; for example,
			// only the hazard-lamp row checked sends "0", "0", "1".
			String DOORLOCK_CLOSE = "0";
			String POWERWINDOW_CLOSE = "0";
			String HAZARDLAMP_OFF = "0";

			for (int loop = 0; loop < adapter.getCount(); loop++) {
				FormItem item = (FormItem) adapter.getItem(loop);
				if (item.isChecked()) {
					if (item.getId().equals(ID_DOORLOCK_CLOSE)) {
						DOORLOCK_CLOSE = "1";
					} else if (item.getId().equals(ID_POWERWINDOW_CLOSE)) {
						POWERWINDOW_CLOSE = "1";
					} else if (item.getId().equals(ID_HAZARDLAMP_OFF)) {
						HAZARDLAMP_OFF = "1";
					}
				}
			}
			executeRemoteOperationCancel(DOORLOCK_CLOSE,POWERWINDOW_CLOSE,HAZARDLAMP_OFF);
		}

		if (formItem != null) {
			gotoNextForm(formItem);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		buttonExecute = null;
		buttonQuestionRemote = null;
		isDoorLockOperationEnable = false;
	}

	// 11008: 执行远程操作取消
	private void executeRemoteOperationCancel(String isDOORLOCK_CLOSE,
		                               	      String isPOWERWINDOW_CLOSE,
										      String isHAZARDLAMP_OFF)
	{
		// Runs on the main thread. A non-zero what closes the screen at once. Otherwise msg.obj
		// goes to the connector, whose returned event type selects either a completion form or an
		// error dialog.
		Handler handler = new Handler(Looper
				.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) {
					finish();
					return;
				}
				FormItem formItem = null;
				StringBuilder subEventCb = new StringBuilder();
				String eventType = MyCarSettingConnector.getInstance()
						.receiveExecuteMyCarRemoteOperationCancel(
								(String) msg.obj, subEventCb);
				// Only this result also sets "typevalue", so only it replaces the title on the
				// completion screen.
				if (eventType.equals("011000")) {
					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map.put("message", getString(R.string.form_msg_compl_of_cancel_op));
					formItem.map.put("typevalue", getString(R.string.form_title_remote_op_cancel));
				} else if (eventType
						.equals("111004")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									getString(R.string.dlg_msg_error_result_code_1VV004));
				} else if (eventType
						.equals("111005")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									getString(R.string.dlg_msg_error_result_code_1VV005));
				} else if (eventType
						.equals("111006")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									getString(R.string.dlg_msg_error_result_code_1VV006));
				} else if (eventType
						.equals("111007")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									getString(R.string.dlg_msg_error_result_code_1VV007));
				} else if (eventType
						.equals("111008")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									String.format(
											getString(R.string.dlg_msg_error_result_code_1VV008),
											getString(R.string.form_msg_remote_op_cancel)));
				} else if (eventType
						.equals("111009")) {

					formItem = new FormItem("mycar-remote-cancel-complete");
					formItem.map
							.put("message",
									String.format(
											getString(R.string.dlg_msg_error_result_code_1VV009),
											getString(R.string.form_msg_remote_op_cancel)));
				} else if (eventType
						.equals("211000")
						|| eventType
								.equals("211001")
						|| eventType
								.equals("211002")
						|| eventType
								.equals("211003")) {
					// These codes look up their message through DialogFactory.getErrMeg and show a
					// dialog whose handler finishes this activity; formItem stays null, so no form
					// is opened.
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					handleError(errorMsgId);
				} else if (eventType
						.equals("211010")) {
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					// These two codes also pass the operation name as the dialog's sub-message.
					handleErrorSubMsg(errorMsgId,
							getString(R.string.form_msg_remote_op_cancel));
				} else if (eventType
						.equals("211011")) {
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					handleErrorSubMsg(errorMsgId,
							getString(R.string.form_msg_remote_op_cancel));
				} else if (eventType
						.equals("211110")
						|| eventType
								.equals("211122")
						|| eventType
								.equals("211501")) {
					int errorMsgId = DialogFactory.getErrMeg(eventType);
					handleError(errorMsgId);
				} else {// 通信失敗等の例外処理用
					// Any event type not listed above falls back to the default error message.
					handleError(R.string.dlg_msg_error_default);
				}
				// Every error branch leaves formItem null, so navigation happens only for the
				// completion results.
				if (formItem != null)
					gotoNextForm(formItem);
			}
		};
		// The request id "11008" and the three flags go to AsyncTaskManager, and the handler above
		// receives its result.
		new AsyncTaskManager(this,
				"11008", handler)
				.execute(isDOORLOCK_CLOSE,isPOWERWINDOW_CLOSE,isHAZARDLAMP_OFF);
	}

	/**
	 * The dialog's handler finishes this activity, so after any error the user does not stay on
	 * the cancel screen.
	 */
	private void handleError(int errorMsgId) {
		Handler handler = new Handler(Looper
				.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory
				.show(this, DialogFactory.DialogType.ERROR, errorMsgId, handler);
	}

	/**
	 * Same as handleError, with errSubMsg passed as extra dialog text.
	 */
	private void handleErrorSubMsg(int errorMsgId, String errSubMsg) {
		Handler handler = new Handler(Looper
				.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, errorMsgId,
				handler, errSubMsg);
	}

	/**
	 * Builds a type-6 FormItem whose detail text is the date reformatted by
	 * Utility.formatDateGLink followed by a status suffix. For example, status "1" appends
	 * form_msg_operation_complated and "0" appends form_msg_check_is_impossible. status must not
	 * be null, because equals is called on it.
	 */
	private FormItem setRemoteInfoList(String id, String msg, String date,
			String status) {

		// 日付の表記変更
		String replaceDate = Utility.formatDateGLink(date);
		String addMsg = "";
		if (status.equals(FLAG_OPERATION_RESULT_STATUS_COMPLETE)) {
			addMsg = getString(R.string.form_msg_operation_complated);
		} else {
			addMsg = getString(R.string.form_msg_check_is_impossible);
		}
		return new FormItem(6, id, msg,
				replaceDate + addMsg, "", true, true);
	}
}
