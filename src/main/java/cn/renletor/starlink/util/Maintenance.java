/*
 * Holds a maintenance list reply: CODE and COUNT, the MaintenanceList entries, a service flag with
 * its message, and a start date. Everything except the list is text.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class Maintenance {
    private String CODE;
    private String COUNT;
    /**
     * The list is null until setMaintenanceList is called. COUNT is stored separately and is not
     * derived from this list.
     */
    private List<MaintenanceList> maintenanceList;
    private String SERVICE_FLG;
    private String SERVICE_MSG;
    private String startDate;

    public void setCODE(String CODE) { this.CODE = CODE; }
    public void setCOUNT(String COUNT) { this.COUNT = COUNT; }
    public List<MaintenanceList> getMaintenanceList() { return maintenanceList; }
    public void setMaintenanceList(List<MaintenanceList> maintenanceList) { this.maintenanceList = maintenanceList; }
    public String getSERVICE_FLG() { return SERVICE_FLG; }
    public void setSERVICE_FLG(String SERVICE_FLG) { this.SERVICE_FLG = SERVICE_FLG; }
    public void setSERVICE_MSG(String SERVICE_MSG) { this.SERVICE_MSG = SERVICE_MSG; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
}
