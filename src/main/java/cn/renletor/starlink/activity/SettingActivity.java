/*
 * Runs the settings menu, which has entries for car, personal and account settings plus a logout
 * button. Each entry records a screen view with the Piwik tracker when AppMain.onOff is 1 and a
 * tracker exists. The account entry can first ask the server for the connect-privacy signing
 * status. The reply decides between the privacy page and the my_setting form. Logout clears the
 * login state and then returns to the fingerprint login form or the plain login form.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.GetConnectPrivaryStatusBean;
import cn.renletor.starlink.activity_soc.Util.SocUtil;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.MvCarListActivity;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Utils;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 设置
 */
public class SettingActivity extends BaseFormActivity {
    /**
     * A single helper per activity, so the loading dialog that getConnectPrivaryStatus opens is
     * the same one its handler closes.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        setTabMenuBar(AppMain.getContractForm());
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        RelativeLayout carLayout = (RelativeLayout) findViewById(R.id.relative_setting_car);
        RelativeLayout personLayout = (RelativeLayout) findViewById(R.id.relative_setting_person);
        RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.relative_setting_account);
        Button logoutBtn = (Button) findViewById(R.id.btn_setting_logout);
        carLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);


        // A null user also keeps the car entry visible.
        GBookUser mUser = AppMain.getGBookUser();
        if (null != mUser && "5".equals(mUser.getUserIdentity())) {
            // 身份为5时不显示车辆设置
            carLayout.setVisibility(View.GONE);
        } else {
            carLayout.setVisibility(View.VISIBLE);
        }
        // Records the settings screen view only when tracking is switched on and a tracker is
        // available.
        if (AppMain.onOff.equals("1") && getTracker() != null) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shezhi")).title("shezhi")
                    .dimension(1, "shezhi")
                    .with(getTracker());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while isProcessing is set. They are also ignored when
        // Utils.isFastClick returns false.
        if(isProcessing)
            return;
        super.onClick(v);

        if (!Utils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.relative_setting_car:  //车辆设置
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/cheliangshezhi")).title("cheliangshezhi")
                            .dimension(1, "cheliangshezhi")
                            .with(getTracker());
                }
                Intent intent = new Intent(SettingActivity.this, MvCarListActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_setting_person:      //个人信息设置
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/gerenxinxishezhi")).title("gerenxinxishezhi")
                            .dimension(1, "gerenxinxishezhi")
                            .with(getTracker());
                }
                FormItem formPerson = new FormItem("personal_information");
                gotoNextForm(formPerson);

                break;
            case R.id.relative_setting_account:  //账户设置
                if (AppMain.onOff.equals("1") && getTracker() != null) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/zhanghaoshezhi")).title("zhanghaoshezhi")
                            .dimension(1, "zhanghaoshezhi")
                            .with(getTracker());
                }
                // The status query runs only when SocUtil says the connect privacy is needed;
                // otherwise my_setting opens directly.
                if(SocUtil.isGetConnectPrivacy()) {
                    getConnectPrivaryStatus();
                } else {
                    FormItem formItem = new FormItem("my_setting");
                    gotoNextForm(formItem);
                }
                break;
            case R.id.btn_setting_logout:       //退出登录
                // The logout steps run only after the M00001 prompt is confirmed.
                DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        // Login state is cleared before the login form opens.
                        AppMain.getInstance().isLogin = false;
                        ActivityFactory.getInstance().clearLogin(SettingActivity.this);
                        DkHelp.DkLoginOut();
                        AppMain.getInstance().isShowEmDialog = false;
                        SharedPreferences mPreferences=getSharedPreferences("fingerprintLogin", MODE_PRIVATE);
                        // The fingerprint login form opens only when the fingerPrintIsOpen
                        // preference exists and is true. A missing key or false leads to the plain
                        // login form.
                        if(mPreferences.contains("fingerPrintIsOpen")){
                            boolean isOpen = mPreferences.getBoolean("fingerPrintIsOpen", false);
                            if(isOpen){
                                FormItem formItem = new FormItem("login-fingerprint");
                                Bundle paramsBundle = prepareNextFormParams(formItem);
                                // gotoFinishForm is used for both login targets, with parameters
                                // from prepareNextFormParams.
                                ActivityFactory.getInstance().gotoFinishForm(
                                        SettingActivity.this, paramsBundle);
                            }else{
                                FormItem formItem = new FormItem("login");
                                Bundle paramsBundle = prepareNextFormParams(formItem);
                                ActivityFactory.getInstance().gotoFinishForm(
                                        SettingActivity.this, paramsBundle);
                            }
                        }else{
                            FormItem formItem = new FormItem("login");
                            Bundle paramsBundle = prepareNextFormParams(formItem);
                            ActivityFactory.getInstance().gotoFinishForm(
                                    SettingActivity.this, paramsBundle);
                        }

                    }
                }, null, "M00001");
                break;
        }
    }

    /**
     * Sends the F6002 request and handles its reply on the main thread. The loading dialog opened
     * here is closed as soon as any reply arrives.
     */
    private void getConnectPrivaryStatus() {
        dialogHelp.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                // A nonzero message code only closes the dialog and does not navigate.
                if (msg.what == 0) {
                    GetConnectPrivaryStatusBean  getConnectPrivaryStatusBean =  new GetConnectPrivaryStatusBean ();
                    try {
                        String result = AfterMvConnector.getInstance().receiveConnectPrivacyStatus((String)msg.obj,getConnectPrivaryStatusBean );
                        if("0F6000".equals(result)){
                            // An unsigned status of 0 opens ConnectPrivacyActivity with the
                            // description text. MvUtils.nullSafe is applied to that text before it
                            // goes into the extra.
                            if("0".equals(getConnectPrivaryStatusBean.getConnectSignedStatus())) {//未签署
                                Intent intent = new Intent(SettingActivity.this, ConnectPrivacyActivity.class);
                                intent.putExtra("ConnectPrivacy", MvUtils.nullSafe(getConnectPrivaryStatusBean.getConnectDescription()));
                                startActivity(intent);
                            } else {
                                // Any other signed status sets the isShowConnectPrivary flag
                                // before my_setting opens.
                                AppMain.getInstance().isShowConnectPrivary = true;
                                FormItem formItem = new FormItem("my_setting");
                                gotoNextForm(formItem);
                            }
                        } else {
                            // For any other result code my_setting still opens, and the flag is
                            // not changed.
                            FormItem formItem = new FormItem("my_setting");
                            gotoNextForm(formItem);
                        }

                    } catch (Exception e) {
                        // A parsing failure is only printed, so the user stays on this screen.
                        e.printStackTrace();
                    }

                }
            }
        };
        AfterMvAsyncTaskManager taskManager = new AfterMvAsyncTaskManager(
                SettingActivity.this, "F6002", handler);
        taskManager.execute(new String[0]);
    }
}
