/*
 * Shows the car screen for users without membership and routes its buttons to other screens.
 * afterCreate binds the click listener, sets the car image and starts an async contract request.
 * The request's main-thread handler fills contractBean and evBean, shows a message or an error
 * dialog, and can refresh the stored user and redirect. onClick either navigates directly or sets
 * itemLoginCheck, activityActionFlg or tabActionFlg before calling gotoNextForm. Those fields are
 * shared state that the two bundle builders read and then reset, so they must be set before
 * gotoNextForm runs.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityCarconditionNonmemberBinding;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;
import cn.renletor.starlink.multiplevehicles.model.CarConditionNonMemberModel;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

/**
 * <p>
 * 非会员时用的车辆管理界面
 * </p>
 *
 */
public class CarConditionNonMemberActivity extends MvBaseActivity<CarConditionNonMemberModel, ActivityCarconditionNonmemberBinding> implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. The customer-service click sets it to "g-book",
     * and prepareNextFormParams copies it into "lastAction" and then clears it.
     */
    public static String tempLastAction = "";

    /**
     * Stays null until the contract response is parsed, so a click before that puts null into the
     * bundle. It is sent to owners-desk and setting-customer-info as "Gbook17ContractBean".
     */
    private Gbook17ContractBean contractBean;
    /**
     * Filled from the same response as contractBean; prepareNextFormParams reads its ISEVCAR value
     * to set "isEvCar".
     */
    private EvCarBean evBean;
    // 点击处理
    private String itemLoginCheck = "";
    // 面板切换到登录确认
    protected boolean activityActionFlg = false;
    // TAB切换到登录确认
    protected boolean tabActionFlg = false;

    // 车联网用的变量
    private String[] arrDetaileInfoType = null;
    /**
     * These detail-info fields are passed unchanged in the detailed-info bundle under TYPE_NAME,
     * TYPE, DATA, DATETIME and REG_NO.
     */
    private String[] arrDetaileInfoTypeName = null;
    private String[] arrDetaileInfoData = null;
    private String strDetaileInfoDetectionTime = "";
    private String mRegNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carcondition_nonmember;
    }

    @Override
    public void onClick(View v) {

        // Only the customer-service and user-info branches set item; the apply and detail branches
        // navigate themselves, so they skip gotoNextForm and leave the flags unchanged.
        FormItem item = null;

        switch (v.getId()) {
            // G-BOOK服务申请
            case R.id.relative_carcd_nonmember_apply:

                // 点击G-BOOK服务申请统计
                if (AppMain.onOff.equals("1")) {
                    // Each branch sends its analytics screen event only when AppMain.onOff is "1";
                    // navigation happens either way.
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/shenqingG-BOOKfuwu")).title("shenqingG-BOOKfuwu")
                            .dimension(2, "shenqingG-BOOKfuwu")
                            .with(getTracker());

                }

                // ApplyInfoを選択
                AppMain.applyTitle = getResources().getString(R.string.gbook_apply);
                // Built through ActivityFactory directly, not the overridable
                // prepareNextFormParams, so no lastAction or contract data is added.
                Bundle applyInfo = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("G-BOOK_apply_info"));
                ActivityFactory.getInstance().gotoNextForm(this, applyInfo);
                break;
            // 详细信息
            case R.id.relative_carcd_nonmember_detailinfo:

                // 点击详细信息统计
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/xiangxixinxi")).title("xiangxixinxi")
                            .dimension(2, "xiangxixinxi")
                            .with(getTracker());
                }

                // Position 2 is passed along with the cached detail arrays, time and registration
                // number.
                Bundle detailed = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mycar-detailed-info"));
                detailed.putInt("position", 2);
                detailed.putStringArray("TYPE_NAME", arrDetaileInfoTypeName);
                detailed.putStringArray("TYPE", arrDetaileInfoType);
                detailed.putStringArray("DATA", arrDetaileInfoData);
                detailed.putString("DATETIME", strDetaileInfoDetectionTime);
                detailed.putString("REG_NO", mRegNo);
                ActivityFactory.getInstance().gotoNextForm(this, detailed);
                break;
            // 客服中心
            case R.id.relative_carcd_nonmember_service:

                // 点击客服中心统计
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/kefuzhongxin")).title("kefuzhongxin")
                            .dimension(2, "kefuzhongxin")
                            .with(getTracker());
                }

                // owners-desk takes the non-login branch of gotoNextForm because tabActionFlg is
                // true; prepare17NextFormParams then attaches contractBean.
                item = new FormItem("owners-desk");
                // tabActionFlg is cleared only by prepareNextFormParams for login-check or
                // secrecy_agreements, so it stays true after the owners-desk jump.
                tabActionFlg = true;
                tempLastAction = "g-book";
                break;
            // 用户信息
            case R.id.relative_carcd_nonmember_userinfo:

                // 点击用户信息统计
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/G-BOOK/yonghuxinxi")).title("yonghuxinxi")
                            .dimension(2, "yonghuxinxi")
                            .with(getTracker());
                }
                // CWS多账户判断
                GBookUser gBookUser = AppMain.getGBookUser();
                // The account target depends on the device type and model year. For example,
                // dcmType "2" with compareResult true gives intelligent_internet_account; dcmType
                // "3" gives setting-customer-info.
                String dcmType = gBookUser.getDcmType();
                String dcmModelYear = gBookUser.getDcmModelYear();

                if ("1".equals(dcmType)
                        || "2".equals(dcmType)) {
                    if (ConversionTools.compareResult(dcmModelYear)) {
                        // 账号详情设定
                        itemLoginCheck = "intelligent_internet_account";
                    } else {
                        itemLoginCheck = "setting-customer-info";
                    }
                } else {
                    itemLoginCheck = "setting-customer-info";
                }
                // The real target is kept in itemLoginCheck, and the item itself is login-check.
                // With activityActionFlg set, gotoNextForm goes straight to itemLoginCheck when
                // AppMain already approved it, and otherwise opens login-check.
                item = new FormItem("login-check");
                activityActionFlg = true;
                break;
        }
        // 画面跳转
        if (item != null) {
            // Routing: if tabActionFlg is false, activityActionFlg is true and the item is
            // login-check, an approved itemLoginCheck opens directly. setting-customer-info goes
            // through prepare17NextFormParams; others go through prepareNextFormParams. An
            // unapproved target opens login-check itself. Any other case uses
            // prepare17NextFormParams for owners-desk and prepareNextFormParams for the rest.
            gotoNextForm(item);
        }
    }

    /**
     * 获得车辆自己信息
     */
    private void getGBOOKContract() {
        // Bound to the main looper so the TextView, the dialogs and the navigation run on the UI
        // thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // 正常に通信された場合
                if (message.what == 0) {
                    Map<String, String> messageInfo = new HashMap<>();
                    contractBean = new Gbook17ContractBean();
                    // Fills messageInfo and contractBean from the raw response and returns a
                    // result code that picks the branch below.
                    String result = MyCarInfoConnector.getInstance().receive17GetContract((String) message.obj, messageInfo, contractBean);
                    // For either of these two codes, the server text under MESSAGE replaces the
                    // screen's text.
                    if ("035000".equals(result)
                            || "0G1000".equals(result)
                    ) {
                        String msg = messageInfo.get("MESSAGE");
                        viewDataBind.textCarcdNonmember.setText(msg);
                    } else if (result != null && result.startsWith("1")) {

                        // The support phone number is looked up under one of two keys, chosen by
                        // whether the user's service flag is "1"; the message text is chosen the
                        // same way.
                        String tel = "";
                        if (AppMain.getGBookUser() != null
                                && AppMain.getGBookUser().getServiceFlg().equals("1")) {
                            tel = GbmoInterface.getServiceTel("T0002");
                        } else {
                            tel = GbmoInterface.getServiceTel("T0001");
                        }

                        String errMsg = null;

                        if (AppMain.getGBookUser() != null
                                && AppMain.getGBookUser().getServiceFlg().equals("1")) {
                            errMsg = "您的用户信息有误，\n请联系雷克萨斯智行互联支持中心：\n";
                        } else {
                            errMsg = "您的会员信息有误，\n请联系G-BOOK支持中心：\n";
                        }
                        // The OK listener is empty, so closing the dialog leaves the user on this
                        // screen.
                        DialogHint.showCustomServiceOeder(CarConditionNonMemberActivity.this, errMsg + tel + "。", "OK", 42, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                            }
                        });
                    }

                    // Runs after the result branches. It refreshes the user only when the parsed
                    // CODE is "0E5000" and the contract reports a status change of "1".
                    if (contractBean != null && contractBean.getCODE() != null && !contractBean.getCODE().equals("") && contractBean.getCODE().equals("0E5000")) {
                        // 状态更改时
                        if ("1".equals(contractBean.getStatusIsChange())) {
                            GBookUser gBookUser = AppMain.getGBookUser();
                            // Token获取
                            boolean tokenFlg = AuthConnector.getInstance().receiveNewPassport(CarConditionNonMemberActivity.this, (String) message.obj, gBookUser);
                            if (tokenFlg) {
                                // 更新后的参数放入进AppMain中
                                AppMain.setGBookUser(gBookUser);
                                // 更新后的参数存入偏好
                                AuthConnector.getInstance().saveGBookUser(CarConditionNonMemberActivity.this, gBookUser);

                                // 多账户判断
                                String dcmType = gBookUser.getDcmType();
                                String dcmModelYear = gBookUser.getDcmModelYear();
                                // Picks the landing page for the refreshed user. Identity "3"
                                // gives 1. dcmType "1" or "2" with compareResult true gives 2 when
                                // naviStatus is "1" and authNaviPlan is "0", and 3 otherwise.
                                // Everything else gives 1.
                                int nextPageFlg = 1;
                                // 车主多账户处理
                                if ("3".equals(gBookUser.getUserIdentity())) {
                                    nextPageFlg = 1;
                                } else if ("1".equals(dcmType) || "2".equals(dcmType)) {
                                    if (ConversionTools.compareResult(dcmModelYear)) {
                                        if ("1".equals(gBookUser.getNaviStatus()) && "0".equals(gBookUser.getAuthNaviPlan())) {
                                            nextPageFlg = 2;
                                        } else {
                                            nextPageFlg = 3;
                                        }
                                    } else {
                                        nextPageFlg = 1;
                                    }
                                } else {
                                    nextPageFlg = 1;
                                }

                                // Pages 2 and 3 leave this screen and return early, so evBean is
                                // not parsed. Page 1 stays here.
                                if (nextPageFlg == 2) {
                                    FormItem backItem = new FormItem("action_soc_control_car");
                                    gotoNextForm(backItem);
                                    return;
                                } else if (nextPageFlg ==3){
                                    FormItem backItem = new FormItem("g-book");
                                    gotoNextForm(backItem);
                                    return;
                                }
                            }
                        }
                    }
                    // Parses EV data from the same response, replacing evBean; its ISEVCAR value
                    // later sets isEvCar for the remote check.
                    evBean = new EvCarBean();

                    MyCarInfoConnector.getInstance().receiveGet19Contract((String) message.obj, evBean).equals("0E8000");
                }

            }
        };

        // Chooses the request code from the current user. dcmType "1" or "2" with compareResult
        // true sends G1011; any other type or a false model-year check sends E8044.
        int pageFlg = 1;
        GBookUser gBookUser = AppMain.getGBookUser();
        if (!"1".equals(gBookUser.getDcmType()) && !"2".equals(gBookUser.getDcmType())) {
            pageFlg = 2;
        } else if (!ConversionTools.compareResult(gBookUser.getDcmModelYear())) {
            pageFlg = 2;
        }

        String requestCode = "";
        if (pageFlg == 1) {
            requestCode = "G1011";
        } else {
            requestCode = "E8044";
        }

        // The fourth argument is true here, unlike the other screens' requests; the handler
        // receives the result as message.what plus the raw response in message.obj.
        AsyncTaskManager manager = new AsyncTaskManager(this, requestCode, handler, true);
        manager.execute();
    }

    /**
     * 面板画面 画面遷移
     *
     * @param item 遷移先ID
     */
    protected void gotoNextForm(FormItem item) {

        // ログインチェックの場合
        if (!tabActionFlg && activityActionFlg && item.getAction().equals("login-check")) {
            // 遷移許可チェック
            if (AppMain.isAuthorizationChecked(itemLoginCheck)) {
                // setting-customer-infoの場合
                if (itemLoginCheck.equals("setting-customer-info")) {
                    // 次画面の情報をBundleに設定
                    Bundle bundle = prepare17NextFormParams(new FormItem(itemLoginCheck));
                    // 画面遷移
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);
                    // mycar-remote-checkの場合
                } else if (itemLoginCheck.equals("mycar-remote-check")) {
                    // 次画面の情報をBundleに設定
                    Bundle bundle = prepareNextFormParams(new FormItem(itemLoginCheck));
                    // 画面遷移
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);

                } else {
                    // 次画面の情報をBundleに設定
                    Bundle bundle = prepareNextFormParams(new FormItem(itemLoginCheck));
                    // 画面遷移
                    ActivityFactory.getInstance().gotoNextForm(this, bundle);
                }
                // 非遷移許可画面の場合
            } else {
                // 次画面の情報をBundleに設定
                Bundle bundle = prepareNextFormParams(item);
                // 画面遷移
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
            }
            // ログインチェック以外の場合
        } else {

            // ownersDeskの場合
            if (item.getAction().equals("owners-desk")) {
                // 次画面の情報をBundleに設定
                Bundle bundle = prepare17NextFormParams(item);
                // 画面遷移
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
            } else {
                // 次画面の情報をBundleに設定
                Bundle bundle = prepareNextFormParams(item);
                // 画面遷移
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
            }

        }
    }

    /**
     * 次画面の情報を画面Bundleに設定する(17专用)
     *
     * @param item アイテム
     * @return 画面Bundle
     */
    private Bundle prepare17NextFormParams(FormItem item) {
        // 通常の情報をBundleに設定
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(item);
        // owners-deskの場合
        if (item.getAction().equals("owners-desk")) {
            // This builder puts contractBean into the bundle for owners-desk and
            // setting-customer-info. It clears activityActionFlg but leaves tabActionFlg set.
            bundle.putSerializable("Gbook17ContractBean", contractBean);
            // setting-customer-infoの場合
        } else if (item.getAction().equals("setting-customer-info")) {
            bundle.putSerializable("Gbook17ContractBean", contractBean);
        }
        // アクティビティ切り替えフラグをクリアする
        activityActionFlg = false;
        return bundle;
    }

    /**
     * 次画面の情報を画面Bundleに設定する
     *
     * @param item アイテム
     * @return 画面Bundle
     */
    protected Bundle prepareNextFormParams(FormItem item) {
        // Both blocks write "lastAction". The activity block runs second, so itemLoginCheck
        // overwrites tempLastAction when both flags are set.
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(item);

        // tabActionFlg がtrueの場合にlogin-checkとsecrecy_agreementsの場合
        if (tabActionFlg && (item.getAction().equals("login-check") ||
                item.getAction().equals("secrecy_agreements"))) {
            // TabのAction情報
            bundle.putString("lastAction", tempLastAction);
            // Both tab fields are reset here, so the tab's lastAction is sent only once.
            tabActionFlg = false;
            tempLastAction = "";
        }

        // 画面クリックチェックの場合
        if (activityActionFlg && item.getAction().equals("login-check")) {

            // 画面クリックAction情報
            bundle.putString("lastAction", itemLoginCheck);
            if (itemLoginCheck.equals("setting-customer-info")) {
                // A login-check aimed at setting-customer-info also carries the contract, so it
                // can be used after login.
                bundle.putSerializable("Gbook17ContractBean", contractBean);
            } else if (itemLoginCheck.equals("mycar-remote-check")) {
                // isEvCar is true only when evBean exists and ISEVCAR is exactly "1"; a missing
                // bean or null value gives false.
                if(evBean != null && evBean.getISEVCAR() != null && evBean.getISEVCAR().equals("1")) {
                    bundle.putBoolean("isEvCar", true);
                } else {
                    bundle.putBoolean("isEvCar", false);
                }
            }
        }
        // アクティビティ切り替えフラグをクリアする
        activityActionFlg = false;
        // activityActionFlg is cleared on every call, so one click's login intent does not carry
        // over to the next navigation.
        return bundle;
    }

    @Override
    protected void afterCreate() {
        // The binding receives this activity as its click listener, which sends the panel clicks
        // to onClick.
        viewDataBind.setOnClickListener(this);

        DisplayUtil.setCarCdNonMemberView(this, viewDataBind.imgCarcdNonmember);

        // 获得车辆自己信息
        getGBOOKContract();
    }
}
