/*
 * Builds request XML for a set of vehicle-service API calls, sends each one through the shared
 * HttpConnector, and parses the XML replies with Android's pull parser. Each XML request method
 * wraps a fixed SPML envelope holding a COMMON element, adds any escaped input values, and returns
 * the raw reply text, or an empty string when requestXml does not return 1. That raw text is the
 * input the receive methods take. Each receive method copies selected element text into
 * caller-supplied lists, maps or beans and returns the CODE text it found; an empty reply returns
 * an empty string without parsing, and parse errors are logged while values read so far are kept.
 * The single instance also holds the last downloaded car image and the last parsed picture URL,
 * which requestMycarImage and receiveGetImageUrl fill for later reads.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.ChargeStationMapBean;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.util.FindIdPasswordBean;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * MY CAR 详细信息取得API通信类.
 */
public class MyCarInfoConnector
{
	static final String STR_FUGAGE = "FUGAGE";

	// 即使通信成功，业务结果也区分为以下种类
	public static final String RESULT_OK = "010000";
	/**
	 * Failure codes in the 2100xx range. Like RESULT_OK they are six-digit strings in the same
	 * form as the CODE text the receive methods return, so they are compared with equals, not as
	 * numbers.
	 */
	public static final String RESULT_WRONG_XML = "210000";
	public static final String RESULT_DB_ERROR = "210002";
	public static final String RESULT_API_ERROR = "210003";
	public static final String RESULT_FILE_ACCESS_ERROR = "210004";
	public static final String RESULT_WRONG_INPUT = "210001";

	/**
	 * Result codes in the 1100xx range, separate from the 2100xx failure codes above; each has the
	 * same six-character string shape as RESULT_OK.
	 */
	public static final String RESULT_SECURITY_DETAIL_INFO_NONE = "110003";
	public static final String RESULT_SUPPORTADDRESS_UNREGISTERED = "110001";
	public static final String RESULT_WARNING_NOTICE_HISTORY_NONE = "110002";
	public static final String RESULT_INSURANCE_POINT_OK = "023000";

	// INSURANCE

	static final int INT_DETECTION_TIME_SERVICE = 0;
	static final int INT_DETECTION_TIME_CONFIRMATION = 1;

	// 保険点数
	public static final String INSURANCE_POINT_AMOUNT_CURRENT = "POINT";
	// 当前更新日时
	public static final String INSURANCE_POINT_TIME_CURRENT = "LASTUPDATEDATE";
	// 保險点数 前回
	public static final String INSURANCE_POINT_AMOUNT_PRE = "POINTPRE";
	// 前回更新日时
	public static final String INSURANCE_POINT_TIME_PRE = "LASTUPDATEDATEPRE";

	// CARELESS

	// 履历ID
	public static final String CARELESS_HIST_ID = "CARELESS_HIST_ID";
	// 日付
	public static final String DATETIME = "DATETIME";
	// 类型
	public static final String TYPE = "TYPE";
	// 类型名
	public static final String TYPE_NAME = "TYPE_NAME";
	// 数据
	public static final String DATA = "DATA";

	// MYCAR

	// MY CAR 图片URL
	public static final String IMAGE_URL = "IMAGE_URL";

	// 登録番号
	public static final String REG_NO = "REG_NO";

	// 服务预约
	public static final String RESERVATION_DETAILS_SHOP = "shop";
	public static final String RESERVATION_DETAILS_TIME = "time";

	public static final String RESERVATION_DETAILS_CAR = "car";
	public static final String RESERVATION_DETAILS_CONTENT = "content";
	public static final String RESERVATION_DETAILS_LONG = "long";
	public static final String RESERVATION_DETAILS_REMARK = "remark";

	// MAINTENANCE
	public static final String REMOTE_MAINTENANCE_MAIL_COUNT = "REMOTE_MAINTENANCE_MAIL_COUNT";
	/**
	 * This constant and REMOTE_MAINTENANCE_MAIL_COUNT serve both as the XML tag names that
	 * receiveGetMaintenanceReport matches and as the extraMap keys it writes, so renaming either
	 * changes the parsed tag and the key together.
	 */
	public static final String HEALTH_CHECK_REPORT_FLG = "HEALTH_CHECK_REPORT_FLG";

	// REMOTE
	public static final String DESCRIPTION_SENSOR_FLG = "DESCRIPTION_SENSOR_FLG";
	// 金属顶盖标识
	public static final String DESCRIPTION_METALTOP_FLG = "DESCRIPTION_METALTOP_FLG";
	// 车辆图片标识
	public static final String CAR_IMAGE_FLG = "CAR_IMAGE_FLG";

	// 单例对象
	private static MyCarInfoConnector connector = new MyCarInfoConnector();
	/**
	 * Holds the last bitmap decoded by requestMycarImage's background thread. It stays null until
	 * a download completes, and each later download overwrites it. Because there is one shared
	 * instance, every caller of GetMycarImage sees the same image.
	 */
	private Bitmap bmpMycarImage = null;

	/**
	 * Set by receiveGetImageUrl when it reaches the end of a MYPICTURE or SPML element. That
	 * method returns only the CODE, so the URL is read from this public field. It stays null until
	 * such a reply has been parsed.
	 */
	public String strMyCarPictureUrl = null;
	
	/**
	 * Transport used by every XML request in this class. It is obtained once in the constructor
	 * from HttpConnector's own getInstance.
	 */
	private HttpConnector httpConnector = null;

	/**
	 * Returns the instance created eagerly in the static field. There is no lazy creation, so the
	 * instance and its HttpConnector exist as soon as the class is initialised.
	 */
	public static MyCarInfoConnector getInstance()
	{
		return connector;
	}

	/**
	 * Private, so the static field holds the only instance.
	 */
	private MyCarInfoConnector()
	{
		httpConnector = HttpConnector.getInstance();
	}

