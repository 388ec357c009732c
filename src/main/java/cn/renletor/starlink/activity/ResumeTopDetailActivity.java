/*
 * Shows the details of one appointment picked in the history list. onCreate reads APPOINTMENT_NO
 * and BRANCH_NAME from the formParams bundle and sends them in an XML request. resetControls finds
 * the views and starts loading an image into page_user_order_image. When the reply arrives, the
 * main-thread handler fills the text views and reveals the image and info layout on the code
 * 031000. On any other code it clears the texts, and for any msg.what other than 0 it closes the
 * screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.UserOrderInfo;
import cn.renletor.starlink.util.httpClientUtils;

/**
 * 预约履历详情Activity
 */

public class ResumeTopDetailActivity extends BaseFormActivity {
    private ImageView page_back;
    private TextView text_name;
    private TextView text_carnum;
    private TextView text_gongli;
    private TextView text_time;
    private ImageView page_user_order_image;
    private LinearLayout info_layout;
    /**
     * Request keys taken from the launching form's parameters; both stay null when formParams is
     * missing.
     */
    private String APPOINTMENT_NO;
    private String BRANCH_NAME;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is started only on a fresh start, not when restoring from saved state.
        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        Bundle formParams = extras.getBundle("formParams");
        if (formParams != null) {
            APPOINTMENT_NO = formParams.getString("APPOINTMENT_NO");
            BRANCH_NAME = formParams.getString("BRANCH_NAME");
        }
        getDataList();
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back);
        text_name = (TextView) findViewById(R.id.page_user_order_name);
        info_layout = (LinearLayout) findViewById(R.id.info_layout);
        text_carnum = (TextView) findViewById(R.id.page_user_order_carnum);
        text_gongli = (TextView) findViewById(R.id.page_user_order_gongli);
        text_time = (TextView) findViewById(R.id.page_user_order_time);
        page_user_order_image = (ImageView) findViewById(R.id.page_user_order_image);
        // Sizes the image view through DisplayUtil with the value 170 before the download fills
        // it.
        DisplayUtil.setAdaptationView(this, page_user_order_image, 170);
        // The image address comes from GbmoInterface for the service code 30003.
        httpClientUtils.getInstance().httpClientDownImage(this, GbmoInterface.getServiceUrl("30003"), page_user_order_image);
        page_back.setOnClickListener(this);
    }

    /**
     * 获取预约履历详细信息
     */
    private void getDataList() {
        android.os.Handler resultHandler = new android.os.Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        UserOrderInfo userOrderInfo = new UserOrderInfo();
                        String msgCode = InsurancePointConnector.getInstance()
                                .receiveSetInsuranceListInfo((String) msg.obj, userOrderInfo);
                        if (msgCode.equals("031000")) {
                            text_name.setText(userOrderInfo.getBRANCH_NAME());
                            // Car number and period are trimmed. The time line joins date and
                            // period with two spaces; for example, date D and period P show as D,
                            // two spaces, then P.
                            text_carnum.setText(userOrderInfo.getCARREGNO().trim());
                            text_gongli.setText(userOrderInfo.getAPPOINTMENT_ITEM());
                            text_time.setText(userOrderInfo.getAPPOINTMENT_DATE() + "  " + userOrderInfo.getAPPOINTMENT_PERIOD().trim());
                            // The image and info layout are made visible only here, so a failed
                            // reply leaves them as the layout defines them.
                            page_user_order_image.setVisibility(View.VISIBLE);
                            info_layout.setVisibility(View.VISIBLE);
                        } else {
                            text_name.setText("");
                            text_carnum.setText("");
                            text_gongli.setText("");
                            text_time.setText("");
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };
        // The body carries an empty COMMON element followed by the two values, inserted as they
        // are.
        StringBuffer buffer = new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<APPOINTMENT_NO>" + APPOINTMENT_NO + "</APPOINTMENT_NO>")
                .append("<BRANCH_NAME>" + BRANCH_NAME + "</BRANCH_NAME>")
                .append("</SPML>");

        // The fourth argument supplies the XML body for the request code 31003.
        new AsyncTaskManager(this,"31003",resultHandler,buffer.toString()).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                finish();
                break;
        }
    }
}
