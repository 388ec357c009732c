/*
 * Mutable data holder for an order: its id, start date text, from and return addresses with their
 * coordinates, area id, phone, memo, amount, service type, dealer code and charging station code.
 * Instances are built either empty and filled through setters, or in one call through the
 * fifteen-argument constructor, and read back through getters whose names follow the field names,
 * including the erstimatedStartDate spelling.
 */
package cn.renletor.starlink.sendbean;

public class TestSendBean {
    private String orderId;
    private String erstimatedStartDate;
    private String fromAddress;

    private String returnAddress;
    private String orderAreaId;
    private String phone;
    private String memo;
    /**
     * Boxed Double, so amount may be null; unboxing getAmount() into a double when it was never
     * set throws NullPointerException.
     */
    private Double amount;
    /**
     * The two coordinate pairs are stored as given with no range check, and each of the four may
     * be null independently of its address string.
     */
    private Double fromAddressLat;
    private Double fromAddressLng;
    private Double returnAddressLat;
    private Double returnAddressLng;
    /**
     * Primitive int, so an instance from the empty constructor reports serviceType 0 rather than
     * an unset value.
     */
    private int serviceType;
    private String dealerCode;
    private String chargingStationCode;

    public TestSendBean() {
    }

    /**
     * Fifteen positional arguments, many of them adjacent Strings or Doubles, so a swapped pair
     * such as fromAddressLat and fromAddressLng compiles silently; the order here matches the
     * field declarations.
     */
    public TestSendBean(String orderId, String erstimatedStartDate, String fromAddress, String returnAddress, String orderAreaId, String phone, String memo, Double amount, Double fromAddressLat, Double fromAddressLng, Double returnAddressLat, Double returnAddressLng, int serviceType, String dealerCode, String chargingStationCode) {
        this.orderId = orderId;
        this.erstimatedStartDate = erstimatedStartDate;
        this.fromAddress = fromAddress;
        this.returnAddress = returnAddress;
        this.orderAreaId = orderAreaId;
        this.phone = phone;
        this.memo = memo;
        this.amount = amount;
        this.fromAddressLat = fromAddressLat;
        this.fromAddressLng = fromAddressLng;
        this.returnAddressLat = returnAddressLat;
        this.returnAddressLng = returnAddressLng;
        this.serviceType = serviceType;
        this.dealerCode = dealerCode;
        this.chargingStationCode = chargingStationCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Accessor names repeat the erstimatedStartDate spelling, so code that looks this property up
     * by name must use that spelling too.
     */
    public String getErstimatedStartDate() {
        return erstimatedStartDate;
    }

    public void setErstimatedStartDate(String erstimatedStartDate) {
        this.erstimatedStartDate = erstimatedStartDate;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public String getOrderAreaId() {
        return orderAreaId;
    }

    public void setOrderAreaId(String orderAreaId) {
        this.orderAreaId = orderAreaId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getFromAddressLat() {
        return fromAddressLat;
    }

    public void setFromAddressLat(Double fromAddressLat) {
        this.fromAddressLat = fromAddressLat;
    }

    public Double getFromAddressLng() {
        return fromAddressLng;
    }

    public void setFromAddressLng(Double fromAddressLng) {
        this.fromAddressLng = fromAddressLng;
    }

    public Double getReturnAddressLat() {
        return returnAddressLat;
    }

    public void setReturnAddressLat(Double returnAddressLat) {
        this.returnAddressLat = returnAddressLat;
    }

    public Double getReturnAddressLng() {
        return returnAddressLng;
    }

    public void setReturnAddressLng(Double returnAddressLng) {
        this.returnAddressLng = returnAddressLng;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getChargingStationCode() {
        return chargingStationCode;
    }

    /**
     * Like every other setter here it stores the reference directly with no validation.
     */
    public void setChargingStationCode(String chargingStationCode) {
        this.chargingStationCode = chargingStationCode;
    }
}
