/*
 * Shows an account-management screen whose account row label depends on the user's identity and
 * navigation status, or hides that row when the identity is "3". Tapping the row starts an
 * asynchronous "G1011" request, and its result string is handled on the main thread into
 * contractBean. The screen then opens the intelligent_internet_account form if authorized, or
 * login-check otherwise. itemLoginCheck and activityActionFlg are set before that navigation, so
 * the overridden prepareNextFormParams can attach the last action and the contract for
 * login-check. Back, by the title bar or the key, opens my_info first when the screen came from
 * the intelligent internet account screen.
 */
package cn.renletor.starlink.vehicle.ui.profile.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.databinding.ActivityAccountManagementBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;

import java.util.HashMap;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

public class AccountManagementActivity extends BaseActivity<ActivityAccountManagementBinding, AccountManagementViewModel> implements View.OnClickListener {
    /**
     * Set from the launching intent's fromIntelligentInternetAccount extra; decides whether
     * leaving the screen opens my_info first.
     */
    private boolean isFromIntelligentInternetAccount = false;
    /**
     * Created for each G1011 response and passed on to the next form.
     */
    private Gbook17ContractBean contractBean;
    private String itemLoginCheck;
    /**
     * Once gotoSettingCustomerInfo sets it, it stays true, so every later login-check navigation
     * from this screen carries lastAction.
     */
    private boolean activityActionFlg;
    protected static final String PARAM_LAST_ACTION = "lastAction";

    @Override
    protected void initView() {
        final Intent intent = getIntent();
        if (intent != null) {
            isFromIntelligentInternetAccount = intent.getBooleanExtra("fromIntelligentInternetAccount", false);
        }
        mDataBinding.titleBar.tvTitle.setText(getResources().getString(R.string.me_account_management));
        GBookUser gBookUser = AppMain.getGBookUser();
        // Identity "3" gets no account row. For other identities, navi status "1" with plan "0"
        // picks the interconnection or G-Book label by service name, and anything else gets the
        // generic account information label.
        if (!"3".equals(gBookUser.getUserIdentity())) {
            if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {
                if ((gBookUser.getServiceNameDvs() != null) && gBookUser.getServiceNameDvs().equals("1")) {
                    mDataBinding.tvAccount.setText(getResources().getString(R.string.interconnection_account));
                } else {
                    mDataBinding.tvAccount.setText(getResources().getString(R.string.account_g_book));
                }
            } else {
                mDataBinding.tvAccount.setText(getResources().getString(R.string.account_information));
            }
        } else {
            mDataBinding.relInterconnectionAccount.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_management;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(AccountManagementViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only when Utils.isFastClick returns true.
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.rel_left:
                    // Same rule as onKeyDown: when opened from the intelligent internet account
                    // screen, my_info is opened before this screen finishes; otherwise it just
                    // finishes.
                    if (isFromIntelligentInternetAccount) {
                        Bundle param = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_info"));
                        ActivityFactory.getInstance().gotoNextForm(this, param);
                        finish();
                    } else {
                        finish();
                    }
                    break;
                case R.id.rel_user_profile:
                    gotoNextForm(new FormItem("action_user_profile"));
                    break;
                case R.id.rel_interconnection_account:
                    // A tracking screen view is recorded only when AppMain.onOff is "1"; the
                    // contract query runs either way.
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/21mm/zhanghuguanli")).title("zhanghuguanli").dimension(2, "zhanghuguanli").with(getTracker());
                    }
                    getGBOOKContract();
                    break;
            }
        }
    }

    //显示客户信息设定画面
    private void gotoSettingCustomerInfo() {
        // Both fields must be set before navigating, since prepareNextFormParams reads them when
        // the fallback goes to login-check.
        itemLoginCheck = "intelligent_internet_account";
        activityActionFlg = true;
        // Authorized users go straight to the form with the contract. Others go through
        // login-check, which gets the same extras via prepareNextFormParams.
        if (true == AppMain.isAuthorizationChecked("intelligent_internet_account")) {
            FormItem formItem = new FormItem("intelligent_internet_account");
            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            param.putSerializable("Gbook17ContractBean", contractBean);
            param.putBoolean("formAccountManagement", true);
            ActivityFactory.getInstance().gotoNextForm(this, param);
        } else {
            gotoNextForm(new FormItem("login-check"));
        }
    }

    //易互联账号签约查询
    private void getGBOOKContract() {
        // Bound to the main looper, so the result is handled and the next screen opened on the UI
        // thread. Only what 0 is acted on; other messages are ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    // A fresh bean is passed with the response string from msg.obj to
                    // receive17GetContract before navigating.
                    contractBean = new Gbook17ContractBean();
                    MyCarInfoConnector.getInstance().receive17GetContract(((String) msg.obj), paramMap, contractBean);
                    gotoSettingCustomerInfo();
                }
            }
        };
        // The handler above is given to AsyncTaskManager together with the "G1011" code and a true
        // flag.
        AsyncTaskManager task = new AsyncTaskManager(AccountManagementActivity.this, "G1011", handler, true);
        task.execute();
    }

    /**
     * 跳转下一画面
     * @param formItem
     */
    protected void gotoNextForm(FormItem formItem) {
        Bundle param = prepareNextFormParams(formItem);
        ActivityFactory.getInstance().gotoNextForm(this, param);
    }
    /**
     * 取得下一画面的需要传递的参数
     * @param formItem
     * @return
     */
    protected Bundle prepareNextFormParams(FormItem formItem){
        // Adds lastAction only when the target is login-check and gotoSettingCustomerInfo has run.
        // For intelligent_internet_account it also adds the contract and the formAccountManagement
        // flag. Other targets get the factory's params unchanged.
        Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);

        if (activityActionFlg && formItem.getAction().equals("login-check")){
            param.putString(PARAM_LAST_ACTION, itemLoginCheck);
            if (itemLoginCheck.equals("intelligent_internet_account")){
                param.putSerializable("Gbook17ContractBean", contractBean);
                param.putBoolean("formAccountManagement", true);
            }
        }
        return param;
    }
    /**
     * 返回跟踪器
     *
     * @return Tracker
     */
    @Override
    public Tracker getTracker() {
        // Casts the application to AppMain, so the app must run under that Application class.
        return ((AppMain) getApplication()).getTracker();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: the screen handles navigation itself and returns false instead of
        // passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            if (isFromIntelligentInternetAccount) {
                Bundle param = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("my_info"));
                ActivityFactory.getInstance().gotoNextForm(this, param);
                finish();
            } else {
                finish();
            }
            return false;
        } else { //不屏蔽
            return super.onKeyDown(keyCode, event);
        }
    }
}
