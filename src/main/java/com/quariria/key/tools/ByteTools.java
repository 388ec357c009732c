/*
 * Static conversions between byte arrays, integers, hex text and bit strings, plus digest and
 * block-padding helpers. The fixed-width readers pad short inputs with zeros up to the width they
 * read, while several helpers index into the array directly, so callers must supply enough bytes.
 * The digest helpers build the MessageDigest algorithm name at run time through decodeString. That
 * method keeps its loop counters in static fields of DecoderState and therefore runs under a
 * shared lock. paddingToMultipleOf16Byte grows an array to a 16-byte boundary, and unPadding cuts
 * an array at its last 0x80 byte.
 */
package com.quariria.key.tools;

import android.graphics.PointF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.decoder.state.DecoderState;
import com.quariria.key.util.TextUtils;
import com.quariria.key.util.encoders.Hex;

import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

/**
 * 字节操作
 */
public class ByteTools {

    /**
     * Charset name used by byteToASCIIString and getSHA256(String); an unsupported name raises
     * UnsupportedEncodingException, which both of them catch.
     */
    public static final String DEF_CHARSET = "";

    /**
     * 将4个字节转换为一个int；字节顺序为小端；
     * @param arr byte[]
     * @return a int
     */
    public static int bytesToIntSmall(byte[] arr) {
        // Inputs shorter than 4 bytes are zero-extended at the high end, keeping the given bytes
        // at the low indexes: {0x34,0x12} becomes {0x34,0x12,0,0} and yields 0x1234. Longer inputs
        // are read from their first four bytes only.
        if (arr.length < 0x4) {
            byte[] bytes = new byte[4];
            byte[] bytes1 = new byte[4 - arr.length];
            System.arraycopy(arr, 0, bytes, 0, arr.length);
            System.arraycopy(bytes1, 0, bytes, arr.length, bytes1.length);
            arr = bytes;
        }
        // Each byte is masked with 0xFF before the shift, so a negative byte cannot sign-extend
        // into the higher bits.
        return ((arr[0] & 0xFF) | ((arr[1] & 0xFF) << 0x8) | (
                (arr[0x2] & 0xFF) << 0x10) | ((arr[0x3] & 0xFF) << 0x18));
    }


    /**
     * 16进制的字节转为字符串
     */
    public static String byteToString(byte paramByte) {
        return String.format("", paramByte);
    }

    /**
     * 将4个字节转换为一个int；字节顺序为大端；
     * @param paramArrayOfByte byte[]
     * @return a int
     */
    public static long bytesToIntBig(byte[] paramArrayOfByte) {
        byte[] tMpBytes = new byte[0x4];
        // Short inputs are padded with zeros on the left so the given bytes land at the low-order
        // end: {0x12,0x34} becomes {0,0,0x12,0x34} and yields 0x1234.
        if (paramArrayOfByte.length < 0x4) {
            System.arraycopy(new byte[0x4 - paramArrayOfByte.length], 0, tMpBytes, 0,
                    0x4 - paramArrayOfByte.length);
            System.arraycopy(paramArrayOfByte, 0, tMpBytes, 0x4
                    - paramArrayOfByte.length, paramArrayOfByte.length);
            paramArrayOfByte = tMpBytes;
        }
        // The OR is evaluated as an int and then widened to the long return type.
        return (((paramArrayOfByte[0] & 255) << 24) | ((paramArrayOfByte[1] & 255) << 16)
                | ((paramArrayOfByte[2] & 255) << 8) | (paramArrayOfByte[0x3] & 255));
    }

    /**
     * 将字节转为int
     * @param b byte
     * @return a int
     */
    public static int byteToInt(byte b) {
        // Masking gives the unsigned value 0 to 255, e.g. (byte)0xFE gives 254 instead of -2.
        return b & 0xFF;
    }

    /**
     * Big-endian, most significant byte first: 0x01020304 becomes {1,2,3,4}. Each cast keeps only
     * the low 8 bits, so mixing unsigned and signed shifts yields the same bytes.
     */
    public static byte[] intToBytes(final int num) {
        return new byte[] { (byte) (num >>> 24), (byte) (num >> 16),
                (byte) (num >> 8), (byte) num };
    }

