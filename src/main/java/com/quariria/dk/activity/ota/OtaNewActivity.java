/*
 * Shows that newer firmware exists, with its latest and current version numbers taken from the
 * shared OtaVersionLiveData. If no value is cached, it shows a loading state and fetches one, and
 * the observer renders the value when it arrives. gotoNewVersion opens the detail page and passes
 * on this screen's DK_HIDEBTN extra. gotoOldVersion opens OtaCheckActivity with that flag forced
 * to true.
 */
package com.quariria.dk.activity.ota;

import android.content.Intent;
import android.view.View;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityOtaNewVersionBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

/**
 * 有新固件的列表页面
 */
public class OtaNewActivity extends DKPluginBaseActivity<ActivityOtaNewVersionBinding, OtaNewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_new_version;
    }

    @Override
    public void initData() {
        viewModel.setTitle("车辆数字钥匙升级");
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        // With a cached value the page renders at once. The observer may render the same value
        // again, which is harmless because initView only sets text.
        if (quaririaOtaVersionInfo != null) {
            initView();
        }else {
            QuaririaPluginDialogUtils.setLoadingState(this,true);
            viewModel.checkOtaVersion();
        }
    }

    @Override
    public void initObservable() {
        initOtaObservable();
    }

    private void initView() {
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        if (quaririaOtaVersionInfo != null) {
            dataBinding.newVersionTv.setText(quaririaOtaVersionInfo.getLatestVersionNo());
            dataBinding.currentVersionTv.setText(quaririaOtaVersionInfo.getCurrentVersionNo());
            // Unlike the install and detail screens, this label shows the current version, not the
            // latest.
            dataBinding.currentVersion.setText("当前版本号  " + quaririaOtaVersionInfo.getCurrentVersionNo());
        }
    }

    private void initOtaObservable() {
        OtaVersionLiveData.getInstance().observe(this, quaririaOtaVersionInfo -> {
            QuaririaPluginDialogUtils.setLoadingState(this,false);
            initView();
        });
    }

    //======================================================================================================================
    // Block: External Events
    //======================================================================================================================

    public void gotoNewVersion(View view) {
        Intent intent = new Intent(this,OtaNewVersionDetailActivity.class);
        // Passes on the flag this activity received, defaulting to false, so the detail page shows
        // its install button unless a caller asked to hide it.
        intent.putExtra("DK_HIDEBTN",getIntent().getBooleanExtra("DK_HIDEBTN",false));
        startActivity(intent);
    }

    public void gotoOldVersion(View view) {
        Intent intent = new Intent(this, OtaCheckActivity.class);
        // Always true, so OtaCheckActivity is told to hide its install button.
        intent.putExtra("DK_HIDEBTN",true);
        startActivity(intent);
    }
}
