/*
 * Maps one ITEM element of a warning list, as collected by WarningNotificationList, into six
 * optional text fields: security, type and type name, data and data name, and a display sequence.
 * Unknown child elements are ignored, and each getter returns "" instead of null for a missing
 * element, so callers can compare or display values without null checks.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ITEM", strict = false)
public class WarningNotification{
    @Element(name = "SECURITY", required = false)
    private String security;

    @Element(name = "TYPE", required = false)
    private String type;

    @Element(name = "TYPE_NAME", required = false)
    private String typeName;

    @Element(name = "DATA", required = false)
    private String data;

    @Element(name = "DATA_NAME", required = false)
    private String dataName;

    /**
     * Kept as text: if it is parsed for ordering, the "" returned for a missing DISP_SEQ has to be
     * handled, and plain text comparison would put "10" before "2".
     */
    @Element(name = "DISP_SEQ", required = false)
    private String dispSeq;

    public String getSecurity() {
        return security == null ? "" : security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName == null ? "" : typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getData() {
        return data == null ? "" : data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDataName() {
        return dataName == null ? "" : dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDispSeq() {
        return dispSeq == null ? "" : dispSeq;
    }

    public void setDispSeq(String dispSeq) {
        this.dispSeq = dispSeq;
    }
}
