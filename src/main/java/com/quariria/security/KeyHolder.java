package com.quariria.security;

/**
 * Receives the key material a secure component prepares, or the news that preparing it failed.
 */
public class KeyHolder {
    /** A holder for the keys a session prepares with this context. */
    public static KeyHolder getInstance(android.content.Context context) {
        return new KeyHolder();
    }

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
