/*
 * Runs the climate-settings screen for the signed-in user's vehicle. It first shows settings
 * cached in the local database, then asks the server for current settings and vehicle capability
 * and decides whether the save button may be shown. Cached and fetched values are split into digit
 * strings and stored in the ViewModel, which holds the state the screen edits. Saving happens in
 * steps: tapping save fetches an explanation text, confirming its dialog builds the settings
 * string and sends it, and a successful reply writes the sent values back to the cache.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityAcSettingBinding;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AcSettingsInfo;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;
import cn.renletor.starlink.vehicle.utils.ExplainDialog;

import com.alibaba.fastjson.JSON;

import org.piwik.sdk.extra.TrackHelper;

public class ACSettingActivity extends BaseActivity<ActivityAcSettingBinding,ACSettingViewModel> implements View.OnClickListener {
    private DataBaseHelper dataBaseHelper;
    /**
     * acSettingsParam is set in saveAcSetting and read again by the save-result observer, so the
     * cache stores exactly the string that was sent.
     */
    private String vin,userGuid,acSettingsParam;//vin码
    private ExplainDialog explainDialog;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ac_setting;
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ACSettingViewModel.class);
        // The binding's listener handles the save button, and the title bar's listener handles the
        // back button (rel_left), both in onClick.
        mDataBinding.setOnClickListener(this);
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    protected void initView() {
        mDataBinding.titleBar.tvTitle.setText(getResources().getText(R.string.air_conditioning_setting_title));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_ac_setting,new AirConditionerFragment()).commit();
        explainDialog=new ExplainDialog(this);

    }

    @Override
    protected void initData() {
        /** Piwik */
        if(AppMain.onOff.equals("1")){
            if(getTracker() != null){
                // Screen tracking runs only when AppMain.onOff is "1" and a tracker exists.
                TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoshezhi")).title("kongtiaoshezhi").dimension(2, "kongtiaoshezhi").with(getTracker());
            }
        }
        dataBaseHelper=DataBaseHelper.getInstance(this);
        userGuid=AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();
        // Cached settings are applied before the network reply, so the screen shows the last known
        // values straight away.
        if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.ACSETTINGS)){
            initAcSettings(dataBaseHelper.getData(userGuid,vin,DataBaseHelper.ACSETTINGS));
        }
        if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.VENTILATION)){
            initVentilation(dataBaseHelper.getData(userGuid,vin,DataBaseHelper.VENTILATION));
        }
        //判断是否存在车辆能力数据，如果存在车辆能力数据，先放开操作权限
        if(dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.AC_SETTING_VEHICLEINFO)){
            mDataBinding.tvSaveOperation.setVisibility(View.VISIBLE);
        }else {
            showLoading();
        }
        // Observing after the request is fine because LiveData delivers the latest value when an
        // active observer is added, and postValue delivers on the main thread later.
        mViewModel.requestAcSettingInfo();
        mViewModel.getAcSettingInfoData().observe(this, getAcSettingInfoBean -> {
            dismissLoading();
            if(getAcSettingInfoBean!=null){
                AcSettingRmtCtrlItems acSettingRmtCtrlItems = getAcSettingInfoBean.getAcSettingRmtCtrlItems();
                if(acSettingRmtCtrlItems!=null){
                    // The vehicle counts as having no capability only when all thirteen fields are
                    // exactly empty strings. A null field makes "".equals false, so it does not
                    // count as empty.
                    if("".equals(acSettingRmtCtrlItems.getAirConditioningSettings()) && "".equals(acSettingRmtCtrlItems.getFrontDriverSeatHeater())
                            && "".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatHeater()) && "".equals(acSettingRmtCtrlItems.getRearDriverSeatHeater())
                            && "".equals(acSettingRmtCtrlItems.getRearPassEngerSeatHeater()) && "".equals(acSettingRmtCtrlItems.getSteeringHeater())
                            && "".equals(acSettingRmtCtrlItems.getFrontDefogger()) && "".equals(acSettingRmtCtrlItems.getReatDefogger())
                            && "".equals(acSettingRmtCtrlItems.getVentilation()) && "".equals(acSettingRmtCtrlItems.getFrontDriverSeatVentilation())
                            && "".equals(acSettingRmtCtrlItems.getFrontPassEngerSeatVentilation()) && "".equals(acSettingRmtCtrlItems.getRearDriverSeatVentilation())
                            && "".equals(acSettingRmtCtrlItems.getRearPassEngerSeatVentilation())){
                        //如果没有车辆能力数据，且本地数据库沒有保存該數據，就限制操作
                        if(!dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.AC_SETTING_VEHICLEINFO)){
                            mDataBinding.tvSaveOperation.setVisibility(View.GONE);
                            messageDialog.showDialogKnow(MessageHelp.getMsgContent("E99999"), () -> finish());
                            return;
                        }
                    }
                    //获取车辆能力成功，存在车辆对应的能力，允许操作
                    if(getAcSettingInfoBean.getResult()!=null){
                        String resultCode = getAcSettingInfoBean.getResult().getCode();
                        // A code that starts with "0" and ends with "000", for example "0A1000",
                        // marks full success. Capability is written to the database only once,
                        // when it is not yet cached.
                        if(resultCode.startsWith("0")&& resultCode.endsWith("000")){
                            mDataBinding.tvSaveOperation.setVisibility(View.VISIBLE);
                            if(!dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.AC_SETTING_VEHICLEINFO)){
                                String str = JSON.toJSONString(acSettingRmtCtrlItems);
                                dataBaseHelper.addData(userGuid,vin,DataBaseHelper.AC_SETTING_VEHICLEINFO,str);
                            }
                        }else if(resultCode.startsWith("0")&& resultCode.endsWith("101")){
                            //把车辆能力保存到ViewModel中，以便于后续判断车辆能力
                            mDataBinding.tvSaveOperation.setVisibility(View.VISIBLE);
                            mViewModel.setAcSettingRmtCtrlItems(acSettingRmtCtrlItems);
                        }
                    }
                }else {
                    //如果没有车辆能力数据，且本地数据库沒有保存該數據，就限制操作
                    if(!dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.AC_SETTING_VEHICLEINFO)){
                        mDataBinding.tvSaveOperation.setVisibility(View.GONE);
                        messageDialog.showDialogKnow(MessageHelp.getMsgContent("E99999"), () -> finish());
                        return;
                    }
                }
                // Settings are applied in every case that did not return above, whatever the
                // result code was.
                AcSettingsInfo acSettingsInfo=getAcSettingInfoBean.getAcSettingsInfo();
                if(acSettingsInfo!=null){
                    String acSetttings=acSettingsInfo.getAcSettings();
                    if(acSetttings!=null){
                        // Each fetched value is cached before it is parsed, so the next launch
                        // starts from the server's latest data.
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.ACSETTINGS,acSetttings);
                        initAcSettings(acSetttings);
                    }
                    String ventilation=acSettingsInfo.getVentilation();
                    if(ventilation!=null){
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.VENTILATION,ventilation);
                        initVentilation(ventilation);
                    }

                }
            }else {//失败且本地没有数据时提示并退出
                if(!dataBaseHelper.haveData(userGuid,vin,DataBaseHelper.ACSETTINGS)){
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), ()-> finish());
                }
            }

        });
        mViewModel.getExplainInfoData().observe(this, getExplainInfoBean -> {
            dismissLoading();
            if(getExplainInfoBean!=null){
                // The description is passed through Utility.decode before it is shown, and
                // confirming the dialog leads to saveAcSetting through mDialogListener.
                String text= Utility.decode(getExplainInfoBean.getDescription());
                explainDialog.showDialog(text,mDialogListener);
            }
        });
        mViewModel.getSaveAcSettingInfoResult().observe(this, resultBean -> {
            dismissLoading();
            if(resultBean!=null && resultBean.getResult()!=null && resultBean.getResult().getCode()!=null){
                String code=resultBean.getResult().getCode();
                // Only the last three characters decide the outcome: "0A1000" gives "000" and
                // counts as success. Codes of three characters or fewer fall back to the E99999
                // message.
                if(code.length()>3){
                    String resCode=code.substring(code.length()-3,code.length());
                    if("000".equals(resCode)){
                        messageDialog.showDialog(MessageHelp.getMsgContent("0G1100"), ()-> finish());
                        // On success the temperature, the full settings string and the ventilation
                        // string are cached, so the next visit starts from what was just saved.
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.AIRTEMPERATURE,mViewModel.getAirTemperature());
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.ACSETTINGS,acSettingsParam);
                        dataBaseHelper.addData(userGuid,vin,DataBaseHelper.VENTILATION,mViewModel.getVentilationData());
                    }else {
                        // On failure the message looked up for the full server code is shown, and
                        // the screen stays open.
                        messageDialog.showDialog(MessageHelp.getMsgContent(code), null);
                    }
                }else {
                    messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
                }
            }else {
                messageDialog.showDialog(MessageHelp.getMsgContent("E99999"), null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Utils.isFastClick() returns true.
        if(Utils.isFastClick()){
            switch (v.getId()){
                case R.id.rel_left:
                    finish();
                    break;
                case R.id.tv_save_operation:
                    if(AppMain.onOff.equals("1")){
                        if(getTracker() != null){
                            TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/kongtiaoshezhibaocun")).title("kongtiaoshezhibaocun").dimension(2, "kongtiaoshezhibaocun").with(getTracker());
                        }
                    }
                    showLoading();
                    // Save does not send anything yet: it only fetches the tip text, and the
                    // actual save waits for the dialog's confirm button.
                    mViewModel.requestExplainInfo();
                    break;
            }
        }
    }
    /**
     * Field 3 of the comma-separated string packs digits in the order used by saveAcSetting. For
     * "0,C,22,10101010", char 4 '1' becomes the steering value and chars 5–6 "01" the defrost
     * value; seat chars 0–3 are not read here. Field 3 must have at least seven characters.
     */
    private void initAcSettings(String data) {
        String acSettings[]=data.split(",");
        char acSetting[]=acSettings[3].toCharArray();
        String defrostData=String.valueOf(acSetting[5])+String.valueOf(acSetting[6]);
        mViewModel.setDefrostData(defrostData);
        mViewModel.setSteerWheelHeatData(String.valueOf(acSetting[4]));
    }

    /**
     * Only the first four characters are kept, one per seat position, so the input must be at
     * least four characters long.
     */
    private void initVentilation(String ventilationStr) {
        char ventilations[]=ventilationStr.toCharArray();
        String ventilation=String.valueOf(ventilations[0])+String.valueOf(ventilations[1])+String.valueOf(ventilations[2])+String.valueOf(ventilations[3]);
        mViewModel.setVentilationData(ventilation);
    }

    private void saveAcSetting() {
        showLoading();
        //0,C,<温度>,<座椅加热x4><方向盘加热><除雾x2>0
        acSettingsParam="0"+","+"C"+","+mViewModel.getAirTemperature()+","+mViewModel.getSeatHeatData()+mViewModel.getSteerWheelHeatData()+mViewModel.getDefrostData()+"0";
        mViewModel.saveAcSettingInfo(mViewModel.getAirTemperature(),acSettingsParam,mViewModel.getVentilationData());
    }
    /**
     * The save request is sent only from the explain dialog's confirm button.
     */
    private ExplainDialog.DialogListener mDialogListener=new ExplainDialog.DialogListener() {
        @Override
        public void confirmButton() {
            saveAcSetting();
        }
    };
}
