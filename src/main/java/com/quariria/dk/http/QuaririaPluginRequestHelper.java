/*
 * Builds the parts that sendRequest puts into each call: the header map, the JSON body and the
 * full URL. The header map holds the content type, app id, optional authorization token, device
 * id, UTC timestamp and random nonce. applyHeaders then copies the non-empty header values onto an
 * okhttp request builder.
 */
package com.quariria.dk.http;

import android.text.TextUtils;

import cn.com.digikey.skc.DSPSDKSecureKeyManager;

import com.google.gson.Gson;
import com.quariria.dk.constants.HttpEnvironment;
import com.quariria.dk.http.request.QuaririaPluginBaseRequest;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginSPUtils;
import com.quariria.key.tools.DataConversionCenter;
import com.quariria.key.tools.StringUtils;
import com.quariria.key.util.TimeUtil;

import java.util.HashMap;
import java.util.Set;

import okhttp3.Request;

/**
 * 定义请求类的帮助类 ，主要用处帮助Requestbase来解析头文件和字段
 */
public class QuaririaPluginRequestHelper {

    private static final String TAG = "RequestHelper";

    public static final String HEADER_SIGNVALUE = "x-quariria-signvalue";
    public static final String HEADER_TIME = "x-quariria-timestamp";
    public static final String HEADER_NONCE = "x-quariria-nonce";


    /**
     * okhttp3  专用的app映射表
     */
    static Request.Builder applyHeaders(Request.Builder builder, HashMap<String, String> headers) {
        // A null map leaves the builder unchanged; empty values are skipped below rather than sent
        // as blank headers.
        if (headers == null) {
            return builder;
        }
        Set<String> keys = headers.keySet();
        for (String headerKey : keys) {
            String headValue = headers.get(headerKey);
            if (StringUtils.isEmpty(headValue)) {
                continue;
            }
            builder.addHeader(headerKey, headValue);
        }
        return builder;
    }

    static HashMap<String, String> generateHeaders(QuaririaPluginBaseRequest requestBean) {
        HashMap<String, String> headers = new HashMap<>();


        // 建立通用的 header 部分
        headers.put("Content-type", "application/json");
        headers.put("x-quariria-appid", "YOUR_APP_ID");
        String access_token = QuaririaPluginSPUtils.getIns(QuaririaPluginApplicationUtils.getCurApplication()).getValue("quariria_elc_access_token");
        // The token is added only for requests flagged as needing encryption. Unflagged requests
        // never carry it, even when a token is saved.
        if (access_token != null && !TextUtils.isEmpty(access_token) && requestBean.isNeedEncrypt()) {
            headers.put("x-quariria-authorization", access_token);
        }

        //设备标识
        headers.put("x-quariria-deviceId", DSPSDKSecureKeyManager.getInstance().getDeviceId());

        // A fresh timestamp and nonce are made on each call, so two attempts at one request differ
        // in both.
        String timeStamp = TimeUtil.getCurrentUTC();
        DkLogUtils.d(TAG, "Headera中的timeStamp：" + timeStamp);
        if (!TextUtils.isEmpty(timeStamp)) {
            headers.put(HEADER_TIME, timeStamp);
        }

        // 添加随机数
        String nonce = DataConversionCenter.getRandomHexString(32);
        DkLogUtils.d(TAG, "Header中的随机数：" + nonce);
        if (!TextUtils.isEmpty(nonce)) {
            headers.put(HEADER_NONCE, nonce);
        }
        // the access token is left out of the log
        HashMap<String, String> loggedHeaders = new HashMap<>(headers);
        loggedHeaders.remove("x-quariria-authorization");
        DkLogUtils.i(TAG, "请求头中的数据：" + new Gson().toJson(loggedHeaders));
        return headers;


    }

    /**
     * Returns the Gson JSON of the whole request bean; sendRequest treats an empty result as a
     * parameter error.
     */
    public static String getParams(QuaririaPluginBaseRequest requestBean, HashMap<String, String> headers) {
        String nonce = headers.get(QuaririaPluginRequestHelper.HEADER_NONCE);

        return new Gson().toJson(requestBean);

    }

    public static String getUrl(String url) {
        // The name() of an enum constant is its declared name, so for PRO the test is false and
        // the expression yields PRO's host followed by "api".
        String apiAddress = !HttpEnvironment.PRO.name().equals("PRO") ? "http://pre-api.keyservice.example/api" : HttpEnvironment.PRO.getHost() + "api";

        // No separator is added, so each path must start with a slash, as every path in
        // QuaririaPluginRequestCenter does.
        return apiAddress
                + url;
    }
}
