/*
 * Shows the completion message after an E-LEXUS ID or password change, with a button back to the
 * customer-information menu. resetControls reads the FormItem that the change screen put into
 * formParams, using its "message" entry as the text and its "beforeActivity" entry as the title.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 设置 画面 E-LEXUS信息修改完成
 */
public class SettingElexusChangeCompleteActivity extends BaseFormActivity {

	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class already sees the flag while the screen is
		// being created.
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		TextView text = (TextView) findViewById(R.id.TextViewCompleteMsg);
		FormItem formItem = (FormItem) formParams.getSerializable("formItem");
		String completeMsg = (String) formItem.map.get("message");
		String title = (String) formItem.map.get("beforeActivity");
		setTitle(title);
		text.setText(completeMsg);

		Button button = (Button) findViewById(R.id.ButtonSettingTop);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 表示ボタンの押下中は更に他の表示ボタンの押下を許そうしない
		if (isProcessing) {
			return;
		}
		super.onClick(v);
		FormItem newFormItem = null;
		int id = v.getId();
		switch (id) {
		case R.id.ButtonSettingTop:
			newFormItem = new FormItem("setting-customer-info");
			break;
		default:
			break;
		}
		if (newFormItem != null) {
			gotoNextForm(newFormItem);
		}
	}

}
