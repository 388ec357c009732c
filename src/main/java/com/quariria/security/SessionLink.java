/*
 * Holds one session's state in plain fields that start null and keep caller arrays by reference,
 * without copying. The class has only getters and setters; nothing here derives keys or checks
 * that a field is set before it is read.
 */
package com.quariria.security;

import java.security.KeyPair;
import java.security.interfaces.ECPublicKey;

/**
 * State of one certificate session: the local ephemeral key pair, the peer's key, the ECDH results
 * and the keys derived from them. The IV doubles as the message counter.
 */
class SessionLink {
    private KeyPair keyPair;
    private ECPublicKey peerKey;
    private byte[] sharedSecret;
    private byte[] sharedInfo;
    private byte[] encKey;
    private byte[] extraKey;
    private byte[] iv;
    private byte[] macKey;

    KeyPair getKeyPair() {
        return keyPair;
    }

    void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    ECPublicKey getPeerPublicKey() {
        return peerKey;
    }

    void setPeerKey(ECPublicKey peerKey) {
        this.peerKey = peerKey;
    }

    byte[] getSharedSecret() {
        return sharedSecret;
    }

    void setSharedSecret(byte[] sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    byte[] getSharedInfo() {
        return sharedInfo;
    }

    void setSharedInfo(byte[] sharedInfo) {
        this.sharedInfo = sharedInfo;
    }

    /**
     * Sets all four derived values in one call; the iv set here is also what getCounter returns.
     */
    void setKeyMaterial(byte[] encKey, byte[] extraKey, byte[] iv, byte[] macKey) {
        this.encKey = encKey;
        this.extraKey = extraKey;
        this.iv = iv;
        this.macKey = macKey;
    }

    byte[] getEncKey() {
        return encKey;
    }

    byte[] getMacKey() {
        return macKey;
    }

    byte[] getIv() {
        return iv;
    }

    /**
     * Replacing the IV also replaces the counter, since both read the same field.
     */
    void setIv(byte[] iv) {
        this.iv = iv;
    }

    /**
     * Returns the very same array as getIv, so a change made through either reference shows in
     * both.
     */
    byte[] getCounter() {
        return iv;
    }
}
