/*
 * Shows the details of a charging connector, lets the user start charging on it, and then polls
 * until the start succeeds or stops. Data arrives in one of two ways: as a serialized connector in
 * the intent's formParams bundle, which initData binds directly, or as a QR code that
 * getChargingPile sends to the server. For a QR code, the XML reply is converted to JSON and then
 * to beans, and the screen shows either one connector or a selectable list. The charge button
 * calls startChargingPile with the current connectorID. A successful start stores the charge
 * sequence, shows a blocking dialog and calls getChargeProcess, whose background thread and
 * main-thread handler repeat the status query. connectorID, cpoId and startChargeSeq are shared
 * across these steps, and onDestroy stops the thread and clears pending messages.
 */
package cn.renletor.starlink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.adapter.ChargingPileAdapter;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.ChargingPileBean;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GetChargeProcessBean;
import cn.renletor.starlink.util.GetChargeSeqBean;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.PreferenceStorage;
import cn.renletor.starlink.util.StartChargingPileBean;
import cn.renletor.starlink.util.StationInfos;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 充电桩详情界面
 */
public class ChargingPileDetailActivity extends BaseFormActivity {
    /**
     * Shown instead of rel_pile_detail only when a QR lookup returns more than one connector.
     */
    private ListView lv_pile; //充电桩列表
    private RelativeLayout rel_left;
    private RelativeLayout rel_pile_detail;
    private ImageView iv_back;
    private Button bt_charging_immediately; //立即充电
    /**
     * Receives the start sequence in startChargingPile so that it outlives this screen.
     */
    private PreferenceStorage preferenceStorage; //存储充电编号
    private TextView tv_pile_name; //充电桩名
    private TextView tv_pile_number; //充电桩编号，截取充电桩编号后20位
    private TextView tv_interface_type; //接口类型： 国标2011  国标2015  未调查
    private TextView tv_charge_type; //充电类型：直流  交流
    private TextView tv_voltage; //功率
    private TextView tv_sweep_code; //扫码充电：支持  不支持
    private TextView tv_free; //空闲   被占用（未充电）   被占用（充电中）  离线
    private TextView tv_service_fee;
    private TextView tv_pile_color;

    /**
     * Set only from the launching bundle, and forwarded to the payment form in getChargeSeq.
     */
    private String stationId; //充电站标识
    /**
     * Holds the connector the charge request is sent for. It is set by initData, by the
     * single-connector branch of getChargingPile, or by the list selection in itemListener.
     */
    private String connectorID; //充电桩标识
    private String startChargeSeq; //充电编号
    /**
     * Comes from the launching bundle and is overwritten by the operator id in a QR lookup reply.
     * It is sent as the CPOID tag of the start request.
     */
    private String cpoId;
    private LoadDialog loadingDialog; //进度条
    /**
     * Used by mChargeProcessUIHandler as 10 s × 1000 = 10000 ms between status queries while the
     * start is still pending.
     */
    private static final int charProcInterval = 10; //充电状态查询时间间隔(秒)
    /**
     * Sent to the background handler to trigger a query. The callback does not check the message's
     * what value, so any message posted there runs a query.
     */
    private static final int QUERY_CHARGE_PROCESS_TAG = 1; //充电状态查询标志
    /**
     * Marks the message that carries a status reply from the background thread back to
     * mChargeProcessUIHandler.
     */
    private static final int GET_CHARGE_PROCESS_TAG = 2;

    /**
     * Filled only by a QR lookup. It is read by itemListener to map a list position to a connector
     * id.
     */
    private List<ChargingPileBean.Data.StationInfos.EquipmentInfos.ConnectorInfos> connectorInfoList; //充电桩列表信息

    /**
     * 声明充电状态查询线程变量
     */
    private HandlerThread mChargeProcessThread;
    /**
     * Bound to mChargeProcessThread's looper, so its callback runs the blocking status request off
     * the main thread.
     */
    private Handler mChargeProcessHandler;

