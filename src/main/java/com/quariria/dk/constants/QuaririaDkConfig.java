/*
 * Compile-time constants for the plugin: application and authorization identifiers, an environment
 * name, release and debug base URLs for static content, default vehicle labels, and relative paths
 * for the home video and the help page.
 */
package com.quariria.dk.constants;

public class QuaririaDkConfig {

    public static final String AppId = "YOUR_APP_ID";
    public static final String DSP_APPID = "YOUR_DSP_APP_ID";
    public static final String SKC_APPID = "YOUR_SKC_APP_ID";
    public static final String DSP_AUTHINFO_DEBUG = "YOUR_DSP_AUTH_INFO_DEBUG";
    public static final String DSP_AUTHINFO_RELEASE = "YOUR_DSP_AUTH_INFO_RELEASE";
    public static final String DKP_ENVIRONMENT = "PRO";
    public static final String DKP_STATIC_URL_RELEASE = "https://cdn.telematics.example/";
    public static final String DKP_STATIC_URL_DEBUG = "http://pre-cdn.telematics.example/";

    public static final String DKP_DEFAULT_VEHICLE = "无可选车辆";

    public static final String SKB_DEFAULT_VEHICLE = "UX EV / RX 车辆";

    /**
     * This path is relative to a static base URL. Its file name is already percent-encoded, so
     * encoding it again would produce a different path.
     */
    public static final String URL_HOME = "dkplugin/public/%E6%95%B0%E5%AD%97%E9%92%A5%E5%8C%99%E4%BB%8B%E7%BB%8D.mp4";
    public static final String URL_HELP = "dkplugin/public/helpCenter/index.html";
}
