package com.quariria.security.trusted.exception;

/**
 * A failed operation of the trusted application.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
