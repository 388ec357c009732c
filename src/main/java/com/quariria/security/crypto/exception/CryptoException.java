package com.quariria.security.crypto.exception;

public class CryptoException {
}
