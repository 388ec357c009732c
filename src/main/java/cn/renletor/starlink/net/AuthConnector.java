/*
 * Builds SPML request bodies, sends them through the shared HttpConnector, and turns the XML
 * replies into a GBookUser, a ZenryokuUser or caller-supplied out-parameters. Each request method
 * returns the raw reply text, or "" on failure; some also return "30" when the connector returns
 * 30. The matching receive method then reads that text and returns the response CODE string, so
 * callers run request and then receive. The login paths compare the stored AppLastVersion in
 * "PrefApp" with AppMain.getVersion() to decide when to reset the auto-login stamp and the
 * ServiceKey version. Parsed user fields persist in the "PrefAuth" preferences through the save,
 * restore and clear methods.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AuthConnector {
	/**
	 * Values of the CODE element that the receive methods hand back unchanged; callers compare the
	 * returned string against these, for example RESULT_OK is "001000".
	 */
	public static final String RESULT_OK = "001000";
	public static final String RESULT_WRONG_ID = "101002";
	public static final String RESULT_WRONG_PIN = "101004";
	public static final String RESULT_NO_ENTRY_1 = "101005";
	public static final String RESULT_DATA_NOT_FOUND = "101006";
	public static final String RESULT_TOS_UPDATED = "101007";
	public static final String RESULT_SERIAL_ID_UPDATED = "101008";
	public static final String RESULT_TELNO_UPDATED = "101009";
	public static final String RESULT_ID_UPDATED = "101010";
	public static final String RESULT_LOGIN_OVERDUE = "101011";
	public static final String RESULT_ID_DUPLICATED = "101012";
	public static final String RESULT_MAIL_ADDRESS_DUPLICATED = "101013";
	public static final String RESULT_ALREADY_REGISTERED = "101014";
	public static final String RESULT_CONTRACT_ID_UPDATED = "101015";
	public static final String RESULT_BEFORE_DELIVERY_CARS = "101016";
	public static final String RESULT_NO_AUDIENCE = "101017";
	public static final String RESULT_ACCOUNT_LOCKED = "101001";
	public static final String RESULT_DB_ERROR = "201201";
	public static final String RESULT_DB_ACCESS_ERROR = "201202";
	public static final String RESULT_INPUT_PARAM_ERROR = "201122";
	public static final String RESULT_API_ERROR = "211501";
	public static final String RESULT_XML_FORMAT_ERROR = "201110";
	public static final String RESULT_WRONG_INPUT = "201001";
	public static final String RESULT_HASNOT_ACTIVATION = "101805";
	public static final String RESULT_HAS_ACTIVATION = "101806";
	public static final String RESULT_HELPNET_DUPLICATED = "203007";

	//Response tag
	private static final String CAR_INFO_TAG         = "CAR_INFO";
	/**
	 * Element names matched by the section parsers. Several share one text: TEL_NO_TAG and
	 * OWNER_TEL_NO_TAG are both "TEL_NO", and GBK_START_DATE_TAG and START_DATE_TAG are both
	 * "START_DATE". Which user field receives such a value depends only on which section parser is
	 * reading when the element appears. For example, TEL_NO inside OWNER_INFO goes to setTelNo,
	 * but inside AUTHORIZATION_INFO it goes to setGlinkTelNo.
	 */
	private static final String CAR_NAME_TAG         = "CAR_NAME";
	private static final String REG_NO_TAG           = "REG_NO";
	private static final String SALTYP_TAG           = "SALTYP";
	private static final String MOT_EXP_DATE_TAG     = "MOT_EXP_DATE";
	private static final String DPCCARTYP_TAG = "DPCCARTYP";
	private static final String NAME_KNJ_1_TAG = "NAME_KNJ_1";
	private static final String NAME_KNJ_2_TAG = "NAME_KNJ_2";
	private static final String NICKNAME_TAG         = "NICKNAME";
	private static final String EML_ADR_TAG = "EML_ADR";
	private static final String LST_NAME_KNA_TAG = "LST_NAME_KNA";
	private static final String FST_NAME_KNA_TAG = "FST_NAME_KNA";

	private static final String TEL_NO_TAG           = "TEL_NO";

	private static final String SEX_CLS_TAG = "SEX_CLS";
	private static final String SEX_NAME_TAG = "SEX_NAME";
	private static final String ADR_1_TAG = "ADR_1";
	private static final String ADR_2_TAG = "ADR_2";
	private static final String ADR_3_TAG = "ADR_3";
	private static final String BRT_DAY_TAG    		     = "BRT_DAY";
	private static final String POST_NO_TAG          = "POST_NO";
	private static final String CELPHON_NO_TAG       = "CELPHON_NO";
	private static final String FAX_NO_TAG           = "FAX_NO";
	private static final String RTA_CAR_NUM_TAG = "RTA_CAR_NUM";
	private static final String DATA_UPD_DATE_TAG = "DATA_UPD_DATE";
	private static final String GBK_START_DATE_TAG = "START_DATE";
	private static final String GBK_EXP_DATE_TAG = "EXP_DATE";

	private static final String OWNER_INFO_TAG       = "OWNER_INFO";
	private static final String VIN_TAG          = "VIN";
	private static final String OWNER_TEL_NO_TAG     = "TEL_NO";
	private static final String START_DATE_TAG       = "START_DATE";
	private static final String ESPO_USE_TAG         = "ESPO_USE";
	private static final String RESPONSE_CODE_TAG    = "CODE";
	private static final String USER_ID_TAG          = "USER_ID";
	private static final String SIGNED_STATUS_TAG    = "SIGNED_STATUS";
	public  static final String PRIVACY_SIGNED_STATUS_TAG    = "PRIVACY_SIGNED_STATUS";
	private static final String CARD_ID_TAG          = "CARD_ID";
	public  static final String APP_VER_TAG   = "APP_VER";
	public  static final String COM_APP_VER_TAG         = "COM_APP_VER";
	private static final String AUTHENTICATION_INFO_TAG = "AUTHENTICATION_INFO";
	private static final String AUTHORIZATION_INFO_TAG = "AUTHORIZATION_INFO";
	private static final String SESSION_TAG = "SESSION";
	private static final String CARD_KIND_TAG = "CARD_KIND";
	private static final String USERORENTERPRISE_TAG = "USERORENTERPRISE";
	/**
	 * Keys under which saveGBookUser writes each field into "PrefAuth" and restoreGBookUser reads
	 * it back. Renaming a key makes values already stored under the old text unreachable.
	 */
	private static final String ADDRESS_KEY="gLinkAddress";
	private static final String TEL_NO_KEY="gLinkTelNo";
	private static final String SEX_CLS_KEY="gLinkSexCls";
	private static final String SEX_NAME_KEY="gLinkSexName";
	private static final String CELPHON_NO_KEY="gLinkCelphonNo";
	private static final String FAX_NO_KEY="gLinkFaxNo";
	private static final String NICK_NAME_KEY="gLinkNickName";
	private static final String RTA_CAR_NUM_KEY="gLinkRtaCarNum";
	private static final String CAR_NAME_KEY="gLinkCarName";
	private static final String REG_NO_KEY="gLinkRegNo";
	private static final String SAL_TYPE_KEY="gLinkSalType";
	private static final String MOT_EXP_DATE_KEY="gLinkMotExpDate";

	private static final String FRAME_DIVISION_KEY="gLinkFrameDivision";
	private static final String FRAME_NO_KEY="gLinkFrameNo";
	private static final String VIN_KEY="gLinkVIN";
	
	private static final String DATE_UPD_DATE_KEY="gLinkDateUpdDate";

	private static final String USER_GUID_KEY="userGuid";
	private static final String USER_IDENTITY_KEY="userIdentity";
	private static final String USER_ORENTERPRISE_KEY="userOrenterprise";
	
	private static final String CAR_LOCATION_KEY="car_location";
	private static final String CAR_SETTING_KEY="car_setting";
	private static final String CAR_INFORMATION_KEY="car_information";

	private static final String FRAME_DIVISION_TAG = "FRAME_DIVISION";
	private static final String FRAME_NO_TAG = "FRAME_NO";
	private static final String ACTIVATED_TAG = "ACTIVATED";

	private static final String USER_GUID_TAG = "USER_GUID";
	private static final String USER_IDENTITY_TAG = "USER_IDENTITY";
	private static final String ACTIVATED_KEY="activated";

	private static final String GLINK_TEL_NO_KEY="gLinkGlinkTelNo";
	private static final String GLINK_MAIL_ADDRESS_KEY="gLinkGlinkMailAddress";
	private static final String FIRST_NAME_KANA_KEY="gLinkFirstNameKana";
	private static final String LAST_NAME_KANA_KEY="gLinkLastNameKana";
	private static final String BIRTH_DAY_KEY="gLinkBirthDay";
	private static final String POST_NO_KEY="gLinkPostNo";
	private static final String MAIL_ADDRESS_KEY="gLinkMailAddress";
	private static final String PAY_METHOD_KEY="gLinkPayMethod";
	private static final String GBK_EXP_DATE_KEY="gLinkGbkExpDate";
	private static final String GBK_START_DATE_KEY="gLinkGbkStartDate";
	private static final String NAVI_STATUS_KEY="gLinkNaviStatus";
	private static final String REMORT_USE_KEY="gLinkRemortUse";
	private static final String NAVI_PLAN_KEY="gLinkNaviPlan";
	private static final String OPS_USE_KEY="gLinkOpsUse";
	private static final String OPS_EXP_DATE_KEY="gLinkOpsExpDate";
	private static final String ESPO_USE_KEY="gLinkEspoUse";
	private static final String GBML_VERSION_KEY="gLinkGbmlVersion";
	private static final String CARD_KIND_KEY="gLinkCardKind";
	private static final String FIRST_NAME_KNJ_KEY="gLinkFirstNameKnj";
	private static final String LAST_NAME_KNJ_KEY="gLinkLastNameKnj";
	public static final String FORGOT_PASSWORD_ACTION = "forgot_password_action";
	private static final String MAIL_ADDRESS_TAG="MAIL_ADDRESS";
	private static final String OPS_CENTER_TEL_NO_KEY="gLinkOpsCenterTelNo";
	private static final String NAVI_STATUS_TAG="NAVI_STATUS";
	private static final String OPS_USE_TAG="OPS_USE";
	private static final String OPS_EXP_DATE_TAG="OPS_EXP_DATE";
	private static final String REMORT_USE_TAG="REMOTE_USE";
	private static final String NAVI_PLAN_TAG="NAVI_PLAN";
	private static final String OPS_CENTER_TEL_NO_TAG="OPS_CENTER_TEL_NO";
	private static final String GBML_VERSION_TAG="GBML_VERSION";
	private static final String PAY_METHOD_TAG="PAY_METHOD";
	private static final String USER_ID_KEY="gLinkUserId";
	private static final String CARD_ID_KEY="gLinkCardId";
	private static final String START_DATE_KEY="gLinkStartDate";
	/**
	 * These public names do double duty. setSession matches several of them as element names, such
	 * as PHONE_NUMBER, CAR_LOCATION, SERVICE_NAME_DVS, RULES, USER_NAME and USER_PWD.
	 * saveGBookUser and restoreGBookUser use some of them, such as PHONE_NUMBER, DCM_TYPE and
	 * TOKEN_USER_ID, directly as preference keys.
	 */
	public static final String TOKEN_USER_ID = "TOKEN_USER_ID";
	public static final String USER_NAME = "USERNAME";
	public static final String PHONE_NUMBER = "PHONE_NUMBER";
	public static final String DCM_TYPE = "DCM_TYPE";
	public static final String DCM_MODEL_YEAR = "DCM_MODEL_YEAR";
	public static final String CAR_LOCATION = "CAR_LOCATION";
	public static final String CAR_SETTING = "CAR_SETTING";
	public static final String CAR_INFORMATION = "CAR_INFORMATION";
	public static final String USER_PWD = "USER_PWD";
	public static final String SERVICE_NAME_DVS = "SERVICE_NAME_DVS";
	public static final String RULES = "RULES";
	/**
	 * Eager singleton created at class load; the private constructor makes getInstance() the only
	 * way in.
	 */
	private static AuthConnector connector = new AuthConnector();
	/**
	 * Taken from HttpConnector.getInstance() in the constructor, so every call here shares that
	 * one connector, including its cancel and error state read by hasHttpError().
	 */
	private HttpConnector httpConnector = null;

	private AuthConnector(){
		httpConnector = HttpConnector.getInstance();
	}

	public static AuthConnector getInstance(){
		return connector;
	}

	/**
	 * Delegates to the shared HttpConnector; what an ongoing request does on cancel is decided
	 * there.
	 */
	public void cancel(){

		httpConnector.cancel();


	}

	/**
	 * Before asking the server for the login status, detects a fresh install or update: the stored
	 * AppLastVersion is empty, or Utility.compareTo ranks it below the running version. In that
	 * case it zeroes the auto-login stamp and resets the ServiceKey version. AppLastVersion itself
	 * is not advanced here; only a successful requestLoginRegular or requestLoginRegularNoCar does
	 * that. The int from getLoginStatus is wrapped in a LoginStatus after ServiceKey is loaded,
	 * whatever that int is.
	 */
	public LoginStatus checkLoginStatus(Context context){

		String lastVersion = "";

		SharedPreferences pref = context.getSharedPreferences("PrefApp", Context.MODE_PRIVATE);

		lastVersion = pref.getString("AppLastVersion", "");

		Log4z.trace("### checkLoginStatus last app version: " + lastVersion);

		if (lastVersion == null || lastVersion.equals("") ||
				Utility.compareTo(lastVersion, AppMain.getVersion()) < 0) {

			// initializeLastAutoLogin needs an Activity, so the app's current Activity is used
			// rather than the passed Context.
			initializeLastAutoLogin(AppMain.getActivity());

			ServiceKey.getInstance().initializeVersion();
		}

		int result = httpConnector.getLoginStatus(context);

		LoginStatus status = new LoginStatus(result);

		ServiceKey.getInstance().load();
		return status;

	}

	public int updateLoginStatus(Context context, int loginStatus){
		return httpConnector.updateLoginStatus(context, loginStatus);
	}


	/**
	 * When a service file is already present and no reinstall is asked for, no request is made and
	 * "1" is reported, the same text a successful install returns. Otherwise the connector's int
	 * result is returned as decimal text. For example, file present with reinstallFlag true still
	 * downloads again.
	 */
	public String installServiceKey(Context context, boolean reinstallFlag){
		int result = 1;
		if(ServiceKey.getInstance().isFoundServiceFile(context) && !reinstallFlag){
			result = 1;
		}else{
			result = httpConnector.installServiceKey(context);
		}

		return Integer.toString(result);
	}

	/**
	 * Logs in through loginRegular and may record the running app version as AppLastVersion. It
	 * returns the raw reply XML for receiveLogin on success, "30" when the connector returns 30,
	 * and "" for any other result.
	 */
	public String requestLoginRegular(String userId, String password, String isSave, String isAutoLogin, Context context){
		Log4z.trace("### AuthConnector.requestLoginRegular id:" + userId + ", isSave:" + isSave);

		String result = "";
		String lastVersion = "";

		SharedPreferences pref = context.getSharedPreferences("PrefApp", Context.MODE_PRIVATE);
		lastVersion = pref.getString("AppLastVersion", "");

		Log4z.trace("### requestLoginRegular last app version: " + lastVersion);

		// True when the stub build flag is on, or when this is the first run of a new version and
		// ServiceKey still reports its default version. Only then may a successful login advance
		// AppLastVersion.
		boolean doCallExtApi = (Constants.STUB_ENABLED ||
				((lastVersion == null || lastVersion.equals("") ||
				  Utility.compareTo(lastVersion, AppMain.getVersion()) < 0) && ServiceKey.getInstance().isVerDefault()));

		StringBuilder sb = new StringBuilder();
		boolean isAutoLoginBool = false;
		boolean saveBool = false;
		// Only the exact text "true" turns a flag on; "TRUE" or "1" leave it false, and a null
		// argument throws NullPointerException.
		saveBool = isSave.equals("true");
		isAutoLoginBool = isAutoLogin.equals("true");
		// The reply body is written into sb; 1 is the only result treated as success.
		int ret = httpConnector.loginRegular(sb, "99001", userId, password, saveBool, isAutoLoginBool, context);
		if(ret == 1){
			result = sb.toString();
			if (result == null) result = "";

			// AppLastVersion is updated only after ServiceKey loads and reports a non-empty,
			// non-default version. If that does not happen, the stored version stays old and the
			// next login tries again, so the version check in checkLoginStatus keeps firing until
			// a key is obtained.
			if (doCallExtApi) {
				if (ServiceKey.getInstance().load()) {
					String newVer = ServiceKey.getInstance().getVer();

					if (newVer != null && !newVer.equals("") && !ServiceKey.getInstance().isVerDefault()) {

						SharedPreferences.Editor editor = pref.edit();
						editor.putString("AppLastVersion", AppMain.getVersion());
						editor.commit();
						Log4z.trace("### AuthConnector.requestLoginRegular: last app version was updated");
					}
				}
			}
			else {
				// Outside the version-update case the key is still loaded after every successful
				// login.
				ServiceKey.getInstance().load();
			}
		}else{
			// The literal "30" is passed through unchanged by receiveLogin, receiveEntry and
			// receiveSetDefaultCar, which lets callers tell this case apart from the "" returned
			// for other failures.
			if(ret == 30){
				result = Integer.toString(30);
			}
		}
		return result;
	}

	/**
	 * Sends phoneNo itself as the request body under the "B1002" command and returns the reply
	 * text, or "" when requestXml does not return 1.
	 */
	public String getLoginAuthCodeInside(Context context, String phoneNo)
	{
		StringBuilder sb = new StringBuilder();

		int ret = httpConnector.requestXml(sb, "B1002", phoneNo, context);

		if (ret == 1) {
			return sb.toString();
		} else {
			return "";
		}
	}
	/**
	 * Same shape as getLoginAuthCodeInside but goes through requestAuthCode with "B1001"; "" on
	 * any non-1 result.
	 */
	public String getLoginAuthCode(Context context, String phoneNo)
	{
		StringBuilder sb = new StringBuilder();

		int ret = httpConnector.requestAuthCode(sb, "B1001", phoneNo, context);

		if (ret == 1) {
			return sb.toString();
		} else {
			return "";
		}
	}
	/**
	 * Walks every element of xml. VERIFICATIONCODE text is stored in outMap under "phone", and
	 * CODE text becomes the return value. When an element repeats, the last one wins. A parse or
	 * I/O error is printed and whatever was read before it is returned. A null xml makes the
	 * StringReader constructor throw NullPointerException.
	 */
	public String receiveLoginAuthCode(String xml, Map<String, String> outMap) {

		String result = "";
		XmlPullParser parser = Xml.newPullParser();

		try {
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						name = parser.getName();
						//전화번호를 받아서 map에 담는다.
						if (name.equals("VERIFICATIONCODE")) {
							// nextText() leaves the parser on the element's END_TAG, so the
							// parser.next() at the bottom of the loop resumes after the element.
							outMap.put("phone", parser.nextText());
						}

						//code를 받아서 문자열로 리턴한다.
						if (name.equals("CODE")) {
							result = parser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						break;

					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Posts "UID=" plus the device id to the Zenryoku server with its own user agent. An HTTP
	 * error flag, a null reply or an empty reply all collapse to "".
	 */
	public String requestGetZenryokuUser(){
		StringBuffer buf = new StringBuffer();
		String param = "UID="+AppMain.getDeviceId_2();
		buf.append(param);

		String url = Constants.URL_ZENRYOKU_SERVER;
		String agent = "ZenryokuAD/1.0";

		String resultStr = httpConnector.requestHttp(url, buf.toString(), agent);
		if(httpConnector.hasHttpError() || resultStr == null || resultStr.equals("")) resultStr = "";
		return resultStr;
	}


	/**
	 * Expects a comma-separated reply and takes the first two fields with all double quotes
	 * removed. For example "\"AB12\",\"0\"" gives id AB12 and status 0, and any third field is
	 * ignored. An empty reply, or one without a comma, stores id "" and status "1" and returns
	 * false. A null reply is handled the same way.
	 */
	public boolean receiveGetZenryokuUser(String resultXml, ZenryokuUser user){
		Log4z.trace("### AuthConnector.receiveGetZenryokuUser: " + resultXml);

		if(resultXml == null || resultXml.equals("")){
			user.setGBookId("");
			user.setStatus("1");
			return false;
		}
		String[] params = resultXml.split(",");
		if(params.length < 2){
			user.setGBookId("");
			user.setStatus("1");
			return false;
		}
		String bookId = params[0].replace("\"", "");
		String status = params[1].replace("\"", "");
		user.setGBookId(bookId);
		user.setStatus(status);
		return true;

	}

	/**
	 * Builds the entry request body. DEVICE_TEL and OPS_MAILSEND_FLG are added only when
	 * non-empty, while AGREEMENT is always sent and passed through escape. The return follows
	 * requestLoginRegular: reply text on 1, "30" on 30, otherwise "".
	 */
	public String requestEntry(String telNo, String agreement, String osMailsendFlag, Context context){
		Log4z.trace("### AuthConnector.requestEntry telNo:" + telNo + ", agreement:" + agreement + ", receiveMail:" + osMailsendFlag);

		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		if(telNo != null &&  !telNo.equals("")) buf.append("<DEVICE_TEL>" + httpConnector.escape(telNo) + "</DEVICE_TEL>");
		buf.append("<AGREEMENT>" + httpConnector.escape(agreement) + "</AGREEMENT>");
		if(osMailsendFlag != null && !osMailsendFlag.equals("")) buf.append("<OPS_MAILSEND_FLG>" + httpConnector.escape(osMailsendFlag) + "</OPS_MAILSEND_FLG>");
		buf.append("</SPML>");

		String result = "";
		int ret = httpConnector.requestXml(sb, "01002", buf.toString(), context);
		if(ret == 1){
			result = sb.toString();
		}else{
			if(ret == 30){
				result = Integer.toString(30);
			}
		}
		return result;
	}

	/**
	 * 認証種別情報エレメントセット
	 * @param parser パーサ
	 * @param user ユーザー情報格納用オブジェクト
	 * @return 真偽値
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private boolean setAuthentiacionInfo(XmlPullParser parser, GBookUser user) throws XmlPullParserException, IOException{

		// Must be entered with the parser on the AUTHENTICATION_INFO start tag, as receiveLogin
		// does. It consumes events up to that section's end tag, so the caller's next() continues
		// after the section and never sees its child elements.
		int eventType = parser.getEventType();
		if(eventType != parser.START_TAG) {
			Log4z.fatal("AuthConnector.setAuthentiacionInfo: parser is not AUTHENTICATION_INFO tag");
			return false;
		}
		String name = parser.getName();
		if(!name.equals(AUTHENTICATION_INFO_TAG)){
			Log4z.fatal("AuthConnector.setAuthentiacionInfo: parser is not AUTHENTICATION_INFO tag");
			return false;
		}
		// ESPO_USE defaults to "1" before the children are read, so a section without ESPO_USE
		// leaves "1" in place.
		user.setEspoUse("1");
		// Success depends only on NAVI_STATUS being present. A section holding only GBML_VERSION
		// returns false, and the callers then discard the whole reply.
		boolean isSuccess = false;
		while(eventType != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(name.equals(NAVI_STATUS_TAG)){
						user.setNaviStatus(parser.nextText());
						isSuccess = true;
						Log.d("ナビステータス:",user.getNaviStatus());
					}else if(name.equals(ESPO_USE_TAG)){
						user.setEspoUse(parser.nextText());
					}else if(name.equals(GBML_VERSION_TAG)){
						user.setGbmlVersion(parser.nextText());
					}else if(name.equals(REMORT_USE_TAG)){
						user.setRemortUse(parser.nextText());
					}else if(name.equals(NAVI_PLAN_TAG)){
						user.setAuthNaviPlan(parser.nextText());
					}else if(name.equals(OPS_USE_TAG)){
						user.setAuthOpsUse(parser.nextText());
					}else if(name.equals(OPS_EXP_DATE_TAG)){
						user.setAuthOpsExpDate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(name.equals(AUTHENTICATION_INFO_TAG)){
						return isSuccess;
					}
					break;
			}
			eventType = parser.next();

		}
		return isSuccess;
	}


	/**
	 * 認可種別情報エレメントセット
	 * @param parser パーサ
	 * @param user ユーザー情報格納用オブジェクト
	 * @return 真偽値
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private boolean setAuthorizationInfo(XmlPullParser parser, GBookUser user) throws XmlPullParserException, IOException{
		// Entered on the AUTHORIZATION_INFO start tag. It returns true only if both TEL_NO (stored
		// trimmed as the Glink telephone number) and START_DATE appeared before the closing tag.
		// For example, a section with TEL_NO but no START_DATE returns false and the caller
		// reports "".
		int eventType = parser.getEventType();
		if(eventType != parser.START_TAG){
			Log4z.fatal("AuthConnector.setAuthorizationInfo: parser is not AUTHORIZATION_INFO tag");
			return false;
		}
		String name = parser.getName();
		if(!name.equals(AUTHORIZATION_INFO_TAG)){
			Log4z.fatal("AuthConnector.setAuthorizationInfo: parser is not AUTHORIZATION_INFO tag");
			return false;
		}
		boolean isTelNoSuccess = false;
		boolean isStartDateSuccess = false;
		while(eventType != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(name.equals(TEL_NO_TAG)){
						user.setGlinkTelNo(parser.nextText().trim());
						isTelNoSuccess = true;
					}else if(name.equals(START_DATE_TAG)){
						user.setStartDate(parser.nextText());
						isStartDateSuccess = true;
					}
					break;
				case XmlPullParser.END_TAG:
					if(name.equals(AUTHORIZATION_INFO_TAG)){
						if(isTelNoSuccess&&isStartDateSuccess){
							return true;
						}else{
							return false;
						}

					}
					break;
			}
			eventType = parser.next();

		}
		// Reached only when the document ends before the closing AUTHORIZATION_INFO tag; the same
		// two-field rule applies.
		return isTelNoSuccess && isStartDateSuccess;
	}


	/**
	 * 車両情報エレメントセット
	 * @param parser パーサ
	 * @param user ユーザー情報格納用オブジェクト
	 * @return 真偽値
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private boolean setCarInfo(XmlPullParser parser, GBookUser user) throws XmlPullParserException, IOException{
		// Entered on the CAR_INFO start tag. All children are optional, so once the start check
		// passes it returns true even for an empty section. CAR_NAME is trimmed while REG_NO and
		// MOT_EXP_DATE are kept as sent.
		int eventType = parser.getEventType();
		if(eventType != parser.START_TAG){
			Log4z.fatal("AuthConnector.setCarInfo: parser is not CAR_INFO tag");
			return false;
		}
		String name = parser.getName();
		if(!name.equals(CAR_INFO_TAG)){
			Log4z.fatal("AuthConnector.setCarInfo: parser is not CAR_INFO tag");
			return false;
		}
		while(eventType != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(name.equals(CAR_NAME_TAG)){
						user.setCarName(parser.nextText().trim());
					}else if(name.equals(REG_NO_TAG)){
						user.setRegNo(parser.nextText());
					}else if(name.equals(MOT_EXP_DATE_TAG)){
						user.setMotExpDate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(name.equals(CAR_INFO_TAG)){
						return true;
					}
					break;
			}
			eventType = parser.next();

		}
		return true;
	}




	/**
	 * オーナー情報エレメントセット
	 * @param parser パーサ
	 * @param user ユーザー情報格納用オブジェクト
	 * @return 真偽値
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private boolean setOwnerInfo(XmlPullParser parser, GBookUser user) throws XmlPullParserException, IOException{
		// Entered on the OWNER_INFO start tag. Scalar fields are set as they arrive, most of them
		// trimmed, but the three address parts are held locally and combined only when the section
		// ends.
		int eventType = parser.getEventType();
		if(eventType != parser.START_TAG) {
			Log4z.fatal("AuthConnector.setOwnerInfo: parser is not OWNER_INFO tag");
			return false;
		}
		String name = parser.getName();
		if(!name.equals(OWNER_INFO_TAG)){
			Log4z.fatal("AuthConnector.setOwnerInfo: parser is not OWNER_INFO tag");
			return false;
		}
		String address1 = "";
		String address2 = "";
		String address3 = "";
		while(eventType != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(name.equals(NAME_KNJ_1_TAG)){
						user.setLastNameKnj(parser.nextText().trim());
					}else if(name.equals(NAME_KNJ_2_TAG)){
						user.setFirstNameKnj(parser.nextText().trim());
					}else if(name.equals(LST_NAME_KNA_TAG)){
						user.setLastNameKana(parser.nextText().trim());
					}else if(name.equals(FST_NAME_KNA_TAG)){
						user.setFirstNameKana(parser.nextText().trim());
					}else if(name.equals(BRT_DAY_TAG)){
						user.setBirthDay(parser.nextText());
					}else if(name.equals(POST_NO_TAG)){
						user.setPostNo(parser.nextText().trim());
					}else if(name.equals(ADR_1_TAG)){
						address1 = parser.nextText().trim();
					}else if(name.equals(ADR_2_TAG)){
						address2 = parser.nextText().trim();
					}else if(name.equals(ADR_3_TAG)){
						address3 = parser.nextText().trim();
					}else if(name.equals(TEL_NO_TAG)){
						user.setTelNo(parser.nextText().trim());
					}else if(name.equals(SEX_CLS_TAG)){
						user.setSexCls(parser.nextText());
					}else if(name.equals(SEX_NAME_TAG)){
						user.setSexName(parser.nextText().trim());
					}else if(name.equals(CELPHON_NO_TAG)){
						user.setCelphonNo(parser.nextText().trim());
					}else if(name.equals(FAX_NO_TAG)){
						user.setFaxNo(parser.nextText().trim());
					}else if(name.equals(EML_ADR_TAG)){
						user.setMailAddress(parser.nextText().trim());
					}else if(name.equals(NICKNAME_TAG)){
						user.setNickName(parser.nextText().trim());
					}else if(name.equals(RTA_CAR_NUM_TAG)){
						user.setRtaCarNum(parser.nextText());
					}else if(name.equals(DATA_UPD_DATE_TAG)){
						user.setDateUpdDate(parser.nextText());
					}else if(name.equals(PAY_METHOD_TAG)){
						user.setPayMethod(parser.nextText());
					}else if(name.equals(GBK_START_DATE_TAG)){
						user.setGbkStartDate(parser.nextText());
					}else if(name.equals(GBK_EXP_DATE_TAG)){
						user.setGbkExpDate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(name.equals(OWNER_INFO_TAG)){
						// Parts are joined with no separator, and missing parts count as "". For
						// example, ADR_1 "A" with ADR_3 "C" and no ADR_2 stores "AC".
						user.setAddress(address1+address2+address3);
						return true;
					}
					break;
			}
			eventType = parser.next();

		}
		// Also applied when the document ends before the closing OWNER_INFO tag, so a truncated
		// section still sets the combined address.
		user.setAddress(address1+address2+address3);
		return true;
	}

	/**
	 * Entered on the SESSION start tag. It matches a mix of constant and literal element names.
	 * DPCCARTYP is stored through setSalType, and USERID goes to the token user id rather than the
	 * user id. Only CARD_KIND and DPCCARTYP are trimmed. Once the start check passes the result is
	 * always true.
	 */
	private boolean setSession(XmlPullParser parser, GBookUser user) throws XmlPullParserException, IOException{
		int eventType = parser.getEventType();
		if(eventType != parser.START_TAG){
			Log4z.fatal("AuthConnector.setSession: parser is not SESSION tag");
			return false;
		}
		String name = parser.getName();
		if(!name.equals(SESSION_TAG)){
			Log4z.fatal("AuthConnector.setSession: parser is not SESSION tag");
			return false;
		}

		while(eventType != XmlPullParser.END_DOCUMENT){
			name = parser.getName();
			switch(eventType){
				case XmlPullParser.START_TAG:
					if(name.equals(FRAME_DIVISION_TAG)){
						user.setFrameDivision(parser.nextText());
					}else if(name.equals(FRAME_NO_TAG)){
						user.setFrameNo(parser.nextText());
					}else if(name.equals(VIN_TAG)){
						user.setVIN(parser.nextText());
					}else if(name.equals(CARD_KIND_TAG)){
						user.setCardKind(parser.nextText().trim());
					}else if(name.equals(DPCCARTYP_TAG)){
						user.setSalType(parser.nextText().trim());
					}else if(name.equals(USER_IDENTITY_TAG)){
						user.setUserIdentity(parser.nextText());
					}else if(name.equals(USERORENTERPRISE_TAG)){
						user.setUserOrenterPrise(parser.nextText());
					}else if(name.equals(USER_GUID_TAG)){
						user.setUserGuid(parser.nextText());
					}else if(name.equals(ACTIVATED_TAG)){
						user.setActivated(parser.nextText());
					}else if(name.equals(CAR_LOCATION)){
						user.setCAR_LOCATION(parser.nextText());
					}else if(name.equals(CAR_SETTING)){
						user.setCAR_SETTING(parser.nextText());
					}else if(name.equals(CAR_INFORMATION)){
						user.setCAR_INFORMATION(parser.nextText());
					}else if(name.equals(PHONE_NUMBER)){
						user.setPHONE_NUMBER(parser.nextText());
					}else if(name.equals("SERVICE_NAME")){
						user.setServiceName(parser.nextText());
					}else if(name.equals("SERVICE_FLG")){
						user.setServiceFlg(parser.nextText());
					}else if(name.equals("SERVICECENTER_NAME")){
						user.setServiceCenterName(parser.nextText());
					}else if(name.equals("SERVICES_NAME")){
						user.setServicesName(parser.nextText());
					}else if(name.equals("SERVICEACCOUNT_NAME")){
						user.setServiceAccountName(parser.nextText());
					}else if(name.equals("SERVICEUSER_NAME")){
						user.setServiceUserName(parser.nextText());
					}else if(name.equals("GCOLLECTION_NAME")){
						user.setGcollectionName(parser.nextText());
					}else if(name.equals("DCMTYPE")){
						user.setDcmType(parser.nextText());
					}else if(name.equals("DCMMODELYEAR")){
						user.setDcmModelYear(parser.nextText());
					}else if(name.equals(SERVICE_NAME_DVS)){
						user.setServiceNameDvs(parser.nextText());
					}else if(name.equals(RULES)){
						user.setRules(parser.nextText());
					}else if(name.equals(USER_NAME)){
						user.setUserName(parser.nextText());
					}else if(name.equals(USER_PWD)){
						user.setUserPassword(parser.nextText());
					}else if(name.equals("USERID")){
						user.setTokenUserId(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if(name.equals(SESSION_TAG)){
						return true;
					}
					break;
			}
			eventType = parser.next();

		}
		return true;
	}

	/**
	 * Reads a login reply into user and returns its CODE text. "" and "30" are returned unchanged,
	 * and a null argument throws NullPointerException. Top-level fields are copied directly, while
	 * each section element hands the parser to its section method. A section that fails makes the
	 * method return "" even if CODE was already read. A parse error is logged and the CODE read so
	 * far is returned.
	 */
	public String receiveLogin(String resultXml, GBookUser user){
		if(resultXml.equals("")) return "";
		if(resultXml.equals(Integer.toString(30))) return resultXml;
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			// getBytes() uses the platform default charset, which on Android is UTF-8, matching
			// the encoding named to the parser.
			parser.setInput(new ByteArrayInputStream(resultXml.getBytes()), "UTF-8");
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}else if(name.equals(APP_VER_TAG)){
							// Version strings go into AppMain's static state rather than into
							// user, so any later reply carrying APP_VER overwrites them.
							AppMain.setUpdateVersion(parser.nextText());
						}else if(name.equals(COM_APP_VER_TAG)){
							AppMain.setComUpdateVersion(parser.nextText());
						}else if(name.equals(USER_ID_TAG)){
							user.setUserId(parser.nextText());
						}else if(name.equals(SIGNED_STATUS_TAG)){
							user.setSignedStatus(parser.nextText());
						}else if(name.equals(PRIVACY_SIGNED_STATUS_TAG)){
							user.setPrivacySignedStatus(parser.nextText());
						}else if(name.equals(CARD_ID_TAG)){
							user.setCardId(parser.nextText());
						}else if(name.equals(OWNER_INFO_TAG)){
							// Section methods consume everything up to their closing tag, so
							// USER_ID or CODE nested inside a section is never seen by this loop.
							if(!setOwnerInfo(parser, user)) return "";
						}else if(name.equals(CAR_INFO_TAG)){
							if(!setCarInfo(parser, user)) return "";
						}else if(name.equals(AUTHENTICATION_INFO_TAG)){
							if(!setAuthentiacionInfo(parser, user)) return "";
						}else if(name.equals(AUTHORIZATION_INFO_TAG)){
							if(!setAuthorizationInfo(parser, user)) return "";
						}else if(name.equals(SESSION_TAG)){
							if(!setSession(parser, user)) return "";
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveLogin");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveLogin");
		}

        Log4z.trace("### AuthConnector.receiveLogin result: " + result);

		return result;
	}

	/**
	 * ログイン結果XMLから新しいパスポートをセットする
	 * @param context コンテキスト
	 * @param resultXml ログイン結果XML
	 * @return 成否
	 */
	public Boolean receiveNewPassport(Context context, String resultXml, GBookUser user){

		// Applies only elements nested inside NEW_PASSPORT: the flag is set on its start tag and
		// cleared on its end tag, so identical elements elsewhere are ignored. The result is true
		// once any recognised field inside has been applied, although OWNER_INFO alone does not
		// set it. "", "30", a failed section or an empty XPASSPORT return false at once.
		if(resultXml.equals("")) return false;
		if(resultXml.equals(Integer.toString(30))) return false;
		XmlPullParser parser = Xml.newPullParser();
		boolean isResult = false;
		try {

			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			boolean newPassportFlg = false;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						// The flag is set before the checks below, so a NEW_PASSPORT start tag is
						// itself tested against the field names, which it never matches.
						if(name.equals("NEW_PASSPORT")){
							newPassportFlg = true;
						}
						if(newPassportFlg){
							if(name.equals("COM_APP_VER")){
								AppMain.setComUpdateVersion(parser.nextText());
								isResult = true;
							}
							if(name.equals(USER_ID_TAG)){
								user.setUserId(parser.nextText());
								isResult = true;
							}
							if(name.equals(SIGNED_STATUS_TAG)){
								user.setSignedStatus(parser.nextText());
								isResult = true;
							}

							if(name.equals(PRIVACY_SIGNED_STATUS_TAG)){
								user.setPrivacySignedStatus(parser.nextText());
								isResult = true;
							}

							if(name.equals(CARD_ID_TAG)){
								user.setCardId(parser.nextText());
								isResult = true;
							}
							if(name.equals(OWNER_INFO_TAG)){
								if(!setOwnerInfo(parser, user)) return false;
							}
							if(name.equals(CAR_INFO_TAG)){
								if(!setCarInfo(parser, user)) return false;
								isResult = true;
							}
							if(name.equals(AUTHENTICATION_INFO_TAG)){
								if(!setAuthentiacionInfo(parser, user)) return false;
								isResult = true;
							}
							if(name.equals(AUTHORIZATION_INFO_TAG)){
								if(!setAuthorizationInfo(parser, user)) return false;
								isResult = true;
							}
							if(name.equals(SESSION_TAG)){
								if(!setSession(parser, user)) return false;
								isResult = true;
							}
							//新しいパスポートを設定
							if(name.equals("XPASSPORT")){
								String newPassport = parser.nextText();
								// An empty passport aborts with false even if other fields were
								// already copied into user, and the stored passport is left as it
								// was.
								if(newPassport == null || newPassport.equals("")) return false;
								GbmoInterface.setNoCarUserNewPassPort(context, newPassport);
								isResult = true;
							}
						}
						break;
					case XmlPullParser.END_TAG:
						name = parser.getName();
						if(name.equals("NEW_PASSPORT")){
							newPassportFlg = false;
						}
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveLogin");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveLogin");
		}

		return isResult;
	}

	/**
	 * Same parsing as receiveLogin with one addition. A top-level XPASSPORT is passed to
	 * GbmoInterface.setNoCarUserNewPassPort when it is non-empty. An empty one is skipped instead
	 * of failing, unlike receiveNewPassport.
	 */
	public String receiveSetDefaultCar(Context context, String resultXml, GBookUser user){
		if(resultXml.equals("")) return "";
		if(resultXml.equals(Integer.toString(30))) return resultXml;
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new ByteArrayInputStream(resultXml.getBytes()), "UTF-8");
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}else if(name.equals(APP_VER_TAG)){
							AppMain.setUpdateVersion(parser.nextText());
						}else if(name.equals(COM_APP_VER_TAG)){
							AppMain.setComUpdateVersion(parser.nextText());
						}else if(name.equals(USER_ID_TAG)){
							user.setUserId(parser.nextText());
						}else if(name.equals(SIGNED_STATUS_TAG)){
							user.setSignedStatus(parser.nextText());
						}else if(name.equals(PRIVACY_SIGNED_STATUS_TAG)){
							user.setPrivacySignedStatus(parser.nextText());
						}else if(name.equals(CARD_ID_TAG)){
							user.setCardId(parser.nextText());
						}else if(name.equals(OWNER_INFO_TAG)){
							if(!setOwnerInfo(parser, user)) return "";
						}else if(name.equals(CAR_INFO_TAG)){
							if(!setCarInfo(parser, user)) return "";
						}else if(name.equals(AUTHENTICATION_INFO_TAG)){
							if(!setAuthentiacionInfo(parser, user)) return "";
						}else if(name.equals(AUTHORIZATION_INFO_TAG)){
							if(!setAuthorizationInfo(parser, user)) return "";
						}else if(name.equals(SESSION_TAG)){
							if(!setSession(parser, user)) return "";
						}else if(name.equals("XPASSPORT")){
							String newPassport = parser.nextText();
							if(newPassport != null && !newPassport.equals("")) {
								GbmoInterface.setNoCarUserNewPassPort(context, newPassport);
							}
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveSetDefaultCar");

		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveSetDefaultCar");
		}
		return result;
	}

	/**
	 * Reads only CODE and AUTHORIZATION_INFO from an entry reply. If the authorization section
	 * lacks TEL_NO or START_DATE, the method returns "" instead of the code. "" and "30" pass
	 * through unchanged.
	 */
	public String receiveEntry(String resultXml, GBookUser user){
		if(resultXml.equals("")) return "";
		if(resultXml.equals(Integer.toString(30))) return resultXml;
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}else if(name.equals(AUTHORIZATION_INFO_TAG)){
							if(!setAuthorizationInfo(parser, user)) return "";
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveEntry");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveEntry");
		}

		Log4z.trace("### AuthConnector.receiveEntry result: " + result);

		return result;
	}

	/**
	 * Each of the four elements is added only when its argument is non-empty. For example, with
	 * only mailAddress given the body is the XML declaration, SPML, COMMON and MAIL_ADDRESS.
	 * Unlike requestEntry, a result of 30 is not passed on; every non-1 result yields "".
	 */
	public String requestUpdate(String gCensorFlag, String authLoginFlag, String osMailsendFlag, String mailAddress, Context context){
		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		if(gCensorFlag != null && !gCensorFlag.equals("")) buf.append("<G_CENSOR_FLAG>" + httpConnector.escape(gCensorFlag) + "</G_CENSOR_FLAG>");
		if(authLoginFlag != null && !authLoginFlag.equals("")) buf.append("<AUTO_LOGIN_FLAG>" + httpConnector.escape(authLoginFlag) + "</AUTO_LOGIN_FLAG>");
		if(osMailsendFlag != null && !osMailsendFlag.equals("")) buf.append("<OPS_MAILSEND_FLG>" + httpConnector.escape(osMailsendFlag) + "</OPS_MAILSEND_FLG>");
		if(mailAddress != null && !mailAddress.equals("")) buf.append("<MAIL_ADDRESS>" + httpConnector.escape(mailAddress) + "</MAIL_ADDRESS>");
		buf.append("</SPML>");

		int ret = httpConnector.requestXml(sb, "01003", buf.toString(), context);
		String result = "";
		if(ret == 1){
			result = sb.toString();
		}
		return result;
	}



	/**
	 * Returns the text of the last CODE element, or "" for empty input or when none is found.
	 * Parse errors are logged and the code read so far is returned.
	 */
	public String receiveUpdate(String resultXml){

		if(resultXml.equals("")) return "";
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveUpdate");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveUpdate");
		}

		Log4z.trace("### AuthConnector.receiveUpdate result: " + result);

		return result;
	}


	//pre id pass発行
	public String requestRegisterPreMember(String idPublication, String regId, Context context){
		// REG_USER_ID is added only when idPublication is exactly "0". With "1", for example, the
		// body carries ID_PUBLICATION alone and regId is not used.
		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		buf.append("<ID_PUBLICATION>" + idPublication + "</ID_PUBLICATION>");
		if(idPublication.equals("0")) buf.append("<REG_USER_ID>" + httpConnector.escape(regId) + "</REG_USER_ID>");
		buf.append("</SPML>");

		int ret = httpConnector.requestXml(sb, "01009", buf.toString(), context);
		String result = "";
		if(ret == 1){
			result = sb.toString();
		}
		return result;
	}

	//pre id pass発行
	public String receiveRegisterPreMember(String resultXml, StringBuilder preId, StringBuilder prePass){

		// Returns the CODE text and appends REG_USER_ID and REG_PASSWORD text to the caller's
		// builders. Because it appends, callers need to pass empty builders; two REG_USER_ID
		// elements "a" and "b" would leave "ab". Empty input returns "" without touching the
		// builders.
		if(resultXml.equals("")) return "";
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}else if(name.equals("REG_USER_ID")){
							preId.append(parser.nextText());
						}else if(name.equals("REG_PASSWORD")){
							prePass.append(parser.nextText());
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveRegisterPreMember");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveRegisterPreMember");
		}

		Log4z.trace("### AuthConnector.receiveRegisterPreMember result: " + result);

		return result;
	}

	//area gbook 회원 등록
	public String requestRegisterGazooMember(String regId, String regPass, String telNo, String mailAddress, String name, String nameKanaSei, String nameKanaMei, String birthDay, String sex, Context context){
		// Only DEVICE_TEL is optional; every other field is always sent and passed through escape,
		// so null arguments go to escape as they are. Any non-1 result, including 30, yields "".
		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		buf.append("<REG_USER_ID>" + httpConnector.escape(regId) + "</REG_USER_ID>");
		buf.append("<REG_PASSWORD>" + httpConnector.escape(regPass) + "</REG_PASSWORD>");
		if(telNo != null && !telNo.equals("")) buf.append("<DEVICE_TEL>" + httpConnector.escape(telNo) + "</DEVICE_TEL>");
		buf.append("<MAIL_ADDRESS>" + httpConnector.escape(mailAddress) + "</MAIL_ADDRESS>");
		buf.append("<MEM_NAME>" + httpConnector.escape(name) + "</MEM_NAME>");
		buf.append("<MEM_NAME_KANA_SEI>" + httpConnector.escape(nameKanaSei) + "</MEM_NAME_KANA_SEI>");
		buf.append("<MEM_NAME_KANA_MEI>" + httpConnector.escape(nameKanaMei) + "</MEM_NAME_KANA_MEI>");
		buf.append("<MEM_BIRTHDAY>" + httpConnector.escape(birthDay) + "</MEM_BIRTHDAY>");
		buf.append("<MEM_SEX>" + httpConnector.escape(sex) + "</MEM_SEX>");
		buf.append("</SPML>");

		int ret = httpConnector.requestXml(sb, "01008", buf.toString(), context);
		String result = "";
		if(ret == 1){
			result = sb.toString();
		}
		return result;
	}

	//area gbook 회원 등록
	public String requestUpdatePreMember(String prePass, String telNo, String mailAddress, String name, String nameKanaSei, String nameKanaMei, String birthDay, String sex, Context context){
		// Same member fields as requestRegisterGazooMember but without REG_USER_ID, sent under a
		// different command. The result convention is the same: reply text on 1, otherwise "".
		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		buf.append("<REG_PASSWORD>" + httpConnector.escape(prePass) + "</REG_PASSWORD>");
		if(telNo != null && !telNo.equals("")) buf.append("<DEVICE_TEL>" + httpConnector.escape(telNo) + "</DEVICE_TEL>");
		buf.append("<MAIL_ADDRESS>" + httpConnector.escape(mailAddress) + "</MAIL_ADDRESS>");
		buf.append("<MEM_NAME>" + httpConnector.escape(name) + "</MEM_NAME>");
		buf.append("<MEM_NAME_KANA_SEI>" + httpConnector.escape(nameKanaSei) + "</MEM_NAME_KANA_SEI>");
		buf.append("<MEM_NAME_KANA_MEI>" + httpConnector.escape(nameKanaMei) + "</MEM_NAME_KANA_MEI>");
		buf.append("<MEM_BIRTHDAY>" + httpConnector.escape(birthDay) + "</MEM_BIRTHDAY>");
		buf.append("<MEM_SEX>" + httpConnector.escape(sex) + "</MEM_SEX>");
		buf.append("</SPML>");

		int ret = httpConnector.requestXml(sb, "01010", buf.toString(), context);
		String result = "";
		if(ret == 1){
			result = sb.toString();
		}
		return result;
	}

	//area gbook 회원 등록
	public String receiveRegisterGazooMember(String resultXml){
		// Extracts only the CODE text; "" for empty input or no CODE element.
		if(resultXml.equals("")) return "";
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveRegisterGazooMember");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveRegisterGazooMember");
		}

		Log4z.trace("### AuthConnector.receiveRegisterGazooMember result: " + result);

		return result;
	}

	//pre id pass 이관
	public String requestGatherPreMember(String preId, String prePass, Context context){
		// Sends the provisional id and password as UPG_USER_ID and UPG_PASSWORD, both escaped.
		// Returns reply text on 1, otherwise "".
		StringBuilder sb = new StringBuilder();
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buf.append("<SPML>");
		buf.append("<COMMON />");
		buf.append("<UPG_USER_ID>" + httpConnector.escape(preId) + "</UPG_USER_ID>");
		buf.append("<UPG_PASSWORD>" + httpConnector.escape(prePass) + "</UPG_PASSWORD>");
		buf.append("</SPML>");

		int ret = httpConnector.requestXml(sb, "01011", buf.toString(), context);
		String result = "";
		if(ret == 1){
			result = sb.toString();
		}
		return result;
	}

	//pre id pass 이관
	public String receiveGatherPreMember(String resultXml){

		// Extracts only the CODE text from the reply to requestGatherPreMember; "" for empty
		// input.
		if(resultXml.equals("")) return "";
		String result = "";
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(resultXml));
			int eventType = parser.getEventType();
			String name = null;
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch(eventType){
					case XmlPullParser.START_TAG:
						name = parser.getName();
						if(name.equals(RESPONSE_CODE_TAG)){
							result = parser.nextText();
						}
						break;
				}
				eventType = parser.next();

			}
		} catch (IOException e) {
			Log4z.fatal(e,"AuthConnector.receiveGatherPreMember");
		}catch(XmlPullParserException e){
			Log4z.fatal(e,"AuthConnector.receiveGatherPreMember");
		}

		Log4z.trace("### AuthConnector.receiveGatherPreMember result: " + result);

		return result;
	}

	/**
	 * Writes every user field into "PrefAuth" in one commit, which is a synchronous write.
	 * Synchronising on the singleton keeps save, restore and clear from interleaving within the
	 * process. A getter that returns null makes SharedPreferences drop that key, so
	 * restoreGBookUser then supplies its default.
	 */
	public synchronized void saveGBookUser(Activity activity,GBookUser user){

		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(USER_ID_KEY,user.getUserId());
		editor.putString(CARD_ID_KEY,user.getCardId());
		editor.putString(GBML_VERSION_KEY,user.getGbmlVersion());
		editor.putString(NAVI_STATUS_KEY,user.getNaviStatus());
		editor.putString(OPS_CENTER_TEL_NO_KEY,user.getOpsCenterTelNo());
		editor.putString(ESPO_USE_KEY,user.getEspoUse());
		editor.putString(START_DATE_KEY,user.getStartDate());
		editor.putString(GLINK_TEL_NO_KEY,user.getGlinkTelNo());
		editor.putString(GLINK_MAIL_ADDRESS_KEY,user.getGlinkMailAddress());
		editor.putString(CARD_KIND_KEY,user.getCardKind());
		editor.putString(LAST_NAME_KNJ_KEY,user.getLastNameKnj());
		editor.putString(FIRST_NAME_KNJ_KEY,user.getFirstNameKnj());
		editor.putString(LAST_NAME_KANA_KEY,user.getLastNameKana());
		editor.putString(FIRST_NAME_KANA_KEY,user.getFirstNameKana());
		editor.putString(BIRTH_DAY_KEY,user.getBirthDay());
		editor.putString(POST_NO_KEY,user.getPostNo());
		editor.putString(ADDRESS_KEY,user.getAddress());
		editor.putString(TEL_NO_KEY,user.getTelNo());
		editor.putString(SEX_CLS_KEY,user.getSexCls());
		editor.putString(SEX_NAME_KEY,user.getSexName());
		editor.putString(CELPHON_NO_KEY,user.getCelphonNo());
		editor.putString(FAX_NO_KEY,user.getFaxNo());
		editor.putString(MAIL_ADDRESS_KEY,user.getMailAddress());
		editor.putString(NICK_NAME_KEY,user.getNickName());
		editor.putString(RTA_CAR_NUM_KEY,user.getRtaCarNum());
		editor.putString(DATE_UPD_DATE_KEY,user.getDateUpdDate());
		editor.putString(CAR_NAME_KEY,user.getCarName());
		editor.putString(REG_NO_KEY,user.getRegNo());
		editor.putString(SAL_TYPE_KEY,user.getSalType());
		editor.putString(MOT_EXP_DATE_KEY,user.getMotExpDate());
		editor.putString(PAY_METHOD_KEY,user.getPayMethod());
		editor.putString(GBK_START_DATE_KEY,user.getGbkStartDate());
		editor.putString(GBK_EXP_DATE_KEY,user.getGbkExpDate());
		editor.putString(REMORT_USE_KEY,user.getRemortUse());
		editor.putString(NAVI_PLAN_KEY,user.getAuthNaviPlan());
		editor.putString(OPS_USE_KEY,user.getAuthOpsUse());
		editor.putString(OPS_EXP_DATE_KEY,user.getAuthOpsExpDate());
		editor.putString(FRAME_DIVISION_KEY,user.getFrameDivision());
		editor.putString(FRAME_NO_KEY,user.getFrameNo());
		editor.putString(VIN_KEY,user.getVIN());
		editor.putString(USER_IDENTITY_KEY,user.getUserIdentity());
		editor.putString(USER_ORENTERPRISE_KEY,user.getUserOrenterPrise());
		editor.putString(USER_GUID_KEY,user.getUserGuid());
		editor.putString(ACTIVATED_KEY,user.getActivated());

		editor.putString(CAR_LOCATION_KEY,user.getCAR_LOCATION());
		editor.putString(CAR_SETTING_KEY,user.getCAR_SETTING());
		editor.putString(CAR_INFORMATION_KEY,user.getCAR_INFORMATION());
		editor.putString(PHONE_NUMBER,user.getPHONE_NUMBER());
		editor.putString(DCM_TYPE,user.getDcmType());
		editor.putString(DCM_MODEL_YEAR,user.getDcmModelYear());
		editor.putString(SERVICE_NAME_DVS, user.getServiceNameDvs());
		editor.putString(RULES, user.getRules());
		editor.putString(USER_NAME, user.getUserName());
		editor.putString(USER_PWD, user.getUserPassword());
		editor.putString(TOKEN_USER_ID, user.getTokenUserId());

		editor.commit();

	}

	/**
	 * Returns null when no non-empty card id is stored, so a user saved without a card id reads as
	 * no user at all. Missing keys default to "", except NAVI_STATUS, which defaults to "0", and
	 * ESPO_USE, which defaults to "1". The ESPO_USE default matches what setAuthentiacionInfo
	 * assumes.
	 */
	public synchronized GBookUser restoreGBookUser(Activity activity){

		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		if(prefs.getString(CARD_ID_KEY,"").equals("")) return null;
		GBookUser user = new GBookUser();
		user.setUserId(prefs.getString(USER_ID_KEY,""));
		user.setCardId(prefs.getString(CARD_ID_KEY,""));
		user.setGbmlVersion(prefs.getString(GBML_VERSION_KEY,""));
		user.setNaviStatus(prefs.getString(NAVI_STATUS_KEY,"0"));
		user.setOpsCenterTelNo(prefs.getString(OPS_CENTER_TEL_NO_KEY,""));
		user.setEspoUse(prefs.getString(ESPO_USE_KEY,"1"));
		user.setStartDate(prefs.getString(START_DATE_KEY,""));
		user.setGlinkTelNo(prefs.getString(GLINK_TEL_NO_KEY,""));
		user.setGlinkMailAddress(prefs.getString(GLINK_MAIL_ADDRESS_KEY,""));
		user.setCardKind(prefs.getString(CARD_KIND_KEY,""));
		user.setLastNameKnj(prefs.getString(LAST_NAME_KNJ_KEY,""));
		user.setFirstNameKnj(prefs.getString(FIRST_NAME_KNJ_KEY,""));
		user.setLastNameKana(prefs.getString(LAST_NAME_KANA_KEY,""));
		user.setFirstNameKana(prefs.getString(FIRST_NAME_KANA_KEY,""));
		user.setBirthDay(prefs.getString(BIRTH_DAY_KEY,""));
		user.setPostNo(prefs.getString(POST_NO_KEY,""));
		user.setAddress(prefs.getString(ADDRESS_KEY,""));
		user.setTelNo(prefs.getString(TEL_NO_KEY,""));
		user.setSexCls(prefs.getString(SEX_CLS_KEY,""));
		user.setSexName(prefs.getString(SEX_NAME_KEY,""));
		user.setCelphonNo(prefs.getString(CELPHON_NO_KEY,""));
		user.setFaxNo(prefs.getString(FAX_NO_KEY,""));
		user.setMailAddress(prefs.getString(MAIL_ADDRESS_KEY,""));
		user.setNickName(prefs.getString(NICK_NAME_KEY,""));
		user.setRtaCarNum(prefs.getString(RTA_CAR_NUM_KEY,""));
		user.setDateUpdDate(prefs.getString(DATE_UPD_DATE_KEY,""));
		user.setCarName(prefs.getString(CAR_NAME_KEY,""));
		user.setRegNo(prefs.getString(REG_NO_KEY,""));
		user.setSalType(prefs.getString(SAL_TYPE_KEY,""));
		user.setMotExpDate(prefs.getString(MOT_EXP_DATE_KEY,""));
		user.setPayMethod(prefs.getString(PAY_METHOD_KEY,""));
		user.setGbkStartDate(prefs.getString(GBK_START_DATE_KEY,""));
		user.setGbkExpDate(prefs.getString(GBK_EXP_DATE_KEY,""));
		user.setRemortUse(prefs.getString(REMORT_USE_KEY,""));
		user.setAuthNaviPlan(prefs.getString(NAVI_PLAN_KEY,""));
		user.setAuthOpsUse(prefs.getString(OPS_USE_KEY,""));
		user.setAuthOpsExpDate(prefs.getString(OPS_EXP_DATE_KEY,""));
		user.setFrameDivision(prefs.getString(FRAME_DIVISION_KEY,""));
		user.setFrameNo(prefs.getString(FRAME_NO_KEY,""));
		user.setVIN(prefs.getString(VIN_KEY,""));
		user.setUserIdentity(prefs.getString(USER_IDENTITY_KEY,""));
		user.setUserOrenterPrise(prefs.getString(USER_ORENTERPRISE_KEY,""));
		user.setUserGuid(prefs.getString(USER_GUID_KEY,""));
		user.setActivated(prefs.getString(ACTIVATED_KEY,""));
		user.setCAR_LOCATION(prefs.getString(CAR_LOCATION_KEY,""));
		user.setCAR_SETTING(prefs.getString(CAR_SETTING_KEY,""));
		user.setCAR_INFORMATION(prefs.getString(CAR_INFORMATION_KEY,""));
		user.setPHONE_NUMBER(prefs.getString(PHONE_NUMBER,""));
		user.setDcmType(prefs.getString(DCM_TYPE,""));
		user.setDcmModelYear(prefs.getString(DCM_MODEL_YEAR,""));
		user.setServiceNameDvs(prefs.getString(SERVICE_NAME_DVS,""));
		user.setRules(prefs.getString(RULES,""));
		user.setUserName(prefs.getString(USER_NAME,""));
		user.setUserPassword(prefs.getString(USER_PWD,""));
		user.setTokenUserId(prefs.getString(TOKEN_USER_ID,""));
		return user;
	}

	public synchronized void clearGBookUser(Activity activity){

		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// clear() empties the whole "PrefAuth" file. That also removes the Zenryoku values and the
		// last auto-login stamp stored there, so isNeedAutoLogin then reads 0.
		editor.clear();
		editor.commit();

	}


	/**
	 * Shares the "PrefAuth" file with the user fields. The value from getStatusOriginal is what
	 * restoreZenryokuUser later passes back to setStatus.
	 */
	public synchronized void saveZenryokuUser(Activity activity,ZenryokuUser user){
		String zenryokuGBookId = "zenryokuGBookId";
		String zenryokuStatus = "zenryokuStatus";
		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(zenryokuGBookId,user.getGBookId());
		editor.putString(zenryokuStatus,user.getStatusOriginal());
		editor.commit();
	}

	public synchronized ZenryokuUser restoreZenryokuUser(Activity activity){
		String zenryokuGBookId = "zenryokuGBookId";
		String zenryokuStatus = "zenryokuStatus";
		ZenryokuUser user = new ZenryokuUser();
		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		user.setGBookId(prefs.getString(zenryokuGBookId,""));
		// A missing status defaults to "1", the same value receiveGetZenryokuUser assigns when the
		// reply is unusable.
		user.setStatus(prefs.getString(zenryokuStatus,"1"));

		return user;
	}

	/**
	 * Key of the long millisecond timestamp kept in "PrefAuth"; 0 means "reset".
	 */
	private static final String LAST_AUTO_LOGIN_MILLI = "lastAutoLogin";

	public void saveLastAutoLogin(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Wall-clock milliseconds, so a later change of the device clock shifts what
		// isNeedAutoLogin computes.
		editor.putLong(LAST_AUTO_LOGIN_MILLI, System.currentTimeMillis());
		editor.commit();
	}

	public void initializeLastAutoLogin(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Zero makes the elapsed time in isNeedAutoLogin equal the current time. checkLoginStatus
		// calls this on a fresh install or version change.
		editor.putLong(LAST_AUTO_LOGIN_MILLI, 0);
		editor.commit();

		Log4z.trace("### AuthConnector.initializeLastAutoLogin");
	}

	/**
	 * Returns true whenever the current time is strictly later than the stored stamp. A stored 0
	 * or a missing key gives true. A stamp saved in the same millisecond gives 0 and false, and a
	 * clock set back before the stamp gives a negative value and false.
	 */
	public boolean isNeedAutoLogin(Activity activity) {

		long lastAutoLoginMilli;

		SharedPreferences prefs = activity.getSharedPreferences("PrefAuth",Context.MODE_PRIVATE);
		lastAutoLoginMilli = prefs.getLong(LAST_AUTO_LOGIN_MILLI, 0);

		boolean reuslt = false;

		Long elapse = System.currentTimeMillis() - lastAutoLoginMilli;

		if (elapse > 0)
			reuslt = true;

		return reuslt;
	}

	/**
	 * 車両未保有時ログインのリクエスト
	 */
	public String requestLoginRegularNoCar(String userId, String password, String isSave, String isAutoLogin, Context context, String resultXml){
		// Follows the same flow as requestLoginRegular, with the version check, ServiceKey load
		// and AppLastVersion update. It uses the "99003" command and passes resultXml to the
		// loginRegular overload that accepts it. It returns reply text on 1, "30" on 30, and
		// otherwise "".
		Log4z.trace("### AuthConnector.requestLoginRegularNoCar id:" + userId + ", isSave:" + isSave);

		String lastVersion = "";
		boolean doCallExtApi = false;

		SharedPreferences pref = context.getSharedPreferences("PrefApp", Context.MODE_PRIVATE);
		lastVersion = pref.getString("AppLastVersion", "");

		Log4z.trace("### requestLoginRegularNoCar last app version: " + lastVersion);

		// Same rule as in requestLoginRegular: the stub flag, or a new app version while
		// ServiceKey still holds its default version.
		doCallExtApi = (Constants.STUB_ENABLED ||
						((lastVersion == null || lastVersion.equals("") ||
						  Utility.compareTo(lastVersion, AppMain.getVersion()) < 0) && ServiceKey.getInstance().isVerDefault()));

		String result = "";

		StringBuilder sb = new StringBuilder();
		boolean isAutoLoginBool = false;
		boolean saveBool = false;
		saveBool = isSave.equals("true");
		isAutoLoginBool = isAutoLogin.equals("true");
		int ret = httpConnector.loginRegular(sb, "99003", userId, password, saveBool, isAutoLoginBool, context, resultXml);
		if(ret == 1){// OK

			result = sb.toString();
			if (result == null) result = "";

			// As in requestLoginRegular, AppLastVersion advances only once a non-default key
			// version has been loaded; otherwise the next login retries.
			if (doCallExtApi) {
				if (ServiceKey.getInstance().load()) {
					String newVer = ServiceKey.getInstance().getVer();

					if (newVer != null && !newVer.equals("") && !ServiceKey.getInstance().isVerDefault()) {

						SharedPreferences.Editor editor = pref.edit();
						editor.putString("AppLastVersion", AppMain.getVersion());
						editor.commit();
						Log4z.trace("### AuthConnector.requestLoginRegular: last app version was updated");
					}
				}
			}
			else {
				ServiceKey.getInstance().load();
			}

		}else if(ret == 30){
			result = Integer.toString(30);
		}
		return result;
	}
}
