/*
 * Keeps symmetric keys in memory per alias and runs its crypto through Checker. installWhiteBox
 * must be called with a non-null Backend before importKey accepts keys; encrypt, decrypt, sign and
 * the verify methods need only an alias that was imported. AES uses the key cut or zero-padded to
 * 16 bytes, while HMAC and the digest checks use the full stored key.
 */
package com.quariria.security.trusted;

import android.content.Context;

import com.quariria.security.KeyHolder;
import com.quariria.security.interpreter.Checker;
import com.quariria.security.trusted.backend.Backend;
import com.quariria.security.trusted.exception.CryptoException;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The white-box trusted application: holds imported symmetric keys by alias and runs AES-CBC and
 * HMAC-SHA256 with them. It works once installed.
 */
public final class TrustedApp {
    private static final TrustedApp INSTANCE = new TrustedApp();

    /**
     * A concurrent map, so imports and lookups from different threads can interleave without
     * external locking; re-importing an alias replaces its key.
     */
    private final Map<String, byte[]> keys = new ConcurrentHashMap<>();
    /**
     * Created once and returned by getInfo.
     */
    private final KeyHolder info = new KeyHolder();
    /**
     * Non-null once installWhiteBox has been called with a backend; isInstalled and importKey test
     * only this.
     */
    private Backend backend;

    public static TrustedApp getInstance() {
        return INSTANCE;
    }

    public boolean isInstalled(Context context) {
        // The context is not consulted; the answer depends only on the stored backend.
        return backend != null;
    }

    public void installWhiteBox(Context context, Backend backend) {
        this.backend = backend;
    }

    public KeyHolder getInfo() {
        return info;
    }

    public void importKey(String alias, byte[] key) throws CryptoException {
        if (backend == null) {
            throw new CryptoException("trusted application not installed");
        }
        // Stores a copy, so later changes to the caller's array do not alter the imported key; a
        // null key throws.
        keys.put(alias, key.clone());
    }

    private byte[] key(String alias) throws CryptoException {
        byte[] key = keys.get(alias);
        if (key == null) {
            // A missing alias is an exception here rather than a null result.
            throw new CryptoException("no key " + alias);
        }
        return key;
    }

    public byte[] encrypt(String alias, byte[] data, byte[] iv) throws CryptoException {
        // Arrays.copyOf makes the key 16 bytes for AES-128: a 32-byte key uses only its first 16,
        // and a 10-byte key gets 6 zero bytes. A failure inside aesCrypt returns null rather than
        // throwing.
        return Checker.getInstance().aesCrypt(data, Arrays.copyOf(key(alias), 16), iv, true);
    }

    public byte[] decrypt(String alias, byte[] data, byte[] iv) throws CryptoException {
        return Checker.getInstance().aesCrypt(data, Arrays.copyOf(key(alias), 16), iv, false);
    }

    public byte[] sign(String alias, byte[] data) throws CryptoException {
        // Unlike encrypt, the HMAC uses the full stored key; a Checker failure gives null.
        return Checker.getInstance().hmac(data, key(alias));
    }

    /** True when digest is the SHA-256 of the encryption key under alias. */
    public boolean verifyEnc(String alias, byte[] digest) throws CryptoException {
        // Compares the SHA-256 of the full stored key, not the 16-byte AES key.
        return Arrays.equals(Checker.getInstance().hash(key(alias)), digest);
    }

    /** True when digest is the SHA-256 of the MAC key under alias. */
    public boolean verifyMac(String alias, byte[] digest) throws CryptoException {
        return Arrays.equals(Checker.getInstance().hash(key(alias)), digest);
    }
}
