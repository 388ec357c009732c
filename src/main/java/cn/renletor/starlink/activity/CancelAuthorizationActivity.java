/*
 * Cancels the user's authorization. The user picks a certificate type from a server-supplied list,
 * enters the ID number and phone, and requests an SMS code, which starts a countdown on the
 * request button. After confirming a prompt, the user sends all four values to the server. Every
 * request runs through AsyncTaskManager with a main-looper Handler. A message with what 0 carries
 * the response XML, which a connector parses into a result code. Most other what values finish the
 * screen. A success code clears the login state and returns to the login form. Touches outside a
 * focused EditText hide the soft keyboard.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CertificatePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class CancelAuthorizationActivity extends BaseFormActivity {
    private EditText cancel_idcard_number, cacel_telphone, cancel_verification_code;
    private Button cancel_verification_code_get;
    private RelativeLayout cancel_authorization;
    private ImageView page_back_cancel;
    private LinearLayout code_success_layout;
    private CountdownHelp countDown;

    private RelativeLayout certificatesRelative;
    private ImageView arrowImg;
    private TextView titleText, certificatesText;
    /**
     * Certificate type sent with the cancel request; it stays "-1" until the popup reports a
     * selection.
     */
    private String selectType = "-1";
    // 证件信息
    private CertificatesBean certificatesBean;
    private ArrayList<CertificatesTypeBean> types;
    /**
     * Index into types of the selected entry. It is seeded with the lowest type on the first open
     * and then kept, so reopening the popup starts at the last choice.
     */
    private int contLocation = 0;
    /**
     * isGetType records that types are loaded, so later taps reopen the popup without refetching.
     * isFirstOpen limits the lowest-type default to the first opening.
     */
    private boolean isFirstOpen = true, isFirstSelect = true, isGetType = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same string is passed for both countdown texts.
        this.countDown = new CountdownHelp(this, getResources().getString(R.string.text_count_down),
                getResources().getString(R.string.text_count_down));
    }

    protected void resetControls() {
        super.resetControls();
        this.page_back_cancel = (ImageView) findViewById(R.id.page_back_cancel);
        this.cancel_idcard_number = (EditText) findViewById(R.id.cancel_idcard_number);
        this.cacel_telphone = (EditText) findViewById(R.id.cacel_telphone);
        this.cancel_verification_code = (EditText) findViewById(R.id.cancel_verification_code);
        this.cancel_verification_code_get = (Button) findViewById(R.id.cancel_verification_code_get);
        this.code_success_layout = (LinearLayout) findViewById(R.id.code_success_layout);
        this.cancel_authorization = (RelativeLayout) findViewById(R.id.cancel_authorization_button);
        this.certificatesRelative = (RelativeLayout) findViewById(R.id.relative_cancelauth_certificates);
        this.certificatesRelative.setOnClickListener(this);
        this.arrowImg = (ImageView) findViewById(R.id.img_cancelauth_arrow);
        this.titleText = (TextView) findViewById(R.id.text_cancelauth_title);
        this.certificatesText = (TextView) findViewById(R.id.text_cancelauth_certificatestype);
        this.cancel_verification_code_get.setOnClickListener(this);
        this.cancel_authorization.setOnClickListener(this);
        this.page_back_cancel.setOnClickListener(this);
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_cancelauth_certificates :
                if(isGetType) {
                    openContent();
                }else{
                    getCertificatesTypes();
                }
                break;
            case R.id.cancel_authorization_button:// 注销授权
                DialogHint.showPromptDialogBack(this, new DialogHint.OnClickOKListener() {

                    @Override
                    public void onClickOK() {
                            CancleAuthorize();
                    }
                }, null, "MSG80001");
                break;
            case R.id.cancel_verification_code_get:// 验证码获取
                // The code is requested only when Utils.isFastClickTwo returns true, which keeps
                // repeated taps from sending duplicate requests.
                if(Utils.isFastClickTwo()) {
                    sendCode();
                }
                break;
            case R.id.page_back_cancel:
                finish();
                break;
        }
    }

    private void getCertificatesTypes() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Any what other than 0 closes the screen. For 0, "0E1000" with a non-empty list
                // opens the picker. An empty list or an empty result shows E99999, and any other
                // code is shown as it stands.
                if (msg.what != 0) {
                    finish();
                } else {// 通过异步访问的到的结果返回
                    certificatesBean = new CertificatesBean();
                    String result = InsurancePointConnector.getInstance().receiveCertificatesTypes(
                            (String) msg.obj, certificatesBean);
                    if(result.equals("0E1000")) {
                        types = certificatesBean.getTypes();
                        if(null != types && types.size() > 0) {
                            isGetType = true;
                            openContent();
                        }else{
                            DialogHint.showPromptDialog(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }else if(!result.equals("")){
                        DialogHint.showPromptDialogBlueBtn(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, result);
                    }else{
                        DialogHint.showPromptDialog(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        }, "E99999");
                    }
                }
            }
        };
        // 开始异步
        AsyncTaskManager task = new AsyncTaskManager(this, "E1003", h,
                true);
        task.execute();
    }

    private void openContent(){
        arrowImg.setImageResource(R.drawable.timechoise);
        ArrayList<String> choiceNames = new ArrayList<String>();
        ArrayList<String> chioceTypes = new ArrayList<String>();
        // 找出编号最小的类别
        String type = types.get(0).getChoice_type();
        for (int i = 0; i < types.size(); i++) {
            choiceNames.add(types.get(i).getChoice_name());
            String choice_type = types.get(i).getChoice_type();
            chioceTypes.add(choice_type);
            if(Integer.parseInt(choice_type) < Integer.parseInt(type)) {
                type = choice_type;
            }
        }
        if(isFirstOpen) {
            contLocation = chioceTypes.indexOf(type);
            isFirstOpen = false;
        }
        CertificatePopupWindow window = CertificatePopupWindow.instance(CancelAuthorizationActivity.this);
        window.setTitle(getString(R.string.form_activation_certificates_type));
        final CertificatePopupWindow window1 = window;
        // The first string reported by the popup is displayed as the chosen type.
        window.setListener(new CertificatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String years, String month, String months, String mouths) {
                certificatesText.setText(years);
                window1.dismiss();
            }

            @Override
            public void onDatePosition(int m, int months, int i1,
                                       int f) {
                // Changing to a different type clears the ID number typed for the old one. The
                // first report always counts as a change, because selectType starts at "-1".
                contLocation = m;
                String choice_type = types.get(contLocation)
                        .getChoice_type();
                if (!selectType.equals(choice_type)) {
                    cancel_idcard_number.setText("");
                }else{
                    isFirstSelect = false;
                }
                selectType = choice_type;
            }
        });
        window.setIstLoop(false);
        window.setYear(choiceNames, contLocation, "");

        titleText.setFocusable(true);
        // titleText serves as the anchor view for the popup. On dismissal the arrow icon switches
        // back from the open drawable.
        window.openShareWindow(titleText);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowImg.setImageResource(R.drawable.life_right);
            }
        });
    }

    /**
     * Runs for touches no view consumed: when something has focus, the keyboard is hidden and the
     * hide result is returned in place of the default handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                return imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the initial finger-down is checked, so drags and lifts never hide the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        // Compares the touch with the focused EditText's window bounds. Example: a field at
        // (100,200) sized 300x50 spans x 100–400 and y 200–250, so a touch at (150,220) keeps the
        // keyboard and (150,300) hides it. The comparisons are strict, so a touch exactly on an
        // edge counts as outside. When no EditText has focus, the keyboard is left alone.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {

                return false;

            } else {

                return true;

            }
        }
        return false;
    }

    private void sendCode() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // 处理发送验证码返回数据
                    HashMap<String, String> user = new HashMap<String, String>();
                    String result = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, user);
                    // On "0B1000" the success hint appears and the button is disabled and handed
                    // to the countdown for its label. Other non-empty codes are shown in a dialog,
                    // null or empty shows E99999, and what 3 closes the screen.
                    if("0B1000".equals(result)) {
                        code_success_layout.setVisibility(View.VISIBLE);
                        cancel_verification_code_get.setEnabled(false);
                        countDown.setTextView(cancel_verification_code_get);
                        countDown.startTimer();
                    }else if(result != null && !result.equals("")){
                        DialogHint.showPromptDialogBlueBtn(CancelAuthorizationActivity.this, null, result);
                    }else{
                        DialogHint.showPromptDialog(CancelAuthorizationActivity.this, null, "E99999");
                    }
                } else if (msg.what == 3) {
                    finish();
                }
            }
        };
        // The phone is HTML-escaped before going into the XML body, so characters such as & or <
        // cannot break the markup.
        String telphone = TextUtils.htmlEncode(cacel_telphone.getText().toString().trim());
        StringBuffer body = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>")
                .append("<COMMON>").append("</COMMON>").append("<ISLOGIN>1</ISLOGIN>")
                .append("<MOBILE_PHONE>" + telphone + "</MOBILE_PHONE>").append("</SPML>");
        final AsyncTaskManager task = new AsyncTaskManager(CancelAuthorizationActivity.this, "B1002", h,
                body.toString(), true);
        task.execute();
    }

    private void CancleAuthorize() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Only what 0 with a non-null body is parsed; any other what closes the screen.
                if (msg.what != 0) {
                    finish();
                } else {// 通过异步访问的到的结果返回
                    MyAddress address = new MyAddress();
                    if(msg.obj != null){
                        final String result = AccountSettingConntor.getInstance().receiveCancleAuthorization(
                                (String) msg.obj, address);
                        // Success first drops the in-memory login flag, then clears the stored
                        // login, logs out the DkHelp session and clears isShowEmDialog, and
                        // finally opens the login form through gotoFinishForm.
                        if (result.equals("0E3000")) {
                            AppMain.getInstance().isLogin = false;
                            // 清除登录信息
                            ActivityFactory.getInstance().clearLogin(CancelAuthorizationActivity.this);
                            // 电子狗登出
                            DkHelp.DkLoginOut();
                            AppMain.getInstance().isShowEmDialog = false;

                            FormItem loginItem = new FormItem("login");
                            Bundle params = prepareNextFormParams(loginItem);
                            ActivityFactory.getInstance().gotoFinishForm(CancelAuthorizationActivity.this, params);
                        } else if(result.equals("180612") || result.endsWith("612")){
                            DialogHint.showPromptDialog(CancelAuthorizationActivity.this, null, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, result);
                        }else{
                            if(!result.equals("")) {
                                DialogHint.showPromptDialogBlueBtn(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        if (result.equals("180610")){
                                        }
                                    }
                                }, result);
                            }else if(result.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, result);
                            }else{
                                DialogHint.showPromptDialog(CancelAuthorizationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");
                            }
                        }
                    }
                }
            }
        };
        // 开始异步
        AsyncTaskManager task = new AsyncTaskManager(CancelAuthorizationActivity.this, "E3005", h,
                true);
        // Parameter order is ID number, phone, verification code, then certificate type, which is
        // still "-1" if no type was ever picked.
        task.execute(new String[] { cancel_idcard_number.getText().toString().trim(),// 证件号码
                cacel_telphone.getText().toString().trim(),// 手机号码
                cancel_verification_code.getText().toString().trim(),// 验证码
                selectType});// 证件类型
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown is stopped while the screen is hidden. onRestart resumes it, relying on
        // countDown having been created in onCreate.
        if (null != countDown) {
            countDown.cancelTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        countDown.restartTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_MENU){
            return true;
        }

        // Back closes the screen without setting a result. Menu is consumed so that nothing
        // happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }
}
