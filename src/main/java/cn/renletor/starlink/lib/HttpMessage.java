package cn.renletor.starlink.lib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP exchange for HttpUtil: the request's headers and body, then the response's status,
 * headers (names in lower case) and body, or the error that ended it.
 */
class HttpMessage {
	private Map<String, String> httpHeaders = new HashMap<String, String>();
	private String contentType;
	private byte[] rawPostData;
	private int responseCode;
	private Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
	private String responseContents = "";
	private Throwable throwable;

	public Map<String, String> getHttpHeaders() { return httpHeaders; }
	public void setHttpHeaders(Map<String, String> headers) { httpHeaders = headers; }
	public String getContentType() { return contentType; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public byte[] getRawPostData() { return rawPostData; }
	public void setRawPostData(byte[] data) { rawPostData = data; }
	public int getResponseCode() { return responseCode; }
	void setResponseCode(int code) { responseCode = code; }
	public Map<String, List<String>> getResponseHeaders() { return responseHeaders; }
	public String getResponseContents() { return responseContents; }
	void setResponseContents(String contents) { responseContents = contents; }
	public Throwable getThrowable() { return throwable; }
	void setThrowable(Throwable t) { throwable = t; }
}
