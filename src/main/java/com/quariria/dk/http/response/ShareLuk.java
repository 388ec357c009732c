/*
 * Serializable bean of a share's permission list and its start and expiry times as text, carried
 * by the lend and update share requests.
 */
package com.quariria.dk.http.response;

import java.io.Serializable;
import java.util.List;

public class ShareLuk implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Public as well as behind getter and setter, so code can replace the list without going
     * through setPermission.
     */
    public List<String> permission;
    /**
     * Both times are plain strings; nothing here parses or checks them.
     */
    private String startTime;
    private String expireTime;

    public List<String> getPermission() {
        return permission;
    }

    public void setPermission(List<String> permission) {
        this.permission = permission;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
