/*
 * Shows the final text after a code change. The message and title come from the FormItem stored
 * under "formItem" in formParams, which SettingGSecurityCodeActivity places there. The back button
 * opens the "my_info" form rather than finishing.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 【機能】
 * PIN変更完了画面
 */
public class SettingPasswordCompletionActivity extends BaseFormActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so it is already in place while the base class sets up the
		// screen.
		isBackButtonOFF = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void resetControls() {
		super.resetControls();
		
		TextView textView = (TextView)findViewById(R.id.TextViewCompleteMsg);
		TextView TextViewType_Name = (TextView)findViewById(R.id.setting_title);


		// formParams must hold a FormItem under "formItem"; if it is missing, reading its map
		// throws a NullPointerException here.
		FormItem itemSelected = (FormItem) formParams.getSerializable("formItem");
		String arg0 = (String)itemSelected.map.get("message");
		String arg1 = (String)itemSelected.map.get("typevalue");
		textView.setText(arg0);
		TextViewType_Name.setText(arg1);

		ImageView page_back = (ImageView) findViewById(R.id.page_back);
		page_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(isProcessing){
			return;
		} else {
			super.onClick(v);
		}
		int id = v.getId();
		FormItem nextItem = null;
		if (id == R.id.page_back) {
			nextItem = new FormItem("my_info");
		}
			
		if (nextItem != null) {
			gotoNextForm(nextItem);
		}
	}
}
