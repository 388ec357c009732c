/*
 * Sends requests to the Smart GBook services and keeps the client's login state. Endpoints come
 * from a GbmoService table read from KensyoService.xml, and the passport and login-type bitmask
 * come from a GbmoSignature read from GBSignature.xml. Both are cached in static fields by
 * loadFile, so the getters that read sService directly work only after some entry point has called
 * loadFile successfully. Each request builds a header map from the addXxxHeader helpers and posts
 * it through HttpUtil. Login-style responses can replace the cached service table and passport,
 * and both are written back to the app's private files. Public methods return int status codes and
 * append response bodies to the StringBuilder the caller passes in.
 */
package cn.renletor.starlink.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.util.PermissionHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Wrapper of Smart GBook's Client API definition
 */
public class GbmoInterface {
	/**
	 * Header names used as keys in the maps that the add*Header helpers fill.
	 */
	public static final String HTTP_REQ_HEADER_KEY_PASSPORT = "X-Passport";
	public static final String HTTP_REQ_HEADER_KEY_SMART_GBOOK = "X-Smartgbook";
	public static final String HTTP_REQ_HEADER_KEY_SERVICE_KEY = "X-Servicekey";
	private static final String HTTP_REQ_HEADER_KEY_SEND_URL = "sendURL";
	private static final String HTTP_REQ_HEADER_KEY_AUTH = "Authorization";

	/**
	 * Patterns for MessageFormat.format; a "{0}" pattern just inserts the single argument
	 * unchanged.
	 */
	private static final String HTTP_REQ_HEADER_FORMAT_PASSPORT = "{0}";
	/**
	 * Placeholders 0 to 6 are filled by addSmartGBookHeader in this order: service table version,
	 * Build.MODEL, serial, phone number, OS release, language and app version. An unavailable
	 * value becomes an empty string, for example "Serial=;".
	 */
	private static final String HTTP_REQ_HEADER_FORMAT_SMART_GBOOK = "ver={0};" +
																		"Device=Android {1};" +
																		"Serial={2};" +
																		"Tel={3};" +
																		"sysver=Android {4};" +
																		"lang={5};" +
																		"appver={6}";
	private static final String HTTP_REQ_HEADER_FORMAT_SERVICE_KEY = "{0}";
	//id 認証
	private static final String HTTP_REQ_HEADER_FORMAT_ID_AUTH = "GBOOK ID={0};PASS={1};PIN=0";
	//g認証
	private static final String HTTP_REQ_HEADER_FORMAT_G_AUTH = "GBOOK GPIN={0};PIN=1";
	private static final String HTTP_REQ_HEADER_FORMAT_SEND_URL = "{0}";


	/**
	 * Only 200 counts as success; any other code, including other 2xx codes, ends the request with
	 * STATUS_HTTP_STATUS_ERROR.
	 */
	private static final int HTTP_RES_CODE_SUCCESS = 200;
	/**
	 * Response header that carries a new passport; getResPassport looks it up by the lower-cased
	 * name.
	 */
	private static final String HTTP_RES_HEADER_PASSPORT = "X-Set-Passport";
	
	private static final String SERVICE_KEY_WEB_LOGIN = "99003";

	private static final String TAG = "GbmoInterface";

	/**
	 * Key of the service entry whose URL is the single endpoint used by ReqXml, ReqAuthCodeXml and
	 * ReqXmlDiscern; the real request key travels in the X-Servicekey header.
	 */
	private static final String SERVICE_KEY_DISPACHER = "99002";
	
	/**
	 * Stored in the app's private files directory through getFileStreamPath.
	 */
	private static final String SIGNATURE_FILE = "GBSignature.xml";
	
	/**
	 * Copied from the APK assets into private files by InstallServiceKey, and read back with
	 * openFileInput in loadFile.
	 */
	public static final String SERVICE_FILE = "KensyoService.xml";
	
	/**
	 * Bit flags of the stored login type, combined with OR by toLoginType; all three together give
	 * 7, the upper bound checked in UpdateLoginstatus.
	 */
	private static final int LOGIN_TYPE_BIT_SAVE = 0x01;
	private static final int LOGIN_TYPE_BIT_LOGINED = 0x02;
	private static final int LOGIN_TYPE_BIT_G_LOGIN = 0x04;
	
	/**
	 * Used only when no signature file exists yet, and then only in memory until something saves
	 * the signature.
	 */
	private static final int DEFAULT_LOGIN_TYPE = LOGIN_TYPE_BIT_SAVE;
	
	/**
	 * Status codes returned by the public methods. LoginStatus returns a login bitmask on success
	 * instead, and the values written by this class stay within 0..7, so STATUS_IO_ERROR (20)
	 * cannot be mistaken for a bitmask.
	 */
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_DATA_ERROR = 10;
	private static final int STATUS_IO_ERROR = 20;
	private static final int STATUS_HTTP_IO_ERROR = 30;
	private static final int STATUS_HTTP_STATUS_ERROR = 31;
	
	/**
	 * Null means the debuggable flag has not been read yet; isDebug fills it once.
	 */
	private static Boolean sIsDebug = null;
	/**
	 * Null until loadFile succeeds, and reset to null when parsing the file fails, so the next
	 * call retries.
	 */
	private static GbmoSignature sSignature = null;
	/**
	 * Null until loaded, and replaced whenever a response carries a table with a higher version.
	 */
	private static GbmoService sService = null;

