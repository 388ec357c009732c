/*
 * Builds SPML request documents for a set of customization operations, sends them through the
 * shared HttpConnector, and parses the XML replies with an Android pull parser. Each operation is
 * a pair of calls: a request method that wraps an empty COMMON element and any arguments under a
 * numeric operation code, and a receive method that takes the text the request returned and fills
 * collections supplied by the caller. A request method returns the raw response when requestXml
 * reports 1, and returns "" otherwise. Every receive method returns "" at once for an empty
 * response, so a failed request yields an empty result code. Otherwise a receive method returns
 * the text of the last CODE element it reached, to be compared with the RESULT_ constants. A parse
 * error is logged and stops parsing, leaving whatever had been collected up to that point.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton whose only state is the HttpConnector reference; every receive method works on local
 * variables and the caller's collections.
 */
public class GCustomizeConnector {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static GCustomizeConnector connector = new GCustomizeConnector();

	private HttpConnector httpConnector = null;

	/**
	 * Private so no other instance can be made; HttpConnector.getInstance is therefore called
	 * once, during class initialization.
	 */
	private GCustomizeConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	public static GCustomizeConnector getInstance() {
		return connector;
	}

	/**
	 * Result codes as strings, matched against the value a receive method returns; compare them
	 * with equals, not ==.
	 */
	public final static String RESULT_OK = "011000";
	public final static String RESULT_XML_FORMAT_ERROR = "211000";
	public final static String RESULT_INPUT_PARAM_ERROR = "211001";
	public final static String RESULT_DB_ERROR = "211002";
	public final static String RESULT_API_ERROR = "211003";
	public final static String RESULT_FILE_ACCESS_ERROR = "211004";
	public final static String RESULT_REQUEST_STATUS_REQUEST = "111011";
	public final static String RESULT_REQUEST_STATUS_PROCESSING = "111012";
	public final static String RESULT_REQUEST_STATUS_CANCEL = "111013";
	public final static String RESULT_REQUEST_STATUS_FINISH_PROCESSING = "111014";
	public final static String RESULT_REQUEST_CANCEL_STATUS_PROCESSING = "111015";
	public final static String RESULT_REQUEST_CANCEL_STATUS_CANCEL = "111016";
	public final static String RESULT_REQUEST_CANCEL_STATUS_FINISH_PROCESSING = "111017";
	public final static String RESULT_DATA_NOT_FOUND  = "111018";
	public final static String RESULT_REQUEST_STATUS_INCORRECT  = "111019";

	/**
	 * Map keys under which the receive methods store parsed values; requestUpdatePresentSetting
	 * reads KEY_GROUP_ID, KEY_ITEM_ID and KEY_SET_ID back out of the maps it is given.
	 */
	public final static String KEY_SET_ID = "setId";
	public final static String KEY_SETTER = "setter";
	public final static String KEY_SETTER_VALUE = "setterVal";
	public final static String KEY_SET_DATE = "setDate";
	public final static String KEY_REQUEST_CONTENTS = "reqContents";
	public final static String KEY_REQUEST_CONTENTS_VALUE = "reqContentsVal";
	public final static String KEY_LOD_ID = "lodId";
	public final static String KEY_RESULT = "resultDate";
	public final static String KEY_RESULT_VALUE = "resultDateVal";
	public final static String KEY_NOTE = "note";
	public final static String KEY_CUSTOMIZE_ID = "coustomizeId";
	public final static String KEY_DETAIL_MESSAGE = "detailMessage";
	public final static String KEY_DETAIL_FACTOR = "detailFactor";

	
	public final static String REQUEST_STATUS_NO_DATA = "05";
	public final static String STATUS_NO_RESERVE = "01";
	public final static String STATUS_SETTING_MODIFY_RESERVE = "11";
	public final static String STATUS_GET_NEW_VALUE_RESERVE = "12";
	public final static String STATUS_SETTING_MODIFY_EXECUTE = "21";
	public final static String STATUS_GET_NEW_VALUE_EXECUTE = "22";

