/*
 * Pairs a city code with a city name as Strings, each kept and returned unchanged by its getter
 * and setter. Both are null until they are set.
 */
package cn.renletor.starlink.util;

public class ModTrafficLimitCity {
    private String mCity_Code;
    private String mCity_Name;

    public String getmCity_Code() {
        return mCity_Code;
    }

    public void setmCity_Code(String mCity_Code) {
        this.mCity_Code = mCity_Code;
    }

    public String getmCity_Name() {
        return mCity_Name;
    }

    public void setmCity_Name(String mCity_Name) {
        this.mCity_Name = mCity_Name;
    }
}
