/*
 * Parses a string to float, double or int, returning the caller's default for null, empty or
 * unparseable input instead of throwing.
 */
package cn.renletor.starlink.util.skb;

import android.text.TextUtils;

/**
 * 转换类(统一转换方法)
 */
public class ConvertUtil {

    /**
     * 字符串转Float
     */
    public static float convertToFloat(String value,float defaultValue){
        if(TextUtils.isEmpty(value)) return defaultValue;
        try{
            // parseFloat trims surrounding whitespace, so " 1.5" parses to 1.5.
            return Float.parseFloat(value);
        }catch (Exception e){
            return defaultValue;
        }
    }
    /**
     * 字符串转Double
     */
    public static double convertToDouble(String value, double defaultValue){
        if(TextUtils.isEmpty(value)) return defaultValue;
        try{
            return Double.parseDouble(value);
        }catch (Exception e){
            return defaultValue;
        }
    }
    /**
     * 字符串转Int
     */
    public static int convertToInt(String value, int defaultValue){

        if(TextUtils.isEmpty(value)) return defaultValue;
        try{
            // parseInt does not trim and rejects decimals, so " 5" or "1.5" both return
            // defaultValue through the catch.
            return Integer.parseInt(value);
        }catch (Exception e){

            return defaultValue;
        }
    }
}
