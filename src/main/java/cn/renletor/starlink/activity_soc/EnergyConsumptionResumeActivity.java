/*
 * Shows energy consumption history as a per-day list with a month chart. afterCreate builds the
 * list and records the current year and month. readOutData then renders the last stored E8015
 * response, or the bundled E8015.xml asset when none is stored, and starts a new E8015 request for
 * the current year and month. The response handler only stores the reply through GbookServiceHelp,
 * so it is displayed the next time readOutData runs. analysisXml converts the XML to JSON and then
 * to beans, and flattens every month's days into powerList.
 */
package cn.renletor.starlink.activity_soc;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.activity_soc.model.EnergyConsumptionResumeModel;
import cn.renletor.starlink.adapter.PowerAdapter;
import cn.renletor.starlink.databinding.ActivityEnergyConsumptionResumeBinding;
import cn.renletor.starlink.multiplevehicles.MvBaseActivity;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ChargingPileConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.EfficiencyHistoryBean;
import cn.renletor.starlink.util.EmlBean;
import cn.renletor.starlink.util.GbookServiceHelp;
import cn.renletor.starlink.util.LoadDialog;
import cn.renletor.starlink.util.ServiceDataE8015;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.util.XmlToJson;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 燃費確認
 */
public class EnergyConsumptionResumeActivity extends MvBaseActivity<EnergyConsumptionResumeModel, ActivityEnergyConsumptionResumeBinding> {

