/*
 * Groups a code, a viewPoint and a maintenanceProcessFlag as Strings with plain accessors. The
 * flag is text, so callers compare its value themselves, and it reads as null until
 * setMaintenanceProcessFlag has run.
 */
package cn.renletor.starlink.util;

public class MaintenanceProgressBean {

    private String code;
    private String viewPoint;

    private String maintenanceProcessFlag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getViewPoint() {
        return viewPoint;
    }

    public void setViewPoint(String viewPoint) {
        this.viewPoint = viewPoint;
    }

    public String getMaintenanceProcessFlag() {
        return maintenanceProcessFlag;
    }

    public void setMaintenanceProcessFlag(String maintenanceProcessFlag) {
        this.maintenanceProcessFlag = maintenanceProcessFlag;
    }
}
