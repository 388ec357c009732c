/*
 * Serializable bean of a key's permission strings plus start and expiry times kept as text.
 */
package com.quariria.dk.http.response;

import java.io.Serializable;
import java.util.List;

public class LukBean implements Serializable {
    /**
     * Fixed so serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ShareLuk names its list field permission, without the s, so the two beans map different JSON
     * keys.
     */
    private List<String> permissions;
    /**
     * Both times are plain strings; nothing here parses or orders them.
     */
    private String startTime;
    private String expireTime;

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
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
