/*
 * Lists the user's appointment history and opens a detail form for the entry tapped. resetControls
 * finds the views, starts the asynchronous request from getDataList, and adds a header and a
 * footer. When the reply arrives, the main-thread handler fills mian and, on the code 031000, sets
 * a ResumeAdapter over mian's list. The item click handler reads the same mian list, shifting the
 * position by one for the header, and passes APPOINTMENT_NO and BRANCH_NAME to the
 * resume_top_detail form.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.UserMainInfo;
import cn.renletor.starlink.util.UserMaintenance;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约履历列表
 */
public class ResumeTopActivity extends BaseFormActivity {

    private ImageView page_back;
    private ListView data_list;
    /**
     * Filled by the reply handler and read again by item clicks; it stays null until the first
     * reply with msg.what 0 arrives.
     */
    private UserMaintenance mian;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back);
        data_list = (ListView) findViewById(R.id.data_list);
        // The reply is handled later on the main thread, so the header and footer added below are
        // in place before any adapter is set.
        getDataList();
        LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_list_head, null);
        // Header and footer both use item_list_head and are added as non-selectable, so taps on
        // them are not reported as item clicks.
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_list_head, null);
        data_list.addHeaderView(headerView, null, false);
        data_list.addFooterView(footerView, null, false);

        page_back.setOnClickListener(this);
        data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FormItem formItem = new FormItem("resume_top_detail");
                Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                List<UserMainInfo> entities = mian.getUserMainList();
                // position 0 is the header view
                formParams.putString("APPOINTMENT_NO", entities.get(position - 1).getAPPOINTMENT_NO());
                // Both values come from the same row; for example, the first data row arrives as
                // position 1 and reads index 0.
                formParams.putString("BRANCH_NAME", mian.getUserMainList().get(position - 1).getBRANCH_NAME());
                ActivityFactory.getInstance().gotoNextForm(ResumeTopActivity.this, formParams);
            }
        });
    }

    /**
     * 获取预约履历信息列表
     */
    private void getDataList() {
        android.os.Handler resultHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        mian = new UserMaintenance();
                        // A null reply leaves the list without an adapter; any msg.what other than
                        // 0 closes the screen.
                        if ((String) msg.obj != null) {
                            String msgCode = InsurancePointConnector.getInstance()
                                    .receiveInsuranceList((String) msg.obj, mian);

                            // Any other code also leaves the list without an adapter, and no
                            // message is shown.
                            if (msgCode.equals("031000")) {
                                ResumeAdapter adapter = new ResumeAdapter(ResumeTopActivity.this);
                                adapter.setList(mian.getUserMainList());
                                ResumeTopActivity.this.data_list.setAdapter(adapter);
                            }
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // Sent with no body under the request code 31002.
        new AsyncTaskManager(this,"31002",resultHandler).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 预约履历列表Apadter
     */
    private class ResumeAdapter extends BaseAdapter {
        private Context context;
        private List<UserMainInfo> userMainlist;

        /**
         * A null list becomes an empty one, so getCount returns 0 instead of failing.
         */
        private void setList(List<UserMainInfo> userMainlist) {
            if (userMainlist == null) {
                this.userMainlist = new ArrayList<>();
            } else {
                this.userMainlist = userMainlist;
            }
        }

        private ResumeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return userMainlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates the row layout only when no recycled view is offered; every field is
            // refilled on each call so a reused view shows the current row.
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.formitem_my_service_list_history, parent, false);
            }

            TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
            TextView tv_car_name = ViewHolder.get(convertView, R.id.tv_car_name);
            TextView tv_kilo_nums = ViewHolder.get(convertView, R.id.tv_kilo_nums);
            TextView tv_appraise = ViewHolder.get(convertView, R.id.my_mine_service_appraise);

            tv_date.setText(userMainlist.get(position).getAPPOINTMENT_DATE());
            tv_car_name.setText(userMainlist.get(position).getBRANCH_NAME());
            tv_kilo_nums.setText(userMainlist.get(position).getAPPOINTMENT_ITEM());
            // The evaluation view in the shared row layout is always hidden in this list.
            tv_appraise.setVisibility(View.GONE);
            return convertView;
        }
    }
}
