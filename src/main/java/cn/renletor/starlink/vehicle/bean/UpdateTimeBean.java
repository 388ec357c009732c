/*
 * Maps an SPML XML response holding a RESULT element, a DATETIME string and a LIST of driving
 * monitor entries; missing elements leave fields null, and only the datetime getter turns null
 * into an empty string.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class UpdateTimeBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "DATETIME", required = false)
    private String dateTime;

    @Element(name = "LIST", required = false)
    private DrivingMonitorInfoList list;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getDateTime() {
        return dateTime == null ? "" : dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns null when the response carries no LIST element.
     */
    public DrivingMonitorInfoList getList() {
        return list;
    }

    public void setList(DrivingMonitorInfoList list) {
        this.list = list;
    }
}
