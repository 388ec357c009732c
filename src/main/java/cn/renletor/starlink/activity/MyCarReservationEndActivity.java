/*
 * Shows the confirmation page that follows a completed booking. It fills four prompts from the
 * message keys MS13201 to MS13204, then asks request "E8040" whether to offer the health-report
 * button. The content area stays hidden until that reply arrives and is handled. The "go to car
 * service" button and the back key both lead to "carservice_active_top", and the health button
 * opens "HealthDiagnosisReport".
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.Utils;

/**
 * 预约结束页
 *
 */
public class MyCarReservationEndActivity extends BaseFormActivity {
    // 提示文本1
    private TextView text1;
    // 提示文本2
    private TextView text2;
    // 提示文本3
    private TextView text3;
    /**
     * Holds the last FormItem built by onClick or onKeyDown before navigation.
     */
    private FormItem item;
    // 前往爱车服务
    private TextView goToCarServiceText, text_health_goto;
    // 提示文本4
    private TextView text4;
    // 内容区域
    private RelativeLayout contentLY;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {

        super.resetControls();

        text_health_goto = (TextView) findViewById(R.id.text_health_goto);
        text_health_goto.setOnClickListener(this);
        goToCarServiceText = (TextView) findViewById(R.id.text_reservation_goto);
        goToCarServiceText.setOnClickListener(this);
        text1 = (TextView) findViewById(R.id.text_reservation_text1);
        text2 = (TextView) findViewById(R.id.text_reservation_text2);
        text3 = (TextView) findViewById(R.id.text_reservation_text3);
        text4 = (TextView) findViewById(R.id.text_reservation_text4);
        contentLY = (RelativeLayout) findViewById(R.id.contentLY);

        // All four prompts are filled only when MS13201 has content. Otherwise every text view
        // keeps its layout text.
        String content = MessageHelp.getMsgContent("MS13201");
        if (null != content) {

            text1.setText(content);
            text2.setText(MessageHelp.getMsgContent("MS13202"));
            String text3_content = MessageHelp.getMsgContent("MS13203");
            // The stored message holds a literal backslash-n sequence. It is converted to a real
            // line break before display.
            if (text3_content != null && text3_content.contains("\\n")) {
                text3_content = text3_content.replace("\\n", "\n");
            }
            text3.setText(text3_content);
            text4.setText(MessageHelp.getMsgContent("MS13204"));
        }
        SetHealthHiddenBack();
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);

        // Clicks are handled only when Utils.isFastClick returns true. Otherwise the tap does
        // nothing beyond super.onClick.
        if(Utils.isFastClick()) {
            switch (v.getId()) {

                // 前往爱车服务 按钮
                case R.id.text_reservation_goto:
                    // The page finishes before the service page opens, so it does not remain in
                    // the back stack.
                    finish();
                    // 跳转到爱车服务页面
                    item = new FormItem("carservice_active_top");
                    if (item != null) {
                        gotoNextForm(item);
                    }
                    break;
                case R.id.text_health_goto:
                    // 跳转到 检车报告
                    item = new FormItem("HealthDiagnosisReport");
                    Bundle diagnosis_bundle = ActivityFactory.getInstance().prepareNextFormParams(item);
                    // The bundle for the report form is tagged under "CarHealthFrom" with this
                    // page's name before the navigation runs.
                    diagnosis_bundle.putString("CarHealthFrom", "MyCarReservationEndActivity");
                    ActivityFactory.getInstance().gotoNextForm(MyCarReservationEndActivity.this, diagnosis_bundle);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed: it opens the car service page and finishes this one, so it
        // never returns to the booking flow. The menu key is consumed and ignored.
        switch (keyCode) {
            // 返回按钮
            case KeyEvent.KEYCODE_BACK:
                // 跳转到爱车服务页面
                item = new FormItem("carservice_active_top");
                if (item != null) {
                    gotoNextForm(item);
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void SetHealthHiddenBack() {
        // A what of 0 parses the contract reply, a what of 3 finishes the page, and other values
        // are ignored, which leaves the content area hidden.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 0:
                        Gbook17ContractBean rb = new Gbook17ContractBean();
                        String res = MyCarInfoConnector.getInstance().receiveGet17Contract((String)msg.obj, rb);
                        // Any code other than "0E5000" reveals the content but leaves the health
                        // button as the layout defines it.
                        if(!res.equals("0E5000")) {
                            contentLY.setVisibility(View.VISIBLE);
                            return;
                        }
                        // A DRBTN_DISPLAY of "1" shows the button, and "0" makes it invisible
                        // while keeping its space. Both reveal the content. Any other value, or a
                        // null button view, leaves the content area hidden.
                        if("1".equals(rb.getDRBTN_DISPLAY())){
                            if(text_health_goto != null) {
                                text_health_goto.setVisibility(View.VISIBLE);
                                contentLY.setVisibility(View.VISIBLE);
                            }
                        } else if("0".equals(rb.getDRBTN_DISPLAY()) && text_health_goto != null){
                            text_health_goto.setVisibility(View.INVISIBLE);
                            contentLY.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 3:
                        finish();
                        break;
                    default:
                        break;
                }
            }

            ;
        };
        // Sends request "E8040" without a body. The reply decides whether the health button and
        // the content area become visible.
        AsyncTaskManager task = new AsyncTaskManager(MyCarReservationEndActivity.this, "E8040", handler, true);
        task.execute();
    }
}
