/*
 * Opens a URL connection with 30-second connect and read timeouts and copies the message's headers
 * onto it. It sends the raw body as a POST when there is one, then stores status, headers and the
 * UTF-8 body back into the same message. HTTP error statuses still return true; only an exception
 * returns false.
 */
package cn.renletor.starlink.lib;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one HTTP exchange: a POST of the message's body when it has one, a GET otherwise.
 */
class HttpUtil {
	private static final String TAG = "HttpUtil";
	/**
	 * Milliseconds, applied to both connect and read.
	 */
	private static final int TIMEOUT = 30000;

	/** False when the exchange could not be made (the message then holds the error). */
	static boolean getContents(String url, HttpMessage message, boolean isDebug) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			if (message.getHttpHeaders() != null) {
				for (Map.Entry<String, String> h : message.getHttpHeaders().entrySet()) {
					con.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			byte[] body = message.getRawPostData();
			if (body != null) {
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				// Set after the generic headers, so it replaces any Content-Type among them.
				if (message.getContentType() != null) con.setRequestProperty("Content-Type", message.getContentType());
				OutputStream os = con.getOutputStream();
				os.write(body);
				os.close();
			}
			message.setResponseCode(con.getResponseCode());
			for (Map.Entry<String, List<String>> h : con.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key, which is skipped. Keys
				// are lowercased so lookups need not match case.
				if (h.getKey() != null) message.getResponseHeaders().put(h.getKey().toLowerCase(), new ArrayList<String>(h.getValue()));
			}
			// From status 400 up, getInputStream throws, so the body comes from the error stream;
			// that may be null, and then the contents stay empty.
			InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (is != null) {
				byte[] b = new byte[4096];
				for (int r; (r = is.read(b)) != -1; ) out.write(b, 0, r);
				is.close();
			}
			message.setResponseContents(out.toString("UTF-8"));
			if (isDebug) Log.d(TAG, url + " -> " + message.getResponseCode());
			return true;
		} catch (Exception e) {
			message.setThrowable(e);
			return false;
		} finally {
			if (con != null) con.disconnect();
		}
	}
}
