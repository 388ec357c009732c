/*
 * Pairs a MaintenanceHistoryDetail with a MyPicture so both travel as one object. Either field
 * stays null until its setter runs.
 */
package cn.renletor.starlink.util;

public class MaintenanceDetails {
    private MaintenanceHistoryDetail maintenanceHistoryDetail;
    private MyPicture mypicture;

    public MaintenanceHistoryDetail getMaintenanceHistoryDetail() { return maintenanceHistoryDetail; }
    public void setMaintenanceHistoryDetail(MaintenanceHistoryDetail maintenanceHistoryDetail) { this.maintenanceHistoryDetail = maintenanceHistoryDetail; }
    public MyPicture getMypicture() { return mypicture; }
    public void setMypicture(MyPicture mypicture) { this.mypicture = mypicture; }
}
