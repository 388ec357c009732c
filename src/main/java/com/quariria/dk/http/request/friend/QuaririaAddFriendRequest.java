/*
 * Carries the target user id, an int role and two free-text fields, notice and remark, as the JSON
 * body.
 */
package com.quariria.dk.http.request.friend;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaAddFriendRequest extends QuaririaPluginBaseRequest {
    private String userId;
    /**
     * Plain int, so an unset role goes out as 0; in RoleType, 0 is the code of OWNER.
     */
    private int userRole;
    /**
     * Both text fields stay null when not set.
     */
    private String notice;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
