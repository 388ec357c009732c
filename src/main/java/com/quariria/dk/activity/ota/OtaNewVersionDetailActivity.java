/*
 * Shows the latest firmware's release notes, deploy time and version number, read from the shared
 * OtaVersionLiveData. If no value is cached, it shows a loading state and fetches one, and the
 * observer re-renders the page when the value arrives. The DK_HIDEBTN extra decides whether the
 * install button is visible. A tap on that button opens OtaConditionCheckActivity rather than
 * starting the install here.
 */
package com.quariria.dk.activity.ota;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityOtaNewVersionDetailBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;

//======================================================================================================================
// Block: Description
//======================================================================================================================
/**
 * 新版本详情页面
 */
//======================================================================================================================
// Block: Source Code
//======================================================================================================================
public class OtaNewVersionDetailActivity extends DKPluginBaseActivity<ActivityOtaNewVersionDetailBinding, OtaNewVersionDetailModel> {


    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_new_version_detail;
    }

    @Override
    public void initData() {
        viewModel.setTitle("新版本详情");
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        if (quaririaOtaVersionInfo != null) {
            // When a value is cached, the page renders at once. The observer may call initView
            // again with the same value, which only resets the same texts and visibility.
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


    //======================================================================================================================
    // Block: Internal Methods
    //======================================================================================================================
    // 初始化界面
    private void initView() {
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        if (quaririaOtaVersionInfo != null) {
            dataBinding.updateLog.setText(quaririaOtaVersionInfo.getLatestVersionDesc());
            dataBinding.publishTime.setText(quaririaOtaVersionInfo.getLatestDeployTime());
            // The label shows the latest version number under the "current version" caption, the
            // same as on the install screen.
            dataBinding.currentVersion.setText("当前版本号  " + quaririaOtaVersionInfo.getLatestVersionNo());
            // Lets the release-notes TextView scroll its own text when the notes are longer than
            // the view.
            dataBinding.updateLog.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // The button visibility is applied on every initView call, even when no version info is
        // available yet.
        if(getIntent().getBooleanExtra("DK_HIDEBTN",false)){
            dataBinding.installBtn.setVisibility(View.GONE);
        }else {
            dataBinding.installBtn.setVisibility(View.VISIBLE);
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
    public void installOta(View view) {
        // Ignores rapid repeated taps so that only one condition-check page is opened.
        if(QuaririaPluginDeviceUtils.isFastClick()){
            return;
        }
        startActivity(new Intent(this, OtaConditionCheckActivity.class));
    }


}
