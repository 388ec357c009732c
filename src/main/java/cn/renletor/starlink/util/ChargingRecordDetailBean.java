/*
 * Holds one charging order as strings: connector and equipment, operator, station location, times,
 * energy, fees, payment and stop details, plus a ChargeDetailsBean breakdown. Values are stored
 * exactly as given and no field is derived from another, so totalFee, electricityFee and
 * serviceFee are never checked to add up.
 */
package cn.renletor.starlink.util;

/**
 * Serializable: every field is a String or a ChargeDetailsBean, both Serializable, so an instance
 * serializes with its details included.
 */
public class ChargingRecordDetailBean implements java.io.Serializable {
    /**
     * Breakdown of this order; it has a setter only and is held by reference, so later changes to
     * the passed ChargeDetailsBean show in this record.
     */
    private ChargeDetailsBean chargeDetailsBean;
    /**
     * Spelled conncetorType, as are its getter and setter; code that maps names to fields must use
     * this exact spelling.
     */
    private String conncetorType;
    private String connectorId;
    private String cpoName;
    private String cpold;
    private String duration;
    private String electricity;
    private String electricityFee;
    private String endChargeTime;
    private String equipmentId;
    private String evaluate;
    private String invoiceState;
    private String payChanned;
    private String payMethod;
    private String paymentAmount;
    private String sendStartChargeTime;
    private String sendStopChargeTime;
    private String serviceFee;
    /**
     * startChargeSeq and stationId use the same names as the fields of ChargingAppraiseBean.
     */
    private String startChargeSeq;
    /**
     * Times are kept as text in whatever form the reply used. Comparing them needs parsing first,
     * and null means the reply had none.
     */
    private String startChargeTime;
    private String startMode;
    private String stationAddress;
    private String stationCity;
    private String stationId;
    private String stationName;
    private String stationProvince;
    private String stationType;
    /**
     * status and stopReason are raw reply strings; no set of allowed values is enforced here.
     */
    private String status;
    private String stopReason;
    /**
     * totalFee is text, so summing or comparing amounts needs parsing and a null check.
     */
    private String totalFee;

    public void setChargeDetailsBean(ChargeDetailsBean chargeDetailsBean) { this.chargeDetailsBean = chargeDetailsBean; }
    public String getConncetorType() { return conncetorType; }
    public void setConncetorType(String conncetorType) { this.conncetorType = conncetorType; }
    public void setConnectorId(String connectorId) { this.connectorId = connectorId; }
    public void setCpoName(String cpoName) { this.cpoName = cpoName; }
    public void setCpold(String cpold) { this.cpold = cpold; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getElectricity() { return electricity; }
    public void setElectricity(String electricity) { this.electricity = electricity; }
    public void setElectricityFee(String electricityFee) { this.electricityFee = electricityFee; }
    public String getEndChargeTime() { return endChargeTime; }
    public void setEndChargeTime(String endChargeTime) { this.endChargeTime = endChargeTime; }
    public void setEquipmentId(String equipmentId) { this.equipmentId = equipmentId; }
    public String getEvaluate() { return evaluate; }
    public void setEvaluate(String evaluate) { this.evaluate = evaluate; }
    public void setInvoiceState(String invoiceState) { this.invoiceState = invoiceState; }
    public void setPayChanned(String payChanned) { this.payChanned = payChanned; }
    public void setPayMethod(String payMethod) { this.payMethod = payMethod; }
    public void setPaymentAmount(String paymentAmount) { this.paymentAmount = paymentAmount; }
    public void setSendStartChargeTime(String sendStartChargeTime) { this.sendStartChargeTime = sendStartChargeTime; }
    public void setSendStopChargeTime(String sendStopChargeTime) { this.sendStopChargeTime = sendStopChargeTime; }
    public void setServiceFee(String serviceFee) { this.serviceFee = serviceFee; }
    public String getStartChargeSeq() { return startChargeSeq; }
    public void setStartChargeSeq(String startChargeSeq) { this.startChargeSeq = startChargeSeq; }
    public String getStartChargeTime() { return startChargeTime; }
    public void setStartChargeTime(String startChargeTime) { this.startChargeTime = startChargeTime; }
    public void setStartMode(String startMode) { this.startMode = startMode; }
    public void setStationAddress(String stationAddress) { this.stationAddress = stationAddress; }
    public String getStationCity() { return stationCity; }
    public void setStationCity(String stationCity) { this.stationCity = stationCity; }
    public String getStationId() { return stationId; }
    public void setStationId(String stationId) { this.stationId = stationId; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public String getStationProvince() { return stationProvince; }
    public void setStationProvince(String stationProvince) { this.stationProvince = stationProvince; }
    public void setStationType(String stationType) { this.stationType = stationType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setStopReason(String stopReason) { this.stopReason = stopReason; }
    public String getTotalFee() { return totalFee; }
    public void setTotalFee(String totalFee) { this.totalFee = totalFee; }
}
