/*
 * Each public method picks a content type and body and hands them to post. post opens a fresh
 * connection, adds the session headers from GbmoInterface.GetHeader, writes the body and reads the
 * reply as UTF-8 text. No state is shared between calls. Each call blocks the calling thread for
 * up to the timeouts, so these calls belong off the main thread.
 */
package cn.renletor.starlink.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;

/**
 * Direct posts to the page-type services of the directory (save a product page, the maintenance
 * progress page, the ID-card OCR), carrying the signed-in user's headers. Each returns the reply
 * body, or null when the call fails.
 */
public class HttpClientForSave {
    /**
     * Used for both the connect and read timeouts. The read limit applies to each blocking read,
     * so a slow reply can take longer in total.
     */
    private static final int TIMEOUT = 30000;

    /** Saves the page address; the server answers "0" when it is kept. */
    public static String httpPost(String url, String pageUrl) {
        try {
            // A null address is sent as empty; form encoding turns "a b&c" into "a+b%26c".
            String body = "url=" + URLEncoder.encode(pageUrl == null ? "" : pageUrl, "UTF-8");
            return post(url, "application/x-www-form-urlencoded;charset=UTF-8", body);
        } catch (Exception e) {
            Log4z.fatal(e, "HttpClientForSave.httpPost");
            return null;
        }
    }

    /** The user's maintenance progress page (HTML). */
    public static String httpPostMaintenance(String url) {
        return post(url, "application/x-www-form-urlencoded;charset=UTF-8", "");
    }

    /** Sends the SPML request with the image and returns the reply XML. */
    public static String httpPostImg(String url, String xml) {
        return post(url, "text/xml;charset=UTF-8", xml);
    }

    public static String md5(String text) {
        try {
            // Null is hashed as empty text. The digest is 16 bytes, so the result is 32 lowercase
            // hex characters, or empty if MD5 is unavailable.
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 gives
                // "ff"; %02x pads 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String post(String url, String type, String body) {
        if (url == null) {
            return null;
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", type);
            HashMap<String, String> headers = new HashMap<>();
            GbmoInterface.GetHeader(AppMain.getApp(), headers);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) {
                    con.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, is reported as null.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log4z.error("### HttpClientForSave HTTP status: " + con.getResponseCode());
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // Trimming drops surrounding whitespace such as a trailing newline, so a reply of
            // "0\n" comes back as "0".
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            Log4z.fatal(e, "HttpClientForSave.post");
            return null;
        } finally {
            // Runs on every path once the connection exists, so failed calls release it too.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
