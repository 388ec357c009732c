/*
 * Builds analytics events from user actions and hands them to DKPAnalyticsHelper.addEvent, which
 * appends the shared device, app and user fields. Most helpers read the current vehicle from
 * VehicleLiveData and silently drop the event when none is set; the rest send only their
 * arguments. Result codes follow one convention throughout: state is 1 when the code is 0 and 0
 * otherwise, and error_code carries the raw code. The string constants are the payload keys and
 * the event IDs passed as eventID.
 */
package com.quariria.dk.analysis;

import com.quariria.ares.AnalyticsValue;
import com.quariria.dk.factory.VehicleLiveData;
import com.quariria.dk.http.response.share.ShareInfoBean;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginTextUtils;

public class DKPAnalysisEvent {

    /**
     * 展示数必输字段
     */
    public final static String KEY_OS = "os";
    /**
     * Apart from vehicleId and vck_version, the keys in this group are filled in by
     * DKPAnalyticsHelper.addEvent for every event, so the helpers here do not set them.
     */
    public final static String KEY_OS_VERSION  = "os_version";
    public final static String KEY_APP_VERSION = "app_version";
    public final static String KEY_APP_BUILD   = "app_build";
    public final static String KEY_APP_ID      = "app_id";
    public final static String KEY_RESOLUTION_RATIO   = "resolution_ratio";
    public final static String KEY_PHONE_BRAND        = "phone_brand";
    public final static String KEY_PHONE_MODEL        = "phone_model";
    public final static String KEY_SOURCE_ID          = "source_id";
    public final static String KEY_GUID               = "guid";
    public final static String KEY_DEVICE_ID          = "device_id";
    public final static String KEY_REPORT_TIME        = "report_time";
    public final static String KEY_USER_ID            = "user_id";
    public final static String KEY_VEHICLE_ID         = "vehicleId";
    public final static String KEY_VCK_VERSION        = "vck_version";
    public final static String KEY_EVENT_TIME        = "event_time";

    /**
     * 基础埋点
     */
    public final static String KEY_EVENT_ID = "event_id";
    /**
     * error_code carries the raw result code wherever it is sent, while state reduces that code to
     * a 1/0 success flag.
     */
    public final static String KEY_ERROR_CODE    = "error_code";
    public final static String KEY_STATE = "state";
    public final static String KEY_VIN = "vin";

    /*公共字段*/
    public final static String KEY_LATITUDE  = "latitude";
    /**
     * Latitude and longitude are sent only by eventLastLocation. role_type goes out from
     * eventResult, eventTrunk and eventLastLocation, key_type from eventSharedVehicle, and
     * vehicle_model from eventTrunk.
     */
    public final static String KEY_LONGITUDE = "longitude";
    public final static String KEY_ROLE_TYPE = "role_type";
    public final static String KEY_TYPE      = "key_type";
    public final static String KEY_VEHICLE_MODEL      = "vehicle_model";

