package cn.renletor.starlink.util;

/**
 * Build-time switches and the addresses of the servers the app calls outside the service directory
 * (KensyoService.xml), all on one host: system property "starlink.server", default the local
 * backend stand-in.
 */
public class Constants {
	/** On: calls are answered by debug.StubControl instead of the server. */
	public static final boolean STUB_ENABLED = false;

	public static final String SERVER = System.getProperty("starlink.server", "http://127.0.0.1:18080");

	public static final String URL_TRAVEL_SERVICE = SERVER + "/travel/";
	public static final String TRAVEL_SERVICE_APPKEY = "starlink-travel";
	public static final String URL_PUSH_ALI = SERVER + "/push/";
	public static final String URL_PUSH_ALI_BASE = SERVER + "/alipush/";
	public static final String URL_PUSH_BDA = SERVER + "/";
	public static final String AUTH_PUSH = "APPCODE standin";
	public static final String URL_G_BOOK = SERVER + "/";
	public static final String URL_DOWN_LOAD_SMART_GBOOK = SERVER + "/web/download";
	public static final String URL_ZENRYOKU_SERVER = SERVER + "/zenryoku/";
	public static final String URL_ZENRYOKU_GUIDE_APP_DL_HTML = SERVER + "/web/zenryoku?cpuid=CPUID&app=CPAPP";
}
