/*
 * Backs the home screen by starting the secure-key SDK, keeping the newest Baidu location fix, and
 * resolving which vehicle is current. initSecurity reports the SDK init status through
 * secureKeyInitStatus. getVehicles fetches the server's vehicle list and posts the entry matching
 * the global VIN to the shared VehicleLiveData. If there is no match or the request fails, it
 * falls back to getCurrentVehicle, which tries the live value, then the cached preference JSON,
 * then the local database. Connection error codes and command results are turned into user
 * messages and analysis events.
 */
package com.quariria.dk.activity.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;
import cn.com.digikey.skc.entity.DSPSDKVehicleCommandResponse;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.quariria.dk.activity.base.DkBaseViewModel;
import com.quariria.dk.activity.vehicles.GisType;
import com.quariria.dk.activity.vehicles.QuaririaPluginVehicleLocation;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.QuaririaPluginRequestCenter;
import com.quariria.dk.http.callback.QuaririaDisposeDataListener;
import com.quariria.dk.http.request.vehicle.QuaririaGetVehiclesRequest;
import com.quariria.dk.http.response.HomeViewStatus;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.QuaririaVehiclesResponse;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleList;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.TToast;

import java.util.ArrayList;

public class HomeViewModel extends DkBaseViewModel {

    /**
     * Held for the screen only; this class never reads it outside its getter and setter.
     */
    HomeViewStatus homeViewStatus;

    private final String TAG = "HomeViewModel";

    /**
     * Registered in startLocation. Each callback overwrites mCurrentLocation, so only the latest
     * fix is kept for getCurrentLocation.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //保存最新的定位结果
            mCurrentLocation = location;
        }
    }

    public HomeViewModel(Application application) {
        super(application);

    }

    public HomeViewStatus getHomeViewStatus() {
        return homeViewStatus;
    }

    /**
     * Copies the stored fix's latitude and longitude into a new plugin location tagged with the
     * Baidu GIS type, which matches the bd09ll coordinates requested in startLocation. Returns
     * null while no fix has been stored.
     */
    public QuaririaPluginVehicleLocation getCurrentLocation() {
        if (mCurrentLocation != null) {
            QuaririaPluginVehicleLocation vehicleLocation = new QuaririaPluginVehicleLocation();
            vehicleLocation.setLatitude(mCurrentLocation.getLatitude());
            vehicleLocation.setLongitude(mCurrentLocation.getLongitude());
            //目前固定百度
            vehicleLocation.setGisType(GisType.BAIDU.getType());
            return vehicleLocation;
        }
        return null;
    }

    public void setHomeViewStatus(HomeViewStatus homeViewStatus) {
        this.homeViewStatus = homeViewStatus;
    }

    /**
     * Carries the secure-key init status code, with 0 when the SDK was already initialised.
     * postValue lets it be set from the SDK callback on any thread.
     */
    MutableLiveData<Integer> secureKeyInitStatus = new MutableLiveData<>();

    /**
     * Stores the saved user id in VehicleLiveData first. It then calls initSecureKey only when the
     * SDK's initialization status is not 0. Either way, observers of secureKeyInitStatus receive a
     * status code.
     */
    public void initSecurity(Context context) {
        String userId = QuaririaPluginSPUtils.getIns(context).getUserId();
        VehicleLiveData.getInstance().setUserId(userId);
        DkLogUtils.i(TAG, "deviceId ===  " + DSPSDKSecureKeyManager.getInstance().getDeviceId());
        if (DSPSDKSecureKeyManager.getInstance().getInitializationStatus() != 0) {
            DSPSDKSecureKeyManager.getInstance().initSecureKey("YOUR_SECURE_KEY_APP_ID", (statusCode) -> {
                DkLogUtils.i(HomeViewModel.class,"安全初始化结果：" + statusCode);
                secureKeyInitStatus.postValue(statusCode);
            });
        } else {
            secureKeyInitStatus.postValue(0);
        }
    }


