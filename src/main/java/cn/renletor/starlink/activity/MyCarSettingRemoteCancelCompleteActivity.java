/*
 * Shows the result of a remote cancel request and leads back to a top screen. It reads the
 * FormItem passed in formParams under "formItem" and shows its "message". It replaces the title
 * only when "typevalue" is non-empty. The top button opens "g_book_top_new" for identity "3" and
 * "mycar-setting" otherwise.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.GBookUser;

public class MyCarSettingRemoteCancelCompleteActivity extends BaseFormActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class sets
		// itself up.
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();

		TextView tvMessage = (TextView) findViewById(R.id.TextViewCompleteMsg);

		// formParams must hold a FormItem here; MyCarSettingRemoteCancelActivity attaches it for
		// the completion action.
		FormItem formItem = (FormItem) formParams.getSerializable("formItem");
	
		TextView typevalue = (TextView) findViewById(R.id.from_title);
		
		String message = (String) formItem.map.get("message");
		String value = (String) formItem.map.get("typevalue");
		if (value != null && !"".equals(value)) {
			typevalue.setText(value);
		}

		
		tvMessage.setText(message);

		Button buttonTop = (Button) findViewById(R.id.ButtonMyCarSettingTop);
		buttonTop.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (isProcessing)
			return;
		super.onClick(v);

		FormItem formItem = null;
		int id = v.getId();
		if (id == R.id.ButtonMyCarSettingTop) {
			GBookUser user = AppMain.getGBookUser();
			// With no user the identity is empty, which leads to "mycar-setting".
			String identity = user != null ? user.getUserIdentity() : "";//身份
			if("3".equals(identity)){
				formItem = new FormItem("g_book_top_new");
			}else{
				formItem = new FormItem("mycar-setting");
			}
		}

		if (formItem != null) {
			gotoNextForm(formItem);
		}
	}

}
