/*
 * Wraps the vehicle-key SDK's SkcLinkManager behind one shared instance and turns its results into
 * plain strings for the app. Appointment, license, token and car-position requests answer
 * asynchronously: each hands a SkcResultCallBack a method-name constant, a status string and
 * sometimes a data string, so one listener can tell which request replied. Connection state,
 * settings, smart-key commands and engine-start permission calls return at once. Every call
 * fetches the SDK manager from the given context, and initSkc is the call that passes it the app
 * key pair. Locking and unlocking start at authOperationCheck, which reads
 * SKBMyAccounts.mAuthOperation and either sends the command at once and uploads a log entry, or
 * opens an authorization screen through ActivityFactory.
 */
package cn.renletor.starlink.skc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.fingerprint.FingerprintIdentification;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.skb.UploadCarLogHelp;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import jp.co.melneren.skbsdk.SKBLinkManager;
import jp.co.melneren.skcsdk.SkbConnectResult;
import jp.co.melneren.skcsdk.SkbConnectionState;
import jp.co.melneren.skcsdk.SkbEngineStartPermissionState;
import jp.co.melneren.skcsdk.SkbSetting;
import jp.co.melneren.skcsdk.SkbSmartKeyKind;
import jp.co.melneren.skcsdk.SkbStartResult;
import jp.co.melneren.skcsdk.SkcLinkManager;
import jp.co.melneren.skcsdk.api.ApiResultCallBack;
import jp.co.melneren.skcsdk.api.TokenCallBack;

/**
 * SKC SDK 系列方法
 */
public class SkcHelp {

    /**
     * Key pair that initSkc passes to the SDK manager; both are public, so other classes can read
     * them.
     */
    public final static String skcAppKey = "YOUR_SKC_APP_KEY";
    public final static String skcSecretKey = "YOUR_SKC_SECRET_KEY";

    /**
     * Method-name constants sent as the first callback argument. The public ones can be compared
     * by name in other classes; the private ones further down can only be matched there by their
     * literal text.
     */
    public final static String SKC_RESIGN_LICENSE = "resignLicense";//取消钥匙授权
    public final static String SKC_GET_VEHICLEID = "getVehicleId";//获取VIN
    public final static String SKC_GET_LICENSE = "getLicense";//获取钥匙
    public final static String SKC_SKB_DEVICE_CONNECT = "skbDeviceConnect";//连接SKB
    public final static String SKC_GET_SUBSCRIBEINFO = "getSubscribeInfo";//获取预约信息
    public final static String SKC_GET_GROUPLICENSE = "getGroupLicense";//获取钥匙（groupKey）
    public final static String SKC_GET_TOKEN = "getToken";//获取Authentication的Token

    //获取token时用到的不同状态
    public static final String SKC_GET_TOKEN_GROUPKEY = "0";
    /**
     * Token-request mode strings kept beside SKC_GET_TOKEN_GROUPKEY; they are plain digit strings,
     * so callers must compare them with equals.
     */
    public static final String SKC_GET_TOKEN_ONETIMEKEY = "1";
    public static final String SKC_GET_TOKEN_0102 = "2";
    public static final String SKC_GET_TOKEN_ONETIMEKEY_PARAMS = "3";
    public static final String SKC_GET_TOKEN_GROUPKEY_PARAMS = "4";

    //skbDeviceConnect连接结果
    public static final String DEVICE_CONNECT_SUCCESS = "SUCCESS";//连接成功
    /**
     * Passed to the callback when the SDK reports FAILURE. Each of these four strings has the same
     * text as the SkbStartResult constant that skbDeviceConnect maps to it.
     */
    private static final String DEVICE_CONNECT_FAILURE = "FAILURE";//连接失败
    public static final String DEVICE_CONNECT_LACK_OF_AUTH = "LACK_OF_AUTH";//缺少授权
    public static final String DEVICE_CONNECT_SMALL_SOUND = "SMALL_SOUND";//SMALL_SOUND

    /**
     * Tags for the appointment and car-position results. Being private, a listener elsewhere must
     * match them by their literal text, for example "getCarPosition".
     */
    private final static String SKC_MAKE_APPOINTMENT = "makeAppointment";//发送预约信息
    private final static String SKC_CANCEL_APPOINTMENT = "cancelAppointment";//取消预约信息
    private final static String SKC_CHANGE_APPOINTMENT = "changeAppointment";//修改预约信息
    private final static String SKC_REGISTER_CARPOSITION = "registerCarPosition";//上传车辆位置
    private final static String SKC_CAR_POSITION = "getCarPosition";//获取车辆位置

