/*
 * Fetches one reminder's detail with request 10007 and shows the time passed in. A main-thread
 * Handler gets the result: message 0 carries the raw response, which MyCarInfoConnector parses
 * into FormItems that are turned into list rows. Any other result code shows the default error
 * dialog, and messages 1 and 3 close the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 疏忽提醒履历详情: the car's state at one reminder (10007), items flagged by SECURITY "1" marked.
 */
public class MyCarInfoCarelessHistoryDetailActivity extends BaseFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen does not send 10007 again.
        if (savedInstanceState != null) {
            return;
        }
        // A missing id is sent as "".
        getCarelessHistoryDetail(formParams == null ? "" : formParams.getString("CARELESS_HIST_ID", ""));
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView pageBack = (ImageView) findViewById(R.id.page_back);
        pageBack.setOnClickListener(this);
        TextView datetime = (TextView) findViewById(R.id.text_careless_datetime);
        datetime.setText(formParams == null ? "" : formParams.getString("DATETIME", ""));
    }

    private void getCarelessHistoryDetail(String id) {
        // Bound to the main looper, so handleMessage may touch views.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    ArrayList<FormItem> list = new ArrayList<>();
                    String code = MyCarInfoConnector.getInstance().receiveGetCarelessHistoryDetail((String) msg.obj, list, new HashMap<>());
                    // Only code "010000" fills the list; any other code shows the default error
                    // instead.
                    if ("010000".equals(code)) {
                        ArrayList<FormItem> rows = new ArrayList<>();
                        for (FormItem item : list) {
                            FormItem row = new FormItem(FormItem.ITEM_MYCAR_CARELESS_HISTORY_DETAIL, "", item.getMyCarInfoData(),
                                    "1".equals(item.getMyCarInfoType()) ? "warning" : "");
                            // The item's type name goes in as the row's header.
                            row.map.put("header", item.getMyCarInfoTypeName());
                            rows.add(row);
                        }
                        ((ListView) findViewById(R.id.list_careless_history_detail)).setAdapter(new FormAdapter(MyCarInfoCarelessHistoryDetailActivity.this, rows));
                    } else {
                        DialogFactory.show(MyCarInfoCarelessHistoryDetailActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_default);
                    }
                } else if (msg.what == 1 || msg.what == 3) {
                    finish();
                }
            }
        };
        // The id is passed as the task's execute argument, and its result comes back through the
        // handler.
        new AsyncTaskManager(this, "10007", handler).execute(id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_back) {
            finish();
            return;
        }
        super.onClick(v);
    }
}
