/*
 * Shows the user's maintenance and repair history as a list and opens a detail form for a tapped
 * record. onCreate builds the views and starts the "H4001" request through AsyncTaskManager. The
 * response comes back to a Handler on the main looper, which parses it into the shared fields mian
 * and image_url. It then either fills the list adapter or shows the no-data view, and shows the
 * start-date header; on an error code it shows a dialog whose OK button closes the activity. The
 * item click listener reads the record at the tapped position from mian, packs its fields into a
 * Bundle, and hands it to ActivityFactory.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MaintenanceDetails;
import cn.renletor.starlink.util.MaintenanceList;
import cn.renletor.starlink.util.Utils;

import java.util.List;

/**
 * ClassName：MyMaintenanceRecordActivity
 * <p/>
 * Description：维修记录
 */

public class MyMaintenanceRecordActivity extends BaseFormActivity {

    /**
     * Gets an adapter only when the response succeeds and its list is non-empty; otherwise it is
     * hidden.
     */
    private ListView listView;

    private AdapterMyCarService adapter;

    /**
     * Shown in place of listView when a successful response carries a null or empty record list.
     */
    private LinearLayout nodataLinear;
    /**
     * Date header: made visible on a success code and hidden on every error path.
     */
    private RelativeLayout dateRelative;
    private TextView dateText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation with saved state this returns right after super.onCreate. No views are
        // looked up, no request is sent, and the fields stay null.
        if (savedInstanceState != null) {
            return;
        }

