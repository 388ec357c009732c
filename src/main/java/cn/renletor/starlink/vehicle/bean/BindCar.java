/*
 * Maps one BIND_CAR element with a VIN, a registration number, a car name and a nested
 * MY_CAR_PICTURE element. Missing elements leave their fields null and unknown elements are
 * ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BIND_CAR",strict = false)
public class BindCar {

    @Element(name="VIN",required = false)
    private String vin;
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getVin() {
        // The text getters here return an empty string for a missing element without changing the
        // stored field.
        return vin == null ? "" : vin;
    }
    public void setVin(String vin) {
        this.vin = vin;
    }

    @Element(name="CARREGNO",required = false)
    private String carRegNo;
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getCarRegNo() {
        return carRegNo == null ? "" : carRegNo;
    }
    public void setCarRegNo(String carRegNo) {
        this.carRegNo = carRegNo;
    }

    @Element(name="CAR_NAME",required = false)
    private String carName;
    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getCarName() {
        return carName == null ? "" : carName;
    }
    public void setCarName(String carName) {
        this.carName = carName;
    }

    @Element(name = "MY_CAR_PICTURE",required = false)
    private MyCarPicture myCarPicture;

    /**
     * Unlike the text getters, returns null when MY_CAR_PICTURE is absent, so callers must check
     * before use.
     */
    public MyCarPicture getMyCarPicture() {
        return myCarPicture;
    }

    public void setMyCarPicture(MyCarPicture myCarPicture) {
        this.myCarPicture = myCarPicture;
    }

}
