/*
 * Builds XML request bodies for a set of server functions, sends them through the shared
 * HttpConnector, and parses the XML replies with an XmlPullParser. Each request method wraps its
 * fields in an SPML envelope with an empty COMMON element, passes a function id to requestXml, and
 * returns the raw reply text, or an empty string when requestXml reports anything other than 1.
 * The matching receive method takes that text, returns the text of the CODE element, and copies
 * the other fields it finds into a map, list or builder the caller supplies. The single instance
 * keeps no state between calls apart from its connector reference.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyDealerRemoteMainteMailConnector {
	/**
	 * Keys under which the receive methods put parsed values into callers' maps and form items;
	 * most are the lowercase name of the XML element the value comes from, e.g. MAL_TTL is stored
	 * as mal_ttl.
	 */
	public static final String KEY_MAL_ID = "mal_id";
	public static final String KEY_DEALER_CODE = "dealer_code";
	public static final String KEY_BRANCH_CODE = "branch_code";
	public static final String KEY_BRANCH_NAME = "branch_name";
	public static final String KEY_DEALER_NAME = "dealer_name";
	public static final String KEY_STATUS_CODE = "status_code";
	public static final String KEY_SEND_DTM = "send_dtm";
	public static final String KEY_PRE_MAL_ID = "pre_mal_id";
	public static final String KEY_INI_MAL_ID = "ini_mal_id";
	public static final String KEY_MAL_TTL = "mal_ttl";
	public static final String KEY_MAL_TXT = "mal_txt";
	public static final String KEY_MAL_DVS = "mal_dvs";
	public static final String KEY_VIN = "vin";
	public static final String KEY_CRB_MAL_ID = "crb_mal_id";
	public static final String KEY_POSTAL_CODE = "postal_code";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_PHONE_NUMBER = "phone_number";
	public static final String KEY_STAFF_NAME = "staff_name";
	public static final String KEY_STAFF_TEL = "staff_tel";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
	public static final String KEY_MYDEALER = "my_dealer";
	/**
	 * Filled from the P_STORE element, so its key does not follow the element name.
	 */
	public static final String KEY_P_STORE = "my_p_store";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_TYPE_FLG = "type_flg";
	public static final String KEY_HOPE_DAY = "hope_day";

	public static final String KEY_CUSTOMER_INFO = "customer_info";
	public static final String KEY_SALESPERSON_INFO = "salesperson_info";
	public static final String KEY_MAINTENANCE_INFO = "maintenance_info";
	public static final String KEY_RESERVE_INFO = "reserve_info";
	public static final String KEY_INVOK = "invok";
	public static final String KEY_INVOKER_FLG = "invoker_flg";

	/**
	 * Holds the same string as KEY_DISTANCE, so either constant reads and writes the same map
	 * entry.
	 */
	public static final String DISTANCE = "distance";
	/**
	 * The receive methods return the CODE text unchanged and never test it against these values
	 * themselves; comparing it is left to the caller.
	 */
	public static final String RESULT_OK = "015000";
	public static final String RESULT_XML_FORMAT_ERROR = "215110";

	public static final String RESULT_DB_CONNECT_ERROR = "215201";
	public static final String RESULT_DB_ERROR = "215202";
	public static final String RESULT_FILE_ACCESS_ERROR = "215401";
	public static final String RESULT_API_ERROR = "215501";
	public static final String RESULT_OTHER_ERROR = "215999";
	public static final String RESULT_INPUT_ERROR = "215122";

	public static final String RESULT_MANAGE_RECODE_NOT_FOUND_ERROR = "215601"; // 指定されたデータが管理上出てこない
	public static final String PARAM_STATUS_CODE_OPEN = "1";

	/**
	 * Created eagerly when the class loads, so every getInstance call returns this one object and
	 * its connector.
	 */
	private static MyDealerRemoteMainteMailConnector connector = new MyDealerRemoteMainteMailConnector();

	/**
	 * Set once in the private constructor and used by every request method for the HTTP exchange.
	 */
	private HttpConnector httpConnector = null;

	private MyDealerRemoteMainteMailConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	public static MyDealerRemoteMainteMailConnector getInstance() {
		return connector;
	}

	// XML特殊文字をエスケープする
	private static String escapeXml(String value) {
		// A null value comes back as null, and the callers' string concatenation then writes the
		// four characters null between the tags.
		if (value == null) {
			return null;
		}
		// The ampersand must be replaced first. If it came later, it would re-escape the entities
		// made by the other replacements, so "<" would become "&amp;lt;" instead of "&lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Sends the RMMAIL element with function id 12002; every argument except hopeDay is always
	 * written, and HOPE_DAY is left out entirely when hopeDay is null.
	 */
	public String requestGetMailSend(final Context context, String dealerCode,
			String branchCode, String malId, String malDvs, String preMalId,
			String iniMalId, String typeFlg, String hopeDay, String vin,
			String crbMalId) {
		// Handed to requestXml to collect the reply body; it is returned only when that call
		// reports 1.
		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");
		request.append("<RMMAIL>");
		request.append("<DEALER_CODE>" + escapeXml(dealerCode)
				+ "</DEALER_CODE>");
		request.append("<BRANCH_CODE>" + escapeXml(branchCode)
				+ "</BRANCH_CODE>");

		request.append("<MAL_ID>" + escapeXml(malId) + "</MAL_ID>");
		request.append("<MAL_DVS>" + escapeXml(malDvs) + "</MAL_DVS>");

		request.append("<PRE_MAL_ID>" + escapeXml(preMalId)
				+ "</PRE_MAL_ID>");
		request.append("<INI_MAL_ID>" + escapeXml(iniMalId)
				+ "</INI_MAL_ID>");

		request.append("<TYPE_FLG>" + escapeXml(typeFlg) + "</TYPE_FLG>");

		if (hopeDay != null) {
			request.append("<HOPE_DAY>" + escapeXml(hopeDay) + "</HOPE_DAY>");
		}
		request.append("<VIN>" + escapeXml(vin) + "</VIN>");
		request.append("<CRB_MAL_ID>" + escapeXml(crbMalId)
				+ "</CRB_MAL_ID>");

		request.append("</RMMAIL>");
		request.append("</SPML>");

		// Any result other than 1 yields an empty string, which each receive method treats as no
		// reply and returns at once.
		int result = httpConnector.requestXml(response, "12002",
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}
		return "";
	}

	/**
	 * Returns the text of the last CODE element found at any depth; xml must not be null, since
	 * equals is called on it directly.
	 */
	public String receiveGetMailSend(String xml) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					// nextText reads the element's text and leaves the parser on its END_TAG, so
					// the next() below moves past the closed element.
					if (tag.equals("CODE")) {
						result = parser.nextText();
					}

					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailSend");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailSend");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetMailSend result: "
				+ result);
		return result;
	}

	/**
	 * Sends only the empty envelope; the caller's funcID alone selects what the server returns.
	 */
	public String requestGetMailList(final Context context,String funcID) {

		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");
		request.append("</SPML>");

		int result = httpConnector.requestXml(response, funcID, request.toString(),
				context);

		if (result == 1) {
			return response.toString();
		}
		return "";
	}

	/**
	 * Adds one FormItem to the caller's list for each closing RMMAIL tag, in document order, and
	 * never clears the list first; the return value is the last CODE text.
	 */
	public String receiveGetMailList(String xml,
			ArrayList<FormItem> formItemArrayList) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// These hold the fields of the current RMMAIL record and are not reset after a record
			// is emitted, so a record that omits a tag keeps the previous record's value for it.
			String malId = "";
			String dealerCode = "";
			String branchCode = "";
			String dealerName = "";
			String statusCode = "";
			String sendDtm = "";
			String malTtl = "";

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("MAL_ID")) {
						malId = parser.nextText();
					} else if (tag.equals("DEALER_CODE")) {
						dealerCode = parser.nextText();
					} else if (tag.equals("BRANCH_CODE")) {
						branchCode = parser.nextText();
					} else if (tag.equals("DEALER_NAME")) {
						dealerName = parser.nextText();
					} else if (tag.equals("STATUS_CODE")) {
						statusCode = parser.nextText();
					} else if (tag.equals("SEND_DTM")) {
						sendDtm = parser.nextText();
					} else if (tag.equals("MAL_TTL")) {
						malTtl = parser.nextText();
					}

					break;

				case XmlPullParser.END_TAG:

					String endTag = parser.getName();
					// The record is emitted on the closing tag, so every field element must appear
					// inside RMMAIL before it closes to be included.
					if (endTag.equals("RMMAIL")) {
						// The mail id and title are passed both to the constructor and into the
						// item's map under the KEY_ constants.
						FormItem formItem = new FormItem(
								30, malId, malTtl,
								"mydeal-receive_mail-detail", true, false);
						formItem.map.put(KEY_MAL_ID, malId);
						formItem.map.put(KEY_DEALER_CODE, dealerCode);
						formItem.map.put(KEY_BRANCH_CODE, branchCode);
						formItem.map.put(KEY_DEALER_NAME, dealerName);
						formItem.map.put(KEY_STATUS_CODE, statusCode);
						formItem.map.put(KEY_SEND_DTM, sendDtm);
						formItem.map.put(KEY_MAL_TTL, malTtl);
						formItemArrayList.add(formItem);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailList");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailList");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetMailList: "
				+ result);
		return result;
	}

	/**
	 * Sends one RMMAIL_DETAIL block with the mail id and status code under the caller's funcID.
	 */
	public String requestGetMailDetail(final Context context, String malId, String statusCode,String funcID) {
		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");

		request.append("<RMMAIL_DETAIL>");
		request.append("<MAL_ID>" + escapeXml(malId) + "</MAL_ID>");
		request.append("<STATUS_CODE>" + escapeXml(statusCode)
				+ "</STATUS_CODE>");
		request.append("</RMMAIL_DETAIL>");

		request.append("</SPML>");

		int result = httpConnector.requestXml(response, funcID,
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}
		return "";
	}

	/**
	 * Reads only what lies inside GETRMMDETAIL; CODE and the mail fields outside that element are
	 * ignored, and the map is written only when its closing tag is reached.
	 */
	public String receiveGetMailDetail(String xml, Map<String, String> map) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			String malId = "";
			String dealerCode = "";
			String branchCode = "";
			String dealerName = "";
			String sendDtm = "";

			String preMalId = "";
			String iniMalId = "";
			String malTtl = "";
			String malTxt = "";

			String malDvs = "";
			String vin = "";
			String crbMalId = "";

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					// On the opening GETRMMDETAIL tag an inner loop takes over the parser and
					// reads events until the matching close.
					if (tag.equals("GETRMMDETAIL")) {

						// Stays 1 until the closing GETRMMDETAIL tag sets it to 0; the inner loop
						// does not watch for END_DOCUMENT itself.
						int noEnd = 1;
						// Moves past the GETRMMDETAIL start tag first, so the inner switch does
						// not see that tag again.
						eventType = parser.next();
						while (noEnd != 0) {

							switch (eventType) {
							case XmlPullParser.START_TAG:
								tag = parser.getName();
								if (tag.equals("CODE")) {
									result = parser.nextText();
								} else if (tag.equals("MAL_ID")) {
									malId = parser.nextText();
								} else if (tag.equals("DEALER_CODE")) {
									dealerCode = parser.nextText();
								} else if (tag.equals("BRANCH_CODE")) {
									branchCode = parser.nextText();
								} else if (tag.equals("DEALER_NAME")) {
									dealerName = parser.nextText();
								} else if (tag.equals("SEND_DTM")) {
									sendDtm = parser.nextText();
								} else if (tag.equals("PRE_MAL_ID")) {
									preMalId = parser.nextText();
								} else if (tag.equals("INI_MAL_ID")) {
									iniMalId = parser.nextText();
								} else if (tag.equals("MAL_TTL")) {
									malTtl = parser.nextText();
								} else if (tag.equals("MAL_TXT")) {
									malTxt = parser.nextText();
								} else if (tag.equals("MAL_DVS")) {
									malDvs = parser.nextText();
								} else if (tag.equals("VIN")) {
									vin = parser.nextText();
								} else if (tag.equals("CRB_MAL_ID")) {
									crbMalId = parser.nextText();
								}
								break;

							case XmlPullParser.END_TAG:

								tag = parser.getName();
								// All twelve fields go into the map together here, overwriting any
								// existing entries with those keys; a field missing from the reply
								// is stored as an empty string.
								if (tag.equals("GETRMMDETAIL")) {
									map.put(KEY_MAL_ID, malId);
									map.put(KEY_DEALER_CODE, dealerCode);
									map.put(KEY_BRANCH_CODE, branchCode);
									map.put(KEY_DEALER_NAME, dealerName);
									map.put(KEY_SEND_DTM, sendDtm);
									map.put(KEY_PRE_MAL_ID, preMalId);
									map.put(KEY_INI_MAL_ID, iniMalId);
									map.put(KEY_MAL_TTL, malTtl);
									map.put(KEY_MAL_TXT, malTxt);
									map.put(KEY_MAL_DVS, malDvs);
									map.put(KEY_VIN, vin);
									map.put(KEY_CRB_MAL_ID, crbMalId);
									noEnd = 0;
								}
								break;
							}
							// This runs after the closing tag too, so on leaving the inner loop
							// eventType already holds the event that followed </GETRMMDETAIL>.
							eventType = parser.next();
						}
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// After the inner loop this call advances from that following event, so it is not
				// examined by the switch.
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailDetail");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailDetail");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetMailDetail: "
				+ result);
		return result;

	}

	/**
	 * Returns the CODE text found inside an OPENRMM element; a CODE element outside OPENRMM does
	 * not change the result.
	 */
	public String receiveGetMailOpen(String xml) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals("OPENRMM")) {

						eventType = parser.next();
						int noEnd1 = 1;
						// Reads events from just after the OPENRMM start tag until its closing
						// tag; if several CODE elements lie inside, the last one wins.
						while (noEnd1 == 1) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								tag = parser.getName();
								if (tag.equals("CODE")) {
									result = parser.nextText();
								}
								break;
							case XmlPullParser.END_TAG:
								tag = parser.getName();
								if (tag.equals("OPENRMM")) {
									noEnd1 = 0;
								}
								break;
							}
							eventType = parser.next();
						}
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailOpen");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailOpen");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetMailOpen result: "
				+ result);
		return result;
	}

	/**
	 * Sends one RMMAIL_DETAIL block per id in the comma-separated malIds under the caller's
	 * funcID.
	 */
	public String requestGetMailDelete(final Context context, String malIds,String funcID) {

		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		String[] malIdArray = malIds.split(",");
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");

		// split keeps no trimming and drops trailing empty pieces: "A1, B2" gives ids "A1" and "
		// B2", "A1,,B2" gives an empty MAL_ID in the middle, and "" still gives one block with an
		// empty MAL_ID.
		for (String str : malIdArray) {
			request.append("<RMMAIL_DETAIL>");
			request.append("<MAL_ID>" + escapeXml(str) + "</MAL_ID>");
			request.append("</RMMAIL_DETAIL>");
		}
		request.append("</SPML>");

		int result = httpConnector.requestXml(response, funcID,
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}
		return "";
	}

	/**
	 * Returns the last CODE text found anywhere in the reply, or what was read before a parse
	 * error.
	 */
	public String receiveGetMailDelete(String xml) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals("CODE")) {
						result = parser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailDelete");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetMailDelete");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetMailDelete result: "
				+ result);
		return result;
	}

	/**
	 * Sends function 12001; unlike the other requests, each code is written only when it is
	 * non-null, so a null argument omits the element instead of writing null.
	 */
	public String requestGetDealerInfo(final Context context, String dealerCode,
			String branchCode) {
		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");

		if (dealerCode != null) {
			request.append("<DEALER_CODE>" + escapeXml(dealerCode)
					+ "</DEALER_CODE>");
		}

		if (branchCode != null) {
			request.append("<BRANCH_CODE>" + escapeXml(branchCode)
					+ "</BRANCH_CODE>");
		}

		request.append("</SPML>");

		int result = httpConnector.requestXml(response, "12001",
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}
		return "";
	}

	/**
	 * Copies the dealer fields into the caller's map at each closing DEALER_INFO tag; with several
	 * DEALER_INFO elements the later ones overwrite the earlier, and fields are not reset between
	 * them.
	 */
	public String receiveGetDealerInfo(String xml, Map<String, String> map) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();
			String dealerCode = "";
			String branchCode = "";
			String dealerName = "";
			String postalCode = "";
			String address = "";
			String phoneNumber = "";
			String staffName = "";
			String staffTel = "";
			String lat = "";
			String lon = "";
			String pStore = "";
			String distance = "";

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					// CODE is read at any depth, so a CODE nested inside another element also
					// replaces the result.
					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("DEALER_CODE")) {
						dealerCode = parser.nextText();
					} else if (tag.equals("BRANCH_CODE")) {
						branchCode = parser.nextText();
					} else if (tag.equals("DEALER_NAME")) {
						dealerName = parser.nextText();
					} else if (tag.equals("POSTAL_CODE")) {
						postalCode = parser.nextText();
					} else if (tag.equals("ADDRESS")) {
						address = parser.nextText();
					} else if (tag.equals("PHONE_NUMBER")) {
						phoneNumber = parser.nextText();
					} else if (tag.equals("STAFF_NAME")) {
						staffName = parser.nextText();
					} else if (tag.equals("STAFF_TEL")) {
						staffTel = parser.nextText();
					} else if (tag.equals("LAT")) {
						lat = parser.nextText();
					} else if (tag.equals("LON")) {
						lon = parser.nextText();
					} else if (tag.equals("P_STORE")) {
						pStore = parser.nextText();
					} else if (tag.equals("DISTANCE")) {
						distance = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					if (endTag.equals("DEALER_INFO")) {
						map.put(KEY_DEALER_CODE, dealerCode);
						map.put(KEY_BRANCH_CODE, branchCode);
						map.put(KEY_DEALER_NAME, dealerName);
						map.put(KEY_POSTAL_CODE, postalCode);
						map.put(KEY_ADDRESS, address);
						map.put(KEY_PHONE_NUMBER, phoneNumber);
						map.put(KEY_STAFF_NAME, staffName);
						map.put(KEY_STAFF_TEL, staffTel);
						map.put(KEY_LAT, lat);
						map.put(KEY_LON, lon);
						// The my_dealer entry is always set to an empty string here rather than
						// taken from the reply.
						map.put(KEY_MYDEALER, "");
						map.put(KEY_P_STORE, pStore);
						// DISTANCE and KEY_DISTANCE are the same string, so this is the distance
						// entry callers read under either name.
						map.put(DISTANCE, distance);
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfo");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfo");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetDealerInfo: "
				+ result);
		return result;
	}

	/**
	 * Sends function 12008 with all four values always written, in dealer, branch, staff name,
	 * staff telephone order, whatever the parameter order.
	 */
	public String requestGetDealerInfoChange(final Context context,
			String staffName, String staffTel, String dealerCode,
			String branchCode) {

		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");
		request.append("<COMMON />");
		request.append("<DEALER_CODE>" + escapeXml(dealerCode)
				+ "</DEALER_CODE>");
		request.append("<BRANCH_CODE>" + escapeXml(branchCode)
				+ "</BRANCH_CODE>");
		request.append("<STAFF_NAME>" + escapeXml(staffName)
				+ "</STAFF_NAME>");
		request.append("<STAFF_TEL>" + escapeXml(staffTel)
				+ "</STAFF_TEL>");
		request.append("</SPML>");

		int result = httpConnector.requestXml(response, "12008",
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}
		return "";

	}

	/**
	 * Returns the last CODE text found anywhere in the reply; nothing else is parsed.
	 */
	public String receiveGetDealerInfoChange(String xml) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					String tag = parser.getName();

					if (tag.equals("CODE")) {
						result = parser.nextText();
					}

					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfoChange");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfoChange");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetDealerInfoChange result: "
				+ result);
		return result;

	}

	/**
	 * Sends function 12009 with only the empty envelope.
	 */
	public String requestGetExplainText(final Context context) {

		StringBuilder response = new StringBuilder();

		StringBuffer request = new StringBuffer();

		// リクエストXMLの作成
		request.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		request.append("<SPML>");

		request.append("<COMMON />");

		request.append("</SPML>");

		int result = httpConnector.requestXml(response, "12009",
				request.toString(), context);

		if (result == 1) {
			return response.toString();
		}

		return "";
	}

	/**
	 * Returns the CODE text and appends the last DESCRIPTION text to strBuf, keeping whatever the
	 * builder already held.
	 */
	public String receiveGetExplainText(String xml, StringBuilder strBuf) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		String text = "";

		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_TAG:

					String tag = parser.getName();
					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("DESCRIPTION")) {
						// A later DESCRIPTION replaces an earlier one, so only the last one
						// reaches strBuf.
						text = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetCommonQuestionText");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetCommonQuestionText");
		}
		// Runs after the try block, so strBuf receives the description even when parsing failed
		// part way, or an empty string when none was read.
		strBuf.append(text);
		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetCommonQuestionText result: "
				+ result);
		return result;
	}

	/**
	 * Fills dealerMap like receiveGetDealerInfo and also fills maintenanceMap from a G_FLG_LIST
	 * element, whose own CODE is kept apart from the returned result.
	 */
	public String receive17GetDealerInfo(String xml,
			Map<String, String> dealerMap, Map<String, String> maintenanceMap) {
		if (xml.equals("")) {
			return "";
		}
		XmlPullParser parser = Xml.newPullParser();
		String result = "";
		try {
			parser.setInput(new StringReader(xml));

			// イベントタイプを取得
			int eventType = parser.getEventType();
			String dealerCode = "";
			String branchCode = "";
			String dealerName = "";
			String postalCode = "";
			String address = "";
			String phoneNumber = "";
			String staffName = "";
			String staffTel = "";
			String mailNoticeFlg = "";
			String lat = "";
			String lon = "";
			String pStore = "";
			String distance = "";
			String gCode = "";
			boolean inGList = false; // G_FLG_LIST の中かどうか

			// 終了イベントまでループ
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Declared outside the switch so both case branches can assign it without
				// redeclaring.
				String tag;
				switch (eventType) {
				// 開始タグ
				case XmlPullParser.START_TAG:

					tag = parser.getName();

					// While inside G_FLG_LIST only CODE and MAINTAINMAILNOTICE_FLG are read and
					// every other tag is ignored; CODE there goes to gCode, so it never replaces
					// the returned result.
					if (inGList) {
						if (tag.equals("CODE")) {
							gCode = parser.nextText();
						}
						if (tag.equals("MAINTAINMAILNOTICE_FLG")) {
							mailNoticeFlg = parser.nextText();
						}
					} else {
						// Outside the list, a G_FLG_LIST start tag only raises the flag. Example:
						// for <CODE>A</CODE><G_FLG_LIST><CODE>B</CODE></G_FLG_LIST> the method
						// returns A and maintenanceMap gets CODE = B.
						if (tag.equals("CODE")) {
							result = parser.nextText();
						} else if (tag.equals("DEALER_CODE")) {
							dealerCode = parser.nextText();
						} else if (tag.equals("BRANCH_CODE")) {
							branchCode = parser.nextText();
						} else if (tag.equals("DEALER_NAME")) {
							dealerName = parser.nextText();
						} else if (tag.equals("POSTAL_CODE")) {
							postalCode = parser.nextText();
						} else if (tag.equals("ADDRESS")) {
							address = parser.nextText();
						} else if (tag.equals("PHONE_NUMBER")) {
							phoneNumber = parser.nextText();
						} else if (tag.equals("STAFF_NAME")) {
							staffName = parser.nextText();
						} else if (tag.equals("STAFF_TEL")) {
							staffTel = parser.nextText();
						} else if (tag.equals("LAT")) {
							lat = parser.nextText();
						} else if (tag.equals("LON")) {
							lon = parser.nextText();
						} else if (tag.equals("P_STORE")) {
							pStore = parser.nextText();
						} else if (tag.equals("DISTANCE")) {
							distance = parser.nextText();
						} else if (tag.equals("G_FLG_LIST")) {
							inGList = true;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = null;
					endTag = parser.getName();
					// maintenanceMap is keyed by the raw element names, not the KEY_ constants,
					// and gets an entry pair each time a G_FLG_LIST closes.
					if (endTag.equals("G_FLG_LIST")) {
						maintenanceMap.put("MAINTAINMAILNOTICE_FLG",
								mailNoticeFlg);
						maintenanceMap.put("CODE", gCode);
						inGList = false;
					}
					// A separate if, not else-if, so both checks run on every end tag; the dealer
					// fields are copied exactly as in receiveGetDealerInfo, with my_dealer set to
					// an empty string.
					if (endTag.equals("DEALER_INFO")) {
						dealerMap.put(KEY_DEALER_CODE, dealerCode);
						dealerMap.put(KEY_BRANCH_CODE, branchCode);
						dealerMap.put(KEY_DEALER_NAME, dealerName);
						dealerMap.put(KEY_POSTAL_CODE, postalCode);
						dealerMap.put(KEY_ADDRESS, address);
						dealerMap.put(KEY_PHONE_NUMBER, phoneNumber);
						dealerMap.put(KEY_STAFF_NAME, staffName);
						dealerMap.put(KEY_STAFF_TEL, staffTel);
						dealerMap.put(KEY_LAT, lat);
						dealerMap.put(KEY_LON, lon);
						dealerMap.put(KEY_MYDEALER, "");
						dealerMap.put(KEY_P_STORE, pStore);
						dealerMap.put(DISTANCE, distance);

					}
					break;
				}
				eventType = parser.next();
			}

		} catch (IOException e) {
			// The log labels here name receiveGetDealerInfo, so log entries from both parsers
			// share one label.
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfo");

		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyDealerRemoteMainteMailConnector.receiveGetDealerInfo");
		}

		Log4z.trace("### MyDealerRemoteMainteMailConnector.receiveGetDealerInfo: "
				+ result);
		return result;
	}

}