    /**
     * Maps a connection error code to a message. Code 2012 and the group
     * 2018/11025/11026/11028/13029 get role-specific wording. A friend-role key is told to check
     * its validity and retry online; a family-role user is told to ask the owner to turn family
     * visibility off and on. Other roles, or no current vehicle, get the generic wording. 4010
     * returns its plain description. Any other code is prefixed with "连接失败," unless its
     * description already mentions connection or upgrade failure, so a bare description such as
     * "timeout" becomes "连接失败,timeout".
     */
    public String getConnectFailReason(int code) {

        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        if (code == 2012) {
            if (vehicleBean != null && vehicleBean.getRoleType() == RoleType.FRIEND.getType()) {
                return "请检查您的钥匙有效期，并在有网络环境下重试";
            } else {
                return "请在有网络环境下重试";
            }
        }
        if (code == 2018 || code == 11025 || code == 11026 || code == 11028 || code == 13029) {
            if (vehicleBean != null && vehicleBean.getRoleType() == RoleType.FAMILY.getType()) {
                return "钥匙获取失败，请联系车主关闭家人可见后重新开启";
            } else {
                return "钥匙获取失败，请联系车主撤销钥匙并重新分享";
            }
        }
        if (code == 4010) {
            return DkElcAppErrorCode.getErrorCodeDes(code);
        }

        String failReason = DkElcAppErrorCode.getErrorCodeDes(code);
        if (!failReason.contains("连接失败") && !failReason.contains("升级失败")) {
            return "连接失败," + failReason;
        }
        return failReason;
    }

    /**
     * Creates a new LocationClient with GPS on, Baidu bd09ll coordinates and a 30000 ms scan span,
     * so a fix repeats about every 30 seconds. Options and the listener are set before start().
     */
    public void startLocation(Context context) {
        //声明LocationClient类
        mLocationClient = new LocationClient(context);
        //声明LocationClient类实例并配置定位参数
        LocationClientOption locationOption = new LocationClientOption();
        //視情況而定開啟
        locationOption.setOpenGps(true);
        //座標系：百度經緯度座標 bd09ll
        locationOption.setCoorType("bd09ll");
        //設定連續定位時間間隔(毫秒)
        locationOption.setScanSpan(30000);
        mLocationClient.setLocOption(locationOption);
        MyLocationListener myListener = new MyLocationListener();
        //註冊監聽函式
        mLocationClient.registerLocationListener(myListener);
        // 開始定位
        mLocationClient.start();
    }

    /**
     * Does nothing while mLocationClient is null.
     */
    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 请求车辆列表数据
     */
    public void getVehicles(Context context, int type) {
        final QuaririaGetVehiclesRequest request = new QuaririaGetVehiclesRequest();
        //此字段不为空时，值只能是 0，1，2，3)
        request.setRoleType(type >= 0 && type <= 3 ? String.valueOf(type) : "");
        QuaririaPluginRequestCenter.getVehicles(request, new QuaririaDisposeDataListener<QuaririaVehiclesResponse>() {
            @Override
            public void onSuccess(QuaririaVehiclesResponse responseObj) {
                // Walks every role group and every vehicle in it. The first vehicle whose VIN
                // equals getVin() gets its group's user role copied in and is saved to the
                // database. The saved copy is then posted, and return skips the fallback below.
                if (responseObj.isSuccess()) {
                    ArrayList<VehicleList> vehicleLists = responseObj.getData();
                    if (vehicleLists != null && vehicleLists.size() > 0) {
                        for (int i = 0; i < vehicleLists.size(); i++) {
                            VehicleList vehicleList = vehicleLists.get(i);
                            if (vehicleList.getVehicleList() != null && vehicleList.getVehicleList().size() > 0) {

                                for (int j = 0; j < vehicleList.getVehicleList().size(); j++) {
                                    VehicleBean vehicleBean = vehicleList.getVehicleList().get(j);

                                    // The emptiness check comes first, so with no global VIN
                                    // nothing matches and the fallback is used.
                                    if (QuaririaPluginTextUtils.isNotEmpty(getVin()) && vehicleBean.getVinNo().equals(getVin())) {
                                        vehicleBean.setRoleType(vehicleList.getUserRole());
                                        VehicleBean savedVehicle = DKDBManager.getInstance().saveVehicleData(vehicleBean);
                                        VehicleLiveData.getInstance().postValue(savedVehicle);
                                        return;
                                    }
                                }

                            }

                        }
                    }
                }
                // Reached when the response was unsuccessful, had no groups, or had no VIN match.
                handlerGetVehicle(context);


            }

            @Override
            public void onFailure(QuaririaPluginHttpException reason) {
                handlerGetVehicle(context);
            }
        });
    }

