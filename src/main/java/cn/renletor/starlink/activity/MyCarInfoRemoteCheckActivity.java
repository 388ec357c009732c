/*
 * Shows the vehicle's remote-diagnosis results as a list of check items, with a detection time and
 * a button that opens the history of earlier notices. getRemoteCheckInfo first renders the locally
 * stored reply, or the bundled 100051.xml text when nothing is stored. It then sends request
 * H4002, stores the reply and renders it again through analysisRemoteCheckInfo. That method
 * filters the items, and setRemoteCheckInfo sorts them into formData; updateData then sizes the
 * list at 70dp per row from remoteCheckLineCount. For EV cars, getCarInfo also sends E8001 and
 * shows a charging dialog for certain plug states, and pull-to-refresh repeats both requests.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoConnector;
import cn.renletor.starlink.util.CarInfo;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.ServiceData10005;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.XmlToJson;
import cn.renletor.starlink.vehicle.tools.ConversionTools;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描    述：远程诊断
 */
public class MyCarInfoRemoteCheckActivity extends BaseFormActivity {
    /**
     * resetControls hides this block, and only the end of analysisRemoteCheckInfo shows it again,
     * so the screen stays empty until at least one parser has succeeded.
     */
    private LinearLayout remoteCheckLinearLayout = null;
    private TextView detectionTimeTextView = null;
    private ImageView descriptionImageView = null;
    private Button noticeHistoryButton = null;
    private TextView datetimeTextView = null;
    private static final String SECURITY_INVALID = "invalid";
    private static final String SECURITY_CAUTION = "caution";

    /**
     * These two arrays run in parallel: index i of each describes the same history entry, newest
     * first, and both are handed to the notice-history form. They stay null until a non-empty
     * history is parsed while datetimeTextView exists.
     */
    private String[] arrCarelessHistId = null;
    private String[] arrDatetime = null;

    /**
     * Holds the number of rows that the last setRemoteCheckInfo call put into formData; updateData
     * multiplies it by 70dp to set the list height.
     */
    private int remoteCheckLineCount = 0;
    private SmartRefreshLayout refreshLayout;
    /**
     * True from a pull-to-refresh until the next successful H4002 reply. While it is set,
     * getRemoteCheckInfo skips the stored reply, and the reply handler stops the refresh
     * animation.
     */
    private boolean isRefresh = false;

