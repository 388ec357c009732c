/*
 * Shows front and rear windshield defrost switches and turns their state into a two-character code
 * for the shared ACSettingViewModel. initView shows or hides each switch from capability data
 * stored in DataBaseHelper. Inside ACSettingActivity, it also restores checked state from saved
 * settings. initData then observes the ViewModel to do the same from live data. Every switch
 * change, by the user or by setChecked, passes through onCheckedChanged, which rebuilds the code
 * and hands it to setDefrostData.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentDefrostBinding;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.bean.AcSettingRmtCtrlItems;
import cn.renletor.starlink.vehicle.bean.AcSettingsInfo;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;

import com.alibaba.fastjson.JSONObject;

/**
 * 除霜
 */
public class DefrostFragment extends BaseFragment<FragmentDefrostBinding, ACSettingViewModel> implements CompoundButton.OnCheckedChangeListener {
    /**
     * Current front and rear states as '1' or '0'; onCheckedChanged joins them front first, so
     * front on and rear off gives "10".
     */
    private char frontWindshieldDefrost = '0' ;
    private char rearWindshieldDefrost = '0' ;
    private Activity activity;
    private DataBaseHelper dataBaseHelper;
    private AcSettingRmtCtrlItems acSettingRmtCtrlItems;
    private String userGuid, vin;
    /**
     * Set once setViewDisplay has applied a capability record, so the live observer does not
     * rebuild visibility from the stored copy again.
     */
    private boolean isInit=false;

    @Override
    public void onAttach(@NonNull Context context) {
        // Kept for the host class-name check in initView and initData; the cast assumes the
        // context is an Activity.
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        // Listeners are attached before any setChecked below, so restoring saved state also fires
        // onCheckedChanged and pushes the restored code to the ViewModel.
        mDataBinding.cbFrontWindshieldDefrost.setOnCheckedChangeListener(this);
        mDataBinding.cbRearWindshieldDefrost.setOnCheckedChangeListener(this);
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();

        // Saved checkbox states are restored only when the host's simple class name is
        // ACSettingActivity; other hosts only get the visibility step.
        if ("ACSettingActivity".equals(activity.getClass().getSimpleName())){
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ACSETTINGS)) {
                String acSettings = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ACSETTINGS);
                initAcSettings(acSettings);
            }
        }

        if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
            String data = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
            acSettingRmtCtrlItems = JSONObject.parseObject(data, AcSettingRmtCtrlItems.class);
            setViewDisplay(acSettingRmtCtrlItems);
        }
    }

    /**
     * A frame is shown only when its flag is exactly "1"; any other value, including null, hides
     * it. A null record leaves visibility and isInit untouched.
     */
    private void setViewDisplay(AcSettingRmtCtrlItems acSettings) {
        if (acSettings != null){
            isInit=true;
            String frontDefogger = acSettings.getFrontDefogger();
            if ("1".equals(frontDefogger)){
                mDataBinding.frameFrontDefrost.setVisibility(View.VISIBLE);
            }else {
                mDataBinding.frameFrontDefrost.setVisibility(View.GONE);
            }
            String reatDefogger = acSettings.getReatDefogger();
            if ("1".equals(reatDefogger)){
                mDataBinding.frameRearDefrostg.setVisibility(View.VISIBLE);
            }else {
                mDataBinding.frameRearDefrostg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        if (mViewModel != null) {
            mViewModel.getAcSettingInfoData().observe(this, getAcSettingInfoBean -> {
                if (getAcSettingInfoBean != null ) {
                    if ("ACSettingActivity".equals(activity.getClass().getSimpleName())){
                        AcSettingsInfo acSettingsInfo = getAcSettingInfoBean.getAcSettingsInfo();

                        if (acSettingsInfo!=null){
                            String acSettings = acSettingsInfo.getAcSettings();
                            if (acSettings != null) {
                                initAcSettings(acSettings);
                            }
                        }
                    }


                    if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO)) {
                        String data = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.AC_SETTING_VEHICLEINFO);
                        // With a stored capability record the layout is built from it at most
                        // once; without one, each emission rebuilds visibility from the record
                        // carried in the live data.
                        if (!isInit){//设置一次画唯一面
                            acSettingRmtCtrlItems = JSONObject.parseObject(data, AcSettingRmtCtrlItems.class);
                            setViewDisplay(acSettingRmtCtrlItems);
                        }
                    }else {
                        AcSettingRmtCtrlItems acSettings = getAcSettingInfoBean.getAcSettingRmtCtrlItems();
                        acSettingRmtCtrlItems = acSettings;
                        setViewDisplay(acSettingRmtCtrlItems);
                    }

                }
            });

            mViewModel.getOptionData().observe(this, option -> {
                if (option != null) {
                    // setChecked fires onCheckedChanged when the state differs, so option data
                    // also updates the code sent to setDefrostData.
                    mDataBinding.cbFrontWindshieldDefrost.setChecked("1".equals(option.getFrontDefogger()));
                    mDataBinding.cbRearWindshieldDefrost.setChecked("1".equals(option.getRearDefogger()));
                }
            });
        }
    }

    @Override
    protected void initViewModel() {
        // Scoping to the parent fragment's activity makes sibling fragments share one
        // ACSettingViewModel; without a parent fragment nothing is assigned here and later null
        // checks skip the ViewModel calls.
        if (getParentFragment() != null && getParentFragment().getActivity() != null)
            mViewModel = new ViewModelProvider(getParentFragment().getActivity()).get(ACSettingViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_defrost;
    }

    /**
     * 前窗除霜状态 1-ON；0-OFF
     * 后窗除霜状态 1-ON；0-OFF
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_front_windshield_defrost:
                frontWindshieldDefrost = isChecked ? '1' : '0';
                break;
            case R.id.cb_rear_windshield_defrost:
                rearWindshieldDefrost = isChecked ? '1' : '0';
                break;
        }
        if (mViewModel != null) {
            StringBuilder str = new StringBuilder(String.valueOf(frontWindshieldDefrost));
            str.append(rearWindshieldDefrost);
            mViewModel.setDefrostData(str.toString());

        }
    }

    /**
     * Expects at least four comma-separated fields, the fourth at least seven characters long,
     * whose characters 5 and 6 hold front and rear state. A fourth field "0000010" gives front '1'
     * and rear '0'.
     */
    private void initAcSettings(String acSettings) {
        String[] spitAcSettings = acSettings.split(",");
        String chars = spitAcSettings[3];
        char[] chars1 = chars.toCharArray();
        frontWindshieldDefrost = chars1[5];
        mDataBinding.cbFrontWindshieldDefrost.setChecked('1'==chars1[5]);
        rearWindshieldDefrost = chars1[6];
        mDataBinding.cbRearWindshieldDefrost.setChecked('1'==chars1[6]);

    }
}
