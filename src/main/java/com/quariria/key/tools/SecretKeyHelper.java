/*
 * Derives an app's secret key string from its signing data. A hex digest of the first signature,
 * reached through reflective calls on the PackageManager, supplies two prefixes: the first 10
 * characters select an encrypted hex value from a fixed map or, failing that, from application
 * metadata, and the first 16 characters serve as the AES key that decrypts it. getSecretKey drives
 * this path and caches the result in a static field, and initSecretKey wraps it in a boolean.
 * Class and member names are rebuilt at run time by decodeString and buildString from key chars
 * and a byte table that the static initializer must set up first. Two static counters advance mod
 * 128 throughout, their parity steers several branches, and most failures print or log, then
 * return an empty string or the unchanged input.
 */
package com.quariria.key.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.decoder.shared.StringDecoderState;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.encoders.Hex;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

/**
 * 处理加解密相关逻辑.
 */
@Deprecated
public class SecretKeyHelper {
    /**
     * One of the four 16-bit round keys, A to D, that decodeString mixes into its rounds;
     * initDecodeKeys sets all four, and the static block runs it before anything reads them.
     */
    private static char decodeKeyA;
    /**
     * Set by initEncodedTables to 3 or 4 depending on counter parity; decrypt ORs it with 0x41 to
     * form a buildString argument. Starting from stateIndex 1, class loading takes the branch that
     * sets 4.
     */
    public static int cipherVariant;
    /**
     * Byte table that buildString walks, also indexed at fixed positions to pick buildString
     * arguments for the reflective lookups; assigned in initEncodedTables.
     */
    private static byte[] encodedStrings;
    private static char decodeKeyB;
    private static char decodeKeyC;
    /**
     * stateIndex and stateCounter are a pair of counters kept in 0..127 by % 128. Most methods
     * derive one from the other, and the parity of a step decides branches in the static block,
     * initSecretKey and getSecretKey. Both are static and shared by all callers with no locking.
     */
    private static int stateIndex;
    private static char decodeKeyD;
    /**
     * Cache of the decrypted key: once it is non-empty, getSecretKey returns it without
     * recomputing. An empty value makes the next call compute again.
     */
    private static String sdkSecretKey;
    /**
     * 16-byte IV handed to the parameter-spec constructor in decrypt; the array is final, so every
     * decryption uses this same IV.
     */
    private static final byte[] iv;
    /**
     * Maps the first 10 characters of the signature hex string to an encrypted hex key; a missing
     * or empty entry sends getSecretKey to the app metadata instead.
     */
    private static final HashMap<String, String> secretKeyList;
    private static int stateCounter;

