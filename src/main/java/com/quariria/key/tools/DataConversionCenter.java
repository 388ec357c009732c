/*
 * Static helpers for a vehicle key client. They derive a BLE name and short authorization codes
 * from a vehicle id and advertising data, run AES, RSA, HMAC-SHA256 and ECDSA operations, make
 * random strings, and parse a decrypted type-length-value key record into a secure-key bean. Most
 * cipher steps reach the crypto class through reflection: decodeLookupName rebuilds its class and
 * method names from lookupBytes, and decodeString rebuilds transformation strings from byteTable,
 * so both need the tables the static initializer fills first. Two shared counters, operationIndex
 * and stateCounter, are stepped modulo 128 by nearly every method. In getBleName and getAuthCode
 * their parity picks an output or buffer size, so results can depend on earlier calls. Most
 * methods report failure as null, an empty string or false; throwables they do not catch as
 * Exception, and every failure in decrypt and privateDecrypt, are rethrown through sneakyThrow.
 */
package com.quariria.key.tools;

import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.common.decode.CharDecodeState;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.connect.VehicleConnectManager;
import com.quariria.key.components.dependence.codec.binary.hex.HexEncoder;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.Base64Utils;
import com.quariria.key.util.TextUtils;
import com.quariria.key.util.TimeUtil;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * All members are static, so the counters and decoding tables are shared by every caller in the
 * process.
 */
public class DataConversionCenter {
    /**
     * Assigned 150 by initLookupTables while the class loads.
     */
    public static int sizeLimit;
    public static final String TAG = "DataConversionCenter";
    /**
     * Base64 X.509 key text that ECCSHA256_Verify decodes with Base64Utils and loads through an EC
     * KeyFactory to check signatures.
     */
    private static final String publicKey = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEY2adR6BmqZBbdNp0sgNzO8n/wjdyhyLK8tZQUthicmxGWJ2PsYTWNS9O9b1obQTYNylXoH9LZLJaSWy5xeWIpg==";
    // 控制流计数器
    private static int operationIndex = 1;
    /**
     * Paired with operationIndex: each method sets one from the other plus a constant, modulo 128,
     * so both stay in 0..127 once written. After class loading operationIndex is 9 and
     * stateCounter is 112, as traced in the static block.
     */
    private static int stateCounter;
    /**
     * Added to decodeString's position argument to turn it into an index into byteTable or
     * shortTable; set in initKeyParams.
     */
    private static int tableOffset;
    /**
     * Added to decodeString's lengthOffset to get the output length. A sum of exactly -1 makes
     * decodeString read the length from the table instead.
     */
    private static int charAddend;
    /**
     * Delta table that decodeString walks backward; when it is non-null it is used in preference
     * to shortTable.
     */
    private static byte[] byteTable;
    /**
     * Read by decodeString only in the branches where byteTable is null.
     */
    private static short[] shortTable;
    /**
     * Source for decodeLookupName: single entries serve as its length, offset and seed arguments,
     * and runs of entries act as the byte-to-byte differences of each rebuilt name.
     */
    private static byte[] lookupBytes;
    /**
     * Transformation used by decryptKey, which returns the cipher output without the unPadding
     * step that decryptAES applies.
     */
    public static final String AES_ECB_NOPADDING = "AES/ECB/NoPadding";
    /**
     * Assigned once in the static block from decodeString's output and interned.
     */
    public static final String AES_CBC_NOPADDING;
    /**
     * Initialization vector passed by encryptAES and decryptAES when the transformation lacks ECB;
     * encryptAESCBC and decryptAESCBC take theirs from the caller as hex text instead.
     */
    public static final byte[] iv;
    /**
     * Added to decodeString's start argument to form the first output character.
     */
    private static int charBase;

