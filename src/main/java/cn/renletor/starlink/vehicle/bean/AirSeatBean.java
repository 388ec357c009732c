package cn.renletor.starlink.vehicle.bean;

/**
 * One seat row of the seat heat / ventilation lists: label, icon, seat position and state ('1' on).
 */
public class AirSeatBean {

    private int name;
    private int imgId;
    private char state;
    private int positionId;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public char getState() {
        return state;
    }

    public void setState(char state) {
        this.state = state;
    }

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }
}
