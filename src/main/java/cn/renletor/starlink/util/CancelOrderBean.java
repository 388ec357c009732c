/*
 * Holds order-cancellation details as four strings: car number, registration date, dealer name and
 * inspector name, each with one getter and setter.
 */
package cn.renletor.starlink.util;

/**
 * 取消订单Json实体
 */
public class CancelOrderBean {
    private String carNum;
    /**
     * The date is kept as text in whatever format it was set, and nothing here parses it.
     */
    private String registDate;
    private String dealerName;
    private String inspectName;

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getRegistDate() {
        return registDate;
    }

    public void setRegistDate(String registDate) {
        this.registDate = registDate;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getInspectName() {
        return inspectName;
    }

    public void setInspectName(String inspectName) {
        this.inspectName = inspectName;
    }

}
