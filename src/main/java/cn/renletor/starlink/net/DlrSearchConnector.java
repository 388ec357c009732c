/*
 * Builds dealer-search request XML, sends it through the shared HttpConnector, and parses response
 * XML into string maps keyed by the KEY_ constants. The work comes in two pairs: requestGetShops
 * with receiveGetShops searches by a list of prefectures, and requestGetNearShops with
 * receiveGetNearShops searches by position and range. Each request method returns the text
 * HttpConnector wrote into its builder, or "" when requestXml does not return 1. Each receive
 * method parses such text, fills the caller's collection, and returns the CODE element's text. All
 * callers share one instance obtained from getInstance.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.location.MyLocation;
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
 * Dealer Search用のデータ送受信を行う
 */
public class DlrSearchConnector {

	public static final String RESULT_OK = "007000";
	
	public static final String KEY_PLACE = "place"; // 都道府県名
	public static final String KEY_SHOP = "shop"; // ディーラ名
	public static final String KEY_ADDLES = "address"; // 住所
	public static final String KEY_LAT = "lat"; // 緯度
	public static final String KEY_LON = "lon"; // 経度
	public static final String KEY_TEL = "tel"; // 電話番号
	public static final String KEY_URL = "url"; // URL
	public static final String KEY_DISTANCE = "distance"; // 距離(km)
	public static final String KEY_LOCATION = "location"; // 位置 ("緯度,経度")
	
	
	public static final String KEY_SELECT_SHOP = "select-shop";
	
	public static final String KEY_SEND_POSITION = "position";
	public static final String KEY_SHOP_LIST = "shop-list";
	
	/**
	 * Created eagerly when the class loads, so HttpConnector.getInstance runs at that point rather
	 * than on first use.
	 */
	private static DlrSearchConnector connector = new DlrSearchConnector();

	/** リクエスト送信に使うHttpConnector */
	private HttpConnector httpConnector = null;

	/**
	 * DlrSearchConnectorの初期化 外部からのインスタンス化を禁止するためprivateにしてある
	 */
	private DlrSearchConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	/**
	 * インスタンスを返す 用途的に複数のインスタンスを所持しても意味がないためシングルトンにしてある
	 * @return インスタンス
	 */
	public static DlrSearchConnector getInstance() {
		return connector;
	}
	
	/**
	 * Wraps every entry of PrefectList in its own PREFECT element inside AREA; an empty array
	 * sends an empty AREA. The returned string is meant as the filePath argument of
	 * receiveGetShops.
	 */
	public String requestGetShops(Context c, String[] PrefectList) {
		String filePath = "";
		String makeXml = "";
		StringBuilder builder = new StringBuilder();
		
		// リクエストのXML作成
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("<AREA>");
		for (String pref : PrefectList) {
			sb.append("<PREFECT>" + pref + "</PREFECT>");
		}
		sb.append("</AREA>");
		sb.append("</SPML>");
		
		makeXml = sb.toString();
		
		// Only a return value of 1 counts as success; any other value leaves filePath as "", which
		// receiveGetShops answers with "" without parsing.
		if (httpConnector.requestXml(builder, "07002", makeXml, c) == 1) {
			filePath = builder.toString();
		}

		return filePath;
	}
	
