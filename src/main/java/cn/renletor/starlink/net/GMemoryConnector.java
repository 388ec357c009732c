/*
 * Builds XML request bodies for listing, fetching the detail of, adding one or many, and deleting
 * stored memory entries, sends each one through the shared HttpConnector, and parses the XML
 * replies. Each operation is a pair. The request method returns the raw reply text, or "" when the
 * HTTP call did not return 1. The matching receive method takes that text and returns the text of
 * the reply's CODE element, or returns "" at once for an empty reply. The list and detail
 * receivers also fill a list or builder passed in by the caller. A single instance is created when
 * the class loads and is shared by every caller.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

//　============================================================================
/**
 * GMemory 関連通信コネクタクラス
 */
public class GMemoryConnector {

	/**
	 * Created eagerly at class load, so getInstance never returns null and always hands out this
	 * same object.
	 */
	private static GMemoryConnector connector = new GMemoryConnector();

	/**
	 * Set once in the constructor. Every request method sends through it, and the title and
	 * address fields go through its escape method.
	 */
	private HttpConnector		httpConnector	= null;

	// 結果コード ----------------------------------------------------
	public static final String	RESULT_OK				= "016000";			// 正常終了
	/**
	 * The receive methods return the CODE text unchanged, so these constants are matched as
	 * strings rather than as numbers.
	 */
	public static final String	RESULT_LIMIT_OVER		= "102001";			// 上限登録件数超え

	// --------------------------------------------------------------------
	// コンストラクタ
	// --------------------------------------------------------------------
	private GMemoryConnector() {
		// The constructor is private, so the static field above is the only place an instance is
		// made.
		httpConnector = HttpConnector.getInstance();
	}

	// --------------------------------------------------------------------
	// コネクタクラスインスタンス取得
	// --------------------------------------------------------------------
	public static GMemoryConnector getInstance() {
		return connector;
	}

