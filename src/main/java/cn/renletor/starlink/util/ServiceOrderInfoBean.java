/*
 * Serializable holder for one service appointment record and the status code that came with it.
 * Every field is a String with a plain get/set pair and no validation or conversion, so null,
 * empty text and any date, flag or code format pass through unchanged. Callers must parse the
 * times and the completion flag themselves.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class ServiceOrderInfoBean implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes streams written with the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 10000L;

    private String code; // 状态码
    private String orderNo; //预约单号
    private String branchName; //为4S店名称
    /**
     * Kept as raw text; no set of allowed values is checked here.
     */
    private String operationFlag; //作业完成标识
    private String dealerCode; //经销商代码
    private String branchCode; //为4S店代码
    private String carRegNo; //车牌号
    private String appointmentItem; //保养代码
    /**
     * Stored unparsed; no time format is imposed or checked.
     */
    private String appointmentFinishTime; //结束时间
    /**
     * Also an unparsed string, independent of the finish time; nothing here orders or compares the
     * two.
     */
    private String appointmentToShopDate; //预计到店时间
    private String remarkInfo; //备注

    //获取状态码
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    //获取预约单号
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    //获取为4S店名称
    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    //获取作业完成标识
    public String getOperationFlag() {
        return operationFlag;
    }

    public void setOperationFlag(String operationFlag) {
        this.operationFlag = operationFlag;
    }

    //获取经销商代码
    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    //获取为4S店代码
    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    //获取车牌号
    public String getCarRegNo() {
        return carRegNo;
    }

    public void setCarRegNo(String carRegNo) {
        this.carRegNo = carRegNo;
    }

    //获取保养代码
    public String getAppointmentItem() {
        return appointmentItem;
    }

    public void setAppointmentItem(String appointmentItem) {
        this.appointmentItem = appointmentItem;
    }

    //获取结束时间
    public String getAppointmentFinishTime() {
        return appointmentFinishTime;
    }

    public void setAppointmentFinishTime(String appointmentFinishTime) {
        this.appointmentFinishTime = appointmentFinishTime;
    }

    //获取预计到店时间
    public String getAppointmentToShopDate() {
        return appointmentToShopDate;
    }

    public void setAppointmentToShopDate(String appointmentToShopDate) {
        this.appointmentToShopDate = appointmentToShopDate;
    }

    //获取备注
    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    /**
     * Returns the same constant as serialVersionUID; Java serialization reads the field itself,
     * not this method.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
