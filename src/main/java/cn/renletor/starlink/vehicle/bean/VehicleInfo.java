/*
 * Maps a VehicleInfo XML element combining two acquisition datetime strings with nested
 * RemoteHvacInfo and ChargeInfo elements. All four are optional: the string getters return "" for
 * absent elements, while the nested-object getters return null, so callers must null-check hvac
 * and charge data before use.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "VehicleInfo", strict = false)
public class VehicleInfo {

    @Element(name = "AcquisitionDatetime", required = false)
    private String acquisitionDatetime;

    @Element(name = "RemoteHvacInfo", required = false)
    private RemoteHvacInfo remoteHvacInfo;


    @Element(name = "ChargeInfo", required = false)
    private ChargeInfo chargeInfo;

    /**
     * Bound to the separate V_AcquisitionDatetime element, independent of AcquisitionDatetime; its
     * accessors use the names getvAcquisitionDatetime and setvAcquisitionDatetime.
     */
    @Element(name = "V_AcquisitionDatetime", required = false)
    private String vAcquisitionDatetime;

    public String getAcquisitionDatetime() {
        return acquisitionDatetime == null ? "" : acquisitionDatetime;
    }

    public void setAcquisitionDatetime(String acquisitionDatetime) {
        this.acquisitionDatetime = acquisitionDatetime;
    }

    public RemoteHvacInfo getRemoteHvacInfo() {
        return remoteHvacInfo;
    }

    public void setRemoteHvacInfo(RemoteHvacInfo remoteHvacInfo) {
        this.remoteHvacInfo = remoteHvacInfo;
    }

    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    public void setChargeInfo(ChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
    }

    public String getvAcquisitionDatetime() {
        return vAcquisitionDatetime == null ? "" : vAcquisitionDatetime;
    }

    public void setvAcquisitionDatetime(String vAcquisitionDatetime) {
        this.vAcquisitionDatetime = vAcquisitionDatetime;
    }
}
