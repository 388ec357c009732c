/*
 * Shows the currently bound phone number in masked form and offers a button to the form that
 * changes it. GetDataList runs once from onCreate, requests the personal data and, on the success
 * code, writes the masked number into phone_number. Each shown failure path displays a dialog
 * whose OK closes the activity. A reply whose what is not 0 closes it at once.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyPersonalInformationBean;

public class BindPhoneNumberTopActivity extends BaseFormActivity {

    private Button btn_change;
    private TextView phone_number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restored instance nothing is wired and the number is not fetched.
        if (savedInstanceState != null) {
            return;
        }

        ImageView page_back = (ImageView) findViewById(R.id.page_back_bind_phone);
        phone_number = (TextView) findViewById(R.id.phone_number_bind_text);
        btn_change = (Button) findViewById(R.id.change_phone_number_btn);
        page_back.setOnClickListener(this);
        // phone_number gets this listener too, but the switch below has no case for it, so its
        // taps reach only super.onClick.
        phone_number.setOnClickListener(this);
        btn_change.setOnClickListener(this);

        GetDataList();//获取手机号

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back_bind_phone: //左上角返回按钮
                finish();
                break;
            case R.id.change_phone_number_btn://点击更换手机号按钮

                FormItem form = new FormItem("bind_phone_number_verification");
                gotoNextForm(form);
                break;

        }
    }

    /**
     * 方法：获取绑定手机号
     */
    private void GetDataList() {

        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    finish();
                    return;
                }
                MyPersonalInformationBean myPersonalInformationBean = new MyPersonalInformationBean();
                if (msg.obj != null) {

                    DlrSearchNearConnector connector = DlrSearchNearConnector.getInstance();
                    String getCD = connector.receivetPersonalTop((String) msg.obj, myPersonalInformationBean);
                    if (getCD.equals("064000")) {
                        String phone = myPersonalInformationBean.getUSER_PHONE();
                        if(phone != null && phone.length() >= 11) {
                            // Masks the middle four digits of values at least 11 characters long:
                            // 12345678901 becomes 123****8901; shorter values are shown unchanged.
                            phone = phone.substring(0, 3) + "****" + phone.substring(7);
                        }

                        phone_number.setText(phone);

                    } else if (getCD.contains("777")) {
                        // A code containing "777" is checked before the general non-empty case;
                        // both show the code and close the page on OK, while an empty code shows
                        // the generic "E99999".
                        DialogHint.showPromptDialogBlueBtn(BindPhoneNumberTopActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, getCD);
                    } else if (!getCD.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(BindPhoneNumberTopActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, getCD);

                    } else if (getCD.equals("")) {
                        DialogHint.showPromptDialog(BindPhoneNumberTopActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        }, "E99999");
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("tellnum",
                                MODE_PRIVATE);
                        String lastloginID = sharedPreferences.getString("lastLoginId", "");
                        String nameStr = lastloginID.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
                        phone_number.setText(nameStr);
                    }

                }
            }
        };

        // execute gets an empty array; the request carries only the "64001" key and the handler.
        AsyncTaskManager mAsyncTaskManager = new AsyncTaskManager(this, "64001", handler, true);
        mAsyncTaskManager.execute(new String[]{});

    }

    /**
     * Back finishes the page, and the menu key is consumed after a log line; neither reaches the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {//这里是修改Key事件的
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 例如退出
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            Log.i("aaaaaaaaaaaaaa", "KEYCODE_MENUKEYCODE_MENUKEYCODE_MENU");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
