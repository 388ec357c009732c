/*
 * Runs the digital-key flow for the current vehicle and publishes every outcome through LiveData.
 * connectVehicle works out what is missing: an ecuId from getEcuId, a token from the owner, LUK or
 * rotation path, or keys from downLoadSecureKey. Each step calls back into the flow until
 * connect() hands the SDK an ecuId, and connectVehicleListener then turns SDK callbacks into codes
 * on ConnectStatusLiveData and parsed status on VehicleInfoLiveData. Most steps read the vehicle
 * held in the shared VehicleLiveData singleton rather than a bean passed along. The same class
 * also reports location (with a cached retry that a broadcast receiver helps trigger), returns
 * vehicles, refreshes status and share counts, sends commands and checks OTA versions.
 */
package com.quariria.dk.activity.base;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;
import cn.com.digikey.skc.DkManager;
import cn.com.digikey.skc.entity.DSPSDKSecureKey;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommand;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;
import cn.com.digikey.skc.listener.DSPSDKConnectVehicleListener;
import cn.com.digikey.skc.listener.DSPSDKSecureKeyListener;
import cn.com.digikey.skc.listener.DSPSDKSendVehicleCommandListener;
import cn.com.digikey.skc.util.DSPSDKLogLevel;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.quariria.dk.activity.home.HomeViewModel;
import com.quariria.dk.activity.home.VehicleStateBusiness;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.BleStatusLiveData;
import com.quariria.dk.factory.ConnectStatusLiveData;
import com.quariria.dk.factory.OtaVersionLiveData;
import com.quariria.dk.factory.VehicleInfoLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.share.QuaririaGetFriendRemainKeyRequest;
import com.quariria.dk.http.request.vehicle.QuaririaBeginKeyRotationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehicleStatusRequest;
import com.quariria.dk.http.request.vehicle.QuaririaReportVehicleLocationRequest;
import com.quariria.dk.http.request.vehicle.QuaririaReturnVehicleRequest;
import com.quariria.dk.http.response.QuaririaBaseResponse;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.LukBean;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.share.QuaririaGetRemainNumResponse;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.QuaririaBeginRotationResponse;
import com.quariria.dk.http.response.vehicles.QuaririaGetVehicleStatusResponse;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;
import com.quariria.dk.http.response.vehicles.VehicleStatusBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaDSPManager;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginNetTool;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;
import com.quariria.dk.util.TToast;
import com.quariria.key.components.implementation.http.response.bean.QuaririaOtaVersionInfo;
import com.quariria.ota.QuaririaOtaManager;
import com.quariria.ota.business.listener.QuaririaOtaListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DkBaseViewModel extends AndroidViewModel {
    /**
     * Bound to the looper of whichever thread constructs the view model.
     */
    public Handler mHandler = new Handler(Looper.myLooper());
    private final String TAG = "DKBaseViewModel";
    public String title;
    public int menuResId;
    public String menuText;
    public String vin;

    /**
     * Must be set by a caller before reportVehicleLocation does anything; while it is null, even a
     * cached upload is skipped.
     */
    public BDLocation mCurrentLocation;
    /**
     * Read only by onReceiveVehicleWarning, where a null value suppresses the disconnect warning
     * dialog.
     */
    public Context mContext;

    public MutableLiveData<Integer> enableResult = new MutableLiveData<>();

    /**
     * Posted by DkBroadcastReceiver on each connectivity broadcast with the current connected
     * state.
     */
    public MutableLiveData<Boolean> netWorkEnable = new MutableLiveData<>();

    /**
     * True when the battery broadcast gives a charge of at least 30 percent, false below that.
     */
    public MutableLiveData<Boolean> otaBattery = new MutableLiveData<>();

    /**
     * Carries the SDK command response, with its result overwritten by the listener's errorCode so
     * observers read the outcome from one field.
     */
    public MutableLiveData<DSPSDKVehicleCommandResponse> cmdExecuteResult = new MutableLiveData<>();

    /**
     * 0 after a successful return, 100001 when there is no current vehicle, otherwise the server
     * response code or the HTTP error code.
     */
    public MutableLiveData<Integer> returnVehicle = new MutableLiveData<>();

    public MutableLiveData<Boolean> backFun = new MutableLiveData<>();

    /**
     * Receives the response code on success, 1 for an unsuccessful or empty response, and the HTTP
     * error code on failure.
     */
    public MutableLiveData<Integer> remainShareNumLiveData = new MutableLiveData<>();

    /**
     * Posted with the same bean given to getVehicleStatus, after it has been saved to the
     * database, on every success and failure path.
     */
    public MutableLiveData<VehicleBean> vehicleStatusLiveData = new MutableLiveData<>();

    public LocationClient mLocationClient;

    /**
     * Limits connect() to one forced token retry per connection attempt. connectVehicle clears it,
     * and so do connect() on a key match and connect() after the second miss.
     */
    private boolean forcedKeyRequested = false;

    public DkBaseViewModel(Application application) {
        super(application);
    }

    /**
     * Null means no receiver is registered; unRegisterReceiver clears it so the next
     * registerReceiver builds a fresh instance.
     */
    DkBroadcastReceiver dkBroadcastReceiver;

    /**
     * Registers on the application rather than an activity, so the receiver outlives any screen
     * until unRegisterReceiver runs. Because ACTION_BATTERY_CHANGED is a sticky broadcast,
     * registering also delivers the current battery state at once. reportVehicleLocation calls
     * this after a network-caused upload failure.
     */
    public void registerReceiver() {
        if (dkBroadcastReceiver == null) {
            dkBroadcastReceiver = new DkBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        QuaririaPluginApplicationUtils.getCurApplication().registerReceiver(dkBroadcastReceiver, filter);
    }

    /**
     * Checks only the four side doors of the last status posted for the current vehicle; trunk and
     * back door flags are ignored. Returns false until any status has arrived.
     */
    public boolean haveDoorOpen() {
        VehicleInfoStatusBean vehicleStatus = VehicleInfoLiveData.getInstance().getValue();
        if (vehicleStatus == null) {
            return false;
        } else {
            return vehicleStatus.isLeftBehindDoorOpen() || vehicleStatus.isLeftFrontDoorOpen() || vehicleStatus.isRightBehindDoorOpen() || vehicleStatus.isRightFrontDoorOpen();
        }
    }

    /**
     * Maps the three filtered actions onto LiveData with postValue, so the values reach observers
     * on the main thread whatever thread delivers the broadcast.
     */
    public class DkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            DkLogUtils.d(TAG, "广播监听器接收到广播：" + action);
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    netWorkEnable.postValue(QuaririaPluginNetTool.isNetWorkConnected(context));
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra defaults to 0, which is not STATE_ON, so it is reported as
                    // Bluetooth off.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    BleStatusLiveData.getInstance().postValue(state == BluetoothAdapter.STATE_ON);
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    // 得到当前剩余电量
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    // 得到电池总电量
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                    // 通过两个电量算出百分比
                    int percent = level * 100 / scale;
                    // Integer division truncates the percent. For example, level 58 and scale 200
                    // give 5800 / 200 = 29, which posts false, while level 60 gives 30 and posts
                    // true.
                    otaBattery.postValue(percent >= 30 ? true : false);
                    break;
            }
        }
    }


    /**
     * Unregistering a receiver the system does not know throws IllegalArgumentException; it is
     * caught here so the call can be repeated. A successful location upload also calls this.
     */
    public void unRegisterReceiver() {
        try {
            if (dkBroadcastReceiver != null) {
                QuaririaPluginApplicationUtils.getCurApplication().unregisterReceiver(dkBroadcastReceiver);
                dkBroadcastReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * With isCache true it resends the request a previous failure stored under key_last_upload,
     * and returns if nothing is stored. With isCache false it builds a new request from
     * mCurrentLocation and the current vehicle. Both modes need a location and a current vehicle.
     * Success clears the cache and drops the receiver. Failure stores the request, and when the
     * failure is on the request side it registers the receiver so connectivity changes are posted.
     */
    public void reportVehicleLocation(boolean isCache) {
        if (mCurrentLocation == null) {
            return;
        }
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        if (vehicleBean == null) {
            return;
        }
        QuaririaReportVehicleLocationRequest request = new QuaririaReportVehicleLocationRequest();
        if (isCache) {
            String lastSaveRequest = QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue("key_last_upload");
            DkLogUtils.d(TAG, "reportVehicleLocation:" + lastSaveRequest);
            if (QuaririaPluginTextUtils.isEmpty(lastSaveRequest)) {
                return;
            }
            Gson gson = new Gson();
            request = gson.fromJson(lastSaveRequest, QuaririaReportVehicleLocationRequest.class);
        } else {
            request.setLatitude(mCurrentLocation.getLatitude());
            request.setLongitude(mCurrentLocation.getLongitude());
            request.setVinNo(vehicleBean.getVinNo());
            request.setGisType(0);
            // Formats the current time with the default date format, then converts that string to
            // UTC using the YYYYMMDDHHMMTZ00000 pattern.
            String utcTime = QuaririaPluginTimeUtil.getUTCDate(QuaririaPluginTimeUtil.getDateFormat(System.currentTimeMillis()), QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
            DkLogUtils.d(TAG, "上报经纬度时的时间为：" + utcTime);
            request.setLastUsedTime(utcTime);
        }
        DkLogUtils.i(TAG, "上传经纬度参数：" + new Gson().toJson(request));
        // request is reassigned in the cached branch, so the anonymous listener needs this
        // effectively final copy to capture.
        QuaririaReportVehicleLocationRequest finalRequest = request;
        QuaririaPluginRequestCenter.reportVehicleLocation(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                DkLogUtils.i(TAG, "位置信息上传结果" + response.getCode());
                // Storing an empty string makes the next cached call stop at the isEmpty check
                // instead of resending an upload that already succeeded.
                QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("key_last_upload", "");
                unRegisterReceiver();
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                DkLogUtils.i(TAG, "位置信息上传失败：" + e.getErrorCode() + "  msg:" + e.getErrorMessage());
                Gson gson = new Gson();
                // Stores the exact request that failed, either freshly built or reloaded from the
                // cache, so the next cached call replays the same coordinates and time.
                QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("key_last_upload", gson.toJson(finalRequest));
                if (e.isRequestFail()) {
                    DkLogUtils.i(TAG, "位置上传失败是因为网络异常，注册网络监听");
                    registerReceiver();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVin() {
        return vin;
    }


    /**
     * Decision tree for connecting. With no ecuId it fetches one and re-enters here. With an ecuId
     * but no local key it requests a token and passes isForcedUpdate through. With a local key,
     * isForcedUpdate or a usable status connects directly, UNDOWNLOAD or WILLVALID requests a
     * token, and anything else posts 9000005. For example, a local key with isForcedUpdate true
     * connects whatever the vehicle status is.
     */
    public void connectVehicle(Context context, VehicleBean carList, boolean isForcedUpdate) {
        // Registered before any branch, so connection callbacks for the attempt started below
        // reach this instance's listener.
        DSPSDKSecureKeyManager.getInstance().setConnectionListener(connectVehicleListener);
        // Gives each new connection attempt a fresh single forced retry in connect().
        forcedKeyRequested = false;
        if (carList == null) {
            // 100001 is the same code connect() and returnVehicle post when no vehicle is
            // available.
            ConnectStatusLiveData.getInstance().postValue(100001);
            return;
        }
        if (QuaririaPluginTextUtils.isNotEmpty(carList.getEcuId())) {
            DkLogUtils.i(TAG, "当前对象已获取过ecuId，去检查钥匙是否存在");
            boolean haveLocalKey = haveLocalKey(carList.getEcuId());
            if (haveLocalKey) {
                DkLogUtils.i(TAG, "本地有钥匙，先判断钥匙是否已激活。");
                if (carList.getVehicleStatus() == DkVehicleStatus.ENABLED.getStatus() || carList.getVehicleStatus() == DkVehicleStatus.DOWNLOADED.getStatus() || isForcedUpdate || carList.getKeyStatus() == KeyStatus.VALID.getStatus()) {
                    //钥匙可用  直接连接车辆
                    startConnectVehicle(carList.getEcuId());
                } else if (carList.getVehicleStatus() == DkVehicleStatus.UNDOWNLOAD.getStatus() || carList.getKeyStatus() == KeyStatus.WILLVALID.getStatus()) {
                    //钥匙待下载  请求钥匙
                    requestKeyToken(context, carList, false);
                } else {
                    // 车辆状态提示
                    ConnectStatusLiveData.getInstance().postValue(9000005);
                }

            } else {
                //本地没有钥匙  请求钥匙
                requestKeyToken(context, carList, isForcedUpdate);
            }
        } else {
            // getEcuId calls connectVehicle again once it has an ecuId, so this branch is taken at
            // most once per successful lookup.
            DkLogUtils.i(TAG, "当前钥匙对象没有ecuId  先去获取ecuId");
            //如果没有ecuId  先去获取ecuId
            getEcuId(context, carList, isForcedUpdate);
        }
    }


    private void startConnectVehicle(String ecuId) {
        DSPSDKSecureKeyManager.getInstance().connectVehicle(ecuId);
    }

    private void requestKeyToken(Context context, VehicleBean carList, boolean isForcedUpdate) {
        // The direct owner or LUK path needs both no stored previous device id and status
        // UNDOWNLOAD. Otherwise the rotation path runs. For example, a stored previous device id
        // sends even an UNDOWNLOAD vehicle to checkRotation.
        if (QuaririaPluginTextUtils.isEmpty(QuaririaPluginSPUtils.getIns(context).getValue("quariria_elc_dk_last_deviceId")) && carList.getVehicleStatus() == DkVehicleStatus.UNDOWNLOAD.getStatus()) {
            if (carList.getRoleType() == RoleType.OWNER.getType()) {// 车主
                // An owner of an UNDOWNLOAD vehicle requests the owner token directly.
                //车主钥匙直接获取
                requestOwnerToken(context, carList);
            } else {//授权用户   获取钥匙
                // Any role other than OWNER, not only a specific shared role, takes the LUK path.
                requestLUKToken(context, carList);
            }
        } else {
            //有旧设备Id或钥匙已下载过  先校验rotation
            checkRotation(context);
        }
    }


    /**
     * Installs the SDK-wide common listener. It forwards SDK log lines to the app log under the
     * DKPLOG tag and routes key update requests from the SDK into updateSecureKey.
     */
    public void onSdkLogListener() {
        DSPSDKSecureKeyManager.getInstance().setCommonListener(new DSPSDKSecureKeyListener() {
            @Override
            public void onReceiveLog(String log, DSPSDKLogLevel logLevel) {
                super.onReceiveLog(log, logLevel);
                DkLogUtils.d("DKPLOG", log);
            }

            @Override
            public void shouldUpdateSecureKey(String ecuID) {
                super.shouldUpdateSecureKey(ecuID);
                updateSecureKey(ecuID);
            }
        });
    }

    /**
     * When the SDK reports connection status 0 for this ecuId, it disconnects first. It then asks
     * for an update token by the local key's id and downloads with the current device id as a
     * non-rotation download. A failed token request posts nothing.
     */
    private void updateSecureKey(String ecuID) {
        if (DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(ecuID) == 0) {
            DSPSDKSecureKeyManager.getInstance().disconnectVehicle(ecuID);
        }
        DSPSDKSecureKey localKey = DSPSDKSecureKeyManager.getInstance().queryLocalKey(ecuID);
        DkManager dkManager = DkManager.getInstance(QuaririaPluginApplicationUtils.getCurApplication());

        dkManager.requestKeyUpdateToken(localKey.getKeyId(), (token, errorCode) -> {
            if (errorCode == 0 && QuaririaPluginTextUtils.isNotEmpty(token)) {
                downLoadSecureKey(token,DSPSDKSecureKeyManager.getInstance().getDeviceId(),false);
            }
        });
    }


    /**
     * Sends the VIN, the current device id and the permissions from the vehicle's LUK as an array.
     * A non-empty token is downloaded; otherwise the SDK errorCode goes to ConnectStatusLiveData.
     */
    private void requestOwnerToken(Context context, VehicleBean carList) {
        //如果本地无钥匙，请求服务器 vin换取新钥匙
        String nowDeviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        // Reads permissions from getLuk(), so an owner vehicle reaching this path must carry a
        // LUK, such as the one getVehicleStatus copies from the server.
        List<String> permissions = carList.getLuk().getPermissions();
        String[] LukArr = QuaririaPluginTextUtils.listToArray(permissions);
        DkManager dkManager = DkManager.getInstance(context);
        dkManager.requestOwnerKeyToken(carList.getVinNo(), nowDeviceId, LukArr, (token, errorCode) -> {
            DkLogUtils.i(TAG, "获取OwnerToken：" + errorCode);
            QuaririaDSPManager.addLog("DKBaseViewModel", "获取OwnerToken == ：" + errorCode);
            if (QuaririaPluginTextUtils.isNotEmpty(token)) {
                downLoadSecureKey(token,nowDeviceId,false);
            } else {
                ConnectStatusLiveData.getInstance().postValue(errorCode);
            }
        });
    }


    private void requestLUKToken(Context context, VehicleBean carList) {
        // Despite its name, vinNo holds an issue id, and that is what is sent as the first
        // argument below.
        String vinNo = "";
        //数据库中该车辆的IssueId不同时使用数据库中的IssueId，否则使用传入的IssueId
        String lukIssueId = carList.getIssueId();
        VehicleBean carBeanFromDB = DKDBManager.getInstance().queryVehicle(carList.getVinNo());
        // Prefers the stored issue id when it differs. For example, passed "A" with stored "B"
        // sends "B", while a missing database row sends "A". The passed issue id must be non-null
        // for equals.
        if (carBeanFromDB != null && !lukIssueId.equals(carBeanFromDB.getIssueId())) {
            vinNo = carBeanFromDB.getIssueId();
        } else {
            vinNo = lukIssueId;
        }

        String nowDeviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();

        DkLogUtils.i(TAG, "requestLUKToken issueId == " + vinNo + "  nowDeviceId == " + nowDeviceId);
        QuaririaDSPManager.addLog("DKBaseViewModel", "requestLUKToken issueId == ：" + vinNo);
        DkManager.getInstance(context).requestLUKToken(vinNo, nowDeviceId, (token, errorCode) -> {
            DkLogUtils.i(TAG, "获取LUKToken：" + errorCode);
            QuaririaDSPManager.addLog("DKBaseViewModel", "获取LUKToken == ：" + errorCode);
            if (QuaririaPluginTextUtils.isNotEmpty(token)) {
                downLoadSecureKey(token, nowDeviceId, false);
            } else {
                ConnectStatusLiveData.getInstance().postValue(errorCode);
            }
        });
    }


    /**
     * Sends the current vehicle's VIN. On a successful response it marks the current vehicle REPAY
     * with an INVALID key, then posts and saves it before posting 0, so vehicle observers see the
     * new state first.
     */
    public void returnVehicle() {
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        if (vehicleBean == null) {
            returnVehicle.postValue(100001);
            return;
        }
        QuaririaReturnVehicleRequest request = new QuaririaReturnVehicleRequest();
        request.setVinNo(vehicleBean.getVinNo());
        QuaririaPluginRequestCenter.returnLimitedVehicle(request, new QuaririaDisposeDataListener<QuaririaBaseResponse>() {
            @Override
            public void onSuccess(QuaririaBaseResponse response) {
                if (response.isSuccess()) {
                    // Reads the current vehicle again when the response arrives rather than
                    // reusing vehicleBean, so the update applies to whatever is current at that
                    // time.
                    VehicleBean currentCar = VehicleLiveData.getInstance().getValue();
                    currentCar.setVehicleStatus(DkVehicleStatus.REPAY.getStatus());
                    currentCar.setKeyStatus(KeyStatus.INVALID.getStatus());
                    VehicleLiveData.getInstance().postValue(currentCar);
                    DKDBManager.getInstance().saveVehicleData(currentCar);
                    returnVehicle.postValue(0);
                } else {
                    returnVehicle.postValue(response.getCode());
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                returnVehicle.postValue(e.getErrorCode());
            }
        });
    }


    /**
     * On a successful response with data, it copies status, key validity, LUK and ecuId from the
     * server into bean. Otherwise it keeps only the status stored in the database. In every case
     * it saves bean and posts it. Only the success callback, whatever the response holds, also
     * replays a cached location upload.
     */
    public void getVehicleStatus(VehicleBean bean) {
        QuaririaGetVehicleStatusRequest request = new QuaririaGetVehicleStatusRequest();
        request.setVinNo(bean.getVinNo());
        DkLogUtils.d(TAG, "查询车辆状态入参：" + new Gson().toJson(request));
        QuaririaPluginRequestCenter.getVehicleStatus(request, new QuaririaDisposeDataListener<QuaririaGetVehicleStatusResponse>() {
            @Override
            public void onSuccess(QuaririaGetVehicleStatusResponse response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    DkLogUtils.d(TAG, "查询车辆状态返回值：" + new Gson().toJson(response));
                    VehicleStatusBean responseData = response.getData();
                    bean.setVehicleStatus(responseData.getStatus());
                    // Only UNDOWNLOAD, ENABLED, KEYNOSTART and DOWNLOADED keep the current key
                    // status. Any other status marks the key INVALID, and nothing here sets it
                    // back to valid.
                    if (responseData.getStatus() != DkVehicleStatus.UNDOWNLOAD.getStatus() && responseData.getStatus() != DkVehicleStatus.ENABLED.getStatus()
                            && responseData.getStatus() != DkVehicleStatus.KEYNOSTART.getStatus() && responseData.getStatus() != DkVehicleStatus.DOWNLOADED.getStatus()) {
                        bean.setKeyStatus(KeyStatus.INVALID.getStatus());
                    }
                    if (responseData.getLuk() != null) {
                        // Converts the response's LUK (getPermission) into the app's LukBean
                        // (setPermissions), which requestOwnerToken later reads.
                        LukBean lukBean = new LukBean();
                        lukBean.setPermissions(responseData.getLuk().getPermission());
                        lukBean.setStartTime(responseData.getLuk().getStartTime());
                        lukBean.setExpireTime(responseData.getLuk().getExpireTime());
                        bean.setLuk(lukBean);
                    }
                    // Overwrites ecuId with the server value on every successful response,
                    // including when the server sends none.
                    bean.setEcuId(responseData.getEcuId());
                } else {
                    VehicleBean vehicleBean = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
                    if (vehicleBean != null) {
                        bean.setVehicleStatus(vehicleBean.getVehicleStatus());
                    }
                }
                DKDBManager.getInstance().saveVehicleData(bean);
                // Re-read only to log what was actually persisted.
                VehicleBean vehicleBean12 = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
                DkLogUtils.d(TAG, "获取车辆状态后保存钥匙：" + new Gson().toJson(vehicleBean12));
                vehicleStatusLiveData.postValue(bean);
                // Replays an upload stored by an earlier failure; it still needs mCurrentLocation
                // to be set.
                reportVehicleLocation(true);
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                VehicleBean vehicleBean = DKDBManager.getInstance().queryVehicle(bean.getVinNo());
                if (vehicleBean != null) {
                    bean.setVehicleStatus(vehicleBean.getVehicleStatus());
                }
                DKDBManager.getInstance().saveVehicleData(bean);
                vehicleStatusLiveData.postValue(bean);
            }
        });
    }

    /**
     * Shared by every connectVehicle call. Each callback ignores an empty ecuId and, except for
     * vehicle info and warnings, reacts only for the current vehicle as isCurrentVehicle decides.
     */
    public DSPSDKConnectVehicleListener connectVehicleListener = new DSPSDKConnectVehicleListener() {

        @Override
        public void onFailToConnectVehicle(String ecuId, int errorCode) {
            super.onFailToConnectVehicle(ecuId, errorCode);
            if (QuaririaPluginTextUtils.isEmpty(ecuId)) {
                return;
            }
            DkLogUtils.d(TAG, "App层收到了连接失败的回调：ecuId = " + ecuId + " errorCode=" + errorCode);
            // isCurrentVehicle is true when no vehicle is current, so failures are still posted in
            // that state.
            if (!isCurrentVehicle(ecuId)) {//不是当前车辆
                return;
            }
            ConnectStatusLiveData.getInstance().postValue(errorCode);
            DKPAnalysisEvent.eventConnect(1, errorCode);
            // For error 7000 the SDK link for that ecuId is also closed explicitly, after the code
            // has been posted.
            if (errorCode == 7000) {
                DSPSDKSecureKeyManager.getInstance().disconnectVehicle(ecuId);
            }
        }

        @Override
        public void onConnectVehicleSuccess(String ecuId) {
            super.onConnectVehicleSuccess(ecuId);
            if (QuaririaPluginTextUtils.isEmpty(ecuId)) {
                return;
            }
            // A success for another vehicle starts a connection to the current vehicle's ecuId
            // instead of posting success. The analytics event below is still recorded in both
            // branches.
            if (!isCurrentVehicle(ecuId)) {//连接成功的不是当前车辆
                VehicleBean currentVehicle = VehicleLiveData.getInstance().getValue();
                if (currentVehicle != null && QuaririaPluginTextUtils.isNotEmpty(currentVehicle.getEcuId())) {
                    startConnectVehicle(currentVehicle.getEcuId());
                }
            } else {
                DkLogUtils.d(TAG, "app收到连接成功回调。。。");
                ConnectStatusLiveData.getInstance().postValue(9000004);
            }
            DKPAnalysisEvent.eventConnect(1, 0);
        }

        @Override
        public void onDisconnectVehicle(String ecuId, int errorCode) {
            super.onDisconnectVehicle(ecuId, errorCode);
            if (QuaririaPluginTextUtils.isEmpty(ecuId)) {
                return;
            }
            if (!isCurrentVehicle(ecuId)) {
                return;
            }
            // 4009 is remapped to 9000002 before posting; every other disconnect code is passed
            // through unchanged.
            if (errorCode == 4009) {
                ConnectStatusLiveData.getInstance().postValue(9000002);
            } else {
                ConnectStatusLiveData.getInstance().postValue(errorCode);
            }

        }

        @Override
        public void onReceiveVehicleInfo(String ecuId, HashMap<String, Object> infoMap) {
            super.onReceiveVehicleInfo(ecuId, infoMap);
            if (QuaririaPluginTextUtils.isEmpty(ecuId)) {
                return;
            }
            // Parsed for every vehicle and kept per ecuId in VehicleStateBusiness, which
            // onReceiveVehicleWarning reads. Only the current vehicle's status reaches
            // VehicleInfoLiveData and, through it, haveDoorOpen.
            VehicleInfoStatusBean vehicleInfoStatusBean = getStatusBean(ecuId, infoMap);
            //保存车辆状态
            VehicleStateBusiness.getInstance().getVehicleInfoStatusBeans().put(ecuId, vehicleInfoStatusBean);
            if (isCurrentVehicle(ecuId)) {
                VehicleInfoLiveData.getInstance().postValue(vehicleInfoStatusBean);
            }
        }

        @Override
        public void onReceiveVehicleStatusData(String ecuId, byte[] bytes) {
            super.onReceiveVehicleStatusData(ecuId, bytes);
        }

        @Override
        public void onReceiveVehicleWarning(String ecuId, List<Integer> list) {
            super.onReceiveVehicleWarning(ecuId, list);
            // The warning list itself is not read. The dialog is built from the last parsed status
            // for this ecuId, so nothing shows before onReceiveVehicleInfo has stored one, when
            // the vehicle is not in the database, or when mContext is null.
            VehicleInfoStatusBean vehicleInfoStatusBean = VehicleStateBusiness.getInstance().getVehicleInfoStatusBeans().get(ecuId);
            if (vehicleInfoStatusBean == null) {
                return;
            }
            VehicleBean vehicleBean = DKDBManager.getInstance().queryVehicleByEcuId(ecuId);
            if (vehicleBean != null && mContext != null) {
                // The database lookup was made by this ecuId, and setting it again ensures the
                // dialog receives a bean carrying the ecuId the warning came from.
                vehicleBean.setEcuId(ecuId);
                QuaririaPluginDialogUtils.showDisconnectWarnDialog(mContext, vehicleInfoStatusBean, vehicleBean);
            }
        }

        @Override
        public void onEnterPowerSafeMode(String ecuId, boolean isInSafeMode) {
            super.onEnterPowerSafeMode(ecuId, isInSafeMode);
        }

        @Override
        public void onReceiveCalibrationRequest(String ecuId) {
            super.onReceiveCalibrationRequest(ecuId);
        }

        @Override
        public void onReceiveDataFromPeripheral(String ecuId, byte[] bytes) {
            super.onReceiveDataFromPeripheral(ecuId, bytes);
        }
    };

    /**
     * Asks the server to begin key rotation. Code 500717, whether in the response or in the HTTP
     * error, schedules this call again after 1000 ms and keeps doing so for as long as that code
     * returns. Success continues to requestRotationToken. Any other result posts its code, or 1
     * when the response or exception is null.
     */
    public void checkRotation(Context context) {
        QuaririaPluginRequestCenter.beginKeyRotation(new QuaririaBeginKeyRotationRequest(), new QuaririaDisposeDataListener<QuaririaBeginRotationResponse>() {

            @Override
            public void onSuccess(QuaririaBeginRotationResponse response) {
                if (response == null || !response.isSuccess()) {
                    if (response != null && response.getCode() == 500717) {
                        // Handler() without arguments uses the looper of the thread running this
                        // callback.
                        new Handler().postDelayed(() -> checkRotation(context), 1000);
                        return;
                    }
                    ConnectStatusLiveData.getInstance().postValue(response != null ? response.getCode() : 1);
                } else {
                    requestRotationToken(context);
                }
                DkLogUtils.e(TAG, "开始rotation状态查询结果：" + (response != null ? response.getCode() : 1));
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                if (e != null && e.getErrorCode() == 500717) {//密钥轮换流程进行中  稍后重试
                    new Handler().postDelayed(() -> checkRotation(context), 1000);
                    return;
                }
                ConnectStatusLiveData.getInstance().postValue(e != null ? e.getErrorCode() : 1);
                DkLogUtils.e(TAG, "开始rotation状态查询结果失败：" + (e != null ? e.getErrorCode() : 1));
            }
        });
    }

    /**
     * Needs both the SDK's current device id and the stored previous one. With both, it requests a
     * token that rotates from the old id to the new one; without both it posts 3000. An empty
     * token posts the SDK errorCode.
     */
    private void requestRotationToken(Context context) {
        String newDeviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        String oldDeviceId = QuaririaPluginSPUtils.getIns(context).getValue("quariria_elc_dk_last_deviceId");
        DkLogUtils.i(TAG, "newDeviceId ===  " + newDeviceId);
        DkLogUtils.i(TAG, "oldDeviceId ===  " + oldDeviceId);
        QuaririaDSPManager.addLog("DKBaseViewModel", "获取rotationToken：\nnewDeviceId:" + newDeviceId + "\n oldDeviceId:" + oldDeviceId);
        if (!QuaririaPluginTextUtils.isEmpty(newDeviceId) && !QuaririaPluginTextUtils.isEmpty(oldDeviceId)) {
            DkManager dkManager = DkManager.getInstance(context);
            dkManager.requestKeyRotationToken(oldDeviceId, newDeviceId, (rotationToken, errorCode) -> {
                DkLogUtils.i(TAG, "获取RotationToken：" + errorCode);
                QuaririaDSPManager.addLog("DKBaseViewModel", "获取RotationToken：" + errorCode);
                if (QuaririaPluginTextUtils.isNotEmpty(rotationToken)) {
                    // The stored previous device id is cleared once the rotation download returns
                    // keys. After that, requestKeyToken no longer sends this vehicle to rotation
                    // unless a new id is stored.
                    downLoadSecureKey(rotationToken, newDeviceId, true);
                } else {
                    ConnectStatusLiveData.getInstance().postValue(errorCode);
                }
            });
        } else {
            ConnectStatusLiveData.getInstance().postValue(3000);
        }
    }

    /**
     * A non-empty key list goes on to connect(). For a rotation it first clears the stored
     * previous device id, then commits the rotation for the new id, and connect() runs from the
     * commit callback whatever code that callback reports. A null or empty list posts the SDK
     * errorCode.
     */
    private void downLoadSecureKey(String token, String nowDeviceId, boolean isRotation) {
        DSPSDKSecureKeyManager.getInstance().downloadSecureKey(token, (keyList, errorCode) -> {
            DkLogUtils.i(TAG, "下载钥匙：" + errorCode);
            QuaririaDSPManager.addLog("DKBaseViewModel", "下载钥匙：" + errorCode);
            if (keyList != null && keyList.size() > 0) {
                if (isRotation) {
                    // Cleared before the commit is attempted, so requestKeyToken stops choosing
                    // rotation from this point even if the commit reports a non-zero code.
                    QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_last_deviceId", "");
                    QuaririaDSPManager.commitRotation(code -> connect(keyList), nowDeviceId);
                } else {
                    connect(keyList);
                }
            } else {
                ConnectStatusLiveData.getInstance().postValue(errorCode);
            }
        });
    }

    /**
     * Connects only with the downloaded key whose ecuId matches the current vehicle. If none
     * matches, the token is requested again once with isForcedUpdate set, using the application
     * context.
     */
    private void connect(List<DSPSDKSecureKey> keyList) {
        VehicleBean carList = VehicleLiveData.getInstance().getValue();
        // Uses the vehicle that is current when the download completes, which can differ from the
        // one that started the request. With no current vehicle, the ecuId is "" and no key can
        // match because empty key ecuIds are skipped.
        String connectEcuId = carList != null ? carList.getEcuId() : "";
        boolean haveTargetKey = false;
        for (DSPSDKSecureKey key : keyList) {
            DkLogUtils.i(TAG, "获取到的ecuId" + key.getEcuId());
            if (QuaririaPluginTextUtils.isNotEmpty(key.getEcuId()) && (key.getEcuId().equals(connectEcuId))) {
                haveTargetKey = true;
                forcedKeyRequested = false;
                DkLogUtils.d(TAG, "钥匙下载成功，准备连接车辆：" + connectEcuId);
                startConnectVehicle(key.getEcuId());
                break;
            }
        }
        // Trace: keys for "E1" and "E2" with current ecuId "E3" give no match, so the flag is set
        // and a forced token request follows. If that download also lacks "E3", the flag is
        // already true, so it is cleared and 9000005 is posted.
        if (!haveTargetKey) {
            if (carList == null) {
                ConnectStatusLiveData.getInstance().postValue(100001);
            } else if (!forcedKeyRequested) {
                forcedKeyRequested = true;
                requestKeyToken(QuaririaPluginApplicationUtils.getCurApplication(), carList, true);
            } else {
                forcedKeyRequested = false;
                ConnectStatusLiveData.getInstance().postValue(9000005);
            }
        }
    }


    /**
     * Looks up the ecuId by VIN. On success it stores the ecuId on the bean, saves the bean as
     * JSON under quariria_elc_dk_last_vehicle and in the database, then restarts connectVehicle on
     * the UI thread. That step casts context to Activity, so callers must pass an activity.
     * Failure posts the SDK errorCode.
     */
    public void getEcuId(Context context, VehicleBean vehicleBean, boolean isUpdate) {
        DkManager dkManager = DkManager.getInstance(context);
        dkManager.getEcuId(vehicleBean.getVinNo(), (ecuId, errorCode) -> {
            DkLogUtils.i(TAG, "获取ecuId：" + "errorCode == " + errorCode + "  ecuId == " + ecuId);
            if (errorCode == 0 && QuaririaPluginTextUtils.isNotEmpty(ecuId)) {
                vehicleBean.setEcuId(ecuId);
                QuaririaPluginSPUtils.getIns(context).setValue("quariria_elc_dk_last_vehicle", new Gson().toJson(vehicleBean));
                DKDBManager.getInstance().saveVehicleData(vehicleBean);
                ((Activity) context).runOnUiThread(() -> connectVehicle(context, vehicleBean, isUpdate));
            } else {
                ConnectStatusLiveData.getInstance().postValue(errorCode);
            }
        });
    }

    /**
     * True when the SDK holds any stored key for this ecuId; the key's validity is not checked
     * here.
     */
    public boolean haveLocalKey(String ecuId) {
        DSPSDKSecureKey key = DSPSDKSecureKeyManager.getInstance().queryLocalKey(ecuId);
        return key != null;
    }

    /**
     * 判断是否为当前车辆，没有当前车辆时也视为当前车辆
     */
    public boolean isCurrentVehicle(String ecuId) {
        // With a current vehicle, a match needs a non-empty ecuId equal to the current vehicle's
        // ecuId. A current vehicle whose ecuId is null therefore matches nothing.
        VehicleBean currentVehicleBean = VehicleLiveData.getInstance().getValue();
        if (currentVehicleBean == null) {
            return true;
        }
        if (QuaririaPluginTextUtils.isNotEmpty(ecuId) && ecuId.equals(currentVehicleBean.getEcuId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each entry of infoMap is expected to be a map whose "value" is an Integer, and 1 means true.
     * Entries without a map or value are skipped, and unknown keys are ignored. A new bean is
     * built per call, so flags that stay set once true apply only within one infoMap.
     */
    private VehicleInfoStatusBean getStatusBean(String ecuId, HashMap<String, Object> infoMap) {
        VehicleInfoStatusBean bean = new VehicleInfoStatusBean();
        for (String key : infoMap.keySet()) {
            Map<String, Object> infoBeanMap = (Map<String, Object>) infoMap.get(key);
            if (infoBeanMap == null) {
                continue;
            }
            Object infoBeanV = infoBeanMap.get("value");
            if (infoBeanV == null) {
                continue;
            }
            // Unboxing cast; a value that is not an Integer throws ClassCastException.
            int infoBeanSingleValue = (int) infoBeanV;
            switch (key) {
                case "IGP_IDT"://启动
                case "IGR_IDT"://点火
                    // Both keys feed one flag, and once either sets it true the other cannot clear
                    // it. For example, IGP_IDT=1 and IGR_IDT=0 give igOn true in either iteration
                    // order.
                    if (!bean.isIgOn()) {
                        bean.setIgOn(infoBeanSingleValue == 1);
                    }
                    break;
                case "LSWD"://左前门门锁状态
                    bean.setLeftFrontDoorLock(infoBeanSingleValue == 1);
                    break;
                case "DCTY"://左前门门状态
                    bean.setLeftFrontDoorOpen(infoBeanSingleValue == 1);
                    break;
                case "LSWP"://右前门门锁状态
                    bean.setRightFrontDoorLock(infoBeanSingleValue == 1);
                    break;
                case "PCTY"://右前门门状态
                    bean.setRightFrontDoorOpen(infoBeanSingleValue == 1);
                    break;
                case "LSWDR"://左后门门锁状态
                    bean.setLeftBehindDoorLock(infoBeanSingleValue == 1);
                    break;
                case "DRCTY"://左后门门状态
                    bean.setLeftBehindDoorOpen(infoBeanSingleValue == 1);
                    break;
                case "LSWPR"://右后门门锁状态
                    bean.setRightBehindDoorLock(infoBeanSingleValue == 1);
                    break;
                case "PRCTY"://右后门门状态
                    bean.setRightBehindDoorOpen(infoBeanSingleValue == 1);
                    break;
                case "PBDEQ"://电动尾门状态
                    DkLogUtils.d(TAG, "当前电尾门状态：" + infoBeanSingleValue);
                    VehicleBean currentBean = VehicleLiveData.getInstance().getValue();
                    // getVmiNo() is dereferenced, so a current vehicle with a null VMI number
                    // cannot pass through this case.
                    if (currentBean != null && currentBean.getVmiNo().equals("167D")) {
                        //只有167D车型按返回值显示电尾门开关   其他车型始终启用
                        bean.setPBDEQEnable(infoBeanSingleValue == 1);
                    } else {
                        bean.setPBDEQEnable(true);
                    }
                    break;
                case "ACC_IDT"://ACC状态
                    bean.setAccOpen(infoBeanSingleValue == 1);
                    break;
                case "LGCY"://行李箱状态  返回过1就视为已打开
                    // ORs with the earlier value, so a single 1 keeps the flag true for the rest
                    // of this parse.
                    bean.setTrunkDoorOpen(infoBeanSingleValue == 1 || bean.isTrunkDoorOpen());
                    break;
                case "LSWT"://行李箱门锁状态
                    bean.setTrunkOpen(infoBeanSingleValue == 1);
                    break;
                case "BCTY"://后门状态  返回过1就视为已打开
                    // Same OR rule as the trunk: within one parse, any 1 keeps the back door
                    // reported as open.
                    bean.setBehindDoorOpen(infoBeanSingleValue == 1 || bean.isBehindDoorOpen());
                    break;
                case "LSWB"://后门门锁状态
                    bean.setBehindDoor(infoBeanSingleValue == 1);
                    break;
                case "DKEY_ENGST_STA"://发动机状态  0：OFF；1:ON
                    bean.setEngineOpen(infoBeanSingleValue == 1);
                    break;
                case "DKEY_SPD_STA"://运动状态  0：停车；1:运动
                    bean.setMoving(infoBeanSingleValue == 1);
                    break;
            }
        }
        // Set after the loop so the bean always carries the ecuId the SDK reported, even when
        // infoMap is empty.
        bean.setEcuId(ecuId);
        return bean;
    }

    /**
     * Queries by the given VIN but writes remain and total into the vehicle current when the
     * response arrives, and saves it. The posted code tells observers to re-read that vehicle.
     */
    public void getShareRemainNum(String vinNo) {
        QuaririaGetFriendRemainKeyRequest request = new QuaririaGetFriendRemainKeyRequest();
        request.setVinNo(vinNo);
        QuaririaPluginRequestCenter.getFriendRemainKeyNum(request, new QuaririaDisposeDataListener<QuaririaGetRemainNumResponse>() {
            @Override
            public void onSuccess(QuaririaGetRemainNumResponse response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // With no current vehicle, the counts are dropped but the success code is
                    // still posted.
                    VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
                    if (vehicleBean != null) {
                        vehicleBean.setRemainNum(response.getData().getRemain());
                        vehicleBean.setTotal(response.getData().getTotal());
                        DKDBManager.getInstance().saveVehicleData(vehicleBean);
                    }
                    remainShareNumLiveData.postValue(response.getCode());
                } else {
                    remainShareNumLiveData.postValue(1);
                }
            }

            @Override
            public void onFailure(QuaririaPluginHttpException e) {
                remainShareNumLiveData.postValue(e.getErrorCode());
            }
        });
    }

    /**
     * Forwards to sendVehicleCommand unchanged.
     */
    public void onClickSendCommand(int commands, String ecuId) {
        sendVehicleCommand(commands, ecuId);
    }

    /**
     * Posted rather than set, so it may be called from any thread; observers receive true on the
     * main thread.
     */
    public void onBackClick() {
        backFun.postValue(true);
    }

    public void sendVehicleCommand(int commands, String ecuId) {
        // The command carries only the integer code and the target ecuId. The SDK sends it over
        // whatever connection it holds for that ecuId.
        DSPSDKVehicleCommand command = new DSPSDKVehicleCommand.Builder().initWithCode(commands).setEcuId(ecuId).create();
        DSPSDKSecureKeyManager.getInstance().sendVehicleCommand(command, new DSPSDKSendVehicleCommandListener() {
            @Override
            public void onSendVehicleCommand(DSPSDKVehicleCommandResponse response, int errorCode) {
                super.onSendVehicleCommand(response, errorCode);
                DkLogUtils.i(HomeViewModel.class, "车控指令执行结果：" + new Gson().toJson(response) + "  errorCode == " + errorCode);
                // Overwrites any result the SDK put in the response with errorCode, so observers
                // of cmdExecuteResult read the outcome from getResult.
                response.setResult(errorCode);
                cmdExecuteResult.postValue(response);
            }
        });
    }

    /**
     * Runs only for an owner whose current vehicle has an ecuId; any other case posts null at
     * once. It replaces the OTA manager's listener on each call and then requests the upgrade
     * version. A result code of 0 posts the version info; any other code posts null, and code 4000
     * also shows its error description in a toast.
     */
    public void checkOtaVersion() {
        VehicleBean currentVehicle = VehicleLiveData.getInstance().getValue();
        if (currentVehicle != null && QuaririaPluginTextUtils.isNotEmpty(currentVehicle.getEcuId()) && currentVehicle.getRoleType() == RoleType.OWNER.getType()) {
            QuaririaOtaManager.getInstance().setListener(new QuaririaOtaListener() {
                @Override
                public void onOtaVersionInfo(String ecuId, QuaririaOtaVersionInfo quaririaOtaVersionInfo, int errorCode) {
                    super.onOtaVersionInfo(ecuId, quaririaOtaVersionInfo, errorCode);
                    if (errorCode == 0) {
                        // OtaVersionLiveData is a shared singleton, so every observer gets this
                        // result, not just the screen that called checkOtaVersion.
                        OtaVersionLiveData.getInstance().postValue(quaririaOtaVersionInfo);
                    } else {
                        OtaVersionLiveData.getInstance().postValue(null);
                        if (errorCode == 4000) {
                            TToast.show(QuaririaPluginApplicationUtils.getCurApplication(), DkElcAppErrorCode.getErrorCodeDes(errorCode));
                        }
                    }
                }
            });
            QuaririaOtaManager.getInstance().getOtaUpgradeVersion(currentVehicle.getEcuId());
        } else {
            OtaVersionLiveData.getInstance().postValue(null);
        }
    }
}
