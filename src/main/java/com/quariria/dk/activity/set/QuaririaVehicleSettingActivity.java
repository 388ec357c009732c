/*
 * Provides the vehicle settings screen. It binds the vehicle, preferring live data with the same
 * VIN, and enables the family-visibility switch only for vehicles with ENABLED status. A switch
 * change goes through a confirm dialog; setfamilyVisible then shows loading and calls the view
 * model. The familyVisible observer reverts the switch on a non-zero code, shows a toast, copies
 * the switch state into the live vehicle and clears loading. gotoOta checks the key status and the
 * OTA info before opening either OtaNewActivity or OtaCheckActivity, and a hidden tap counter
 * toggles log output.
 */
package com.quariria.dk.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.digikey.skc.util.DSPSDKSdkConfig;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.ota.OtaCheckActivity;
import com.quariria.dk.activity.ota.OtaNewActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityVehicleSetLayoutBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

import java.util.Objects;

public class QuaririaVehicleSettingActivity extends DKPluginBaseActivity<ActivityVehicleSetLayoutBinding, DkVehicleSetViewModel> {
    VehicleBean vehicleBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vehicle_set_layout;
    }

    /**
     * The count lives on this activity instance. Taps one to nine only count; the tenth flips
     * logging and resets to 0, so twenty taps toggle twice and return to the start state.
     */
    int clickShareBtnCount = 0;

    // Every tenth tap toggles SDK and plugin log output
    public void enableLogPrint(View v) {
        clickShareBtnCount += 1;
        if (clickShareBtnCount >= 10) {
            // The plugin's static flag and the SDK config are always switched together, so both
            // log sources stay in the same state.
            if (DkLogUtils.isLogPrintEnable) {
                DkLogUtils.isLogPrintEnable = false;
                DSPSDKSdkConfig.getInstance().setEnableLog(false);
                Toast.makeText(this, "log日志输出已关闭", Toast.LENGTH_SHORT).show();
            } else {
                DkLogUtils.isLogPrintEnable = true;
                DSPSDKSdkConfig.getInstance().setEnableLog(true);
                Toast.makeText(this, "log日志输出已开启", Toast.LENGTH_SHORT).show();
            }
            clickShareBtnCount = 0;
        }
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_set));
        vehicleBean = (VehicleBean) getIntent().getSerializableExtra("dk_vehicleBean");
        VehicleLiveData ins = VehicleLiveData.getInstance();
        VehicleBean vehicles = ins.getValue();
        if (vehicles != null && vehicles.getVinNo().equals(vehicleBean.getVinNo())) {
            vehicleBean = vehicles;
        }

        dataBinding.setVehicleBean(vehicleBean);

        // Only the ENABLED status makes the switch usable; every other status disables both
        // clicking and the enabled state.
        if (vehicleBean.getVehicleStatus() == DkVehicleStatus.ENABLED.getStatus()) {
            dataBinding.switch1.setClickable(true);
            dataBinding.switch1.setEnabled(true);
        } else {
            dataBinding.switch1.setClickable(false);
            dataBinding.switch1.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.checkOtaVersion();
    }

    public void setFamilyVisible(View v) {
        // The warning follows the switch's current state: unchecked selects the disable-for-family
        // text and checked selects the enable text.
        String warning = !dataBinding.switch1.isChecked() ? getString(R.string.dialog_warn_unable_to_family) : getString(R.string.dialog_warn_enable_to_family);

        // On cancel the switch is flipped back to its previous state
        QuaririaPluginDialogUtils.showAppDialog(this, warning, getString(R.string.tv_confirm_), isCancel -> {
            if (!isCancel) {
                setfamilyVisible();
            } else {
                // On cancel, flipping the switch back restores the state it had before the tap,
                // and no request is sent.
                dataBinding.switch1.setChecked(!dataBinding.switch1.isChecked());
            }
        });
    }

    private void setfamilyVisible() {
        // The loading state set here is cleared only in the familyVisible observer, after either
        // response arrives.
        QuaririaPluginDialogUtils.setLoadingState(this, true);
        viewModel.setFamilyVisible(dataBinding.switch1.isChecked(), vehicleBean.getVinNo());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void gotoOta(View v) {
        VehicleLiveData ins = VehicleLiveData.getInstance();
        VehicleBean value = ins.getValue();
        // ENABLE is tested first so it gets its own activation message; any other status that is
        // not VALID falls to the generic message. A null live value skips both checks.
        if (value != null && value.getKeyStatus() == KeyStatus.ENABLE.getStatus()) {
            TToast.show(this, "请先激活数字钥匙");
            DKPAnalysisEvent.baseEvent("001016002", 1);
            return;
        }

        if (value != null && value.getKeyStatus() != KeyStatus.VALID.getStatus()) {
            TToast.show(this, "钥匙失效");
            DKPAnalysisEvent.baseEvent("001016002", 1);
            return;
        }

        QuaririaOtaVersionInfo versionInfo = OtaVersionLiveData.getInstance().getValue();
        // Missing version info or an empty current version stops the flow silently, logging the
        // event with 1 as every early return does.
        if (versionInfo == null || QuaririaPluginTextUtils.isEmpty(versionInfo.getCurrentVersionNo())) {
            DKPAnalysisEvent.baseEvent("001016002", 1);
            return;
        }
        DKPAnalysisEvent.baseEvent("001016002", 0);
        // The shared OTA state is tagged with this action string before either OTA screen starts.
        OtaVersionLiveData.getInstance().setAction("com.subaru.activity.setting");
        // OtaNewActivity opens only when the flag is "1" and the live vehicle's role is owner; in
        // this branch DK_HIDEBTN is put as false.
        if (value != null && versionInfo.getUpdateFlag().equals("1") && value.getRoleType() == RoleType.OWNER.getType()) {

            Intent intent = new Intent(this, OtaNewActivity.class);
            if (value.getRoleType() == RoleType.OWNER.getType()) {
                intent.putExtra("DK_HIDEBTN", false);
            } else {
                intent.putExtra("DK_HIDEBTN", true);
            }
            startActivity(intent);

        } else {

            // Every other case opens the check screen. The button is hidden unless the live
            // vehicle is an owner, so a null live value gives DK_HIDEBTN true.
            Intent intent = new Intent(this, OtaCheckActivity.class);
            if (value != null && value.getRoleType() == RoleType.OWNER.getType()) {
                intent.putExtra("DK_HIDEBTN", false);
            } else {
                intent.putExtra("DK_HIDEBTN", true);
            }
            startActivity(intent);

        }
    }

    @Override
    public void initObservable() {
        initFamilyInfoObservable();
        initOtaObservable();
    }

    private void initOtaObservable() {
        OtaVersionLiveData.getInstance().observe(this, (QuaririaOtaVersionInfo versionInfo) -> {
            if (versionInfo == null) {
                return;
            }
            // The version text is refreshed on every non-null emission, whatever the update flag.
            dataBinding.versionTV.setText(versionInfo.getCurrentVersionNo());
            // The dot uses this screen's vehicleBean role, not the live value that gotoOta checks.
            if (versionInfo.updateFlag.equals("1") && vehicleBean != null && vehicleBean.getRoleType() == RoleType.OWNER.getType()) {
                dataBinding.newVersionDot.setVisibility(View.VISIBLE);
            } else {
                dataBinding.newVersionDot.setVisibility(View.GONE);
            }
        });
    }

    private void initFamilyInfoObservable() {
        // observeForever keeps this observer regardless of the activity's lifecycle state.
        viewModel.familyVisible.observeForever((Integer errorCode) -> {

            // A code of 0 is success. Any other code flips the switch back, since it already shows
            // the requested state, and toasts that code's description.
            if (errorCode != 0) {
                dataBinding.switch1.setChecked(!dataBinding.switch1.isChecked());
                TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(errorCode));
            } else {
                TToast.show(this, "设置成功");
            }
            // The stored visibility follows the switch after any revert, when the live vehicle is
            // this one.
            VehicleBean live = VehicleLiveData.getInstance().getValue();
            if (live != null && vehicleBean != null && Objects.equals(live.getVinNo(), vehicleBean.getVinNo())) {
                live.setVisible(dataBinding.switch1.isChecked());
            }
            // Loading is cleared on both outcomes, closing the state opened in setfamilyVisible.
            QuaririaPluginDialogUtils.setLoadingState(this, false);
        });

    }

}
