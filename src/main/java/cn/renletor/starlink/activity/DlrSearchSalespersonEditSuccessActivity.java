/*
 * Shows the completion message carried in the incoming form item and returns to the dealer search
 * top form when the return button is tapped.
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
 * 	担当者登録(変更)完了 処理
 */
public class DlrSearchSalespersonEditSuccessActivity extends BaseFormActivity {


	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
		// Set before super.onCreate, so the flag already holds true while the base class's
		// onCreate runs.
		isBackButtonOFF = true;
		
        super.onCreate(savedInstanceState);
        
        /* Set Footer/Tab Menu bar */
        setTabMenuBar(AppMain.getContractForm());                
    }
    
    @Override
    protected void resetControls() {
        super.resetControls();
    	
        /* Get form parameters */
        FormItem formItem = (FormItem) formParams.getSerializable("formItem");
        
        /* Show complete message */
        TextView txtMessage = (TextView) findViewById(R.id.TextViewCompleteMsg);
        // The item's "message" value must be a String, or the cast throws.
        txtMessage.setText((String) formItem.map.get("message"));

        /* Set Click Listener */
        Button btnReturn = (Button) findViewById(R.id.ButtonReturn);
        btnReturn.setOnClickListener(this);        
    }

	@Override
	public void onClick(View v) {
		
		// Taps are ignored while isProcessing is set, before the base click handling runs.
		if (isProcessing) return;
		
		super.onClick(v);
		
		FormItem item = null;
		
		switch (v.getId()) {
		/* 返回经销商搜索首页 */
		case R.id.ButtonReturn:
			item = new FormItem("dlrsearch-top");
			break;
		}
		
		/* Move to specified form */
		if (item != null) {
			// item stays null for any view other than the return button, so no navigation happens.
			gotoNextForm(item);
		}
	}
}
