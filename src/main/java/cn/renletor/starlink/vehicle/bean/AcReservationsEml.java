/*
 * Maps an e-ML XML document holding a return code and any number of air-conditioning reservation
 * entries. The root is non-strict, so elements not mapped here are ignored.
 */
package cn.renletor.starlink.vehicle.bean;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "e-ML",strict = false)
public class AcReservationsEml {

    @Element(name = "ReturnCode",required = false)
    private String returnCode;

    @SuppressLint("NullOnNullableMethodReturn")
    @NonNull
    public String getReturnCode() {
        // A missing ReturnCode element leaves the field null; callers get an empty string instead.
        return returnCode == null ? "" : returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }


    /**
     * Entries sit directly under the root with no wrapping element; if none are present the list
     * stays null, not empty.
     */
    @ElementList(inline = true, name = "AirConditioningReservation", required = false)
    private List<AirConditioningReservation> airConditioningReservation;


    public List<AirConditioningReservation> getAirConditioningReservation() {
        return airConditioningReservation;
    }

    public void setAirConditioningReservation(List<AirConditioningReservation> airConditioningReservation) {
        this.airConditioningReservation = airConditioningReservation;
    }
}
