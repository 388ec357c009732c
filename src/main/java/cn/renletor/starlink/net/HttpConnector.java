/*
 * Sends network requests through one shared singleton, either as a raw Apache HttpClient GET or
 * POST in requestHttp or by delegating login, XML, web and service-info calls to GbmoInterface,
 * with every delegate switched to StubControl when Constants.STUB_ENABLED is set. The XML and
 * login wrappers also trace the exchange and write the request and/or response to app-private
 * files whose names join an ID, a "req" or "res" tag, the mode and a millisecond timestamp.
 * requestHttp stores the last HTTP status in a field that hasHttpError reads afterwards. It also
 * keeps its client in a field, so cancel shuts down whichever client the latest requestHttp
 * created.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.webkit.WebView;

import cn.renletor.starlink.debug.StubControl;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

public class HttpConnector {
    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it, so all
     * callers share the fields below.
     */
    private static HttpConnector connector = new HttpConnector();
    /**
     * Set only by cancel and read through isCanceled; requestHttp does not consult it.
     */
    private boolean canceled = false;
    /**
     * Replaced on each requestHttp call so that cancel reaches the client of the most recent
     * request.
     */
    private HttpClient httpClient;
    /**
     * Four-digit year through milliseconds with no separators gives a 17-digit stamp.
     * SimpleDateFormat keeps mutable state, so every use goes through formatDebugDate, which locks
     * on it.
     */
    private static final SimpleDateFormat debugFileDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");

    private static String formatDebugDate(Date date) {
        synchronized (debugFileDateFormat) {
            return debugFileDateFormat.format(date);
        }
    }

    /** The text of PASSWORD and OWNERS_ID elements, masked for the log. */
    private static String maskForLog(String xml) {
        // Group 1 keeps the opening tag with any attributes, and the text up to the next "<"
        // becomes "***". For example, "<PASSWORD>abc</PASSWORD>" becomes
        // "<PASSWORD>***</PASSWORD>". The \b stops a tag such as "<PASSWORDS>" from matching.
        return xml.replaceAll("(<(PASSWORD|OWNERS_ID)\\b[^>]*>)[^<]*", "$1***");
    }
    /**
     * Starts at -1, which hasHttpError counts as an error because it is below 200.
     */
    private int httpStatus = -1;

    private HttpConnector() {
    }

    public static HttpConnector getInstance() {
        return connector;
    }

    /**
     * Returns the response body with its lines joined, or "" on an error status or an exception.
     * Because result is assigned only after the body is fully read, a failure partway through
     * still yields "". Callers must call hasHttpError only after this method, since it reads the
     * status stored here.
     */
    public String requestHttp(String url, String postParam, String userAgent) {
        Log4z.trace("### HttpConnector.requestHttp url: " + url);
        Log4z.trace("### HttpConnector.requestHttp postParam: " + postParam);
        Log4z.trace("### HttpConnector.requestHttp userAgent: " + userAgent);
        // Stub mode skips the network and forces status 200, so hasHttpError reports success for
        // every stub reply.
        if (Constants.STUB_ENABLED) {
            httpStatus = HttpStatus.SC_OK;
            return StubControl.getInstance().requestHttp(url, postParam, userAgent);
        }

        String result = "";
        InputStream is = null;
        // A fresh client per call; the finally block shuts it down, so no connection is reused
        // between calls.
        httpClient = new DefaultHttpClient();
        try {
            // Both connect and socket-read timeouts are 30 seconds.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);

            HttpResponse res;
            // A non-empty postParam selects POST; null or "" selects GET with no body.
            if (postParam != null && postParam.length() > 0) {
                HttpPost httpRequest = new HttpPost(url);
                if ((userAgent != null) && !userAgent.equals(""))
                    httpRequest.setHeader("User-Agent", userAgent);
                // The body is sent as form-urlencoded text as given, so callers encode values
                // beforehand, for example with encode.
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpRequest.setEntity(new StringEntity(new String(postParam.getBytes(), "UTF-8")));
                res = httpClient.execute(httpRequest);
            } else {
                HttpGet httpRequest = new HttpGet(url);
                if ((userAgent != null) && !userAgent.equals(""))
                    httpRequest.setHeader("User-Agent", userAgent);
                res = httpClient.execute(httpRequest);
            }

            // The status is stored before the body is read, so hasHttpError is valid even when
            // reading the body later fails.
            httpStatus = res.getStatusLine().getStatusCode();
            // getHeader returns "" when the header is absent, so this value is only logged and
            // never affects the result.
            String status = getHeader(res, "status");
            if (!hasHttpError()) {
                if (status != null && !status.equals(""))
                    Log4z.trace("### HttpConnector.requestHttp response header status: " + status);

                HttpEntity entity = res.getEntity();
                is = entity.getContent();

                String line = null;
                StringBuilder sb = new StringBuilder();
                // readLine strips line terminators and the loop adds none back, so a body "a\nb"
                // is returned as "ab".
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                while ((line = br.readLine()) != null)
                    sb.append(line);

                result = sb.toString();
            } else {
                Log4z.error("### HttpConnector.requestHttp HTTP status: " + httpStatus);
            }
        } catch (IllegalArgumentException e) {
            // Invalid URLs rejected by the HttpGet or HttpPost constructors land here; the finally
            // block still runs before this return.
            Log4z.fatal(e, "HttpConnector IllegalArgumentException");
            return "";
        } catch (IOException e) {
            Log4z.fatal(e, "HttpConnector IOExeption");
        } catch (IllegalStateException e) {
            Log4z.fatal(e, "HttpConnector IllegalStateException");
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {

            }
            // Runs on every path, including the early return above, releasing the client's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    public void cancel() {
        canceled = true;
        // Acts on the client of the latest requestHttp call; the canceled flag stays true
        // afterwards.
        httpClient.getConnectionManager().shutdown();
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean hasHttpError() {
        // 2xx and 3xx count as success. For example, 302 gives false and 404 gives true.
        return (httpStatus < HttpStatus.SC_OK || httpStatus >= HttpStatus.SC_BAD_REQUEST);
    }

    /**
     * Like the other one-line delegates, picks StubControl or GbmoInterface from the same constant
     * and returns that call's result unchanged.
     */
    public int getLoginStatus(Context context) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().LoginStatus(context);
        else
            return GbmoInterface.LoginStatus(context);
    }

    public int updateLoginStatus(Context context, int loginType) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().UpdateLoginstatus(context, loginType);
        else
            return GbmoInterface.UpdateLoginstatus(context, loginType);
    }

    public int installServiceKey(Context context) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().InstallServiceKey(context);
        else
            return GbmoInterface.InstallServiceKey(context);
    }

    /**
     * In stub mode isTermsOk is not passed on. After the call, the response is traced and written
     * to a file named from userId, so login output can be inspected per attempt.
     */
    public int loginRegular(
            StringBuilder response, String userId, String userPwd, String loginReq,
            boolean loginStatus, boolean isTermsOk, Context context
    ) {
        int result;
        if (Constants.STUB_ENABLED)
            result = StubControl.getInstance().IDLogin(
                    response, userId, userPwd, loginReq, loginStatus, context
            );
        else
            result = GbmoInterface.IDLogin(
                    response, userId, userPwd, loginReq, loginStatus, isTermsOk, context
            );

        // For example, userId "u1" in server mode gives "u1.xml_resServer_" followed by a 17-digit
        // timestamp and ".xml". Each call gets its own file.
        String path = userId + ".xml" +
                            "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                            formatDebugDate(new Date()) + ".xml";
        if (response == null || response.toString() == null) {
            Log4z.trace(path + "response data is null");
            // A placeholder text is written so that each call still leaves a file.
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + response.toString());
            contextWriteFile(context, response.toString(), path);
        }

        return result;
    }

    /**
     * MODE_PRIVATE replaces any file of the same name, and the bytes use the platform default
     * charset. openFileOutput rejects names containing a path separator, so an ID with "/" only
     * logs an error. All failures are logged, never thrown.
     */
    private static void contextWriteFile(Context c, String s, String path) {
        byte[] b =s.getBytes();
        OutputStream fos = null;
        try {
            fos = c.openFileOutput(path, Context.MODE_PRIVATE);
            fos.write(b, 0, b.length);
        } catch (Exception e) {
            Log4z.error(e.getMessage());
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                Log4z.error(e.getMessage());
            }
        }
    }

    /**
     * Same as the overload above, except userAgent is forwarded in server mode only; here the
     * response is checked only for null.
     */
    public int loginRegular(
            StringBuilder response, String userId, String userPwd, String loginReq,
            boolean loginStatus, boolean isTermsOk, Context context, String userAgent
    ) {
        int result = Constants.STUB_ENABLED ?
                StubControl.getInstance().IDLogin(
                        response, userId, userPwd, loginReq, loginStatus, context
                ) :
                GbmoInterface.IDLogin(
                        response, userId, userPwd, loginReq, loginStatus, isTermsOk, context, userAgent
                );

        String path = userId + ".xml" +
                "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (response == null) {
            Log4z.trace(path + "response data is null");
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + response.toString());
            contextWriteFile(context, response.toString(), path);
        }
        return result;
    }

    /**
     * Writes the request file before the call and the response file after it, each with its own
     * timestamp, so the pair sorts in order. It returns the delegate's code unchanged;
     * InformationConnector treats 1 as success.
     */
    public int requestXml(StringBuilder result, String requestId, String postData, Context context) {
        String path = requestId + ".xml" +
                "_req" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (postData == null) {
            Log4z.trace(path + "post data is null");
            // Null post data still produces a request file holding a placeholder text.
            contextWriteFile(context, "post data is nul", path);
        }
        else {
            // Only the trace line is masked; the file receives postData as given.
            Log4z.trace(path + maskForLog(postData));
            contextWriteFile(context, postData, path);
        }

        int ret = Constants.STUB_ENABLED ?
                StubControl.getInstance().ReqXml(result, requestId, postData, context) :
                GbmoInterface.ReqXml(result, requestId, postData, context);

        // A new timestamp is taken, so the response file name differs from the request file even
        // within the same second.
        path = requestId + ".xml" +
                "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (result == null || result.toString() == null) {
            Log4z.trace(path + "response data is null");
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + maskForLog(result.toString()));
            // As with the request, masking applies to the trace only.
            contextWriteFile(context, result.toString(), path);
        }

        return ret;
    }

    public int requestWeb(WebView webView, String url, Context context) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().ReqWeb(webView, url, context);
        else
            return GbmoInterface.ReqWeb(webView, url, context);
    }

    public String encode(String str) {
        try {
            // Form encoding: a space becomes "+" and reserved characters become %XX of their UTF-8
            // bytes, so "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(str, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            Log4z.fatal(e, "HttpConnector.encode");
            return "";
        }
    }

    /**
     * "&" must be replaced first; otherwise the "&" in the entities added later would be escaped
     * again. For example, "a<b" becomes "a&lt;b". Null is treated as "".
     */
    public String escape(String str) {
        if (str == null)
            str = "";
        // For example, It's "x" becomes It&apos;s &quot;x&quot;.
        return str.
                replace("&", "&amp;").
                replace(">", "&gt;").
                replace("<", "&lt;").
                replace("\"", "&quot;").
                replace("'", "&apos;");
    }

    private String getHeader(HttpResponse response, String key) {
        // A null response, a null key or an empty key gives "" rather than an exception.
        if (response == null || key == null || key.length() <= 0) {
            return "";
        }

        if (response.containsHeader(key)) {
            // When the header appears more than once, the last occurrence wins.
            return response.getLastHeader(key).getValue();
        }

        return "";
    }

    public String getServiceUrl(String packageName) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().getServiceUrl(packageName);
        else
            return GbmoInterface.getServiceUrl(packageName);
    }

    public String getServiceTel(String packageName) {
        if (Constants.STUB_ENABLED)
            return StubControl.getInstance().getServiceTel(packageName);
        else
            return GbmoInterface.getServiceTel(packageName);
    }

    /**
     * Logs and writes only the response; the file is named from scenario with the "res" tag, and
     * the trace is not masked.
     */
    public int reqXmlWithAuth(
            StringBuilder result, String scenario, String postData, String puID, String puName, Context context
    ) {
        int ret = Constants.STUB_ENABLED ?
                StubControl.getInstance().reqXmlWithAuth(
                        result, scenario, postData, puID, puName, context
                ) :
                GbmoInterface.reqXmlWithAuth(
                        result, scenario, postData, puID, puName, context
                );

        String path = scenario + ".xml" +
                "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (result == null || result.toString() == null) {
            Log4z.trace(path + "response data is null");
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + result.toString());
            contextWriteFile(context, result.toString(), path);
        }

        return ret;
    }

    /**
     * Stub mode reuses StubControl.ReqXml, while server mode calls ReqAuthCodeXml. Otherwise it
     * follows requestXml's request-then-response file pattern, without masking the traces.
     */
    public int requestAuthCode(StringBuilder result, String scenario, String postData, Context context) {
        String path = scenario + ".xml_req" +
                (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (postData == null) {
            Log4z.trace(path + "post data is null");
            contextWriteFile(context, "post data is nul", path);
        }
        else {
            Log4z.trace(path + postData);
            contextWriteFile(context, postData, path);
        }

        int ret = Constants.STUB_ENABLED ?
                StubControl.getInstance().ReqXml(result, scenario, postData, context) :
                GbmoInterface.ReqAuthCodeXml(result, scenario, postData, context);

        path = scenario + ".xml" +
                "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (result == null || result.toString() == null) {
            Log4z.trace(path + "response data is null");
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + result.toString());
            contextWriteFile(context, result.toString(), path);
        }

        return ret;
    }

    /**
     * The same pattern as requestAuthCode, except that server mode calls ReqXmlDiscern.
     */
    public int requestXmlDiscern(StringBuilder result, String scenario, String postData, Context context) {
        String path = scenario + ".xml_req" +
                (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (postData == null) {
            Log4z.trace(path + "post data is null");
            contextWriteFile(context, "post data is nul", path);
        }
        else {
            Log4z.trace(path + postData);
            contextWriteFile(context, postData, path);
        }

        int ret = Constants.STUB_ENABLED ?
                StubControl.getInstance().ReqXml(result, scenario, postData, context) :
                GbmoInterface.ReqXmlDiscern(result, scenario, postData, context);

        path = scenario + ".xml" +
                "_res" + (Constants.STUB_ENABLED ? "Stub" : "Server") + "_" +
                formatDebugDate(new Date()) + ".xml";
        if (result == null || result.toString() == null) {
            Log4z.trace(path + "response data is null");
            contextWriteFile(context, "response data is null", path);
        }
        else {
            Log4z.trace(path + result.toString());
            contextWriteFile(context, result.toString(), path);
        }

        return ret;
    }
}
