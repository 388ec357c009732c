/*
 * Holds one friend application entry as the server lists it: a user's id, name, phone, avatar, a
 * notice text and an int status, with plain getters and setters and no checks. It is Serializable
 * with a fixed serialVersionUID, so serialized copies stay readable while fields change
 * compatibly, and a changed field type breaks reading objects written earlier.
 */
package com.quariria.dk.http.response.friends;

import java.io.Serializable;

public class ApplyBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String phoneNo;
    private String avatarUrl;
    private String notice;
    /**
     * Raw int kept as received; reads 0 when never set.
     */
    private int status;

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

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
