/*
 * Sends one JSON POST to the address from GbmoInterface.getServiceUrl("SKB_URL") with the code
 * appended, and hands the outcome to an InterfaceCallBack on the UI thread. The six-argument
 * constructor stores the inputs, doInBackground passes them to Refresh, and onPostExecute reports
 * what Refresh returned. Refresh stores the HTTP status in mStatus rather than in its result, so
 * onPostExecute reads both together. Headers are merged in a fixed order: GbmoInterface defaults,
 * then TOKEN, then the caller's map, so later entries replace earlier ones with the same name.
 */
package cn.renletor.starlink.net.skb;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.moudle.RefreshHttp;
import cn.renletor.starlink.moudle.Token;
import cn.renletor.starlink.util.Log4z;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKB JSON API call: POSTs the JSON body to the SKB server (directory entry SKB_URL) plus the
 * function number ("0301"; "" asks for a TOKEN). The callback gets 0 with the HTTP status,
 * response headers (names in upper case) and body, or 1 when no answer came.
 */
public class AsyncTaskManagerSKB extends AsyncTask<String, Void, RefreshHttp> {
    /**
     * Passed to GbmoInterface.GetHeader for the default headers; the no-argument constructor uses
     * the application instance instead of an Activity.
     */
    private Context mContext;
    private String mCode;
    private Map<String, String> mHeaders;
    private String mJson;
    private boolean mIsLogin;
    private InterfaceCallBack mCallBack;
    /**
     * Written by Refresh once a response code arrives and read by onPostExecute; it keeps the
     * previous value if Refresh fails before that point.
     */
    private int mStatus;

    /**
     * Leaves code, body and callback unset, so it suits calling Refresh directly; with mIsLogin
     * true the TOKEN header is added, and with no callback onPostExecute returns at once.
     */
    public AsyncTaskManagerSKB() {
        this.mContext = AppMain.getInstance();
        this.mHeaders = new HashMap<>();
        this.mIsLogin = true;
    }

    /**
     * isLogin: the call belongs to the phone-key session and carries its TOKEN.
     */
    public AsyncTaskManagerSKB(Activity activity, String code, Map<String, String> headers, String json, boolean isLogin, InterfaceCallBack callBack) {
        this.mContext = activity;
        this.mCode = code;
        this.mHeaders = headers;
        this.mJson = json;
        this.mIsLogin = isLogin;
        this.mCallBack = callBack;
    }

    @Override
    protected RefreshHttp doInBackground(String... params) {
        // The varargs are ignored; all inputs come from the fields set by the constructor.
        return Refresh(mCode, mHeaders, mJson);
    }

    @Override
    protected void onPostExecute(RefreshHttp result) {
        // Without a callback the result is dropped.
        if (mCallBack == null) {
            return;
        }
        // Null means Refresh caught an exception, so the callback gets code 1, status 0, an empty
        // header map and an empty body.
        if (result == null) {
            mCallBack.CallBack(1, 0, new HashMap<String, String>(), "");
        } else {
            // mStatus was set on the worker thread in Refresh; AsyncTask makes that write visible
            // here because onPostExecute runs after doInBackground.
            mCallBack.CallBack(0, mStatus, result.mHackHeaders, result.mBackBody);
        }
    }

    /**
     * Runs the call on the calling thread; null when no answer came.
     */
    public RefreshHttp Refresh(String code, Map<String, String> headers, String json) {
        HttpURLConnection conn = null;
        try {
            HashMap<String, String> all = new HashMap<>();
            GbmoInterface.GetHeader(mContext, all);
            if (mIsLogin) {
                // Token.token is read at call time, so a token refreshed after the task was built
                // is still used.
                all.put("TOKEN", Token.token);
            }
            if (headers != null) {
                // Applied last, so a caller header such as TOKEN overrides the default or session
                // value.
                all.putAll(headers);
            }
            // Plain string concatenation: the base address plus "0301" forms the endpoint, and an
            // empty code leaves the base address unchanged.
            conn = (HttpURLConnection) new URL(GbmoInterface.getServiceUrl("SKB_URL") + code).openConnection();
            // 15 s to connect and 30 s per read; a timeout throws and ends in the null result
            // below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            for (Map.Entry<String, String> e : all.entrySet()) {
                // A null header value is sent as an empty string.
                conn.setRequestProperty(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            // The stream is closed before the response is requested; a null json sends an empty
            // body.
            try (OutputStream os = conn.getOutputStream()) {
                os.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode completes the request and blocks until the status line arrives.
            mStatus = conn.getResponseCode();
            RefreshHttp result = new RefreshHttp();
            // The status line appears under a null key and is skipped; for repeated headers only
            // the first value is kept.
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    // Upper-casing with Locale.ROOT makes lookups independent of server casing and
                    // device locale, so "Content-Type" becomes "CONTENT-TYPE".
                    result.mHackHeaders.put(e.getKey().toUpperCase(java.util.Locale.ROOT), e.getValue().get(0));
                }
            }
            // For status 400 and above getInputStream throws, so the error stream is read instead;
            // it can be null, and then mBackBody keeps whatever RefreshHttp starts with.
            InputStream in = mStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads in 4 KB chunks until read returns -1.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                in.close();
                // Decoding after all bytes are collected keeps a multi-byte UTF-8 character that
                // is split across two chunks intact.
                result.mBackBody = new String(bos.toByteArray(), StandardCharsets.UTF_8);
            }
            return result;
        } catch (Exception e) {
            // Any failure is logged with the code and turned into null, which onPostExecute
            // reports as code 1.
            Log4z.fatal(e, "AsyncTaskManagerSKB.Refresh " + code);
            return null;
        } finally {
            if (conn != null) {
                // Runs on both success and failure, so the connection is released either way.
                conn.disconnect();
            }
        }
    }
}
