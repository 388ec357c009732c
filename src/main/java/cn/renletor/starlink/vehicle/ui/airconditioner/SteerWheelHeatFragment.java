/*
 * Binds a steering wheel heater checkbox to an ACSettingViewModel shared with sibling fragments.
 * Its state is restored from the AC settings string when hosted by ACSettingActivity; that string
 * comes from the DataBaseHelper cache or from the view model. Option updates from the view model
 * also set the checkbox. Every checkbox change sends '1' or '0' to the view model through
 * setSteerWheelHeatData.
 */
package cn.renletor.starlink.vehicle.ui.airconditioner;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.FragmentSteerWheelHeatBinding;
import cn.renletor.starlink.vehicle.base.BaseFragment;
import cn.renletor.starlink.vehicle.bean.AcSettingsInfo;
import cn.renletor.starlink.vehicle.utils.DataBaseHelper;

public class SteerWheelHeatFragment extends BaseFragment<FragmentSteerWheelHeatBinding, ACSettingViewModel> implements CompoundButton.OnCheckedChangeListener {

    private char steerWheelHeat = '0';
    private Activity activity;
    private DataBaseHelper dataBaseHelper;
    private String userGuid, vin;


    @Override
    public void onAttach(Context context) {
        activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    protected void initView() {
        // Every setChecked that changes the state, including those made while restoring data,
        // reaches onCheckedChanged through this listener.
        mDataBinding.cbSteerWheelHeat.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        dataBaseHelper = DataBaseHelper.getInstance(getActivity());
        userGuid = AppMain.getGBookUser().getUserGuid();
        vin = AppMain.getGBookUser().getVIN();

        // Cached settings are applied only when the host activity's simple class name is
        // ACSettingActivity.
        if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
            if (dataBaseHelper.haveData(userGuid, vin, DataBaseHelper.ACSETTINGS)) {
                String acSettings = dataBaseHelper.getData(userGuid, vin, DataBaseHelper.ACSETTINGS);
                initAcSettings(acSettings);
            }
        }

        if (mViewModel != null) {
            mViewModel.getAcSettingInfoData().observe(this, getAcSettingInfoBean -> {
                if ("ACSettingActivity".equals(activity.getClass().getSimpleName())) {
                    if (getAcSettingInfoBean != null) {
                        AcSettingsInfo acSettingsInfo = getAcSettingInfoBean.getAcSettingsInfo();
                        if (acSettingsInfo != null) {
                            String acSettings = acSettingsInfo.getAcSettings();
                            if (acSettings != null){
                                initAcSettings(acSettings);
                            }
                        }
                    }
                }
            });

            mViewModel.getOptionData().observe(this, option -> {
                if (option != null) {
                    // A steering heater value of "1" checks the box; any other value, including
                    // null, clears it.
                    mDataBinding.cbSteerWheelHeat.setChecked("1".equals(option.getSteeringHeater()));
                }
            });
        }

    }

    @Override
    protected void initViewModel() {
        if (getParentFragment() != null) {
            if (getParentFragment().getActivity() != null) {
                // Shares one ACSettingViewModel with sibling fragments by scoping it to the parent
                // fragment's activity. It stays null when either is missing.
                mViewModel = new ViewModelProvider(getParentFragment().getActivity()).get(ACSettingViewModel.class);
            }
        }
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.setViewModel(mViewModel);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_steer_wheel_heat;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes from any other button leave the state unchanged but still resend it.
        if (buttonView.getId() == R.id.cb_steer_wheel_heat) {
            steerWheelHeat = isChecked ? '1' : '0';
        }

        if (mViewModel != null) {
            mViewModel.setSteerWheelHeatData(String.valueOf(steerWheelHeat));
        }

    }

    // The steering wheel heater state is the fifth character of the fourth comma-separated field
    private void initAcSettings(String acSettings) {
        // Requires at least four fields and a fourth field of at least five characters. For
        // example, a fourth field "00001" yields '1' and a checked box.
        String[] acSettingsArray = acSettings.split(",");
        char[] oneTouch = acSettingsArray[3].toCharArray();
        // Set directly because setChecked calls the listener only when the checked state actually
        // changes.
        steerWheelHeat = oneTouch[4];

        if ('1' == oneTouch[4]) {
            mDataBinding.cbSteerWheelHeat.setChecked(true);
        } else {
            mDataBinding.cbSteerWheelHeat.setChecked(false);
        }
    }
}
