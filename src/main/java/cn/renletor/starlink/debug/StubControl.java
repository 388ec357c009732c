/*
 * Offers the same call shapes as GbmoInterface through one shared instance, but answers the three
 * XML request methods from replay files. ReqXml, IDLogin and reqXmlWithAuth each pass only their
 * key argument (request id, request key or scenario) to replay and ignore post data and
 * credentials. Every other method delegates straight to GbmoInterface's static method of the same
 * name.
 */
package cn.renletor.starlink.debug;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.renletor.starlink.lib.GbmoInterface;

/**
 * Debug answerer used when Constants.STUB_ENABLED is on: SPML calls are answered offline by replaying
 * the newest reply HttpConnector recorded for the same service id ("<id>.xml_resServer_<time>.xml" in
 * the app's files). Local look-ups (login state, service directory, web pages) stay with GbmoInterface.
 */
public class StubControl {
    /**
     * Status codes returned by the replay methods: 1 when a file was read, 20 when none matched or
     * reading failed.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_IO_ERROR = 20;
    /**
     * Created once when the class loads; getInstance always returns this object.
     */
    private static final StubControl INSTANCE = new StubControl();

    public static StubControl getInstance() { return INSTANCE; }

    private int replay(StringBuilder result, String key, Context context) {
        File newest = null;
        // listFiles returns null when the directory cannot be listed, which is handled like no
        // match.
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                // The dot after key keeps key "A1" from matching files recorded for "A10"; among
                // the matches, the name that sorts last as a string wins.
                if (f.getName().startsWith(key + ".xml_resServer_")
                        && (newest == null || f.getName().compareTo(newest.getName()) > 0)) newest = f;
            }
        }
        // Nothing is appended to result when no file matches.
        if (newest == null) return STATUS_IO_ERROR;
        try {
            // The reply is appended rather than replacing the builder's contents, and its bytes
            // are decoded as UTF-8.
            result.append(new String(Files.readAllBytes(newest.toPath()), StandardCharsets.UTF_8));
            return STATUS_SUCCESS;
        } catch (Exception e) {
            // Any read failure also gives 20 and leaves result unchanged, as the append only runs
            // after a full read.
            return STATUS_IO_ERROR;
        }
    }

    /** HttpConnector records no plain-HTTP replies, so there is nothing to replay. */
    public String requestHttp(String url, String postParam, String userAgent) { return ""; }

    public int ReqXml(StringBuilder result, String requestId, String postData, Context context) {
        return replay(result, requestId, context);
    }

    /**
     * userId, password and isSave are ignored; the login answer is whatever was recorded under
     * requestKey.
     */
    public int IDLogin(StringBuilder result, String requestKey, String userId, String password, boolean isSave, Context context) {
        return replay(result, requestKey, context);
    }

    /**
     * Only scenario selects the file; postData, puID and puName play no part.
     */
    public int reqXmlWithAuth(StringBuilder result, String scenario, String postData, String puID, String puName, Context context) {
        return replay(result, scenario, context);
    }

    /**
     * From here on each method forwards its arguments to the GbmoInterface static of the same name
     * and returns that result unchanged.
     */
    public int ReqWeb(WebView webView, String url, Context context) { return GbmoInterface.ReqWeb(webView, url, context); }

    public int LoginStatus(Context context) { return GbmoInterface.LoginStatus(context); }

    public int UpdateLoginstatus(Context context, int loginType) { return GbmoInterface.UpdateLoginstatus(context, loginType); }

    public int InstallServiceKey(Context context) { return GbmoInterface.InstallServiceKey(context); }

    public String getServiceUrl(String key) { return GbmoInterface.getServiceUrl(key); }

    public String getServiceTel(String key) { return GbmoInterface.getServiceTel(key); }

    public String[] getPollingInfo(String key) { return GbmoInterface.getPollingInfo(key); }

    public String getReplacementUrl(String present, String url) { return GbmoInterface.getReplacementUrl(present, url); }
}
