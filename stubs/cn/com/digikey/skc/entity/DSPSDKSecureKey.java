// Stand-in for the DigiKey SDK's DSPSDKSecureKey: a downloaded digital key for one vehicle ECU.
package cn.com.digikey.skc.entity;

public class DSPSDKSecureKey {
    private final String ecuId, keyId;

    public DSPSDKSecureKey(String ecuId, String keyId) {
        this.ecuId = ecuId;
        this.keyId = keyId;
    }

    public String getEcuId() {
        return ecuId;
    }

    public String getKeyId() {
        return keyId;
    }
}
