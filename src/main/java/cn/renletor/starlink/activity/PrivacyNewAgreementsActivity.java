/*
 * Shows the general privacy agreement in a WebView and handles agree and refuse for two flows,
 * chosen by the "formBindingCar" flag in the caller's form parameters. onCreate keeps those
 * parameters in bundle, wires the buttons and starts getDataList, whose handler loads the fetched
 * HTML. In the car-binding flow, agree forwards the stored account and vehicle values to the
 * "secrecy_agreements" form, and refuse just closes. Otherwise agree sends the agreement through
 * agreeSecrecy, whose reply picks the next form from the user record, and refuse logs out and
 * returns to a login form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

/**
 * 隐私协议画面
 * */
public class PrivacyNewAgreementsActivity extends BaseFormActivity {

    /** 隐私协议 */
    private WebView privacyWeb;
    /** 是否为绑定车辆的流程 */
    private boolean formBindingCar;
    /** 从上级传来的参数 */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果 savedInstanceState 不为空, 表示是从系统管理的入口进入的，
        // 此时应该由系统把状态信息恢复了，Activity 也不需要再处理
        if (savedInstanceState != null) {
            // On recreation the method returns here, so bundle and formBindingCar are left unset
            // and no content is requested.
            return;
        }

        // 取得前画面传过来的数据
        bundle = this.getIntent().getExtras().getBundle("formParams");
        // 是否为绑定车辆的处理
        formBindingCar = bundle.getBoolean("formBindingCar", false);

        privacyWeb = (WebView) this.findViewById(R.id.web_privacynew);
        Button btn_agree = (Button) this.findViewById(R.id.btn_privacynew_agree);
        Button btn_refuse = (Button) this.findViewById(R.id.btn_privacynew_refuse);
        btn_agree.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

        // The content request is started before the WebView settings are changed. Its reply is
        // handled on the main looper only after onCreate finishes, so the settings are already
        // applied when HTML is loaded.
        getDataList();

        WebSettings setting = privacyWeb.getSettings();