    /**
     * Returned by getConnectionState, each spelled exactly like the SkbConnectionState constant it
     * maps from; only AUTH_COMPLETED is public for callers to compare with.
     */
    private final static String CONNECTION_STATE_INITIAL = "INITIAL";
    private final static String CONNECTION_STATE_STAND_BY = "STAND_BY";
    private final static String CONNECTION_STATE_SCANNING = "SCANNING";//扫描中
    private final static String CONNECTION_STATE_CONNECTED = "CONNECTED";//连接完成
    public final static String CONNECTION_STATE_AUTH_COMPLETED = "AUTH_COMPLETED";//授权连接完成

    /**
     * Returned by getEngineStartPermissionState for the two permission states it names.
     */
    private final static String PERMISSION_STATE_HELD = "HELD";//有启动权限
    private final static String PERMISSION_STATE_NONE = "NONE";//没有启动权限

    /**
     * Values of SKBMyAccounts.mAuthOperation that authOperationCheck switches on; any other string
     * makes it send no command and open no screen.
     */
    public final static String SKC_AUTHENTICATION_UNWANTED = "0";//不授权
    public final static String SKC_AUTHENTICATION_ALWAYS = "1";//授权
    public final static String SKC_AUTHENTICATION_DELAY = "2";//按时间判断是否授权

    /**
     * Compared with the "code" entry of an SDK response. Only an exact match lets the appointment,
     * subscription and car-position calls pass a data field on to the listener.
     */
    private final static String SKC_RESULT_OK = "011000";//skc调用方法返回statusCode值类型，011000为成功

    //遥控钥匙类型的常量集合
    public final static String SMART_KEY_KIND_LOCK = "LOCK";//Lock
    /**
     * Type strings accepted by executeSkcCommandSmartKeyStart, each mapped to the SkbSmartKeyKind
     * constant of the same name. LOCK and UNLOCK are public because callers pass them; the rest
     * are only used inside this class.
     */
    public final static String SMART_KEY_KIND_UNLOCK = "UNLOCK";//Unlock
    private final static String SMART_KEY_KIND_PANIC = "PANIC";//PANIC
    private final static String SMART_KEY_KIND_AIR_CONDITIONER = "AIR_CONDITIONER";//AirConditioner
    private final static String SMART_KEY_KIND_PBW = "PBW";//PBW
    private final static String SMART_KEY_KIND_LEFT_SLIDE_DOOR = "LEFT_SLIDE_DOOR";//LeftSlideDoor
    private final static String SMART_KEY_KIND_RIGHT_SLIDE_DOOR = "RIGHT_SLIDE_DOOR";//RightSlideDoor
    private final static String SMART_KEY_KIND_POWER_BACK_DOOR = "POWER_BACK_DOOR";//PowerBackDoor
    private final static String SMART_KEY_KIND_TRUNK = "TRUNK";//Trunk


    /**
     * Created eagerly when the class loads. Instances have no fields, so all state lives in the
     * SDK manager and in SKBMyAccounts.
     */
    private static SkcHelp skcHelp = new SkcHelp();

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SkcHelp getInstance() {
        // Every call returns the same object.
        return skcHelp;
    }


    /**
     * 回调对象
     */
    public interface SkcResultCallBack {

        /**
         * 返回调用代码与结果
         *
         * @param methodName 方法名称
         * @param internal   结果
         */
        void getSkcMethodResult(String methodName, String internal);

        /**
         * 返回调用代码与结果(与上面方法相同，这里只是添加了一些特殊参数)
         *
         * @param methodName 方法名称
         * @param internal   结果
         * @param data       返回数据
         */
        void getSkcMethodResult(String methodName, String internal, String data);
    }

    /**
     * 初始化Skc参数
     *
     * @param context 上下文
     */
    public void initSkc(Context context) {
        // Passes this class's key pair to the SDK manager for this context; the other methods
        // fetch the same manager through getInstance(context).
        SkcLinkManager.getInstance(context).setAppKeyAndSecretKey(skcAppKey, skcSecretKey);
    }

