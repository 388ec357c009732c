/*
 * Key state as an int; a missing field reads as 0.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class KeyStatusBean {
    private int keyState;

    public int getKeyState() {
        return keyState;
    }
}