    /**
     * Runs parallel to connectorInfoList, with one entry per connector. At most one entry is true
     * after a selection.
     */
    private ArrayList<Boolean> checkList;
    private ChargingPileAdapter chargingPileAdapter;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, it returns right after super, so the
        // views are not looked up and the intent extras are not read again.
        if (savedInstanceState != null) {
            return;
        }
        //初始化view
        initView();
        //初始化数据
        preferenceStorage = new PreferenceStorage(ChargingPileDetailActivity.this);

        // Extras are read from the launching intent and the parameters sit in a nested bundle
        // under "formParams"; the lookups below run only if that nested bundle exists.
        Bundle bundleBack = getIntent().getExtras();
        Bundle bundle = bundleBack.getBundle("formParams");
        if (bundle != null) {
            // A connector passed in by the caller is shown directly without a network request. The
            // scan-to-charge label is set only in that case.
            StationInfos.EquipmentInfos.ConnectorInfos connectorInfos = (StationInfos.EquipmentInfos.ConnectorInfos) bundle.getSerializable("connectorInfo");
            String scanAndCharge = bundle.getString("scanAndCharge");
            cpoId = bundle.getString("cpoId");
            stationId = bundle.getString("stationId");
            if (connectorInfos != null) {
                initData(connectorInfos);
                if ("1".equals(scanAndCharge)) {
                    tv_sweep_code.setText("支持");
                } else {
                    tv_sweep_code.setText("不支持");
                }
            }
            // A non-empty QR code starts a server lookup. That lookup can overwrite what initData
            // has already shown if both values are present.
            String qrCode = bundle.getString("QR_CODE");
            if (qrCode != null && qrCode.equals("") == false) {
                getChargingPile(qrCode);
            }
        }

