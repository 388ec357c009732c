/*
 * Shows the detail form for one car position sent from the map screen, and offers actions on it:
 * registering it through GMemoryConnector, starting guidance there, and sending it over Bluetooth.
 * prepareFormData runs from onCreate before super.onCreate. It turns the incoming form item into
 * list rows and stores the spot name, the micro-degree "lat,lng" location and the trimmed address
 * in fields. The click handlers then read those fields: each action splits locationPoint and
 * reformats the coordinates in its own way. Depending on editable, the name and address are either
 * cut to length or reread from edit fields.
 */
package cn.renletor.starlink.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.bluetooth.MyBluetooth;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GMemoryConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;

/**
 * 车両位置詳細画面
 */
public class CarPositionDetailActivity extends BaseFormActivity {

	/**
	 * Filled by prepareFormData from the incoming item and read later by each action; cleared in
	 * onDestroy.
	 */
	private String locationName = "";	// 地点名
	private String locationPoint = "";	// 地点位置
	private String locationAddress = "";// 当前の地址

	/**
	 * Chooses whether the actions read the name and address from the edit fields or use the stored
	 * values.
	 */
	private boolean editable = false;	// 編集モード

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The rows go into the extras before super.onCreate, so they are already there when
			// the base class setup runs.
			bundle.putSerializable("formData", prepareFormData());
			intent.putExtras(bundle);
		}
		super.onCreate(savedInstanceState);

	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {
		ArrayList<FormItem> formItems = new ArrayList<>();
		Intent intent = getIntent();
		Bundle params = null;
		FormItem item = null;
		// Missing extras, a missing formParams bundle or a missing formItem yields an empty list
		// and leaves the fields at their defaults.
		if (intent.getExtras() != null && (params = intent.getExtras().getBundle("formParams")) != null) {
			item = (FormItem) params.getSerializable("formItem");
		}
		if (item == null)
			return formItems;

		// Rows are built only for the "car-position-detail" action that the map screen sends; the
		// fields below are set for any action.
		if (item.getAction().equals("car-position-detail")) {
			editable = false;

			// 地址
			final String value = item.getValue();
			// 时间
			final String datetime = item.getExtra();
			String location = (String) item.map.get("location");

			// The address row is added only when a location exists; an empty address shows the
			// no-address message instead.
			if (location != null && !location.equals("")) {
				// フォーム項目「地点住所」
				String address = value == null || value.equals("") ? getString(R.string.form_msg_no_address) : value;
				FormItem formItem = new FormItem(28, "id3", address, "",
						false, false);
				formItem.map.put("header", getString(R.string.form_msg_address));
				formItems.add(formItem);
			}

			// フォーム項目「最終検出日時」
			FormItem formItem = new FormItem(28, "id3", datetime, "",
					false, false);
			formItem.map.put("header", getString(R.string.form_msg_detection_time));
			formItems.add(formItem);
		}

		this.locationName = (String) item.map.get("spotName");
		// A missing location becomes "", which splits into one part, so every action leaves its
		// coordinates empty.
		this.locationPoint = item.map.get("location") == null ? "" : (String) item.map.get("location");
		this.locationAddress = Utility.poiAddressFormat(Utility.trim(this, item.getValue()));

		return formItems;
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// 地点名
		TextView spotName = (TextView) findViewById(R.id.TextViewName);
		spotName.setText(locationName);
	}

	// ListViewの高さを全項目の高さの合計に合わせる
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (mListView == null)
			return;

		// Sums the heights of the rows currently laid out, adds 12 pixels, and sets the list to
		// that height so it matches its rows.
		if (hasFocus) {
			int totalHeight = 0;
			for (int i = 0, len = mListView.getChildCount(); i < len; i++) {
				View listItem = mListView.getChildAt(i);
				totalHeight += listItem.getHeight();
			}

			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = totalHeight + 12; // + 余分
			mListView.requestLayout();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a terminate result from a normal request closes the activity chain; any other
		// result is ignored.
		switch (requestCode) {
		case ActivityFactory.REQUEST_NORMAL:
			switch (resultCode) {
			case ActivityFactory.RESULT_TERMINATE_ENABLED:
				closeActivities();
				break;
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationName = null;
		locationPoint = null;
		locationAddress = null;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while a task is marked as processing.
		if (isProcessing)
			return;

		super.onClick(v);
		switch (v.getId()) {
		/** Gメモリ登録ボタン **/
		case R.id.ButtonRegisterGMemory:
			addGMemory();
			break;
		/** ここに行くボタン **/
		case R.id.ButtonGoHere:
			recheckZenryokuUser("goHere", "");
			break;
		/** Bluetooth送信 */
		case R.id.ButtonBluetooth:
			sendBluetooth();
			break;
		}

	}

	@Override
	protected void doWithZenryokuStatus(String tag, String name) {
		super.doWithZenryokuStatus(tag, name);
		if (tag.equals("goHere")) {

			// When the location is not two parts, empty lat and lng are passed on; otherwise they
			// are formatted with the arguments true and 3, unlike in the registration and
			// Bluetooth paths.
			String[] loc = locationPoint.split(",");
			String lat = "";
			String lng = "";
			if (loc != null && loc.length == 2) {
				lat = MyLocation.getLatitudeStr(loc[0], true, 3);
				lng = MyLocation.getLongitudeStr(loc[1], true, 3);
			}
			// 全力案内
			if (AppMain.getZenryokuUser().getStatus().equals("0")) {
				runZenryoku(locationName, lat, lng, locationAddress, "CarPositionDetailActivity");
			} else {
				FormItem nextItem = new FormItem("zenryoku-guide");
				gotoNextForm(nextItem);
			}
		}
	}

	/**
	 * 「Gメモリ登録」操作
	 */
	private void addGMemory() {

		// The task delivers its response string with what 0; receiveAdd reduces it to a result
		// code, where "016000" shows success, "102001" the limit-over error and any other code the
		// default error.
		Handler hdl = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					GMemoryConnector gmem = GMemoryConnector.getInstance();
					String result = gmem.receiveAdd((String) msg.obj);
					if (result.equals("016000")) {
						handleSuccess(R.string.dlg_msg_register_completed);
					} else if (result.equals("102001")) {
						handleError(R.string.dlg_msg_error_limit_over);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
					break;
				default:
					break;
				}
			}
		};

		// The task is created before validation; if the name check below fails, it is never
		// executed.
		AsyncTaskManager tm = new AsyncTaskManager(this, "02003", hdl, true, false);

		String[] loc = locationPoint.split(",");
		String lat = "";
		String lng = "";
		if (loc != null && loc.length == 2) {
			// Registration formats the coordinates with the arguments false and 2.
			lat = MyLocation.getLatitudeStr(loc[0], false, 2);
			lng = MyLocation.getLongitudeStr(loc[1], false, 2);
		}
		if (editable) {
			// 地点名
			EditText name = (EditText) findViewById(R.id.EditTextName);
			if (name.getText() == null) {
				handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
				return;
			}
			String inputName = Utility.trim(this, name.getText().toString());
			if (inputName.equals("")) {
				handleWarning(R.string.dlg_msg_error_no_input, R.string.form_msg_spot_name);
				return;
			}
			locationName = inputName;

			// 住所
			EditText addr = (EditText) findViewById(R.id.EditTextAddress);
			locationAddress = addr.getText() == null ? "" : Utility.trim(this, addr.getText().toString());
		} else {
			// 地点名は50文字、住所は100文字までに切り詰める
			if (locationName != null && locationName.length() > 50) {
				locationName = locationName.substring(0, 50);
			}
			if (locationAddress != null && locationAddress.length() > 100) {
				locationAddress = locationAddress.substring(0, 100);
			}
		}

		// Parameter order is name, latitude, longitude, address and an empty fifth value.
		String[] params = new String[5];
		params[0] = locationName;
		params[1] = lat;
		params[2] = lng;
		params[3] = locationAddress;
		params[4] = "";
		tm.execute(params);
	}
	/**
	 * 「bluetooth送信」操作
	 */
	private void sendBluetooth() {
		SharedPreferences data = getSharedPreferences("PrefSettings", MODE_PRIVATE);
		// -1 means the Bluetooth setting was never stored, and sending stops with an error.
		int bluetooth = data.getInt("settingsBluetooth", -1);
		if(bluetooth==-1){
			handleError(R.string.dlg_msg_bluetooth_not_available);
			return;
		}
		String latStr = "";
		String lonStr = "";

		String[] loc = locationPoint.split(",");
		if (loc != null && loc.length == 2) {
			// Micro-degrees become decimal degrees before formatting, e.g. "39915123" gives
			// 39.915123.
			latStr = Utility.formatDouble(Utility.parseInt(loc[0]) / 1E06);
			lonStr = Utility.formatDouble(Utility.parseInt(loc[1]) / 1E06);
		}
		// With no usable location, such as an empty locationPoint, a generic error is shown and
		// nothing is sent.
		if (latStr.equals("") || lonStr.equals("")) {

			DialogFactory.show(this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);

			return;
		}
		// In edit mode the name and address come from the edit fields, and a field with no text
		// becomes an empty string.
		if (editable) {
			EditText addr = (EditText) findViewById(R.id.EditTextName);
			locationName = addr.getText() == null ? "" : Utility.trim(this, addr.getText().toString());

			EditText nameAddr = (EditText) findViewById(R.id.EditTextAddress);
			locationAddress = nameAddr.getText() == null ? "" : Utility.trim(this, nameAddr.getText().toString());
		}
		// 送信
		new MyBluetooth(latStr, lonStr, locationName, locationAddress, "", this).send();
	}

	/**
	 * エラーダイアログを表示する
	 *
	 * @param resId
	 *            エラーメッセージのリソースID
	 */
	private void handleError(int resId) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId);
	}

	/**
	 * 処理成功ダイアログを表示する
	 *
	 * @param resId
	 *            メッセージのリソースID
	 */
	private void handleSuccess(int resId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resId);
	}

	/**
	 * ユーザー警告ダイアログを表示する
	 *
	 * @param resId
	 *            メッセージのリソースID
	 * @param resKey
	 *            警告項目のリソースID
	 */
	private void handleWarning(int resId, int resKey) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId, resKey);
	}

	/**
	 * Bluetoothをオン
	 */
	private void bluetoothOn() {
		startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 3);
	}

	/**
	 * Bluetoothペアリング設定を呼び出す
	 */
	private void callBluetoothSetting() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
		startActivity(intent);
	}
}
