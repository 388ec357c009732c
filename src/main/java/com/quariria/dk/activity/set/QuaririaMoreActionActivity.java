/*
 * Drives the "more" screen. It shows the vehicle passed in the intent, swapping in the shared live
 * vehicle when the VIN matches, and routes taps to the vehicle settings, share list, help and
 * agreement screens. Every tap handler first drops repeated fast clicks. The help and agreement
 * screens also require a network connection, and otherwise show the description for error code
 * 4000. Each resume asks the view model for an OTA check, and an observer on the shared
 * OtaVersionLiveData toggles the new-version dot; that observer is removed in onDestroy.
 */
package com.quariria.dk.activity.set;

import android.view.View;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.help.QuaririaDkAgreementActivity;
import com.quariria.dk.activity.help.QuaririaDkHelpActivity;
import com.quariria.dk.activity.share.QuaririaDkShareListActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityMoreActionLayoutBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginNetTool;
import com.quariria.dk.util.TToast;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

public class QuaririaMoreActionActivity extends DKPluginBaseActivity<ActivityMoreActionLayoutBinding, DkMoreActionViewModel> {
    VehicleBean vehicleBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_action_layout;
    }

    public void gotoActivity(View v) {
        if (QuaririaPluginDeviceUtils.isFastClick()) return;
        startActivity(QuaririaVehicleSettingActivity.class, vehicleBean);

        // The event is logged after the launch and is not affected by whether vehicleBean is null.
        DKPAnalysisEvent.baseEvent("001009001", 0);
    }

    public void gotoShareList(View v) {
        if (QuaririaPluginDeviceUtils.isFastClick()) return;
        // The share list is keyed by VIN, so without a vehicle there is no navigation and no
        // event.
        if (vehicleBean == null) return;
        startActivity(QuaririaDkShareListActivity.class, vehicleBean.getVinNo());
        DKPAnalysisEvent.baseEvent("001009002", 0);
    }

    public void gotoHelp(View v) {
        if (QuaririaPluginDeviceUtils.isFastClick()) return;
        // The help event is logged before the network check, so it is recorded even when offline;
        // gotoProtocol logs no event.
        DKPAnalysisEvent.baseEvent("001009003", 0);
        if (!QuaririaPluginNetTool.isNetWorkConnected(this)) {
            TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(4000));
            return;
        }
        startActivity(QuaririaDkHelpActivity.class, "");
    }

    public void gotoProtocol(View v) {
        if (QuaririaPluginDeviceUtils.isFastClick()) return;
        if (!QuaririaPluginNetTool.isNetWorkConnected(this)) {
            TToast.show(this, DkElcAppErrorCode.getErrorCodeDes(4000));
            return;
        }
        startActivity(QuaririaDkAgreementActivity.class, "");
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.more_tv));
        // The extra can be absent, leaving vehicleBean null; the checks below allow for that.
        vehicleBean = (VehicleBean) getIntent().getSerializableExtra("dk_vehicleBean");

        // Prefer the live vehicle data when it belongs to the same vehicle
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        // The intent copy is kept when the live value belongs to another vehicle, for example a
        // live VIN of A against an intent VIN of B.
        if (value != null && vehicleBean != null && value.getVinNo().equals(vehicleBean.getVinNo())) {
            vehicleBean = value;
        }

        if (vehicleBean != null) {
            // Without a vehicle the binding's vehicle is left unset.
            dataBinding.setVehicleBean(vehicleBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on every resume, including a return from another screen. The dot
        // itself is driven only by the OtaVersionLiveData observer.
        viewModel.checkOtaVersion();
    }

    @Override
    public void initObservable() {
        initOtaObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes every observer this activity registered on the shared singleton.
        OtaVersionLiveData.getInstance().removeObservers(this);
    }

    private void initOtaObservable() {
        OtaVersionLiveData.getInstance().observe(this, (QuaririaOtaVersionInfo versionInfo) -> {
            if (versionInfo != null) {
                // Only the flag "1" shows the dot. Any other flag, or a null version info, hides
                // it.
                if (versionInfo.updateFlag.equals("1")) {
                    dataBinding.newVersionDot.setVisibility(View.VISIBLE);
                } else {
                    dataBinding.newVersionDot.setVisibility(View.GONE);
                }
            } else {
                dataBinding.newVersionDot.setVisibility(View.GONE);
            }
        });
    }
}