    /**
     * SKC使用接口：发送预约信息
     *
     * @param context    the context
     * @param Vin        the Vin
     * @param beginTime  the begin time
     * @param endTime    the end time
     * @param callBack   the call back
     */
    public void makeSkcAppointment(Context context,
                                   String Vin, String beginTime,
                                   String endTime, final SkcResultCallBack callBack) {
        // The SDK answers later through the anonymous ApiResultCallBack, so this method returns
        // before any result reaches callBack.
        SkcLinkManager.getInstance(context).makeAppointment(Vin, beginTime, endTime,
                new ApiResultCallBack() {
                    @Override
                    public void onResponse(HashMap<String, String> hashMap) {
                        // The status comes from the "code" entry. On success the authId entry, if
                        // present and non-empty, becomes the data argument; otherwise data is "".
                        // Example: code equal to SKC_RESULT_OK with authId "A1" gives
                        // (makeAppointment, code, "A1"); any other code gives (makeAppointment,
                        // code, "").
                        String statusCode = hashMap.get("code");
                        // Logs at error level under the SDK manager's tag; the concatenation
                        // prints "null" when the code entry is missing.
                        Log.e("SkcLinkManager", "" + statusCode);
                        if (statusCode != null && statusCode.equals(SKC_RESULT_OK)) {
                            String lockPath = hashMap.get("authId");
                            if (lockPath == null || lockPath.equals("")) {
                                callBack.getSkcMethodResult(SKC_MAKE_APPOINTMENT, statusCode, "");
                            } else {
                                callBack.getSkcMethodResult(SKC_MAKE_APPOINTMENT, statusCode, lockPath);
                            }
                        } else {
                            if (statusCode != null) {
                                callBack.getSkcMethodResult(SKC_MAKE_APPOINTMENT, statusCode, "");
                            } else {
                                // A response with no code is reported as an empty status and empty
                                // data, so the listener is never handed null here.
                                callBack.getSkcMethodResult(SKC_MAKE_APPOINTMENT, "", "");
                            }
                        }
                    }
                });
    }

