/*
 * Shows the privacy agreement for users without a car in a WebView and sends the user on according
 * to the button pressed. onCreate reads the caller's "fromwhere" value, wires both buttons and
 * starts getDataList, whose handler loads the fetched HTML when the reply arrives on the main
 * looper. Agree does one of two things. When the app-wide isClickNoCar flag is set, it forwards to
 * the "secrecy_agreements_nocar" form; otherwise it sends the agreement request in agreeSecrecy,
 * whose handler picks the next form from the user's signed and activated status. Refuse resets the
 * login flags, logs out and returns to a login form chosen by fromWhere.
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
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;

/**
 * 无车用户隐私协议画面
 * */
public class PrivacyAgreementsNoCarActivity extends BaseFormActivity {

    /** 用户隐私协议 */
    private WebView privacyWeb;
    /** 从哪个页面来的 */
    private String fromWhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果 savedInstanceState 不为空, 表示是从系统管理的入口进入的，
        // 此时应该由系统把状态信息恢复了，Activity 也不需要再处理
        if (savedInstanceState != null) {
            // On recreation the method returns here, so none of the view wiring or the content
            // request below runs again.
            return;
        }

        // 画面参数
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            Bundle formParams = params.getBundle("formParams");
            if (formParams != null) {
                // A missing "fromwhere" falls back to "LoginActivity". On refuse that leads to the
                // "login" form, because only "LoginMsgActivity" selects "login-msg".
                fromWhere = formParams.getString("fromwhere", "LoginActivity");
            } else {
                // Without form parameters a reminder dialog is shown, and its OK closes the
                // screen. The setup below still runs in the meantime, and fromWhere stays null.
                DialogHint.showRemindingDialog(
                        this, this.getResources().getString(R.string.text_dialog_default),
                        "OK", 0, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        });
            }
        } else {
            DialogHint.showRemindingDialog(
                    this, this.getResources().getString(R.string.text_dialog_default),
                    "OK", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }

        privacyWeb = (WebView) this.findViewById(R.id.web_privacynew);
        Button btn_agree = (Button) this.findViewById(R.id.btn_privacynew_agree);
        Button btn_refuse = (Button) this.findViewById(R.id.btn_privacynew_refuse);
        btn_agree.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);

        // The request starts before the WebView settings below are applied. Its handler runs on
        // the main looper, so it cannot load HTML until onCreate has returned and the settings are
        // in place.
        getDataList();

        WebSettings setting = privacyWeb.getSettings();

        // JavaScript and file access are enabled for the loaded agreement HTML, and built-in zoom
        // lets the user enlarge the text.
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);
    }

    /**
     * 取得无车用户隐私协议内容
     */
    private void getDataList() {
        // 网络访问  接收消息处理
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A nonzero msg.what means the network task failed; the screen then closes without
                // any dialog.
                if (msg.what != 0) {
                    // 网络接收错误 关闭画面
                    finish();
                } else {
                    // 解析消息，得到相关的内容
                    StringBuilder strBuilder = new StringBuilder();
                    ToolBoxConnector toolboxconnecter = ToolBoxConnector.getInstance();
                    // receiveGetCommonQuestionText fills strBuilder with the text and returns the
                    // result code. Only "0F1000" keeps the text; any other code nulls it, so
                    // nothing is loaded.
                    String errorCode = toolboxconnecter.receiveGetCommonQuestionText((String) msg.obj, strBuilder);
                    String result = strBuilder.toString(); // 文本内容

                    // 异常错误处理
                    if (!errorCode.equals("0F1000")) {
                        result = null;
                    }

                    // Empty text is skipped too, which leaves the WebView blank; otherwise the
                    // text passes through Utility.decode before loading.
                    if (result != null && !result.toString().equals("")) {
                        String content = Utility.decode(result.toString());

                        // 将 HTML 作为源码加载到 WebView
                        String html = content;
                        // With a null base URL and history URL, the decoded string is loaded as
                        // inline HTML in UTF-8.
                        privacyWeb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }
            }
        };

        // 共通请求
        StringBuffer sb = new StringBuffer();
        // The request body is a small XML document that names only the file to fetch, and it is
        // sent under code "F1001".
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<FILE_NAME>").append("NoCarUsersPrivacyDescription").append("</FILE_NAME>");
        sb.append("</SPML>");
        AsyncTaskManager task = new AsyncTaskManager(this, "F1001", handler, sb.toString());

        // execute runs the request in the background, and the reply comes back through handler.
        task.execute(new String[0]);
    }

    @Override
    public void onClick(final View v) {
        // Both buttons are gated by isFastClickTwo, so a click it rejects does nothing.
        if (Utils.isFastClickTwo()) {
            if (v.getId() == R.id.btn_privacynew_agree) {
                // With isClickNoCar set, agreeing skips the server request. It passes fromWhere on
                // to the "secrecy_agreements_nocar" form and closes this screen.
                if (AppMain.getInstance().isClickNoCar) {
                    FormItem formItem = new FormItem("secrecy_agreements_nocar");
                    Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(formItem);
                    formParams.putString("fromwhere", fromWhere);
                    ActivityFactory.getInstance().gotoNextForm(this, formParams);
                    finish();
                } else {
                    agreeSecrecy();
                }
            } else if (v.getId() == R.id.btn_privacynew_refuse) {
                // Refusing resets isClickNoCar, isLogin and isShowEmDialog, clears the stored
                // login and logs out before leaving.
                AppMain.getInstance().isClickNoCar = false;
                AppMain.getInstance().isLogin = false;
                ActivityFactory.getInstance().clearLogin(this);

                DkHelp.DkLoginOut();
                AppMain.getInstance().isShowEmDialog = false;
                FormItem item;
                // Only a caller tagged "LoginMsgActivity" returns to "login-msg"; any other value,
                // null included, returns to "login".
                if ("LoginMsgActivity".equals(fromWhere)) {
                    item = new FormItem("login-msg");
                } else {
                    item = new FormItem("login");
                }
                Bundle formParams = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoFinishForm(this, formParams);
            }
        }
    }

    /**
     * Sends the agreement with TYPE 1 under code "32001". On code "032000" it picks the next form
     * from the user record: signed status "0" goes to "secrecy_agreements_nocar", activated "1"
     * goes to the form named in "lastAction" or else "action_soc_control_car", and everything else
     * goes to "activation_nocar".
     */
    private void agreeSecrecy() {
        // 网络访问  接收消息处理
        Handler handler = new Handler() {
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
                            FormItem item = new FormItem("secrecy_agreements_nocar");
                            //执行下一个画面
                            gotoNextForm(item);
                        } else {
                            if (AppMain.getGBookUser().getActivated().equals("1")) {
                                Bundle bundle = getIntent().getExtras().getBundle("formParams");
                                FormItem displayForm;
                                // A missing form bundle and a missing "lastAction" both fall back
                                // to "action_soc_control_car".
                                if (bundle != null) {
                                    // 得到跳转前指定的画面
                                    String displayAction = bundle.getString("lastAction");
                                    if (displayAction != null) {
                                            displayForm = new FormItem(displayAction);
                                    } else {
                                        displayForm = new FormItem("action_soc_control_car");
                                    }
                                } else {
                                    displayForm = new FormItem("action_soc_control_car");
                                }
                                //执行下一个画面
                                gotoNextForm(displayForm);
                            } else {
                                FormItem item = new FormItem("activation_nocar");
                                //执行下一个画面
                                gotoNextForm(item);
                            }
                        }
                        // Every success branch reaches this line, so the screen closes once the
                        // next form has been started.
                        finish();
                    } else {
                        // On any other code a prompt dialog shows that code, or "E99999" when it
                        // is null or empty. The screen stays open, so the user can press agree
                        // again.
                        if (errorCode != null && !errorCode.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(PrivacyAgreementsNoCarActivity.this, null, errorCode);
                        } else {
                            DialogHint.showPromptDialog(PrivacyAgreementsNoCarActivity.this, null, "E99999");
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

        // Unlike the content request, this task is created with an extra true argument, which
        // AsyncTaskManager handles internally.
        AsyncTaskManager task = new AsyncTaskManager(this, "32001", handler, sb.toString(), true);

        task.execute(new String[0]);
    }

    /**
     * 控制是否显示菜单(menu)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false for the menu key keeps it from being processed further; every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 是否需要设置授权信息
     *
     * @return 需要返回true
     */
    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    /**
     * 重写屏蔽系统[返回回退事件]
     */
    @Override
    public void onBackPressed() {
    }
}
