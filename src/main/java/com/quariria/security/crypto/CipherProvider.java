/*
 * Declares what a white-box cipher offers: processing and interpreting data under a key alias,
 * importing and verifying keys, checking a package signature, creating a KeyHolder session and
 * running a Backend. Only some methods declare CryptoException; the others report failure through
 * their return values alone.
 */
package com.quariria.security.crypto;

import com.quariria.security.KeyHolder;
import com.quariria.security.crypto.backend.Backend;
import com.quariria.security.crypto.exception.CryptoException;

/**
 * The white-box cipher of the trusted application.
 */
public interface CipherProvider {
    byte[] process(String alias, byte[] input, byte[] extra);

    byte[] process(String alias, byte[] data) throws CryptoException;

    boolean isAvailable();

    KeyHolder createSession();

    boolean verify2(String packageName, byte[] sign) throws CryptoException;

    void execute(Backend state);

    boolean importKey(String alias, byte[] keyBytes) throws CryptoException;

    byte[] interpret(String alias, byte[] data, byte[] extra);

    boolean verify(String alias, byte[] data);
}
