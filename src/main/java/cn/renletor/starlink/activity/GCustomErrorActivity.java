/*
 * Shows an error message taken from the "formItem" entry of formParams, with one button that moves
 * to the "gcustom-top" form. The hardware back button is switched off before the base setup runs.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class GCustomErrorActivity extends BaseFormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class setup runs with the flag already in place.
		isBackButtonOFF = true;	//バックボタン無効化
        super.onCreate(savedInstanceState);
	}

	@Override
    protected void resetControls()
    {
		super.resetControls();

		FormItem fi = (FormItem)formParams.getSerializable("formItem");

		TextView errMsg = (TextView)findViewById(R.id.TextViewGCustomErrorMsg);
		errMsg.setText((String)fi.map.get("message"));

		// 上へ
		((Button)findViewById(R.id.ButtonGCustomizeTop)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Taps are dropped while isProcessing is set, before the base handler or any navigation
		// runs.
		if(isProcessing)
			return;

		super.onClick(view);

		FormItem nextFormItem = null;
		if(view.getId() == R.id.ButtonGCustomizeTop) {
			// 上へ
			nextFormItem = new FormItem("gcustom-top");
		}

		if(nextFormItem != null)
			gotoNextForm(nextFormItem);
	}
}
