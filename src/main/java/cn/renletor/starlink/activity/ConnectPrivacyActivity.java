/*
 * Shows a privacy text, passed in the intent as an encoded extra, in a WebView with agree and
 * refuse buttons. Refuse shows a tip dialog whose OK closes the screen. Agree shows a loading
 * dialog and runs async request "F6003", whose result reaches a main-looper Handler. There
 * AfterMvConnector parses the response: "0F6000" sets the app-wide privacy flag, opens
 * "my_setting" and finishes; any other code is shown in a prompt, with "E99999" used for an empty
 * code or a parsing failure.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.GetConnectPrivaryStatusBean;
import cn.renletor.starlink.activity_soc.model.ConnectPrivacyModel;
import cn.renletor.starlink.databinding.ActivityConnectPrivacyBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

public class ConnectPrivacyActivity extends MvBaseActivity<ConnectPrivacyModel, ActivityConnectPrivacyBinding> {
    protected static final String PARAM_LAST_ACTION = "lastAction";
    /**
     * The same helper both shows the loading dialog and dismisses it in the result handler.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();


    @Override
    protected void afterCreate() {
        //connect Privacy需要展示的内容
        String connectData =  getIntent().getStringExtra("ConnectPrivacy");

            // The privacy section is made visible whatever the extra holds.
            viewDataBind.relativeConnectPrivacy.setVisibility(View.VISIBLE);
            viewDataBind.btnPrivacyConnectAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //发送同意connect请求
                    AgreeConnectPrivaryStatus();
                }
            });

            viewDataBind.btnPrivacyConnectRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹框提示connect需要打开connect Privacy功能显示
                    DialogHint.showTipsDialog(ConnectPrivacyActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                             finish();
                        }
                    },"REFUSE_MSG","");
                }
            });

        viewDataBind.webPrivacyConnect.getSettings().setJavaScriptEnabled(true);
        // The decoded extra is loaded as UTF-8 HTML with no base URL.
        String connectContent = Utility.decode(connectData);
        viewDataBind.webPrivacyConnect.loadDataWithBaseURL(null,connectContent,"text/html","utf-8",null);

    }

    private void AgreeConnectPrivaryStatus() {
        dialogHelp.showLoadDialog(ConnectPrivacyActivity.this);
        // The loading dialog is dismissed first on every message, and only what == 0 goes on to
        // parse the result.
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                if (msg.what == 0)
                {
                    String result = (String) msg.obj;
                    GetConnectPrivaryStatusBean bean = new GetConnectPrivaryStatusBean();
                    try {
                        // The parser fills the bean and returns the result code that picks the
                        // branch below.
                        String ResultRet = AfterMvConnector.getInstance().receiveConnectPrivacyStatus(result,bean);
                        if ("0F6000".equals(ResultRet) )
                        {
                            //成功
                            AppMain.getInstance().isShowConnectPrivary = true;
                            FormItem formItem = new FormItem("my_setting");
                            gotoNextForm(formItem);
                            finish();
                        }
                        else {
                            // A non-empty code other than success is shown as is, and a null or
                            // empty code falls back to "E99999".
                            if (!(ResultRet == null || ResultRet.equals(""))) {
                                //显示错误信息
                                DialogHint.showPromptDialogBlueBtn(ConnectPrivacyActivity.this, null, ResultRet);
                            }
                            else {
                                //普通error弹框
                                DialogHint.showPromptDialogBlueBtn(ConnectPrivacyActivity.this, null, "E99999");
                            }
                        }
                    } catch (Exception e) {
                        // A parsing failure is printed and shown as the general error; the
                        // loading dialog is already gone.
                        e.printStackTrace();
                        DialogHint.showPromptDialogBlueBtn(ConnectPrivacyActivity.this, null, "E99999");
                    }

                }
            }
        };

        // 异步执行
        new AfterMvAsyncTaskManager(this, "F6003", h).execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect_privacy;
    }

    /**
     * ActivityFactory builds the next form's parameters from the item and starts that form from
     * this activity.
     */
    protected void gotoNextForm(FormItem item) {
        Bundle nextFormParams = ActivityFactory.getInstance().prepareNextFormParams(item);
        ActivityFactory.getInstance().gotoNextForm(ConnectPrivacyActivity.this, nextFormParams);
    }

}
