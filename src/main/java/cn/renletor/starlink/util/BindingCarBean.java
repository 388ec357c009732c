/*
 * Holds the vehicle-binding fields: VIN, user identity, code, owner id, user-or-enterprise marker,
 * dealer password and gBookAvailability. Each is a plain String with its own getter and setter.
 */
package cn.renletor.starlink.util;

/**
 * 绑定车辆Json实体
 */
public class BindingCarBean {
    /**
     * 车辆VIN号
     */
    private String vin;
    /**
     * 绑定用户身份
     */
    private String userIdentity;
    /**
     * No values are checked or normalised; code, ownersId and userOrEnterprise are stored exactly
     * as set.
     */
    private String code;
    private String ownersId;
    private String userOrEnterprise;
    /**
     * 经销商密码
     */
    private String password;
    private String gBookAvailability;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * The accessors keep the lower-case g after get and set: getgBookAvailability and
     * setgBookAvailability.
     */
    public String getgBookAvailability() {
        return gBookAvailability;
    }

    public void setgBookAvailability(String gBookAvailability) {
        this.gBookAvailability = gBookAvailability;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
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

    public String getUserOrEnterprise() {
        return userOrEnterprise;
    }

    public void setUserOrEnterprise(String userOrEnterprise) {
        this.userOrEnterprise = userOrEnterprise;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The password is held as a plain String field like the others.
     */
    public void setPassword(String password) {
        this.password = password;
    }


}
