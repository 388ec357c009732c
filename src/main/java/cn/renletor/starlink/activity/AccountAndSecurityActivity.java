/*
 * Shows the signed-in account's phone number and whether fingerprint login is on. It also offers
 * rows for changing the password, setting up fingerprint login and, when a service setting allows
 * it, cancelling the account. On first creation it sends request 64001 for personal info and reads
 * the fingerprintLogin preference, and onResume re-reads that preference while a GBook user
 * exists. Taps go through onClick, either to other forms or to GetCancelStatus, which sends F7002
 * behind a loading dialog. Both replies arrive on main-thread Handlers, and any nonzero msg.what
 * closes this activity.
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

import org.piwik.sdk.extra.TrackHelper;

public class AccountAndSecurityActivity extends BaseFormActivity {

    /**
     * Filled with USER_PHONE on a 064000 reply, or with lastLoginId from the tellnum preferences
     * on the fallback paths of GetDataList.
     */
    private TextView account_phone;
    /**
     * The same instance shows the loading dialog in GetCancelStatus and dismisses it in that
     * request's handler, so both calls must go through this field.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();
    /**
     * Bound in resetControls and written in onCreate and onResume, so it must be found before
     * either of those sets its text.
     */
    private TextView whether_open ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is rebuilt from saved state, the personal-info request and the
        // fingerprint label setup are both skipped, so the phone label is not refilled here.
        if (savedInstanceState != null) {
            return;
        }
        // Only starts the request; account_phone is filled later, when the handler receives the
        // reply.
        GetDataList();

        // fingerPrintIsOpen defaults to false when it was never written, so a fresh install shows
        // the finger_false text.
        SharedPreferences fingerprintP = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
        boolean fingerPrintIsOpen =  fingerprintP.getBoolean("fingerPrintIsOpen",false);
        if (fingerPrintIsOpen==true) {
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

        // Every row wired here reports to this activity's onClick. Only the ids that have a case
        // there do anything beyond super.onClick.
        back.setOnClickListener(this);
        account_Relevance.setOnClickListener(this);
        change_Password.setOnClickListener(this);
        //6.0以上才显示指纹登录
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            fingerprint_Password.setVisibility(View.VISIBLE);
            fingerprint_Password.setOnClickListener(this);
        }
        //注销按钮是否显示  1=显示
        String cancelStatus = GbmoInterface.getServiceVal("ACCOUNTCANCELONOFF");
        // Writing "1".equals keeps a null service value from throwing. Any value other than
        // exactly "1" leaves the cancellation row untouched and without a listener.
        if ("1".equals(cancelStatus)) {
            RelativeLayout relative_cancellation = (RelativeLayout) findViewById(R.id.relative_cancellation);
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
        // Re-reading here lets the label pick up changes made while another screen was on top,
        // such as after the fingerprint setup form. Without a GBook user the label keeps its last
        // text.
        if (AppMain.getGBookUser() != null) {
            SharedPreferences fingerprintP = getSharedPreferences("fingerprintLogin", Context.MODE_PRIVATE);
            boolean fingerPrintIsOpen =  fingerprintP.getBoolean("fingerPrintIsOpen",false);
            if (fingerPrintIsOpen==true) {
                whether_open.setText(getResources().getString(R.string.finger_true));
            }else {
                whether_open.setText(getResources().getString(R.string.finger_false));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the change_password case leaves formItem non-null. The other cases finish, call
        // GetCancelStatus or navigate by themselves, so the gotoNextForm call at the end runs only
        // for the password form.
        FormItem formItem = null;
        switch (v.getId()) {
            case R.id.page_back_account:
                this.finish();
                break;
            case R.id.relative_cancellation:
                // Tracking is sent only when AppMain.onOff is "1" and a tracker exists. The
                // cancellation request below starts either way.
                if (getTracker() != null) {
                    if (AppMain.onOff.equals("1") && getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zhanghaozhuxiao")).title("zhanghaozhuxiao")
                                .dimension(1, "zhanghaozhuxiao").with(getTracker());
                    }
                }
                //成功以后，跳转到CancellationActivity
                GetCancelStatus();
                break;
            case R.id.change_password:
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/xiugaimima")).title("xiugaimima")
                            .dimension(3, "xiugaimima").with(getTracker());
                }
                formItem = new FormItem("setting-g-security-code");
                break;
            case R.id.fingerprint_password:
                //设置指纹登录
                FormItem fingerprintItem = new FormItem("userinfo_perfect_fingerprint_set");
                // Going through this class's prepareNextFormParams adds formWhere to the bundle.
                // The case then navigates itself instead of setting formItem, so the shared call
                // at the end is skipped.
                Bundle args = prepareNextFormParams(fingerprintItem);
                ActivityFactory.getInstance().gotoNextForm(this, args, true);
                break;
        }
        if (formItem != null) {
            gotoNextForm(formItem);
        }
    }

    @Override

    protected Bundle prepareNextFormParams(FormItem formItem) {
        // Whatever the base class prepares is kept, and formWhere is added on top for every form
        // opened from here.
        Bundle param = super.prepareNextFormParams(formItem);
        param.putString("formWhere", "AccountAndSecurity");
        return param;
    }

    /**
     * 获取账号注销状态
     */
    private void GetCancelStatus() {
        // The dialog goes up before the request and comes down first thing in handleMessage, for
        // error replies too.
        dialogHelp.showLoadDialog(this);
        // A Handler bound to the main Looper runs handleMessage on the UI thread, where the dialog
        // and startActivity calls belong.
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                // A nonzero what closes the whole screen, not just this request.
                if (msg.what != 0) {
                    AccountAndSecurityActivity.this.finish();
                    return;
                }
                String messageStr = "";
                CancellationStatusBean status = new CancellationStatusBean();
                // With a null obj the dialog is already dismissed, and nothing else is shown.
                if (msg.obj != null) {
                    messageStr = (String) msg.obj;
                    // The parser fills status and returns a result code string. The branches below
                    // compare that code exactly.
                    String strResult = AfterMvConnector.getInstance().parsingCancellationStatus(messageStr, status);
                    if (strResult.equals("0F7000")) {
                        // 0F7000 with a non-empty signoutStatus opens CancellationActivity and
                        // passes the status under "signoutStatus". 0F7000 with a null or empty
                        // status falls through to the E99999 prompt.
                        if (status.getSignoutStatus() != null && !"".equals(status.getSignoutStatus())) {
                            Intent intent = new Intent(AccountAndSecurityActivity.this, CancellationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("signoutStatus", status.getSignoutStatus());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, null, "E99999");
                        }
                    } else if (strResult.equals("1F7003")){
                        DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                // 清空登录信息
                                AppMain app = AppMain.getInstance();
                                app.isLogin = false;
                                ActivityFactory.getInstance().clearLogin(AccountAndSecurityActivity.this);
                                DkHelp.DkLoginOut();
                                app.isShowEmDialog = false;
                                FormItem gotoItem = new FormItem("login");
                                Bundle param = ActivityFactory.getInstance().prepareNextFormParams(gotoItem);
                                ActivityFactory.getInstance().gotoFinishForm(AccountAndSecurityActivity.this, param);
                            }
                        }, strResult);
                    } else if (!strResult.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, null, strResult);
                    } else {
                        DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, null, "E99999");
                    }
                }

            }
        };
        // The F7002 reply is delivered to mHandler above.
        new AfterMvAsyncTaskManager(this, "F7002", mHandler).execute();
    }


    private void GetDataList() {
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Same rule as in GetCancelStatus: any nonzero what finishes the activity.
                if (msg.what != 0) {
                    AccountAndSecurityActivity.this.finish();
                    return;
                }
                String messageStr = "";
                MyPersonalInformationBean myInfo = new MyPersonalInformationBean();
                if (msg.obj != null) {
                    messageStr = (String) msg.obj;
                    // receivetPersonalTop fills myInfo from the reply and returns the result code
                    // that picks the branch below.
                    String strResult = DlrSearchNearConnector.getInstance().receivetPersonalTop(
                            messageStr, myInfo);
                    // The exact match is checked first, so the contains("777") test below only
                    // sees codes that are not 064000.
                    if (strResult.equals("064000")) {
                        String text = myInfo.getUSER_PHONE();
                        account_phone.setText(text);
                    } else if (strResult.contains("777")) {
                        // 777错误时显示上次登录的账号
                        SharedPreferences preferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                        // getString returns "" when lastLoginId was never saved, so the label may
                        // end up blank. The contains check matches 777 anywhere in the code, and
                        // OK on its prompt finishes the activity.
                        String str = preferences.getString("lastLoginId", "");
                        account_phone.setText(str);
                        DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                AccountAndSecurityActivity.this.finish();
                            }
                        }, strResult);

                    } else {
                        // A non-empty code only shows the prompt and leaves the phone label unset.
                        // An empty code first fills the label from lastLoginId, then shows E99999
                        // through showPromptDialog rather than the blue-button variant.
                        if (!strResult.equals("")) {
                            DialogHint.showPromptDialogBlueBtn(AccountAndSecurityActivity.this, null, strResult);
                        } else {
                            SharedPreferences preferences = getSharedPreferences("tellnum", MODE_PRIVATE);
                            String str = preferences.getString("lastLoginId", "");
                            account_phone.setText(str);
                            DialogHint.showPromptDialog(AccountAndSecurityActivity.this, null,
                                    "E99999");
                        }
                    }
                }
            }

        };
        // Request 64001. Its reply is handled by mHandler above.
        new AsyncTaskManager(this, "64001", mHandler, true).execute();
    }

}
