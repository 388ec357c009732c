/*
 * Maps a failed check's code to a message. Codes 6 and 7 share the hook message, and any unlisted
 * code, including 0, falls through to a general unsafe-device message.
 */
package com.quariria.key.security;

/**
 * @Description: 错误管理
 **/
public final class SecurityMessages {
    public static String getMessage(int checkCode) {
        switch (checkCode) {
            case 1:
                return "安全环境监测不通过，当前App调试开关未关闭";
            case 2:
                return "安全环境监测不通过，当前App正在被调试";
            case 3:
                return "安全环境监测不通过，当前App使用了调试证书签名";
            case 4:
                return "安全环境监测不通过，当前App运行在模拟器中";
            case 5:
                return "安全环境监测不通过，设备被root";
            case 6:
            case 7:
                return "安全环境监测不通过，当前App被HOOK";
            case 8:
                return "安全环境监测不通过，当前App运行在虚拟环境中";
            default:
                return "设备存在不安全因素";
        }
    }
}