    static {
        // Must run before the decodeString call below, which reads charBase, tableOffset,
        // charAddend and byteTable as set here.
        initKeyParams();
        // Fills lookupBytes, which every reflective cipher call needs. Counter trace:
        // operationIndex = (0 + 27) % 128 = 27, then stateCounter = (27 + 85) % 128 = 112.
        initLookupTables();
        // The five decodeString arguments are built from platform calls and fixed offsets, and
        // their values decide which characters come out, so editing any of these expressions can
        // change the resulting transformation string.
        short shift = (short) View.resolveSizeAndState(0, 0, 0);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        // Each nested ternary reduces a long to its sign, -1, 0 or 1, before it enters the
        // arithmetic.
        byte mask = (byte) -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int start = -1406511030 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int position = 606754425 - (ViewConfiguration.getTapTimeout() >> 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Interning makes equal decoded strings share one instance across the class.
        AES_CBC_NOPADDING = decodeString(shift, mask, start, position,
                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 51).intern();
        iv = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        // Registers the BouncyCastle provider process-wide so later getInstance lookups can also
        // resolve algorithms it supplies; if a provider with the same name is already installed,
        // the list is left unchanged.
        Security.addProvider(new BouncyCastleProvider());

        // With stateCounter at 112 this gives 137, so operationIndex becomes 9 and the step is
        // odd.
        int step = stateCounter + 25;
        operationIndex = step % 128;
        if (step % 2 == 0) {
            ((DataConversionCenter) null).hashCode();
        }
    }

    /**
     * 获取BleName
     *
     * @param vid
     * @return
     */
    public static String getBleName(String vid) {
        // The parity of operationIndex + 29 picks the prefix length: an odd operationIndex gives
        // an even step and 6 leading bytes, an even one gives 49. If this is the first call after
        // class loading, operationIndex is 9, the step is 38, the 6-byte branch is taken, and
        // stateCounter becomes 38.
        int step = operationIndex + 29;
        stateCounter = step % 128;
        if (step % 2 == 0) {
            // vid goes through hexStringToBytes, its digest comes from getSHA256Array,
            // getStartBytes keeps the chosen prefix, and hexBytes2String renders that prefix as
            // the returned text.
            return ByteTools.hexBytes2String(ByteTools.getStartBytes(ByteTools.getSHA256Array(ByteTools.hexStringToBytes(vid)), 6));
        } else {
            return ByteTools.hexBytes2String(ByteTools.getStartBytes(ByteTools.getSHA256Array(ByteTools.hexStringToBytes(vid)), 49));
        }
    }

    /**
     * 获取AuthCode
     *
     * @param data    广播包
     * @param vid     vid
     * @return 蓝牙连接权限码
     */
    public static byte[] getAuthCode(byte[] data, String vid) {
        // Returned as four zero bytes when TextUtils.isNotEmpty rejects vid, before any counter is
        // touched.
        byte[] authCodeData = new byte[4];
        if (!TextUtils.isNotEmpty(vid)) {
            return authCodeData;
        }
        // The parity of stateCounter + 29 decides the size of the random buffer; both branches
        // derive the same key text by applying getSHA256 twice to vid.
        int step = stateCounter + 29;
        operationIndex = step % 128;
        String authCode;
        byte[] random;
        if (step % 2 == 0) {
            authCode = ByteTools.getSHA256(ByteTools.getSHA256(vid));
            random = new byte[3];
        } else {
            authCode = ByteTools.getSHA256(ByteTools.getSHA256(vid));
            random = new byte[4];
        }
        // Walks data as length-prefixed records: data[i] is a record length, data[i+1] its type,
        // and the next record starts at i + length + 1. For type 0xff the four bytes after the
        // type are copied into random, and a later 0xff record overwrites an earlier one. Example
        // with a four-byte buffer: data {05, FF, 11, 22, 33, 44} gives random 11 22 33 44, then i
        // becomes 6 and the loop ends.
        for (int i = 0; i < data.length - 1; i += ByteTools.byteToInt(data[i]) + 1) {
            if (ByteTools.byteToInt(data[i + 1]) == 0xff) {
                System.arraycopy(data, i + 2, random, 0, 4);

                int copyStep = operationIndex + 7;
                stateCounter = copyStep % 128;
            }
        }
        // Logs the extracted random bytes at error level before they are hashed.
        Log.e(TAG, "从广播包获取的随机数是：" + ByteTools.hexBytes2String(random));
        // The hash of the random bytes is the plaintext handed to encryptAES as its sessionKey
        // argument, while the double-hashed vid is the key.
        String randomHash = ByteTools.getSHA256(random);
        // These clock and geometry readings only feed the sign arithmetic of the decodeString
        // arguments; the decoded transformation selects how encryptAES encrypts, and only the
        // first four bytes of its output are kept.
        long uptimeMillis = SystemClock.uptimeMillis();
        float pointLength = PointF.length(0.0F, 0.0F);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        long secondElapsedNanos = SystemClock.elapsedRealtimeNanos();
        authCodeData = ByteTools.getStartBytes(encryptAES(authCode, randomHash,
                decodeString((short) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        (byte) (1 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)),
                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1406511031,
                        606754426 - (secondElapsedNanos < 0L ? -1 : secondElapsedNanos == 0L ? 0 : 1),
                        -50 - (ViewConfiguration.getTapTimeout() >> 16)).intern()), 4);
        LogUtils.d(TAG, "当前车辆：" + vid + ",  的  authCodeData 已生成");
        VehicleConnectManager.getInstance().get(vid);
        return authCodeData;
    }

