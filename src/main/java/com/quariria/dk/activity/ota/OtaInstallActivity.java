/*
 * Runs the firmware install screen and starts the upgrade as soon as version info is available.
 * initData registers the shared OtaInstallListener with the OTA manager. It then either renders
 * the cached OtaVersionLiveData value or shows a loading state and asks the view model to fetch
 * it, and the observer renders the value when it arrives. Rendering a value not shown before calls
 * installOta, which checks Bluetooth and battery, finds the vehicle and starts the upgrade for its
 * ECU id. The listener writes isUploading, isUploadSuccess and the binding directly, and onDestroy
 * detaches both the observer and the listener.
 */
package com.quariria.dk.activity.ota;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.databinding.ActivityOtaInstallBinding;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.permission.PermissionHelper;
import com.quariria.dk.permission.Permissions;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;
import com.quariria.key.tools.BleTool;
import com.quariria.ota.QuaririaOtaManager;
import com.quariria.ota.business.listener.QuaririaOtaListener;

//======================================================================================================================
// Block: Description
//======================================================================================================================
/**
 * 安装更新页面
 */
//======================================================================================================================
// Block: Source Code
//======================================================================================================================
public class OtaInstallActivity extends DKPluginBaseActivity<ActivityOtaInstallBinding, OtaInstallModel> {

