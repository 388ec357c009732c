/*
 * Personal-center screen: it binds a toolbar, nine clickable rows and a bottom button, and routes
 * every click through onClick, which opens other screens or agreements and first sends a Piwik
 * screen event when AppMain.onOff is "1". Each onResume fetches the user profile with Retrofit/Rx
 * and posts it to mHandler with a 500 ms delay. On the main thread, the handler turns the
 * authentication status into the identity row's labels and its enabled state, and caches the
 * emergency contact in SpUtils. The bottom button fetches the latest store's phone and, if the
 * permission helper allows it, shows the dial dialog kept in mDialog. The handler writes to views
 * bound in initView, so initView must run before a profile message is handled.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.AgreementBean;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.LastestStoreBean;
import cn.renletor.starlink.activity_rt.bean.MeBean;
import cn.renletor.starlink.activity_rt.order.AgreementActivity;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.CallPhoneUtils;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.PermissionHelp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心
 */
public class RTPersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView mToolbarTitleTv;
    private ImageView mToolbarBackIv;
    private TextView mBtn_bottom;
    /**
     * Rows rl_1 to rl_9 map to the cases in onClick. rl_7 is the identity row, and the handler
     * enables it only for statuses that allow (re)submission.
     */
    private RelativeLayout rl_1, rl_2, rl_3, rl_4, rl_5, rl_6, rl_7, rl_8, rl_9;
    /**
     * Filled by the profile handler: tv7_2 holds the status text or the ID-card name, and tv7_3
     * holds the coloured status badge.
     */
    private TextView tv7_2, tv7_3;

    /**
     * 开启 RTPersonalCenterActivity
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RTPersonalCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtpersonalcenter;
    }

    @Override
    public void initData() {
        // Only binds views and listeners; profile data arrives later, through onResume.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the identity screen refreshes the badge
        // without restarting this activity.
        getMe();
    }

    private void initView() {
        //初始化头部视图
        mToolbarTitleTv = findViewById(R.id.common_tv_tool_bar_title);
        mToolbarBackIv = findViewById(R.id.common_iv_tool_bar_back);
        mToolbarTitleTv.setText("个人中心");
        mToolbarBackIv.setOnClickListener(this);

        mBtn_bottom = findViewById(R.id.btn_bottom);
        mBtn_bottom.setText("联 系 客 服");
        mBtn_bottom.setOnClickListener(this);

        tv7_2 = findViewById(R.id.tv7_2);
        tv7_3 = findViewById(R.id.tv7_3);

        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        rl_4 = findViewById(R.id.rl_4);
        rl_5 = findViewById(R.id.rl_5);
        rl_6 = findViewById(R.id.rl_6);
        rl_7 = findViewById(R.id.rl_7);
        rl_8 = findViewById(R.id.rl_8);
        rl_9 = findViewById(R.id.rl_9);

        // Starts disabled so the identity row cannot be opened before the profile says the user
        // may submit. A disabled view does not fire its click listener, even though one is
        // attached below.
        rl_7.setEnabled(false);

        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_7.setOnClickListener(this);
        rl_8.setOnClickListener(this);
        rl_9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the back icon, the bottom button or one of the nine rows;
        // any other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.common_iv_tool_bar_back://返回
                finish();
                break;
            case R.id.btn_bottom://联系客服
                // The tracking switch is compared as onOff.equals("1"), so AppMain.onOff must be
                // non-null whenever a tracked item is clicked.
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/lianxikefu")).title("lianxikefu").dimension(2, "lianxikefu").with(getTracker());
                }
                // While the dial dialog from ShowTelPhone is visible, extra taps are ignored, so a
                // second store request and a second dialog are not started.
                if (mDialog != null && mDialog.isShowing()) {
                    return;
                }
                getLatestStore();
                break;
            case R.id.rl_1://我的预约
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/wodeyuyue")).title("wodeyuyue").dimension(2, "wodeyuyue").with(getTracker());
                }
                RTMyOrderListActivity.start(this);
                break;
            case R.id.rl_2://优惠券
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/youhuiquan")).title("youhuiquan").dimension(2, "youhuiquan").with(getTracker());
                }
                RTMyCouponActivity.start(this);
                break;
            case R.id.rl_3://申请开票
                RTInvoiceActivity.start(this);
                break;
            case R.id.rl_4://已开发票
                RTInvoiceHistoryActivity.start(this);
                break;
            case R.id.rl_5://紧急联系人
                RTEmergencyContactActivity.start(this);
                break;
            case R.id.rl_6://常见问题
                RTFAQActivity.start(this);
                break;
            case R.id.rl_7://身份认证
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/shenfenrenzheng")).title("shenfenrenzheng").dimension(2, "shenfenrenzheng").with(getTracker());
                }
                RTIdentityAuthenticationActivity.start(this);
                break;
            case R.id.rl_8://用户服务协议
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/yonghufuwuxieyi")).title("yonghufuwuxieyi").dimension(2, "yonghufuwuxieyi").with(getTracker());
                }
                // The agreement is read from local storage under the key "USER" and then
                // dereferenced, so it must already be stored before this row is tapped.
                AgreementBean serviceAgreement = SpUtils.getAgreements(this, "USER");
                AgreementActivity.start(this, serviceAgreement.getTitle(), serviceAgreement.getContent(), "");
                break;
            case R.id.rl_9://隐私协议
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/gerenzhongxin/yinsixieyi")).title("yinsixieyi").dimension(2, "yinsixieyi").with(getTracker());
                }
                // Same flow as the service agreement, but read under the key "PRIVACY".
                AgreementBean privacyAgreement = SpUtils.getAgreements(this, "PRIVACY");
                AgreementActivity.start(this, privacyAgreement.getTitle(), privacyAgreement.getContent(), "");
                break;
            default:
                break;
        }
    }

    /*获取最新的门店*/
    private void getLatestStore() {
        // Builds the Authorization header as tokenType + space + accessToken; for example "Bearer"
        // and "abc" give "Bearer abc". Both values are re-read on each call.
        String token_type = SpUtils.getString(this, "tokenType");
        String access_token = SpUtils.getString(this, "accessToken");
        String auth = token_type + " " + access_token;

        Map<String, String> map = new HashMap<>();
        map.put("Authorization", auth);
        map.put("Content-Type", "Application/json");
        // The request runs on a new thread and its callbacks are observed on the main thread, so
        // they can show toasts and dialogs.
        RetrofitUtils
                .getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .latestStore(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<LastestStoreBean>() {
                    @Override
                    public void onRefresh() {
                        // Re-runs the whole request, which rebuilds the header from SpUtils, so
                        // tokens stored after a refresh are picked up.
                        getLatestStore();
                    }

                    @Override
                    public void onErrorEvent(String code, String message) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // For HTTP errors, a 401 hands off to baseAuth and shows nothing.
                        // Otherwise the error body is read, and a body containing "code" is parsed
                        // as BaseBean. For example, {"code":"E1","message":null} ends in the
                        // fallback toast "请联系希望租车门店".
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int errorCode = exception.response().code();
                            if (errorCode == 401) {
                                baseAuth();
                                return;
                            }
                            try {
                                // The body text is read once here. An IOException while reading it
                                // is only printed and shows no toast, while malformed JSON falls
                                // to the JsonSyntaxException branch and the fallback toast.
                                String error = exception.response().errorBody().string();
                                if (!error.equals("")) {
                                    if (error.contains("code")) {
                                        BaseBean bean = new Gson().fromJson(error, BaseBean.class);
                                        onErrorEvent(bean.getCode(), bean.getMessage() == null ? "请联系希望租车门店" : bean.getMessage());
                                        ToastUtil.showShort(RTPersonalCenterActivity.this, bean.getMessage() == null || TextUtils.isEmpty(bean.getMessage()) ? "请联系希望租车门店" : bean.getMessage());
                                    } else {
                                        ToastUtil.showShort(RTPersonalCenterActivity.this, "请联系希望租车门店");
                                    }
                                } else {
                                    ToastUtil.showShort(RTPersonalCenterActivity.this, "请联系希望租车门店");
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            } catch (JsonSyntaxException e1) {
                                ToastUtil.showShort(RTPersonalCenterActivity.this, "请联系希望租车门店");
                            }
                        } else {
                            // For non-HTTP failures, the toast depends on connectivity: with a
                            // usable network the store fallback is shown, otherwise the
                            // network-failure message.
                            boolean hasInternet = BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext());
                            if (hasInternet) {
                                ToastUtil.showShort(RTPersonalCenterActivity.this, "请联系希望租车门店");
                            } else {
                                ToastUtil.showShort(RTPersonalCenterActivity.this, "网络请求失败，请检查您的网络");
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(LastestStoreBean lastestStoreBean) {
                        String shopPhone = lastestStoreBean.getTelephone();
                        // getTelephone() must be non-null. An empty phone ends with a toast and no
                        // dialog.
                        if (shopPhone.isEmpty()) {
                            ToastUtil.showShort(RTPersonalCenterActivity.this, "请联系希望租车门店");
                            return;
                        }
                        // Permission request code 7 is passed to PermissionHelp. When the check
                        // fails, a request is made and no dialog opens, so the user has to tap the
                        // button again after granting.
                        boolean checkPermission = PermissionHelp.checkPermission(
                                AppMain.getInstance().getApplicationContext(),
                                7);
                        if (checkPermission) {
                            ShowTelPhone(RTPersonalCenterActivity.this, shopPhone);
                        } else {
                            PermissionHelp.requestPermission(RTPersonalCenterActivity.this,
                                    7,
                                    "打电话权限",
                                    null);
                        }
                    }
                });
    }

    /**
     * Holds the most recent dial dialog. onClick reads it to block repeat requests while it is
     * showing.
     */
    public Dialog mDialog;

    /**
     * Each call builds a new dialog and replaces mDialog. Outside touches do not close it, so it
     * stays until the cancel button (or the back key) dismisses it.
     */
    public void ShowTelPhone(Context context, final String strTel) {
        mDialog = new Dialog(context, R.style.Teldialog);
        mDialog.setContentView(R.layout.rt_tel_phone);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        //电话号码
        ((TextView) mDialog.findViewById(R.id.text_tel_phone)).setText(strTel);
        //取消
        final Dialog dialog = mDialog;
        ((TextView) mDialog.findViewById(R.id.text_tel_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //呼叫
        ((TextView) mDialog.findViewById(R.id.text_tel_call)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, for example "4001234567"
                // becomes "tel:4001234567". NEW_TASK is set because the context passed in need not
                // be an activity.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + strTel);
                intent2.setData(data);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //未授予打电话权限时不拨号
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(intent2);

            }
        });
    }

    private void getMe() {
        // Builds the same "tokenType accessToken" header as getLatestStore.
        String token_type = SpUtils.getString(this, "tokenType");
        String access_token = SpUtils.getString(this, "accessToken");
        String auth = token_type + " " + access_token;

        Map<String, String> map = new HashMap<>();
        map.put("Authorization", auth);
        map.put("Content-Type", "Application/json");
        RetrofitUtils
                .getInstance(Constants.URL_TRAVEL_SERVICE)
                .create(TravelApiService.class)
                .me(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<MeBean>() {
                    @Override
                    public void onRefresh() {
                        getMe();
                    }

                    @Override
                    public void onErrorEvent(String code, String message) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Defers to MySubscriber's default error handling, so profile failures get
                        // no screen-specific toast here.
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(MeBean meBean) {
                        // Delivers the profile through mHandler rather than touching views
                        // directly, after a 500 ms delay, as message type 1.
                        Message msg = new Message();
                        msg.obj = meBean;
                        msg.what = 1;
                        mHandler.sendMessageDelayed(msg, 500);
                    }
                });
    }

    /**
     * Created when the activity is constructed, so it runs on the main thread's looper. Returning
     * false from the callback also lets Handler.handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2://获取门店电话
                    // Message type 2 expects a LastestStoreBean and shows a dial prompt through
                    // CallPhoneUtils instead of ShowTelPhone. An empty phone returns early.
                    LastestStoreBean bean = (LastestStoreBean) msg.obj;
                    String shopPhone = bean.getTelephone();
                    if (shopPhone.isEmpty()) {
                        return false;
                    }
                    CallPhoneUtils.ShowTelPhone(RTPersonalCenterActivity.this, shopPhone);
                    break;
                case 1:
                    MeBean meBean = (MeBean) msg.obj;
                    String authentication_status = meBean.getAuthentication_status();

                    // NOT_SUBMITTED, DENIED or REFUSED show "未认证" with a black "去认证" badge and
                    // enable the row. Constants are compared first, so a null status matches no
                    // branch and leaves the views and rl_7 as they were.
                    if ("NOT_SUBMITTED".equals(authentication_status) || "DENIED".equals(authentication_status) || "REFUSED".equals(authentication_status)) {
                        tv7_2.setVisibility(View.VISIBLE);
                        tv7_3.setVisibility(View.VISIBLE);
                        tv7_2.setText("未认证");
                        tv7_2.setTextColor(getResources().getColor(R.color.gray_7b7b7b));

                        tv7_3.setText("去认证");
                        tv7_3.setTextColor(getResources().getColor(R.color.all_white));
                        tv7_3.setBackgroundColor(getResources().getColor(R.color.all_black));
                        rl_7.setEnabled(true);
                    } else if ("PENDING".equals(authentication_status)) {
                        // A pending review hides the status text, shows "认证中" and keeps the row
                        // disabled so the user cannot submit again.
                        tv7_3.setVisibility(View.VISIBLE);
                        tv7_2.setVisibility(View.GONE);

                        tv7_3.setText("认证中");
                        tv7_3.setTextColor(getResources().getColor(R.color.all_white));
                        tv7_3.setBackgroundColor(getResources().getColor(R.color.all_black));
                        rl_7.setEnabled(false);
                    } else if ("SYSTEM_APPROVED".equals(authentication_status) || "MANUAL_APPROVED".equals(authentication_status)) {
                        // Either approval status shows a blue "已认证" badge and disables the row for
                        // good.
                        tv7_3.setVisibility(View.VISIBLE);

                        // The name line is updated only when a name exists; otherwise tv7_2 keeps
                        // its earlier visibility and text.
                        if (meBean.getName_in_id_card() != null) {
                            tv7_2.setVisibility(View.VISIBLE);
                            tv7_2.setText("姓名：" + meBean.getName_in_id_card());
                            tv7_2.setTextColor(getResources().getColor(R.color.gray_7b7b7b));
                        }

                        tv7_3.setText("已认证");
                        tv7_3.setTextColor(getResources().getColor(R.color.all_white));
                        tv7_3.setBackgroundColor(getResources().getColor(R.color.color_ff136fd8));
                        rl_7.setEnabled(false);
                    }
                    // The contact is cached only when the name is non-empty. The mobile is stored
                    // as received, and an empty name leaves the previously cached pair untouched.
                    if (meBean.getEmergency_contact_name() != null && !meBean.getEmergency_contact_name().equals("")) {
                        SpUtils.putString(RTPersonalCenterActivity.this, "emergency_contact_name", meBean.getEmergency_contact_name());
                        SpUtils.putString(RTPersonalCenterActivity.this, "emergency_contact_mobile", meBean.getEmergency_contact_mobile());
                    }
                    break;
            }
            return false;
        }
    });
}
