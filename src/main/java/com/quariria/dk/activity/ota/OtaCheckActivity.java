/*
 * Renders the firmware version held by the shared OtaVersionLiveData. When it already holds a
 * value the screen draws at once; otherwise it shows a loading state and asks the view model to
 * check, and the observer clears loading and draws when a value arrives. The observer also fires
 * with an existing value on start, so initView may run twice with the same data.
 */
package com.quariria.dk.activity.ota;

import android.content.Intent;
import android.view.View;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityOtaBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

/**
 * Firmware version of the key unit. A newer version can be opened from here unless the caller
 * hid the install action ("DK_HIDEBTN").
 */
public class OtaCheckActivity extends DKPluginBaseActivity<ActivityOtaBinding, OtaNewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_ota_version));
        if (OtaVersionLiveData.getInstance().getValue() != null) {
            initView(OtaVersionLiveData.getInstance().getValue());
        } else {
            QuaririaPluginDialogUtils.setLoadingState(this, true);
            viewModel.checkOtaVersion();
        }
    }

    @Override
    public void initObservable() {
        OtaVersionLiveData.getInstance().observe(this, info -> {
            // Loading is cleared on every emission, including null, which then leaves the view as
            // it was.
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            initView(info);
        });
    }

    private void initView(QuaririaOtaVersionInfo info) {
        if (info == null) {
            return;
        }
        dataBinding.currentVersionTv.setText(info.getCurrentVersionNo());
        // Example: flag "1" with no extra shows the new-version row; flag "1" with DK_HIDEBTN
        // true, or any other flag including null, hides it.
        boolean canUpdate = "1".equals(info.getUpdateFlag()) && !getIntent().getBooleanExtra("DK_HIDEBTN", false);
        dataBinding.newVersionLayout.setVisibility(canUpdate ? View.VISIBLE : View.GONE);
    }

    public void gotoNewVersion(View view) {
        startActivity(new Intent(this, OtaNewActivity.class));
    }
}
