/*
 * Turns a string into lowercase hex ciphertext and turns such hex back into text, using AES with a
 * key decoded from an internal table and a sixteen-byte IV. The static initializer fills both
 * lookup tables first, because every decoded class name, method name and string depends on them.
 * getInstance builds an object whose constructor decodes the key into the shared static keyBytes
 * field, so each construction rewrites that field for all instances. encrypt and decrypt each look
 * up a factory through reflection, build a key spec and a parameter object, initialise with mode 1
 * or 2, then process the whole input in one call. If any Exception occurs, the input string is
 * returned unchanged, and flowCounter and flowState are rewritten throughout as running values
 * modulo 128.
 */
package com.quariria.key.crypto;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.common.base.DecodeState;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.util.encoders.Hex;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with an AES key and a zero IV. The classes and
 * methods used for the work are resolved through reflection from names that are
 * decoded at run time.
 */
public final class AesCipher {

    // Table from which class and method names are decoded.
    private static byte[] nameTable;
    /**
     * Set by initNameTable to 58 or 67, and read as the step argument nameOffset + 2 when
     * decodeName builds the parameter class name.
     */
    public static int nameOffset;
    /**
     * Added to the caller's index argument to find positions in charTable, e.g. index -10107336
     * plus 10107336 gives position 0.
     */
    private static int charIndexBase;
    /**
     * Added to the length argument of decodeString, so callers pass the real length minus 44.
     */
    private static int lengthOffset;
    /**
     * Added to charOffset to form the first decoded character.
     */
    private static int charBase;
    // Table from which the other strings are decoded.
    private static byte[] charTable;
    /**
     * Read in place of charTable only when charTable is null.
     */
    private static short[] charShorts;
    // Counters that steer the obfuscator's branches.
    private static int flowCounter;
    /**
     * UTF-8 bytes of the decoded key string; shared by all instances and replaced by each
     * constructor call.
     */
    private static byte[] keyBytes;
    private static int flowState;
    /**
     * Passed to the parameter class constructor in both encrypt and decrypt.
     */
    private final byte[] iv;

    static {
        nameOffset = 0;
        flowCounter = 1;
        // Both tables must be set before the decodeString call below. initNameTable also reads
        // flowState, which is still 0 at this point.
        initCharTable();
        initNameTable();
        // With the Android helper calls all returning 0, these are the same arguments the
        // constructor uses for the key. The interned result is discarded.
        decodeString(1530916049 - Drawable.resolveOpacity(0, 0), (short) (TextUtils.indexOf("", "", 0) + 40),
                -28 - Gravity.getAbsoluteGravity(0, 0), (byte) (73 - TextUtils.indexOf("", "")),
                View.resolveSizeAndState(0, 0, 0) - 10107317).intern();
        // Stays empty until the first constructor call fills it.
        keyBytes = new byte[0];
        // flowCounter is 1 here, so step is 18 and flowState becomes 18. Because 18 is even, the
        // test yields 1 and the block below is skipped.
        int step = flowCounter + 17;
        flowState = step % 128;
        if ((step % 2 != 0 ? 0 : 1) != 1) {
            try {
                int unused = 23 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    private AesCipher() {
        int offsetArg = TextUtils.lastIndexOf("", '0', 0) + 1530916066;
        short shiftArg = (short) (-8 - View.resolveSize(0, 0));
        int lengthArg = -24 - (android.os.Process.myTid() >> 22);
        byte maskArg = (byte) (65 - (KeyEvent.getMaxKeyCode() >> 16));
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The decoded string is interned but not stored.
        decodeString(offsetArg, shiftArg, lengthArg, maskArg,
                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 10107337).intern();
        // Sixteen bytes, one AES block, all zero.
        this.iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            // Overwrites the static keyBytes, so every instance uses the key from the latest
            // construction. A length argument of -28 plus lengthOffset 44 gives a 16-character
            // string.
            keyBytes = decodeString(1530916049 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1),
                    (short) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 40), -28 - Drawable.resolveOpacity(0, 0),
                    (byte) (73 - TextUtils.getCapsMode("", 0, 0)), View.resolveSizeAndState(0, 0, 0) - 10107317)
                    .intern().getBytes("utf-8");
            return;
        } catch (UnsupportedEncodingException e) {
            // If the conversion fails, keyBytes keeps its earlier value, which is the empty array
            // on first use.
            e.printStackTrace();
            return;
        }
    }

