/*
 * Wraps an RSA key pair kept in the Android Keystore under the alias "skbsdk", plus AES helpers
 * that use the "BC" provider. Each method returns null instead of throwing the checked exceptions
 * it lists. rsaEncrypt and rsaDecrypt get their key through loadPublicKey or loadPrivateKey. Those
 * read the alias if it exists and otherwise create the pair through generateKeyPair and
 * buildKeySpec, so whichever runs first makes the key and later calls reuse it. The AES methods
 * use no keystore state: each call builds its cipher from the key bytes the caller passes.
 */
package jp.co.melneren.skbsdk;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

class KeyStoreCrypto {

    /**
     * Describes the key generated under alias "skbsdk": it can only encrypt and decrypt with
     * PKCS#1 padding, and it has a self-signed certificate with subject CN=skbsdk, a fixed serial
     * number and validity from now until 100 years later. The alias must stay the same as the one
     * the two load methods look up.
     */
    private static KeyGenParameterSpec buildKeySpec() {
        final Calendar calendarStart = Calendar.getInstance();
        final Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.add(Calendar.YEAR, 100);
        return new KeyGenParameterSpec.Builder("skbsdk",
            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setCertificateSubject(new X500Principal(String.format("CN=%s", "skbsdk")))
            .setCertificateSerialNumber(BigInteger.valueOf(1000000L))
            .setCertificateNotBefore(calendarStart.getTime())
            .setCertificateNotAfter(calendarEnd.getTime())
            .build();
    }

    /**
     * Generating through the "AndroidKeyStore" provider also stores the pair under the spec's
     * alias, so later containsAlias checks find it. Returns null when the provider, algorithm or
     * spec is rejected.
     */
    private static KeyPair generateKeyPair(Context context) {
        try {
            KeyPairGenerator keyPairGenerator =
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            keyPairGenerator.initialize(buildKeySpec());
            KeyPair pair = keyPairGenerator.generateKeyPair();
            if (pair != null) {
                return pair;
            }
        } catch (NoSuchAlgorithmException
            | NoSuchProviderException
            | InvalidAlgorithmParameterException e) {
        }
        return null;
    }

    /**
     * Decrypts with the keystore private key using RSA/ECB/PKCS1Padding. Ciphertext that was not
     * made with this key fails the padding check, and that, like each listed exception, yields
     * null. RealmDataStore.loadRealmKey takes null as its cue to fall back.
     */
    static byte[] rsaDecrypt(byte[] cipherText, Context context) {
        try {
            Cipher input = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
            // If the alias is absent this creates a fresh pair, and nothing encrypted before can
            // be decrypted with it.
            PrivateKey privateKey = loadPrivateKey(context);
            input.init(Cipher.DECRYPT_MODE, privateKey);
            return input.doFinal(cipherText);
        } catch (NoSuchAlgorithmException
            | NoSuchPaddingException
            | InvalidKeyException
            | BadPaddingException
            | IllegalBlockSizeException e) {
        }
        return null;
    }

    static byte[] aesDecrypt(byte[] cipherText, byte[] key) {
        return aesDecryptWithMode(cipherText, key, true);
    }

    /**
     * Chooses the padding from the input length: a multiple of 16 runs AES/ECB/NoPadding, any
     * other length PKCS5Padding. The key must be 16, 24 or 32 bytes for AES, or init throws
     * InvalidKeyException and null comes back.
     */
    static byte[] aesDecryptWithMode(byte[] cipherText, byte[] key, boolean padding) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "AES");
            Cipher cipher = null;
            if ((cipherText.length % 16) == 0) {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    KeyProperties.ENCRYPTION_PADDING_NONE, "BC");
            } else {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    "PKCS5Padding", "BC");
            }
            cipher.init(Cipher.DECRYPT_MODE, signingKey);
            return cipher.doFinal(cipherText);
        } catch (NoSuchAlgorithmException
            | InvalidKeyException
            | BadPaddingException
            | NoSuchPaddingException
            | IllegalBlockSizeException
            | NoSuchProviderException e) {
        }
        return null;
    }

    /**
     * Loading with a null parameter is how the "AndroidKeyStore" keystore is opened, and keystore
     * entries are read with a null password. Returns null if loading the keystore or generating
     * the key fails.
     */
    private static PrivateKey loadPrivateKey(Context context) {
        PrivateKey privateKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("skbsdk")) {
                privateKey = (PrivateKey) keyStore.getKey("skbsdk", null);
            } else {
                KeyPair pair = generateKeyPair(context);
                if (pair != null) {
                    privateKey = pair.getPrivate();
                }
            }
        } catch (KeyStoreException
            | CertificateException
            | NoSuchAlgorithmException
            | UnrecoverableKeyException
            | IOException e) {
        }
        return privateKey;
    }

    /**
     * Encrypts with the public key of alias "skbsdk" under RSA/ECB/PKCS1Padding, so only
     * rsaDecrypt with the same device key can reverse it. Input too long for one RSA block fails
     * in doFinal and, like each listed exception, gives null.
     */
    static byte[] rsaEncrypt(byte[] plainText, Context context) {
        try {
            Cipher input = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1);
            PublicKey publicKey = loadPublicKey(context);
            input.init(Cipher.ENCRYPT_MODE, publicKey);
            return input.doFinal(plainText);
        } catch (NoSuchAlgorithmException
            | NoSuchPaddingException
            | InvalidKeyException
            | BadPaddingException
            | IllegalBlockSizeException e) {
        }
        return null;
    }

    static byte[] aesEncrypt(byte[] plainText, byte[] key) {
        return aesEncryptWithMode(plainText, key, true);
    }

    /**
     * Follows the same length rule as aesDecryptWithMode. For example, a 64-byte input is four
     * whole blocks, so NoPadding is used and the output is also 64 bytes; a 20-byte input takes
     * PKCS5Padding and grows to 32 bytes.
     */
    static byte[] aesEncryptWithMode(byte[] plainText, byte[] key, boolean padding) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "AES");
            Cipher cipher = null;
            if ((plainText.length % 16) == 0) {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    KeyProperties.ENCRYPTION_PADDING_NONE, "BC");
            } else {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_ECB + "/" +
                    "PKCS5Padding", "BC");
            }
            cipher.init(Cipher.ENCRYPT_MODE, signingKey);
            return cipher.doFinal(plainText);
        } catch (NoSuchAlgorithmException
            | InvalidKeyException
            | BadPaddingException
            | NoSuchPaddingException
            | IllegalBlockSizeException
            | NoSuchProviderException e) {
        }
        return null;
    }

    /**
     * The keystore keeps the public half in the alias's certificate, so it is read from there
     * rather than with getKey.
     */
    private static PublicKey loadPublicKey(Context context) {
        PublicKey publicKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("skbsdk")) {
                publicKey = keyStore.getCertificate("skbsdk").getPublicKey();
            } else {
                KeyPair pair = generateKeyPair(context);
                if (pair != null) {
                    publicKey = pair.getPublic();
                }
            }
        } catch (CertificateException
            | NoSuchAlgorithmException
            | IOException
            | KeyStoreException e) {
        }
        return publicKey;
    }
}
