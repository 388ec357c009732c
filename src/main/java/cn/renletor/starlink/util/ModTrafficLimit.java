/*
 * Gathers city code and name, current and next-period text, a picture URL with its update time, a
 * column type and contents, and a list of ModTrafficLimitList rows. Every accessor only stores or
 * returns its field. Nothing checks that mColum_Type matches the fields that are filled, or that
 * the list is present.
 */
package cn.renletor.starlink.util;

import java.util.ArrayList;

public class ModTrafficLimit {

    private String mPic_Update_Date;//更新图片的时间
    private String mCity_Code;//城市编码
    private String mCity_Name;//城市名称
    private String mfutureTitle;//下期名称
    private String mfuturePeriod;//下期期数
    private String mfutureInfo;
    private String mInfo;//限号提示内容
    private String mPic_Url;//限号图片
    private String mPeriod;//期数
    /**
     * The type is kept as the text "1" or "2" rather than as a number, so callers compare strings.
     * Any other value, or null, is stored in the same way.
     */
    private String mColum_Type;//1：卡片 2：图片
    private String mColum_Contents;
    /**
     * setmListTrLi stores the caller's ArrayList by reference, and getmListTrLi returns that same
     * object, so changes made through either are shared. The list is null until it is set.
     */
    private ArrayList<ModTrafficLimitList> mListTrLi;//限号列表


    public String getmPic_Update_Date() {
        return mPic_Update_Date;
    }

    public void setmPic_Update_Date(String mPic_Update_Date) {
        this.mPic_Update_Date = mPic_Update_Date;
    }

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

    public String getmInfo() {
        return mInfo;
    }

    public void setmInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public String getmPic_Url() {
        return mPic_Url;
    }

    public void setmPic_Url(String mPic_Url) {
        this.mPic_Url = mPic_Url;
    }

    public String getmPeriod() {
        return mPeriod;
    }

    public void setmPeriod(String mPeriod) {
        this.mPeriod = mPeriod;
    }

    public String getmColum_Type() {
        return mColum_Type;
    }

    public void setmColum_Type(String mColum_Type) {
        this.mColum_Type = mColum_Type;
    }

    public String getmColum_Contents() {
        return mColum_Contents;
    }

    public void setmColum_Contents(String mColum_Contents) {
        this.mColum_Contents = mColum_Contents;
    }

    public ArrayList<ModTrafficLimitList> getmListTrLi() {
        return mListTrLi;
    }

    public void setmListTrLi(ArrayList<ModTrafficLimitList> mListTrLi) {
        this.mListTrLi = mListTrLi;
    }

    /**
     * These three accessor pairs are spelled getMfuture and setMfuture, unlike the getm and setm
     * form of the others, so callers must use this exact casing.
     */
    public String getMfutureTitle() {
        return mfutureTitle;
    }

    public void setMfutureTitle(String mfutureTitle) {
        this.mfutureTitle = mfutureTitle;
    }

    public String getMfuturePeriod() {
        return mfuturePeriod;
    }

    public void setMfuturePeriod(String mfuturePeriod) {
        this.mfuturePeriod = mfuturePeriod;
    }

    public String getMfutureInfo() {
        return mfutureInfo;
    }

    public void setMfutureInfo(String mfutureInfo) {
        this.mfutureInfo = mfutureInfo;
    }
}
