/*
 * Mutable static defaults for the collection settings: on/off switch values, the default log level
 * and log switch, the vehicle status collection interval, the upload switches and the endpoint
 * URLs.
 */
package com.quariria.dk.analysis.dharma.constant;

public class DKPDMConstant {
    /**
     * 1 means on and 0 means off; the switch defaults below copy one of these two.
     */
    public static int SWITCH_OPEN = 1;
    public static int SWITCH_CLOSE = 0;
    public static int DEFAULT_VEHICLE_LOG_LEVEL = 3;//默认日志等级
    /**
     * The value of SWITCH_CLOSE is copied when the class initializes, so reassigning SWITCH_CLOSE
     * later leaves this at 0.
     */
    public static int DEFAULT_VEHICLE_LOG_SWITCH = SWITCH_CLOSE; //默认日志开关
    public static int DEFAULT_VEHICLE_STATUS_COLLECT_STEP = 10; //默认车况状态采集间隔


    public static int DEFAULT_UPLOAD_SWITCH=SWITCH_OPEN; //默认配置上传开关，1 上传，0 不上传
    public static int DEFAULT_VEHICLE_STATUS_UPLOAD_SWITCH =SWITCH_OPEN; //默认车况采集开关，1 上传，0 不上传

    public static String DEFAULT_UPLOAD_URL = "https://pre.api.telematics.example/api/track/v1/trackUpload"; //默认上传地址
    public static String DEFAULT_CONFIGURATION_EXT_URL = "https://pre.api.telematics.example/api/track/v1/trackUpload";
    public static String DEFAULT_CONFIGURATION_URL="https://pre.api.telematics.example/api/track/v1/uploadStrategy";//默认DHARMA策略配置地址

    public static String DEFAULT_VEHICLE_STATUS_UPLOAD_URL="https://pre.api.telematics.example/api/track/v1/trackUpload";
}
