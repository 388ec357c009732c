/*
 * Shows the details of one service history record. onCreate reads three identifiers from the
 * formParams bundle, and getDataList wraps them in an XML request sent by AsyncTaskManager with
 * code "24003". The main-thread handler then parses the reply into a MaintenanceDetails and fills
 * the views bound in resetControls. Those views must already be bound when the reply arrives,
 * because the handler writes into them directly.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.MaintenanceDetails;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.httpClientUtils;

/**
 * 我的车-车信息服务
 */
public class MyCarServiceHistoryDetailActivity extends BaseFormActivity {
    private ImageView iv_car_photo;
    private TextView tv_to_company_date;
    private TextView tv_to_company_kilo_nums;
    private TextView tv_to_company_dealer;
    private TextView tv_to_company_staff;
    private TextView tv_to_company_incust;
    private TextView tv_to_company_inspect;
    private TextView tv_to_company_advise;
    /**
     * Identifiers of the record to show. They stay null when the intent carries no formParams
     * bundle, and they are only read when the request is built.
     */
    private String   ORIGINAL_ID;
    private String   MILEAGE_SEQ;
    private String   JOB_NO;
    @SuppressWarnings("unused")
    private String   flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns here, so no request is sent and the identifiers stay unset.
        if (savedInstanceState != null) {
            return;
        }

        // getExtras must not be null here, otherwise the next line throws before any request is
        // made.
        Bundle extra = this.getIntent().getExtras();
        Bundle form = extra.getBundle("formParams");
        if (form != null) {
            ORIGINAL_ID = form.getString("ORIGINAL_ID");
            MILEAGE_SEQ = form.getString("MILEAGE_SEQ");
            JOB_NO = form.getString("JOB_NO");
        }

        getDataList();

    }

    protected void resetControls() {
        super.resetControls();
        iv_car_photo = (ImageView) findViewById(R.id.iv_car_photo);
        DisplayUtil.setAdaptationView(this, iv_car_photo, 159);
        tv_to_company_date = (TextView) findViewById(R.id.tv_to_company_date);
        tv_to_company_kilo_nums = (TextView) findViewById(R.id.tv_to_company_kilo_nums);
        tv_to_company_dealer = (TextView) findViewById(R.id.tv_to_company_dealer);
        tv_to_company_staff = (TextView) findViewById(R.id.textView_staff);
        tv_to_company_incust = (TextView) findViewById(R.id.textView_incust);
        tv_to_company_inspect = (TextView) findViewById(R.id.textView_inspect);
        tv_to_company_advise = (TextView) findViewById(R.id.textView_advise);

    }

    private void getDataList() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A what other than 0 is treated as a failed call and closes the screen. On 0, obj
                // carries the raw reply text.
                if (msg.what == 0) {
                    String message = (String) msg.obj;
                    MaintenanceDetails inf = new MaintenanceDetails();
                    // Only reply code "0E2000" fills the screen. Any other code leaves the views
                    // empty and shows no message.
                    if (InsurancePointConnector.getInstance().receiveSetMaintenance(message, inf).equals("0E2000")) {
                        // The record is shown only when SERVICE_FLG is "0". Any other flag shows a
                        // dialog whose OK does nothing, so the screen stays open but empty.
                        if (inf.getMaintenanceHistoryDetail().getSERVICE_FLG().equals("0")) {
                            // 根据图片路径，请求图片并设置
                            httpClientUtils.getInstance().httpClientDownImage(MyCarServiceHistoryDetailActivity.this, inf.getMypicture().getIMAGE_URL(), iv_car_photo);

                            String date = Utility.formatDate(inf.getMaintenanceHistoryDetail().getREGIST_DATE(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss");
                            tv_to_company_date.setText(date);
                            // Mileage is shown with a km suffix appended, e.g. 12000 becomes
                            // 12000km.
                            tv_to_company_kilo_nums.setText(inf.getMaintenanceHistoryDetail().getMILEAGE() + "km");
                            tv_to_company_dealer.setText(inf.getMaintenanceHistoryDetail().getDEALER_NAME());
                            tv_to_company_staff.setText(inf.getMaintenanceHistoryDetail().getSERVICE_STAFF_NAME());
                            tv_to_company_incust.setText(inf.getMaintenanceHistoryDetail().getSERVICE_INCUST_NAME());
                            tv_to_company_inspect.setText(inf.getMaintenanceHistoryDetail().getINSPECT_NAME());
                            tv_to_company_advise.setText(inf.getMaintenanceHistoryDetail().getDEALAR_ADVISE());

                        } else {
                            String msg2 = "通讯异常，请稍后重试";
                            DialogHint.showCustomServiceOeder(MyCarServiceHistoryDetailActivity.this, msg2, "OK", 0, new DialogHint.OnClickOKListener() {

                                @Override
                                public void onClickOK() {

                                }
                            });
                        }
                    }
                } else {
                    MyCarServiceHistoryDetailActivity.this.finish();
                }
            }
        };
        // The request body is built by plain concatenation: an empty COMMON element followed by
        // the three ids. A null id is written as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=" + "\"" + "1.0" + "\"" + " encoding=" + "\"" + "UTF-8" + "\"" + " ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<ORIGINAL_ID>" + ORIGINAL_ID + "</ORIGINAL_ID>");
        sb.append("<MILEAGE_SEQ>" + MILEAGE_SEQ + "</MILEAGE_SEQ>");
        sb.append("<JOB_NO>" + JOB_NO + "</JOB_NO>");
        sb.append("</SPML>");
        // The request runs asynchronously, and its reply is delivered to h on the main looper.
        AsyncTaskManager oAsyncTaskManager = new AsyncTaskManager(this, "24003", h, sb.toString());
        oAsyncTaskManager.execute();
    }

}
