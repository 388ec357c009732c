/*
 * Holds the result codes for the JSON push calls and builds the headers those calls need. Each
 * operation has one success code and two error codes sharing the same middle digits. For example,
 * updating user info uses 3M09000, 4M09997 and 5M09999. Callers compare a response's result code
 * against these strings with equals.
 */
package cn.renletor.starlink.multiplevehicles.service;

import android.content.Context;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.util.Constants;

import java.util.HashMap;

public class RequestJson {

    public static String updateUserInfoError_997 = "4M09997";
    public static String updateUserInfoError_999 = "5M09999";
    public static String updateUserInfoResult = "3M09000";

    public static String updateReadedMsgError_997 = "4M08997";
    public static String updateReadedMsgError_999 = "5M08999";
    public static String updateReadedMsgResult = "3M08000";

    public static String unreadCountError_997 = "4M07997";
    public static String unreadCountError_999 = "5M07999";
    public static String unreadCountResult = "3M07000";

    public static String getMsgListError_997 = "4M04997";
    public static String getMsgListError_999 = "5M04999";
    public static String getMsgListResult = "3M04000";

    public static String deleteMsgResult = "3M06000";
    public static String deleteMsgMsgError_997 = "4M06997";
    public static String deleteMsgMsgError_999 = "5M06999";

    public static String getDetailMsgResult = "3M05000";
    public static String getDetailMsgMsgError_997 = "4M05997";
    public static String getDetailMsgMsgError_999 = "5M05999";

    /**
     * Only a success code is defined for the OTA unread-count call.
     */
    public static String getOtaUnreadCountResult = "3O02000";


    /**
     * Returns an empty string when AppMain has no GBookUser, so a GUID path segment is never built
     * from a missing user. A user whose getUserGuid returns null still yields null.
     */
    public static String getGuid() {
        GBookUser gBookUser = AppMain.getGBookUser();
        String guid = "";
        if (gBookUser != null) {
            guid = gBookUser.getUserGuid();
        }
        return guid;
    }

    /**
     * Builds a fresh map on each call, so callers may add keys freely.
     */
    public static HashMap<String, String> getHeader(Context context) {
        HashMap<String, String> headers = new HashMap();
        String appCode = GbmoInterface.getServiceVal("PUSHALI_APPCODE");
        // A null or empty PUSHALI_APPCODE service value falls back to Constants.AUTH_PUSH for the
        // Authorization header.
        if (appCode == null || appCode.equals("")) {
            appCode = Constants.AUTH_PUSH;
        }
        headers.put("Authorization", MvUtils.nullSafe(appCode));
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

}
