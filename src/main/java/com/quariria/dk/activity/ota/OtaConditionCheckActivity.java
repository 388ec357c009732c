/*
 * Each condition is drawn once in initData; Bluetooth and battery then follow live sources through
 * observers, while the connection state is read again only when the user taps install.
 * startInstall checks Bluetooth, then battery, then connection, and shows the dialog for the first
 * that fails. The view model's receiver is registered in initData and released in onDestroy, so
 * the two calls stay paired.
 */
package com.quariria.dk.activity.ota;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityOtaConditionCheckBinding;
import com.quariria.dk.factory.BleStatusLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginBleTools;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

/**
 * Checks what a firmware install needs before it starts: Bluetooth on, phone battery at 30% or
 * more, and the car connected. The install opens only when all three hold.
 */
public class OtaConditionCheckActivity extends DKPluginBaseActivity<ActivityOtaConditionCheckBinding, OtaNewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_condition_check;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_ota_condition));
        dataBinding.bleStatus.changeStatus(QuaririaPluginBleTools.isBleEnable());
        // Example: 29% marks the battery as not enough, 30% as enough.
        dataBinding.batteryStatus.changeStatus(QuaririaPluginDeviceUtils.getBatteryLevel() >= 30);
        dataBinding.connectStatus.changeStatus(isConnected());
        viewModel.registerReceiver();
    }

    /**
     * Uses the live vehicle when present and otherwise the vehicle last saved as JSON in shared
     * preferences; with nothing stored Gson yields null and the result is false.
     */
    private boolean isConnected() {
        VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
        if (vehicle == null) {
            vehicle = new Gson().fromJson(QuaririaPluginSPUtils.getIns(this).getValue("quariria_elc_dk_last_vehicle"), VehicleBean.class);
        }
        // Only a connection status of 0 from the key SDK counts as connected; a missing ECU id
        // gives false without asking the SDK.
        return vehicle != null && QuaririaPluginTextUtils.isNotEmpty(vehicle.getEcuId())
                && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicle.getEcuId()) == 0;
    }

    @Override
    public void initObservable() {
        viewModel.otaBattery.observe(this, enough -> dataBinding.batteryStatus.changeStatus(enough));
        BleStatusLiveData.getInstance().observe(this, on -> dataBinding.bleStatus.changeStatus(on));
    }

    public void startInstall(View view) {
        // Refreshed here because nothing observes the connection, so the checks below use the
        // current state.
        dataBinding.connectStatus.changeStatus(isConnected());
        if (!dataBinding.bleStatus.isOpen()) {
            QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.close_ble), getString(R.string.dialog_know), false, null);
        } else if (!dataBinding.batteryStatus.isOpen()) {
            QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.ota_battery_low), getString(R.string.dialog_know), false, null);
        } else if (!dataBinding.connectStatus.isOpen()) {
            QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.ota_not_connected), getString(R.string.dialog_know), false, null);
        } else {
            startActivity(new Intent(this, OtaInstallActivity.class));
            // The screen is closed so going back from the install does not return to this check.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.unRegisterReceiver();
    }
}
