/*
 * Shows the details of one selected dealer shop as a short form and offers actions on it: opening
 * a details URL, handing the spot to runZenryoku, registering it through GMemoryConnector, and
 * sending it over Bluetooth. onCreate wraps the incoming "select-shop" map in a FormItem, and
 * prepareFormData turns it into telephone and address rows while filling the name, point, address
 * and telephone fields that every action later reads. The point is kept as a "lat,lng" string in
 * micro-degrees, and each action splits and converts it itself. resetControls shows buttons
 * according to those fields and app state, and onClick routes each button to its action.
 */
package cn.renletor.starlink.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DlrSearchDetailActivity extends BaseFormActivity {

	/**
	 * Display and send values for the shop, filled in prepareFormData; addGMemory and
	 * sendBluetooth overwrite them from the edit fields when editable.
	 */
	private String locationName = "";
	/**
	 * "lat,lng" in micro-degrees, e.g. "35681236,139767125"; empty when the shop has no usable
	 * coordinates.
	 */
	private String locationPoint = "";
	private String locationAddress = "";
	private String locationTelNo = "";
	private String detailURL = "";
	/**
	 * True only for the "spot-detail-edit" action; it selects edit fields over a read-only name
	 * label.
	 */
	private boolean editable = false;

	/**
	 * The shop map is wrapped in a FormItem and written back into the intent before
	 * prepareFormData runs, because that method reads the FormItem from the intent's "formParams";
	 * the resulting rows are stored as "formData" before super.onCreate runs.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Intent i = getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			FormItem formItem = new FormItem("dlrsearch-detail");
			Bundle fParams = new Bundle();
			Bundle cParams = b.getBundle("formParams");
			formItem.map = (HashMap<String, Object>) cParams
					.getSerializable("select-shop");
			cParams.putSerializable("formItem", formItem);
			fParams.putBundle("formParams", cParams);
			getIntent().putExtras(fParams);

			b.putSerializable("formData", prepareFormData());
			i.putExtras(b);
		}

		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}

	@Override
	protected ArrayList<FormItem> prepareFormData() {
		ArrayList<FormItem> formData = new ArrayList<FormItem>();

		FormItem fItem = null;
		Bundle fParams = null;
		if (getIntent().getExtras() != null) {
			fParams = getIntent().getExtras().getBundle("formParams");
			if (fParams != null) {
				fItem = (FormItem) fParams.getSerializable("formItem");
			}
		}

		if (fItem == null) {
			return formData;
		}
		String location = "";
		if (fItem.getAction().equals("dlrsearch-detail")) {
			editable = false;
			String tel = (String) fItem.map.get("tel");
			// A telephone row with the "dial" action is added only when the shop has a non-empty
			// number.
			if (tel != null && !tel.equals("")) {
				FormItem fItem2 = new FormItem(3, "id2", tel,
						"dial", true, true);
				fItem2.map.put("header",
						getString(R.string.form_msg_store_info_tel));
				formData.add(fItem2);
			}
			String address = (String) fItem.map.get("address");
			location = (String) fItem.map.get("location");
			// With stored coordinates, the address row always links to the map, and a missing
			// address is shown as the "no address" text.
			if (location != null && !location.equals("")) {
				if (address == null || address.equals("")) {
					address = getString(R.string.form_msg_no_address);
				}
				FormItem fItem2 = new FormItem(3, "id3",
						address, "dlrsearch-detailmap", true, true);
				fItem2.map.put("header", getString(R.string.form_msg_address));
				fItem2.map.put("spotName", (String) fItem.map.get("shop"));
				fItem2.map.put("location", location);
				formData.add(fItem2);
			} else if ((location != null && !location.equals(""))
					|| address == null || address.equals("")) {
				address = getString(R.string.form_msg_no_address);
				FormItem fItem2 = new FormItem(3, "id3",
						address, "", false, false);
				fItem2.map.put("header", getString(R.string.form_msg_address));
				fItem2.map.put("spotName", (String) fItem.map.get("shop"));
				fItem2.map.put("location", location);
				formData.add(fItem2);
			} else {
				// Only an address is known, so the first geocoding result is turned into the same
				// micro-degree form, e.g. 35.681236 becomes 35681236. If nothing is found or an
				// IOException occurs, the row stays disabled.
				Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
				List<Address> addresses;
				Address add;
				double latitude;
				double longitude;
				boolean enable = false;
				try {
					addresses = geoCoder.getFromLocationName(address, 1);
					if (!addresses.isEmpty()) {
						add = addresses.get(0);
						latitude = add.getLatitude() * 1E6;
						longitude = add.getLongitude() * 1E6;
						location = Integer.toString((int) latitude) + ','
								+ Integer.toString((int) longitude);
						enable = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				FormItem fItem2 = new FormItem(3, "id3",
						address, "dlrsearch-detailmap", enable, enable);
				fItem2.map.put("header", getString(R.string.form_msg_address));
				fItem2.map.put("spotName", (String) fItem.map.get("shop"));
				fItem2.map.put("location", location);
				formData.add(fItem2);
			}
			detailURL = (String) fItem.map.get("url");
		} else if (fItem.getAction().equals("spot-detail-edit")) {
			editable = true;
		}

		// These run for both actions, so the edit form also starts with the shop's formatted name,
		// address and validated telephone number.
		locationName = Utility.poiNameFormat(Utility.trim(this,
				(String) fItem.map.get("shop")));
		// A null location becomes "", which later splits into one part and so counts as having no
		// point.
		locationPoint = location == null ? "" : location;
		locationAddress = Utility.poiAddressFormat(Utility.trim(this,
				(String) fItem.map.get("address")));
		locationTelNo = Utility.isValidtelNo(Utility.trim(this,
				(String) fItem.map.get("tel")));

		return formData;
	}

	/**
	 * Rebuilds the visible state from the fields that prepareFormData filled.
	 */
	protected void resetControls() {
		super.resetControls();

		if (editable) {
			EditText editText = (EditText) findViewById(R.id.EditTextName);
			editText.setText(locationName);
			editText = (EditText) findViewById(R.id.EditTextAddress);
			editText.setText(locationAddress);
		} else {
			TextView textView = (TextView) findViewById(R.id.TextViewName);
			textView.setText(locationName);
		}

		Button button = (Button) findViewById(R.id.ButtonDetailHere);
		// The details button appears only when the shop carries a URL.
		if (detailURL == null || detailURL.equals("")) {
			button.setVisibility(View.GONE);
		} else {
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
		}

		if (AppMain.isZenryokuAnnaiInstalled()) {
			button = (Button) findViewById(R.id.ButtonGoHere);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
		}

		// For an empty point, "".split(",") gives one element, so the register button stays
		// hidden; only a two-part "lat,lng" shows it.
		String[] point = locationPoint.split(",");

		if (AppMain.hasGLinkContract() && point != null && point.length == 2) {
			button = (Button) findViewById(R.id.ButtonRegisterGMemory);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
		}

		if (AppMain.isBluetoothTargetDevice()) {
			SharedPreferences appPref = getSharedPreferences("PrefSettings",
					MODE_PRIVATE);
			// A stored value of -1 means no Bluetooth setting has been saved, and then neither the
			// button nor its hint is shown.
			int index = appPref.getInt("settingsBluetooth", -1);
			if (index != -1) {
				button = (Button) findViewById(R.id.ButtonBluetooth);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(this);

				TextView textView = (TextView) findViewById(R.id.TextBluetoothHint);
				textView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Map rows need the tapped FormItem and both user objects in the next form's parameters.
	 */
	protected Bundle prepareNextFormParams(FormItem formItem) {
		Bundle formParams = super.prepareNextFormParams(formItem);

		if (formItem.getAction().equals("dlrsearch-detailmap")) {
			formParams.putSerializable("formItem", formItem);
			formParams.putSerializable("gBookUser", AppMain.getGBookUser());
			formParams.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
		}

		return formParams;
	}

	protected void gotoNextForm(FormItem formItem) {
		if (formItem.getAction().equals("dlrsearch-detailmap")) {
		 // The map form opens only when both permission checks pass; otherwise a permission
		 // request is made and the tap does nothing more.
		 if (PermissionHelp.checkPermission(this, 3) && PermissionHelp.checkPermission(this, 4)) {
			 Bundle fParams = prepareNextFormParams(formItem);

			 cn.renletor.starlink.activity.ActivityFactory.getInstance()
					 .gotoNextForm(this, fParams, true);
		 }else {
		 	PermissionHelp.requestPermission(this,3,"位置权限",null);
		 }
		}else if (formItem.getAction().equals("External-Browse")) {
			browse((String) formItem.map.get("url"));
		} else {
			super.gotoNextForm(formItem);
		}
	}

	/**
	 * Sizes the list to its content: sums the heights of the laid-out rows plus 12 pixels, e.g.
	 * two 80 px rows give 172 px.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (mListView == null) {
			return;
		}

		if (hasFocus) {
			int totalHeight = 0;
			for (int i = 0; i < mListView.getChildCount(); i++) {
				View view = mListView.getChildAt(i);
				totalHeight += view.getHeight();
			}
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = totalHeight + 12;
			mListView.requestLayout();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A terminate result from a child form closes this screen's chain as well.
		if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_TERMINATE_ENABLED) {
			closeActivities();
		}
	}

	public void onDestroy() {
		super.onDestroy();

		locationName = null;
		locationPoint = null;
		locationAddress = null;
		locationTelNo = null;
	}

	/**
	 * onClick listener
	 */
	public void onClick(View view) {
		// Ignores taps while a request is already being processed.
		if (isProcessing) {
			return;
		}

		super.onClick(view);

		int id = view.getId();
		if (id == R.id.ButtonDetailHere) {
			FormItem fItem = new FormItem("External-Browse");
			fItem.map.put("header",
					getString(R.string.form_msg_store_info_for_details));
			fItem.map.put("url", detailURL);
			gotoNextForm(fItem);
		} else if (id == R.id.ButtonRegisterGMemory) {
			addGMemory();
		} else if (id == R.id.ButtonGoHere) {
			recheckZenryokuUser("goHere", "");
		} else if (id == R.id.ButtonBluetooth) {
			sendBluetooth();
		}
	}

	/**
	 * Called with "goHere" after onClick asks for the user status to be checked again.
	 */
	protected void doWithZenryokuStatus(String status, String response) {
		super.doWithZenryokuStatus(status, response);

		if (status.equals("goHere")) {
			// lat,long
			String latPoint = "";
			String lngPoint = "";
			// With no two-part point, empty coordinates are passed on.
			String[] point = locationPoint.split(",");
			if (point != null && point.length == 2) {
				latPoint = MyLocation.getLatitudeStr(point[0], true, 3);
				lngPoint = MyLocation.getLongitudeStr(point[1], true, 3);
			}

			// Status "0" starts runZenryoku directly with the spot; any other status opens the
			// "zenryoku-guide" form.
			if (AppMain.getZenryokuUser().getStatus().equals("0")) {
				runZenryoku(locationName, latPoint, lngPoint, locationAddress,
						locationTelNo);
			} else {
				FormItem fItem = new FormItem("zenryoku-guide");
				gotoNextForm(fItem);
			}
		}
	}

	private void addGMemory() {
		// Runs on the main looper so the result dialogs can be shown; only messages with what == 0
		// are handled, and their obj is the raw response passed to receiveAdd.
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					GMemoryConnector connector = GMemoryConnector.getInstance();
					String code = connector.receiveAdd((String) msg.obj);

					// "016000" is reported as success, "102001" as over the limit, and any other
					// code as a general error.
					if (code.equals("016000")) {
						handleSuccess(R.string.dlg_msg_register_completed);
					} else if (code.equals("102001")) {// registered over limit
						handleError(R.string.dlg_msg_error_limit_over);
					} else {
						handleError(R.string.dlg_msg_error_default);
					}
				}
			}
		};

		// The task is created first but is executed only after validation passes, so an early
		// return sends nothing.
		AsyncTaskManager task = new AsyncTaskManager(this,
				"02003", mHandler, true, false);

		String[] point = locationPoint.split(",");
		String latPoint = "";
		String lngPoint = "";
		if (point != null && point.length == 2) {
			latPoint = MyLocation.getLatitudeStr(point[0], false, 2);
			lngPoint = MyLocation.getLongitudeStr(point[1], false, 2);
		}

		// In edit mode an empty trimmed name stops registration with a warning, while telephone
		// and address may be empty; the edited values are also kept for later actions.
		if (editable) {
			EditText editText = (EditText) findViewById(R.id.EditTextName);
			if (editText.getText() == null) {
				handleWarning(R.string.dlg_msg_error_no_input,
						R.string.form_msg_spot_name);
				return;
			}
			String name = Utility.trim(this, editText.getText().toString());

			if (name.equals("")) {
				handleWarning(R.string.dlg_msg_error_no_input,
						R.string.form_msg_spot_name);
				return;
			}
			locationName = name;

			editText = (EditText) findViewById(R.id.EditTextTel);
			if (editText.getText() == null) {
				locationTelNo = "";
			} else {
				locationTelNo = Utility.trim(this, editText.getText()
						.toString());
			}

			editText = (EditText) findViewById(R.id.EditTextAddress);
			if (editText.getText() == null) {
				locationAddress = "";
			} else {
				locationAddress = Utility.trim(this, editText.getText()
						.toString());
			}
		} else {
			// Read-only values are cut to 50 characters for the name and 100 for the address
			// before sending.
			if (locationName != null && locationName.length() > 50) {
				locationName = locationName.substring(0, 50);
			}
			if (locationAddress != null && locationAddress.length() > 100) {
				locationAddress = locationAddress.substring(0, 100);
			}
		}

		task.execute(locationName, latPoint, lngPoint, locationAddress,
				locationTelNo);
	}

	/**
	 * Fails with an error when no Bluetooth setting is stored or the point is missing; otherwise
	 * it sends the spot in degrees.
	 */
	private void sendBluetooth() {
		SharedPreferences appPref = getSharedPreferences("PrefSettings",
				MODE_PRIVATE);
		int index = appPref.getInt("settingsBluetooth", -1);
		if (index == -1) {
			handleError(R.string.dlg_msg_bluetooth_not_available);
		} else {
			String[] point = locationPoint.split(",");
			String latPoint = "";
			String lngPoint = "";
			if (point != null && point.length == 2) {
				// Converts micro-degrees back to degrees, e.g. 35681236 / 1E6 = 35.681236.
				latPoint = Utility.formatDouble(Utility.parseInt(point[0])
						/ 1E6);
				lngPoint = Utility.formatDouble(Utility.parseInt(point[1])
						/ 1E6);
			}

			if (latPoint.equals("") || lngPoint.equals("")) {
				handleError(R.string.dlg_msg_error_default);
			} else {
				// Unlike addGMemory, an empty edited name is allowed here.
				if (editable) {
					EditText editText = (EditText) findViewById(R.id.EditTextName);
					if (editText.getText() == null) {
						locationName = "";
					} else {
						locationName = Utility.trim(this, editText.getText()
								.toString());
					}
					editText = (EditText) findViewById(R.id.EditTextTel);
					if (editText.getText() == null) {
						locationTelNo = "";
					} else {
						locationTelNo = Utility.trim(this, editText.getText()
								.toString());
					}
					editText = (EditText) findViewById(R.id.EditTextAddress);
					if (editText.getText() == null) {
						locationAddress = "";
					} else {
						locationAddress = Utility.trim(this, editText.getText()
								.toString());
					}
				}
				new MyBluetooth(latPoint, lngPoint, locationName, locationAddress, locationTelNo, this).send();
			}
		}

	}

	private void handleError(int messageId) {
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
	}

	private void handleSuccess(int messageId) {
		DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, messageId);
	}

	private void handleWarning(int messageId, int argumentId) {
		// Shown as an error dialog whose message is filled with the resource given by argumentId.
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, argumentId);
	}

	private void bluetoothOn() {
		Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Starts the system prompt to turn Bluetooth on, with request code 3.
		startActivityForResult(turnOn, 3);
	}

	private void callBluetoothSetting(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Opens the system Bluetooth settings screen by its explicit class name.
		intent.setClassName("com.android.settings",
				"com.android.settings.bluetooth.BluetoothSettings");
		startActivity(intent);
	}
}