	// --------------------------------------------------------------------
	// Gメモリリスト取得要求
	// --------------------------------------------------------------------
	public String requestGetList(Context context) {
		// The reply is read back from str after requestXml; reqData holds the body being sent.
		StringBuilder str = new StringBuilder();
		StringBuffer reqData = new StringBuffer();

		reqData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		reqData.append("<SPML>");
			reqData.append("<COMMON />");
		reqData.append("</SPML>");

		// Only a return of 1 counts as success. Any other value yields "", which receiveGetList
		// treats as no data.
		if (httpConnector.requestXml(str, "02001", reqData.toString(), context) == 1) {
			return str.toString();
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------
	// Gメモリリスト取得結果受信
	//   return: 結果状態
	//           ""(空)・・・受信データなし
	// --------------------------------------------------------------------
	public String receiveGetList(String xmlData, ArrayList<FormItem> itemList) {
		String result = "";

		// An empty reply is not parsed, so "" stays distinguishable from any code the server
		// sends.
		if (xmlData.equals("")) {
			return result;
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int event = parser.getEventType();
			String name;
			String title = "";
			String text = "";
			String lat = "";
			String lon = "";
			String address = "";
			String telno = "";
			String mem_no = "";

			// Walks the parser events to the end of the document. For each field, nextText reads
			// the text and moves to that field's end tag, so parser.next() below resumes after the
			// field.
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					// A CODE element may appear at any depth; if it occurs more than once, the
					// last one wins.
					if (name.equals("CODE")) {
						result = parser.nextText();
					} else if (name.equals("GMEMORYLISTINFO")) {
						// 初期化
						title = "";
						text  = "";
						// These resets at each block's start tag mean a field missing from one
						// entry stays empty instead of carrying over the previous entry's value.
						lat = "";
						lon = "";
						address = "";
						telno = "";
						mem_no = "";
					} else if (name.equals("MEM_NO")) {
						mem_no = parser.nextText();
					} else if (name.equals("TITLE")) {
						title = parser.nextText();
					} else if (name.equals("LAT")) {
						lat = parser.nextText();
					} else if (name.equals("LON")) {
						lon = parser.nextText();
					} else if (name.equals("ADDRESS")) {
						address = parser.nextText();
					} else if (name.equals("TELEPHONE")) {
						telno = parser.nextText();
					} else if (name.equals("TEXT")) {
						text = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					// One FormItem is built per closing block, from the values gathered since that
					// block's start tag.
					if (name.equals("GMEMORYLISTINFO")) {
						FormItem item = new FormItem(35, "", mem_no,
										title, address, "g-item", 0);
						// telno and message are always put, possibly as "". The location key is
						// added only conditionally.
						item.map.put("telno", telno);
						// Both coordinates must be non-empty. For example, LAT 35.1 with an empty
						// LON adds no location key to the item.
						if ((lat != null) && !lat.equals("") &&
							(lon != null) && !lon.equals("")) {
							// Stored as the two getLocationValue results joined by a comma,
							// latitude first.
							String location =
									MyLocation.getLocationValue(lat, "lat")
									+ "," +
									MyLocation.getLocationValue(lon, "lon");
							item.map.put("location", location);
						}
						item.map.put("message", text);
						itemList.add(item);
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		}
		catch (IOException ex) {
			// On a parse error, items added before the error stay in itemList, and the result
			// keeps the last CODE read, or "" if none was read.
			Log4z.fatal(ex, "GMemoryConnector.receiveGetList");
		}
		catch (XmlPullParserException e) {
			Log4z.fatal(e, "GMemoryConnector.receiveGetList");
		}

		Log4z.trace("### GMemoryConnector.receiveGetList result: " + result);

		return result;
	}

	// --------------------------------------------------------------------
	// Gメモリ詳細取得要求
	//   mem_no: メモリID
	// --------------------------------------------------------------------
	public String requestGetDetail(String mem_no, Context context) {
		StringBuilder str = new StringBuilder();
		StringBuffer reqData = new StringBuffer();

		reqData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		reqData.append("<SPML>");
			reqData.append("<COMMON />");
			reqData.append("<MEM_NO>" + mem_no + "</MEM_NO>");
		reqData.append("</SPML>");

		// Same success rule as requestGetList: only a return of 1 yields the reply text.
		if (httpConnector.requestXml(str, "02002", reqData.toString(), context) == 1) {
			return str.toString();
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------
	// Gメモリ詳細取得結果受信
	//   return: 結果状態
	//           ""(空)・・・受信データなし
	// --------------------------------------------------------------------
	public String receiveGetDetail(String xmlData, StringBuilder location) {
		String result = "";
		// An empty reply returns "" and leaves the caller's builder untouched.
		if (xmlData.equals("")) {
			return result;
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int event = parser.getEventType();
			String name;
			String lat = "";
			String lon = "";

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("CODE")) {
						result = parser.nextText();
					} else if (name.equals("GMEMORYLISTINFO")) {
						// Reset per block so coordinates from an earlier block are not reused.
						lat = "";
						lon = "";
					} else if (name.equals("LAT")) {
						lat = parser.nextText();
					} else if (name.equals("LON")) {
						lon = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equals("GMEMORYLISTINFO")) {
						if ((lat != null) && !lat.equals("") &&
							(lon != null) && !lon.equals("")) {
							// Appends to the caller's builder without clearing it first, and only
							// when both coordinates are non-empty. If the builder starts empty and
							// the coordinates are absent, it stays empty.
							location.append(MyLocation.getLocationValue(lat, "lat")
									+ "," +
									MyLocation.getLocationValue(lon, "lon"));
						}
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		}
		catch (IOException ex) {
			Log4z.fatal(ex, "GMemoryConnector.receiveGetDetail");
		}
		catch (XmlPullParserException e) {
			Log4z.fatal(e, "GMemoryConnector.receiveGetDetail");
		}

		Log4z.trace("### GMemoryConnector.receiveGetDetail result: " + result);

		return result;
	}

	// --------------------------------------------------------------------
	// Gメモリ追加登録要求
	//   text: 詳細メモは設定しない
	// --------------------------------------------------------------------
	public String requestAdd(String name, String lat, String lon,
							String address, String telno, Context context) {
		StringBuilder str = new StringBuilder();
		StringBuffer reqData = new StringBuffer();

		// Traces every argument before the body is built.
		Log4z.trace("### GMemoryConnector.requestAdd"
				+ " name:" + name
				+ ", lat:" + lat
				+ ", lon:" + lon
				+ ", address:" + address
				+ ", telNo:" + telno);

		reqData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		reqData.append("<SPML>");
			reqData.append("<COMMON />");
			reqData.append("<GMEMORYDATASET>");
				// A single entry is always numbered 001, the same number requestAddMultiple gives
				// its first entry.
				reqData.append("<COL_NO>001</COL_NO>");
				// Only the title and address go through escape; lat, lon and telno are inserted as
				// given.
				reqData.append("<TITLE>" + httpConnector.escape(name) + "</TITLE>");
				reqData.append("<TEXT></TEXT>");
				reqData.append("<LAT>" + lat + "</LAT>");
				reqData.append("<LON>" + lon + "</LON>");
				reqData.append("<ADID></ADID>");
				reqData.append("<ADDRESS>" + httpConnector.escape(address) + "</ADDRESS>");
				reqData.append("<TELEPHONE>" + telno + "</TELEPHONE>");
				reqData.append("<GENRE_LARGE_ID></GENRE_LARGE_ID>");
				reqData.append("<GENRE_MIDDLE_ID></GENRE_MIDDLE_ID>");
				reqData.append("<GENRE_SMALL_ID></GENRE_SMALL_ID>");
			reqData.append("</GMEMORYDATASET>");
		reqData.append("</SPML>");

		// Uses the same service code as requestAddMultiple, so receiveAdd parses the reply of
		// either method.
		if (httpConnector.requestXml(str, "02003", reqData.toString(), context) == 1) {
			return str.toString();
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------
	// Gメモリ追加登録要求(複数件)
	// --------------------------------------------------------------------
	public String requestAddMultiple(ArrayList<GMemoryInfo> memoryList, Context context) {
		StringBuilder str = new StringBuilder();
		StringBuffer reqData = new StringBuffer();
		// Sequence number for COL_NO, starting at 1 and incremented after each entry.
		int no = 1;

		reqData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		reqData.append("<SPML>");
			reqData.append("<COMMON />");

		// Writes one GMEMORYDATASET per entry, in list order; an empty list sends only COMMON. The
		// getters return "" for null fields, so a null becomes an empty element rather than the
		// text null.
		for (GMemoryInfo info : memoryList) {
			reqData.append("<GMEMORYDATASET>");
				// Zero-padded to three digits: 1 becomes 001 and 12 becomes 012. From 1000 on, the
				// number simply has four digits.
				reqData.append("<COL_NO>" + String.format("%03d", no) + "</COL_NO>");
				reqData.append("<TITLE>" + httpConnector.escape(info.getName()) + "</TITLE>");
				reqData.append("<TEXT></TEXT>");
				reqData.append("<LAT>" + info.getLat() + "</LAT>");
				reqData.append("<LON>" + info.getLon() + "</LON>");
				reqData.append("<ADID></ADID>");
				reqData.append("<ADDRESS>" + httpConnector.escape(info.getAddress()) + "</ADDRESS>");
				reqData.append("<TELEPHONE>" + info.getTelNo() + "</TELEPHONE>");
				reqData.append("<GENRE_LARGE_ID></GENRE_LARGE_ID>");
				reqData.append("<GENRE_MIDDLE_ID></GENRE_MIDDLE_ID>");
				reqData.append("<GENRE_SMALL_ID></GENRE_SMALL_ID>");
			reqData.append("</GMEMORYDATASET>");
			no++;
		}

		reqData.append("</SPML>");

		// Only a return of 1 yields the reply text; anything else returns "".
		if (httpConnector.requestXml(str, "02003", reqData.toString(), context) == 1) {
			return str.toString();
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------
	// Gメモリ追加登録結果受信
	//   return: 結果状態
	//           ""(空)・・・受信データなし
	// --------------------------------------------------------------------
	public String receiveAdd(String xmlData) {
		String result = "";
		if (xmlData.equals("")) {
			return result;
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int event = parser.getEventType();
			String name;

			// Only the CODE element is read; every other event is skipped.
			while(event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("CODE")) {
						result = parser.nextText();
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		}
		catch (IOException ex) {
			// On a parse error, the result is whatever CODE was read before the failure, or "".
			Log4z.fatal(ex, "GMemoryConnector.receiveAdd");
		}
		catch (XmlPullParserException e) {
			Log4z.fatal(e, "GMemoryConnector.receiveAdd");
		}

		Log4z.trace("### GMemoryConnector.receiveAdd result: " + result);

		return result;
	}

	// --------------------------------------------------------------------
	// Gメモリ削除要求
	//   mem_no: メモリIDリスト。カンマ区切り
	// --------------------------------------------------------------------
	public String requestDelete(String mem_no, Context context) {
		StringBuilder str = new StringBuilder();
		StringBuffer reqData = new StringBuffer();
		// Splits on commas. For example, "12,,34," gives 12, an empty string and 34, because split
		// drops trailing empty strings. The empty piece is skipped below, leaving two MEM_NO
		// elements. An empty mem_no yields a single empty piece and so no MEM_NO elements.
		String[] list = mem_no.split(",");

		reqData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		reqData.append("<SPML>");
			reqData.append("<COMMON />");
			for (String no : list) {
				if (!no.equals("")) {
					reqData.append("<MEM_NO>" + no + "</MEM_NO>");
				}
			}
		reqData.append("</SPML>");

		// Same success rule: a return of 1 gives the reply text, otherwise "".
		if (httpConnector.requestXml(str, "02004", reqData.toString(), context) == 1) {
			return str.toString();
		} else {
			return "";
		}
	}

	// --------------------------------------------------------------------
	// Gメモリ削除結果受信
	//   return: 結果状態
	//           ""(空)・・・受信データなし
	// --------------------------------------------------------------------
	public String receiveDelete(String xmlData) {
		String result = "";
		if (xmlData.equals("")) {
			return result;
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xmlData));
			int event = parser.getEventType();
			String name;

			// Reads only CODE, like receiveAdd. The last CODE seen is returned, and it is kept
			// even if a later parse error occurs.
			while(event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					name = parser.getName();
					if (name.equals("CODE")) {
						result = parser.nextText();
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}
		}
		catch (IOException ex) {
			Log4z.fatal(ex, "GMemoryConnector.receiveDelete");
		}
		catch (XmlPullParserException e) {
			Log4z.fatal(e, "GMemoryConnector.receiveDelete");
		}

		Log4z.trace("### GMemoryConnector.receiveDelete result: " + result);

		return result;
	}
}
