/*
 * Three distinct int markers, 1 to 3, are carried in a Bundle, and callers compare against these
 * exact values.
 */
package cn.renletor.starlink.util;

public class CaptureTag {

    //Bundle标识
    //扫码充电
    public static final int ScanCodeCharge = 1;

    //绑定充电桩
    public static final int BindChargePile = 2;

    public static final int Friend = 3;
}
