/*
 * Carries only the store's name and phone; failures come back in the inherited code and message.
 */
package cn.renletor.starlink.activity_rt.bean;

/**
 * riihi/users/me/rentals/latest-store：用户最近一次租车的门店。
 */
public class LastestStoreBean extends BaseBean {

    private String name;
    private String telephone;

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}
