/*
 * Each position field is set on its own and kept as the raw reply text. Nothing is parsed or
 * validated, so longitude and latitude stay strings, and any field the reply lacks stays null.
 */
package cn.renletor.starlink.util;

/** The car's last reported position (ECONNECTINFO of the map-info reply), kept as strings. */
public class ChargeStationMapBean {
    private String code;
    private String acquisitionDatetime;
    private String longitude;
    private String latitude;
    private String p_acquisitionDatetime;

    public void setCode(String code) { this.code = code; }

    public void setAcquisitionDatetime(String acquisitionDatetime) { this.acquisitionDatetime = acquisitionDatetime; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public void setP_acquisitionDatetime(String p_acquisitionDatetime) { this.p_acquisitionDatetime = p_acquisitionDatetime; }
}
