/*
 * Collects an ID number, phone number, verification code and certificate type, and submits them as
 * a transfer request. The certificate-type list is fetched once (request E1003), cached in types,
 * and shown in a picker whose choice sets selectType. sendCode posts the phone number as XML
 * (B1002) and, on success, starts a countdown on the "get code" text. TransferControl sends the
 * form fields in a fixed order (E3001) and routes the returned error code to navigation, logout or
 * dialogs. Touch dispatch hides the soft keyboard when a tap lands outside the focused EditText,
 * and the countdown is cancelled in onStop and restarted in onRestart.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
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

public class TransferControlActivity extends BaseFormActivity {

    private ImageView page_back;
    private EditText idcard_number, telphone, verification_code;
    private TextView verification_code_get, transfer_ownership_text_show;
    private Button transfer_control_button;
    private LinearLayout code_success_layout;
    private CountdownHelp countDown;
    private TextView transfer_contral_title;
    private RelativeLayout certificatesRelative;
    /**
     * Filled by InsurancePointConnector from the E1003 response; only its getTypes() list is read
     * afterwards.
     */
    private CertificatesBean certificatesBean;
    private TextView certificatesText;
    /**
     * Cached certificate types; openContent indexes it by picker position, so it must be non-empty
     * before the picker opens.
     */
    private ArrayList<CertificatesTypeBean> types;
    /**
     * Becomes true only after a successful fetch with at least one type, so later taps reuse the
     * cached list instead of requesting again.
     */
    private boolean isGetType;
    private ImageView arrowImg;
    /**
     * Type code sent with the transfer request; it stays at "-1" until the user picks an entry in
     * the picker.
     */
    private String selectType = "-1";
    /**
     * Picker position of the current selection, reused as the initial position each time the
     * picker reopens.
     */
    private int contLocation = 0;
    /**
     * Lets openContent apply the default lowest-code selection only on the first opening.
     */
    private boolean isFirstOpen = true;
    private boolean isFirstSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same string resource is passed for both countdown texts.
        countDown = new CountdownHelp(TransferControlActivity.this,
                getResources().getString(R.string.text_count_down),
                getResources().getString(R.string.text_count_down));
    }

    @Override
    protected void resetControls() {
        // The base class sets up the layout first, so the findViewById lookups below resolve
        // against it.
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back_transfer_ownership);
        idcard_number = (EditText) findViewById(R.id.transfer_ownership_idcard_number);
        telphone = (EditText) findViewById(R.id.transfer_ownership_telphone);
        verification_code = (EditText) findViewById(R.id.transfer_ownership_verification_code);
        verification_code_get = (TextView) findViewById(R.id.transfer_ownership_verification_code_get);
        transfer_control_button = (Button) findViewById(R.id.transfer_ownership_button);
        code_success_layout = (LinearLayout) findViewById(R.id.transfer_ownership_code_success_layout);
        transfer_contral_title = (TextView) findViewById(R.id.transfer_contral_title);
        transfer_contral_title.setText(getResources().getString(R.string.transfer_control));

        page_back.setOnClickListener(this);
        verification_code_get.setOnClickListener(this);
        transfer_control_button.setOnClickListener(this);

        certificatesRelative = (RelativeLayout) findViewById(R.id.relative_verify_certificates);
        certificatesRelative.setOnClickListener(this);
        certificatesText = (TextView) findViewById(R.id.text_verify_certificatestype);
        arrowImg = (ImageView) findViewById(R.id.img_verify_arrow);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.page_back_transfer_ownership: // 后退
                finish();
                break;
            case R.id.transfer_ownership_button: // 提交
                TransferControl();
                break;
            case R.id.transfer_ownership_verification_code_get: // 获取验证码
                // sendCode runs only when Utils.isFastClickTwo() returns true, so some rapid
                // repeat taps send no request.
                if (Utils.isFastClickTwo()) {
                    sendCode();
                }
                break;
            case R.id.relative_verify_certificates: // 证件类型
                // The first tap fetches types and opens the picker from the response handler;
                // later taps open the picker straight from the cache.
                if (isGetType) {
                    openContent();
                } else {
                    getCertificatesTypes();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取证件类型
     */

    private void getCertificatesTypes() {
        @SuppressLint("HandlerLeak")
        Handler handle = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // A what of 0 carries the raw response in msg.obj; any other value closes the
                // screen.
                if (msg.what == 0) {
                    certificatesBean = new CertificatesBean();
                    String errorCode = InsurancePointConnector.getInstance().receiveCertificatesTypes(
                            (String) msg.obj, certificatesBean);
                    // Success with an empty or null type list still shows the generic E99999
                    // prompt and leaves isGetType false, so the next tap fetches again.
                    if (errorCode.equals("0E1000")) { // 成功
                        types = certificatesBean.getTypes();
                        if (types != null && types.size() > 0) {
                            isGetType = true;
                            openContent();
                        } else {
                            DialogHint.showPromptDialog(TransferControlActivity.this,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, "E99999");
                        }

                    } else if (errorCode != null && !errorCode.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(TransferControlActivity.this,
                                new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, errorCode);
                    } else {
                        DialogHint.showPromptDialog(TransferControlActivity.this,
                                new DialogHint.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                    }
                                }, "E99999");
                    }

                } else {
                    finish();
                }

            }
        };
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(TransferControlActivity.this, "E1003",
                handle, true);
        asyncTaskManager.execute();
    }

    private void openContent() {
        // The arrow icon changes while the picker is open; the dismiss listener below puts it
        // back.
        arrowImg.setImageResource(R.drawable.timechoise);
        ArrayList<String> year = new ArrayList<>();
        ArrayList<String> choice_types = new ArrayList<>();
        // Integer.valueOf throws NumberFormatException on a non-numeric type code, so every code
        // must be numeric for the picker to open.
        String first = types.get(0).getChoice_type();

            // 默认选中类型编号最小的证件类型
            for (int i = 0; i < types.size(); i++) {
                year.add(types.get(i).getChoice_name());
                String s = types.get(i).getChoice_type();
                choice_types.add(s);
                if (Integer.valueOf(s) < Integer.valueOf(first)) {
                    first = s;
                }
            }

        if (isFirstOpen) {
            // Applied only once; later openings start at whatever position the user last chose.
            contLocation = choice_types.indexOf(first);
            isFirstOpen = false;
        }
        final CertificatePopupWindow window = CertificatePopupWindow
                .instance(TransferControlActivity.this);
        window.setTitle(getString(R.string.form_activation_certificates_type));
        window.setListener(new CertificatePopupWindow.OnDateValueListener() {

            @Override
            public void onDateValue(String date, String string, String string2, String string3) {
                // Only the first argument, the chosen entry's display name, is used; it is written
                // to the certificate field.
                certificatesText.setText(date);
                window.dismiss();
            }

            @Override
            public void onDatePosition(int year1, int month, int day, int hour) {
                // The first argument is treated as the selected row index into types, matching the
                // order of the names given to setYear.
                contLocation = year1;
                String type = types.get(contLocation).getChoice_type();
                // Picking a different type clears the ID number so a number typed for the old type
                // is not sent with the new one; since selectType starts at "-1", the first real
                // pick always clears it.
                if (!selectType.equals(type)) {

                    idcard_number.setText("");
                } else {

                    isFirstSelect = false;
                }

                selectType = type;
            }
        });
        window.setIstLoop(false);
        // Loop scrolling is turned off before the names and the starting position are handed over.
        window.setYear(year, contLocation, "");
        // The title view is made focusable and used as the anchor the popup opens against.
        transfer_contral_title.setFocusable(true);
        window.openShareWindow(transfer_contral_title);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowImg.setImageResource(R.drawable.life_right);
            }
        });
    }

    // 点击虚拟键盘以外区域当前控件失去焦点
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When any view has focus, the keyboard-hide result is returned instead of passing the
        // event to the base class.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 隐藏键盘
     *
     * @param token 当前按键所在控件的getWindowToken()
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS is passed as the flag.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so moves and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            // v is non-null here, because isShouldHideKeyboard returns false for a null view.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 判断当前点击的位置，是否存在EditText
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Any focused view that is not an EditText never triggers hiding.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict, so a tap exactly on an edge counts as outside. For an EditText at
            // left 40, top 200, 300 wide and 80 high, a tap at (100, 250) keeps the keyboard, and
            // one at (100, 280) hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        @SuppressLint("HandlerLeak")
        Handler handle = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    HashMap<String, String> resultdata = new HashMap<>();
                    String errorCode = AuthConnector.getInstance().receiveLoginAuthCode(
                            (String) msg.obj, resultdata);
                    // On success, the hint layout is shown and the button is disabled before the
                    // countdown is bound to it and started.
                    if ("0B1000".equals(errorCode)) {
                        code_success_layout.setVisibility(View.VISIBLE);
                        verification_code_get.setEnabled(false);
                        countDown.setTextView(verification_code_get);
                        countDown.startTimer();
                    } else if (errorCode != null && !errorCode.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(TransferControlActivity.this, null, errorCode);
                    } else {
                        DialogHint.showPromptDialog(TransferControlActivity.this, null, "E99999");
                    }
                }

            }
        };
        // The phone number is trimmed before it is escaped and placed into the XML body.
        String telPhone_text = telphone.getText().toString().trim();
        // 转义XML特殊字符，防止注入
        telPhone_text = telPhone_text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        StringBuffer stringMorpho = new StringBuffer();
        stringMorpho.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>");
        stringMorpho.append("<COMMON>").append("</COMMON>");
        stringMorpho.append("<ISLOGIN>").append("1").append("</ISLOGIN>");
        stringMorpho.append("<MOBILE_PHONE>" + telPhone_text + "</MOBILE_PHONE>"); // 手机号码
        stringMorpho.append("</SPML>");


        // The XML body travels as the request payload under code B1002.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(TransferControlActivity.this, "B1002",
                handle, stringMorpho.toString(), true);
        asyncTaskManager.execute();

    }

    /**
     * 转移申请
     */

    private void TransferControl() {
        @SuppressLint("HandlerLeak")
        Handler handle = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MyAddress myAddress = new MyAddress();
                    // A null response body ends the handler without any dialog or navigation.
                    if ((String) msg.obj != null) {
                        String errorCode = AccountSettingConntor.getInstance()
                                .receiveTransferControl((String) msg.obj, myAddress);
                        // Success moves on to the transfer_control_setting_person form.
                        if (errorCode.equals("0E3000")) {
                            FormItem item = new FormItem("transfer_control_setting_person");
                            gotoNextForm(item);
                        } else if (errorCode.equals("173812") || errorCode.endsWith("812")) {
                            DialogHint.showPromptDialogBlueBtn(TransferControlActivity.this,
                                    new DialogHint.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {

                                            // Login flags are reset and login is cleared before
                                            // navigating, so the next form starts signed out.
                                            AppMain.getInstance().isLogin = false;
                                            ActivityFactory.getInstance().clearLogin(TransferControlActivity.this);
                                            DkHelp.DkLoginOut();
                                            AppMain.getInstance().isShowEmDialog = false;

                                            SharedPreferences sp = getSharedPreferences(
                                                    "fingerprintLogin", MODE_PRIVATE);

                                            FormItem item;
                                            Bundle bundle;
                                            // A missing key and a stored false both lead to the
                                            // plain login form.
                                            if (sp.contains("fingerPrintIsOpen")) {
                                                if (sp.getBoolean("fingerPrintIsOpen", false)) {
                                                    item = new FormItem("login-fingerprint");
                                                    bundle = prepareNextFormParams(item);
                                                    ActivityFactory.getInstance().gotoFinishForm(
                                                            TransferControlActivity.this, bundle);
                                                } else {
                                                    item = new FormItem("login");
                                                    bundle = prepareNextFormParams(item);
                                                    ActivityFactory.getInstance().gotoFinishForm(
                                                            TransferControlActivity.this, bundle);
                                                }

                                            } else {
                                                item = new FormItem("login");
                                                bundle = prepareNextFormParams(item);
                                                ActivityFactory.getInstance().gotoFinishForm(
                                                        TransferControlActivity.this, bundle);
                                            }
                                        }
                                    }, errorCode);
                        } else if (errorCode.equals("165612") || errorCode.endsWith("612") || errorCode.equals("165611") || errorCode.endsWith("611")) {
                            DialogHint.showPromptDialog(TransferControlActivity.this, null,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, errorCode);
                        } else if (errorCode != null && !errorCode.equals("") && !errorCode.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(TransferControlActivity.this,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                        }
                                    }, errorCode);
                        } else if (!errorCode.equals("") && errorCode != "") {
                            if (errorCode.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(TransferControlActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, errorCode);
                            } else {
                                DialogHint.showPromptDialog(TransferControlActivity.this,
                                        new DialogHint.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        }, "E99999");
                            }
                        } else {
                            DialogHint.showPromptDialog(TransferControlActivity.this,
                                    new DialogHint.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            finish();
                                        }
                                    }, "E99999");
                        }
                    }
                } else {
                    // A non-zero what closes the screen without a dialog.
                    finish();
                }
            }
        };
        String idcard = idcard_number.getText().toString().trim(); // 证件号
        String phone = telphone.getText().toString().trim(); // 手机号
        String code = verification_code.getText().toString().trim(); // 验证码
        // A fixed literal is sent in the login id slot.
        String loginid = "infoid"; // 登录id
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(TransferControlActivity.this, "E3001",
                handle, true);
        // Arguments are positional: ID number, phone, code, login id, then the certificate type,
        // which is still "-1" if nothing was picked.
        asyncTaskManager.execute(idcard, phone, code, loginid, selectType);

    }

    /**
     * Back closes the screen directly, and the menu key is consumed so it does nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The countdown is cancelled whenever the screen stops, so it does not run while hidden.
     */
    protected void onStop() {
        super.onStop();
        if (countDown != null) {
            countDown.cancelTimer();
        }
    }

    /**
     * Only delegates to the base implementation.
     */
    protected boolean hasAuthorizedInfo() {
        return super.hasAuthorizedInfo();
    }

    /**
     * Pairs with onStop: the countdown is asked to restart when the screen comes back.
     */
    protected void onRestart() {
        super.onRestart();
        countDown.restartTimer();
    }
}
