package com.quariria.security.core.errors;

public class CryptoException {
}
