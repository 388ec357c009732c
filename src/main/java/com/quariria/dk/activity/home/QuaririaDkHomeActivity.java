/*
 * Runs the home screen of the digital key plugin: it gets the runtime permissions, starts the
 * secure key SDK, loads and shows the selected vehicle, connects to it and sends lock and trunk
 * commands. Control passes from initData through checkPermission to initHomeData, then to the
 * secureKeyInitStatus observer, which fetches vehicles. Each vehicle posted to the shared
 * VehicleLiveData goes through switchVehicle to a status request, and the answer arrives in
 * selectVehicle, which renders the page and calls startConnectVehicle. Connection results come
 * back through the singleton ConnectStatusLiveData and decide whether the command views are shown
 * or hidden. State shared across these steps is held in isInit, homeViewStatus, lastConnectStatus
 * and the per-ECU OTA map, and an intro video plays while no vehicle is shown.
 */
package com.quariria.dk.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.base.QuaririaDKApplication;
import com.quariria.dk.activity.share.QuaririaDkShareListActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.constants.HttpEnvironment;
import com.quariria.dk.databinding.ActivityHomeLayoutBinding;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.factory.BleStatusLiveData;
import com.quariria.dk.factory.ConnectStatusLiveData;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.factory.VehicleInfoLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.HomeViewStatus;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.log.SdkLogUtils;
import com.quariria.dk.permission.PermissionHelper;
import com.quariria.dk.permission.PermissionManager;
import com.quariria.dk.permission.Permissions;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginCrashHandler;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginNetTool;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;
import com.quariria.dk.widget.LoadingTextView;
import com.quariria.dk.widget.refresh.refresh.listener.OnRefreshListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Pairs the home layout binding with HomeViewModel through the base activity. The public methods
 * that take a View are the entry points for user taps, and the private observers react to the
 * shared LiveData singletons and to the view model's LiveData.
 */
public class QuaririaDkHomeActivity extends DKPluginBaseActivity<ActivityHomeLayoutBinding, HomeViewModel> {

