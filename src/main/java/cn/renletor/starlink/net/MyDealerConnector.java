/*
 * Builds XML requests for a dealer's shop, its mail list and mails, and service reservations, and
 * parses the XML replies into maps and form-item lists. Each operation is a pair: a requestX
 * method wraps its fields in an SPML document with an empty COMMON element, posts it through the
 * shared HttpConnector under a numeric operation code, and returns the raw reply text or an empty
 * string. The matching receiveX method takes that text, walks it with a fresh XmlPullParser, fills
 * the caller's map or list, and returns the text of the CODE element. The geocoding request is the
 * exception: it builds its reply locally from the platform Geocoder instead of calling the server.
 * Callers must feed each request's output into its matching receive method, because each parser
 * only knows the element names of its own reply.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Keeps no per-call state: the one instance field is the HttpConnector, and every parse builds its
 * own XmlPullParser and local variables, so separate calls do not share parsing state through this
 * object.
 */
public class MyDealerConnector {

	/**
	 * Created during class initialisation, so getInstance hands out this one object without any
	 * lazy check.
	 */
	private static MyDealerConnector connector = new MyDealerConnector();
	private HttpConnector httpConnector = null;

	/**
	 * Private so the static field above is the only way to obtain an instance; the HttpConnector
	 * reference is fetched once here and reused by every request method.
	 */
	private MyDealerConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	public static MyDealerConnector getInstance() {

		return connector;
	}

	// 参数
	public static final String PARAM_SEND_DIRECTION_CODE	= "1";					// 送信TYPE
	/**
	 * receiveGetDmailList compares the direction it is given against this value: "2" selects the
	 * receive-mail detail target for each item, and any other string selects the send-mail target.
	 */
	public static final String PARAM_RECEIVE_DIRECTION_CODE	= "2";				// 受信TYPE
	public static final String PARAM_START_PAGE_INDEX		= "1";					// 开始页
	public static final String PARAM_REPLAY_DMAIL			= "Re:";
	public static final String PARAM_MAINTENANCE_RESERVATION_CODE = "7";			// 上门配接
	public static final String PARAM_COMPOSITION_CLASS_CODE = "012";				// 上门配接
	public static final String PARAM_STATUS_CODE_UNSEND	= "0";					// 未送信
	public static final String PARAM_STATUS_CODE_SEND		= "1";					// 送信
	public static final String PARAM_STATUS_CODE_RECEIVE	= "2";					// 信箱
	public static final String PARAM_REPLY_FLG_FALSE		= "0";					// Reply Flag OFF
	public static final String PARAM_REPLY_FLG_TRUE		= "1";					// Reply Flag ON
	public static final String PARAM_STATUS_CODE_OPEN		= "3";					// 已读
	/**
	 * receiveGetDmailList drops any mail whose STATUS_CODE equals this value, so such mails never
	 * reach the list.
	 */
	public static final String PARAM_STATUS_CODE_DELETE	= "4";					// 删除
	public static final String PARAM_STATUS_UPDATE_OPEN	= "3";					// 已读
	public static final String PARAM_STATUS_UPDATE_DELETE	= "4";					// 删除
	public static final String PARAM_STATUS_DMAIL_NEW		= "3";					// 邮件状态（未读）
	public static final String PARAM_STATUS_DMAIL_REPLY		= "5";					// 邮件状态（回复）
	/**
	 * Used by formatDate to pad month, day, hour and minute to two digits; for example 7 becomes
	 * "07" and 12 stays "12".
	 */
	public static final String PARAM_LEFT_ZERO			= "%02d";				// 左补0
	public static final String PARAM_SORT_CONDITION_CODE	= "103";

	public static final String PARAM_TIME_AREA			= "頃";				// 希望时间

	/**
	 * Format pattern for three integers: a four-digit zero-padded year, then a two-digit month and
	 * a two-digit day, each followed by its own label character.
	 */
	public static final String PARAM_BIRTHDAY				= "%04d年%02d月%02d日";

	// 结果码
	public static final String RESULT_OK					= "012000";
	public static final String RESULT_INPUT_ERROR			= "211001";
	public static final String RESULT_DB_ERROR				= "211002";
	public static final String RESULT_API_ERROR			= "211003";
	public static final String RESULT_FILE_ACCESS_ERROR	= "211004";
	public static final String RESULT_XML_FORMAT_ERROR	= "211000";

	public static final String RESULT_REMOTE_INFO_NOT_FOUND = "111003";	// 远程未取得
	// 提前结束远程操作
	public static final String RESULT_REMOTE_CANCEL_OPERATION_NOT_FOUND = "111010";

	// 主键
	public static final String KEY_GLOBAL_KEY				= "global_key";
	public static final String KEY_STORE_CODE				= "store_code";
	public static final String KEY_STORE_NAME				= "store_name";
	public static final String KEY_COMPOSITION_CLASS_CODE	= "composition_class_code";
	public static final String KEY_COMPOSITION_SUBCLASS_CODE= "composition_subclass_code";
	public static final String KEY_STATUS_CODE				= "status_code";
	public static final String KEY_REPLY_FLG				= "reply_flg";
	public static final String KEY_DATE_REGISTERED			= "date_registered";
	public static final String KEY_IN_REPLY_TO				= "in_reply_to";
	public static final String KEY_SUBJECT					= "subject";

	public static final String KEY_DMAIL_LIST			= "form_Dmail_List";
	public static final String KEY_MESSAGE_BODY			= "message_body";

	public static final String KEY_DMAIL_STORE_CODE		= "dmail_store_code";
	public static final String KEY_DMAIL_DIRECTION_CODE	= "dmail_direction_code";

	public static final String KEY_RESERVATION_CODE		= "reservation_code";	// 预约种类