    public static AesCipher getInstance() {
        // Each call builds a new object and so rewrites keyBytes.
        AesCipher aesCipher = new AesCipher();
        int step = flowState + 79;
        flowCounter = step % 128;
        // An odd step returns here.
        if ((step % 2 == 0 ? 89 : 76) != 89) {
            return aesCipher;
        }
        try {
            int length = ((Object[]) null).length;
            return aesCipher;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Encodes str as UTF-8, encrypts it, and returns the output as two lowercase hex digits per
     * byte. On any Exception it prints the stack trace and returns str itself.
     */
    public final String encrypt(String str) {
        try {
            Class<?> byteArrayClass = byte[].class;
            int step = flowCounter + 65;
            flowState = step % 128;
            int parity = step % 2;
            Throwable error;
            // Each failing step below stores its exception in error and breaks out of this
            // labelled block. That jumps to the print-and-return-input tail.
            attempt: {
                String factoryArg;
                try {
                    int offsetArg = TextUtils.getCapsMode("", 0, 0) + 1530916065;
                    short shiftArg = (short) ((byte) KeyEvent.getModifierMetaStateMask() - 7);
                    int lengthArg = View.MeasureSpec.makeMeasureSpec(0, 0) - 24;
                    byte maskArg = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 65);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    // This string is the single argument passed to the static factory looked up
                    // below.
                    factoryArg = decodeString(offsetArg, shiftArg, lengthArg, maskArg,
                            -10107335 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1))
                            .intern();
                } catch (Exception caught) {
                    error = caught;
                    break attempt;
                }
                Object instance;
                try {
                    Object[] args = {factoryArg};
                    byte[] table = nameTable;
                    byte head = table[29];
                    // The class and its factory method names are decoded from nameTable. The
                    // factory is static and takes one String, so invoke gets null as its receiver.
                    Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                    byte[] names = nameTable;
                    byte tail = names[7];
                    instance = type.getMethod(decodeName(tail, (byte) (tail << 2), names[5]), String.class)
                            .invoke(null, args);
                } catch (Throwable caught) {
                    // Reflection wraps exceptions thrown by the target in
                    // InvocationTargetException, so the cause is rethrown to expose the real
                    // failure. A non-Exception throwable escapes this catch and reaches the outer
                    // rethrow.
                    try {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    } catch (Exception unwrapped) {
                        error = unwrapped;
                        break attempt;
                    }
                }
                SecretKeySpec keySpec;
                byte[] ivBytes;
                try {
                    // keyBytes must already hold the constructor's output. With the initial empty
                    // array, SecretKeySpec throws IllegalArgumentException, which ends up in
                    // error.
                    keySpec = new SecretKeySpec(keyBytes, "AES");
                    ivBytes = iv;
                } catch (Exception caught) {
                    error = caught;
                    break attempt;
                }
                // These updates only advance the shared flow fields and do not affect the result.
                int next = flowState + 35;
                int counter = flowCounter = next % 128;
                int nextParity = next % 2;
                int after = counter + 85;
                flowState = after % 128;
                int afterParity = after % 2;
                Object params;
                try {
                    Object[] args = {ivBytes};
                    byte[] table = nameTable;
                    // Looks up a class whose constructor takes a byte array and passes it the IV.
                    // The step argument depends on nameOffset, so initNameTable must have run
                    // first.
                    params = Class.forName(decodeName(table[35], (byte) (nameOffset + 2), table[31]))
                            .getDeclaredConstructor(byteArrayClass).newInstance(args);
                } catch (Throwable caught) {
                    try {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    } catch (Exception unwrapped) {
                        error = unwrapped;
                        break attempt;
                    }
                }
                int init = flowState + 55;
                flowCounter = init % 128;
                int initParity = init % 2;
                try {
                    // Arguments for a method taking int, Key and AlgorithmParameterSpec: mode 1
                    // here against 2 in decrypt, then the key spec, then the parameter object.
                    Object[] args = new Object[3];
                    args[2] = params;
                    args[1] = keySpec;
                    args[0] = 1;
                    byte[] table = nameTable;
                    byte head = table[29];
                    Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                    byte[] names = nameTable;
                    byte first = names[22];
                    byte second = names[18];
                    // This uses the same class as the factory, and the method is invoked on the
                    // object the factory returned, which must come before the processing call
                    // below.
                    type.getMethod(decodeName(first, second, (byte) (second & 5)), int.class, Key.class,
                            AlgorithmParameterSpec.class).invoke(instance, args);
                } catch (Throwable caught) {
                    try {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    } catch (Exception unwrapped) {
                        error = unwrapped;
                        break attempt;
                    }
                }
                try {
                    // The plaintext is converted as UTF-8, which decrypt mirrors when it reads the
                    // output back.
                    byte[] bytes = str.getBytes("utf-8");
                    byte[] output;
                    try {
                        Object[] args = {bytes};
                        byte[] table = nameTable;
                        byte head = table[29];
                        Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                        byte[] names = nameTable;
                        byte first = names[5];
                        byte second = names[22];
                        // A single reflective call taking a byte array processes the whole input
                        // and returns the output bytes.
                        output = (byte[]) type.getMethod(decodeName(first, second, second), byteArrayClass)
                                .invoke(instance, args);
                    } catch (Throwable caught) {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    }
                    // The hex text is twice the output length, e.g. 16 output bytes become 32
                    // characters.
                    return toHex(output);
                } catch (Exception caught) {
                    error = caught;
                }
            }
            // This tail is reached only after a step has broken out of the attempt block. The
            // caller gets the unchanged input back, with no exception.
            error.printStackTrace();
            return str;
        } catch (Throwable undeclared) {
            // Throwables that are not Exceptions pass through unchecked by way of rethrow.
            throw rethrow(undeclared);
        }
    }

