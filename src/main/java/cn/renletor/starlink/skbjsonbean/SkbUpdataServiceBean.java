/*
 * Models the reply for one service order as a top-level code, a list of per-function entries, and
 * inside each entry a list of full order records. Each record holds vehicle and dealer details,
 * pickup and return addresses with coordinates, charging-station location, phone numbers, amounts
 * and links. It also carries two nested lists: timestamped status changes and itemised cost lines.
 * Every value is read through getters only.
 */
package cn.renletor.starlink.skbjsonbean;

import java.util.List;

/**
 * Reply of 0401/0407 (one service order): {code, data: [{code, functionNo, data: [order]}]}.
 */
public class SkbUpdataServiceBean {
    private int code;
    private List<DataBeanX> data;

    public int getCode() { return code; }
    public List<DataBeanX> getData() { return data; }

    /**
     * Only data has a getter; the entry's code and functionNo are not exposed.
     */
    public static class DataBeanX {
        private int code;
        private String functionNo;
        private List<DataBean> data;

        public List<DataBean> getData() { return data; }

        /**
         * The full order record; numbers are primitives, so any that are never set read 0 or 0.0.
         */
        public static class DataBean {
            private String orderID;
            private int status;
            /**
             * A numeric service type kept apart from the display text in serviceName.
             */
            private int serviceType;
            private String serviceName;
            private String IMG;
            private String licensePlate;
            private String carModel;
            private String colorName;
            private String dealerName;
            private String chargingStationName;
            /**
             * Charging-station coordinates stored as double, unlike AreaSelectBean, which keeps
             * lat and lon as text.
             */
            private double chargingStationLat;
            private double chargingStationLng;
            /**
             * Dates are raw strings; no format is enforced here.
             */
            private String scheduledDate;
            private String endDate;
            /**
             * An integer service limit; a value that is never set reads 0.
             */
            private int serviceLimit;
            private String fromAddress;
            /**
             * Pickup and return each carry their own latitude and longitude pair.
             */
            private double fromAddressLat;
            private double fromAddressLng;
            private String returnAddress;
            private double returnAddressLat;
            private double returnAddressLng;
            private String phone;
            private String memo;
            private String driverTel;
            private String callCenterTel;
            /**
             * amount and totalCost are separate doubles; nothing here derives one from the other
             * or from the detail lines.
             */
            private double amount;
            private double totalCost;
            private String payWay;
            /**
             * URLs kept as text for later use by callers.
             */
            private String carCheckUrl;
            private String amountDetailUrl;
            /**
             * Ordered as received; each entry pairs an action with its time string.
             */
            private List<OrderStatusChangeListBean> orderStatusChangeList;
            /**
             * Itemised charges as name and amount pairs.
             */
            private List<DetailBean> detail;

            public String getOrderID() { return orderID; }
            public int getStatus() { return status; }
            public int getServiceType() { return serviceType; }
            public String getServiceName() { return serviceName; }
            public String getIMG() { return IMG; }
            public String getLicensePlate() { return licensePlate; }
            public String getCarModel() { return carModel; }
            public String getColorName() { return colorName; }
            public String getDealerName() { return dealerName; }
            public String getChargingStationName() { return chargingStationName; }
            public double getChargingStationLat() { return chargingStationLat; }
            public double getChargingStationLng() { return chargingStationLng; }
            public String getScheduledDate() { return scheduledDate; }
            public String getEndDate() { return endDate; }
            public int getServiceLimit() { return serviceLimit; }
            public String getFromAddress() { return fromAddress; }
            public double getFromAddressLat() { return fromAddressLat; }
            public double getFromAddressLng() { return fromAddressLng; }
            public String getReturnAddress() { return returnAddress; }
            public double getReturnAddressLat() { return returnAddressLat; }
            public double getReturnAddressLng() { return returnAddressLng; }
            public String getPhone() { return phone; }
            public String getMemo() { return memo; }
            public String getDriverTel() { return driverTel; }
            public String getCallCenterTel() { return callCenterTel; }
            public double getAmount() { return amount; }
            public double getTotalCost() { return totalCost; }
            public String getPayWay() { return payWay; }
            public String getCarCheckUrl() { return carCheckUrl; }
            public String getAmountDetailUrl() { return amountDetailUrl; }
            public List<OrderStatusChangeListBean> getOrderStatusChangeList() { return orderStatusChangeList; }
            public List<DetailBean> getDetail() { return detail; }

            /**
             * One status transition, with the action and its time both as text.
             */
            public static class OrderStatusChangeListBean {
                private String action;
                private String actionTime;

                public String getAction() { return action; }
                public String getActionTime() { return actionTime; }
            }

            /**
             * One cost line, with a name and a double amount.
             */
            public static class DetailBean {
                private String costName;
                private double amount;

                public String getCostName() { return costName; }
                public double getAmount() { return amount; }
            }
        }
    }
}