    /**
     *事件ID
     */
    public static String BASE_DATA = "001001001";//基础数据
    public static final String CHOOSE_VEHICLE =  "001001002";//选择车型
    public static final String PLAY_VIDEO = "001002001" ;//播放视频
    public static final String SWITCH_VEHICLE = "001002002" ;//切换车型
    public static final String LIST_FRIENDS = "001002003" ;//打开好友列表
    public static final String REQUEST_AUTOCONNECTION = "001002004" ;//请求自动连接
    public static final String UNCONNECTION_RETRY = "001002005" ;//连接失败，重新连接
    public static final String CONNECTED_UNLOCK = "001002006" ;//连接成功，解锁
    public static final String CONNECTED_LOCK = "001002007" ;//连接成功，锁车
    public static final String CONTROL_TRUNK = "001002008" ;//后备箱控制
    public static final String CONNECTED_LAST_LOCATION = "001002009" ;//我的车辆定位
    public static final String CONNECTED_SHARE_KEY = "001002010" ;//给别人共享权限
    public static final String END_VEHICLE = "001002011" ;//结束行程
    public static final String END_VEHICLE_KEYINFO = "001005001" ;//结束一个车辆的使用
    public static final String LIST_VEHICLE_DISPLAY = "001006001" ;//车辆展示
    public static final String LIST_VEHICLE_CHOOSE = "001006002" ;//车辆选择
    public static final String LIST_VEHICLE_CLEAN = "001006003" ;//清除选择的车辆（清除会话）
    public static final String SHAREKEY_BUTTON = "001007001" ;//点击授权
    public static final String SHAREKEY_RECORD = "001007002" ;//授权列表
    public static final String SHAREKEY_FRIENDS_SEARCH = "001008001" ;//搜索好友
    public static final String MORE_VEHICLESET = "001009001" ;//车辆设置
    public static final String MORE_SHARERECORD = "001009002" ;//授权记录
    public static final String MORE_HELP = "001009003" ;//帮助与反馈
    public static final String SHARERECORD_VEHICLE_SELECT = "001010001" ;//选择车辆
    public static final String SHARERECORD_VEHICLE_CLEAN = "001010002" ;//清除选择车辆（清除会话）
    public static final String SHARERECORD_RENEW = "001011001" ;//更新授权
    public static final String SHARERECORD_REVOKE = "001011002" ;//收回权限，结果
    public static final String LIST_FIRENDS_ADD = "001012001" ;//添加好友列表
    public static final String ADDFIREND_ADRBOOK = "001013001" ;//通过通讯录添加好友
    public static final String ADDFRIEND_SEARCH = "001013002" ;//搜索好友
    public static final String FRIENDINFO_EDIT = "001014001" ;//编辑联系人（备注，类型）
    public static final String FRIENDINFO_FAMILY = "001014002" ;//发送给亲友
    public static final String FRIENDINFO_ADD = "001014003" ;//添加为新好友
    public static final String ADDED_FAMILY = "001014004" ;//添加亲友确认
    public static final String ADDED_DELETE = "001014005" ;//删除联系人
    public static final String ADDED_NEWFRIEND = "001015001" ;//添加新好友请求
    public static final String ADDED_NEWFRIEND_REFUSE = "001015002" ;//拒绝添加好友
    public static final String VEHICLESET_VISIABLE = "001016001" ;//开启-关闭关权限可见性
    public static final String VEHICLESET_UPDATE = "001016002" ;
    public static final String HELP_DKP = "001017001" ;//什么是数字免钥匙
    public static final String HELP_CONNECTION = "001017002" ;//如何对车连接
    public static final String HELP_CONTROL = "001017003" ;//数字免钥匙控制不了车辆
    public static final String HELP_SHARE = "001017004" ;//如何把数字免钥匙给好友
    public static final String HELP_FRIENDS = "001017005" ;//如何添加好友
    public static final String HELP_APPOINTMENT = "001017006" ;//预定相关问题
    public static final String HELP_OTHER = "001017007" ;//数字免钥匙其他问题
    public static final String HELP_SERVICE = "001017008" ;//服务保障
    public static final String VEHICLEALERT_GET = "001018001" ;//车辆异常提示获取；
    public static final String ATHORITY_FORWARD = "001019001" ;//判断是否是第一个或者唯一的权限拥有者
    public static final String APP_LOG = "001020001" ;//日志
    public static final String ACTIVATE_FORWARD = "001003001" ;//判断某个车辆是否激活
    public static final String ACTIVATE_START = "001004001" ;//激活某个车辆


    /**
     * 在数据准备就需要放都event中
     */
    public static void eventResult(String eventID ,int resultCode){
        // Generic vehicle-scoped result event that sends vin, state, error_code and role_type for
        // the current vehicle. Example: resultCode 0 gives state 1 and error_code 0, and
        // resultCode 3 gives state 0 and error_code 3. When isNotEmpty rejects the vin, an empty
        // string is sent instead.
        VehicleBean value = VehicleLiveData.getInstance().getValue();

        // Without a current vehicle nothing is reported, not even a failure result.
        if(value == null){
            return;
        }


        DKPAnalyticsHelper.getInstance().addEvent(eventID, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put(KEY_ERROR_CODE,resultCode)
                .put(KEY_ROLE_TYPE,value.getRoleType())
        );
    }

    /**
     * Same shape as eventResult, but fixed to CONTROL_TRUNK and adding the vehicle model from
     * getVmiNo.
     */
    public static void eventTrunk(int resultCode ){
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null){
            return;
        }