	/**
	 * 受信したXMLを解析し、都道府県ごとのディーラ一覧を格納する
	 * @param filePath 受信したXML
	 * @param list 都道府県名をキーとしたディーラ一覧の格納先
	 * @return 結果コード (CODE要素の値)
	 */
	public String receiveGetShops(String filePath, Map<String, List<Map<String, String>>> list) {
		// Returns "" when no CODE element was seen.
		String result = "";
		String place = "";
		Map<String, String> mapShop = new HashMap<String, String>();
		String shop = "";
		String address = "";
		String lat = "";
		String lon = "";
		String tel = "";
		String url = "";
		List<Map<String, String>> setShop = new ArrayList<Map<String, String>>();
		String locationX = "";
		
		// filePath must be non-null, because equals is called on it directly.
		if (filePath.equals("")) {
			return "";
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(filePath));
			int parserEvent = parser.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Leaf values are read with nextText, which consumes the end tag, so END_TAG
					// events below only arrive for container elements such as SHOP and DEALER.
					String tmp = parser.getName();
					
					if (tmp.equals("CODE")) {
						result = parser.nextText();
					} else if (tmp.equals("DEALER")) {
						// A fresh list per DEALER keeps one prefecture's shops out of the next;
						// place is reset so a DEALER without PREF_NAME is stored under "".
						setShop = new ArrayList<Map<String, String>>();
						place = "";
					} else if (tmp.equals("PREF_NAME")) {
						place = parser.nextText();
					} else if (tmp.equals("SHOP")) {
						// Per-shop fields are cleared at each SHOP start, so a shop missing, say,
						// TEL gets "" instead of the previous shop's number.
						shop = "";
						address = "";
						lat = "";
						lon = "";
						tel = "";
						url = "";
						locationX = "";
					} else if (tmp.equals("DLR_NAME")) {
						shop = parser.nextText();
					} else if (tmp.equals("ADR")) {
						address = parser.nextText();
					} else if (tmp.equals("LAT")) {
						lat = parser.nextText();
					} else if (tmp.equals("LON")) {
						lon = parser.nextText();
					} else if (tmp.equals("TEL")) {
						tel = parser.nextText();
					} else if (tmp.equals("DLR_URL")) {
						url = parser.nextText();
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tmp = parser.getName();
					if (tmp.equals("SHOP")) {
						mapShop = new HashMap<String, String>();
						mapShop.put(KEY_SHOP, shop);
						mapShop.put(KEY_ADDLES, address);
						mapShop.put(KEY_LAT, lat);
						mapShop.put(KEY_LON, lon);
						mapShop.put(KEY_TEL, tel);
						mapShop.put(KEY_URL, url);
						// The location is built only when both coordinates are non-empty, joined
						// as "lat,lon" from MyLocation.getLocationValue; otherwise the "" set at
						// SHOP start is stored.
						if ( (lat != null && !lat.equals("")) && (lon != null && !lon.equals(""))) {
							locationX = MyLocation.getLocationValue(lat, "lat") 
							+ "," + MyLocation.getLocationValue(lon, "lon");
						}
						mapShop.put(KEY_LOCATION, locationX);
						setShop.add(mapShop);
					} else if (tmp.equals("DEALER")) {
						// The list is stored only when DEALER closes, so PREF_NAME may appear
						// anywhere inside it; a repeated prefecture name replaces the earlier
						// list.
						list.put(place, setShop);
					}
					break;
				}
				parserEvent = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "DlrSearchConnector.receiveGetShops");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "DlrSearchConnector.receiveGetShops");
		}

		Log4z.trace("### GMemoryConnector.receiveGetList result: " + result);
		return result;
	}
	
	/**
	 * lat, lon and range are inserted as given into CUR_POS_LAT, CUR_POS_LON and RANGE under POS;
	 * the server code passed here is "07001" rather than "07002".
	 */
	public String requestGetNearShops(Context c, String lat, String lon, String range) {
		String filePath = "";
		String makeXml = "";
		StringBuilder builder = new StringBuilder();
		
		// リクエストのXML作成
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("<POS>");
		sb.append("<CUR_POS_LAT>" + lat + "</CUR_POS_LAT>");
		sb.append("<CUR_POS_LON>" + lon + "</CUR_POS_LON>");
		sb.append("<RANGE>"+ range + "</RANGE>");
		sb.append("</POS>");
		sb.append("</SPML>");
		
		makeXml = sb.toString();
		
		if (httpConnector.requestXml(builder, "07001", makeXml, c) == 1) {
			filePath = builder.toString();
		}

		return filePath;
	}
	
	/**
	 * Unlike receiveGetShops, each DEALER element yields exactly one flat map appended to list,
	 * carrying its own place and distance.
	 */
	public String receiveGetNearShops(String filePath, List<Map<String, String>> list) {
		String result = "";
		String place = "";
		Map<String, String> mapShop = new HashMap<String, String>();
		String shop = "";
		String address = "";
		String lat = "";
		String lon = "";
		String tel = "";
		String url = "";
		String distance = "";
		String locationX = "";
		
		if (filePath.equals("")) {
			return "";
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(filePath));
			int parserEvent = parser.getEventType();
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tmp = parser.getName();
					if (tmp.equals("CODE")) {
						result = parser.nextText();
					} else if (tmp.equals("DEALER")) {
						// All fields, including place and distance, are cleared at each DEALER
						// start so values never carry over between dealers.
						distance = "";
						shop = "";
						address = "";
						lat = "";
						lon = "";
						tel = "";
						url = "";
						place = "";
						locationX = "";
					} else if (tmp.equals("PREF_NAME")) {
						place = parser.nextText();
					} else if (tmp.equals("DLR_NAME")) {
						shop = parser.nextText();
					} else if (tmp.equals("ADR")) {
						address = parser.nextText();
					} else if (tmp.equals("LAT")) {
						lat = parser.nextText();
					} else if (tmp.equals("LON")) {
						lon = parser.nextText();
					} else if (tmp.equals("TEL")) {
						tel = parser.nextText();
					} else if (tmp.equals("DLR_URL")) {
						url = parser.nextText();
					} else if (tmp.equals("DISTANCE")) {
						distance = parser.nextText();
					}
					break;
				case XmlPullParser.TEXT:
					break;
				case XmlPullParser.END_TAG:
					tmp = parser.getName();
					// The map is built at DEALER end, so child elements may arrive in any order;
					// list keeps document order, for example two DEALER elements give two entries
					// in that order.
					if (tmp.equals("DEALER")) {
						mapShop = new HashMap<String, String>();
						mapShop.put(KEY_PLACE, place);
						mapShop.put(KEY_SHOP, shop);
						mapShop.put(KEY_ADDLES, address);
						mapShop.put(KEY_LAT, lat);
						mapShop.put(KEY_LON, lon);
						mapShop.put(KEY_TEL, tel);
						mapShop.put(KEY_URL, url);
						mapShop.put(KEY_URL, url);
						mapShop.put(KEY_DISTANCE, distance);
						if ( (lat != null && !lat.equals("")) && (lon != null && !lon.equals(""))) {
							locationX = MyLocation.getLocationValue(lat, "lat") 
							+ "," + MyLocation.getLocationValue(lon, "lon");
						}
						mapShop.put(KEY_LOCATION, locationX);
						list.add(mapShop);
					}
					break;
				}
				parserEvent = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "DlrSearchConnector.receiveGetShops");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "DlrSearchConnector.receiveGetShops");
		}

		Log4z.trace("### GMemoryConnector.receiveGetList result: " + result);
		return result;
	}
}
