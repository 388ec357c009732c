// Stand-in for the DSP digital-key SDK (cn.com.digikey.skc), which is not published: its account
// part, which asks the DSP key server for a vehicle's ECU id and for the tokens that let this phone
// download a key. The server is the plugin's server setting (string resource dk_plugin_host),
// path dsp/v1/; requests are JSON signed with the app's secret (HMAC-SHA256 of the body).
package cn.com.digikey.skc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DkManager {
    /** Receives the asked value (ECU id or token), or null and the error code (4000 network, 3003 bad answer). */
    public interface ResultCallback {
        void onResult(String value, int errorCode);
    }

    private static DkManager instance;
    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private String appId = "";
    private String appSecret = "";

    private DkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DkManager(context);
        }
        return instance;
    }

    public void setAppAuthInfo(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void getEcuId(String vin, ResultCallback callback) {
        call("getEcuId", "ecuId", callback, "vin", vin);
    }

    public void requestOwnerKeyToken(String vin, String deviceId, String[] permissions, ResultCallback callback) {
        call("requestOwnerKeyToken", "token", callback, "vin", vin, "deviceId", deviceId,
                "permissions", new JSONArray(java.util.Arrays.asList(permissions)));
    }

    public void requestLUKToken(String issueId, String deviceId, ResultCallback callback) {
        call("requestLUKToken", "token", callback, "issueId", issueId, "deviceId", deviceId);
    }

    public void requestKeyRotationToken(String oldDeviceId, String newDeviceId, ResultCallback callback) {
        call("requestKeyRotationToken", "token", callback, "oldDeviceId", oldDeviceId, "newDeviceId", newDeviceId);
    }

    public void requestKeyUpdateToken(String keyId, ResultCallback callback) {
        call("requestKeyUpdateToken", "token", callback, "keyId", keyId, "deviceId",
                DSPSDKSecureKeyManager.getInstance().getDeviceId());
    }

    private void call(String path, String field, ResultCallback callback, Object... kv) {
        Handler main = new Handler(Looper.getMainLooper());
        String body;
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                json.put((String) kv[i], kv[i + 1]);
            }
            body = json.toString();
        } catch (Exception e) {
            callback.onResult(null, 3000);
            return;
        }
        int id = context.getResources().getIdentifier("dk_plugin_host", "string", context.getPackageName());
        Request request = new Request.Builder()
                .url(context.getString(id) + "dsp/v1/" + path)
                .header("x-dsp-appid", appId)
                .header("x-dsp-deviceid", DSPSDKSecureKeyManager.getInstance().getDeviceId())
                .header("x-dsp-sign", sign(body))
                .post(RequestBody.create(MediaType.parse("application/json"), body))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onResult(null, 4000));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                String value = null;
                int code;
                try {
                    JSONObject json = new JSONObject(text);
                    code = json.getInt("code");
                    JSONObject data = json.optJSONObject("data");
                    if (code == 0 && data != null) {
                        value = data.optString(field, null);
                    }
                } catch (Exception e) {
                    code = 3003;
                }
                String result = value;
                int resultCode = code;
                main.post(() -> callback.onResult(result, resultCode));
            }
        });
    }

    private String sign(String body) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
