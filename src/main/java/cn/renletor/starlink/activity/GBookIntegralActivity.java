/*
 * Shows a list of points-rule entries handed over by the previous form: onCreate takes a parent
 * FormItem from the "formParams" bundle and feeds the list stored under its "data" key into the
 * list view's adapter. The back and help images are wired in resetControls, and onClick either
 * opens the help form or closes the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;

import java.util.ArrayList;

/**
 * 积分规则
 */
public class GBookIntegralActivity extends BaseFormActivity {
    // 返回
    private ImageView page_back = null;
    // 帮助
    private ImageView explain = null;
    private ArrayList<FormItem> insurancePointData;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //if this activity instance is not fresh
        if (savedInstanceState != null) {
            //Just return
            return;
        }

        Bundle bundle = getIntent().getBundleExtra("formParams");
        FormItem parentItem = (FormItem) bundle.getSerializable("data");
        // The parent item must hold an ArrayList of FormItem under "data"; the unchecked cast
        // fails only when the list is used.
        insurancePointData = (ArrayList<FormItem>) parentItem.map.get("data");

        FormAdapter adapter = (FormAdapter) mListView.getAdapter();
        adapter.updateItems(insurancePointData);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        //get back button
        page_back = (ImageView) findViewById(R.id.page_back);
        explain = (ImageView) findViewById(R.id.explain);

        page_back.setOnClickListener(this);
        explain.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Handles only these two views and does not pass clicks on to the base class.
        if (view.getId() == R.id.explain) {
            gotoNextForm(new FormItem("insurance_point_help_key"));
        } else if (view.getId() == R.id.page_back) {
            finish();
        }
    }
}
