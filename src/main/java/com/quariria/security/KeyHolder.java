package com.quariria.security;

/**
 * Receives the key material a secure component prepares, or the news that preparing it failed.
 */
public class KeyHolder {
    private byte[] keyBytes;
    private boolean failed;

    public void prepared(byte[] keyBytes) {
        this.keyBytes = keyBytes;
        this.failed = false;
    }

    public void errorOccurred() {
        this.failed = true;
    }
}
