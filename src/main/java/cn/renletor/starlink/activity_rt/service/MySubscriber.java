/*
 * Base RxJava subscriber that turns failed HTTP calls into user feedback and, on a 401, gets a new
 * token and asks the subclass to retry. onError hands every failure to checkUserAuth. On a 401 it
 * starts baseAuth at most once between successful onNext calls. Other HTTP errors have their body
 * parsed into BaseBean and passed to onErrorEvent, and non-HTTP errors produce a dialog or a
 * no-network toast. baseAuth signs a request using the time from a response Date header, stores
 * the returned tokens in shared preferences and then calls onRefresh, which subclasses implement
 * together with onErrorEvent.
 */
package cn.renletor.starlink.activity_rt.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.activity_rt.bean.AuthBean;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.Metadata;
import cn.renletor.starlink.activity_rt.utils.ActivityManage;
import cn.renletor.starlink.activity_rt.utils.MD5Util;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MySubscriber<T> extends Subscriber<T> {
    //超出token失效次数，不再继续请求
    private int num = 0;

    public MySubscriber() {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        checkUserAuth(e);
    }

    @Override
    public void onNext(T data) {
        // Resetting the counter lets a later 401, after a successful emission, trigger another
        // re-auth; without it only the first 401 this subscriber ever saw would do so.
        num = 0;
    }

    /**
     * Trace: first 401 finds num at 0, raises it to 1 and runs baseAuth; a second 401 before any
     * onNext finds num at 1 and does nothing. A non-401 body such as {"code":"E1","message":"x"}
     * calls onErrorEvent("E1","x"), toasts "x" and shows the dialog. A body without "code", or an
     * empty body, shows only the dialog.
     */
    public void checkUserAuth(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.response().code() == 401) {
                if (num < 1) {
                    num++;
                    baseAuth();
                }
            } else {
                try {
                    // string() reads the whole error body in one go, so the body is read just this
                    // once and the text is reused below.
                    String msg = exception.response().errorBody().string();
                    if (!msg.equals("")) {
                        // The substring test decides whether the text is handed to Gson at all;
                        // plain-text bodies skip parsing and go straight to the dialog.
                        if (msg.contains("code")) {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(msg, BaseBean.class);
                            // A null message is replaced with "" so subclasses never receive null
                            // for it; the code is passed exactly as parsed.
                            onErrorEvent(baseBean.getCode(), baseBean.getMessage() != null ? baseBean.getMessage() : "");
                            if (baseBean.getMessage() != null && !TextUtils.isEmpty(baseBean.getMessage())) {
                                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(), baseBean.getMessage());
                            }
                            DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, "");
                        } else {
                            DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, "");
                        }
                    } else {
                        DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        }, "");
                    }
                } catch (IOException | JsonSyntaxException e1) {
                    // If reading or parsing the body fails, the trace is only logged: no
                    // onErrorEvent, toast or dialog follows.
                    e1.printStackTrace();
                }
            }
        } else {
            // Any Throwable that is not an HttpException is split by connectivity: with a usable
            // connection a dialog is shown, without one a toast asks the user to check the
            // network.
            if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())){
                DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {

                    }
                }, "");
            }else {
                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),"网络请求失败，请检查您的网络");
            }
        }
    }

    /**
     * Quieter variant of checkUserAuth: every 401 runs baseAuth without touching num, so there is
     * no limit on attempts. No dialogs are shown, and for non-HTTP errors a toast appears only
     * when the device is offline.
     */
    public void checkUserAuth1(Throwable e) {
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            if (exception.response().code() == 401) {
                baseAuth();
            } else {
                try {
                    String msg = exception.response().errorBody().string();
                    if (!msg.equals("")) {
                        if (msg.contains("code")) {
                            Gson gson = new Gson();
                            BaseBean baseBean = gson.fromJson(msg, BaseBean.class);
                            onErrorEvent(baseBean.getCode(), baseBean.getMessage() != null ? baseBean.getMessage() : "");
                            if (baseBean.getMessage() != null && !TextUtils.isEmpty(baseBean.getMessage())) {
                                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(), baseBean.getMessage());
                            }
                        }
                    }
                } catch (IOException | JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            if (!BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())){
                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),"网络请求失败，请检查您的网络");
            }
        }
    }

    /**
     * Receives the server error code and a non-null message from parsed error bodies, both here
     * and from the auth request's 400 handler.
     */
    public abstract void onErrorEvent(String code, String message);

    /**
     * Runs on the main thread after baseAuth has stored new tokens, giving the subclass its chance
     * to repeat the request that got the 401.
     */
    public abstract void onRefresh();

    /**
     * The work runs on a new thread because opening a connection on Android's main thread is not
     * allowed.
     */
    public void baseAuth() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long date;
                try {
                    // Server time is taken from the response date header
                    URL url = new URL("https://www.baidu.com");
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    // getDate gives milliseconds since the epoch from the Date header, or 0 when
                    // the header is absent, and that value goes straight into the signature.
                    date = conn.getDate();
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                    Log.e("travel_service", TimeUtils.getInstance().parseTime1(date));
                    // The guid comes from the in-memory user first and falls back to the "guid"
                    // preference when the user is null or has an empty guid.
                    String guid = "";
                    GBookUser mGBookUser = AppMain.getGBookUser();
                    if (mGBookUser != null) {
                        guid = mGBookUser.getUserGuid();
                    }
                    if (TextUtils.isEmpty(guid)) {
                        guid = SpUtils.getString(AppMain.getApp(), "guid");
                    }
                    Map<String, String> map = new HashMap<>();
                    StringBuffer sb = new StringBuffer();
                    sb.append(guid).append("###");
                    // The phone part of the signature uses the user's number when present,
                    // otherwise "lastLoginId" from the "tellnum" preferences, defaulting to "".
                    if (mGBookUser!=null&&mGBookUser.getPHONE_NUMBER()!=null&&!TextUtils.isEmpty(mGBookUser.getPHONE_NUMBER())) {
                        sb.append(mGBookUser.getPHONE_NUMBER());
                    }else {
                        sb.append(AppMain.getInstance().getApplicationContext().getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", ""));
                    }
                    // Signed text is guid###phone###minutes###appkey, with the time cut to whole
                    // minutes: a date of 1,200,000 ms gives 1,200,000/1000/60 = 20, so the
                    // signature changes once per minute.
                    String message = sb.append("###").append(date / 1000 / 60).append("###").append(Constants.TRAVEL_SERVICE_APPKEY).toString();
                    // X-Auth carries the MD5 digest of that text rather than the text itself.
                    map.put("X-Auth", MD5Util.md5(message));
                    map.put("Content-Type", "Application/json");
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("metadata", new Metadata("synchronization"));
                    // The body's mobile always comes from the "lastLoginId" preference, even when
                    // the signature used the in-memory user's number.
                    paramMap.put("mobile", AppMain.getInstance().getApplicationContext().getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", ""));
                    paramMap.put("guid", guid);
                    // The request runs on a fresh thread, and its callbacks are delivered on the
                    // main thread so they can show toasts and dialogs.
                    RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class).auth(map, paramMap)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<AuthBean>() {

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 400 bodies get the same parsing as in checkUserAuth, 200 and
                                    // 201 are ignored, and any other status shows a dialog;
                                    // nothing here calls baseAuth again, so a failed auth does not
                                    // loop.
                                    if (e instanceof HttpException) {
                                        HttpException exception = (HttpException) e;
                                        int code = exception.response().code();
                                        if (code == 400) {
                                            try {
                                                String msg = exception.response().errorBody().string();
                                                if (!msg.equals("")) {
                                                    if (msg.contains("code")) {
                                                        Gson gson = new Gson();
                                                        BaseBean baseBean = gson.fromJson(msg, BaseBean.class);
                                                        onErrorEvent(baseBean.getCode(), baseBean.getMessage() != null ? baseBean.getMessage() : "");
                                                        if (baseBean.getMessage() != null && !TextUtils.isEmpty(baseBean.getMessage())) {
                                                            ToastUtil.showShort(AppMain.getInstance().getApplicationContext(), baseBean.getMessage());
                                                        }
                                                    }else {
                                                        DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                                                            @Override
                                                            public void onClickOK() {

                                                            }
                                                        }, "");
                                                    }
                                                }
                                            } catch (IOException | JsonSyntaxException e21) {
                                                e21.printStackTrace();
                                            }
                                        } else if (code == 200 || code == 201) {
                                            //do nothing!
                                        } else {
                                            DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {

                                                }
                                            }, "");
                                        }
                                    }else {
                                        if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())){
                                            DialogHint.showPromptHealthDialogBlueBtn(ActivityManage.getInstance().getCurrentActivity(), new DialogHint.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {

                                                }
                                            }, "");
                                        }else {
                                            ToastUtil.showShort(AppMain.getInstance().getApplicationContext(),"网络请求失败，请检查您的网络");
                                        }
                                    }
                                }

                                @Override
                                public void onNext(AuthBean authBean) {
                                    // Tokens are stored only when token_type is non-null;
                                    // otherwise nothing is saved and onRefresh is never called.
                                    if (authBean.getToken_type() != null) {
                                        SpUtils.putString(AppMain.getInstance().getApplicationContext(), "tokenType", authBean.getToken_type());
                                        SpUtils.putString(AppMain.getInstance().getApplicationContext(), "accessToken", authBean.getAccess_token());
                                        SpUtils.putString(AppMain.getInstance().getApplicationContext(), "refreshToken", authBean.getRefresh_token());
                                        onRefresh();
                                    }
                                }
                            });
                } catch (MalformedURLException e) {
                    // MalformedURLException is an IOException, so it must be caught first. In
                    // either case the auth request is never sent and onRefresh does not run.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
