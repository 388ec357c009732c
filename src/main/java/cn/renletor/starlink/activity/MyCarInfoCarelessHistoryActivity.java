/*
 * Lists the reminder times from the form parameters with a plain ArrayAdapter. When either array
 * is missing it shows the empty-state text instead. Tapping a row passes that row's id and time to
 * the detail form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;

/**
 * 疏忽提醒履历一览: the reminder times handed over by the remote check (DATETIME, newest first) with
 * their ids (CARELESS_HIST_ID); a tap opens that reminder's detail.
 */
public class MyCarInfoCarelessHistoryActivity extends BaseFormActivity {

    private String[] carelessHistIds;

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView pageBack = (ImageView) findViewById(R.id.page_back);
        pageBack.setOnClickListener(this);
        // With no form parameters both arrays are null, which leads to the empty-state branch
        // below.
        carelessHistIds = formParams == null ? null : formParams.getStringArray("CARELESS_HIST_ID");
        String[] datetimes = formParams == null ? null : formParams.getStringArray("DATETIME");
        ListView listView = (ListView) findViewById(R.id.list_careless_history);
        // If either array is missing, the list is left without an adapter and only the "none" text
        // shows.
        if (datetimes == null || carelessHistIds == null) {
            findViewById(R.id.text_careless_history_none).setVisibility(View.VISIBLE);
            return;
        }
        // Rows follow the order of DATETIME. The tap handler uses the same position in
        // CARELESS_HIST_ID, so the two arrays must be parallel, with at least as many ids as
        // times.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_careless_history, R.id.text_careless_history_time, datetimes));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FormItem item = new FormItem("mycar-detail-notice-history");
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
            params.putString("CARELESS_HIST_ID", carelessHistIds[position]);
            params.putString("DATETIME", datetimes[position]);
            ActivityFactory.getInstance().gotoNextForm(this, params);
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen; every other click goes on to the base form.
        if (v.getId() == R.id.page_back) {
            finish();
            return;
        }
        super.onClick(v);
    }
}
