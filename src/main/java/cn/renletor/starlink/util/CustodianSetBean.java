/*
 * Holds a reply carrying two users' identifiers, the nocaruser_guid and nocaruser_phone pair and
 * the userGuid and userPhone pair, plus the result code. Every field but code can be read back.
 * All are plain strings stored as given and null until set.
 */
package cn.renletor.starlink.util;

public class CustodianSetBean {
    private String code;
    private String nocaruser_guid;
    private String nocaruser_phone;
    private String userGuid;
    private String userPhone;

    public void setCode(String code) {
        this.code = code;
    }

    public String getNocaruser_guid() {
        return nocaruser_guid;
    }

    public void setNocaruser_guid(String nocaruser_guid) {
        this.nocaruser_guid = nocaruser_guid;
    }

    public String getNocaruser_phone() {
        return nocaruser_phone;
    }

    public void setNocaruser_phone(String nocaruser_phone) {
        this.nocaruser_phone = nocaruser_phone;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
