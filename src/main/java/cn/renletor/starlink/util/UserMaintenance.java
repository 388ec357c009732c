/*
 * Holds a CODE string, a COUNT string and a list of UserMainInfo appointment rows.
 */
package cn.renletor.starlink.util;

import java.util.List;

public class UserMaintenance {

    /**
     * COUNT is a String set on its own; it is not derived from or checked against the size of
     * UserMainList.
     */
    private String COUNT;
    private String CODE;
    private List<UserMainInfo> UserMainList;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String COUNT) {
        this.COUNT = COUNT;
    }

    public List<UserMainInfo> getUserMainList() {
        return UserMainList;
    }

    public void setUserMainList(List<UserMainInfo> UserMainList) {
        this.UserMainList = UserMainList;
    }
}
