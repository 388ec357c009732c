/*
 * Shows the installed version and, only when AppMain reports a higher update version, a button
 * that opens the "version-up-link" form. The back button closes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Utility;

public class VersionInformationActivity extends BaseFormActivity {

    private ImageView page_back;
    private Button update_version;
    private TextView current_version;


    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Setup runs only on a fresh start; with saved state the method returns before any view is
        // looked up or bound.
        if (savedState != null) {
            return;
        }
        page_back = findViewById(R.id.page_back);
        update_version = findViewById(R.id.update_version);

        current_version = findViewById(R.id.current_version);

        String updateVersion = AppMain.getUpdateVersion();
        String version = AppMain.getVersion();

        update_version.setText("立即更新"+updateVersion);
        current_version.setText("当前版本     "+version);

        // A positive result from Utility.compareTo(update, current) shows the button. Zero or
        // negative, e.g. equal versions, hides it with GONE so it takes no space.
        if (Utility.compareTo(AppMain.getUpdateVersion(), AppMain.getVersion()) > 0) {
            update_version.setVisibility(View.VISIBLE);
        }else{
            update_version.setVisibility(View.GONE);
        }

        // 绑定
        update_version.setOnClickListener(this);
        page_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.page_back){
            finish();
        }else if(id == R.id.update_version){
            gotoNextForm(new FormItem("version-up-link"));
        }
    }
}
