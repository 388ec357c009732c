/*
 * Holds one entry of the friend list: user id, name, remark, phone, avatar and an int roleType,
 * read and written through plain accessors with no checks. FriendInfoBean has exactly the same six
 * fields as a separate type, so keeping the two responses alike means changing both.
 */
package com.quariria.dk.http.response.friends;

import java.io.Serializable;

public class FriendBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String remark;
    private String phoneNo;
    private String avatarUrl;
    /**
     * Int code kept as received; 0 when never set.
     */
    private int roleType;

    public String getUserId() {
        return userId;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
