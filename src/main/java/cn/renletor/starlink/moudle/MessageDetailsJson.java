/*
 * Nothing in these classes creates or fills the lists, so their content comes from whatever
 * populates the private fields, and any level absent from a reply reads as null.
 */
package cn.renletor.starlink.moudle;

import java.util.List;

/**
 * Reply of 0502 for one order as the message details read it: {code, data: [{data: [order]}]}.
 */
public class MessageDetailsJson {
    private int code;
    private List<DataBeanX> data;

    public List<DataBeanX> getData() { return data; }

    /**
     * Outer element of data; its own data list carries the order rows.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }
    }

    /**
     * Every order field is text kept as received, and each has a getter only.
     */
    public static class DataBean {
        private String licensePlate;
        private String startTime;
        private String fromAddress;
        private String returnAddress;
        private String borrowerPhone;
        private String memo;

        public String getLicensePlate() { return licensePlate; }
        public String getStartTime() { return startTime; }
        public String getFromAddress() { return fromAddress; }
        public String getReturnAddress() { return returnAddress; }
        public String getBorrowerPhone() { return borrowerPhone; }
        public String getMemo() { return memo; }
    }
}
