/*
 * Base set of key-protocol operations that take byte arrays and answer with a ProtocolResult. Here
 * every operation is a default: each result method and createChallenge return null, and isReady
 * returns false. initialize never calls its callback. ProtocolManager installs a DefaultProtocol
 * in its place.
 */
package com.quariria.key.protocol;

import android.content.Context;

import com.quariria.key.callback.ResultCallback;

public class ProtocolCipher {
    public ProtocolResult encode(byte[] data) {
        return null;
    }

    public ProtocolResult encode(byte[] client, byte[] server) {
        return null;
    }

    public ProtocolResult encodeWithFlag(byte[] data, byte[] clientKey, byte[] serverKey, boolean isLegal) { return null; }

    public ProtocolResult decode(byte[] data) {
        return null;
    }

    public ProtocolResult decode(byte[] data, byte[] password) {
        return null;
    }

    public ProtocolResult verify(byte[] signature) { return null; }

    public ProtocolResult verify(byte[] vehicleId, byte[] signature) { return null; }

    public ProtocolResult verifyWithKey(byte[] vehicleId, byte[] signature, byte[] encodeKey) { return null; }

    public ProtocolResult verifyWithCode(byte[] vehicleId, byte[] signature, int randomCode) { return null; }

    /**
     * Setup is reported through ResultCallback; this version never calls it, so anything waiting
     * on the callback gets no answer.
     */
    public void initialize(Context context, ResultCallback callback) {
    }

    /**
     * Returns false here, so a caller that gates work on readiness treats this class as not set
     * up.
     */
    public boolean isReady(Context context) {
        return false;
    }

    public ProtocolResult sign(byte[] vehicleId) {
        return null;
    }

    public ProtocolResult sign(byte[] vehicleId, byte[] response) {
        return null;
    }

    /**
     * Meant to yield a challenge and response pair; null in this class.
     */
    public ChallengeData createChallenge() {
        return null;
    }


    public ProtocolResult open(byte[] vehicleId) {
        return null;
    }

    public ProtocolResult open(byte[] encryptKey, KeyBundle keyBundle) {
        return null;
    }

    public ProtocolResult open(byte[] vehicleId, byte[] canid) {
        return null;
    }

    public ProtocolResult reset(byte[] verificationcode) {
        return null;
    }

    public ProtocolResult transfer(byte[] encryptKey, byte[] pin) {
        return null;
    }

    public ProtocolResult update(byte[] data) {
        return null;
    }

    public ProtocolResult finish(byte[] packet) {
        return null;
    }

    public ProtocolResult finish(byte[] password, byte[] vehicleId) {
        return null;
    }

    public ProtocolResult queryKey(byte[] keyId) { return null; }

    public ProtocolResult requestSession(byte[] vehicleKey, byte[] data) { return null; }

    public ProtocolResult verifySession(byte[] vehicleKey, byte[] data) { return null; }

    public ProtocolResult verifyTicket(byte[] vehicleKey, byte[] ticket) { return null; }
}
