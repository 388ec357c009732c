package cn.renletor.starlink.vehicle.bean;

/**
 * One remote-control operation: its operation number (sent as OPERATION_NO) and its label.
 */
public class VehicleControlBean {

    private String id;
    private String name;
    private boolean check;

    public VehicleControlBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
