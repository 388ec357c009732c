/*
 * Holds a code and a user's phone, id and name as text. The phone and user name can be read back;
 * the code and id can only be set.
 */
package cn.renletor.starlink.util;

public class PasswordSetBean {
    private String code;
    private String phone;
    private String userId;
    private String userName;

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
