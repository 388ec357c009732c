/*
 * Generates 2048-bit RSA key pairs, converts keys between key objects and Base64 text, and
 * encrypts or decrypts bytes with the transformation RSA/ECB/PKCS1Padding. Keys leave through
 * getPublicKey and getPrivateKey and come back through string2PublicKey and string2PrivateKey,
 * which parse the X.509 and PKCS#8 encodings that getEncoded produces. The three encrypting and
 * decrypting methods load a class and its methods through reflection, by names that decodeText
 * rebuilds from the shared encodedText table. Each unwraps the reflective exception's cause, but
 * on failure encrypt returns an empty string, publicEncrypt returns null and privateDecrypt
 * throws.
 */
package com.quariria.key.util;

import android.util.Base64;

import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil {
    /**
     * Shared by every decodeText call, and several callers derive their arguments from its
     * entries, so editing any entry changes every name rebuilt from it.
     */
    private static byte[] encodedText = {
            116, -21, -87, -4, 15, 5, 21, 8,
            25, -33, 47, 15, 11, -9, 23, -1,
            12, 1, 31, -11, 33, -64, 63, 25,
            17, 1, 14, 5, -55, 31, 48, 17,
            2, 7, 23, 21, -31, 45, 15, -3,
            21
    };


    public static final int sentinelValue;

    static {
        sentinelValue = 194;
    }

    /**
     * 生成密钥对
     *
     * @return 返回密钥对
     * @throws Exception 异常
     */
    public static KeyPair getKeyPair() throws Exception {
        // Each call builds a new, independent pair; nothing is cached between calls.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);

        return kpg.generateKeyPair();
    }

    /**
     * 获取当前密钥对的公钥。方式为Base64
     *
     * @param keyPair 密钥对
     * @return 返回字符串
     */
    public static String getPublicKey(KeyPair keyPair) {
        PublicKey publicKey = keyPair.getPublic();
        // For an RSA key these are X.509 bytes, the format that string2PublicKey and encrypt parse
        // back.
        byte[] bytes = publicKey.getEncoded();

        return byte2Base64(bytes);
    }

    /**
     * 获取当前密钥对的私钥。方式为Base64
     *
     * @param keyPair 密钥对
     * @return 返回字符串
     */
    public static String getPrivateKey(KeyPair keyPair) {
        PrivateKey privateKey = keyPair.getPrivate();
        // PKCS#8 bytes, the format string2PrivateKey expects after Base64 decoding.
        byte[] bytes = privateKey.getEncoded();

        return byte2Base64(bytes);
    }

    /**
     * 将公钥字符串转换成公钥数据，失败时返回null
     */
    public static PublicKey string2PublicKey(String publicKey) {
        PublicKey publickey = null;
        // Any failure, such as malformed Base64 or bytes that are not an X.509 RSA key, is
        // swallowed and leaves publickey null, so callers must check for null.
        try {
            byte[] keybytes = base642Byte(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keybytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publickey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {

        }
        return publickey;
    }


    /**
     * 使用X.509编码的公钥对数据进行RSA加密，返回Base64字符串，失败时返回空字符串
     */
    public static String encrypt(byte[] data, byte[] publicKey) {
        try {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                // publicKey must already be raw X.509 bytes, not the Base64 text from
                // getPublicKey; pass that text through base642Byte first.
                PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKey));
                byte[] encryptedData;
                try {
                    // The same three argument expressions rebuild this class name in publicEncrypt
                    // and privateDecrypt, so all three lookups have to stay in step with
                    // encodedText.
                    Class cipherClas = Class.forName(
                            decodeText((byte)(encodedText[24] + 1), (byte)(encodedText[17] - 1), (byte)((byte)(encodedText[17] - 1) | 6)));
                    Method getInstance  = cipherClas.getMethod(
                            decodeText((short) 28, (byte) encodedText[7], (byte) -encodedText[39]),
                            String.class);
                    Object[] tmpParams = new Object[] {"RSA/ECB/PKCS1Padding"};
                    Object cipher = getInstance.invoke(null, tmpParams);
                    Method init = cipherClas.getMethod(
                            decodeText((byte) encodedText[18], (byte) encodedText[4], (byte) encodedText[5]),
                            int.class, Key.class);

                    // Mode 1 goes to the reflected init method with the key; privateDecrypt passes
                    // 2 instead.
                    Object[] tmpPars = new Object[] {1, pubKey};

                    init.invoke(cipher, tmpPars);

                    Method doFinal = cipherClas.getMethod(decodeText(
                            (byte)(encodedText[17] - 1), (byte) encodedText[16], (byte)(encodedText[17] - 1)), byte[].class);
                    Object[] tmpParams1 = new Object[] {data};
                    encryptedData = (byte[]) doFinal.invoke(cipher, tmpParams1);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions thrown by the target method, so the cause is
                    // rethrown to expose the real error; exceptions without a cause, such as a
                    // failed method lookup, are rethrown unchanged.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                return Base64Utils.encode(encryptedData);
            } catch (Exception e) {
                return "";
            }
        } catch (Throwable undeclared) {
            // Lets an Error leave without a throws clause; sneakyThrow never returns, and the
            // throw keyword only satisfies the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 将私钥字符串转成私钥数据
     */
    public static PrivateKey string2PrivateKey(String privateKey) throws Exception {
        // Unlike string2PublicKey, decoding and key-spec errors reach the caller instead of
        // becoming null.
        byte[] keybytes = base642Byte(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keybytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 使用公钥对数据进行RSA加密
     *
     * @param data      源文数据
     * @param publicKey 公钥
     * @return 密文，失败时返回null
     */
    public static byte[] publicEncrypt(byte[] data, PublicKey publicKey) {
        // Follows the same reflective steps as encrypt but takes a PublicKey object and returns
        // raw bytes, with null in place of the empty string when an Exception occurs.
        try {
            try {
                try {
                    Class cipherClas = Class.forName(
                            decodeText((byte)(encodedText[24] + 1), (byte)(encodedText[17] - 1), (byte)((byte)(encodedText[17] - 1) | 6)));
                    Method getInstance  = cipherClas.getMethod(
                            decodeText((short) 28, (byte) encodedText[7], (byte) -encodedText[39]), String.class);
                    Object[] tmpParams = new Object[] {"RSA/ECB/PKCS1Padding"};
                    Object cipher = getInstance.invoke(null, tmpParams);

                    Method init = cipherClas.getMethod(
                            decodeText((byte) encodedText[18], (byte) encodedText[4], (byte) encodedText[5]), int.class, Key.class);
                    Object[] tmpPars = new Object[] {1, publicKey};
                    init.invoke(cipher, tmpPars);

                    Method doFinal = cipherClas.getMethod(decodeText((byte)(encodedText[17] - 1), (byte) encodedText[16], (byte)(encodedText[17] - 1)), byte[].class);
                    Object[] tmpParams1 = new Object[] {data};
                    return (byte[]) doFinal.invoke(cipher, tmpParams1);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Exception e) {
                return null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 使用私钥对数据进行RSA解密
     *
     * @param data       密文
     * @param privateKey 私钥
     * @return 明文
     */
    public static byte[] privateDecrypt(byte[] data, PrivateKey privateKey) throws Exception {
        try {
            try {
                Class cipherClas = Class.forName(
                        decodeText((byte)(encodedText[24] + 1), (byte)(encodedText[17] - 1), (byte)((byte)(encodedText[17] - 1) | 6)));
                Method getInstance  = cipherClas.getMethod(
                        decodeText((short) 28, (byte) encodedText[7], (byte) -encodedText[39]), String.class);
                // ECB mode with PKCS#1 padding matches the transformation used by
                // publicEncrypt and encrypt.
                Object[] tmpParams = new Object[] {"RSA/ECB/PKCS1Padding"};
                Object cipher = getInstance.invoke(null, tmpParams);


                Method init = cipherClas.getMethod(
                        decodeText((byte) encodedText[18], (byte) encodedText[4], (byte) encodedText[5]), int.class, Key.class);
                // The key must be the private half of the pair whose public key produced data.
                Object[] tmpPars = new Object[] {2, privateKey};
                init.invoke(cipher, tmpPars);


                Method doFinal = cipherClas.getMethod(decodeText((byte)(encodedText[17] - 1), (byte) encodedText[16], (byte)(encodedText[17] - 1)), byte[].class);
                Object[] tmpParams1 = new Object[] {data};
                byte[] dencodeData = (byte[]) doFinal.invoke(cipher, tmpParams1);

                return dencodeData;
            } catch (Throwable e) {
                // Every failure, checked or not, leaves through sneakyThrow after unwrapping, so
                // unlike the encrypting methods there is no null or empty fallback.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * 对字节数据进行Base64编码。
     */
    public static String byte2Base64(byte[] bytes) {
        return Base64Utils.encode(bytes);
    }

    /**
     * 对Base64编码的数据进行解码。
     */
    public static byte[] base642Byte(String base64)
    {
        // Base64.decode throws IllegalArgumentException on malformed input, which string2PublicKey
        // turns into null and string2PrivateKey passes on.
        return Base64.decode(base64, Base64.CRLF);
    }

    /**
     * 从encodedText中解码出字符串
     */
    private static String decodeText(short offset, int lengthParam, int start) {
        // The result holds 19 - lengthParam bytes, so a lengthParam of 19 or more leaves no room
        // and fails on the first write.
        int length = 19 - lengthParam;
        int index = 34 - offset;
        byte[] table = encodedText;
        // The first byte is 100 + start; each later byte adds table[index] - 10 to the previous
        // one, with index starting one past 34 - offset. For example, a lengthParam of 16 yields
        // three bytes: the start value, then two table deltas taken from positions 35 - offset and
        // 36 - offset.
        int current = 100 + start;
        byte[] result = new byte[length];
        int last = length - 1;
        int pos = 0;
        if (table == null) {
            current = index + current - 10;
        }

        while(true) {
            ++index;
            result[pos] = (byte)current;
            if (pos == last) {
                // The hibyte constructor with 0 turns each byte into the char with the same
                // unsigned value, so no charset is involved.
                return new String(result, 0);
            }

            ++pos;
            current += table[index] - 10;
        }
    }

    /**
     * 不声明受检异常地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type exists only so callers can write throw sneakyThrow(x).
        throw (T) thrown;
    }

}
