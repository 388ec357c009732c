/*
 * Carries a vehicle's position and range readings as plain Strings, with getters and setters that
 * store and return each value unchanged.
 */
package cn.renletor.starlink.util;

public class EvCarBean {
    private String CODE;
    private String ISEVCAR;
    /**
     * Coordinates and distances are text, so any numeric use needs parsing by the reader; null or
     * non-numeric values pass through the bean unchecked.
     */
    private String Longitude;
    private String Latitude;
    private String EvTravelableDistance;
    private String ChargeRemainingAmount;
    private String GasolineTravelableDistance;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String vALUE) {
        // The parameter vALUE differs in case from every field, so assigning without this. still
        // writes the field.
        CODE = vALUE;
    }

    public String getISEVCAR() {
        return ISEVCAR;
    }

    public void setISEVCAR(String vALUE) {
        ISEVCAR = vALUE;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String vALUE) {
        Longitude = vALUE;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String vALUE) {
        Latitude = vALUE;
    }

    public String getEvTravelableDistance() {
        return EvTravelableDistance;
    }

    public void setEvTravelableDistance(String vALUE) {
        EvTravelableDistance = vALUE;
    }

    public String getChargeRemainingAmount() {
        return ChargeRemainingAmount;
    }

    public void setChargeRemainingAmount(String vALUE) {
        ChargeRemainingAmount = vALUE;
    }

    public String getGasolineTravelableDistance() {
        return GasolineTravelableDistance;
    }

    public void setGasolineTravelableDistance(String vALUE) {
        GasolineTravelableDistance = vALUE;
    }
}
