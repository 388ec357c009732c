/*
 * Holds one notice entry for display: id, content, read state, type, date, timestamp, car number,
 * a display-date flag and an optional list of OtaVehiclesBean items. It implements the
 * data-binding Observable interface through a private PropertyChangeRegistry, which stores the
 * callbacks the binding layer adds. Only the type and date setters announce changes to those
 * callbacks. All other setters just assign their field, so no callback hears about those changes.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import androidx.databinding.Bindable;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import java.util.List;

public class NoticeMsgBean implements Observable {

    private String noticeId;
    private String noticeContent;


    private String readState;
    private List<OtaVehiclesBean> vehicles;
    private final PropertyChangeRegistry registry = new PropertyChangeRegistry();
    /**
     * Defaults to the string "0" rather than null, so it holds a value even if it is never set.
     */
    private String isFromBda = "0";
    private String noticeType;
    private String noticeDate;
    /**
     * Starts false; the getter isDisplayDate and setter setDisplayDate follow the JavaBeans
     * pattern for a boolean property.
     */
    private boolean isDisplayDate;
    private String noticeTimeStamp;

    private String carNumber;

    public List<OtaVehiclesBean> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<OtaVehiclesBean> vehicles) {
        this.vehicles = vehicles;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getNoticeTimeStamp() {
        return noticeTimeStamp;
    }

    public void setNoticeTimeStamp(String noticeTimeStamp) {
        this.noticeTimeStamp = noticeTimeStamp;
    }

    public String getIsFromBda() {
        return isFromBda;
    }

    public void setIsFromBda(String isFromBda) {
        this.isFromBda = isFromBda;
    }

    @Bindable

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
        // The value is stored before notifying, so a callback that reads getNoticeType sees the
        // new value; the number passed is the property id that callbacks receive.
        registry.notifyChange(this, 17);
    }

    @Bindable
    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
        registry.notifyChange(this, 15);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }


    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public boolean isDisplayDate() {
        return isDisplayDate;
    }

    public void setDisplayDate(boolean displayDate) {
        isDisplayDate = displayDate;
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
