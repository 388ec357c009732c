/*
 * Maps one AirConditioningReservation element: a reservation number, an active status, optional
 * one-time and repeating schedule parts, and a data_Week string. The string getters turn missing
 * elements into empty strings, while the two schedule parts come back null when absent.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Implements Serializable, so Java serialization of an instance also writes the nested OneTime and
 * Repetition objects, and it fails at run time if either of them is non-null and not serializable.
 */
@Root(name = "AirConditioningReservation", strict = false)
public class AirConditioningReservation implements Serializable {

    //预约号
    @Element(name = "ReservationNo", required = false)
    private String reservationNo;
    //预约启用状态
    @Element(name = "ActiveStatus", required = false)
    private String activeStatus;
    //执行一次预约内容
    @Element(name = "Onetime", required = false)
    private OneTime oneTime;
    //重复预约内容
    @Element(name = "Repetition", required = false)
    private Repetition repetition;

    //定时预约数据，
    @Element(name = "data_Week", required = false)
    private String dataWeek;

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getReservationNo() {
        return reservationNo == null ? "" : reservationNo;
    }

    public void setReservationNo(String reservationNo) {
        this.reservationNo = reservationNo;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getActiveStatus() {
        return activeStatus == null ? "" : activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    /**
     * Returns null when the Onetime element was absent; callers must check before reading it, and
     * likewise for the repetition getter below.
     */
    public OneTime getOneTime() {
        return oneTime;
    }
    public void setOneTime(OneTime oneTime) {
        this.oneTime = oneTime;
    }
    public Repetition getRepetition() {
        return repetition;
    }
    public void setRepetition(Repetition repetition) {
        this.repetition = repetition;
    }

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getDataWeek() {
        return dataWeek == null ? "" : dataWeek;
    }

    public void setDataWeek(String dataWeek) {
        this.dataWeek = dataWeek;
    }
}
