/*
 * A table of code-to-text pairs filled once when the class loads; getErrorCodeDes looks a code up
 * and falls back to a generic message carrying the number. Codes from all sources share one key
 * space, so each code can have only one text and a repeated put keeps the last.
 */
package com.quariria.dk.constants;

import android.util.SparseArray;

/**
 * User-facing text for the result codes of the plugin's requests, the key SDK and the screens.
 */
public class DkElcAppErrorCode {
    /**
     * SparseArray maps int keys without boxing them; lookups are a binary search over sorted keys.
     */
    private static final SparseArray<String> DES = new SparseArray<>();

    static {
        DES.put(1, "操作失败，请稍后重试");
        DES.put(1010, "安全组件未初始化");
        DES.put(1026, "激活失败，请确认手机在车内且车辆已熄火");
        DES.put(1027, "激活失败，请确认手机在车内");
        DES.put(1028, "激活失败，请确认手机在车内且车辆已启动");
        DES.put(1029, "激活失败，请确认手机在车内");
        DES.put(1030, "激活失败，请确认车辆已熄火");
        DES.put(1031, "激活失败，请确认车辆状态");
        DES.put(1032, "激活失败，请启动车辆后重试");
        DES.put(2009, "钥匙不存在");
        DES.put(2011, "钥匙未下载");
        DES.put(2012, "钥匙已过期");
        DES.put(2018, "钥匙获取失败");
        DES.put(3000, "输入参数有误");
        DES.put(3001, "正在连接车辆");
        DES.put(3002, "操作超时");
        DES.put(3003, "服务端异常");
        DES.put(4000, "网络连接失败，请检查网络设置");
        DES.put(4006, "车辆连接已断开");
        DES.put(4010, "连接失败，未找到车辆");
        DES.put(4011, "激活超时，请重试");
        DES.put(5007, "车辆连接已断开");
        DES.put(5009, "指令执行中");
        DES.put(7000, "车辆已被其他设备连接");
        DES.put(7003, "固件已是最新版本");
        DES.put(7009, "数字钥匙电池电压供电不足");
        DES.put(9000002, "车辆未连接");
        DES.put(9000005, "钥匙状态不可用");
        DES.put(100001, "没有车辆");
        DES.put(100006, "登录已失效，请重新登录");
        DES.put(100007, "账号已在其他手机上使用数字钥匙");
        DES.put(500301, "钥匙已被撤销");
        DES.put(500717, "钥匙轮换进行中，请稍后重试");
        DES.put(501302, "该好友有待生效的钥匙");
        DES.put(501303, "该好友有生效中的钥匙");
    }

    public static String getErrorCodeDes(int code) {
        String des = DES.get(code);
        // Example: 1234 is absent, so the result is the generic failure text followed by "(1234)".
        return des != null ? des : "操作失败(" + code + ")";
    }
}
