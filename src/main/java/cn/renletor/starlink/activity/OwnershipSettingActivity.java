/*
 * Shows the ownership settings page, which has a back icon and two rows: transfer ownership and
 * cancel disclaimer. resetControls binds the views, hides the disclaimer row and its divider for
 * some users, and makes this activity the click listener for all three views. onClick asks for
 * confirmation through a prompt dialog. When the user presses OK, it opens the matching next form
 * by its key.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;

public class OwnershipSettingActivity extends BaseFormActivity {

	private RelativeLayout disclaimer_layout;
	private RelativeLayout transfer_ownership_layout;
	private ImageView page_back;

	/**
	 * Holds the form chosen in the latest confirmation callback; it is assigned just before
	 * gotoNextForm is called.
	 */
	FormItem item = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();
		page_back=(ImageView) findViewById(R.id.page_back_ownership_setting);
		transfer_ownership_layout = (RelativeLayout) findViewById(R.id.transfer_ownership_layout);

		disclaimer_layout = (RelativeLayout) findViewById(R.id.disclaimer_layout);
		View line = findViewById(R.id.view_line);
		
		String userIdentify = AppMain.getGBookUser().getUserIdentity();
		String C5002str = GbmoInterface.getServiceVal("C5002");
		
		// The row and divider are hidden only when all three conditions hold: an identity is
		// present, it is not "3", and service value C5002 is exactly "0". A null identity or a
		// null service value keeps the row visible.
		if (userIdentify != null && !userIdentify.equals("3") && (C5002str != null && C5002str.equals("0"))) {
			line.setVisibility(View.GONE);
			disclaimer_layout.setVisibility(View.GONE);
		}
			
		transfer_ownership_layout.setOnClickListener(this);
		disclaimer_layout.setOnClickListener(this);
		page_back.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.page_back_ownership_setting:
			finish();
			break;
		case R.id.transfer_ownership_layout:// 车主移交

			// Navigation happens only inside the OK callback; the prompt text comes from message
			// key M65001.
			DialogHint.showPromptDialog(OwnershipSettingActivity.this,
					new DialogHint.OnClickOKListener() {

						public void onClickOK() {
							item = new FormItem("transfer_ownership");
							if (item != null) {
								gotoNextForm(item);
							}
						}
					}, null, "M65001");

			break;
		case R.id.disclaimer_layout:// 取消免责
			DialogHint.showPromptDialog(OwnershipSettingActivity.this,
					new DialogHint.OnClickOKListener() {
						
						public void onClickOK() {
							// Same flow as the transfer row, with message key M90001 and form key
							// "cancle_disclaimer".
							item = new FormItem("cancle_disclaimer");
							if (item != null) {
								gotoNextForm(item);
							}
						}
					}, null, "M90001");
			
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page directly. The menu key is consumed, so it does nothing here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean hasAuthorizedInfo() {
		return super.hasAuthorizedInfo();
	};
}
