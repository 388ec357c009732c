/*
 * Confirms a finished settings change. It shows the message and title carried in the FormItem
 * stored under "formItem" by the previous screen, and puts a configured replacement name into the
 * button text when one exists. The button leads to the account form or to customer info, chosen
 * from the signed-in user's DCM type and model year.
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
import cn.renletor.starlink.vehicle.tools.ConversionTools;

/**
 * 客户的支援联络先
 *
 */

public class SettingSupportAddressCompletionActivity extends BaseFormActivity {

    /**
     * onCreate Method
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the superclass onCreate runs, so the flag is already in place for anything
        // the base class does during creation.
        isBackButtonOFF = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * resetControls
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // 显示信息
        TextView messageView = (TextView) findViewById(R.id.TextViewCompleteMsg);
        TextView titleView = (TextView) findViewById(R.id.setting_title);
        // Expects formParams to hold a FormItem under "formItem" whose map has "message" and
        // "typevalue" entries, as put there by the support-address screen.
        FormItem nextItem = (FormItem) formParams.getSerializable("formItem");
        String msg = (String) nextItem.map.get("message");
        String typevalue = (String) nextItem.map.get("typevalue");
        messageView.setText(msg);
        titleView.setText(typevalue);

        Button button = (Button) findViewById(R.id.ButtonMyCarSettingTop);
        button.setOnClickListener(this);

        // 替换G-BOOK账户
        String newGbookAccountName = AppMain.getGbookReplaceName("SERVICEACCOUNT_NAME");
        // The fixed account label in the button text is replaced only when the replacement name is
        // non-null and non-empty; otherwise the layout text stays.
        if (newGbookAccountName != null && !newGbookAccountName.equals("")) {
            String text = button.getText().toString();
            text = text.replace("G-BOOK账户", newGbookAccountName);
            button.setText(text);
        }
    }

    /**
     * onClick Method
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (isProcessing) {
            return;
        }
        super.onClick(v);
        FormItem nextItem = null;
        int id = v.getId();
        if (id == R.id.ButtonMyCarSettingTop) {
            GBookUser gBookUserInfo = AppMain.getGBookUser();
            // The account form is chosen only when the DCM type is "1" or "2" and
            // ConversionTools.compareResult accepts the model year. For example, type "2" with
            // compareResult false leads to customer info.
            if (("1".equals(gBookUserInfo.getDcmType()) || "2".equals(gBookUserInfo.getDcmType()))
                    && ConversionTools.compareResult(gBookUserInfo.getDcmModelYear())) {
                nextItem = new FormItem("intelligent_internet_account");
            } else {
                // 到客户信息
                nextItem = new FormItem("setting-customer-info");
            }
        }
        // nextItem stays null for any other view id, so such clicks go nowhere.
        if (nextItem != null) {
            gotoNextForm(nextItem);
        }
    }
}
