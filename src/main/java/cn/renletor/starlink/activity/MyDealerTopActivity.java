/*
 * Shows the "my dealer" menu as a list with one or two rows, depending on the user's navigation
 * status. Row 0 opens the shop-info form with shopInfoMap, and row 1 opens the received-mail list
 * with store_code and direction code "2". When activityActionFlg is set and the next action is
 * "login-check", gotoNextForm and prepareNextFormParams attach a return marker for this screen.
 * The flag is cleared after each parameter preparation.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;

import java.io.Serializable;
import java.util.Map;

public class MyDealerTopActivity extends BaseFormActivity {

	/**
	 * A one-shot flag: prepareNextFormParams clears it on every call, so it affects at most one
	 * navigation.
	 */
	protected boolean activityActionFlg = false;

	private Map<String, String> shopInfoMap;

	private Map<String, String> mailCountMap;

	/**
	 * Static, so it is shared by all instances; onDestroy clears it.
	 */
	private static String store_code;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The menu is built only on first creation, not on recreation.
		if (savedInstanceState != null) return;
		setMenuList();
	}

	@Override
	public void onClick(View view) {

		// Clicks on the my-dealer button are swallowed here; every other view id goes to the base
		// handler.
		switch (view.getId()) {
			case R.id.GLink_ButtonMyDealer:
				return;
			default:
				super.onClick(view);
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem mFormItem) {
		Bundle fp = super.prepareNextFormParams(mFormItem);
		// Only while the flag is set does a "login-check" action get "lastAction" and the return
		// marker. The flag is then cleared whatever the action.
		if (activityActionFlg && mFormItem.getAction().equals("login-check")) {
			fp.putString("lastAction", "mydeal-maintenace-input");
			fp.putSerializable("check_reservation", "return_to_my_dealer");
		}
		activityActionFlg = false;
		return fp;
	}

	@Override
	protected void gotoNextForm(FormItem mFormItem) {
		// This path is skipped when the inherited tabActionFlg is set. Both branches call
		// prepareNextFormParams, which resets activityActionFlg before navigating.
		if (!tabActionFlg && activityActionFlg && mFormItem.getAction().equals("login-check")) {
			// If "mydeal-maintenace-input" is already authorised it goes straight there; otherwise
			// it continues to the login-check form.
			if (AppMain.isAuthorizationChecked("mydeal-maintenace-input")) {
				Bundle fp = prepareNextFormParams(new FormItem("mydeal-maintenace-input"));
				fp.putSerializable("check_reservation", "return_to_my_dealer");
				ActivityFactory.getInstance().gotoNextForm(this, fp, true);
			}else {
				Bundle fp = prepareNextFormParams(mFormItem);
				fp.putSerializable("check_reservation", "return_to_my_dealer");
				ActivityFactory.getInstance().gotoNextForm(this, fp, true);
			}
		} else {
			super.gotoNextForm(mFormItem);
		}
	}

	private void setMenuList() {
		String[] menuList;
		ListView listView = findViewById(R.id.list_view);
		// Navigation status "0" shows only the store-info row; any other value also adds the
		// maintenance-mail row.
		if (AppMain.getGBookUser().getNaviStatus().equals("0")) {
			menuList = new String[]{getString(R.string.form_btn_store_info)};
		}else {
			menuList = new String[]{getString(R.string.form_btn_store_info),
					getString(R.string.form_btn_remote_maintenance_mail)};
		}
		BaseAdapter listViewDataAdapter = new ArrayAdapter<String>(this,R.layout.form_list_row8_layout,R.id.row_textview1,menuList);
		listView.setAdapter(listViewDataAdapter);
		listView.setScrollingCacheEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> a, View v, int i, long rowid) {
				// Position 0 is always store info. Any other position opens the mail list, which
				// only exists when two rows are shown.
				if (i == 0) {
					Bundle fp = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mydeal-shopinfo"));
					fp.putSerializable("check_reservation", "return_to_my_dealer");
					fp.putSerializable("store_info",(Serializable)shopInfoMap);
					ActivityFactory.getInstance().gotoNextForm(MyDealerTopActivity.this, fp, true);
				}else {
					Bundle fp = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mydeal-receive_mail-list"));
					fp.putSerializable("dmail_direction_code", "2");
					fp.putSerializable("dmail_store_code", store_code);
					ActivityFactory.getInstance().gotoNextForm(MyDealerTopActivity.this, fp, true);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// Every result, whatever its request or result code, only clears the maintenance-success
		// flag; the base handler is not called.
		AppMain.setmaintenaceSuccess(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The maps and the static store code are dropped after the base teardown.
		this.shopInfoMap = null;
		this.mailCountMap = null;
		store_code = null;
	}


	private void handleError(int resID) {
		// Shows the given string resource in an error dialog.
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resID);
	}
}
