package com.quariria.security.crypto;

public interface CipherProvider {
}
