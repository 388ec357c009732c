/*
 * Shows the car-status top screen: the car picture, registration number, insurance points,
 * driving-monitor rows and remote-check caution rows, each taken from one response string.
 * onCreate sets the tab menu and calls getMyCarInfo, unless the activity is being restored.
 * getMyCarInfo starts an AsyncTaskManager request whose main-looper handler passes msg.obj to
 * several MyCarInfoConnector parsers and fills the sections one after another. Those fill steps
 * share the inherited formData, two line counters that set list heights, and the detail arrays
 * that the detailed-info button passes on. The remote-check and setup buttons set itemLoginCheck
 * and activityActionFlg, which prepareNextFormParams and gotoNextForm read afterwards.
 */
package cn.renletor.starlink.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.form.FormView;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCarInfoTopActivityOld extends BaseFormActivity {

    // 註冊号取得結果値
    public final static String REMORT_ENABLED = "0";
    public final static String REMORT_DISABLED = "1";

    private ScrollView myCarInfoScrollView = null;

    // GL100 険証照片
    private ImageView myCarPictureImageView = null;

    // 故障信息最終検査時刻
    private LinearLayout cautionLinearLayout = null;
    //   Remote Check的警報日期
    private TextView detectionTimeTmt1TextView = null;
    // 駕駛信息
    private LinearLayout drivingMonitorInfoLinearLayout = null;
    //   Remote Check的警報日期
    private TextView detectionTimeTmt2TextView = null;

    private Button detailedInfoButton = null;
    private Button warningNoticeButton = null;
    private Button remoteCheckButton = null;
    private Button myCarSetupButton = null;
    private Button updateButton = null;

    //整个车辆信息
    private LinearLayout myCarInfoLinearLayout = null;

    /**
     * Filled by setDrivingMonitorInfo with one slot per driving-monitor item, sorted by display
     * sequence, and put into the bundle for the detailed-info screen; they stay null until a
     * driving-monitor reply has been processed.
     */
    private String[] arrDetaileInfoType = null;
    private String[] arrDetaileInfoTypeName = null;
    private String[] arrDetaileInfoData = null;
    /**
     * Formatted detection time of the driving-monitor reply; it stays empty when the reply has no
     * DATETIME value.
     */
    private String strDetaileInfoDetectionTime = "";

    /**
     * Type codes matched against getMyCarInfoType in setDrivingMonitorInfo; only items of these
     * four types become rows in the top list.
     */
    static final String STR_FUGAGE          = "FUGAGE";
    static final String STR_AFFC 			= "AFFC";
    static final String STR_RAGE 			= "RAGE";
    static final String STR_ODO 			= "ODO";
    /**
     * When an item of type RAGE carries this exact data value, its text is replaced by the
     * supply-with-oil message.
     */
    static final String STR_RAGE_65535 		= "65535";
    /**
     * SECURITY_CAUTION picks the remote-check items that are shown; an item whose data equals
     * STR_NO_DETECTED shows the localized cannot-detect message instead.
     */
    static final String SECURITY_CAUTION 	= "caution";
    static final String STR_NO_DETECTED 	= "no_detected";


    /**
     * Set to "-" whenever the registration reply does not split into exactly two comma-separated
     * parts whose first part is 017000.
     */
    private String mRegNo = "";	// 車両登録号

    /**
     * Holds the target action, mycar-remote-check or mycar-setting, chosen by the last login-check
     * button; gotoNextForm and prepareNextFormParams read it.
     */
    private String itemLoginCheck = "";		//核查用

    /**
     * bmCarImg is the decoded source picture and is recycled once the scaled copy exists;
     * resizeBmp is the scaled copy shown in the ImageView and is recycled in onDestroy.
     */
    Bitmap bmCarImg = null;
    Bitmap resizeBmp= null;
    //获取主控图片的流程
    ProgressDialog progressDialog = null;

    // 用来监控画面移动的迁移动作
    protected boolean activityActionFlg = false;

    // 用来记录Detailed_info字母的项数，用来改变LIstview高度
    private int drivingMonitorInfoLineCount = 0;
    // 用来记录Remote_Check字母的项数，用来改变LIstview高度
    private int remoteCheckLineCount = 0;

    protected ListView remoteCheckListView = null;
    //  以下字段设置优惠点数的显示
    private Button insurancePointHelpButton;

    /**
     * The msg.what values that the picture handler in setMyCarPicture switches on.
     */
    public static final int GET_DATA_SUCCESS = 10;
    public static final int GET_DATA_FAIL    = 99;

    //优惠点数
    private LinearLayout insurancePointLinearLayout = null;
    /**
     * Keys under which each insurance-point FormItem keeps its title, amount and update time in
     * its map.
     */
    public static final String INSURANCE_POINT_AMOUNT_TITLE = "insurance_point_amount_title";
    public static final String INSURANCE_POINT_AMOUNT_VALUE = "insurance_point_amount_value";
    public static final String INSURANCE_POINT_AMOUNT_TIME = "insurance_point_amount_time";
    protected ListView insurancePointListView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first so that inherited state such as contractStatus and the
        // views exist before the checks below.
        super.onCreate(savedInstanceState);

        // On recreation from saved state the method returns before the fetch, so no second request
        // is started.
        if (null != savedInstanceState) {
            // 画面再生成の場合は
            return;
        }

        // 如果处于登录信息
        if(contractStatus == null || contractStatus.equals("")){
            contractStatus = AppMain.getContractForm();
        }

        // 设置TabMenu
        setTabMenuBar(contractStatus);
        // 车況表示
        getMyCarInfo();
    }


    @Override
    protected void resetControls() {
        // Binds the views, registers this activity as their click listener and hides the data
        // sections until the response handler shows them; every lookup is null-checked because the
        // layout may lack a view.
        super.resetControls();

        myCarInfoScrollView = (ScrollView) findViewById(R.id.ScrollViewMyCarInfo);
        myCarPictureImageView = (ImageView) findViewById(R.id.imageViewMyCarpicture);

        updateButton = (Button) findViewById(R.id.ButtonUpdate);
        if (null != updateButton) {
            updateButton.setOnClickListener(this);
        }

        detailedInfoButton = (Button) findViewById(R.id.ButtonDetailedInfo);
        if (null != detailedInfoButton) {
            detailedInfoButton.setOnClickListener(this);
        }
        warningNoticeButton = (Button) findViewById(R.id.ButtonWarningNotice);
        if (null != warningNoticeButton) {
            warningNoticeButton.setOnClickListener(this);
        }
        remoteCheckButton = (Button) findViewById(R.id.ButtonRemoteCheck);
        if (null != remoteCheckButton) {
            remoteCheckButton.setOnClickListener(this);
        }
        myCarSetupButton = (Button) findViewById(R.id.ButtonMyCarSetup);
        if (null != myCarSetupButton) {
            myCarSetupButton.setOnClickListener(this);
        }

        if(contractStatus == null || contractStatus.equals("")){
            contractStatus = AppMain.getContractForm();
        }

        // Remote-check and setup buttons start visible only with a G-Link contract; the response
        // handler can still hide them later depending on the user's plan and the reply.
        if (AppMain.hasGLinkContract()) {
            // 銀河归納时候
            if (null != remoteCheckButton) {
                remoteCheckButton.setVisibility(View.VISIBLE);
            }
            if (null != myCarSetupButton) {
                myCarSetupButton.setVisibility(View.VISIBLE);
            }
        }else{
            // 非G-LInik契約
            if (null != remoteCheckButton) {
                remoteCheckButton.setVisibility(View.GONE);
            }
            if (null != myCarSetupButton) {
                myCarSetupButton.setVisibility(View.GONE);
            }
        }

        cautionLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutCaution);
        if (null != cautionLinearLayout) {
            cautionLinearLayout.setVisibility(View.GONE);
        }
        detectionTimeTmt1TextView = (TextView) findViewById(R.id.TextViewDetectionTimeTmt1);

        drivingMonitorInfoLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutDrivingMonitorInfo);
        if (null != drivingMonitorInfoLinearLayout) {
            drivingMonitorInfoLinearLayout.setVisibility(View.GONE);
        }
        detectionTimeTmt2TextView = (TextView) findViewById(R.id.TextViewDetectionTimeTmt2);

        // The view is looked up as FormView but stored as ListView; an empty FormAdapter is set so
        // that later code can cast getAdapter() to FormAdapter and call updateItems.
        if (null != (remoteCheckListView = (FormView) findViewById(R.id.formBodyRemoteCheck))) {
            FormAdapter fAadapter= new FormAdapter(this, new ArrayList<FormItem>(){});

            remoteCheckListView.setAdapter(fAadapter);
        }

        myCarInfoLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutMyCarInfo);
        if (null != myCarInfoLinearLayout) {
            // INVISIBLE keeps the layout space reserved until the handler switches it to VISIBLE
            // after a successful reply.
            myCarInfoLinearLayout.setVisibility(View.INVISIBLE);
        }

        //优惠点数说明
        insurancePointHelpButton = (Button) findViewById(R.id.ButtonInsurancePointHelp);
        if (null != insurancePointHelpButton) {
            insurancePointHelpButton.setOnClickListener(this);
        }

        //优惠点数
        insurancePointLinearLayout = (LinearLayout) findViewById(R.id.LinearLayoutInsurancePoint);
        if (null != insurancePointLinearLayout) {
            insurancePointLinearLayout.setVisibility(View.GONE);
        }
        // Same empty-adapter setup as the remote-check list, so the insurance-point branch can
        // call updateItems without a null adapter.
        if (null != (insurancePointListView = (FormView) findViewById(R.id.formBodyInsurancePoint))) {
            FormAdapter fAadapter= new FormAdapter(this, new ArrayList<FormItem>(){});

            insurancePointListView.setAdapter(fAadapter);
        }

    }

    @Override
    public void onDestroy() {
        // Drops view references and recycles both bitmaps, setting each to null so no later code
        // reaches a recycled bitmap through these fields.
        super.onDestroy();

        myCarInfoScrollView = null;
        cautionLinearLayout = null;
        detectionTimeTmt1TextView = null;
        drivingMonitorInfoLinearLayout = null;
        detectionTimeTmt2TextView = null;

        detailedInfoButton = null;
        warningNoticeButton = null;
        remoteCheckButton = null;
        myCarSetupButton = null;
        updateButton = null;

        myCarInfoLinearLayout = null;

        remoteCheckListView = null;


        if(bmCarImg != null){
            bmCarImg.recycle();
            bmCarImg = null;
        }
        if (resizeBmp != null){
            resizeBmp.recycle();
            resizeBmp = null;
        }
        insurancePointHelpButton = null;
        insurancePointLinearLayout = null;
        insurancePointListView = null;
    }

    @Override
    public void onClick(View v){
        // Detailed-info navigates directly with a bundle; warning, remote-check, setup and help
        // buttons only build a FormItem that is dispatched below; update reloads everything in
        // place.
        int viewId = v.getId();
        FormItem item = null;

        if (R.id.ButtonDetailedInfo == viewId) {
            // 画面迁移
            Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mycar-detailed-info"));
            params.putInt("position", 2);
            params.putStringArray("TYPE_NAME", arrDetaileInfoTypeName);
            params.putStringArray("TYPE", arrDetaileInfoType);
            params.putStringArray("DATA", arrDetaileInfoData);
            params.putString("DATETIME", strDetaileInfoDetectionTime);
            params.putString("REG_NO", mRegNo);
            ActivityFactory.getInstance().gotoNextForm(this, params);
        } else if (R.id.ButtonWarningNotice == viewId) {
            // 迁移到“警告通知一覧”
            item = new FormItem("warning_notice");
        } else if (R.id.ButtonRemoteCheck == viewId) {
            // 迁移到“核査”
            itemLoginCheck = "mycar-remote-check";
            // Both login-check buttons record their real target and raise activityActionFlg, so
            // gotoNextForm can skip the check when it is already authorized.
            item = new FormItem("login-check");
            activityActionFlg = true;
        } else if (R.id.ButtonMyCarSetup == viewId) {
            // <登録证信息>
            itemLoginCheck = "mycar-setting";
            item = new FormItem("login-check");
            activityActionFlg = true;
        } else if (R.id.ButtonUpdate == viewId) {
            // Counters and list children are cleared first because the fill methods add onto the
            // counters and the adapters, and getMyCarInfo does not reset them itself.
            drivingMonitorInfoLineCount = 0;
            remoteCheckLineCount = 0;

            // mListView is the inherited list that drivingMonitorInfo_updateData fills with the
            // driving-monitor rows.
            if (null != mListView) {
                mListView.removeAllViewsInLayout();
            }
            if (null != remoteCheckListView) {
                remoteCheckListView.removeAllViewsInLayout();
            }
            if (null != insurancePointListView) {
                insurancePointListView.removeAllViewsInLayout();
            }

            getMyCarInfo();

        } else if (R.id.GLink_ButtonMyCarInfo == viewId) {
            // Returns before super.onClick, so this one button gets no base handling from this
            // screen.
            return;
        } else if (R.id.ButtonInsurancePointHelp == viewId) {
            item = new FormItem("insurance_point_help_key");
        }



        if (null != item) {
            // 迁移到下一個画面
            gotoNextForm(item);
        }

        // Runs for every other button, including the detailed-info button after it has navigated.
        super.onClick(v);
    }

    /**
     * 车辆信息取得（ＣＰ１系）
     */
    private void getMyCarInfo() {

        // Bound to the main looper so the view changes below run on the UI thread; msg.obj is the
        // whole response string, parsed separately by each connector call.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 0 : 取得車両情报成功
                // 3 : 车辆未登录取消
                int what = msg.what;
                switch (what) {
                    case 0:
                        ArrayList<FormItem> list = new ArrayList<FormItem>();
                        HashMap<String, String> map = new HashMap<String, String>();

                        ArrayList<FormItem> list1 = new ArrayList<FormItem>();
                        HashMap<String, String> map1 = new HashMap<String, String>();

                        // 取得车両照片
                        String result = MyCarInfoConnector.getInstance().receiveGetImageUrl((String)msg.obj);
                        AppMain.getGBookUser();
                        // 车両照片不为空时
                        if(result.equals("010000")){
                            setMyCarPicture();
                        }else{
                            // 车両照片为空时(prepare)
                            if(null != myCarPictureImageView){
                                bmCarImg = BitmapFactory.decodeResource(getResources(), R.drawable.lx_nopicture);
                                DisplayMetrics dMetrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
                                // The picture is scaled to the screen width minus 10 px with its
                                // aspect ratio kept; for example, a 1080 px screen gives 1070 px,
                                // and a 535 px wide source gives scale 2.0, so a 535x300 image
                                // becomes 1070x600.
                                float screenWidth = dMetrics.widthPixels-10;
                                int mCarImgW = bmCarImg.getWidth();
                                int mCarImgH = bmCarImg.getHeight();
                                float scale = screenWidth/mCarImgW;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scale, scale);
                                resizeBmp = Bitmap.createBitmap(bmCarImg, 0, 0, mCarImgW, mCarImgH, matrix, true);

                                myCarPictureImageView.setImageBitmap(resizeBmp);
                                myCarPictureImageView.setVisibility(View.VISIBLE);
                                myCarPictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Only the source is recycled here; the scaled copy stays in
                                // resizeBmp because the ImageView still shows it.
                                if(bmCarImg != null){
                                    bmCarImg.recycle();
                                    bmCarImg = null;
                                }
                            }
                        }

                        // 车辆信息显示区域
                        if (null != myCarInfoLinearLayout) {
                            myCarInfoLinearLayout.setVisibility(View.VISIBLE);
                        }

                        // 车酌登录状态下,显示车辆设定,否则不进行显示
                        String receiveStr = MyCarInfoConnector.getInstance().receiveGetDrivingRegNo((String)msg.obj);
                        // For example, the reply "017000,ABC123" gives mRegNo "ABC123", while
                        // "017000" alone or "018000,ABC123" gives "-".
                        String[] getRegNo = receiveStr.split(",");
                        if (getRegNo.length == 2) {
                            if (getRegNo[0].equals("017000")) {
                                mRegNo = getRegNo[1];
                            } else {
                                mRegNo = "-";
                            }
                        } else {
                            mRegNo = "-";
                        }
                        //CRM点数显示
                        HashMap<String, String> mmap = new HashMap<String, String>();
                        // The parser fills mmap with POINT, LASTUPDATEDATE, POINTPRE and
                        // LASTUPDATEDATEPRE; any result other than 023000 hides the whole
                        // insurance section.
                        if(MyCarInfoConnector.getInstance().receiveGetInsurancePoint((String)msg.obj, mmap).equals("023000")) {
                            String point                = mmap.get("POINT");
                            String lastUpdatePoint      = mmap.get("LASTUPDATEDATE");
                            String pointPre             = mmap.get("POINTPRE");
                            String lastUpdatePointPre   = mmap.get("LASTUPDATEDATEPRE");

                            ArrayList<FormItem> fl = new ArrayList<FormItem>();

                            // When all four values are empty, one current-points row showing 0
                            // with an empty time is added. Otherwise the current row is added when
                            // its point or date is present, and the previous row likewise; a
                            // missing date becomes a single space. Example: point 120 with no date
                            // and nothing for the previous period gives one row, 120 with time "
                            // ".
                            if(point.equals("") && lastUpdatePoint.equals("") && pointPre.equals("") && lastUpdatePointPre.equals("")){
                                //全空
                                FormItem fi = new FormItem(33, "id0", "val0");
                                fi.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                                fi.map.put(INSURANCE_POINT_AMOUNT_VALUE, "0");
                                fi.map.put(INSURANCE_POINT_AMOUNT_TIME, "");
                                fl.add(fi);
                            }else{
                                //全不空
                                if(!point.equals("") || !lastUpdatePoint.equals("")){
                                    FormItem fi = new FormItem(33, "id0", "val0");
                                    fi.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_current));
                                    fi.map.put(INSURANCE_POINT_AMOUNT_VALUE, point);
                                    if(lastUpdatePoint.equals(""))
                                        fi.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                                    else
                                        fi.map.put(INSURANCE_POINT_AMOUNT_TIME, lastUpdatePoint);
                                    fl.add(fi);
                                }
                                if(!pointPre.equals("") || !lastUpdatePointPre.equals("")){
                                    FormItem fi = new FormItem(33, "id1", "val1");
                                    fi.map.put(INSURANCE_POINT_AMOUNT_TITLE, getString(R.string.form_insurance_point_amount_pre));
                                    fi.map.put(INSURANCE_POINT_AMOUNT_VALUE, pointPre);
                                    if(lastUpdatePointPre.equals(""))
                                        fi.map.put(INSURANCE_POINT_AMOUNT_TIME, " ");
                                    else
                                        fi.map.put(INSURANCE_POINT_AMOUNT_TIME, lastUpdatePointPre);
                                    fl.add(fi);
                                }
                            }
                            if(null != insurancePointLinearLayout && fl.size() > 0) {
                                insurancePointLinearLayout.setVisibility(View.VISIBLE);

                                FormAdapter adapter = (FormAdapter) insurancePointListView.getAdapter();
                                adapter.updateItems(fl);

                                insurancePointListView.setFooterDividersEnabled(false);

                                TypedValue typedValue = new TypedValue();
                                getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
                                TypedValue.coerceToString(typedValue.type, typedValue.data);
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);

                                float density = dm.density;
                                // Height is (listPreferredItemHeight minus 15 dp) times 1.4 per
                                // row, plus 4 px. Example: a 64 dp item at density 2 is 128 px,
                                // minus 30 gives 98, and two rows give 98 x 2.8 = 274.4, truncated
                                // to 274, so the list gets 278 px.
                                int px = (int)((typedValue.getDimension(dm) - density*15.0F)*(fl.size()*1.4));

                                ViewGroup.LayoutParams params = insurancePointListView.getLayoutParams();
                                params.height = px + 4;
                                insurancePointListView.requestLayout();
                            }
                        }else{
                            if(null != insurancePointLinearLayout) {
                                insurancePointLinearLayout.setVisibility(View.GONE);
                            }
                        }
                        //判断显示审查与履歷
                        if(AppMain.getGBookUser().getNaviStatus().equals("1") && AppMain.getGBookUser().getAuthNaviPlan().equals("0")){//StartLINE用户
                            // 取得駕駛信息(ＣＰ１系)
                            String resultDrivingMonitor = MyCarInfoConnector.getInstance().receiveGetDrivingMonitorInfo((String)msg.obj, list, map);
                            if (resultDrivingMonitor.equals("010000")) {
                                String detectionTime = map.get("DATETIME");
                                if (detectionTime != null && !detectionTime.equals("")) {
                                    strDetaileInfoDetectionTime = Utility.formatDateGLink(detectionTime);
                                    if (null != detectionTimeTmt2TextView) {
                                        detectionTimeTmt2TextView.setText(strDetaileInfoDetectionTime);
                                    }

                                    // 取得值不为空的场合
                                    if (list.size() > 0) {
                                        setDrivingMonitorInfo(list);
                                        // 只有项数大于1才显示Detailed_info字母的后半部分
                                        // 字母主体的显示
                                        if (null != drivingMonitorInfoLinearLayout && drivingMonitorInfoLineCount > 0) {
                                            drivingMonitorInfoLinearLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                            // 取得是否登录
                            String resultRemortCheck = MyCarInfoConnector.getInstance().receiveGetRemote((String)msg.obj, list1, map1);
                            if (resultRemortCheck.equals("010000")) {
                                setRemoteCheckInfo(list1, map1);
                            } else {
                                if (null != remoteCheckButton) {
                                    remoteCheckButton.setVisibility(View.GONE);
                                }
                            }

                            // 错误处理
                            if (resultRemortCheck.equals("010000")
                                    || resultRemortCheck.equals("110003")) {
                                if ((resultDrivingMonitor.equals("010000")
                                        || resultDrivingMonitor.equals("110001"))
                                        && !result.equals("010000")) {
                                    // 审查结果或使用者信息为空
                                    handleNoData(R.string.dlg_msg_error_default);
                                }
                            } else {
                                handleNoData(R.string.dlg_msg_error_default);
                            }
                        }else{//非G-book用户，独立会员用户
                            if (null != drivingMonitorInfoLinearLayout) {
                                drivingMonitorInfoLinearLayout.setVisibility(View.GONE);
                            }
                            // 讷了View信息
                            if (null != remoteCheckButton) {
                                remoteCheckButton.setVisibility(View.GONE);
                            }

                            //非G-book用户不显示
                            if(null != myCarSetupButton){
                                myCarSetupButton.setVisibility(View.GONE);
                            }
                            if (!result.equals("010000")) {
                                handleNoData(R.string.dlg_msg_error_default);
                            }
                        }

                        // 如果取得信息为empty、activity为no、false的时候、履歷部分进行删除
                        if (null != warningNoticeButton) {
                            // Warning notices are hidden for auth navi plan 2 or an empty plan; no
                            // path here makes the button visible again.
                            if(AppMain.getGBookUser().getAuthNaviPlan().equals("2") || AppMain.getGBookUser().getAuthNaviPlan().equals("")){
                                warningNoticeButton.setVisibility(View.GONE);
                            }
                        }

                        // 画面位置调整
                        if (null != myCarInfoScrollView) {
                            // Scrolls back to the top after the content has changed, which matters
                            // mainly after an update reload.
                            myCarInfoScrollView.scrollTo(0, 0);
                        }

                        // 画面（表单）Resume时，也会调用onCreate，Blocklayout是让按钮显示状态恢复的过程。
                        RelativeLayout blockLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
                        if(null != blockLayout){
                            removeBlockLayout(blockLayout);
                        }

                        break;

                    // Code 3 closes the screen; codes other than 0 and 3 are ignored.
                    case 3:
                        finish();

                        break;
                }
            }
        };

        // 车载情报取得
        AsyncTaskManager task  = new AsyncTaskManager(this,"E8040", handler);
        task.execute(new String[]{});
    }

    /**
     * 故障信息／履歷審査不能恢复显示信息；
     * @param resid 文字列ID
     */
    private void handleNoData(int resid){

        // Shows a DialogFactory ERROR dialog with the given string resource; the activity stays
        // open.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resid);

        // 讯息框（确认）表示（信息用）
    }

    /**
     * 故障信息／履歷審査不能恢复显示信息；
     * @param resid 文字列ID
     */
    private void handleInfoData(int resid){

        // Same as handleNoData but uses the INFORMATION dialog type.
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, resid);

        // 讯息框（确认）表示（信息用）
    }

    /**
     * 车両照片显示
     */
    private void setMyCarPicture() {

        // Success takes the connector's downloaded bitmap and falls back to the placeholder when
        // it is null; failure uses the placeholder. Both then get the same width scaling and
        // source recycling as the placeholder path in getMyCarInfo.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 10 : 车照取得成功
                // 99 : 左车照表示不能成功
                int what = msg.what;
                switch (what) {
                    case GET_DATA_SUCCESS:

                        if(null != myCarPictureImageView){
                            bmCarImg = MyCarInfoConnector.getInstance().GetMycarImage();
                            if (bmCarImg == null){
                                bmCarImg = BitmapFactory.decodeResource(getResources(), R.drawable.lx_nopicture);
                            }
                        }
                        break;
                    case GET_DATA_FAIL:
                        bmCarImg = BitmapFactory.decodeResource(getResources(), R.drawable.lx_nopicture);
                        break;
                }
                DisplayMetrics dMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
                // Same rule as in getMyCarInfo: the scaled width is the screen width minus 10 px,
                // with the height scaled by the same factor.
                float screenWidth = dMetrics.widthPixels-10;
                int mCarImgW = bmCarImg.getWidth();
                int mCarImgH = bmCarImg.getHeight();
                float scale = screenWidth/mCarImgW;
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                resizeBmp = Bitmap.createBitmap(bmCarImg, 0, 0, mCarImgW, mCarImgH, matrix, true);
                myCarPictureImageView.setImageBitmap(resizeBmp);
                myCarPictureImageView.setVisibility(View.VISIBLE);
                myCarPictureImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if(bmCarImg != null){
                    bmCarImg.recycle();
                    bmCarImg = null;
                }
            }
        };

        // The connector's strMyCarPictureUrl field is passed as the download address, and this
        // handler receives GET_DATA_SUCCESS or GET_DATA_FAIL.
        MyCarInfoConnector.getInstance().requestMycarImage(this, handler, MyCarInfoConnector.getInstance().strMyCarPictureUrl);
    }


    /**
     * Sorts the caller's list in place by display sequence, keeps only SECURITY_CAUTION items as
     * type-25 rows with their type name as header, and counts them in remoteCheckLineCount. The
     * caution block appears only when a detection time exists and at least one row was kept.
     */
    private void setRemoteCheckInfo(ArrayList<FormItem> list, HashMap<String, String> map) {

        ArrayList<FormItem> items = new ArrayList<FormItem>();

        int count = list.size();

        if (count == 0) {
            return;
        }

        // 从小到大进行排序
        //   冒泡排序数据传输顺序
        for (int i = 0; i < count - 1; i++) {
            for (int j = 1; j < count - i; j++) {
                if (list.get(j - 1).getMyCarInfoDispSeq() > list.get(j).getMyCarInfoDispSeq()) {
                    FormItem temp = list.get(j-1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }

        for (int i = 0; i < count; i++) {
            FormItem item = list.get(i);
            String type = item.getMyCarInfoType();
            //  只有Remote Check警報的场合，取得警報合计
            if (!(type == null) && !(type == "")) {
                if (type.equals(SECURITY_CAUTION)) {
                    String typename = item.getMyCarInfoTypeName();
                    String data = item.getMyCarInfoData();
                    if (data.equals(STR_NO_DETECTED)) {
                        data = getString(R.string.form_msg_not_able_to_detect);
                    }

                    // The id uses the sorted index of the source item, so with cautions at
                    // positions 0 and 3 the rows get ids id0 and id3.
                    FormItem Detailitem = new FormItem(25, "id"+i, data, "mycar-info-Top", false, false);
                    Detailitem.map.put("header", typename);
                    items.add(Detailitem);

                    remoteCheckLineCount++;
                }
            }
        }

        // TextView "Detection Time"文本控件
        if (null != map && null != detectionTimeTmt1TextView) {

            String detectionTime = map.get("DATETIME");

            if (detectionTime != null && !detectionTime.equals("")) {
                detectionTime = Utility.formatDateGLink(detectionTime);
                detectionTimeTmt1TextView.setText(detectionTime);
                // 只有项数大于1才显示Detailed_info字母的上半部分
                if (null != cautionLinearLayout && remoteCheckLineCount > 0) {
                    cautionLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // formData is inherited and shared with the driving-monitor fill; the handler runs that
        // fill first, so formData ends up holding these remote-check rows.
        formData = items;
        remoteCheck_updateData();
    }


    /**
     * Pushes formData into the remote-check adapter and sets the list height to (item height minus
     * 15 dp) per row plus 2 px per row; for example, 98 px with 3 rows gives 294 + 6 = 300 px, and
     * zero caution rows give a height of 0.
     */
    private void remoteCheck_updateData() {
        if (null == remoteCheckListView) {
            return;
        }
        if (null != remoteCheckListView && null != formData) {
            // some data received; populate the list
            FormAdapter adapter = (FormAdapter)remoteCheckListView.getAdapter();
            adapter.updateItems(formData);
        }

        remoteCheckListView.setFooterDividersEnabled(false);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
        TypedValue.coerceToString(typedValue.type, typedValue.data);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        float density = dm.density;
        int px = (int)((typedValue.getDimension(dm) - density*15.0F)*remoteCheckLineCount);

        ViewGroup.LayoutParams params = remoteCheckListView.getLayoutParams();
        params.height = px + remoteCheckLineCount*2;
        remoteCheckListView.requestLayout();
    }

    /**
     * 故障信息显示
     */
    private void setDrivingMonitorInfo(ArrayList<FormItem> list) {

        ArrayList<FormItem> items = new ArrayList<FormItem>();

        int count = list.size();

        if (count == 0) {
            return;
        }

        // 从小到大进行排序
        // 使用冒泡排序对数据进行排序
        for (int i = 0; i < count - 1; i++) {
            for (int j = 1; j < count - i; j++) {
                if (list.get(j - 1).getMyCarInfoDispSeq() > list.get(j).getMyCarInfoDispSeq()) {
                    FormItem temp = list.get(j-1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }


        arrDetaileInfoType = new String[count];
        arrDetaileInfoTypeName = new String[count];
        arrDetaileInfoData = new String[count];

        // 主列表显示
        for (int i = 0; i < count; i++) {
            FormItem item = list.get(i);
            if (null != item) {
                String type = item.getMyCarInfoType();
                String typename = item.getMyCarInfoTypeName();
                String data ;
                FormItem Detailitem;

                // A no_detected value becomes the localized cannot-detect text in a type-24 row,
                // whatever the item type.
                if (item.getMyCarInfoData().equals(STR_NO_DETECTED)) {
                    // 未检测到
                    data = (String) getResources().getText(R.string.form_msg_not_able_to_detect);
                    Detailitem = new FormItem(24, "id"+i, data);
                }else {
                    // 可以显示的场合
                    String undata = item.getMyCarInfoData();

                    // 駆動距離表示
                    if (type.equals(STR_FUGAGE)) {
                        data = item.getMyCarInfoData();
                        Detailitem = new FormItem(23, "id"+i, data);
                    }else {
                        // 除駆動距離以外的
                        // 燃費接受度（６５５３５）未達のした場合表示
                        if (type.equals(STR_RAGE) && undata.equals(STR_RAGE_65535)) {
                            data = getString(R.string.form_msg_supply_with_oil);
                        } else {
                            // 小数点不存的场合
                            if (item.getMyCarInfoData().indexOf(".") == -1) {
                                data = Utility.insertComma(item.getMyCarInfoData())+item.getMyCarInfoUnit();
                            }else {
                                // 小数点存在的场合
                                String[] subundata = item.getMyCarInfoData().split("\\.");
                                // 从小点前的字符串中插入逗号
                                data = Utility.insertComma(subundata[0])+item.getMyCarInfoUnit();
                                // 平均车速和燃费接受度只显示整数部分
                                if (!type.equals(STR_ODO) && !type.equals(STR_RAGE)) {
                                    if (subundata.length > 1) {
                                        data = Utility.insertComma(subundata[0])+"."+subundata[1]+item.getMyCarInfoUnit();
                                    }
                                }
                            }
                        }

                        // When the unit equals the form_msg_affc_unit_jp string, the text is
                        // rebuilt with insertComma100 and the cn unit, replacing any text set
                        // above, including the RAGE 65535 message.
                        if(getString(R.string.form_msg_affc_unit_jp).equals(item.getMyCarInfoUnit())){

                            data = Utility.insertComma100(item.getMyCarInfoData())+getString(R.string.form_msg_affc_unit_cn);
                        }

                        Detailitem = new FormItem(24, "id"+i, data);
                    }
                }

                // 设置Detailinfo用的参数
                arrDetaileInfoType[i] = type;
                arrDetaileInfoTypeName[i] = typename;
                arrDetaileInfoData[i] = data;
                // 只有下记显示
                if (type.equals(STR_FUGAGE) || type.equals(STR_AFFC) || type.equals(STR_RAGE) || type.equals(STR_ODO)) {
                    Detailitem.map.put("header", typename);
                    items.add(Detailitem);

                    drivingMonitorInfoLineCount++;
                }

            }
        }

        // The handler runs this before setRemoteCheckInfo, so formData holds these rows only until
        // that call replaces it.
        formData = items;
        drivingMonitorInfo_updateData();
    }

    /**
     * Same height rule as remoteCheck_updateData, but for mListView and
     * drivingMonitorInfoLineCount; nothing happens when the list or formData is null.
     */
    private void drivingMonitorInfo_updateData() {
        if (null != mListView) {
            if (null != formData) {
                // some data received; populate the list
                FormAdapter adapter = (FormAdapter)mListView.getAdapter();
                adapter.updateItems(formData);

                mListView.setFooterDividersEnabled(false);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
                TypedValue.coerceToString(typedValue.type, typedValue.data);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                float density = dm.density;
                int px = (int)((typedValue.getDimension(dm) - density*15.0F)*drivingMonitorInfoLineCount);

                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                params.height = px + drivingMonitorInfoLineCount*2;
                mListView.requestLayout();
            }
        }
    }
//登録证信息、远程调查选择ActivityGroup操作过程
    @Override
    protected Bundle prepareNextFormParams(FormItem item) {
        Bundle params = super.prepareNextFormParams(item);

        if(activityActionFlg && item.getAction().equals("login-check")){
            params.putString("lastAction", itemLoginCheck);
        }
        activityActionFlg = false;

        return params;
    }

    @Override
    protected void gotoNextForm(FormItem item) {
        // 若是Tab迁移，实行不同的操作
        if(!tabActionFlg && activityActionFlg && item.getAction().equals("login-check")){
            // 核查处理
            if (AppMain.isAuthorizationChecked(itemLoginCheck)) {
                super.gotoNextForm(new FormItem(itemLoginCheck));
            } else {
                super.gotoNextForm(item);
            }
        } else {
            super.gotoNextForm(item);
        }
    }

    /**
     * 创建对话框
     * @return 创建好的对话框
     */
    Dialog createDialog(int message){

        Dialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dlg_title_information))
                .setMessage(getString(message))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dlg_common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });

        alertDialog = builder.create();
        return alertDialog;
    }
}