	public static final String KEY_CUSTOMER_NAME1          = "customer_name1";
	public static final String KEY_CUSTOMER_NAME2          = "customer_name2";
	public static final String KEY_DATE_OF_BIRTH           = "date_of_birth";
	public static final String KEY_POSTAL_CODE             = "postal_code";
	public static final String KEY_ADDRESS                 = "address";
	public static final String KEY_PHONE_NUMBER1           = "phone_number1";
	public static final String KEY_PHONE_NUMBER2           = "phone_number2";
	public static final String KEY_FAX_NUMBER              = "fax_number";
	public static final String KEY_EMAIL_ADDRESS           = "email_address";
	public static final String KEY_RESERVED_CAR_NAME       = "reserved_car_name";
	public static final String KEY_RESERVED_CAR_MODEL_NAME = "reserved_car_model_name";
	public static final String KEY_RESERVATION_DESCRIPTION = "reservation_description";
	public static final String KEY_PREFERABLE_RESERVATION_DATE1 = "preferable_reservation_date1";
	public static final String KEY_PREFERABLE_RESERVATION_DATE2 = "preferable_reservation_date2";
	public static final String KEY_PREFERABLE_CONTACT_METHOD = "preferable_contact_method";
	public static final String KEY_PREFERABLE_CONTACT_TIME1 = "preferable_contact_time1";
	public static final String KEY_PREFERABLE_CONTACT_TIME2 = "preferable_contact_time2";
	public static final String KEY_OTHER_REQUESTS          = "other_requests";
	public static final String KEY_ALT_CUSTOMER_NAME1      = "alt_customer_name1";
	public static final String KEY_ALT_CUSTOMER_NAME2      = "alt_customer_name2";
	public static final String KEY_ALT_DATE_OF_BIRTH       = "alt_date_of_birth";
	public static final String KEY_ALT_POSTAL_CODE         = "alt_postal_code";
	public static final String KEY_ALT_ADDRESS             = "alt_address";
	public static final String KEY_ALT_PHONE_NUMBER1       = "alt_phone_number1";
	public static final String KEY_ALT_PHONE_NUMBER2       = "alt_phone_number2";
	public static final String KEY_ALT_FAX_NUMBER          = "alt_fax_numberFax";
	public static final String KEY_ALT_EMAIL_ADDRESS       = "alt_email_address";


	// CheckOf
	public static final String KEY_CHECK_OF_MAINTENANCE_CHANGED = "check_of_maintenance_changed";	// 届出情报
	public static final String KEY_CHECK_OF_MAINTENANCE_INFO = "check_of_maintenance_info";			// 届出情报
	public static final String KEY_CHECK_OF_MAINTENANCE_CUSTOMER_INFO = "check_of_maintenance_customer_info";	// 届出者

	public static final String KEY_CARD_ID = "card_id";								// 会员NO.
	public static final String KEY_STORE_URL = "store_url";							// 网站URL

	public static final String KEY_PHONE_NUMBER = "phone_number";					// 店铺电话

	public static final int PARAM_HOPE_DATE_MAX = 63;
	public static final int PARAM_HOPE_DATE_MAX2 = 1;
	public static final int PARAM_HOPE_DATE_MIN = 2;
	public static final int PARAM_HOPE_TIME_START = 10;
	public static final int PARAM_HOPE_TIME_END = 18;


	/**
	 * Fallback point used by requestGetGeopointFromAddress when the geocoder returns no match;
	 * together with the longitude it is written into the locally built reply.
	 */
	protected static final double INITIAL_LATITUDE = 39.8374;		// 初期位置（北京市）
	protected static final double INITIAL_LONGITUDE = 116.4555;

	/**
	 * Map keys filled by receiveGetGeopointFromAddress; the values are stored as the decimal
	 * strings found in the reply, not as numbers.
	 */
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";

	public static final String KEY_FAX_NUMBERFAX = "fax_numberFax";

	public static final String KEY_STAFF_NAME = "staff_name";
	public static final String KEY_DISTANCE = "distance";

	public static final String KEY_P_STORE = "p_store";

	public static final String KEY_BUSINESS_HOUR = "business_hour";
	public static final String KEY_HOLIDAY = "holiday";

	/**
	 * The only key that receiveGetMyDealerUnreadMailCount writes into its result map.
	 */
	public static final String KEY_UNREAD_DMAIL_COUNT = "unread_dmail_count";

	// 紧急拨打电话
	public static final String TYPE_ALARM_TEL				= "alarm_tel";
	public static final String TYPE_ALARM_MAIL			= "alarm_mail";

	// 店铺信息
	public static final String KEY_SEND_SHOP_INFO     = "store_info";

	public static final String TYPE_CARELESS_MAIL		= "careless_mail";
	public static final String TYPE_ENGINE_STARTED		= "engine_started";
	public static final String TYPE_OPTION_TENMINITES	= "option_tenminutes";
	public static final String TYPE_OPTION_ACCOFF		= "option_accoff";

	/**
	 * Asks for the dealer shop record under operation "12001" with a body holding only the empty
	 * COMMON element; the reply is meant for receiveGetMyDealerShopInfo.
	 */
	public String requestGetMyDealerShopInfo(Context context) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");
		body.append("</SPML>");

