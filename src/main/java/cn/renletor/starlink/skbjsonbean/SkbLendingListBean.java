/*
 * Models a lending list reply as a top-level code, a list of per-function entries, and inside each
 * entry a list of short lending rows with borrower, vehicle and start time.
 */
package cn.renletor.starlink.skbjsonbean;

import java.util.List;

/**
 * Reply of 0502 (lending list): {code, data: [{code, functionNo, data: [lending]}]}.
 */
public class SkbLendingListBean {
    private int code;
    private List<DataBeanX> data;

    public int getCode() { return code; }
    public List<DataBeanX> getData() { return data; }

    public static class DataBeanX {
        private int code;
        /**
         * Has no getter, so the function number is not exposed.
         */
        private String functionNo;
        private List<DataBean> data;

        public int getCode() { return code; }
        public List<DataBean> getData() { return data; }

        public static class DataBean {
            private String orderId;
            private String borrower;
            /**
             * A borrower identifier named borrowerGuid here, while the detail bean uses
             * borrowerId.
             */
            private String borrowerGuid;
            private String licensePlate;
            private String model;
            private String color;
            private String img;
            private String startTime;
            /**
             * A String here, unlike the int status in the order detail bean.
             */
            private String status;

            public String getOrderId() { return orderId; }
            public String getBorrower() { return borrower; }
            public String getBorrowerGuid() { return borrowerGuid; }
            public String getLicensePlate() { return licensePlate; }
            public String getModel() { return model; }
            public String getColor() { return color; }
            public String getImg() { return img; }
            public String getStartTime() { return startTime; }
            public String getStatus() { return status; }
        }
    }
}
