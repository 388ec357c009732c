/*
 * Stores TokenRecord, PairingRecord and SequenceRecord rows in an encrypted Realm file named
 * skbsdk.realm. Its 64-byte key is created once and kept in SkbPreferences, wrapped by the
 * keystore RSA key, or by a stored AES key when RSA decryption fails. Each data method is
 * synchronized: it opens a Realm with the shared configuration, queries or runs a transaction, and
 * closes the Realm in finally, so none stays open between calls. Reads return detached copies that
 * stay usable after the close. Failures are printed and become null or no change rather than
 * exceptions.
 */
package jp.co.melneren.skbsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

class RealmDataStore {

    /**
     * Shared by all instances: the first constructor in the process loads it and later ones reuse
     * it, whatever context they pass. If loading returns null it stays null and is loaded again by
     * the next constructor.
     */
    private static byte[] encryptionKey = null;
    private final RealmConfiguration configuration;
    /**
     * Non-null only between openRealm and closeRealm inside one synchronized method.
     */
    private Realm realm;

    RealmDataStore(Context context) {
        if (encryptionKey == null) {
            encryptionKey = loadRealmKey(context);
        }
        // Realm needs a 64-byte encryption key, which is why loadRealmKey works with 64 random
        // bytes.
        configuration = new RealmConfiguration.Builder()
            .name("skbsdk.realm")
            .encryptionKey(encryptionKey)
            .schemaVersion(1L)
            .modules(new SKBDataModule())
            .build();
    }

    private void closeRealm() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    /**
     * On first run this creates the key as 64 random bytes, RSA-encrypts them with the keystore,
     * and stores them Base64-encoded as realm key; later runs only decode and decrypt. If
     * decryption gives null, a second scheme is used instead: 64 random bytes AES-encrypted under
     * 32 random bytes, with the ciphertext stored as realm key 2 and the 32 bytes as realm key 3.
     */
    private byte[] loadRealmKey(Context context) {
        String key = SkbPreferences.getRealmKey(context);
        if (TextUtils.isEmpty(key)) {
            byte[] rawKey = new byte[64];
            new SecureRandom().nextBytes(rawKey);
            byte[] encryptedKey = KeyStoreCrypto.rsaEncrypt(rawKey, context);
            if (encryptedKey != null) {
                key = Base64.encodeToString(encryptedKey, Base64.DEFAULT);
                SkbPreferences.setRealmKey(context, key);
            }
        }
        // Both the newly created and the already stored key pass through this decode-and-decrypt
        // step, so a fresh key is checked the same way.
        byte[] decryptedKey = Base64.decode(key, Base64.DEFAULT);
        byte[] plainKey = KeyStoreCrypto.rsaDecrypt(decryptedKey, context);
        // The keystore could not decrypt the key: use an AES-wrapped key kept in the preferences instead
        if (plainKey == null) {
            String key2 = SkbPreferences.getRealmKey2(context);
            String key3 = SkbPreferences.getRealmKey3(context);
            // Both stored halves must be present; if either one is missing, a new pair replaces
            // both.
            if (TextUtils.isEmpty(key2) || TextUtils.isEmpty(key3)) {
                byte[] rawKey = new byte[64];
                new SecureRandom().nextBytes(rawKey);
                byte[] desKey = new byte[32];
                new SecureRandom().nextBytes(desKey);
                // 64 bytes is four whole AES blocks, so KeyStoreCrypto picks no padding here and
                // again when decrypting below, giving back exactly the 64 raw bytes.
                byte[] encryptedKey2 = KeyStoreCrypto.aesEncryptWithMode(rawKey, desKey, false);
                key2 = Base64.encodeToString(encryptedKey2, Base64.DEFAULT);
                key3 = Base64.encodeToString(desKey, Base64.DEFAULT);
                SkbPreferences.setRealmKey2(context, key2);
                SkbPreferences.setRealmKey3(context, key3);
            }
            byte[] decryptedKey2 = Base64.decode(key2, Base64.DEFAULT);
            byte[] desKey = Base64.decode(key3, Base64.DEFAULT);
            plainKey = KeyStoreCrypto.aesDecryptWithMode(decryptedKey2, desKey, false);
        }
        return plainKey;
    }

    private void openRealm() {
        realm = Realm.getInstance(configuration);
    }

    /**
     * Returns null when no row has this token or the query fails. The copy is detached, so it
     * outlives the close in finally.
     */
    synchronized TokenRecord findTokenRecord(final String token) {
        TokenRecord tokenRecord = null;
        try {
            openRealm();
            TokenRecord result = realm.where(TokenRecord.class)
                .equalTo("token", token)
                .findFirst();
            if (result != null) {
                tokenRecord = realm.copyFromRealm(result);
            }
        } catch (Exception e) {
            tokenRecord = null;
            e.printStackTrace();
        } finally {
            closeRealm();
        }
        return tokenRecord;
    }