    private boolean isEvCar = false;
    /**
     * Set when the bundled fallback text is parsed, so that a missing DATETIME shows the fmt3
     * label instead of fmt1; it is cleared as soon as that label is written.
     */
    private boolean isShowDateStr=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance returns here, so neither request is sent again.
        if (savedInstanceState != null) {
            return;
        }
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        // The diagnosis request starts before the extras are checked, so it runs even when
        // formParams is missing and the reminder dialog will close the screen.
        getRemoteCheckInfo();
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            Bundle params = extras.getBundle("formParams");
            if (params != null) {
                isEvCar = params.getBoolean("isEvCar", false);
                // isEvCar is kept in a field because the refresh listener needs it to repeat the
                // E8001 request.
                if (isEvCar) {
                    getCarInfo();
                }
            } else {
                // When formParams is missing, the user gets a reminder dialog whose OK button
                // finishes the activity.
                DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        MyCarInfoRemoteCheckActivity.this.finish();
                    }

                });
            }
        }
    }

    private void getCarInfo() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what == 0 is handled here, with msg.obj cast to the reply XML; any other
                // outcome of E8001 is ignored silently.
                switch (msg.what) {
                    case 0:
                        String xml = (String) msg.obj;
                        analysisCarInfo(xml);
                        break;
                    default:
                        break;
                }
            }
        };
        AsyncTaskManager task = new AsyncTaskManager(this, "E8001", handler, false);
        task.execute("");
    }


    private void analysisCarInfo(String xml) {
        // The body is parsed only when the common result code is 0E8000; any other code leaves the
        // screen without a charging notice.
        String resultCode = ChargingPileConnector.getInstance().receiveCommon(xml);//结果处理
        if (resultCode.equals("0E8000")) {
            // The reply is converted to JSON, with the listed e-ML paths passed to
            // forceClassForPath, and then mapped into EmlBean by Gson.
            XmlToJson xmlToJson = new XmlToJson.Builder(xml).forceClassForPath("/SPML/e-ML/PositionInfo")
                    .forceClassForPath("/SPML/e-ML/VehicleInfo")
                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo")
                    .forceClassForPath("/SPML/e-ML/VehicleInfo/RemoteHvacInfo/ClockDial")
                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo")
                    .forceClassForPath("/SPML/e-ML/VehicleInfo/ChargeInfo/Data")
                    .forceClassForPath("/SPML/e-ML/RemoteControlResult")
                    .forceClassForPath("/SPML/e-ML/RealtimeStatusResult")
                    .forceList("").build();
            Gson gson = new Gson();
            String json = xmlToJson.toJson().toString();
            EmlBean emlBean = gson.fromJson(json, EmlBean.class);
            CarInfo carInfo = null;
            try {
                // The e-ML node is serialized again and parsed as CarInfo. Any exception here, for
                // example from a null SPML or e-ML node, leaves carInfo null, and then no dialog
                // is shown.
                carInfo = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), CarInfo.class);
            } catch (Exception e) {
            }
            if (carInfo != null) {
                carInfo.setCode(resultCode);
                if (carInfo.getVehicleInfo() != null && carInfo.getVehicleInfo().getChargeInfo() != null) {
                    String plugStatus=carInfo.getVehicleInfo().getChargeInfo().getPlugStatus();
                    // Only plug status 40 or 56 shows the notice; a null ChargeInfo or plug status
                    // shows nothing. Both listener methods are empty, so closing the dialog
                    // changes no state.
                    if (plugStatus != null && (plugStatus.equals("40") || plugStatus.equals("56"))) {
                        DialogHint.showEConnectMessageDialog(this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, "0E8039", "车辆当前正在充电中。最新信息将在充电完成后更新。§确定");
                    }
                }
            }
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView pageBack = (ImageView) this.findViewById(R.id.page_back);

        this.remoteCheckLinearLayout = (LinearLayout) this.findViewById(R.id.LinearLayoutRemoteCheck);
        if (this.remoteCheckLinearLayout != null) {
            this.remoteCheckLinearLayout.setVisibility(View.INVISIBLE);
        }

        this.detectionTimeTextView = (TextView) this.findViewById(R.id.TextViewDetectionTime);
        if (this.detectionTimeTextView != null) {
            this.detectionTimeTextView.setText("");
        }

        this.descriptionImageView = (ImageView) this.findViewById(R.id.imageViewDescription);
        if (this.detectionTimeTextView != null) {
            descriptionImageView.setOnClickListener(Description_Onclick);
        }
        this.noticeHistoryButton = (Button) this.findViewById(R.id.ButtonNoticeHistory);
        if (this.noticeHistoryButton != null) {
            this.noticeHistoryButton.setOnClickListener(this);
            // The button stays disabled until analysisRemoteCheckInfo finds at least one history
            // entry, because the arrays passed on its click are still null before then.
            this.noticeHistoryButton.setEnabled(false);
        }

        this.datetimeTextView = (TextView) this.findViewById(R.id.TextViewDatetime);

        pageBack.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout_remotecheck);
        // A pull sets isRefresh before calling getRemoteCheckInfo, so the stored reply is not
        // rendered again. Only a successful H4002 reply stops the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                getRemoteCheckInfo();
                if (isEvCar) {
                    getCarInfo();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 中控摄像头图案
            case R.id.ButtonSecurityCamera:
                FormItem newFormItemSecurityCamera = new FormItem("security_camera_paint");
                gotoNextForm(newFormItemSecurityCamera);
                break;
            // 不注意履歴
            case R.id.ButtonNoticeHistory:
                FormItem newFormItem = new FormItem("mycar-notice-history");
                Bundle params = ActivityFactory.getInstance().prepareNextFormParams(newFormItem);
                // The history IDs and formatted dates travel as two parallel arrays in the next
                // form's params. Either array is null if the history block never built them.
                params.putStringArray("CARELESS_HIST_ID", this.arrCarelessHistId);
                params.putStringArray("DATETIME", this.arrDatetime);
                ActivityFactory.getInstance().gotoNextForm(this, params);
                break;
            case R.id.page_back:
                this.finish();
                break;
        }
        // super.onClick runs after every case, including after finish() for page_back.
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remoteCheckLinearLayout = null;
        detectionTimeTextView = null;
        descriptionImageView = null;
        noticeHistoryButton = null;
        datetimeTextView = null;
    }

    private void getRemoteCheckInfo() {
        // On first load the stored reply is rendered at once, or the fallback text when the store
        // returns null; help is closed right after the read.
        if (!isRefresh) {
            GbookServiceHelp help = new GbookServiceHelp();
            ServiceData10005 data = help.findServiceData10005();
            if (data != null) {
                analysisRemoteCheckInfo(data.getXmlInfo());
            } else {
                analysisRemoteCheckInfo(null);
            }
            help.close();
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        GbookServiceHelp dbHelp = new GbookServiceHelp();
                        // Each successful reply is written to the local store before the finishing
                        // check, so it is kept even when this screen is already closing.
                        dbHelp.addServiceData10005(msg.obj.toString());

                        if (!MyCarInfoRemoteCheckActivity.this.isFinishing()) {
                            if (isRefresh) {
                                isRefresh = false;
                                refreshLayout.finishRefresh();
                            }
                            analysisRemoteCheckInfo(msg.obj.toString());
                        }
                        break;
                    // Outcomes 1 and 3 close the screen. Any other non-zero what is ignored, which
                    // leaves the earlier rendering in place and, during a refresh, the spinner
                    // running.
                    case 1:
                    case 3:
                        MyCarInfoRemoteCheckActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        };
        AsyncTaskManager task = new AsyncTaskManager(this, "H4002", handler, false);
        task.execute(new String[0]);
    }

    /**
     * 解析
     */
    private void analysisRemoteCheckInfo(String xml) {
        if (xml == null) {
            // A null xml means nothing is stored yet. The text named 100051.xml is read through
            // Util.RedText and trimmed, and isShowDateStr makes the date label use fmt3.
            xml = Util.RedText(this, "100051.xml").trim();
            isShowDateStr=true;
        }

        ArrayList<FormItem> warningList = new ArrayList<FormItem>();
        HashMap<String, String> carelessMap = new HashMap<String, String>();
        ArrayList<FormItem> historyList = new ArrayList<FormItem>();

        // Both parsers read the same xml: receiveGetRemote fills warningList and carelessMap, and
        // receiveGetCarelessHistoryList fills historyList. Each returns its own result code, and
        // this method treats 010000 as success.
        String resultCode = MyCarInfoConnector.getInstance().receiveGetRemote(xml, warningList, carelessMap);
        String result = MyCarInfoConnector.getInstance().receiveGetCarelessHistoryList(xml, historyList);

        if (resultCode.equals("010000")) {
            // An empty warning list clears the list adapter and remoteCheckLineCount.
            if (warningList.size() > 0) {
                //符合DCM类型及车型年份条件的车辆，不显示RSRCRST和SECC的检测结果
                GBookUser user = AppMain.getGBookUser();
                // Items whose getCarInfoType is RSRCRST or SECC are dropped when the DCM type is
                // "1" or "2" and ConversionTools.compareResult accepts the DCM model year. A null
                // user keeps the whole list.
                if (user != null && ("1".equals(user.getDcmType()) || "2".equals(user.getDcmType()))
                        && ConversionTools.compareResult(user.getDcmModelYear())) {
                    ArrayList<FormItem> tempList = new ArrayList<FormItem>();
                    for (FormItem item : warningList) {
                        if (!"RSRCRST".equals(item.getCarInfoType())
                                &&!"SECC".equals(item.getCarInfoType())) {
                            tempList.add(item);
                        }
                    }
                    this.setRemoteCheckInfo(tempList);
                } else {
                    this.setRemoteCheckInfo(warningList);
                }
            } else {
                this.setRemoteCheckInfo(warningList);
            }
            if (this.detectionTimeTextView != null) {
                // A non-empty DATETIME is padded by formatDateSpacePadding and appended to the
                // fmt1 prefix. An absent or empty value shows fmt1 alone, or fmt3 when the
                // fallback text was parsed.
                String datetime = carelessMap.get("DATETIME");
                if (datetime != null && !"".equals(datetime)) {
                    datetime = Utility.formatDateSpacePadding(datetime);
                    String str = getResources().getString(R.string.form_msg_detection_time_fmt1);
                    this.detectionTimeTextView.setText(str + datetime);
                } else {
                    if(isShowDateStr){
                        this.detectionTimeTextView.setText(getResources().getString(R.string.form_msg_detection_time_fmt3));
                        isShowDateStr=false;
                    }else{
                        this.detectionTimeTextView.setText(getResources().getString(R.string.form_msg_detection_time_fmt1));
                    }
                }
            }
        } else if (result.equals("010000")) {
            handleNoData(R.string.dlg_msg_error_default);
        } else {
            handleError(R.string.dlg_msg_error_default);
            return;
        }

        if (result.equals("010000")) {
            int intCarelessHistoryCnt = historyList.size();
            if (intCarelessHistoryCnt > 0) {
                if (this.noticeHistoryButton != null) {
                    this.noticeHistoryButton.setEnabled(true);
                }
                if (intCarelessHistoryCnt > 0) {
                    // The ID and date arrays are built only when datetimeTextView exists; without
                    // it the history button is still enabled, but both arrays stay null.
                    if (this.datetimeTextView != null) {
                        //display datetime
                        this.arrDatetime = new String[intCarelessHistoryCnt];
                        this.arrCarelessHistId = new String[intCarelessHistoryCnt];

                        //排序
                        for (int i = 0; i < intCarelessHistoryCnt - 1; i++) {
                            for (int j = 1; j < intCarelessHistoryCnt - i; j++) {
                                if (historyList.get(j - 1).getMyCarInfoDate().compareTo(historyList.get(j).getMyCarInfoDate()) < 0) {
                                    FormItem item = historyList.get(j - 1);
                                    historyList.set(j - 1, historyList.get(j));
                                    historyList.set(j, item);
                                }
                            }
                        }

                        for (int i = 0; i < intCarelessHistoryCnt; i++) {
                            FormItem item = historyList.get(i);
                            this.arrCarelessHistId[i] = item.getId();
                            String result70 = Utility.formatDateSpacePadding(item.getMyCarInfoDate());
                            this.arrDatetime[i] = result70;
                        }

                        // The label shows entry 0, the greatest date after the sort; if that
                        // formatted date is empty, the label is hidden instead.
                        if (this.arrDatetime[0] == null || "".equals(this.arrDatetime[0])) {
                            this.datetimeTextView.setVisibility(View.GONE);
                            this.datetimeTextView.setText("");
                        } else {
                            this.datetimeTextView.setVisibility(View.VISIBLE);
                            this.datetimeTextView.setText(this.arrDatetime[0]);
                        }
                    }
                }
            } else {
                // An empty history disables the button, which also undoes an earlier enable when
                // the screen is rendered a second time.
                if (this.noticeHistoryButton != null) {
                    this.noticeHistoryButton.setEnabled(false);
                }
            }
        } else if (!resultCode.equals("010000")) {
            handleError(R.string.dlg_msg_error_default);
            return;
        }

        // Reached whenever either parser succeeded, so partial data still becomes visible.
        if (remoteCheckLinearLayout != null) {
            remoteCheckLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handler finishes the activity once DialogFactory sends it a message. handleNoData passes
     * no handler, so its dialog leaves the screen open.
     */
    private void handleError(int messageResId) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MyCarInfoRemoteCheckActivity.this.finish();
            }
        };
        DialogFactory.show(this,
                DialogFactory.DialogType.ERROR, messageResId, handler);
    }

    private void handleNoData(int messageResId) {
        DialogFactory.show(MyCarInfoRemoteCheckActivity.this,
                DialogFactory.DialogType.ERROR, messageResId);
    }

    /**
     * Tapping the description image opens the mycar-explanation form.
     */
    protected View.OnClickListener Description_Onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FormItem newFormItem = new FormItem("mycar-explanation");
            gotoNextForm(newFormItem);
        }
    };

    /**
     * 给异常项赋值
     */
    private void setRemoteCheckInfo(ArrayList<FormItem> remoteCheckList) {
        // Reset before the early return, so an empty list yields an empty list with a height of 0.
        remoteCheckLineCount = 0;
        // Rows are collected in a new list, and formData is replaced only after every row has been
        // built.
        ArrayList<FormItem> tempWarningList = new ArrayList<FormItem>();

        int size = remoteCheckList.size();
        if (size == 0) {
            formData = tempWarningList;
            updateData();
            return;
        }

        //排序
        for (int i = 0; i < size - 1; i++) {
            for (int j = 1; j < size - i; j++) {
                if (remoteCheckList.get(j - 1).getMyCarInfoDispSeq() > remoteCheckList.get(j).getMyCarInfoDispSeq()) {
                    FormItem item = remoteCheckList.get(j - 1);
                    remoteCheckList.set(j - 1, remoteCheckList.get(j));
                    remoteCheckList.set(j, item);
                }
            }
        }

        for (int i = 0; i < size; i++) {
            FormItem item = remoteCheckList.get(i);
            String type = item.getMyCarInfoType();
            String data = item.getMyCarInfoData();
            String typeName = item.getMyCarInfoTypeName();

            // An invalid item keeps its header, but its data is replaced with the
            // not-able-to-detect text.
            if (SECURITY_INVALID.equals(type)) {
                data = getString(R.string.form_msg_not_able_to_detect);
            }

            FormItem tempItem;
            // Only caution items get the string mycar-remote-check and false as the last argument;
            // every other item gets an empty string and true. Row IDs are "id" plus the sorted
            // position, so the lowest display sequence becomes id0.
            if (type != null && !"".equals(type) && type.equals(SECURITY_CAUTION)) {
                tempItem = new FormItem(25, "id" + i, data, "mycar-remote-check", false, false);
            } else {
                tempItem = new FormItem(25, "id" + i, data, "", false, true);
            }

            // header carries the check's type name alongside the row's data.
            tempItem.map.put("header", typeName);
            tempWarningList.add(tempItem);
            remoteCheckLineCount++;
        }
        formData = tempWarningList;
        updateData();
    }

    /**
     * ListView设置数据
     */
    @Override
    protected void updateData() {
        if (mListView != null) {
            if (formData != null) {
                // The cast requires the list's adapter to be a FormAdapter.
                FormAdapter adapter = ((FormAdapter) mListView.getAdapter());
                adapter.updateItems(formData);
                mListView.setFooterDividersEnabled(false);
                // The height is 70dp in pixels times the row count. For example, density 2.0 gives
                // 140 px per row, so 3 rows give 420 px; 0 rows collapse the list to height 0.
                int percent = (int) ((float) dip2px(70) * (float) remoteCheckLineCount);
                mListView.getLayoutParams().height = percent;
                mListView.requestLayout();
            }
        }
    }

    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 70dp at density 2.75 gives
        // 192.5 + 0.5, which becomes 193 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
