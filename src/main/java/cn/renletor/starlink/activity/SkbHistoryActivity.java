/*
 * Offers two history rows that open further forms through gotoNextForm: appointment records as
 * FormItem "serviceList" and loan records as "recordlist". A back icon closes the page. When
 * AppMain.onOff is "1", opening the page also records a Piwik screen view under the path built by
 * AppMain.getPiwikPath, with the title and first dimension "lishijilu".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

import org.piwik.sdk.extra.TrackHelper;

public class SkbHistoryActivity extends BaseFormActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns before setContentView, so the layout, listeners and tracking
        // are all skipped.
        if (savedInstanceState != null) {
            return;
        }
        setContentView(R.layout.activity_history_record);

        initView();
        // Tracking is sent only when the flag equals "1". equals is called on AppMain.onOff
        // itself, so the flag must be non-null here.
        if(AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/lishijilu")).title("lishijilu")
                    .dimension(1, "lishijilu")
                    .with(getTracker());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
    }

    /**
     * 用于绑定监听事件和初始化页面操作
     *
     */
    private void initView(){
        LinearLayout appointmentrecordview =findViewById(R.id.appointmentrecordview);
        LinearLayout loanedrecordview =findViewById(R.id.loanedrecordview);
        ImageView back = findViewById(R.id.page_back_account);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appointmentrecordview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row builds a new FormItem by name on every tap and passes it to
                // gotoNextForm.
                FormItem item = new FormItem("serviceList");
                gotoNextForm(item);
            }
        });

        loanedrecordview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormItem item = new FormItem("recordlist");
                gotoNextForm(item);
            }
        });

    }

}
