/*
 * Shows the result message of the present-setting update and offers one button that goes to the
 * "gcustom-top" form; isBackButtonOFF is set before super.onCreate runs.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class GCustomPresentSettingCompleteActivity extends BaseFormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// The message comes from the "formItem" that the confirmation screen adds only for the
		// completion action.
		FormItem paramFormItem = (FormItem) formParams.getSerializable("formItem");
		TextView textView = (TextView) findViewById(R.id.TextViewGcustomSettingCompleteMsg);
		textView.setText((String) paramFormItem.map.get("message"));

		// ボタンのバインド
		Button customizeTopButton = (Button) findViewById(R.id.ButtonGCustomizeTop);
		customizeTopButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		if (isProcessing == true) {
			return;
		}

		//移動のフォームアイテム
		FormItem nextFormItem = null;

		super.onClick(view);

		if (view.getId() == R.id.ButtonGCustomizeTop) {
			
			//G-カスタマイズトップへ
			nextFormItem = new FormItem("gcustom-top");
			
		}

		// Views other than the top button leave nextFormItem null, so they cause no navigation.
		if (nextFormItem != null) {
			//移動のフォームアイテムがnull以外の場合、移動する
			gotoNextForm(nextFormItem);
		}
	}

}