        // The same settings as on the no-car agreement screen: JavaScript, file access and
        // built-in zoom.
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);
    }

    /**
     * 取得隐私协议内容
     */
    private void getDataList() {
        // 网络访问  接收消息处理
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any nonzero msg.what closes the screen without showing the agreement.
                if (msg.what != 0) {
                    // 网络接收错误 关闭画面
                    finish();
                } else {
                    // 解析消息，得到相关的内容
                    StringBuilder strBuilder = new StringBuilder();
                    ToolBoxConnector toolboxconnecter = ToolBoxConnector.getInstance();
                    // For this request the accepted code is "031000"; any other code discards the
                    // text, so the WebView stays empty.
                    String errorCode = toolboxconnecter.receiveGetCommonQuestionText((String) msg.obj, strBuilder);
                    String result = strBuilder.toString(); // 文本内容

                    // 异常错误处理
                    if (!errorCode.equals("031000")) {
                        result = null;
                    }

                    // Empty text is skipped; non-empty text goes through Utility.decode and is
                    // then loaded as inline UTF-8 HTML with no base URL.
                    if (result != null && !result.toString().equals("")) {
                        String content = Utility.decode(result.toString());

                        // 将 HTML 作为源码加载到 WebView
                        String html = content;
                        privacyWeb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }
            }
        };

        // 共通请求
        StringBuffer sb = new StringBuffer();
        // The request carries an empty COMMON element and the file name "PrivacyDescription" and
        // is sent under "31001". The agree request sends the same file name plus TYPE 1 under
        // "32001".
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>").append("</COMMON>");
        sb.append("<FILE_NAME>").append("PrivacyDescription").append("</FILE_NAME>");
        sb.append("</SPML>");
        AsyncTaskManager task = new AsyncTaskManager(this, "31001", handler, sb.toString());

        task.execute(new String[0]);
    }

    /**
     * Sends the agreement and, on code "032000", picks the next form. Signed status "0" goes back
     * to "secrecy_agreements", an activated user goes to the form named in "lastAction" or else
     * "action_soc_control_car", and an unactivated user goes to "account_activation".
     */
    private void agreeSecrecy() {
        // 网络访问  接收消息处理
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != 0) {
                    // 网络接收错误 关闭画面
                    finish();
                } else {
                    // 解析消息，得到相关的内容
                    StringBuilder strBuilder = new StringBuilder();
                    ToolBoxConnector toolboxconnecter = ToolBoxConnector.getInstance();
                    String errorCode = toolboxconnecter.receiveGetCommonQuestionText((String) msg.obj, strBuilder);

                    // 得到错误代码 ：
                    if ("032000".equals(errorCode)) {
                        String signedStatus = AppMain.getGBookUser().getSignedStatus();
                        if ("0".equals(signedStatus)) {
                            FormItem item = new FormItem("secrecy_agreements");
                            //执行下一个画面
                            gotoNextForm(item);
                        } else {
                            if (AppMain.getGBookUser().getActivated().equals("1")) {
                                Bundle bundle = getIntent().getExtras().getBundle("formParams");
                                FormItem displayForm;
                                GBookUser gBookUser = AppMain.getGBookUser();
                                if (bundle != null) {
                                    // 得到跳转前指定的画面
                                    String displayAction = bundle.getString("lastAction");
                                    if (displayAction != null) {
                                        displayForm = new FormItem(displayAction);
                                    } else {
                                        // Every branch of these nested checks on identity, DCM
                                        // type, model year and navigation status yields
                                        // "action_soc_control_car". They differ in one case only:
                                        // identity not "3", DCM type "1" or "2", compareResult
                                        // true, navigation status "1" and auth plan "0" also calls
                                        // finish before the form is started.
                                        if (!"3".equals(gBookUser.getUserIdentity())) {
                                            if ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) {
                                                boolean compareTime = ConversionTools.compareResult(gBookUser.getDcmModelYear());
                                                if (compareTime) {
                                                    if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                                                        displayForm = new FormItem("action_soc_control_car");
                                                        finish();
                                                    } else {
                                                        displayForm = new FormItem("action_soc_control_car");
                                                    }
                                                } else {
                                                    displayForm = new FormItem("action_soc_control_car");
                                                }
                                            } else {
                                                displayForm = new FormItem("action_soc_control_car");
                                            }
                                        } else {
                                            displayForm = new FormItem("action_soc_control_car");
                                        }
                                    }
                                } else {
                                    // When there are no form parameters, the same decision is made
                                    // again without a "lastAction" lookup, and it gives the same
                                    // result.
                                    if (!"3".equals(gBookUser.getUserIdentity())) {
                                        if ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) {
                                            boolean compareTime = ConversionTools.compareResult(gBookUser.getDcmModelYear());
                                            if (compareTime) {
                                                if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                                                    displayForm = new FormItem("action_soc_control_car");
                                                    finish();
                                                } else {
                                                    displayForm = new FormItem("action_soc_control_car");
                                                }
                                            } else {
                                                displayForm = new FormItem("action_soc_control_car");
                                            }
                                        } else {
                                            displayForm = new FormItem("action_soc_control_car");
                                        }
                                    } else {
                                        displayForm = new FormItem("action_soc_control_car");
                                    }
                                }
                                //执行下一个画面
                                gotoNextForm(displayForm);
                            } else {
                                FormItem item = new FormItem("account_activation");
                                //执行下一个画面
                                gotoNextForm(item);
                            }
                        }
                        // finish runs after every success branch, so in the navigation case above
                        // it is called a second time.
                        finish();
                    } else {
                        // On any other code a prompt dialog shows that code, or "E99999" when it
                        // is null or empty. The screen stays open for another attempt.
                        if (errorCode != null && !errorCode.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(PrivacyNewAgreementsActivity.this, null, errorCode);
                        } else {
                            DialogHint.showPromptDialog(PrivacyNewAgreementsActivity.this, null, "E99999");
                        }
                    }
                }
            }
        };

        // 同意隐私协议请求
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>").append("</COMMON>");
        sb.append("<FILE_NAME>").append("PrivacyDescription").append("</FILE_NAME>");
        sb.append("<TYPE>").append("1").append("</TYPE>");
        sb.append("</SPML>");

        AsyncTaskManager task = new AsyncTaskManager(this, "32001", handler, sb.toString(), true);

        task.execute(new String[0]);
    }

    @Override
    public void onClick(final View v) {
        // Clicks here are gated by isFastClick, not by the isFastClickTwo used on the no-car
        // screen.
        if (Utils.isFastClick()) {
            if (v.getId() == R.id.btn_privacynew_agree) {
                // In the binding flow, agree makes no server call. It copies user ID, password,
                // user/enterprise type, availability flag, VIN and caller name from the stored
                // bundle into the next form's parameters.
                if (formBindingCar) {
                    // 绑定车辆画面
                    Bundle formParams = prepareNextFormParams(new FormItem("secrecy_agreements"));
                    formParams.putBoolean("formBindingCar", this.formBindingCar);
                    // 用户ID
                    formParams.putString("ownersId", bundle.getString("ownersId"));
                    // 密码
                    formParams.putString("password", bundle.getString("password"));
                    // 用户/企业区分
                    formParams.putString("userOrEnterprise", bundle.getString("userOrEnterprise"));
                    // G-Book 是否开通标识
                    formParams.putString("gBookAvailability", bundle.getString("gBookAvailability"));
                    // VIN
                    formParams.putString("vin", bundle.getString("vin"));
                    formParams.putString("fromActivityName", bundle.getString("fromActivityName"));
                    ActivityFactory.getInstance().gotoNextForm(this, formParams);
                    // The screen closes right after the next form is started.
                    finish();
                } else {
                    agreeSecrecy();
                }
            } else if (v.getId() == R.id.btn_privacynew_refuse) {
                // Refuse re-reads the parameters from the intent and refreshes formBindingCar. In
                // the binding flow it only closes the screen and leaves the login state untouched.
                Bundle bundle = getIntent().getExtras().getBundle("formParams");
                if (bundle != null) {
                    formBindingCar = bundle.getBoolean("formBindingCar", false);
                    if (formBindingCar) {
                        finish();
                        return;
                    }
                }
                // For identity "3" or "4", the login form depends on activation: "1" goes to
                // "login" and anything else to "login-msg". Every other identity goes to "login".
                String identity = AppMain.getGBookUser().getUserIdentity();
                if (identity.equals("3") || identity.equals("4")) {
                    // Both branches reset isLogin and isShowEmDialog, clear the stored login and
                    // log out before navigating.
                    AppMain.getInstance().isLogin = false;
                    ActivityFactory.getInstance().clearLogin(this);

                    DkHelp.DkLoginOut();
                    AppMain.getInstance().isShowEmDialog = false;
                    FormItem formItem;
                    final boolean result = AppMain.getGBookUser().getActivated().equals("1");
                    if (result) {
                        formItem = new FormItem("login");
                    } else {
                        formItem = new FormItem("login-msg");
                    }
                    Bundle formParams = prepareNextFormParams(formItem);

                    ActivityFactory.getInstance().gotoFinishForm(PrivacyNewAgreementsActivity.this, formParams);

                } else {
                    AppMain.getInstance().isLogin = false;
                    ActivityFactory.getInstance().clearLogin(this);

                    DkHelp.DkLoginOut();
                    AppMain.getInstance().isShowEmDialog = false;

                    Bundle formParams = prepareNextFormParams(new FormItem("login"));
                    ActivityFactory.getInstance().gotoFinishForm(this, formParams);
                }
            }
        }
    }

    /**
     * 控制是否显示菜单(menu)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false swallows the menu key; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 重写屏蔽系统[返回回退事件]
     */
    @Override
    public void onBackPressed() {
    }
}
