/*
 * Shows the vehicle-status panel of the G-BOOK home screen: fuel gauge, odometer, range and
 * fuel-economy values, a driving-monitor detail link, a remote-check button and insurance points,
 * all taken from one E8040 XML response. onCreateView binds the views and, only when navi status
 * is "1" and the plan is "0", parses the stored XML through getMyCarInfo and analysisService and
 * starts the async "58001" request that decides whether the fuel-cost button shows. Parsing fills
 * the detail arrays and mRegNo, and onClick later passes them on when car_info is tapped.
 * refreshData, called by the host activity, re-parses fresh XML into the same views, so
 * onCreateView must have run first. onClick either navigates directly through ActivityFactory or
 * hands a FormItem to gotoNextForm, which also handles "dial" actions.
 */
package cn.renletor.starlink.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.activity.GBookTopNewActivity;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.PermissionHelp;
import cn.renletor.starlink.util.ServiceDataE8040;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.piwik.sdk.Tracker;
import org.piwik.sdk.extra.TrackHelper;

/**
 * GOOK首页车况信息
 *
 */
public class GbookCarInformationFragment extends Fragment implements View.OnClickListener, GBookTopNewActivity.refreshData {
    /**
     * Three parallel arrays filled by setDrivingMonitorInfo, one slot per sorted item; they stay
     * null until a successful parse and are passed as extras when car_info is tapped.
     */
    private String[] arrDetaileInfoType = null;
    private String[] arrDetaileInfoTypeName = null;
    private String[] arrDetaileInfoData = null;
    /**
     * Set to "-" whenever the registration-number response is not exactly two comma-separated
     * parts starting with "017000".
     */
    private String mRegNo = "";
    private String strDetaileInfoDetectionTime = "";
    /**
     * Incremented once for each FUGAGE, AFFC, RAGE or ODO item parsed; carInfo_layout is shown
     * only while it is above zero.
     */
    private int drivingMonitorInfoLineCount = 0;
    private int remoteCheckLineCount = 0;
    /**
     * Keys compared with FormItem.getMyCarInfoType(), except STR_NO_DETECTED, which is matched
     * against item data and replaced by localized text.
     */
    static final String STR_AFFC = "AFFC";
    static final String STR_FUGAGE = "FUGAGE";
    static final String STR_NO_DETECTED = "no_detected";
    static final String STR_ODO = "ODO";
    static final String STR_RAGE = "RAGE";
    static final String STR_RAGE_65535 = "65535";
    static final String SECURITY_CAUTION = "caution";
    public static final String INSURANCE_POINT_AMOUNT_TITLE = "insurance_point_amount_title";
    public static final String INSURANCE_POINT_AMOUNT_VALUE = "insurance_point_amount_value";
    public static final String INSURANCE_POINT_AMOUNT_TIME = "insurance_point_amount_time";
    /**
     * Static, so every instance shares it; this class only ever clears it, in removeBlockLayout.
     */
    public static boolean isProcessing;
    /**
     * Rebuilt only when the insurance-point response code is "023000"; it then holds one or two
     * type-33 rows keyed by the three INSURANCE_POINT_AMOUNT_* keys.
     */
    private ArrayList<FormItem> insurancePointData;

    private View v;
    private RelativeLayout FUGAGE_layout;
    private RelativeLayout fragment_one_title;
    private  LinearLayout carInfo_layout;

    //車両状態表示関数
    private TextView skbText;
    private TextView car_burning_fee;
    private TextView car_info;
    private TextView warning_notice;
    private TextView car_confirm;

    //車両状態表示ー＞ODO,RAGE,AFFC
    private TextView ODO;
    private TextView RAGE;
    private TextView AFFC;

    //ガソリン残量
    private ProgressBar FUGAGE_Bar;
    private TextView FUGAGE_F;