    /**
     * 将short 转为字节
     *
     * @param value       short
     * @param littleOrder 大小端；true:高字节在前，false:低字节在前
     * @return byte[]
     */
    public static byte[] shortToBytes(short value, boolean littleOrder) {

        // len is 2, the number of bytes in a short.
        int len = Short.SIZE / Byte.SIZE;

        byte[] result = new byte[len];

        // Going by the code, false writes the low byte first and true writes the high byte first:
        // 0x1234 gives {0x12,0x34} with true and {0x34,0x12} with false.
        if (!littleOrder) {
            for (int i = 0; i < len; i++) {
                result[i] = (byte) (value & 0xFF);
                value >>= Byte.SIZE;

            }
        } else {
            for (int i = (len - 1); i >= 0; i--) {
                result[i] = (byte) (value & 0xFF);
                value >>= Byte.SIZE;
            }
        }
        return result;
    }

    /**
     * 将一个字节的16进制转换为八个高低电平表示的字符串；高地电平的顺序是从高位到低位
     * @param b byte
     * @return 八高低电平表示的字符串
     */
    public static String byte2Bits(byte b) {
        // Adding 0x100 forces a ninth bit, so toBinaryString always returns 9 digits; dropping the
        // first digit keeps the leading zeros, e.g. 5 gives 100000101 and then 00000101.
        return Integer.toBinaryString((b & 0xFF) + 0x100).substring(1);
    }

    /**
     * 将short以大端写入字节数组的指定位置
     *
     * @param paramArrayOfByte byte[]
     * @param paramShort       short
     * @param paramInt         int
     */
    public static void putShort(byte[] paramArrayOfByte, short paramShort, int paramInt) {
        // The high byte goes to paramInt and the low byte to paramInt+1, so both indexes must lie
        // inside the array.
        paramArrayOfByte[paramInt] = ((byte) (paramShort >> 8));
        paramArrayOfByte[paramInt + 1] = ((byte) paramShort);
    }

    /**
     * 将一个int转换为指定位数的二进制字符串
     *
     * @param value int
     * @param len   位数，将一个八位的int转换为二进制字符串，则len=8
     * @return a string
     */
    public static String binary2decimal(int value, int len) {
        // Bits are emitted from position len-1 down to 0, so 5 with len 4 gives 0101 and any bits
        // at or above len are dropped.
        String bits = "";
        for (int i = len - 1; i >= 0; i--) {
            bits = bits + ((value >> i) & 0x01);
        }
        return bits;
    }

    /**
     * 指定长度的二进制，转换为指定字节长度的16进制，字节顺序是大端的
     *
     * @param binary 需要转换的二进制字符串
     * @param n      转换后的字节数
     * @return n个字节，大端表示；
     */
    public static byte[] binaryToHex(String binary, int n) {
        // The bit string is parsed in base 2 into a long, so it can hold at most 63 significant
        // bits; n<<1 is two hex digits per requested byte.
        return hexStringToBytes(String.format("" + (n << 1) + "", Long.parseLong(binary, 2)).trim());
    }

    /**
     * 16进行转换为二进制，高位不足时补0；
     *
     * @param hex 待转换的16进制
     * @param len 转换后的2进制长度
     * @return a binary
     */
    public static String hexToBinary(byte[] hex, int len) {
        // The hex text is parsed as a long and narrowed to int, so only the low 32 bits remain;
        // bits are then read from position len-1 down to 0, which gives leading zeros.
        int tmp = (int) Long.parseLong(hexBytes2String(hex), 16);
        String binary = "";
        for (int i = len - 1; i >= 0; i--) {
            binary += tmp >> i & 1;
        }
        return binary;
    }

    /**
     * @param hexStr 大端16进制字符串
     * @return short
     */
    public static short getShort(String hexStr) {
        // Null or empty text gives 0; otherwise only the first two decoded bytes are read.
        if (TextUtils.isNotEmpty(hexStr)) {
            return getShort(ByteTools.hexStringToBytes(hexStr), 0);
        }
        return 0;

    }

    /**
     * @param b           byte[]
     * @param paramInt    int
     * @return short
     */
    public static short getShort(byte[] b, int paramInt) {
        // The sign bits of the unmasked high byte fall outside the 16 bits kept by the cast, so
        // they do no harm; the low byte is masked so its sign cannot overwrite the high byte.
        return (short) ((b[paramInt] << 8) | (b[(paramInt + 1)] & 255));
    }

    /**
     * @param bytes byte[]
     * @return a string
     */
    public static String hexBytes2String(byte[] bytes) {
        // Null input maps to an empty string instead of an exception.
        if (null == bytes) {
            return "";
        }
        String hexStr = "";
        // A single Formatter accumulates output across the loop, so each toString returns
        // everything formatted so far, and the value kept after the last byte covers the whole
        // array.
        Formatter formatter = new Formatter();
        for (byte b : bytes) {
            hexStr = formatter.format("", b).toString();
        }
        return hexStr;
    }

