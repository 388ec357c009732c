/*
 * Holds the cost breakdown of one charging session as strings: duration, energy, electricity and
 * service prices and fees, and start and end times. Each field is stored exactly as set, with no
 * parsing or checks, and stays null until its setter runs.
 */
package cn.renletor.starlink.util;

/**
 * Serializable because ChargingRecordDetailBean, itself Serializable, holds one; without it,
 * serializing a record whose details are set would throw NotSerializableException.
 */
public class ChargeDetailsBean implements java.io.Serializable {
    private String duration;
    private String electricity;
    private String electricityFee;
    private String electricityPrice;
    private String endTime;
    private String serviceFee;
    private String servicePrice;
    private String startTime;

    public void setDuration(String duration) { this.duration = duration; }
    public void setElectricity(String electricity) { this.electricity = electricity; }
    public void setElectricityFee(String electricityFee) { this.electricityFee = electricityFee; }
    public void setElectricityPrice(String electricityPrice) { this.electricityPrice = electricityPrice; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setServiceFee(String serviceFee) { this.serviceFee = serviceFee; }
    public void setServicePrice(String servicePrice) { this.servicePrice = servicePrice; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
}