    /**
     * Shared fallback for both callback paths. The posted value may be null when no tier in
     * getCurrentVehicle finds a vehicle.
     */
    private void handlerGetVehicle(Context context) {
        VehicleLiveData.getInstance().postValue(getCurrentVehicle(context));
    }

    /**
     * Resolves the vehicle in three tiers, each tried only when the previous one gave null. The
     * tiers are the current VehicleLiveData value, the JSON stored under the last-vehicle
     * preference key, and the local database.
     */
    public VehicleBean getCurrentVehicle(Context context) {
        VehicleBean currentVehicle = VehicleLiveData.getInstance().getValue();
        if (currentVehicle == null) {
            //取出缓存车辆
            Gson gson = new Gson();
            String vehicleJson = QuaririaPluginSPUtils.getIns(context).getValue("quariria_elc_dk_last_vehicle");
            // With no stored value Gson returns null, which drops through to the database tier.
            currentVehicle = gson.fromJson(vehicleJson, VehicleBean.class);
        }

        //获取本地数据库
        if (currentVehicle == null) {

            DkLogUtils.d(TAG, "获取本地数据时全局vin === " + getVin());

            ArrayList<VehicleBean> vehicleBeans = DKDBManager.getInstance().queryVehicles();
            if (vehicleBeans != null && vehicleBeans.size() > 0) {

                // With a global VIN the loop has no break, so the last matching entry wins, and no
                // match leaves null. Without a global VIN, the first stored vehicle is used.
                if (QuaririaPluginTextUtils.isNotEmpty(getVin())) {
                    for (VehicleBean vehicleBean : vehicleBeans) {
                        if (vehicleBean.getVinNo().equals(getVin())) {
                            currentVehicle = vehicleBean;
                        }
                    }
                } else
                    currentVehicle = vehicleBeans.get(0);
            }
        }
        return currentVehicle;
    }

    /**
     * Starts the OTA screen through an implicit action from the application context.
     * FLAG_ACTIVITY_NEW_TASK is needed because that context is not an activity.
     */
    public void gotoOtaActivity() {

        Intent needOtaIntent = new Intent();
        needOtaIntent.setAction("com.dk.ota.update");
        needOtaIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        QuaririaPluginApplicationUtils.getCurApplication().startActivity(needOtaIntent);
    }

    /**
     * A result of 0 means success and shows a per-command toast. Commands 1 (lock) and 2 (unlock)
     * log eventResult under their own event ids. Commands 4 (trunk) and 8 (power tailgate) both
     * log eventTrunk. Any other result toasts the code's description and logs the same events with
     * that result cast to int. Other command values get no success toast and no event.
     */
    public void handlerCmdExecute(Context context, DSPSDKVehicleCommandResponse commandResponse) {
        if (commandResponse.getResult() == 0) {

            if (commandResponse.getCommand() == 1) {
                TToast.show(context, "闭锁指令发送成功");
                DKPAnalysisEvent.eventResult("001002007", 0);
            } else if (commandResponse.getCommand() == 2) {
                TToast.show(context, "解锁指令发送成功");
                DKPAnalysisEvent.eventResult("001002006", 0);
            } else if (commandResponse.getCommand() == 4) {
                TToast.show(context, "后备箱指令发送成功");
                DKPAnalysisEvent.eventTrunk(0);
            } else if (commandResponse.getCommand() == 8) {
                TToast.show(context, "电动尾门指令发送成功");
                DKPAnalysisEvent.eventTrunk(0);

            }
        } else {
            TToast.show(context, DkElcAppErrorCode.getErrorCodeDes((int) commandResponse.getResult()));
            if (commandResponse.getCommand() == 1) {
                DKPAnalysisEvent.eventResult("001002007", (int) commandResponse.getResult());
            } else if (commandResponse.getCommand() == 2) {
                DKPAnalysisEvent.eventResult("001002006", (int) commandResponse.getResult());
            } else if (commandResponse.getCommand() == 4) {
                DKPAnalysisEvent.eventTrunk((int) commandResponse.getResult());
            } else if (commandResponse.getCommand() == 8) {
                DKPAnalysisEvent.eventTrunk((int) commandResponse.getResult());

            }
        }
    }
}