        // Screen tracking is sent only when AppMain.onOff is "1".
        if ("1".equals(AppMain.onOff)) {
            TrackHelper.track()
                    .screen(AppMain.getPiwikPath("/chongdianzhuangxiangqing"))
                    .title("chongdianzhuangxiangqing")
                    .dimension(1,"chongdianzhuangxiangqing").with(getTracker());
        }
    }

    /**
     * 填充充电桩数据
     */
    private void initData(StationInfos.EquipmentInfos.ConnectorInfos connectorInfos) {
        // Binds the same fields that the single-connector branch of getChargingPile binds, but
        // from the StationInfos bean type passed through the intent.
        tv_pile_name.setText(connectorInfos.getConnectorName());
        connectorID = connectorInfos.getConnectorID();
        // Long IDs keep only their last 20 characters. For example, a 25-character ID becomes
        // substring(5), which drops the first five characters.
        if (connectorID.length() > 20){
            tv_pile_number.setText(connectorID.substring(connectorID.length() - 20));
        } else {
            tv_pile_number.setText(connectorID);
        }

        // Only connector type "4" is labelled 直流; every other value, including null, falls to 交流.
        if ("4".equals(connectorInfos.getConnectorType())) {
            tv_charge_type.setText("直流");
        } else {
            tv_charge_type.setText("交流");
        }

        if ("1".equals(connectorInfos.getNationalStandard())) {
            tv_interface_type.setText("国标2011");
        } else if ("2".equals(connectorInfos.getNationalStandard())) {
            tv_interface_type.setText("国标2015");
        } else {
            tv_interface_type.setText("未调查");
        }

        // switch on a String throws if status is null. Any value outside the listed ones shows the
        // same text as "-1".
        String status = connectorInfos.getStatus();
        switch (status) {
            case "-1":
                tv_free.setText(" 无法查询状态 ");
                break;
            case "0":
                tv_free.setText(" 离线 ");
                break;
            case "1":
                tv_free.setText(" 空闲 ");
                break;
            case "2":
                tv_free.setText(" 被占用（未充电）");
                break;
            case "3":
                tv_free.setText(" 被占用（充电中）");
                break;
            case "4":
                tv_free.setText(" 被占用（预约上锁）");
                break;
            case "255":
                tv_free.setText(" 分离 ");
                break;
            default:
                tv_free.setText(" 无法查询状态 ");
                break;
        }
        // Only statuses "1" and "2" make the charge button visible and enabled. The badge is green
        // for type "4" and yellow otherwise, while every other status gets a grey badge and hides
        // the button.
        if ("1".equals(status) || "2".equals(status)) {
            if ("4".equals(connectorInfos.getConnectorType())) {
                tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FF00CFAB, null));
                tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_green, null));
            } else {
                tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FFF4C559, null));
                tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_yellow, null));
            }
            bt_charging_immediately.setVisibility(View.VISIBLE);
            bt_charging_immediately.setEnabled(true);
        } else {
            tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
            tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_gray, null));
            bt_charging_immediately.setVisibility(View.GONE);
        }
        // Power and colour tag are written only when present, so otherwise the layout's own text
        // stays.
        if (connectorInfos.getPower() != null) {
            tv_voltage.setText(connectorInfos.getPower()+"kW");
        }

        if (connectorInfos.getMultiConnectorTag() != null) {
            tv_pile_color.setText(connectorInfos.getMultiConnectorTag()+"色");
        }

    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        // Both the back arrow and its surrounding layout are routed to onClick, where either one
        // finishes the activity.
        rel_left = findViewById(R.id.rel_left);
        rel_left.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        //设置title
        TextView tv_title = (TextView)findViewById(R.id.text_gbook_title);
        tv_title.setText(getResources().getText(R.string.charging_pile_detail));

        //立即充电按钮
        bt_charging_immediately = findViewById(R.id.bt_charging_immediately);
        bt_charging_immediately.setOnClickListener(this);
        // Starts disabled. It is enabled when a bound connector has status "1" or "2", or when a
        // list item is selected.
        bt_charging_immediately.setEnabled(false);

        //充电桩基本属性
        tv_pile_name = findViewById(R.id.tv_pile_name);
        tv_pile_number = findViewById(R.id.tv_pile_number);
        tv_charge_type = findViewById(R.id.tv_charge_type);
        tv_interface_type = findViewById(R.id.tv_interface_type);
        tv_voltage = findViewById(R.id.tv_voltage);
        tv_sweep_code = findViewById(R.id.tv_sweep_code);
        tv_free = findViewById(R.id.tv_free);
        tv_service_fee = findViewById(R.id.tv_service_fee);
        rel_pile_detail = findViewById(R.id.rel_pile_detail);
        lv_pile = findViewById(R.id.lv_pile);
        tv_pile_color = findViewById(R.id.tv_pile_color);
    }

    /**
     * 获取充电桩
     * @param qrCode
     */
    private void getChargingPile(String qrCode) {
        // Runs on the main looper because the reply updates views. Only messages with what 0 are
        // handled.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // The XML reply is parsed only when receiveCommon returns 0E8000. Any other
                    // code shows a dialog whose confirm closes this screen.
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        // forceList makes each of these paths a JSON array even when the XML has a
                        // single element, so Gson can map them to the bean's list fields.
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements/priceComponents")
                                .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements")
                                .forceList("/SPML/e-ML/data/stationInfos/equipmentInfos")
                                .forceList("/SPML/e-ML/data/stationInfos/equipmentInfos/connectorInfos")
                                .forceList("/SPML/e-ML/data/stationInfos/priceDetails/tariffElements/componentRestrictions")
                                .build();
                        EmlBean chargingPileFindStationBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        ChargingPileBean chargingPileBean = null;
                        // A reply that does not fit ChargingPileBean leaves the bean null, and
                        // then nothing is displayed.
                        try{
                            chargingPileBean = new Gson().fromJson(new Gson().toJson(chargingPileFindStationBean.getSPML().getEML()), ChargingPileBean.class);
                        } catch (Exception e){
                        }
                        if (chargingPileBean != null) {
                            chargingPileBean.setCode(code);
                            ChargingPileBean.Data data = chargingPileBean.getData();
                            if (data != null) {
                                ChargingPileBean.Data.StationInfos stationInfos = data.getStationInfos();
                                // stationInfos is not null-checked here, so data without station
                                // infos throws at this call.
                                String scanAndCharge = stationInfos.getScanAndCharge();
                                List<ChargingPileBean.Data.StationInfos.EquipmentInfos> equipmentInfos = stationInfos.getEquipmentInfos();

                                //赋值cpoid
                                cpoId = stationInfos.getOperatorId();

                                if (equipmentInfos != null) {
                                    // With one equipment entry, its connector list is used as is
                                    // and may be null. With several, all their connectors are
                                    // flattened into one list, so entries with 2 and 3 connectors
                                    // give 5 rows.
                                    if (equipmentInfos.size() == 1) {
                                        connectorInfoList = equipmentInfos.get(0).getConnectorInfos();
                                    } else {
                                        //充电桩图标枪头数多于一个时，将充电桩详细信息列表填充数据显示
                                        connectorInfoList = new ArrayList<>();
                                        for (ChargingPileBean.Data.StationInfos.EquipmentInfos equipmentInfos1 : equipmentInfos) {
                                            if (equipmentInfos1.getConnectorInfos() != null) {
                                                connectorInfoList.addAll(equipmentInfos1.getConnectorInfos());
                                            }
                                        }
                                    }

                                    if (connectorInfoList != null && !connectorInfoList.isEmpty()) {
                                        // Two or more connectors switch to the list layout. Here
                                        // the button is only made visible when some connector has
                                        // status "1" or "2"; it stays disabled until selectItem
                                        // enables it, so a connector must be picked first.
                                        if (connectorInfoList.size() > 1) {
                                            rel_pile_detail.setVisibility(View.GONE);
                                            //充电桩列表ListView显示
                                            lv_pile.setVisibility(View.VISIBLE);
                                            checkList = new ArrayList<>();
                                            //将每个充电桩默认设为false
                                            for(int i=0; i<connectorInfoList.size(); i++) {
                                                String status = connectorInfoList.get(i).getStatus();
                                                if (status.equals("1") || status.equals("2")) {
                                                    bt_charging_immediately.setVisibility(View.VISIBLE);
                                                }
                                                checkList.add(false);
                                            }
                                            // The adapter shares checkList and reports taps
                                            // through itemListener, which keeps the single
                                            // selection.
                                            chargingPileAdapter = new ChargingPileAdapter(ChargingPileDetailActivity.this, connectorInfoList, checkList, itemListener, scanAndCharge);
                                            lv_pile.setAdapter(chargingPileAdapter);
                                        } else {
                                            //充电桩图标枪头数只有一个时，将充电桩详细信息列表填充数据显示
                                            ChargingPileBean.Data.StationInfos.EquipmentInfos.ConnectorInfos connectorInfo = connectorInfoList.get(0);
                                            if ("1".equals(scanAndCharge)) {
                                                tv_sweep_code.setText("支持");
                                            } else {
                                                tv_sweep_code.setText("不支持");
                                            }

                                            tv_pile_name.setText(connectorInfo.getConnectorName());
                                            connectorID = connectorInfo.getConnectorID();
                                            // Keeps the last 20 characters, the same as in
                                            // initData.
                                            if (connectorID.length() > 20){
                                                tv_pile_number.setText(connectorID.substring(connectorID.length() - 20));
                                            } else {
                                                tv_pile_number.setText(connectorID);
                                            }

                                            if ("4".equals(connectorInfo.getConnectorType())) {
                                                tv_charge_type.setText("直流");
                                            } else {
                                                tv_charge_type.setText("交流");
                                            }

                                            if ("1".equals(connectorInfo.getNationalStandard())) {
                                                tv_interface_type.setText("国标2011");
                                            } else if ("2".equals(connectorInfo.getNationalStandard())) {
                                                tv_interface_type.setText("国标2015");
                                            } else {
                                                tv_interface_type.setText("未调查");
                                            }

                                            String status = connectorInfo.getStatus();
                                            switch (status) {
                                                case "-1":
                                                    tv_free.setText(" 无法查询状态 ");
                                                    break;
                                                case "0":
                                                    tv_free.setText(" 离线 ");
                                                    break;
                                                case "1":
                                                    tv_free.setText(" 空闲 ");
                                                    break;
                                                case "2":
                                                    tv_free.setText(" 被占用（未充电） ");
                                                    break;
                                                case "3":
                                                    tv_free.setText(" 被占用（充电中） ");
                                                    break;
                                                case "4":
                                                    tv_free.setText(" 被占用（预约上锁） ");
                                                    break;
                                                case "255":
                                                    tv_free.setText(" 分离 ");
                                                    break;
                                                default:
                                                    tv_free.setText(" 无法查询状态 ");
                                                    break;
                                            }

                                            // Uses the same button and colour rule as initData:
                                            // only statuses "1" and "2" allow charging.
                                            if ("1".equals(status) || "2".equals(status)) {
                                                if ("4".equals(connectorInfo.getConnectorType())) {
                                                    tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FF00CFAB, null));
                                                    tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_green, null));
                                                } else {
                                                    tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FFF4C559, null));
                                                    tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_yellow, null));
                                                }
                                                bt_charging_immediately.setVisibility(View.VISIBLE);
                                                bt_charging_immediately.setEnabled(true);
                                            } else {
                                                tv_free.setTextColor(ResourcesCompat.getColor(getResources(), R.color.color_FFD0D3D9, null));
                                                tv_free.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_free_gray, null));
                                                bt_charging_immediately.setVisibility(View.GONE);
                                            }
                                            if (connectorInfo.getPower() != null) {
                                                tv_voltage.setText(connectorInfo.getPower()+"kW");
                                            }

                                            if (connectorInfo.getMultiConnectorTag() != null) {
                                                tv_pile_color.setText(connectorInfo.getMultiConnectorTag()+"色");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // On a failed lookup, confirming the dialog finishes the activity because
                        // there is nothing to show; cancel leaves the screen open.
                        DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        // The request body is the sequence element followed by a DATA tag wrapping the QRCODE tag.
        // It is sent asynchronously as "E8012", and the reply arrives at the handler above.
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String qrCodeTag = ChargingPileConnector.getInstance().addTag("QRCODE", qrCode);
        String dataTag = ChargingPileConnector.getInstance().addTag("DATA", qrCodeTag);
        AsyncTaskManager task = new AsyncTaskManager(ChargingPileDetailActivity.this, "E8012", handler, true);
        task.execute(seq + dataTag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.rel_left:
                finish();
                break;
            case R.id.bt_charging_immediately:
                // Uses whatever connectorID was last set. In list mode that is the selected row,
                // because the button is disabled until a selection is made.
                startChargingPile(connectorID);
                // The click event is tracked only when AppMain.onOff is "1".
                if (AppMain.onOff.equals("1")) {
                    TrackHelper.track()
                        .screen(AppMain.getPiwikPath("/chongdianzhuangxiangqing/chongdianzhuangxiangqing-kaishichongdian"))
                        .title("chongdianzhuangxiangqing-kaishichongdian")
                        .dimension(2,"chongdianzhuangxiangqing-kaishichongdian").with(getTracker());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 单选监听
     */
    private ChargingPileAdapter.ItemListener itemListener = new ChargingPileAdapter.ItemListener() {
        @Override
        public void selectItem(int position) {
            //先将所有的置为false
            for(int i=0; i<checkList.size(); i++) {
                checkList.set(i, false);
            }
            //再将选中的index置为true
            checkList.set(position, true);
            chargingPileAdapter.setCheckList(checkList);
            chargingPileAdapter.notifyDataSetChanged();
            // Enabling here lets list mode start charging only after a row is chosen.
            bt_charging_immediately.setEnabled(true);
            // The position indexes connectorInfoList, which is the same list the adapter was built
            // with, so the row and the id match.
            connectorID = connectorInfoList.get(position).getConnectorID();
        }
    };

    /**
     * 开始充电请求
     */
    private void startChargingPile(String connectorId) {
        // Handles the reply to the start request on the main thread. Only messages with what 0 are
        // processed.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    final String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);

                    // On code 0E8000 the reply is parsed into StartChargingPileBean. A parse
                    // failure shows a dialog with code 2E8999 and leaves the bean null, which
                    // skips the steps below.
                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceList("")
                                .build();
                        EmlBean startChargingPileBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        StartChargingPileBean startChargingPileBean1 = null;
                        try{
                            startChargingPileBean1 = new Gson().fromJson(new Gson().toJson(startChargingPileBean.getSPML().getEML()), StartChargingPileBean.class);
                        } catch (Exception e){
                            DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                                @Override
                                public void onConfirm() {
                                }
                                @Override
                                public void onCancel() {
                                }
                            }, "2E8999", "请求发送失败。请稍后重试。§确定");
                        }
                        if (startChargingPileBean1 != null) {
                            startChargingPileBean1.setCode(code);
                            StartChargingPileBean.Data data = startChargingPileBean1.getData();
                            // Only a reply with data stores the sequence, shows the dialog and
                            // starts polling. The field startChargeSeq must be set first, because
                            // the polling callback reads it for every query.
                            if (data != null) {
                                //保存充电编号
                                startChargeSeq = data.getStartChargeSeq();
                                preferenceStorage.setChargeNumber(startChargeSeq);
                                //显示加载Dialog
                                showLoadingDialog();
                                // Polling starts only after the loading dialog is up. The dialog
                                // is dismissed on any status other than "1", or when a reply fails.
                                getChargeProcess();
                            }
                        }
                    } else {
                        // For any other code, a dialog shows that code. Only when the code is
                        // 0E8921 does confirming request a charge sequence through getChargeSeq.
                        DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                if (code.equals("0E8921")) {
                                    getChargeSeq();
                                }
                            }
                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        // Request "E8009" carries the CONNECTORID and CPOID tags inside DATA. A null cpoId is
        // passed to addTag unchanged.
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String connectorIdTag = ChargingPileConnector.getInstance().addTag("CONNECTORID", connectorId);
        String cpoIdTag = ChargingPileConnector.getInstance().addTag("CPOID", cpoId);
        String dataTag = ChargingPileConnector.getInstance().addTag("DATA", connectorIdTag+cpoIdTag);
        AsyncTaskManager task = new AsyncTaskManager(ChargingPileDetailActivity.this, "E8009", handler, true);
        task.execute(seq + dataTag);
    }

    /**
     * 充电编号请求
     */
    private void getChargeSeq() {
        // The reply is handled on the main thread. On code 0E8000 with a parsed bean, it opens the
        // charge_payment form; a parse failure silently does nothing.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    final String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);

                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceList("")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                        GetChargeSeqBean getChargeSeqBean = null;
                        try{
                            getChargeSeqBean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), GetChargeSeqBean.class);
                        } catch (Exception e){
                        }
                        if (getChargeSeqBean != null) {
                            // This local variable shadows the field, so the field startChargeSeq
                            // and the stored preference are left unchanged.
                            String startChargeSeq = getChargeSeqBean.getStartChargeSeq();
                            FormItem signUpFormItem = new FormItem("charge_payment");
                            Bundle formParams = ChargingPileDetailActivity.this.prepareNextFormParams(signUpFormItem);
                            formParams.putString("stationId", stationId);
                            formParams.putString("startChargeSeq", startChargeSeq);
                            // Forwards stationId and the fetched sequence to the payment form
                            // through the shared form parameter bundle.
                            ActivityFactory.getInstance().gotoNextForm(ChargingPileDetailActivity.this, formParams, true, false);
                        }
                    } else {
                        DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {

                            }
                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                }
            }
        };

        // Request "E8047" sends only a STATIONTYPE tag of "1" inside DATA.
        String seq = ChargingPileConnector.getInstance().addSEQ();
        String stationTypeTag = ChargingPileConnector.getInstance().addTag("STATIONTYPE", "1");
        String dataTag = ChargingPileConnector.getInstance().addTag("DATA", stationTypeTag);
        AsyncTaskManager task = new AsyncTaskManager(ChargingPileDetailActivity.this, "E8047", handler, true);
        task.execute(seq + dataTag);
    }

    /**
     * 充电状态查询
     */
    private void getChargeProcess() {
        // Quits a thread left from an earlier start, so that only one polling thread is active at
        // a time.
        if (mChargeProcessThread != null) {
            mChargeProcessThread.quit();
        }
        mChargeProcessThread = new HandlerThread("handler_thread");
        mChargeProcessThread.start();
        // Messages to this handler run mChargeProcessCallback on the background thread.
        mChargeProcessHandler = new Handler(mChargeProcessThread.getLooper(), mChargeProcessCallback);
        // The first query is delayed 10000 ms, the same gap that mChargeProcessUIHandler uses
        // between later queries.
        mChargeProcessHandler.sendEmptyMessageDelayed(QUERY_CHARGE_PROCESS_TAG, 10 * 1000);
    }

    /**
     * 充电状态查询回调信息
     */
    private Handler.Callback mChargeProcessCallback = new Handler.Callback() {
        // Runs on mChargeProcessThread. requestCommon blocks until the reply arrives, which would
        // freeze the screen if run on the main thread.
        @Override
        public boolean handleMessage(Message msg) {
            String seq = ChargingPileConnector.getInstance().addSEQ();
            // Reads the field that startChargingPile set before polling began.
            String startChargSeqTag = ChargingPileConnector.getInstance().addTag("STARTCHARGESEQ", startChargeSeq);
            String dataTag = ChargingPileConnector.getInstance().addTag("DATA", startChargSeqTag);
            String returnCode = ChargingPileConnector.getInstance().requestCommon(ChargingPileDetailActivity.this, seq + dataTag, "E8042");

            //利用Handler回到主线程
            Message message = new Message();
            message.obj = returnCode;
            message.what = GET_CHARGE_PROCESS_TAG;
            mChargeProcessUIHandler.sendMessage(message);
            // Returning false lets Handler.handleMessage run afterwards; the base Handler
            // implementation does nothing.
            return false;
        }
    };

    /**
     * 回到主线程过程
     */
    private Handler mChargeProcessUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_CHARGE_PROCESS_TAG) {
                try {
                    // Any exception thrown in this block, including the rethrown parse error,
                    // reaches the outer catch. That catch dismisses the loading dialog and shows a
                    // 2E8999 dialog, so polling stops.
                    String code = ChargingPileConnector.getInstance().receiveCommon((String) msg.obj);
                    if (code.equals("0E8000")) {
                        XmlToJson xmlToJson = new XmlToJson.Builder((String) msg.obj)
                                .forceClassForPath("/SPML/e-ML/data")
                                .forceList("/SPML/e-ML/data/chargeDetails")
                                .build();
                        EmlBean emlBean = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);

                        GetChargeProcessBean getChargeProcessBean = null;
                        try {
                            getChargeProcessBean = new Gson().fromJson(new Gson().toJson(emlBean.getSPML().getEML()), GetChargeProcessBean.class);
                        } catch (Exception e) {
                            throw e;
                        }
                        if (getChargeProcessBean != null) {
                            getChargeProcessBean.setCode(code);
                            GetChargeProcessBean.Data data = getChargeProcessBean.getData();

                            if (data != null) {
                                //充电启动
                                String startChargeSeqStat = data.getStartChargeSeqStat();
                                // Status "1" schedules the next query on the background handler
                                // after charProcInterval × 1000 = 10000 ms. This is the only
                                // branch that continues polling.
                                if ("1".equals(startChargeSeqStat)) {
                                    //充电启动中
                                    mChargeProcessHandler.sendEmptyMessageDelayed(QUERY_CHARGE_PROCESS_TAG, charProcInterval * 1000);
                                } else if ("2".equals(startChargeSeqStat)) {
                                    //充电启动成功，加载充电中页面
                                    if (mChargeProcessHandler != null) {
                                        // Clears any queued query before opening the
                                        // remote_charging form, so no further status request is
                                        // made.
                                        mChargeProcessHandler.removeCallbacksAndMessages(null);
                                    }
                                    dissmissLoadingDialog();
                                    FormItem formItem = new FormItem("remote_charging");
                                    Bundle params = ChargingPileDetailActivity.this.prepareNextFormParams(formItem);
                                    // The next form gets isPublic true and the same sequence that
                                    // was polled.
                                    params.putBoolean("isPublic", true);
                                    params.putString("startChargeSeq", startChargeSeq);
                                    ActivityFactory.getInstance().gotoNextForm(ChargingPileDetailActivity.this, params);
                                } else {
                                    // Any other status, or a missing one, ends polling, because no
                                    // new query is scheduled.
                                    dissmissLoadingDialog();
                                }
                            }
                        }
                    }
                    else {
                        // On a non-success code no query is rescheduled. Confirming the dialog
                        // also closes the loading dialog and clears pending messages, while cancel
                        // leaves the dialog shown.
                        DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                            @Override
                            public void onConfirm() {
                                dissmissLoadingDialog();
                                if (mChargeProcessHandler != null) {
                                    mChargeProcessHandler.removeCallbacksAndMessages(null);
                                }
                            }
                            @Override
                            public void onCancel() {

                            }
                        }, code, "请求发送失败。请稍后重试。§确定");
                    }
                } catch (Exception e) {
                    dissmissLoadingDialog();
                    DialogHint.showEConnectMessageDialog(ChargingPileDetailActivity.this, new DialogHint.EConnectOnClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {

                        }
                    }, "2E8999", "请求发送失败。请稍后重试。§确定");
                }
            }
        }
    };

    /**
     * 显示充电过程中加载弹窗
     */
    private void showLoadingDialog() {
        // Creates a new dialog on every call, which replaces the field's earlier reference. It
        // cannot be cancelled by the user, so only dissmissLoadingDialog closes it.
        this.loadingDialog = new LoadDialog(this, R.style.loadDialog);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setView(R.layout.layout_loading);
        // Every dismissal, from any path, calls BaseFormActivity.removeProcessing.
        this.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                BaseFormActivity.removeProcessing();
            }
        });
        // Showing is skipped while the activity is finishing, and exceptions from show are
        // ignored.
        if (!isFinishing()) {
            try {
                if (this.loadingDialog != null) {
                    boolean showing = this.loadingDialog.isShowing();
                    if(!showing) {
                        this.loadingDialog.show();
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * 关闭页面加载等待状态
     */
    private void dissmissLoadingDialog () {
        // Dismisses only when the dialog exists, is showing and the window is active. Otherwise
        // the call does nothing, and exceptions from dismiss are ignored.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                if (getWindow().isActive()) {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued queries and quits the polling thread so that no new query starts after
        // the activity is gone.
        if (mChargeProcessHandler != null) {
            mChargeProcessHandler.removeCallbacksAndMessages(null);
        }
        if (mChargeProcessThread != null) {
            mChargeProcessThread.quit();
        }
        // Drops status replies that are already queued for the main thread, so they are not
        // handled after destruction.
        mChargeProcessUIHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When a child screen returns result code 1 with the "appraise" extra equal to "success",
        // that result is passed on to this screen's caller and this screen closes.
        if (resultCode == 1) {
            String result = data.getStringExtra("appraise");
            if (result.equals("success")) {
                setResult(1, data);
                finish();
            }
        }
    }
}