    /**
     * Set to true by installOta just before the upgrade starts. The listener clears it at the end
     * of onOtaResult on every path that reaches that line. While it is true, both backFun and the
     * hardware back key keep the user on this page.
     */
    boolean isUploading = false;  // 表明当前是否正在上传固件过程中
    /**
     * Set to true on the first result with code 0. It is reset to false on code 7009 and on the
     * generic error path. Code 7003 leaves it unchanged.
     */
    boolean isUploadSuccess = false;  //标记是否上传成功，避免重复处理成功回调。
    /**
     * The listener keeps a reference to this activity so it can update its views and flags. It
     * must be detached in onDestroy so the OTA manager stops calling into a destroyed screen.
     */
    QuaririaOtaListener otaListener = new OtaInstallListener(this);
    /**
     * The version info last rendered by initView, so the same value does not start the upgrade twice.
     */
    private QuaririaOtaVersionInfo shownVersionInfo = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ota_install;
    }

    @Override
    public void initData() {
        viewModel.setTitle("固件安装");
        // The listener is registered before anything below runs, because initView can reach
        // installOta and start the upgrade within this same call.
        QuaririaOtaManager.getInstance().setListener(otaListener);

        // When a value is already cached, initView runs here. A LiveData observer can also be
        // handed that same current value, and the shownVersionInfo check makes that second pass do
        // nothing.
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        if (quaririaOtaVersionInfo != null) {
            initView();
        }else {
            // The loading state stays on until the OtaVersionLiveData observer receives a value
            // and turns it off.
            QuaririaPluginDialogUtils.setLoadingState(this,true);
            viewModel.checkOtaVersion();
        }
    }

    @Override
    public void backFun() {
        if (isUploading) {
            QuaririaPluginDialogUtils.showAppDialog(this, "车辆固件正在升级中，请保持在当前页面", "知道了", false, null);
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            if(!isUploading){
                return super.onKeyDown(keyCode, event);
            }
            QuaririaPluginDialogUtils.showAppDialog(this, "车辆固件正在升级中，请保持在当前页面", "知道了", false, null);
            // super is not called here, so the base class's handling of this back press is skipped
            // and the activity stays open.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked. The call goes ahead whenever CALL_PHONE is held once any
        // permission request returns, including request code 1 sent by the listener's 7009 dialog.
        if(PermissionHelper.hasPermission(this, Permissions.CALL_PHONE)){
            QuaririaPluginDeviceUtils.callPhone(OtaInstallActivity.this,getString(R.string.tell));
        }
    }


    //======================================================================================================================
    // Block: Internal Methods
    //======================================================================================================================
    final void updateSuccess() {
        String action = OtaVersionLiveData.getInstance().getAction();
        // If no action is stored, or it is empty, a fixed default action is used. The new activity
        // starts in a new task, and this activity is not finished here.
        if (QuaririaPluginTextUtils.isEmpty(action)) {
            action = "com.subaru.main";
        }
        Intent updateIntent = new Intent(action);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(updateIntent);
    }


    // 初始化界面
    private void initView() {
        QuaririaOtaVersionInfo quaririaOtaVersionInfo = OtaVersionLiveData.getInstance().getValue();
        // The check compares references with !=, not equals. A newly emitted object with the same
        // content therefore counts as new and starts installOta again.
        if (quaririaOtaVersionInfo != null && quaririaOtaVersionInfo != shownVersionInfo) {
            shownVersionInfo = quaririaOtaVersionInfo;
            // The label shows the latest version number, not the current one.
            dataBinding.currentVersion.setText("当前版本号  " + quaririaOtaVersionInfo.getLatestVersionNo());
            // installBtn is passed only to fit the View parameter; installOta does not read it.
            installOta(dataBinding.installBtn);
        }
    }

    private void initOtaObservable() {
        // Runs for every value the shared LiveData emits; a value not yet rendered reaches
        // installOta through initView.
        OtaVersionLiveData.getInstance().observe(this, quaririaOtaVersionInfo -> {
            QuaririaPluginDialogUtils.setLoadingState(this,false);
            initView();
        });
    }

    /**
     * Hides the plain install button and shows the progress button with the given percentage. For
     * example, 25 shows the bar at 25 with an empty label.
     */
    final void showTheButton(int progress) {
        dataBinding.installBtn.setVisibility(View.GONE);
        dataBinding.installProgressBtn.setVisibility(View.VISIBLE);
        dataBinding.installProgressBtn.setState(1);
        dataBinding.installProgressBtn.setProgressText("", progress);
    }

    @Override
    public void initObservable() {
        initOtaObservable();
    }

    //======================================================================================================================
    // Block: External Events
    //======================================================================================================================

    public void installOta(View view) {
        // If the check fails, a dialog has already been shown, isUploading stays false, and
        // nothing starts.
        if (!checkEnvironment()) return;
        VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
        if (vehicle == null) {
            // When LiveData holds no vehicle, the last vehicle saved as JSON in preferences is
            // used. Gson returns null for a null string, and that null falls through to the toast
            // below.
            vehicle = new Gson().fromJson(QuaririaPluginSPUtils.getIns(this).getValue("quariria_elc_dk_last_vehicle"), VehicleBean.class);
        }

        // The upgrade needs a non-empty ECU id. A vehicle without one gets the same toast as a
        // missing vehicle.
        if (vehicle != null && QuaririaPluginTextUtils.isNotEmpty(vehicle.getEcuId())) {
            isUploading = true;
            QuaririaPluginDialogUtils.setLoadingState(this,true,true);
            QuaririaOtaManager.getInstance().startOtaUpgrade(vehicle.getEcuId());
        } else {
            TToast.show(this, "未获取到有效车辆信息");
        }
    }

    //======================================================================================================================
    // Block: Utility Methods
    //======================================================================================================================
    private boolean checkEnvironment() {
        // Bluetooth is checked first, so if both conditions fail only the Bluetooth dialog is
        // shown.
        if (BleTool.isBleNotEnable()) {
            QuaririaPluginDialogUtils.showAppDialog(this, "手机蓝牙未开启，请打开手机蓝牙", "知道了", false, null);
            return false;
        } else if (QuaririaPluginDeviceUtils.getBatteryLevel() < 30) {
            QuaririaPluginDialogUtils.showAppDialog(this, "请保持手机电池电量30%以上", "知道了", false, null);
            return false;
        }
        return true;
    }

    //======================================================================================================================
    // Block: Regeister/Unregister Observer Methods
    //======================================================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OtaVersionLiveData.getInstance().removeObservers(this);
        // Clearing the manager's listener stops later callbacks from reaching this activity
        // through OtaInstallListener.
        QuaririaOtaManager.getInstance().setListener(null);
    }
}
