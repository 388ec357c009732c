/*
 * Completion screen of the G-Security flow: it shows the message carried in the formItem of its
 * form params and offers one button that leads to the next top form. The back button is turned off
 * before the base onCreate runs, and the target of the button depends on the current user's
 * identity.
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

public class MyCarSettingGSecurityCompleteActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isBackButtonOFF = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * コントロール初期化
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        // formItem is put there by the check screen's prepareNextFormParams for the
        // mycar-gsecurity-complete action.
        FormItem item = (FormItem) formParams.getSerializable("formItem");

        TextView completeText = (TextView) findViewById(R.id.TextViewCompleteMsg);
        completeText.setText((String) item.map.get("message"));

        Button submitBtn = (Button) findViewById(R.id.ButtonMyCarSettingTop);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        FormItem nextItem = null;
        if (v.getId() == R.id.ButtonMyCarSettingTop) {
            GBookUser gr = AppMain.getGBookUser();
            // No user gives an empty identity, so only identity 3 goes to g_book_top_new; every
            // other case goes to mycar-setting. Clicks on other views leave nextItem null and do
            // nothing.
            String userIdentity = gr != null ? gr.getUserIdentity(): "";
            if ("3".equals(userIdentity)) {
            	nextItem = new FormItem("g_book_top_new");
			} else {
				nextItem = new FormItem("mycar-setting");
			}
        }
        if (nextItem != null) {
            gotoNextForm(nextItem);
        }
    }

}