		// requestXml writes the reply into result; only a return value of 1 lets that text
		// through, and any other value yields an empty string, which every receive method treats
		// as "no reply" and answers with an empty string.
		int requestResult = httpConnector.requestXml(result, "12001", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Collects the shop fields from anywhere in the reply and copies them into result only when a
	 * DEALER_INFO element closes. Fields that never appear are stored as empty strings. The
	 * returned value is the CODE text, or "" when the body is empty or CODE is absent.
	 */
	public String receiveGetMyDealerShopInfo(String body, Map<String, String> result) {
		String code = "";
		String strStoreCode = "";
		String strStoreName = "";
		String strPostalCode = "";
		String strAddress = "";
		String strPhoneNumber = "";
		String strFaxNumber = "";
		String strEmailAddress = "";
		String strBusinessHour = "";
		String strHoliday = "";
		String strStaffName = "";
		String strStoreUrl = "";

		// An empty body returns "" before result is touched; a null body throws a
		// NullPointerException here, because equals is called on it.
		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						// CODE is taken wherever it appears in the document, not only inside
						// DEALER_INFO; if it appears more than once, the last one read wins.
						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DEALER_INFO")) {

						}
						else if (parsedTagName.equals("STORE_CODE")) {

							strStoreCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STORE_NAME")) {

							strStoreName = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("POSTAL_CODE")) {

							strPostalCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("ADDRESS")) {

							strAddress = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("PHONE_NUMBER")) {

							strPhoneNumber = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("FAX_NUMBER")) {

							strFaxNumber = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("EMAIL_ADDRESS")) {

							strEmailAddress = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("BUSINESS_HOUR")) {

							strBusinessHour = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("HOLIDAY")) {

							strHoliday = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STAFF_NAME")) {

							strStaffName = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STORE_URL")) {

							strStoreUrl = xmlPullParser.nextText();
						}

						break;

					case XmlPullParser.END_TAG:

						String endTagName = xmlPullParser.getName();

						// Writing happens at the closing tag so all child values have been read
						// first; a reply without DEALER_INFO leaves result unchanged even when
						// CODE is present.
						if(endTagName.equals("DEALER_INFO")) {

							result.put(KEY_STORE_CODE, strStoreCode);
							result.put(KEY_STORE_NAME, strStoreName);
							result.put(KEY_POSTAL_CODE, strPostalCode);
							result.put(KEY_ADDRESS, strAddress);
							result.put(KEY_PHONE_NUMBER, strPhoneNumber);
							result.put(KEY_FAX_NUMBER, strFaxNumber);
							result.put(KEY_EMAIL_ADDRESS, strEmailAddress);
							result.put(KEY_BUSINESS_HOUR, strBusinessHour);
							result.put(KEY_HOLIDAY, strHoliday);
							result.put(KEY_STAFF_NAME, strStaffName);
							result.put(KEY_STORE_URL, strStoreUrl);
						}

						break;

					default:
						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			// Parse failures are logged via Log4z and not rethrown; the method still returns
			// whatever CODE was read before the failure, and result holds only values written at a
			// DEALER_INFO end tag reached before it.
			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerShopInfo");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerShopInfo");

		}

		Log4z.trace("### MyDealerConnector.receiveGetMyDealerShopInfo: " + code);

		return code;
	}

	/**
	 * Same empty-body request as the shop-info call, sent under operation "12003"; the reply is
	 * meant for receiveGetMyDealerUnreadMailCount.
	 */
	public String requestGetMyDealerUnreadMailCount(Context context) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");
		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12003", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Looks only inside the UNREADMAIL element: both CODE and COUNT are read there, so a reply
	 * whose CODE sits elsewhere returns "" and writes nothing. The count is stored as the raw
	 * string under KEY_UNREAD_DMAIL_COUNT.
	 */
	public String receiveGetMyDealerUnreadMailCount(String body, Map<String, String> result) {
		String code = "";
		String count = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						// Tags outside UNREADMAIL are ignored entirely; the outer loop only moves
						// the parser forward until this element starts.
						if(parsedTagName.equals("UNREADMAIL")) {

							// Steps past the UNREADMAIL start tag, so the inner loop begins at its
							// first child rather than seeing UNREADMAIL again.
							currentParsedTagType = xmlPullParser.next();
							parsedTagName = xmlPullParser.getName();

							boolean flag = true;
							while (flag) {

								switch (currentParsedTagType) {

									case XmlPullParser.START_TAG:

										parsedTagName = xmlPullParser.getName();

										if(parsedTagName.equals("CODE")) {

											code = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("COUNT")) {

											count = xmlPullParser.nextText();
										}

										break;

									case XmlPullParser.END_TAG:

										String endTagName = xmlPullParser.getName();

										// Stops on the end of UNREADMAIL, or of SPML if that end
										// tag is seen first; the count is written at that point
										// even if no COUNT element was found, in which case it is
										// an empty string.
										if(endTagName.equals("UNREADMAIL")
												|| endTagName.equals("SPML")) {

											result.put(KEY_UNREAD_DMAIL_COUNT, count);

											flag = false;
										}

										break;

									default:

										break;
								}

								// Leaving the inner loop without advancing keeps the parser on the
								// end tag it just matched; the outer loop's next() then moves past
								// it, so no event is skipped or read twice.
								if (flag) {

									// 继续解析下一标签
									currentParsedTagType = xmlPullParser.next();
								}
								else {

									break;
								}
							}
						}

						break;

					default:
						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerUnreadMailCount");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerUnreadMailCount");
		}

		Log4z.trace("### MyDealerConnector.receiveGetMyDealerUnreadMailCount: " + code);

		return code;
	}

	/**
	 * Reads the same shop fields as receiveGetMyDealerShopInfo, but only inside a MYDEALER
	 * element, using the same nested-loop scheme as the unread-count parser. Every field is
	 * written to result when MYDEALER, or SPML if it is seen first, closes. CODE must also sit
	 * inside MYDEALER to be returned.
	 */
	public String receiveGetMyDealerShopInfoWithUnreadCount(String body, Map<String, String> result) {
		String code = "";
		String storeCode = "";
		String storeName = "";
		String postalCode = "";
		String address = "";
		String phoneNumber = "";
		String faxNumber = "";
		String emailAddress = "";
		String businessHour = "";
		String holiday = "";
		String staffName = "";
		String storeUrl = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						// Steps past the MYDEALER start tag, so the inner loop starts at its first
						// child.
						if(parsedTagName.equals("MYDEALER")) {

							currentParsedTagType = xmlPullParser.next();
							parsedTagName = xmlPullParser.getName();

							boolean flag = true;
							while (flag) {

								switch (currentParsedTagType) {

									case XmlPullParser.START_TAG:

										parsedTagName = xmlPullParser.getName();

										if(parsedTagName.equals("CODE")) {

											code = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("STORE_CODE")) {

											storeCode = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("STORE_NAME")) {

											storeName = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("POSTAL_CODE")) {

											postalCode = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("ADDRESS")) {

											address = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("PHONE_NUMBER")) {

											phoneNumber = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("FAX_NUMBER")) {

											faxNumber = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("EMAIL_ADDRESS")) {

											emailAddress = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("BUSINESS_HOUR")) {

											businessHour = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("HOLIDAY")) {

											holiday = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("STAFF_NAME")) {

											staffName = xmlPullParser.nextText();
										}
										else if (parsedTagName.equals("STORE_URL")) {

											storeUrl = xmlPullParser.nextText();
										}

										break;

									case XmlPullParser.END_TAG:

										String endTagName = xmlPullParser.getName();

										// All eleven shop keys are written together here, and
										// absent fields become empty strings; after this the inner
										// loop exits and the outer loop resumes after the end tag.
										if(endTagName.equals("MYDEALER")
												|| endTagName.equals("SPML")) {

											result.put(KEY_STORE_CODE, storeCode);
											result.put(KEY_STORE_NAME, storeName);
											result.put(KEY_POSTAL_CODE, postalCode);
											result.put(KEY_ADDRESS, address);
											result.put(KEY_PHONE_NUMBER, phoneNumber);
											result.put(KEY_FAX_NUMBER, faxNumber);
											result.put(KEY_EMAIL_ADDRESS, emailAddress);
											result.put(KEY_BUSINESS_HOUR, businessHour);
											result.put(KEY_HOLIDAY, holiday);
											result.put(KEY_STAFF_NAME, staffName);
											result.put(KEY_STORE_URL, storeUrl);

											flag = false;
										}

										break;

									default:

										break;
								}

								if (flag) {

									// 继续解析下一标签
									currentParsedTagType = xmlPullParser.next();
								}
								else {

									break;
								}
							}
						}

						break;

					default:
						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerShopInfo");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetMyDealerShopInfo");

		}

		Log4z.trace("### MyDealerConnector.receiveGetMyDealerShopInfo: " + code);

		return code;
	}

	/**
	 * 根据地址查找地图位置
	 * @param context
	 * @param region
	 * @return
	 */
	public String requestGetGeopointFromAddress(Context context, String region) {
		// Stays empty if the geocoder throws, so the method then returns "" and
		// receiveGetGeopointFromAddress returns "" for it.
		StringBuilder result = new StringBuilder();

		// 获取Geocoder对象
		Geocoder geocoder = new Geocoder(context);
		// Looks up at most one match for the given place text through the platform Geocoder; no
		// request goes to the dealer server on this path.
		try {
			// 获取地点坐标
			List<Address> detailAddresses = geocoder.getFromLocationName(region, 1);

			// A null or empty result list counts as "not found" and takes the fallback branch
			// below, not the error path.
			if (detailAddresses != null && !detailAddresses.isEmpty()) {
				// 取得该区域的地址列表
				Address detailAddress = detailAddresses.get(0);
				double itemLatitude = detailAddress.getLatitude();
				double itemLongitude = detailAddress.getLongitude();

				// Builds a reply in the same SPML shape the server uses, with CODE 012000, the
				// same value as RESULT_OK, so receiveGetGeopointFromAddress can parse it like any
				// server reply. The coordinates are written with String.valueOf, which gives text
				// such as "39.8374".
				result.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
						"<SPML>" +
						"<RESULT>" +
						"<CODE>012000</CODE>" +
						"</RESULT>" +
						"<Latitude>" + String.valueOf(itemLatitude) + "</Latitude>" +
						"<Longitude>" + String.valueOf(itemLongitude) + "</Longitude>" +
						"</SPML>");

	        }
			else {
				// When nothing matches, the reply still carries the success code but holds the
				// INITIAL_LATITUDE and INITIAL_LONGITUDE fallback, so the caller cannot tell from
				// the code alone that the lookup found nothing.
				result.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
						"<SPML>" +
						"<RESULT>" +
						"<CODE>012000</CODE>" +
						"</RESULT>" +
						"<Latitude>" + String.valueOf(INITIAL_LATITUDE) + "</Latitude>" +
						"<Longitude>" + String.valueOf(INITIAL_LONGITUDE) + "</Longitude>" +
						"</SPML>");
			}
		}
		catch (IOException e) {

			// An IOException from the geocoder is logged and the empty builder is returned; the
			// trace line therefore records an empty reply.
			Log4z.fatal(e, "MyDealerConnector.requestGetGeopointFromAddress");

			Log4z.trace("### MyDealerConnector.requestGetGeopointFromAddress: " + result.toString());
		}

		return result.toString();
	}

	/**
	 * 根据地址查找地图位置
	 * @param body
	 * @param result
	 * @return
	 */
	public String receiveGetGeopointFromAddress(String body, Map<String, String> result) {
		// Returns the CODE text; the coordinates go into result under KEY_LATITUDE and
		// KEY_LONGITUDE each time their element is met.
		String code = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("Latitude")) {

							// The tag names are matched case-sensitively as "Latitude" and
							// "Longitude", the exact spelling used by
							// requestGetGeopointFromAddress; changing one side alone would stop
							// the coordinates from being stored.
							result.put(KEY_LATITUDE,xmlPullParser.nextText());
						}
						else if (parsedTagName.equals("Longitude")) {

							result.put(KEY_LONGITUDE, xmlPullParser.nextText());
						}

						break;

					default:
						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetGeopointFromAddress");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetGeopointFromAddress");

		}

		Log4z.trace("### MyDealerConnector.receiveGetGeopointFromAddress: " + code);

		return code;
	}

	/**
	 * Asks for one page of mail headers under operation "12004". The direction, page index,
	 * records per page and sort code are placed inside DMAIL_HEAD exactly as they are passed in.
	 */
	public String requestGetDmailList(Context context, String transportDirectionCode, String pageIndex, String indexCount, String sort) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");
		body.append("<DMAIL_HEAD>");

		body.append("<TRANSPORT_DIRECTION_CODE>" + transportDirectionCode + "</TRANSPORT_DIRECTION_CODE>");
		body.append("<PAGE_INDEX>" + pageIndex + "</PAGE_INDEX>");
		body.append("<NUMBER_OF_RECORDS_PER_PAGE>" + indexCount + "</NUMBER_OF_RECORDS_PER_PAGE>");
		body.append("<SORT_CONDITION_CODE>" + sort + "</SORT_CONDITION_CODE>");

		body.append("</DMAIL_HEAD>");
		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12004", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Appends to the caller's list without clearing it: one item for each DMAIL not marked as
	 * deleted, then a "more" item if the server reports remaining records, then a footer if the
	 * list is non-empty. The given direction code chooses each item's detail target. The return
	 * value is the CODE text.
	 */
	public String receiveGetDmailList(String body, ArrayList<FormItem> arrayFormList, String transportDirectionCode) {

		// An empty body returns at once, so no footer is appended in that case even if the list
		// already has entries.
		if (body.equals("")) {

			return "";
		}

		String code = "";
		String storeCode = "";
		String storeName = "";
		String compositionClassCode = "";
		String compositionSubclassCode = "";
		String statusCode = "";
		String replyFlg = "";
		String dateRegistered = "";
		String globalKey = "";
		String inReplyTo = "";
		String subject = "";

		// Holds the NUMBER_OF_REMAINING_RECORDS text, which is read when DMAIL_HEAD closes to
		// decide whether a "more" row is added.
		String remaining = "";

		FormItem newItem;

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DMAIL")) {

							// Each DMAIL start clears all per-mail fields, so a mail without, say,
							// a SUBJECT element gets an empty subject instead of the previous
							// mail's.
							storeCode = "";
							storeName = "";
							compositionClassCode = "";
							compositionSubclassCode = "";
							statusCode = "";
							replyFlg = "";
							dateRegistered = "";
							globalKey = "";
							inReplyTo = "";
							subject = "";
						}
						else if (parsedTagName.equals("STORE_CODE")) {

							storeCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STORE_NAME")) {

							storeName = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("COMPOSITION_CLASS_CODE")) {

							compositionClassCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("COMPOSITION_SUBCLASS_CODE")) {

							compositionSubclassCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STATUS_CODE")) {

							statusCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("REPLY_FLG")) {

							replyFlg = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DATE_REGISTERED")) {

							dateRegistered = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("GLOBAL_KEY")) {

							globalKey = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("IN_REPLY_TO")) {

							inReplyTo = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("SUBJECT")) {

							subject = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DMAIL_HEAD")) {

						}
						else if (parsedTagName.equals("NUMBER_OF_REMAINING_RECORDS")) {

							// Kept as text and converted only when DMAIL_HEAD ends, which requires
							// this element to come before that closing tag.
							remaining = xmlPullParser.nextText();
						}

						break;

					case XmlPullParser.END_TAG:

						String endTagName = xmlPullParser.getName();

						// One list item is built per closing DMAIL, using the fields gathered
						// since that DMAIL started.
						if(endTagName.equals("DMAIL")) {

							// 除去删除的信息
							if (!statusCode.equals(PARAM_STATUS_CODE_DELETE)) {

								// 18: D-mail行
								if (transportDirectionCode.equals(PARAM_RECEIVE_DIRECTION_CODE)) {

									// Creates a kind-18 item keyed by the mail's global key; a
									// direction of "2" gives the receive detail target and any
									// other direction the send detail target.
									newItem = new FormItem(18, globalKey, transportDirectionCode, "mydeal-receive_mail-detail", true, false);
								}
								else {

									newItem = new FormItem(18, globalKey, transportDirectionCode, "mydeal-send_mail-detail", true, false);
								}

								newItem.map.put(KEY_GLOBAL_KEY, globalKey);
								newItem.map.put(KEY_STORE_CODE, storeCode);
								newItem.map.put(KEY_STORE_NAME, storeName);

								if (transportDirectionCode.equals(PARAM_RECEIVE_DIRECTION_CODE)) {

									newItem.map.put(KEY_COMPOSITION_CLASS_CODE, compositionClassCode);
								}
								else {

									newItem.map.put(KEY_COMPOSITION_CLASS_CODE, compositionClassCode);
								}
								newItem.map.put(KEY_COMPOSITION_SUBCLASS_CODE, compositionSubclassCode);
								newItem.map.put(KEY_STATUS_CODE, statusCode);
								// The date is stored after formatDate, so a value that does not
								// match "yyyy/MM/dd HH:mm:ss" is stored as an empty string.
								newItem.map.put(KEY_DATE_REGISTERED, formatDate(dateRegistered));
								newItem.map.put(KEY_IN_REPLY_TO, inReplyTo);
								newItem.map.put(KEY_REPLY_FLG, replyFlg);
								newItem.map.put(KEY_SUBJECT, subject);
								arrayFormList.add(newItem);
							}

						}
						else if(endTagName.equals("DMAIL_HEAD")) {

							// more界面显示
							if (!TextUtils.isEmpty(remaining) && Integer.valueOf(remaining) > 0) {

								// Added only when the remaining count parses to a number above
								// zero; an empty value skips it. A non-numeric value makes
								// Integer.valueOf throw NumberFormatException, which neither catch
								// clause below handles, so it reaches the caller. For example,
								// remaining "5" adds one kind-21 "more" item after the mails.
								newItem = new FormItem(21, "more", "more", "read-more-gmail", false, false);
								arrayFormList.add(newItem);
							}
						}

						break;

					default:

						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetDmailList");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetDmailList");

		}

		// The footer depends on the whole list, including any entries the caller passed in and any
		// items added before a parse error. For example, three DMAIL with one marked "4" and
		// remaining "2" yield two mail items, the "more" item and the footer.
		if (arrayFormList.size() > 0) {

			// 列表页脚
			FormItem newItem1 = new FormItem(13, "idfooter", "");
			arrayFormList.add(newItem1);
		}

		Log4z.trace("### MyDealerConnector.receiveGetDmailList result: " + code);

		return code;
	}

	/**
	 * Asks for one mail's detail under operation "12005"; the second argument is sent as
	 * TRANSPORT_DIRECTION_CODE alongside the global key.
	 */
	public String requestGetDmailDetail(Context context, String globalKey, String compositiontypeCode) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");
		body.append("<DMAIL_HEAD>");

		body.append("<GLOBAL_KEY>" + globalKey + "</GLOBAL_KEY>");
		body.append("<TRANSPORT_DIRECTION_CODE>" + compositiontypeCode + "</TRANSPORT_DIRECTION_CODE>");

		body.append("</DMAIL_HEAD>");
		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12005", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Fills result with one mail's fields, including its message body, when DMAIL_DETAIL closes,
	 * and returns the CODE text. The registered date is passed through formatDate like the list
	 * view's.
	 */
	public String receiveGetDmailDetail(String body, Map<String, String> result) {
		String code = "";
		String globalKey = "";
		String storeCode = "";
		String storeName = "";
		String compositionClassCode = "";
		String compositionSubclassCode = "";
		String statusCode = "";
		String dateRegistered = "";
		String inReplyTo = "";
		String subject = "";
		String messageBody = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DMAIL_DETAIL")) {

							// Resets the fields at each DMAIL_DETAIL start, so with several detail
							// elements result ends up holding only the last one, since the same
							// keys are overwritten.
							globalKey = "";
							storeCode = "";
							storeName = "";
							compositionClassCode = "";
							compositionSubclassCode = "";
							statusCode = "";
							dateRegistered = "";
							inReplyTo = "";
							subject = "";
							messageBody = "";
						}
						else if (parsedTagName.equals("GLOBAL_KEY")) {

							globalKey = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STORE_CODE")) {

							storeCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STORE_NAME")) {

							storeName = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("COMPOSITION_CLASS_CODE")) {

							compositionClassCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("COMPOSITION_SUBCLASS_CODE")) {

							compositionSubclassCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("STATUS_CODE")) {

							statusCode = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("DATE_REGISTERED")) {

							dateRegistered = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("IN_REPLY_TO")) {

							inReplyTo = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("SUBJECT")) {

							subject = xmlPullParser.nextText();
						}
						else if (parsedTagName.equals("MESSAGE_BODY")) {

							messageBody = xmlPullParser.nextText();
						}

						break;

					case XmlPullParser.END_TAG:

						String endTagName = xmlPullParser.getName();

						// A reply without DMAIL_DETAIL leaves result unchanged while still
						// returning its CODE.
						if(endTagName.equals("DMAIL_DETAIL")) {

							result.put(KEY_GLOBAL_KEY, globalKey);
							result.put(KEY_STORE_CODE, storeCode);
							result.put(KEY_STORE_NAME, storeName);
							result.put(KEY_COMPOSITION_CLASS_CODE, compositionClassCode);
							result.put(KEY_COMPOSITION_SUBCLASS_CODE, compositionSubclassCode);
							result.put(KEY_STATUS_CODE, statusCode);
							result.put(KEY_DATE_REGISTERED, formatDate(dateRegistered));
							result.put(KEY_IN_REPLY_TO, inReplyTo);
							result.put(KEY_SUBJECT, subject);
							result.put(KEY_MESSAGE_BODY, messageBody);
						}

						break;

					default:

						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		} catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetDmailDetail");
		}
		catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveGetDmailDetail");
		}

		Log4z.trace("### MyDealerConnector.receiveGetDmailDetail result: " + code);

		return code;
	}

	/**
	 * Sends one DMAIL_DETAIL entry per key in a comma-separated list under operation "12006", each
	 * carrying the same status code, so a single call applies one status to several mails.
	 */
	public String requestDeleteDmail(Context context, String globalKey, String statusCode) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		// String.split drops trailing empty pieces, and the check below skips inner ones; for
		// example "a,,b," produces entries for "a" and "b" only. An input with no keys sends a
		// body holding only COMMON.
		String[] globalKeys = globalKey.split(",");

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");

		for (String key:globalKeys) {
			if (!key.equals("")) {
				body.append("<DMAIL_DETAIL>");
				body.append("<GLOBAL_KEY>" + key + "</GLOBAL_KEY>");
				body.append("<STATUS_CODE>" + statusCode + "</STATUS_CODE>");
				body.append("</DMAIL_DETAIL>");
			}
		}

		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12006", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Returns the text of the last CODE element in the reply, or "" if none is present; no other
	 * data is read.
	 */
	public String receiveDeleteDmail(String body) {
		String code = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}

						break;

					default:

						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		}
		catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveDeleteDmail");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveDeleteDmail");

		}

		Log4z.trace("### MyDealerConnector.receiveDeleteDmail result: " + code);

		return code;
	}


	/**
	 * Sends a new mail under operation "12002"; every field goes through escapeXml, so user text
	 * containing characters such as < or & cannot break the element structure.
	 */
	public String requestSendDmail(Context context, String storeCode, String dmailTypeCode, String inReplyTo, String subject, String messageBody) {
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");

		body.append("<DMAIL>");
		// escapeXml returns null for a null argument, and string concatenation then writes the
		// literal text "null" into the element.
		body.append("<STORE_CODE>" + escapeXml(storeCode) + "</STORE_CODE>");
		body.append("<COMPOSITION_TYPE_CODE>" + escapeXml(dmailTypeCode) + "</COMPOSITION_TYPE_CODE>");
		body.append("<IN_REPLY_TO>" + escapeXml(inReplyTo) + "</IN_REPLY_TO>");
		body.append("<SUBJECT>" + escapeXml(subject) + "</SUBJECT>");
		body.append("<MESSAGE_BODY>" + escapeXml(messageBody) + "</MESSAGE_BODY>");
		body.append("</DMAIL>");


		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12002", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Same CODE-only scan as receiveDeleteDmail; the last CODE element in the reply decides the
	 * result.
	 */
	public String receiveSendDmail(String body) {
		String code = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}

						break;

					default:

						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		}
		catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveSendDmail");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveSendDmail");

		}

		Log4z.trace("### MyDealerConnector.receiveSendDmail result: " + code);

		return code;
	}

	/*
	 *	送厂预约
	 *
	 * @param context
	 * @param storeCode 店铺CODE
	 * @param customerName1  用户姓
	 * @param customerName2  用户名
	 * @param dateOfBirth 生年月日
	 * @param postalCode 所在地-EMS
	 * @param address 所在地-地址
	 * @param phoneNumber1 所在地-电话
	 * @param phoneNumber2 所在地-携帯电话
	 * @param faxNumber 所在地-Fax
	 * @param emailAddress 所在地-E-mail
	 * @param reservedCarName 预定车
	 * @param reservedCarModelname 预定型号
	 * @param reservationDescription 备考-预约的注意事项
	 * @param reservationCode 预约种类
	 * @param preferableReservationDate1 送厂希望日-第一希望日
	 * @param preferableReservationDate2 送厂希望日-第二希望日
	 * @param preferableContactMethod 联系方法的指定
	 * @param preferableContactTime1 联系时间(开始)
	 * @param preferableContactTime2 联系时间(结束)
	 * @param otherRequests 其他-备考
	 * @param altCustomerName1 代联络人-姓
	 * @param altCustomerName2 代联络人-名
	 * @param altDateOfBirth 代联络人-生年月日
	 * @param altPostalCode 代联络人-所在地EMS
	 * @param altAddress 代联络人-所在地-地址
	 * @param altPhoneNumber1 代联络人-所在地-电话
	 * @param altPhoneNumber2 代联络人-所在地-携帯电话
	 * @param altFaxNumber 代联络人-所在地-Fax
	 * @param altEmailAddress 代联络人-所在地-E-mail
	 */
	public String requestReservationOfCheck(Context context, String storeCode, String customerName1, String customerName2,
			String dateOfBirth, String postalCode, String address, String phoneNumber1, String phoneNumber2, String faxNumber,
			String emailAddress, String reservedCarName, String reservedCarModelname, String reservationDescription,
			String reservationCode, String preferableReservationDate1, String preferableReservationDate2, String preferableContactMethod,
			String preferableContactTime1, String preferableContactTime2, String otherRequests, String altCustomerName1,
			String altCustomerName2, String altDateOfBirth, String altPostalCode, String altAddress, String altPhoneNumber1,
			String altPhoneNumber2, String altFaxNumber, String altEmailAddress) {

		// Sends the reservation form under operation "12007" as one REQUEST element, in a fixed
		// element order: customer details, reserved car, description, reservation kind, preferred
		// dates, contact method and times, other requests, then the alternate contact's details.
		// Every value passes through escapeXml.
		StringBuilder result = new StringBuilder();

		StringBuffer body = new StringBuffer();

		body.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		body.append("<SPML>");
		body.append("<COMMON />");
		body.append("<REQUEST>");
		// 基本情报
		body.append("<STORE_CODE>" + escapeXml(storeCode) + "</STORE_CODE>");
		body.append("<CUSTOMER_NAME1>" + escapeXml(customerName1) + "</CUSTOMER_NAME1>");
		body.append("<CUSTOMER_NAME2>" + escapeXml(customerName2) + "</CUSTOMER_NAME2>");
		body.append("<DATE_OF_BIRTH>" + escapeXml(dateOfBirth) + "</DATE_OF_BIRTH>");
		body.append("<POSTAL_CODE>" + escapeXml(postalCode) + "</POSTAL_CODE>");
		body.append("<ADDRESS>" + escapeXml(address) + "</ADDRESS>");
		body.append("<PHONE_NUMBER1>" + escapeXml(phoneNumber1) + "</PHONE_NUMBER1>");
		body.append("<PHONE_NUMBER2>" + escapeXml(phoneNumber2) + "</PHONE_NUMBER2>");
		body.append("<FAX_NUMBER>" + escapeXml(faxNumber) + "</FAX_NUMBER>");
		body.append("<EMAIL_ADDRESS>" + escapeXml(emailAddress) + "</EMAIL_ADDRESS>");
		// 预定车
		body.append("<RESERVED_CAR_NAME>" + escapeXml(reservedCarName) + "</RESERVED_CAR_NAME>");
		body.append("<RESERVED_CAR_MODEL_NAME>" + escapeXml(reservedCarModelname) + "</RESERVED_CAR_MODEL_NAME>");
		// 备考-预约的注意事项
		body.append("<RESERVATION_DESCRIPTION>" + escapeXml(reservationDescription) + "</RESERVATION_DESCRIPTION>");
		// 预约种类
		body.append("<RESERVATION_CODE>" + escapeXml(reservationCode) + "</RESERVATION_CODE>");
		// 送厂希望日
		body.append("<PREFERABLE_RESERVATION_DATE1>" + escapeXml(preferableReservationDate1) + "</PREFERABLE_RESERVATION_DATE1>");
		body.append("<PREFERABLE_RESERVATION_DATE2>" + escapeXml(preferableReservationDate2) + "</PREFERABLE_RESERVATION_DATE2>");
		// 联系方法
		body.append("<PREFERABLE_CONTACT_METHOD>" + escapeXml(preferableContactMethod) + "</PREFERABLE_CONTACT_METHOD>");
		// 联系时间
		body.append("<PREFERABLE_CONTACT_TIME1>" + escapeXml(preferableContactTime1) + "</PREFERABLE_CONTACT_TIME1>");
		body.append("<PREFERABLE_CONTACT_TIME2>" + escapeXml(preferableContactTime2) + "</PREFERABLE_CONTACT_TIME2>");
		// 其他备考
		body.append("<OTHER_REQUESTS>" + escapeXml(otherRequests) + "</OTHER_REQUESTS>");
		// 代联络人
		body.append("<ALT_CUSTOMER_NAME1>" + escapeXml(altCustomerName1) + "</ALT_CUSTOMER_NAME1>");
		body.append("<ALT_CUSTOMER_NAME2>" + escapeXml(altCustomerName2) + "</ALT_CUSTOMER_NAME2>");
		body.append("<ALT_DATE_OF_BIRTH>" + escapeXml(altDateOfBirth) + "</ALT_DATE_OF_BIRTH>");
		body.append("<ALT_POSTAL_CODE>" + escapeXml(altPostalCode) + "</ALT_POSTAL_CODE>");
		body.append("<ALT_ADDRESS>" + escapeXml(altAddress) + "</ALT_ADDRESS>");
		body.append("<ALT_PHONE_NUMBER1>" + escapeXml(altPhoneNumber1) + "</ALT_PHONE_NUMBER1>");
		body.append("<ALT_PHONE_NUMBER2>" + escapeXml(altPhoneNumber2) + "</ALT_PHONE_NUMBER2>");
		body.append("<ALT_FAX_NUMBER>" + escapeXml(altFaxNumber) + "</ALT_FAX_NUMBER>");
		body.append("<ALT_EMAIL_ADDRESS>" + escapeXml(altEmailAddress) + "</ALT_EMAIL_ADDRESS>");

		body.append("</REQUEST>");
		body.append("</SPML>");

		int requestResult = httpConnector.requestXml(result, "12007", body.toString(), context);

		if (requestResult == 1) {

			return result.toString();
		}
		else {

			return "";
		}
	}

	/**
	 * Reads only the CODE element of the reservation reply; the last one found wins, and an empty
	 * body returns "".
	 */
	public String receiveReservationOfCheck(String body) {
		String code = "";

		if (body.equals("")) {

			return "";
		}

		XmlPullParser xmlPullParser = Xml.newPullParser();

		try {

			xmlPullParser.setInput(new StringReader(body));

			int currentParsedTagType = xmlPullParser.getEventType();

			while(XmlPullParser.END_DOCUMENT != currentParsedTagType) {

				switch (currentParsedTagType) {

					case XmlPullParser.START_TAG:

						String parsedTagName = xmlPullParser.getName();

						if(parsedTagName.equals("CODE")) {

							code = xmlPullParser.nextText();
						}

						break;

					default:

						break;
				}

				// 继续解析下一标签
				currentParsedTagType = xmlPullParser.next();
			}

		}
		catch (IOException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveReservationOfCheck");

		} catch (XmlPullParserException e) {

			Log4z.fatal(e, "MyDealerConnector.receiveReservationOfCheck");

		}

		Log4z.trace("### MyDealerConnector.receiveReservationOfCheck result: " + code);

		return code;
	}

	/**
	 * Encodes the characters that are special in XML using the platform's HTML encoder, and lets
	 * null through unchanged.
	 */
	private static String escapeXml(String value) {

		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Turns a server timestamp into the display form year/month/day, then the localised weekday
	 * label from the app's string resources, then hours:minutes. Seconds are dropped and every
	 * part except the year is zero-padded to two digits.
	 */
	private static String formatDate(String strDatetime) {

		String result = "";
		Calendar c = Calendar.getInstance();

		// The input must match this pattern; an empty or differently shaped string makes parse
		// throw a ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

		Date datetime;

		try {
			datetime = sdf.parse(strDatetime);
			c.setTime(datetime);

		} catch (ParseException e) {

			// Any unparsable input, including the empty default used when a tag is missing, yields
			// an empty string rather than an error.
			return "";
		}

		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar months count from zero, so the +1 turns the stored value 2 into the displayed
		// "03".
		String month = String.format(PARAM_LEFT_ZERO, (c.get(Calendar.MONTH) + 1));
		String day = String.format(PARAM_LEFT_ZERO, c.get(Calendar.DAY_OF_MONTH));
		String hour = String.format(PARAM_LEFT_ZERO, c.get(Calendar.HOUR_OF_DAY));
		String minute = String.format(PARAM_LEFT_ZERO, c.get(Calendar.MINUTE));

		String weekDay = "";
		// Each of the seven Calendar weekday constants maps to its own string resource, and the
		// label is appended directly after the day with no separator.
		switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_sunday);
				break;
			case Calendar.MONDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_monday);
				break;
			case Calendar.TUESDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_tuesday);
				break;
			case Calendar.WEDNESDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_wednesday);
				break;
			case Calendar.THURSDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_thursday);
				break;
			case Calendar.FRIDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_friday);
				break;
			case Calendar.SATURDAY:
				weekDay = AppMain.getApp().getString(R.string.form_msg_datetime_saturday);
				break;
		}

		// Assembles, for example, year 2000, month index 0, day 5, hour 9 and minute 7 into
		// "2000/01/05" plus the weekday label, then " 09:07".
		result = result + year + "/";
		result = result + month + "/";
		result = result + day + weekDay + " ";
		result = result + hour + ":";
		result = result + minute + "";

		return result;
	}

}