    /**
     * Inverse of encrypt: str must be hex text as produced by encrypt. It is hex-decoded, run
     * through the same reflective steps with mode 2, and read back as UTF-8. On any Exception it
     * logs the input through LogUtils.d and returns str unchanged.
     */
    public final String decrypt(String str) {
        try {
            Class<?> byteArrayClass = byte[].class;
            int step = flowCounter + 105;
            flowState = step % 128;
            int parity = step % 2;
            Object instance;
            SecretKeySpec keySpec;
            Object params;
            Exception error;
            // The factory, key spec and parameter object are built inside one try, so a failure in
            // any of them takes the same log-and-return path.
            try {
                int offsetArg = 1530916065 - TextUtils.getOffsetAfter("", 0);
                short shiftArg = (short) ((android.os.Process.myTid() >> 22) - 8);
                long packedFirst = ExpandableListView.getPackedPositionForGroup(0);
                long packedSecond = ExpandableListView.getPackedPositionForGroup(0);
                String factoryArg = decodeString(offsetArg, shiftArg,
                        -24 - (packedFirst < 0L ? -1 : packedFirst == 0L ? 0 : 1),
                        (byte) ((packedSecond < 0L ? -1 : packedSecond == 0L ? 0 : 1) + 65),
                        -10107337 - MotionEvent.axisFromString("")).intern();
                try {
                    Object[] args = {factoryArg};
                    byte[] table = nameTable;
                    byte head = table[29];
                    Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                    byte[] names = nameTable;
                    byte tail = names[7];
                    instance = type.getMethod(decodeName(tail, (byte) (tail << 2), names[5]), String.class)
                            .invoke(null, args);
                } catch (Throwable caught) {
                    Throwable cause = caught.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw caught;
                }
                keySpec = new SecretKeySpec(keyBytes, "AES");
                byte[] ivBytes = iv;
                try {
                    Object[] args = {ivBytes};
                    byte[] table = nameTable;
                    params = Class.forName(decodeName(table[35], (byte) (nameOffset + 2), table[31]))
                            .getDeclaredConstructor(byteArrayClass).newInstance(args);
                } catch (Throwable caught) {
                    Throwable cause = caught.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw caught;
                }
            } catch (Exception caught) {
                error = caught;
                // The log line carries the input string, while the exception itself is kept only
                // in error.
                LogUtils.d(this, "decrypt with exception:".concat(String.valueOf(str)));
                return str;
            }
            int next = flowState + 93;
            flowCounter = next % 128;
            int nextParity = next % 2;
            try {
                Object[] args = new Object[3];
                args[2] = params;
                args[1] = keySpec;
                // Mode value 2, against 1 in encrypt; everything else matches the encrypt call.
                args[0] = 2;
                byte[] table = nameTable;
                byte head = table[29];
                Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                byte[] names = nameTable;
                byte first = names[22];
                byte second = names[18];
                type.getMethod(decodeName(first, second, (byte) (second & 5)), int.class, Key.class,
                        AlgorithmParameterSpec.class).invoke(instance, args);
            } catch (Throwable caught) {
                try {
                    Throwable cause = caught.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw caught;
                } catch (Exception unwrapped) {
                    error = unwrapped;
                    LogUtils.d(this, "decrypt with exception:".concat(String.valueOf(str)));
                    return str;
                }
            }
            String result;
            try {
                // If Hex.decode throws on the input, the catch below logs and returns str.
                byte[] bytes = Hex.decode(str);
                byte[] output;
                try {
                    Object[] args = {bytes};
                    byte[] table = nameTable;
                    byte head = table[29];
                    Class<?> type = Class.forName(decodeName(head, (byte) (head + 3), table[31]));
                    byte[] names = nameTable;
                    byte first = names[5];
                    byte second = names[22];
                    output = (byte[]) type.getMethod(decodeName(first, second, second), byteArrayClass)
                            .invoke(instance, args);
                } catch (Throwable caught) {
                    Throwable cause = caught.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw caught;
                }
                // The output bytes are read as UTF-8, matching the encoding encrypt used on the
                // plaintext.
                result = new String(output, "utf-8");
            } catch (Exception caught) {
                error = caught;
                LogUtils.d(this, "decrypt with exception:".concat(String.valueOf(str)));
                return str;
            }
            int last = flowCounter + 17;
            flowState = last % 128;
            int lastParity = last % 2;
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String toHex(byte[] bytes) {
        // The capacity is twice the input length, because each byte becomes exactly two
        // characters.
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        int length = bytes.length;
        int step = flowCounter + 81;
        flowState = step % 128;
        int parity = step % 2;
        int index = 0;
        while ((index < length ? 0 : 1) != 1) {
            int next = flowCounter + 107;
            flowState = next % 128;
            if ((next % 2 != 0 ? 66 : 78) != 66) {
                // Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff
                // rather than a sign-extended value.
                sb.append(String.format("%02x", Integer.valueOf(bytes[index] & 0xff)));
                index++;
                continue;
            }
            byte value = bytes[index];
            Object[] args = new Object[1];
            args[1] = value ^ 0x4d0d;
            sb.append(String.format("%02x", args));
            index += 102;
        }
        return sb.toString();
    }

    // Decodes a string from charTable; each char is the previous one plus a shifted, masked table value.
    private static String decodeString(int charOffset, short shift, int length, byte mask, int index) {
        String result;
        // The whole decode runs under the DecodeState lock, because all of its working state lives
        // in DecodeState's static fields. Without the lock, two threads decoding at once would
        // interleave index and previous.
        synchronized (DecodeState.LOCK) {
            StringBuilder builder = new StringBuilder();
            int offset = lengthOffset;
            // The real length is length plus lengthOffset, e.g. -24 + 44 = 20 characters and -28 +
            // 44 = 16.
            int size = length + offset;
            int zero = 0;
            int fromTable;
            // A length argument of -45 gives a size of -1. That means the size is read from the
            // table entry at charIndexBase + index instead.
            if (size == -1) {
                fromTable = 1;
            } else {
                fromTable = 0;
            }
            if (fromTable != 0) {
                byte[] table = charTable;
                if (table != null) {
                    size = (byte) (table[charIndexBase + index] + offset);
                } else {
                    size = (short) (charShorts[charIndexBase + index] + offset);
                }
            }
            // A size of zero or less yields an empty string.
            if (size > 0) {
                // Reading starts at the last of the size - 1 entries and walks backwards. For
                // index -10107336 and size 20, the start is -10107336 + 20 - 2 + 10107336 = 18,
                // and entries 18 down to 0 are read.
                DecodeState.index = index + size - 2 + charIndexBase + (fromTable != 0 ? 1 : zero);
                // The first character comes only from charOffset + charBase; the table supplies
                // the differences for every character after it.
                DecodeState.current = (char) (charOffset + charBase);
                builder.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.count = 1;
                while (DecodeState.count < size) {
                    byte[] table = charTable;
                    if (table != null) {
                        byte value = table[DecodeState.index--];
                        // Each character is the previous one plus the table value after adding
                        // shift and XOR with mask. A wrong entry therefore shifts every character
                        // that follows it.
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (value + shift) ^ mask));
                    } else {
                        short value = charShorts[DecodeState.index--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (value + shift) ^ mask));
                    }
                    builder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    static void initCharTable() {
        // These constants are added to decodeString's arguments, so this must run before any
        // decode.
        charBase = -1530916000;
        charIndexBase = 10107336;
        lengthOffset = 44;
        charTable = new byte[]{-64, 76, 76, 73, 74, 88, 96, -83, 89, -63, -62, 104, -75, 72, -58, 93, -91, 87, 77,
                -114, -114, -114, -114, -114, -114, -114, 33, 32, 32, 32, 32, 32, 32, 32, 0, 0};
    }

    // Decodes a class or method name from nameTable.
    private static String decodeName(short lengthArg, short stepArg, short valueArg) {
        // The first output byte is valueArg + 100. Each later byte is the running value minus the
        // current table entry minus 2.
        int value = valueArg + 100;
        // The output length is lengthArg + 4 bytes, e.g. 4 for lengthArg 0.
        int size = lengthArg + 4;
        byte[] table = nameTable;
        // With a table present, reads begin at 67 - stepArg, e.g. stepArg 60 starts at index 7.
        // That index plus size - 2 must stay inside nameTable.
        int step = 66 - stepArg;
        byte[] out = new byte[size];
        int start = -1;
        int last = size - 1;
        int zero = 0;
        fill: {
            int pos;
            int cursor;
            // If nameTable is null, no first byte is written here, and step itself is used as the
            // first subtraction in the loop.
            if ((table == null ? 0 : 1) != 1) {
                int next = flowCounter + 119;
                flowState = next % 128;
                int parity = next % 2;
                pos = -1;
                cursor = step;
            } else {
                pos = start + 1;
                out[pos] = (byte) value;
                if (pos == last) {
                    break fill;
                }
                cursor = step + 1;
                step = table[cursor];
            }
            while (true) {
                // For example, a running value of 110 and a table entry of 3 give 105 for the next
                // byte.
                value = value - step - 2;
                int next = flowState + 59;
                flowCounter = next % 128;
                int parity = next % 2;
                pos++;
                out[pos] = (byte) value;
                if (pos == last) {
                    break;
                }
                cursor++;
                step = table[cursor];
            }
        }
        // The hibyte constructor maps each byte b to the char (b & 0xff) without using any
        // charset.
        String result = new String(out, 0);
        int next = flowCounter + 89;
        flowState = next % 128;
        if ((next % 2 == 0 ? 1 : zero) != 0) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    static void initNameTable() {
        // Runs from the static initializer while flowState is still 0, so step is 41, which is
        // odd, and the first branch sets nameOffset to 58. encrypt then passes 60 as stepArg, so
        // decodeName starts reading at index 7.
        int step = flowState + 41;
        flowCounter = step % 128;
        int offset;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            // Both branches install identical tables, and only nameOffset differs between them.
            nameTable = new byte[]{78, 49, 77, -34, -7, 3, -13, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71,
                    1, 9, 0, 51, -29, -47, 36, -19, -19, 15, -14, 6, -17, 13, -15, 29, -31, 9, 0, 0, -17, 41, -39, -7,
                    -3, 17, -15, 9, -4, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -23, -40, -9, 6, 1, -15, -13,
                    39, -37, -7, 11, -13};
            offset = 58;
        } else {
            nameTable = new byte[]{78, 49, 77, -34, -7, 3, -13, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -71,
                    1, 9, 0, 51, -29, -47, 36, -19, -19, 15, -14, 6, -17, 13, -15, 29, -31, 9, 0, 0, -17, 41, -39, -7,
                    -3, 17, -15, 9, -4, 7, -23, 19, -25, 72, -55, -17, -9, 7, -6, 3, 63, -23, -40, -9, 6, 1, -15, -13,
                    39, -37, -7, 11, -13};
            offset = 67;
        }
        nameOffset = offset;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
