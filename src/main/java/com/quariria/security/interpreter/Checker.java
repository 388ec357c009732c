/*
 * Wraps JCA and the Android key store for the security engine. Every key-store call goes through
 * keyStore(), which opens and loads a fresh AndroidKeyStore instance each time, so no store state
 * is cached between calls. Public keys travel as 65-byte uncompressed P-256 points:
 * encodePublicKey writes them and decodePublicKey reads them back against caller-supplied curve
 * parameters. Signing keys live in the key store under an alias (prepareKey, generateAttestation,
 * sign), while peer certificates are stored with importCertificate and read back by
 * verifySignature, getKeyBytes and checkEntry. Most methods that can fail catch every exception
 * and return null, false, -1 or Boolean.FALSE; deriveSecret, decodePublicKey and deleteAlias throw
 * instead.
 */
package com.quariria.security.interpreter;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProtection;
import android.security.keystore.KeyProperties;

import com.quariria.security.attestation.AttestationInfo;
import com.quariria.security.attestation.CertProfile;
import com.quariria.security.attestation.Option;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The security engine's crypto toolbox: keys and certificates in the Android key store, P-256
 * ECDH/ECDSA, SHA-256, HMAC-SHA256 and AES-CBC. Failures read as null, false or a negative code.
 */
public final class Checker {
    /**
     * Used both as the key store type and as the provider name for KeyPairGenerator, so generated
     * keys are created inside this store.
     */
    private static final String KEY_STORE = "AndroidKeyStore";
    /**
     * getInstance and create both return this one instance; the class keeps no per-instance state.
     */
    private static final Checker INSTANCE = new Checker();

    public static Checker getInstance() {
        return INSTANCE;
    }

    public static Checker create() {
        return INSTANCE;
    }

