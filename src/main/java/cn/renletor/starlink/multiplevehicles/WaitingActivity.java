/*
 * Waiting screen shown while a login result is fetched: it reads the caller's extras, starts three
 * looping animations, turns off auto-login and asks WaitingModel for a result code for userGuid
 * with the fixed token "soc". When the code arrives, the animations stop and handleLoginResponse
 * branches on it. On "0H2000" it saves login state, the user and Bluetooth preferences, then shows
 * a dialog whose OK opens the control-car form. Codes ending in "800", and all other codes, show
 * dialogs that route back according to "from". Every branch then restarts the SSO service.
 * loginResponded and the lifecycle overrides decide whether the animation resumes when the screen
 * returns.
 */
package cn.renletor.starlink.multiplevehicles;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityWaitingBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.model.WaitingModel;
import cn.renletor.starlink.multiplevehicles.push.SetPushToken;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.view.MvRotateArcView;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.LoginStatus;
import cn.renletor.starlink.net.ZenryokuUser;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DkHelp;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WaitingActivity extends MvBaseActivity<WaitingModel, ActivityWaitingBinding>{
    private String userGuid;
    /**
     * Names the calling screen; only "AccountActivationActivity" and "CustodianSetActivity" are
     * routed back to from the error dialogs.
     */
    private String from;
    /**
     * Saved as lastLoginId in the "tellnum" preferences on success.
     */
    private String userPhone;
    private String token;

    private Animation outsideAnim;
    private Animation insideAnim;
    private Animation arcAnim;
    private ImageView iv_outside,iv_inside;
    private MvRotateArcView rotate_arc_view;

    private LoginStatus loginStatus = null;
    /**
     * Set once a result code arrives, so onRestart does not start the animation again.
     */
    private boolean loginResponded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting;
    }


    @Override
    protected void afterCreate() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key gives ""; with no extras at all these fields stay null.
            from = extras.getString("from", "");
            userGuid = extras.getString("userGuid", "");
            userPhone = extras.getString("userPhone", "");
        }

        // The views must be looked up before startAnimation, which uses them.
        initAnimationView();
        startAnimation();

        loginStatus = AppMain.getLoginStatus();
        // With no LoginStatus no request is made, and the animation keeps running until onStop.
        if (loginStatus == null) {
            return;
        }

        // Because auto-login is switched off here, the isAutoLoginEnabled check in
        // handleLoginResponse sees false unless the flag changes before the response.
        loginStatus.setAutoLoginEnabled(false);

        token = "soc";
        viewModel.getData(MvUtils.nullSafe(userGuid),MvUtils.nullSafe(token)).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String code) {
                // The flag is set before the views are updated so that a later onRestart leaves
                // the animation stopped.
                loginResponded = true;
                stopAnimation();
                handleLoginResponse(code);
            }
        });
    }

    private void handleLoginResponse(String strCode){
        // "0H2000" is the only code that takes the success path.
        if("0H2000".equals(strCode)){
            //上传推送deviceId
            if(AppMain.getInstance().pushDeviceId != null && !"".equals(AppMain.getInstance().pushDeviceId)){
                // The push token upload and the upload service start only when a non-empty push
                // device id exists.
                SetPushToken.SetPushTokenToBda(this,AppMain.getInstance().pushDeviceId);
                ActivityFactory.getInstance().startUploadService(this);
            }

            //登录成功
            AppMain.getInstance().isLogin = true;
            DkHelp.getDkToken(getApplicationContext());

            SharedPreferences.Editor editor = getSharedPreferences("tellnum", MODE_PRIVATE).edit();
            editor.putString("lastLoginId", userPhone);
            editor.apply();

            if (loginStatus.isAutoLoginEnabled()) {
                loginStatus.setAuthorized(true);
                AuthConnector.getInstance().saveLastAutoLogin(this);
            }
            // Taken from the view model and captured by the dialog listener below.
            GBookUser gBookUser = viewModel.getGBookUser();
            if (gBookUser != null) {
                AuthConnector.getInstance().saveGBookUser(this, gBookUser);
            }

            // Authorized is set here whether or not auto-login was enabled.
            loginStatus.setAuthorized(true);
            AppMain.setLoginStatus(loginStatus);
            AuthConnector.getInstance().updateLoginStatus(WaitingActivity.this, loginStatus.getStatus());

            SharedPreferences settings = getSharedPreferences("PrefSettings", MODE_PRIVATE);
            // -1 when unset. Target devices get both Bluetooth keys set to 1 unless the target is
            // already 1; other devices reset both keys to -1 only when the target was 1. For
            // example, a stored target of -1 on a target device becomes 1.
            int settingsBluetoothTarget = settings.getInt("settingsBluetoothTarget", -1);
            if (AppMain.isBluetoothTargetDevice()) {
                // Login to brand with enabled bluetooth
                if (settingsBluetoothTarget != 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Enabled bluetooth");
                    editor = settings.edit();
                    editor.putInt("settingsBluetooth", 1);
                    editor.putInt("settingsBluetoothTarget", 1);
                    editor.apply();
                }
            } else {
                // Login to brand with disabled bluetooth
                if (settingsBluetoothTarget == 1) {
                    Log4z.trace("### LoginActivity.handleLoginResponse: Disabled bluetooth");
                    editor = settings.edit();
                    editor.putInt("settingsBluetooth", -1);
                    editor.putInt("settingsBluetoothTarget", -1);
                    editor.apply();
                }
            }

            // getZenryokuUserInfo sends its message to this main-looper handler, so handleMessage
            // runs later, after the rest of handleLoginResponse, including the SSO restart.
            getZenryokuUserInfo(WaitingActivity.this, true, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Every non-empty startup mode is reset to "".
                    String startupMode = ActivityFactory.getInstance().getStartUpAction();
                    if (!startupMode.equals("")) {
                        if (startupMode.equals("menu")) {
                            AppMain.setStartUpMode("");
                        } else if (startupMode.equals("operator-service")) {
                            AppMain.setStartUpMode("");
                        } else {
                            AppMain.setStartUpMode("");
                        }
                    }

                    // Each branch of the OK handler opens the action_soc_control_car form and then
                    // finishes this screen.
                    DialogHint.showPromptDialogBlueBtn(WaitingActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            if (gBookUser != null &&
                                    !"3".equals(gBookUser.getUserIdentity()) &&
                                    ("1".equals(gBookUser.getDcmType()) || "2".equals(gBookUser.getDcmType())) &&
                                    ConversionTools.compareResult(gBookUser.getDcmModelYear())){
                                if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_soc_control_car"));
                                    ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                                    finish();
                                } else {
                                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_soc_control_car"));
                                    ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                                    finish();
                                }
                            } else {
                                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("action_soc_control_car"));
                                ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                                finish();
                            }
                        }
                    }, "0H2000");
                }
            });

            String authOpsUse = AppMain.getGBookUser().getAuthOpsUse();
            String authOpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();
            if(authOpsExpDate != null && authOpsExpDate.length() > 0){
                Integer inttime = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
                Integer eTime = Integer.parseInt(authOpsExpDate);
            }

            if("0".equals(authOpsUse)){
            }
        }else if("1H2800".equals(strCode) || strCode.endsWith("800")){
            // The first listener clears the login state and returns to the login form through
            // gotoFinishForm; the second routes back according to "from".
            DialogHint.showPromptDialogBold(WaitingActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                    AppMain.getInstance().isLogin = false;
                    AppMain.getInstance().isShowEmDialog = false;
                    ActivityFactory.getInstance().clearLogin(WaitingActivity.this);
                    DkHelp.DkLoginOut();
                    FormItem item = new FormItem("login");
                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                    ActivityFactory.getInstance().gotoFinishForm(WaitingActivity.this, params);

                }
            }, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if("AccountActivationActivity".equals(from)){
                        FormItem item = new FormItem("account_activation");
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                        ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                        finish();
                    }else if("CustodianSetActivity".equals(from)){
                        FormItem item = new FormItem("custodian_set");
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                        ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                        finish();

                    }

                }
            }, strCode);
        }else{

            // If "from" matches neither known screen, pressing OK navigates nowhere.
            DialogHint.showPromptDialogBlueBtn(WaitingActivity.this, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    if("AccountActivationActivity".equals(from)){
                        FormItem item = new FormItem("account_activation");
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                        ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                        finish();
                    }else if("CustodianSetActivity".equals(from)){
                        FormItem item = new FormItem("custodian_set");
                        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                        ActivityFactory.getInstance().gotoNextForm(WaitingActivity.this, params);
                        finish();

                    }
                }

            }, strCode);
        }
        // Runs for every result code: the SSO service is stopped and then started again.
        ActivityFactory.getInstance().stopSSOService(this);
        ActivityFactory.getInstance().startSSOService(this);
    }

    /**
     * Stores a ZenryokuUser with an empty GBookId and status "1" in AppMain and through
     * AuthConnector, then sends an empty message to the handler.
     */
    protected void getZenryokuUserInfo(Activity activity, boolean Onlight, Handler handler){
        ZenryokuUser zenryokuuser = new ZenryokuUser();
        zenryokuuser.setGBookId("");
        zenryokuuser.setStatus("1");
        AppMain.setZenryokuUser(zenryokuuser);
        AuthConnector.getInstance().saveZenryokuUser(activity, zenryokuuser);
        handler.sendMessage(Message.obtain());
    }

    private void initAnimationView() {
        iv_outside = findViewById(R.id.iv_wait_outside);
        iv_inside = findViewById(R.id.iv_wait_inside);
        rotate_arc_view = findViewById(R.id.rotate_wait);
        outsideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_outside);
        insideAnim = AnimationUtils.loadAnimation(this, R.anim.scale_breath_inside);
        arcAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_arcview);
    }

    private void startAnimation(){
        iv_outside.startAnimation(outsideAnim);
        iv_inside.startAnimation(insideAnim);
        rotate_arc_view.startAnimation(arcAnim);
    }

    private void stopAnimation() {
        // Each view is cleared only if an animation is attached, so calling this again after
        // onStop does nothing further.
        if(iv_outside.getAnimation()!=null) iv_outside.clearAnimation();
        if(iv_inside.getAnimation()!=null) iv_inside.clearAnimation();
        if(rotate_arc_view.getAnimation()!=null) rotate_arc_view.clearAnimation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop clears the animation, so it is started again when the screen returns while no
        // response has arrived yet.
        if (!loginResponded) {
            startAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Animations are cleared whenever the screen is hidden; onRestart decides whether they
        // start again.
        stopAnimation();
    }
}
