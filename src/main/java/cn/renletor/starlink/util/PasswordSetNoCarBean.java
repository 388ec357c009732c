/*
 * Like PasswordSetBean, but without a code and with the phone kept under userPhone. Only userName
 * has a getter.
 */
package cn.renletor.starlink.util;

public class PasswordSetNoCarBean {
    private String userPhone;
    private String userId;
    private String userName;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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
