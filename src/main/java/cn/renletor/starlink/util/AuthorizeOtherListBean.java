/*
 * Represents one authorised third-party user entry: a GUID, name, phone, three rule strings and a
 * flag. All of these are stored and returned unchanged through getter and setter pairs.
 */
package cn.renletor.starlink.util;

/**
 * 车辆授权第三方Item数据实体
 */
public class AuthorizeOtherListBean {
    /**
     * The upper-case names with underscores are kept in the accessors too, as in
     * getAUTHORIZED_GUID and setAUTHORIZED_GUID.
     */
    private String AUTHORIZED_GUID;
    private String USER_NAME;
    private String USER_PHONE;
    /**
     * The three rule fields are opaque strings here, and this class gives them no meaning.
     */
    private String RULE1;
    private String RULE2;
    private String RULE3;
    private String FLAG;

    public String getAUTHORIZED_GUID() {
        return AUTHORIZED_GUID;
    }

    public void setAUTHORIZED_GUID(String AUTHORIZED_GUID) {
        this.AUTHORIZED_GUID = AUTHORIZED_GUID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }

    public String getUSER_PHONE() {
        return USER_PHONE;
    }

    public void setUSER_PHONE(String USER_PHONE) {
        this.USER_PHONE = USER_PHONE;
    }

    public String getRULE1() {
        return RULE1;
    }

    public void setRULE1(String RULE1) {
        this.RULE1 = RULE1;
    }

    public String getRULE2() {
        return RULE2;
    }

    public void setRULE2(String RULE2) {
        this.RULE2 = RULE2;
    }

    public String getRULE3() {
        return RULE3;
    }

    public void setRULE3(String RULE3) {
        this.RULE3 = RULE3;
    }

    public String getFLAG() {
        return FLAG;
    }

    public void setFLAG(String FLAG) {
        this.FLAG = FLAG;
    }

}
