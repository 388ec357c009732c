/*
 * Body setting the remark for the friend with userId; both fields go into the JSON, and one never
 * set stays null.
 */
package com.quariria.dk.http.request.friend;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaUpdateFriendRemarkRequest extends QuaririaPluginBaseRequest {
    private String userId;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
