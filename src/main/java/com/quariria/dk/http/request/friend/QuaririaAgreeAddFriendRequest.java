/*
 * Body answering a friend request from userId: confirm carries accept or refuse, with an optional
 * role and remark.
 */
package com.quariria.dk.http.request.friend;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaAgreeAddFriendRequest extends QuaririaPluginBaseRequest {
    private String userId;
    /**
     * Plain boolean, so an unset answer goes out as false.
     */
    private boolean confirm;
    /**
     * Boxed Integer, so it can stay null when no role is given, unlike the int role in
     * QuaririaAddFriendRequest, which always has a value.
     */
    private Integer roleType;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
