/*
 * Static helpers for the home screen. Most of them read the current vehicle from VehicleLiveData
 * and turn it into view flags, status text or door, lock and trunk states. Others reverse-geocode
 * a vehicle location through the Baidu GeoCoder, check whether the phone is within 500 of the
 * vehicle, route clicks to other activities, and tear down session and vehicle data through the
 * secure key SDK, the database and SharedPreferences. The static fields count, vibrator and
 * mMediaPlayer are shared by the vibration and warning-sound methods, so calls to those methods
 * must be paired with their stop methods.
 */
package com.quariria.dk.activity.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.quariria.dk.R;
import com.quariria.dk.activity.enable.QuaririaDkEnableActivity;
import com.quariria.dk.activity.friend.list.DKFriendsListActivity;
import com.quariria.dk.activity.key.QuaririaDkKeyInfoActivity;
import com.quariria.dk.activity.location.QuaririaDkLocationActivity;
import com.quariria.dk.activity.set.QuaririaMoreActionActivity;
import com.quariria.dk.activity.set.QuaririaVehicleSettingActivity;
import com.quariria.dk.activity.share.QuaririaDkShareActivity;
import com.quariria.dk.activity.vehicles.GisType;
import com.quariria.dk.activity.vehicles.QuaririaDkVehiclesActivity;
import com.quariria.dk.activity.vehicles.QuaririaPluginVehicleLocation;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.PermissionEnum;
import com.quariria.dk.db.DKDBManager;
import com.quariria.dk.factory.AccessTokenLiveData;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.request.QuaririaPluginAccessTokenBusiness;
import com.quariria.dk.http.response.HomeViewStatus;
import com.quariria.dk.http.response.KeyStatus;
import com.quariria.dk.http.response.RoleType;
import com.quariria.dk.http.response.vehicles.DkVehicleStatus;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.http.response.vehicles.VehicleInfoStatusBean;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;
import com.quariria.dk.util.QuaririaPluginTimeUtil;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public class HomeUtils {

    private final String TAG = "HomeUtils";

    /**
     * Counts replays of the warning sound, and startPlayerMedia resets it to 0. With the guard
     * count > 1, the first play is followed by replays at count 0→1 and 1→2, then completion at
     * count 2 returns, so one call plays the sound three times.
     */
    public static int count = 0;

    /**
     * Builds a Bundle with a "desc" text and a "bgColor" resource, and bgColor is the yellow color
     * in every branch. Start and expire times are formatted only when luk exists and the string is
     * non-empty, otherwise the empty string fills the format arguments.
     */
    public static Bundle getKeyDesc(Context context, VehicleBean vehicleBean) {
        String startTime = "";
        String endTime = "";
        if (vehicleBean.getLuk() != null && QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getLuk().getStartTime())) {
            String start = vehicleBean.getLuk().getStartTime();
            startTime = QuaririaPluginTimeUtil.UTCStr2Normal(start, QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        }
        if (vehicleBean.getLuk() != null && QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getLuk().getExpireTime())) {
            String end = vehicleBean.getLuk().getExpireTime();
            endTime = QuaririaPluginTimeUtil.UTCStr2Normal(end, QuaririaPluginTimeUtil.YYYYMMDDHHMMTZ00000);
        }
        String desc;
        int bgColor = R.color.dk_plugin_yellow;
        // The status is compared against DkVehicleStatus codes in order, and the first match picks
        // the text.
        if (vehicleBean.getVehicleStatus() == DkVehicleStatus.REVOCATION.getStatus()) {
            if (vehicleBean.getRoleType() == RoleType.FAMILY.getType()) {
                desc = context.getString(R.string.key_revocation_family);
                // Side effect: a revoked key held by a FAMILY role also deletes that VIN's cached
                // vehicle data from the database, so calling this method is not read-only.
                DKDBManager.getInstance().removeVehicleData(vehicleBean.getVinNo());
            } else {
                desc = context.getString(R.string.key_revocation);
            }
        } else if (vehicleBean.getVehicleStatus() == DkVehicleStatus.REPAY.getStatus()) {
            desc = context.getString(R.string.key_returned);
        } else if (vehicleBean.getVehicleStatus() == DkVehicleStatus.FREEZE.getStatus()) {
            if (vehicleBean.getRoleType() == RoleType.OWNER.getType()) {
                desc = context.getString(R.string.owner_key_valid_invalided);
            } else {
                desc = context.getString(R.string.key_valid_invalided);
            }
        } else if (vehicleBean.getVehicleStatus() == DkVehicleStatus.CONTRACT_TIMEOUT.getStatus()) {
            if (vehicleBean.getRoleType() == RoleType.OWNER.getType()) {
                desc = context.getString(R.string.owner_key_valid_invalided);
            } else {
                desc = context.getString(R.string.key_valid_invalided);
            }
        } else if (vehicleBean.getVehicleStatus() == DkVehicleStatus.KEYNOSTART.getStatus()) {
            desc = context.getString(R.string.key_status_will_valid, startTime);
        } else if (vehicleBean.getVehicleStatus() == DkVehicleStatus.TIMEOUT.getStatus()) {
            desc = context.getString(R.string.key_valid_timeout);
        } else {
            // Any status not matched above lands here with both formatted times, and the trailing
            // "  >" is appended to this text only.
            desc = context.getString(R.string.key_status_invalid, startTime, endTime) + "  >";
        }

        Bundle bundle = new Bundle();
        bundle.putString("desc", desc);
        bundle.putInt("bgColor", bgColor);
        return bundle;
    }

    public static boolean isShowTrunk() {
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        // Permissions are compared as enum name strings. A null vehicle, luk or permission list
        // gives false, and either TRUNK_UNLOCK or BD is enough to return true.
        return vehicleBean != null && vehicleBean.getLuk() != null
                && vehicleBean.getLuk().getPermissions() != null
                && (vehicleBean.getLuk().getPermissions().contains(PermissionEnum.TRUNK_UNLOCK.name()) ||
                vehicleBean.getLuk().getPermissions().contains(PermissionEnum.BD.name()));
    }

    public static boolean isShowLock() {
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        // Same null-safe check as isShowTrunk, where holding either the DOOR_LOCK or the
        // DOOR_UNLOCK permission shows the lock controls.
        return vehicleBean != null && vehicleBean.getLuk() != null
                && vehicleBean.getLuk().getPermissions() != null
                && (vehicleBean.getLuk().getPermissions().contains(PermissionEnum.DOOR_LOCK.name()) ||
                vehicleBean.getLuk().getPermissions().contains(PermissionEnum.DOOR_UNLOCK.name()));
    }

    public static Flowable<String> getAddress(QuaririaPluginVehicleLocation vehicleLocation) {
        //获取车的位置信息
        LatLng findLatLng = new LatLng(vehicleLocation.getLatitude(), vehicleLocation.getLongitude());
        //是高德的，需要转成百度坐标
        if (vehicleLocation.getGisType() == GisType.GAODE.getType()) {
            findLatLng = convertGPSToBaidu(findLatLng);
        }

        // A separate local is needed because findLatLng is reassigned, and the lambda below can
        // only capture an effectively final variable.
        LatLng finalFindLatLng = findLatLng;

        DkLogUtils.d(HomeUtils.class, "开始解析地址1");
        // Flowable.create defers the work, so no GeoCoder is built and no request is sent until
        // subscription. Each subscriber runs its own reverse-geocode request.
        return Flowable.create(emitter -> {
            DkLogUtils.d(HomeUtils.class, "开始解析地址");
            // 初始化GeoCoder，用于坐标解析地址
            GeoCoder mGeoCoder = GeoCoder.newInstance();

            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {//地址转经纬度回调，未使用
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {//经纬度转地址回调
                    DkLogUtils.d(HomeUtils.class, "解析地址结束");
                    List<PoiInfo> pois = result.getPoiList();
                    String findCity = result.getAddress();
                    // The first POI is preferred over result.getAddress(). Its address and name
                    // are joined, and the city is prefixed when missing, e.g. city "C", address
                    // "A", name "N" gives "CAN". If the POI list is empty or null, the plain
                    // address is kept.
                    if (pois != null && pois.size() > 0) {//获取省市区
                        PoiInfo pointInfo = pois.get(0);//第0个就是当前位置 需要包含城市信息
                        String city = pointInfo.getCity();
                        findCity = pointInfo.getAddress() + pointInfo.getName();
                        if (!findCity.startsWith(city)) {
                            findCity = city + findCity;
                        }
                    }
                    DkLogUtils.d(HomeUtils.class, "经纬度：" + findCity);
                    // A null or empty address is emitted as "", so each geocode callback delivers
                    // exactly one value and then completes.
                    if (QuaririaPluginTextUtils.isNotEmpty(findCity)) {
                        emitter.onNext(findCity);
                    } else {
                        emitter.onNext("");
                    }
                    emitter.onComplete();
                }
            };

            mGeoCoder.setOnGetGeoCodeResultListener(listener);
            // RxJava runs this cancellable on dispose and after onComplete, so the GeoCoder is
            // destroyed in both cases.
            emitter.setCancellable(mGeoCoder::destroy);

            DkLogUtils.i(HomeUtils.class, "用来解析地址的经纬度：latitude == " + finalFindLatLng.latitude + "  longitude == " + finalFindLatLng.longitude);

            //经纬度转地址
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(finalFindLatLng));
        }, BackpressureStrategy.BUFFER);
    }

    //清除所有的数据
    public static void clearData(){
        //退出SDK登录
        DSPSDKSecureKeyManager.getInstance().logout();
        //清除车辆信息
        clearVehicleData();
        // 清除token
        AccessTokenLiveData.getInstance().setValue(null);
        // Token state is reset in both the LiveData and the request business singleton. The cached
        // token and ticket are then blanked in SharedPreferences and at the end.
        QuaririaPluginAccessTokenBusiness.getInstance().clearSendModel();
        //清除上次的设备ID
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_last_deviceId","");
        //清除缓存的accessToken
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_access_token","");
        //清除是否同意协议
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_agree_protocol",false);
        // The ticket is cleared last, after the stored device id, token and protocol-agreement
        // flag have been reset.
        QuaririaPluginAccessTokenBusiness.getInstance().setTokenTicket("");
    }

    //清除车辆信息
    public static void clearVehicleData(){
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        // A connection status of 0 counts as connected, as in isConnectedVehicle, and the vehicle
        // is disconnected only in that case and only when the ECU id is non-empty.
        if(vehicleBean != null && QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getEcuId()) && DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleBean.getEcuId()) == 0){
            //断开当前车
            DSPSDKSecureKeyManager.getInstance().disconnectVehicle(vehicleBean.getEcuId());
        }
        //清除当前车辆的状态
        VehicleLiveData.getInstance().setValue(null);
        //清除当前车辆的缓存
        DKDBManager.getInstance().clearVehicleData();
        //清除当前车辆的缓存
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_last_vehicle","");
        //清除所有的车辆信息列表
        QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).setValue("quariria_elc_dk_vehicles","");
    }

    //判断车辆是否连接
    public static boolean isConnectedVehicle(){
        // When the LiveData is empty, the method falls back to the last vehicle stored as JSON.
        // After clearVehicleData that value is "", which Gson parses to null, so the result is
        // false.
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        if(vehicleBean == null){
            //当前的vehicleBean为空，需要从本地缓存获取
            Gson gson = new Gson();
            vehicleBean = gson.fromJson(QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue("quariria_elc_dk_last_vehicle"),VehicleBean.class);
        }
        if(vehicleBean != null){
            String vehicleId = vehicleBean.getEcuId();
            if(QuaririaPluginTextUtils.isNotEmpty(vehicleId)){
                int state = DSPSDKSecureKeyManager.getInstance().getVehicleConnectionStatus(vehicleId);
                // The SDK reports 0 for a connected vehicle, and any other code, or a missing ECU
                // id, returns false.
                if(state == 0){
                    return true;
                }
            }
        }
        return false;
    }

    //获取主页面的状态
    public static HomeViewStatus getHomeViewStatus(VehicleBean vehicleBean){
        // Flags by case: a null vehicle shows only the empty view, and an owner whose key is not
        // yet downloaded, or is downloaded, shows only the enable view. Other owners and all
        // non-owners see the command area. Owner rules use vehicleStatus, while non-owner rules
        // use keyStatus.
        HomeViewStatus viewStatus = new HomeViewStatus();
        if(vehicleBean == null){
            viewStatus.setShowEnable(false);
            viewStatus.setShowEmpty(true);
            viewStatus.setShowCmd(false);
            viewStatus.setShowConnect(false);
            viewStatus.setShowDesc(false);
        }else if(vehicleBean.getRoleType() == RoleType.OWNER.getType()){//车主身份
            if(vehicleBean.getVehicleStatus() == DkVehicleStatus.UNDOWNLOAD.getStatus() || vehicleBean.getVehicleStatus() == DkVehicleStatus.DOWNLOADED.getStatus()){
                viewStatus.setShowEnable(true);
                viewStatus.setShowEmpty(false);
                viewStatus.setShowCmd(false);
                viewStatus.setShowConnect(false);
                viewStatus.setShowDesc(false);
            }else{
                viewStatus.setShowEnable(false);
                viewStatus.setShowEmpty(false);
                viewStatus.setShowCmd(true);
                // For owners, the description row appears only for FREEZE.
                if(vehicleBean.getVehicleStatus() == DkVehicleStatus.FREEZE.getStatus()){
                    viewStatus.setShowDesc(true);//钥匙用户冻结展示下钥匙状态
                }else{
                    viewStatus.setShowDesc(false);
                }

                // isConnectedVehicle queries the SDK and may fall back to SharedPreferences, so
                // the connect flag depends on live connection state as well as on the bean.
                if(vehicleBean.getVehicleStatus() == DkVehicleStatus.CONTRACT_TIMEOUT.getStatus() || vehicleBean.getVehicleStatus() == DkVehicleStatus.FREEZE.getStatus() || HomeUtils.isConnectedVehicle()){//非有效状态或已连接，连接按钮不显示
                    viewStatus.setShowConnect(false);
                }else{
                    viewStatus.setShowConnect(true);
                }

            }
        }else{//非车主身份
            viewStatus.setShowCmd(true);//所有的命令都要显示
            // A non-owner sees the connect button only with a VALID key that is not already
            // connected.
            if(vehicleBean.getKeyStatus() == KeyStatus.VALID.getStatus() && !HomeUtils.isConnectedVehicle()){//有效情况且未连接状态，连接按钮显示
                viewStatus.setShowConnect(true);
            }else{
                viewStatus.setShowConnect(false);
            }
            viewStatus.setShowEmpty(false);
            viewStatus.setShowEnable(false);
            // Roles numerically below FRIEND hide the description unless the key is INVALID, and
            // FRIEND or higher roles always show it.
            if(vehicleBean.getRoleType() < RoleType.FRIEND.getType() && vehicleBean.getKeyStatus() != KeyStatus.INVALID.getStatus()){
                viewStatus.setShowDesc(false);
            }else{
                viewStatus.setShowDesc(true);
            }
        }
        return viewStatus;
    }

    //判断锁的状态
    public static boolean getLockStatus(VehicleInfoStatusBean vehicleInfoStatusBean){
        if(vehicleInfoStatusBean != null){
            // Returns true when any of the four door-lock flags is set, and a null bean gives
            // false.
            return vehicleInfoStatusBean.isLeftBehindDoorLock() || vehicleInfoStatusBean.isLeftFrontDoorLock()
                    || vehicleInfoStatusBean.isRightFrontDoorLock() || vehicleInfoStatusBean.isRightBehindDoorLock();
        }
        return false;
    }

    //判断所有门锁都为解锁状态
    public static boolean isAllDoorUnLock(VehicleInfoStatusBean vehicleInfoStatusBean){
        if(vehicleInfoStatusBean != null){
            // Reads the same four flags as getLockStatus but needs all of them, so a true result
            // here implies getLockStatus is also true.
            return vehicleInfoStatusBean.isLeftBehindDoorLock() && vehicleInfoStatusBean.isLeftFrontDoorLock()
                    && vehicleInfoStatusBean.isRightFrontDoorLock() && vehicleInfoStatusBean.isRightBehindDoorLock();
        }
        return false;
    }

    //判断门锁的开关状态
    public static boolean getDoorOpenStatus(VehicleInfoStatusBean vehicleInfoStatusBean){
        if(vehicleInfoStatusBean != null){
            // Returns true if any door reports open, and a null bean gives false.
            return vehicleInfoStatusBean.isLeftFrontDoorOpen() || vehicleInfoStatusBean.isLeftBehindDoorOpen()
                    || vehicleInfoStatusBean.isRightFrontDoorOpen() || vehicleInfoStatusBean.isRightBehindDoorOpen();
        }
        return false;
    }

    //判断是否后备箱门是否打开
    public static boolean getTrunkStatus(VehicleBean vehicleBean,VehicleInfoStatusBean vehicleInfoStatusBean){
        if(vehicleInfoStatusBean != null){
            // Precondition: when the status bean is non-null, vehicleBean and its VmiNo must be
            // non-null. Model "975B" reads isTrunkOpen, "167D" reads isBehindDoor, and any other
            // model returns false.
            if(vehicleBean.getVmiNo().equals("975B")){
                return vehicleInfoStatusBean.isTrunkOpen();
            }else if(vehicleBean.getVmiNo().equals("167D")){
                return vehicleInfoStatusBean.isBehindDoor();
            }
        }
        return false;
    }

    //页面跳转
    public static void gotoActivity(Activity myActivity, View v) {
        // cls stays null when the clicked view matches no case or a guard rejects it, and then
        // nothing is launched. reqCode 0 is the default, while the enable click uses 1 and the
        // switch click uses 2, so results can be told apart.
        Class cls = null;
        //请求码
        int reqCode = 0;
        Bundle bundle = new Bundle();
        VehicleBean vehicleBean = VehicleLiveData.getInstance().getValue();
        // Every target receives the current vehicle, possibly null, under "dk_vehicleBean".
        bundle.putSerializable("dk_vehicleBean", vehicleBean);
        int viewId = v.getId();
        if (viewId == R.id.lastLocationTv) {
            TextView lastLocationTv = (TextView) v;
            // Whether to navigate is decided by the TextView's displayed text. Analytics code 0 is
            // logged when the location page opens, and 1 when the text says there is no vehicle
            // location.
            if (!lastLocationTv.getText().toString().contains("没有车辆位置")) {
                cls = QuaririaDkLocationActivity.class;
                DKPAnalysisEvent.eventLastLocation(0);
            } else {
                DKPAnalysisEvent.eventLastLocation(1);
            }
        } else if (v.getId() == R.id.moreServiceLayout) {//一些其它服务
            cls = QuaririaMoreActionActivity.class;
        } else if (v.getId() == R.id.vehicleSetLayout) {//车辆设置
            cls = QuaririaVehicleSettingActivity.class;
        } else if (v.getId() == R.id.shareKeyLayout) {//分享智能钥匙
            cls = QuaririaDkShareActivity.class;
        } else if (v.getId() == R.id.keyLayout) {//钥匙信息
            //角色类型低于亲友时不进入钥匙信息
            if(vehicleBean != null && vehicleBean.getRoleType() < RoleType.FRIEND.getType()){
                // Roles below FRIEND return without navigating or logging. A null vehicle skips
                // this guard and still opens key info.
                return;
            }
            cls = QuaririaDkKeyInfoActivity.class;
            if (vehicleBean != null && QuaririaPluginTextUtils.isNotEmpty(vehicleBean.getRoleId())) {
                bundle.putString("dk_roleId", vehicleBean.getRoleId());
                // Source 1 marks entry from the vehicle info area, and it is set only when a
                // roleId exists.
                bundle.putInt("dk_keyinfo_source", 1);//从车辆信息进入
            }
        }else if(v.getId() == R.id.enableBtn){//激活
            DKPAnalysisEvent.eventResult("001003001", 0);
            cls = QuaririaDkEnableActivity.class;
            reqCode = 1;
        }else if(v.getId() == R.id.homeSwitchBtn){//切换车辆
            cls = QuaririaDkVehiclesActivity.class;
            reqCode = 2;
            DKPAnalysisEvent.baseEvent("001002002",0);
        }else if(v.getId() == R.id.friendLayout){//亲友
            cls = DKFriendsListActivity.class;
            DKPAnalysisEvent.baseEvent("001002003",0);
        }
        if (cls != null) {
            // This goes through startActivityForResult, so myActivity receives results for codes 1
            // and 2.
            startActivity(myActivity, cls, bundle, reqCode);
        }
    }

    /**
     * 获取钥匙状态的描述文字
     *
     * @param ctx
     * @param keyStatus
     * @param role
     * @param invaldType
     */
    public static String getKeyStatus(Context ctx, int keyStatus, int role, int invaldType) {
        DkLogUtils.i(HomeUtils.class, "获取钥匙状态：" + keyStatus);
        // WILLVALID text depends on role: owners get the enable prompt and others get the
        // validation prompt. For INVALID, invaldType 1 selects key_invalid and any other value
        // selects the timeout text. Unknown codes return "".
        if (keyStatus == KeyStatus.WILLVALID.getStatus()) {
            return role == RoleType.OWNER.getType() ? ctx.getResources().getString(R.string.enable_need) : ctx.getResources().getString(R.string.valid_need);
        } else if (keyStatus == KeyStatus.ENABLE.getStatus()) {//待激活
            return ctx.getResources().getString(R.string.enable_need);
        } else if (keyStatus == KeyStatus.VALID.getStatus()) {//有效
            return ctx.getResources().getString(R.string.key_valid);
        } else if (keyStatus == KeyStatus.INVALID.getStatus()) {//无效
            return invaldType == 1 ? ctx.getResources().getString(R.string.key_invalid) : ctx.getResources().getString(R.string.key_valid_timeout);
        }else if (keyStatus == KeyStatus.PAUSE.getStatus()) {//主人吊销
            return ctx.getResources().getString(R.string.key_revocation);
        }else if (keyStatus == KeyStatus.CONTRACT.getStatus()) {//合同失效
            return ctx.getResources().getString(R.string.contract_invalid);
        }
        return "";
    }

    //判断是否显示位置信息
    public static boolean isShowLocation(QuaririaPluginVehicleLocation vehicleLocation,QuaririaPluginVehicleLocation phoneLocation){
        // The phone location is never converted, while the vehicle location is converted when it
        // is GAODE. If either location is null, or the vehicle's latitude or longitude is exactly
        // 0, the result is false.
        if(vehicleLocation != null && phoneLocation != null){
            //车有位置信息
            if(vehicleLocation.getLatitude()!=0 && vehicleLocation.getLongitude()!=0){
                DkLogUtils.d(HomeUtils.class,"车的位置："+vehicleLocation.getLongitude()+"  "+vehicleLocation.getLatitude());
                LatLng lastVehicleLocation = new LatLng(vehicleLocation.getLatitude(),vehicleLocation.getLongitude());
                LatLng currentLocation = new LatLng(phoneLocation.getLatitude(),phoneLocation.getLongitude());
                //高德坐标转换成百度坐标
                if (vehicleLocation.getGisType() == GisType.GAODE.getType()) {
                    LatLng latLng = convertGPSToBaidu(lastVehicleLocation);
                    lastVehicleLocation = latLng;
                    DkLogUtils.d(HomeUtils.class,"车的位置转换之后："+lastVehicleLocation.longitude+"  "+lastVehicleLocation.latitude);
                }
                DkLogUtils.d(HomeUtils.class,"手机的位置："+phoneLocation.getLongitude()+"  "+phoneLocation.getLatitude());
                //判断距离
                double distance = DistanceUtil.getDistance(lastVehicleLocation, currentLocation);
                DkLogUtils.i(HomeUtils.class, "最后一次停车位置于当前位置的距离为：" + distance);
                // The limit is inclusive: a distance of 500.0 returns true and 500.1 returns
                // false.
                return distance <= 500;
            }
        }
        return false;
    }

    /**
     * @param context      上下文
     * @param targetClass
     * @param bundle
     * @param requestCode
     */
    public static void startActivity(Context context, Class<?> targetClass, Bundle bundle, int requestCode) {
        // context must be an Activity or the cast throws. Extras are added only for a non-null
        // bundle, and requestCode 0 still uses startActivityForResult.
        Intent intent = new Intent(context, targetClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 设置分享view的状态
     * @param ctx
     * @param keyStatus
     * @param shareIcon
     * @param shareText
     */
    public static void setViewStatus(Context ctx, int keyStatus, ImageView shareIcon, TextView shareText) {
        // Only the ENABLED vehicle status gets the colored share icon and text. Every other status
        // is grayed with the hint color.
        if (keyStatus != DkVehicleStatus.ENABLED.getStatus()) {
            shareIcon.setImageResource(R.mipmap.ic_share_gray);
            shareText.setTextColor(ContextCompat.getColor(ctx, R.color.hint_color));
        } else {
            shareIcon.setImageResource(R.mipmap.ic_share);
            shareText.setTextColor(Color.parseColor("#606F90"));

        }
    }

    /**
     * Cached system Vibrator, fetched again when it is null or the cached one reports no vibrator
     * hardware. stopVibrator clears it.
     */
    static Vibrator vibrator;
    //震动
    public static void doLightVibrator(long time, int vibrateAmplitude) {
        Context context = QuaririaPluginApplicationUtils.getCurApplication();
        if (context == null) {
            return;
        }
        if (vibrator == null || !vibrator.hasVibrator()) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vibrator == null) {
            return;
        }
        try {
            // From API 26 the amplitude is applied through a one-shot VibrationEffect. Below API
            // 26 only the duration is used and vibrateAmplitude is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //自定义振动的时长和强度
                VibrationEffect vibrationEffect = VibrationEffect.createOneShot(time, vibrateAmplitude);
                vibrator.vibrate(vibrationEffect);
            } else {
                vibrator.vibrate(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止震动
    public static void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
            // Nulling the cache forces the next doLightVibrator to fetch the service again.
            vibrator = null;
        }
    }

    /**
     * Shared player for the disconnect warning. It is created in startPlayerMedia and released and
     * nulled in stopPlayerMedia.
     */
    public static MediaPlayer mMediaPlayer;

    //开始播放音乐
    public static void startPlayerMedia() {
        Application application = QuaririaPluginApplicationUtils.getCurApplication();
        if (application == null) {
            return;
        }
        // count is reset even when the sound is already playing. Calling again mid-play therefore
        // restores the full set of replays without restarting the current play.
        count = 0;
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            // A player that exists but is not playing, such as one whose replays have finished, is
            // released before a new one is created.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = MediaPlayer.create(application, R.raw.dkp_disconnect_warn);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (count > 1) {
                        return;
                    }
                    count += 1;
                    // Null check needed because stopPlayerMedia may null the field between plays.
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                    }

                }
            });
            // 开始播放
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
            }
        }
    }

    //停止音乐播放
    public static void stopPlayerMedia() {
        if (mMediaPlayer != null) {
            // stop and release must run before the field is nulled. Otherwise the player would not
            // be freed and later calls could touch a released instance.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 将COMMON类型（高德等）坐标转换成百度坐标
     *
     * @param sourceLatLng 原地理坐标
     * @return
     */
    public static LatLng convertGPSToBaidu(LatLng sourceLatLng) {
        // A new converter is made on each call, converting from the COMMON coordinate type into
        // Baidu coordinates. isShowLocation and getAddress call this only for GAODE-typed
        // locations.
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        return converter.convert();
    }
}