    /**
     * SKC使用接口：取消预约信息
     *
     * @param context  the context
     * @param Vin      the Vin
     * @param callBack the call back
     */
    public void cancelSkcAppointment(Context context, String Vin, final SkcResultCallBack callBack) {
        // Only the status is reported, through the two-argument callback, whether the code means
        // success or not.
        SkcLinkManager.getInstance(context).cancelAppointment(Vin, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                String statusCode = hashMap.get("code");
                if (statusCode != null) {
                    callBack.getSkcMethodResult(SKC_CANCEL_APPOINTMENT, statusCode);
                } else {
                    callBack.getSkcMethodResult(SKC_CANCEL_APPOINTMENT, "");
                }
            }
        });
    }

    /**
     * SKB使用接口：获取预约信息
     *
     * @param context    the context
     * @param Vin        the Vin
     * @param callBack   the call back
     */
    public void getSkbSubscribeInfo(Context context, String Vin, final SkcResultCallBack callBack) {
        SkcLinkManager.getInstance(context).getSubscribeInfo(Vin, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                String statusCode = hashMap.get("code");
                if (statusCode != null && statusCode.equals(SKC_RESULT_OK)) {
                    // On success the timeList entry is passed on as given; unlike the authId and
                    // lat/lon branches, there is no empty-string fallback here.
                    String timeList = hashMap.get("timeList");
                    callBack.getSkcMethodResult(SKC_GET_SUBSCRIBEINFO, statusCode, timeList);
                } else {
                    if (statusCode != null) {
                        callBack.getSkcMethodResult(SKC_GET_SUBSCRIBEINFO, statusCode, "");
                    } else {
                        callBack.getSkcMethodResult(SKC_GET_SUBSCRIBEINFO, "", "");
                    }
                }
            }
        });
    }

    /**
     * SKC使用接口：修改预约信息
     *
     * @param context the context
     * @param Vin the vin
     * @param beginTime  the begin time
     * @param endTime    the end time
     * @param callBack   the call back
     */
    public void changeSkcAppointment(Context context, String Vin, String beginTime,
                                     String endTime, final SkcResultCallBack callBack) {
        // Uses the same mapping as makeSkcAppointment, success with authId as data, but tagged
        // changeAppointment.
        SkcLinkManager.getInstance(context).changeAppointment(Vin, beginTime, endTime,
                new ApiResultCallBack() {
                    @Override
                    public void onResponse(HashMap<String, String> hashMap) {
                        String statusCode = hashMap.get("code");
                        if (statusCode != null && statusCode.equals(SKC_RESULT_OK)) {
                            String lockPath = hashMap.get("authId");
                            if (lockPath == null || lockPath.equals("")) {
                                callBack.getSkcMethodResult(SKC_CHANGE_APPOINTMENT, statusCode, "");
                            } else {
                                callBack.getSkcMethodResult(SKC_CHANGE_APPOINTMENT, statusCode, lockPath);
                            }
                        } else {
                            if (statusCode != null) {
                                callBack.getSkcMethodResult(SKC_CHANGE_APPOINTMENT, statusCode, "");
                            } else {
                                callBack.getSkcMethodResult(SKC_CHANGE_APPOINTMENT, "", "");
                            }
                        }
                    }
                });
    }


    /**
     * SKC使用接口：获取Authentication的Token
     *
     * @param context    the context
     * @param callBack   the call back
     */
    public void getSkcToken(final Context context, final SkcResultCallBack callBack) {
        // The TokenCallBack used here only defines onSuccess. The token, or "" when it is null,
        // goes to the two-argument callback tagged getToken.
        SkcLinkManager.getInstance(context).getToken(new TokenCallBack() {
            @Override
            public void onSuccess(String s) {
                String str;
                if (s == null) {
                    str = "";
                } else {
                    str = s;
                }
                callBack.getSkcMethodResult(SKC_GET_TOKEN, str);
            }
        });
    }

    /**
     * SKC使用接口：获取锁匙
     *
     * @param context    the context
     * @param vin        the vin
     * @param licenseKey the license key
     * @param callBack   the call back
     */
    public void getSkcLicense(Context context, String vin, String licenseKey, final SkcResultCallBack callBack) {
        // Marks the start of the license request in the log; the matching log line in the response
        // shows the code followed by "#".
        Log.e("getSkcLicense2", "获取钥匙开始");
        // Reports only the status code, so the listener decides success by comparing it, for
        // example against "011000".
        SkcLinkManager.getInstance(context).getLicense(vin, licenseKey, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                String statusCode = hashMap.get("code");
                Log.e("getSkcLicense3", statusCode + "#");
                if (statusCode != null) {
                    callBack.getSkcMethodResult(SKC_GET_LICENSE, statusCode);
                } else {
                    callBack.getSkcMethodResult(SKC_GET_LICENSE, "");
                }
            }
        });
    }

    /**
     * SKC使用接口：取消获取锁匙
     *
     * @param context    the context
     * @param vin        the vin
     * @param licenseKey the license key
     * @param callBack   the call back
     */
    public void resignSkcLicense(Context context, String vin, String licenseKey, final SkcResultCallBack callBack) {
        // Reports only the status of the license resignation, or "" when the response has no code.
        SkcLinkManager.getInstance(context).resignLicense(vin, licenseKey, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                String statusCode = hashMap.get("code");
                if (statusCode != null) {
                    callBack.getSkcMethodResult(SKC_RESIGN_LICENSE, statusCode);
                } else {
                    callBack.getSkcMethodResult(SKC_RESIGN_LICENSE, "");
                }
            }
        });
    }

    /**
     * SKC使用接口：groupLicense（获取锁匙，主从key使用）
     *
     * @param context    the context
     * @param vin        the vin
     * @param licenseKey the license key
     * @param gruopKey the gruop key
     * @param callBack   the call back
     */
    public void getSkcGroupLicense(Context context, String vin, String licenseKey,
                                   String gruopKey, final SkcResultCallBack callBack) {
        // The SDK receives the group key before the license key, the reverse of this method's
        // parameter order, so keep that order when editing.
        SkcLinkManager.getInstance(context).getGroupLicense(vin, gruopKey, licenseKey,
                new ApiResultCallBack() {
                    @Override
                    public void onResponse(HashMap<String, String> hashMap) {
                        String statusCode = hashMap.get("code");
                        if (statusCode != null) {
                            callBack.getSkcMethodResult(SKC_GET_GROUPLICENSE, statusCode);
                        } else {
                            callBack.getSkcMethodResult(SKC_GET_GROUPLICENSE, "");
                        }
                    }
                });
    }


    /**
     * SKC使用接口：SKC模块重置
     *
     * @param context the context
     * @param str     the str
     */
    public boolean resetSkcManager(Context context, String str) {
        // Returns the SDK's boolean unchanged; str is passed to resetManager as given.
        return SkcLinkManager.getInstance(context).resetManager(str);
    }

    /**
     * SKC使用接口：SDK设定项的写入
     *
     * @param context    the context
     * @param setting    the setting
     */
    public boolean setSKBSettings(Context context, SkbSetting setting) {
        // Writes the settings object through the SDK and returns its boolean result.
        return SkcLinkManager.getInstance(context).setSkbSettings(setting);
    }

    /**
     * SKC使用接口：SDK设定项的获取
     *
     * @param context the context
     */
    public SkbSetting getSKBSettings(Context context) {
        // Returns the SDK's current settings object.
        return SkcLinkManager.getInstance(context).getSkbSettings();
    }

    /**
     * SKC使用接口：连接状态获取
     *
     * @param context the context
     */
    public String getConnectionState(Context context) {
        // Maps the SDK enum to its name string; a null state or any state not listed returns "".
        // Example: AUTH_COMPLETED returns "AUTH_COMPLETED", which is the only state here that
        // callers can compare through a public constant.
        SkbConnectionState mSkbState = SkcLinkManager.getInstance(context).getConnectionState();
        if (mSkbState != null) {
            switch (mSkbState) {
                case INITIAL:
                    return CONNECTION_STATE_INITIAL;
                case STAND_BY:
                    return CONNECTION_STATE_STAND_BY;
                case SCANNING:
                    return CONNECTION_STATE_SCANNING;
                case CONNECTED:
                    return CONNECTION_STATE_CONNECTED;
                case AUTH_COMPLETED:
                    return CONNECTION_STATE_AUTH_COMPLETED;
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * SKC使用接口：SKB连接
     *
     * @param context    the context
     * @param guid       the guid
     * @param skbAuthId  the skb auth id
     * @param callBack   the call back
     */
    public void skbDeviceConnect(Context context, String guid, String skbAuthId,
                                 final SkcResultCallBack callBack) {
        // The SDK takes the auth id first and the guid second. Each of the four named results is
        // passed on as a string; a null result or any other value reaches no branch, so the
        // listener is not called at all.
        SkcLinkManager.getInstance(context).skbDeviceConnect(skbAuthId, guid, new SkbConnectResult() {
            @Override
            public void onResponse(SkbStartResult result) {
                if (result != null) {
                    switch (result) {
                        case SUCCESS:
                            callBack.getSkcMethodResult(SKC_SKB_DEVICE_CONNECT, DEVICE_CONNECT_SUCCESS);
                            break;
                        case FAILURE:
                            callBack.getSkcMethodResult(SKC_SKB_DEVICE_CONNECT, DEVICE_CONNECT_FAILURE);
                            break;
                        case LACK_OF_AUTH:
                            callBack.getSkcMethodResult(SKC_SKB_DEVICE_CONNECT, DEVICE_CONNECT_LACK_OF_AUTH);
                            break;
                        case SMALL_SOUND:
                            callBack.getSkcMethodResult(SKC_SKB_DEVICE_CONNECT, DEVICE_CONNECT_SMALL_SOUND);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * SKC使用接口：SKB断开连接
     *
     * @param context the context
     */
    public void skbDeviceDisconnect(Context context) {
        // Asks the SDK to drop the current SKB connection; nothing is returned.
        SkcLinkManager.getInstance(context).skbDeviceDisconnect();
    }

    /**
     * SKC使用接口：Stop VehicleAlert（SDK）
     *
     * @param context the context
     */
    public boolean stopAlertSound(Context context) {
        // Returns the SDK's boolean for stopping the alert sound.
        return SkcLinkManager.getInstance(context).stopAlertSound();
    }

    /**
     * SKC使用接口：executeCommandSmartKeyStop
     *
     * @param context the context
     */
    public void executeCommandSmartKeyStop(Context context) {
        // Ends the running smart-key command; lockCarDoor and unlockCarDoor call it right after
        // sending a command.
        SkcLinkManager.getInstance(context).executeCommandSmartKeyStop();
    }

    /**
     * SKC使用接口：executeCommandSmartKeyStart
     *
     * @param context    the context
     * @param type       the type
     */
    public boolean executeSkcCommandSmartKeyStart(Context context, String type) {
        // Translates the type string to the SDK enum. Matching is exact and case-sensitive: "LOCK"
        // selects LOCK, but "lock" falls to default and leaves skbSmartKeyKind null, which is
        // still passed to the SDK.
        SkbSmartKeyKind skbSmartKeyKind;
        switch (type) {
            case SMART_KEY_KIND_AIR_CONDITIONER:
                skbSmartKeyKind = SkbSmartKeyKind.AIR_CONDITIONER;//AirConditioner
                break;
            case SMART_KEY_KIND_LEFT_SLIDE_DOOR:
                skbSmartKeyKind = SkbSmartKeyKind.LEFT_SLIDE_DOOR;//LeftSlideDoor
                break;
            case SMART_KEY_KIND_LOCK:
                skbSmartKeyKind = SkbSmartKeyKind.LOCK;//Lock
                break;
            case SMART_KEY_KIND_PANIC:
                skbSmartKeyKind = SkbSmartKeyKind.PANIC;//PANIC
                break;
            case SMART_KEY_KIND_PBW:
                skbSmartKeyKind = SkbSmartKeyKind.PBW;//PBW
                break;
            case SMART_KEY_KIND_POWER_BACK_DOOR:
                skbSmartKeyKind = SkbSmartKeyKind.POWER_BACK_DOOR;//PowerBackDoor
                break;
            case SMART_KEY_KIND_RIGHT_SLIDE_DOOR:
                skbSmartKeyKind = SkbSmartKeyKind.RIGHT_SLIDE_DOOR;//RightSlideDoor
                break;
            case SMART_KEY_KIND_TRUNK:
                skbSmartKeyKind = SkbSmartKeyKind.TRUNK;//Trunk
                break;
            case SMART_KEY_KIND_UNLOCK:
                skbSmartKeyKind = SkbSmartKeyKind.UNLOCK;//Unlock
                break;
            default:
                skbSmartKeyKind = null;
                break;
        }
        // Returns the SDK's boolean for starting the command, which lockCarDoor and unlockCarDoor
        // log as the success flag.
        return SkcLinkManager.getInstance(context).executeCommandSmartKeyStart(skbSmartKeyKind);
    }

    /**
     * SKC使用接口：auto engine permission
     *
     * @param context the context
     */
    public boolean autoEnginePermission(Context context, boolean isEnable) {
        // A true flag is sent to the SDK as 0 and a false flag as 1.
        if (isEnable) {
            return SkcLinkManager.getInstance(context).autoEnginePermission(0);
        } else {
            return SkcLinkManager.getInstance(context).autoEnginePermission(1);
        }
    }

    /**
     * SKC使用接口：obtain permission
     *
     * @param context the context
     */
    public boolean obtainEngineStartPermission(Context context, boolean isEnable) {
        // Same mapping as autoEnginePermission: true becomes 0, false becomes 1.
        if (isEnable) {
            return SkcLinkManager.getInstance(context).obtainEngineStartPermission(0);
        } else {
            return SkcLinkManager.getInstance(context).obtainEngineStartPermission(1);
        }

    }

    /**
     * SKC使用接口：get permission state
     *
     * @param context the context
     */
    public String getEngineStartPermissionState(Context context) {
        // Only HELD and NONE are named; a null state or any other value returns "".
        SkbEngineStartPermissionState mState = SkcLinkManager.getInstance(context).getEngineStartPermissionState();
        if (mState != null) {
            switch (mState) {
                case HELD:
                    return PERMISSION_STATE_HELD;
                case NONE:
                    return PERMISSION_STATE_NONE;
                default:
                    break;
            }
        }
        return "";
    }


    /**
     * SKC使用接口：车辆位置上传
     *
     * @param context    the context
     * @param Lon        the lon
     * @param Lat        the lat
     * @param Vin        the vin
     * @param callBack   the call back
     */
    public void registerSkcCarPosition(Context context, String Lon, String Lat,
                                       String Vin, final SkcResultCallBack callBack) {
        // The SDK takes Vin, Lon, Lat in that order, while this method takes Lon, Lat, Vin, so
        // arguments must be reordered here.
        SkcLinkManager.getInstance(context).registerCarPosition(Vin, Lon, Lat, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                String statusCode = hashMap.get("code");
                if (statusCode != null) {
                    callBack.getSkcMethodResult(SKC_REGISTER_CARPOSITION, statusCode);
                } else {
                    callBack.getSkcMethodResult(SKC_REGISTER_CARPOSITION, "");
                }
            }
        });
    }

    /**
     * SKC使用接口：车辆位置获取
     *
     * @param context    the context
     * @param vin      the vin
     * @param callBack   the call back
     */
    public void getSkcCarPosition(Context context, String vin, final SkcResultCallBack callBack) {
        SkcLinkManager.getInstance(context).getCarPosition(vin, new ApiResultCallBack() {
            @Override
            public void onResponse(HashMap<String, String> hashMap) {
                // On success both lat and lon must be non-empty to be reported, joined as
                // "lat;lon" with latitude first. Example: lat "31.2" and lon "121.5" give
                // "31.2;121.5"; if either is missing the data is "".
                String statusCode = hashMap.get("code");
                if (statusCode != null && statusCode.equals(SKC_RESULT_OK)) {
                    String Lat = hashMap.get("lat");//纬度
                    String Lon = hashMap.get("lon");//经度
                    if (Lat == null || Lat.equals("") || Lon == null || Lon.equals("")) {
                        callBack.getSkcMethodResult(SKC_CAR_POSITION, statusCode, "");
                    } else {
                        callBack.getSkcMethodResult(SKC_CAR_POSITION, statusCode, Lat + ";" + Lon);
                    }
                } else {
                    if (statusCode != null) {
                        callBack.getSkcMethodResult(SKC_CAR_POSITION, statusCode, "");
                    } else {
                        callBack.getSkcMethodResult(SKC_CAR_POSITION, "", "");
                    }
                }
            }
        });
    }

    /**
     * 获得UTC时间
     *
     * @return UTC时间 as 2014-06-14T19:59:35Z
     */
    public String GetUTCTime() {
        // 1、取得本地时间：
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // 2、取得时间偏移量：
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // 3、取得夏令时差：
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        // 4、从本地时间里扣除这些差量，即可以取得UTC时间：
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));

        // Subtracts the zone and daylight-saving offsets from the local time and prints a literal
        // Z. Example: at UTC+8 with no DST, local 2014-06-15 03:59:35 becomes
        // "2014-06-14T19:59:35Z". The Locale argument does not choose the zone; the device's
        // default time zone supplies the offsets.
        return DateFormat.format("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'", cal).toString();
    }




    /**
     * 解锁车门
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param operationType  the operation type
     */
    private boolean unlockCarDoor(Context context, String carVin, String carLicensePlate,
                                  String operationTime, String operationType) {
        // Order: show the wait dialog, send UNLOCK, end the smart-key command, start auto
        // engine-start permission, then upload log action "02" with the result.
        DialogHint.showSkbWaitDialog(context);
        boolean isSuccess = executeSkcCommandSmartKeyStart(context, SMART_KEY_KIND_UNLOCK);
        executeCommandSmartKeyStop(context);
        SKBLinkManager.getInstance(context).startAutoEngineStartPermission();
        // The log holds the account name from SKBMyAccounts.mName and the boolean the command
        // returned, so failed attempts are uploaded too.
        UploadCarLogHelp uploadCar = new UploadCarLogHelp(context);//上传当前执行指令
        uploadCar.uploadCarLog("02", carVin, carLicensePlate, SKBMyAccounts.mName,
                operationType, operationTime, isSuccess);
        return isSuccess;
    }

    /**
     * 锁门
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param operationType  the operation type
     */
    private boolean lockCarDoor(Context context, String carVin, String carLicensePlate,
                                String operationTime, String operationType) {
        // Same order as unlockCarDoor, but it sends LOCK and logs action "01".
        DialogHint.showSkbWaitDialog(context);
        boolean isSuccess = executeSkcCommandSmartKeyStart(context, SMART_KEY_KIND_LOCK);
        executeCommandSmartKeyStop(context);
        // Locking stops the auto engine-start permission that unlockCarDoor starts.
        SKBLinkManager.getInstance(context).stopAutoEngineStartPermission();
        UploadCarLogHelp uploadCar = new UploadCarLogHelp(context);//上传当前执行指令
        uploadCar.uploadCarLog("01", carVin, carLicensePlate, SKBMyAccounts.mName,
                operationType, operationTime, isSuccess);
        return isSuccess;
    }

    /**
     * 锁门（不显示等待框）
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param operationType  the operation type
     */
    private boolean lockCarDoor1(Context context, String carVin, String carLicensePlate,
                                 String operationTime, String operationType) {
        // Same steps as lockCarDoor without the wait dialog; lockCar is its only caller here.
        boolean isSuccess = executeSkcCommandSmartKeyStart(context, SMART_KEY_KIND_LOCK);
        executeCommandSmartKeyStop(context);
        SKBLinkManager.getInstance(context).stopAutoEngineStartPermission();
        UploadCarLogHelp uploadCar = new UploadCarLogHelp(context);//上传当前执行指令
        uploadCar.uploadCarLog("01", carVin, carLicensePlate, SKBMyAccounts.mName,
                operationType, operationTime, isSuccess);
        return isSuccess;
    }

    /**
     * 锁门
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param guid           the guid
     * @param operationType  the operation type
     * @param callBack       the call back
     */
    public void lockCar(Context context, String carVin, String carLicensePlate,
                        String operationTime, String guid,
                        String operationType, String callBack) {
        // Goes straight to the dialog-free lock without checking mAuthOperation; the boolean
        // result is not returned to the caller.
        lockCarDoor1(context, carVin, carLicensePlate, operationTime, operationType);
    }


    /**
     * 物理操作前的授权鉴定方法
     *
     * @param context        the context
     * @param lockOrUnlock   the lock or unlock
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param guid           the guid
     * @param operationType  the operation type
     * @param callBack       the call back
     */
    public void authOperationCheck(Context context, boolean lockOrUnlock, String carVin,
                                   String carLicensePlate, String operationTime, String guid,
                                   String operationType, String callBack) {
        // Switches on the account's mode string: "1" always opens the authorization screen, "2"
        // opens it only when DateUtils.CheckSkcTime returns true and otherwise acts at once, "0"
        // acts at once. lockOrUnlock true means lock.
        switch (SKBMyAccounts.mAuthOperation) {

            /**
             * 始终授权
             */
            case SKC_AUTHENTICATION_ALWAYS:
                if (lockOrUnlock) {
                    lockCarAlways(context, carVin, carLicensePlate, operationTime,
                            guid, operationType, callBack);
                } else {
                    unlockCarAlways(context, carVin, carLicensePlate, operationTime,
                            guid, operationType, callBack);
                }
                break;

            /**
             * 时间校验通过时进入授权界面，否则直接操作
             */
            case SKC_AUTHENTICATION_DELAY:
                if (lockOrUnlock) {
                    // Example: mode "2", CheckSkcTime false and lockOrUnlock true leads to
                    // lockCarDoor, which sends LOCK and uploads log "01" without opening any
                    // screen.
                    if (DateUtils.CheckSkcTime(context)) {
                        lockCarAlways(context, carVin, carLicensePlate, operationTime,
                                guid, operationType, callBack);
                    } else {
                        lockCarDoor(context, carVin, carLicensePlate, operationTime, operationType);
                    }
                } else {
                    if (DateUtils.CheckSkcTime(context)) {
                        unlockCarAlways(context, carVin, carLicensePlate, operationTime,
                                guid, operationType, callBack);
                    } else {
                        unlockCarDoor(context, carVin, carLicensePlate, operationTime, operationType);
                    }
                }
                break;

            /**
             * 不授权
             */
            case SKC_AUTHENTICATION_UNWANTED:
                if (lockOrUnlock) {
                    lockCarDoor(context, carVin, carLicensePlate, operationTime, operationType);
                } else {
                    unlockCarDoor(context, carVin, carLicensePlate, operationTime, operationType);
                }
                break;

            // Any other mode string sends nothing and opens no screen.
            default:

                break;
        }
    }

    /**
     * 解锁车门2（用于授权后车控操作）
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param guid           the guid
     * @param operationType  the operation type
     * @param callBack       the call back
     */
    private void unlockCarAlways(Context context, String carVin, String carLicensePlate,
                                 String operationTime, String guid,
                                 String operationType, String callBack) {
        // If the fingerprint check returns true, the closeandlockviewhome form opens, otherwise
        // unlockhome; both receive the same bundle keys, with actionType "02" matching the code
        // unlockCarDoor logs.
        if (FingerprintIdentification.determine(context)) {
            FormItem formItem = new FormItem("closeandlockviewhome");

            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            param.putString("VIN", carVin);
            param.putString("licensePlate", carLicensePlate);
            param.putString("Relation", operationType);
            param.putString("actionType", "02");
            param.putString("keyStartTime", operationTime);
            param.putString("image", guid);
            param.putString("Type", callBack);

            // context is cast to Activity here, so callers on this path must pass an Activity.
            ActivityFactory.getInstance().gotoNextForm((Activity) context, param);
        } else {
            FormItem formItem = new FormItem("unlockhome");

            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            param.putString("VIN", carVin);
            param.putString("licensePlate", carLicensePlate);
            param.putString("Relation", operationType);
            param.putString("actionType", "02");
            param.putString("keyStartTime", operationTime);
            param.putString("image", guid);
            param.putString("Type", callBack);
            ActivityFactory.getInstance().gotoNextForm((Activity) context, param);
        }
    }

    /**
     * 锁车门2（用于授权后车控操作）
     *
     * @param context        the context
     * @param carVin         车子Vin
     * @param carLicensePlate the car license plate
     * @param operationTime  the operation time
     * @param guid           the guid
     * @param operationType  the operation type
     * @param callBack       the call back
     */
    private void lockCarAlways(Context context, String carVin, String carLicensePlate,
                               String operationTime, String guid,
                               String operationType, String callBack) {
        // Mirrors unlockCarAlways with actionType "01", the code lockCarDoor logs for locking.
        if (FingerprintIdentification.determine(context)) {
            FormItem formItem = new FormItem("closeandlockviewhome");

            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            param.putString("VIN", carVin);
            param.putString("licensePlate", carLicensePlate);
            param.putString("Relation", operationType);
            param.putString("actionType", "01");
            param.putString("keyStartTime", operationTime);
            param.putString("image", guid);
            param.putString("Type", callBack);

            // Same Activity cast as in unlockCarAlways; a context that is not an Activity cannot
            // open the form.
            ActivityFactory.getInstance().gotoNextForm((Activity) context, param);
        } else {
            FormItem formItem = new FormItem("unlockhome");

            Bundle param = ActivityFactory.getInstance().prepareNextFormParams(formItem);
            param.putString("VIN", carVin);
            param.putString("licensePlate", carLicensePlate);
            param.putString("Relation", operationType);
            param.putString("actionType", "01");
            param.putString("keyStartTime", operationTime);
            param.putString("image", guid);
            param.putString("Type", callBack);

            ActivityFactory.getInstance().gotoNextForm((Activity) context, param);
        }
    }

}
