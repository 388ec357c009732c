/*
 * Drives the digital-key home screen. It loads the signed-in user's profile, asks the key backend
 * whether that user is registered, and then shows either a first-use registration form or the car
 * dashboard with lock and unlock buttons. Network replies come back through requestCallBack, which
 * routes them by functionNo; SkcHelp results come through getSkcMethodResult, and connection
 * broadcasts through handleSkcReciver. Fields such as carInfoBean, skcToken and getTokenPostion
 * carry state between these asynchronous steps, and account data is copied into static
 * SKBMyAccounts fields. Startup runs profile request, backend token, user query, SKC token, init
 * request, then key license download and Bluetooth connection.
 */
package cn.renletor.starlink.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.SKBUtils.SkbUser;
import cn.renletor.starlink.SKBUtils.SkbUserHelp;
import cn.renletor.starlink.TG.TGUtils;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.TutorialPagerAdapter;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.moudle.InitializeDataBean;
import cn.renletor.starlink.moudle.SkbAddress;
import cn.renletor.starlink.moudle.SkbCarInfoBean;
import cn.renletor.starlink.moudle.SkbTopCarInfo;
import cn.renletor.starlink.moudle.SkbUserInfo;
import cn.renletor.starlink.moudle.Token;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.skc.SkcHelp;
import cn.renletor.starlink.skc.SkcReceiver;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.ImageDetail;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.CenterAlignImageSpan;
import cn.renletor.starlink.util.skb.CheckEmojiUtils;
import cn.renletor.starlink.util.skb.SKBException;
import cn.renletor.starlink.util.skb.SKBPreferenceStorage;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;
import cn.renletor.starlink.util.skb.SystemUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * Takes part in two callback protocols: SkcReceiver.HandleReceiverAll delivers local broadcasts
 * about the key connection state, and SkcHelp.SkcResultCallBack delivers results of SkcHelp calls
 * such as token and license downloads. Both may arrive off the UI thread, so handlers that touch
 * views wrap their work in runOnUiThread.
 */
public class SkbHomeActivity extends BaseFormActivity implements SkcReceiver.HandleReceiverAll, SkcHelp.SkcResultCallBack {

    private RelativeLayout skbTopRelative, containerRelativ, mReservationService;
    private LinearLayout firstEnterLinear, historyrecordview, paymentview, mVehicleList, mCarSharing, topView;
    private TextView homeCarId, homeCarName;
    private ImageView addressiamgeview, passwordopeniamgeview, passwordcloceiamgeview,homeCarImageView, ivSkbtopVehicle, ivSkbtopSharecar, ivSkbtopReservation, ivSkbtopFriend, ivSkbtopHistoryrecord, ivSkbtopPay, ivSkbtopSetting, ivSkbtopHelp,iv_share_car;
    /**
     * Number of banner images. onPageSelected uses it to treat page 0 and page count + 1 as
     * wrap-around ends.
     */
    private int count = 0;
    private LinearLayout layout_point;
    /**
     * One dot view per banner. setImageTip rebuilds it and setImageBackground indexes it, so it
     * must be rebuilt whenever bannerlist changes size.
     */
    private ImageView[] tips;
    /**
     * carRegister is taken from the select-user reply and echoed back in every init request.
     * getTokenPostion records why getSkcToken was called, so getTokenResult knows which step comes
     * next: "0" group license, "1" one-time license, "2" continue the user init.
     */
    private String carRegister = "", userId, getTokenPostion;
    /**
     * Retry counters for the 900005 reply from the one-time and group license downloads. They are
     * never reset, so at most connectTime - 1 retries happen per activity instance.
     */
    private int repeatCountOneTime = 0, repeateCountGroup = 0;
    private List<ImageDetail> bannerlist;
    /**
     * True while the unpaid-order popup is up. It keeps a second popup from stacking, and makes
     * showRemindDialog stash its text until the popup closes.
     */
    private boolean isUnpayPopShow = false;
    /**
     * Holds one pending reminder text while the unpaid popup is open. A later stash overwrites an
     * earlier one, and an empty string means nothing is pending.
     */
    private String unReadRemind = "";
    /**
     * The token currently used for Bluetooth connection. getTokenResult, getSkcKey and the connect
     * dialog replace it, and it is Base64-encoded into the user-info request.
     */
    private String skcToken;
    private JSONArray userInfos;
    private SkcReceiver broadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private SkbUserHelp skbUserHelp;
    private SkbUser skbUser;