    /**
     * 将short转为16进制字符串
     *
     * @param value short
     * @return a string
     */
    public static String shortToString(short value) {
        // The high byte comes first here, so the text reads in big-endian order.
        byte[] bytes = shortToBytes(value, true);
        return hexBytes2String(bytes);
    }

    /**
     * 16进制字符串转字节数组（默认大端）
     * @param hexString hexString
     * @return a byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input gives an empty array; with an odd length, integer division drops the
        // last character.
        if (hexString == null || hexString.length() == 0) {
            return new byte[0];
        }
        hexString = hexString.toUpperCase();

        int length = hexString.length() / 2;
        byte[] d = new byte[length];

        char[] hexChars = hexString.toCharArray();
        for (int i = 0; i < length; i++) {
            d[i] = (byte) ((("".indexOf(hexChars[i << 1])) << 4) | ((""
                    .indexOf(hexChars[(i << 1) + 0x1]))));
        }
        return d;
    }

    /**
     * 将8个字节转换为一个long，默认大端
     *
     * @param bytes byte[]
     * @return a long
     */
    public static long bytesToLong(byte[] bytes) {
        byte[] padded = bytes;
        // Shorter inputs are left-padded with zeros so the value keeps its size, e.g. {0x01,0x00}
        // reads as 256; longer inputs are read from their first 8 bytes.
        if (bytes.length < 8) {
            padded = new byte[8];
            System.arraycopy(bytes, 0, padded, 8 - bytes.length, bytes.length);
        }
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(padded);
        bb.order(ByteOrder.BIG_ENDIAN);// 大端
        return bb.getLong();
    }

    /**
     * Clones a byte array. In the event the input array is null the method will return null without exception.
     *
     * @param bytes byte[]
     * @return a byte[]
     */
    public static byte[] cloneBytes(byte[] bytes) {
        if (bytes != null) {
            // The copy is separate from the input, so later writes to either array leave the other
            // unchanged.
            byte[] clonedArr = new byte[bytes.length];
            System.arraycopy(bytes, 0, clonedArr, 0, clonedArr.length);
            return clonedArr;
        } else {
            return null;
        }
    }

