/*
 * Wraps one lazily created SecurityEngine behind static and instance methods that store, read and
 * delete vehicle keys, access tokens and tickets, and that encrypt or decrypt frames. Each storage
 * or crypto call goes through init, which builds the engine on first use once the native libraries
 * load, so no separate setup call is needed. A failed load is retried on the next call. Reads turn
 * an engine result with code 0 into its data and anything else into null, while operations wrap
 * the engine result in an ApiResponse. Many methods are alternate names that only delegate to
 * loadKey, buildRequest or decrypt.
 */
package com.quariria.key.crypto;

import android.content.Context;

import com.quariria.key.callback.ResultCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.response.ApiResponse;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.security.SecurityEngine;
import com.quariria.security.SecurityEngineImpl;
import com.quariria.security.SecurityResult;
import com.quariria.security.trusted.backend.Backend;

import java.nio.ByteBuffer;

/**
 * The SDK's secure key storage, kept by the security engine under the vehicle (or key, or mount) id
 * as alias. The engine lives in a native library; while it cannot be loaded every read gives null
 * and every operation fails with ENGINE_UNAVAILABLE.
 */
public final class KeyStorage {
    private static final String TAG = "KeyStorage";
    /**
     * Stands in for an engine result code whenever init gives null. installTA also reports it when
     * the TA is still not installed after installation.
     */
    static final int ENGINE_UNAVAILABLE = -1;
    private static final KeyStorage INSTANCE = new KeyStorage();
    /**
     * Shared by all callers and written only inside the synchronized init. It stays null for as
     * long as the native libraries cannot be loaded.
     */
    private static SecurityEngine engine;

    public static KeyStorage getInstance() {
        return INSTANCE;
    }

    public static KeyStorage getIns() {
        return INSTANCE;
    }

    /** Loads the engine if it is not loaded yet. */
    public static synchronized SecurityEngine init() {
        // A load is attempted only while the engine is null. A loaded engine is reused, and after
        // a failed load the next call tries again.
        if (engine == null) {
            try {
                // If initializeNativeLibs returns false, no engine is created and null is returned
                // without logging.
                if (SecurityEngineImpl.initializeNativeLibs()) {
                    engine = new SecurityEngineImpl(ApplicationUtils.getCurApplication());
                }
            } catch (UnsatisfiedLinkError e) {
                LogUtils.e(TAG, "security engine unavailable: " + e.getMessage());
            }
        }
        return engine;
    }

    /**
     * prepare and ensureLoaded only call init and add no behaviour.
     */
    public static SecurityEngine prepare() {
        return init();
    }

    public static SecurityEngine ensureLoaded() {
        return init();
    }

    /**
     * A null result and a nonzero code both become null, so callers of the read methods cannot
     * tell an unavailable engine from an absent entry.
     */
    private static byte[] data(SecurityResult result) {
        return result != null && result.code == 0 ? result.data : null;
    }

    /**
     * A null result stands for no engine and maps to ENGINE_UNAVAILABLE. Otherwise code 0 carries
     * the data, and any other code is passed through as the failure code.
     */
    private static ApiResponse<byte[]> response(SecurityResult result) {
        if (result == null) {
            return new ApiResponse<byte[]>().failWithCode(ENGINE_UNAVAILABLE);
        }
        return result.code == 0 ? new ApiResponse<byte[]>().successWithData(result.data)
                : new ApiResponse<byte[]>().failWithCode(result.code);
    }

    /**
     * Used for engine calls that return only a status code, so a success here carries no data.
     */
    private static ApiResponse<byte[]> response(int code) {
        return code == 0 ? new ApiResponse<byte[]>().success() : new ApiResponse<byte[]>().failWithCode(code);
    }

    public boolean isStorageInitialized(Context context) {
        SecurityEngine e = init();
        return e != null && e.isInstalled(context);
    }

    public void installTA(Context context, ResultCallback callback) {
        SecurityEngine e = init();
        if (e == null) {
            callback.onResult(ENGINE_UNAVAILABLE);
            return;
        }
        // The installation call's own outcome is not inspected. Success is judged only by asking
        // isInstalled afterwards, and a failure is reported as ENGINE_UNAVAILABLE rather than as
        // an engine code.
        e.installTAWhiteBox(context, new Backend());
        if (e.isInstalled(context)) {
            callback.onSuccess();
        } else {
            callback.onResult(ENGINE_UNAVAILABLE);
        }
    }

    /** The stored key data of a vehicle, or null. */
    public static byte[] loadKey(String vehicleId) {
        SecurityEngine e = init();
        // Gives null when the engine is absent, the alias has no entry, or the engine reports any
        // nonzero code.
        return e == null ? null : data(e.getKeyInfo(vehicleId));
    }

    /**
     * This method and the five static aliases below, plus querySecureData and
     * getDkInfoWithKeyStorage, all return exactly what loadKey returns.
     */
    public static byte[] loadKeyData(String vehicleId) {
        return loadKey(vehicleId);
    }

    public static byte[] readKeyData(String vehicleId) {
        return loadKey(vehicleId);
    }

    public static byte[] getKeyData(String id) {
        return loadKey(id);
    }

    public static byte[] loadKeyBytes(String vehicleId) {
        return loadKey(vehicleId);
    }

    public static byte[] getKeyBytes(String vehicleId) {
        return loadKey(vehicleId);
    }

    public static byte[] load(String vehicleId) {
        return loadKey(vehicleId);
    }

    public byte[] querySecureData(String vehicleId) {
        return loadKey(vehicleId);
    }

