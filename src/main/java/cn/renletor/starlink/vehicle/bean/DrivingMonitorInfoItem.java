/*
 * Represents one ITEM entry of a driving-monitor list: a type code, its display name, a data
 * value, its unit and a display sequence. All of them are kept as strings exactly as they appear
 * in the XML. The getters return an empty string for any element the entry lacked.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 子目录
 */
@Root(name = "ITEM", strict = false)
public class DrivingMonitorInfoItem {

    @Element(name = "TYPE", required = false)
    private String type;
    @Element(name = "TYPE_NAME", required = false)
    private String typeName;
    @Element(name = "DATA", required = false)
    private String data;
    @Element(name = "UNIT", required = false)
    private String unit;
    /**
     * The sequence is stored as text, so sorting on it directly compares strings and puts "10"
     * before "9". Parse it to a number first if numeric order is needed.
     */
    @Element(name = "DISP_SEQ", required = false)
    private String dispSeq;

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

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDispSeq() {
        return dispSeq == null ? "" : dispSeq;
    }

    public void setDispSeq(String dispSeq) {
        this.dispSeq = dispSeq;
    }
}