    /**
     * 将字节数组按DEF_CHARSET转换为字符串；编码不支持时返回空字符串
     *
     * @param bs 字节数组
     * @return a string
     */
    public static String byteToASCIIString(byte[] bs) {
        String text = "";
        try {
            text = new String(bs, DEF_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * @param b byte[]
     * @return str
     */
    public static String bytesToString(byte[] b) {
        String text = "";
        if (b != null) {
            try {
                // The platform default charset is used here, not DEF_CHARSET.
                text = new String(b);
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
            }
        }
        return text;
    }


    /**
     * 获取从数组从开始的指定len长的字节；原数组长度不变
     *
     * @param b   :byte[]
     * @param len 需要截取的长度；若 len(b)<len :返回整个数组的拷贝，若len<0 ，返回0 长字节数组
     * @return a byte[]
     */
    public static byte[] getStartBytes(byte[] b, int len) {
        // Null or empty input returns early, before len is checked; len is then clamped into
        // 0..b.length, so len 10 on a 4-byte array copies all 4.
        if ((null == b) || (b.length == 0)) {
            return new byte[0];
        }
        if (len > b.length) {
            len = b.length;
        }
        if (len < 0) {
            len = 0;
        }
        byte[] bytes = new byte[len];
        System.arraycopy(b, 0, bytes, 0, len);
        return bytes;
    }


    /**
     * 得到字节的摘要，并转换成HEX返回；
     *
     * @param bytes 需要计算摘要的字节
     * @return a HEX 字符串
     */
    public static String getSHA256(byte[] bytes) {
        byte[] res = getSHA256Array(bytes);
        return hexBytes2String(res);
    }

    /**
     * 得到一个字符串的摘要，并转换成byte[]返回；
     *
     * @param text 需要计算摘要的字符串
     * @return a byte[]
     */
    public static byte[] getSHA256(String text) {
        // The array starts out empty, so a missing algorithm or charset returns zero bytes instead
        // of throwing.
        byte[] hexValueDecode = new byte[0];
        try {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            float pointLength = PointF.length(0.0F, 0.0F);
            // decodeString assembles the algorithm name at run time. Its length and rotation come
            // from the signs of two framework results, its offset comes from the double-tap
            // timeout, and intern() returns the pooled copy of the string.
            MessageDigest sha256 = MessageDigest.getInstance(
                    decodeString((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 7,
                            4 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), true, "",
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 165).intern());
            // The text is encoded with DEF_CHARSET before hashing, so the digest depends on that
            // charset as well as on the text.
            sha256.update(text.getBytes(DEF_CHARSET));
            hexValueDecode = sha256.digest();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexValueDecode;
    }

    /**
     * 得到字节的摘要，并转换成byte[]返回；
     *
     * @param bytes 需要计算摘要的字节
     * @return a byte[]
     */
    public static byte[] getSHA256Array(byte[] bytes) {
        // If the algorithm lookup fails, the method returns this empty array.
        byte[] digest = new byte[0];
        try {
            // The name is built the same way, with arguments taken from an axis lookup, the
            // priority read for thread id 0 and the long-press timeout.
            MessageDigest sha256 = MessageDigest.getInstance(
                    decodeString(MotionEvent.axisFromString("") + 8,
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 4,
                            true, "", 165 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
            sha256.update(bytes);
            digest = sha256.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }


    /**
     * 填充字节到16的倍数
     *
     * @param src 需要填充的字节数组
     * @return a byte[]
     */
    public static byte[] paddingToMultipleOf16Byte(byte[] src) {
        // This ByteBuffer is a type with a byte[] constructor, append, length and toBytes, not
        // java.nio.ByteBuffer, which is always written out in full in this class.
        ByteBuffer byteBuffer = new ByteBuffer(src);
        // The first append happens unconditionally, before any length check; the loop then keeps
        // appending until the length is a multiple of 16.
        byteBuffer.append(Hex.decode(""));
        while (byteBuffer.length() % 16 != 0) {
            byteBuffer.append(Hex.decode(""));
        }
        return byteBuffer.toBytes();
    }

    /**
     * 去除填充字节：从末尾找到最后一个0x80，截取其之前的部分
     *
     * @param src byte[], 需要去除填充字节的字节数组
     * @return a byte[]
     */
    public static byte[] unPadding(byte[] src) {
        ByteBuffer buffer = new ByteBuffer(src);
        // index defaults to the full length, so an input with no 0x80 byte comes back whole.
        int index = src.length;

        // The scan runs from the end, so the last 0x80 is the cut point and earlier 0x80 bytes in
        // the data are kept: {0x41,0x80,0x42,0x80,0,0} gives {0x41,0x80,0x42}.
        for (int i = src.length - 1; i >= 0; i--) {
            if (src[i] == Byte.MIN_VALUE) {
                index = i;
                break;
            }
        }
        return buffer.subBytes(0, index);
    }

    /**
     * 解码字符串：每个字符加偏移后减105，再循环移位，可选反转；
     *
     * @param length   解码后的字符数
     * @param rotation 循环左移的位数，不大于0时不移位
     * @param reverse  是否反转结果
     * @param encoded  待解码的字符串
     * @param offset   每个字符的偏移量
     */
    private static String decodeString(int length, int rotation, boolean reverse, String encoded, int offset) {
        char[] p;
        String decodeStr;

        // With a null encoded string, tmpArr stays null, so any length above 0 fails on the first
        // read.
        char[] tmpArr = encoded != null ? encoded.toCharArray() : (char[]) null;
        // index, current and rotation are static fields of DecoderState, so calls to this method
        // are serialized on one lock to stop concurrent calls from overwriting each other's loop
        // state.
        synchronized (DecoderState.lock) {
            p = new char[length];
            DecoderState.index = 0;
            while (DecoderState.index < length) {
                DecoderState.current = tmpArr[DecoderState.index];
                p[DecoderState.index] = (char) (DecoderState.current + offset);
                // Subtracting in a second char cast means each step wraps within 16 bits.
                p[DecoderState.index] = (char) (p[DecoderState.index] - 105);
                DecoderState.index++;
            }
            // This is a left rotation: the chars from index rotation onward move to the front and
            // the first rotation chars move to the end, so abcde rotated by 2 gives cdeab;
            // rotation must not exceed length.
            if (rotation > 0) {
                DecoderState.rotation = rotation;
                char[] p2 = new char[length];
                System.arraycopy(p, 0, p2, 0, length);
                System.arraycopy(p2, 0, p, length - DecoderState.rotation, DecoderState.rotation);
                System.arraycopy(p2, DecoderState.rotation, p, 0, length - DecoderState.rotation);
            }
            // Reversal runs after rotation, so the cdeab from the example above becomes baedc.
            if (reverse) {
                char[] p2 = new char[length];
                for (DecoderState.index = 0; DecoderState.index < length; DecoderState.index++) {
                    p2[DecoderState.index] = p[length - DecoderState.index - 1];
                }
                decodeStr = new String(p2);
            } else {
                decodeStr = new String(p);
            }
        }
        return decodeStr;
    }
}
