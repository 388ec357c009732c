/*
 * Builds SPML request documents for three server operations ("10004", "10011", "10012"), sends
 * each through the shared HttpConnector, and parses the replies with an XML pull parser. Each
 * request method returns the reply body only when requestXml reports status 1, and returns ""
 * otherwise. The matching receive method takes that string and fills a list or builder supplied by
 * the caller. It then returns the text of the reply's CODE element, or "" if there is none. The
 * single eagerly created instance holds one HttpConnector, so every call goes through that one
 * object.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyCarInfoWarningConnector {
	/**
	 * Created when the class loads; the constructor is private, so getInstance always hands out
	 * this same object.
	 */
	private static MyCarInfoWarningConnector connector = new MyCarInfoWarningConnector();

	// 通信共通
	private HttpConnector httpConnector = null;

	// 返回数据键值
	public static final String KEY_DEALER_CODE = "dealer_code";
	/**
	 * Map keys under which receiveGetBranchList stores each DEALER_ITEM's three child values.
	 */
	public static final String KEY_BRANCH_CODE = "branch_code";
	public static final String KEY_DEALER_NAME = "dealer_name";

	// 返回结果码
	public static final String RESULT_OK = "010000";
	/**
	 * Result codes for these exchanges; the receive methods return the CODE text as received and
	 * do not compare it against these values.
	 */
	public static final String RESULT_WRONG_XML = "210110";
	public static final String RESULT_WRONG_INPUT = "210122";
	public static final String RESULT_FILE_ACCESS_ERROR = "210401";
	public static final String RESULT_API_ERROR = "210501";
	public static final String RESULT_OTHER_ERROR = "210999";

	// コンストラクタ
	private MyCarInfoWarningConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	// 取得
	public static MyCarInfoWarningConnector getInstance() {
		return connector;
	}

	// XML特殊文字をエスケープする
	private static String escapeXml(String value) {
		// String.valueOf turns a null argument into the text "null" rather than throwing, and
		// htmlEncode escapes markup characters such as < > & so values cannot break the request
		// document.
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// 取得要求
	public String requestGetWarningNotice(Context context) {
		StringBuilder result = new StringBuilder();

		// 生成XML
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlBuffer.append("<SPML>");
		xmlBuffer.append("<COMMON />");
		xmlBuffer.append("</SPML>");

		// requestXml writes the reply into result, which is read only when the returned status is
		// 1.
		int statusCode = httpConnector.requestXml(result, "10004", xmlBuffer.toString(), context);
		// Any other status yields "", which makes receiveGetWarningNotice return "" at once
		// without parsing.
		return (statusCode == 1) ? result.toString() : "";
	}

	// 取得要求 応答
	public String receiveGetWarningNotice(String xml, ArrayList<FormItem> runningList) {
		String result = "";
		// xml must not be null, since equals is called on it; an empty reply leaves runningList
		// untouched.
		if (xml.equals("")) return "";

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
						// nextText reads the element's text and leaves the parser on its END_TAG;
						// if several CODE elements appear, the last one wins.
						if (name.equals("CODE")) {
							result = parser.nextText();
						} else if (name.equals("WARNING_ITEM")) {
							String msgid = "";
							String titl = "";
							String date = "";
							boolean emergentSoon = true;
							boolean loopContinue = true;
							// Steps past the WARNING_ITEM start tag so the inner loop begins with
							// its first child event.
							eventType = parser.next();
							name = parser.getName();
							// Consumes events until the WARNING_ITEM end tag, so the outer next()
							// below moves past the item. Unknown children are skipped, and a
							// missing MAL_ID, MAL_TTL or SEND_DTM leaves that field as "".
							while (loopContinue) {
								switch (eventType) {
								case XmlPullParser.START_TAG: // 開始タグ
									String subName = parser.getName();
									// 個別処理
									if (subName.equals("MAL_ID")) {
										msgid = parser.nextText();
									} else if(subName.equals("SEND_DTM")){
										date = parser.nextText();
									} else if(subName.equals("MAL_TTL")){
										titl = parser.nextText();
									}
									break;
								case XmlPullParser.END_TAG: // 終了タグ
									// 終了処理
									if (parser.getName().equals("WARNING_ITEM")) {
										// One FormItem per WARNING_ITEM, appended in document
										// order, with id, title and date from the children and
										// fixed values for the remaining arguments.
										FormItem runningInfo = new FormItem(29, msgid, titl, date, "", emergentSoon, false);
										runningList.add(runningInfo);
										loopContinue = false;
									}
									break;
								case XmlPullParser.TEXT: // テキスト表示
								default:
									// それ以外のとき
									break;
								}
								// 次の要素へ移る
								if (loopContinue) {
									eventType = parser.next();
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						String name2 = parser.getName();
						break;
					}
					eventType = parser.next();
				} catch (IOException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetCarelessHistoryDetail");
					break;
				} catch (XmlPullParserException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetCarelessHistoryDetail");
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetCarelessHistoryDetail");
		}

		Log4z.trace("### MyCarInfoWarningConnector.receiveGetCarelessHistoryDetail result: " + result);
		return result;
	}


	// 取得要求
	public String requestGetBranchList(Context context,String dealerCode,String BranchCode,String dealerName) {
		StringBuilder result = new StringBuilder();

		// 生成XML
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlBuffer.append("<SPML>");
		xmlBuffer.append("<COMMON />");
		// Each of the three arguments is escaped; a null argument is sent as the text "null".
		xmlBuffer.append("<DEALER_CODE>"+escapeXml(dealerCode)+"</DEALER_CODE>");
		xmlBuffer.append("<BRANCH_CODE>"+escapeXml(BranchCode)+"</BRANCH_CODE>");
		xmlBuffer.append("<DEALER_NAME>"+escapeXml(dealerName)+"</DEALER_NAME>");
		xmlBuffer.append("</SPML>");

		int statusCode = httpConnector.requestXml(result, "10011", xmlBuffer.toString(), context);
		return (statusCode == 1) ? result.toString() : "";
	}

	// 取得要求 応答
	public String receiveGetBranchList(String xml, ArrayList<Map<String, String>> runningList) {
		String result = "";
		if (xml.equals("")) return "";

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
						} else if (name.equals("DEALER_ITEM")) {
							String DEALER_CODE = "";
							String BRANCH_CODE = "";
							String DEALER_NAME = "";
							boolean loopContinue = true;
							eventType = parser.next();
							name = parser.getName();
							while (loopContinue) {
								switch (eventType) {
								case XmlPullParser.START_TAG: // 開始タグ
									String subName = parser.getName();
									// 個別処理
									if (subName.equals("DEALER_CODE")) {
										DEALER_CODE = parser.nextText();
									} else if(subName.equals("BRANCH_CODE")){
										BRANCH_CODE = parser.nextText();
									} else if(subName.equals("DEALER_NAME")){
										DEALER_NAME = parser.nextText();
									}
									break;
								case XmlPullParser.END_TAG: // 終了タグ
									// 終了処理
									if (parser.getName().equals("DEALER_ITEM")) {
										// A fresh map for each item, so every list entry holds
										// exactly the three keys, with "" for any missing child.
										Map<String,String> map = new HashMap<String,String>();
										map.put(KEY_DEALER_CODE, DEALER_CODE);
										map.put(KEY_BRANCH_CODE, BRANCH_CODE);
										map.put(KEY_DEALER_NAME, DEALER_NAME);
										runningList.add(map);
										loopContinue = false;
									}
									break;
								case XmlPullParser.TEXT: // テキスト表示
								default:
									// それ以外のとき
									break;
								}
								// 次の要素へ移る
								if (loopContinue) {
									eventType = parser.next();
								}
							}
						}

						break;
					case XmlPullParser.END_TAG:
						String name2 = parser.getName();
						break;
					}
					eventType = parser.next();
				} catch (IOException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetBranchList");
					break;
				} catch (XmlPullParserException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetBranchList");
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetBranchList");
		}

		Log4z.trace("### MyCarInfoWarningConnector.receiveGetBranchList result: " + result);
		return result;
	}

	// 取得要求
	public String requestGetExplainText(Context context) {
		StringBuilder result = new StringBuilder();

		// 生成XML
		StringBuffer xmlBuffer = new StringBuffer();
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlBuffer.append("<SPML>");
		xmlBuffer.append("<COMMON />");
		xmlBuffer.append("</SPML>");

		int statusCode = httpConnector.requestXml(result, "10012", xmlBuffer.toString(), context);
		return (statusCode == 1) ? result.toString() : "";
	}

	// 取得要求 応答
	public String receiveGetExplainText(String xml, StringBuilder runningInfo) {
		String result = "";
		if (xml.equals("")) return "";

		XmlPullParser parser = Xml.newPullParser();
		// Stays "" unless a DESCRIPTION element is found; if there are several, the last one wins.
		String explainText = "";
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
						} else if (name.equals("DESCRIPTION")) {
							explainText = parser.nextText();
						}
						break;
					}
					eventType = parser.next();
				} catch (IOException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetExplainText");
					break;
				} catch (XmlPullParserException e) {
					Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetExplainText");
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarInfoWarningConnector.receiveGetExplainText");
		}

		// Runs after parsing even if it stopped on an error, so runningInfo receives either the
		// description or "". The early return for an empty reply skips this append.
		runningInfo.append(explainText);
		Log4z.trace("### MyCarInfoWarningConnector.receiveGetExplainText result: " + result);
		return result;
	}

}