	/**
	 * Posts requestXml to the dispatcher URL under requestKey. It returns STATUS_SUCCESS and
	 * appends the body to retXML only on HTTP 200; on every failure path retXML is left untouched.
	 */
	public static int ReqXml(StringBuilder retXML, String requestKey, String requestXml, Context context) {
		String url = "";

		// Both cached objects must be loaded, because the code below dereferences sSignature and
		// sService without null checks.
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}
		// The listed keys may be sent without a passport; any other key fails with
		// STATUS_DATA_ERROR before any network call when the signature holds no passport.
		if (!requestKey.equals("01017") && !requestKey.equals("33002") && !requestKey.equals("34001")&& !requestKey.equals("33004")&& !requestKey.equals("33003")&& !requestKey.equals("01050") && !requestKey.equals("98001") && !requestKey.equals("57001") && !requestKey.equals("57002") && !requestKey.equals("01052") && !requestKey.equals("E1006") && !requestKey.equals("F1001") && !requestKey.equals("F6001") && !sSignature.hasPassport()){
			return STATUS_DATA_ERROR;
		}

		ServiceInfo serviceInfo;
		serviceInfo = sService.getServiceInfo(SERVICE_KEY_DISPACHER);
		if (serviceInfo == null) {
			return STATUS_DATA_ERROR;
		} else {
			url = serviceInfo.getUrl();
		}

		HttpMessage httpMessage = new HttpMessage();
		HashMap<String, String> headers = new HashMap<String, String>();
		// This exemption list must stay in step with the one above: the listed keys are sent
		// without X-Passport, and all other keys carry the stored passport.
		if (!requestKey.equals("01017") && !requestKey.equals("33002") && !requestKey.equals("34001")&& !requestKey.equals("33004")&& !requestKey.equals("33003")&& !requestKey.equals("01050") && !requestKey.equals("98001") && !requestKey.equals("57001") && !requestKey.equals("57002") && !requestKey.equals("01052") && !requestKey.equals("E1006") && !requestKey.equals("F1001") && !requestKey.equals("F6001")){
			addPassportHeader(context, headers, sSignature);
		}
		addSmartGBookHeader(context, headers, sService);
		addServiceKeyHeader(context, headers, requestKey);
		addMACHeader(context, headers);
		addUUIDORIMEIHeader(context, headers);
		// IDFA is always sent, always with an empty value.
		headers.put("IDFA","");
		httpMessage.setHttpHeaders(headers);
		httpMessage.setContentType("text/xml;charset=UTF-8");
		// With a null requestXml no body is set. String.getBytes() uses the platform default
		// charset, which is UTF-8 on Android and matches the declared content type.
		if (requestXml != null) {
			httpMessage.setRawPostData(requestXml.getBytes());
		}
		// A false result means a transport failure, not an HTTP status; the throwable is logged
		// when HttpUtil recorded one.
		if (!HttpUtil.getContents(url, httpMessage, isDebug(context))) {
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}

		if (httpMessage.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			return STATUS_HTTP_STATUS_ERROR;
		}

		// Appends rather than replaces, so any text already in retXML stays in front of the
		// response.
		retXML.append(httpMessage.getResponseContents());