	public final static String KEY_SEND_HISTORY_LIST = "historyList";
	public final static String KEY_SEND_HISTORY_DETAIL = "historyDetail";
	
	
	public final static String KEY_GROUP_ID = "groupId";
	public final static String KEY_GROUP_NM = "groupNm";
	public final static String KEY_ITEM_ID = "itemId";
	public final static String KEY_ITEM_NM = "itemNm";
	public final static String KEY_SET_NM = "setNm";
	public final static String KEY_BEFORE_SET_ID = "beforeSetId";
	public final static String KEY_BEFORE_SET_NM = "beforeSetNm";
	public final static String KEY_OYAKO_FLG = "oyakoFlg";
	/**
	 * Flag values are kept as the strings the server sends, so compare them with equals against
	 * the value stored under the matching key.
	 */
	public final static String VAL_OYAKO_OYAKO = "1";
	public final static String VAL_OYAKO_SINGLE = "0";
	public final static String KEY_ABLED_FLG = "abledFlg";
	public final static String VAL_ABLED_FLG_ABLED = "1";
	public final static String VAL_ABLED_FLG_UNABLED = "0";
	public final static String KEY_NOW_VALUE_ID = "nowValueId";
	public final static String KEY_NOW_VALUE_NAME = "nowValueName";
	public final static String KEY_PARENT_ABLED_FLG = "parentAbledFlg";
	public final static String KEY_SERVICE_KBN = "serviceKubun";
	public final static String VAL_SERVICE_KBN_SETTING = "1";
	public final static String VAL_SERVICE_KBN_DISPLAY_ONLY = "2";
	public final static String KEY_SET_KIND_ID = "setKinId";
	public final static String KEY_SET_KIND_NAME = "setKinName";
	public final static String KEY_EXPLAIN_TEXT = "explainText";

	
	/**
	 * Sends a body holding only COMMON under operation code "11017"; pass the returned text to
	 * receiveGetReqHistory.
	 */
	public String requestGetReqHistory(Context context) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("</SPML>");

		// requestXml writes the response body into result, and only a return value of 1 counts as
		// success.
		int ret = httpConnector.requestXml(result, "11017",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}