    static {
        cipherVariant = 0;
        stateIndex = 1;
        // The key chars are set before initEncodedTables assigns the table and counters. Tracing
        // from stateIndex 1, initEncodedTables leaves stateCounter at 44 and stateIndex at 63, and
        // because 63 is odd its own throw branch is skipped.
        initDecodeKeys();
        initEncodedTables();
        iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        secretKeyList = new HashMap<>();
        secretKeyList.put("", "");
        secretKeyList.put("", "");
        secretKeyList.put("", "");
        // Continuing that trace: step is 64, stateCounter becomes 0, and 64 is even, so the branch
        // below is not taken on a normal class load.
        int step = stateIndex + 1;
        stateCounter = step % 128;
        if ((step % 2 != 0 ? 54 : 28) == 54) {
            try {
                // throws ArithmeticException
                int trap = 36 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * init SDK secret key value
     */
    public static boolean initSecretKey(Context context) {
        // Returns true only when getSecretKey yields a non-empty key that passes the prefix check
        // and the next counter step is even; every other path advances the counters and returns
        // false. Filling the sdkSecretKey cache is a side effect of the call.
        String secretKey = getSecretKey(context);
        if ((!TextUtils.isEmpty(secretKey) ? 1 : 0) == 1) {
            int step = stateCounter + 69;
            stateIndex = step % 128;
            int parity = step % 2;
            if (secretKey.startsWith("")) {
                int next = stateIndex + 55;
                stateCounter = next % 128;
                // Example: if stateIndex is 10, next is 65, which is odd, so the result is false
                // even though the key passed.
                return (next % 2 != 0 ? 0 : 1) != 0;
            }
        }
        int step = stateCounter + 79;
        stateIndex = step % 128;
        int parity = step % 2;
        return false;
    }

    public static String getSecretKey(Context context) {
        // Resolution has three stages: the cached value, then a signature-derived lookup, then
        // decryption, whose result is stored in the cache before it is returned.
        if (!TextUtils.isEmpty(SecretKeyHelper.sdkSecretKey)) {
            int step = stateIndex + 87;
            int next = stateCounter = step % 128;
            int parity = step % 2;
            String cachedKey = SecretKeyHelper.sdkSecretKey;
            int nextStep = next + 85;
            stateIndex = nextStep % 128;
            int nextParity = nextStep % 2;
            return cachedKey;
        }
        // An empty signature string ends at the final return with an empty result and nothing
        // cached.
        String signatureSHA256Str = getSignatureSHA256Str(context);
        boolean empty = TextUtils.isEmpty(signatureSHA256Str);
        int matched = 1;
        if ((!empty ? 0 : 1) != 1) {
            int step = stateIndex + 9;
            stateCounter = step % 128;
            // The minimum length depends on step parity: an odd step needs at least 62 characters
            // and an even one at least 16. Example: stateIndex 4 gives step 13, which is odd, so a
            // 40-character string returns empty.
            if (step % 2 != 0 ? (signatureSHA256Str.length() < 62 ? 0 : matched) != 0
                    : (signatureSHA256Str.length() < 16 ? 42 : 71) != 42) {
                String key = secretKeyList.get(signatureSHA256Str.substring(0, 10));
                // The 17/11 test is true when the table entry is empty, and only then is the
                // metadata value read; a non-empty entry is decrypted as it stands.
                String encrypted = (TextUtils.isEmpty(key) ? 17 : 11) != 11 ? getAppSecretKeyInfo(context) : key;
                // decrypt hands back its input unchanged on failure, so in that case the cache
                // holds the still-encrypted text.
                return SecretKeyHelper.sdkSecretKey = decrypt(signatureSHA256Str.substring(0, 16), encrypted);
            }
        }
        return "";
    }

    /**
     * Produces an uppercase hex string of a digest over the bytes of a signature element obtained
     * by reflection. A NameNotFoundException or NoSuchAlgorithmException yields an empty string;
     * any other throwable is rethrown unchecked through sneakyThrow.
     */
    private static String getSignatureSHA256Str(Context context) {
        try {
            String result = "";
            PackageManager packageManager;
            Throwable error;
            try {
                // lets the catch clause below name these checked exceptions
                if (false) {
                    throw (PackageManager.NameNotFoundException) null;
                }
                if (false) {
                    throw (NoSuchAlgorithmException) null;
                }
                packageManager = context.getPackageManager();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                error = e;
                error.printStackTrace();
                return result;
            }
            int step = stateIndex + 65;
            stateCounter = step % 128;
            int parity = step % 2;
            int index;
            Object packageName;
            try {
                byte[] table = encodedStrings;
                // Loads a class and method named by buildString and calls that method on context
                // with no arguments. index is zeroed here and reused later as the hex loop
                // counter.
                Class<?> contextClass = Class.forName(buildString((byte) table[44], (byte) table[13], (byte) table[31]));
                byte[] nameTable = encodedStrings;
                index = 0;
                packageName = contextClass.getMethod(buildString((byte) nameTable[0], 56, (byte) -nameTable[66]), null)
                        .invoke(context, null);
            } catch (Throwable thrown) {
                // Reflection wraps thrown exceptions, so the cause is rethrown when present; only
                // the two checked types are caught here, and anything else reaches the outermost
                // catch.
                try {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                    error = e;
                    error.printStackTrace();
                    return result;
                }
            }
            int nextStep = stateIndex + 75;
            stateCounter = nextStep % 128;
            int nextParity = nextStep % 2;
            Object packageInfo;
            try {
                // The reflected method takes a String and an int; it is invoked on packageManager
                // with the value from the previous call and the flag 64.
                Object[] args = new Object[2];
                args[1] = 64;
                args[0] = packageName;
                packageInfo = Class.forName(decodeString("",
                        33 - View.MeasureSpec.getMode(0)).intern())
                        .getMethod(decodeString("",
                        14 - KeyEvent.keyCodeFromString("")).intern(), String.class, int.class)
                        .invoke(packageManager, args);
            } catch (Throwable thrown) {
                try {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                    error = e;
                    error.printStackTrace();
                    return result;
                }
            }
            try {
                // The field value is cast to an array and only element 0 feeds the digest.
                // Color.argb(0, 0, 0, 0) is 0, so the field name is cut to 10 decoded chars.
                Object signature = ((Object[]) Class.forName(decodeString("",
                        (ViewConfiguration.getEdgeSlop() >> 16) + 30).intern())
                        .getField(decodeString("",
                        10 - Color.argb(0, 0, 0, 0)).intern()).get(packageInfo))[0];
                byte[] signatureBytes;
                try {
                    signatureBytes = (byte[]) Class.forName(decodeString("",
                            28 - (ViewConfiguration.getTouchSlop() >> 8)).intern()).getMethod("", null)
                            .invoke(signature, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The algorithm name comes from a literal; an unknown name raises
                // NoSuchAlgorithmException, which is caught below and turned into an empty result.
                byte[] digest = MessageDigest.getInstance("").digest(signatureBytes);
                StringBuilder builder = new StringBuilder();
                int length = digest.length;
                for (; index < length; index++) {
                    // Masking with 0xff maps a signed byte into 0..255, so -1 gives "ff" rather
                    // than "ffffffff"; Locale.US keeps the uppercasing independent of the device
                    // locale, giving "FF".
                    String hex = Integer.toHexString(digest[index] & 0xff).toUpperCase(Locale.US);
                    // Values below 16 produce one digit, for example 10 gives "A"; only for those
                    // is the extra string appended before the digit.
                    if (hex.length() == 1) {
                        builder.append("");
                    }
                    builder.append(hex);
                }
                result = builder.toString();
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                error = e;
                error.printStackTrace();
                return result;
            }
            int lastStep = stateIndex + 49;
            stateCounter = lastStep % 128;
            int lastParity = lastStep % 2;
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Decrypts hex text with AES using the given key text and the shared IV, with every cipher
     * step going through reflection. An empty input returns an empty string.
     */
    private static String decrypt(String secretKey, String encrypt) {
        try {
            Class<?> byteArrayClass = byte[].class;
            if ((TextUtils.isEmpty(encrypt) ? 51 : 24) != 24) {
                return "";
            }
            Throwable error;
            // Each step stores its exception in error and breaks out of this block, so all
            // failures share the single print-and-return path after it; success returns from
            // inside the block.
            decryption: {
                byte[] keyBytes;
                String transformation;
                try {
                    keyBytes = secretKey.getBytes("");
                    transformation = decodeString("",
                            KeyEvent.normalizeMetaState(0) + 20).intern();
                } catch (Exception e) {
                    error = e;
                    break decryption;
                }
                int step = stateIndex + 51;
                stateCounter = step % 128;
                int parity = step % 2;
                Object cipher;
                try {
                    Object[] args = {transformation};
                    byte[] table = encodedStrings;
                    byte first = (byte) table[43];
                    // Builds a class name from the table and calls a String-taking method
                    // statically, with a null receiver and the transformation text, to obtain the
                    // cipher object.
                    Class<?> cipherClass = Class.forName(buildString(first, (byte) (first | 0x46), (byte) table[51]));
                    byte[] nameTable = encodedStrings;
                    cipher = cipherClass.getMethod(buildString((byte) nameTable[0], (byte) (cipherVariant | 0x41), (byte) nameTable[29]), String.class)
                            .invoke(null, args);
                } catch (Throwable thrown) {
                    try {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    } catch (Exception e) {
                        error = e;
                        break decryption;
                    }
                }
                SecretKeySpec secretKeySpec;
                Object ivParameterSpec;
                try {
                    // The key spec uses the bytes of the key text as given, so the key length
                    // equals the encoded length of the 16-character prefix that getSecretKey
                    // passes in.
                    secretKeySpec = new SecretKeySpec(keyBytes, "AES");
                    byte[] ivBytes = SecretKeyHelper.iv;
                    try {
                        Object[] args = {ivBytes};
                        byte[] table = encodedStrings;
                        // Constructs an object through a byte[] constructor with the IV; that
                        // object becomes the AlgorithmParameterSpec argument below.
                        ivParameterSpec = Class.forName(buildString((byte) table[43], 24, (byte) table[57])).getDeclaredConstructor(byteArrayClass)
                                .newInstance(args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                } catch (Exception e) {
                    error = e;
                    break decryption;
                }
                int initStep = stateCounter + 125;
                stateIndex = initStep % 128;
                int initParity = initStep % 2;
                try {
                    Object[] args = new Object[3];
                    args[2] = ivParameterSpec;
                    args[1] = secretKeySpec;
                    // Calls a method taking int, Key and AlgorithmParameterSpec on the cipher with
                    // mode value 2, the key spec and the IV object; this call must come before the
                    // call that processes the encrypted bytes.
                    args[0] = 2;
                    byte[] table = encodedStrings;
                    byte first = (byte) table[43];
                    Class<?> cipherClass = Class.forName(buildString(first, (byte) (first | 0x46), (byte) table[51]));
                    byte[] nameTable = encodedStrings;
                    cipherClass.getMethod(buildString((byte) nameTable[5], (byte) nameTable[70], (byte) nameTable[44]), int.class, Key.class,
                            AlgorithmParameterSpec.class).invoke(cipher, args);
                } catch (Throwable thrown) {
                    try {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    } catch (Exception e) {
                        error = e;
                        break decryption;
                    }
                }
                byte[] encryptedBytes;
                try {
                    // Hex.decode turns each pair of hex digits into one byte, so "0A1F" becomes
                    // the two bytes 10 and 31.
                    encryptedBytes = Hex.decode(encrypt);
                } catch (Exception e) {
                    error = e;
                    break decryption;
                }
                int finalStep = stateIndex + 37;
                stateCounter = finalStep % 128;
                int finalParity = finalStep % 2;
                byte[] plainBytes;
                try {
                    Object[] args = {encryptedBytes};
                    byte[] table = encodedStrings;
                    byte first = (byte) table[43];
                    Class<?> cipherClass = Class.forName(buildString(first, (byte) (first | 0x46), (byte) table[51]));
                    byte[] nameTable = encodedStrings;
                    // A single byte[]-taking method on the cipher produces all the plain bytes at
                    // once.
                    plainBytes = (byte[]) cipherClass.getMethod(buildString((byte) nameTable[9], 97, (byte) nameTable[9]), byteArrayClass).invoke(cipher, args);
                } catch (Throwable thrown) {
                    try {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    } catch (Exception e) {
                        error = e;
                        break decryption;
                    }
                }
                try {
                    // An unsupported charset name is caught and takes the shared failure path.
                    return new String(plainBytes, "");
                } catch (Exception e) {
                    error = e;
                }
            }
            // Reached only after a break; the caller receives the original hex text.
            error.printStackTrace();
            return encrypt;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads a string from the app's metadata for the name obtained by reflection, and returns an
     * empty string after logging through LogUtils when any step fails.
     */
    private static String getAppSecretKeyInfo(Context context) {
        try {
            String appConfigSecretKey = "";
            // On success, break lookup skips the log; break failure leaves early when an earlier
            // step throws, so the log call runs with that exception.
            lookup: {
                Throwable error;
                failure: {
                    PackageManager packageManager;
                    try {
                        packageManager = context.getPackageManager();
                    } catch (Exception e) {
                        error = e;
                        break failure;
                    }
                    int step = stateIndex + 105;
                    stateCounter = step % 128;
                    int parity = step % 2;
                    String packageName;
                    try {
                        byte[] table = encodedStrings;
                        Class<?> contextClass = Class.forName(buildString((byte) table[44], (byte) table[13], (byte) table[31]));
                        byte[] nameTable = encodedStrings;
                        packageName = (String) contextClass.getMethod(buildString((byte) nameTable[0], 56, (byte) -nameTable[66]), null)
                                .invoke(context, null);
                    } catch (Throwable thrown) {
                        try {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        } catch (Exception e) {
                            error = e;
                            break failure;
                        }
                    }
                    try {
                        // The reflected name goes to getApplicationInfo with flag 128. A null
                        // metaData bundle raises NullPointerException here, which the catch routes
                        // to the log path.
                        appConfigSecretKey = packageManager.getApplicationInfo(packageName, 128).metaData.getString("", "");
                        break lookup;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // The logged Throwable carries error's cause rather than error itself.
                LogUtils.e(SecretKeyHelper.class,
                        new Throwable("",
                        error.getCause()));
            }
            int step = stateCounter + 71;
            stateIndex = step % 128;
            int parity = step % 2;
            return appConfigSecretKey;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // TEA-style decoding of two chars per block, 16 rounds
    private static String decodeString(String src, int length) {
        // Returns the first length chars of the decoded input. src must hold an even number of
        // chars, because each pass reads a pair.
        char[] toCharArray = src == null ? null : src.toCharArray();
        String decoded;
        // The cursor lives in the shared StringDecoderState, so holding the lock keeps concurrent
        // callers from moving each other's position.
        synchronized (StringDecoderState.lock) {
            char[] result = new char[toCharArray.length];
            StringDecoderState.cursor = 0;
            char[] block = new char[2];
            while (StringDecoderState.cursor < toCharArray.length) {
                block[0] = toCharArray[StringDecoderState.cursor];
                block[1] = toCharArray[StringDecoderState.cursor + 1];
                // sum starts at 58224 and drops by 40503 each round. The char compound assignments
                // narrow every result back to 16 bits, so all values wrap modulo 65536. Each round
                // updates the second char first with keys C and D, then the first char with keys A
                // and B.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + decodeKeyC ^ (block[0] >>> 5) + decodeKeyD;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + decodeKeyA ^ (block[1] >>> 5) + decodeKeyB;
                    sum -= 40503;
                }
                result[StringDecoderState.cursor] = block[0];
                result[StringDecoderState.cursor + 1] = block[1];
                StringDecoderState.cursor += 2;
            }
            // length may be shorter than the input, which trims the output; a length above the
            // input size throws StringIndexOutOfBoundsException.
            decoded = new String(result, 0, length);
        }
        return decoded;
    }

    /**
     * Builds length + 4 bytes: the first is seed + 97, and each following byte is the previous one
     * minus the next table byte minus 2, reading the table from offset + 5 onward. Example: seed 3
     * starts at 100, and a table byte of 5 makes the next byte 93.
     */
    private static String buildString(int seed, int offset, int length) {
        int step = stateCounter + 63;
        stateIndex = step % 128;
        int parity = step % 2;
        byte[] table = encodedStrings;
        int size = length + 4;
        int value = seed + 97;
        int position = offset + 4;
        byte[] out = new byte[size];
        int last = size - 1;
        int index;
        // A null table subtracts last + 2 from the first value before the loop.
        if ((table == null ? 29 : 24) != 29) {
            index = 0;
        } else {
            index = 0;
            value = value - last - 2;
            int nextStep = stateCounter + 13;
            stateIndex = nextStep % 128;
            int nextParity = nextStep % 2;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) takes 0 as the high byte of each char, so each byte b
                // becomes the char b & 0xff.
                return new String(out, 0);
            }
            index++;
            // value is an int, and the cast on store wraps each byte into -128..127.
            value = value - table[position] - 2;
            int nextStep = stateCounter + 13;
            stateIndex = nextStep % 128;
            int nextParity = nextStep % 2;
        }
    }

    /**
     * Sets the four round keys for decodeString with no checks, so it must run before the first
     * decodeString call, as the static block arranges.
     */
    static void initDecodeKeys() {
        decodeKeyA = '\u205c';
        decodeKeyD = '\u5d9e';
        decodeKeyB = '\u0a63';
        decodeKeyC = '\ue408';
    }

    /**
     * Chooses the table and cipherVariant by the parity of stateIndex + 43 and advances both
     * counters; from the initial stateIndex of 1, the even step 44 selects variant 4.
     */
    static void initEncodedTables() {
        int step = stateIndex + 43;
        int next = step % 128;
        stateCounter = next;
        int parity = step % 2;
        int zero = 0;
        int variant;
        if ((parity != 0 ? 0 : 1) != 1) {
            encodedStrings = new byte[]{};
            variant = 3;
        } else {
            encodedStrings = new byte[]{};
            variant = 4;
        }
        cipherVariant = variant;
        next += 19;
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 1 : zero) != 1) {
            try {
                // always throws NullPointerException
                ((SecretKeyHelper) null).superHashCode();
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The unchecked cast lets a checked throwable escape without a throws clause, because T is
     * inferred as an unchecked type at call sites. The RuntimeException return type exists only so
     * callers can write throw sneakyThrow(e) and the compiler sees that path end; the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns Object.hashCode for the instance, bypassing any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
