/*
 * Models the charge reply for a finished order: a list of entries, each holding a list of charge
 * records with times, addresses, phone, amount, service name and station code. No result code is
 * exposed at either level.
 */
package cn.renletor.starlink.skbjsonbean;

import java.util.List;

/**
 * Reply of 0407 (charges of a finished order): {code, data: [{code, functionNo, data: [charge]}]}.
 */
public class SkbbRuturnCarBean {
    private int code;
    private List<DataBeanX> data;

    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        /**
         * Has only code and data, without the functionNo that the other replies carry.
         */
        private int code;
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String createTime;
            private String payTime;
            private String fromAddress;
            private String returnAddress;
            private String phone;
            /**
             * A double, so amounts are floating-point values.
             */
            private double amount;
            private String serviceName;
            /**
             * The station is identified by a code string here, while SkbUpdataServiceBean uses a
             * station name and coordinates.
             */
            private String chargingStationCode;

            public String getCreateTime() { return createTime; }
            public String getPayTime() { return payTime; }
            public String getFromAddress() { return fromAddress; }
            public String getReturnAddress() { return returnAddress; }
            public String getPhone() { return phone; }
            public double getAmount() { return amount; }
            public String getServiceName() { return serviceName; }
            public String getChargingStationCode() { return chargingStationCode; }
        }
    }
}