    /**
     * A null argument makes it return without writing. The token is the primary key, so inserting
     * one that already exists makes createObject throw; the transaction is cancelled, the error
     * printed and the old row kept. kind is left at its default of 0.
     */
    synchronized void insertPairingRecord(
        final String token, final String label, final byte[] key, final byte[] secret) {
        if (token == null || label == null || key == null || secret == null) {
            return;
        }
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PairingRecord pairingRecord = realm.createObject(PairingRecord.class, token);
                    pairingRecord.setLabel(label);
                    pairingRecord.setEncryptedKey(key);
                    pairingRecord.setSecret(secret);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    synchronized void insertSequenceRecord(final String lendManagementId, final byte[] payload) {
        if (lendManagementId == null || payload == null) {
            return;
        }
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The new number is one above the current maximum, or 1 for an empty table;
                    // for example, rows 1, 2 and 5 give 6. Reading the maximum inside the
                    // transaction keeps it consistent with the create.
                    Number number = realm.where(SequenceRecord.class).max("sequenceNo");
                    Integer sequenceNo = number != null ? number.intValue() + 1 : 1;
                    SequenceRecord sequenceRecord = realm.createObject(
                        SequenceRecord.class, sequenceNo);
                    sequenceRecord.setLendManagementId(lendManagementId);
                    sequenceRecord.setPayload(payload);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    /**
     * Copies seven fields onto the stored row that has the same token. The token is only the
     * lookup key and is not changed. If no row matches, nothing is written.
     */
    synchronized void updateTokenRecord(final TokenRecord record) {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    TokenRecord result = realm.where(TokenRecord.class)
                        .equalTo("token", record.getToken())
                        .findFirst();
                    if (result != null) {
                        result.setName(record.getName());
                        result.setAddress(record.getAddress());
                        result.setDeviceName(record.getDeviceName());
                        result.setEncryptedKey(record.getEncryptedKey());
                        result.setIv(record.getIv());
                        result.setHash(record.getHash());
                        result.setExpiresAt(record.getExpiresAt());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    /**
     * Works like updateTokenRecord, but for four fields: label, encrypted key, secret and kind.
     */
    synchronized void updatePairingRecord(final PairingRecord record) {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PairingRecord result = realm.where(PairingRecord.class)
                        .equalTo("token", record.getToken())
                        .findFirst();
                    if (result != null) {
                        result.setLabel(record.getLabel());
                        result.setEncryptedKey(record.getEncryptedKey());
                        result.setSecret(record.getSecret());
                        result.setKind(record.getKind());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    /**
     * Takes the first 16 hex digits of a random UUID with its dashes removed, and retries while a
     * TokenRecord already has that value. It then inserts an empty TokenRecord under the token to
     * reserve it. findTokenRecord takes the same monitor, which Java allows because locks are
     * reentrant, and it closes its Realm before this method opens its own.
     */
    synchronized String generateToken() {
        String token;
        do {
            token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        } while (findTokenRecord(token) != null);
        final String newToken = token;
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.createObject(TokenRecord.class, newToken);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
        return token;
    }

    synchronized PairingRecord findPairingRecord(String token) {
        PairingRecord pairingRecord = null;
        try {
            openRealm();
            PairingRecord result = realm.where(PairingRecord.class)
                .equalTo("token", token)
                .findFirst();
            if (result != null) {
                pairingRecord = realm.copyFromRealm(result);
            }
        } catch (Exception e) {
            pairingRecord = null;
            e.printStackTrace();
        } finally {
            closeRealm();
        }
        return pairingRecord;
    }

    /**
     * Returns rows in ascending sequenceNo order, which is insertion order. An empty table gives
     * an empty list and a failure gives null.
     */
    synchronized List<SequenceRecord> findAllSequenceRecords() {
        List<SequenceRecord> sequenceRecords;
        try {
            openRealm();
            RealmResults<SequenceRecord> results = realm.where(SequenceRecord.class)
                .findAll()
                .sort("sequenceNo");
            sequenceRecords = realm.copyFromRealm(results);
        } catch (Exception e) {
            sequenceRecords = null;
            e.printStackTrace();
        } finally {
            closeRealm();
        }
        return sequenceRecords;
    }

    /**
     * Deleting a token that no row has changes nothing; deletePairingRecord behaves the same way.
     */
    synchronized void deleteTokenRecord(final String token) {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    TokenRecord result = realm.where(TokenRecord.class)
                        .equalTo("token", token)
                        .findFirst();
                    if (result != null) {
                        result.deleteFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    /**
     * Deletes only the lowest-numbered row with this id, so repeated calls remove that id's rows
     * oldest first and leave the rest.
     */
    synchronized void deleteSequenceRecord(final String lendManagementId) {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<SequenceRecord> results = realm.where(SequenceRecord.class)
                        .equalTo("lendManagementId", lendManagementId)
                        .sort("sequenceNo")
                        .findAll();
                    if (results != null && !results.isEmpty()) {
                        SequenceRecord record = results.first();
                        if (record != null) {
                            record.deleteFromRealm();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    /**
     * Removes every TokenRecord; the other two deleteAll methods differ only in the type they
     * clear.
     */
    synchronized void deleteAllTokenRecords() {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<TokenRecord> results = realm.where(TokenRecord.class).findAll();
                    if (results != null) {
                        results.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    synchronized void deletePairingRecord(final String token) {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PairingRecord result = realm.where(PairingRecord.class)
                        .equalTo("token", token)
                        .findFirst();
                    if (result != null) {
                        result.deleteFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    synchronized void deleteAllSequenceRecords() {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<SequenceRecord> results =
                        realm.where(SequenceRecord.class).findAll();
                    if (results != null) {
                        results.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }

    synchronized void deleteAllPairingRecords() {
        try {
            openRealm();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<PairingRecord> results =
                        realm.where(PairingRecord.class).findAll();
                    if (results != null) {
                        results.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRealm();
        }
    }
}
