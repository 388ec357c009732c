/*
 * Holds five string fields, each read and written unchanged through its own getter and setter. All
 * start as null, and no method ties an entry to its _h5 counterpart, so each must be set on its
 * own.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * Accessor names keep the underscores, so introspection reports properties such as short_rent_h5.
 */
public class RemiderBean extends BaseBean {

    private String short_rent;
    private String id;
    private String short_rent_h5;
    private String high_end_shuttle;
    private String high_end_shuttle_h5;

    public String getShort_rent() {
        return short_rent;
    }

    public void setShort_rent(String short_rent) {
        this.short_rent = short_rent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort_rent_h5() {
        return short_rent_h5;
    }

    public void setShort_rent_h5(String short_rent_h5) {
        this.short_rent_h5 = short_rent_h5;
    }

    public String getHigh_end_shuttle() {
        return high_end_shuttle;
    }

    public void setHigh_end_shuttle(String high_end_shuttle) {
        this.high_end_shuttle = high_end_shuttle;
    }

    public String getHigh_end_shuttle_h5() {
        return high_end_shuttle_h5;
    }

    public void setHigh_end_shuttle_h5(String high_end_shuttle_h5) {
        this.high_end_shuttle_h5 = high_end_shuttle_h5;
    }
}
