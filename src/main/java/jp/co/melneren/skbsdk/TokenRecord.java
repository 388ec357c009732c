package jp.co.melneren.skbsdk;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model keyed by token, so there is at most one record per token. generateToken creates it
 * with only the token set, and updateTokenRecord fills in the other fields later.
 */
public class TokenRecord extends RealmObject {

    @PrimaryKey
    String token;
    String name;
    String address;
    String deviceName;
    byte[] encryptedKey;
    byte[] iv;
    byte[] hash;
    long expiresAt;

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getHash() {
        return hash;
    }

    public String getToken() {
        return token;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public String getAddress() {
        return address;
    }

    public byte[] getIv() {
        return iv;
    }
}