        /* 界面设定 */
        initView();
        /* 获取保养维修记录一览 */
        getDataListNew();
        // These two views are looked up after the request starts. The handler only touches them
        // when it processes the response message.
        dateText = (TextView) findViewById(R.id.text_head_time);
        dateRelative = (RelativeLayout) findViewById(R.id.relative_date);
    }

    /**
     * 界面布局
     */
    public void initView() {

        listView = (ListView) findViewById(R.id.listView);

        /* 返回按钮 */
        ImageView pageBack = (ImageView) findViewById(R.id.page_back);
        pageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 关闭当前页面
            }
        });

        // listView点击事件，跳转到维修记录详细页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The record opens only when Utils.isFastClick() returns true; otherwise the tap
                // is ignored.
                if (Utils.isFastClick()) {
                    // Position indexes mian's record list directly. A HISTORYTYPE of "1" opens the
                    // "history_detail" form. Null, an empty string or any other value opens
                    // "guarantee_detail".
                    String type = mian.getMaintenanceList().get(position).getHISTORYTYPE();
                    Bundle bundle = null;
                    if (type == null || type.equals("")) {
                        bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guarantee_detail"));
                    } else {
                        if (type.equals("1")) {
                            bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("history_detail"));
                        } else {
                            bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guarantee_detail"));
                        }
                    }
                    // Each key is copied from the tapped record. Note that
                    // "recent_admission_mileage" repeats the MILEAGE_SEQ value and
                    // "evaluation_state" repeats the ORIGINAL_ID value.
                    bundle.putString("ORIGINAL_ID",
                            mian.getMaintenanceList().get(position).getORIGINAL_ID());
                    bundle.putString("MILEAGE_SEQ",
                            mian.getMaintenanceList().get(position).getMILEAGE_SEQ());
                    bundle.putString("JOB_NO",
                            mian.getMaintenanceList().get(position).getJOB_NO());

                    bundle.putString("entrance_date",
                            mian.getMaintenanceList().get(position).getREGIST_DATE());
                    bundle.putString("recent_admission_mileage",
                            mian.getMaintenanceList().get(position).getMILEAGE_SEQ());
                    bundle.putString("service_dealer",
                            mian.getMaintenanceList().get(position).getDEALER_NAME());
                    bundle.putString("service_consultant",
                            mian.getMaintenanceList().get(position).getSERVICE_STAFFNAME());
                    bundle.putString("send_people",
                            mian.getMaintenanceList().get(position).getSERVICE_IN_CUSTNAME());

                    bundle.putString("maintenance_content",
                            mian.getMaintenanceList().get(position).getINSPECT_NAME());
                    bundle.putString("next_maintenance_recommendation",
                            mian.getMaintenanceList().get(position).getDEALERADVICE());
                    bundle.putString("evaluation_state",
                            mian.getMaintenanceList().get(position).getORIGINAL_ID());
                    bundle.putString("inspect_code",
                            mian.getMaintenanceList().get(position).getINSPECTCODE());

                    bundle.putString("inspect_name",
                            mian.getMaintenanceList().get(position).getINSPECT_NAME());
                    // image_url comes from the response as a whole, not from the record, so every
                    // item passes the same value. It is null if the response had no picture.
                    bundle.putString("image_url",
                            image_url);

                    bundle.putString("score",
                            mian.getMaintenanceList().get(position).getSCORE());
                    System.out.println("score1 "+mian.getMaintenanceList().get(position).getSCORE());
                    bundle.putString("remarks",
                            mian.getMaintenanceList().get(position).getREMARKS());

                    // Constant "1", the same for every record.
                    bundle.putString("twoevaluation_state_return", "1");

                    bundle.putString("issameuser",
                            mian.getMaintenanceList().get(position).getISSAMEUSER());
                    bundle.putString("car_name",
                            mian.getMaintenanceList().get(position).getCAR_NAME());
                    //传递配件集合数据
                    bundle.putParcelableArrayList("partslist", mian.getMaintenanceList().get(position).getPartsBeans());

                    System.out.println("33444536" + image_url + "    " + mian.getMaintenanceList().get(position).getDEALERADVICE()+"  "+ mian.getMaintenanceList().get(position).getJOB_NO());
                    // 临时保存当前TAB的返回标识。
                    tabActionFlg = true;
                    // 临时保存当前标记栏位的ID到全局变量，切换Activity的时候用
                    tempLastAction = "mycar-info-Top";
                    // 打开下一个页面
                    ActivityFactory.getInstance().gotoNextForm(MyMaintenanceRecordActivity.this, bundle);
                }
            }
        });
        nodataLinear = (LinearLayout) findViewById(R.id.linear_serviceresume_nodata);

    }

    /**
     * Replaced on each response message with what = 0. The click listener and the adapter both
     * read it afterwards.
     */
    private Maintenance mian;
    private String image_url;


    private void getDataListNew(){
        // 网络接收处理

        final Handler handlerCheckout = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 0 carries the response text in msg.obj. If that text is null, nothing
                    // happens: no list, no dialog, and the activity stays open.
                    case 0:
                        mian = new Maintenance();
                        MaintenanceDetails mainp = new MaintenanceDetails();
                        String tree = (String) msg.obj;
                        String resultCode = "";
                        if (tree != null) {

                            // The connector fills mian with records and the start date and fills
                            // mainp with the picture, then returns a result code. Only "0H4000"
                            // counts as success.
                            resultCode = InsurancePointConnector.getInstance().receiveSetMaintenancenNew(tree, mian, mainp);

                            if (resultCode.equals("0H4000")) {
                                if (mainp.getMypicture() != null) {
                                    image_url = mainp.getMypicture().getIMAGE_URL();
                                }

                                List<MaintenanceList> list = mian.getMaintenanceList();
                                // For example, three parsed records give an adapter with three
                                // rows. A null or empty list hides listView and shows nodataLinear
                                // instead.
                                if (list != null && list.size() > 0) {
                                    adapter = new AdapterMyCarService(MyMaintenanceRecordActivity.this);
                                    adapter.setList(mian.getMaintenanceList());
                                    listView.setAdapter(adapter);
                                } else {
                                    listView.setVisibility(View.GONE);
                                    nodataLinear.setVisibility(View.VISIBLE);
                                }

                                // The header is made visible even when the list is empty. Its text
                                // is set only when a start date was parsed, as that date followed
                                // by "--至今".
                                String startDate = mian.getStartDate();
                                dateRelative.setVisibility(View.VISIBLE);
                                if (startDate != null) {
                                    dateText.setText(startDate + "--至今");
                                }

                            } else {

                                // Codes containing "777" and any other non-empty code both show
                                // the blue-button dialog with the code itself. An empty code falls
                                // through to the plain dialog with "E99999". In every case OK
                                // closes the page.
                                if(resultCode.contains("777")){

                                    dateRelative.setVisibility(View.GONE);
                                    DialogHint.showPromptDialogBlueBtn(MyMaintenanceRecordActivity.this, new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                            finish();
                                        }
                                    }, resultCode);

                                }else {
                                    if (resultCode != null && !resultCode.equals("")) {

                                        dateRelative.setVisibility(View.GONE);
                                        DialogHint.showPromptDialogBlueBtn(MyMaintenanceRecordActivity.this, new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {

                                                finish();
                                            }
                                        }, resultCode);

                                    } else {

                                        dateRelative.setVisibility(View.GONE);
                                        DialogHint.showPromptDialog(MyMaintenanceRecordActivity.this, new DialogHint.OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {

                                                finish();
                                            }
                                        }, "E99999");

                                    }
                                }

                            }

                        }
                        break;

                    // Any message other than 0 closes the activity at once, with no dialog.
                    default:
                        finish();
                        /* 超时处理 */
                        break;
                }
            }

        };
        // The handler must exist before execute(), because the task reports back only through it.
        new AsyncTaskManager(MyMaintenanceRecordActivity.this, "H4001", handlerCheckout, true).execute();
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // Returns true unconditionally for this screen.
        return true;
    }

    /**
     * 自定义的保养表Adapter
     */
    private class AdapterMyCarService extends BaseAdapter {

        /**
         * Used only to get the LayoutInflater for row views.
         */
        private Context context;
        /**
         * Null until setList is called. getCount reports 0 in that state.
         */
        private List<MaintenanceList> mainlist;

        private AdapterMyCarService(Context context) {
            this.context = context;
        }

        public void setList(List<MaintenanceList> mainlist) {
            // Keeps the given list reference. In this file it is called only before setAdapter, so
            // the first layout already sees the data.
            this.mainlist = mainlist;

        }

        @Override
        public int getCount() {
            // Returns 0 for both a null and an empty list, so the ListView draws no rows before
            // data arrives.
            if (mainlist != null && mainlist.size() > 0) {
                return mainlist.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Indexes the list with no bounds check. The ListView only asks for positions below
            // getCount().
            return mainlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id. The click listener likewise uses position to
            // find the record.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates the history row
            // layout only otherwise. The views inside are fetched through ViewHolder.get.
            convertView = convertView == null ? LayoutInflater.from(context)
                    .inflate(R.layout.formitem_my_service_list_history, parent, false) : convertView;
            TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
            TextView tv_car_name = ViewHolder.get(convertView, R.id.tv_car_name);
            TextView tv_kilo_nums = ViewHolder.get(convertView, R.id.tv_kilo_nums);
            TextView appraise=ViewHolder.get(convertView,R.id.my_mine_service_appraise);

            // The date column shows the registration date, and the second column shows the dealer
            // name.
            tv_date.setText(mainlist.get(position).getREGIST_DATE());
            tv_car_name.setText(mainlist.get(position).getDEALER_NAME());

            String nameText = mainlist.get(position).getINSPECT_NAME();
            // The type is read through mian's list at the same position. "1" appends "保养" to the
            // inspection name, so a name X becomes "X保养". Null, empty or other types show the name
            // unchanged.
            String type = mian.getMaintenanceList().get(position).getHISTORYTYPE();
            if (type == null || type.equals("")) {
                tv_kilo_nums.setText(nameText);
            } else {
                if (type.equals("1")) {
                    tv_kilo_nums.setText(nameText + "保养");

                } else {
                    tv_kilo_nums.setText(nameText);
                }
            }
            String issameuser=mainlist.get(position).getISSAMEUSER();
            // When ISSAMEUSER is "1", the appraise field shows the record's ORIGINAL_ID. Otherwise
            // it is set to empty text, which also clears text left on a recycled row.
            if (issameuser.equals("1")){
                appraise.setText(mainlist.get(position).getORIGINAL_ID());
            }else {
                appraise.setText("");
            }



            return convertView;
        }

    }


}