        DKPAnalyticsHelper.getInstance().addEvent(CONTROL_TRUNK,new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put(KEY_ERROR_CODE,resultCode)
                .put(KEY_VEHICLE_MODEL, value.getVmiNo())
                .put(KEY_ROLE_TYPE,value.getRoleType())
        );
    }

    /**
     * keyType is sent under switch_type, and unlike eventResult no role_type is included.
     */
    public static void eventSendToFamily(String eventID ,int keyType ,int resultCode ){
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null){
            return;
        }

        DKPAnalyticsHelper.getInstance().addEvent(eventID, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put("switch_type",keyType)
                .put(KEY_ERROR_CODE,resultCode)
        );
    }

    /**
     * 基础基础埋点
     */
    public static void baseEvent(String eventID ,int resultCode){
        // Needs no current vehicle, so it reports even before one is selected; only state and
        // error_code are added here.
        DKPAnalyticsHelper.getInstance().addEvent(eventID, new AnalyticsValue()
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put(KEY_ERROR_CODE,resultCode)


        );
    }

    /**
     * 连接请求请求必输字段
     */
    public static void eventConnect(int connectType ,int resultCode ){
        // Fixed to REQUEST_AUTOCONNECTION, with connectType sent as connect_type alongside the
        // usual vin, state and error_code.
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null){
            return;
        }

        DKPAnalyticsHelper.getInstance().addEvent(REQUEST_AUTOCONNECTION, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put("connect_type",connectType)
                .put(KEY_ERROR_CODE,resultCode)
        );
    }

    /**
     * 选择车型
     */
    public static void eventChooseVehicle( String vin ,String eventID){
        // Always reports success (state 1, error_code 0) and sends vin exactly as passed, with no
        // empty-string substitution and no current-vehicle check. The argument order is vin then
        // eventID, reversed from the other helpers.
        DKPAnalyticsHelper.getInstance().addEvent(eventID, new AnalyticsValue()
                .put(KEY_VIN, vin)
                .put(KEY_STATE,1)
                .put(KEY_ERROR_CODE,0)
        );

    }

    /**
     * 选择分享车辆
     */
    public static void eventSharedVehicle(int keyType ){
        // Sends only key_type and error_code 0, with no state field and no current-vehicle check.
        DKPAnalyticsHelper.getInstance().addEvent(SHARERECORD_VEHICLE_SELECT, new AnalyticsValue()
                .put(KEY_TYPE, keyType)
                .put(KEY_ERROR_CODE,0)
        );

    }

    /**
     * 删除
     */
    public static void eventDeleteFriend( String userId ,int resultCode){
        // Independent of the current vehicle; the deleted user's id goes under delete_user_id.
        DKPAnalyticsHelper.getInstance().addEvent(ADDED_DELETE, new AnalyticsValue()
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put("delete_user_id",userId)
                .put(KEY_ERROR_CODE,resultCode)
        );

    }

    /**
     * 异常提示
     */
    public static void eventDisconnectWarn( String alertType ,int resultCode){
        // alertType is sent as alert_type, and the other fields follow the eventResult convention.
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null){
            return;
        }

        DKPAnalyticsHelper.getInstance().addEvent(VEHICLEALERT_GET, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put("alert_type",alertType)
                .put(KEY_ERROR_CODE,resultCode)
        );

    }

    /**
     * 更新授权
     */
    public static void eventUpdateKey(ShareInfoBean shareBean ,int resultCode){
        // shareBean and its getLuk() result must be non-null, or building the payload throws
        // NullPointerException. Unlike the other result helpers it sends error_code without a
        // state flag, plus the permission, start and expiry times and the limited user id.
        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null){
            return;
        }

        DKPAnalyticsHelper.getInstance().addEvent(SHARERECORD_RENEW, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put("vehicle_control_type",shareBean.getLuk().getPermission())
                .put("share_start_time",shareBean.getLuk().getStartTime())
                .put("share_end_time",shareBean.getLuk().getExpireTime())
                .put("share_user_id",shareBean.getLimitedUserId())
                .put(KEY_ERROR_CODE,resultCode)
        );

    }

    /**
     *添加好友
     */
    public static void eventFindFriend(int type){
        // Sends only addfriend_type, with no result code or vehicle data.
        DKPAnalyticsHelper.getInstance().addEvent(ADDFRIEND_SEARCH, new AnalyticsValue()
                .put("addfriend_type",type)
        );

    }

    /**
     * Fixed to CONNECTED_LAST_LOCATION. Latitude and longitude fall back to empty strings when the
     * vehicle has no location; otherwise the location's own values are sent.
     */
    public static void eventLastLocation(int resultCode){

        VehicleBean value = VehicleLiveData.getInstance().getValue();
        if(value == null)return;

        DKPAnalyticsHelper.getInstance().addEvent(CONNECTED_LAST_LOCATION, new AnalyticsValue()
                .put(KEY_VIN,QuaririaPluginTextUtils.isNotEmpty(value.getVinNo()) ? value.getVinNo():"")
                .put(KEY_STATE,resultCode == 0 ? 1:0)
                .put(KEY_ERROR_CODE,resultCode)
                .put(KEY_LATITUDE,value.getLocation() == null ? "" : value.getLocation().getLatitude())
                .put(KEY_LONGITUDE,value.getLocation() == null ? "" : value.getLocation().getLongitude())
                .put(KEY_ROLE_TYPE ,value.getRoleType())
        );

    }

}
