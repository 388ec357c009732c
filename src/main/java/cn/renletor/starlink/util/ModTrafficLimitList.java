/*
 * Holds one row of mColum_No, mColum_Title and mColum_Value text, with the fields declared after
 * their accessors. Because mColum_No is a String, comparing rows by it orders them as text, so
 * "10" comes before "2".
 */
package cn.renletor.starlink.util;

public class ModTrafficLimitList {

    public String getmColum_No() {
        return mColum_No;
    }

    public void setmColum_No(String mColum_No) {
        this.mColum_No = mColum_No;
    }

    public String getmColum_Title() {
        return mColum_Title;
    }

    public void setmColum_Title(String mColum_Title) {
        this.mColum_Title = mColum_Title;
    }

    public String getmColum_Value() {
        return mColum_Value;
    }

    public void setmColum_Value(String mColum_Value) {
        this.mColum_Value = mColum_Value;
    }

    private String mColum_No;
    private String mColum_Title;
    private String mColum_Value;
}
