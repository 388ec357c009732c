/*
 * Drives the car-rental booking screen. It first signs an authentication request using the network
 * time, stores the returned tokens, then starts location and loads the agreement texts. The
 * located city name is matched against the server's city list, and that city's shops are queried,
 * drawn on the Baidu map and offered in a shop dialog. Once a shop is chosen, the user picks
 * pickup and return times, and the car list screen opens. The fields selectCityBean, cityBean,
 * selectShopBean, shopBean, pickuptime and returntime carry this state between network callbacks,
 * dialogs and lifecycle methods; setShop, onActivityResult and onRestart each clear the chosen
 * times. Agreement consent is stored per user as JSON and asked for again when the app version or
 * an agreement's update time changes.
 */
package cn.renletor.starlink.activity_rt.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;
import cn.renletor.starlink.activity_rt.bean.AgreementBean;
import cn.renletor.starlink.activity_rt.bean.AgreementInfo;
import cn.renletor.starlink.activity_rt.bean.AgreementParamBean;
import cn.renletor.starlink.activity_rt.bean.AuthBean;
import cn.renletor.starlink.activity_rt.bean.BaseBean;
import cn.renletor.starlink.activity_rt.bean.MeBean;
import cn.renletor.starlink.activity_rt.bean.Metadata;
import cn.renletor.starlink.activity_rt.bean.SelectCityBean;
import cn.renletor.starlink.activity_rt.bean.SelectShopBean;
import cn.renletor.starlink.activity_rt.bean.TakeBean;
import cn.renletor.starlink.activity_rt.personalcenter.RTIdentityAuthenticationActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTMyCouponActivity;
import cn.renletor.starlink.activity_rt.personalcenter.RTPersonalCenterActivity;
import cn.renletor.starlink.activity_rt.service.MySubscriber;
import cn.renletor.starlink.activity_rt.service.TravelApiService;
import cn.renletor.starlink.activity_rt.utils.MD5Util;
import cn.renletor.starlink.activity_rt.utils.RetrofitUtils;
import cn.renletor.starlink.activity_rt.utils.SpUtils;
import cn.renletor.starlink.activity_rt.utils.TimeUtils;
import cn.renletor.starlink.activity_rt.utils.ToastUtil;
import cn.renletor.starlink.activity_rt.widget.SelectShopDialog;
import cn.renletor.starlink.activity_rt.widget.SelectTimeDialog;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.time.DensityUtil;
import cn.renletor.starlink.util.BaseDataUtil;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.skb.CenterAlignImageSpan;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下单页
 */
