package jp.co.melneren.skbsdk;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * token is the primary key, so inserting an existing token fails. kind is not set on insert and
 * stays 0 until updatePairingRecord copies one in.
 */
public class PairingRecord extends RealmObject {

    @PrimaryKey
    String token;
    String label;
    byte[] encryptedKey;
    byte[] secret;
    int kind;

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getKind() {
        return kind;
    }

    public void setSecret(byte[] secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public byte[] getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getLabel() {
        return label;
    }

    // The SharedKey controller reads this record under its own names: the user key is the
    // primary key (token), the device name the label, the AES key the secret, the encrypted
    // shared key the encrypted key and the state the kind. These are the fields
    // RealmDataStore.updatePairingRecord keeps.
    public String getUserKey() {
        return token;
    }

    public String getDeviceName() {
        return label;
    }

    public byte[] getAesKey() {
        return secret;
    }

    public byte[] getEncryptedSharedKey() {
        return encryptedKey;
    }

    public void setEncryptedSharedKey(byte[] encryptedSharedKey) {
        this.encryptedKey = encryptedSharedKey;
    }

    public int getState() {
        return kind;
    }

    public void setState(int state) {
        this.kind = state;
    }
}