    /**
     * This holds the days of all months in one flat list, each day tagged with its month's year
     * and month; the adapter shares this list and analysisXml fills it.
     */
    private List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> powerList;
    private PowerAdapter powerAdapter;
    /**
     * The current year and the one-based month as strings, set in initView and sent as TARGETYEAR
     * and TARGETMONTH.
     */
    private String yearPara;
    private String monthPara;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_energy_consumption_resume;
    }

    @Override
    protected void afterCreate() {
        // initView must run first, because analysisXml appends to powerList and the adapter
        // created there, and the request reads yearPara and monthPara.
        initView();
        readOutData();
        // The loading dialog is dismissed on a fixed one-second timer, not when the request
        // completes.
        Handler m = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(dlg != null) {
                    dlg.dismiss();
                }
            }
        };
        showProgressDialog();
        m.sendEmptyMessageDelayed(0, 1000);
    }
    private void initView(){
        powerList = new ArrayList<>();
        powerAdapter = new PowerAdapter(this,powerList);
        viewDataBind.recyclerEnergy.setLayoutManager(new LinearLayoutManager(this));
        viewDataBind.recyclerEnergy.setAdapter(powerAdapter);
        viewDataBind.recyclerEnergy.setFocusable(false);
        viewDataBind.recyclerEnergy.setNestedScrollingEnabled(false);
        powerAdapter.notifyDataSetChanged();
        viewDataBind.nestedEnergy.scrollTo(0,0);
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int year = instance.get(instance.YEAR);
        yearPara = year+"";

        // Calendar.MONTH is zero-based, so March gives 2, which becomes "3".
        int month = instance.get(instance.MONTH)+1;
        monthPara = month+"";

        viewDataBind.imgEnergyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @SuppressLint("HandlerLeak")
    private void getEfficiencyHistory() {
        // On the main thread, a message with what 0 has its obj stored as the new E8015 data; any
        // other what value is ignored.
        final Handler m = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0){
                    GbookServiceHelp help = new GbookServiceHelp();
                    help.addServiceDataE8015(msg.obj.toString());
                }
            }};
        Date date = new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // The two tagged strings are concatenated into one argument, year first and then month.
        String param = ChargingPileConnector.getInstance().addTag("TARGETYEAR",yearPara);
        String param1 = ChargingPileConnector.getInstance().addTag("TARGETMONTH",monthPara);
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(EnergyConsumptionResumeActivity.this, "E8015", m, false);
        asyncTaskManager.execute(new String[]{param+param1});
    }

    private void readOutData(){
        GbookServiceHelp help = new GbookServiceHelp();
        // The database helper is closed after this read and before the new request is made; a null
        // result falls back to the asset in analysisXml.
        ServiceDataE8015 serviceDataE8015 = help.findServiceDataE8015();
        if (serviceDataE8015 != null){
            analysisXml(serviceDataE8015.getXmlInfo());
        }else {
            analysisXml(null);
        }
        help.close();
        getEfficiencyHistory();
    }
    private void analysisXml(String xmlInfo){
        String xml;
        // With no stored data, the bundled asset is used; if the text is empty, the method returns
        // without showing anything or any dialog.
        if (xmlInfo == null){
            xml = Util.RedText(this, "E8015.xml").trim();
        }else {
            xml = xmlInfo;
        }
        if (TextUtils.isEmpty(xml)){
            return;
        }
        // The XML is only parsed when receiveCommon returns "0E8000". Any other non-empty code is
        // shown in a prompt dialog, and an empty code is shown as "E99999".
        String result = ChargingPileConnector.getInstance().receiveCommon(xml);
        if("0E8000".equals(result)) {
            // forceList makes single MonthHistoryList and DayHistoryList elements into JSON
            // arrays, so Gson can always map them to lists.
            XmlToJson xmlToJson = new XmlToJson.Builder(xml)
                    .forceClassForPath("/SPML/e-ML/Units")
                    .forceList("/SPML/e-ML/MonthHistoryList")
                    .forceList("/SPML/e-ML/MonthHistoryList/DayHistoryList")
                    .build();
            EmlBean eml;
            EfficiencyHistoryBean efficiencyHistoryBean = null;
            try {
                // This is a two-step mapping: the whole document goes to EmlBean, then its SPML
                // e-ML part is re-serialized and read as EfficiencyHistoryBean. Any exception
                // leaves the bean null, so nothing is shown.
                eml = new Gson().fromJson(xmlToJson.toJson().toString(), EmlBean.class);
                efficiencyHistoryBean = new Gson().fromJson(new Gson().toJson(eml.getSPML().getEML()), EfficiencyHistoryBean.class);
            }catch (Exception e){

            }
            if (efficiencyHistoryBean != null){
                efficiencyHistoryBean.setCode(result);
                // The list is only filled when the return code is "000000" and there is at least
                // one month.
                if("000000".equals(efficiencyHistoryBean.getReturnCode()) && efficiencyHistoryBean.getMonthHistoryList() != null && efficiencyHistoryBean.getMonthHistoryList().size() > 0){
                    List<EfficiencyHistoryBean.MonthHistoryList> list = efficiencyHistoryBean.getMonthHistoryList();
                    viewDataBind.historyEnergy.setMonthList(list);
                    // For example, two months with 3 and 4 days add 7 entries, each carrying its
                    // own month's TargetYear and TargetMonth.
                    for (int i = 0; i < list.size(); i++) {
                        EfficiencyHistoryBean.MonthHistoryList bean = list.get(i);
                        List<EfficiencyHistoryBean.MonthHistoryList.DayHistoryList> dayHistoryList = bean.getDayHistoryList();
                        for (int j = 0; j < dayHistoryList.size(); j++) {
                            EfficiencyHistoryBean.MonthHistoryList.DayHistoryList history = dayHistoryList.get(j);
                            history.setYear(bean.getTargetYear());
                            history.setMonth(bean.getTargetMonth());
                        }
                        // This appends; powerList is never cleared here.
                        powerList.addAll(dayHistoryList);
                    }
                    // If Units is missing, an empty efficiency string goes to both the adapter and
                    // the text view.
                    String efficiency = "";
                    if (efficiencyHistoryBean.getUnits() != null){
                        efficiency = efficiencyHistoryBean.getUnits().getEfficiency();
                    }
                    powerAdapter.setList(powerList, efficiency);
                    viewDataBind.tvEnergy.setText(efficiency);
                }
            }
        }else {
            if(!"".equals(result)) {
                DialogHint.showPromptDialogBlueBtn(this, null, result);
            }else {
                DialogHint.showPromptDialogBlueBtn(this, null, "E99999");
            }
        }
    }
    /**
     * LoadDialog画面の表示設定処理
     */
    private LoadDialog dlg;
    private void showProgressDialog() {

        // Each time the dialog closes, the dismiss listener calls
        // BaseFormActivity.removeProcessing.
        dlg = new LoadDialog(EnergyConsumptionResumeActivity.this,R.style.loadDialog);
        dlg.setCancelable(false);
        dlg.setView(R.layout.layout_loading);
        dlg.setOnDismissListener(dialog -> BaseFormActivity.removeProcessing());

        // While the activity is finishing, the dialog is created but not shown. Exceptions thrown
        // by show are swallowed.
        if (isFinishing()) {
            return;
        }
        try {
            if (dlg != null) {
                if (!dlg.isShowing()) {
                    dlg.show();
                }
            }
        } catch (Exception e) {
        }
    }
}