	// 对拼入请求XML的值进行转义
	private static String escapeXml(String value)
	{
		// A null value is passed through as null. When the callers below concatenate it into an
		// element, Java string concatenation writes the four characters null as the element text.
		if (value == null)
			return null;
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped a second time. For example, a<b&c becomes a&lt;b&amp;c. Quotes are left
		// untouched; the callers only place values as element text, never in attributes.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 请求维护记录
	 * 
	 * @return
	 */
	public String requestGetMaintenanceReport(Context context) {
		// requestXml fills this with the reply body. It is read only when requestXml returns 1.
		StringBuilder strRsXml = new StringBuilder();
		// The request body is only the XML declaration plus an SPML root holding an empty COMMON
		// element; no other parameters are sent for API 10003.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("</SPML>");
		// A return of 1 is treated as success. Any other value yields an empty string, and every
		// receive method answers that empty input with an empty string of its own.
		if (httpConnector.requestXml(strRsXml, "10003", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 请求健康检查报告
	 * 
	 * @return
	 */
	public String requestHealthCheckReport(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("</SPML>");

		StringBuilder strRsXml2 = new StringBuilder();
		// Same bare envelope as the maintenance request, sent under API code 10004. A failed call
		// again collapses to an empty string, so callers cannot tell a failure from an empty
		// reply.
		if (httpConnector.requestXml(strRsXml2, "10004", sb.toString(), context) == 1) {
			return strRsXml2.toString();
		} else {
			return "";
		}
	}
	
	
	/**
	 * 获取MYCAR 照片
	 * 
	 * @param context
	 * @param handler
	 */
	public void requestMycarImage(final Context context, final Handler handler, final String url)
	{
		// The download runs on a new plain thread, so this method returns at once. The result
		// reaches the caller only through the handler messages and the bmpMycarImage field.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				InputStream is = null;
				HttpURLConnection conn = null;
				try
				{
					URL myFileUrl = null;
					// A malformed url throws here. The catch block reports it as message 99, the
					// same as a network failure.
					myFileUrl = new URL(url);

					conn = (HttpURLConnection) myFileUrl.openConnection();
					conn.connect();
					is = conn.getInputStream();

					// 用于存取下载数据的缓存
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The body is copied into an in-memory buffer in 1024-byte chunks until read
					// returns -1. A read of zero bytes cannot happen with a non-empty buffer, so
					// the loop condition ends only at end of stream.
					byte[] buff = new byte[1024];
					int len;
					// 写缓存
					while ((len = is.read(buff)) > 0)
					{
						baos.write(buff, 0, len);
					}
					// 得到所有字节
					byte[] data = baos.toByteArray();
					// BitmapFactory returns null when the bytes are not a decodable image. The
					// field then becomes null and message 10 is still sent, so the receiving side
					// should check GetMycarImage for null.
					bmpMycarImage = BitmapFactory.decodeByteArray(data, 0, data.length);

					conn.disconnect();

					// Message.obtain takes a recycled Message from the global pool instead of
					// allocating one. The value 10 tells the handler that the download finished,
					// and the bitmap field is written before the message is sent.
					Message msg = Message.obtain();
					msg.what = 10;
					handler.sendMessage(msg);

				} catch (Exception e)
				{
					// Any exception from URL parsing, connecting, reading or decoding is reported
					// as what 99, without further detail.
					Message msg = Message.obtain();
					msg.what = 99;
					handler.sendMessage(msg);
				} finally
				{
					// Closing happens in finally, so the stream and connection are released on
					// both the success and the failure path. A close failure is ignored because
					// the outcome has already been sent to the handler.
					if (is != null)
						try
						{
							is.close();
						} catch (IOException e)
						{
							// 关闭失败时忽略
						}
					if (conn != null)
						conn.disconnect();
				}
			}
		};
		// Each call starts its own thread. With overlapping calls, the image left in the field
		// comes from whichever download finishes last.
		new Thread(runnable).start();
		return;
	}

	/**
	 * 请求MYCAR 远程检查信息
	 * 
	 * @return
	 */
	public String requestGetMyCarRemoteCheck(Context context) {
		StringBuilder strRsXml = new StringBuilder();
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("</SPML>");
		// Sent under API code H4002 with the bare envelope. The reply is returned as raw text and
		// is not parsed here.
		if (httpConnector.requestXml(strRsXml, "H4002", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取G-book信息
	 * 
	 * @param context
	 * @return
	 */
	public String requestGetGBOOKContract(Context context, String gBook) {
		StringBuilder strRsXml = new StringBuilder();
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("</SPML>");
		// Unlike the other requests, the caller supplies the API code in gBook, so this one empty
		// envelope serves whichever code the caller names.
		if (httpConnector.requestXml(strRsXml, gBook, sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 请求行驶信息
	 * 
	 * @param context
	 * @return
	 */
	public String requestGetDrivingMonitorInfo(Context context) {
		StringBuilder strRsXml = new StringBuilder();
		// This envelope adds an empty E-ML element after COMMON. No other request in this class
		// carries a second empty element.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("<E-ML />").append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "E8040", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 请求KBN说明文字
	 * 
	 * @return
	 */
	public String requestGetKbnExplainText(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("</SPML>");
		StringBuilder strRsXml = new StringBuilder();
		// The request names no KBN code. One explanation is picked afterwards in
		// receiveGetKbnExplainText, which keeps only REPORT_ITEM entries whose KBN matches the
		// caller's code.
		if (httpConnector.requestXml(strRsXml, "10009", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 请求疏忽履历详情
	 * 
	 * @param context
	 * @param ID
	 * @return
	 */
	public String requestGetCarelessHistoryDetail(Context context, String ID) {
		StringBuilder strRsXml = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		// The history ID is escaped before it is inserted, so an ID containing &, < or > does not
		// alter the element structure. A null ID becomes the text null, because escapeXml passes
		// null through.
		sb.append("<CARELESS_HIST_ID>" + escapeXml(ID) + "</CARELESS_HIST_ID>");
		sb.append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "10007", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 远程信息说明获取请求
	 * 
	 * @param context
	 * @return
	 */
	public String requestGetRemoteInfoDescription(Context context) {
		StringBuilder strRsXml = new StringBuilder();
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("</SPML>");
		// Sent under API 10008 with the bare envelope. As with the other requests, an empty string
		// stands for any call where requestXml did not return 1.
		if (httpConnector.requestXml(strRsXml, "10008", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}

	/**
	 * 读取MYCAR 图片URL XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetImageUrl(String result)
	{
		// A null result throws NullPointerException here, as in every receive method. An empty
		// result, the failure value of the request methods, returns an empty string before any
		// parsing.
		if (result.equals(""))
			return "";

		// Stays empty if no CODE element appears inside MYPICTURE. A CODE outside MYPICTURE is
		// ignored, because the outer switch reacts only to the MYPICTURE start tag.
		String strCode = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// Declared outside the loop. If several MYPICTURE elements appear, a later one without
			// IMAGE_URL still stores the URL found in an earlier one.
			String url = "";
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// On entering MYPICTURE, an inner loop walks the following events itself until
					// that element or the SPML root closes. The outer loop then resumes from that
					// closing tag.
					if (name.equals("MYPICTURE"))
					{
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									// nextText reads the element's text and leaves the parser on
									// that element's END_TAG, so the next event the inner loop
									// sees is the following sibling.
									strCode = pullParser.nextText();
								} else if (name.equals("IMAGE_URL"))
								{
									url = pullParser.nextText();
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								// Matching SPML as well stops the inner loop at the root's end,
								// even when no MYPICTURE end tag came before it.
								if (name.equals("MYPICTURE") || name.equals("SPML"))
								{
									end = true;
									// The URL is stored only here, at the closing tag. An
									// exception before this point leaves strMyCarPictureUrl
									// unchanged.
									strMyCarPictureUrl = url;
								}
							}
							// Once end is set, the parser is not advanced here. The outer loop's
							// next call then moves past the closing tag exactly once.
							if (end == false)
							{
								event = pullParser.next();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			// Parse errors are only logged. The code read so far, possibly empty, is still
			// returned.
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetImageUrl");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetImageUrl");
		}

		Log4z.trace("### MyCarInfoConnector.receiveGetImageUrl result: " + strCode);
		return strCode;
	}

	/**
	 * Returns the bitmap from the last finished requestMycarImage download. It returns null if no
	 * download has finished or if the last bytes could not be decoded, and it does not wait for a
	 * running download.
	 */
	public Bitmap GetMycarImage()
	{
		Log4z.trace("### MyCarInfoConnector.GetMycarImage bmpMycarImage ");
		return bmpMycarImage;
	}

	/**
	 * Parses the GETDRIVINGMONITORINFO reply. Each closing ITEM appends to parentItemList a
	 * FormItem built from the DISP_SEQ, TYPE, TYPE_NAME, DATA and UNIT values read so far.
	 * DATETIME goes into extraMap under the DATETIME key, and the CODE text is returned. The list
	 * and the map are appended to, never cleared.
	 */
	public String receiveGetDrivingMonitorInfo(String result, ArrayList<FormItem> parentItemList,
			HashMap<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		// INITIALIZATION
		String strCode = "";
		// These values are not reset between items, so an ITEM that lacks a child element reuses
		// the value from the previous ITEM. For example, if the first item has UNIT km and the
		// second has no UNIT, the second item also gets km.
		String strType = "";
		String strTypeName = "";
		String strData = "";
		String strUnit = "";
		// Stays 0 until a DISP_SEQ element is read. Its text is converted by Utility.parseInt.
		int intDispSeq = 0;

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("GETDRIVINGMONITORINFO"))
					{
						// The inner loop handles every event up to the closing
						// GETDRIVINGMONITORINFO or SPML tag. Tags outside that element are not
						// read at all.
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									strCode = pullParser.nextText();
								} else if (name.equals("TYPE"))
								{
									strType = pullParser.nextText();
								} else if (name.equals("TYPE_NAME"))
								{
									strTypeName = pullParser.nextText();
								} else if (name.equals("DATA"))
								{
									strData = pullParser.nextText();
								} else if (name.equals("UNIT"))
								{
									strUnit = pullParser.nextText();
								} else if (name.equals("DISP_SEQ"))
								{
									intDispSeq = Utility.parseInt(pullParser.nextText());
								} else if (name.equals("DATETIME"))
								{
									// A later DATETIME replaces an earlier one, because extraMap
									// is a HashMap keyed by this single constant.
									extraMap.put(DATETIME, pullParser.nextText());
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								if (name.equals("ITEM"))
								{
									// The item is built when ITEM closes, so its child elements
									// may come in any order. A first ITEM with no children yields
									// an item with empty strings and display sequence 0.
									FormItem Item = new FormItem(intDispSeq, strType, strTypeName, strData, strUnit);
									parentItemList.add(Item);
								} else if (name.equals("GETDRIVINGMONITORINFO") || name.equals("SPML"))
								{
									end = true;
								}
							}

							// 结束标签之后也前进一个事件
							event = pullParser.next();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}

		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}

		Log4z.trace("### MyCarInfoConnector.receiveGetDrivingMonitorInfo result: " + strCode);
		return strCode;
	}

	/**
	 * 读取车牌号 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetDrivingRegNo(String result)
	{
		if (result.equals(""))
			return "";

		// The code and the plate number both start empty, so a reply without CAR_NUMBER still
		// yields the code followed by a comma.
		String strCode = "";
		String strRegNo = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// Only CODE and CAR_NUMBER inside GETCARNUMBER are read. Other tags in that
					// element are passed over.
					if (name.equals("GETCARNUMBER"))
					{
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									strCode = pullParser.nextText();
								} else if (name.equals("CAR_NUMBER"))
								{
									strRegNo = pullParser.nextText();
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								if (name.equals("GETCARNUMBER") || name.equals("SPML"))
								{
									end = true;
								}
							}
							// 结束标签之后也前进一个事件
							event = pullParser.next();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}

		Log4z.trace("### MyCarInfoConnector.receiveGetDrivingMonitorInfo result: " + strCode);
		// The two values are joined with a comma: CODE 010000 and CAR_NUMBER A1 give 010000,A1.
		// Splitting at the first comma separates them as long as the CODE text has no comma. An
		// empty input returned earlier with no comma at all.
		return strCode + "," + strRegNo;
	}

	/**
	 * 读取维护记录 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetMaintenanceReport(String result, HashMap<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		String strCode = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// This parser scans flat. CODE and the two extra tags are matched at any
					// depth, and when a tag occurs more than once the last occurrence wins, both
					// for the returned code and in extraMap.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals(REMOTE_MAINTENANCE_MAIL_COUNT))
					{
						// The constant is both the matched tag name and the map key, so extraMap
						// holds the raw text. A count of 3 is stored as the string 3.
						extraMap.put(REMOTE_MAINTENANCE_MAIL_COUNT, pullParser.nextText());
					} else if (name.equals(HEALTH_CHECK_REPORT_FLG))
					{
						extraMap.put(HEALTH_CHECK_REPORT_FLG, pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetMaintenanceReport");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetMaintenanceReport");
		}

		Log4z.trace("### MyCarSettingConnector.receiveGetMaintenanceReport result: " + strCode);
		return strCode;
	}

	/**
	 * 读取健康检查 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetHealthCheckReport(String result, ArrayList<FormItem> childWarningItemList,
			ArrayList<FormItem> parentReportItemList)
	{
		if (result.equals(""))
			return "";

		// INITIALIZATION
		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// CODE is matched only outside the two list blocks, because inside them the
					// inner loops consume the events. A CODE element inside WARNING_LIST or
					// REPORT_LIST is skipped.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals("WARNING_LIST"))
					{
						// These four values are declared per list block. They reset at each
						// WARNING_LIST, but carry over from one WARNING_ITEM to the next when an
						// item omits a child.
						String strName = "";
						String strAdvice = "";
						String strUpdateDate = "";
						String strIconId = "";
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("NAME"))
								{
									strName = pullParser.nextText();
								} else if (name.equals("ADVICE"))
								{
									strAdvice = pullParser.nextText();
								} else if (name.equals("UPDATE_DATE"))
								{
									strUpdateDate = pullParser.nextText();
								} else if (name.equals("ICON_ID"))
								{
									strIconId = pullParser.nextText();
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								// Each closing WARNING_ITEM appends one FormItem to
								// childWarningItemList in document order. The list is appended to,
								// never cleared.
								if (name.equals("WARNING_ITEM"))
								{
									FormItem warningItem = new FormItem(strName, strAdvice, strUpdateDate, strIconId);
									childWarningItemList.add(warningItem);
								} else if (name.equals("WARNING_LIST") || name.equals("REPORT_LIST")
										|| name.equals("SPML"))
								{
									// The closing of either list or of the root stops the loop.
									// The parser is left on that END_TAG, and the outer loop's
									// next call moves past it.
									end = true;
								}
							}

							if (end == false)
							{
								event = pullParser.next();
							}
						}
					} else if (name.equals("REPORT_LIST"))
					{
						String strKbnName = "";
						String strDecisionResult = "";
						String strDecisionDate = "";
						String strAdvice = "";
						String strKbn = "";
						// Holds KBN as a number converted through Utility.parseInt, while strKbn
						// keeps the original text. Both are passed to the report FormItem.
						int intReportKbn = 0;
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("KBN"))
								{
									strKbn = pullParser.nextText();
									intReportKbn = Utility.parseInt(strKbn);
								} else if (name.equals("KBNNAME"))
								{
									strKbnName = pullParser.nextText();
								} else if (name.equals("DECISION_RESULT"))
								{
									strDecisionResult = pullParser.nextText();
								} else if (name.equals("DECISION_DATE"))
								{
									strDecisionDate = pullParser.nextText();
								} else if (name.equals("ADVICE"))
								{
									strAdvice = pullParser.nextText();
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								if (name.equals("REPORT_ITEM"))
								{
									// The report item takes, in argument order: KBNNAME, the
									// numeric KBN, DECISION_RESULT, DECISION_DATE, ADVICE and the
									// KBN text. As with warnings, an omitted child repeats the
									// previous item's value within the same list block.
									FormItem reportItem = new FormItem(strKbnName, intReportKbn, strDecisionResult,
											strDecisionDate, strAdvice, strKbn);
									parentReportItemList.add(reportItem);
								} else if (name.equals("WARNING_LIST") || name.equals("REPORT_LIST")
										|| name.equals("SPML"))
								{
									end = true;
								}
							}

							if (end == false)
							{
								event = pullParser.next();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}

		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetHealthCheckReport");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetHealthCheckReport");
		}

		Log4z.trace("### MyCarSettingConnector.receiveGetHealthCheckReport result: " + strCode);
		return strCode;
	}

	/**
	 * 读取远程信息 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetRemote(String result, ArrayList<FormItem> itemList, HashMap<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		// INITIALIZATION
		String strCode = "";
		// These item fields are declared for the whole call, so a missing child carries over both
		// between ITEMs and between LIST blocks.
		String strType = "";
		String strTypeName = "";
		String strSecurity = "";
		String strDataName = "";
		int intDispSeq = 0;

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// Declared outside the event loop and never reset. After the first GETREMOTEINFO
			// closes, any later GETREMOTEINFO start tag skips the inner loop, so only the first
			// such element is read.
			boolean end = false;
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("GETREMOTEINFO"))
					{
						// The inner loop starts on the GETREMOTEINFO start tag itself, which
						// matches no branch, and then walks forward through the element's direct
						// fields and its LIST blocks.
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									strCode = pullParser.nextText();
								} else if (name.equals("DATETIME"))
								{
									// DATETIME and the three flag values go into extraMap under
									// their constants. The flag constants are also the tag names
									// being matched, so a later duplicate overwrites the earlier
									// value.
									extraMap.put(DATETIME, pullParser.nextText());
								} else if (name.equals(DESCRIPTION_SENSOR_FLG))
								{
									extraMap.put(DESCRIPTION_SENSOR_FLG, pullParser.nextText());
								} else if (name.equals(DESCRIPTION_METALTOP_FLG))
								{
									extraMap.put(DESCRIPTION_METALTOP_FLG, pullParser.nextText());
								} else if (name.equals(CAR_IMAGE_FLG))
								{
									extraMap.put(CAR_IMAGE_FLG, pullParser.nextText());
								} else if (name.equals("LIST"))
								{
									// A LIST block is read by a third, nested loop. It ends on the
									// closing LIST, GETREMOTEINFO or SPML tag and leaves the
									// parser on that tag for the surrounding loop to advance.
									boolean listEnd = false;
									event = pullParser.next();
									name = pullParser.getName();
									while (listEnd == false)
									{
										if (event == XmlPullParser.START_TAG)
										{
											name = pullParser.getName();
											if (name.equals("SECURITY"))
											{
												strSecurity = pullParser.nextText();
											} else if (name.equals("TYPE_NAME"))
											{
												strTypeName = pullParser.nextText();
											} else if (name.equals("DATA_NAME"))
											{
												strDataName = pullParser.nextText();
											} else if (name.equals("DISP_SEQ"))
											{
												intDispSeq = Utility.parseInt(pullParser.nextText());
											} else if (name.equals("TYPE"))
											{
												strType = pullParser.nextText();
											}
										} else if (event == XmlPullParser.END_TAG)
										{
											name = pullParser.getName();
											if (name.equals("ITEM"))
											{
												// The fifth argument is an empty string and TYPE
												// comes last. This six-argument FormItem call
												// differs from the five-argument one in
												// receiveGetCarelessHistoryDetail only by that
												// trailing type.
												itemList.add(new FormItem(intDispSeq, strSecurity, strTypeName,
														strDataName, "", strType));
											} else if (name.equals("LIST") || name.equals("GETREMOTEINFO")
													|| name.equals("SPML"))
											{
												listEnd = true;
											}
										}

										if (listEnd == false)
										{
											event = pullParser.next();
										}
									}
								}
							} else if (event == XmlPullParser.END_TAG && "GETREMOTEINFO".equals(pullParser.getName()))
							{
								// Only the closing GETREMOTEINFO tag ends this loop. An END_TAG
								// with any other name is passed over.
								end = true;
							}
							if (end == false)
							{
								event = pullParser.next();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetRemote");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetRemote");
		}

		Log4z.trace("### MyCarSettingConnector.receiveGetRemote result: " + strCode);
		return strCode;
	}

	public String receiveGetCarelessHistoryList(String result, ArrayList<FormItem> parentCarelessItemList)
	{
		if (result.equals(""))
			return "";

		String strCode = "";
		// The ID and date-time carry over between HISTORY entries, so an entry missing one of them
		// repeats the previous entry's value.
		String strID = "";
		String strDatetime = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// As in receiveGetRemote, this flag is never reset, so only the first
			// GETCARELESSHISTORYLIST element is read.
			boolean end = false;

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("GETCARELESSHISTORYLIST"))
					{
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									strCode = pullParser.nextText();
								} else if (name.equals("HISTORY_LIST"))
								{
									// HISTORY_LIST is read by a nested loop. Each closing HISTORY
									// appends a FormItem built from the latest CARELESS_HIST_ID
									// and DATETIME texts, in that argument order.
									boolean listEnd = false;
									event = pullParser.next();
									name = pullParser.getName();
									while (listEnd == false)
									{
										if (event == XmlPullParser.START_TAG)
										{
											name = pullParser.getName();
											if (name.equals("CARELESS_HIST_ID"))
											{
												strID = pullParser.nextText();
											} else if (name.equals("DATETIME"))
											{
												strDatetime = pullParser.nextText();
											}
										} else if (event == XmlPullParser.END_TAG)
										{
											name = pullParser.getName();
											if (name.equals("HISTORY"))
											{
												FormItem item = new FormItem(strID, strDatetime);
												parentCarelessItemList.add(item);
											} else if (name.equals("HISTORY_LIST")
													|| name.equals("GETCARELESSHISTORYLIST") || name.equals("SPML"))
											{
												// The nested loop stops on the closing HISTORY_LIST,
												// the enclosing element or the root. It leaves the
												// parser there for the outer loop to advance.
												listEnd = true;
											}
										}

										if (listEnd == false)
										{
											event = pullParser.next();
										}
									}
								}
							} else if (event == XmlPullParser.END_TAG && "GETCARELESSHISTORYLIST".equals(pullParser.getName()))
							{
								end = true;
							}
							if (end == false)
							{
								event = pullParser.next();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarelessHistoryList");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarelessHistoryList");
		}

		Log4z.trace("### MyCarSettingConnector.receiveGetCarelessHistoryList result: " + strCode);
		return strCode;
	}

	public String receiveGetRemoteInfoDescription(String result, ArrayList<String> descriptionList)
	{
		if (result.equals(""))
			return "";

		String strCode = "";
		String strDescription = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// Every DESCRIPTION element, at any depth, is appended in document order.
					// Duplicates and empty texts are kept, and descriptionList is not cleared
					// first.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals("DESCRIPTION"))
					{
						strDescription = pullParser.nextText();
						descriptionList.add(strDescription);
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetRemoteInfoDescription");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetRemoteInfoDescription");
		}
		Log4z.trace("### MyCarSettingConnector.receiveGetRemoteInfoDescription result: " + strCode);
		return strCode;
	}

	public String receiveGetCarelessHistoryDetail(String result, ArrayList<FormItem> childCarelessItemList,
			HashMap<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		// INITIALIZATION
		String strCode = "";
		String strTypeName = "";
		String strSecurity = "";
		String strDataName = "";
		// Item fields last for the whole call and are not reset per ITEM, so a missing child
		// repeats the previous item's value. DISP_SEQ defaults to 0 only for the first item.
		int intDispSeq = 0;

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// CODE and the three flags are matched anywhere outside a LIST block. A LIST
					// block is consumed by the inner loop below, so these tags are not seen inside
					// it.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals(DESCRIPTION_SENSOR_FLG))
					{
						extraMap.put(DESCRIPTION_SENSOR_FLG, pullParser.nextText());
					} else if (name.equals(DESCRIPTION_METALTOP_FLG))
					{
						extraMap.put(DESCRIPTION_METALTOP_FLG, pullParser.nextText());
					} else if (name.equals(CAR_IMAGE_FLG))
					{
						extraMap.put(CAR_IMAGE_FLG, pullParser.nextText());
					} else if (name.equals("LIST"))
					{
						boolean end = false;
						event = pullParser.next();
						name = pullParser.getName();
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("SECURITY"))
								{
									strSecurity = pullParser.nextText();
								} else if (name.equals("TYPE_NAME"))
								{
									strTypeName = pullParser.nextText();
								} else if (name.equals("DATA_NAME"))
								{
									strDataName = pullParser.nextText();
								} else if (name.equals("DISP_SEQ"))
								{
									intDispSeq = Utility.parseInt(pullParser.nextText());
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								if (name.equals("ITEM"))
								{
									// Five arguments are passed: the display sequence, SECURITY,
									// TYPE_NAME, DATA_NAME and an empty string. No TYPE is read
									// from this reply.
									childCarelessItemList.add(new FormItem(intDispSeq, strSecurity, strTypeName,
											strDataName, ""));
								} else if (name.equals("LIST"))
								{
									// Only the closing LIST ends this inner loop; the remote
									// parser, by contrast, also stops on its wrapper or on the
									// root. The parser stays on that tag for the outer loop to
									// advance.
									end = true;
								}
							}
							if (end == false)
							{
								event = pullParser.next();
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarelessHistoryDetail");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarelessHistoryDetail");
		}

		Log4z.trace("### MyCarSettingConnector.receiveGetCarelessHistoryDetail result: " + strCode);
		return strCode;
	}

	/**
	 * Appends to sbExplainText the EXPLANATION of each REPORT_ITEM whose KBN text equals
	 * inputCode, and returns the CODE text. inputCode must not be null: it is the receiver of
	 * equals, and a NullPointerException there is not caught. Several matching items are appended
	 * back to back with no separator. For example, inputCode 3 with items (3, A) and (5, B)
	 * appends A only.
	 */
	public String receiveGetKbnExplainText(String result, String inputCode, StringBuilder sbExplainText)
	{
		if (result.equals(""))
			return "";

		// INITIALIZATION
		String strCode = "";
		String strKbnCode = "";
		String strKbnExplain = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals("REPORT_ITEM"))
					{
						// Clearing at each REPORT_ITEM start keeps an item that has no KBN or
						// EXPLANATION from inheriting the previous item's values.
						strKbnCode = "";
						strKbnExplain = "";
					} else if (name.equals("KBN"))
					{
						strKbnCode = pullParser.nextText();
					} else if (name.equals("EXPLANATION"))
					{
						strKbnExplain = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// Reuses the name variable declared in the START_TAG case. Java scopes it to
					// the whole switch block, so this assignment is legal even though that
					// declaration did not run.
					name = pullParser.getName();
					if (name.equals("REPORT_ITEM"))
					{
						// Matching is exact string equality, so 03 and 3 do not match.
						// sbExplainText is appended to, never cleared.
						if (inputCode.equals(strKbnCode))
						{
							sbExplainText.append(strKbnExplain);
						}
					}
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetKbnExplainText");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetKbnExplainText");
		}

		Log4z.trace("### MyCarInfoConnector.receiveGetKbnExplainText result: " + strCode);
		return strCode;
	}

	/**
	 * 读取保险点数 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetInsurancePoint(String result, HashMap<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// Never reset, so only the first INSURANCEPOINT element is read. Later ones are
			// stepped over by the outer loop.
			boolean end = false;
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				// The switch has only this case, so every other event type falls straight through
				// to the advance below.
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("INSURANCEPOINT"))
					{
						while (end == false)
						{
							if (event == XmlPullParser.START_TAG)
							{
								name = pullParser.getName();
								if (name.equals("CODE"))
								{
									strCode = pullParser.nextText();
								} else if (name.equals(INSURANCE_POINT_AMOUNT_CURRENT))
								{
									// The four point and date constants are both the matched tag
									// names and the extraMap keys, so each value is stored as raw
									// text under its own tag name.
									extraMap.put(INSURANCE_POINT_AMOUNT_CURRENT, pullParser.nextText());
								} else if (name.equals(INSURANCE_POINT_TIME_CURRENT))
								{
									extraMap.put(INSURANCE_POINT_TIME_CURRENT, pullParser.nextText());
								} else if (name.equals(INSURANCE_POINT_AMOUNT_PRE))
								{
									extraMap.put(INSURANCE_POINT_AMOUNT_PRE, pullParser.nextText());
								} else if (name.equals(INSURANCE_POINT_TIME_PRE))
								{
									extraMap.put(INSURANCE_POINT_TIME_PRE, pullParser.nextText());
								}
							} else if (event == XmlPullParser.END_TAG)
							{
								name = pullParser.getName();
								if (name.equals("INSURANCEPOINT") || name.equals("SPML"))
								{
									end = true;
								}
							}
							if (end == false)
							{
								event = pullParser.next();
								name = pullParser.getName();
							}
						}
					}
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetInsurancePoint");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarSettingConnector.receiveGetInsurancePoint");
		}
		Log4z.trace("### MyCarSettingConnector.receiveGetInsurancePoint result: " + strCode);
		return strCode;
	}

	/**
	 * 读取是否有合约 XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGetContract(String result, Map<String, String> extraMap)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// This is a flat scan. CODE and the four contract tags are matched at any
					// depth and stored under their literal tag names, including the hyphenated
					// G-BOOK_CAR_FLG. A repeated tag overwrites the earlier value.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
					} else if (name.equals("CONTRACT_FLG"))
					{
						extraMap.put("CONTRACT_FLG", pullParser.nextText());
					} else if (name.equals("PAYMENT_FLG"))
					{
						extraMap.put("PAYMENT_FLG", pullParser.nextText());
					} else if (name.equals("G-BOOK_CAR_FLG"))
					{
						extraMap.put("G-BOOK_CAR_FLG", pullParser.nextText());
					} else if (name.equals("MESSAGE"))
					{
						extraMap.put("MESSAGE", pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}

		return strCode;
	}

	/**
	 * Get burn control
	 * @param context
	 * @return
	 */
	
	public String requestGetGbookBurningFee(Context context) {
		StringBuilder strRsXml = new StringBuilder();
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("</SPML>");
		// Sent under API 58001 with no parameters beyond the empty COMMON element.
		if (httpConnector.requestXml(strRsXml, "58001", sb.toString(), context) == 1) {
			return strRsXml.toString();
		} else {
			return "";
		}
	}
	
	/**
	 * 读取burning XML
	 * 
	 * @param result
	 * @return
	 */
	public String receiveGbookBurningFee(String result, OneKeyHelpDateBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// The CODE text is both returned and set on the bean. The tests are separate
					// if statements, but after nextText the local name is unchanged and cannot
					// match a second test, so at most one branch runs per tag.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
						item.setCODE(strCode);
					}
					if (name.equals("BUTTON_ISVIEW"))
					{
						item.setBUTTON_ISVIEW(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}

		return strCode;
	}

	/**
	 * Password to retrieve the request
	 * @param context
	 * @param vIN
	 * @param phone
	 * @return
	 */
	public String requestFindIDPassword(Context context, String vIN, String phone)
	{
		StringBuilder strRsXml = new StringBuilder();
		// The VIN and mobile number are escaped before insertion, and APIVERSION is fixed at 2.
		// Elements follow in the order COMMON, VIN, MOBILE, APIVERSION.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("<VIN>" + escapeXml(vIN) + "</VIN>").append("<MOBILE>" + escapeXml(phone) + "</MOBILE>")
				.append("<APIVERSION>2</APIVERSION>").append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "01050", sb.toString(), context) == 1)
		{
			return strRsXml.toString();
		} else
		{
			return "";
		}
	}

	/**
	 *  Password to retrieve the parse
	 * @param result
	 * @return
	 */
	public String receiveFindIDPassword(String result, FindIdPasswordBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// CODE, OWNERS_ID and PASSWORD are matched at any depth and copied into the
					// bean as plain text. A repeated tag overwrites the earlier value.
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
						item.setCODE(strCode);
					}
					if (name.equals("OWNERS_ID"))
					{
						item.setOWNERSID(pullParser.nextText());
					}
					if (name.equals("PASSWORD"))
					{
						item.setPASSWORD(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return strCode;
	}

	
	/**
	 * Get binding phone request
	 * @param context
	 * @param userId
	 * @return
	 */
	public String requestLoginGetPhone(Context context, String userId)
	{
		StringBuilder strRsXml = new StringBuilder();
		// The user ID is escaped and sent under API 98001 in a USER_ID element after COMMON.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("<USER_ID>" + escapeXml(userId) + "</USER_ID>").append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "98001", sb.toString(), context) == 1)
		{
			return strRsXml.toString();
		} else
		{
			return "";
		}
	}

	/**
	 * Get binding mobile parsing
	 * @param result
	 * @return
	 */
	public String receiveLoginGetPhone(String result, FindIdPasswordBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
						item.setCODE(strCode);
					}
					// Only setCODE and setPHONE are called, so the bean's other fields keep
					// whatever they held before this call.
					if (name.equals("PHONE_NUMBER"))
					{
						item.setPHONE(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return strCode;
	}

	/**
	 * Get Find-ID picture URL request
	 * @param context
	 * @return
	 */
	public String requestFindIdPictureURL(Context context)
	{
		StringBuilder strRsXml = new StringBuilder();
		// Like requestFindIDPassword, this request carries APIVERSION 2 but no user data. It is
		// sent under API code 01052.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("<APIVERSION>2</APIVERSION>").append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "01052", sb.toString(), context) == 1)
		{
			return strRsXml.toString();
		} else
		{
			return "";
		}
	}

	
	/**
	 * Get Find-ID picture URL parsing
	 * @param result
	 * @return
	 */
	public String receiveFindIdPictureURL(String result, FindIdPasswordBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
						item.setCODE(strCode);
					}
					// Only CODE and IMAGE_PATH are read, at any depth. IMAGE_PATH is stored
					// through setIMAGEPATH, the same setter receiveQuestionURL uses for its URL.
					if (name.equals("IMAGE_PATH"))
					{
						item.setIMAGEPATH(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return strCode;
	}
	
	/**
	 * Get questionURL request
	 * @param context
	 * @param URL_TYPE
	 * @return
	 */
	public String requestQuestionURL(Context context, String URL_TYPE)
	{
		StringBuilder strRsXml = new StringBuilder();
		// The caller's URL_TYPE is escaped and sent under API 63003 in a URL_TYPE element after
		// COMMON.
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>").append("<COMMON />")
				.append("<URL_TYPE>" + escapeXml(URL_TYPE) + "</URL_TYPE>").append("</SPML>");
		if (httpConnector.requestXml(strRsXml, "63003", sb.toString(), context) == 1)
		{
			return strRsXml.toString();
		} else
		{
			return "";
		}
	}

	/**
	 * Get questionURL parsing
	 * @param result
	 * @return
	 */
	public String receiveQuestionURL(String result, FindIdPasswordBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if (name.equals("CODE"))
					{
						strCode = pullParser.nextText();
						item.setCODE(strCode);
					}
					// The H5_URLPATH text is stored with setIMAGEPATH, so after this call the
					// bean's image-path field holds the question page URL.
					if (name.equals("H5_URLPATH"))
					{
						item.setIMAGEPATH(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return strCode;
	}

	/**
	 * 读取G-book 17版合约 XML (只处理 G_FLG_LIST 内的节点)
	 * @param result
	 * @param item
	 * @return
	 */
	public String receiveGet17Contract(String result, Gbook17ContractBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// True between the G_FLG_LIST start and end tags, and only tags in that range are
			// read. A CODE outside G_FLG_LIST, such as a top-level one, is ignored, so the
			// returned code is the one inside the list.
			boolean inFlgList = false;

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// The flag is set before the inFlgList test so the G_FLG_LIST tag itself
					// enters the branch. That tag matches none of the names there.
					if (name.equals("G_FLG_LIST"))
					{
						inFlgList = true;
					}
					if (inFlgList)
					{
						if (name.equals("CODE"))
						{
							// Here the CODE is returned but not stored on the bean.
							// receive17GetContract works the other way round: it stores the list's
							// CODE on the bean and returns the top-level one.
							strCode = pullParser.nextText();
						} else if (name.equals("G_APPLY_FLG"))
						{
							item.setG_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("B_APPLY_FLG"))
						{
							item.setB_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("C_APPLY_FLG"))
						{
							item.setC_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("PAYMENT_FLG"))
						{
							item.setPAYMENT_FLG(pullParser.nextText());
						} else if (name.equals("G_SERVICE_FLG"))
						{
							item.setG_SERVICE_FLG(pullParser.nextText());
						} else if (name.equals("SERVICE_FLG"))
						{
							item.setSERVICE_FLG(pullParser.nextText());
						} else if (name.equals("MESSAGE"))
						{
							item.setMESSAGE(pullParser.nextText());
						} else if (name.equals("GBOOK_CENTER"))
						{
							item.setGBOOK_CENTER(pullParser.nextText());
						} else if (name.equals("OPERATOR_SERVICE"))
						{
							item.setOPERATOR_SERVICE(pullParser.nextText());
						} else if (name.equals("CHANGE_PHONE"))
						{
							item.setCHANGE_PHONE(pullParser.nextText());
						} else if (name.equals("MESSAGE_LIST"))
						{
							item.setMESSAGE_LIST(pullParser.nextText());
						} else if (name.equals("G_PROTOCAL"))
						{
							item.setG_PROTOCAL(pullParser.nextText());
						} else if (name.equals("G_PERIOD"))
						{
							item.setG_PERIOD(pullParser.nextText());
						} else if (name.equals("G_RENEW"))
						{
							item.setG_RENEW(pullParser.nextText());
						} else if (name.equals("VIEW_CONTRACT"))
						{
							item.setVIEW_CONTRACT(pullParser.nextText());
						} else if (name.equals("B_PAY_FLG"))
						{
							item.setB_PAY_FLG(pullParser.nextText());
						} else if (name.equals("C_PAY_FLG"))
						{
							item.setC_PAY_FLG(pullParser.nextText());
						} else if (name.equals("CONTRACT_MSG1"))
						{
							item.setCONTRACT_MSG1(pullParser.nextText());
						} else if (name.equals("CONTRACT_MSG2"))
						{
							item.setCONTRACT_MSG2(pullParser.nextText());
						} else if (name.equals("RENEWCONTRACT_MSG"))
						{
							item.setRENEWCONTRACT_MSG(pullParser.nextText());
						} else if (name.equals("DRBTN_DISPLAY"))
						{
							item.setDRBTN_DISPLAY(pullParser.nextText());
						} else if (name.equals("SDSH5_URL"))
						{
							item.setSDSH5_URL(pullParser.nextText());
						} else if (name.equals("SDSBTN_FLG"))
						{
							item.setSDSBTN_FLG(pullParser.nextText());
						} else if (name.equals("CAR_HOME_FLG"))
						{
							item.setCAR_HOME_FLG(pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					// The first closing G_FLG_LIST clears the flag, because the range is tracked
					// by name alone, without depth.
					if (name2.equals("G_FLG_LIST"))
					{
						inFlgList = false;
					}
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGet17Contract");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGet17Contract");
		}
		return strCode;
	}

	/**
	 * 读取合约 XML, G_FLG_LIST 内的节点存入 item, ECONNECT 内的节点忽略, 其余存入 extraMap
	 * @param result
	 * @param extraMap
	 * @param item
	 * @return
	 */
	public String receive17GetContract(String result, Map<String, String> extraMap, Gbook17ContractBean item)
	{
		if (result.equals(""))
			return "";

		String strCode = "";

		XmlPullParser pullParser = Xml.newPullParser();
		try
		{
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// Together with inFlgList, this flag splits the reply into three regions. Inside
			// G_FLG_LIST, tags fill the bean. Inside ECONNECT, outside G_FLG_LIST, tags are
			// skipped. Everything else fills extraMap or the returned code.
			boolean inFlgList = false;
			boolean inEconnect = false;

			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					// The G_FLG_LIST test comes first. So CODE, PAYMENT_FLG and MESSAGE inside the
					// list go to the bean, while the same tag names outside it go to the return
					// value and extraMap.
					if (inFlgList)
					{
						if (name.equals("CODE"))
						{
							item.setCODE(pullParser.nextText());
						} else if (name.equals("G_APPLY_FLG"))
						{
							item.setG_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("B_APPLY_FLG"))
						{
							item.setB_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("C_APPLY_FLG"))
						{
							item.setC_APPLY_FLG(pullParser.nextText());
						} else if (name.equals("PAYMENT_FLG"))
						{
							item.setPAYMENT_FLG(pullParser.nextText());
						} else if (name.equals("G_SERVICE_FLG"))
						{
							item.setG_SERVICE_FLG(pullParser.nextText());
						} else if (name.equals("SERVICE_FLG"))
						{
							item.setSERVICE_FLG(pullParser.nextText());
						} else if (name.equals("MESSAGE"))
						{
							item.setMESSAGE(pullParser.nextText());
						} else if (name.equals("GBOOK_CENTER"))
						{
							item.setGBOOK_CENTER(pullParser.nextText());
						} else if (name.equals("OPERATOR_SERVICE"))
						{
							item.setOPERATOR_SERVICE(pullParser.nextText());
						} else if (name.equals("CHANGE_PHONE"))
						{
							item.setCHANGE_PHONE(pullParser.nextText());
						} else if (name.equals("MESSAGE_LIST"))
						{
							item.setMESSAGE_LIST(pullParser.nextText());
						} else if (name.equals("G_PROTOCAL"))
						{
							item.setG_PROTOCAL(pullParser.nextText());
						} else if (name.equals("G_PERIOD"))
						{
							item.setG_PERIOD(pullParser.nextText());
						} else if (name.equals("G_RENEW"))
						{
							item.setG_RENEW(pullParser.nextText());
						} else if (name.equals("VIEW_CONTRACT"))
						{
							item.setVIEW_CONTRACT(pullParser.nextText());
						} else if (name.equals("B_PAY_FLG"))
						{
							item.setB_PAY_FLG(pullParser.nextText());
						} else if (name.equals("C_PAY_FLG"))
						{
							item.setC_PAY_FLG(pullParser.nextText());
						} else if (name.equals("CONTRACT_MSG1"))
						{
							item.setCONTRACT_MSG1(pullParser.nextText());
						} else if (name.equals("CONTRACT_MSG2"))
						{
							item.setCONTRACT_MSG2(pullParser.nextText());
						} else if (name.equals("RENEWCONTRACT_MSG"))
						{
							item.setRENEWCONTRACT_MSG(pullParser.nextText());
						} else if (name.equals("DRBTN_DISPLAY"))
						{
							item.setDRBTN_DISPLAY(pullParser.nextText());
						} else if (name.equals("STATUS_IS_CHANGE"))
						{
							// STATUS_IS_CHANGE is read only by this parser; receiveGet17Contract
							// does not read it.
							item.setStatusIsChange(pullParser.nextText());
						} else if (name.equals("SDSH5_URL"))
						{
							item.setSDSH5_URL(pullParser.nextText());
						} else if (name.equals("SDSBTN_FLG"))
						{
							item.setSDSBTN_FLG(pullParser.nextText());
						} else if (name.equals("CAR_HOME_FLG"))
						{
							item.setCAR_HOME_FLG(pullParser.nextText());
						}
					} else
					{
						// ECONNECT is recognised only outside G_FLG_LIST. Once inside ECONNECT, no
						// tag is read, not even a G_FLG_LIST start, until ECONNECT's end tag
						// clears the flag.
						if (name.equals("ECONNECT"))
						{
							inEconnect = true;
						}
						if (!inEconnect)
						{
							if (name.equals("CODE"))
							{
								strCode = pullParser.nextText();
							} else if (name.equals("CONTRACT_FLG"))
							{
								extraMap.put("CONTRACT_FLG", pullParser.nextText());
							} else if (name.equals("PAYMENT_FLG"))
							{
								extraMap.put("PAYMENT_FLG", pullParser.nextText());
							} else if (name.equals("G-BOOK_CAR_FLG"))
							{
								extraMap.put("G-BOOK_CAR_FLG", pullParser.nextText());
							} else if (name.equals("MESSAGE"))
							{
								extraMap.put("MESSAGE", pullParser.nextText());
							} else if (name.equals("G_FLG_LIST"))
							{
								// Entry into the list is detected only outside ECONNECT, and the
								// start tag itself reads no value.
								inFlgList = true;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					if (name2.equals("G_FLG_LIST"))
					{
						inFlgList = false;
					}
					// Both flags are cleared by tag name alone, without tracking depth.
					if (name2.equals("ECONNECT"))
					{
						inEconnect = false;
					}
					break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		} catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
		}
		return strCode;
	}
	
	/**
	 * 读取 地图 XML
	 * @param result
	 * @return
	 */
	public String receiveGetMapInfo(String result,ChargeStationMapBean item) {
		if (result.equals(""))
			return "";
	

		// INITIALIZATION
		String strCode = "";
		
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// True between the ECONNECTINFO start and end tags. All five fields, CODE included,
			// are read only in that range. Tag names are matched case-sensitively exactly as
			// written here, for example Longitude.
			boolean _400list=false;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if(name.equals("ECONNECTINFO")){
						_400list=true;
					}
					if(_400list){
						if (name.equals("CODE")) {
							 strCode = pullParser.nextText();
							 // The CODE is both stored on the bean and returned. A CODE outside
							 // ECONNECTINFO is ignored.
							 item.setCode(strCode);
						}
						if (name.equals("AcquisitionDatetime")) {
							item.setAcquisitionDatetime(pullParser.nextText());
						}
						if (name.equals("Longitude")) {
							item.setLongitude(pullParser.nextText());
						}
						if (name.equals("Latitude")) {
							item.setLatitude(pullParser.nextText());
						}
						if (name.equals("P_AcquisitionDatetime")) {
							item.setP_acquisitionDatetime(pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					if (name2.equals("ECONNECTINFO")) {
						_400list = false;
					}
				break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetMapInfo");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarInfoConnector.receiveGetMapInfo");
		}
	
		return strCode;
	}
	
	/**
	 * 读取 电车  XML
	 * @param result
	 * @return
	 */
	public String receiveGet19Contract(String result,EvCarBean item) {
		if (result.equals(""))
			return "";
	

		// INITIALIZATION
		String strCode = "";
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(new StringReader(result));

			int event = pullParser.getEventType();
			// Same region pattern as receiveGetMapInfo, but keyed on ECONNECT. A reply that
			// carries ECONNECTINFO rather than ECONNECT leaves the bean untouched.
			boolean _400list=false;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = pullParser.getName();
					if(name.equals("ECONNECT")){
						_400list=true;
					}
					if(_400list){
						if (name.equals("CODE")) {
							strCode = pullParser.nextText();
							item.setCODE(strCode);
						}
						// ISEVCAR, the position, the travelable distances and the remaining charge
						// are copied as raw element text. No number parsing happens here.
						if (name.equals("ISEVCAR")) {
							item.setISEVCAR(pullParser.nextText());
						}
				  	    if (name.equals("Longitude")) {
							item.setLongitude(pullParser.nextText());
						}
						if (name.equals("Latitude")) {
							item.setLatitude(pullParser.nextText());
						}
						if (name.equals("EvTravelableDistance")) {
							item.setEvTravelableDistance(pullParser.nextText());
						}
						if (name.equals("ChargeRemainingAmount")) {
							item.setChargeRemainingAmount(pullParser.nextText());
						}
						if (name.equals("GasolineTravelableDistance")) {
							item.setGasolineTravelableDistance(pullParser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					String name2 = pullParser.getName();
					if (name2.equals("ECONNECT")) {
						_400list = false;
					}
				break;
				default:
					break;
				}
				event = pullParser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "MyCarInfoConnector.receiveGet17Contract");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "MyCarInfoConnector.receiveGet17Contract");
		}
	
		// Returns the CODE found inside ECONNECT, or an empty string when none was found there.
		return strCode;
	}

	
}
