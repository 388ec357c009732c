package com.quariria.security.crypto.exception;

/**
 * A failed operation of the white-box cipher.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
