/*
 * Describes one charging order for the invoice list: station, end time, energy, fee and invoice
 * state, each kept as a String.
 */
package cn.renletor.starlink.util;

public class InvoiceItemBean {
    /**
     * Energy and fee are text, so parse them before any arithmetic; expect null when a value was
     * never set.
     */
    private String electricity;
    private String endTime;
    private String invoiceState;
    private String orderId;
    private String stationName;
    private String totalFee;

    public String getElectricity() { return electricity; }
    public void setElectricity(String electricity) { this.electricity = electricity; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setInvoiceState(String invoiceState) { this.invoiceState = invoiceState; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getStationName() { return stationName; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public String getTotalFee() { return totalFee; }
    public void setTotalFee(String totalFee) { this.totalFee = totalFee; }
}
