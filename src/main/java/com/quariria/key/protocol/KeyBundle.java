/*
 * Mutable holder of signature, seed and key byte arrays, given with an encryption key to
 * ProtocolCipher.open. The getters return the stored arrays themselves, and all three start null.
 */
package com.quariria.key.protocol;

public final class KeyBundle {

    private byte[] signature;
    private byte[] seed;
    private byte[] key;

    public final byte[] getSignature() {
        return signature;
    }

    public final void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public final byte[] getKey() {
        return key;
    }

    public final void setKey(byte[] key) {
        this.key = key;
    }

    public final byte[] getSeed() {
        return seed;
    }

    public final void setSeed(byte[] seed) {
        this.seed = seed;
    }
}
