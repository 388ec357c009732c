/*
 * Null-coalescing string helpers: a String key comes back unchanged unless it is null, in which
 * case the given default or the empty DefStrValue is returned; an int key is converted with
 * String.valueOf.
 */
package cn.renletor.starlink.TG;

public class TGUtils {

    static String DefStrValue = "";


    public static String strValueWith(String key) {
                return strValueWith(key, DefStrValue);
    }

    public static String strValueWith(int key) {
        return String.valueOf(key);
    }

    public static String strValueWith(String key, String defaultValue) {
        if ( key != null) {
            return key;
        } else {
            return defaultValue;
        }
    }
}
