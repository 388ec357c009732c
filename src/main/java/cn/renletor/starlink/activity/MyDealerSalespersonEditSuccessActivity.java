/*
 * Shows the completion message for a salesperson change and handles the return button. The message
 * comes from the formItem placed in formParams by the edit screen, for either success action. On
 * return, the activity opens the "mydeal-shopinfo" form with "check_reservation" set to
 * "return_to_my_dealer".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class MyDealerSalespersonEditSuccessActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	isBackButtonOFF = true;
        super.onCreate(savedInstanceState);
    }
    
	@Override
	protected void resetControls() {
		super.resetControls();
    	
		// The item is needed for the message; if formParams has no "formItem", the next line
		// fails.
		FormItem item = (FormItem)formParams.getSerializable("formItem");
		
		// 完了信息
		TextView completeMsg = (TextView)findViewById(R.id.TextViewCompleteMsg);
		completeMsg.setText((String)item.map.get("message"));
		
		// 返回按钮
		final Button btn = (Button)findViewById(R.id.ButtonReturn);	
		btn.setOnClickListener(this);
	}

    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ButtonReturn) {
			FormItem item = new FormItem("mydeal-shopinfo");
	        // 点击返回按钮，跳转到经销商信息画面
	        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(item);
	        
			// The bundle is built through ActivityFactory so this extra can be added before
			// navigating, which the plain gotoNextForm(item) path used elsewhere does not allow.
			bundle.putSerializable("check_reservation", "return_to_my_dealer");
			ActivityFactory.getInstance().gotoNextForm(MyDealerSalespersonEditSuccessActivity.this,bundle,true);
        }
	}

}
