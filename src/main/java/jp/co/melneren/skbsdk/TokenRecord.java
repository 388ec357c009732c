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

    // The link manager reads and writes this record under its own names, stored in the fields
    // RealmDataStore.updateTokenRecord keeps: the key id is the primary key (token); the key
    // lender (publish id) is the name, read back as the lend management id; the vehicle id (the
    // SKB's service UUID, scanned for) is the address; the one-time, user and session keys are the
    // encrypted key, iv and hash; the rolling counter is expiresAt.
    public String getKeyId() {
        return token;
    }

    public void setKeyId(String keyId) {
        this.token = keyId;
    }

    public void setKeyLender(String keyLender) {
        this.name = keyLender;
    }

    public String getLendManagementId() {
        return name;
    }

    public String getVehicleId() {
        return address;
    }

    public void setVehicleId(String vehicleId) {
        this.address = vehicleId;
    }

    public byte[] getOnetimeKey() {
        return encryptedKey;
    }

    public void setOnetimeKey(byte[] onetimeKey) {
        this.encryptedKey = onetimeKey;
    }

    public byte[] getUserKey() {
        return iv;
    }

    public void setUserKey(byte[] userKey) {
        this.iv = userKey;
    }

    public byte[] getSessionKey() {
        return hash;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.hash = sessionKey;
    }

    public long getRollingCounter() {
        return expiresAt;
    }

    public void setRollingCounter(long rollingCounter) {
        this.expiresAt = rollingCounter;
    }
}
