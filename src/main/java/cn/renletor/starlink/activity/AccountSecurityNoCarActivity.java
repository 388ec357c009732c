/*
 * Shows the account's phone number and fingerprint login state, with rows for password change,
 * fingerprint setup and, when the service setting is on, account cancellation through the
 * relative_nocar_cancellation row. On first creation it sends request 64001 and reads the
 * fingerprintLogin preference, and onResume refreshes that label while a GBook user exists.
 * Cancellation goes through GetCancelStatus, which sends F7002 behind a loading dialog and then
 * opens CancellationActivity, forces a logout or shows a prompt. Both replies arrive on
 * main-thread Handlers, and a nonzero msg.what finishes the activity.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.bean.CancellationStatusBean;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.MyPersonalInformationBean;

public class AccountSecurityNoCarActivity extends BaseFormActivity {

    //手机号
    private TextView account_phone;
    /**
     * Final, so showLoadDialog and the handler's dismissLoadDialog always act on one instance.
     */
    private final MvDialogHelp dialogHelp = new MvDialogHelp();
    /**
     * Bound in resetControls. onCreate and onResume both set its text and rely on it being found
     * first.
     */
    private TextView whether_open;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restore from saved state skips both the personal-info request and the label setup.
        if (savedInstanceState != null) {
            return;
        }

        GetDataList();

        // fingerPrintIsOpen defaults to false if it was never stored.
        SharedPreferences fingerprintP = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
        boolean fingerPrintIsOpen =  fingerprintP.getBoolean("fingerPrintIsOpen",false);
        if (fingerPrintIsOpen) {
            whether_open.setText(getResources().getString(R.string.finger_true));
        }else {
            whether_open.setText(getResources().getString(R.string.finger_false));
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView back = (ImageView) findViewById(R.id.page_back_account);
        //账号关联
        RelativeLayout account_Relevance = (RelativeLayout) findViewById(R.id.accountandsecurity_account);
        //修改密码
        RelativeLayout change_Password = (RelativeLayout) findViewById(R.id.change_password);
        //指纹密码
        RelativeLayout fingerprint_Password = (RelativeLayout)findViewById(R.id.fingerprint_password);
        account_phone = (TextView) findViewById(R.id.account_phone);
        whether_open = (TextView) findViewById(R.id.whether_open);

        // Rows without a matching case in onClick get only super.onClick behaviour.
        back.setOnClickListener(this);
        account_Relevance.setOnClickListener(this);
        change_Password.setOnClickListener(this);
        //6.0以上才显示指纹登录
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            fingerprint_Password.setVisibility(View.VISIBLE);
            fingerprint_Password.setOnClickListener(this);
        }
        String cancelStatus = GbmoInterface.getServiceVal("ACCOUNTCANCELONOFF");
        // A null or any value other than "1" leaves the row untouched and unclickable. This
        // variant uses relative_nocar_cancellation, which is the id onClick matches.
        if ("1".equals(cancelStatus)) {
            RelativeLayout relative_cancellation = (RelativeLayout) findViewById(R.id.relative_nocar_cancellation);
            relative_cancellation.setVisibility(View.VISIBLE);
            relative_cancellation.setOnClickListener(this);
        }
    }

    /**
     * 界面从不可见变为可见时调用
     */
    @Override
    public void onResume() {
        super.onResume();
        // Updates the label after returning from other screens, such as fingerprint setup, but
        // only while a GBook user is present.
        if (AppMain.getGBookUser() != null) {
            SharedPreferences fingerprintP = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
            boolean fingerPrintIsOpen =  fingerprintP.getBoolean("fingerPrintIsOpen",false);
            if (fingerPrintIsOpen) {
                whether_open.setText(getResources().getString(R.string.finger_true));
            }else {
                whether_open.setText(getResources().getString(R.string.finger_false));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only change_password reaches the gotoNextForm call at the end.
        FormItem formItem = null;
        switch (v.getId()) {
            case R.id.page_back_account:
                this.finish();
                break;
            // Unlike a tracked tap, this case goes straight to the cancellation-status request.
            case R.id.relative_nocar_cancellation:
                //成功以后，跳转到CancellationActivity
                GetCancelStatus();
                break;
            case R.id.change_password:
                formItem = new FormItem("setting-g-security-code");
                break;
            case R.id.fingerprint_password:
                //设置指纹登录
                formItem = new FormItem("userinfo_perfect_fingerprint_set");
                Bundle args = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(this, args, true);
                formItem = null;
                break;
        }
        if (formItem != null) {
            gotoNextForm(formItem);
        }
    }

    @Override

    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Adds formWhere = "AccountAndSecurity" to each bundle from the base class. This variant
        // sends the same value.
        Bundle param = super.prepareNextFormParams(formItem);
        param.putString("formWhere", "AccountAndSecurity");
        return param;
    }

    /**
     * 获取账号注销状态
     */
    private void GetCancelStatus() {
        // Shown before the request and dismissed at the top of handleMessage, whatever the reply.
        dialogHelp.showLoadDialog(this);
        // The main Looper keeps dialog and activity calls on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                // A nonzero what finishes the activity, not only this request.
                if (msg.what != 0) {
                    AccountSecurityNoCarActivity.this.finish();
                    return;
                }
                String messageStr;
                CancellationStatusBean status = new CancellationStatusBean();
                // A null obj ends handling silently after the dialog is dismissed.
                if (msg.obj != null) {
                    messageStr = (String) msg.obj;
                    // Fills status from the reply and returns the code that the branches compare
                    // exactly.
                    String strResult = AfterMvConnector.getInstance().parsingCancellationStatus(messageStr, status);
                    if (strResult.equals("0F7000")) {
                        // With 0F7000, CancellationActivity opens only when signoutStatus is
                        // non-null and non-empty, and the value is passed under "signoutStatus".
                        // Otherwise the E99999 prompt is shown.
                        if (status.getSignoutStatus() != null && !"".equals(status.getSignoutStatus())) {
                            Intent intent = new Intent(AccountSecurityNoCarActivity.this, CancellationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("signoutStatus", status.getSignoutStatus());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, null, "E99999");
                        }
                    } else if (strResult.equals("1F7003")){
                        DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                // 清空登录信息
                                AppMain app = AppMain.getInstance();
                                app.isLogin = false;
                                ActivityFactory.getInstance().clearLogin(AccountSecurityNoCarActivity.this);
                                DkHelp.DkLoginOut();
                                app.isShowEmDialog = false;
                                FormItem gotoItem = new FormItem("login");
                                Bundle param = ActivityFactory.getInstance().prepareNextFormParams(gotoItem);
                                ActivityFactory.getInstance().gotoFinishForm(AccountSecurityNoCarActivity.this, param);
                            }
                        }, strResult);
                    }else if (!strResult.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, null, strResult);
                    } else {
                        DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, null, "E99999");
                    }
                }

            }
        };
        // The F7002 reply is handled by mHandler.
        new AfterMvAsyncTaskManager(this, "F7002", mHandler).execute();
    }

    private void GetDataList() {
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any nonzero what finishes the activity.
                if (msg.what != 0) {
                    AccountSecurityNoCarActivity.this.finish();
                    return;
                }
                String messageStr;
                MyPersonalInformationBean myInfo = new MyPersonalInformationBean();
                if (msg.obj != null) {
                    messageStr = (String) msg.obj;
                    // Fills myInfo and returns the result code used below.
                    String strResult = DlrSearchNearConnector.getInstance()
                            .receivetPersonalTop(messageStr, myInfo);
                    // Exact 064000 is tested before the 777 check, so only other codes reach it.
                    if (strResult.equals("064000")) {
                        String text = myInfo.getUSER_PHONE();
                        account_phone.setText(text);
                    } else if (strResult.contains("777")) {
                        // 777错误时显示上次登录的账号
                        SharedPreferences preferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                        // "" is the result when lastLoginId was never saved. contains matches 777
                        // at any position, and the prompt's OK closes the screen.
                        String str = preferences.getString("lastLoginId", "");
                        account_phone.setText(str);
                        DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                AccountSecurityNoCarActivity.this.finish();
                            }
                        }, strResult);
                    } else {
                        // A non-empty code shows the prompt with an OK listener that does nothing,
                        // and the phone label stays unset. An empty code fills the label from
                        // lastLoginId and shows E99999 through showPromptDialog.
                        if (!strResult.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(AccountSecurityNoCarActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, strResult);
                        } else {
                            SharedPreferences preferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                            String str = preferences.getString("lastLoginId", "");
                            account_phone.setText(str);
                            DialogHint.showPromptDialog(AccountSecurityNoCarActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, "E99999");
                        }
                    }
                }
            }

        };
        // Request 64001, answered through mHandler.
        new AsyncTaskManager(this, "64001", mHandler, true).execute();
    }

}