		return STATUS_SUCCESS;
	}
	/**
	 * Looks up the URL under requestKey itself, not the dispatcher, fills in user placeholders for
	 * some keys and starts loading it in the WebView. It returns STATUS_SUCCESS as soon as loading
	 * has started, without waiting for the page to finish.
	 */
	public static int ReqWeb(WebView wv, String requestKey, Context context) {
		String url = "";

		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}
		
		ServiceInfo serviceInfo = null;
		serviceInfo = sService.getServiceInfo(requestKey);

		if (serviceInfo == null) {
			return STATUS_DATA_ERROR;
		} else {
			url = serviceInfo.getUrl();
			//URL内のプレースホルダを直接置換する。
			if (url != null) {
				// There are two placeholder spellings. The first key group uses
				// $framedivision$/$frameno$ and the second uses $carframedvs$/$carframeno$, and
				// both take their values from AppMain.getGBookUser(). For example, "?o=$ownersid$"
				// with user id "U1" becomes "?o=U1". All three values must be non-null, because
				// String.replace throws on a null replacement.
				if("04201".equals(requestKey) || "04202".equals(requestKey)
						|| "52301".equals(requestKey) || "52302".equals(requestKey)
						|| "29001".equals(requestKey)){
					String ownersid = AppMain.getGBookUser().getUserId();
					String framediv = AppMain.getGBookUser().getFrameDivision();
					String frameno = AppMain.getGBookUser().getFrameNo();
					url = url.replace("$ownersid$",ownersid).replace("$framedivision$",framediv).replace("$frameno$",frameno);
				}else if("04301".equals(requestKey) || "04302".equals(requestKey)
						|| "04303".equals(requestKey)){
					String ownersid = AppMain.getGBookUser().getUserId();
					String framediv = AppMain.getGBookUser().getFrameDivision();
					String frameno = AppMain.getGBookUser().getFrameNo();
					url = url.replace("$ownersid$",ownersid).replace("$carframedvs$",framediv).replace("$carframeno$",frameno);
				}

			}
		}

		wv.loadUrl(url);
		
		
		return STATUS_SUCCESS;
	}


	/**
	 * Returns the stored login bitmask (0..7) once the files have loaded, or STATUS_IO_ERROR when
	 * they cannot be loaded.
	 */
	public static int LoginStatus(Context context) {
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}

		return sSignature.getLoginType();
	}

	
	/**
	 * Validates loginType against the current state, then saves it to GBSignature.xml.
	 */
	public static int UpdateLoginstatus(Context context, int loginType) {
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}

		// Rejects values outside 0..7, for example 8 or -1.
		if (! (0 <= loginType && loginType <= (LOGIN_TYPE_BIT_SAVE | LOGIN_TYPE_BIT_LOGINED | LOGIN_TYPE_BIT_G_LOGIN))){
			return STATUS_DATA_ERROR;
		}

		int curLoginType = sSignature.getLoginType();
		// While the current state has neither the LOGINED bit nor the SAVE bit (0 or G-only 4),
		// only 0 or 4 may be set; for example, current 4 with a request of 3 fails. In every other
		// state a stored passport is required, so the default type 1 with no passport rejects
		// every update.
		if (curLoginType == 0 || curLoginType == LOGIN_TYPE_BIT_G_LOGIN) {
			if(!(loginType == 0 || loginType == LOGIN_TYPE_BIT_G_LOGIN)) {
				return STATUS_DATA_ERROR;
			}
		} else {
			if(!sSignature.hasPassport()) {
				return STATUS_DATA_ERROR;
			}
		}
		
		// The in-memory type changes before saving, so when saveXML fails the cache keeps the new
		// value while the file keeps the old one.
		sSignature.setLoginType(loginType);
		
		File file = context.getFileStreamPath(SIGNATURE_FILE);
		
		if (!sSignature.saveXML(file)){
			return STATUS_IO_ERROR;
		}
		
		return STATUS_SUCCESS;
	}
	
	/**
	 * Copies the bundled service table from the activity's assets into private files, then forces
	 * loadFile to re-read sService from the copy.
	 */
	public static int InstallServiceKey(Context context) {
        InputStream is = null;
        OutputStream os = null;
		try {
            is = AppMain.getActivity().getAssets().open(SERVICE_FILE);
            os = new FileOutputStream(context.getFileStreamPath(SERVICE_FILE));

			// Copies in 4096-byte chunks; read returns -1 at end of stream, and only the r bytes
			// actually read are written.
			byte[] b = new byte[4096];
			int r;
			while (true) {
				r = is.read(b);
				if (r == -1)
					break;

				os.write(b, 0, r);
			}
			os.flush();
			loadFile(context, true);
		} catch (Exception e) {
			Log.w(TAG, "", e);
			return STATUS_IO_ERROR;
		} finally {
            // Both streams are closed on the success and the failure path; closeQuietly is called
            // with whatever was opened, which may be null.
            Util.closeQuietly(is);
            Util.closeQuietly(os);
		}
		return STATUS_SUCCESS;
	}
	
	/**
	 * G-PIN login with no request body, and never the passport-only "full" mode.
	 */
	public static int GLogin(StringBuilder retXML, String requestKey, String gPin, boolean isSave, Context context) {
		return login(retXML, requestKey, false, null, null, gPin, isSave, false, context);
	}

	/**
	 * ID/password login with no request body; isFull sends only the stored passport.
	 */
	public static int IDLogin(StringBuilder retXML, String requestKey, String userID, String password, boolean isSave, boolean isFull, Context context) {
		return login(retXML, requestKey, true, userID, password, null, isSave, isFull, context);
	}
	/**
	 * Picks the authentication header from the current login state, sends the request to
	 * requestKey's own URL, and on HTTP 200 takes in a newer service table and a new passport from
	 * the response.
	 */
	private static int login(StringBuilder retXML, String requestKey, boolean isIDLogin, String userID, String password, String gPin, boolean isSave, boolean isFull, Context context) {
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}
		
		ServiceInfo serviceInfo=null;

		serviceInfo = sService.getServiceInfo(requestKey);
		if (serviceInfo==null){
			return STATUS_DATA_ERROR;
		}
		
		boolean resSuccess = false;
		
		HttpMessage httpMessage = new HttpMessage();
		{
			HashMap<String, String> headers = new HashMap<String, String>();
			
			// loadFile has already succeeded here, so this is the bitmask and not an error code.
			int loginType = LoginStatus(context);
			
			boolean isLogined = (loginType & LOGIN_TYPE_BIT_LOGINED) == LOGIN_TYPE_BIT_LOGINED;
			
			// Full mode always sends the stored passport and ignores the credentials passed in.
			if (isFull ) {
				addPassportHeader(context, headers, sSignature);
			}
			else{
				// ID login sends the credentials when the user is not logged in or when both
				// userID and password are given; G login does the same with gPin. Otherwise it
				// falls through to passport re-authentication; for example, logged in with a null
				// userID goes to the passport branch.
				if (isIDLogin==true && (isLogined==false || (userID!=null && password!=null)) ) {
					addIDAuthorizationHeader(context, headers, userID, password);
				}
				else if (isIDLogin==false && (isLogined==false || (gPin!=null)) ) {
					addGAuthorizationHeader(context, headers, gPin);
				}
				else {
					addPassportHeader(context, headers, sSignature);
					// The Phone header is added only when the "tellnum" preferences already hold
					// lastLoginId.
					SharedPreferences preferences = context.getSharedPreferences("tellnum", Activity.MODE_PRIVATE);
					if (preferences.contains("lastLoginId")) {
						String loginID = preferences.getString("lastLoginId", "");
						headers.put("Phone", loginID);
					}
				}
			}
			
			
			addSmartGBookHeader(context, headers, sService);
			addMACHeader(context, headers);
			addUUIDORIMEIHeader(context, headers);
			headers.put("IDFA","");
			httpMessage.setHttpHeaders(headers);
		}
		
		// The endpoint is the entry for requestKey, not the dispatcher entry.
		if(!HttpUtil.getContents(serviceInfo.getUrl(), httpMessage, isDebug(context))){
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}
		
		// A non-200 response skips all state updates and returns STATUS_HTTP_STATUS_ERROR.
		if (httpMessage.getResponseCode() == HTTP_RES_CODE_SUCCESS) {
			// The response body is parsed as a service table; a 200 response that does not parse
			// still returns STATUS_IO_ERROR, and no passport is saved.
			GbmoService newService = new GbmoService();
			if(!newService.loadXML(httpMessage.getResponseContents())){
				return STATUS_IO_ERROR;
			}
			
			if (newService.getVer()!=null) {
				// String.compareTo compares character by character, so "1.10" sorts below "1.2"
				// and would not replace it. The cached version must be non-null here.
				if (sService.getVer().compareTo(newService.getVer()) < 0) {
					File file = context.getFileStreamPath(SERVICE_FILE);
					// The new table is saved before it replaces the cache, so on a save failure
					// both the file and sService keep the old table.
					if (newService.saveXML(file)==false){
						return STATUS_IO_ERROR;
					}
					sService = newService;
				}
			}
			
			String passport = getResPassport(httpMessage);
			// Only a non-empty X-Set-Passport counts; without one, the passport and login type
			// stay as they were.
			boolean changed = (passport != null && passport.length() != 0);
			if (changed) {
				sSignature.setPassport(passport);
				// For example, an ID login with isSave gives LOGINED|SAVE = 3, and a G login
				// without isSave gives G_LOGIN|LOGINED = 6.
				sSignature.setLoginType(toLoginType(isIDLogin, changed, isSave));
				
				File file = context.getFileStreamPath(SIGNATURE_FILE);
				
				if (!sSignature.saveXML(file)){
					return STATUS_IO_ERROR;
				}
			}
			
			retXML.append(httpMessage.getResponseContents());
			resSuccess = true;
		}
		
		
		return resSuccess?STATUS_SUCCESS:STATUS_HTTP_STATUS_ERROR;
	}
	
	/**
	 * Replaces the stored passport, leaves the login type unchanged and saves; a load or save
	 * failure is dropped silently.
	 */
	public static void setNoCarUserNewPassPort(Context context,String passport) {
		if (!loadFile(context, false)) {
			return ;
		}
		sSignature.setPassport(passport);
		File file = context.getFileStreamPath(SIGNATURE_FILE);
		if (!sSignature.saveXML(file))
			return ;
	}
	/**
	 * Sends the Wi-Fi MAC reported by WifiManager, or an empty value when it is unavailable.
	 */
	private static void addMACHeader(Context context, HashMap<String, String> headers) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String mac = "";
		if(wifiInfo!=null && wifiInfo.getMacAddress() != null) {
			mac = wifiInfo.getMacAddress().trim();
		}
		// This fixed address is sent as an empty value, the same as an unknown MAC.
		if ("02:00:00:00:00:00".equals(mac)) {
			headers.put("MAC", "");
		}else {
			headers.put("MAC", mac);
		}
		
	}
	
	/**
	 * Android 10以上、または権限がない場合は端末識別番号（デバイスID）を取得できないため、
	 * SharedPreferencesに保持した個人情報キー（固定値）を使う。
	 * 保持されていない場合は、新たに個人情報キーを生成し、SharedPreferencesに保持させる。
	 */
	private  static void addUUIDORIMEIHeader(Context context, HashMap<String, String> headers) {
		String UUIDORIMEI=null;
		// On Android Q and later the device id is never read, so the stored fallback is always
		// used.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
			UUIDORIMEI="";
		}else {
			if(PermissionHelp.checkPermission(context, 6)) {
				UUIDORIMEI = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			}else {
				UUIDORIMEI="";
			}
		}
		// An empty or null device id is replaced by a pseudo id kept in the "tagtext" preferences,
		// so the same value is reused on later calls.
		if (UUIDORIMEI==null||UUIDORIMEI.equals("")) {//UUIDORIMEI 需要判断是否为空值，为空或者报错则生成唯一值录入
			SharedPreferences RandomNumberPreferences = context.getSharedPreferences("tagtext", Activity.MODE_PRIVATE);
			if (RandomNumberPreferences.contains("randomNumber")) {
				String randomNumber = RandomNumberPreferences.getString("randomNumber", "");
				UUIDORIMEI=randomNumber;
			}else {
				// nextInt(8999999)+1000000 lies in 1000000..9999998 and always has 7 digits, so
				// the id is the millisecond clock (13 digits today) followed by those 7 digits.
				String currentTime = String.valueOf(System.currentTimeMillis());
				String temp = String.valueOf(new Random().nextInt(8999999)+1000000);
				UUIDORIMEI=currentTime+temp;
				// commit() writes synchronously, so a call straight after this one finds the
				// stored id.
				RandomNumberPreferences.edit().putString("randomNumber", UUIDORIMEI).commit();
			}
			
		}
		headers.put("UUID_OR_IMEI", UUIDORIMEI);
	}
	
	/**
	 * Lazily loads the signature once and the service table once, or again when isReload is true;
	 * returns false if either load failed.
	 */
	private static boolean loadFile(Context context, boolean isReload) {
		boolean resError = false;
		
		if (sSignature == null) {
			File file = context.getFileStreamPath(SIGNATURE_FILE);
			
			sSignature = new GbmoSignature();
			
			// A missing signature file is not an error: it yields an unsaved signature with the
			// default type 1.
			if (file.exists()) {
				if (!sSignature.loadXML(file)) {
					resError = true;
					// Dropping the broken signature lets the next call retry. resError also marks
					// a service table loaded in this same call as failed.
					sSignature = null;
				}
			} else {
				sSignature.setLoginType(DEFAULT_LOGIN_TYPE);
			}
			
		}
		
		if (sService == null || isReload) {
			sService = new GbmoService();
			
			try {
				// openFileInput throws until InstallServiceKey has copied the table into private
				// files.
				if(!sService.loadXML(context.openFileInput(SERVICE_FILE))){
					resError = true;
				}
			} catch (FileNotFoundException e) {
				Log.w(TAG, "", e);
				resError = true;
			}
			
			// resError can come from the signature step, in which case a table that parsed
			// correctly is also dropped.
			if (resError) {
				sService=null;
			}
		}

		return !resError;
	}
	/**
	 * Builds the single X-Smartgbook header; each missing part becomes an empty string through
	 * nullSafe.
	 */
	private static void addSmartGBookHeader(Context context, HashMap<String, String> headers, GbmoService service) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		String ver = nullSafe(service.getVer());
		String Device = Build.MODEL;
		String Serial = "";
        // The serial is read only below Android Q and only when PermissionHelp grants check 6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && PermissionHelp.checkPermission(context, 6)) {
			Serial = nullSafe(telephonyManager.getDeviceId());
		}
        String Tel="";
		if(PermissionHelp.checkPermission(context, 17)) {
			Tel = nullSafe(telephonyManager.getLine1Number());
		}
		// When the number contains "+", its first three characters are removed; for "+81" followed
		// by digits, only the digits remain.
		if (Tel.indexOf("+") >= 0) Tel = Tel.substring(3);
		String sysver = nullSafe(Build.VERSION.RELEASE);
		String lang = nullSafe(Locale.getDefault().getLanguage());
		String appver = nullSafe(getVersionName(context));
		
		headers.put(HTTP_REQ_HEADER_KEY_SMART_GBOOK, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_SMART_GBOOK, ver, Device, Serial, Tel, sysver, lang, appver));
	}
	/**
	 * With no stored passport the header is still sent, with an empty value.
	 */
	private static void addPassportHeader(Context context, HashMap<String, String> headers, GbmoSignature signature) {
		String passport = nullSafe(signature.getPassport());
		headers.put(HTTP_REQ_HEADER_KEY_PASSPORT, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_PASSPORT, passport));
	}
	/**
	 * For example, id "u1" and pass "p" produce "GBOOK ID=u1;PASS=p;PIN=0"; a null value becomes
	 * empty.
	 */
	private static void addIDAuthorizationHeader(Context context, HashMap<String, String> headers, String id, String pass) {
		id = nullSafe(id);
		pass = nullSafe(pass);
		headers.put(HTTP_REQ_HEADER_KEY_AUTH, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_ID_AUTH, id, pass));
				
	}
	/**
	 * For example, pin "1234" produces "GBOOK GPIN=1234;PIN=1".
	 */
	private static void addGAuthorizationHeader(Context context, HashMap<String, String> headers, String pin) {
		pin = nullSafe(pin);
		headers.put(HTTP_REQ_HEADER_KEY_AUTH, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_G_AUTH, pin));
		
	}
	/**
	 * Carries the request key that the dispatcher endpoint routes on.
	 */
	private static void addServiceKeyHeader(Context context, HashMap<String, String> headers, String servicekey) {
		String key = nullSafe(servicekey);
		headers.put(HTTP_REQ_HEADER_KEY_SERVICE_KEY, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_SERVICE_KEY, key));

	}

	private static void addSendURLHeader(Context context, HashMap<String, String> headers, String sendURL) {
		String valueRes = nullSafe(sendURL);
		headers.put(HTTP_REQ_HEADER_KEY_SEND_URL, MessageFormat.format(
				HTTP_REQ_HEADER_FORMAT_SEND_URL, valueRes));

	}

	/**
	 * Returns null when the package lookup fails; callers pass the result through nullSafe.
	 */
	private static String getVersionName(Context context) {
		try {
		PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return packInfo.versionName;
		} catch (NameNotFoundException e) {
			
			return null;
		}
		
	}
	
	/**
	 * Looks up the lower-cased header name and uses only the first value; it returns null when the
	 * header is absent or has no values.
	 */
	private static String getResPassport(HttpMessage httpMessage) {
		List<String> passports = httpMessage.getResponseHeaders().get(HTTP_RES_HEADER_PASSPORT.toLowerCase());
		if (passports == null || passports.size() <= 0) return null;
		
		return passports.get(0);
	}
		    
	/**
	 * Reads FLAG_DEBUGGABLE once and caches it; a failed lookup leaves false. The result is passed
	 * to every HttpUtil.getContents call.
	 */
	private static boolean isDebug(Context context) {
		if (sIsDebug == null) {
			sIsDebug = false;
			
			try {
				PackageManager pm = context.getPackageManager();
				ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);

				if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
					sIsDebug = true;
				}
				
			} catch (NameNotFoundException e) {
			}
		}
		
		return sIsDebug;
	}
	
	private static String nullSafe(String text) {
		if (text == null) return "";
		
		return text;
	}
	
	/**
	 * The callers pass isIDLogin as isGetAuth, so the G_LOGIN bit is set only for G-PIN logins;
	 * each true argument adds one bit.
	 */
	private static int toLoginType(boolean isGetAuth, boolean isLogined, boolean isSave) {
		int resLoginType = 0;
		
		if (!isGetAuth) {
			resLoginType |= LOGIN_TYPE_BIT_G_LOGIN;
		}
		

		if (isLogined) {
			resLoginType |= LOGIN_TYPE_BIT_LOGINED;
		}
		
		if (isSave) {
			resLoginType |= LOGIN_TYPE_BIT_SAVE;
		}
		
		return resLoginType;
	}
	
	/**
	 * ポーリング情報取得
	 *
	 * @param key サービスコード
	 * @return 文字列配列Arr<br>
	 * Arr[0] リクエストカウント<br>
	 * Arr[1] リクエストインターバル
	 */
	public static String[] getPollingInfo(String key){
		// Reads only the cache without calling loadFile, so before any load or for an unknown key
		// it returns {"", ""}.
		String[] resKey = { "", "" };
		
		if (sService != null) {
			ServiceInfo serviceInfo;
			serviceInfo = sService.getServiceInfo(key);
			if(serviceInfo != null) {
				resKey[0] = serviceInfo.getCount();
				resKey[1] = serviceInfo.getInterval();
			} 
		}
		
		return resKey;
	}
	
	/**
	 * URL 置換先取得
	 *
	 * @param present pickup url
	 * @param url 遷移先URL
	 * @return String 置換先URL
	 */
	public static String getReplacementUrl(String present, String url) {
		// Returns the return URL of the first matching pickup, or "" when nothing matches or no
		// table is loaded.
		String resUrl = "";

		if (sService == null) return resUrl;

		ArrayList<Pickup> list = sService.getPickupList();
		

		if (list == null) return resUrl;

		// A pickup with a present URL matches only when present starts with it and url starts with
		// the pickup URL. For example, pickup present "ab" and url "cd" match present "abx" with
		// url "cdy".
		for (Pickup pickup : list) {
			if (pickup.getPresentUrl() != null
					&& !pickup.getPresentUrl().equals("")) {
				
				if (present != null && present.startsWith(pickup.getPresentUrl())
						&& url != null && url.startsWith(pickup.getUrl())) {
					resUrl = pickup.getReturnUrl();
					break;
				}
			} else {
				// Pickups without a present URL match on the url prefix alone; getUrl must be
				// non-null here, because startsWith throws on null.
				if (url != null && url.startsWith(pickup.getUrl())) {
					resUrl = pickup.getReturnUrl();
					break;
				}
			}
			
		}

		return resUrl;
	}

	/**
	 * リクエスト先URL取得
	 *
	 * @param key サービスコード
	 * @return String リクエスト先URL
	 */
	public static String getServiceUrl(String key) {
		// Does not call loadFile, so sService must already be loaded by an earlier call; an
		// unknown key is logged and gives null.
		ServiceInfo serviceInfo = sService.getServiceInfo(key);
		if(serviceInfo == null) {
			Log.w(TAG, "getServiceUrl: serviceInfo(" + key + ") is null");
			return null;
		} else {
			return serviceInfo.getUrl();
		}
	}

	/**
	 * Same lookup as getServiceUrl, returning the entry's phone number.
	 */
	public static String getServiceTel(String key) {
		ServiceInfo serviceInfo = sService.getServiceInfo(key);
		if(serviceInfo == null) {
			Log.w(TAG, "getServiceTel: serviceInfo(" + key + ") is null");
			return null;
		} else {
			return serviceInfo.getTel();
		}
	}
	/**
	 * Same lookup as getServiceUrl, returning the entry's sid.
	 */
	public static String getServiceSId(String key) {
		ServiceInfo serviceInfo = sService.getServiceInfo(key);
		if(serviceInfo == null) {
			Log.w(TAG, "getServiceTel: serviceInfo(" + key + ") is null");
			return null;
		} else {
			return serviceInfo.getSid();
		}
	}
	/**
	 * Same lookup as getServiceUrl, returning the entry's key field.
	 */
	public static String getServiceKey(String key) {
		ServiceInfo serviceInfo = sService.getServiceInfo(key);
		if(serviceInfo == null) {
			Log.w(TAG, "getServiceTel: serviceInfo(" + key + ") is null");
			return null;
		} else {
			return serviceInfo.getKey();
		}
	}

	/**
	 * Unlike the getters above, this tolerates an unloaded table and returns null.
	 */
	public static String getServiceVal(String key) {
		String spin = null;
		if(sService != null) {
			ServiceInfo serviceInfo = sService.getServiceInfo(key);
			if(serviceInfo == null) {
				Log.w(TAG, "getServiceVal: serviceInfo(" + key + ") is null");
			} else {
				spin = serviceInfo.getVal();
			}
		}
		return spin;
	}
	/**
	 * サービスのvalue取得
	 *
	 * @param key サービスコード
	 * @return String value（該当なしの場合はnull）
	 */
	public static String getServiceValue(String key) {
		// Also tolerates a null key; it reads getValue(), not getVal(), and returns null when
		// there is no match.
		ServiceInfo serviceInfo = null;
		String spin = null;

		if(sService != null && key != null) {
			serviceInfo = sService.getServiceInfo(key);
		}

		if(serviceInfo == null) {
			Log.w(TAG, "getServiceVal: serviceInfo(" + key + ") is null");
		} else {
			spin = serviceInfo.getValue();
		}

		return spin;
	}


	/**
	 * 呼出XMLサービス
	 * 車両検索 01018 の場合はAuthorizationヘッダを付与する
	 *
	 */
	public static int reqXmlWithAuth(StringBuilder retXML, String serviceKey, String requestXml,String userID, String password,  Context context) {
		// Posts to the "99001" entry's URL. It sends only the auth, X-Smartgbook and X-Servicekey
		// headers, without MAC, UUID or IDFA, and on 200 handles the service table and passport
		// the same way login does.
		String url = "";

		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}

		ServiceInfo serviceInfo= sService.getServiceInfo("99001");
		if (serviceInfo == null) {
			return STATUS_DATA_ERROR;
		} else {
			url = serviceInfo.getUrl();
		}

		HashMap<String, String> headers = new HashMap<String, String>();
		//車両検索時はAuthorizationヘッダを付与する
		if("01018".equals(serviceKey)){
			// Only request key "01018" sends ID credentials; every other key sends the stored
			// passport.
			addIDAuthorizationHeader(context, headers ,userID ,password);
		}else {
			addPassportHeader(context, headers, sSignature);
		}
		addSmartGBookHeader(context, headers, sService);
		addServiceKeyHeader(context, headers, serviceKey);

		HttpMessage httpMessage = new HttpMessage();
		httpMessage.setHttpHeaders(headers);
		httpMessage.setContentType("text/xml;charset=UTF-8");
		// requestXml must be non-null, because unlike ReqXml there is no null check before
		// getBytes.
		httpMessage.setRawPostData(requestXml.getBytes());

		if(!HttpUtil.getContents(url, httpMessage, isDebug(context))){
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}

		if (httpMessage.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			return STATUS_HTTP_STATUS_ERROR;
		}

		// Every 200 response must parse as a service table, otherwise the call returns
		// STATUS_IO_ERROR and retXML stays empty.
		GbmoService newService = new GbmoService();
		if(!newService.loadXML(httpMessage.getResponseContents())){
			return STATUS_IO_ERROR;
		}

		if (newService.getVer()!=null) {
			if (sService.getVer().compareTo(newService.getVer()) < 0) {
				File file = context.getFileStreamPath(SERVICE_FILE);
				if (newService.saveXML(file)==false){
					return STATUS_IO_ERROR;
				}
				sService = newService;
			}
		}

		String passport = getResPassport(httpMessage);
		boolean changed = (passport != null && passport.length() != 0);
		if (changed) {
			sSignature.setPassport(passport);
			// Always LOGINED|SAVE = 3, whatever the earlier login mode was.
			sSignature.setLoginType(toLoginType(true, changed, true));

			File file = context.getFileStreamPath(SIGNATURE_FILE);

			if (!sSignature.saveXML(file)){
				return STATUS_IO_ERROR;
			}
		}

		retXML.append(httpMessage.getResponseContents());

		return STATUS_SUCCESS;
	}

	/**
	 * サービスのURL取得（該当なしの場合は空文字）
	 */
	public static String getSreviceKey(String key) {

		// Returns the entry's URL, and "" rather than null for an unknown key; sService must
		// already be loaded.
		ServiceInfo serviceInfo = sService.getServiceInfo(key);
		if (serviceInfo == null) {
			return "";
		} else {
			return serviceInfo.getUrl();
		}

	}

	/**
	 * passportヘッダを付与しないXMLリクエスト
	 *
	 */
	public static int ReqAuthCodeXml(StringBuilder retXML, String requestKey, String requestXml, Context context) {
		// Same flow as ReqXml, but there is no passport check and X-Passport is never sent, for
		// any key.
		String url = "";

		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}

		ServiceInfo serviceInfo;
		serviceInfo = sService.getServiceInfo(SERVICE_KEY_DISPACHER);
		if (serviceInfo == null) {
			return STATUS_DATA_ERROR;
		} else {
			url = serviceInfo.getUrl();
		}

		HttpMessage httpMessage = new HttpMessage();
		HashMap<String, String> headers = new HashMap<String, String>();
		addSmartGBookHeader(context, headers, sService);
		addServiceKeyHeader(context, headers, requestKey);
		addMACHeader(context, headers);
		addUUIDORIMEIHeader(context, headers);
		headers.put("IDFA","");
		httpMessage.setHttpHeaders(headers);
		httpMessage.setContentType("text/xml;charset=UTF-8");
		if (requestXml != null) {
			httpMessage.setRawPostData(requestXml.getBytes());
		}
		if (!HttpUtil.getContents(url, httpMessage, isDebug(context))) {
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}

		if (httpMessage.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			return STATUS_HTTP_STATUS_ERROR;
		}

		retXML.append(httpMessage.getResponseContents());


		return STATUS_SUCCESS;
	}

	/**
	 * OCRサービスへのXMLリクエスト
	 *
	 */
	public static int ReqXmlDiscern(StringBuilder retXML, String requestKey, String requestXml, Context context) {
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}
		// Only five keys are exempt from the passport requirement here, fewer than in ReqXml.
		if (!requestKey.equals("01017") && !requestKey.equals("33002") && !requestKey.equals("34001")&& !requestKey.equals("33004")&& !requestKey.equals("33003") && !sSignature.hasPassport()){
			return STATUS_DATA_ERROR;
		}

		if (sService.getServiceInfo(SERVICE_KEY_DISPACHER) == null) {
			return STATUS_DATA_ERROR;
		}

		HttpMessage httpMessage = new HttpMessage();
		HashMap<String, String> headers = new HashMap<String, String>();
		if (!requestKey.equals("01017") && !requestKey.equals("33002") && !requestKey.equals("34001")&& !requestKey.equals("33004")&& !requestKey.equals("33003") ){
			addPassportHeader(context, headers, sSignature);
		}
		addSmartGBookHeader(context, headers, sService);
		addServiceKeyHeader(context, headers, requestKey);
		addMACHeader(context, headers);
		addUUIDORIMEIHeader(context, headers);
		headers.put("IDFA","");
		httpMessage.setHttpHeaders(headers);
		httpMessage.setContentType("text/xml;charset=UTF-8");
		if (requestXml != null) {
			httpMessage.setRawPostData(requestXml.getBytes());
		}
		// Looks up the dispatcher entry again for its URL; the null check above guarantees it
		// exists.
		if (!HttpUtil.getContents(sService.getServiceInfo(SERVICE_KEY_DISPACHER).getUrl(), httpMessage, isDebug(context))) {
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}

		if (httpMessage.getResponseCode() != HTTP_RES_CODE_SUCCESS) {
			return STATUS_HTTP_STATUS_ERROR;
		}

		retXML.append(httpMessage.getResponseContents());


		return STATUS_SUCCESS;
	}

	/**
	 * Fills out with the common headers except X-Servicekey and does not call loadFile, so both
	 * cached objects must already be loaded.
	 */
	public static void GetHeader(Context context, HashMap<String, String> out) {

		addPassportHeader(context, out, sSignature);
		addSmartGBookHeader(context, out, sService);
		addMACHeader(context, out);
		addUUIDORIMEIHeader(context, out);
		out.put("IDFA","");
	}

	/**
	 * ID login that also posts requestXml as the request body.
	 */
	public static int IDLogin( StringBuilder retXML, String requestKey, String userID , String password , boolean isSave, boolean isFull, Context context,String requestXml) {
		return login(retXML, requestKey, true, userID, password, null, isSave, isFull, context,requestXml);
	}


	/**
	 * Same header choice and response handling as the login method without a body, plus an XML
	 * content type and the optional request body.
	 */
	private static int login(StringBuilder retXML, String requestKey, boolean isIDLogin, String userID, String password, String gPin, boolean isSave, boolean isFull, Context context,String requestXml) {
		if (!loadFile(context, false)) {
			return STATUS_IO_ERROR;
		}

		ServiceInfo serviceInfo=null;

		serviceInfo = sService.getServiceInfo(requestKey);
		if (serviceInfo==null){
			return STATUS_DATA_ERROR;
		}

		boolean resSuccess = false;

		HttpMessage httpMessage = new HttpMessage();
		{
			HashMap<String, String> headers = new HashMap<String, String>();

			int loginType = LoginStatus(context);

			boolean isLogined = (loginType & LOGIN_TYPE_BIT_LOGINED) == LOGIN_TYPE_BIT_LOGINED;

			if (isFull ) {
				addPassportHeader(context, headers, sSignature);
			}
			else{
				// ID credentials are sent when the user is not logged in or when both are given;
				// the G branch below follows the same rule with gPin.
				if (isIDLogin==true && (isLogined==false || (userID!=null && password!=null)) ) {
					addIDAuthorizationHeader(context, headers, userID, password);
				}
				else if (isIDLogin==false && (isLogined==false || (gPin!=null)) ) {
					addGAuthorizationHeader(context, headers, gPin);
				}
				else {
					addPassportHeader(context, headers, sSignature);
					SharedPreferences preferences = context.getSharedPreferences("tellnum", Activity.MODE_PRIVATE);
					if (preferences.contains("lastLoginId")) {
						String loginID = preferences.getString("lastLoginId", "");
						headers.put("Phone", loginID);
					}
				}
			}


			addSmartGBookHeader(context, headers, sService);
			addMACHeader(context, headers);
			addUUIDORIMEIHeader(context, headers);
			headers.put("IDFA","");
			httpMessage.setHttpHeaders(headers);
			// The content type is set even when there is no body to send.
			httpMessage.setContentType("text/xml;charset=UTF-8");
			if (requestXml != null) {
				httpMessage.setRawPostData(requestXml.getBytes());
			}
		}

		if(!HttpUtil.getContents(serviceInfo.getUrl(), httpMessage, isDebug(context))){
			if (httpMessage.getThrowable() != null)
				Log.w(TAG, "", httpMessage.getThrowable());
			return STATUS_HTTP_IO_ERROR;
		}

		if (httpMessage.getResponseCode() == HTTP_RES_CODE_SUCCESS) {
			GbmoService newService = new GbmoService();
			if(!newService.loadXML(httpMessage.getResponseContents())){
				return STATUS_IO_ERROR;
			}

			if (newService.getVer()!=null) {
				if (sService.getVer().compareTo(newService.getVer()) < 0) {
					File file = context.getFileStreamPath(SERVICE_FILE);
					if (newService.saveXML(file)==false){
						return STATUS_IO_ERROR;
					}
					sService = newService;
				}
			}

			String passport = getResPassport(httpMessage);
			boolean changed = (passport != null && passport.length() != 0);
			if (changed) {
				sSignature.setPassport(passport);
				sSignature.setLoginType(toLoginType(isIDLogin, changed, isSave));

				File file = context.getFileStreamPath(SIGNATURE_FILE);

				if (!sSignature.saveXML(file)){
					return STATUS_IO_ERROR;
				}
			}

			retXML.append(httpMessage.getResponseContents());
			resSuccess = true;
		}


		return resSuccess?STATUS_SUCCESS:STATUS_HTTP_STATUS_ERROR;
	}
	
}
