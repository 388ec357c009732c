// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: a key stored
// on the phone, as the key SDK holds it.
package cn.com.digikey.skc.entity;

import com.quariria.key.business.bean.QuaririaSecureKey;

public class DSPSDKSecureKey {
    private final QuaririaSecureKey key;

    public DSPSDKSecureKey(QuaririaSecureKey key) {
        this.key = key;
    }

    public String getEcuId() {
        return key.getEcuId();
    }

    public String getKeyId() {
        return key.getKeyId();
    }
}
