/*
 * Carries a service-appointment summary as flat strings: a result code, a flag with its message,
 * branch, order, vehicle and inspection details, and yes/no style markers kept as text. Accessors
 * only store and return values. The fixed serialVersionUID lets serialized copies survive
 * compatible changes to the class.
 */
package cn.renletor.starlink.util;

import java.io.Serializable;

public class CarServiceTopInfoBean implements Serializable{
    /**
     * Declared explicitly, so adding a field does not change the stream identifier; changing this
     * number makes copies written under 10002 fail to deserialize.
     */
    private static final long serialVersionUID = 10002L;

    /**
     * code : 1
     * serviceFlg : 0
     * serviceMsg : 没有预约数据
     * branchName : null
     * address : null
     * incomingState : null
     * appointmentDate : null
     * orderNo : null
     * carNumber : null
     * inspectCode : null
     * defaultLength : null
     */
    private String code;
    /**
     * In the sample, serviceFlg 0 arrives with a message and with every other field null except
     * code, so appointment fields need a null check before use when the flag is 0.
     */
    private String serviceFlg;
    private String serviceMsg;
    private String branchName;
    private String address;
    private String incomingState;
    private String appointmentDate;
    private String orderNo;
    private String carNumber;
    private String inspectCode;
    private String defaultLength;
    /**
     * The is-prefixed fields are Strings, not booleans, so their getters return text and a check
     * must compare against the exact string sent.
     */
    private String isFirstClick;
    private String remark;
    private String isDinnder;
    private String isWash;
    private String isWait;
    private String dealerCode;
    private String branchCode;
    private String processFlag;
    private String viewPoint;

    /**
     * These accessors sit above the inspectName field they use; Java lets methods refer to fields
     * declared later in the class, so the order has no effect.
     */
    public String getInspectName() {
        return inspectName;
    }

    public void setInspectName(String inspectName) {
        this.inspectName = inspectName;
    }

    private String inspectName;

    public String getViewPoint() {
        return viewPoint;
    }

    public void setViewPoint(String viewPoint) {
        this.viewPoint = viewPoint;
    }

    public String getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public String getIsDinnder() {
        return isDinnder;
    }

    public void setIsDinnder(String isDinnder) {
        this.isDinnder = isDinnder;
    }

    public String getIsWash() {
        return isWash;
    }

    public void setIsWash(String isWash) {
        this.isWash = isWash;
    }

    public String getIsWait() {
        return isWait;
    }

    public void setIsWait(String isWait) {
        this.isWait = isWait;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getServiceFlg() {
        return serviceFlg;
    }

    public void setServiceFlg(String serviceFlg) {
        this.serviceFlg = serviceFlg;
    }

    public String getServiceMsg() {
        return serviceMsg;
    }

    public void setServiceMsg(String serviceMsg) {
        this.serviceMsg = serviceMsg;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIncomingState() {
        return incomingState;
    }

    public void setIncomingState(String incomingState) {
        this.incomingState = incomingState;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getInspectCode() {
        return inspectCode;
    }

    public void setInspectCode(String inspectCode) {
        this.inspectCode = inspectCode;
    }

    public String getDefaultLength() {
        return defaultLength;
    }

    public void setDefaultLength(String defaultLength) {
        this.defaultLength = defaultLength;
    }

    public String getIsFirstClick() {
        return isFirstClick;
    }

    public void setIsFirstClick(String isFirstClick) {
        this.isFirstClick = isFirstClick;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Static, so it returns the class constant 10002 without an instance and is not a property of
     * any one appointment.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
