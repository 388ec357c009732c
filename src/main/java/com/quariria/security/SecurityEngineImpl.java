/*
 * Connects the SecurityEngine API to three collaborators: a native library reached through a
 * per-instance handle, a shared TrustedApp, and the Checker singleton, which holds keystore
 * entries and runs the EC, AES and HMAC primitives. Native calls return a byte array whose first
 * four bytes are a big-endian status and whose remainder is the payload; the Java side splits
 * these into a SecurityResult. The certificate path runs per alias in a fixed order. An auth
 * request puts an ephemeral EC key pair on a SessionLink, the peer's reply supplies its key for
 * ECDH and key derivation, and only then can session data be encrypted or decrypted. onEvent
 * dispatches numbered crypto events.
 */
package com.quariria.security;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.security.SecurityTypes.CertType;
import com.quariria.security.attestation.AttestationInfo;
import com.quariria.security.attestation.CertProfile;
import com.quariria.security.attestation.Option;
import com.quariria.security.event.request.AliasDataRequest;
import com.quariria.security.event.request.CryptoRequest;
import com.quariria.security.trusted.TrustedApp;
import com.quariria.security.trusted.backend.Backend;
import com.quariria.security.interpreter.Checker;
import com.quariria.security.interpreter.ReflectiveLoader;
import com.quariria.security.trusted.exception.CryptoException;
import com.quariria.security.util.DeviceInfo;
import com.quariria.security.util.PathUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityEngineImpl extends SecurityEngine {

    private final static String TAG = "SecurityEngineImpl";

    /**
     * Becomes true only after initializeNativeLibs has loaded the library and nativeClassInit has
     * returned 0. While it is false, the next initializeNativeLibs call loads and initialises
     * again.
     */
    private static boolean sLibLoaded = false;

    /**
     * Reset to 0 and then assigned by initDecodeTables in the static block. Its low three bits
     * feed decodeString when getCertificateAlias and getPrivateKeyAlias build context-dependent
     * aliases.
     */
    public static int decodeKey;

    static {
        // Order matters: initDecodeTables must run here, before any instance exists, because alias
        // building for root, OEM and SeRoot types reads both encodedTable and decodeKey.
        decodeKey = 0;
        initDecodeTables();

        // Class initialisation does not load the library. Native methods work only after
        // initializeNativeLibs has run; otherwise the JVM throws UnsatisfiedLinkError on the first
        // native call, including the one in the constructor.
        sLibLoaded = false;
    }

    /**
     * Held weakly so the engine does not keep the Context alive. get() can return null once the
     * Context is collected, and that null is then what getAttestation and the alias builders pass
     * on.
     */
    private WeakReference<Context> mContext;
    /**
     * Holds one SessionLink per alias, carrying the ephemeral key pair, peer key, shared secret
     * and derived keys. HashMap is not thread-safe, so it is read and written only inside
     * getLink's synchronized block.
     */
    private Map<String, SessionLink> mLinks;
    /**
     * Returned by nativeObjectInit and passed as the first argument of every native instance call;
     * doDestroy resets it to 0.
     */
    private long mNativeHandle;

    /**
     * Set in the constructor and refilled lazily by initTA. getTAInfo tolerates null, but
     * handleEvent uses it without a check.
     */
    private TrustedApp securityTA;

    /**
     * Capacity of the buffer built by composeAuthSERootPacket, which must hold a whole certificate
     * DER plus a key and a signature. Packets that would exceed it make that method return null.
     */
    private static final int SECURE_PROFILE_PACKET_SIZE = 1024 * 2;
    private static final int QUARIRIA_SESSION_IV_LENGTH = 16;
    private static final int QUARIRIA_SESSION_KEY_LENGTH = 16;
    /**
     * Length of the encrypted peer public key inside an SE-root session packet, checked byte for
     * byte by decomposeSessionSERootPacket.
     */
    private static final byte QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH = 80;
    /**
     * Length of every encoded EC public key in the packets and in the shared info; two of them
     * make up the 130-byte shared info.
     */
    private static final byte QUARIRIA_EC_PUBKEY_LENGTH = 65;
    private static final byte QUARIRIA_COUNTER_LENGTH = 4;
    /**
     * Number of shared-secret bytes copied into the key-derivation input, and also the size of the
     * derived HMAC key.
     */
    private static final byte QUARIRIA_SHARED_KEY_LENGTH = 32;
    /**
     * The local encoded public key followed by the peer's, 65 + 65 bytes, as assembled in
     * storeRemoteTmpECPublicKey.
     */
    private static final int QUARIRIA_SHARED_INFO_LENGTH = 130;
    /**
     * Number of leading hash bytes kept as a certificate or public-key fingerprint.
     */
    private static final int QUARIRIA_SHORT_FINGERPRINT_LENGTH = 6;
    private static final int AES_KEY_HEADER_SIZE = 12;
    private static final int QUARIRIA_HMAC_SHA256_OUTPUT_LEN = 32;
    private static final int QUARIRIA_SHA256_OUTPUT_LEN = 32;
    private static final int QUARIRIA_HMAC_KEY_LEN = 32;
    private final static int QUARIRIA_MAX_SIGNAURE_LENGTH = 512;

    private static byte[] encodedTable;


    // Table used to decode reflectively looked-up class and method names.
    static void initDecodeTables() {
        // The alias builders read index 38 directly as a seed, so the array must keep at least 39
        // entries.
        encodedTable = new byte[]{
                66, 106, 66, -69, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
                -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0
        };
        decodeKey = 137;
    }

    // Decodes a string from encodedTable.
    private static String decodeString(byte tableSeed, int lengthSeed, int valueSeed) {
        // Each seed maps linearly. For example, valueSeed 1 gives a start value of 103, lengthSeed
        // 1 gives 23 output bytes, and tableSeed 1 gives a table start index of 3.
        int value = valueSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        int tableIndex = 25 - tableSeed * 22;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            index = 0;
            value = tableIndex - last - 8;
        } else {
            index = 0;
        }
        // Each pass stores the current value and stops once the last slot is filled. Exactly
        // length bytes are written and length minus 1 table deltas are read, starting one past the
        // start index.
        while (true) {
            out[index] = (byte) value;
            tableIndex++;
            int next = index + 1;
            if (index == last) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte into
                // the char with code (b & 0xFF), without any charset.
                return new String(out, 0);
            }
            byte delta = table[tableIndex];
            index = next;
            // Each next byte is the previous value minus the table delta minus 8; the byte cast
            // wraps the stored result into -128..127.
            value = value - delta - 8;
        }
    }


    /**
     * Returns 0 on success, the only value that makes initializeNativeLibs record the library as
     * loaded.
     */
    private native static int nativeClassInit();

    /**
     * Creates the native counterpart and returns the handle stored in mNativeHandle. It receives
     * the device identifier and the three directories chosen by the constructor.
     */
    private native long nativeObjectInit(Object ctx, String diversity,
                                         String saveHome,
                                         String libHome,
                                         String privateHome);

    private native int nativeDestroy(long handle);

    private native int nativeSetAESMode(long handle, int mode);

    private native byte[] nativeCreateCSR(long handle, String profile, int type, List<SubjectItem> subjects, byte[] key);

    /**
     * Callers treat a negative return as a failed chain check and log errCode[0], the single byte
     * the native side can fill.
     */
    private native int nativeVerifyCertificate(long handle, byte[] der, byte[] root,
                                               List<byte[]> chain, byte[] errCode);

    private native byte[] nativeGetCertificateInfo(long handle, byte[] der);

    /**
     * Like the other byte[]-returning natives, the result carries a four-byte big-endian status
     * before any payload.
     */
    private native byte[] nativeKeyInfo(long handle, String a);

    private native byte[] nativeKeyEdf(long handle, String a);

    private native byte[] nativeEncryptNetworkData(long handle, String a, byte[] data, byte[] uid, boolean debug);

    private native byte[] nativeAccessToken(long handle, String a);

    private native int nativeDeleteAccessToken(long handle, String a);

    private native int nativeUpdateTicket(long handle, String a, byte[] ticket);

    private native int nativeStoreKey(long handle, String a, byte[] data, byte[] der, byte[] extra);

    private native int nativeDeleteKey(long handle, String a);

    private native byte[] nativeRequestTicket(long handle, String a);

    private native int nativeDeleteTicket(long handle, String a);

    private native byte[] nativeRequestAuth(long handle, String a);

    private native byte[] nativeRequestSession(long handle, String a, byte[] data);

    private native byte[] nativeVerifySession(long handle, String a, byte[] data);

    private native int nativeVerifyTicket(long handle, String a, byte[] ticket);

    private native byte[] nativeEncryptData(long handle, String a, byte[] data);

    private native byte[] nativeDecryptData(long handle, String a, byte[] data, int extra);

    private native String nativeGetSdkVersion();

    private native byte[] nativeRequestAccessStk(long handle, String a, byte[] data);

    private native byte[] nativeRequestAccessSignature(long handle, String a, byte[] data);

    /**
     * Used by deriveSessionKey to add 1 to the link's counter; the returned bytes become the next
     * IV after trimming to 16.
     */
    private native byte[] nativeAddToBigNumber(long handle, byte[] e, int value);

    private native int nativeStoreAccessKey(long handle, String a, byte[] encKey, byte[] macKey);

    /**
     * Returns null only for a null id and otherwise creates the link on first use, so every
     * caller's null-link check fails only for a null alias. Locking on this makes concurrent first
     * calls for one alias share a single link.
     */
    private SessionLink getLink(String id) {
        if (id == null) {
            return null;
        }

        synchronized (this) {
            SessionLink link = mLinks.get(id);
            if (link == null) {
                link = new SessionLink();
                mLinks.put(id, link);
            }

            return link;
        }
    }

    /**
     * The save and library directories both resolve to PathUtils' base directory, while the third
     * path is the app's native library directory. The native library must already be loaded, since
     * nativeObjectInit is called here.
     */
    public SecurityEngineImpl(Context context) {
        this.mLinks = new HashMap<>();
        this.mContext = new WeakReference<>(context);

        String saveHome = PathUtils.getBaseDir(context);
        String libHome = PathUtils.getBaseDir(context);
        String privateHome = context.getApplicationInfo().nativeLibraryDir;

        File fileDir = new File(libHome);
        // A failed mkdirs is only logged; construction continues and the native side receives the
        // path anyway.
        if (!fileDir.exists()) {
            boolean result = fileDir.mkdirs();
            LogUtils.d(TAG, "mkdirs result is " + result + "when install SecurityEngineImpl");
        }
        String diversity = DeviceInfo.getDeviceId(context);
        LogUtils.d(TAG, "Initialize Quariria Security Engine deviceId '" + diversity + ", " + libHome);
        this.mNativeHandle = nativeObjectInit(
                context,
                diversity,
                saveHome,
                libHome,
                privateHome);
        securityTA = TrustedApp.getInstance();
    }


    /**
     * Static and synchronized, so it locks the class and two threads cannot load and initialise at
     * once. If the library is missing, System.loadLibrary throws UnsatisfiedLinkError, which
     * propagates and leaves sLibLoaded false.
     */
    synchronized public static boolean initializeNativeLibs() {
        LogUtils.d(TAG, "need to load security-engine library?" + (!sLibLoaded));

        if (!sLibLoaded) {

            System.loadLibrary("quariria-security-engine");
            LogUtils.d(TAG, "Load quariria-security-engine success ");
            // A non-zero result from nativeClassInit leaves sLibLoaded false, so the next call
            // loads and initialises again.
            sLibLoaded = nativeClassInit() != 0 ? false : true;
        }
        return sLibLoaded;
    }

    public void doDestroy() {
        // Afterwards the handle is 0, and any later native instance call receives 0 instead of a
        // live handle.
        this.nativeDestroy(this.mNativeHandle);
        this.mNativeHandle = 0;
    }

    /*-------------------------------*/
    /*-------- QuariRia SDK APIS ------*/
    /*-------------------------------*/

    private void initTA(Context context) {
        // Lazily obtains the shared TrustedApp instance; the context argument plays no part in
        // choosing it.
        if (null == securityTA) {
            securityTA = TrustedApp.getInstance();
        }
    }

    /**
     * 查询SE是否可用
     *
     * @param context
     * @return
     */
    @Override
    public boolean isInstalled(Context context) {
        initTA(context);
        return securityTA.isInstalled(context);
    }

    /**
     * 安装白盒模式SE
     *
     * @param context
     * @param backend
     */
    @Override
    public void installTAWhiteBox(Context context, Backend backend) {
        LogUtils.d(TAG, "call installTAWhiteBox");
        initTA(context);
        securityTA.installWhiteBox(context, backend);
    }

    /**
     * 获取SE信息
     *
     * @return
     */
    @Override
    public KeyHolder getTAInfo() {
        return securityTA == null ? null : securityTA.getInfo();
    }

    /**
     * 完整性检查
     *
     * @param alias
     * @return
     */
    @Override
    public ResultBox<byte[][]> getAttestation(byte[] alias) {
        ResultBox<byte[][]> outCertChain = new ResultBox<>();
        if (null == alias) {
            return outCertChain;
        }

        // A fixed keystore alias serves as scratch space. Any existing entry is deleted first so
        // that generateAttestation writes a fresh one. A KeyStoreException during deletion is only
        // printed, and generation is still attempted.
        String aliasS = "oO0O121nkdfa021412";
        if (Checker.getInstance().containsAlias(aliasS)) {
            try {
                Checker.getInstance().deleteAlias(aliasS);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }

        // Passes the caller's alias bytes to generateAttestation together with the scratch alias;
        // mContext.get() may be null at this point.
        Checker.getInstance().generateAttestation(mContext.get(), aliasS, alias);
        Certificate[] certificates = Checker.getInstance().getCertificateChain(aliasS);
        // A null chain, or one with fewer than two certificates, ends the call with the untouched
        // ResultBox.
        if (null == certificates || certificates.length < 2) {
            return outCertChain;
        }

        byte[][] certChain = new byte[certificates.length][];
        try {
            // Encodes each certificate in chain order; a single encoding failure abandons the
            // whole chain.
            for (int i = 0; i < certificates.length; i++) {
                certChain[i] = certificates[i].getEncoded();
            }
        } catch (CertificateEncodingException e) {
            LogUtils.e(TAG, "Failed to get certificate chain");
            return outCertChain;
        }

        CertProfile certProfile = Checker.getInstance().parseCertificate(certificates[0]);

        if (certProfile.storage == CertProfile.Storage.SOFTWARE) {
            CertProfile.Storage storage = CertProfile.Storage.SOFTWARE;
        }

        Option<AttestationInfo> verification = certProfile.evidence.verification;
        if (verification.isPresent() && verification.get().valid) {
            verification.get();
            AttestationInfo.Verdict verdict = AttestationInfo.Verdict.VERIFIED;
        }

        return outCertChain;
    }

    /**
     * 获取密钥信息
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult getKeyInfo(String alias) {
        SecurityResult result = new SecurityResult();
        // Decodes a status-prefixed reply. For example, {0,0,0,0,0xAA,0xBB} gives code 0 and data
        // {0xAA,0xBB}, while {0,0,0,5,0x01} gives code 5 and null data. A reply of four bytes or
        // fewer becomes -1 even if it holds a valid status, because no payload could follow.
        byte[] res = nativeKeyInfo(mNativeHandle, alias);

        if (res == null) {
            result.code = -1;
            return result;
        }
        if (res.length <= 4) {
            result.code = -1;
            result.data = null;
            return result;
        }

        // ByteBuffer reads big-endian by default, so byte 0 is the most significant byte of the
        // status.
        ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
        result.code = wrapper.getInt();
        if (result.code != 0) {
            result.data = null;
        } else {
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;

    }

    /**
     * 获取扩展数据分区中的数据
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult getKeyEdf(String alias) {
        SecurityResult result = new SecurityResult();
        // Decodes the same way as getKeyInfo: -1 for a null or payload-less reply, the embedded
        // status otherwise, and data only when that status is 0.
        byte[] res = nativeKeyEdf(mNativeHandle, alias);

        if (res == null) {
            result.code = -1;
            return result;
        }
        if (res.length <= 4) {
            result.code = -1;
            result.data = null;
            return result;
        }

        ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
        result.code = wrapper.getInt();
        if (result.code != 0) {
            result.data = null;
        } else {
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }
        return result;

    }

    /**
     * 加密网络数据
     *
     * @param alias
     * @param data
     * @param uid
     * @param withHMAC
     * @return
     */
    @Override
    public SecurityResult encryptNetworkData(String alias, byte[] data, byte[] uid, boolean withHMAC) {
        SecurityResult encryptResult = new SecurityResult();

        // Unlike getKeyInfo, there is no length check, and data keeps the bytes after the status
        // even when the status is non-zero. A null reply leaves the result exactly as
        // SecurityResult constructs it.
        byte[] encryptResultData = nativeEncryptNetworkData(mNativeHandle, alias, data, uid, withHMAC);

        if (encryptResultData != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(encryptResultData, 0, 4));
            encryptResult.code = wrapper.getInt();
            encryptResult.data = Arrays.copyOfRange(encryptResultData, 4, encryptResultData.length);
        }

        return encryptResult;
    }

    /**
     * 获取访问令牌
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult getAccessToken(String alias) {
        SecurityResult result = new SecurityResult();
        // Decoded like getKeyInfo: a null reply or one of four or fewer bytes gives -1, and data
        // is filled only for status 0.
        byte[] res = nativeAccessToken(mNativeHandle, alias);

        if (res == null) {
            result.code = -1;
            return result;
        }
        if (res.length <= 4) {
            result.code = -1;
            result.data = null;
            return result;
        }

        ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
        result.code = wrapper.getInt();
        if (result.code != 0) {
            result.data = null;
        } else {
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;
    }

    /**
     * 存储访问令牌密钥
     *
     * @param key
     * @param enc
     * @param mac
     */
    @Override
    public int storeAccessKey(String key, byte[] enc, byte[] mac) {
        // Returns the native status unchanged; callers interpret it.
        return nativeStoreAccessKey(this.mNativeHandle, key, enc, mac);
    }

    /**
     * 获取会话密钥
     *
     * @param alias
     * @param keyId
     * @return
     */
    @Override
    public SecurityResult requestAccessStk(String alias, byte[] keyId) {
        SecurityResult accessStkResult = new SecurityResult();
        // A null reply leaves the result as constructed; otherwise the status and trailing bytes
        // are split as in encryptNetworkData.
        byte[] accessStkResultData = nativeRequestAccessStk(mNativeHandle, alias, keyId);
        if (accessStkResultData != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(accessStkResultData, 0, 4));
            accessStkResult.code = wrapper.getInt();
            accessStkResult.data = Arrays.copyOfRange(accessStkResultData, 4, accessStkResultData.length);
        }

        return accessStkResult;
    }

    /**
     * 创建签名
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult requestAccessSignature(String alias, byte[] data) {
        SecurityResult signatureResult = new SecurityResult();
        // Uses the same unguarded split as requestAccessStk, so the signature bytes stay in data
        // whatever the status.
        byte[] signatureResultData = nativeRequestAccessSignature(mNativeHandle, alias, data);
        if (signatureResultData != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(signatureResultData, 0, 4));
            signatureResult.code = wrapper.getInt();
            signatureResult.data = Arrays.copyOfRange(signatureResultData, 4, signatureResultData.length);
        }

        return signatureResult;
    }

    /**
     * 存储密钥
     *
     * @param alias
     * @param data
     * @param otherData
     * @param extra
     */
    @Override
    public int storeTAKey(String alias, byte[] data, byte[] otherData, byte[] extra) {
        // Passes all three buffers straight to the native store and returns its status.
        return nativeStoreKey(mNativeHandle, alias, data, otherData, extra);
    }

    /**
     * 删除密钥
     *
     * @param alias
     * @return
     */
    @Override
    public int deleteTAKey(String alias) {
        return nativeDeleteKey(mNativeHandle, alias);
    }

    /**
     * 申请票据
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult requestTicket(String alias) {
        SecurityResult result = new SecurityResult();
        // This split is shared by the ticket, auth, session, verify, encrypt and decrypt wrappers
        // below. Null leaves the defaults, and data is kept regardless of the status value.
        byte[] res = nativeRequestTicket(mNativeHandle, alias);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;
    }

    /**
     * 删除票据
     *
     * @param alias
     * @return
     */
    @Override
    public int deleteTicket(String alias) {
        return nativeDeleteTicket(mNativeHandle, alias);
    }

    /**
     * 删除访问令牌
     *
     * @param alias
     * @return
     */
    @Override
    public int deleteAccessToken(String alias) {
        return nativeDeleteAccessToken(mNativeHandle, alias);
    }


    /**
     * 更新票据
     *
     * @param alias
     * @param ticket
     * @return
     */
    @Override
    public int updateTicket(String alias, byte[] ticket) {
        return nativeUpdateTicket(mNativeHandle, alias, ticket);
    }

    /**
     * 申请认证密钥
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult requestAuth(String alias) {
        SecurityResult result = new SecurityResult();

        byte[] res = nativeRequestAuth(mNativeHandle, alias);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;
    }

    /**
     * 申请会话密钥
     *
     * @param alias
     * @param nearData
     * @return
     */
    @Override
    public SecurityResult requestSession(String alias, byte[] nearData) {
        SecurityResult result = new SecurityResult();

        byte[] res = nativeRequestSession(mNativeHandle, alias, nearData);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);

        }

        return result;

    }

    /**
     * 校验
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult verifySession(String alias, byte[] data) {
        SecurityResult result = new SecurityResult();

        byte[] res = nativeVerifySession(mNativeHandle, alias, data);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;
    }

    /**
     * 校验数据
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public int verifyTicket(String alias, byte[] data) {
        return nativeVerifyTicket(mNativeHandle, alias, data);
    }

    /**
     * 加密
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult encryptData(String alias, byte[] data) {
        SecurityResult result = new SecurityResult();

        byte[] res = nativeEncryptData(mNativeHandle, alias, data);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }
        return result;

    }

    /**
     * 解密数据
     *
     * @param alias
     * @param data
     * @param field
     * @return
     */
    @Override
    public SecurityResult decryptData(String alias, byte[] data, int field) {
        SecurityResult result = new SecurityResult();
        byte[] res = nativeDecryptData(mNativeHandle, alias, data, field);

        if (res != null) {
            ByteBuffer wrapper = ByteBuffer.wrap(Arrays.copyOfRange(res, 0, 4));
            result.code = wrapper.getInt();
            result.data = Arrays.copyOfRange(res, 4, res.length);
        }

        return result;

    }


    /*----------------------------------*/
    /*-------------- IMPL --------------*/
    /*----------------------------------*/

    /**
     * 存储证书
     *
     * @param alias
     * @param type
     * @param certBytes
     * @return
     */
    @Override
    public SecurityResult storeCertificate(
            String alias,
            final SecurityTypes.CertType type,
            byte[] certBytes) {

        // Codes: -4 when the import fails, -3 when a chain check fails, and 0 otherwise; the -1
        // start value is never returned from this method.
        SecurityResult result = new SecurityResult();
        result.data = null;
        result.code = -1;

        //从本地加载证书
        String certAlias = getCertificateAlias(alias, type);

        // The certificate is imported under the type-derived alias before any verification. A
        // later -3 does not remove it, so after a failed check the entry is still in the store.
        if (loadCertificate(certAlias, certBytes) < 0) {
            result.code = -4;
            return result;
        }

        // Only SeRoot, Device and Vehicle certificates are chain-checked. Root and OEM
        // certificates are accepted as imported, since verifyCertificate uses them as the anchors
        // the others are checked against.
        if (type == CertType.SeRoot || type == CertType.Device || type == CertType.Vehicle) {

            // Re-reads the DER from the store, so the check covers exactly what was saved.
            byte[] der = getCertDER(certAlias);
            //verify certificate chain
            byte[] errorCode = new byte[1];
            // Passes the plain alias rather than certAlias, because verifyCertificate derives the
            // root and OEM aliases itself.
            int ret = verifyCertificate(alias, type, der, errorCode);
            if (ret < 0) {
                result.code = -3;
                LogUtils.e(TAG, "verify cert failed, type: " + type.getCode() + ", errCode: " + errorCode[0]);
            } else {
                result.code = 0;
            }
        } else {
            result.code = 0;
        }

        return result;

    }

    /**
     * 删除车驾提供证书
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult deleteVehicleCertificate(String alias) {
        SecurityResult result = new SecurityResult();

        // A missing entry still gives 0. Any exception, including a KeyStoreException from
        // deletion, maps to -6.
        result.data = null;
        result.code = -1;

        String certAlias = getCertificateAlias(alias, CertType.Vehicle);

        try {
            if (Checker.getInstance().containsAlias(certAlias)) {
                Checker.getInstance().deleteAlias(certAlias);
            }
            result.code = 0;
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            result.code = -6;
        }

        return result;

    }

    /**
     * 删除手机提供的证书
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult deleteDeviceCertificate(String alias) {
        // Removes the certificate first and the private key second. If the first deletion throws,
        // the key entry is not attempted and -6 is returned.
        SecurityResult result = new SecurityResult();

        result.data = null;
        result.code = -1;

        String certAlias = getCertificateAlias(alias, CertType.Device);
        String keyAlias = getPrivateKeyAlias(alias, CertType.Device);
        try {
            if (Checker.getInstance().containsAlias(certAlias)) {
                Checker.getInstance().deleteAlias(certAlias);
            }
            if (Checker.getInstance().containsAlias(keyAlias)) {
                Checker.getInstance().deleteAlias(keyAlias);
            }
            result.code = 0;
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            result.code = -6;
        }

        return result;

    }

    /**
     * 获取证书信息
     *
     * @param alias
     * @param type
     * @param info
     * @return
     */
    @Override
    public SecurityResult getCertificateInfo(String alias, CertType type, SubjectInfo info) {
        SecurityResult result = new SecurityResult();
        result.data = null;
        result.code = -1;

        String certAlias = getCertificateAlias(alias, type);

        // Codes: -6 when no certificate is stored under the derived alias, -18 when the native
        // side returns no info, -1 when the info is not valid JSON, and 0 otherwise. data is null
        // in every case.
        byte[] certificateDER = getCertDER(certAlias);
        if (certificateDER == null) {
            result.code = -6;
            return result;
        }

        byte[] certificateInfo = nativeGetCertificateInfo(
                mNativeHandle, certificateDER);
        if (certificateInfo == null) {
            result.code = -18;
            return result;
        }

        // A null info is replaced by a fresh SubjectInfo, so parsing always has a target object.
        SubjectInfo subjectInfo = info;
        if (info == null) {
            subjectInfo = new SubjectInfo();
        }

        try {
            // The native output is decoded with the platform default charset.
            parseCertificateInfoFromStr(new String(certificateInfo), subjectInfo);
        } catch (JSONException e) {
            LogUtils.e(TAG, "Failed to get cert info: " + e.toString());
            return result;
        }

        result.data = null;
        result.code = 0;

        return result;
    }

    /**
     * 获取证书
     *
     * @param alias
     * @param type
     * @return
     */
    @Override
    public SecurityResult getCertificate(String alias, CertType type) {
        SecurityResult result = new SecurityResult();
        result.data = null;
        result.code = -1;

        String certAlias = getCertificateAlias(alias, type);
        // Codes: -6 when missing, -3 when a chain check fails, and 0 otherwise. The DER is put in
        // data before the check, so a -3 result still carries the certificate bytes.
        byte[] der = getCertDER(certAlias);
        if (der != null) {
            result.data = der;

            if (type == CertType.SeRoot || type == CertType.Device || type == CertType.Vehicle) {

                byte[] errorCode = new byte[1];
                int ret = verifyCertificate(alias, type, der, errorCode);
                if (ret < 0) {
                    result.code = -3;
                    LogUtils.e(TAG, "verify cert failed, type " + type.getCode() + ", errCode: " + errorCode[0]);
                } else {
                    result.code = 0;
                }

            } else {
                result.code = 0;
            }
        } else {
            result.code = -6;
            String aliasWrapper = getCertificateAlias(alias, type);
        }

        return result;
    }

    /**
     * 请求证书CSR
     *
     * @param alias
     * @param type
     * @param subject
     * @return
     */
    @Override
    public SecurityResult requestCSR(String alias, CertType type, final SubjectInfo subject) {
        SecurityResult result = new SecurityResult();
        result.data = null;
        result.code = -1;

        // Only Device and SeRoot keys get CSRs; any other type, a null subject or a null
        // commonName gives -2. A missing country, organization or unit is filled with a default on
        // the caller's own SubjectInfo, so the caller sees those values afterwards.
        if (type != CertType.Device && type != CertType.SeRoot) {
            result.code = -2;
            String typeWrapper = type.getCode() + "";
            return result;
        }
        if (subject == null) {
            result.code = -2;
            return result;
        }
        if (subject.commonName == null) {
            result.code = -2;
            return result;
        }
        if (subject.country == null) {
            subject.country = "CN";
        }
        if (subject.organization == null) {
            subject.organization = "default";
        }
        if (subject.organizationUnit == null) {
            subject.organizationUnit = "default";
        }

        // Subject entries reach the native CSR builder in the order O, OU, CN, C.
        LinkedList<SubjectItem> subjects = new LinkedList<>();
        subjects.add(new SubjectItem("O", subject.organization));
        subjects.add(new SubjectItem("OU", subject.organizationUnit));
        subjects.add(new SubjectItem("CN", subject.commonName));
        subjects.add(new SubjectItem("C", subject.country));

        // For Device the key alias includes the caller's alias; for SeRoot it uses a
        // context-derived value instead.
        String privateKeyAlias = getPrivateKeyAlias(alias, type);

        // prepareKey runs only on API 23 and later. On older releases the key must already exist;
        // otherwise getKeyBytes returns null and the call yields -16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Checker.getInstance().prepareKey(privateKeyAlias);
        }
        byte[] keyPair = Checker.getInstance().getKeyBytes(privateKeyAlias);
        if (keyPair == null) {
            result.code = -16;
            return result;
        }

        // A null result from the native builder gives -17; on success data holds the returned
        // bytes.
        byte[] der = nativeCreateCSR(
                mNativeHandle,
                alias,
                type.getCode(),
                subjects,
                keyPair);

        if (der != null) {
            result.code = 0;
            result.data = der;
        } else {
            result.code = -17;
        }

        return result;
    }

    /**
     * 申请双向认证密钥（软安全）
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult requestAuthWithCertificate(String alias) {
        // Steps and codes: the device certificate must exist (-6) and pass the chain check (-3),
        // and the vehicle certificate must do the same. Then a fresh EC key pair is made (-13 on
        // failure), the device key signs (-14), and the packet is built (-15).
        SecurityResult result = new SecurityResult();
        result.code = -1;

        //检查本地是否生成过设备证书
        String deviceAlias = getCertificateAlias(alias, CertType.Device);
        byte[] deviceDER = getCertDER(deviceAlias);
        if (deviceDER == null) {
            result.code = -6;
            return result;
        }

        //验证设备证书
        byte[] errorCode = new byte[1];
        byte[] deviceCertDer = deviceDER;
        // The same errorCode array is reused for the vehicle check, so a logged value always comes
        // from the most recent check.
        int ret = verifyCertificate(alias, CertType.Device, deviceCertDer, errorCode);
        if (ret < 0) {
            result.code = -3;
            LogUtils.e(TAG, "verify device cert failed, errCode: " + errorCode[0]);
            return result;
        }

        //获取远端提供的车证书
        String vehicleAlias = getCertificateAlias(alias, CertType.Vehicle);
        byte[] vehicleDER = getCertDER(vehicleAlias);
        if (vehicleDER == null) {
            result.code = -6;
            return result;
        }
        if (verifyCertificate(alias, CertType.Vehicle, vehicleDER, errorCode) < 0) {
            result.code = -3;
            LogUtils.e(TAG, "verify vehicle cert failed, errCode: " + errorCode[0]);
            return result;
        }

        //生成临时的EC密钥对
        final SessionLink link = getLink(alias);
        if (link == null) {
            result.code = -2;
            return result;
        }

        // A new key pair replaces any earlier one on the link. A peer reply therefore has to
        // answer this latest request, because ECDH later uses the stored private key.
        KeyPair kp = Checker.getInstance().generateKeyPair();
        if (kp == null) {
            result.code = -13;
            return result;
        }
        // The pair is stored before signing, so it remains on the link even if signing or packet
        // building fails.
        link.setKeyPair(kp);

        //对EC公钥码、设备证书指纹签名
        byte[] deviceCertFingerprint = getCertFingerprint(deviceAlias);
        if (deviceCertFingerprint == null) {
            result.code = -2;
            return result;
        }

        byte[] pubKey = Checker.getInstance().encodePublicKey((ECPublicKey) kp.getPublic());

        // The signed content is the 6-byte fingerprint followed by the encoded public key. For a
        // 65-byte key that is 71 bytes, the same layout requestSessionWithCertificate rebuilds
        // from the peer's reply.
        byte[] arrSignData = new byte[deviceCertFingerprint.length + pubKey.length];
        System.arraycopy(deviceCertFingerprint, 0, arrSignData, 0, deviceCertFingerprint.length);
        System.arraycopy(pubKey, 0, arrSignData, deviceCertFingerprint.length, pubKey.length);

        String deviceAliasWrapper = getPrivateKeyAlias(alias, CertType.Device);

        byte[] signature = Checker.getInstance().sign(deviceAliasWrapper, arrSignData);
        if (signature == null) {
            result.code = -14;
            return result;
        }

        // The packet carries tags 1 to 4 for service type, fingerprint, public key and signature,
        // and its length is 80 plus the signature length.
        byte[] pr = composeAuthPacket(deviceCertFingerprint, pubKey, signature);
        if (pr == null) {
            result.code = -15;
            return result;
        }

        result.code = 0;
        result.data = pr;

        return result;

    }

    /**
     * 申请软安全会话密钥（与双向认证成对使用）
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult requestSessionWithCertificate(String alias, byte[] data) {

        // Must follow requestAuthWithCertificate for the same alias. storeRemoteTmpECPublicKey
        // decodes the peer key with the curve of the link's key pair and runs ECDH with its
        // private key. Codes: -9 for a malformed packet, -11 for a bad signature, -10 for a
        // key-agreement failure.
        SecurityResult result = new SecurityResult();
        result.code = -1;

        //解析远端返回的双向认证请求
        RemoteSessionPacket remoteSecureData = parseRemoteSessionPacket(data);
        if (remoteSecureData == null) {
            result.code = -9;
            return result;
        }

        //验证远端协商的EC公钥签名
        byte[] signedData = new byte[6 + 65];
        // Rebuilds the 71 signed bytes, fingerprint then key, in the order this side signs them.
        // Checker then checks the signature under the stored vehicle certificate alias.
        System.arraycopy(remoteSecureData.fingerprint, 0, signedData, 0, 6);
        System.arraycopy(remoteSecureData.pubKey, 0, signedData, 6, 65);

        String vehicleAlias = getCertificateAlias(alias, CertType.Vehicle);

        if (!Checker.getInstance().verifySignature(vehicleAlias, signedData, remoteSecureData.signature)) {
            result.code = -11;
            return result;
        }

        //存储远端EC公钥，并计算通信密钥HMAC
        if (storeRemoteTmpECPublicKey(alias, remoteSecureData.pubKey) < 0) {
            result.code = -10;
            return result;
        }

        result.code = 0;
        return result;

    }

    /**
     * 申请SE密钥（软安全）
     *
     * @param alias
     * @return
     */
    @Override
    public SecurityResult requestAuthWithSERootCertificate(String alias) {
        // Prepares the exchange like requestAuthWithCertificate but checks only the SeRoot
        // certificate. The signature covers the encoded public key alone, and the packet carries
        // the full SeRoot certificate DER instead of a fingerprint. Codes: -6, -3, -13, -14 and
        // -15.
        SecurityResult result = new SecurityResult();

        //检查本地是否生成过设备证书
        String deviceSEAlias = getCertificateAlias(alias, CertType.SeRoot);
        byte[] deviceSEDER = getCertDER(deviceSEAlias);
        if (deviceSEDER == null) {
            result.code = -6;
            return result;
        }
        //验证设备证书
        byte[] errorCode = new byte[1];
        byte[] deviceCertDer = deviceSEDER;
        int ret = verifyCertificate(alias, CertType.SeRoot, deviceCertDer, errorCode);
        if (ret < 0) {
            result.code = -3;
            LogUtils.e(TAG, "verify seroot cert failed, errCode: " + errorCode[0]);
            return result;
        }

        //生成临时的EC密钥对
        final SessionLink link = getLink(alias);
        if (link == null) {
            result.code = -2;
            return result;
        }

        KeyPair kp = Checker.getInstance().generateKeyPair();
        if (kp == null) {
            result.code = -13;
            return result;
        }
        link.setKeyPair(kp);

        //对EC公钥码签名
        String deviceCertAlias = getCertificateAlias(alias, CertType.SeRoot);
        String deviceAliasWrapper = getPrivateKeyAlias(alias, CertType.SeRoot);
        byte[] pubKey = Checker.getInstance().encodePublicKey((ECPublicKey) kp.getPublic());
        byte[] signature = Checker.getInstance().sign(deviceAliasWrapper, pubKey);
        if (signature == null) {
            result.code = -14;
            return result;
        }
        // Reads the DER again under the same alias. composeAuthSERootPacket returns null, giving
        // -15, when certificate, key and signature do not fit the 2048-byte buffer.
        byte[] pr = composeAuthSERootPacket(getCertDER(deviceCertAlias), pubKey, signature);
        if (pr == null) {
            result.code = -15;
            return result;
        }

        result.code = 0;
        result.data = pr;
        return result;

    }

    /**
     * 计算SE密钥会话（软安全）
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult requestSessionWithSERootCertificate(String alias, byte[] data) {
        // Must follow requestAuthWithSERootCertificate. ECDH with the peer's plain key derives a
        // key and an IV, those decrypt the 80-byte encrypted key, and that decrypted key verifies
        // the signature. Codes: -9 malformed, -10 key agreement, -7 decryption, -11 signature.
        SecurityResult result = new SecurityResult();
        result.code = -1;
        final SessionLink link = getLink(alias);
        if (link == null) {
            result.code = -2;
            return result;
        }

        //解析远端返回的双向认证请求
        SessionSERootPacket remoteSecureData = decomposeSessionSERootPacket(data);
        if (remoteSecureData == null) {
            result.code = -9;
            return result;
        }

        //存储远端EC公钥，并计算通信密钥HMAC
        if (storeRemoteTmpECPublicKey(alias, remoteSecureData.remotePubKey) < 0) {
            result.code = -10;
            return result;
        }

        //解密远端发送的EC公钥
        byte[] remotePubKey = decryptSessionSERootPubKey(link, remoteSecureData.encryptedPubKey);
        if (remotePubKey == null) {
            // Wipes the key material just installed by storeRemoteTmpECPublicKey, so a
            // half-completed exchange leaves no keys behind; the -11 path does the same.
            link.setKeyMaterial(null, null, null, null);
            result.code = -7;
            return result;
        }

        //验证远端协商的EC公钥签名
        if (!verifySessionSERootSignature(
                link,
                remotePubKey,
                remoteSecureData.encryptedPubKey,
                remoteSecureData.remotePubKey,
                remoteSecureData.signature)) {
            link.setKeyMaterial(null, null, null, null);
            result.code = -11;
            return result;
        }

        result.code = 0;
        return result;
    }

    /**
     * 加密数据（软安全）
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult encryptWithCertificate(String alias, byte[] data) {
        SecurityResult result = new SecurityResult();
        result.code = -1;
        SessionLink link = getLink(alias);
        // Needs a completed session: the link must hold an encryption key, otherwise the result is
        // -2. -8 covers any failure to encrypt or to compute the MAC. The output is the ciphertext
        // followed by its HMAC.
        if (link == null || link.getEncKey() == null) {
            result.code = -2;
            return result;
        }

        byte[] txData = encryptSessionData(alias, data);
        if (txData == null) {
            result.code = -8;
            return result;
        }

        result.code = 0;
        result.data = txData;
        return result;
    }

    /**
     * 解密数据（软安全）
     *
     * @param alias
     * @param data
     * @return
     */
    @Override
    public SecurityResult decryptWithCertificate(String alias, byte[] data) {
        SecurityResult result = new SecurityResult();
        result.code = -1;
        SessionLink link = getLink(alias);
        // The input must be ciphertext followed by a 32-byte MAC. -7 covers short input, a MAC
        // mismatch and a decryption failure.
        if (link == null || link.getEncKey() == null) {
            result.code = -2;
            return result;
        }

        byte[] txData = decryptSessionData(alias, data);
        if (txData == null) {
            result.code = -7;
            return result;
        }

        result.code = 0;
        result.data = txData;
        return result;
    }

    /**
     * 判断当前设备SDK版本是否可以导入密钥
     *
     * @return
     */
    @Override
    public boolean isSupportImportKey() {
        try {
            try {
                // The three createMarker arguments are computed from framework calls at run time.
                // The returned object is cast to Class, its public static no-argument method is
                // invoked, and the unboxed Boolean result is the answer.
                int classSeed = -16777216 - Color.rgb(0, 0, 0);
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                return (Boolean) ((Class<?>) ReflectiveLoader.createMarker(classSeed,
                        (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                        30 - TextUtils.lastIndexOf("", '0'))).getMethod("O00000Oo", null).invoke(null, null);
            } catch (Throwable e) {
                // Reflection wraps a thrown exception in InvocationTargetException. Any throwable
                // with a cause is replaced by that cause, so callers see the underlying error.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable throwable) {
            // rethrow lets a checked throwable leave this method without a throws clause; nothing
            // is returned on this path.
            throw rethrow(throwable);
        }
    }

    /**
     * 当前设备是否有安全硬件
     *
     * @return
     */
    @Override
    public boolean hasSecureHardware() {
        try {
            try {
                // Uses the same reflective pattern and unwrapping as isSupportImportKey, with a
                // different method name.
                long uptimeMillis = SystemClock.uptimeMillis();
                return (Boolean) ((Class<?>) ReflectiveLoader.createMarker((uptimeMillis < 0L ? -1
                        : uptimeMillis == 0L ? 0 : 1) - 1, (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        31 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).getMethod("O000000o", null)
                        .invoke(null, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 当前设备是否有StrongBox密钥
     *
     * @param context
     * @return
     */
    @Override
    public boolean hasStrongBox(Context context) {
        try {
            try {
                // The Context is the only argument, and getMethod finds the target by its Context
                // parameter type. Passing null as the invocation target works only because the
                // method must be static.
                Object[] args = {context};
                return (Boolean) ((Class<?>) ReflectiveLoader.createMarker(-1
                        - (byte) KeyEvent.getModifierMetaStateMask(), (char) KeyEvent.getDeadChar(0, 0),
                        31 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))).getMethod("O00000Oo", Context.class)
                        .invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 白盒模式运算事件回调
     *
     * @param event
     * @param data
     * @return
     */
    protected byte[] onEvent(int event, byte[] data) {
        // Exceptions from handleEvent are logged and become null, so callers see null both for
        // failures and for unhandled events. Errors are not caught here.
        byte[] out = null;

        try {
            out = handleEvent(event, data);
        } catch (Exception e) {
            LogUtils.e(TAG, "onEvent error: " + e.toString());
        }

        return out;
    }

    /**
     * 白盒模式运算事件处理器
     *
     * @param event
     * @param data
     * @return
     */
    protected byte[] handleEvent(int event, byte[] data) {
        // Returns null for null data, unknown event codes and most failures. Events 1001 and 1002
        // encrypt and decrypt through TrustedApp. 1003 signs with a keystore private key and 1004
        // imports access keys. 1005 and 1006 sign with the access encryption or HMAC key, and 1007
        // and 1008 return {1} or {0} from TrustedApp checks.
        if (data == null) {
            return null;
        }

        switch (event) {
            case 1001: {
                CryptoRequest request = new CryptoRequest();
                request.parse(data);

                byte[] out = null;
                String aliasWrapper = request.alias;
                byte[] aesData = request.data;
                byte[] iv = request.iv;
                try {
                    out = securityTA.encrypt(aliasWrapper, aesData, iv);
                } catch (Exception e) {
                    LogUtils.e(TAG, "加密失败" + e.getMessage());
                }
                return out;

            }

            case 1002: {
                CryptoRequest request = new CryptoRequest();
                request.parse(data);

                byte[] out = null;
                String aliasWrapper = request.alias;
                byte[] aesData = request.data;
                byte[] iv = request.iv;
                try {
                    out = securityTA.decrypt(aliasWrapper, aesData, iv);
                } catch (Exception e) {
                    LogUtils.e(TAG, "解密失败" + e.getMessage());
                }
                return out;

            }

            case 1003: {
                int offset = 0;

                // The raw layout is one length byte, the alias, one type byte, then the digest.
                // For example, {3,'a','b','c',t,0x11,0x22} gives alias "abc", type t and digest
                // {0x11,0x22}. The length byte is signed, so values above 127 read as negative.
                int certLen = data[offset];
                offset++;

                String alias = new String(Arrays.copyOfRange(data, offset, offset + certLen));
                offset += certLen;

                int type = data[offset];
                offset++;

                byte[] digest = Arrays.copyOfRange(data, offset, data.length);
                CertType ct = convertToCertType(type);

                // Only Device and SeRoot types yield a key alias. Any other type makes
                // getPrivateKeyAlias throw IllegalArgumentException, which onEvent logs and turns
                // into null.
                String aliasWrapper = getPrivateKeyAlias(alias, ct);

                return Checker.getInstance().sign(aliasWrapper, digest);

            }

            case 1004: {
                AliasDataRequest request = new AliasDataRequest();
                request.parse(data);

                // request.data must hold at least 64 bytes: bytes 0 to 31 become the encryption
                // key and bytes 32 to 63 the HMAC key. With fewer bytes arraycopy throws, which
                // onEvent turns into null.
                byte[] encKey = new byte[32];
                System.arraycopy(request.data, 0, encKey, 0, 32);

                byte[] macKey = new byte[32];
                System.arraycopy(request.data, 32, macKey, 0, 32);

                try {
                    String enc_aliasWrapper = getAccessKeyAlias(request.alias, SecurityTypes.KeyUsage.Enc);
                    String hmc_aliasWrapper = getAccessKeyAlias(request.alias, SecurityTypes.KeyUsage.Hmac);
                    // The encryption key is imported before the HMAC key. If the second import
                    // throws, the first import is not undone here, and null is returned.
                    securityTA.importKey(enc_aliasWrapper, encKey);
                    securityTA.importKey(hmc_aliasWrapper, macKey);
                    // A one-byte {1} signals success; failures return null rather than {0}.
                    return new byte[]{1};
                } catch (CryptoException e) {
                    e.printStackTrace();
                }

                return null;

            }

            case 1005: {
                CryptoRequest request = new CryptoRequest();
                request.parse(data);

                byte[] out = null;
                String aliasWrapper = request.alias;
                // The plain alias is replaced, so "car1" becomes "car1_access_enc", the same name
                // event 1004 imports under.
                aliasWrapper = getAccessKeyAlias(request.alias, SecurityTypes.KeyUsage.Enc);

                byte[] aesData = request.data;
                try {

                    out = securityTA.sign(aliasWrapper, aesData);
                } catch (Exception e) {
                    LogUtils.e(TAG, "签名失败" + e.getMessage());
                }
                return out;
            }

            case 1006: {
                CryptoRequest request = new CryptoRequest();
                request.parse(data);

                byte[] out = null;
                String aliasWrapper = request.alias;
                // Here "car1" becomes "car1_access_hmc", matching the HMAC key imported by event
                // 1004.
                aliasWrapper = getAccessKeyAlias(request.alias, SecurityTypes.KeyUsage.Hmac);

                byte[] aesData = request.data;
                try {

                    out = securityTA.sign(aliasWrapper, aesData);
                } catch (Exception e) {
                    LogUtils.e(TAG, "签名失败" + e.getMessage());
                }
                return out;

            }

            case 1007: {
                AliasDataRequest request = new AliasDataRequest();
                request.parse(data);

                String aliasWrapper = "";
                byte[] digest = null;
                // Unlike events 1005 and 1006, this uses the alias as received, with no access
                // suffix added.
                aliasWrapper = request.alias;
                digest = request.data;
                try {
                    boolean result = securityTA.verifyEnc(aliasWrapper, digest);

                    return new byte[]{(byte) (result ? 1 : 0)};
                } catch (CryptoException e) {
                    e.printStackTrace();
                }

                return null;
            }

            case 1008: {
                AliasDataRequest request = new AliasDataRequest();
                request.parse(data);

                String aliasWrapper = "";
                byte[] digest = null;
                aliasWrapper = request.alias;
                digest = request.data;
                try {
                    boolean result = securityTA.verifyMac(aliasWrapper, digest);

                    return new byte[]{(byte) (result ? 1 : 0)};
                } catch (CryptoException e) {
                    e.printStackTrace();
                }

                return null;

            }

            default: {
                return null;
            }
        }
    }

    /**
     * 字节转换
     *
     * @param bytes
     * @return
     */
    private static String hexBytes2String(byte[] bytes) {

        // The Formatter accumulates everything written to it, so after the loop result holds all
        // bytes; for example {0x0A,(byte)0xFF} gives "0AFF". Null and empty input both give "".
        String result = "";
        if (bytes == null) {
            return result;
        }

        Formatter formatter = new Formatter();
        for (byte b : bytes)
            result = formatter.format("%02X", b).toString();
        return result;
    }

    /**
     * 获取资产或密钥的存储路径
     *
     * @param context
     * @return
     */
    private String getAppStorageDir(Context context) {
        // getExternalFilesDir can return null when shared storage is unavailable, and this method
        // then throws NullPointerException.
        File baseDir =
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return baseDir.getAbsolutePath();
    }


    /**
     * @param info
     */
    private void parseCertificateInfoFromStr(String info, SubjectInfo subjectInfo) throws JSONException {
        // Throws JSONException when info is not a JSON object. Missing keys fall back to the opt
        // defaults, "" for strings and 0 for numbers, and the nested objects are read only when
        // present.
        JSONObject jsonInfo = new JSONObject(info);
        String SerialNumber = jsonInfo.optString("serial_number");                      // 序列号
        long Version = jsonInfo.optLong("version");                                     // 版本号
        String SignatureAlgorithm = jsonInfo.optString("signature_algorithm");          // 签名算法
        String Subject = jsonInfo.optString("subject");                                 // 持有者
        String Issuer = jsonInfo.optString("issuer");                                   // 发行者

        JSONObject Validity = jsonInfo.optJSONObject("validity");                       // 有效期
        if (Validity != null) {
            String NotAfter = Validity.optString("not_after");                          // 截止时间
            String NotBefore = Validity.optString("not_before");                        // 起始时间
        }
        JSONObject SubjectPublicKeyInfo = jsonInfo.optJSONObject("subject_public_key_info");    // 公钥信息
        if (SubjectPublicKeyInfo != null) {
            String PublicKeyAlgorithm = SubjectPublicKeyInfo.optString("public_key_algorithm"); // 公钥算法
            String PublicKey = SubjectPublicKeyInfo.optString("public_key");                    // 公钥数据
            int publicKeySize = SubjectPublicKeyInfo.optInt("public_key_size");                 // 公钥长度
            String asn1Oid = SubjectPublicKeyInfo.optString("asn1_oid");                        // 椭圆曲线参数
            String nistCurve = SubjectPublicKeyInfo.optString("nist_curve");                    // 椭圆曲线名
        }
    }

    /*--------------------------------*/
    /*----------- 内 部 工 具 --------*/
    /*--------------------------------*/
    private byte[] ecdh(SessionLink link) {
        try {
            // Uses the link's own private key and the peer key stored by
            // storeRemoteTmpECPublicKey; a missing key or any other failure is logged and becomes
            // null.
            PrivateKey privateKey = link.getKeyPair().getPrivate();
            ECPublicKey publicKey = link.getPeerPublicKey();
            return Checker.getInstance().deriveSecret(privateKey, publicKey);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }

    private int loadCertificate(String alias, byte[] certBytes) {
        // Returns Checker's status as is; storeCertificate treats a negative value as failure.
        return Checker.getInstance().importCertificate(alias, certBytes);
    }

    private byte[] getCertDER(String alias) {
        // Returns null both when the alias has no certificate and on any lookup or encoding
        // failure, so callers cannot tell the two cases apart.
        try {
            Certificate ca = Checker.getInstance().getCertificate(alias);
            if (ca == null) {
                return null;
            }
            return ca.getEncoded();
        } catch (Exception e) {
            LogUtils.e(TAG, "getCertDER failed");
            return null;
        }
    }

    private byte[] getCertFingerprint(String alias) {
        // Hashes the stored DER and keeps the first 6 bytes; null when there is no certificate or
        // no hash.
        byte[] der = getCertDER(alias);
        if (der == null) {
            return null;
        }

        byte[] sha256Data = Checker.getInstance().hash(der);
        if (sha256Data == null) {
            return null;
        }

        byte[] fingerPrint = Arrays.copyOf(sha256Data,
                QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        return fingerPrint;

    }

    /**
     * 组装双向认证包
     *
     * @param certFingerprint Length = 6
     * @param remotePubKey    Length = 65
     * @param signature       Length = signature.length
     * @return
     */
    static byte[] composeAuthPacket(byte[] certFingerprint, byte[] remotePubKey,
                                    byte[] signature) {
        // The fixed part is 3 + 2 + 6 + 2 + 65 + 2 = 80 bytes, so the 256-byte buffer leaves room
        // for signatures up to 176 bytes. The signature length must also fit the single length
        // byte. Example: a 72-byte signature gives a 152-byte packet.
        byte[] pr = new byte[256];
        int offset = 0;

        pr[offset++] = 1;/*Service Type Tag*/
        pr[offset++] = 1;/*Service Type Length*/
        pr[offset++] = 1;/*Service Type Value*/

        pr[offset++] = 2;/*Cert-Fingerprint Tag*/
        pr[offset++] = 6;/*Cert-Fingerprint Length*/

        /*Data     Offset = 5*	 Length = 6*/
        System.arraycopy(certFingerprint, 0, pr, offset,
                QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        offset += QUARIRIA_SHORT_FINGERPRINT_LENGTH;

        pr[offset++] = 3;/*EC public key Tag*/
        pr[offset++] = 65;/*EC public key Length*/
        /*Data    Offset = 13 Length = 65*	 PUBKEY_BYTES*/
        System.arraycopy(remotePubKey, 0, pr, offset, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        pr[offset++] = 4;/*Signature Tag*/
        pr[offset++] = (byte) signature.length;/*Signature Length*/
        System.arraycopy(signature, 0, pr, offset, signature.length);
        offset += signature.length;

        /*Clear vacant space*/
        return Arrays.copyOf(pr, offset);
    }

    private byte[] composeAuthSERootPacket(byte[] certDer, byte[] remotePubKey,
                                           byte[] signature) {
        // Unlike composeAuthPacket, this sends the whole certificate with a three-byte length
        // field: 0x82, high byte, low byte. Example: a 600-byte DER is prefixed with 0x82 0x02
        // 0x58. Each append is bounds-checked and returns null rather than overflowing the
        // 2048-byte buffer.
        byte[] pr = new byte[SECURE_PROFILE_PACKET_SIZE];
        int offset = 0;

        pr[offset++] = 1;/*Service Type Tag*/
        pr[offset++] = 1;/*Service Type Length*/
        pr[offset++] = 1;/*Service Type Value*/

        pr[offset++] = 2;/*Cert DER Tag*/
        // The length is cast to short for the two length bytes, but the bounds check below uses
        // certDer.length itself.
        short certLen = (short) certDer.length;
        pr[offset++] = (byte) 0x82;/*Two-byte length follows*/
        pr[offset++] = (byte) (certLen >>> 8);
        pr[offset++] = (byte) certLen;
        if (offset + certDer.length > pr.length) {
            return null;
        }
        System.arraycopy(certDer, 0, pr, offset, certDer.length);
        offset += certDer.length;

        if (offset + QUARIRIA_EC_PUBKEY_LENGTH + 2 > pr.length) {
            return null;
        }

        pr[offset++] = 3;/*EC public key Tag*/
        pr[offset++] = QUARIRIA_EC_PUBKEY_LENGTH;
        /*EC public key Length*/
        System.arraycopy(remotePubKey, 0, pr, offset, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        if (offset + signature.length + 2 > pr.length) {
            return null;
        }

        pr[offset++] = 4;/*Signature Tag*/
        pr[offset++] = (byte) signature.length;/*	Signature Length*/
        System.arraycopy(signature, 0, pr, offset, signature.length);
        offset += signature.length;

        /*Clear vacant space*/
        return Arrays.copyOf(pr, offset);
    }

    /**
     * Expected layout: 01 01 01, then tag 02, length 80 and the encrypted key at offset 5. Next
     * come tag 03, length 65 and the peer key at offset 87, then tag 04, a length byte and the
     * signature at offset 154. The minimum size is 154 plus the signature length, trailing bytes
     * are ignored, and any mismatch returns null.
     */
    private SessionSERootPacket decomposeSessionSERootPacket(byte[] data) {
        SessionSERootPacket result = new SessionSERootPacket();

        int offset = 0;
        offset = 0;
        if (offset + 3 > data.length) {
            return null;
        }
        if (data[offset++] != 1) {/*Service Type Tag*/
            return null;
        }

        if (data[offset++] != 1) {/*Service Type Length*/
            return null;
        }

        if (data[offset++] != 1) {/*Service Type Value*/
            return null;
        }

        // 82 covers the tag, the length byte and the 80 key bytes, so the data must reach offset
        // 85.
        if (offset + 82 > data.length) {
            return null;
        }

        if (data[offset++] != 2) {/*Encrypted EC public key Tag*/
            return null;
        }

        if (data[offset++] != QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH) {
            /*Encrypted EC public key Length*/
            return null;
        }

        result.encryptedPubKey = new byte[QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH];
        /*Data Offset = 5 Length = 80 encryptedPubKey*/
        System.arraycopy(
                data,
                offset,
                result.encryptedPubKey,
                0,
                QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH;

        // 67 covers the tag, the length byte and the 65 key bytes; the signature tag then sits at
        // offset 152.
        if (offset + 67 > data.length) {
            return null;
        }

        if (data[offset++] != 3) {/*Device EC public key Tag*/
            return null;
        }

        if (data[offset++] != QUARIRIA_EC_PUBKEY_LENGTH) {
            /*EC public key Length*/
            return null;
        }

        result.remotePubKey = new byte[QUARIRIA_EC_PUBKEY_LENGTH];
        /*Data Offset = 87 Length = 65 remotePubKey*/
        System.arraycopy(data, offset, result.remotePubKey, 0, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        if (offset + 2 > data.length) {
            return null;
        }

        if (data[offset++] != 4) {/*Signature Tag*/
            return null;
        }

        // Masked with 0xFF so the signature length reads as 0 to 255 rather than as a negative
        // value.
        int sigLen = data[offset++] & 0xFF;
        if (offset + sigLen > data.length) {
            return null;
        }

        result.signature = new byte[sigLen];/*Data Length = sigLen*/
        System.arraycopy(data, offset, result.signature, 0, sigLen);

        return result;

    }

    /**
     * 解析双向认证请求包
     *
     * @param data
     * @return
     */
    private RemoteSessionPacket parseRemoteSessionPacket(byte[] data) {
        // Mirrors composeAuthPacket: 01 01 01, then tag 02, length 6 and the fingerprint at offset
        // 5. Next come tag 03, length 65 and the key at offset 13, then tag 04, a length byte and
        // the signature at offset 80. The minimum size is 80 plus the signature length, and
        // trailing bytes are ignored.
        RemoteSessionPacket result = new RemoteSessionPacket();

        int offset = 0;
        offset = 0;
        if (offset + 3 > data.length) {
            return null;
        }

        if (data[offset++] != 1) {/*Service Type Tag*/
            return null;
        }

        if (data[offset++] != 1) {/*Service Type Length*/
            return null;
        }

        if (data[offset++] != 1) {/*Service Type Value*/
            return null;
        }

        // 8 covers the tag, the length byte and the 6 fingerprint bytes.
        if (offset + 8 > data.length) {
            return null;
        }

        if (data[offset++] != 2) {/*Cert-Fingerprint Tag*/
            return null;
        }

        if (data[offset++] != 6) {/*Cert-Fingerprint Length*/
            return null;
        }

        result.fingerprint = new byte[6];
        System.arraycopy(data, offset, result.fingerprint, 0, 6);
        /*Data Offset = 5, Length = 6*/
        offset += result.fingerprint.length;

        if (offset + 67 > data.length) {
            return null;
        }

        if (data[offset++] != 3) {/*EC public key Tag*/
            return null;
        }

        if (data[offset++] != QUARIRIA_EC_PUBKEY_LENGTH) {
            /*EC public key Length*/
            return null;
        }

        result.pubKey = new byte[QUARIRIA_EC_PUBKEY_LENGTH];
        /*Data Offset = 13 Length = 65 EC_Public_Key*/
        System.arraycopy(data, offset, result.pubKey, 0, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        if (offset + 2 > data.length) {
            return null;
        }

        if (data[offset++] != 4) { /*Signature Tag*/
            return null;
        }

        int sigLen = data[offset++] & 0xFF;
        if (offset + sigLen > data.length) {
            return null;
        }

        result.signature = new byte[sigLen];
        /*Data Length = sigLen EC Signature*/
        System.arraycopy(data, offset, result.signature, 0, sigLen);

        return result;

    }


    private int storeRemoteTmpECPublicKey(String alias, byte[] remotePubKey) {
        // Codes: -2 for null input, a key that is not 65 bytes long, or a null link; -6 when the
        // peer key cannot be decoded or ECDH fails; otherwise the result of calcKeyMaterial. The
        // peer key is decoded with the curve parameters of the link's own key pair.
        if (alias == null || remotePubKey == null) {
            return -2;
        }

        if (remotePubKey.length != QUARIRIA_EC_PUBKEY_LENGTH) {
            return -2;
        }

        SessionLink link = getLink(alias);

        if (link == null) {
            return -2;
        }

        try {
            ECPublicKey key = Checker.getInstance().decodePublicKey(remotePubKey, ((ECPublicKey) link.getKeyPair().getPublic()).getParams());
            // The peer key must be on the link before ecdh runs, because ecdh reads it from there.
            link.setPeerKey(key);
        } catch (Exception e) {
            e.printStackTrace();
            return -6;
        }

        byte[] sharedSecret = ecdh(link);
        if (sharedSecret == null) {
            return -6;
        }
        link.setSharedSecret(sharedSecret);

        // The shared info is the local encoded public key followed by the peer's; this order feeds
        // straight into key derivation.
        byte[] sharedInfo = new byte[130];
        byte[] lpk = Checker.getInstance().encodePublicKey((ECPublicKey) link.getKeyPair().getPublic());
        System.arraycopy(lpk, 0, sharedInfo, 0, 65);
        System.arraycopy(remotePubKey, 0, sharedInfo, 65, 65);
        link.setSharedInfo(sharedInfo);

        return calcKeyMaterial(link);
    }

    private int calcKeyMaterial(SessionLink link) {
        // rawKey is 32 + 4 + 130 = 166 bytes: the first 32 bytes of the shared secret, a 4-byte
        // big-endian counter, then the shared info. The secret must be at least 32 bytes long, and
        // each hash must be at least 32 bytes.
        byte[] rawKey = new byte[QUARIRIA_SHARED_KEY_LENGTH + QUARIRIA_COUNTER_LENGTH + QUARIRIA_SHARED_INFO_LENGTH];
        int offset = 0;

        byte[] symKey = new byte[QUARIRIA_SESSION_KEY_LENGTH];
        byte[] extraKey = new byte[QUARIRIA_SESSION_KEY_LENGTH];
        byte[] sessionIV = new byte[QUARIRIA_SESSION_IV_LENGTH];
        byte[] hmacKey = new byte[QUARIRIA_SHARED_KEY_LENGTH];

        /*rawKey[SHARED_SECRET][Counter(1)][SHARED_INFO]*/
        byte[] sharedSecret = link.getSharedSecret();
        System.arraycopy(sharedSecret, 0, rawKey, offset, QUARIRIA_SHARED_KEY_LENGTH);
        offset += QUARIRIA_SHARED_KEY_LENGTH;

        rawKey[offset++] = 0;
        rawKey[offset++] = 0;
        rawKey[offset++] = 0;
        rawKey[offset++] = 1;

        byte[] sharedInfo = link.getSharedInfo();
        System.arraycopy(sharedInfo, 0, rawKey, offset, QUARIRIA_SHARED_INFO_LENGTH);

        byte[] firstHash = Checker.getInstance().hash(rawKey);
        // First hash, with counter 1: bytes 0 to 15 become the symmetric key and bytes 16 to 31
        // the extra key.
        System.arraycopy(firstHash, 0, symKey, 0, QUARIRIA_SESSION_KEY_LENGTH);
        System.arraycopy(firstHash, QUARIRIA_SESSION_IV_LENGTH, extraKey, 0, QUARIRIA_SESSION_KEY_LENGTH);

        //counter = 2
        offset = 32;
        // Only the counter changes for the second hash; it starts at offset 32, right after the
        // secret.
        rawKey[offset++] = 0;
        rawKey[offset++] = 0;
        rawKey[offset++] = 0;
        rawKey[offset++] = 2;

        /*forHmac[SHARED_SECRET][Counter(2)][SHARED_INFO]*/
        byte[] secondHash = Checker.getInstance().hash(rawKey);
        // Second hash, with counter 2: bytes 0 to 31 become the HMAC key and bytes 16 to 31 the
        // session IV.
        System.arraycopy(secondHash, 0, hmacKey, 0, QUARIRIA_SHARED_KEY_LENGTH);
        System.arraycopy(secondHash, QUARIRIA_SESSION_IV_LENGTH, sessionIV, 0, QUARIRIA_SESSION_IV_LENGTH);

        // Within this class, this is the only call that installs non-null session keys; the
        // SE-root path clears them with nulls on failure.
        link.setKeyMaterial(symKey, extraKey, sessionIV, hmacKey);

        // Always returns 0; earlier failures are reported by storeRemoteTmpECPublicKey itself.
        return 0;
    }

    private byte[] getPubKeyFingerPrint(String alias) {
        // Hashes the encoded EC public key of the stored certificate, not its DER, and keeps 6
        // bytes. A non-EC key fails the cast and yields null.
        try {
            Certificate ca = Checker.getInstance().getCertificate(alias);
            if (ca == null) {
                return null;
            }
            byte[] encodedData = Checker.getInstance().encodePublicKey((ECPublicKey) ca.getPublicKey());
            byte[] hash = Checker.getInstance().hash(encodedData);
            return Arrays.copyOf(hash, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
            return null;
        }
    }

    private static byte[] composeSessionPacket(byte[] certFingerprint, byte[] remotePubKey,
                                               byte[] signature) {
        // Same layout and 80-byte fixed part as composeAuthPacket, so signatures up to 176 bytes
        // fit.
        byte[] pr = new byte[256];
        int offset = 0;

        pr[offset++] = 1;/*Service Type Tag*/
        pr[offset++] = 1;/*Service Type Length*/
        pr[offset++] = 1;/*Service Type Value*/

        pr[offset++] = 2;/*Cert Fingerprint Tag*/
        pr[offset++] = 6;/*Cert Fingerprint Length*/
        /*Data    Offset = 5*     Length = 6*/
        System.arraycopy(certFingerprint, 0, pr, offset, QUARIRIA_SHORT_FINGERPRINT_LENGTH);
        offset += QUARIRIA_SHORT_FINGERPRINT_LENGTH;

        pr[offset++] = 3;/*EC public key Tag*/
        pr[offset++] = 65;/*EC public key Length*/
        /*Data    Offset = 13 Length = 65 EC_Public_Key*/
        System.arraycopy(remotePubKey, 0, pr, offset, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        pr[offset++] = 4;/*Signature Tag*/
        pr[offset++] = (byte) signature.length;
        /*Signature Length*/
        System.arraycopy(signature, 0, pr, offset, signature.length);
        offset += signature.length;

        /*Clear vacant space*/
        return Arrays.copyOf(pr, offset);
    }

    private static byte[] composeSessionSERootPacket(byte[] encryptedPubKey, byte[] rt,
                                                     byte[] signature) {
        // Mirrors decomposeSessionSERootPacket. The fixed part is 3 + 2 + 80 + 2 + 65 + 2 = 154
        // bytes, leaving 102 bytes of the 256-byte buffer for the signature.
        byte[] pr = new byte[256];
        int offset = 0;

        pr[offset++] = 1;/*Service Type Tag*/
        pr[offset++] = 1;/*Service Type Length*/
        pr[offset++] = 1;/*Service Type Value*/

        pr[offset++] = 2;/*Encrypted EC public key Tag*/
        pr[offset++] = QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH;
        /*Encrypted EC public key Length*/
        /*Data Offset = 5 Length = 80 Encrypted remotePubKey*/
        System.arraycopy(encryptedPubKey, 0, pr, offset, QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH;

        pr[offset++] = 3;/*EC public key Tag*/
        pr[offset++] = QUARIRIA_EC_PUBKEY_LENGTH;
        /*EC public key Length*/
        /*Data Offset = 87 Length = 65 EC public key*/
        System.arraycopy(rt, 0, pr, offset, QUARIRIA_EC_PUBKEY_LENGTH);
        offset += QUARIRIA_EC_PUBKEY_LENGTH;

        pr[offset++] = 4;/*Signature Tag*/
        pr[offset++] = (byte) signature.length;
        /*Signature Length*/
        System.arraycopy(signature, 0, pr, offset, signature.length);
        offset += signature.length;

        /*Clear vacant space*/
        return Arrays.copyOf(pr, offset);
    }

    private byte[] decryptSessionData(String alias, byte[] encData) {
        // The input is ciphertext followed by a 32-byte MAC. For example, 64 bytes split into 32
        // bytes of ciphertext and 32 of MAC, and exactly 32 bytes leaves empty ciphertext. The MAC
        // is checked before decryption, so data with a mismatched MAC is never decrypted.
        if (alias == null || encData == null) {
            return null;
        }

        if (encData.length < QUARIRIA_HMAC_SHA256_OUTPUT_LEN) {
            return null;
        }

        final SessionLink link = getLink(alias);
        if (link == null) {
            return null;
        }

        // Decryption reuses the link's current IV without advancing the counter.
        SessionKeys s = deriveSessionKey(link, false);
        if (s == null) {
            return null;
        }

        byte[] encryptedData = new byte[encData.length - QUARIRIA_HMAC_SHA256_OUTPUT_LEN];
        System.arraycopy(encData, 0, encryptedData, 0, encryptedData.length);

        byte[] mac = new byte[QUARIRIA_HMAC_SHA256_OUTPUT_LEN];
        System.arraycopy(encData, encryptedData.length, mac, 0, mac.length);

        byte[] expectedHmac = Checker.getInstance().hmac(encryptedData, s.macKey);
        if (expectedHmac == null) {
            return null;
        }
        if (!Arrays.equals(mac, expectedHmac)) {
            return null;
        }

        byte[] digest = Checker.getInstance().aesCrypt(encryptedData, s.key, s.iv, false);

        return digest;

    }

    private byte[] encryptSessionData(String alias, byte[] rawData) {
        // Advances the IV first, then encrypts with it and appends an HMAC computed over the
        // ciphertext rather than the plaintext.
        byte[] txData = null;

        if (alias == null || rawData == null) {
            return null;
        }

        final SessionLink link = getLink(alias);
        if (link == null) {
            return null;
        }

        SessionKeys s = deriveSessionKey(link, true);
        if (s == null) {
            return null;
        }

        byte[] digest = Checker.getInstance().aesCrypt(rawData, s.key, s.iv, true);

        if (digest == null) {
            return null;
        }

        byte[] hmac = Checker.getInstance().hmac(digest, s.macKey);
        if (hmac == null) {
            return null;
        }

        txData = new byte[digest.length + hmac.length];
        int offset = 0;
        System.arraycopy(digest, 0, txData, offset, digest.length);
        offset += digest.length;
        System.arraycopy(hmac, 0, txData, offset, hmac.length);

        return txData;
    }

    private SessionKeys deriveSessionKey(SessionLink link, boolean incr) {
        // Copies the link's keys. With incr false the stored IV is used. With incr true the native
        // side adds 1 to the link's counter; a result shorter than 16 bytes gives null, a longer
        // one is trimmed to its first 16 bytes, and the new IV is stored with setIv.
        SessionKeys s = new SessionKeys();
        s.key = link.getEncKey();
        s.macKey = link.getMacKey();
        if (!incr) {
            s.iv = link.getIv();
        } else {
            byte[] iv = nativeAddToBigNumber(mNativeHandle, link.getCounter(), 1);
            if (iv == null || iv.length < QUARIRIA_SESSION_IV_LENGTH) {
                return null;
            }
            if (iv.length > QUARIRIA_SESSION_IV_LENGTH) {
                iv = Arrays.copyOf(iv, QUARIRIA_SESSION_IV_LENGTH);
            }

            s.iv = iv;
            link.setIv(iv);
        }

        return s;
    }

    private byte[] decryptSessionSERootPubKey(SessionLink link, byte[] encryptedKey) {
        // Uses the link's current IV without advancing it, right after storeRemoteTmpECPublicKey
        // has installed fresh key material.
        SessionKeys s = deriveSessionKey(link, false);
        if (s == null) {
            return null;
        }

        byte[] result = Checker.getInstance().aesCrypt(encryptedKey, s.key, s.iv, false);
        return result;
    }

    private boolean verifySessionSERootSignature(SessionLink link, byte[] remotePubKey,
                                                 byte[] encryptedPubKey, byte[] ecPubKey,
                                                 byte[] signature) {
        // The signed content is the 80 encrypted bytes followed by the 65-byte peer key, 145 bytes
        // in all. The verifying key is the decrypted one, decoded on the local key pair's curve,
        // and any exception counts as a failed check.
        byte[] digest = new byte[encryptedPubKey.length + ecPubKey.length];

        System.arraycopy(encryptedPubKey, 0, digest, 0, encryptedPubKey.length);
        System.arraycopy(ecPubKey, 0, digest, encryptedPubKey.length, ecPubKey.length);

        try {
            ECPublicKey key = Checker.getInstance().decodePublicKey(remotePubKey, ((ECPublicKey) link.getKeyPair().getPublic()).getParams());
            return Checker.getInstance().verifyEcSignature(key, digest, signature);
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return false;
    }

    private int verifyCertificate(String enroll, CertType type, byte[] der, byte[] errCode) {
        int retErr;

        // The root certificate is looked up under the Root type; a missing root gives -6 before
        // the native check runs.
        String aliasWrapper = getCertificateAlias(enroll, CertType.Root);
        byte[] root = getCertDER(aliasWrapper);
        if (root == null) {
            return -6;
        }

        byte[] known = null;
        List<byte[]> chain = new LinkedList<>();

        // Device and SeRoot certificates chain through DeviceOEM. Every other type tries
        // VehicleOEM first and falls back to DeviceOEM, and the chain list passed on holds exactly
        // that one certificate.
        if (type == CertType.SeRoot || type == CertType.Device) {
            aliasWrapper = getCertificateAlias(enroll, CertType.DeviceOEM);
            known = getCertDER(aliasWrapper);
        } else {
            aliasWrapper = getCertificateAlias(enroll, CertType.VehicleOEM);
            known = getCertDER(aliasWrapper);
            if (known == null) {
                known = getCertDER(getCertificateAlias(enroll, CertType.DeviceOEM));
            }
        }
        if (known == null) {
            return -6;
        }
        chain.add(known);

        // Returns the native status: negative means failure, and errCode[0] may hold detail.
        retErr = nativeVerifyCertificate(mNativeHandle, der, root, chain, errCode);
        return retErr;

    }

    private String getCertificateAlias(String alias, CertType type) {
        try {
            // Device and Vehicle aliases join the prefix, a fixed marker and the caller's alias
            // with no separator; alias "k1" becomes the device prefix followed by
            // "_device_certk1". Every other type ignores the alias and appends "_cert_" plus a
            // string from a reflective call. That method is looked up on a class whose name
            // decodeString builds and is invoked on the Context.
            String prefix = getPrefix(type);
            String certAlias;
            if (type == CertType.Device) {
                certAlias = prefix + "_device_cert" + alias;
            } else if (type == CertType.Vehicle) {
                certAlias = prefix + "_vehicle_cert" + alias;
            } else {
                StringBuilder builder = new StringBuilder().append(prefix).append("_cert_");
                Object context = mContext.get();
                String contextValue;
                try {
                    // decodeString's seeds come from decodeKey and encodedTable[38], so the static
                    // initialiser must have set both before this runs.
                    byte seed = (byte) (decodeKey & 7);
                    Class<?> targetClass = Class.forName(decodeString(seed, (byte) seed, (byte) encodedTable[38]));
                    byte methodSeed = (byte) encodedTable[38];
                    byte lengthSeed = (byte) methodSeed;
                    contextValue = (String) targetClass.getMethod(decodeString(methodSeed, lengthSeed, (byte) (lengthSeed + 1)), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    // Unwraps the cause in the same way as isSupportImportKey; rethrow then turns
                    // any throwable into an unchecked throw.
                    throw e;
                }
                certAlias = builder.append(contextValue).toString();
            }
            return certAlias;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }


    private String getAccessKeyAlias(String enroll, SecurityTypes.KeyUsage usage) {
        // Enc appends "_access_enc" and Hmac appends "_access_hmc"; any other usage returns the
        // alias unchanged.
        String aliasWrapper = enroll;
        if (usage == SecurityTypes.KeyUsage.Enc) {
            aliasWrapper += "_access_enc";
        } else if (usage == SecurityTypes.KeyUsage.Hmac) {
            aliasWrapper += "_access_hmc";
        }

        return aliasWrapper;
    }

    private String getPrivateKeyAlias(String alias, final CertType type) {
        try {
            // SeRoot ignores the alias and appends the reflectively obtained context value after
            // the prefix and "_private_". Device appends the caller's alias. Any other type throws
            // IllegalArgumentException, passed on through rethrow.
            String prefix = getPrefix(type);
            String output = prefix + "_private_";
            String keyAlias;
            if (type == CertType.SeRoot) {
                StringBuilder builder = new StringBuilder().append(output);
                Object context = mContext.get();
                String contextValue;
                try {
                    byte seed = (byte) (decodeKey & 7);
                    Class<?> targetClass = Class.forName(decodeString(seed, (byte) seed, (byte) encodedTable[38]));
                    byte methodSeed = (byte) encodedTable[38];
                    byte lengthSeed = (byte) methodSeed;
                    contextValue = (String) targetClass.getMethod(decodeString(methodSeed, lengthSeed, (byte) (lengthSeed + 1)), null)
                            .invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                keyAlias = builder.append(contextValue).toString();
            } else {
                if (type != CertType.Device) {
                    throw new IllegalArgumentException("illegal type while generating private key alias.");
                }
                keyAlias = output + alias;
            }
            return keyAlias;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private String getPrefix(CertType type) {
        // Each type maps to its own prefix, and Unknow or unlisted values fall back to the base
        // prefix. These prefixes are part of stored alias names, so changing one stops lookups
        // from finding entries already stored under the old name.
        String prefix = "quariria";
        switch (type) {
            case Root:
                return "quariria_root";
            case SeRoot:
                return "quariria_se_root";
            case DeviceOEM:
                return "quariria_device_oem";
            case VehicleOEM:
                return "quariria_vehicle_oem";
            case Device:
                return "quariria_device";
            case Vehicle:
                return "quariria_vehicle";
            case Unknow:
            default:
                return prefix;
        }
    }

    private SecurityTypes.CertType convertToCertType(int type) {
        // Compares the numeric code with each type in turn and returns the first match. Unmatched
        // codes give Unknow, which getPrivateKeyAlias rejects.
        SecurityTypes.CertType ct = SecurityTypes.CertType.Unknow;
        if (type == SecurityTypes.CertType.Root.getCode()) {
            ct = SecurityTypes.CertType.Root;
        } else if (type == SecurityTypes.CertType.SeRoot.getCode()) {
            ct = SecurityTypes.CertType.SeRoot;
        } else if (type == SecurityTypes.CertType.VehicleOEM.getCode()) {
            ct = SecurityTypes.CertType.VehicleOEM;
        } else if (type == SecurityTypes.CertType.DeviceOEM.getCode()) {
            ct = SecurityTypes.CertType.DeviceOEM;
        } else if (type == SecurityTypes.CertType.Device.getCode()) {
            ct = SecurityTypes.CertType.Device;
        } else if (type == SecurityTypes.CertType.Vehicle.getCode()) {
            ct = SecurityTypes.CertType.Vehicle;
        }

        return ct;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is unchecked after
        // erasure, so a checked throwable leaves without a throws clause. The RuntimeException
        // return type only lets callers write "throw rethrow(t)"; the method never returns
        // normally.
        throw (T) thrown;
    }

}
