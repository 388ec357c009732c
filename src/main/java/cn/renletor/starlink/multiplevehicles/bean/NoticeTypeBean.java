/*
 * Describes one notice category as shown in a list: title, code, image, latest content, date,
 * timestamp, unread value, merge count and two alternate type codes. The @SerializedName
 * annotations let Gson fill the id, title, code and unread fields from JSON keys with other names.
 * It implements Observable through a PropertyChangeRegistry. The setters paired with @Bindable
 * getters store the value and then notify callbacks with a numeric property id, while the
 * remaining setters only assign.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import com.google.gson.annotations.SerializedName;

public class NoticeTypeBean implements Observable {

    /**
     * Gson writes fields directly, so values filled from JSON bypass the setters and fire no
     * change notification; call the setter afterwards if a bound view must refresh.
     */
    @SerializedName("classifyId")
    private String noticeId;

    @SerializedName("classifyValue")
    private String typeTitle;

    @SerializedName("classifyCode")
    private String typeCode;

    /**
     * The JSON key here is unreadNum while the field and its accessors are named isRead; the value
     * is kept as a String, so callers get the raw text, not a number or a boolean.
     */
    @SerializedName("unreadNum")
    private String isRead;

    private String typeImg;
    private String noticeContent;
    private String noticeDate;
    private String noticeTimeStamp;
    /**
     * A plain int that is zero by default; changes to it are not announced to callbacks.
     */
    private int mergeCount;


    private String aliTypeCode;


    private String bdaTypeCode;

    private PropertyChangeRegistry registry = new PropertyChangeRegistry();

    public String getAliTypeCode() {
        return aliTypeCode;
    }

    public void setAliTypeCode(String aliTypeCode) {
        this.aliTypeCode = aliTypeCode;
    }

    public String getBdaTypeCode() {
        return bdaTypeCode;
    }

    public void setBdaTypeCode(String bdaTypeCode) {
        this.bdaTypeCode = bdaTypeCode;
    }

    public int getMergeCount() {
        return mergeCount;
    }

    public void setMergeCount(int mergeCount) {
        this.mergeCount = mergeCount;
    }

    public String getNoticeTimeStamp() {
        return noticeTimeStamp;
    }

    public void setNoticeTimeStamp(String noticeTimeStamp) {
        this.noticeTimeStamp = noticeTimeStamp;
    }

    @Bindable
    public String getTypeImg() {
        return typeImg;
    }



    public void setTypeImg(String typeImg) {
        this.typeImg = typeImg;
        registry.notifyChange(this, 25);
    }

    @Bindable
    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
        registry.notifyChange(this, 26);
    }

    @Bindable
    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
        registry.notifyChange(this, 24);
    }

    @Bindable
    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
        registry.notifyChange(this, 14);
    }

    @Bindable
    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
        registry.notifyChange(this, 15);
    }

    @Bindable
    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        registry.notifyChange(this, 16);
    }

   @Bindable
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
        registry.notifyChange(this, 10);
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        registry.remove(callback);
    }
}