    private final String TAG = "QuaririaDkHomeActivity";
    /**
     * Becomes true only when the secure key SDK reports init result 0, and is cleared in
     * onDestroy. While it is false, switchVehicle ignores incoming vehicles apart from hiding the
     * commands and the loading indicator, so vehicles posted before the SDK is ready are not
     * rendered.
     */
    private boolean isInit = false;
    /**
     * Replaced in selectVehicle with the value from HomeUtils.getHomeViewStatus. The video info
     * listener reads isShowEmpty from whatever object is current, so a new object has to be
     * assigned here and not only handed to the view model.
     */
    HomeViewStatus homeViewStatus;
    /**
     * Set true by the success handler when a vehicle is selected, and reset by the fail and
     * disconnect handlers. The disconnect handler uses it so that reportVehicleLocation(false)
     * runs once per connected session and not on every repeated disconnect status.
     */
    private boolean lastConnectStatus = false;
    /**
     * Maps an ECU id to whether the OTA dialog is currently marked as shown. A missing entry
     * counts the same as false. The OTA observer sets true when it opens the dialog and false
     * after the user confirms, and the connect observer skips checkOtaVersion while the entry is
     * true.
     */
    private final HashMap<String, Boolean> vehiclesShowOta = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_layout;
    }

    @Override
    public void initData() {
        homeViewStatus = new HomeViewStatus();
        // Starts in the empty state, so the intro video and no-vehicle layout are what shows until
        // a vehicle status arrives.
        homeViewStatus.setShowEmpty(true);
        // Takes the VIN from the "leb_ipc_vin" intent extra, which is null when the extra is
        // absent. The view model keeps it as the current VIN for later vehicle fetches.
        String vin = getIntent().getStringExtra("leb_ipc_vin");
        viewModel.mContext=this;
        viewModel.setVin(vin);
        viewModel.setHomeViewStatus(homeViewStatus);
        // This registration is paired with viewModel.unRegisterReceiver in removeObservable, which
        // runs from onDestroy.
        viewModel.registerReceiver();
        //检查权限
        checkPermission();
        //设置标题
        viewModel.setTitle(getString(R.string.dk_title));
        DkLogUtils.i(TAG, "DeviceId ==== " + DSPSDKSecureKeyManager.getInstance().getDeviceId() + "  Vin是：" + vin);
        // Location tracking starts as soon as the screen is created and runs until stopLocation in
        // onDestroy. reportVehicleLocation and the address check in geoCoderAddress read from it.
        viewModel.startLocation(this);
        //初始化刷新组件
        dataBinding.refreshLayout.setOnRefreshListener(refreshListener);
        // Both pull gestures start disabled. Refresh is turned on only after a vehicle status
        // result or an empty vehicle list, so the user cannot pull before the SDK has been
        // initialised.
        dataBinding.refreshLayout.setEnableLoadMore(false);
        dataBinding.refreshLayout.setEnableRefresh(false);

        initVideo();
        viewModel.onSdkLogListener();
    }

    /**
     * Reached only after every permission check has passed, either from checkPermission or from
     * the permission and notification callbacks. The loading indicator shown here is cleared by
     * one of the later observers once the SDK init result arrives and the vehicle flow completes.
     */
    private void initHomeData() {
        QuaririaPluginDialogUtils.setLoadingState(this, true);
        viewModel.initSecurity(this);
    }

    /**
     * Before refetching, the refresh copies the VIN of the currently selected vehicle into the
     * view model, so the reload keeps the user's current selection and not the VIN taken from the
     * intent. The -1 argument matches every other getVehicles call in this class.
     */
    OnRefreshListener refreshListener = refreshLayout -> {
        if (VehicleLiveData.getInstance().getValue() != null)
            viewModel.setVin(VehicleLiveData.getInstance().getValue().getVinNo());
        viewModel.getVehicles(QuaririaDkHomeActivity.this, -1);
    };

    /**
     * 初始化观察
     */
    @Override
    public void initObservable() {
        //初始化车辆change观察
        initSwitchVehicleObservable();
        //初始化连接车辆状态观察
        initConnectStatusObservable();

        //SDK 初始化成功监听
        initSecureKeyInitStatusObservable();

        //初始化车辆ACC状态观察
        initVehicleInfoStatusObservable();

        //执行命令结果
        initCmdExecuteResultObservable();

        //退车结果
        initReturnVehicle();

        //获取分享剩余数量观察
        initGetRemainShareNumObservable();

        //获取车辆状态信息监听
        initVehicleStatusObservable();

        //蓝牙状态观察
        initBleObservable();

        // Each of these init methods attaches an observer with this activity as lifecycle owner.
        // removeObservable detaches the same sources again in onDestroy.
        initOtaVersionObservable();
    }

    /**
     * OTA版本更新回调
     */
    private void initOtaVersionObservable() {
        OtaVersionLiveData.getInstance().observe(this, s -> {
            // An update flag of "1" shows the OTA entry in the bottom bar. A null event or any
            // other flag hides it.
            if (s != null && s.getUpdateFlag().equals("1")) {
                dataBinding.bottomLayout.setShowOta(true);
                VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
                // Without an ECU id the badge still shows but no dialog opens, because the
                // shown-state map is keyed by ECU id.
                if (vehicle == null || QuaririaPluginTextUtils.isEmpty(vehicle.getEcuId()))
                    return;

                // Example for ECU "A": the first emission finds no entry, opens the dialog and
                // stores A=true. Later emissions are skipped while A stays true. If the user
                // confirms, A becomes false, so the next update flag for A opens the dialog again.
                AtomicReference<Boolean> isShow = new AtomicReference<>(vehiclesShowOta.get(vehicle.getEcuId()));
                if (isShow.get() == null || !isShow.get()) {
                    QuaririaPluginDialogUtils.showOtaDialog(this, isCancel -> {
                        if (!isCancel) {
                            viewModel.gotoOtaActivity();
                            // Records an action value on the OTA LiveData right after
                            // gotoOtaActivity is called, and before the ECU's dialog flag is
                            // cleared.
                            OtaVersionLiveData.getInstance().setAction("com.subaru.main");
                            vehiclesShowOta.put(vehicle.getEcuId(), false);
                        }
                    });
                    vehiclesShowOta.put(vehicle.getEcuId(), true);
                }
            } else {
                dataBinding.bottomLayout.setShowOta(false);
            }
        });
    }

    /**
     * 蓝牙状态回调
     */
    private void initBleObservable() {
        BleStatusLiveData.getInstance().observe(this, aBoolean -> {
            DkLogUtils.d(TAG, "收到蓝牙开关状态变化：" + aBoolean);
            // Bluetooth turning off is turned into status 9000002 on ConnectStatusLiveData, so the
            // connect observer handles it through initConnectDisconnectObservable. Turning it on
            // only resets the description and the retry label and does not start a connection.
            if (!aBoolean) {
                ConnectStatusLiveData.getInstance().postValue(9000002);
            } else {
                dataBinding.setConnectDesc(getString(R.string.desc_connect_not));
                dataBinding.connectStatusTv.stopAnimation(getString(R.string.try_again));
            }
        });
    }

    /**
     * 获取还可分享数量，用于跳转分享
     */
    private void initGetRemainShareNumObservable() {

        // Handles the result of getShareRemainNum, which gotoActivity requests when the share
        // entry is tapped. The loading indicator started there is always cleared first.
        viewModel.remainShareNumLiveData.observe(this, result -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            VehicleBean bean = VehicleLiveData.getInstance().getValue();
            if (bean != null) {
                // The local database record takes priority. When it shows a remaining share count
                // above zero, the share screen opens and 0 is reported as the event result,
                // whatever the server result was.
                VehicleBean vehicleDB = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
                if (vehicleDB != null && vehicleDB.getRemainNum() > 0) {
                    HomeUtils.gotoActivity(this, dataBinding.bottomLayout.shareKeyLayout);
                    DKPAnalysisEvent.eventResult("001002010", 0);
                    return;
                }
            }
            // Result 4000 only shows that error's text as a toast. It does not offer the revoke
            // dialog.
            if (result == 4000) {
                TToast.show(QuaririaDkHomeActivity.this, DkElcAppErrorCode.getErrorCodeDes(result));
                DKPAnalysisEvent.eventResult("001002010", 4000);
                return;
            }
            // Any other result reports itself and offers a dialog that leads to the share list for
            // this VIN. The message uses the vehicle's total count, or 9 when no vehicle is
            // selected.
            DKPAnalysisEvent.eventResult("001002010", result);
            QuaririaPluginDialogUtils.showAppDialog(this,
                    getString(R.string.share_warn_remain, bean != null ? bean.getTotal() : 9),
                    getString(R.string.revocation_share_dialog),
                    isCancel -> {
                        if (!isCancel && bean != null) {
                            startActivity(QuaririaDkShareListActivity.class, bean.getVinNo());
                        }
                    });
        });
    }

    /**
     * 退车结果回调
     */
    private void initReturnVehicle() {
        // Closes the flow started by returnVehicle(View), which turned the loading indicator on
        // before calling the view model.
        viewModel.returnVehicle.observe(this, result -> {
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            DKPAnalysisEvent.baseEvent("001002011", result);
            //退车成功断开车辆连接
            if (result == 0) {
                VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
                // After a successful return, the vehicle is disconnected only if the SDK reports
                // connection status 0 for its ECU. This is the same test the other handlers use
                // before calling disconnectVehicle.
                if (vehicle != null && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicle.getEcuId()) == 0) {
                    DSPSDKSecureKeyManager.getInstance().disconnectVehicle(vehicle.getEcuId());
                }
            } else {
                QuaririaPluginDialogUtils.showMsgLong(this, DkElcAppErrorCode.getErrorCodeDes(result));
            }
        });
    }

    /**
     * SDK 初始化成功监听
     */
    private void initSecureKeyInitStatusObservable() {
        // A non-zero init result opens a dialog that cannot be dismissed and finishes the activity
        // when closed. On result 0, isInit is set before getVehicles so that switchVehicle handles
        // the vehicles that the fetch posts.
        viewModel.secureKeyInitStatus.observe(this, result -> {
            if (result != 0) {
                QuaririaPluginDialogUtils.showAppDialog(this,
                        DkElcAppErrorCode.getErrorCodeDes(result), getString(R.string.dialog_know), false, isCancel -> finish());
            } else {
                isInit = true;
                viewModel.getVehicles(this, -1);
            }
        });
    }

    /**
     * 连接状态回调
     */
    private void initConnectStatusObservable() {
        ConnectStatusLiveData.getInstance().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                DkLogUtils.d(TAG, "车辆连接状态变化：" + result);
                // Routing: 9000004 goes to the success handler, 7000 and 9000002 go to the
                // disconnect handler, and every other value goes to the fail handler.
                if (result == 9000004)
                    initConnectSuccessObservable(result);
                else if (result == 7000 || result == 9000002) {
                    initConnectDisconnectObservable(result);
                } else {
                    initConnectFailObservable(result);
                }
                // Runs after whichever branch was taken. Every status change for a vehicle with an
                // ECU id triggers checkOtaVersion, unless that ECU's OTA dialog is marked as
                // shown.
                VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
                if (vehicle == null || QuaririaPluginTextUtils.isEmpty(vehicle.getEcuId()))
                    return;
                AtomicReference<Boolean> isShow = new AtomicReference<>(vehiclesShowOta.get(vehicle.getEcuId()));
                if (isShow.get() == null || !isShow.get()) {
                    viewModel.checkOtaVersion();
                }
            }
        });
    }

    /**
     * 连接失败
     */
    private void initConnectFailObservable(int result) {
        DkLogUtils.i(TAG, "连接失败：" + result);
        VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
        // With no selected vehicle the key status defaults to 0, and that value is compared
        // against KeyStatus.VALID to decide whether the connect button is shown.
        int keyStatus = vehicle != null ? vehicle.getKeyStatus() : 0;
        lastConnectStatus = false;
        dataBinding.setConnectStatus(result);
        setAnimation(result);
        dataBinding.lockCmdView.hide(true);
        dataBinding.trunkCmdView.hide(true);
        // Only result 4010 shows the help view. Every other failure hides it, so it does not stay
        // visible from an earlier failure.
        if (result == 4010) {
            dataBinding.helpView.setVisibility(View.VISIBLE);
        } else {
            dataBinding.helpView.setVisibility(View.GONE);
        }
        // Results 2011 and 2009 for a vehicle in UNDOWNLOAD state start a new connection attempt
        // through startConnectVehicle and do not show a failure reason. Any other failure shows
        // the reason from the view model.
        if (vehicle != null && (result == 2011 || result == 2009)
                && vehicle.getVehicleStatus() == DkVehicleStatus.UNDOWNLOAD.getStatus()) {
            startConnectVehicle(vehicle);
        } else {
            dataBinding.setConnectDesc(viewModel.getConnectFailReason(result));
            viewModel.getHomeViewStatus().setShowConnect(keyStatus == KeyStatus.VALID.getStatus());
        }
        dataBinding.setViewModel(viewModel);
        QuaririaPluginDialogUtils.setLoadingState(this, false);
    }

    /**
     * Status 7000 stops the connect animation with an empty label. Every other status leaves the
     * retry text on the button.
     */
    private void setAnimation(int result) {
        if (result == 7000)
            dataBinding.connectStatusTv.stopAnimation("");
        else
            dataBinding.connectStatusTv.stopAnimation(getString(R.string.try_again));
    }

    /**
     * 连接成功
     */
    private void initConnectSuccessObservable(int result) {
        DkLogUtils.i(TAG, "连接成功：" + result);
        // lastConnectStatus is set only when a vehicle is selected, so a later disconnect reports
        // location only for a session that had a vehicle.
        if (VehicleLiveData.getInstance().getValue() != null)
            lastConnectStatus = true;
        dataBinding.setConnectStatus(result);
        dataBinding.lockCmdView.hide(false);
        dataBinding.trunkCmdView.hide(false);
        viewModel.getHomeViewStatus().setShowConnect(false);
        // Stops any vibration and sound started through HomeUtils, then shows both command views
        // and hides the connect button.
        HomeUtils.stopVibrator();
        HomeUtils.stopPlayerMedia();
        dataBinding.setViewModel(viewModel);
        QuaririaPluginDialogUtils.setLoadingState(this, false);
    }

    /**
     * 断开连接回调
     */
    private void initConnectDisconnectObservable(int result) {
        DkLogUtils.i(TAG, "断开连接：" + result);
        VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
        int keyStatus = 0;
        if (vehicle != null) {
            keyStatus = vehicle.getKeyStatus();
            // Location is reported only on the first disconnect after a connected session. The
            // flag is cleared right after, so repeated disconnect statuses do not report again.
            if (lastConnectStatus) {
                viewModel.reportVehicleLocation(false);
            }
        }
        lastConnectStatus = false;
        setAnimation(result);
        dataBinding.setConnectStatus(result);
        dataBinding.lockCmdView.hide(true);
        dataBinding.trunkCmdView.hide(true);
        DkLogUtils.i(TAG, "断开连接了：" + result);
        viewModel.getHomeViewStatus().setShowConnect(keyStatus == KeyStatus.VALID.getStatus());
        // Status 7000 shows the error description for that code. Every other status routed here,
        // such as 9000002, shows the generic not-connected text.
        if (result == 7000)
            dataBinding.setConnectDesc(DkElcAppErrorCode.getErrorCodeDes(result));
        else
            dataBinding.setConnectDesc(getString(R.string.desc_connect_not));
        // Clears the stored "key_last_upload" value. The lock branch of sendCommand also clears it
        // before it reports location.
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("key_last_upload", "");
        dataBinding.setViewModel(viewModel);
        QuaririaPluginDialogUtils.setLoadingState(this, false);
    }

    /**
     * 退车
     */
    public void returnVehicle(View view) {
        // The loading indicator turned on after confirmation is cleared by the returnVehicle
        // observer when the result arrives.
        QuaririaPluginDialogUtils.showAppDialog(this, getString(R.string.dialog_msg_revocation), getString(R.string.tv_return_car), isCancel -> {
            if (!isCancel) {
                QuaririaPluginDialogUtils.setLoadingState(this, true);
                viewModel.returnVehicle();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view model's connection listener is installed on the SDK again on every resume.
        DSPSDKSecureKeyManager.getInstance().setConnectionListener(viewModel.connectVehicleListener);
        // When already connected, only the binding is set to 9000004. The connect observer is not
        // involved, so the command views keep the state they already had.
        if (HomeUtils.isConnectedVehicle()) {
            viewModel.getHomeViewStatus().setShowConnect(false);
            dataBinding.setConnectStatus(9000004);
        } else {
            // A vehicle that is not connected but is in DOWNLOADED state gets the connect button
            // and the 9000002 display. Vehicles in other states leave the connect state as it was.
            if (viewModel.getCurrentVehicle(this) != null
                    && viewModel.getCurrentVehicle(this).getVehicleStatus() == DkVehicleStatus.DOWNLOADED.getStatus()) {
                viewModel.getHomeViewStatus().setShowConnect(true);
                setAnimation(9000002);
                dataBinding.setConnectStatus(9000002);
            }
        }
        dataBinding.setViewModel(viewModel);
        // Every resume brings the cover image and the play button back and resumes the VideoView,
        // because onPause may have paused it.
        dataBinding.noVehicleLayout.videoView.resume();
        dataBinding.noVehicleLayout.noVehicleTopImg.setVisibility(View.VISIBLE);
        dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK carries a chosen vehicle in the "vehicleBean" extra.
        // Posting it to VehicleLiveData leads to switchVehicle, which renders it and requests its
        // status.
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            VehicleBean bean = (VehicleBean) data.getSerializableExtra("vehicleBean");
            viewModel.setVin(bean.getVinNo());
            VehicleLiveData.getInstance().postValue(bean);
            DKPAnalysisEvent.eventChooseVehicle(bean.getVinNo(), "001006002");
        }
        // Request code 3 is the notification settings screen opened from
        // onRequestPermissionsResult. All checks run again on return, whatever the result code.
        if (requestCode == 3) {
            checkPermission();
        }
    }

    /**
     * 连接车辆
     */
    public void connectVehicle(View view) {
        // The tapped view must be a LoadingTextView, because of the cast. While its text contains
        // "连接中" a connection is treated as in progress and the tap is ignored.
        String connectDesc = ((LoadingTextView) view).getText().toString();

        if (connectDesc.contains("连接中")) {
            return;
        }
        QuaririaPluginDialogUtils.setLoadingState(this, true);
        // A manual connect refetches the vehicle list and does not call connectVehicle directly.
        // The connection then starts through switchVehicle, selectVehicle and startConnectVehicle.
        viewModel.getVehicles(this, -1);
        DKPAnalysisEvent.baseEvent("001002005", 0);
    }

    /**
     * 车辆状态监听（ACC、闭锁状态、命令状态）
     */
    private void initVehicleInfoStatusObservable() {
        // Updates are ignored when they are null or belong to an ECU id other than the selected
        // vehicle's, because the info LiveData may carry status for other vehicles.
        VehicleInfoLiveData.getInstance().observe(this, vehicleStatusBean -> {
            if (vehicleStatusBean == null) {
                DkLogUtils.d(TAG, "车辆状态对象为空");
                return;
            }
            DkLogUtils.d(TAG, "车辆状态对象：" + new Gson().toJson(vehicleStatusBean));
            VehicleBean vehicle = VehicleLiveData.getInstance().getValue();
            if (vehicle == null) return;
            if (!vehicleStatusBean.getEcuId().equals(vehicle.getEcuId()))
                return;
            dataBinding.setVehicleStatusBean(vehicleStatusBean);
            VehicleBean bean = VehicleLiveData.getInstance().getValue();
            // The status bean is always bound. The lock and trunk views change state only when the
            // SDK reports status 0 for the ECU, and then the connect status layout is hidden.
            if (bean != null && QuaririaPluginTextUtils.isNotEmpty(bean.getEcuId()) && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(bean.getEcuId()) == 0) {
                if (dataBinding.connectStatusLayout.getVisibility() == View.VISIBLE)
                    dataBinding.connectStatusLayout.setVisibility(View.GONE);
                if (HomeUtils.getLockStatus(vehicleStatusBean)) {
                    dataBinding.lockCmdView.open();
                } else {
                    dataBinding.lockCmdView.close();
                }
                if (HomeUtils.getTrunkStatus(bean, vehicleStatusBean)) {
                    dataBinding.trunkCmdView.open();
                } else {
                    dataBinding.trunkCmdView.close();
                }
            }
        });
    }

    /**
     * 发送ACC告警
     */
    private boolean warnAccForCommand() {
        // Returns true to block a command, after showing a toast. The engine check comes first,
        // then the ACC or ignition check. When no vehicle info has arrived yet, the command is
        // allowed.
        if (VehicleInfoLiveData.getInstance().getValue() != null && VehicleInfoLiveData.getInstance().getValue().isEngineOpen()) {
            TToast.show(this, "请将车辆熄火后重试");
            return true;
        }
        if (VehicleInfoLiveData.getInstance().getValue() != null && (VehicleInfoLiveData.getInstance().getValue().isAccOpen() || VehicleInfoLiveData.getInstance().getValue().isIgOn())) {
            TToast.show(this, "请关闭车辆电源后重试");
            return true;
        }
        return false;
    }

    /**
     * 发送车辆指令
     */
    public void sendCommand(View view) {
        // Debounced with isFastClick. Any view other than lockCmdView is treated as the trunk
        // button.
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        VehicleBean bean = VehicleLiveData.getInstance().getValue();
        if (bean == null) return;
        VehicleInfoStatusBean vehicleStatusBean = VehicleInfoLiveData.getInstance().getValue();
        if (view.getId() == R.id.lockCmdView) {
            // A hidden view or a lock that HomeUtils does not allow both show the same
            // no-permission toast, before any vehicle state is checked.
            if (dataBinding.lockCmdView.isHide() || !HomeUtils.isShowLock()) {
                TToast.show(this, getString(R.string.no_permission_cmd));
                return;
            }
            if (warnAccForCommand()) return;
            // When the lock view is in its open state, command 1 is sent only if no door is open
            // and, for VMI "167D", the power tailgate is closed. The stored upload key is then
            // cleared and location is reported. The closed state sends command 2 without these
            // checks.
            if (dataBinding.lockCmdView.isOpen()) {
                //判读车门是否关闭
                if (viewModel.haveDoorOpen()) {
                    TToast.show(this, "请先关闭车门");
                    return;
                }
                //判断电动尾门是否关闭
                if (bean.getVmiNo().equals("167D") && vehicleStatusBean != null && vehicleStatusBean.isBehindDoorOpen()) {
                    TToast.show(this, "请先关闭电动尾门");
                    return;
                }
                viewModel.onClickSendCommand(1, bean.getEcuId());
                QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("key_last_upload", "");
                viewModel.reportVehicleLocation(false);
            } else {
                viewModel.onClickSendCommand(2, bean.getEcuId());
            }
        } else {
            if (dataBinding.trunkCmdView.isHide() || !HomeUtils.isShowTrunk()) {
                TToast.show(this, getString(R.string.no_permission_cmd));
                return;
            }
            if (warnAccForCommand()) return;
            if (!HomeUtils.isShowTrunk()) return;
            // For VMI "167D", if HomeUtils finds that not all doors are unlocked, the trunk dialog
            // opens. Otherwise command 8 needs the lock view to be in its open state.
            if (bean.getVmiNo().equals("167D")) {
                if (!HomeUtils.isAllDoorUnLock(vehicleStatusBean)) {
                    QuaririaPluginDialogUtils.showCmdTrunkDialog(this);
                } else {
                    if (dataBinding.lockCmdView.isOpen())
                        viewModel.onClickSendCommand(8, bean.getEcuId());
                    else
                        TToast.show(this, "请将车辆解锁后重试");
                }
            } else {
                // Other models refuse to send command 4 while the trunk already reports open, and
                // ask the user to close it by hand.
                if (vehicleStatusBean != null && vehicleStatusBean.isTrunkDoorOpen()) {
                    TToast.show(this, "请手动关闭后备箱");
                    return;
                }
                viewModel.onClickSendCommand(4, bean.getEcuId());
            }
        }
    }

    /**
     * 初始化车控命令回调
     */
    private void initCmdExecuteResultObservable() {
        // The view model handles every result first. Results 4006 and 5007 then force status
        // 9000002 and disconnect the ECU named in the response, and 5009 turns the loading
        // indicator on.
        viewModel.cmdExecuteResult.observe(this, response -> {
            DkLogUtils.d(TAG, "车控执行结果：" + response.getResult() + "    command:" + response.getCommand());
            viewModel.handlerCmdExecute(this, response);
            if (response.getResult() == 4006L || response.getResult() == 5007L) {
                ConnectStatusLiveData.getInstance().postValue(9000002);
                DSPSDKSecureKeyManager.getInstance().disconnectVehicle(response.getEcuId());
            } else if (response.getResult() == 5009L) {
                QuaririaPluginDialogUtils.setLoadingState(this, true);
            }
        });
    }

    /**
     * 初始化车辆切换观察
     */
    Observer<VehicleBean> observer = bean -> switchVehicle(bean);

    /**
     * Uses the observer field, not a new lambda, so the same instance stays registered until
     * removeObservable clears VehicleLiveData's observers.
     */
    public void initSwitchVehicleObservable() {
        VehicleLiveData.getInstance().observe(this, observer);
    }

    /**
     * 切换车辆
     */
    private void switchVehicle(VehicleBean bean) {
        DkLogUtils.i(TAG, "收到车辆切换" + (bean != null ? new Gson().toJson(bean) : "null"));
        // The OTA badge is hidden on every switch, so an old vehicle's badge does not stay; the
        // OTA observer shows it again if the new vehicle has an update.
        dataBinding.bottomLayout.setShowOta(false);
        if (isInit) {
            if (bean != null) {
                // hideCmd leaves the command views alone when the new vehicle's ECU is connected,
                // and hides them otherwise.
                hideCmd(bean.getEcuId());
                // The cached status is looked up by ECU id in VehicleStateBusiness. Without an ECU
                // id, an empty bean is bound, and a missing map entry binds null.
                VehicleInfoStatusBean vehicleStatusBean = new VehicleInfoStatusBean();
                if (QuaririaPluginTextUtils.isNotEmpty(bean.getEcuId())) {
                    vehicleStatusBean = VehicleStateBusiness.getInstance().getVehicleInfoStatusBeans().get(bean.getEcuId());
                }
                dataBinding.setVehicleStatusBean(vehicleStatusBean);
                pauseVideoNow();
                // The loading indicator is skipped while the refresh header is already spinning,
                // so a pull-to-refresh does not show two indicators.
                if (!dataBinding.refreshHeader.isRefreshing()) {
                    QuaririaPluginDialogUtils.setLoadingState(this, true);
                }
                // Fills in a missing ECU id from the local database by VIN. This changes the bean
                // held by VehicleLiveData before the status request uses it.
                if (QuaririaPluginTextUtils.isEmpty(bean.getEcuId())) {
                    VehicleBean vehicleDB = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
                    if (vehicleDB != null && QuaririaPluginTextUtils.isNotEmpty(vehicleDB.getEcuId())) {
                        bean.setEcuId(vehicleDB.getEcuId());
                    }
                }
                // The status result arrives on vehicleStatusLiveData, and
                // initVehicleStatusObservable passes it to selectVehicle.
                viewModel.getVehicleStatus(bean);
                // VMI "975B" uses the not-connected car drawable as its image or placeholder, and
                // every other VMI uses the other top image.
                if (QuaririaPluginTextUtils.isNotEmpty(bean.getVehiclePic())) {
                    Glide.with(getApplicationContext())
                            .load(bean.getVehiclePic())
                            .placeholder(bean.getVmiNo().equals("975B") ? R.drawable.ic_car_no_connect : R.drawable.ic_home_top_167d)
                            .into(dataBinding.vehicleStatusLayout.centerImg);
                } else {
                    dataBinding.vehicleStatusLayout.centerImg.setImageResource(bean.getVmiNo().equals("975B")
                            ? R.drawable.ic_car_no_connect : R.drawable.ic_home_top_167d);
                }
            } else {
                // A null vehicle means the list is empty. The page goes back to the empty state,
                // refresh is enabled, the spinner and loading stop, and the commands are hidden.
                dataBinding.setVehicleStatusBean(new VehicleInfoStatusBean());
                homeViewStatus.setShowEmpty(true);
                viewModel.setHomeViewStatus(homeViewStatus);
                dataBinding.refreshLayout.setEnableRefresh(true);
                dataBinding.refreshLayout.finishRefresh();
                QuaririaPluginDialogUtils.setLoadingState(this, false);
                hideCmd("");
            }
            dataBinding.setViewModel(viewModel);
        } else {
            DkLogUtils.d(TAG, "未安全初始化。");
            QuaririaPluginDialogUtils.setLoadingState(this, false);
            hideCmd("");
        }
    }

    /**
     * 初始化车辆状态观察
     */
    private void initVehicleStatusObservable() {
        // A status for a vehicle that is not ENABLED, DOWNLOADED or UNDOWNLOAD is disconnected if
        // the SDK reports it as connected. Null or not, refresh is enabled and finished
        // afterwards.
        viewModel.vehicleStatusLiveData.observe(this, vehicle -> {
            if (vehicle != null) {
                homeViewStatus.setShowEmpty(false);
                selectVehicle(vehicle);
                dataBinding.setViewModel(viewModel);
                if (vehicle.getVehicleStatus() != DkVehicleStatus.ENABLED.getStatus() && vehicle.getVehicleStatus() != DkVehicleStatus.DOWNLOADED.getStatus()
                        && vehicle.getVehicleStatus() != DkVehicleStatus.UNDOWNLOAD.getStatus()) {
                    String ecuId = vehicle.getEcuId();
                    if (QuaririaPluginTextUtils.isNotEmpty(ecuId) && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(ecuId) == 0) {
                        DSPSDKSecureKeyManager.getInstance().disconnectVehicle(ecuId);
                    }
                }
            } else {
                QuaririaPluginDialogUtils.setLoadingState(this, false);
            }
            dataBinding.refreshLayout.setEnableRefresh(true);
            dataBinding.refreshLayout.finishRefresh();
        });
    }

    /**
     * 展示选中车辆页面配置
     */
    private void selectVehicle(VehicleBean vehicle) {
        // Steps run in this order because geoCoderAddress reads homeViewStatus, which is replaced
        // a few lines earlier. startConnectVehicle runs last, after the page and the loading state
        // are settled.
        pauseVideoNow();
        String data = new Gson().toJson(vehicle);
        DkLogUtils.i(TAG, "选中的车辆配置数据：" + data);
        // The last selected vehicle is stored as JSON under "quariria_elc_dk_last_vehicle".
        QuaririaPluginSPUtils.getIns(this).setValue("quariria_elc_dk_last_vehicle", data);
        // homeViewStatus is replaced here, so the video listener sees isShowEmpty from the
        // selected vehicle's status from now on.
        homeViewStatus = HomeUtils.getHomeViewStatus(vehicle);
        viewModel.setHomeViewStatus(homeViewStatus);
        dataBinding.setVehicle(vehicle);
        // Falls back to the VIN passed through QuaririaPluginTextUtils.encrypt when there is no
        // plate number.
        String plateNoOrVin = QuaririaPluginTextUtils.isEmpty(vehicle.getPlateNo()) ? QuaririaPluginTextUtils.encrypt(vehicle.getVinNo()) : vehicle.getPlateNo();
        dataBinding.vehicleLicenseTv.setText(plateNoOrVin);
        setCmdView(vehicle.getEcuId());
        geoCoderAddress(vehicle);
        HomeUtils.setViewStatus(this, vehicle.getVehicleStatus(), dataBinding.bottomLayout.shareImg, dataBinding.bottomLayout.shareTv);
        // Only the "desc" entry of the bundle from HomeUtils.getKeyDesc is used, as the key status
        // text.
        Bundle bundle = HomeUtils.getKeyDesc(this, vehicle);
        dataBinding.keyStatusTv.setText(bundle.getString("desc"));
        dataBinding.setViewModel(viewModel);
        QuaririaPluginDialogUtils.setLoadingState(this, false);
        startConnectVehicle(vehicle);
    }

    /**
     * Only the lock view is set from the cached status here, and only when the ECU is connected.
     * In every other case hideCmd decides.
     */
    private void setCmdView(String ecud) {
        if (QuaririaPluginTextUtils.isNotEmpty(ecud)) {
            VehicleInfoStatusBean vehicleStatusBean = VehicleStateBusiness.getInstance().getVehicleInfoStatusBeans().get(ecud);
            if (vehicleStatusBean != null) {
                dataBinding.setVehicleStatusBean(vehicleStatusBean);
                if (DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(ecud) == 0) {
                    if (HomeUtils.getLockStatus(vehicleStatusBean)) {
                        dataBinding.lockCmdView.open();
                    } else {
                        dataBinding.lockCmdView.close();
                    }
                    return;
                }
            }
        }
        hideCmd(ecud);
    }

    /**
     * An empty ECU id hides both views. A non-empty id hides them only when the SDK status is not
     * 0, so a connected vehicle keeps its current command views.
     */
    private void hideCmd(String ecud) {
        if (QuaririaPluginTextUtils.isEmpty(ecud)) {
            dataBinding.lockCmdView.hide(true);
            dataBinding.trunkCmdView.hide(true);
        } else {
            if (DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(ecud) != 0) {
                dataBinding.lockCmdView.hide(true);
                dataBinding.trunkCmdView.hide(true);
            }
        }
    }

    /**
     * When the vehicle is already connected, 9000004 is posted. An ENABLED vehicle stops there.
     * Any other connected vehicle is disconnected first and then goes through the normal connect
     * path.
     */
    private void startConnectVehicle(VehicleBean vehicle) {
        if (vehicle == null) return;
        if (QuaririaPluginTextUtils.isEmpty(vehicle.getEcuId())) {
            VehicleBean vehicleDB = DKDBManager.getInstance().queryVehicle(vehicle.getVinNo());
            if (vehicleDB != null && QuaririaPluginTextUtils.isNotEmpty(vehicleDB.getEcuId())) {
                vehicle.setEcuId(vehicleDB.getEcuId());
            }
        }
        if (QuaririaPluginTextUtils.isNotEmpty(vehicle.getEcuId()) && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicle.getEcuId()) == 0) {
            ConnectStatusLiveData.getInstance().postValue(9000004);
            if (vehicle.getVehicleStatus() == DkVehicleStatus.ENABLED.getStatus()) return;
            //先disconnect 再connect。
            DkLogUtils.i(TAG, "车辆尚未激活但是已连接则去断开连接 ：" + vehicle.getVinNo());
            DSPSDKSecureKeyManager.getInstance().disconnectVehicle(vehicle.getEcuId());
        }
        // Shows the not-connected state before deciding whether to connect. Example: an OWNER role
        // with a DOWNLOADED vehicle stops at the next check with no attempt, while any other role
        // in DOWNLOADED state reaches viewModel.connectVehicle.
        dataBinding.setConnectStatus(9000002);
        if (vehicle.getRoleType() == RoleType.OWNER.getType() && vehicle.getVehicleStatus() != DkVehicleStatus.ENABLED.getStatus())
            return;
        //车辆未下载、已激活或已下载状态，去连接车辆
        if (vehicle.getVehicleStatus() == DkVehicleStatus.UNDOWNLOAD.getStatus() || vehicle.getVehicleStatus() == DkVehicleStatus.ENABLED.getStatus()
                || vehicle.getVehicleStatus() == DkVehicleStatus.DOWNLOADED.getStatus()) {
            // Only UNDOWNLOAD, ENABLED and DOWNLOADED vehicles start the connecting animation and
            // the connect call. Vehicles in other states stay at 9000002.
            dataBinding.setConnectDesc(getString(R.string.desc_connect_not));
            dataBinding.connectStatusTv.startAnimation(getString(R.string.desc_connect_ing));
            dataBinding.helpView.setVisibility(View.GONE);
            viewModel.connectVehicle(this, vehicle, false);
        }
    }

    /**
     * 逆地理编码
     */
    private void geoCoderAddress(VehicleBean vehicle) {
        // The address line is hidden for keys that are not VALID and when the view status has its
        // enable flag set. When HomeUtils.isShowLocation rejects the vehicle's location against
        // the current one, the no-address text is shown.
        if (vehicle.getKeyStatus() != KeyStatus.VALID.getStatus()) {
            dataBinding.lastLocationTv.setVisibility(View.INVISIBLE);
            return;
        }
        if (homeViewStatus.isShowEnable()) {
            dataBinding.lastLocationTv.setVisibility(View.INVISIBLE);
            return;
        }
        if (!HomeUtils.isShowLocation(vehicle.getLocation(), viewModel.getCurrentLocation())) {
            dataBinding.lastLocationTv.setText(getString(R.string.tv_last_stop_car_home, getString(R.string.noAddress)));
            dataBinding.lastLocationTv.setVisibility(View.VISIBLE);
            return;
        }
        // The lookup runs on the io scheduler and updates the view on the main thread. An address
        // that is found is also stored on the vehicle as its last used address.
        Disposable disposable = HomeUtils.getAddress(vehicle.getLocation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(address -> {
            dataBinding.lastLocationTv.setVisibility(View.VISIBLE);
            if (QuaririaPluginTextUtils.isNotEmpty(address)) {
                dataBinding.lastLocationTv.setText(getString(R.string.tv_last_stop_car_home, address));
                vehicle.setLastUseAddress(address);
            } else {
                dataBinding.lastLocationTv.setText(getString(R.string.tv_last_stop_car_home, getString(R.string.noAddress)));
            }
        });
        // The subscription is kept only when the base class's mCompositeDisposable exists.
        // Otherwise it is not tracked.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * 页面跳转
     */
    public void gotoActivity(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        // The share entry does something only for ENABLED vehicles. It asks for the remaining
        // share count, and the remainShareNumLiveData observer decides where to go. Every other
        // view goes to HomeUtils.gotoActivity.
        if (view.getId() == R.id.shareKeyLayout) {
            VehicleBean bean = VehicleLiveData.getInstance().getValue();
            if (bean != null && bean.getVehicleStatus() == DkVehicleStatus.ENABLED.getStatus()) {
                QuaririaPluginDialogUtils.setLoadingState(this, true);
                viewModel.getShareRemainNum(bean.getVinNo());
            }
        } else {
            HomeUtils.gotoActivity(this, view);
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // All three checks must pass: the permission set, background location and enabled
        // notifications. Otherwise the explanation dialog starts the request chain handled in
        // onRequestPermissionsResult.
        if (PermissionManager.getInstance().hasPermission(this, Permissions.getLowQPermission())
                && PermissionManager.getInstance().checkBackgroundLocation(this)
                && QuaririaPluginDeviceUtils.areNotificationsEnabled(this)) {
            initHomeData();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * 权限自定义弹窗
     */
    public void showPermissionDialog() {
        // Touching outside does not close the dialog. Confirming dismisses it and requests the
        // permission set with code 1.
        Dialog dialog = new Dialog(this, R.style.custom_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        TextView sure = (TextView) dialog.findViewById(R.id.tv_confirm);
        sure.setOnClickListener(v -> {
            dialog.dismiss();
            ActivityCompat.requestPermissions(this, Permissions.getLowQPermission(), 1);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes form a chain: 1 leads to 2 for background location on Android Q and newer, then to
        // the notification settings screen with 3, whose return re-runs checkPermission. Example
        // on Android Q and newer: grant foreground, grant background, notifications off, open
        // settings, return, then initHomeData. A denial at code 1 or 2 leads to
        // showPermissionWarn.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (!PermissionManager.getInstance().hasPermission(QuaririaDkHomeActivity.this, Permissions.getLowQPermission())) {
                showPermissionWarn();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !PermissionManager.getInstance().hasPermission(QuaririaDkHomeActivity.this, Permissions.BACKGROUND_LOCATION)) {
                    ActivityCompat.requestPermissions(this, new String[]{Permissions.BACKGROUND_LOCATION}, 2);//权限请求的识别码
                } else {
                    if (!QuaririaPluginDeviceUtils.areNotificationsEnabled(this)) {
                        QuaririaPluginDeviceUtils.gotoNotificationSetting(this, 3);
                    } else {
                        initHomeData();
                    }
                }
            }
        } else if (requestCode == 2) {
            if (!PermissionManager.getInstance().hasPermission(QuaririaDkHomeActivity.this, Permissions.BACKGROUND_LOCATION)) {
                showPermissionWarn();
            } else {
                if (!QuaririaPluginDeviceUtils.areNotificationsEnabled(this)) {
                    QuaririaPluginDeviceUtils.gotoNotificationSetting(this, 3);
                } else {
                    initHomeData();
                }
            }
        } else if (requestCode == 4) {
            if (PermissionHelper.hasPermission(this, Permissions.CALL_PHONE)) {
                QuaririaPluginDeviceUtils.callPhone(this, getString(R.string.tell));
            }
        }
    }

    /**
     * The dialog cannot be dismissed and finishes the activity when closed, so the screen cannot
     * go on without permissions.
     */
    private void showPermissionWarn() {
        QuaririaPluginDialogUtils.showAppDialog(QuaririaDkHomeActivity.this, "未给予足够权限，将退出数字钥匙。",
                getString(R.string.tv_confirm), false, isCancel -> finish());
    }

    @Override
    protected void onDestroy() {
        // isInit is cleared here so that a late vehicle emission is not rendered. The VideoView is
        // suspended and every observer is removed.
        super.onDestroy();
        viewModel.stopLocation();
        isInit = false;
        dataBinding.noVehicleLayout.videoView.destroyDrawingCache();
        dataBinding.noVehicleLayout.videoView.suspend();
        removeObservable();
    }

    /**
     * Clears this activity's observers from the singleton LiveData objects and from the view
     * model's LiveData. Then it unregisters the receiver that initData registered.
     */
    private void removeObservable() {
        VehicleLiveData.getInstance().removeObservers(this);
        ConnectStatusLiveData.getInstance().removeObservers(this);
        VehicleInfoLiveData.getInstance().removeObservers(this);
        BleStatusLiveData.getInstance().removeObservers(this);
        AccessTokenLiveData.getInstance().removeObservers(this);
        OtaVersionLiveData.getInstance().removeObservers(this);
        viewModel.secureKeyInitStatus.removeObservers(this);
        viewModel.backFun.removeObservers(this);
        viewModel.cmdExecuteResult.removeObservers(this);
        viewModel.enableResult.removeObservers(this);
        viewModel.netWorkEnable.removeObservers(this);
        viewModel.remainShareNumLiveData.removeObservers(this);
        viewModel.returnVehicle.removeObservers(this);
        viewModel.vehicleStatusLiveData.removeObservers(this);

        viewModel.unRegisterReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the video here leaves it ready to resume in onResume.
        pauseVideoNow();
    }

    private void initVideo() {
        // Builds the video address from the host that the environment check selects plus a fixed
        // path, and passes it through the application's proxy getProxyUrl.
        String uri = QuaririaDKApplication.getProxy().getProxyUrl(("PRO".equals(HttpEnvironment.PRO.name()) ? HttpEnvironment.PRO.getHost() : "http://pre-cdn.carkey.example/") + "dkplugin/public/%E6%95%B0%E5%AD%97%E9%92%A5%E5%8C%99%E4%BB%8B%E7%BB%8D.mp4");
        dataBinding.noVehicleLayout.videoView.setVideoPath(uri);
        dataBinding.noVehicleLayout.videoView.setDrawingCacheEnabled(true);
        // Playback starts on its own only when the network is connected. Otherwise it waits for
        // playerVideo.
        if (QuaririaPluginNetTool.isNetWorkConnected(this)) {
            dataBinding.noVehicleLayout.videoView.start();
            dataBinding.noVehicleLayout.videoView.requestFocus();
            dataBinding.noVehicleLayout.videoProgressBar.setVisibility(View.GONE);
            dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.VISIBLE);
        }
        dataBinding.noVehicleLayout.videoView.setOnPreparedListener(mp -> {
            // The first rendered frame hides the cover, progress bar and play button and reports
            // event result 0. Any info event while a vehicle page is shown pauses playback.
            mp.setOnInfoListener((mediaPlayer, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    dataBinding.noVehicleLayout.noVehicleTopImg.setVisibility(View.INVISIBLE);
                    dataBinding.noVehicleLayout.videoProgressBar.setVisibility(View.GONE);
                    dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.GONE);
                    DKPAnalysisEvent.baseEvent("001002001", 0);
                }
                if (!homeViewStatus.isShowEmpty()) {
                    pauseVideoNow();
                }
                return true;
            });
        });

        // Returning true marks the error as handled, so VideoView's default error dialog does not
        // appear. Playback stops and event result 1 is reported.
        dataBinding.noVehicleLayout.videoView.setOnErrorListener((mp, what, extra) -> {
            dataBinding.noVehicleLayout.videoView.stopPlayback();
            DKPAnalysisEvent.baseEvent("001002001", 1);
            return true;
        });

        // When playback completes, the cover and the play button are shown again.
        dataBinding.noVehicleLayout.videoView.setOnCompletionListener(mp -> {
            dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.VISIBLE);
            dataBinding.noVehicleLayout.noVehicleTopImg.setVisibility(View.VISIBLE);
        });
    }

    public void playerVideo(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        // A tap while the video is playing does nothing. Otherwise playback starts and the
        // overlays are hidden.
        if (!dataBinding.noVehicleLayout.videoView.isPlaying()) {
            dataBinding.noVehicleLayout.videoView.start();
            dataBinding.noVehicleLayout.videoProgressBar.setVisibility(View.GONE);
            dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.GONE);
            dataBinding.noVehicleLayout.noVehicleTopImg.setVisibility(View.INVISIBLE);
        }
    }

    public void pauseVideo(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        pauseVideoNow();
    }

    /**
     * Does nothing when the video is not playing. Callers can therefore call it on every vehicle
     * switch and every pause.
     */
    private void pauseVideoNow() {
        if (dataBinding.noVehicleLayout.videoView.isPlaying()) {
            dataBinding.noVehicleLayout.videoView.pause();
            dataBinding.noVehicleLayout.noVehicleTopStartPlayerBtn.setVisibility(View.VISIBLE);
            dataBinding.noVehicleLayout.videoProgressBar.setVisibility(View.GONE);
        }
    }

    public void showConnectWarnDialog(View view) {
        if (QuaririaPluginDeviceUtils.isFastClick()) {
            return;
        }
        // When the warning is confirmed, the call dialog opens. Its callback dials if CALL_PHONE
        // is granted and otherwise requests it with code 4.
        QuaririaPluginDialogUtils.showConnectWarnDialog(this, isCancel -> {
            if (!isCancel) {
                QuaririaPluginDialogUtils.showCallPhoneDialog(QuaririaDkHomeActivity.this, isCancel1 -> {
                    if (PermissionHelper.hasPermission(QuaririaDkHomeActivity.this, Permissions.CALL_PHONE)) {
                        QuaririaPluginDeviceUtils.callPhone(QuaririaDkHomeActivity.this, getString(R.string.tell));
                    } else {
                        ActivityCompat.requestPermissions(QuaririaDkHomeActivity.this, new String[]{Permissions.CALL_PHONE}, 4);
                    }
                });
            }
        });
    }

    /**
     * Counts calls to shareCrashLog. Example: calls one to three only increment it, and the fourth
     * makes it 4, which is above 3, so the crash log file is shared and the count goes back to 0.
     */
    int titleClickCount = 0;

    public void shareCrashLog(View view) {
        titleClickCount = titleClickCount + 1;
        if (titleClickCount > 3) {
            // Hands the crash log file from QuaririaPluginCrashHandler to SdkLogUtils for sharing.
            SdkLogUtils.shareLogFileToWechat(this, QuaririaPluginCrashHandler.getCrashLogFile());
            titleClickCount = 0;
        }
    }
}
