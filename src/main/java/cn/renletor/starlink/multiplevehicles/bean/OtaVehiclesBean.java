/*
 * Holds a reservation id and an otaType string for one item in a notice's vehicles list. It
 * implements Observable with a registry that stores callbacks, but neither setter calls
 * notifyChange, so registered callbacks receive no events from this class.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

//消息中心。消息内容（字段vehicles）数据（通知消息）
public class OtaVehiclesBean implements Observable {

    private String reservationId;
    private String otaType;
    private final PropertyChangeRegistry registry = new PropertyChangeRegistry();

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getOtaType() {
        return otaType;
    }

    public void setOtaType(String otaType) {
        this.otaType = otaType;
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
