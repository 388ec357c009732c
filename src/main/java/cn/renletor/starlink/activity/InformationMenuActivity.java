/*
 * Builds the information-centre menu: its two rows and a footer are put into the launching
 * intent's extras under "formData" before super.onCreate runs, and the contract form then sets the
 * tab bar.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import java.util.ArrayList;

/**
 * 主页-信息中心
 */
public class InformationMenuActivity extends BaseFormActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Only done when the intent carries extras; with no extras the form data is not injected.
        if (extras != null) {
            extras.putSerializable("formData", prepareFormData());
            intent.putExtras(extras);
        }

        // Must come after the extras are replaced so that the base onCreate runs with the updated
        // intent.
        super.onCreate(savedInstanceState);
        
        setTabMenuBar(AppMain.getContractForm());
    }
    
    /**
     * just display what's new and news keys
     */
    @Override
    protected ArrayList<FormItem> prepareFormData() {
        final ArrayList<FormItem> formData = new ArrayList<FormItem>();

        final String[] titles = { getString(R.string.form_title_whats_new),
                getString(R.string.form_title_news) };
        final String[] values = { "whats-new", "news" };
        
        FormItem fi = null;
        // The bound 2 matches the two entries in titles and values, giving ids "id0" and "id1".
        for (int i = 0; i < 2; i++) {
            fi = new FormItem("id" + i, titles[i], "", values[i], 0);
            formData.add(fi);
        }

        // A footer item appended after the two menu rows.
        fi = new FormItem(13, "idfooter", "");
        formData.add(fi);

        return formData;
    }
}
