// Stand-in for the DigiKey SDK's DkManager: token and ECU-id requests go to the digital-key service, which cannot be
// reached here, so each answers with no value and ERROR_SERVICE_UNREACHABLE.
package cn.com.digikey.skc;

import android.content.Context;

public final class DkManager {
    private static DkManager instance;
    private String appId, appSecret;

    private DkManager() {
    }

    public static synchronized DkManager getInstance(Context context) {
        if (instance == null) {
            instance = new DkManager();
        }
        return instance;
    }

    public void setAppAuthInfo(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    private static void unreachable(Callback callback) {
        DSPSDKSecureKeyManager.dispatch(() -> callback.onResult(null, DSPSDKSecureKeyManager.ERROR_SERVICE_UNREACHABLE));
    }

    public void requestLUKToken(String vin, String deviceId, Callback callback) {
        unreachable(callback);
    }

    public void requestKeyRotationToken(String oldDeviceId, String newDeviceId, Callback callback) {
        unreachable(callback);
    }

    public void requestKeyUpdateToken(String keyId, Callback callback) {
        unreachable(callback);
    }

    public void requestOwnerKeyToken(String vin, String deviceId, String[] permissions, Callback callback) {
        unreachable(callback);
    }

    public void getEcuId(String vin, Callback callback) {
        unreachable(callback);
    }

    public interface Callback {
        void onResult(String value, int errorCode);
    }
}
