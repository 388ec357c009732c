package cn.renletor.starlink.util;

/** Reply of a charging progress query (E8042): code and data/startChargeSeqStat. */
public class GetChargeProcessBean {
    private String code;
    private Data data;

    public void setCode(String code) { this.code = code; }

    public Data getData() { return data; }

    public static class Data {
        private String startChargeSeqStat;

        public String getStartChargeSeqStat() { return startChargeSeqStat; }
    }
}
