package com.quariria.security.trusted.exception;

public class CryptoException {
}
