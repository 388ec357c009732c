/*
 * Base class for the travel-service screens: it locks portrait, refuses to run in split-screen,
 * registers itself with ActivityManage, inflates getLayoutId() and then calls initData, which
 * subclasses implement. It pins text to the default font scale and owns a lazily created loading
 * dialog. Failed HTTP calls go through checkUserAuth, which sends 401 responses to baseAuth and
 * toasts the server message for others. baseAuth builds a signed X-Auth header on a worker thread,
 * requests new tokens, stores them in shared preferences and then asks the registered
 * callAgainBack to retry the original request.
 */
package cn.renletor.starlink.activity_rt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.bean.AuthBean;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.Metadata;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.ActivityManage;
import cn.renletor.starlink.activity_rt.utils.MD5Util;
import cn.renletor.starlink.activity_rt.utils.ProgressDialogUtil;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Constants;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.piwik.sdk.Tracker;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The tag is the runtime class name, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getName();

    /**
     * Created on the first showLodingDialog and dropped again by dismissLodingDialog.
     */
    public ProgressDialogUtil mProgressDialogUtil;

    /**
     * Set by checkUserAuth and invoked by baseAuth after a token refresh; each later checkUserAuth
     * call replaces it.
     */
    public BaseActivity.callAgainBack mCallAgainBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前activity 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //设置不能分屏
        noScreenDivision();
        // 添加到activity管理栈
        ActivityManage.getInstance().addActivity(this);

        // initData runs after setContentView, so subclasses can look up views there; finish in
        // noScreenDivision does not end this method, so these two steps still run.
        setContentView(getLayoutId());
        initData();
    }

    /**
     * 设置当前页面不能分屏()
     */
    private void noScreenDivision() {
        // isInMultiWindowMode exists from API 24; on older versions nothing is checked.
        if (Build.VERSION.SDK_INT >= 24) {
            if (isInMultiWindowMode()) {
                Context ctx = null;
                try {
                    // Borrows the system UI's own split-screen refusal text by resource name for
                    // the toast; a missing package is only logged and the activity still finishes.
                    ctx = createPackageContext("com.android.systemui", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                    int id = ctx.getResources().getIdentifier("dock_non_resizeble_failed_to_dock_text", "string", ctx.getPackageName());
                    String msg = ctx.getResources().getString(id);
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "[onCreate] NameNotFoundException ", e);
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除activity
        ActivityManage.getInstance().removeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page with the left-in/right-out slide and returns true so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            finish();
            overridePendingTransition(R.anim.left_in,R.anim.right_out);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 字体不随系统大小改变
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Calling getResources here triggers the reset below whenever the new configuration has a
        // non-default font scale.
        if (newConfig.fontScale != 1)//非1-非标准字体
        {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    //自定义标准文字大小
    @Override
    public Resources getResources() {
        // Every resource lookup passes through here; when the font scale differs from 1 the
        // configuration is replaced with a default one, which puts fontScale back to 1, so text
        // sizes ignore the system setting.
        Resources res = super.getResources();

        if (res.getConfiguration().fontScale != 1)
        //针对非标准文字大小进行process
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    public void showLodingDialog() {
        // A helper is made only when none exists, so repeated calls reuse the current one.
        if (mProgressDialogUtil == null) {
            mProgressDialogUtil = new ProgressDialogUtil(this);
        }
        mProgressDialogUtil.showProgressDialog();
    }

    public void dismissLodingDialog() {
        if (mProgressDialogUtil != null) {
            mProgressDialogUtil.closeProgressDialog();
            // Clearing the field makes the next show create a fresh helper.
            mProgressDialogUtil = null;
        }
    }


    /**
     * Only retrofit HttpException failures are handled; for any other throwable only the callback
     * is stored.
     */
    public void checkUserAuth(Throwable throwable, BaseActivity.callAgainBack callAgain, int requestCode) {
       this.mCallAgainBack = callAgain;
        if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            // A 401 triggers re-authentication, passing requestCode through to the later retry.
            if (exception.response().code() == 401) {
                baseAuth(requestCode);
            } else {
                try {
                    String errorBody = exception.response().errorBody().string();
                    // The error body is parsed as BaseBean only if it is non-empty and contains
                    // the text code; a non-empty message is shown as a short toast, and read or
                    // parse failures are only printed.
                    if (!errorBody.equals("") && errorBody.contains("code")) {
                        Gson gson = new Gson();
                        BaseBean errorJsonBean = gson.fromJson(errorBody, BaseBean.class);
                        if (errorJsonBean.getMessage() != null && !TextUtils.isEmpty(errorJsonBean.getMessage())) {
                            ToastUtil.showShort(this,errorJsonBean.getMessage());
                        }
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理网络请求 401
     */
    public void baseAuth(final int requestCode) {
        // The work runs on a new thread because the time lookup below does blocking network I/O.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection();
                    uc.connect(); //连接
                    // The server time comes from the HTTP Date header of a fixed external address,
                    // in milliseconds since the epoch; getDate gives 0 when the header is absent.
                    long date = uc.getDate(); //取得网站日期时间
                    if (uc instanceof HttpURLConnection) {
                        ((HttpURLConnection) uc).disconnect();
                    }

                    GBookUser gBookUser = AppMain.getGBookUser();
                    String guid = "";
                    if (gBookUser != null) {
                        guid = gBookUser.getUserGuid();
                    }
                    // Falls back to the guid saved in preferences when the cached user has none.
                    if (TextUtils.isEmpty(guid)) {//缓存没有
                        guid = SpUtils.getString(AppMain.getApp(), "guid");
                    }

                    Map<String, String> headers = new HashMap<>();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(guid);
                    stringBuffer.append("###");
                    // The phone number falls back to lastLoginId in the tellnum preferences; when
                    // that is missing too an empty string is appended.
                    if (gBookUser == null || gBookUser.getPHONE_NUMBER() == null || TextUtils.isEmpty(gBookUser.getPHONE_NUMBER())) {//缓存没有
                        String phone_number = AppMain.getInstance().getApplicationContext().getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", "");
                        stringBuffer.append(phone_number);
                    } else {
                        stringBuffer.append(gBookUser.getPHONE_NUMBER());
                    }
                    stringBuffer.append("###");
                    // Dividing by 60 and 1000 turns milliseconds into whole minutes, so the
                    // signature changes once a minute: 1,000,000,000 ms gives 16666. The signed
                    // text is guid###phone###minutes###appkey.
                    stringBuffer.append(date / 60 / 1000);
                    stringBuffer.append("###");
                    stringBuffer.append(Constants.TRAVEL_SERVICE_APPKEY);
                    String val = stringBuffer.toString();
                    // X-Auth is the MD5 of the assembled text.
                    headers.put("X-Auth", MD5Util.md5(val));
                    headers.put("Content-Type", "Application/json");

                    Map<String, Object> params = new HashMap<>();
                    params.put("metadata", new Metadata("synchronization"));
                    // The mobile parameter always comes from preferences, even when the cached
                    // user has a phone number.
                    params.put("mobile", getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", ""));
                    params.put("guid", guid);

                    // subscribe returns at once; the outcome arrives in the subscriber on the main
                    // thread.
                    RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE)
                            .create(TravelApiService.class)
                            .auth(headers, params)
                            .subscribeOn(Schedulers.newThread())//请求在新的线程中执行
                            .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程中执行
                            .subscribe(new Subscriber<AuthBean>() {
                                @Override
                                public void onCompleted() {
                                    //走到这里 访问成功
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Failures are logged and their message, if any, toasted; no
                                    // retry is made.
                                    Log.e(TAG, "[baseAuth] onError ", e);
                                    if (e.getMessage() != null) {
                                        ToastUtil.showShort(BaseActivity.this, e.getMessage());
                                    }
                                }

                                @Override
                                public void onNext(AuthBean base) {
                                    // Tokens are saved only when a token type is present, but the
                                    // retry below runs either way unless requestCode is -1 or no
                                    // callback is set.
                                    if (base.getToken_type() != null) {
                                        SpUtils.putString(BaseActivity.this, "tokenType", base.getToken_type());
                                        SpUtils.putString(BaseActivity.this, "accessToken", base.getAccess_token());
                                        SpUtils.putString(BaseActivity.this, "refreshToken", base.getRefresh_token());
                                    }
                                    if (requestCode != -1){
                                        if (mCallAgainBack != null){
                                            mCallAgainBack.callAgain(requestCode);
                                        }
                                    }
                                }
                            });


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }

            }
        });

        thread.start();
    }

    /**
     * Implemented by callers of checkUserAuth to repeat the request identified by requestCode once
     * new tokens are saved.
     */
    public interface callAgainBack{
        void callAgain(int requestCode);
    }



    /**
     * Fetches the analytics tracker from the AppMain application object; the cast requires the app
     * to run with AppMain as its Application.
     */
    public Tracker getTracker() {
        return ((AppMain) getApplication()).getTracker();
    }


    /**
     * Called once at the end of onCreate, after the layout is set.
     */
    public abstract void initData();

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    protected abstract int getLayoutId();
}