    /**
     * Host activity stored by onAttach; used for dialogs, navigation and the async request.
     */
    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params on the XML root are not applied until a
        // container attaches the view.
        v = inflater.inflate(R.layout.gbook_carinformation_fragment, null);

        FUGAGE_layout = (RelativeLayout)v.findViewById(R.id.FUGAGE_layout);
        FUGAGE_Bar = (ProgressBar)v.findViewById(R.id.FUGAGE_Bar);
        FUGAGE_F = (TextView)v.findViewById(R.id.FUGAGE_F);


        carInfo_layout = (LinearLayout)v.findViewById(R.id.carInfo_layout);
        fragment_one_title = (RelativeLayout)v.findViewById(R.id.fragment_one_title);

        //車両状態表示
        car_burning_fee = (TextView)v.findViewById(R.id.car_burning_fee);
        car_burning_fee.setOnClickListener(this);

        ODO = (TextView)v.findViewById(R.id.ODO);
        RAGE = (TextView)v.findViewById(R.id.RAGE);
        AFFC = (TextView)v.findViewById(R.id.AFFC);

        car_info = (TextView)v.findViewById(R.id.car_info);
        warning_notice = (TextView)v.findViewById(R.id.warning_notice);
        car_confirm = (TextView)v.findViewById(R.id.car_confirm);
        skbText = (TextView)v.findViewById(R.id.text_gbooknew_skb);
        skbText.setOnClickListener(this);
        car_info.setOnClickListener(this);
        warning_notice.setOnClickListener(this);
        car_confirm.setOnClickListener(this);

        // 根据导航状态和授权套餐决定是否读取车况信息
        if("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())){
            getMyCarInfo(true);
            // 58001 decides whether the fuel-cost button shows
            BruningFeeConditions();
        }

        GBookUser gu = AppMain.getGBookUser();

        if(gu != null){
            String ONE=gu.getCAR_INFORMATION();
            String TWO=gu.getCAR_SETTING();
            String THREE=gu.getCAR_LOCATION();
            // The title becomes visible only for the exact combination "1", "0", "0"; otherwise it
            // keeps the visibility set in the layout.
            if(ONE.equals("1") && TWO.equals("0") && THREE.equals("0")){
                fragment_one_title.setVisibility(View.VISIBLE);
            }
        }

