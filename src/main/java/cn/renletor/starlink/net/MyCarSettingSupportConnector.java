/*
 * Reads and writes up to three support telephone numbers through SPML exchanges "01012" (get) and
 * "01013" (set), sent through the shared HttpConnector. Each request method returns the reply body
 * when requestXml reports status 1, and "" otherwise. receiveGetSupportAddress appends each
 * TEL_NO1, TEL_NO2 or TEL_NO3 value to the caller's list in document order, while
 * receiveSetSupportAddress only extracts CODE. Both receive methods return the CODE text, or ""
 * when there is none.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 远程协助地址通信
 *
 */
public class MyCarSettingSupportConnector {
	/**
	 * Created when the class loads; with the private constructor, getInstance always returns this
	 * one object.
	 */
	private static MyCarSettingSupportConnector connector = new MyCarSettingSupportConnector();



	// 通信共通
	private HttpConnector httpConnector = null;

	// 戻りコード
	public static final String RESULT_OK				= "001000";
	/**
	 * Result codes for these exchanges; the receive methods return the CODE text as received and
	 * do not check it against these values.
	 */
	public static final String RESULT_ID_PW_ERROR		= "101002";
	public static final String RESULT_XML_FORMAT_ERROR	= "201110";
	public static final String RESULT_INPUT_PARAM_ERROR	= "201122";
	public static final String RESULT_DB_ERROR			= "201201";
	public static final String RESULT_DB_ACCESS_ERROR	= "201202";

	/**
	 * コンストラクタ
	 */
	private MyCarSettingSupportConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	/**
	 * インスタンス取得
	 *
	 * @return MyCarSettingSupportConnectorインスタンス
	 */
	public static MyCarSettingSupportConnector getInstance() {
		return connector;
	}

	// XML特殊文字をエスケープする
	private static String escapeXml(String value) {
		// String.valueOf maps null to the text "null", and htmlEncode escapes markup characters
		// such as < > &.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// 取得要求
	public String requestGetSupportAddress(Context context) {
		StringBuilder result = new StringBuilder();

		// 生成XML
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlBuffer.append("<SPML>");
		xmlBuffer.append("<COMMON />");
		xmlBuffer.append("</SPML>");

		int statusCode = httpConnector.requestXml(result, "01012", xmlBuffer.toString(), context);
		return (statusCode == 1) ? result.toString() : "";
	}

	// 取得要求 応答
	public String receiveGetSupportAddress(String xml, ArrayList<String> overall) {
		String result = "";
		// xml must not be null; an empty reply returns "" and leaves overall unchanged.
		if (xml.equals("")) {
			return "";
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			// xml解析開始
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT: // ドキュメントスタート
						break;
					case XmlPullParser.START_TAG: // パス開始
						String name = parser.getName();
						if (name.equals("CODE")) {
							result = parser.nextText();
						} else if (name.equals("TEL_NO1")||name.equals("TEL_NO2")||name.equals("TEL_NO3")) {

							String val_Tel = "";
							// A self-closing tag such as <TEL_NO2/> keeps val_Tel as "" but still
							// adds an entry, which keeps the later numbers in their positions.
							if(!parser.isEmptyElementTag()){
								val_Tel = parser.nextText();
							}
							overall.add(val_Tel);
						}
						break;
					}
					// An error inside the loop is logged and ends parsing, keeping the entries and
					// CODE gathered so far.
					eventType = parser.next();
				} catch (IOException e) {
					Log4z.fatal(e, "MyCarSettingSupportConnector.receiveGetSupportAddress");
					break;
				} catch (XmlPullParserException e) {
					Log4z.fatal(e, "MyCarSettingSupportConnector.receiveGetSupportAddress");
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarSettingSupportConnector.receiveGetSupportAddress");
		}

		Log4z.trace("### MyCarSettingSupportConnector.receiveGetSupportAddress result: " + result);
		return result;
	}




	// 取得要求
	public String requestSetSupportAddress(Context context, ArrayList<String> SupportAddressList) {
		StringBuilder result = new StringBuilder();

		// 生成XML
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlBuffer.append("<SPML>");
		xmlBuffer.append("<COMMON />");
		xmlBuffer.append("<SUPPORT>");

		// get(0), get(1) and get(2) throw IndexOutOfBoundsException when the list has fewer than
		// three entries; entries beyond the third are not sent.
		xmlBuffer.append("<TEL_NO1>" + escapeXml(SupportAddressList.get(0)) + "</TEL_NO1>");
		xmlBuffer.append("<TEL_NO2>" + escapeXml(SupportAddressList.get(1)) + "</TEL_NO2>");
		xmlBuffer.append("<TEL_NO3>" + escapeXml(SupportAddressList.get(2)) + "</TEL_NO3>");


		xmlBuffer.append("</SUPPORT>");
		xmlBuffer.append("</SPML>");

		int statusCode = httpConnector.requestXml(result, "01013", xmlBuffer.toString(), context);
		return (statusCode == 1) ? result.toString() : "";
	}

	// 取得要求 応答
	public String receiveSetSupportAddress(String xml) {
		String result = "";
		if (xml.equals("")) {
			return "";
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			// xml解析開始
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			// Unlike the get reply, there is no try inside the loop, so any read or parse error
			// ends parsing through the outer catches and returns the CODE read so far.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: // ドキュメントスタート
					break;
				case XmlPullParser.START_TAG: // パス開始
					String name = parser.getName();
					if (name.equals("CODE")) {
						result = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG: // パス終了
					String name2 = parser.getName();
					break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "MyCarSettingSupportConnector.receiveSetSupportAddress");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarSettingSupportConnector.receiveSetSupportAddress");
		}

		Log4z.trace("### MyCarSettingSupportConnector.receiveSetSupportAddress result: " + result);
		return result;

	}

}
