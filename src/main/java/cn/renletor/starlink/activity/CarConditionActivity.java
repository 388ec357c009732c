/*
 * Builds a vehicle-condition menu screen and sends each tapped row to its destination, some
 * straight away and others after a backend request. resetControls attaches click listeners to the
 * rows. It shows or hides the location and OTA rows based on the user record from AppMain, and may
 * start a connect-privacy status check and an OTA unread-count query. onClick dispatches by view
 * id. The location, reminder-list and OTA rows first call a backend: XML requests through
 * AsyncTaskManager and AfterMvAsyncTaskManager with Handlers on the main looper, or Retrofit and
 * RxJava calls. Their callbacks then build a FormItem or Bundle and navigate. gotoNextForm and
 * prepareNextFormParams share activityActionFlg, and every call to prepareNextFormParams clears
 * it.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.EnergyConsumptionResumeActivity;
import cn.renletor.starlink.activity_soc.Util.GetConnectPrivaryStatusBean;
import cn.renletor.starlink.activity_soc.Util.SocUtil;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.multiplevehicles.OtaUpdateActivity;
import cn.renletor.starlink.multiplevehicles.SocCarMileageActivity;
import cn.renletor.starlink.multiplevehicles.bean.OtaUnreadCountBean;
import cn.renletor.starlink.multiplevehicles.service.RequestJson;
import cn.renletor.starlink.multiplevehicles.util.MvDialogHelp;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.util.RetrofitAliHelp;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.net.MyCarSettingConnector;
import cn.renletor.starlink.net.aftermv.AfterMvAsyncTaskManager;
import cn.renletor.starlink.net.aftermv.AfterMvConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.vehicle.bean.VehicleNumberBean;
import cn.renletor.starlink.vehicle.http.HttpRequest;
import cn.renletor.starlink.vehicle.http.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.piwik.sdk.extra.TrackHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车况
 */

public class CarConditionActivity extends BaseFormActivity {

    /**
     * Target action used when a login-check item arrives while activityActionFlg is set. It is
     * sent on as lastAction and becomes the form opened once authorization is confirmed. It starts
     * empty.
     */
    private String itemLoginCheck = "";
    /**
     * Selects the login-check handling in gotoNextForm and prepareNextFormParams.
     * prepareNextFormParams resets it on every call, so it affects a single navigation.
     */
    protected boolean activityActionFlg = false;

    /**
     * Location row. It is kept as a field because the car-finder handler enables or disables it
     * depending on the response.
     */
    private RelativeLayout locationRel;
    /**
     * Both panels are assigned only in initConnectPrivacyView and swapped back in
     * AgreeConnectPrivaryStatus once consent succeeds.
     */
    private RelativeLayout conditionRelative;
    private RelativeLayout privacyRelative;
    /**
     * Red dot on the OTA row, toggled by the unread-count subscriber.
     */
    private ImageView otaRedPointImg;

    /**
     * Filled from the car-finder response: datetime from index 1, latitude from index 2, longitude
     * from index 3 of the control list.
     */
    private String carLat = null;
    private String carLon = null;
    private String datetime = null;

    /**
     * Parallel arrays built in analysisRemoteCheckInfo. The same index refers to the same history
     * entry, in descending date order.
     */
    private String[] arrCarelessHistId = null;
    private String[] arrDatetime = null;

    /**
     * Shared loading dialog, shown before the privacy and vehicle-number requests and dismissed at
     * the start of each of their callbacks.
     */
    private MvDialogHelp dialogHelp = new MvDialogHelp();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, it returns before the tab menu is set,
        // so setTabMenuBar runs only on a fresh creation.
        if (savedInstanceState != null) {
            return;
        }

        // 设置 Tab 菜单栏.
        setTabMenuBar(contractStatus);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // These five rows all route taps to this activity's onClick, which tells them apart by
        // view id.
        RelativeLayout relativeCar = (RelativeLayout) findViewById(R.id.relative_carcondition_car);
        locationRel = (RelativeLayout) findViewById(R.id.relative_carcondition_location);
        RelativeLayout relativeTips = (RelativeLayout) findViewById(R.id.relative_carcondition_tips);
        RelativeLayout relativeHistory = (RelativeLayout) findViewById(R.id.relative_carcondition_history);
        RelativeLayout relativeMileage = (RelativeLayout) findViewById(R.id.relative_carcondition_mileage);
        relativeCar.setOnClickListener(this);
        locationRel.setOnClickListener(this);
        relativeTips.setOnClickListener(this);
        relativeHistory.setOnClickListener(this);
        relativeMileage.setOnClickListener(this);