    private TextView reservationText, payText, msgText, vehicleText, sharecarText, historyRecordText, tv_preferred_car_status;
    private PopupWindow promptBoxPopupWindow;
    private LinearLayout skbTopMessage;
    private ImageView keyImg, bluetoothImg;
    private SKBPreferenceStorage skbPreferenceStorage;
    /**
     * Used both as the retry limit for license downloads and as the connect timeout in seconds:
     * mHandler fires after connectTime * 1000 = 3000 ms.
     */
    private static final int connectTime = 3;
    /**
     * isConnectSkb is true from the user's "connect?" confirmation until AUTH_COMPLETED, a
     * STAND_BY failure, the timeout, or onPause/onResume. haveScanning records that a SCANNING
     * state was seen during that attempt, so a following STAND_BY counts as a failed connect and
     * not as an idle state.
     */
    private boolean isConnectSkb = false;
    private boolean haveScanning = false;
    /**
     * VIN passed in through the "formParams" extras bundle. It is sent as vinNo only while
     * mSkbHomeVisible is 0, the first-entry state.
     */
    private String dkVin = "";
    /**
     * Set when the registration form is shown. onRestart uses it to skip forcing mSkbHomeVisible
     * to 1 once, and the init reply clears it.
     */
    private boolean isNewUser = false;
    /**
     * Profile filled by AfterMvConnector in requestGbookUserInfo. All request builders and
     * requestSKBSelectInfo dereference it, so they must not run before that handler succeeds.
     */
    private SkbUserInfo gbookUserInfo;
    /**
     * Set only by analysisCarInfo. It stays null on the no-car path, where the views that read it
     * are disabled by reInitView(2).
     */
    private SkbCarInfoBean carInfoBean;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Handles only request code 1, and only its first result. An empty grantResults array
            // throws, and the catch below logs it.
            if(requestCode == 1){// 如果不等于0.证明没有权限
                if(grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限被拒绝", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            Log.e(getClass().toString() + "---onCreate", MvUtils.nullSafe(e.getMessage()));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is re-created from saved state, super.onCreate runs and the method
        // returns before any of the setup below, including initView and the profile request.
        if (savedInstanceState != null) {
            return;
        } else {
            skbPreferenceStorage = new SKBPreferenceStorage(this);
            // SkcHelp is a singleton; it is initialized here before any connection-state query
            // made by reInitView or authOperationCheck.
            SkcHelp.getInstance().initSkc(this);
            Bundle bundle = getIntent().getExtras();
            // The VIN must come as a "formParams" bundle inside the extras. If either level is
            // missing, a dialog is shown whose OK closes the screen, but the rest of setup still
            // runs.
            if (bundle != null) {
                Bundle bundle1 = bundle.getBundle("formParams");
                if (bundle1 != null) {
                    dkVin = bundle1.getString("vin", "");
                } else {
                    DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
                }
            } else {
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                });
            }
            try{
                // State 0 marks the first entry. It makes the init requests carry processId "0"
                // and the vinNo field; onRestart and the read-message reply later switch it to 1,
                // and license retries switch it to 2.
                SKBMyAccounts.mSkbHomeVisible = 0;
                // Starts the asynchronous startup chain. The reply handler runs later on the main
                // looper, after initView below has bound the views.
                requestGbookUserInfo();
            }catch (Exception e){
                Log.e(getClass().toString() + "---onCreate", MvUtils.nullSafe(e.getMessage()));
            }
            initView();
            // A null IMEI or model is stored as an empty string, so the static fields are never
            // null for later readers.
            SKBMyAccounts.mPhoneImei = SystemUtil.getIMEI(this);
            if (SKBMyAccounts.mPhoneImei == null) {
                SKBMyAccounts.mPhoneImei = "";
            }
            SKBMyAccounts.mPhoneName = SystemUtil.getSystemModel();
            if (SKBMyAccounts.mPhoneName == null) {
                SKBMyAccounts.mPhoneName = "";
            }
            // Created after the profile request is only queued; getSkcKey and saveSkcToken use it
            // much later, after several network replies.
            skbUserHelp = new SkbUserHelp();
            // Permission ids 3 and 4 are both checked and only id 3 is requested; the same pair
            // gates the car-location button in onClick.
            if (!PermissionHelp.checkPermission(this, 3) || !PermissionHelp.checkPermission(this, 4)) {
                PermissionHelp.requestPermission(this, 3, "位置权限", null);
            }
        }
    }

    /**
     * Rebuilds the banner dots from bannerlist and selects the first one. The dot views get 13 dp
     * params, which are then replaced on addView by 10 dp dots (11 dp on screens wider than 320
     * dp) with 5 dp side margins, for example 10 + 5 + 5 = 20 dp per dot on a 320 dp screen.
     */
    private void setImageTip() {
        layout_point.removeAllViews();
        tips = new ImageView[bannerlist.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(SkbHomeActivity.this, 13), DisplayUtil.dip2px(SkbHomeActivity.this, 13)));
            tips[i] = imageView;
            if (i == 0) {
                //第一个页面需要设置为选中状态，这里采用两张不同的图片

                tips[i].setImageResource(R.drawable.dian_2);
            } else {
                tips[i].setImageResource(R.drawable.dian_1);
            }
            int dpWidth = 10;
            if (DisplayUtil.getScreenWidthdp(SkbHomeActivity.this) > 320) {
                dpWidth = 11;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(SkbHomeActivity.this, dpWidth), DisplayUtil.dip2px(SkbHomeActivity.this, dpWidth)));
            layoutParams.leftMargin = DisplayUtil.dip2px(SkbHomeActivity.this, 5);
            layoutParams.rightMargin = DisplayUtil.dip2px(SkbHomeActivity.this, 5);
            //将小圆点放入到布局中
            layout_point.addView(imageView, layoutParams);
        }
    }

    /**
     * Marks only the dot at selectItems as selected. An index outside 0..tips.length-1 leaves
     * every dot unselected.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.drawable.dian_2);
            } else {
                tips[i].setImageResource(R.drawable.dian_1);
            }
        }
    }

    /**
     * Binds the dashboard views and routes their clicks to onClick. Any failure, such as a missing
     * view id, is only printed, which leaves later uses of those fields null.
     */
    private void initView() {
        try {
            firstEnterLinear = (LinearLayout) findViewById(R.id.linear_firstendter_container);
            skbTopRelative = (RelativeLayout) findViewById(R.id.relative_skbtop_container);
            mVehicleList = (LinearLayout) findViewById(R.id.vehicleList);
            mCarSharing = (LinearLayout) findViewById(R.id.CarSharing);
            mReservationService = (RelativeLayout) findViewById(R.id.ReservationService);
            LinearLayout mFriendList = (LinearLayout) findViewById(R.id.FriendList);
            historyrecordview = (LinearLayout) findViewById(R.id.historyrecordview);
            paymentview = (LinearLayout) findViewById(R.id.paymentview);
            LinearLayout helpview = (LinearLayout) findViewById(R.id.helpview);
            passwordopeniamgeview = (ImageView) findViewById(R.id.passwordopeniamgeview);
            passwordcloceiamgeview = (ImageView) findViewById(R.id.passwordcloceiamgeview);
            addressiamgeview = (ImageView) findViewById(R.id.addressiamgeview);
            LinearLayout myview = (LinearLayout) findViewById(R.id.myview);
            homeCarId = (TextView) findViewById(R.id.homeCarId);
            homeCarName = (TextView) findViewById(R.id.homeCarName);
            homeCarImageView = (ImageView) findViewById(R.id.my_car_imageview);

            reservationText = (TextView) findViewById(R.id.text_skbtop_reservation);
            payText = (TextView) findViewById(R.id.text_skbtop_pay);
            vehicleText = (TextView) findViewById(R.id.text_skbtop_vehicle);
            sharecarText = (TextView) findViewById(R.id.text_skbtop_sharecar);
            historyRecordText = (TextView) findViewById(R.id.text_skbtop_historyrecord);

            skbTopMessage = (LinearLayout) findViewById(R.id.skb_top_message_view);
            msgText = (TextView) findViewById(R.id.text_skbtop_topmsg);
            containerRelativ = (RelativeLayout) findViewById(R.id.relative_skbtop);
            bluetoothImg = (ImageView) findViewById(R.id.img_skbtop_bluetooth);
            keyImg = (ImageView) findViewById(R.id.img_skbtop_key);
            tv_preferred_car_status = findViewById(R.id.tv_preferred_car_status);


            ivSkbtopVehicle = (ImageView) findViewById(R.id.iv_skbtop_vehicle);
            ivSkbtopSharecar = (ImageView) findViewById(R.id.iv_skbtop_sharecar);
            ivSkbtopReservation = (ImageView) findViewById(R.id.iv_skbtop_reservation);
            ivSkbtopFriend = (ImageView) findViewById(R.id.iv_skbtop_friend);
            ivSkbtopHistoryrecord = (ImageView) findViewById(R.id.iv_skbtop_historyrecord);
            ivSkbtopPay = (ImageView) findViewById(R.id.iv_skbtop_pay);
            ivSkbtopSetting = (ImageView) findViewById(R.id.iv_skbtop_setting);
            ivSkbtopHelp = (ImageView) findViewById(R.id.iv_skbtop_help);

            addressiamgeview.setOnClickListener(this);
            passwordopeniamgeview.setOnClickListener(this);
            passwordcloceiamgeview.setOnClickListener(this);
            mVehicleList.setOnClickListener(this);
            mCarSharing.setOnClickListener(this);
            mReservationService.setOnClickListener(this);
            mFriendList.setOnClickListener(this);
            historyrecordview.setOnClickListener(this);
            myview.setOnClickListener(this);
            paymentview.setOnClickListener(this);
            helpview.setOnClickListener(this);
            topView = (LinearLayout) findViewById(R.id.linear_skbtop_view);
            iv_share_car = (ImageView)findViewById(R.id.iv_share_car);
            ImageView iv_friend_list = (ImageView) findViewById(R.id.iv_friend_list);
            iv_share_car.setOnClickListener(this);
            iv_friend_list.setOnClickListener(this);
            // The friend-list help icon stays selected in both dashboard modes, while the
            // share-car icon's state is set by reInitView.
            iv_friend_list.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clicks are acted on only when Utils.isFastClick returns true. Cases that need extra extras
     * build their bundle and navigate themselves; the rest only set nextForm, which the shared
     * call after the switch opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Utils.isFastClick()) {
            FormItem nextForm = null;
            switch (v.getId()) {
                case R.id.vehicleList:
                    nextForm = new FormItem("SkbCarList");
                    break;
                case R.id.FriendList:
                    Bundle bundle6 = prepareNextFormParams(new FormItem("SkbChatList"));
                    bundle6.putString("state", "3");
                    ActivityFactory.getInstance().gotoNextForm(this, bundle6, true);
                    break;
                case R.id.addressiamgeview:
                    // Without both location permissions, only the request is made and no
                    // navigation happens; the user has to tap again after granting.
                    if (!PermissionHelp.checkPermission(this, 3) || !PermissionHelp.checkPermission(this, 4)) {
                        PermissionHelp.requestPermission(this, 3, "位置权限", null);
                        return;
                    }
                    nextForm = new FormItem("skb_carlocation");
                    Bundle bundle16 = prepareNextFormParams(nextForm);
                    bundle16.putString("homeCarId", homeCarId.getText().toString());
                    bundle16.putString("homeCarName", homeCarName.getText().toString());
                    // Reads carInfoBean, which is set only when the user has a car; in no-car mode
                    // reInitView(2) disables this button.
                    bundle16.putString("carImage", carInfoBean.img);
                    bundle16.putString("carColor", carInfoBean.colorName);
                    bundle16.putDouble("jingdu", carInfoBean.lng);
                    bundle16.putDouble("weidu", carInfoBean.lat);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle16, true);
                    return;
                case R.id.CarSharing:
                    Bundle bundle3 = prepareNextFormParams(new FormItem("SkbLendingCar"));
                    bundle3.putString("state", "SkbHomeActivity");
                    bundle3.putString("VIN", SKBMyAccounts.mVin);
                    bundle3.putString("firstCarImage", SKBMyAccounts.mFirstCarImage);
                    bundle3.putString("carNumber", SKBMyAccounts.mCarNumber);
                    bundle3.putString("carModel", SKBMyAccounts.mCarModel);
                    bundle3.putString("color", SKBMyAccounts.mColor);
                    bundle3.putString("phone", SKBMyAccounts.mPhone);
                    bundle3.putString("name", SKBMyAccounts.mName);
                    bundle3.putString("userName", SKBMyAccounts.mUserName);
                    // Reads the static SKBMyAccounts.carInfoBean for the vehicle id and the field
                    // carInfoBean for family visibility; analysisCarInfo sets both to the same
                    // object.
                    bundle3.putString("skcVehicleId", SKBMyAccounts.carInfoBean.getSkcVehicleId());
                    bundle3.putInt("carFamilyVisible", carInfoBean.familyVisible);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle3, true);
                    break;
                case R.id.ReservationService:
                    Bundle bundle4 = prepareNextFormParams(new FormItem("SkbServiceList"));
                    bundle4.putString("state", "SkbHomeActivity");
                    bundle4.putString("VIN", SKBMyAccounts.mVin);
                    bundle4.putString("firstCarImage", SKBMyAccounts.mFirstCarImage);
                    bundle4.putString("color", SKBMyAccounts.mColor);
                    bundle4.putString("carModel", SKBMyAccounts.mCarModel);
                    bundle4.putString("carNumber", SKBMyAccounts.mCarNumber);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle4, true);
                    break;
                case R.id.historyrecordview:
                    nextForm = new FormItem("historyrecordviewhome");
                    break;
                case R.id.paymentview:
                    nextForm = new FormItem("paymenthome");
                    break;
                case R.id.helpview:
                    nextForm = new FormItem("skbhomehelp");
                    break;
                case R.id.myview:
                    nextForm = new FormItem("mydataviewhome");
                    break;
                case R.id.passwordcloceiamgeview:
                    // Tracking runs only when AppMain.onOff equals "1", and it does not affect the
                    // lock action that follows.
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangcaozuoguansuo")).title("cheliangcaozuoguansuo").dimension(2, "cheliangcaozuoguansuo").with(getTracker());
                    }
                    // true asks for the lock action and false for the unlock action, matching the
                    // two button cases.
                    authOperationCheck(true);
                    break;
                case R.id.passwordopeniamgeview:
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangcaozuokaisuo")).title("cheliangcaozuokaisuo").dimension(2, "cheliangcaozuokaisuo").with(getTracker());
                    }
                    authOperationCheck(false);
                    break;
                case R.id.iv_share_car:
                    DialogHint.showTitleDialogSKB(this, null, "什么是爱车共享？", "爱车共享是在特定时间将车辆借给好友使用的功能，使用爱车共享功能无需将实体钥匙交给好友，只要将钥匙分享给好友即可。");
                    break;
                case R.id.iv_friend_list:
                    DialogHint.showTitleDialogSKB(this, null, "什么是好友？", "好友也是e-LEXUS CLUB用户，添加对方为好友后可以将爱车在约定时间内分享给他（她）使用，或者使用好友分享给自己的车辆。");
                    break;
                default:
                    break;
            }
            if (nextForm != null) {
                gotoNextForm(nextForm);
            }
        }
    }

    /**
     * If the key is authenticated, the lock or unlock request goes straight to SkcHelp. Otherwise
     * the user is asked to connect; on OK both buttons are disabled and the flags are set for a
     * fresh attempt, and a disconnect runs before the connect so a half-open link does not block
     * it. The buttons are re-enabled by the AUTH_COMPLETED broadcast, a STAND_BY failure, a failed
     * connect result, or the timeout in mHandler.
     */
    private void authOperationCheck(boolean isState) {
        if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
            SkcHelp.getInstance().authOperationCheck(this, isState, SKBMyAccounts.mVin, SKBMyAccounts.mCarNumber, SKBMyAccounts.carInfoBean.keyStartTime, SKBMyAccounts.mFirstCarImage, carInfoBean.getRelationType() + "", "2");
        } else {
            DialogHint.showPromptDialogSKBTowBtn(SkbHomeActivity.this, "是否连接数字钥匙？", 0, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    isConnectSkb = true;
                    haveScanning = false;
                    passwordopeniamgeview.setEnabled(false);
                    passwordcloceiamgeview.setEnabled(false);
                    SkcHelp.getInstance().skbDeviceDisconnect(SkbHomeActivity.this);
                    SkcHelp.getInstance().skbDeviceConnect(SkbHomeActivity.this, carInfoBean.getSkcAuthId(), skcToken, SkbHomeActivity.this);
                }
            }, new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {

                }
            });
        }
    }

    /**
     * num 2 builds the no-car layout with the banner pager and greys out car-only features; any
     * other value builds the car layout from carInfoBean. The Bluetooth icon is set from the live
     * SkcHelp state in both cases.
     */
    private void reInitView(int num) {
        skbTopRelative.setVisibility(View.VISIBLE);
        firstEnterLinear.setVisibility(View.GONE);
        try {
            if (num == 2) {
                addressiamgeview.setEnabled(false);
                passwordcloceiamgeview.setEnabled(false);
                mReservationService.setClickable(false);
                paymentview.setClickable(false);
                mVehicleList.setClickable(false);
                mCarSharing.setClickable(false);
                passwordopeniamgeview.setEnabled(false);
                iv_share_car.setClickable(false);
                iv_share_car.setSelected(false);
                historyrecordview.setClickable(false);
                reservationText.setTextColor(Color.parseColor("#ffb7b7b7"));
                payText.setTextColor(Color.parseColor("#ffb7b7b7"));
                vehicleText.setTextColor(Color.parseColor("#ffb7b7b7"));
                sharecarText.setTextColor(Color.parseColor("#ffb7b7b7"));
                historyRecordText.setTextColor(Color.parseColor("#ffb7b7b7"));
                ivSkbtopVehicle.setSelected(false);
                ivSkbtopSharecar.setSelected(false);
                ivSkbtopReservation.setSelected(false);
                ivSkbtopFriend.setSelected(true);
                ivSkbtopHistoryrecord.setSelected(false);
                ivSkbtopPay.setSelected(false);
                ivSkbtopSetting.setSelected(true);
                ivSkbtopHelp.setSelected(true);
                containerRelativ.setVisibility(View.VISIBLE);
                homeCarImageView.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                // Sizes the banner container against a design value of 270 through DisplayUtil
                // before the pager is filled.
                DisplayUtil.setAdaptationView(SkbHomeActivity.this, containerRelativ, 270);
                ViewPager viewPager = (ViewPager) findViewById(R.id.view_skbtop);
                viewPager.setVisibility(View.VISIBLE);
                layout_point = (LinearLayout) findViewById(R.id.linear_skbtop);
                setImageTip();
                TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(SkbHomeActivity.this);
                tutorialPagerAdapter.setbannerslist(bannerlist);
                // count must be set before the listener fires. The pager starts at page 1 so that
                // page 0 can act as the wrap-around end.
                count = bannerlist.size();
                viewPager.setAdapter(tutorialPagerAdapter);
                viewPager.setFocusable(true);
                viewPager.setCurrentItem(1, false);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        //假如当前的下标为0，立刻跳转到最后一页
                        if (viewPager.getCurrentItem() == 0) {
                            viewPager.setCurrentItem(count, false);
                        }
                        //假如当前下标为数据的总数+1，立刻跳转到第一页
                        else if (viewPager.getCurrentItem() == count + 1) {
                            viewPager.setCurrentItem(1, false);
                        }
                        if (position == 0) {
                            setImageBackground(count - 1);
                        } else if (position > count) {
                            setImageBackground(0);
                        } else {
                            setImageBackground(position - 1);
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                topView.setVisibility(View.VISIBLE);
                homeCarImageView.setVisibility(View.VISIBLE);
                containerRelativ.setVisibility(View.GONE);
                mVehicleList.setClickable(true);
                ivSkbtopVehicle.setSelected(true);
                vehicleText.setTextColor(Color.parseColor("#ff5e5e5e"));
                // Car sharing, the share help icon and history are enabled only for relation type
                // 1.
                if (carInfoBean != null && carInfoBean.getRelationType() == 1) {
                    mCarSharing.setClickable(true);
                    ivSkbtopSharecar.setSelected(true);
                    iv_share_car.setClickable(true);
                    iv_share_car.setSelected(true);
                    sharecarText.setTextColor(Color.parseColor("#ff5e5e5e"));
                } else {
                    mCarSharing.setClickable(false);
                    ivSkbtopSharecar.setSelected(false);
                    iv_share_car.setClickable(false);
                    iv_share_car.setSelected(false);
                    sharecarText.setTextColor(Color.parseColor("#ffb7b7b7"));
                }
                // The last term makes this true for every relation type other than 1, so
                // reservation is enabled only for relation type 1 or when carInfoBean is null.
                if (carInfoBean != null && (carInfoBean.getRelationType() == 2 || carInfoBean.getRelationType() == 3 || carInfoBean.getRelationType() == 4 || carInfoBean.getRelationType() != 1)) {
                    mReservationService.setClickable(false);
                    ivSkbtopReservation.setSelected(false);
                    reservationText.setTextColor(Color.parseColor("#ffb7b7b7"));
                } else {
                    mReservationService.setClickable(true);
                    ivSkbtopReservation.setSelected(true);
                    reservationText.setTextColor(Color.parseColor("#ff5e5e5e"));
                }
                if (carInfoBean != null && carInfoBean.getRelationType() == 1) {
                    historyrecordview.setClickable(true);
                    ivSkbtopHistoryrecord.setSelected(true);
                    historyRecordText.setTextColor(Color.parseColor("#ff5e5e5e"));
                } else {
                    historyrecordview.setClickable(false);
                    ivSkbtopHistoryrecord.setSelected(false);
                    historyRecordText.setTextColor(Color.parseColor("#ffb7b7b7"));
                }
                ivSkbtopFriend.setSelected(true);
                paymentview.setClickable(true);
                ivSkbtopPay.setSelected(true);
                payText.setTextColor(Color.parseColor("#ff5e5e5e"));
                ivSkbtopSetting.setSelected(true);
                ivSkbtopHelp.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Compared by string; only "AUTH_COMPLETED" shows the connected icon.
        if (SkcHelp.getInstance().getConnectionState(this).equals("AUTH_COMPLETED")) {
            bluetoothImg.setImageResource(R.drawable.skb_home_top_view1);
        } else {
            bluetoothImg.setImageResource(R.drawable.bluetooth_grey);
        }
    }


    /**
     * Both connect flags are cleared, so a delayed timeout message that arrives after the pause
     * shows no failure dialog. The receiver is unregistered here and registered again in onResume.
     */
    @Override
    public void onPause() {
        haveScanning = false;
        isConnectSkb = false;
        unRegisterSkcReceiver();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        // Re-queries the user and car when the network is usable. After registration the first
        // restart keeps the current mSkbHomeVisible value and only clears isNewUser; every other
        // restart forces state 1, which makes the init request carry processId "1".
        if (SharedPreferencesSKB.isNetSystemUsable(this)) {
            if (isNewUser) {
                isNewUser = false;
                requestSKBSelectInfo();
            } else {
                SKBMyAccounts.mSkbHomeVisible = 1;
                requestSKBSelectInfo();
            }
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a new SkcReceiver instance; onPause must unregister the previous
        // one first, or a second receiver would be added.
        setTabMenuBarSKB();
        isConnectSkb = false;
        haveScanning = false;
        registerReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows at most one full-screen unpaid-order popup, guarded by isUnpayPopShow. Each button
     * clears the guard when it closes the popup. Cancel then flushes any reminder stashed by
     * showRemindDialog, pay opens the payment form with the order number, and details opens the
     * service details form with type "4". If building the popup throws, a busy-network dialog is
     * shown whose OK closes the screen.
     */
    private void showPopWindowData(String orderId, String orderName, String sDetailsPay) {
        if (isUnpayPopShow) {
            return;
        }
        isUnpayPopShow = true;
        try {
            View view = LayoutInflater.from(this).inflate(R.layout.skb_home_message_popwindowlt, null);
            // The popup covers the whole window.
            promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            promptBoxPopupWindow.setFocusable(true);
            ImageView popCancelView = (ImageView) view.findViewById(R.id.popCancelView);
            // The view found by R.id.orderName receives the service name and the one found by
            // R.id.orderId receives the order number; the text is appended to whatever the layout
            // already holds.
            TextView orderId_textView = (TextView) view.findViewById(R.id.orderName);
            TextView orderName_textView = (TextView) view.findViewById(R.id.orderId);
            TextView detailsPay_textView = (TextView) view.findViewById(R.id.detailsPay);
            detailsPay_textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextView startDetailsView = (TextView) view.findViewById(R.id.startdetailsView);
            TextView startPayView = (TextView) view.findViewById(R.id.startPayView);
            orderId_textView.append(orderName);
            orderName_textView.append(orderId);
            detailsPay_textView.setText(sDetailsPay);
            popCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptBoxPopupWindow.dismiss();
                    isUnpayPopShow = false;
                    showRemindDialog("", null);
                }
            });
            startPayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptBoxPopupWindow.dismiss();
                    isUnpayPopShow = false;
                    FormItem nextForm = new FormItem("SkbPay");
                    Bundle bundle18 = prepareNextFormParams(nextForm);
                    bundle18.putString("orderId", orderId);
                    ActivityFactory.getInstance().gotoNextForm(SkbHomeActivity.this, bundle18, true, false);
                }
            });
            startDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promptBoxPopupWindow.dismiss();
                    isUnpayPopShow = false;
                    FormItem nextForm = new FormItem("serviceDetails");
                    Bundle bundle17 = prepareNextFormParams(nextForm, "4", orderId);
                    ActivityFactory.getInstance().gotoNextForm(SkbHomeActivity.this, bundle17, true);
                }
            });

            promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
            // A fully transparent background lets setOutsideTouchable take effect, so a tap
            // outside the popup can dismiss it.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            promptBoxPopupWindow.setBackgroundDrawable(dw);
            promptBoxPopupWindow.setOutsideTouchable(true);
            try {
                // The anchor view only provides the window token.
                promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.addressiamgeview), Gravity.CENTER, 0, 0);
                promptBoxPopupWindow.update();
            } catch (Exception e) {
                Log.e("promptBoxPopupWindow", e.toString());
            }
        } catch (Exception e) {
            try {
                showRemindDialog("网络繁忙，请稍后重试", new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * While the unpaid popup is open, the text is only stored. Otherwise nothing happens if a
     * cancelable dialog is already shown. A stored text takes priority over the new one and is
     * cleared once shown, and the current call's listener is attached to whichever text appears.
     * An empty remindText with nothing stored shows nothing.
     */
    private void showRemindDialog(String remindText, DialogHint.OnClickOKListener onClickOKListener) {
        if (isUnpayPopShow) {
            unReadRemind = remindText;
        } else {
            if (!DialogHint.isShowCancelableDialog()) {
                if ((unReadRemind.equals("")) && (!remindText.equals(""))) {
                    DialogHint.showPromptDialogSKB(SkbHomeActivity.this, onClickOKListener, remindText);
                } else if (!unReadRemind.equals("")) {
                    DialogHint.showPromptDialogSKB(SkbHomeActivity.this, onClickOKListener, unReadRemind);
                    unReadRemind = "";
                }
            }

        }
    }

    /**
     * Switches to the first-use form. isNewUser is set first so that onRestart does not force
     * state 1 before registration finishes. Back closes the screen; submit validates and sends the
     * 0107 init request.
     */
    public void initResgisterView() {
        isNewUser = true;
        firstEnterLinear.setVisibility(View.VISIBLE);
        skbTopRelative.setVisibility(View.GONE);
        ImageView img_back = findViewById(R.id.img_firstenter_back);
        final EditText newsusername = findViewById(R.id.newsusername);
        final EditText ordpassword = findViewById(R.id.ordpassword);
        final EditText newspassword = findViewById(R.id.newspassword);
        TextView submitbtn = findViewById(R.id.submitbtn);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) {
                    String newsUserName = newsusername.getText().toString().trim();
                    String newsOrdPassword = ordpassword.getText().toString();
                    String newsNowPassword = newspassword.getText().toString();
                    // The nickname is rejected when it is empty or when
                    // CheckEmojiUtils.containsEmoji returns true.
                    if (newsUserName.equals("") || CheckEmojiUtils.containsEmoji(newsUserName)) {
                        showRemindDialog("昵称请输入1-20位字符\n不支持颜文字等特殊字符", null);
                        return;
                    }
                    // Only a minimum length of 6 is checked here, so "abcdef" and a 10-character
                    // input both pass.
                    if (newsOrdPassword.isEmpty() || newsOrdPassword.length() < 6) {
                        showRemindDialog("请设置6位数字密码", null);
                        return;
                    }
                    if (newsNowPassword.isEmpty() || newsNowPassword.length() < 6) {
                        showRemindDialog("请输入确认密码", null);
                        return;
                    }
                    if (!newsOrdPassword.equals(newsNowPassword)) {
                        showRemindDialog("密码和确认密码设置不一致", null);
                        return;
                    }
                    // carRegister comes from the select-user reply; vinNo is added only while in
                    // first-entry state 0.
                    JSONObject jsonObjectUserInit = createReqUserInit(carRegister, newsUserName, newsOrdPassword);
                    if (SKBMyAccounts.mSkbHomeVisible == 0) {
                        jsonObjectUserInit.put("vinNo", MvUtils.nullSafe(dkVin));
                    }
                    requestSKBInitUserInfo(jsonObjectUserInit);
                } else {
                    return;
                }

            }
        });
    }

    //解析用户信息
    public void analysisUserInfo(JSONObject userInfos) {
        try {
            SKBMyAccounts.mGuId = userInfos.getString("GUID");
            SKBMyAccounts.mName = userInfos.getString("Name");
            SKBMyAccounts.mUserName = userInfos.getString("nickName");
            SKBMyAccounts.mHeadrImage = userInfos.getString("headImg");
            SKBMyAccounts.mPhone = userInfos.getString("phone");
            SKBMyAccounts.mAddress = userInfos.getString("address");
            SKBMyAccounts.mDealerCode = userInfos.getString("dealerCode");
            SKBMyAccounts.mShopCode = userInfos.getString("shopCode");
            int int_ownFamilyVisible = userInfos.getIntValue("familyVisible");
            int int_mFriendNotifys = userInfos.getIntValue("friendNotify");
            int int_mShareNotifys = userInfos.getIntValue("shareNotify");
            int int_mOrderNotifys = userInfos.getIntValue("orderNotify");
            SKBMyAccounts.mAuthOperation = userInfos.getString("authOperation");
            SKBMyAccounts.mAuthShare = userInfos.getString("authShare");
            SKBMyAccounts.mPassWord = userInfos.getString("verifyPassword");
            SKBMyAccounts.ownFamilyVisible = int_ownFamilyVisible;
            SKBMyAccounts.mFriendNotifys = int_mFriendNotifys;
            SKBMyAccounts.mShareNotifys = int_mShareNotifys;
            SKBMyAccounts.mOrderNotifys = int_mOrderNotifys;
            userId = userInfos.getString("skbUserId");
            SKBMyAccounts.skbUserId = userId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void analysisCarInfo(JSONObject carInfo) {
        // Numeric fields arrive as strings and are parsed with Integer.parseInt, and the three skc
        // fields are Base64-decoded; any missing or malformed value ends in the default error
        // dialog whose OK closes the screen.
        try {
            carInfoBean = new SkbCarInfoBean(carInfo.getString("img"), carInfo.getString("licensePlate"), carInfo.getString("colorCode"), carInfo.getString("colorName"), carInfo.getString("VIN"), carInfo.getString("model"), carInfo.getString("lat"), carInfo.getString("lng"), Integer.parseInt(carInfo.getString("relationType")), Integer.parseInt(carInfo.getString("familyVisible")), carInfo.getString("keyStartTime"), carInfo.getString("keyEndTime"), carInfo.getString("orderStartTime"), Integer.parseInt(carInfo.getString("keyStatus")), Integer.parseInt(carInfo.getString("keyType")), new String(Base64.decode(carInfo.getString("skcVehicleId").getBytes(), Base64.DEFAULT)), new String(Base64.decode(carInfo.getString("skcAuthId").getBytes(), Base64.DEFAULT)), new String(Base64.decode(carInfo.getString("skcToken").getBytes(), Base64.DEFAULT)), Integer.parseInt(carInfo.getString("status")));
            // The bean and its display values are published to SKBMyAccounts before the views are
            // updated, so later key callbacks can read them from either place.
            SKBMyAccounts.carInfoBean = carInfoBean;
            SKBMyAccounts.mFirstCarImage = carInfoBean.getImg();
            SKBMyAccounts.mColor = carInfoBean.getColorName();
            SKBMyAccounts.mCarModel = carInfoBean.getModel();
            SKBMyAccounts.mCarNumber = carInfoBean.getLicensePlate();
            SKBMyAccounts.mVin = carInfoBean.getVIN();
            homeCarId.setText(carInfoBean.getLicensePlate());
            homeCarName.setText(carInfoBean.getModel());
            homeCarImageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(carInfoBean.getImg()));
            // The layout switch must come before getSkcKey, because getSkcKey may disable the lock
            // buttons through viewEnabled and reInitView(1) does not touch them.
            reInitView(1);
            getSkcKey();
        } catch (Exception e) {
            showRemindDialog(SKBException.getDefMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    /**
     * Stores the tokens under the auth id; getSkcKey later compares the stored one-time token with
     * the one the backend sends.
     */
    private void saveSkcToken(String skcAuthId, String oneTimeToken, String groupToken) {
        skbUserHelp.addInfo(skcAuthId, oneTimeToken, groupToken);
    }

    private void getSkcToken(String skcAuthId) {
        skbUser = skbUserHelp.findInfo(skcAuthId);
    }

    /**
     * Picks where the connection token comes from. If the key is active and the stored one-time
     * token equals the backend's token, it connects at once, using the group token when one is
     * stored and the one-time token otherwise. Without a match it downloads through getSkcToken:
     * for status 3 or 4 only an owner (relation type 1) downloads a group license; otherwise a
     * backend token selects the group path and its absence the one-time path. For example, stored
     * one-time "A", backend "A" and stored group "G" connects with "G".
     */
    public void getSkcKey() {
        String skcToken = carInfoBean.getSkcToken();
        String skcAuthId = carInfoBean.getSkcAuthId();
        if (carInfoBean.getKeyStatus() == 1 && skcAuthId != null && !skcAuthId.equals("")) {
            tv_preferred_car_status.setText("");
            getSkcToken(skcAuthId);
            String oneTimeToken = "";
            String groupToken = "";
            if (skbUser != null) {
                oneTimeToken = skbUser.getOneTimeToken();
                groupToken = skbUser.getGroupToken();
            }
            if (oneTimeToken != null && !oneTimeToken.equals("") && skcToken != null && !skcToken.equals("") && oneTimeToken.equals(skcToken) && (groupToken == null || "".equals(groupToken))) {
                viewEnabled(true);
                skcToken = oneTimeToken;
                this.skcToken = skcToken;
                ConnectBuleTooth();
            } else if (oneTimeToken != null && !oneTimeToken.equals("") && skcToken != null && !skcToken.equals("") && oneTimeToken.equals(skcToken) && groupToken != null && !"".equals(groupToken)) {
                viewEnabled(true);
                skcToken = groupToken;
                this.skcToken = skcToken;
                ConnectBuleTooth();
            } else {
                if (carInfoBean.getStatus() == 3 || carInfoBean.getStatus() == 4) {
                    if (carInfoBean.getRelationType() == 1) {
                        getTokenPostion = "0";
                        SkcHelp.getInstance().getSkcToken(this, this);
                    } else {
                        viewEnabled(false);
                    }
                } else {
                    if (skcToken != null && !skcToken.equals("")) {
                        getTokenPostion = "0";
                        SkcHelp.getInstance().getSkcToken(this, this);
                    } else {
                        //首先下载单次token
                        getTokenPostion = "1";
                        SkcHelp.getInstance().getSkcToken(this, this);
                    }
                }
            }

        } else {
            // Inactive key or empty auth id: owners and relation type 2 see a warning whose first
            // character is replaced by an icon and whose characters 15 to 18, the last four of 19,
            // turn red; other relations just hide the status line. The lock buttons are disabled
            // in all these cases.
            if (carInfoBean.getRelationType() == 1 || carInfoBean.getRelationType() == 2) {
                uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), this.skcToken, "", "钥匙状态 = 暂停" + ",1010306");
                SpannableStringBuilder style = new SpannableStringBuilder(" 该车辆被借出或者有其他预约，暂不可用");
                style.setSpan(new CenterAlignImageSpan(this, R.drawable.lx_warning_yellow), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF0000")), 15, 19, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tv_preferred_car_status.setText(style);
                tv_preferred_car_status.setVisibility(View.VISIBLE);
            } else {
                tv_preferred_car_status.setVisibility(View.GONE);
            }
            viewEnabled(false);
        }
    }

    /**
     * Changes the key icon, the button images and clickability only. setEnabled, which the connect
     * flow toggles, is a separate flag, so a button may be clickable yet disabled or the other way
     * round.
     */
    public void viewEnabled(boolean enabled) {
        if (enabled) {
            keyImg.setImageResource(R.drawable.skb_home_top_view2);
            passwordcloceiamgeview.setImageResource(R.drawable.skb_home_centent_image2);
            passwordopeniamgeview.setImageResource(R.drawable.skb_home_centent_image1);
            passwordcloceiamgeview.setClickable(true);
            passwordopeniamgeview.setClickable(true);
        } else {
            keyImg.setImageResource(R.drawable.key_grey);
            passwordcloceiamgeview.setImageResource(R.drawable.lock_disable);
            passwordcloceiamgeview.setClickable(false);
            passwordopeniamgeview.setImageResource(R.drawable.unlock_disable);
            passwordopeniamgeview.setClickable(false);
        }
    }

    /**
     * Shows the message banner and attaches its click. A non-empty orderId opens lending details
     * for type "5" or service details for type "4". Every click also reports the message as read
     * through request 0105, whose success reloads the screen in state 1.
     */
    public void analysisUnreadMsg(JSONObject unReadMsg) {
        final String msgId = unReadMsg.getString("msgId");
        final String type = unReadMsg.getString("type");
        final String orderId = unReadMsg.getString("orderId");
        String content = unReadMsg.getString("content");
        skbTopMessage.setVisibility(View.VISIBLE);
        msgText.setText(content);
        skbTopMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderId != null && !orderId.equals("")) {
                    if (type.equals("5")) {
                        FormItem nextForm = new FormItem("SkbLendingDetails");
                        Bundle bundle = prepareNextFormParams(nextForm, "51", orderId);
                        ActivityFactory.getInstance().gotoNextForm(SkbHomeActivity.this, bundle, true);
                    } else if (type.equals("4")) {
                        FormItem nextForm = new FormItem("serviceDetails");
                        Bundle bundle17 = prepareNextFormParams(nextForm, "4", orderId);
                        ActivityFactory.getInstance().gotoNextForm(SkbHomeActivity.this, bundle17, true);
                    }
                }
                requestUpDateMessageStatus(msgId);
            }
        });
    }

    /**
     * Adds the order id for type "51", plus an empty mStatus for type "4"; any other type returns
     * the base bundle unchanged.
     */
    protected Bundle prepareNextFormParams(FormItem next, String type, String code) {
        Bundle bundle = super.prepareNextFormParams(next);
        if (type.equals("51")) {
            bundle.putString("orderId", code);
        } else if (type.equals("4")) {
            bundle.putString("orderId", code);
            bundle.putString("mStatus", "");
        }
        return bundle;
    }

    /**
     * Builds the registration user record from the profile and the typed nickname and password,
     * with both authorization flags fixed to 1. It also stores the profile GUID and head image in
     * SKBMyAccounts. The result is a one-element JSONArray, as the init request expects.
     */
    public JSONArray createReqUserinfo(String userName, String ordPassword) {
        JSONArray jsonArrayUserInfo;
        JSONObject jsonObjectUserinfo = new JSONObject();
        SKBMyAccounts.mGuId = MvUtils.nullSafe(gbookUserInfo.getGuid());
        SKBMyAccounts.mHeadrImage = MvUtils.nullSafe(gbookUserInfo.getHeadImg());
        jsonObjectUserinfo.put("GUID", TGUtils.strValueWith(gbookUserInfo.getGuid()));
        jsonObjectUserinfo.put("realName", TGUtils.strValueWith(gbookUserInfo.getRealName()));
        jsonObjectUserinfo.put("gender", TGUtils.strValueWith(gbookUserInfo.getGender()));
        jsonObjectUserinfo.put("idCardNo", TGUtils.strValueWith(gbookUserInfo.getIdCarNo()));
        jsonObjectUserinfo.put("headImg", TGUtils.strValueWith(gbookUserInfo.getHeadImg()));
        jsonObjectUserinfo.put("phone", TGUtils.strValueWith(gbookUserInfo.getPhone()));
        jsonObjectUserinfo.put("birthday", TGUtils.strValueWith(gbookUserInfo.getBirthday()));
        jsonObjectUserinfo.put("dealerCode", TGUtils.strValueWith(gbookUserInfo.getDealerCode()));
        jsonObjectUserinfo.put("shopCode", TGUtils.strValueWith(gbookUserInfo.getBranchCode()));
        jsonObjectUserinfo.put("familyVisible", TGUtils.strValueWith(SKBMyAccounts.ownFamilyVisible));
        jsonObjectUserinfo.put("friendNotify", TGUtils.strValueWith(SKBMyAccounts.mFriendNotifys));
        jsonObjectUserinfo.put("shareNotify", TGUtils.strValueWith(SKBMyAccounts.mShareNotifys));
        jsonObjectUserinfo.put("orderNotify", TGUtils.strValueWith(SKBMyAccounts.mOrderNotifys));
        jsonObjectUserinfo.put("authOperation", TGUtils.strValueWith(1));
        jsonObjectUserinfo.put("authShare", TGUtils.strValueWith(1));
        jsonObjectUserinfo.put("nickName", TGUtils.strValueWith(userName));
        jsonObjectUserinfo.put("operateCode", TGUtils.strValueWith(ordPassword));

        List<SkbAddress> addressList = gbookUserInfo.getAddressList();
        // An empty or missing address list is sent as an array holding one empty object, not as an
        // empty array.
        if (addressList != null && addressList.size() > 0) {
            JSONArray jsonArrayAddress = new JSONArray();
            jsonArrayAddress.addAll(addressList);
            jsonObjectUserinfo.put("address", jsonArrayAddress);
        } else {
            JSONArray jsonArrayAddress = new JSONArray();
            jsonArrayAddress.add(new JSONObject());
            jsonObjectUserinfo.put("address", jsonArrayAddress);  //地址没有值 写空
        }

        // skcToken is Base64 encoded with NO_WRAP so that no line break ends up in the JSON value;
        // with no token an empty string is sent.
        if (skcToken != null && !skcToken.equals("")) {
            jsonObjectUserinfo.put("skcToken", Base64.encodeToString(skcToken.getBytes(), Base64.NO_WRAP));
        } else {
            jsonObjectUserinfo.put("skcToken", "");
        }
        jsonArrayUserInfo = new JSONArray();
        jsonArrayUserInfo.add(jsonObjectUserinfo);
        return jsonArrayUserInfo;
    }

    //创建触发型 UserInfo
    public JSONArray createReqUserinfo() {
        JSONArray jsonArrayUserInfo;
        JSONObject jsonObjectUserinfo = new JSONObject();
        SKBMyAccounts.mGuId = MvUtils.nullSafe(gbookUserInfo.getGuid());
        SKBMyAccounts.mHeadrImage = MvUtils.nullSafe(gbookUserInfo.getHeadImg());
        jsonObjectUserinfo.put("GUID", TGUtils.strValueWith(gbookUserInfo.getGuid()));
        jsonObjectUserinfo.put("realName", TGUtils.strValueWith(gbookUserInfo.getRealName()));
        jsonObjectUserinfo.put("gender", TGUtils.strValueWith(gbookUserInfo.getGender()));
        jsonObjectUserinfo.put("idCardNo", TGUtils.strValueWith(gbookUserInfo.getIdCarNo()));
        jsonObjectUserinfo.put("headImg", TGUtils.strValueWith(gbookUserInfo.getHeadImg()));
        jsonObjectUserinfo.put("phone", TGUtils.strValueWith(gbookUserInfo.getPhone()));
        jsonObjectUserinfo.put("birthday", TGUtils.strValueWith(gbookUserInfo.getBirthday()));
        jsonObjectUserinfo.put("dealerCode", TGUtils.strValueWith(gbookUserInfo.getDealerCode()));
        jsonObjectUserinfo.put("shopCode", TGUtils.strValueWith(gbookUserInfo.getBranchCode()));
        jsonObjectUserinfo.put("familyVisible", TGUtils.strValueWith(SKBMyAccounts.ownFamilyVisible));
        jsonObjectUserinfo.put("friendNotify", TGUtils.strValueWith(SKBMyAccounts.mFriendNotifys));
        jsonObjectUserinfo.put("shareNotify", TGUtils.strValueWith(SKBMyAccounts.mShareNotifys));
        jsonObjectUserinfo.put("orderNotify", TGUtils.strValueWith(SKBMyAccounts.mOrderNotifys));
        jsonObjectUserinfo.put("authOperation", TGUtils.strValueWith(SKBMyAccounts.mAuthOperation));
        skbPreferenceStorage.setOperation(TGUtils.strValueWith(SKBMyAccounts.mAuthOperation));
        jsonObjectUserinfo.put("authShare", TGUtils.strValueWith(SKBMyAccounts.mAuthShare));
        skbPreferenceStorage.setLend(TGUtils.strValueWith(SKBMyAccounts.mAuthShare));
        jsonObjectUserinfo.put("nickName", TGUtils.strValueWith(SKBMyAccounts.mUserName));
        jsonObjectUserinfo.put("operateCode", TGUtils.strValueWith(SKBMyAccounts.mPassWord));

        List<SkbAddress> addressList = gbookUserInfo.getAddressList();
        if (addressList != null && addressList.size() > 0) {
            JSONArray jsonArrayAddress = new JSONArray();
            jsonArrayAddress.addAll(addressList);
            jsonObjectUserinfo.put("address", jsonArrayAddress);
        } else {
            JSONArray jsonArrayAddress = new JSONArray();
            jsonArrayAddress.add(new JSONObject());
            jsonObjectUserinfo.put("address", jsonArrayAddress);  //地址没有值 写空
        }

        if (skcToken != null && !skcToken.equals("")) {
            jsonObjectUserinfo.put("skcToken", Base64.encodeToString(skcToken.getBytes(), Base64.NO_WRAP));
        } else {
            jsonObjectUserinfo.put("skcToken", "");
        }
        jsonArrayUserInfo = new JSONArray();
        jsonArrayUserInfo.add(jsonObjectUserinfo);
        return jsonArrayUserInfo;
    }

    /**
     * Maps every profile car to the backend car format. With no cars it returns an empty array,
     * never null.
     */
    public JSONArray createReqCarInfo() {
        List<SkbTopCarInfo> carLists = gbookUserInfo.getCarList();
        JSONArray jsonArrayCarInfo = new JSONArray();
        if (carLists != null && carLists.size() > 0) {
            for (int i = 0; i < carLists.size(); i++) {
                SkbTopCarInfo car = carLists.get(i);
                JSONObject jsonObjectCarItem = new JSONObject();
                jsonObjectCarItem.put("VIN", TGUtils.strValueWith(car.getVin()));
                jsonObjectCarItem.put("onwersId", TGUtils.strValueWith(car.getOwnersId()));
                jsonObjectCarItem.put("color", TGUtils.strValueWith(car.getBdyClrCd()));
                jsonObjectCarItem.put("carModel", TGUtils.strValueWith(car.getCarName()));
                jsonObjectCarItem.put("carModelCode", TGUtils.strValueWith(car.getCarNmCd()));
                jsonObjectCarItem.put("carFrame", TGUtils.strValueWith(car.getCarFrmDvs()));
                jsonObjectCarItem.put("carFrameCode", TGUtils.strValueWith(car.getCarFrmNo()));
                jsonObjectCarItem.put("carType", TGUtils.strValueWith(car.getDpcCarTyp()));
                jsonObjectCarItem.put("modelSfx", TGUtils.strValueWith(car.getModelsFx()));
                jsonObjectCarItem.put("licensePlate", TGUtils.strValueWith(car.getCarRegNo()));
                jsonObjectCarItem.put("IS_FIRSTCAR", TGUtils.strValueWith(car.getIsFirstCar()));
                jsonObjectCarItem.put("IDENTIFICATION", TGUtils.strValueWith(car.getIdentification()));
                jsonObjectCarItem.put("orgGUID", "");
                jsonArrayCarInfo.add(jsonObjectCarItem);
            }
            return jsonArrayCarInfo;
        }
        return jsonArrayCarInfo;
    }

    /**
     * Like createReqCarInfo but keeps only the car whose VIN equals carInfoBean's VIN. With
     * carInfoBean null or no VIN match it returns an empty array.
     */
    public JSONArray createReqCarInfoRefleshKey() {
        List<SkbTopCarInfo> carLists = gbookUserInfo.getCarList();
        JSONArray jsonArrayCarInfo = new JSONArray();
        if (carLists != null && carLists.size() > 0) {
            for (int i = 0; i < carLists.size(); i++) {
                SkbTopCarInfo car = carLists.get(i);
                if (carInfoBean != null && MvUtils.nullSafe(car.getVin()).equals(carInfoBean.getVIN())) {
                    JSONObject jsonObjectCarItem = new JSONObject();
                    jsonObjectCarItem.put("VIN", TGUtils.strValueWith(car.getVin()));
                    jsonObjectCarItem.put("onwersId", TGUtils.strValueWith(car.getOwnersId()));
                    jsonObjectCarItem.put("color", TGUtils.strValueWith(car.getBdyClrCd()));
                    jsonObjectCarItem.put("carModel", TGUtils.strValueWith(car.getCarName()));
                    jsonObjectCarItem.put("carModelCode", TGUtils.strValueWith(car.getCarNmCd()));
                    jsonObjectCarItem.put("carFrame", TGUtils.strValueWith(car.getCarFrmDvs()));
                    jsonObjectCarItem.put("carFrameCode", TGUtils.strValueWith(car.getCarFrmNo()));
                    jsonObjectCarItem.put("carType", TGUtils.strValueWith(car.getDpcCarTyp()));
                    jsonObjectCarItem.put("modelSfx", TGUtils.strValueWith(car.getModelsFx()));
                    jsonObjectCarItem.put("licensePlate", TGUtils.strValueWith(car.getCarRegNo()));
                    jsonObjectCarItem.put("IS_FIRSTCAR", TGUtils.strValueWith(car.getIsFirstCar()));
                    jsonObjectCarItem.put("IDENTIFICATION", TGUtils.strValueWith(car.getIdentification()));
                    jsonObjectCarItem.put("orgGUID", "");
                    jsonArrayCarInfo.add(jsonObjectCarItem);
                }
            }
            return jsonArrayCarInfo;
        }
        return jsonArrayCarInfo;
    }

    /**
     * Registration init body. Because createReqCarInfo never returns null, carInfo is always an
     * array here, possibly empty; processId is "1" in state 1 and "0" in every other state.
     */
    public JSONObject createReqUserInit(String carRegister, String userName, String ordPassword) {
        JSONObject jsonObjectInit = new JSONObject();
        jsonObjectInit.put("carRegister", TGUtils.strValueWith(carRegister));
        jsonObjectInit.put("userInfo", createReqUserinfo(userName, ordPassword));
        JSONArray jsonArrayCarInfo = createReqCarInfo();
        if (jsonArrayCarInfo != null) {
            jsonObjectInit.put("carInfo", jsonArrayCarInfo);
        } else {
            jsonObjectInit.put("carInfo", "");
        }
        if (SKBMyAccounts.mSkbHomeVisible == 1) {
            jsonObjectInit.put("processId", "1");
        } else {
            jsonObjectInit.put("processId", "0");
        }
        return jsonObjectInit;
    }

    //触发型
    public JSONObject createReqUserInit(String carRegister) {
        JSONObject jsonObjectInit = new JSONObject();
        jsonObjectInit.put("carRegister", TGUtils.strValueWith(carRegister));
        jsonObjectInit.put("userInfo", createReqUserinfo());
        JSONArray jsonArrayCarInfo;
        if (SKBMyAccounts.mSkbHomeVisible == 2 || SKBMyAccounts.mSkbHomeVisible == 1) {
            createReqCarInfoRefleshKey();
            jsonArrayCarInfo = null;
        } else {
            jsonArrayCarInfo = createReqCarInfo();
        }
        if (jsonArrayCarInfo != null) {
            jsonObjectInit.put("carInfo", jsonArrayCarInfo);
        } else {
            jsonObjectInit.put("carInfo", "");
        }
        if (SKBMyAccounts.mSkbHomeVisible == 1) {
            jsonObjectInit.put("processId", "1");
        } else if (SKBMyAccounts.mSkbHomeVisible == 2) {
            jsonObjectInit.put("processId", "2");
        } else {
            jsonObjectInit.put("processId", "0");
        }
        return jsonObjectInit;
    }

    /**
     * Handles the 0107 init reply. A non-200 code or a missing data object or user record throws,
     * and the catch shows the default error dialog whose OK closes the screen. On success it
     * applies the user record, then the last unread message, then the first unpaid order, and
     * finally either the first car or the banner list for the no-car layout.
     */
    public void requestInitUserInfoCallBack(JSONObject retObj) {
        JSONArray jsonArrayUnpaidOrder;
        JSONArray jsonArrayAdvImg;
        JSONArray jsonArrayCarInfos;
        JSONObject jsonObjectCarInfo;
        try {
            int code = retObj.getIntValue("code");
            if (200 != code) {
                String message = retObj.getString("data");
                throw new SKBException().setSkbErrorCode(code).setReqCode("0107").setSkbErrorMessage(message);
            }
            JSONObject dataObject = retObj.getJSONObject("data");
            if (dataObject == null) {
                throw new SKBException().setReqCode("0107");
            }
            JSONArray jsonArrayUserInfo = dataObject.getJSONArray("userInfo");
            if (jsonArrayUserInfo == null) {
                throw new SKBException().setReqCode("0107");
            }
            JSONObject jsonObjectUserInfo = jsonArrayUserInfo.getJSONObject(0);
            if (jsonObjectUserInfo == null || jsonObjectUserInfo.isEmpty()) {
                throw new SKBException().setReqCode("0107");
            }
            if (isNewUser) {
                isNewUser = false;
            }
            analysisUserInfo(jsonObjectUserInfo);
            JSONArray jsonArrayUnreadMsg = dataObject.getJSONArray("unreadMsg");
            if (jsonArrayUnreadMsg != null && jsonArrayUnreadMsg.size() > 0) {
                // The banner shows only the last element of unreadMsg.
                JSONObject jsonObjectUnreadMsg = jsonArrayUnreadMsg.getJSONObject(jsonArrayUnreadMsg.size() - 1);
                analysisUnreadMsg(jsonObjectUnreadMsg);
            } else {
                skbTopMessage.setVisibility(View.GONE);
            }
            jsonArrayUnpaidOrder = dataObject.getJSONArray("unpaidOrder");
            if (jsonArrayUnpaidOrder != null && jsonArrayUnpaidOrder.size() > 0) {
                JSONObject jsonObjectUnPaidOrder = jsonArrayUnpaidOrder.getJSONObject(0);
                JSONArray jsonArrayAmount = jsonObjectUnPaidOrder.getJSONArray("amount");
                String detailsPay = "";
                // Fees are formatted with two decimals, for example 12.5 becomes "12.50" and 0.456
                // becomes "0.46", and each fee becomes a line like "name  12.50".
                DecimalFormat df = new DecimalFormat("######0.00");
                if (jsonArrayAmount != null && jsonArrayAmount.size() > 0) {
                    for (int i = 0; i < jsonArrayAmount.size(); i++) {
                        JSONObject jsonObjectItemFee = jsonArrayAmount.getJSONObject(i);
                        detailsPay += jsonObjectItemFee.getString("feeName") + "  " + df.format(jsonObjectItemFee.getDouble("fee")) + "\n";
                    }
                }
                // The popup is skipped while a cancelable dialog is already shown; the order
                // appears again on the next reload.
                if (!DialogHint.isShowCancelableDialog()) {
                    showPopWindowData(jsonObjectUnPaidOrder.getString("orderNo"), jsonObjectUnPaidOrder.getString("serviceName"), detailsPay);
                }
            }
            jsonArrayCarInfos = dataObject.getJSONArray("carInfo");
            if (jsonArrayCarInfos != null && jsonArrayCarInfos.size() > 0) {
                jsonObjectCarInfo = jsonArrayCarInfos.getJSONObject(0);
                analysisCarInfo(jsonObjectCarInfo);
            } else {
                // A new list is built even when advImg is missing, so reInitView(2) gets an empty
                // banner list rather than null.
                jsonArrayAdvImg = dataObject.getJSONArray("advImg");
                bannerlist = new ArrayList<>();
                if (jsonArrayAdvImg != null && jsonArrayAdvImg.size() > 0) {
                    for (int i = 0; i < jsonArrayAdvImg.size(); i++) {
                        String advUrls = jsonArrayAdvImg.getString(i);
                        ImageDetail imageDetail = new ImageDetail();
                        imageDetail.setPIC_URL(advUrls);
                        bannerlist.add(i, imageDetail);
                    }
                }
                reInitView(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRemindDialog(SKBException.getDefMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    /**
     * Handles the 0102 user query. It saves carRegister and the user records, then requests an SKC
     * token with position "2"; getTokenResult then either sends the refresh init or shows
     * registration. A null reply or non-200 code is only printed, with no dialog.
     */
    public void requestSelectUserInfoCallBack(JSONObject retObj) {
        try {
            if (retObj == null) {
                throw new SKBException().setReqCode("0102");
            }
            int code = retObj.getIntValue("code");
            if (200 != code) {
                String message = retObj.getString("data");
                throw new SKBException().setSkbErrorCode(code).setSkbErrorMessage(message);
            }
            JSONObject dataObject = retObj.getJSONObject("data");
            carRegister = dataObject.getString("carRegister");
            userInfos = dataObject.getJSONArray("userInfo");
            getTokenPostion = "2";
            SkcHelp.getInstance().getSkcToken(this, this);
            // Runs right after the token request. The block runs only if getTokenPostion no longer
            // holds "2" at this point; otherwise the same work happens in getTokenResult once the
            // token arrives.
            if (!"2".equals(getTokenPostion)) {
                if (userInfos != null && userInfos.size() > 0) {
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/shuziyaoshi")).title("shuziyaoshi").dimension(1, "shuziyaoshi").with(getTracker());
                    }
                    JSONObject jsonObjectUserInforms = userInfos.getJSONObject(0);
                    try {
                        analysisUserInfo(jsonObjectUserInforms);
                        JSONObject jsonObjectUserInit = createReqUserInit(carRegister);
                        if (SKBMyAccounts.mSkbHomeVisible == 0) {
                            jsonObjectUserInit.put("vinNo", MvUtils.nullSafe(dkVin));
                        }
                        requestSKBInitUserInfo(jsonObjectUserInit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AppMain.onOff.equals("1")) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/chucishiyong")).title("chucishiyong").dimension(1, "chucishiyong").with(getTracker());
                    }
                    initResgisterView();

                }
            }

        } catch (SKBException se) {
            se.printStackTrace();
        }
    }

    /**
     * Success of the 0105 read-status update reloads the user and car in state 1; failures are
     * only printed.
     */
    public void reqeustSKBUdataMessageCallBCOK(JSONObject retObj) {
        try {
            if (retObj == null) {
                throw new SKBException().setReqCode("0105");
            }
            int code = retObj.getIntValue("code");
            if (200 != code) {
                String message = retObj.getString("data");
                throw new SKBException().setSkbErrorCode(code).setSkbErrorMessage(message);
            }
            SKBMyAccounts.mSkbHomeVisible = 1;
            requestSKBSelectInfo();
        } catch (SKBException se) {
            se.printStackTrace();
        }
    }

    /**
     * Only a failed 0103 reply has a visible effect, a reminder dialog; success does nothing
     * further.
     */
    public void reqeustSKBUpdateAuthInfoCallBack(JSONObject retObj) {
        try {
            if (retObj == null) {
                throw new SKBException().setReqCode("0103");
            }
            int code = retObj.getIntValue("code");
            if (200 != code) {
                String message = retObj.getString("data");
                throw new SKBException().setSkbErrorCode(code).setSkbErrorMessage(message);
            }

        } catch (SKBException se) {
            showRemindDialog("上传授权信息失败", null);
        }
    }

    /**
     * Only result 10000 continues the chain to the 0102 user query; any other value shows the
     * default error dialog whose OK closes the screen.
     */
    public void requestSKBTokenCallBcak(int result) {
        try {
            if (10000 != result) {
                throw new SKBException().setReqCode("0000");
            }
            requestSKBSelectInfo();

        } catch (SKBException se) {
            showRemindDialog(SKBException.getDefMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        } catch (Exception e) {
            showRemindDialog(e.getMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    /**
     * Sends 0105 with the message id. The reply reaches reqeustSKBUdataMessageCallBCOK through
     * requestCallBack.
     */
    public void requestUpDateMessageStatus(String messageId) {
        HashMap<String, String> reqTgHeader = new HashMap<String, String>();
        JSONObject reqObj = new JSONObject();
        reqObj.put("messageId", messageId);
        AsyncTaskManagerSKB task = new AsyncTaskManagerSKB(this, "0105", reqTgHeader, reqObj.toString(), true, InitializeDataBean.getInitialize(this));
        task.execute(new String[0]);
    }

    /**
     * Wraps requestSKBTokenCallBcak so that an exception it throws still ends in a dialog whose OK
     * closes the screen.
     */
    public void getInfoData(int result) {
        try {
            requestSKBTokenCallBcak(result);
        } catch (Exception e) {
            showRemindDialog(e.getMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    /**
     * Common entry for backend replies. It disables the lock buttons first; the success paths that
     * start a key download enable them again. An empty or unparsable body ends in the default
     * dialog, a non-200 code shows the server's message, and an empty data array throws. The
     * functionNo of the first data element picks the handler: 0102 user query, 0107 init, 0105
     * read status, 0103 authorization upload; unknown numbers are ignored.
     */
    public void requestCallBack(int reqId, String result) {
        viewEnabled(false);
        try {
            if (result == null || result.length() < 1) {
                throw new Exception();
            }
            JSONObject retObj = null;
            try {
                retObj = JSONObject.parseObject(result);
            } catch (Exception e) {
                // A parse failure opens one dialog here, and the null check below then throws into
                // the outer catch, which asks for another dialog; showRemindDialog shows it only
                // if no cancelable dialog is already shown.
                showRemindDialog(e.getMessage(), new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                });
            }
            if (retObj == null) {
                throw new Exception();
            }
            int code = retObj.getIntValue("code");
            if (200 != code) {
                String message = retObj.getString("data");
                throw new SKBException(code, message, String.valueOf(reqId));
            }
            JSONArray dataArray = retObj.getJSONArray("data");
            if (dataArray == null || 1 > dataArray.size()) {
                throw new SKBException(200);
            }
            JSONObject dataObject = dataArray.getJSONObject(0);
            int reqCode = 0;
            switch (dataObject.getString("functionNo")) {
                case "0102":
                    reqCode = 0;
                    break;
                case "0107":
                    reqCode = 1;
                    break;
                case "0105":
                    reqCode = 2;
                    break;
                case "0103":
                    reqCode = 3;
                    break;
                default:
                    reqCode = -1;
                    break;
            }
            if (0 != reqCode) {
                switch (reqCode) {
                    case 1:
                        requestInitUserInfoCallBack(dataObject);
                        break;
                    case 2:
                        reqeustSKBUdataMessageCallBCOK(dataObject);
                        break;
                    case 3:
                        reqeustSKBUpdateAuthInfoCallBack(dataObject);
                    default:
                        break;
                }
            } else {
                requestSelectUserInfoCallBack(dataObject);
            }
        } catch (SKBException e) {
            showRemindDialog(e.getSkbErrorMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        } catch (Exception e) {
            showRemindDialog(SKBException.getDefMessage(), new DialogHint.OnClickOKListener() {
                @Override
                public void onClickOK() {
                    finish();
                }
            });
        }
    }

    /**
     * Sends the 0107 init body as JSON; the reply goes through requestCallBack to
     * requestInitUserInfoCallBack.
     */
    public void requestSKBInitUserInfo(JSONObject initParam) {
        HashMap<String, String> reqTgHeader = new HashMap<String, String>();
        AsyncTaskManagerSKB task = new AsyncTaskManagerSKB(this, "0107", reqTgHeader, initParam.toJSONString(), true, InitializeDataBean.getInitialize(this));
        task.execute(new String[0]);
    }

    /**
     * Queries the backend user with GUID, VIN and owner id from the profile, with null values sent
     * as empty strings. It needs gbookUserInfo, so it must not run before requestGbookUserInfo
     * succeeds.
     */
    public void requestSKBSelectInfo() {
        String gBookUserID = MvUtils.nullSafe(gbookUserInfo.getGuid());
        String gBookVin = MvUtils.nullSafe(gbookUserInfo.getVin());
        String gBookOwnerID = MvUtils.nullSafe(gbookUserInfo.getOwnersId());
        HashMap<String, String> reqTgHeader = new HashMap<String, String>();
        JSONObject jsonObjectInit = new JSONObject();
        jsonObjectInit.put("GUID", gBookUserID);
        jsonObjectInit.put("VIN", gBookVin);
        jsonObjectInit.put("OwnersId", gBookOwnerID);
        jsonObjectInit.put("orgGUID", "");
        AsyncTaskManagerSKB task = new AsyncTaskManagerSKB(this, "0102", reqTgHeader, jsonObjectInit.toJSONString(), true, InitializeDataBean.getInitialize(this));
        task.execute(new String[0]);
    }

    public void requestGbookUserInfo() {
        //获取认证用户信息
        Handler gBookResult = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    gbookUserInfo = new SkbUserInfo();
                    String retCode = AfterMvConnector.getInstance().getSkbUserInfo((String) msg.obj, gbookUserInfo);
                    if ("0H6000".equals(retCode)) {
                        requestSKBToken();
                    } else {
                        showRemindDialog("网络繁忙，请稍后重试", new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {
                                finish();
                            }
                        });
                    }
                }
            }
        };
        AsyncTaskManager task = new AsyncTaskManager(SkbHomeActivity.this, "H6001", gBookResult, true);
        task.execute(new String[0]);
    }

    /**
     * Requests the backend token with an empty request code and body; its result is checked by
     * requestSKBTokenCallBcak, where 10000 leads on to the user query.
     */
    public void requestSKBToken() {
        //获取token
        HashMap<String, String> reqTgHeader = new HashMap<>();
        AsyncTaskManagerSKB task = new AsyncTaskManagerSKB(SkbHomeActivity.this, "", reqTgHeader, "", true, Token.GetToken(SkbHomeActivity.this));
        task.execute(new String[]{});
    }

    /**
     * Drops any Bluetooth link to the key and closes the token store opened in onCreate;
     * skbUserHelp is null if onCreate returned early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SkcHelp.getInstance().skbDeviceDisconnect(this);
        if (skbUserHelp != null) {
            skbUserHelp.close();
        }
    }

    /**
     * Connects only from the "INITIAL" state, so repeated calls during an ongoing or finished
     * connection do nothing. An exception from SkcHelp shows a Bluetooth error dialog.
     */
    public void ConnectBuleTooth() {
        //连接蓝牙
        try {
            if (SkcHelp.getInstance().getConnectionState(this).equals("INITIAL")) {
                SkcHelp.getInstance().skbDeviceConnect(this, carInfoBean.getSkcAuthId(), skcToken, this);
            }
        } catch (Exception e) {
            showRemindDialog("蓝牙连接异常", null);
        }

    }

    /**
     * Listens only for connection-state changes, delivered to handleSkcReciver(action,
     * accessToken, newAuthId), where accessToken carries the state name.
     */
    public void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NOTIFY_CONNECTION_STATE_CHANGE");
        broadcastReceiver = new SkcReceiver();
        broadcastReceiver.setHandleReceiverAll(this);
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * unregisterReceiver is called without checking whether this receiver is still registered.
     */
    public void unRegisterSkcReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void handleSkcReciver(String action, String accessToken, String newAuthId) {
        // Every broadcast is logged to the backend before it is handled, including actions the
        // switch ignores.
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, action, "handleSkcReciver");
        switch (action) {
            case "ACTION_NOTIFY_CONNECTION_STATE_CHANGE":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // AUTH_COMPLETED ends the connect attempt, so the pending timeout in
                        // mHandler finds isConnectSkb false and shows no failure. STAND_BY counts
                        // as a failed connect only after a SCANNING state in the same user-started
                        // attempt; a plain STAND_BY just greys the icon.
                        if (accessToken.equals("AUTH_COMPLETED")) {
                            bluetoothImg.setImageResource(R.drawable.skb_home_top_view1);
                            isConnectSkb = false;
                            passwordopeniamgeview.setEnabled(true);
                            passwordcloceiamgeview.setEnabled(true);
                        } else if (accessToken.equals("STAND_BY")) {
                            bluetoothImg.setImageResource(R.drawable.bluetooth_grey);
                            if (isConnectSkb && haveScanning) {
                                haveScanning = false;
                                isConnectSkb = false;
                                passwordopeniamgeview.setEnabled(true);
                                passwordcloceiamgeview.setEnabled(true);
                                showRemindDialog("数字钥匙连接不成功，请确认是否有其他手机设备已经与本车蓝牙连接。", null);
                            }
                        } else if (accessToken.equals("SCANNING")) {
                            if (isConnectSkb) {
                                haveScanning = true;
                            }
                            bluetoothImg.setImageResource(R.drawable.bluetooth_grey);
                        } else {
                            bluetoothImg.setImageResource(R.drawable.bluetooth_grey);
                        }
                    }
                });

                break;
        }
    }

    @Override
    public void handleSkcReciver(String action) {
    }

    @Override
    public void handleSkcReciver(String action, boolean isConnected) {

    }

    @Override
    public void handleSkcReciver(String action, String newAuthId) {
    }

    /**
     * Among the four-argument results, only "getSubscribeInfo" is recognised, and it has no
     * action.
     */
    @Override
    public void getSkcMethodResult(String fName, String resultToken, String token) {
        switch (fName) {
            case "getSubscribeInfo":
                break;
        }
    }

    /**
     * Result of resignLicense. Codes 011000, 102002, 102004 and 900013 start a fresh one-time
     * license download through position "1"; any other code shows the expired-key message and
     * disables the buttons.
     */
    public void deleteKeyResult(final String code) {
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, code, "deleteKeyResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code.equals("011000") || code.equals("102002") || code.equals("102004") || code.equals("900013")) {
                    getTokenPostion = "1";
                    SkcHelp.getInstance().getSkcToken(SkbHomeActivity.this, SkbHomeActivity.this);
                } else {
                    showRemindDialog("首选车钥匙已经过期，请联系车主启动e-LEXUS CLUB【数字钥匙】自动更新钥匙。", null);
                    viewEnabled(false);
                }
            }
        });
    }

    /**
     * Routes each SkcHelp result by call name; names not listed here are ignored.
     */
    @Override
    public void getSkcMethodResult(String fName, String resultToken) {
        switch (fName) {
            case "getToken":
                getTokenResult(resultToken);
                break;
            case "skbDeviceConnect":
                blueToothResult(resultToken);
                break;
            case "getLicense":
                getOneTimeKeyResult(resultToken);
                break;
            case "getGroupLicense":
                getGroupKeyResult(resultToken);
                break;
            case "resignLicense":
                deleteKeyResult(resultToken);
                break;
        }
    }

    /**
     * Stores the new token, then acts on getTokenPostion. Position "0" downloads a group license
     * using the token, "1" downloads a one-time license, and "2" finishes the user query: an
     * existing user sends the refresh init, a user with no records sees the registration form.
     */
    private void getTokenResult(final String token) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                skcToken = token;
                switch (getTokenPostion) {
                    case "0":
                        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, "", "下载groupkey");
                        // The group license call uses the fixed mask string shown here together
                        // with the new token and the auth id from SKBMyAccounts.
                        SkcHelp.getInstance().getSkcGroupLicense(SkbHomeActivity.this, "1111111111000000", skcToken, SKBMyAccounts.carInfoBean.getSkcAuthId(), SkbHomeActivity.this);
                        break;
                    case "1":
                        SkcHelp.getInstance().getSkcLicense(SkbHomeActivity.this, skcToken, SKBMyAccounts.carInfoBean.getSkcAuthId(), SkbHomeActivity.this);
                        break;
                    case "2":
                        if (userInfos != null && userInfos.size() > 0) {
                            if (AppMain.onOff.equals("1")) {
                                TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/shuziyaoshi")).title("shuziyaoshi").dimension(1, "shuziyaoshi").with(getTracker());
                            }
                            JSONObject jsonObjectUserInforms = userInfos.getJSONObject(0);
                            try {
                                //解析用户信息
                                analysisUserInfo(jsonObjectUserInforms);
                                JSONObject jsonObjectUserInit = createReqUserInit(carRegister);
                                if (SKBMyAccounts.mSkbHomeVisible == 0) {
                                    jsonObjectUserInit.put("vinNo", MvUtils.nullSafe(dkVin));
                                }
                                requestSKBInitUserInfo(jsonObjectUserInit);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (AppMain.onOff.equals("1")) {
                                TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/chucishiyong")).title("chucishiyong").dimension(1, "chucishiyong").with(getTracker());
                            }
                            initResgisterView();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Result of the one-time license download. 011000 stores the token with an empty group token
     * and connects. 102007 or 000000 resigns the license, whose result goes to deleteKeyResult.
     * 900005 resends the init in state 2 while repeatCountOneTime is below 3, so the third 900005
     * disables the buttons. Any other code shows a failure message.
     */
    public void getOneTimeKeyResult(final String code) {
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, code, "getOneTimeKeyResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code.equals("011000")) {
                    saveSkcToken(carInfoBean.getSkcAuthId(), skcToken, "");
                    viewEnabled(true);
                    ConnectBuleTooth();
                } else if (code.equals("102007") || code.equals("000000")) {
                    SkcHelp.getInstance().resignSkcLicense(SkbHomeActivity.this, carInfoBean.getSkcAuthId(), "", SkbHomeActivity.this);
                } else if (code.equals("900005")) {
                    repeatCountOneTime++;
                    if (repeatCountOneTime < connectTime) {
                        SKBMyAccounts.mSkbHomeVisible = 2;
                        JSONObject jsonObjectUserInit = createReqUserInit(carRegister);
                        requestSKBInitUserInfo(jsonObjectUserInit);
                    } else {
                        viewEnabled(false);
                    }

                } else {
                    showRemindDialog("由于线路繁忙等原因，钥匙下载失败，稍后请重新启动数字钥匙。", null);
                    viewEnabled(false);
                }
            }
        });

    }

    /**
     * Result of the group license download. 011000 stores the backend token as the one-time token
     * and the new token as the group token, so the next getSkcKey matches them and connects with
     * the group token. 102008 and 900005 are final for an owner whose car status is 3 or 4; for
     * others 102008 resigns the license and 900005 retries the init up to twice. Every outcome is
     * logged again at the end.
     */
    public void getGroupKeyResult(final String code) {
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, code, "getGroupKeyResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code.equals("011000")) {
                    saveSkcToken(carInfoBean.getSkcAuthId(), carInfoBean.getSkcToken(), skcToken);
                    viewEnabled(true);
                    ConnectBuleTooth();
                } else if (code.equals("102008")) {
                    if (carInfoBean.getRelationType() == 1 && (carInfoBean.getStatus() == 4 || carInfoBean.getStatus() == 3)) {
                        showRemindDialog("首选车数字钥匙超过发行次数", null);
                        viewEnabled(false);
                    } else {
                        SkcHelp.getInstance().resignSkcLicense(SkbHomeActivity.this, carInfoBean.getSkcAuthId(), "", SkbHomeActivity.this);
                    }

                } else if (code.equals("900005")) {
                    if (carInfoBean.getRelationType() == 1 && (carInfoBean.getStatus() == 4 || carInfoBean.getStatus() == 3)) {
                        showRemindDialog("由于线路繁忙等原因，钥匙下载失败，稍后请重新启动数字钥匙。", null);
                        viewEnabled(false);
                    } else {
                        repeateCountGroup++;
                        if (repeateCountGroup < connectTime) {
                            SKBMyAccounts.mSkbHomeVisible = 2;
                            JSONObject jsonObjectUserInit = createReqUserInit(carRegister);
                            requestSKBInitUserInfo(jsonObjectUserInit);
                        } else {
                            viewEnabled(false);
                        }
                    }


                } else {
                    showRemindDialog("由于线路繁忙等原因，钥匙下载失败，稍后请重新启动数字钥匙。", null);
                    viewEnabled(false);
                }
                uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, code, "上传钥匙记录");
            }
        });
    }


    /**
     * Sends a log line through request 1002 and ignores the reply. For example: "authid= X;token=
     * ***;code= 011000;tag= getOneTimeKeyResult" with "SkbHomeActivity" appended directly after
     * it.
     */
    public void uploadCodeData(String skcAuthId, String token, String code, String tag) {
        JSONObject jsonObjectCarInfo = new JSONObject();
        // the token itself is not written to the log, only whether one is set
        String tokenState = (token == null || token.isEmpty()) ? token : "***";
        String requestData = "authid= " + skcAuthId + ";token= " + tokenState + ";code= " + code + ";tag= " + tag;
        jsonObjectCarInfo.put("logMessage", requestData + "SkbHomeActivity");
        HashMap<String, String> reqTgHeader = new HashMap<String, String>();
        AsyncTaskManagerSKB task = new AsyncTaskManagerSKB(this, "1002", reqTgHeader, jsonObjectCarInfo.toJSONString(), false, new InterfaceCallBack() {
            @Override
            public void CallBack(int result, int reqId, HashMap<String, String> sesAtt, String response) {

            }
        });
        task.execute(new String[0]);
    }

    /**
     * Result of skbDeviceConnect. SUCCESS during a user-started attempt starts a
     * connectTime-second timeout in mHandler; the attempt itself ends with the AUTH_COMPLETED
     * broadcast. Any other result re-enables the buttons and picks a message: missing notification
     * permission, low volume, or, depending on whether the default Bluetooth adapter exists and is
     * on, a busy-network or turn-on-Bluetooth hint.
     */
    public void blueToothResult(final String result) {
        uploadCodeData(SKBMyAccounts.carInfoBean.getSkcAuthId(), skcToken, result, "blueToothResult");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result.equals("SUCCESS")) {
                    if (isConnectSkb) {
                        // A new thread only queues a delayed message on mHandler, which delivers
                        // it 3000 ms later on the handler's thread.
                        Runnable timerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Message msg = new Message();
                                msg.what = 0;
                                mHandler.sendMessageDelayed(msg, connectTime * 1000);
                            }
                        };
                        Thread newThread = new Thread(timerRunnable);
                        newThread.start();
                    }
                } else {
                    passwordopeniamgeview.setEnabled(true);
                    passwordcloceiamgeview.setEnabled(true);
                    if (result.equals("LACK_OF_AUTH")) {
                        showRemindDialog("车辆连接失败，请开启e-LEXUS CLUB系统消息通知。", null);
                    } else if (result.equals("SMALL_SOUND")) {
                        showRemindDialog("车辆连接失败，请将打开音量开启到50%以上。", null);
                    } else {
                        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                        if (btAdapter != null && btAdapter.isEnabled()) {
                            showRemindDialog("由于线路繁忙等原因，车辆连接失败，稍后请重新启动数字钥匙。", null);
                        } else {
                            showRemindDialog("请打开蓝牙并且在系统设置中允许e-LEXUS CLUB使用蓝牙功能。", null);
                        }

                    }
                }
            }
        });
    }

    /**
     * Handles the connect timeout. If the attempt is still open it shows the failure dialog; in
     * every case it closes any progress dialog, clears both flags and re-enables the lock and
     * unlock buttons. The handler is created on the activity's thread, so the message is handled
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (isConnectSkb) {
                    showRemindDialog("数字钥匙连接不成功，请确认是否有其他手机设备已经与本车蓝牙连接。", null);
                }
                DialogHint.dismissProgressDialog();
                haveScanning = false;
                isConnectSkb = false;
                passwordopeniamgeview.setEnabled(true);
                passwordcloceiamgeview.setEnabled(true);
            }
        }
    };
}