    public static byte[] getAuthCodeOta(byte[] data, String vid) {
        // Counter step taken on entry whether or not vid is empty.
        int step = stateCounter + 63;
        operationIndex = step % 128;
        // Stays 16 zero bytes when vid is empty; otherwise it is replaced by a 4-byte prefix, so
        // callers can receive either length.
        byte[] authCodeData = new byte[16];
        if (TextUtils.isNotEmpty(vid)) {
            // Same key derivation as getAuthCode, but the plaintext is the hex text of the whole
            // data array rather than a hash of an extracted random field.
            String authCode = ByteTools.getSHA256(ByteTools.getSHA256(vid));
            String hash = HexEncoder.encode(data);
            // Transformation arguments, again derived from platform values and fixed offsets as in
            // getAuthCode.
            short shift = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            byte mask = (byte) (KeyEvent.normalizeMetaState(0) + 1);
            int start = android.text.TextUtils.getOffsetBefore("", 0) - 1406511030;
            int position = 606754425 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            authCodeData = ByteTools.getStartBytes(encryptAES(authCode, hash,
                    decodeString(shift, mask, start, position,
                            -51 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern()), 4);
            LogUtils.d(TAG, "当前车辆：" + vid + ",  OTA蓝牙升级的  authCodeData 已生成");
            VehicleConnectManager.getInstance().get(vid);
        }
        // Exit counter step, taken on both the empty and the non-empty path.
        int endStep = operationIndex + 67;
        stateCounter = endStep % 128;
        return authCodeData;
    }

    /**
     * 加密AES
     *
     * @param ksk            密钥
     * @param sessionKey     密钥源
     * @param transformation
     * @return
     */
    public static byte[] encryptAES(String ksk, String sessionKey, String transformation) {
        // Two try levels: the inner catch (Exception) prints the trace and returns null for any
        // exception, including a cause unwrapped from reflection. Only throwables that are not
        // Exceptions, such as Errors, reach the outer catch and leave through sneakyThrow.
        try {
            try {
                // ksk is hex text; a decoded key of a length AES does not accept fails when the
                // cipher is initialised, and the inner catch turns that into a null return.
                byte[] keyBytes = ByteTools.hexStringToBytes(ksk);
                Object cipherObject;
                try {
                    // Resolves the class whose name decodeLookupName rebuilds from lookupBytes and
                    // invokes its static single-String factory with transformation; the null
                    // receiver works only because that method is static.
                    Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method getInstance = classCipher1.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class);
                    cipherObject = getInstance.invoke(null, transformation);
                } catch (Throwable e) {
                    // Reflection wraps exceptions from the invoked method in
                    // InvocationTargetException; rethrowing the cause lets the handlers above see
                    // the original type. Lookup failures that have no cause are rethrown as they
                    // are.
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                byte[] decrypted;
                // Without ECB in the name, the cipher is initialised with a parameter object built
                // from the static iv and the session key bytes are used as decoded. With ECB, no
                // parameter object is used and the bytes are padded to a multiple of 16 by
                // ByteTools first.
                if (!transformation.contains("ECB")) {
                    int step = operationIndex + 57;
                    stateCounter = step % 128;
                    Object iv2;
                    try {
                        // Builds the parameter object through a reflective constructor that takes
                        // one byte array, passing the static iv.
                        iv2 = Class.forName(decodeLookupName(lookupBytes[35], 60, lookupBytes[31]))
                                .getDeclaredConstructor(byte[].class)
                                .newInstance(iv);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    try {
                        Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                        // Looks up the three-argument overload (int, Key, AlgorithmParameterSpec)
                        // and invokes it in encrypt mode with the key and parameter object.
                        Method encryptMethod = classCipher1.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)),
                                int.class,
                                Key.class,
                                AlgorithmParameterSpec.class);
                        encryptMethod.invoke(cipherObject, Cipher.ENCRYPT_MODE, keySpec, iv2);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decrypted = ByteTools.hexStringToBytes(sessionKey);
                } else {
                    int step = stateCounter + 73;
                    operationIndex = step % 128;
                    try {
                        Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                        // ECB takes no parameter object, so the two-argument (int, Key) overload
                        // is used instead.
                        Method methodInit = classCipher1.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                        methodInit.invoke(cipherObject, Cipher.ENCRYPT_MODE, keySpec);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decrypted = ByteTools.paddingToMultipleOf16Byte(ByteTools.hexStringToBytes(sessionKey));
                }
                try {
                    Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    // One-shot finishing call over the whole input; its byte[] result becomes the
                    // method's return value.
                    final Method doFinalMethod = classCipher1.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    return (byte[]) doFinalMethod.invoke(cipherObject, (Object) decrypted);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                // The stack trace is printed and the caller only sees null, with no indication of
                // which step failed.
                e.printStackTrace();
                return null;
            }
        } catch (Throwable e) {
            // The generic cast in sneakyThrow lets a checked Throwable propagate without a throws
            // clause on this method.
            throw sneakyThrow(e);
        }
    }

    public static byte[] encryptAESCBC(String KSK, String SESSION_KEY, String ivBytes) {
        try {
            Object cipherObject;
            byte[] sessionKeyBytes;
            try {
                byte[] keyBytes = ByteTools.hexStringToBytes(KSK);
                // The transformation text is rebuilt by decodeString from platform timeout, size
                // and priority values plus fixed offsets, so the string stays the same only while
                // those calls return the same values.
                short shift = (short) (ViewConfiguration.getLongPressTimeout() >> 16);
                String transformation = decodeString(
                        shift,
                        (byte) (1 - View.getDefaultSize(0, 0)),
                        -1406511030 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        android.text.TextUtils.lastIndexOf("", '0') + 606754426,
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) - 50).intern();
                /* 1，获取到Cipher对象 */
                try {
                    // Same reflective factory call as in encryptAES, with the decoded
                    // transformation.
                    Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    cipherObject = classCipher1
                            .getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class)
                            .invoke(null, transformation);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                /* 2，执行Cipher对象的 init */
                final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                // Unlike encryptAES, the IV here comes from the caller's hex string and is wrapped
                // in the same reflectively built parameter object.
                byte[] keyBytes1 = ByteTools.hexStringToBytes(ivBytes);
                Object ivParameterSpec;
                try {
                    ivParameterSpec = Class.forName(decodeLookupName(lookupBytes[35], 60, lookupBytes[31]))
                            .getDeclaredConstructor(byte[].class)
                            .newInstance(keyBytes1);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Three-argument initialisation in encrypt mode with the caller-supplied IV.
                try {
                    Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method methodInit = classCipher1.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)),
                            int.class,
                            Key.class,
                            AlgorithmParameterSpec.class);
                    methodInit.invoke(cipherObject,
                            Cipher.ENCRYPT_MODE,
                            keySpec,
                            ivParameterSpec);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The session key is padded to a multiple of 16 bytes by ByteTools before the
                // finishing call, whatever transformation was decoded.
                sessionKeyBytes = ByteTools.paddingToMultipleOf16Byte(ByteTools.hexStringToBytes(SESSION_KEY));
                LogUtils.d(TAG, "ECB加密字符串已加padding");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Counter step taken only after setup succeeds.
            int step = operationIndex + 107;
            stateCounter = step % 128;
            byte[] encrypted;
            try {
                /* 3，执行Cipher对象的 doFinal */
                try {
                    Class<?> classCipher1 = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method doFinalMethod = classCipher1.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    encrypted = (byte[]) doFinalMethod.invoke(cipherObject, (Object) sessionKeyBytes);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                // A failure in the finishing call is handled the same way, returning null.
                e.printStackTrace();
                return null;
            }
            // Exit counter step, updating stateCounter from operationIndex.
            int endStep = operationIndex + 91;
            stateCounter = endStep % 128;
            if (endStep % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return encrypted;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Mirrors encryptAES for decryption: kskBytes is the raw key rather than hex text, the static
     * iv is used unless transformation contains ECB, and ByteTools.unPadding strips padding from
     * the plaintext afterward.
     */
    public static byte[] decryptAES(byte[] dataToDecrypted, byte[] kskBytes, String transformation) {
        try {
            // Entry counter step.
            int step = operationIndex + 117;
            stateCounter = step % 128;

            byte[] unpadded;
            try {
                Object cipherObject1;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    cipherObject1 = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class)
                            .invoke(null, transformation);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // A key of a length AES does not accept fails at initialisation, which ends in the
                // null return below.
                SecretKeySpec keySpec = new SecretKeySpec(kskBytes, "AES");
                if (!transformation.contains("ECB")) {
                    Object iv2;
                    try {
                        iv2 = Class.forName(decodeLookupName(lookupBytes[35], 60, lookupBytes[31]))
                                .getDeclaredConstructor(byte[].class).newInstance(iv);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Counter steps surround the initialisation in the non-ECB branch; they do not
                    // affect the cipher.
                    int initStep = stateCounter + 101;
                    operationIndex = initStep % 128;
                    try {
                        Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                        final Method methodInit1 = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)),
                                int.class, Key.class, AlgorithmParameterSpec.class);
                        // Decrypt mode, with the same static iv that encryptAES uses on its
                        // non-ECB path.
                        methodInit1.invoke(cipherObject1, Cipher.DECRYPT_MODE, keySpec, iv2);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int afterInitStep = stateCounter + 91;
                    operationIndex = afterInitStep % 128;
                } else {
                    // In the ECB branch only a single counter step precedes initialisation.
                    int initStep = stateCounter + 27;
                    operationIndex = initStep % 128;
                    try {
                        Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                        final Method methodInit = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)),
                                int.class, Key.class);
                        // Two-argument decrypt-mode initialisation, because ECB takes no parameter
                        // object.
                        methodInit.invoke(cipherObject1, Cipher.DECRYPT_MODE, keySpec);
                    } catch (Throwable e) {
                        final Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                byte[] decrypted;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method doFinalMethod = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    // The whole input goes through one finishing call, so dataToDecrypted must
                    // hold complete cipher blocks for the chosen transformation.
                    decrypted = (byte[]) doFinalMethod.invoke(cipherObject1, (Object) dataToDecrypted);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // unPadding runs after both branches, so padding is stripped on both the ECB and
                // the non-ECB path.
                unpadded = ByteTools.unPadding(decrypted);
                LogUtils.d(TAG, "AES解密完成，已unpadding");
            } catch (Exception e) {
                LogUtils.d(TAG, "decrypt with exception:" + Arrays.toString(dataToDecrypted));
                return null;
            }

            // Exit counter step before the plaintext is returned.
            int endStep = stateCounter + 45;
            operationIndex = endStep % 128;
            if (endStep % 2 != 0) {
                return unpadded;
            }
            int length = ((Object[]) null).length;
            return unpadded;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * @param dataToDecrypted
     * @param kskBytes
     * @param ivBytes
     * @return
     */
    public static byte[] decryptAESCBC(byte[] dataToDecrypted, byte[] kskBytes, String ivBytes) {
        // Decrypts with a transformation rebuilt by decodeString, the raw key bytes and an IV
        // given as hex text, then strips padding. Any Exception logs the input bytes, and the
        // method falls through to return null.
        try {
            int step = operationIndex + 23;
            stateCounter = step % 128;
            try {
                Object cipherObject1;
                SecretKeySpec keySpec;
                byte[] keyBytes1;
                // Transformation arguments come from platform slop, size and text-index calls plus
                // fixed offsets.
                final String transformation = decodeString((short) (ViewConfiguration.getEdgeSlop() >> 16),
                        (byte) (View.MeasureSpec.getSize(0) + 1),
                        ExpandableListView.getPackedPositionType(0L) - 1406511030,
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 606754425,
                        android.text.TextUtils.indexOf("", "", 0) - 50).intern();
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    cipherObject1 = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class)
                            .invoke(null, transformation);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                keySpec = new SecretKeySpec(kskBytes, "AES");
                // ivBytes is hex text, decoded before being wrapped in the parameter object.
                keyBytes1 = ByteTools.hexStringToBytes(ivBytes);
                // Counter step between decoding the IV and building the parameter object.
                int ivStep = operationIndex + 63;
                stateCounter = ivStep % 128;
                /* CBC解密这里增加了一个ivParameterSpec */
                Object ivParameterSpec;
                try {
                    ivParameterSpec = Class.forName(decodeLookupName(lookupBytes[35], 60, lookupBytes[31]))
                            .getDeclaredConstructor(byte[].class).newInstance(keyBytes1);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // stateCounter is read once so both writes use the same base; only the second
                // assignment to operationIndex remains.
                int base = stateCounter;
                operationIndex = (base + 87) % 128;
                operationIndex = (base + 23) % 128;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method methodInit1 = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)),
                            int.class, Key.class, AlgorithmParameterSpec.class);
                    // Decrypt-mode initialisation with the caller-supplied IV.
                    methodInit1.invoke(cipherObject1, Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Counter step taken before the finishing call.
                int doFinalStep = operationIndex + 29;
                stateCounter = doFinalStep % 128;
                byte[] decrypted;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method doFinalMethod = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    decrypted = (byte[]) doFinalMethod.invoke(cipherObject1, (Object) dataToDecrypted);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Returns the unpadded plaintext directly from inside the try, so the null return
                // below is reached only after an Exception.
                return ByteTools.unPadding(decrypted);
            } catch (Exception e) {
                LogUtils.d(TAG, "decrypt with exception:" + Arrays.toString(dataToDecrypted));
            }
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Decrypts dryData with AES in ECB mode without padding under kvmk_16 and returns the raw
     * block output, without the unPadding step decryptAES applies. With no padding the input
     * length has to be a multiple of 16 bytes, or the finishing call throws and null is returned.
     */
    public static byte[] decryptKey(byte[] dryData, byte[] kvmk_16) {
        try {
            // Same shared-base pattern as in decryptAESCBC: only the second write to stateCounter
            // remains.
            int base = operationIndex;
            stateCounter = (base + 47) % 128;
            stateCounter = (base + 97) % 128;
            try {
                Object cipher;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method getInstance = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class);
                    cipher = getInstance.invoke(null, AES_ECB_NOPADDING);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                // kvmk_16 is used as the key as given; an AES-incompatible length fails at
                // initialisation and ends in the null return.
                SecretKeySpec skeySpec = new SecretKeySpec(kvmk_16, "AES");
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method init = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                    init.invoke(cipher, Cipher.DECRYPT_MODE, skeySpec);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Counter step taken after initialisation, before the finishing call.
                int step = operationIndex + 105;
                stateCounter = step % 128;
                byte[] decrypted;
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method doFinal = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    decrypted = (byte[]) doFinal.invoke(cipher, (Object) dryData);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                LogUtils.d(TAG, "AES解密完成");
                return decrypted;
            } catch (Exception e) {
                // Logs the input bytes on failure, as the other decrypt helpers do.
                LogUtils.d(TAG, "decrypt with exception:" + Arrays.toString(dryData));
                return null;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    //region RSA
    public static String encryptRSA(String data, String pubKey) {
        // Loads pubKey as a Base64 X.509 RSA key, encrypts the UTF-8 bytes of data with
        // RSA/ECB/PKCS1Padding and returns Base64 text. Each stage returns an empty string on
        // Exception, so callers cannot tell which stage failed.
        try {
            RSAPublicKey publicKey;
            try {
                byte[] pbk = Base64Utils.decode(pubKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(pbk));
            } catch (Exception e) {
                // Malformed Base64 text or key data that is not an X.509 RSA key ends here with an
                // empty string.
                return "";
            }
            // Counter step taken once the key has loaded.
            int step = operationIndex + 39;
            stateCounter = step % 128;

            Object cipher;
            try {
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method getInstance = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class);
                    // Transformation named in full here, unlike decrypt, which asks for plain RSA
                    // and relies on the provider's default mode and padding.
                    cipher = getInstance.invoke(null, "RSA/ECB/PKCS1Padding");
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                return "";
            }
            try {
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method init = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                    // Encrypt-mode initialisation with the loaded public key.
                    init.invoke(cipher, Cipher.ENCRYPT_MODE, publicKey);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                return "";
            }
            String encStr;
            try {
                // PKCS#1 v1.5 padding limits one block to the modulus size minus 11 bytes; longer
                // data makes the finishing call throw and yields an empty string.
                byte[] pbk = data.getBytes(StandardCharsets.UTF_8);
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    Method doFinal = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    pbk = (byte[]) doFinal.invoke(cipher, (Object) pbk);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The ciphertext is returned as Base64 text from Base64Utils.
                encStr = Base64Utils.encode(pbk);
            } catch (Exception e) {
                return "";
            }
            // Exit counter step, reached only when encryption succeeds.
            int endStep = operationIndex + 51;
            stateCounter = endStep % 128;
            return encStr;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * RSA解密
     *
     * @param data 加密的字符串
     * @param pk   私钥
     * @return 解密数据
     * @throws Exception 引发异常
     */
    public static String decrypt(String data, String pk) throws Exception {
        // Decodes data and pk from Base64, loads pk as a PKCS#8 RSA private key, decrypts with the
        // provider's default for plain RSA, and builds a String with the platform default charset.
        // Every failure, checked or not, is rethrown through sneakyThrow rather than returned.
        try {
            byte[] dta = Base64Utils.decode(data);
            byte[] keyBytes = Base64Utils.decode(pk);
            KeyFactory key = KeyFactory.getInstance("RSA");
            RSAPrivateKey privateKey = (RSAPrivateKey) key.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Object cipher;
            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                cipher = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class)
                        .invoke(null, "RSA");
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                final Method init = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                // Decrypt-mode initialisation with the private key loaded above.
                init.invoke(cipher, Cipher.DECRYPT_MODE, privateKey);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                final Method doFinal = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                // The decoded ciphertext is replaced by the plaintext in the same variable.
                dta = (byte[]) doFinal.invoke(cipher, (Object) dta);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            return new String(dta);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /* 根据字符串获取公钥 */
    static PublicKey string2PublicKey(String publicKeyStr) throws Exception {
        // Uses Android's Base64 decoder with DEFAULT flags, whereas string2PrivateKey and the
        // other loaders use Base64Utils.
        byte[] keyByteArray = Base64.decode(publicKeyStr, Base64.DEFAULT);
        // 定义X509格式的编码的规则
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyByteArray);
        // Exceptions from decoding or key generation propagate to the caller; publicEncrypt turns
        // them into an empty string.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        int step = operationIndex + 43;
        stateCounter = step % 128;

        return publicKey;
    }

    /** 根据字符串获取私钥 */
    static PrivateKey string2PrivateKey(String privateKeyStr) throws Exception {
        // private key 私钥
        byte[] privatePKCS8;
        // The key text must be Base64 of a PKCS#8 encoding; any other format makes generatePrivate
        // throw, and the exception reaches the caller.
        privatePKCS8 = Base64Utils.decode(privateKeyStr);

        PKCS8EncodedKeySpec x509EncodedKeySpec2;
        x509EncodedKeySpec2 = new PKCS8EncodedKeySpec(privatePKCS8);

        // 加载秘钥数据
        PrivateKey privateKey;
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        privateKey = keyFactory.generatePrivate(x509EncodedKeySpec2);

        // Counter step after the key is built.
        int step = operationIndex + 101;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return privateKey;
    }

    public static String publicEncrypt(String data, String key)
    {
        // Same outline as encryptRSA, but the key comes from string2PublicKey, the transformation
        // names the None mode, and data is converted with the platform default charset rather than
        // UTF-8. Any Exception in any stage gives an empty string.
        try {
            PublicKey publicKey;
            try {
                publicKey = string2PublicKey(key);
            } catch (Exception e) {
                return "";
            }

            // Two chained counter steps: operationIndex takes stateCounter + 25, then stateCounter
            // takes that result plus 63, both modulo 128.
            int step = stateCounter + 25;
            operationIndex = step % 128;
            int secondStep = operationIndex + 63;
            stateCounter = secondStep % 128;
            Object cipher;
            try {
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method getInstance = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class);
                    cipher = getInstance.invoke(null, "RSA/None/PKCS1Padding");
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                return "";
            }
            // Counter step between obtaining the cipher and initialising it.
            int initStep = stateCounter + 101;
            operationIndex = initStep % 128;
            try {
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method init = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                    init.invoke(cipher, Cipher.ENCRYPT_MODE, publicKey);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                return "";
            }
            try {
                // getBytes() without an argument uses the platform default charset, so the
                // plaintext bytes can differ from encryptRSA's for non-ASCII data.
                byte[] dataBytes = data.getBytes();
                try {
                    Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                    final Method doFinal = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                    dataBytes = (byte[]) doFinal.invoke(cipher, (Object) dataBytes);
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Base64 text of the ciphertext; the empty string below is reached only when this
                // final stage throws an Exception.
                return Base64Utils.encode(dataBytes);
            } catch (Exception e) {
            }
            return "";
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] privateDecrypt(String data, String key) throws Exception {
        // Loads key through string2PrivateKey, decrypts the Base64-decoded data with plain RSA and
        // returns the raw plaintext bytes. Every failure, including a malformed key, is rethrown
        // through sneakyThrow.
        try {
            final PrivateKey privateKey = string2PrivateKey(key);
            // Counter step taken after the key loads.
            int step = stateCounter + 11;
            operationIndex = step % 128;
            Object cipherSun;
            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                Method getInstance1 = classCipher.getMethod(decodeLookupName(lookupBytes[7], (byte) (lookupBytes[7] << 2), lookupBytes[5]), String.class);
                cipherSun = getInstance1.invoke(null, "RSA");
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                final Method init = classCipher.getMethod(decodeLookupName(lookupBytes[22], lookupBytes[18], (byte) (lookupBytes[18] & 5)), int.class, Key.class);
                // Decrypt-mode initialisation with the private key.
                init.invoke(cipherSun,
                        Cipher.DECRYPT_MODE,
                        privateKey);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // data is decoded only after the cipher is ready, so a key error is reported before a
            // data error.
            final byte[] dataBytes = Base64Utils.decode(data);
            int doFinalStep = operationIndex + 27;
            stateCounter = doFinalStep % 128;
            try {
                Class<?> classCipher = Class.forName(decodeLookupName(lookupBytes[29], (byte) (lookupBytes[29] + 3), lookupBytes[31]));
                final Method doFinal = classCipher.getMethod(decodeLookupName(lookupBytes[5], lookupBytes[22], lookupBytes[22]), byte[].class);
                // Returns bytes rather than a String, leaving the charset choice to the caller.
                return (byte[]) doFinal.invoke(cipherSun, (Object) dataBytes);
            } catch (Throwable e) {
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    //随机生成字母数值的混合字符串
    public static String getRandomString(int length) {
        // 36 symbols, lowercase letters then digits, matching the nextInt(36) bound so every drawn
        // index is valid.
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        // A fresh java.util.Random with its default seed for each call; a length of zero or less
        // gives an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // The counter step runs once per generated character.
            int step = stateCounter + 49;
            operationIndex = step % 128;
            int number = random.nextInt(36);
            sb.append(chars.charAt(number));
        }
        String str = sb.toString();
        // Exit counter step.
        int endStep = operationIndex + 1;
        stateCounter = endStep % 128;
        return str;
    }

    //随机生成字母数值的混合字符串
    public static String getRandomHexString(int length) {
        // 16 symbols, uppercase A to F then digits, matching the nextInt(16) bound, so the output
        // is uppercase hex text of the requested length.
        String chars = "ABCDEF0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Entry counter step, taken once before the loop.
        int step = operationIndex + 91;
        stateCounter = step % 128;
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(16);
            sb.append(chars.charAt(number));
        }
        String str = sb.toString();
        int endStep = operationIndex + 91;
        stateCounter = endStep % 128;
        if (endStep % 2 == 0) {
            return str;
        }
        int trap = 91 / 0;
        return str;
    }
    //endregion

    //根据SHA256算法来创建消息完整性校验码

    /**
     * @param key_string 创建消息完整性校验码的密钥
     * @param plainBytes 创建消息完整性校验码的明文消息
     * @return 消息完整性校验码
     */
    public static byte[] getHmacData(byte[] key_string, byte[] plainBytes) {
        // HMAC-SHA256 of plainBytes under key_string, returning 32 bytes. An empty or null key
        // makes SecretKeySpec throw, which, like any other Exception here, prints the trace and
        // yields null.
        byte[] inout;
        try {
            Mac mac = Mac.getInstance("HMACSHA256");
            mac.init(new SecretKeySpec(key_string, "HMACSHA256"));
            inout = mac.doFinal(plainBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Counter step after the MAC is computed.
        int step = operationIndex + 107;
        stateCounter = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return inout;
    }

    /**
     * 校验签名
     */
    public static boolean ECCSHA256_Verify(byte[] plainBytes, byte[] signBytes) {
        // Verifies signBytes over plainBytes with SHA256WithECDSA against the built-in EC key in
        // publicKey. A malformed signature that throws is reported as false, the same as a
        // signature that does not match.
        boolean verifySuccess;
        try {
            // The key is decoded and loaded again on every call; nothing is cached between calls.
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            byte[] pathBytes = Base64Utils.decode(publicKey);
            X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(pathBytes);
            PublicKey signPublicKey = keyFactory.generatePublic(x509Spec);
            Signature sign = Signature.getInstance("SHA256WithECDSA");
            sign.initVerify(signPublicKey);
            sign.update(plainBytes);
            verifySuccess = sign.verify(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Counter step, reached only when verification completes without an exception.
        int step = stateCounter + 51;
        operationIndex = step % 128;
        return verifySuccess;
    }

    /**
     * 解析解密后的Key数据到ingeekSecureKey
     *
     * @param data 钥匙原始数据
     * @return QuaririaSecureKey entiry
     */
    public static QuaririaSecureKey parseDataToQuaririaSecureKey(byte[] data) {
        // Empty bean that each recognised record fills; fields with no record keep the bean's
        // defaults.
        QuaririaSecureKey entity = new QuaririaSecureKey();
        int index = 0;
        // Records are type, length, value: data[index] is the type, data[index+1] the length as
        // converted by byteToInt, and the value follows. Parsing stops once fewer than two bytes
        // remain. Example: {09, 02, AB, CD} gives type 9, a two-byte value stored as lowercased
        // hex keyId, and index 4, which ends the loop.
        while (true) {
            if (index >= data.length - 1) {
                break;
            }
            byte t = data[index];
            byte l = data[index + 1];
            int length = ByteTools.byteToInt(l);
            byte[] v = new byte[length];
            // A length that runs past the end of data makes arraycopy throw, and the exception
            // leaves this method.
            System.arraycopy(data, index + 2, v, 0, length);

            switch (t) {
                // Kpre
                case 1:
                    String kprehex = ByteTools.hexBytes2String(v);
                    // Kpre arrives as bytes rendered to hex text and is parsed in base 16 by
                    // DKString.toLong.
                    long kpre = DKString.toLong(kprehex, 16);
                    entity.setKpre(kpre);
                    break;
                // Types 2 and 7 are converted but set no field, so the loop simply moves past
                // them.
                case 2:
                    ByteTools.hexBytes2String(v);
                    break;
                // Key_Create_Date，钥匙创建日期
                case 3:
                    // Dates are ASCII UTC text turned into a timestamp by TimeUtil and then
                    // shifted to local time before being stored.
                    String keyCreateDate = ByteTools.byteToASCIIString(v);
                    Long keyCreateTimestamp = TimeUtil.utcStr2timestamp(keyCreateDate);
                    Long keyCreateTimestampToLocal = TimeUtil.getLocalTime(keyCreateTimestamp);

                    entity.setCreateDate(keyCreateTimestampToLocal);
                    break;
                case 4:
                    // The validity start follows the same UTC-to-local conversion as the creation
                    // date.
                    String valid_from = ByteTools.byteToASCIIString(v);
                    Long startTime = TimeUtil.utcStr2timestamp(valid_from);
                    startTime = TimeUtil.getLocalTime(startTime);
                    entity.setStartDate(startTime);
                    break;
                case 5:
                    // The validity end is converted the same way and stored as the expiration
                    // date.
                    String valid_until = ByteTools.byteToASCIIString(v);
                    Long endTime = TimeUtil.utcStr2timestamp(valid_until);
                    endTime = TimeUtil.getLocalTime(endTime);

                    entity.setExpirationDate(endTime);
                    break;
                case 6:
                    // The ASCII value is stored as the ECU id, followed by a counter step.
                    String vid = ByteTools.byteToASCIIString(v);
                    entity.setEcuId(vid);
                    int ecuStep = stateCounter + 51;
                    operationIndex = ecuStep % 128;
                    break;
                case 7:
                    ByteTools.byteToASCIIString(v);
                    break;
                case 8:
                    // Non-numeric text throws NumberFormatException out of the method; 0 maps to
                    // style 1 and any other number to style 2.
                    int serverAPI_KeyType = Integer.parseInt(ByteTools.byteToASCIIString(v));
                    int style = 1;
                    if (serverAPI_KeyType != 0) {
                        style = 2;
                    } else {
                        int styleStep = stateCounter + 87;
                        operationIndex = styleStep % 128;
                    }
                    entity.setStyle(style);
                    break;
                case 9:
                    // Stored lowercased, so keyId comparisons elsewhere see one letter case.
                    String hex = ByteTools.hexBytes2String(v);
                    entity.setKeyId(hex.toLowerCase());
                    break;
                case 10:
                    String counter = ByteTools.byteToASCIIString(v);
                    // A non-numeric counter also throws NumberFormatException out of the method.
                    entity.setCounter(Integer.parseInt(counter));
                    break;
                case 11:
                    String mvk = ByteTools.hexBytes2String(v);
                    // MVK_Parameter is only logged, not stored in the bean.
                    LogUtils.i(TAG, "MVK_Parameter :" + mvk);
                    break;
                // Unknown types are skipped by their length, so extra record types do not stop
                // parsing.
                default:
                    break;
            }

            // Advances past the two header bytes plus the value.
            index += length + 2;
        }
        return entity;
    }

    // 根据 byteTable / shortTable 解码混淆字符串
    private static String decodeString(short delta, byte mask, int start, int position, int lengthOffset) {
        // All working state lives in CharDecodeState's static fields, so the lock keeps concurrent
        // decodes from interleaving those fields.
        synchronized (CharDecodeState.lock) {
            StringBuilder sb = new StringBuilder();
            // The output length is lengthOffset plus charAddend; exactly -1 switches to a length
            // stored in the table at position + tableOffset.
            int length = lengthOffset + charAddend;
            boolean lengthFromTable = false;
            if (length == -1) {
                lengthFromTable = true;
            }
            if (lengthFromTable && byteTable != null) {
                // charAddend is added again to the stored entry, and the sum is narrowed to byte,
                // so it wraps outside -128..127.
                length = (byte) (byteTable[position + tableOffset] + charAddend);
            } else if (lengthFromTable) {
                length = (short) (shortTable[position + tableOffset] + charAddend);
            }

            // A length of zero or less yields an empty string.
            if (length > 0) {
                // Reading starts at the far end of this string's delta run and moves backward one
                // entry per extra character; the +1 shifts the run past the stored length entry
                // when that entry was used.
                CharDecodeState.index = position + length - 2 + tableOffset + (lengthFromTable ? 1 : 0);
                // The first character is start plus charBase cast to char, which keeps only the
                // low 16 bits.
                CharDecodeState.current = (char) (start + charBase);
                sb.append(CharDecodeState.current);
                CharDecodeState.previous = CharDecodeState.current;

                for (CharDecodeState.counter = 1; CharDecodeState.counter < length; ++CharDecodeState.counter) {
                    if (byteTable != null) {
                        byte tableByte = byteTable[CharDecodeState.index--];
                        // Each later character is the previous one plus the table entry offset by
                        // delta, narrowed and XORed with mask, truncated to 16 bits. Example with
                        // invented values: previous 'a' (97), entry 3, delta 0, mask 0 gives 'd'
                        // (100).
                        CharDecodeState.current = (char) (CharDecodeState.previous + ((byte) (tableByte + delta) ^ mask));
                    } else {
                        short tableShort = shortTable[CharDecodeState.index--];
                        // Same rule with short entries, used only when byteTable is null.
                        CharDecodeState.current = (char) (CharDecodeState.previous + ((short) (tableShort + delta) ^ mask));
                    }

                    sb.append(CharDecodeState.current);
                    CharDecodeState.previous = CharDecodeState.current;
                }
            }

            return sb.toString();
        }
    }

    // 根据 lookupBytes 解码反射用的类名和方法名
    private static String decodeLookupName(byte lengthBase, int offset, short seed) {
        // The first table byte consumed is lookupBytes[67 - offset], because tableIndex is
        // incremented before each read.
        int tableIndex = 66 - offset;
        byte[] table = lookupBytes;
        // The output size is lengthBase plus 4; the first byte is seed plus 100, and each
        // following byte is the previous value minus the next table byte minus 2. Example with
        // invented values: seed 0 and next table bytes 1 and 3 give bytes 100, 97, 92.
        int size = lengthBase + 4;
        int value = seed + 100;
        byte[] out = new byte[size];
        int last = size - 1;
        int position;
        // lookupBytes is filled during class initialisation and not reset in this class, so once
        // loaded the non-null branch is the one taken.
        if (table != null) {
            position = 0;
        } else {
            int step = stateCounter + 105;
            operationIndex = step % 128;
            if (step % 2 == 0) {
                int trap = 9 / 0;
            }
            position = 0;
            value = last - value - 2;
        }

        while (true) {
            out[position] = (byte) value;
            ++tableIndex;
            // Returns right after writing the last slot, so no table byte beyond those needed is
            // read.
            if (position == last) {
                // The (byte[], int) String constructor puts the given high byte over each value;
                // with 0, each byte maps to the character with the same unsigned code.
                return new String(out, 0);
            }

            ++position;
            byte tableByte = table[tableIndex];
            // The counters are stepped once per output byte.
            int loopStep = operationIndex + 113;
            stateCounter = loopStep % 128;
            value = value - tableByte - 2;
        }
    }

    /**
     * Sets the parameters decodeString reads; it has to run before the first decodeString call,
     * and the static block calls it first.
     */
    static void initKeyParams() {
        charBase = 1406511095;
        tableOffset = -606754425;
        charAddend = 67;
        byteTable = new byte[]{-8, 4, 4, 1, 2, 16, -32, 32, 30, -19, 0, -2, 21, -35, 15, 5, 0};
    }

    /**
     * Fills lookupBytes and sizeLimit and steps the counters; decodeLookupName and every
     * reflective cipher call depend on it having run.
     */
    static void initLookupTables() {
        int step = stateCounter + 27;
        operationIndex = step % 128;

        lookupBytes = new byte[]{117, 80, 124, 44, -7, 3, -13, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71, 1, 9,
                0, 51, -29, -47, 36, -19, -19, 15, -14, 6, -17, 13, -15, 29, -31, 9, 0, 0, -17, 41, -39, -7, -3, 17,
                -15, 9, -4, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -23, -40, -9, 6, 1, -15, -13, 39, -37, -7,
                11, -13};
        sizeLimit = 150;

        int endStep = operationIndex + 85;
        stateCounter = endStep % 128;
    }

    // 在未声明的方法中重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked at runtime and the original throwable, checked or
        // not, propagates without a throws clause. The RuntimeException return type only lets
        // callers write throw sneakyThrow(e), and no value is ever returned.
        throw (T) thrown;
    }

}
