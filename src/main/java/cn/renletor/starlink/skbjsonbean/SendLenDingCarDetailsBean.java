/*
 * Models one reply as nested levels: a top-level code, a list of entries each with its own code
 * and functionNo, and inside each entry a list of order records. No setters or constructors are
 * declared, so values arrive only through field access, such as a JSON mapper matching field
 * names.
 */
package cn.renletor.starlink.skbjsonbean;

import java.util.List;

/**
 * Reply of 0502 for one lending order: {code, data: [{code, functionNo, data: [order]}]}.
 */
public class SendLenDingCarDetailsBean {
    /**
     * The reply-wide result code, separate from the per-entry code in DataBeanX.
     */
    private int code;
    private List<DataBeanX> data;

    public int getCode() { return code; }
    public List<DataBeanX> getData() { return data; }

    /**
     * One function's result inside the reply; functionNo has no getter, so callers cannot read it.
     */
    public static class DataBeanX {
        private int code;
        private String functionNo;
        private List<DataBean> data;

        public int getCode() { return code; }
        public List<DataBean> getData() { return data; }

        /**
         * One lending order; every time and address field is kept as raw text with no parsing
         * here.
         */
        public static class DataBean {
            private String orderId;
            private String vin;
            private String skcVehicleId;
            private String licensePlate;
            private String model;
            private String color;
            private String img;
            private String owner;
            private String ownerPhone;
            private String borrower;
            private String borrowerId;
            private String borrowerPhone;
            private String startTime;
            private String endTime;
            private String fromAddress;
            private String returnAddress;
            private String memo;
            /**
             * Numeric here, while SkbLendingListBean keeps its status as a String.
             */
            private int status;

            public String getOrderId() { return orderId; }
            public String getVin() { return vin; }
            public String getSkcVehicleId() { return skcVehicleId; }
            public String getLicensePlate() { return licensePlate; }
            public String getModel() { return model; }
            public String getColor() { return color; }
            public String getImg() { return img; }
            public String getOwner() { return owner; }
            public String getOwnerPhone() { return ownerPhone; }
            public String getBorrower() { return borrower; }
            public String getBorrowerId() { return borrowerId; }
            public String getBorrowerPhone() { return borrowerPhone; }
            public String getStartTime() { return startTime; }
            public String getEndTime() { return endTime; }
            public String getFromAddress() { return fromAddress; }
            public String getReturnAddress() { return returnAddress; }
            public String getMemo() { return memo; }
            public int getStatus() { return status; }
        }
    }
}