	/**
	 * Appends one map per HISTORY element to addItems, each with all eleven KEY_ values, so a
	 * child tag that is absent from a record is stored as "".
	 */
	public String receiveGetReqHistory(String responseXml,
			List<Map<String, String>> addItems) {
		// Replaced by a fresh map at every HISTORY start inside HISTORIES, so maps already added
		// to addItems are not overwritten by later records.
		Map<String, String> historyData = new HashMap<String, String>();

		String resultcode = "";
		// responseXml must not be null; "" is how the request methods signal a failed call.
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		// True only between the HISTORIES start and end tags, so record fields that appear outside
		// that section are not read.
		boolean parseResult = false;
		String setter = "";
		String setterValue = "";
		String setDate = "";
		String requestContents = "";
		String requestContentsValue = "";
		String lodId = "";
		String resultDate = "";
		String resultDateValue = "";
		String coustomizeId = "";
		String detailMessage = "";
		String detailFactor = "";
		
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					// The map is added on any HISTORY end tag, whether or not parseResult is set;
					// the record's values were gathered from its child start tags.
					if (tagName.equals("HISTORY")) {
						historyData.put(KEY_SETTER, setter);
						historyData.put(KEY_SETTER_VALUE, setterValue);
						historyData.put(KEY_SET_DATE, setDate);
						historyData.put(KEY_REQUEST_CONTENTS, requestContents);
						historyData.put(KEY_REQUEST_CONTENTS_VALUE, requestContentsValue);
						historyData.put(KEY_LOD_ID, lodId);
						historyData.put(KEY_RESULT, resultDate);
						historyData.put(KEY_RESULT_VALUE, resultDateValue);
						historyData.put(KEY_CUSTOMIZE_ID, coustomizeId);
						historyData.put(KEY_DETAIL_MESSAGE, detailMessage);
						historyData.put(KEY_DETAIL_FACTOR, detailFactor);
						addItems.add(historyData);
					}
					else if (tagName.equals("HISTORIES")) {
						parseResult = false;
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					// CODE is read wherever it appears, independent of parseResult.
					if (tagName.equals("CODE")) {
						// nextText moves the parser onto the matching end tag, so the next() at
						// the bottom of the loop steps past it and the END_TAG case never sees
						// leaf elements such as CODE or SETTER.
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("HISTORIES")) {
						parseResult = true;
					}
					else if (parseResult && tagName.equals("HISTORY")) {
						// Every field is reset here so that a record missing, say, NOTE-like tags
						// cannot inherit the previous record's values.
						historyData = new HashMap<String, String>();
						setter = "";
						setterValue = "";
						setDate = "";
						requestContents = "";
						requestContentsValue = "";
						lodId = "";
						resultDate = "";
						resultDateValue = "";
						coustomizeId = "";
						detailMessage = "";
						detailFactor = "";
					}
					else if (parseResult && tagName.equals("SETTER")) {
						setter = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("SETTER_VALUE")) {
						setterValue = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("SET_DATE")) {
						setDate = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("REQUEST_CONTENTS")) {
						requestContents = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("REQUEST_CONTENTS_VALUE")) {
						requestContentsValue = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("LOD_ID")) {
						lodId = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("RESULT")) {
						resultDate = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("RESULT_VALUE")) {
						resultDateValue = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("CUSTOMIZE_ID")) {
						coustomizeId = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("DETAIL_MESSAGE")) {
						detailMessage = xmlParser.nextText();
					}
					else if (parseResult && tagName.equals("DETAIL_FACTOR")) {
						detailFactor = xmlParser.nextText();
					}
					break;
				}
				}
				// Advances exactly one event per pass; the leaf handlers above have already
				// consumed their text and end tag.
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReqHistory");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReqHistory");
		}
		Log4z.trace("### GCustomizeConnector.receiveGetReqHistory result: "
				+ resultcode);
		return resultcode;
	}
	
	/**
	 * Sends CUSTOMIZE_ID under operation code "11018"; the id is inserted verbatim, so "A12"
	 * becomes <CUSTOMIZE_ID>A12</CUSTOMIZE_ID>.
	 */
	public String requestGetReqHistoryDetail(Context context, String customizeId) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<CUSTOMIZE_ID>"+customizeId+"</CUSTOMIZE_ID>");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11018",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Appends one map per ITEM_FOR_FLAT_TABLE element with eight keys, from group through the
	 * before-and-after set ids and names. There is no section flag, so a leaf tag such as SET_ID
	 * updates the current values wherever it occurs.
	 */
	public String receiveGetReqHistoryDetail(String responseXml,
			List<Map<String, String>> addItems) {
		Map<String, String> historyDetailData = new HashMap<String, String>();


		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		String groupId = "";
		String groupNm = "";
		String itemId = "";
		String itemNm = "";
		String setId = "";
		String setNm = "";
		String beforeSetId = "";
		String beforeSetNm = "";

		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					// The map is filled and added only when the row closes, because its fields
					// come from the child tags that precede this end tag.
					if (tagName.equals("ITEM_FOR_FLAT_TABLE")) {
						historyDetailData.put(KEY_GROUP_ID, groupId);
						historyDetailData.put(KEY_GROUP_NM, groupNm);
						historyDetailData.put(KEY_ITEM_ID, itemId);
						historyDetailData.put(KEY_ITEM_NM, itemNm);
						historyDetailData.put(KEY_SET_ID, setId);
						historyDetailData.put(KEY_SET_NM, setNm);
						historyDetailData.put(KEY_BEFORE_SET_ID, beforeSetId);
						historyDetailData.put(KEY_BEFORE_SET_NM, beforeSetNm);
						addItems.add(historyDetailData);
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_FOR_FLAT_TABLE")) {
						// A new map and cleared fields per row, so an absent BEFORE_SET_NM is
						// stored as "" rather than the previous row's value.
						historyDetailData = new HashMap<String, String>();
						groupId = "";
						groupNm = "";
						itemId = "";
						itemNm = "";
						setId = "";
						setNm = "";
						beforeSetId = "";
						beforeSetNm = "";
					}
					else if (tagName.equals("GROUP_ID")) {
						groupId = xmlParser.nextText();
					}
					else if (tagName.equals("GROUP_NM")) {
						groupNm = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_ID")) {
						itemId = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_NM")) {
						itemNm = xmlParser.nextText();
					}
					else if (tagName.equals("SET_ID")) {
						setId = xmlParser.nextText();
					}
					else if (tagName.equals("SET_NM")) {
						setNm = xmlParser.nextText();
					}
					else if (tagName.equals("BEFORE_SET_ID")) {
						beforeSetId = xmlParser.nextText();
					}
					else if (tagName.equals("BEFORE_SET_NM")) {
						beforeSetNm = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReqHistory");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReqHistory");
		}
		Log4z.trace("### GCustomizeConnector.receiveGetReqHistory result: "
				+ resultcode);
		return resultcode;
	}

	/**
	 * Sends a body holding only COMMON under operation code "11011"; pass the returned text to
	 * receiveGetRequestStatus.
	 */
	public String requestGetRequestStatus(Context context) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11011",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Has no END_TAG case: each tag simply overwrites its variable, so only the last STATUS,
	 * REQUEST_STATE, REQUEST_STATE_STRING and CUSTOMIZE_ID seen are kept.
	 */
	public String receiveGetRequestStatus(String responseXml, ArrayList<String> responseData) {


		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		String status = "";
		String requestState = "";
		String requestStateString = "";
		String customizeId = "";
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("STATUS")) {
						status = xmlParser.nextText();
					}
					else if (tagName.equals("REQUEST_STATE")) {
						requestState = xmlParser.nextText();
					}
					else if (tagName.equals("REQUEST_STATE_STRING")) {
						requestStateString = xmlParser.nextText();
					}
					else if (tagName.equals("CUSTOMIZE_ID")) {
						customizeId = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
			// Runs only when the loop reaches END_DOCUMENT, so responseData gains exactly four
			// entries in the fixed order status, state, state string, customize id, with "" for
			// any absent tag. After a parse error it gains none, so callers should check its size
			// before reading indexes 0 to 3.
			responseData.add(status);
			responseData.add(requestState);
			responseData.add(requestStateString);
			responseData.add(customizeId);
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetRequestStatus");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetRequestStatus");
		}
		Log4z.trace("### GCustomizeConnector.receiveGetRequestStatus result: "
				+ resultcode);
		return resultcode;
	}

	/**
	 * Sends CUSTOMIZE_ID under operation code "11012"; pass the returned text to
	 * receiveGetPresentSettingInfo.
	 */
	public String requestGetPresentSettingInfo(Context context, String customizeId) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<CUSTOMIZE_ID>"+customizeId+"</CUSTOMIZE_ID>");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11012",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Parses groups that hold PARENT, CHILD or SINGLE sections of ITEM elements, plus SET_KIND and
	 * SET_ITEM elements. Each group's map goes to groupItems, and its parent list, child list and
	 * set-kind list are stored under its GROUP_ID in the three listOf maps. Each SET_ITEM becomes
	 * a proposal map in settingProposal, and TIME_STAMP and GET_DATE go to responseData.
	 */
	public String receiveGetPresentSettingInfo(String responseXml, ArrayList<String> responseData, ArrayList<Map<String, String>> groupItems, Map<String, ArrayList<Map<String, String>>> listOfParentItem, Map<String, ArrayList<Map<String, String>>> listOfChildItem, Map<String, ArrayList<Map<String, String>>> listOfSetKind, ArrayList<Map<String, String>> settingProposal) {
		Map<String, String> group = new HashMap<String, String>();
		Map<String, String> parentItem = new HashMap<String, String>();
		Map<String, String> childItem = new HashMap<String, String>();
		Map<String, String> setKind = new HashMap<String, String>();
		Map<String, String> propose = new HashMap<String, String>();
		ArrayList<Map<String, String>> parentItems = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> childItems = new ArrayList<Map<String, String>>();
		ArrayList<Map<String, String>> setKinds = new ArrayList<Map<String, String>>();


		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		// These two flags route each ITEM. PARENT sets parentItemParse only, CHILD or SINGLE sets
		// childItemParse only, and GROUP clears both.
		boolean parentItemParse = false;
		boolean childItemParse = false;
		String timeStamp = "";
		String getDate = "";

		String groupId = "";
		String groupNm = "";
		String oyakoFlg = "";
		String abledFlg = "";
		String itemId = "";
		String itemNm = "";
		String nowValueId = "";
		String nowValueName = "";
		String parentAbledFlg = "";
		String serviceKbn = "";
		String note = "";
		String setKindId = "";
		String setKindName = "";
		String proposeSetId = "";
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					if ((tagName.equals("ITEM"))) {
						// Only an ITEM inside a PARENT section goes to the parent list, with five
						// keys; every other ITEM goes to the child list with eight keys. This
						// includes an ITEM that comes before any PARENT, CHILD or SINGLE tag in
						// its group.
						if (parentItemParse && !childItemParse) {
							parentItem.put(KEY_ITEM_ID, itemId);
							parentItem.put(KEY_ITEM_NM, itemNm);
							parentItem.put(KEY_NOW_VALUE_ID, nowValueId);
							parentItem.put(KEY_NOW_VALUE_NAME, nowValueName);
							parentItem.put(KEY_PARENT_ABLED_FLG, parentAbledFlg);
							parentItems.add(parentItem);
						}
						else {
							childItem.put(KEY_OYAKO_FLG, oyakoFlg);
							childItem.put(KEY_ABLED_FLG, abledFlg);
							childItem.put(KEY_ITEM_ID, itemId);
							childItem.put(KEY_ITEM_NM, itemNm);
							childItem.put(KEY_NOW_VALUE_ID, nowValueId);
							childItem.put(KEY_NOW_VALUE_NAME, nowValueName);
							childItem.put(KEY_SERVICE_KBN, serviceKbn);
							childItem.put(KEY_NOTE, note);
							childItems.add(childItem);
						}
					}
					else if (tagName.equals("SET_KIND")) {
						// Takes itemId from the most recent ITEM_ID read, so its link to an item
						// depends on document order. setKindId and setKindName are not cleared at
						// SET_KIND start, so a SET_KIND without those tags repeats the previous
						// values.
						setKind.put(KEY_ITEM_ID, itemId);
						setKind.put(KEY_SET_KIND_ID, setKindId);
						setKind.put(KEY_SET_KIND_NAME, setKindName);
						setKinds.add(setKind);
					}
					else if (tagName.equals("GROUP")) {
						// The lists built since this GROUP's start tag are stored under groupId. A
						// repeated GROUP_ID replaces the earlier lists in the three maps, while
						// groupItems keeps both group maps.
						group.put(KEY_GROUP_ID, groupId);
						group.put(KEY_GROUP_NM, groupNm);
						groupItems.add(group);
						listOfParentItem.put(groupId, parentItems);
						listOfChildItem.put(groupId, childItems);
						listOfSetKind.put(groupId, setKinds);
					}
					else if (tagName.equals("SET_ITEM")) {
						// Uses the same groupId and itemId variables as group parsing, which
						// SET_ITEM start clears; a GROUP end reached after a SET_ITEM inside it
						// stores its lists under the id read within that SET_ITEM.
						propose.put(KEY_GROUP_ID, groupId);
						propose.put(KEY_ITEM_ID, itemId);
						propose.put(KEY_SET_ID, proposeSetId);
						settingProposal.add(propose);
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("TIME_STAMP")) {
						timeStamp = xmlParser.nextText();
					}
					else if (tagName.equals("GET_DATE")) {
						getDate = xmlParser.nextText();
					}
					else if (tagName.equals("GROUP")) {
						// A new map and new parent, child and set-kind lists per group keep the
						// lists already stored for earlier groups from being changed.
						group = new HashMap<String, String>();
						parentItem = new HashMap<String, String>();
						childItem = new HashMap<String, String>();
						parentItems = new ArrayList<Map<String, String>>();
						childItems = new ArrayList<Map<String, String>>();
						setKinds = new ArrayList<Map<String, String>>();
						
						groupId = "";
						groupNm = "";
						oyakoFlg = "";
						abledFlg = "";
						itemId = "";
						itemNm = "";
						nowValueId = "";
						nowValueName = "";
						parentAbledFlg = "";
						serviceKbn = "";
						note = "";
						parentItemParse = false;
						childItemParse = false;
					}
					else if (tagName.equals("PARENT")) {
						// Only the map is renewed here; the field variables are cleared only at
						// GROUP start.
						parentItem = new HashMap<String, String>();
						parentItemParse = true;
						childItemParse = false;
					}
					else if (tagName.equals("CHILD") || tagName.equals("SINGLE")) {
						childItem = new HashMap<String, String>();
						parentItemParse = false;
						childItemParse = true;
					}
					else if (tagName.equals("ITEM")) {
						// Both maps are renewed because which list the ITEM joins is decided only
						// at its end tag. The field values are not cleared, so an ITEM lacking
						// NOTE, for example, keeps the previous item's note within the same group.
						parentItem = new HashMap<String, String>();
						childItem = new HashMap<String, String>();
					}
					else if (tagName.equals("SET_KIND")) {
						setKind = new HashMap<String, String>();
					}
					else if (tagName.equals("SET_ITEM")) {
						// Clears the proposal's fields so that a SET_ITEM with no SET_ID stores ""
						// under KEY_SET_ID.
						propose = new HashMap<String, String>();
						itemId = "";
						proposeSetId = "";
						groupId = "";
					}
					else if (tagName.equals("GROUP_ID")) {
						groupId = xmlParser.nextText();
					}
					else if (tagName.equals("GROUP_NM")) {
						groupNm = xmlParser.nextText();
					}
					else if (tagName.equals("OYAKO_FLG")) {
						oyakoFlg = xmlParser.nextText();
					}
					else if (tagName.equals("ABLED")) {
						abledFlg = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_ID")) {
						itemId = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_NM")) {
						itemNm = xmlParser.nextText();
					}
					else if (tagName.equals("NOW_VALUE_ID")) {
						nowValueId = xmlParser.nextText();
					}
					else if (tagName.equals("NOW_VALUE_NM")) {
						nowValueName = xmlParser.nextText();
					}
					else if (tagName.equals("PARENT_ABLED")) {
						parentAbledFlg = xmlParser.nextText();
					}
					else if (tagName.equals("SERVICE_KBN")) {
						serviceKbn = xmlParser.nextText();
					}
					else if (tagName.equals("NOTE")) {
						note = xmlParser.nextText();
					}
					else if (tagName.equals("SET_KIND_ID")) {
						setKindId = xmlParser.nextText();
					}
					else if (tagName.equals("SET_KIND_NM")) {
						setKindName = xmlParser.nextText();
					}
					else if (tagName.equals("SET_ID")) {
						proposeSetId = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetPresentSettingInfo");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetPresentSettingInfo");
		}
		// Outside the try block, so these two entries are appended whenever the response was
		// non-empty, even after a parse error; they hold "" when the tags were not reached.
		responseData.add(timeStamp);
		responseData.add(getDate);
		Log4z.trace("### GCustomizeConnector.receiveGetPresentSettingInfo result: "
				+ resultcode);
		return resultcode;
	}
	
	/**
	 * Sends CUSTOMIZE_ID, TIME_STAMP and one SET_ITEM per map under operation code "11013". The
	 * maps use the same three keys as the proposals built by receiveGetPresentSettingInfo.
	 */
	public String requestUpdatePresentSetting(Context context, String customizeId, String timeStamp, ArrayList<Map<String, String>> settingItems) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();


		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<CUSTOMIZE_ID>"+customizeId+"</CUSTOMIZE_ID>");
		// The timeStamp string is sent back exactly as the caller supplies it.
		xml.append("<TIME_STAMP>"+timeStamp+"</TIME_STAMP>");
		xml.append("<ITEMS>");
		// An empty list produces <ITEMS></ITEMS>. Values are concatenated verbatim, and a key
		// missing from a map yields the text null between its tags.
		for (Map<String, String> item : settingItems){
			xml.append("<SET_ITEM>");
			xml.append("<GROUP_ID>"+item.get(KEY_GROUP_ID)+"</GROUP_ID>");
			xml.append("<ITEM_ID>"+item.get(KEY_ITEM_ID)+"</ITEM_ID>");
			xml.append("<SET_ID>"+item.get(KEY_SET_ID)+"</SET_ID>");
			xml.append("</SET_ITEM>");
		}
		xml.append("</ITEMS>");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11013",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	
	/**
	 * Reads only CODE from the update reply and ignores every other element.
	 */
	public String receiveUpdatePresentSetting(String responseXml) {

		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveUpdatePresentSetting");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveUpdatePresentSetting");
		}
		Log4z.trace("### GCustomizeConnector.receiveUpdateGSecurity result: "
				+ resultcode);
		return resultcode;
	}
	
	/**
	 * Sends a body holding only COMMON under operation code "11016"; either
	 * receiveGetGroupExplainText overload can parse the reply.
	 */
	public String requestGetGroupExplainText(Context context) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11016",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Keeps only the group whose GROUP_ID equals selectedGroup. For selectedGroup "G1" and a G1
	 * group with two ITEMs, category gets the id and then the name, and explainDetail gets two
	 * maps; a null selectedGroup matches nothing, because equals(null) is false.
	 */
	public String receiveGetGroupExplainText(String responseXml, String selectedGroup, ArrayList<String> category, ArrayList<Map<String, String>> explainDetail) {
		Map<String, String> explainData = null;


		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		String groupId = "";
		String groupNm = "";
		String itemNm = "";
		String explainText = "";
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("ITEM")) {
						// The check uses the GROUP_ID read most recently, so GROUP_ID must come
						// before the group's ITEMs for them to be kept.
						if (groupId.equals(selectedGroup)) {
							explainData.put(KEY_ITEM_NM, itemNm);
							explainData.put(KEY_EXPLAIN_TEXT, explainText);
							explainDetail.add(explainData);
						}
					}
					else if (tagName.equals("GROUP")) {
						if (groupId.equals(selectedGroup)) {
							// Adds two entries per matching group in the order id then name, so a
							// GROUP_ID occurring twice adds four entries.
							category.add(groupId);
							category.add(groupNm);
						}
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM")) {
						// Only the map is renewed per ITEM; itemNm and explainText carry over, so
						// an ITEM lacking EXPLANATION reuses the previous text.
						explainData = new HashMap<String, String>();
					}
					else if (tagName.equals("GROUP_ID")) {
						groupId = xmlParser.nextText();
					}
					else if (tagName.equals("GROUP_NM")) {
						groupNm = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_NM")) {
						itemNm = xmlParser.nextText();
					}
					else if (tagName.equals("EXPLANATION")) {
						// Turns each two-character backslash-n sequence in the text into a real
						// newline, for example a\nb becomes two lines.
						explainText = xmlParser.nextText().replace("\\n", "\n");
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetGroupExplainText");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetGroupExplainText");
		}
		Log4z.trace("### GCustomizeConnector.receiveGetGroupExplainText result: "
				+ resultcode);
		return resultcode;
	}
	
	/**
	 * Builds, for each GROUP, a list of GroupUser objects stored under its GROUP_NM. The first
	 * entry is a header whose T_CONTENT is the group name; the remaining entries each carry one
	 * ITEM's SUB_TITLE and S_CONTENT. Two groups with the same name leave only the later list in
	 * space.
	 */
	public String receiveGetGroupExplainText(String responseXml, String selectedGroupId, Map<String, List<GroupUser>> space) {

		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		XmlPullParser xmlParser = Xml.newPullParser();
		List<GroupUser> list = null;
		GroupUser groupUser = null;
		String tmpGroup = "";
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					// Tag names are distinct, so at most one of these separate if checks matches
					// each event, which gives the same result as an else-if chain.
					if (tagName.equals("ITEM")) {
						list.add(groupUser);
					}
					if (tagName.equals("GROUP")) {
						// The group is keyed by the last GROUP_NM read; a GROUP without GROUP_NM
						// is stored under the previous group's name, or under "" for the first
						// group.
						space.put(tmpGroup, list);
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					if (tagName.equals("GROUP")) {
						// GROUP_NM and ITEM entries must sit inside a GROUP, and ITEM_NM and
						// EXPLANATION inside an ITEM, because they write to objects created by
						// these start tags. Anything out of order throws a NullPointerException,
						// which the catch blocks do not handle.
						list = new ArrayList<GroupUser>();
					}
					if (tagName.equals("GROUP_NM")) {
						String group_nm = xmlParser.nextText();
						tmpGroup = group_nm;
						GroupUser gu = new GroupUser();
						gu.setT_CONTENT(group_nm);
						// The header entry is added as soon as the name is read, so it precedes
						// the group's ITEM entries in the list.
						list.add(gu);
					}

					if (tagName.equals("ITEM")) {
						groupUser = new GroupUser();
					}
					if (tagName.equals("ITEM_NM")) {
						groupUser.setSUB_TITLE(xmlParser.nextText());
					}
					if (tagName.equals("EXPLANATION")) {
						groupUser.setS_CONTENT(xmlParser.nextText().replace(
								"\\n", "\n"));
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetGroupExplainText");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetGroupExplainText");
		}
		Log4z.trace("### GCustomizeConnector.receiveGetGroupExplainText result: "
				+ resultcode);
		return resultcode;
	}


	/**
	 * Sends a body holding only COMMON under operation code "11014"; pass the returned text to
	 * receiveGetReserveSettingInfo.
	 */
	public String requestGetReserveSettingInfo(Context context) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();

		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11014",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Appends one map with eight keys per ITEM_FOR_FLAT_TABLE to reserveItems, and collects the
	 * reservation's id, time stamp, setter, setter string and set date into responseData.
	 */
	public String receiveGetReserveSettingInfo(String responseXml, ArrayList<String> responseData, ArrayList<Map<String, String>> reserveItems) {
		Map<String, String> reserveItem = new HashMap<String, String>();

		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		String customizeId = "";
		String timeStamp = "";
		String setter = "";
		String setterStr = "";
		String setDate = "";
		String groupId = "";
		String groupNm = "";
		String itemId = "";
		String itemNm = "";
		String nowValueId = "";
		String nowValueNm = "";
		String setId = "";
		String setNm = "";
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG: {
					tagName = xmlParser.getName();
					if ((tagName.equals("ITEM_FOR_FLAT_TABLE"))) {
						reserveItem.put(KEY_GROUP_ID, groupId);
						reserveItem.put(KEY_GROUP_NM, groupNm);
						reserveItem.put(KEY_ITEM_ID, itemId);
						reserveItem.put(KEY_ITEM_NM, itemNm);
						reserveItem.put(KEY_NOW_VALUE_ID, nowValueId);
						reserveItem.put(KEY_NOW_VALUE_NAME, nowValueNm);
						reserveItem.put(KEY_SET_ID, setId);
						reserveItem.put(KEY_SET_NM, setNm);
						reserveItems.add(reserveItem);
					}
					break;
				}
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					else if (tagName.equals("CUSTOMIZE_ID")) {
						customizeId = xmlParser.nextText();
					}
					else if (tagName.equals("TIME_STAMP")) {
						timeStamp = xmlParser.nextText();
					}
					else if (tagName.equals("SETTER")) {
						setter = xmlParser.nextText();
					}
					else if (tagName.equals("SETTER_STRING")) {
						setterStr = xmlParser.nextText();
					}
					else if (tagName.equals("SET_DATE")) {
						setDate = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_FOR_FLAT_TABLE")) {
						// A fresh map and cleared row fields for each row; the five header values
						// are not reset and keep the last value read.
						reserveItem = new HashMap<String, String>();
						groupId = "";
						groupNm = "";
						itemId = "";
						itemNm = "";
						nowValueId = "";
						nowValueNm = "";
						setId = "";
						setNm = "";
					}
					else if (tagName.equals("GROUP_ID")) {
						groupId = xmlParser.nextText();
					}
					else if (tagName.equals("GROUP_NM")) {
						groupNm = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_ID")) {
						itemId = xmlParser.nextText();
					}
					else if (tagName.equals("ITEM_NM")) {
						itemNm = xmlParser.nextText();
					}
					else if (tagName.equals("NOW_VALUE_ID")) {
						nowValueId = xmlParser.nextText();
					}
					else if (tagName.equals("NOW_VALUE_NM")) {
						nowValueNm = xmlParser.nextText();
					}
					else if (tagName.equals("SET_ID")) {
						setId = xmlParser.nextText();
					}
					else if (tagName.equals("SET_NM")) {
						setNm = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReserveSettingInfo");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveGetReserveSettingInfo");
		}
		// Outside the try block, so responseData gains these five entries in this fixed order for
		// any non-empty response, even after a parse error.
		responseData.add(customizeId);
		responseData.add(timeStamp);
		responseData.add(setter);
		responseData.add(setterStr);
		responseData.add(setDate);
		Log4z.trace("### GCustomizeConnector.receiveGetReserveSettingInfo result: "
				+ resultcode);
		return resultcode;
	}
	
	/**
	 * Sends CUSTOMIZE_ID and TIME_STAMP verbatim under operation code "11015"; pass the returned
	 * text to receiveExecuteReserveCancel.
	 */
	public String requestExecuteReserveCancel(Context context, String customizeId, String timeStamp) {
		StringBuilder result = new StringBuilder();
		StringBuffer xml = new StringBuffer();


		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<CUSTOMIZE_ID>"+customizeId+"</CUSTOMIZE_ID>");
		xml.append("<TIME_STAMP>"+timeStamp+"</TIME_STAMP>");
		xml.append("</SPML>");

		int ret = httpConnector.requestXml(result, "11015",
				xml.toString(), context);
		if (ret == 1) {
			return result.toString();
		}
		else {
			return "";
		}
	}
	
	
	/**
	 * Reads only CODE from the cancel reply; the caller decides the outcome by comparing it with
	 * the RESULT_ constants.
	 */
	public String receiveExecuteReserveCancel(String responseXml) {

		String resultcode = "";
		if (responseXml.equals("")) {
			return resultcode;
		}
		String tagName;
		XmlPullParser xmlParser = Xml.newPullParser();
		try {
			// XMLをセット
			xmlParser.setInput(new StringReader(responseXml));
			// パーサーイベントを取得
			int eventType = xmlParser.getEventType();

			// ドキュメント終了まで解析する
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					tagName = xmlParser.getName();
					if (tagName.equals("CODE")) {
						resultcode = xmlParser.nextText();
					}
					break;
				}
				}
				eventType = xmlParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveExecuteReserveCancel");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "GCustomizeConnector.receiveExecuteReserveCancel");
		}
		Log4z.trace("### GCustomizeConnector.receiveExecuteReserveCancel result: "
				+ resultcode);
		return resultcode;
	}


}
