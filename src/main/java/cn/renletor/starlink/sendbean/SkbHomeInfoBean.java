/*
 * Plain data holder for six integer settings and one password string, with no logic beyond storing
 * and returning values. It is filled either all at once through the seven-argument constructor or
 * field by field through setters on an empty instance, and read back through the matching getters.
 */
package cn.renletor.starlink.sendbean;

/**
 * 首页数据传输Bean
 */

public class SkbHomeInfoBean {

    private int familyVisible;
    private int friendNotify;
    private int shareNotify;
    private int orderNotify;
    private int authOperation;
    private int fauthShare;
    private String verifyPassword;

    /**
     * Arguments are positional and the first six share the int type, so swapping two of them still
     * compiles but stores values in the wrong fields.
     */
    public SkbHomeInfoBean(int familyVisible, int friendNotify, int shareNotify, int orderNotify, int authOperation, int fauthShare, String verifyPassword) {
        this.familyVisible = familyVisible;
        this.friendNotify = friendNotify;
        this.shareNotify = shareNotify;
        this.orderNotify = orderNotify;
        this.authOperation = authOperation;
        this.fauthShare = fauthShare;
        this.verifyPassword = verifyPassword;
    }

    /**
     * Leaves all six int fields at 0 and verifyPassword null until the setters are called.
     */
    public SkbHomeInfoBean() {
    }

    public int getFamilyVisible() {
        return familyVisible;
    }

    public void setFamilyVisible(int familyVisible) {
        this.familyVisible = familyVisible;
    }

    public int getFriendNotify() {
        return friendNotify;
    }

    public void setFriendNotify(int friendNotify) {
        this.friendNotify = friendNotify;
    }

    public int getShareNotify() {
        return shareNotify;
    }

    public void setShareNotify(int shareNotify) {
        this.shareNotify = shareNotify;
    }

    public int getOrderNotify() {
        return orderNotify;
    }

    public void setOrderNotify(int orderNotify) {
        this.orderNotify = orderNotify;
    }

    public int getAuthOperation() {
        return authOperation;
    }

    public void setAuthOperation(int authOperation) {
        this.authOperation = authOperation;
    }

    public int getFauthShare() {
        return fauthShare;
    }

    public void setFauthShare(int fauthShare) {
        this.fauthShare = fauthShare;
    }

    public String getVerifyPassword() {
        return verifyPassword;
    }

    public void setVerifyPassword(String verifyPassword) {
        this.verifyPassword = verifyPassword;
    }

}
