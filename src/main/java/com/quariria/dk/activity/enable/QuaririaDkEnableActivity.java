/*
 * Activation screen built on the base binding activity. initData sets the title, registers the
 * ViewModel's receiver and seeds the Bluetooth indicator. initObservable wires four sources:
 * enableResult, network state, Bluetooth state, and the shared connection status, which is fed
 * back into enableResult. startEnable checks the network and Bluetooth indicator views before
 * calling viewModel.startEnable. Each enableResult code then drives the button animation, status
 * views, messages and analytics, and canBack blocks leaving while the result is 1.
 */
package com.quariria.dk.activity.enable;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityEnableLayoutBinding;
import com.quariria.dk.factory.BleStatusLiveData;
import com.quariria.dk.factory.ConnectStatusLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginBleTools;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.TToast;

public class QuaririaDkEnableActivity extends DKPluginBaseActivity<ActivityEnableLayoutBinding, EnableViewModel> {

    private final String TAG = "QuaririaDkEnableActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_enable_layout;
    }

    @Override
    public void initData() {
        viewModel.setTitle(getString(R.string.title_enable));
        viewModel.registerReceiver();
        dataBinding.bleEnableStatus.changeStatus(QuaririaPluginBleTools.isBleEnable());
    }

    /**
     * Reset to true on every enableResult emission and set to false only for result 1. It is read
     * by both backFun and onKeyDown, so either exit path is blocked during activation.
     */
    boolean canBack = true;


    @Override
    public void backFun() {
        // Reached through the base class's backFun LiveData observer as well as by direct calls.
        if (!canBack) {
            QuaririaPluginDialogUtils.showMsgLong(this, "激活中不可退出");
        } else {
            super.backFun();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canBack) {
                QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, "激活中不可退出");
                // Returning false without calling super keeps the default back handling from
                // running, so the activity stays open.
                return false;
            }else {
               return super.onKeyDown(keyCode, event);
            }
        }else {
            // Keys other than BACK always go through the default handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; viewModel is still set because the base class never clears
        // it.
        viewModel.unRegisterReceiver();
    }

    @Override
    public void initObservable() {
        initEnableObservable();
        initNetWorkObservable();
        initBleObservable();
        initConnectStatusObservable();
    }

    private void initConnectStatusObservable() {
        ConnectStatusLiveData.getInstance().observe(this, integer -> {
            // Ignores updates once the activity is finishing, for example after a successful
            // activation has called finish().
            if (isFinishing()) {
                return;
            }
            DkLogUtils.i(TAG, "激活收到连接状态变化：" + integer);
            // 9000004 is rewritten to 3, so it takes the same delayed success path; any other code
            // is forwarded unchanged. postValue delivers the value later on the main thread.
            if (integer == 9000004) {
                viewModel.enableResult.postValue(3);
            } else {
                viewModel.enableResult.postValue(integer);
            }
        });
    }

    public void startEnable(View view) {
        // Reads the indicator views' current state rather than querying the system. The network
        // check comes first, so when both are off only the network message appears.
        if (!dataBinding.netWorkStatus.isOpen()) {
            QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, getString(R.string.fail_net));
        } else if (!dataBinding.bleEnableStatus.isOpen()) {
            QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, getString(R.string.close_ble));
        } else {
            viewModel.startEnable(this);
        }
    }

    private void initNetWorkObservable() {
        viewModel.netWorkEnable.observe(this, enable -> dataBinding.netWorkStatus.changeStatus(enable));
    }

    private void initBleObservable() {
        BleStatusLiveData.getInstance().observe(this, enable -> dataBinding.bleEnableStatus.changeStatus(enable));
    }

    private void initEnableObservable() {
        viewModel.enableResult.observe(this, enableResult -> {
            // Every result re-enables back first; only case 1 turns it off again.
            canBack = true;
            switch (enableResult) {
                // Stops the button animation and restores the start label.
                case 0:
                    dataBinding.enableBtn.stopAnimation(getString(R.string.tv_enable_start));
                    dataBinding.setEnableStatus(enableResult);
                    break;
                case 1:
                    // Starts the button animation; this is the only case that leaves canBack
                    // false.
                    dataBinding.enableBtn.startAnimation(getString(R.string.enable_ing));
                    dataBinding.setEnableStatus(enableResult);
                    canBack = false;
                    break;
                // Codes 1026 through 1032 each pass a different flag triple to setEnableView. For
                // example, 1029 gives isPhoneInCar false, isCarStop true and isCarStart true.
                case 1026:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(false, false, false, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1027:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(false, false, true, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1028:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(false, true, false, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1029:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(false, true, true, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1030:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(true, false, false, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1031:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(true, false, true, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                case 1032:
                    dataBinding.setEnableStatus(enableResult);
                    setEnableView(true, true, false, enableResult);
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
                // Only updates the status and logs; the button animation is left as it was.
                case 9000002:
                    dataBinding.setEnableStatus(enableResult);
                    DkLogUtils.i(TAG, "已断开连接");
                    break;
                case 4011:
                    // Waits 1000 ms before recording analytics, stopping the animation and showing
                    // the error text. The Handler uses the looper of the observer thread, which is
                    // the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DKPAnalysisEvent.eventResult("001004001", enableResult);
                            dataBinding.setEnableStatus(enableResult);
                            dataBinding.enableBtn.stopAnimation(getString(R.string.enable_again));
                            QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, DkElcAppErrorCode.getErrorCodeDes(enableResult));
                        }
                    }, 1000);
                    break;
                case 3:
                    // Waits 4000 ms before updating the status, showing a toast, republishing the
                    // vehicle and finishing. The analytics event is recorded immediately, with 0
                    // instead of 3.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataBinding.setEnableStatus(enableResult);
                            dataBinding.enableBtn.stopAnimation(getString(R.string.enable_success));
                            TToast.show(QuaririaDkEnableActivity.this, QuaririaDkEnableActivity.this.getString(R.string.enable_success));
                            VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                            // The shared LiveData may hold no vehicle. Otherwise the same object
                            // is mutated and posted back, so other observers see it as enabled
                            // with a valid key.
                            if (vehicleBean != null) {
                                vehicleBean.setVehicleStatus(DkVehicleStatus.ENABLED.getStatus());
                                vehicleBean.setKeyStatus(KeyStatus.VALID.getStatus());
                                VehicleLiveData.getInstance().postValue(vehicleBean);
                            }
                            finish();
                        }
                    }, 4000);
                    DKPAnalysisEvent.eventResult("001004001", 0);
                    break;
                default:
                    // Any unlisted code stops the animation, shows its description from
                    // DkElcAppErrorCode and records that raw code in analytics.
                    dataBinding.setEnableStatus(enableResult);
                    dataBinding.enableBtn.stopAnimation(getString(R.string.enable_again));
                    QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, DkElcAppErrorCode.getErrorCodeDes(enableResult));
                    DKPAnalysisEvent.eventResult("001004001", enableResult);
                    break;
            }
        });
    }

    /**
     * Common failure handling for codes 1026–1032. The second parameter drives stopStatus and the
     * third drives keyIgniteStatus, so the parameter order differs from the order of the view
     * updates below.
     */
    private void setEnableView(boolean isPhoneInCar, boolean isCarStop, boolean isCarStart, int enableResult) {
        dataBinding.enableBtn.stopAnimation(getString(R.string.enable_again));
        QuaririaPluginDialogUtils.showMsgLong(QuaririaDkEnableActivity.this, DkElcAppErrorCode.getErrorCodeDes(enableResult));
        dataBinding.phoneInCarStatus.changeStatus(isPhoneInCar);
        dataBinding.keyIgniteStatus.changeStatus(isCarStart);
        dataBinding.stopStatus.changeStatus(isCarStop);
    }

}
