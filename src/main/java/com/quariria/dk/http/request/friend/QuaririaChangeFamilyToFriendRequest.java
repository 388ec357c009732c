/*
 * Body naming, by user id, the family member to be moved to the friend role.
 */
package com.quariria.dk.http.request.friend;

import com.quariria.dk.http.request.QuaririaPluginBaseRequest;

public class QuaririaChangeFamilyToFriendRequest extends QuaririaPluginBaseRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