        return v;
    }

    @Override
    public void onAttach(Context activity){
        super.onAttach(activity);
        context = (Activity)activity;

    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < 23) {
            context = activity;
        }
    }

    public void onClick(View view2) {
        // Each case either navigates itself and clears next, or leaves next set so the shared
        // gotoNextForm call at the end handles it.
        FormItem next = null;
        switch (view2.getId()) {
            case R.id.warning_notice:
                next = new FormItem ("warning_notice");
                // Static value set just before the warning-notice form is opened.
                BaseFormActivity.tempLastAction = "g-book";
                break;
            case R.id.car_info:
                next = new FormItem("mycar-detailed-info");
                Bundle extras = ActivityFactory.getInstance().prepareNextFormParams(next);
                // The detail arrays may still be null here if no driving-monitor data was parsed;
                // they are passed as they are.
                extras.putInt("position", 2);
                extras.putStringArray("TYPE_NAME",  arrDetaileInfoTypeName);
                extras.putStringArray("TYPE",  arrDetaileInfoType);
                extras.putStringArray("DATA", arrDetaileInfoData);
                extras.putString("DATETIME", strDetaileInfoDetectionTime);
                extras.putString("REG_NO", mRegNo);
                ActivityFactory.getInstance().gotoNextForm(context,extras);
                // Cleared because navigation already happened above, so the check at the end does
                // not open a second form.
                next = null;
                break;
            case R.id.car_confirm:
                // Recorded so that prepareNextFormParams adds this action as "lastAction" to any
                // later login-check form; without authorization the login-check form is opened
                // instead, with the same lastAction attached.
                itemLoginCheck = "mycar-remote-check";
                activityActionFlg = true;
                if(AppMain.isAuthorizationChecked("mycar-remote-check")) {
                    next = new FormItem("mycar-remote-check");
                    Bundle extras2 = ActivityFactory.getInstance().prepareNextFormParams(next);
                    ActivityFactory.getInstance().gotoNextForm(context,extras2);
                    next = null;

                }else{
                    next = new FormItem("login-check");
                    Bundle extras3 = ActivityFactory.getInstance().prepareNextFormParams(next);
                    extras3.putString("lastAction",  itemLoginCheck);
                    ActivityFactory.getInstance().gotoNextForm(context,extras3);
                    next = null;
                }
                break;
            case R.id.text_gbooknew_skb: //数字钥匙
                // Page tracking is sent only when AppMain.onOff is "1".
                if(AppMain.onOff.equals("1")) {
                    TrackHelper.track()
                            .screen(AppMain.getPiwikPath("/G-BOOK/shuziyaoshi"))
                            .title("shuziyaoshi")
                            .dimension(2,"shuziyaoshi")
                            .with(getTracker());
                }
                next = new FormItem("skbhome");
                break;

            case R.id.car_burning_fee:

                next =new FormItem("g_book_burning_fee");
                break;

        }
        // next is null when the case already navigated or the view id matched no case.
        if (next!= null) {
            gotoNextForm(next);
        }
    }

    /**
     * Reads the stored E8040 record through GbookServiceHelp and closes the helper after parsing;
     * a missing record is passed on as null, which triggers the fallback read in analysisService.
     */
    private void getMyCarInfo(boolean isRefresh) {
        GbookServiceHelp serviceHelp = new GbookServiceHelp();
        ServiceDataE8040 item = serviceHelp.findServiceDataE8040();
        if (item != null) {
            String xmlFile = item.getXmlInfo();
            analysisService(xmlFile, isRefresh);
        } else {
            analysisService(null, isRefresh);
        }
        serviceHelp.close();
    }

    /**
     * 车况信息e8040
     */
    private void analysisService(String xmlFileInfo, boolean isRefresh) {
        // 获取e8040
        String result1 = "";
        // A null argument falls back to the trimmed text that Util.RedText returns for
        // "E8040.xml"; the same string is then handed to each MyCarInfoConnector receive method
        // below, and each returns its own result code.
        result1 = null == xmlFileInfo ? Util.RedText(getActivity(), "E8040.xml").trim()
                : xmlFileInfo;
        ArrayList<FormItem> listSettings = new ArrayList<FormItem>();
        HashMap<String, String> mapSettings = new HashMap<String, String>();
        ArrayList<FormItem> listSettingsC = new ArrayList<FormItem>();
        HashMap<String, String> mapSettingsC = new HashMap<String, String>();
        String resultGestImageUrl = MyCarInfoConnector.getInstance().receiveGetImageUrl(result1);
        GBookUser gBookUser = AppMain.getGBookUser();
        String result = MyCarInfoConnector.getInstance().receiveGetDrivingRegNo(result1);
        // Example: "017000,ABC" splits into two parts, so mRegNo becomes "ABC"; a bare "017000"
        // gives one part, so mRegNo becomes "-".
        String[] resultList = result.split(",");
        if (resultList.length == 2 && resultList[0].equals("017000")) {
            mRegNo = resultList[1];
        } else {
            mRegNo = "-";
        }

        // Filled by receiveGetInsurancePoint with the POINT, LASTUPDATEDATE, POINTPRE and
        // LASTUPDATEDATEPRE entries read below.
        HashMap<String, String> mIUserSettingsList = new HashMap<String, String>();

        /*调用学分信息信息TOBOX*/
        String userSettings_code = MyCarInfoConnector.getInstance().receiveGetInsurancePoint(result1, mIUserSettingsList);

        // On any other code insurancePointData is left as it was before this call.
        if (userSettings_code.equals("023000")) {

            String pointStr = mIUserSettingsList.get("POINT");
            String lastUpdateDateStr = mIUserSettingsList.get("LASTUPDATEDATE");
            String pointPreStr = mIUserSettingsList.get("POINTPRE");
            String lastUpdateDatePreStr = mIUserSettingsList.get("LASTUPDATEDATEPRE");

            insurancePointData = new ArrayList<FormItem>();

            // When all four fields are empty, a single current row with value "0" is added.
            // Otherwise a current row and a previous row are each added only if one of their two
            // fields is non-empty, and an empty date becomes a single space. Example: POINT "12"
            // with the other three empty gives one row, value "12", time " ".
            if (pointStr.equals("") && lastUpdateDateStr.equals("")
                    && pointPreStr.equals("") && lastUpdateDatePreStr.equals("")){
                FormItem item = new FormItem(33, "id0", "val0");
                item.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                item.map.put(INSURANCE_POINT_AMOUNT_VALUE, "0");
                item.map.put(INSURANCE_POINT_AMOUNT_TIME, "");
                insurancePointData.add(item);
            } else {
                if (!pointStr.equals("") || !lastUpdateDateStr.equals("")){
                    FormItem item = new FormItem(33, "id0", "val0");
                    item.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                    item.map.put(INSURANCE_POINT_AMOUNT_VALUE, pointStr);
                    if (lastUpdateDateStr.equals("")){
                        item.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                    }else {
                        item.map.put(INSURANCE_POINT_AMOUNT_TIME, lastUpdateDateStr);
                    }
                    insurancePointData.add(item);
                }

                if (!pointPreStr.equals("") || !lastUpdateDatePreStr.equals("")){
                    FormItem item = new FormItem(33, "id1", "val1");
                    item.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_pre));
                    item.map.put(INSURANCE_POINT_AMOUNT_VALUE, pointPreStr);
                    if (lastUpdateDatePreStr.equals("")){
                        item.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                    }else {
                        item.map.put(INSURANCE_POINT_AMOUNT_TIME, lastUpdateDatePreStr);
                    }
                    insurancePointData.add(item);
                }
            }

        }

        // Same gate as in onCreateView; refreshData also passes through this check.
        if ("1".equals(AppMain.getGBookUser().getNaviStatus()) && "0".equals(AppMain.getGBookUser().getAuthNaviPlan())) {

            String resultRemoteCheck = MyCarInfoConnector.getInstance()
                    .receiveGetDrivingMonitorInfo(result1, listSettings,
                            mapSettings);

            // Monitor values are applied only for code "010000" with a non-empty DATETIME and at
            // least one item.
            if (resultRemoteCheck.equals("010000")) {
                String strDetectionTime = mapSettings
                        .get("DATETIME");
                if (strDetectionTime != null
                        && !strDetectionTime.equals("")) {
                    strDetaileInfoDetectionTime = Utility.formatDateGLink(strDetectionTime);
                    if (listSettings.size() > 0) {
                        setDrivingMonitorInfo(listSettings);
                        // The layout appears only if at least one of the four tracked types was
                        // found.
                        if (carInfo_layout != null
                                && drivingMonitorInfoLineCount > 0) {
                            carInfo_layout.setVisibility(View.VISIBLE);
                        } else {
                            carInfo_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            String resultRemote = MyCarInfoConnector.getInstance()
                    .receiveGetRemote(result1, listSettingsC,
                            mapSettingsC);
            // The remote-check button is visible only when the remote result is "010000".
            if (resultRemote.equals("010000")) {
                setRemoteCheckInfo(listSettingsC, mapSettingsC);
                car_confirm.setVisibility(View.VISIBLE);
            }else{
                car_confirm.setVisibility(View.GONE);
            }

            // The error dialog appears whenever the remote code is neither "010000" nor "110003".
            // Otherwise it appears only when the monitor code is "010000" or "110001" and the
            // image-URL code is not "010000"; for example, remote "010000", monitor "010000" and
            // image "999" still shows it.
            if (resultRemote.equals("010000") || resultRemote.equals("110003")) { // Remoteチェック
                if ((resultRemoteCheck.equals("010000")
                        || resultRemoteCheck.equals("110001"))
                        && !resultGestImageUrl.equals("010000")) { // GestImageUrl失敗
                    handleNoData(R.string.dlg_msg_error_default);
                }
            } else { // Remoteチェック取得失敗
                handleNoData(R.string.dlg_msg_error_default);
            }
        }

        // Runs whether or not the gate above passed, so the click-blocking overlay is always
        // removed and isProcessing cleared after a parse.
        RelativeLayout formLayout = (RelativeLayout) v.findViewById(R.id.RelativeLayoutForm);
        if (formLayout != null){
            removeBlockLayout(formLayout);
        }
    }

    /**
     * 按显示顺序整理远程检查信息，并收集警告项
     */
    private void setRemoteCheckInfo(ArrayList<FormItem> arrayRemoteCheckInfo,
                                    HashMap<String, String> map) {
        FormItem form = null;
        ArrayList<FormItem> myCarRemoteInfo = new ArrayList<FormItem>();
        int myCarInfoSize = arrayRemoteCheckInfo.size();
        boolean needInnerSeparator = false;
        if (myCarInfoSize == 0) {
            return;
        }
        // sort by display order

        for (int i = 0; i < myCarInfoSize - 1; i++) {
            for (int j = 1; j < myCarInfoSize - i; j++) {
                FormItem formiTem = arrayRemoteCheckInfo.get(j - 1);
                if (formiTem.getMyCarInfoDispSeq() > arrayRemoteCheckInfo
                        .get(j).getMyCarInfoDispSeq()) {
                    FormItem t = formiTem;
                    arrayRemoteCheckInfo.set(j - 1, arrayRemoteCheckInfo.get(j));
                    arrayRemoteCheckInfo.set(j, t);
                }
            }
        }

        for (int i = 0; i < myCarInfoSize; i++) {
            form = arrayRemoteCheckInfo.get(i);
            String typeStr = form.getMyCarInfoType();
            // Items with a null or empty type, and all types other than "caution", produce no row.
            if (typeStr == null || typeStr == "") {
                continue;
            }

            if (!typeStr.equals(SECURITY_CAUTION)) {
                continue;
            }
            String typeNameStr = form.getMyCarInfoTypeName();
            String dataStr = form.getMyCarInfoData();
            if (dataStr.equals(STR_NO_DETECTED)) {
                dataStr = getString(R.string.form_msg_not_able_to_detect);
            }
            form = new FormItem(25, "id" + i, dataStr,
                    "mycar-info-Top", needInnerSeparator, false);
            form.map.put("header", typeNameStr);
            myCarRemoteInfo.add(form);
            remoteCheckLineCount++;
        }
    }

    /**
     * Sorts the items the same way as setRemoteCheckInfo, then reallocates the three detail arrays
     * at full size, so a null item leaves null slots at its index.
     */
    private void setDrivingMonitorInfo(ArrayList<FormItem> arrDrivingMonitor) {

        int myCarInfoSize = arrDrivingMonitor.size();
        if (myCarInfoSize == 0) {
            return;
        }
        for (int i = 0; i < myCarInfoSize - 1; i++) {
            for (int j = 1; j < myCarInfoSize - i; j++) {
                FormItem formiTem = arrDrivingMonitor.get(j - 1);
                if (formiTem.getMyCarInfoDispSeq() > arrDrivingMonitor.get(j)
                        .getMyCarInfoDispSeq()) {
                    FormItem t = formiTem;
                    arrDrivingMonitor.set(j - 1, arrDrivingMonitor.get(j));
                    arrDrivingMonitor.set(j, t);
                }
            }
        }
        arrDetaileInfoType = new String[myCarInfoSize];
        arrDetaileInfoTypeName = new String[myCarInfoSize];
        arrDetaileInfoData = new String[myCarInfoSize];
        FormItem form;
        for (int i = 0; i < myCarInfoSize; i++) {
            form = arrDrivingMonitor.get(i);
            if (form == null) {
                continue;
            }

            String typeStr = form.getMyCarInfoType();
            String typeNameStr = form.getMyCarInfoTypeName();
            String dataStr = form.getMyCarInfoData();
            String unitStr = form.getMyCarInfoUnit();

            // FUGAGE data is kept raw for the progress bar. Other values without a dot become the
            // comma-inserted whole number plus the unit. With a dot, ODO and RAGE keep only the
            // integer part, while other types append "." and the fraction. Example: ODO "12345.6"
            // becomes insertComma("12345") + unit, and AFFC "15.2" becomes insertComma("15") +
            // ".2" + unit.
            if (!typeStr.equals(STR_FUGAGE)) {
                if (form.getMyCarInfoData().indexOf(".") == -1) {
                    dataStr = Utility
                            .insertComma(form.getMyCarInfoData())
                            + form.getMyCarInfoUnit();
                } else {
                    String[] strDataInfo = form.getMyCarInfoData()
                            .split("\\.");
                    dataStr = Utility.insertComma(strDataInfo[0])
                            + form.getMyCarInfoUnit();
                    if (typeStr.equals(STR_ODO) || typeStr.equals(STR_RAGE)) {
                        ;
                    } else if (strDataInfo.length > 1) {
                        dataStr = Utility.insertComma(strDataInfo[0]) + "."
                                + strDataInfo[1] + form.getMyCarInfoUnit();
                    }
                }
            }


            if (STR_AFFC.equals(typeStr)){
                AFFC.setText(dataStr);
            }else if (STR_FUGAGE.equals(typeStr)){
                // FUGAGE data must be an integer string, because Integer.parseInt throws
                // NumberFormatException otherwise. Bands: 31–100 uses the green drawable, 16–30
                // the plain one, 15 or less the red one, and above 100 the drawable stays as it
                // was.
                int progress = Integer.parseInt(dataStr);
                FUGAGE_Bar.setProgress(progress);
                if (progress>30 && progress<=100){
                    FUGAGE_Bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_mini_green, null));
                }else if (progress>15 && progress<=30){
                    FUGAGE_Bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_mini, null));
                }else if (progress<=15){
                    FUGAGE_Bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.progress_mini_red, null));
                }
            }else if (STR_ODO.equals(typeStr)){
                ODO.setText(dataStr);
            }else if (STR_RAGE.equals(typeStr)){
                RAGE.setText(dataStr);
            }

            // The formatted strings, not the raw data, are what the detail form receives.
            arrDetaileInfoType[i] = typeStr;
            arrDetaileInfoTypeName[i] = typeNameStr;
            arrDetaileInfoData[i] = dataStr;
            if (typeStr.equals(STR_FUGAGE) || typeStr.equals(STR_AFFC)
                    || typeStr.equals(STR_RAGE) || typeStr.equals(STR_ODO)) {
                drivingMonitorInfoLineCount++;
            }
        }
    }

    /**
     * Shows an ERROR dialog from DialogFactory with the given string resource on the host
     * activity.
     */
    private void handleNoData(int errorId) {
        DialogFactory.show(context, DialogFactory.DialogType.ERROR, errorId);
    }

    /**
     * isProcessing is cleared even when the form or overlay view is absent.
     */
    protected void removeBlockLayout(ViewGroup form) {
        if (form != null) {
            View view = form.findViewById(R.id.relativeLayoutClickBlock);
            if (view != null) {
                form.removeView(view);
            }
        }
        isProcessing = false;
    }

    /**
     * lastAction is added only for "login-check" forms and only after car_confirm set
     * activityActionFlg; the flag is never reset in this class.
     */
    protected Bundle prepareNextFormParams(FormItem params) {
        Bundle extras = ActivityFactory.getInstance().prepareNextFormParams(params);
        if (activityActionFlg && params.getAction().equals("login-check")) {
            extras.putString("lastAction", itemLoginCheck);
        }
        return extras;
    }

    protected boolean activityActionFlg = false;
    private String itemLoginCheck = "";
    /**
     * A "dial" action uses the FormItem value as the phone number and checks PermissionHelp
     * permission code 7, requesting it instead of calling when it is not yet granted. Every other
     * action goes through prepareNextFormParams and ActivityFactory.
     */
    protected void gotoNextForm(FormItem params) {
        if (params.getAction().equals("dial")) {
            String phoneNumber = params.getValue();
            if (PermissionHelp.checkPermission(getActivity(), 7))
                call(phoneNumber);
            else
                PermissionHelp.requestPermission(getActivity(), 7, "打电话权限", null);
        } else {
            Bundle extras = prepareNextFormParams(params);
            ActivityFactory.getInstance().gotoNextForm(context, extras);
        }
    }

    protected boolean call(String phoneNumber) {
        return call(phoneNumber, false);
    }

    /**
     * Numbers without the "tel:" scheme get it prepended, so "0123" becomes "tel:0123" for
     * ACTION_CALL. push selects startActivityForResult with request code 2. A null or empty
     * number, or no activity to handle the intent, shows the default error dialog and returns
     * false.
     */
    protected boolean call(String phoneNumber, boolean push) {
        Log4z.error("callNumber:" + phoneNumber);
        if (phoneNumber != null && !phoneNumber.equals("")) {
            if (!phoneNumber.startsWith("tel:")) {
                phoneNumber = "tel:" + phoneNumber;
            }
            Uri uri = Uri.parse(phoneNumber);
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            try {
                if (push) {
                    startActivityForResult(intent, 2);
                } else {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                DialogFactory.show(context, DialogFactory.DialogType.ERROR,
                        R.string.dlg_msg_error_default);
                Log4z.fatal(e, "BaseFormActivity.call");
                return false;
            }
            return true;
        }
        DialogFactory.show(context, DialogFactory.DialogType.ERROR,
                R.string.dlg_msg_error_default);
        return false;
    }

    //判斷bruning-fee按鈕是否顯示
    public void BruningFeeConditions(){

        //处理EO制御返回值
        Handler Bruningfee = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0 && msg.obj!=null){
                    OneKeyHelpDateBean oneKey = new OneKeyHelpDateBean();
                    String  Code = MyCarInfoConnector.getInstance().receiveGbookBurningFee( (String)msg.obj,oneKey);
                    if(Code.equals("058000")) {
                        String BUTTON_ISVIEW = oneKey.getBUTTON_ISVIEW();
                        if(BUTTON_ISVIEW.equals("1")){
                            car_burning_fee.setVisibility(View.VISIBLE);
                        }else if(BUTTON_ISVIEW.equals("0")){
                            car_burning_fee.setVisibility(View.GONE);
                        }
                    }else if(Code!= null && !Code.equals("")) {
                        DialogHint.showPromptDialogBlueBtn(context, null, Code);
                    }else{
                        DialogHint.showPromptDialog(context, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        }, "E99999");
                    }
                }
            }
        };

             /*链接服务器*/
        AsyncTaskManager burning_fee = new AsyncTaskManager(context, "58001", Bruningfee);
        // The request needs no arguments; the request id and handler were given to the
        // constructor.
        burning_fee.execute(new String[0]);


    }

    /**
     * Uses getActivity(), so it only works while the fragment is attached.
     */
    public Tracker getTracker() {
        AppMain application = (AppMain) getActivity().getApplication();
        return application.getTracker();
    }

    @Override
    public void refreshData(String xmlFileInfo) {
        analysisService(xmlFileInfo, true);
    }
}
