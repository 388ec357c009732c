package cn.renletor.starlink.util;

/** Reply of a pile start request (E8009/E8047): code and data/startChargeSeq. */
public class StartChargingPileBean {
    private String code;
    private Data data;

    public void setCode(String code) { this.code = code; }

    public Data getData() { return data; }

    public static class Data {
        private String startChargeSeq;

        public String getStartChargeSeq() { return startChargeSeq; }
    }
}
