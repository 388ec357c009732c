package cn.renletor.starlink.multiplevehicles.bean;

/**
 * The reply of ota/GetUnappointedCount/{vin}: its result code (RequestJson.getOtaUnreadCountResult
 * on success) and the number of firmware updates not yet booked.
 */
public class OtaUnreadCountBean {
    private String resultCode;
    private String unappointedCount;

    public String getResultCode() {
        return resultCode;
    }

    public String getUnappointedCount() {
        return unappointedCount;
    }
}
