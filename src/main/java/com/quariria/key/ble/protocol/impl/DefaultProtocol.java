/*
 * Adapts the security engine to ProtocolCipher. Each operation gets the engine, calls it with the
 * key alias turned into text, and converts the answer into a ProtocolResult. A code of 0 becomes
 * success with the engine's data as payload, and any other code becomes a failure carrying that
 * code.
 */
package com.quariria.key.ble.protocol.impl;

import android.content.Context;

import com.quariria.key.crypto.KeyStorage;
import com.quariria.key.protocol.ProtocolCipher;
import com.quariria.key.protocol.ProtocolResult;
import com.quariria.security.SecurityEngine;
import com.quariria.security.SecurityResult;

/**
 * The full-authentication cipher, run by the security engine. Keys are named by the alias bytes
 * KeyStorage hands out; a missing key or engine fails with ENGINE_UNAVAILABLE.
 */
public class DefaultProtocol extends ProtocolCipher {
    /**
     * Code used when there is no engine answer; the engine's own codes are passed through
     * unchanged.
     */
    private static final int ENGINE_UNAVAILABLE = -1;

    private static ProtocolResult result(SecurityResult r) {
        if (r == null) {
            return ProtocolResult.failure(ENGINE_UNAVAILABLE);
        }
        return r.code == 0 ? ProtocolResult.success().withPayload(r.data) : ProtocolResult.failure(r.code);
    }

    private static SecurityEngine engine(byte[] alias) {
        // The alias only decides null or not: a non-null alias gets whatever KeyStorage.init
        // returns, whatever its bytes are.
        return alias == null ? null : KeyStorage.init();
    }

    @Override
    public boolean isReady(Context context) {
        return KeyStorage.getInstance().isStorageInitialized(context);
    }

    @Override
    public ProtocolResult queryKey(byte[] keyId) {
        SecurityEngine e = engine(keyId);
        // The key bytes become the alias string through the platform's default charset.
        return result(e == null ? null : e.requestAuth(new String(keyId)));
    }

    @Override
    public ProtocolResult requestSession(byte[] vehicleKey, byte[] data) {
        SecurityEngine e = engine(vehicleKey);
        return result(e == null ? null : e.requestSession(new String(vehicleKey), data));
    }

    @Override
    public ProtocolResult verifySession(byte[] vehicleKey, byte[] data) {
        SecurityEngine e = engine(vehicleKey);
        return result(e == null ? null : e.verifySession(new String(vehicleKey), data));
    }

    @Override
    public ProtocolResult verifyTicket(byte[] vehicleKey, byte[] ticket) {
        SecurityEngine e = engine(vehicleKey);
        if (e == null) {
            return ProtocolResult.failure(ENGINE_UNAVAILABLE);
        }
        // verifyTicket answers with a bare code, so its result has no payload and is mapped here
        // rather than through result.
        int code = e.verifyTicket(new String(vehicleKey), ticket);
        return code == 0 ? ProtocolResult.success() : ProtocolResult.failure(code);
    }
}