public class RTOrderHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name of the city whose shops are shown, copied from cityBean after a shop query or a city
     * pick. While it is null, tapping the address selector only shows a toast.
     */
    private String selectcity = null;
    /**
     * City name from the first location fix that reports one. Once it is set, MyLocationListener
     * ignores later fixes. selectShop compares it with selectcity both with and without the 市
     * suffix.
     */
    private String loactioncity = null;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Index 0 holds the latitude and index 1 the longitude of the last fix, used by selectShop to
     * recentre the map when the chosen city is the located one.
     */
    private double[] locationAddress = new double[2];

    /**
     * Full city list from the server, searched by getCityInfo. cityBean is the entry currently in
     * use; selectShop and setShop read its name and id.
     */
    private SelectCityBean selectCityBean;
    private SelectCityBean.EntriesBean cityBean;
    /**
     * Shop list last fetched for the current city. When non-null, the address selector builds the
     * shop dialog from it instead of querying again.
     */
    private SelectShopBean selectShopBean = null;
    /**
     * Shop the user picked; null means none. Both time selectors refuse to open while it is null,
     * and onActivityResult resets it when the city changes.
     */
    private SelectShopBean.EntriesBean shopBean;

    //定位相关
    private LocationClient mLocationClient;
    /**
     * Kept so onDestroy can unregister the same instance it registered.
     */
    private MyLocationListener myLocationListener;
    //判断回调权限是否弹出
    private boolean ispop = false;
    //控件区域
    private TextView mToolbarRightBtn;//右上角城市
    /**
     * Shows the chosen shop's name or the selector hint; tapping it opens the shop choice.
     */
    private TextView mOrderHomeAddressSelector;//地址选择器

    private Handler mHandler = new Handler();//销毁用
    private TextView pickerup_day;
    private TextView pickerup_time;
    private TextView return_day;
    private TextView return_time;
    private TextView pickerup_select;
    private TextView return_select;
    /**
     * Shows the rental length computed by getTotalTime; it is visible only after a return time is
     * chosen.
     */
    private TextView totalTimeView;
    /**
     * Box around the total-time text. updateView resizes it to 30 dp while the total is hidden and
     * 60 dp while it is shown.
     */
    private RelativeLayout rlTotaltime;

    /**
     * Index 0 becomes true once the agreement link has been opened and index 1 follows the
     * checkbox. The consent dialog accepts only when both entries are true for both agreements.
     * The privacy array below uses the same layout.
     */
    final boolean[] isReadedUserAgreement = {false, false};
    /**
     * Title taken from the stored agreements in setAgreementContent and reused in the toast that
     * asks the user to read it first.
     */
    String userAgreementTitle = "";
    final boolean[] isReadedPrivatyAgreement = {false, false};
    String privatyAgreementTitle = "";


    /**
     * Millisecond timestamps of the chosen pickup and return; 0 means not chosen. The return
     * picker refuses to open while pickuptime is 0.
     */
    private long pickuptime = 0;
    private long returntime = 0;
    /**
     * Only index 1 is written, by getTotalTime, holding the rounded-up day or hour count as text.
     */
    private String[] totaltime = new String[2];

    /**
     * The open time dialogs are kept so a second tap does not add another dialog while one is
     * still showing.
     */
    private SelectTimeDialog pickupTime;
    private SelectTimeDialog returnTime;

    /**
     * Set when location is unavailable, either because the permission prompt was answered through
     * its OK callback or because a fix failed. With no located city, getCityList then falls back
     * to the first city in the list.
     */
    private boolean isLocation = false;
    /**
     * Set by onActivityResult. When onRestart finds it set, it clears it instead of reloading
     * shops for the city.
     */
    private boolean isActivityResult;
    /**
     * Held so agreementDialog can refuse to open a second consent dialog while one is showing.
     */
    private LoadDialog agreementDialog;
    private boolean isAgreementUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rtorderhome;
    }

    // 定义一个打开这个Activity的方法，相当于Activity方法，更方便
    public static void start(Context context) {
        // Starts the screen with no extras; initData loads all of its state after launch.
        Intent intent = new Intent(context, RTOrderHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // The views, including the map, are bound before authentication starts, because the auth
        // callbacks go on to location and dialogs that use them.
        initView();
        userAuth();
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Location starts directly only when all five PermissionHelp checks pass; if any fails,
        // the permissions are requested as a group.
        if (PermissionHelp.checkPermission(RTOrderHomeActivity.this, 3)
                && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 4)
                && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 6)
                && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 11)
                && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 12)) {
            initLocation();
        } else {
            // Records that a request went out, so onResume re-runs these checks and starts
            // location once everything is granted.
            ispop = true;
            PermissionHelp.requestPermission(RTOrderHomeActivity.this, 14,
                    "位置权限、存储权限以及本机识别码", new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            // The OK callback given to PermissionHelp marks location as
                            // unavailable and loads the city list, so getCityList picks the first
                            // city instead of waiting for a fix.
                            isLocation = true;
                            getCityList();
                        }
                    });
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //1.声明百度地图客户端
        mLocationClient = new LocationClient(getApplicationContext());
        //2.配置百度地图客户端
        LocationClientOption option = new LocationClientOption();
        // GPS is enabled, coordinates come in BD09LL so they plot directly on the Baidu map, and
        // address data is requested so that BDLocation.getCity can return a name for matching.
        option.setOpenGps(true);//打开gps
        //设置坐标类型BD09LL
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        //3.绑定定位监听
        myLocationListener = new MyLocationListener();
        // The listener is registered before start(), so it is already attached when fixes begin to
        // arrive.
        mLocationClient.registerLocationListener(myLocationListener);
        //4.开始定位
        mLocationClient.start();
    }

    /**
     * 认证
     */
    private void userAuth() {
        // The time lookup and the request setup run on a new thread because Android rejects
        // network I/O on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Opens a connection to a public web server only to read the Date response
                    // header, so the signature below uses the network's time rather than the
                    // device clock.
                    URL url = new URL("http://www.baidu.com");
                    URLConnection urlc = url.openConnection();
                    urlc.connect();
                    // URLConnection.getDate returns 0 when the response has no Date header, which
                    // would make the minute field of the signature 0.
                    long time = urlc.getDate();
                    if (urlc instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlc).disconnect();
                    }
                    Log.e("travel_service", TimeUtils.getInstance().parseTime1(time));

                    GBookUser user = AppMain.getGBookUser();
                    String guid = "";
                    // When no user is logged in, the guid stays empty; it is still put into both
                    // the signature and the request body.
                    if (user != null) {
                        guid = user.getUserGuid();
                    }
                    Map<String, String> map = new HashMap<>();
                    // The signature string is guid###phone###minutes###app key, and its MD5
                    // becomes the X-Auth header. Both sides have to agree on the same minute, so
                    // the signature only matches within that minute.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(guid);
                    stringBuffer.append("###");
                    // The phone number comes from the logged-in user when present; otherwise it is
                    // the last login id saved in the tellnum preferences.
                    if (user != null && user.getPHONE_NUMBER() != null && !TextUtils.isEmpty(user.getPHONE_NUMBER())) {
                        stringBuffer.append(user.getPHONE_NUMBER());
                    } else {
                        String mobile = AppMain.getInstance().getApplicationContext().getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", "");
                        stringBuffer.append(mobile);
                    }
                    stringBuffer.append("###");
                    // Integer division turns milliseconds into whole minutes; for example, 125,000
                    // ms gives 2.
                    stringBuffer.append(time / 60000);
                    stringBuffer.append("###");
                    stringBuffer.append(Constants.TRAVEL_SERVICE_APPKEY);
                    map.put("X-Auth", MD5Util.md5(stringBuffer.toString()));
                    map.put("Content-Type", "Application/json");
                    Map<String, Object> body = new HashMap<>();
                    body.put("metadata", new Metadata("synchronization"));
                    // Unlike the signature, the body's mobile field always comes from the tellnum
                    // preferences, even when the user object has a phone number.
                    body.put("mobile", getSharedPreferences("tellnum", Context.MODE_PRIVATE).getString("lastLoginId", ""));
                    body.put("guid", guid);
                    // The guid is cached in SpUtils only when it is non-empty.
                    if (guid != null && !TextUtils.isEmpty(guid)) {
                        SpUtils.putString(RTOrderHomeActivity.this, "guid", guid);
                    }
                    TravelApiService travelApiService =
                            RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
                    Subscriber<AuthBean> subscriber = new Subscriber<AuthBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are examined only while the network is usable; otherwise a
                            // toast asks the user to check the connection.
                            if (BaseDataUtil.isUsableInternet(AppMain.getInstance().getApplicationContext())) {
                                if (e instanceof HttpException) {
                                    HttpException error = (HttpException) e;
                                    // Only HTTP 400 is treated as a rejected login. It clears the
                                    // tokens and shows the closing dialog through errorEvent, and
                                    // if the error body contains "code" it is parsed as a BaseBean
                                    // and its message is toasted. Other status codes and non-HTTP
                                    // errors are ignored here.
                                    if (error.response().code() == 400) {
                                        String msg = null;
                                        try {
                                            msg = error.response().errorBody().string();
                                            errorEvent();
                                            if (!TextUtils.isEmpty(msg) && msg.contains("code")) {
                                                BaseBean baseBean = new Gson().fromJson(msg, BaseBean.class);
                                                if (baseBean.getMessage() != null && !TextUtils.isEmpty(baseBean.getMessage())) {
                                                    ToastUtil.showShort(AppMain.getInstance().getApplicationContext(), baseBean.getMessage());
                                                }
                                            }
                                        } catch (IOException e1) {
                                            e1.printStackTrace();
                                            errorEvent();
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showShort(AppMain.getInstance().getApplicationContext(), "网络请求失败，请检查您的网络");
                            }
                        }

                        @Override
                        public void onNext(AuthBean authBean) {
                            // A non-null token_type marks success. The tokens must be stored
                            // before initRequest and getAgreement run, because later requests
                            // build their Authorization header as tokenType, a space, then
                            // accessToken.
                            if (authBean.getToken_type() != null) {
                                SpUtils.putString(RTOrderHomeActivity.this, "tokenType", authBean.getToken_type());
                                SpUtils.putString(RTOrderHomeActivity.this, "accessToken", authBean.getAccess_token());
                                SpUtils.putString(RTOrderHomeActivity.this, "refreshToken", authBean.getRefresh_token());
                                initRequest();
                                getAgreement();
                            } else {
                                errorEvent();
                            }
                        }
                    };
                    // The request runs on a new thread and the result is delivered on the main
                    // thread, so the callbacks above can show toasts and dialogs.
                    travelApiService.auth(map, body)
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(subscriber);
                } catch (MalformedURLException e) {
                    // If the time lookup fails with an exception, the thread ends here without
                    // sending the auth request, so no tokens are stored and nothing further loads.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * Blanks all three stored tokens so later requests carry no usable Authorization value, then
     * shows a dialog whose OK button closes this screen.
     */
    private void errorEvent() {
        SpUtils.putString(RTOrderHomeActivity.this, "tokenType", "");
        SpUtils.putString(RTOrderHomeActivity.this, "accessToken", "");
        SpUtils.putString(RTOrderHomeActivity.this, "refreshToken", "");
        DialogHint.showPromptHealthDialogBlueBtn(RTOrderHomeActivity.this,
                new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        finish();
                    }
                }, "");
    }

    /**
     * Shows the first-time consent dialog for the user and privacy agreements. guid is the SpUtils
     * key where the accepted AgreementInfo is saved as JSON, and version is the app versionCode
     * recorded with it.
     */
    private void agreementDialog(String guid, int version, AgreementInfo oldAgreementInfo) {
        // Returns early while a consent dialog is already showing, because getAgreement can be
        // triggered again through onRefresh.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        agreementDialog = DialogHint.showDialog(this, new DialogHint.DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                // The dialog cannot be cancelled, so the user has to either agree or disagree. The
                // activity window's alpha is also set to 0.5 while it shows.
                dialog.setCancelable(false);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                final View view = View.inflate(RTOrderHomeActivity.this, R.layout.activity_rtorderhome_agreementdialog, null);
                TextView agreement_dialog_title = view.findViewById(R.id.dialog_title);
                TextView agreement_dialog_disagree = view.findViewById(R.id.agreement_dialog_disagree);
                TextView agreement_dialog_agree = view.findViewById(R.id.agreement_dialog_agree);
                TextView agreement_dialog_content = view.findViewById(R.id.agreement_dialog_content);
                TextView agreement_dialog_check1 = view.findViewById(R.id.agreement_check1);
                TextView agreement_dialog_check2 = view.findViewById(R.id.agreement_check2);
                LinearLayout agreement_dialog_ll = view.findViewById(R.id.agreement_dialog_ll);

                // The SERVICE agreement supplies the dialog title and the template text that names
                // the other two agreements.
                AgreementBean agreementBean = SpUtils.getAgreements(RTOrderHomeActivity.this, "SERVICE");
                agreement_dialog_title.setText(agreementBean.getTitle());
                setAgreementContent(agreement_dialog_ll, agreement_dialog_content, agreement_dialog_check1, agreement_dialog_check2, agreementBean);

                agreement_dialog_disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining closes the dialog and the whole screen.
                        dialog.dismiss();
                        finish();
                    }
                });

                agreement_dialog_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the user agreement and the privacy agreement must have been opened
                        // through their links and have their checkboxes ticked; otherwise a toast
                        // names the first one missing.
                        if (isReadedUserAgreement[0] && isReadedUserAgreement[1]) {
                            if (isReadedPrivatyAgreement[0] && isReadedPrivatyAgreement[1]) {
                                // Records acceptance together with the current updated_at of both
                                // agreements and the app version. getAgreement compares these
                                // values on later launches to decide whether to ask again.
                                oldAgreementInfo.isAgreement = true;
                                oldAgreementInfo.userUpdatedtime = SpUtils.getAgreements(RTOrderHomeActivity.this, "USER").getUpdated_at();
                                oldAgreementInfo.privacyUpdatedtime = SpUtils.getAgreements(RTOrderHomeActivity.this, "PRIVACY").getUpdated_at();
                                oldAgreementInfo.version = version;
                                SpUtils.putString(RTOrderHomeActivity.this, guid, new Gson().toJson(oldAgreementInfo));
                                dialog.dismiss();
                                // The identity status check runs only after first-time consent has
                                // been saved.
                                getMe();
                            } else {
                                ToastUtil.showShort(RTOrderHomeActivity.this, "请先阅读" + privatyAgreementTitle + "并接受所有条款");
                            }
                        } else {
                            ToastUtil.showShort(RTOrderHomeActivity.this, "请先阅读" + userAgreementTitle + "并接受所有条款");
                        }

                    }
                });
                return view;
            }
        }, 20);
    }

    /**
     * Builds one checkbox row. b is the checked state drawn now, and the click handler rebuilds
     * the row with b inverted, so the flag and the icon stay in step.
     */
    private void setTextContent(TextView agreement_check, final String content, final String type, final boolean b) {
        agreement_check.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The leading "=" is a placeholder character that the image span below draws over. It sits
        // at index 0, so the span covers positions 0 to 1.
        style.append("=    ").append(content);
        Drawable drawable;
        if (!b) {
            drawable = getResources().getDrawable(R.drawable.travel_normal);
        } else {
            drawable = getResources().getDrawable(R.drawable.travel_selector);
        }
        // The icon is bounded to 40 by 40 pixels; CenterAlignImageSpan draws it in place of the
        // "=".
        drawable.setBounds(0, 0, 40, 40);
        CenterAlignImageSpan verticalImageSpan = new CenterAlignImageSpan(drawable);
        style.setSpan(verticalImageSpan, style.toString().indexOf("="), style.toString().indexOf("=") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The whole row is a single clickable span, so tapping either the icon or the label
        // toggles it.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Any type other than USER toggles the privacy flag; the caller passes the type
                // key from the params list.
                if ("USER".equals(type)) {
                    if (!b) {
                        isReadedUserAgreement[1] = true;
                        setTextContent(agreement_check, content, type, true);
                    } else {
                        isReadedUserAgreement[1] = false;
                        setTextContent(agreement_check, content, type, false);
                    }
                } else {
                    if (!b) {
                        isReadedPrivatyAgreement[1] = true;
                        setTextContent(agreement_check, content, type, true);
                    } else {
                        isReadedPrivatyAgreement[1] = false;
                        setTextContent(agreement_check, content, type, false);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Dark text with no underline, so the row does not look like the blue agreement
                // links.
                ds.setColor(Color.parseColor("#1a1a1a"));
                ds.setUnderlineText(false);
            }
        }, 0, style.toString().length(), 0);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; the
        // transparent highlight set above hides the tap highlight.
        agreement_check.setMovementMethod(LinkMovementMethod.getInstance());
        agreement_check.setText(style, TextView.BufferType.SPANNABLE);
    }

    /**
     * Fills the SERVICE template by replacing its first {P} with the user agreement title and its
     * second {P} with the privacy title, each as a link. For example, "Read {P} and {P}.\nmore"
     * becomes "Read " + user title + " and " + privacy title + ".", and everything from the first
     * newline after the second marker on is dropped.
     */
    private void setAgreementContent(final LinearLayout agreement_dialog_ll, TextView agreement_dialog_content, TextView agreement_dialog_check1, TextView agreement_dialog_check2, AgreementBean agreementBean) {
        agreement_dialog_content.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        String content = agreementBean.getContent();
        // The template must contain two {P} markers with a newline after the second one. If any of
        // these is missing, indexOf returns -1 and substring throws.
        int i = content.indexOf("{P}");
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content.substring(0, i));
        // The params JSON must hold at least four entries. Entries 0 and 1 give the agreement type
        // keys, and entries 2 and 3 give the checkbox labels.
        final List<AgreementParamBean> list = new Gson().fromJson(agreementBean.getParams(), new TypeToken<List<AgreementParamBean>>() {
        }.getType());
        // Adding 3 skips the three characters of "{P}", so content now starts just after the first
        // marker.
        int last = i + 3;
        content = content.substring(last, content.length());
        // The title and link are inserted only when entry 0 is USER; otherwise the first marker is
        // removed and nothing replaces it.
        if ("USER".equals(list.get(0).value)) {
            userAgreementTitle = SpUtils.getAgreements(RTOrderHomeActivity.this, list.get(0).value).getTitle();
            style.append(userAgreementTitle);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opening the link counts as reading it: flag index 0 is set, and the
                    // agreement screen is started with the title and full text.
                    isReadedUserAgreement[0] = true;
                    AgreementActivity.start(RTOrderHomeActivity.this,
                            userAgreementTitle,
                            SpUtils.getAgreements(RTOrderHomeActivity.this, list.get(0).value).getContent(), "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#136FD8"));
                    ds.setUnderlineText(false);
                }
            };
            // The span is placed at the first occurrence of the title in the text built so far, so
            // an earlier identical phrase in the template would receive the link instead.
            style.setSpan(clickableSpan, style.toString().indexOf(userAgreementTitle),
                    style.toString().indexOf(userAgreementTitle) + userAgreementTitle.length(),
                    0);
        }
        int j = content.indexOf("{P}");
        style.append(content.substring(0, j));
        content = content.substring(j + 3, content.length());
        if ("PRIVACY".equals(list.get(1).value)) {
            privatyAgreementTitle = SpUtils.getAgreements(RTOrderHomeActivity.this, list.get(1).value).getTitle();
            style.append(privatyAgreementTitle);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    isReadedPrivatyAgreement[0] = true;
                    AgreementActivity.start(RTOrderHomeActivity.this,
                            privatyAgreementTitle,
                            SpUtils.getAgreements(RTOrderHomeActivity.this, list.get(1).value).getContent(), "");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#136FD8"));
                    ds.setUnderlineText(false);
                }
            };
            style.setSpan(clickableSpan, style.toString().indexOf(privatyAgreementTitle),
                    style.toString().indexOf(privatyAgreementTitle) + privatyAgreementTitle.length(),
                    0);
        }
        // Only the text before the next newline is kept after the second title.
        style.append(content.substring(0, content.indexOf("\n")));
        agreement_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        agreement_dialog_content.setText(style, TextView.BufferType.SPANNABLE);

        // height remembers the last measured height that was capped, and the cap is 75% of the
        // screen height; for example, 2000 px gives 1500.
        final int[] height = new int[1];
        final double maxHeight = DisplayUtil.getScreenHeight(RTOrderHomeActivity.this) * 0.75;
        agreement_dialog_ll.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // On each draw, a layout taller than the cap whose height has changed since the
                // last fix is pinned to the cap. Once it measures exactly the cap, the
                // greater-than test fails and no further layout changes are made.
                if (agreement_dialog_ll.getMeasuredHeight() > maxHeight) {
                    if (height[0] != agreement_dialog_ll.getMeasuredHeight()) {
                        height[0] = agreement_dialog_ll.getMeasuredHeight();
                        ViewGroup.LayoutParams layoutParams = agreement_dialog_ll.getLayoutParams();
                        layoutParams.height = (int) (maxHeight);
                        agreement_dialog_ll.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // The first checkbox carries label entry 2 with type entry 0, and the second carries label
        // entry 3 with type entry 1; both start unchecked.
        setTextContent(agreement_dialog_check1, list.get(2).value, list.get(0).value, false);
        setTextContent(agreement_dialog_check2, list.get(3).value, list.get(1).value, false);
    }

    private void initView() {
        //顶部
        TextView mToolbarTitle = (TextView) findViewById(R.id.common_tv_tool_bar_title);
        mToolbarTitle.setText(getString(R.string.rt_order_home_title));
        ImageView mToolbarBack = (ImageView) findViewById(R.id.common_iv_tool_bar_back);
        mToolbarBack.setOnClickListener(this);
        mToolbarRightBtn = (TextView) findViewById(R.id.common_tv_tool_bar_rightbtn);
        mToolbarRightBtn.setOnClickListener(this);
        // The city button shows a hint until selectShop or a city pick replaces it with a city
        // name.
        mToolbarRightBtn.setText(getString(R.string.rt_order_home_city_hint));
        mToolbarRightBtn.setVisibility(View.VISIBLE);
        ImageView mPersonalCenter = (ImageView) findViewById(R.id.btn_personalcenter);
        mPersonalCenter.setOnClickListener(this);
        //地址选择器
        mOrderHomeAddressSelector = (TextView) findViewById(R.id.order_home_address_selector);
        mOrderHomeAddressSelector.setOnClickListener(this);

        LinearLayout ll_pickup = findViewById(R.id.ll_time_pickup);
        pickerup_day = findViewById(R.id.pickerup_day);
        pickerup_time = findViewById(R.id.pickerup_time);
        pickerup_select = findViewById(R.id.pickerup_select);
        totalTimeView = findViewById(R.id.time_tv);
        rlTotaltime = findViewById(R.id.rl_totaltime);
        ll_pickup.setOnClickListener(this);
        LinearLayout ll_return = findViewById(R.id.ll_time_return);
        return_day = findViewById(R.id.return_day);
        return_select = findViewById(R.id.return_select);
        return_time = findViewById(R.id.return_time);
        ll_return.setOnClickListener(this);

        //百度地图控件
        mMapView = (MapView) findViewById(R.id.order_home_map);
        // Normal map type, no zoom buttons, zoom level 14, and the location layer on; onDestroy
        // turns the layer off again.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mMapView.showZoomControls(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
        mBaiduMap.setMyLocationEnabled(true);//允许显示定位图层
    }

    public void initRequest() {
        // Called once authentication has succeeded; it only starts the permission and location
        // chain.
        requestPermission();
    }

    /**
     * Applies a chosen shop. It resets both times and their views, shows the shop name, centres
     * the map on the shop with only its marker, then queries coupons for the city and shop.
     * cityBean must already be set.
     */
    public void setShop(SelectShopBean.EntriesBean shopInfo) {
        pickerup_select.setVisibility(View.VISIBLE);
        pickerup_day.setVisibility(View.GONE);
        pickerup_time.setVisibility(View.GONE);
        pickuptime = 0;
        return_select.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.GONE);
        updateView(30);
        return_day.setVisibility(View.GONE);
        return_time.setVisibility(View.GONE);
        returntime = 0;
        this.shopBean = shopInfo;
        mOrderHomeAddressSelector.setText(shopInfo.getName());

        // clear() also removes the user's location marker, leaving only the shop marker added
        // below.
        mBaiduMap.clear();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude())));
        markerAddress(shopInfo.getLatitude(), shopInfo.getLongitude());
        getTake(cityBean.getId(), shopInfo.getId());
    }

    private void updateView(float width) {
        // The width is given in dp and converted to pixels; the box stays centred in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this,width), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlTotaltime.setLayoutParams(params);
    }

    /**
     * If a return time was already shown, its display is hidden and the total is collapsed, so the
     * user picks the return again after changing the pickup.
     */
    public void setPickupTime(long time) {
        if (returntime != 0) {
            return_select.setVisibility(View.VISIBLE);
            return_day.setVisibility(View.GONE);
            return_time.setVisibility(View.GONE);
            totalTimeView.setVisibility(View.GONE);
            updateView(30);
        }
        pickerup_select.setVisibility(View.GONE);
        pickerup_day.setVisibility(View.VISIBLE);
        pickerup_time.setVisibility(View.VISIBLE);
        pickuptime = time;
        // The text from parseTime3 is split on a space. Part 0, the date, is reformatted by
        // getTime, and part 1 is shown as the time; the output needs at least one space.
        String[] date = TimeUtils.getInstance().parseTime3(time).split(" ");
        pickerup_day.setText(TimeUtils.getInstance().getTime(date[0]));
        pickerup_time.setText(date[1]);
    }

    public void setReturnTime(long time) {
        return_select.setVisibility(View.GONE);
        return_day.setVisibility(View.VISIBLE);
        return_time.setVisibility(View.VISIBLE);
        returntime = time;
        String[] date = TimeUtils.getInstance().parseTime3(time).split(" ");
        return_day.setText(TimeUtils.getInstance().getTime(date[0]));
        return_time.setText(date[1]);
        // The total is computed from pickuptime, which the return picker guarantees is non-zero,
        // before the total view is shown and widened.
        getTotalTime(pickuptime, returntime);
        totalTimeView.setVisibility(View.VISIBLE);
        updateView(60);
        // Analytics screens are tracked only when AppMain.onOff is "1"; the other tracking calls
        // in this class use the same switch.
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/cheliangxuanze"))
                    .title("cheliangxuanze")
                    .dimension(2, "cheliangxuanze")
                    .with(getTracker());
        }
        // Choosing a return time goes straight to the car list with city, shop, both times and the
        // shop's phone number, so cityBean and shopBean must be non-null.
        RTCarListActivity.start(this, cityBean.getId(), shopBean.getId(), pickuptime, returntime,shopBean.getTelephone());
    }

    /**
     * Durations over 8 hours (28,800,000 ms) are shown in days and shorter ones in hours. For
     * example, 90,000,000 ms gives 1.04 days, which shows as 2; 19,800,000 ms is 5.5 hours, which
     * shows as 6.
     */
    private void getTotalTime(long pick, long ret) {
        long time = ret - pick;
        if (time > 28800000) {
            totaltime[1] = div(time, 86400000);
            totalTimeView.setText("共" + totaltime[1] + "天");
        } else {
            totaltime[1] = div(time, 3600000);
            totalTimeView.setText("共" + totaltime[1] + "小时");
        }
    }

    /**
     * Divides with BigDecimal, rounds half-up to two decimals, and then takes the ceiling. Because
     * of the first rounding, 1.004 becomes 1.00 and ends as 1, while 1.005 becomes 1.01 and ends
     * as 2.
     */
    public String div(long b1, long b2) {
        BigDecimal b = new BigDecimal(String.valueOf(b1));
        BigDecimal c = new BigDecimal(String.valueOf(b2));
        Double aDouble = b.divide(c, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        int i = (int) Math.ceil(aDouble);
        return String.valueOf(i);
    }

    /**
     * 设置定位
     */
    private void setLocation(BDLocation location) {
        // The coordinates are kept for selectShop, which re-centres on them when the chosen city
        // matches the located one.
        locationAddress[0] = location.getLatitude();
        locationAddress[1] = location.getLongitude();
        LatLng latLng = new LatLng(location.getLatitude(),
                location.getLongitude());
        //设置地图状态
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        //自定义当前位置图标
        BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_user);
        //添加覆盖物
        OverlayOptions overlayOption = new MarkerOptions()
                .position(latLng) //必传参数
                .icon(currentLocationIcon) //必传参数
                .draggable(true)  //设置手势拖拽
                .flat(true)   //设置平贴地图(跟随地图旋转)
                .alpha(0.5f);  //设置透明度
        // The user marker is added without clearing, so earlier overlays remain until setShop or
        // selectShop clears the map.
        mBaiduMap.addOverlay(overlayOption);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            // The Baidu MapView needs the activity's onResume, onPause and onDestroy passed to it.
            mMapView.onResume();
        }
        // After a permission request, the screen re-checks on each resume. Once all five checks
        // pass, it stops checking and starts location, which creates a new LocationClient.
        if (ispop) {
            if (PermissionHelp.checkPermission(RTOrderHomeActivity.this, 3)
                    && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 4)
                    && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 6)
                    && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 11)
                    && PermissionHelp.checkPermission(RTOrderHomeActivity.this, 12)) {
                ispop = false;
                if (mBaiduMap != null) {
                    initLocation();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        //百度地图图片
        super.onPause();
        // mMapView is not null-checked here, so it relies on initView having run in initData.
        mMapView.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_personalcenter:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/gerenzhongxin"))
                            .title("gerenzhongxin")
                            .dimension(2, "gerenzhongxin")
                            .with(getTracker());
                }
                RTPersonalCenterActivity.start(RTOrderHomeActivity.this);
                break;
            case R.id.common_iv_tool_bar_back:
                finish();
                break;
            case R.id.common_tv_tool_bar_rightbtn:
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/chengshixuanze"))
                            .title("chengshixuanze")
                            .dimension(2, "chengshixuanze")
                            .with(getTracker());
                }
                RTSelectCityActivity.start(RTOrderHomeActivity.this, loactioncity, selectCityBean);
                break;
            case R.id.order_home_address_selector:
                // Shops can only be offered once a city name is known. A cached non-empty shop
                // list opens the dialog directly, an empty one gives a toast, and with nothing
                // cached selectShop with type 2 fetches the list and opens the dialog.
                if (selectcity != null) {
                    if (cityBean == null) {
                        getCityInfo(selectcity);
                    }
                    if (cityBean != null && cityBean.getName() != null) {
                        if (AppMain.onOff.equals("1")) {
                            TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/quhaichedian"))
                                    .title("quhaichedian")
                                    .dimension(2, "quhaichedian")
                                    .with(getTracker());
                        }
                        if (selectShopBean != null) {
                            if (selectShopBean.getEntries() != null && selectShopBean.getEntries().size() != 0) {
                                SelectShopDialog selectShopDialog = SelectShopDialog.getInstance(selectShopBean);
                                getSupportFragmentManager().beginTransaction().add(selectShopDialog, "select_shop_dialog").commitAllowingStateLoss();
                            } else {
                                ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop));
                            }
                        } else {
                            selectShop(cityBean.getName(), cityBean.getId(), 2);
                        }
                    } else {
                        ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop));
                    }
                } else {
                    ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop));
                }
                break;
            case R.id.ll_time_pickup:
                // Both time selectors need a chosen shop, because the dialogs are built from its
                // opening and closing times.
                if (shopBean == null) {
                    ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop_message));
                    return;
                }
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/qucheshijian"))
                            .title("qucheshijian")
                            .dimension(2, "qucheshijian")
                            .with(getTracker());
                }
                // A new dialog is added only when none exists, its dialog is missing or hidden, or
                // it is being removed, so quick double taps do not stack two dialogs.
                if (pickupTime == null || pickupTime.getDialog() == null || !pickupTime.getDialog().isShowing() || pickupTime.isRemoving()) {
                    // The pickup dialog receives 0 in the slot where the return dialog receives
                    // pickuptime; both receive the shop's opening and closing times.
                    pickupTime = SelectTimeDialog.getInstance("选择" + getString(R.string.rt_order_home_pickup_title), 0, "pickup", shopBean.getOpen_time(), shopBean.getClose_time());
                    getSupportFragmentManager().beginTransaction().add(pickupTime, "time_pickup_dialog").commitAllowingStateLoss();
                }
                break;
            case R.id.ll_time_return:
                if (shopBean == null) {
                    ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop_message));
                    return;
                }
                // The return time needs a pickup time first, so the return dialog always has a
                // non-zero pickuptime.
                if (pickuptime == 0) {
                    ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_pickup_message));
                    return;
                }
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track().screen(AppMain.getPiwikPath("/chuxingfuwu/haicheshijian"))
                            .title("haicheshijian")
                            .dimension(2, "haicheshijian")
                            .with(getTracker());
                }
                if (returnTime == null || returnTime.getDialog() == null || !returnTime.getDialog().isShowing() || returnTime.isRemoving()) {
                    returnTime = SelectTimeDialog.getInstance("选择" + getString(R.string.rt_order_home_return_title), pickuptime, "return", shopBean.getOpen_time(), shopBean.getClose_time());
                    getSupportFragmentManager().beginTransaction().add(returnTime, "time_return_dialog").commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前城市信息
     */
    private SelectCityBean.EntriesBean getCityInfo(String city) {
        // Returns null when no city list has been loaded or when nothing matches.
        SelectCityBean.EntriesBean entriesBean = null;
        if (selectCityBean != null) {
            List<SelectCityBean.EntriesBean> entries = selectCityBean.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                // A name matches either exactly or with 市 appended to the entry name. The loop
                // does not stop at the first hit, so the last matching entry is returned.
                if (city.equals(entries.get(i).getName()) || city.equals(entries.get(i).getName() + "市")) {
                    entriesBean = entries.get(i);
                }
            }
        }
        return entriesBean;
    }

    /**
     * 标注地点
     */
    public void markerAddress(double latitude, double longitude) {
        // Adds the shop marker without clearing the map; callers clear first when they want only
        // this marker.
        LatLng latLng = new LatLng(latitude, longitude);
        BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_shop);
        //添加覆盖物
        OverlayOptions overlayOption = new MarkerOptions()
                .position(latLng) //必传参数
                .icon(currentLocationIcon) //必传参数
                .draggable(true)  //设置手势拖拽
                .flat(true)   //设置平贴地图(跟随地图旋转)
                .alpha(0.5f);  //设置透明度
        mBaiduMap.addOverlay(overlayOption);
    }

    /**
     * 查询门店
     *
     * @param type 0:改变城市 1:重置 2:直接打开
     */
    private void selectShop(final String city, final String cityid, final int type) {
        Map<String, String> headers = new HashMap<>();
        // Every call uses the token pair stored by the auth callback: token type, a space, then
        // the access token.
        headers.put("Authorization", SpUtils.getString(RTOrderHomeActivity.this, "tokenType") + " " + SpUtils.getString(RTOrderHomeActivity.this, "accessToken"));
        Map<String, Object> body = new HashMap<>();
        body.put("page", 1);
        // Only the first page of up to 500 shops is requested, filtered to the booking service in
        // the given city.
        body.put("page-limit", 500);
        body.put("city_id", cityid);
        body.put("service_type", "BOOKING");
        TravelApiService travelApiService = RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
        Subscriber<SelectShopBean> subscriber = new MySubscriber<SelectShopBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SelectShopBean selectShop) {
                // A response without a code is a shop list; a response with a code shows the
                // server's message in a dialog and changes nothing.
                if (selectShop.getCode() == null) {
                    // Type 2 opens the shop dialog before the emptiness check, so the user sees it
                    // even when the list is empty.
                    if (type == 2) {
                        SelectShopDialog selectShopDialog = SelectShopDialog.getInstance(selectShop);
                        getSupportFragmentManager().beginTransaction().add(selectShopDialog, "select_shop_dialog").commitAllowingStateLoss();
                    }
                    // The list is cached whether or not it is empty; the address selector then
                    // shows the no-shop toast for an empty cache.
                    selectShopBean = selectShop;
                    if (selectShop.getEntries() != null && selectShop.getEntries().size() != 0) {
                        // For a city change or reset with shops available, the toolbar shows
                        // cityBean's name. The map centres on the user when that city is the
                        // located one; otherwise it clears and centres on the first shop.
                        if (type == 0 || type == 1) {
                            selectcity = cityBean.getName();
                            mToolbarRightBtn.setText(selectcity);
                            if (selectcity.equals(loactioncity) || (selectcity + "市").equals(loactioncity)) {
                                // This branch adds the user marker again without clearing, on top
                                // of whatever overlays are already on the map.
                                LatLng latLng = new LatLng(locationAddress[0], locationAddress[1]);
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                                //自定义当前位置图标
                                BitmapDescriptor currentLocationIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_user);
                                //添加覆盖物
                                OverlayOptions overlayOption = new MarkerOptions()
                                        .position(latLng) //必传参数
                                        .icon(currentLocationIcon) //必传参数
                                        .draggable(true)  //设置手势拖拽
                                        .flat(true)   //设置平贴地图(跟随地图旋转)
                                        .alpha(0.5f);  //设置透明度
                                mBaiduMap.addOverlay(overlayOption);
                            } else {
                                SelectShopBean.EntriesBean shopInfo = selectShop.getEntries().get(0);
                                mBaiduMap.clear();
                                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(shopInfo.getLatitude(), shopInfo.getLongitude())));
                                markerAddress(shopInfo.getLatitude(), shopInfo.getLongitude());
                            }
                        }
                    } else {
                        // A city change that finds no shops falls back to the first city in the
                        // list. It queries again only if that city's id differs, so when the first
                        // city itself has no shops the recursion stops after one extra request.
                        if (type == 0) {
                            if (selectCityBean.getEntries().size() != 0) {
                                cityBean = selectCityBean.getEntries().get(0);
                                if (cityBean != null) {
                                    selectcity = cityBean.getName();
                                    mToolbarRightBtn.setText(selectcity);
                                    if (!cityid.equals(cityBean.getId())) {
                                        selectShop(cityBean.getName(), cityBean.getId(), 0);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop));
                            }
                        }
                    }
                } else {
                    DialogHint.showPromptDialogBlueBtn(RTOrderHomeActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                        }
                    }, selectShop.getMessage());
                }
            }

            @Override
            public void onRefresh() {
                // onRefresh repeats the same request with the same city, id and type.
                selectShop(city, cityid, type);
            }

            @Override
            public void onErrorEvent(String code, String msg) {

            }
        };
        travelApiService.selectShop(headers, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询当前用户
     */
    private void getMe() {
        // Reads the current user's profile to check whether identity verification is still needed.
        String token = SpUtils.getString(RTOrderHomeActivity.this, "tokenType") + " " + SpUtils.getString(RTOrderHomeActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        headers.put("Content-Type", "Application/json");
        TravelApiService travelApiService = RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
        Subscriber<MeBean> subscriber = new MySubscriber<MeBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(MeBean meBean) {
                String authentication_status = meBean.getAuthentication_status();
                // Any of these three statuses brings up the prompt to verify identity; other
                // statuses, including a null status, do nothing.
                if ("NOT_SUBMITTED".equals(authentication_status) || "DENIED".equals(authentication_status) || "REFUSED".equals(authentication_status)) {
                    authDrive();
                }

            }

            @Override
            public void onRefresh() {
                getMe();
            }

            @Override
            public void onErrorEvent(String code, String msg) {

            }
        };
        travelApiService.me(headers)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 提示进行身份认证
     */
    public void authDrive() {
        // Unlike the agreement dialogs, this prompt keeps the default cancel behaviour. The verify
        // button starts the identity screen before dismissing the dialog.
        DialogHint.showDialog(this, new DialogHint.DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                final View view = View.inflate(RTOrderHomeActivity.this, R.layout.activity_rtauthdrive_dialog, null);
                TextView cancel = (TextView) view.findViewById(R.id.cancel);
                TextView auth = (TextView) view.findViewById(R.id.auth);

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                auth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RTIdentityAuthenticationActivity.start(RTOrderHomeActivity.this);
                        dialog.dismiss();
                    }
                });
                return view;
            }
        }, 20);
    }

    /**
     * Asks the server for coupons tied to a city and shop, and shows them in a dialog when any
     * come back.
     */
    private void getTake(String city_id, String shop_id) {
        String token = SpUtils.getString(RTOrderHomeActivity.this, "tokenType") + " " + SpUtils.getString(RTOrderHomeActivity.this, "accessToken");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", token);
        Map<String, Object> body = new HashMap<>();
        body.put("city", city_id);
        body.put("station", shop_id);
        TravelApiService travelApiService = RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
        Subscriber<String> subscriber = new MySubscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(String str) {
                // The reply is raw JSON text, and "[]" means no coupons. A non-empty array is
                // wrapped as {"list": array} so Gson can fill TakeBean's list field.
                if (!str.equals("[]")) {
                    TakeBean takeBean = new Gson().fromJson("{\"list\":" + str + "}", TakeBean.class);
                    // Only the view button does anything here, opening the coupon list; cancel and
                    // use leave the dialog to close itself.
                    DialogHint.showCouponGetDialog(RTOrderHomeActivity.this, takeBean, new DialogHint.CouponExchangeOnClickListener() {
                        @Override
                        public void onCheck() {
                            RTMyCouponActivity.start(RTOrderHomeActivity.this);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onUse() {

                        }
                    });
                }
            }

            @Override
            public void onRefresh() {
                getTake(city_id, shop_id);
            }

            @Override
            public void onErrorEvent(String code, String msg) {

            }
        };
        travelApiService.take(headers, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Reads a JSON array from an asset file and wraps it as {"list": array}, the same way getTake
     * does, before parsing it into a TakeBean. Returns null if the file cannot be opened or read.
     */
    private TakeBean gsonassets(String url) {
        String Result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(getAssets().open(url), "UTF-8");
            br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line file is joined into one line, which does
            // not change how the JSON parses.
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            if (isr != null) {
                isr.close();
            }
            if (br != null) {
                br.close();
            }
            Result = builder.toString();
            Gson gson = new Gson();
            Log.e("gsonassets", "{\"list\":" + Result + "}");
            return gson.fromJson("{\"list\":" + Result + "}", TakeBean.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location is stopped and its listener removed before the client reference is dropped, so
        // no further fixes reach this screen.
        if (mLocationClient != null) {
            //5.停止定位
            mLocationClient.stop();
            if (myLocationListener != null) {
                //6.移除定位监听
                mLocationClient.unRegisterLocationListener(myLocationListener);
            }
            mLocationClient = null;
        }
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling mMapView also makes MyLocationListener ignore any fix that is still being
        // delivered.
        mMapView = null;
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
    }

    /**
     * Only location access is checked here. If both fine and coarse location are denied, a toast
     * is shown; otherwise requestPermission re-checks all five and either starts location or asks
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.rt_order_home_no_permission_location), Toast.LENGTH_SHORT).show();
        } else {
            requestPermission();
        }
    }

    /**
     * Handles location fixes from the Baidu client. It uses the first fix that reports a city to
     * choose the starting city and centre the map.
     */
    public class MyLocationListener extends BDAbstractLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapview 销毁后不在处理新接收的位置
            if (location != null && mMapView != null && loactioncity == null) {
                // GPS定位结果
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        // 网络定位结果
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        // 离线定位结果
                        || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // A usable fix without a city name still centres the map and adds the marker.
                    // loactioncity stays null, so later fixes are still handled.
                    if (location.getCity() != null) {
                        loactioncity = location.getCity();
                        getCityList();
                    }
                    setLocation(location);
                } else {
                    isLocation = true;
                    getCityList();
                }
            }
        }
    }

    /**
     * Loads the city list, then chooses a starting city from it and queries that city's shops with
     * type 0.
     */
    private void getCityList() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", SpUtils.getString(RTOrderHomeActivity.this, "tokenType") + " " + SpUtils.getString(RTOrderHomeActivity.this, "accessToken"));
        Map<String, Object> body = new HashMap<>();
        body.put("page", 1);
        // Only the first page of up to 500 cities is requested.
        body.put("page-limit", 500);
        TravelApiService travelApiService = RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
        Subscriber<SelectCityBean> subscriber = new MySubscriber<SelectCityBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(SelectCityBean selectCityInfo) {
                // A response without a code is a usable city list and is cached for getCityInfo
                // and the city picker.
                if (selectCityInfo.getCode() == null) {
                    selectCityBean = selectCityInfo;
                    // With a located city, the matching entry is used, or the first entry when
                    // there is no match; an empty list shows the no-shop toast.
                    if (loactioncity != null) {
                        cityBean = getCityInfo(loactioncity);
                        if (cityBean != null) {
                            selectShop(cityBean.getName(), cityBean.getId(), 0);
                        } else {
                            if (selectCityInfo.getEntries().size() > 0) {
                                cityBean = selectCityInfo.getEntries().get(0);
                                if (cityBean != null) {
                                    selectShop(cityBean.getName(), cityBean.getId(), 0);
                                }
                            } else {
                                ToastUtil.showShort(RTOrderHomeActivity.this, getString(R.string.rt_order_home_no_shop));
                            }
                        }
                    } else if (isLocation) {
                        cityBean = selectCityInfo.getEntries().get(0);
                        if (cityBean != null) {
                            selectShop(cityBean.getName(), cityBean.getId(), 0);
                        }
                    }
                }
            }

            @Override
            public void onRefresh() {
                getCityList();
            }

            @Override
            public void onErrorEvent(String code, String msg) {

            }
        };
        travelApiService.selectCity(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair with data is handled. The "data" extra carries
        // the chosen city and "city" carries a city list.
        if (requestCode == 1001 && resultCode == 1011 && data != null) {
            cityBean = data.getParcelableExtra("data");
            // When no shop list has been cached yet, the city list is also taken from the result,
            // and its first entry is used when no city was chosen.
            if (selectShopBean == null) {
                selectCityBean = data.getParcelableExtra("city");
                if (cityBean == null && selectCityBean != null && selectCityBean.getEntries().size() > 0) {
                    cityBean = selectCityBean.getEntries().get(0);
                }
            }
            // From here on cityBean must be non-null. Choosing a city resets both times, the total
            // and the shop, then reloads shops with type 1.
            mToolbarRightBtn.setText(cityBean.getName());
            selectcity = cityBean.getName();
            pickerup_select.setVisibility(View.VISIBLE);
            pickerup_day.setVisibility(View.GONE);
            pickerup_time.setVisibility(View.GONE);
            pickuptime = 0;
            return_select.setVisibility(View.VISIBLE);
            totalTimeView.setVisibility(View.GONE);
            updateView(30);
            return_day.setVisibility(View.GONE);
            return_time.setVisibility(View.GONE);
            returntime = 0;
            mOrderHomeAddressSelector.setText(getString(R.string.rt_order_home_shop_selector_hint));
            shopBean = null;
            // Tells onRestart to skip its own shop reload once, since one was just started here.
            isActivityResult = true;
            selectShop(cityBean.getName(), cityBean.getId(), 1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen clears both times and their views, so a booking started on
        // another screen has to be picked again.
        pickerup_select.setVisibility(View.VISIBLE);
        pickerup_day.setVisibility(View.GONE);
        pickerup_time.setVisibility(View.GONE);
        pickuptime = 0;
        return_select.setVisibility(View.VISIBLE);
        totalTimeView.setVisibility(View.GONE);
        updateView(30);
        return_day.setVisibility(View.GONE);
        return_time.setVisibility(View.GONE);
        returntime = 0;
        // The shops of the current city are reloaded unless onActivityResult has just done so, in
        // which case only the flag is cleared.
        if (cityBean != null && !isActivityResult) {
            selectShop(cityBean.getName(), cityBean.getId(), 1);
        } else {
            isActivityResult = false;
        }
    }

    private void getAgreement() {
        Map<String, String> headers = new HashMap<>();
        // Fetches all agreements and decides whether the full consent dialog or an update dialog
        // must be shown.
        headers.put("Authorization", SpUtils.getString(RTOrderHomeActivity.this, "tokenType") + " " + SpUtils.getString(RTOrderHomeActivity.this, "accessToken"));
        TravelApiService travelApiService = RetrofitUtils.getInstance(Constants.URL_TRAVEL_SERVICE).create(TravelApiService.class);
        Subscriber<List<AgreementBean>> subscriber = new MySubscriber<List<AgreementBean>>() {
            @Override
            public void onCompleted() {
            }

            // Failures here are silent: no dialog is shown and no consent is asked for.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<AgreementBean> agreementBean) {
                GBookUser user = AppMain.getGBookUser();
                String guid = "";
                if (user != null) {
                    // Consent is stored under the logged-in user's phone number, not the guid used
                    // by userAuth.
                    guid = user.getPHONE_NUMBER();
                }
                int version = 0;
                try {
                    PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                    // The app versionCode is part of the consent record; it stays 0 if the package
                    // lookup fails.
                    version = pi.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The fetched list is saved first, because the dialogs below look agreements up by
                // type through SpUtils.getAgreements.
                SpUtils.putString(RTOrderHomeActivity.this, "agreements", new Gson().toJson(agreementBean));
                String sp = SpUtils.getString(RTOrderHomeActivity.this, guid);
                AgreementInfo oldAgreementInfo;
                // Without a saved record, a new AgreementInfo is used for the comparison below.
                if (TextUtils.isEmpty(sp)) {
                    oldAgreementInfo = new AgreementInfo();
                } else {
                    oldAgreementInfo = new Gson().fromJson(sp, AgreementInfo.class);
                }
                // An accepted record with the same app version only needs a recheck of update
                // times, and a user agreement change is handled first. Anything else brings up the
                // full consent dialog.
                if (oldAgreementInfo.isAgreement && oldAgreementInfo.version == version) {
                    if (oldAgreementInfo.userUpdatedtime != SpUtils.getAgreements(RTOrderHomeActivity.this,"USER").getUpdated_at()){
                        userAgreementDialog(guid,oldAgreementInfo,"USER_UPDATE");
                    }else if (oldAgreementInfo.privacyUpdatedtime != SpUtils.getAgreements(RTOrderHomeActivity.this,"PRIVACY").getUpdated_at()){
                        userAgreementDialog(guid,oldAgreementInfo,"PRIVACY_UPDATE");
                    }
                } else {
                    agreementDialog(guid, version, oldAgreementInfo);
                }
            }

            @Override
            public void onRefresh() {
                getAgreement();
            }

            @Override
            public void onErrorEvent(String code, String msg) {
            }
        };
        travelApiService.getAgreement()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Asks again for one agreement whose update time changed. The type USER_UPDATE or
     * PRIVACY_UPDATE selects the prompt template and which agreement the link opens. Accepting
     * saves only that agreement's new update time.
     */
    private void userAgreementDialog(final String guid,final AgreementInfo oldAgreementInfo,final String type){
        // Tracks per dialog whether the link has been opened; agreeing is refused until it has.
        final boolean[] isReaded = {false};
        final AgreementBean a = SpUtils.getAgreements(RTOrderHomeActivity.this, type);
        DialogHint.showDialog(RTOrderHomeActivity.this, new DialogHint.DialogViewListener() {
            @Override
            public View showView(final LoadDialog dialog) {
                dialog.setCancelable(false);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.5f;
                getWindow().setAttributes(lp);
                final View view = View.inflate(RTOrderHomeActivity.this, R.layout.activity_rtorderhome_agreementupdatedialog, null);
                TextView agreement_dialog_disagree = view.findViewById(R.id.agreement_dialog_disagree);
                TextView agreement_dialog_agree = view.findViewById(R.id.agreement_dialog_agree);
                TextView agreement_dialog_content = view.findViewById(R.id.agreement_dialog_content);

                // 设置MAX高度
                agreement_dialog_content.setMaxHeight((int) (DisplayUtil.getScreenHeight(RTOrderHomeActivity.this) * 0.6));

                agreement_dialog_content.setHighlightColor(ContextCompat.getColor(RTOrderHomeActivity.this, R.color.transparent));
                String c = a.getContent();
                AgreementBean aa;
                if (type.equals("PRIVACY_UPDATE")){
                    aa = SpUtils.getAgreements(RTOrderHomeActivity.this, "PRIVACY");
                }else {
                    aa = SpUtils.getAgreements(RTOrderHomeActivity.this, "USER");
                }
                // The template's single {P} marker is replaced by the template's own title, while
                // the link opens the USER or PRIVACY agreement chosen just above. The template
                // must contain the marker, or substring throws.
                int i = c.indexOf("{P}");
                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(c.substring(0, i));
                style.append(a.getTitle());
                style.append(c.substring(i + 3, c.length()));
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        isReaded[0] = true;
                        AgreementActivity.start(RTOrderHomeActivity.this,
                                aa.getTitle(),
                                aa.getContent(), "");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#136FD8"));
                        ds.setUnderlineText(false);
                    }
                };
                style.setSpan(clickableSpan, style.toString().indexOf(a.getTitle()),
                        style.toString().indexOf(a.getTitle()) + a.getTitle().length(),
                        0);
                agreement_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
                agreement_dialog_content.setText(style, TextView.BufferType.SPANNABLE);

                agreement_dialog_disagree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining an update closes the dialog and the whole screen, as in the
                        // first-time dialog.
                        dialog.dismiss();
                        finish();
                    }
                });

                agreement_dialog_agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isReaded[0]) {
                            // After a user agreement update is accepted, the stored privacy time
                            // is compared again, and a privacy update dialog is chained when that
                            // changed too.
                            if (type.equals("PRIVACY_UPDATE")) {
                                oldAgreementInfo.privacyUpdatedtime = SpUtils.getAgreements(RTOrderHomeActivity.this, "PRIVACY").getUpdated_at();
                                SpUtils.putString(RTOrderHomeActivity.this, guid, new Gson().toJson(oldAgreementInfo));
                            }else {
                                oldAgreementInfo.userUpdatedtime = SpUtils.getAgreements(RTOrderHomeActivity.this, "USER").getUpdated_at();
                                SpUtils.putString(RTOrderHomeActivity.this, guid, new Gson().toJson(oldAgreementInfo));
                                if (oldAgreementInfo.privacyUpdatedtime != SpUtils.getAgreements(RTOrderHomeActivity.this,"PRIVACY").getUpdated_at()){
                                    userAgreementDialog(guid,oldAgreementInfo,"PRIVACY_UPDATE");
                                }
                            }
                            dialog.dismiss();
                        } else {
                            ToastUtil.showShort(RTOrderHomeActivity.this, "请先阅读" + a.getTitle() + "并接受所有条款");
                        }
                    }
                });
                return view;
            }
        }, 20);
    }
}
