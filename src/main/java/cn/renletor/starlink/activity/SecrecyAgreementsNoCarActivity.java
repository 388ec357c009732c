/*
 * Shows the privacy agreement for users without a car and waits for the user to accept or refuse
 * it. onCreate reads the caller name from the "formParams" bundle, wires both buttons and starts
 * getDataList. getDataList sends an "F1001" request through AsyncTaskManager, and its handler
 * renders a "0F1000" reply as HTML in the WebView. Accepting either opens the "activation_nocar"
 * form, or, for an activated user, sends a "32001" request in agreeSecrecy whose "032000" reply
 * opens the next form. Refusing resets the AppMain flags isClickNoCar, isLogin and isShowEmDialog,
 * clears the login and returns to a login form.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.ViewHolder;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;

import java.util.List;

public class SecrecyAgreementsNoCarActivity extends BaseFormActivity {

    // 无车用户隐私协议
    private WebView lexus_user_info_list;
    /**
     * Stays null when the extras or "formParams" are missing, and onClick then treats it like any
     * caller other than "LoginMsgActivity".
     */
    private String fromWhere;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restored instance none of the setup below runs, so the buttons get no listeners and
        // no agreement text is requested.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle bundle = extras.getBundle("formParams");
            if (bundle != null) {
                // Falls back to "LoginActivity" when the bundle has no "fromwhere" key.
                fromWhere = bundle.getString("fromwhere", "LoginActivity");
            } else {
                // Without "formParams" a reminder dialog is shown and OK finishes the activity,
                // but the view setup below still runs meanwhile.
                DialogHint.showRemindingDialog(SecrecyAgreementsNoCarActivity.this,
                        getResources().getString(R.string.text_dialog_default),
                        "OK",
                        0, new DialogHint.OnClickOKListener() {

                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        });
            }
        } else {
            DialogHint.showRemindingDialog(SecrecyAgreementsNoCarActivity.this,
                    getResources().getString(R.string.text_dialog_default),
                    "OK",
                    0, new DialogHint.OnClickOKListener() {

                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }

        lexus_user_info_list = (WebView) findViewById(R.id.lexus_user_info_yin_list);
        Button secrecy_agree = (Button) findViewById(R.id.secrecy_agree);
        Button secrecy_refuse = (Button) findViewById(R.id.secrecy_refuse);
        secrecy_agree.setOnClickListener(this);
        secrecy_refuse.setOnClickListener(this);
        getDataList();
        WebSettings ws = lexus_user_info_list.getSettings();
        // JavaScript and file access are switched on for the agreement HTML that the handler loads
        // into this WebView.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
    }

    private void getDataList() {
        // Bound to the main looper, so the WebView is only touched on the UI thread. A message
        // code of 0 carries the raw reply in msg.obj, and any other code closes the screen.
        Handler h = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        StringBuilder message = new StringBuilder();
                        // The reply text is parsed into a result code, and the payload is written
                        // into message.
                        String result = ToolBoxConnector.getInstance()
                                .receiveGetCommonQuestionText((String) msg.obj,
                                        message);
                        // Only the "0F1000" result with a non-empty payload is rendered. Any other
                        // result leaves the WebView blank with no feedback and keeps the screen
                        // open.
                        if (!result.equals("0F1000")
                                || message.toString() == null
                                || message.toString().equals("")) {
                            break;
                        }
                        // The decoded payload is loaded as UTF-8 HTML with a null base URL, which
                        // makes the WebView use about:blank as its base.
                        String body = Utility.decode(message.toString());
                        lexus_user_info_list.loadDataWithBaseURL(null, body,
                                "text/html", "utf-8", null);
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        StringBuffer sb = new StringBuffer();

        // The built body is <?xml version="1.0" encoding="UTF-8"
        // ?><SPML><FILE_NAME>NoCarUsersPrivacyAgreementDescription</FILE_NAME></SPML>, which names
        // the document to fetch.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>")
                .append("<FILE_NAME>").append("NoCarUsersPrivacyAgreementDescription")
                .append("</FILE_NAME>")
                .append("</SPML>");

        // The request is tagged "F1001", and the handler h above receives its reply.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "F1001",
                h, sb.toString());
        asyncTaskManager.execute();
    }

    @Override
    protected boolean hasAuthorizedInfo() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // A click is dropped whenever Utils.isFastClickTwo returns false.
        if (!Utils.isFastClickTwo()) {
            return;
        }
        if (view.getId() == R.id.secrecy_agree) {// 我已阅读并同意
            // The isClickNoCar flag is reset before the app moves to the activation form, so a
            // later accept takes the user-based branch below.
            if (AppMain.getInstance().isClickNoCar) {
                AppMain.getInstance().isClickNoCar = false;
                FormItem item = new FormItem("activation_nocar");
                gotoNextForm(item);
                finish();
            } else {
                GBookUser user = AppMain.getGBookUser();
                // Without a GBookUser the click does nothing and the screen stays open.
                if (user == null) {
                    return;
                }
                // Only an activated value of "1" triggers the server acceptance. Any other value,
                // null included, leads to the "activation_nocar" form instead.
                if ("1".equals(user.getActivated())) {
                    agreeSecrecy();
                } else {
                    FormItem item = new FormItem("activation_nocar");
                    gotoNextForm(item);
                    finish();
                }
            }
        } else if (view.getId() == R.id.secrecy_refuse) {
            // The session flags are reset before the stored login is cleared and DkHelp logs out,
            // so nothing later sees a logged-in state.
            AppMain.getInstance().isClickNoCar = false;
            AppMain.getInstance().isLogin = false;
            // 清空登陆信息
            ActivityFactory.getInstance().clearLogin(this);
            DkHelp.DkLoginOut();
            AppMain.getInstance().isShowEmDialog = false;
            Bundle bundle;
            // The return target depends on the caller. "LoginMsgActivity" leads to "login-msg",
            // and anything else, including a null fromWhere, leads to "login".
            if ("LoginMsgActivity".equals(fromWhere)) {
                FormItem item = new FormItem("login-msg");
                bundle = prepareNextFormParams(item);
            } else {
                FormItem item = new FormItem("login");
                bundle = prepareNextFormParams(item);
            }
            // Leaves through ActivityFactory with the prepared bundle for the chosen login form.
            ActivityFactory.getInstance().gotoFinishForm(this, bundle);
        }
    }

    private void agreeSecrecy() {
        // With no looper given, the handler binds to the looper of the thread that runs onClick.
        Handler h = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        StringBuilder message = new StringBuilder();
                        String result = ToolBoxConnector.getInstance()
                                .receiveGetCommonQuestionText((String) msg.obj,
                                        message);
                        // Only the result "032000" moves on. Any other result leaves the user on
                        // this screen, and a non-zero message code finishes it.
                        if ("032000".equals(result)) {
                            Intent intent = getIntent();
                            Bundle bundle = intent.getExtras()
                                    .getBundle("formParams");

                            FormItem item = null;
                            if (bundle != null) {
                                // A "lastAction" in the original form parameters picks the next
                                // form. Without it, the flow goes to "action_soc_control_car".
                                String lastAction = bundle.getString("lastAction");
                                if (lastAction != null) {
                                    item = new FormItem(lastAction);
                                } else {
                                    item = new FormItem("action_soc_control_car");
                                }
                            } else {
                                item = new FormItem("action_soc_control_car");
                            }
                            gotoNextForm(item);
                            finish();
                        }
                        break;
                    default:
                        finish();
                        break;
                }

            }
        };
        StringBuffer sb = new StringBuffer();

        // Unlike the load request, this body adds an empty COMMON element and a TYPE of 2 for
        // "PrivacyAgreementDescription".
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON>").append("</COMMON>")
                .append("<FILE_NAME>")
                .append("PrivacyAgreementDescription")
                .append("</FILE_NAME>").append("<TYPE>")
                .append("2").append("</TYPE>")
                .append("</SPML>");

        // Sent as "32001" with an extra true flag, and the reply goes to the handler above.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "32001", h,
                sb.toString(), true);
        asyncTaskManager.execute();
    }

    // 普通信息的数据适配器
    class UserTextAdapter extends BaseAdapter {
        /**
         * Used only to get the LayoutInflater for the row layout.
         */
        private Context context;
        private List<GroupUser> mainlist;

        public UserTextAdapter(Context context) {
            this.context = context;
        }

        public void setList(List<GroupUser> list) {
            // Stores the caller's list reference as is and does not call notifyDataSetChanged.
            this.mainlist = list;
        }

        @Override
        public int getCount() {
            // Reports 0 for a null or empty list, so the list view asks for no rows before setList
            // supplies data.
            if (this.mainlist != null && mainlist.size() > 0) {
                return this.mainlist.size();
            } else
                return 0;
        }

        @Override
        public Object getItem(int i) {
            // Reads mainlist directly, so the list must already be set.
            return this.mainlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // A recycled row is reused, and only a null view inflates a new one.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.item_text_user_info3, viewGroup, false);
            }
            TextView lexus_title = ViewHolder.get(view, R.id.lexus_title);
            TextView lexus_info = ViewHolder.get(view, R.id.lexus_info);
            TextView lexus_title_er = ViewHolder
                    .get(view, R.id.lexus_title_er);
            TextView lexus_info_er = ViewHolder.get(view, R.id.lexus_info_er);

            // Each of the four fields follows the same rule. A null or empty value hides its
            // TextView with GONE, and otherwise every literal backslash-n pair becomes a real line
            // break, so "A\\nB" shows as two lines.
            if (mainlist.get(pos).getTITLE() != null
                    && !"".equals(mainlist.get(pos).getTITLE())) {
                lexus_title.setText(mainlist.get(pos).getTITLE()
                        .replace("\\n", "\n"));
                lexus_title.setVisibility(View.VISIBLE);
            } else {
                lexus_title.setVisibility(View.GONE);
            }
            if (mainlist.get(pos).getT_CONTENT() != null
                    && !"".equals(mainlist.get(pos).getT_CONTENT())) {
                lexus_info.setText(mainlist.get(pos).getT_CONTENT()
                        .replace("\\n", "\n"));
                lexus_info.setVisibility(View.VISIBLE);
            } else {
                lexus_info.setVisibility(View.GONE);
            }
            if (mainlist.get(pos).getSUB_TITLE() != null
                    && !"".equals(mainlist.get(pos).getSUB_TITLE())) {
                lexus_title_er.setText(mainlist.get(pos).getSUB_TITLE()
                        .replace("\\n", "\n"));
                lexus_title_er.setVisibility(View.VISIBLE);
            } else {
                lexus_title_er.setVisibility(View.GONE);
            }
            if (mainlist.get(pos).getS_CONTENT() != null
                    && !"".equals(mainlist.get(pos).getS_CONTENT())) {
                lexus_info_er.setText(mainlist.get(pos).getS_CONTENT()
                        .replace("\\n", "\n"));
                lexus_info_er.setVisibility(View.VISIBLE);
            } else {
                lexus_info_er.setVisibility(View.GONE);
            }
            return view;
        }
    }

    // Ignore the menu key
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A released menu key is consumed here and never reaches the superclass, while every other
        // key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    // Back is disabled on this screen
    @Override
    public void onBackPressed() {
    }
}
