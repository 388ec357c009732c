/*
 * Token and its encKey as strings, filled only by Gson; the class has no setters.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class AccessTokenBean {
    private String token;
    private String encKey;

    public String getToken() {
        return token;
    }

    public String getEncKey() {
        return encKey;
    }
}