    /** The alias bytes a protocol cipher opens the vehicle key with; null when no key is stored. */
    public static byte[] getVehicleKey(String keyId) {
        // The engine is asked only whether a key exists. The bytes returned are keyId encoded with
        // the platform default charset, so a key stored under "V1" gives the bytes of "V1".
        return loadKey(keyId) == null ? null : keyId.getBytes();
    }

    public static byte[] getKeyId(String vehicleId) {
        return getVehicleKey(vehicleId);
    }

    public static ApiResponse<byte[]> saveKey(String vehicleId, byte[] keyData, byte[] plainKey, byte[] signDf) {
        SecurityEngine e = init();
        // All four arrays go to the engine as given, and its status code becomes the response.
        return e == null ? response(ENGINE_UNAVAILABLE) : response(e.storeTAKey(vehicleId, keyData, plainKey, signDf));
    }

    public static ApiResponse<byte[]> deleteKey(Context context, String vehicleId) {
        SecurityEngine e = init();
        return e == null ? response(ENGINE_UNAVAILABLE) : response(e.deleteTAKey(vehicleId));
    }

    public static ApiResponse<byte[]> removeKey(String vehicleId) {
        return deleteKey(ApplicationUtils.getCurApplication(), vehicleId);
    }

    public static byte[] getAccessToken(String vehicleId) {
        SecurityEngine e = init();
        // Follows the same null rules as loadKey, but reads the access token entry.
        return e == null ? null : data(e.getAccessToken(vehicleId));
    }

    public ApiResponse<byte[]> saveSecureKeyAndreturnWithKeyStorage(String mountId, byte[] encKey, byte[] token) {
        SecurityEngine e = init();
        // Stores the encrypted access key and token under the mount id. The engine's status code
        // becomes the response.
        return e == null ? response(ENGINE_UNAVAILABLE) : response(e.storeAccessKey(mountId, encKey, token));
    }

    public byte[] getDkInfoWithKeyStorage(String mountId) {
        return loadKey(mountId);
    }

    public byte[] getSignDfWithKeyStorage(String mountId) {
        SecurityEngine e = init();
        // Follows the same null rules as loadKey, but reads the signature data kept for the mount
        // id.
        return e == null ? null : data(e.getKeyEdf(mountId));
    }

    /** A key the server deactivated: its access token and key go. */
    public void handleDeactive(Context context, String mountId) {
        SecurityEngine e = init();
        if (e != null) {
            // The token is deleted before the key, and the result codes of both calls are not
            // checked. Nothing happens when the engine is absent.
            e.deleteAccessToken(mountId);
            e.deleteTAKey(mountId);
        }
    }

    /** Lite authentication data: the ticket of an earlier full authentication. */
    public static ApiResponse<byte[]> getLiteAuthData(String vehicleId) {
        SecurityEngine e = init();
        // Passing null into response yields ENGINE_UNAVAILABLE, which matches the explicit check
        // the other operations make.
        return response(e == null ? null : e.requestTicket(vehicleId));
    }

    public static ApiResponse<byte[]> clearLiteAuthData(String vehicleId) {
        SecurityEngine e = init();
        return e == null ? response(ENGINE_UNAVAILABLE) : response(e.deleteTicket(vehicleId));
    }

    public static ApiResponse<byte[]> packageSessionAuth(String keyId, byte[] data) {
        SecurityEngine e = init();
        // The engine's verification result, data included, becomes the response.
        return response(e == null ? null : e.verifySession(keyId, data));
    }

    /** Encrypts a frame of the given URI for the vehicle: URI (2 bytes, big endian) then data. */
    public static ApiResponse<byte[]> buildRequest(String vehicleId, byte[] data, short uri) {
        SecurityEngine e = init();
        if (e == null) {
            return response(null);
        }
        // data must not be null. Example: uri 0x0102 and data {0x0A} give the frame {0x01, 0x02,
        // 0x0A} before encryption.
        byte[] frame = ByteBuffer.allocate(2 + data.length).putShort(uri).put(data).array();
        return response(e.encryptData(vehicleId, frame));
    }

    public static ApiResponse<byte[]> encodeFrame(String vehicleId, byte[] data, short uri) {
        return buildRequest(vehicleId, data, uri);
    }

    public static ApiResponse<byte[]> encryptData(String vehicleId, byte[] data, short uri) {
        return buildRequest(vehicleId, data, uri);
    }

    /** Decrypts a frame from the vehicle; field selects which part of it the engine returns. */
    public static ApiResponse<byte[]> decrypt(String keyId, byte[] data, int field) {
        SecurityEngine e = init();
        return response(e == null ? null : e.decryptData(keyId, data, field));
    }

    public ApiResponse<byte[]> decrypt(String keyId, byte[] data) {
        // The instance forms decrypt and decryptResponse always pass field 1.
        return decrypt(keyId, data, 1);
    }

    public ApiResponse<byte[]> decryptResponse(String keyId, byte[] data) {
        return decrypt(keyId, data, 1);
    }

    public static ApiResponse<byte[]> decodeFrame(String vehicleId, byte[] data, int field) {
        return decrypt(vehicleId, data, field);
    }

    public ApiResponse<byte[]> processData(String vehicleId, byte[] data, int field) {
        return decrypt(vehicleId, data, field);
    }

    /** Version of the engine's SDK. The engine's interface does not report one, so it reads as unknown (empty). */
    public static String getSdkVersion() {
        return "";
    }

    public static String getTaVersion() {
        // Returns the same empty string as getSdkVersion.
        return getSdkVersion();
    }
}
