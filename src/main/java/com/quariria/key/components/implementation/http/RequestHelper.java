package com.quariria.key.components.implementation.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quariria.key.components.implementation.http.request.KeyDownloadRequest;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;
import com.quariria.key.util.Base64Utils;
import com.quariria.key.util.RSAUtil;
import com.quariria.key.util.TextUtils;

import java.nio.charset.StandardCharsets;

/**
 * Builds the encrypted parts of key-server requests. The server's public key arrives inside the
 * key download token and is kept as "public_key_hpk".
 */
public class RequestHelper {

    /**
     * The random transport key encrypted with the server's public key, base64; "" without a key.
     */
    public static String getEtk(String random) {
        String publicKey = SPHelper.getIns(ApplicationUtils.getCurApplication()).getValue("public_key_hpk");
        byte[] key = Base64Utils.decode(publicKey);
        if (key == null || TextUtils.isEmpty(random)) {
            return "";
        }
        String etk = RSAUtil.encrypt(random.getBytes(StandardCharsets.UTF_8), key);
        return etk == null ? "" : etk;
    }

    /**
     * The download token is base64 of {"token","deviceId","ecuId","publicKey"}. Returns null when
     * it is not.
     */
    public static KeyDownloadRequest parseToken(String token) {
        try {
            byte[] raw = Base64Utils.decode(token);
            if (raw == null) {
                return null;
            }
            JsonObject json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
            String publicKey = json.get("publicKey").getAsString();
            SPHelper.getIns(ApplicationUtils.getCurApplication()).setValue("public_key_hpk", publicKey);
            KeyDownloadRequest request = new KeyDownloadRequest(json.get("token").getAsString());
            request.setDeviceId(json.get("deviceId").getAsString());
            request.setEcuId(json.has("ecuId") ? json.get("ecuId").getAsString() : "");
            String random = DataConversionCenter.getRandomString(64);
            request.setRandom(random);
            String etk = getEtk(random);
            if (TextUtils.isEmpty(etk)) {
                return null;
            }
            request.setEtk(etk);
            return request;
        } catch (Exception e) {
            LogUtils.e("RequestHelper", "download token unreadable: " + e);
            return null;
        }
    }
}