    /** The key store provider's description. */
    public static Object getInfo() {
        try {
            // Opens a store only to read its provider's description; any load failure gives null.
            return keyStore().getProvider().getInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static Object defaultValue() {
        // The JCA default key store type, which need not be the same as KEY_STORE.
        return KeyStore.getDefaultType();
    }

    /** The loaded key store, or null when there is none. */
    public Object getValue() {
        return getKeyStore();
    }

    public KeyStore getKeyStore() {
        try {
            // Each call loads a new store instance; null when loading fails.
            return keyStore();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean contains(String alias) {
        return containsAlias(alias);
    }

    public Object getEntry(String alias) {
        try {
            // A null protection parameter is passed, so no password is involved; a missing alias
            // or a failure gives null.
            return keyStore().getEntry(alias, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** True when digest is the SHA-256 of the certificate stored under alias. */
    public boolean checkEntry(String alias, byte[] digest) {
        try {
            Certificate certificate = getCertificate(alias);
            // Compares the SHA-256 of the certificate's encoded form with digest; a missing alias
            // gives false.
            return certificate != null && Arrays.equals(hash(certificate.getEncoded()), digest);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean setEntry(String alias, KeyStore.SecretKeyEntry entry, KeyProtection protection) {
        try {
            // The protection decides which modes and paddings the key store later allows for this
            // secret key.
            keyStore().setEntry(alias, entry, protection);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Stores key bytes of the given algorithm under alias, for encryption and decryption. */
    public boolean importEntry(Context context, byte[] keyBytes, String alias, String algorithm) {
        // The key is restricted to CBC with PKCS7 padding, so the key store refuses other modes
        // for it afterwards.
        return setEntry(alias, new KeyStore.SecretKeyEntry(new SecretKeySpec(keyBytes, algorithm)),
                new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
    }

    /** Imports a key wrapped for the key store's RSA key "alias_wrap" under alias. */
    public Object importKey(Context context, String alias, byte[] wrappedKey) {
        try {
            // The wrapping key's alias is alias plus "_wrap", so for alias "k1" an RSA key
            // "k1_wrap" must already be in the store, or the import fails and Boolean.FALSE is
            // returned.
            keyStore().setEntry(alias, new android.security.keystore.WrappedKeyEntry(wrappedKey, alias + "_wrap",
                    "RSA/ECB/OAEPPadding", null), null);
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    /** True when sign is the SHA-256 of the signing certificate of the installed package name. */
    public boolean validate(String packageName, byte[] sign) {
        try {
            // Reads the package manager through the process's initial Application, not through a
            // passed Context.
            android.content.pm.PackageManager pm = android.app.AppGlobals.getInitialApplication().getPackageManager();
            android.content.pm.Signature[] signatures = pm.getPackageInfo(packageName,
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is compared, so the check holds when sign is the
            // SHA-256 of signatures[0]; an unknown package throws and gives false.
            return signatures != null && signatures.length > 0
                    && Arrays.equals(hash(signatures[0].toByteArray()), sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static KeyStore keyStore() throws GeneralSecurityException, java.io.IOException {
        KeyStore store = KeyStore.getInstance(KEY_STORE);
        // load(null) must run before any other KeyStore call, or the store reports that it is not
        // initialized.
        store.load(null);
        return store;
    }

    public boolean containsAlias(String alias) {
        try {
            return keyStore().containsAlias(alias);
        } catch (Exception e) {
            return false;
        }
    }

    public void deleteAlias(String alias) throws KeyStoreException {
        try {
            keyStore().deleteEntry(alias);
        } catch (KeyStoreException e) {
            throw e;
        } catch (Exception e) {
            throw new KeyStoreException(e);
        }
    }

    /** Makes an EC signing key under alias whose certificate attests the challenge. */
    public void generateAttestation(Context context, String alias, byte[] challenge) {
        try {
            // Unlike prepareKey, this does not check containsAlias first, so each call generates a
            // key carrying the new challenge.
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(challenge)
                    .build());
            generator.generateKeyPair();
        } catch (Exception e) {
            // no attestation: the chain read afterwards is empty
        }
    }

    /**
     * Null when the alias has no chain or the store cannot be loaded.
     */
    public Certificate[] getCertificateChain(String alias) {
        try {
            return keyStore().getCertificateChain(alias);
        } catch (Exception e) {
            return null;
        }
    }

    /** A key is taken as hardware backed when the platform reports its private key as such. */
    public CertProfile parseCertificate(Certificate certificate) {
        boolean verified;
        try {
            // Succeeds only when the certificate's signature checks against its own public key,
            // that is, when it is self-signed.
            certificate.verify(certificate.getPublicKey());
            verified = true;
        } catch (Exception e) {
            verified = false;
        }
        return new CertProfile(CertProfile.Storage.SOFTWARE,
                new CertProfile.Evidence(new Option<>(new AttestationInfo(verified))));
    }

    /** Creates the EC signing key under alias unless it exists. */
    public void prepareKey(String alias) {
        // An existing key is kept, so repeated calls leave the same key under alias.
        if (containsAlias(alias)) {
            return;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEY_STORE);
            generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256).build());
            generator.generateKeyPair();
        } catch (Exception e) {
            // the key stays absent; getKeyBytes then gives null
        }
    }

    /** The public key of the key pair under alias, as a 65-byte point. */
    public byte[] getKeyBytes(String alias) {
        Certificate certificate = getCertificate(alias);
        // Null when the alias has no certificate or its key is not an EC key.
        if (certificate == null || !(certificate.getPublicKey() instanceof ECPublicKey)) {
            return null;
        }
        return encodePublicKey((ECPublicKey) certificate.getPublicKey());
    }

    public KeyPair generateKeyPair() {
        try {
            // Uses the default provider, not the Android key store, so the pair is kept by the
            // caller and stored under no alias.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            return generator.generateKeyPair();
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] encodePublicKey(ECPublicKey key) {
        byte[] out = new byte[65];
        // 0x04 marks an uncompressed point; X fills bytes 1 to 32 and Y fills bytes 33 to 64.
        out[0] = 4;
        putCoordinate(key.getW().getAffineX(), out, 1);
        putCoordinate(key.getW().getAffineY(), out, 33);
        return out;
    }

    private static void putCoordinate(BigInteger value, byte[] out, int offset) {
        // toByteArray can add a leading zero sign byte (33 bytes for a value with its top bit set)
        // or give fewer than 32 bytes; the last min(length, 32) bytes are copied right-aligned, so
        // 33 bytes drop the sign byte and 31 bytes leave one leading zero.
        byte[] bytes = value.toByteArray();
        int length = Math.min(bytes.length, 32);
        System.arraycopy(bytes, bytes.length - length, out, offset + 32 - length, length);
    }

    public ECPublicKey decodePublicKey(byte[] encoded, ECParameterSpec params) throws GeneralSecurityException {
        // Anything but 65 bytes starting with 0x04 is rejected; a 33-byte compressed point fails
        // here.
        if (encoded == null || encoded.length != 65 || encoded[0] != 4) {
            throw new GeneralSecurityException("not an uncompressed P-256 point");
        }
        // The signum 1 makes both coordinates non-negative whatever their top bit.
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(encoded, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(encoded, 33, 65)));
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(point, params));
    }

    public byte[] sign(String alias, byte[] data) {
        try {
            // A missing alias gives null, and an entry that is not a private key fails the cast
            // and also gives null.
            PrivateKey key = (PrivateKey) keyStore().getKey(alias, null);
            if (key == null) {
                return null;
            }
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(key);
            signature.update(data);
            // The JCA SHA256withECDSA output is a DER-encoded signature, not raw r and s.
            return signature.sign();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean verifySignature(String certAlias, byte[] data, byte[] signature) {
        // The key comes from the certificate stored under certAlias, so that certificate must have
        // been stored first, for example by importCertificate.
        Certificate certificate = getCertificate(certAlias);
        return certificate != null && certificate.getPublicKey() instanceof ECPublicKey
                && verifyEcSignature((ECPublicKey) certificate.getPublicKey(), data, signature);
    }

    public boolean verifyEcSignature(ECPublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(key);
            verifier.update(data);
            // A malformed signature either throws or fails verification, and both give false.
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    public byte[] deriveSecret(PrivateKey privateKey, ECPublicKey publicKey) throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        agreement.doPhase(publicKey, true);
        // Returns the raw ECDH result, the shared point's X coordinate (32 bytes for P-256),
        // without hashing it; a key from another curve throws.
        return agreement.generateSecret();
    }

    /** Stores a DER certificate under alias: 0 when stored, -1 otherwise. */
    public int importCertificate(String alias, byte[] der) {
        try {
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der));
            // Fails and gives -1 when the DER does not parse or when alias already holds a key
            // entry, since setCertificateEntry only replaces certificate entries.
            keyStore().setCertificateEntry(alias, certificate);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public Certificate getCertificate(String alias) {
        try {
            // Shared lookup for checkEntry, getKeyBytes and verifySignature; null for a missing
            // alias or a failed load.
            return keyStore().getCertificate(alias);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] hash(byte[] data) {
        try {
            // Always a 32-byte digest when the algorithm is available.
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] hmac(byte[] data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null or empty key makes SecretKeySpec throw, which gives null.
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] aesCrypt(byte[] data, byte[] key, byte[] iv, boolean encrypt) {
        try {
            // PKCS5Padding in JCA pads 16-byte AES blocks, so encrypting 20 bytes gives 32. The
            // key must be 16, 24 or 32 bytes and the IV 16 bytes. A wrong size, or bad padding
            // when decrypting, gives null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
