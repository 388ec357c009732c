/*
 * Maps an SPML XML warning response: RESULT, a DATETIME string and a LIST element whose ITEM
 * children become WarningNotification objects through WarningNotificationList. Missing elements
 * are tolerated; only getDateTime substitutes "" for null.
 */
package cn.renletor.starlink.vehicle.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SPML", strict = false)
public class WarningNotificationBean {

    @Element(name = "RESULT", required = false)
    private Result result;

    @Element(name = "DATETIME", required = false)
    private String dateTime;

    @Element(name = "LIST", required = false)
    private WarningNotificationList list;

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
     * Returns null when LIST is absent, before any item list is reached.
     */
    public WarningNotificationList getList() {
        return list;
    }

    public void setList(WarningNotificationList list) {
        this.list = list;
    }
}
