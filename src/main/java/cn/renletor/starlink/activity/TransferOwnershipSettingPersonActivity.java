/*
 * Collects a person's name, phone number and SMS verification code and submits them to transfer
 * ownership of the account. The get-code button posts an XML request under task "B1002". On the
 * success code it reveals the code-entry row and starts a countdown on that button. The submit
 * button first shows a confirmation dialog keyed "M71001" and only then sends the three trimmed
 * field values under task "71001". Replies arrive on main-looper Handlers, where message what 0
 * carries the response string in obj; two result codes log the user out and open a login form, and
 * other codes are shown in dialogs.
 */
package cn.renletor.starlink.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DialogHint.OnClickOKListener;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;

import java.util.HashMap;

/**
 * 移交拥有权 输入人员信息页面
 */
public class TransferOwnershipSettingPersonActivity extends BaseFormActivity {
    private ImageView page_back;
    private EditText etname,telphone,verification_code;
    private Button verification_code_get;
    private LinearLayout code_success_layout;
    private RelativeLayout transfer_control_button;
    private TextView btn_text,title;
    /**
     * Created in onCreate but given a view to drive only after a successful code request, in
     * sendCode's handler; onStop cancels it and onRestart restarts it.
     */
    private CountdownHelp countDown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same string resource is passed for both text arguments.
        countDown = new CountdownHelp(TransferOwnershipSettingPersonActivity.this,getResources().getString(R.string.text_count_down),getResources().getString(R.string.text_count_down));
    }

    @Override
    protected void resetControls() {
        // Binds the views and routes back, get-code and submit clicks to this activity's onClick.
        // The page title and the button label are both set to the same fixed text.
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back_transfer_control);
        etname = (EditText) findViewById(R.id.transfer_control_person_name);
        telphone = (EditText) findViewById(R.id.transfer_control_person_telphone);
        verification_code = (EditText) findViewById(R.id.transfer_control_person_verification_code);
        verification_code_get = (Button) findViewById(R.id.transfer_control_person_verification_code_get);
        transfer_control_button = (RelativeLayout) findViewById(R.id.transfer_control_person_button);
        code_success_layout = (LinearLayout) findViewById(R.id.transfer_control_person_code_success_layout);
        btn_text = (TextView) findViewById(R.id.transfer_control_button_text);
        btn_text.setText("移交拥有权");
        title = (TextView) findViewById(R.id.transfer_contral_title);
        title.setText("移交拥有权");
        page_back.setOnClickListener(this);
        verification_code_get.setOnClickListener(this);
        transfer_control_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.page_back_transfer_control:
                finish();
                break;
            case R.id.transfer_control_person_verification_code_get:
                // sendCode runs only when Utils.isFastClickTwo returns true, so a tap rejected by
                // that check sends nothing.
                if (Utils.isFastClickTwo()) {
                    sendCode();
                }
                break;
            case R.id.transfer_control_person_button:
                // The transfer request is never sent straight from the tap; it starts only from
                // the OK callback of the "M71001" prompt dialog.
                DialogHint.showPromptDialog(this, new OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            TransferOwnership();
                        }
                    }, null, "M71001");
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendCode(){
        // 获取验证码成功/fail
        Handler handler = new Handler(Looper.getMainLooper()) {
            // 接收到消息后处理
            public void handleMessage(Message msg) {
                // Only what == 0 is handled here; any other message is ignored, and the page stays
                // open with no dialog.
                if (msg.what == 0) {
                    HashMap<String,String> condition = new HashMap<String, String>();
                    // AuthConnector parses the response string and returns the result code that
                    // selects one of the three branches below.
                    String msgCode = AuthConnector.getInstance().receiveLoginAuthCode((String) msg.obj, condition);
                    if ("0B1000".equals(msgCode)) {
                        code_success_layout.setVisibility(View.VISIBLE);
                        // The button is disabled before the countdown takes it over, so no second
                        // code request can be sent from it while the timer runs.
                        verification_code_get.setEnabled(false);
                        countDown.setTextView(verification_code_get);
                        countDown.startTimer();
                    } else if (!msgCode.equals("") && msgCode != null) {
                        DialogHint.showPromptDialogBlueBtn(TransferOwnershipSettingPersonActivity.this, null, msgCode);
                    } else {
                        DialogHint.showPromptDialog(TransferOwnershipSettingPersonActivity.this, null, "E99999");
                    }
                }
            }
        };
        //获取参数值
        String mobilePhone = telphone.getText().toString().trim();
        // The phone number is HTML-encoded before it goes into the XML body, so characters such as
        // & or < in the input cannot break the markup. For example, "a&b" is sent as "a&amp;b".
        StringBuffer sb = new StringBuffer();
        // The body is a fixed SPML envelope with an empty COMMON element and ISLOGIN set to 1;
        // only the phone number varies between requests.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<SPML>");
        sb.append("<COMMON>");
        sb.append("</COMMON>");
        sb.append("<ISLOGIN>1</ISLOGIN>");
        sb.append("<MOBILE_PHONE>" + TextUtils.htmlEncode(mobilePhone) + "</MOBILE_PHONE>");
        sb.append("</SPML>");

        // Runs the "B1002" task with the XML body and a true flag; its reply comes back through
        // the handler defined above.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
                TransferOwnershipSettingPersonActivity.this,
                "B1002",
                handler, sb.toString(), true);
        asyncTaskManager.execute();
    }


    /**
     * 移交拥有权
     */
    private void TransferOwnership() {
        // Handles the reply to the "71001" transfer request on the main thread, so it can update
        // views and start activities.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 0) {
                    MyAddress info = new MyAddress();
                    // A null response string is skipped completely: no dialog is shown and the
                    // page stays open.
                    if ((String) msg.obj != null) {
                        String rst = AccountSettingConntor.getInstance().receiveTransferOwnershipPerson(
                                (String) msg.obj, info);
                        // On "071000" the session is torn down in a fixed order. isLogin is
                        // cleared, then clearLogin and DkLoginOut run, then isShowEmDialog is
                        // reset. The plain login form then replaces this page through
                        // gotoFinishForm.
                        if (rst.equals("071000")){
                            AppMain.getInstance().isLogin = false;

                            ActivityFactory.getInstance().clearLogin(TransferOwnershipSettingPersonActivity.this);
                            DkHelp.DkLoginOut();
                            AppMain.getInstance().isShowEmDialog=false;
                            final FormItem formItem = new FormItem("login");
                            // prepareNextFormParams turns the FormItem name into the Bundle that
                            // gotoFinishForm uses to open the next form.
                            Bundle bundle = prepareNextFormParams(formItem);
                            ActivityFactory.getInstance().gotoFinishForm(TransferOwnershipSettingPersonActivity.this, bundle);
                        }else if (rst.equals("171812")){
                            DialogHint.showPromptDialogBlueBtn(TransferOwnershipSettingPersonActivity.this, new OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    AppMain.getInstance().isLogin = false;
                                    ActivityFactory.getInstance().clearLogin(TransferOwnershipSettingPersonActivity.this);
                                    DkHelp.DkLoginOut();
                                    AppMain.getInstance().isShowEmDialog=false;
                                    // The "fingerprintLogin" preferences decide which login form
                                    // opens after logout.
                                    SharedPreferences sp =getSharedPreferences("fingerprintLogin",MODE_PRIVATE);
                                    // The fingerprint form opens only if "fingerPrintIsOpen" is
                                    // present and true. A missing key and a stored false both lead
                                    // to the plain "login" form.
                                    if (sp.contains("fingerPrintIsOpen")){
                                        if(sp.getBoolean("fingerPrintIsOpen",false)==true){
                                            final FormItem formItem = new FormItem("login-fingerprint");//指纹登录开
                                            Bundle bundle = prepareNextFormParams(formItem);
                                            ActivityFactory.getInstance().gotoFinishForm(TransferOwnershipSettingPersonActivity.this, bundle);

                                        }else {
                                            final FormItem formItem = new FormItem("login");//指纹登录关
                                            Bundle bundle = prepareNextFormParams(formItem);
                                            ActivityFactory.getInstance().gotoFinishForm(TransferOwnershipSettingPersonActivity.this, bundle);
                                        }
                                    }else {
                                        final FormItem formItem = new FormItem("login");//正常登录
                                        Bundle bundle = prepareNextFormParams(formItem);
                                        ActivityFactory.getInstance().gotoFinishForm(TransferOwnershipSettingPersonActivity.this, bundle);
                                    }

                                }
                            }, rst);


                        } else if (rst !=null && !rst.equals("")) {
                            // Any other non-empty code is shown with a no-op OK listener. The
                            // activity stays open, so the user can correct the fields and submit
                            // again.
                            DialogHint.showPromptDialogBlueBtn(
                                    TransferOwnershipSettingPersonActivity.this,
                                    new OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    },
                                    rst);
                        } else if (!rst.equals("") && rst!= "") {
                            if(rst.contains("777")){
                                DialogHint.showPromptDialogBlueBtn(
                                        TransferOwnershipSettingPersonActivity.this,
                                        new OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        },
                                        rst);
                            }else{
                                DialogHint.showPromptDialog(
                                        TransferOwnershipSettingPersonActivity.this,
                                        new OnClickOKListener() {
                                            @Override
                                            public void onClickOK() {
                                                finish();
                                            }
                                        },
                                        "E99999");

                            }


                        } else {
                            // An empty result code shows the generic "E99999" prompt and leaves
                            // the page open.
                            DialogHint.showPromptDialog(
                                    TransferOwnershipSettingPersonActivity.this,
                                    new OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                        }
                                    },
                                    "E99999");
                        }
                    }
                } else {
                    // A message whose what is not 0 closes the page without showing any dialog.
                    finish();
                }
            }
        };
        // Unlike the code request, this task gets no XML body here; the field values are passed as
        // execute arguments instead.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(
                TransferOwnershipSettingPersonActivity.this,
                "71001",
                handler, true);
        // Values are passed in the order name, phone, verification code, each trimmed of
        // surrounding whitespace; empty fields are sent as empty strings.
        asyncTaskManager
                .execute(new String[] {
                        etname.getText().toString().trim(),
                        telphone.getText().toString().trim(),
                        verification_code.getText().toString().trim()
                        });
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        // Delegates to the base class and adds no check of its own.
        return super.hasAuthorizedInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the countdown while the page is not visible; the null check covers a call before
        // onCreate has assigned the helper.
        if (countDown != null) {
            countDown.cancelTimer();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // No null check is needed here, because onCreate always assigns countDown before the
        // activity can be restarted.
        countDown.restartTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this page directly and consumes the event, and Menu is consumed and does
        // nothing. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
