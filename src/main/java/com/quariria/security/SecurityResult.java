package com.quariria.security;

/**
 * Outcome of an engine call: code 0 with data on success, a negative code otherwise.
 */
public class SecurityResult {
    public int code;
    public byte[] data;
}