        GBookUser gBook = AppMain.getGBookUser();
        // The location row's visibility changes only when all four user conditions hold.
        // CAR_LOCATION "0" then hides the row, and any other value shows it. Otherwise the
        // layout's default visibility stays in place.
        if (gBook != null && "1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())
                && "3".equals(gBook.getUserIdentity())) {
            if ("0".equals(gBook.getCAR_LOCATION())) {
                locationRel.setVisibility(View.GONE);
            } else {
                locationRel.setVisibility(View.VISIBLE);
            }
        }

        // Page tracking runs only when AppMain.onOff is "1" and a tracker exists. Every onClick
        // branch repeats this pattern with its own screen path and title.
        if (AppMain.onOff.equals("1")) {
            if (getTracker() != null) {
                TrackHelper.track()
                        .screen(AppMain.getPiwikPath("/SOC/chekuang"))
                        .title("chekuang")
                        .dimension(1, "chekuang")
                        .with(getTracker());
            }
        }
        // The privacy status request runs only when SocUtil says it is needed. Its handler may
        // replace the condition panel with the consent panel.
        if (SocUtil.isGetConnectPrivacy()) {
            getConnectPrivaryStatus();
        }

        RelativeLayout relativeOta = (RelativeLayout) findViewById(R.id.relative_carcondition_ota);
        otaRedPointImg = (ImageView) findViewById(R.id.img_carcondition_ota_redpoint);
        // The OTA row needs service flag "1", navi status "1", plan "0" and DCM type "1" or "2",
        // and the user identity must be neither "3" nor "5". Only then does the row get a listener
        // and the unread count get requested, so a hidden row never sends that query.
        if (gBook != null && "1".equals(gBook.getServiceFlg())
                && "1".equals(gBook.getNaviStatus())
                && "0".equals(gBook.getAuthNaviPlan())
                && ("1".equals(gBook.getDcmType()) || "2".equals(gBook.getDcmType()))
                && !"3".equals(gBook.getUserIdentity()) && !"5".equals(gBook.getUserIdentity())) {
            relativeOta.setVisibility(View.VISIBLE);
            relativeOta.setOnClickListener(this);
            getOtaUnreadCount();
        } else {
            relativeOta.setVisibility(View.GONE);
        }

    }

    /**
     * 获取车辆坐标信息
     */
    private void getMyCarFinderInfo() {
        // The Handler is bound to the main looper so the row and dialog updates in handleMessage
        // run on the UI thread. Only message code 0 is handled; any other code is ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:

                        ArrayList<String> userArr = new ArrayList<String>();
                        ArrayList<String> controlArr = new ArrayList<String>();
                        ArrayList<String> errorArr = new ArrayList<String>();

                        String xmlInfor = (String) msg.obj;
                        MyCarSettingConnector connector = MyCarSettingConnector.getInstance();
                        // The connector parses the XML into three lists. The first control entry
                        // is the result code, and the remaining entries carry the position data
                        // used below.
                        connector.receiveGetCarFinder(xmlInfor, userArr, controlArr, errorArr);


                        // If the control list is empty, the result stays "" and falls through to
                        // the final else, which shows the default error.
                        String resultCode = "";
                        if (controlArr.size() > 0) {
                            resultCode = controlArr.get(0);
                        }

                        // Only this branch reaches the navigation below; each other branch breaks
                        // out of the switch first. The row is enabled only when both coordinates
                        // pass checkCoordinatesFormat.
                        if (resultCode != null && resultCode.equals("011000")) {
                            datetime = controlArr.get(1);
                            carLat = controlArr.get(2);
                            carLon = controlArr.get(3);
                            boolean beforeCheckLat = checkCoordinatesFormat(carLat);
                            boolean beforeCheckLon = checkCoordinatesFormat(carLon);
                            if (beforeCheckLat && beforeCheckLon) {
                                locationRel.setEnabled(true);
                            } else {
                                handleWarning(R.string.dlg_msg_error_default);
                                locationRel.setEnabled(false);
                            }
                        } else if (resultCode != null && resultCode.equals("111003")) {
                            //不存在的信息远程操作主键
                            handleWarning(R.string.dlg_msg_no_info_remote_operation);
                            locationRel.setEnabled(false);
                            break;
                        } else if (resultCode != null && !"".equals(resultCode)) {
                            DialogHint.showPromptDialogBlueBtn(CarConditionActivity.this, null, resultCode);
                            locationRel.setEnabled(false);
                            break;
                        } else {
                            handleWarning(R.string.dlg_msg_error_default);
                            locationRel.setEnabled(false);
                            break;
                        }
                        // The car-position item carries latitude and longitude joined by a comma,
                        // plus the timestamp. prepareNextFormParams then adds the item and both
                        // user objects to the bundle.
                        FormItem item = new FormItem("car-position");
                        item.map.put("location", carLat + "," + carLon);
                        item.map.put("datetime", datetime);
                        gotoNextForm(item);
                        break;
                    default:
                        break;
                }
            }
        };

        //XML
        new AsyncTaskManager(this, "11019", handler).execute("1");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        // Starts from the base class bundle and adds extras depending on the action.
        Bundle params = super.prepareNextFormParams(item);
        // For a login-check while the flag is set, the original target is sent as lastAction, and
        // a remote-check target also gets isEvCar true.
        if (activityActionFlg && item.getAction().equals("login-check")) {
            params.putString("lastAction", itemLoginCheck);
            if (itemLoginCheck.equals("mycar-remote-check")) {
                params.putBoolean("isEvCar", true);
            }
        } else if (item.getAction().equals("mycar-remote-check")) {
            params.putBoolean("isEvCar", true);
        } else if (item.getAction().equals("car-position")) {
            params.putSerializable("formItem", item);
            params.putSerializable("gBookUser", AppMain.getGBookUser());
            params.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
        }
        // The flag is cleared after every call, whatever branch ran, so a later navigation does
        // not reuse the login-check handling.
        activityActionFlg = false;
        return params;
    }

    /**
     * Go to next form.
     *
     * @param item
     */
    @Override
    protected void gotoNextForm(FormItem item) {
        // Login-check handling applies only when no tab action is in progress and
        // activityActionFlg is set. If authorization for itemLoginCheck is already confirmed, the
        // target opens directly; otherwise the login-check form opens.
        if (!tabActionFlg && activityActionFlg
                && item.getAction().equals("login-check")) {
            if (AppMain.isAuthorizationChecked(itemLoginCheck)) {
                if (itemLoginCheck.equals("mycar-remote-check")) {
                    // At this point the flag is still true, but the new item's action is
                    // mycar-remote-check. prepareNextFormParams therefore takes the remote-check
                    // branch, sets isEvCar, and clears the flag.
                    Bundle params = prepareNextFormParams(new FormItem(itemLoginCheck));
                    ActivityFactory.getInstance().gotoNextForm(this, params);
                } else {
                    super.gotoNextForm(new FormItem(itemLoginCheck));
                }
            } else {
                super.gotoNextForm(item);
            }
        } else {
            // car-position bypasses the base navigation and goes through ActivityFactory with the
            // prepared bundle and the extra true argument.
            if (item.getAction().equals("car-position")) {
                Bundle params = prepareNextFormParams(item);
                ActivityFactory.getInstance().gotoNextForm(this, params, true);
            } else {
                super.gotoNextForm(item);
            }
        }
    }

    /**
     * Shows an information dialog with the given string resource.
     */
    private void handleWarning(int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, msgId);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while isProcessing is set, before the base handler runs.
        if (isProcessing) return;
        super.onClick(v);
        // Only the car row assigns item. The other rows start an activity or a request themselves,
        // so the gotoNextForm call at the end runs for the car row only.
        FormItem item = null;
        switch (v.getId()) {
            case R.id.relative_carcondition_car://车况
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/chekuangqueren"))
                                .title("chekuangqueren")
                                .dimension(1, "chekuangqueren")
                                .with(getTracker());
                    }
                }
                //车况
                item = new FormItem("mycar-remote-check");
                break;
            case R.id.relative_carcondition_history://节能履历
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/nenghaolvli"))
                                .title("nenghaolvli")
                                .dimension(1, "nenghaolvli")
                                .with(getTracker());
                    }
                }
                //节能履历页面
                Intent mIntent = new Intent(this, EnergyConsumptionResumeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.relative_carcondition_location://位置
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/aicheweizhi"))
                                .title("aicheweizhi")
                                .dimension(1, "aicheweizhi")
                                .with(getTracker());
                    }
                }
                // The finder request is sent only when both permission checks pass. Otherwise only
                // id 3 is requested, and nothing else happens in this method.
                if (PermissionHelp.checkPermission(this, 3) && PermissionHelp.checkPermission(this, 4)) {
                    getMyCarFinderInfo();
                } else {
                    PermissionHelp.requestPermission(this, 3, "位置权限", null);
                }
                break;
            case R.id.relative_carcondition_mileage:
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/chellichengxinxi"))
                                .title("chellichengxinxi")
                                .dimension(1, "chellichengxinxi")
                                .with(getTracker());
                    }
                }
                Intent intent = new Intent(this, SocCarMileageActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_carcondition_ota:
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/chekuangotashengji"))
                                .title("chekuangotashengji")
                                .dimension(1, "chekuangotashengji")
                                .with(getTracker());
                    }
                }
                //获取车辆号码
                requestVehicleNumber();
                // The OTA screen opens later, from the vehicle-number callback, not from here.
                break;
            case R.id.relative_carcondition_tips://疏忽提醒一览
                if (AppMain.onOff.equals("1")) {
                    if (getTracker() != null) {
                        TrackHelper.track()
                                .screen(AppMain.getPiwikPath("/SOC/shuhutixingyilan"))
                                .title("shuhutixingyilan")
                                .dimension(1, "shuhutixingyilan")
                                .with(getTracker());
                    }
                }
                // The reminder list opens from analysisRemoteCheckInfo once the history request
                // returns.
                getRemoteCheckInfo();
                break;
            default:
                break;
        }
        if (item != null) {
            gotoNextForm(item);
        }
    }

    /**
     * 经纬度的格式验证
     *
     * @param value
     * @return
     */
    private boolean checkCoordinatesFormat(String value) {
        // Null or empty input fails at once.
        if (value == null || value.equals(""))
            return false;

        boolean res = true;
        value = value.replace("+", "").replace("-", "");
        String[] numbers = value.split("\\.");
        if (numbers.length != 4) {
            res = false;
        } else {
            for (int i = 0; i < numbers.length; i++) {
                try {
                    Integer.parseInt(numbers[i]);
                } catch (NumberFormatException e) {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 取"过去信息查询"
     */
    private void getRemoteCheckInfo() {
        // Code 0 hands the response text to analysisRemoteCheckInfo. Codes 1 and 3 close this
        // activity, and any other code is ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // WebAPI 接続成功
                    case 0:
                        analysisRemoteCheckInfo(msg.obj.toString());
                        break;
                    // 接続失敗
                    case 1:
                    case 3:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        //XML
        new AsyncTaskManager(this, "H4002", handler, true).execute();

    }

    /**
     * 获取过去信息查询信息之后的处理
     */
    private void analysisRemoteCheckInfo(String xmlInfo) {
        // Both connector calls parse the same XML. The result code and the careless-history list
        // decide what happens next.
        ArrayList<FormItem> remoteItems = new ArrayList<FormItem>();
        HashMap<String, String> remoteExtras = new HashMap<String, String>();
        ArrayList<FormItem> carelessHistory = new ArrayList<FormItem>();
        // 取"远程操作履历"
        MyCarInfoConnector.getInstance().receiveGetRemote(xmlInfo, remoteItems, remoteExtras);
        // 取"过去信息查询"
        String resultCd = MyCarInfoConnector.getInstance().receiveGetCarelessHistoryList(xmlInfo, carelessHistory);
        // Only "010000" opens the history list. Any other code is shown in a dialog, with "E99999"
        // used when the code is empty.
        if (resultCd.equals("010000")) {

            int maxSize = carelessHistory.size();

            // With an empty list the arrays are cleared, so the bundle carries null.
            arrDatetime = null;
            arrCarelessHistId = null;
            if (maxSize > 0) {
                if (maxSize > 0) {
                    // Both arrays are sized to the list so that index i in each refers to the same
                    // entry.
                    arrDatetime = new String[maxSize];
                    arrCarelessHistId = new String[maxSize];
                    // 按日期降序排列
                    for (int i = 0; i < maxSize - 1; i++) {
                        // This bubble sort swaps neighbours when the left date string compares
                        // lower, so each pass moves the smallest remaining string to the end.
                        // Ordering is by String.compareTo, not by parsed dates. Example:
                        // "1","3","2" becomes "3","1","2", then "3","2","1".
                        for (int j = 1; j < maxSize - i; j++) {
                            FormItem from = null;
                            if (carelessHistory.get(j - 1).getMyCarInfoDate().compareTo(carelessHistory.get(j).getMyCarInfoDate()) < 0) {
                                from = carelessHistory.get(j - 1);
                                carelessHistory.set(j - 1, carelessHistory.get(j));
                                carelessHistory.set(j, from);
                            }
                        }
                    }
                    String dateTimeStr;
                    FormItem item;
                    // IDs and dates are copied in sorted order; each date first passes through
                    // Utility.formatDateSpacePadding.
                    for (int i = 0; i < maxSize; i++) {
                        item = carelessHistory.get(i);
                        arrCarelessHistId[i] = item.getId();
                        dateTimeStr = item.getMyCarInfoDate();
                        dateTimeStr = Utility.formatDateSpacePadding(dateTimeStr);
                        arrDatetime[i] = dateTimeStr;

                    }

                }
            }

            //不注意履历一覧へのリクエスト
            FormItem noticeHistoryForm = new FormItem("mycar-notice-history");
            // The bundle for mycar-notice-history comes from ActivityFactory, and the two arrays
            // are added under fixed keys before navigating.
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(noticeHistoryForm);

            //FormItemに格納したデータをbundleに格納
            params.putStringArray("CARELESS_HIST_ID", arrCarelessHistId);
            params.putStringArray("DATETIME", arrDatetime);
            ActivityFactory.getInstance().gotoNextForm(this, params);

        } else {
            if (!"".equals(resultCd)) {
                DialogHint.showPromptDialogBlueBtn(CarConditionActivity.this, null, resultCd);
            } else {
                DialogHint.showPromptDialogBlueBtn(CarConditionActivity.this, null, "E99999");
            }
        }
    }

    /**
     * 获取车控信息授权状态
     */
    private void getConnectPrivaryStatus() {
        // The loading dialog is shown before the F6002 request and dismissed first thing in the
        // handler, for every message code.
        dialogHelp.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                switch (msg.what) {
                    // WebAPI 接続成功
                    case 0:
                        String xmlAfterCallResult = (String) msg.obj;
                        String resultCode;
                        GetConnectPrivaryStatusBean bean = new GetConnectPrivaryStatusBean();
                        try {
                            // The bean is filled from the XML. On "0F6000", status "0" swaps in
                            // the consent panel with the decoded description, and any other status
                            // marks AppMain as already authorized. Other result codes change
                            // nothing. Any exception is printed and the screen stays as it was.
                            resultCode = AfterMvConnector.getInstance().receiveConnectPrivacyStatus(xmlAfterCallResult, bean);
                            if ("0F6000".equals(resultCode)) {
                                String status = bean.getConnectSignedStatus();
                                //未授权，显示授权页面
                                if ("0".equals(status)) {
                                    initConnectPrivacyView(MvUtils.nullSafe(bean.getConnectDescription()));
                                } else {
                                    //已授权
                                    AppMain.getInstance().isShowConnectPrivary = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //XML
        new AfterMvAsyncTaskManager(this, "F6002", handler).execute();
    }

    private void initConnectPrivacyView(String proDoc) {
        // Hides the condition menu and shows the consent panel. The panels are kept in fields so
        // AgreeConnectPrivaryStatus can swap them back.
        conditionRelative = (RelativeLayout) findViewById(R.id.relative_condition);
        conditionRelative.setVisibility(View.GONE);

        privacyRelative = (RelativeLayout) findViewById(R.id.relative_connect_privacy);
        privacyRelative.setVisibility(View.VISIBLE);

        Button btnCmm = (Button) findViewById(R.id.btn_privacy_connect_refuse);

        Button btnAgree = (Button) findViewById(R.id.btn_privacy_connect_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意授权
                AgreeConnectPrivaryStatus();
            }
        });
        // Refusing only shows the REFUSE_MSG tips dialog; the consent panel stays on screen.
        btnCmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHint.showTipsDialog(CarConditionActivity.this, null, "REFUSE_MSG", "");
            }
        });

        // The description is run through Utility.decode and loaded as UTF-8 HTML with a null base
        // URL, with JavaScript enabled.
        WebView mWebView = (WebView) findViewById(R.id.web_privacy_connect);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadDataWithBaseURL(null, Utility.decode(proDoc), "text/html", "utf-8",
                null);
    }

    /**
     * 同意权限
     */
    private void AgreeConnectPrivaryStatus() {
        // Reachable only from the agree button created in initConnectPrivacyView, so both panel
        // fields are already assigned when the success branch swaps them.
        dialogHelp.showLoadDialog(this);
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dialogHelp.dismissLoadDialog();
                switch (msg.what) {
                    // WebAPI 接続成功
                    case 0:
                        String xmlAfterCallResult = (String) msg.obj;
                        String resultCode;
                        GetConnectPrivaryStatusBean bean = new GetConnectPrivaryStatusBean();
                        try {
                            resultCode = AfterMvConnector.getInstance().receiveConnectPrivacyStatus(xmlAfterCallResult, bean);
                            // On "0F6000", AppMain is marked authorized and the condition menu
                            // returns. Otherwise the code is shown in a dialog, with "E99999" used
                            // when it is null or empty.
                            if ("0F6000".equals(resultCode)) {
                                //已授权
                                AppMain.getInstance().isShowConnectPrivary = true;
                                conditionRelative.setVisibility(View.VISIBLE);
                                privacyRelative.setVisibility(View.GONE);
                            } else {
                                if (resultCode != null && !resultCode.equals("")) {
                                    DialogHint.showPromptDialogBlueBtn(CarConditionActivity.this, null, resultCode);
                                } else {
                                    DialogHint.showPromptDialogBlueBtn(CarConditionActivity.this, null, "E99999");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        //XML
        new AfterMvAsyncTaskManager(this, "F6003", handler).execute();
    }

    /**
     * The OTA screen always receives appSorceType "3" and carNumber. Vin is added only when a user
     * record exists, passed through nullSafe.
     */
    private void gotoOtaActivity(String carNumber) {
        Intent mIntent = new Intent(this, OtaUpdateActivity.class);
        mIntent.putExtra("appSorceType", "3");
        GBookUser gBook = AppMain.getGBookUser();
        if (gBook != null) {
            mIntent.putExtra("Vin", MvUtils.nullSafe(gBook.getVIN()));
        }
        mIntent.putExtra("carNumber", carNumber);
        startActivity(mIntent);
    }

    /**
     * 车辆号码
     */
    private void requestVehicleNumber() {
        // The loading dialog covers the Retrofit call and is dismissed in both callbacks before
        // any navigation.
        dialogHelp.showLoadDialog(this);
        Call<VehicleNumberBean> call = RetrofitManager.getApiService().getVehicleNumber(HttpRequest.getCommonParameter(), HttpRequest.requestHeader("17004"));
        call.enqueue(new Callback<VehicleNumberBean>() {
            @Override
            public void onResponse(Call<VehicleNumberBean> call, Response<VehicleNumberBean> ret) {
                dialogHelp.dismissLoadDialog();
                // A successful response with a body opens the OTA screen with that body's number.
                // A successful response with a null body opens nothing. An unsuccessful response
                // or a failure opens the screen with an empty number.
                if (ret.isSuccessful()) {
                    VehicleNumberBean bean = ret.body();
                    if (bean != null) {
                        gotoOtaActivity(MvUtils.nullSafe(bean.getCarNumber()));
                    }
                } else {
                    gotoOtaActivity("");
                }
            }

            @Override
            public void onFailure(Call<VehicleNumberBean> call, Throwable t) {
                dialogHelp.dismissLoadDialog();
                gotoOtaActivity("");
            }
        });
    }

    /**
     * 查询新消息未读数目
     */
    private void getOtaUnreadCount() {
        // The VIN defaults to "" when there is no user, and nullSafe also guards a null VIN from
        // the record.
        GBookUser gBookUser = AppMain.getGBookUser();
        String vin = "";
        if (gBookUser != null) {
            vin = gBookUser.getVIN();
        }
        HashMap<String, String> header = RequestJson.getHeader(this);
        // The request runs on the IO scheduler and results are observed on the main thread, so the
        // red dot can be changed directly in the subscriber.
        RetrofitAliHelp.getRequestAliApi().getOtaUnreadCount(MvUtils.nullSafe(vin), header)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OtaUnreadCountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error hides the red dot.
                        otaRedPointImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(OtaUnreadCountBean bean) {
                        // The dot is shown only when the result code matches
                        // RequestJson.getOtaUnreadCountResult and the unappointed count parses
                        // above zero. For example, "2" shows it, while "0", an empty count, or a
                        // different result code hides it.
                        if (bean != null && bean.getResultCode() != null && bean.getResultCode().equals(RequestJson.getOtaUnreadCountResult)) {
                            String unappointedCount = bean.getUnappointedCount();
                            if (unappointedCount != null && !"".equals(unappointedCount)) {
                                if (Integer.parseInt(unappointedCount) > 0) {
                                    otaRedPointImg.setVisibility(View.VISIBLE);
                                } else {
                                    otaRedPointImg.setVisibility(View.GONE);
                                }
                            } else {
                                otaRedPointImg.setVisibility(View.GONE);
                            }
                        } else {
                            otaRedPointImg.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
