/*
 * Lets a signed-in user redeem a coupon code. The code typed into the text field is posted with an
 * Authorization header built from the stored token type and access token. The request runs on a
 * new thread, and its callbacks are delivered on the main thread. A success opens a result dialog
 * whose check and use buttons close this screen and open the coupon list. Failures become toasts:
 * a 401 is handed to baseAuth, and the onRefresh hook repeats the whole request.
 */
package cn.renletor.starlink.activity_rt.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.ConvertBean;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 优惠券兑换
 */
public class RTCouponExchangeActivity extends BaseActivity {
    private EditText mEt_coupon_exchange;
    private TextView mBtn_exchange;

    public static void start(Context context) {
        Intent starter = new Intent(context, RTCouponExchangeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initData() {
        initView();

    }

    private void initView() {
        ((TextView) findViewById(R.id.common_tv_tool_bar_title)).setText("优惠券");
        ((ImageView) findViewById(R.id.common_iv_tool_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEt_coupon_exchange=findViewById(R.id.et_coupon_exchange);
        mBtn_exchange = findViewById(R.id.btn_exchange);
        mBtn_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConvert();
            }
        });
        // Only characters returned by getAcceptedChars pass this key listener: ASCII letters,
        // digits and the listed punctuation. The set has no space and no non-ASCII characters.
        mEt_coupon_exchange.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                        "~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`";
                return str.toCharArray();
            }
        });
    }


    /**
     * The code is read from the field each time this runs, so a repeat through onRefresh sends
     * whatever the field holds at that moment.
     */
    private void getConvert() {
        String code = mEt_coupon_exchange.getText().toString();
        // An empty field only shows a prompt, and no request is made.
        if(TextUtils.isEmpty(code)){
            ToastUtil.showShort(this,"请输入兑换码");
            return;
        }
        String tokenType = SpUtils.getString(this, "tokenType");
        String accessToken = SpUtils.getString(this, "accessToken");
        // The header value is the stored token type, one space, then the access token. Both are
        // reread from storage on every call.
        String token = tokenType + " " + accessToken;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).convert(headers, params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<ConvertBean>() {

                    @Override
                    public void onError(Throwable e) {
                        // There are three outcomes. A 401 goes to baseAuth, any other HTTP status
                        // is read from its error body, and non-HTTP failures are split by whether
                        // the device has usable internet.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;

                            if (exception.response().code() == 401) {
                                baseAuth();
                            } else {
                                try {
                                    // OkHttp's errorBody().string() consumes the body, so it can
                                    // be read only once. An IOException here is only printed, and
                                    // no toast appears.
                                    String json = exception.response().errorBody().string();
                                    if(!json.equals("")){
                                        // This is a plain substring test: any body containing the
                                        // text code is parsed as BaseBean. For example, a body
                                        // with only a message field gets the generic failure toast
                                        // instead.
                                        if(json.contains("code")){
                                            Gson gson=new Gson();
                                            BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                                            // onErrorEvent is empty in this subscriber, so only
                                            // the toast below reaches the user. A null or empty
                                            // server message falls back to the generic coupon
                                            // failure text.
                                            onErrorEvent(baseBean.getCode(), baseBean.getMessage() == null?"":baseBean.getMessage());
                                            ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),
                                                    baseBean.getMessage()== null||TextUtils.isEmpty(baseBean.getMessage()) ?"优惠券获取失败":baseBean.getMessage());
                                        }else ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),
                                                "优惠券获取失败");
                                    }else ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),
                                            "优惠券获取失败");
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }


                        } else {
                            // Without usable internet, the user is told to check the network. With
                            // it, the generic coupon failure text is shown.
                            if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),
                                        "优惠券获取失败");
                            } else {
                                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),
                                        "网络请求失败，请检查您的网络");
                            }
                        }
                    }

                    @Override
                    public void onNext(ConvertBean convertBean) {
                        Log.e("result", convertBean.toString());
                        // Both dialog actions lead to the same place: this screen finishes and the
                        // coupon list opens. Calling finish first still works, because finish only
                        // schedules the close and the activity remains a usable context for the
                        // start call in the same callback.
                        DialogHint.showCouponExchangeDialog(RTCouponExchangeActivity.this, convertBean,
                                new DialogHint.CouponExchangeOnClickListener() {
                                    @Override
                                    public void onCheck() {

                                        finish();
                                        RTMyCouponActivity.start(RTCouponExchangeActivity.this);
                                    }
                                    @Override
                                    public void onUse() {
                                        finish();
                                        RTMyCouponActivity.start(RTCouponExchangeActivity.this);
                                    }
                                    // Cancel leaves the user on this screen with the code still in
                                    // the field.
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onRefresh() {
                        // Repeats the exchange from the start, rereading both the field and the
                        // stored token.
                        getConvert();
                    }

                    @Override
                    public void onErrorEvent(String errorCode, String msg) {

                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtmycouponexchange;
    }
}
