/*
 * Shows the completion screen after a remote-maintenance mail request. Its return button goes to
 * the "mydeal-receive_mail-list" form, and taps are ignored while isProcessing is set.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

public class MyDealerRemoteMainteMailSuccessActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The flag is set before super.onCreate so it is already in place when the base creation
    	// code runs.
    	isBackButtonOFF = true;
        super.onCreate(savedInstanceState);
    }

	@Override
	protected void resetControls() {
		super.resetControls();
		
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
        FormItem i = null;
        int id = v.getId();
        if (id == R.id.ButtonReturn) {
        	// 返回按钮
        	i = new FormItem("mydeal-receive_mail-list");
		}
        if (i != null) {
            gotoNextForm(i);
        }
    }
}
