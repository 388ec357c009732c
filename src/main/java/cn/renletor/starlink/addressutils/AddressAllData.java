/*
 * Keeps one address string in a static field shared across the process; it is null until setData
 * is called.
 */
package cn.renletor.starlink.addressutils;

public class AddressAllData {
    public static String data;
    public static String getAddress(){
        return data;
    }
    public static void setData(String s){
        data=s;
    }
}
