/*
 * Pairs a long estimate time with a station string.
 */
package cn.renletor.starlink.activity_rt.bean;

public class OrderTime {
    private long estimate_time;
    private String station;

    public long getEstimate_time() {
        return estimate_time;
    }

    public void setEstimate_time(long estimate_time) {
        this.estimate_time = estimate_time;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    /**
     * The only constructor needs both values, so no no-argument form exists; the setters can
     * change either afterwards.
     */
    public OrderTime(long estimate_time, String station) {
        this.estimate_time = estimate_time;
        this.station = station;
    }
}
