package cn.renletor.starlink.util;

public class SearchStationBean {

    private String serviceProSet;
    private String ac;
    private String dc;
    private String scanAndCharge;
    private String hasIdleConnector;

    public String getServiceProSet() {
        return serviceProSet;
    }

    public void setServiceProSet(String serviceProSet) {
        this.serviceProSet = serviceProSet;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getScanAndCharge() {
        return scanAndCharge;
    }

    public void setScanAndCharge(String scanAndCharge) {
        this.scanAndCharge = scanAndCharge;
    }

    public String getHasIdleConnector() {
        return hasIdleConnector;
    }

    public void setHasIdleConnector(String hasIdleConnector) {
        this.hasIdleConnector = hasIdleConnector;
    }

    /**
     * Every field is wrapped in quotes without escaping, so values go out as strings even when
     * numeric. A null field becomes the text "null". Keys are upper-case, unlike the field names.
     */
    @Override
    public String toString() {
        return "{" +
                "\"SERVICEPROSET\":\"" + serviceProSet + "\"" +
                ", \"AC\":\"" + ac + "\"" +
                ", \"DC\":\"" + dc + "\"" +
                ", \"SCANANDCHARGE\":\"" + scanAndCharge + "\"" +
                ", \"HASIDLECONNECTOR\":\"" + hasIdleConnector + "\"" +
                "}";
    }
}
