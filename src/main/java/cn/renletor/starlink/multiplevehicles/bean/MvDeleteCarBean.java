/*
 * Holds a GBookUser with string fields for a code, owner id, VIN, identification, an order
 * validation result, an availability value and an authorized-user flag. Each field is a nullable
 * reference with plain accessors, so no value is checked, converted or defaulted here.
 */
package cn.renletor.starlink.multiplevehicles.bean;

import cn.renletor.starlink.net.GBookUser;

public class MvDeleteCarBean {

    private GBookUser gBookUser;
    private String orderValidateResults;
    private String code;
    private String ownersId;
    private String vin;
    private String identification;

    private String gbookAvailability;

    // 是否是跟从用户
    private String isAuthorizeduser;



    public String getGbookAvailability() {
        return gbookAvailability;
    }

    public void setGbookAvailability(String gbookAvailability) {
        this.gbookAvailability = gbookAvailability;
    }

    /**
     * The flag is held as a string, not a boolean, so callers compare its text; null means it was
     * never set.
     */
    public String getIsAuthorizeduser() {
        return isAuthorizeduser;
    }

    public void setIsAuthorizeduser(String isAuthorizeduser) {
        this.isAuthorizeduser = isAuthorizeduser;
    }

    /**
     * The accessor pair keeps the field's lowercase g, giving getgBookUser and setgBookUser, so
     * callers and binding expressions must use those exact names.
     */
    public GBookUser getgBookUser() {
        return gBookUser;
    }

    public void setgBookUser(GBookUser gBookUser) {
        this.gBookUser = gBookUser;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOwnersId() {
        return ownersId;
    }

    public void setOwnersId(String ownersId) {
        this.ownersId = ownersId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getOrderValidateResults() {
        return orderValidateResults;
    }

    public void setOrderValidateResults(String orderValidateResults) {
        this.orderValidateResults = orderValidateResults;
    }


}
