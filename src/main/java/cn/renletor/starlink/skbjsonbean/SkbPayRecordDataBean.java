/*
 * Models a service order list reply. Unlike the other replies, each entry's data is a single
 * object whose orderList holds the orders.
 */
package cn.renletor.starlink.skbjsonbean;

import java.util.List;

/**
 * Reply of 0404 (service orders): {code, data: [{code, functionNo, data: {orderList: [order]}}]}.
 */
public class SkbPayRecordDataBean {
    private int code;
    private List<DataBeanX> data;

    public int getCode() { return code; }
    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        /**
         * code and functionNo have no getters; only data is exposed.
         */
        private int code;
        private String functionNo;
        /**
         * A single object, not a list, so getData().getOrderList() reaches the orders.
         */
        private DataBean data;

        public DataBean getData() { return data; }

        public static class DataBean {
            private List<OrderListBean> orderList;

            public List<OrderListBean> getOrderList() { return orderList; }

            public static class OrderListBean {
                /**
                 * orderID and IMG use this exact casing, unlike orderId and img in the lending
                 * beans.
                 */
                private String orderID;
                /**
                 * A primitive int, so it reads 0 unless a value is set.
                 */
                private int status;
                private String serviceName;
                private String vin;
                private String licensePlate;
                private String colorName;
                private String fromAddress;
                private String returnAddress;
                private String startDate;
                private String IMG;

                public String getOrderID() { return orderID; }
                public int getStatus() { return status; }
                public String getServiceName() { return serviceName; }
                public String getVin() { return vin; }
                public String getLicensePlate() { return licensePlate; }
                public String getColorName() { return colorName; }
                public String getFromAddress() { return fromAddress; }
                public String getReturnAddress() { return returnAddress; }
                public String getStartDate() { return startDate; }
                public String getIMG() { return IMG; }
            }
        }
    }
}
