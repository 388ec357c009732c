/*
 * Builds SPML request documents for numbered server operations (04001, 04002, 04003, 01002, 04004,
 * 14002), sends each through the shared HttpConnector, and parses the XML replies with an Android
 * pull parser. Most operations come as a pair. The request method returns the raw reply text, or
 * an empty string when requestXml does not return 1. The matching receive method takes that text,
 * returns the CODE element's text and fills caller-supplied containers. Receive methods return an
 * empty string at once for empty input; on parse or I/O errors they log and return whatever they
 * had read so far.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.location.MyLocation;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OpsConnector {
	
	/**
	 * Eagerly created singleton; the constructor is private, so getInstance is the only way in and
	 * every caller shares one HttpConnector reference.
	 */
	private static OpsConnector connector = new OpsConnector();
	private HttpConnector httpConnector = null; 
	
	/**
	 * Reply CODE that OpsPollingService treats as success for the 04004 unread-count reply.
	 */
	public static final String RESULT_OK = "016000";
	public static final String RESULT_REGIST_OK = "001000";

	public static OpsConnector getInstance() {
		return connector;
	}

	private OpsConnector() {
		httpConnector = HttpConnector.getInstance();
	}
	
	// 04001(位置情報通知)
	public String requestInformLocation(String lat, String lon, Context context) {
		// Sends the coordinates as given inside POS, with an empty COMMON and DVC_TKN always
		// included; the raw reply is meant for receiveInformLocation.
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<POS>");
		xml.append("<CUR_POS_LAT>" + lat + "</CUR_POS_LAT>");
		xml.append("<CUR_POS_LON>" + lon + "</CUR_POS_LON>");
		xml.append("</POS>");
		xml.append("<DVC_TKN />");
		xml.append("</SPML>");	
		if (httpConnector.requestXml(contents, "04001", xml.toString(), context) == 1) {
			return contents.toString();
		}
		return "";
	}

	/**
	 * Extracts the text of the CODE element; if several CODE elements appear the last one wins,
	 * because each one overwrites code.
	 */
	public String receiveInformLocation(String xml) {
		String code = "";
		if (xml.equals("")) return code;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE")) {
						code = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveInformLocation");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveInformLocation");
		}
		return code;
	}
	// 04002(送信情報受信)
	public String requestGetReceives(Context context) {
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<POL_FLG>0</POL_FLG>");
		xml.append("</SPML>");	
		if (httpConnector.requestXml(contents, "04002", xml.toString(), context) == 1) {
			return contents.toString();
		}
		return "";
	}

	/**
	 * Turns the 04002 reply into FormItems appended to list and returns CODE. Destination records
	 * (SNDFLG 1) are added when their DIST element closes. Concierge records (SNDFLG 4) are
	 * collected in concieges and added together when INFO closes, so they follow the destination
	 * items added before that point. Records with other SNDFLG values are dropped.
	 */
	public String receiveGetReceives(String xml, ArrayList<FormItem> list) {
		String result = "";
		String seqNo = "";
		String name = "";
		String tel = "";
		String adr = "";
		String txt = "";
		String lat = "";
		String lon = "";
		String sndflg = "";
		String date = "";
		String read = "";
		
		// Pending concierge items, cleared at each LIST start, so items gathered before a later
		// LIST opens are lost unless an INFO close has already flushed them.
		ArrayList<FormItem> concieges = new ArrayList<FormItem>();

		if (xml.equals("")) return result;

		FormItem item = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("LIST")) {
						// A new LIST resets the shared header values; DATE, TIME and READ are not
						// reset per RCDELM, so every record in the list inherits them.
						concieges.clear();
						date = "";
						item = null;
					} else if (tag.equals("DATE")) {
						date = parser.nextText();
					} else if (tag.equals("TIME")) {
						// DATE and TIME texts are concatenated and then reformatted with the
						// display pattern; a TIME with no prior DATE in this LIST is formatted on
						// its own.
						date += parser.nextText();
						date = Utility.formatDate2(date, "yyyy-MM-dd(E) HH:mm:ss");
					} else if (tag.equals("READ")) {
						read = parser.nextText();
					} else if (tag.equals("RCDELM")) {
						// Per-record fields are cleared when each RCDELM opens, so a record
						// missing a tag does not inherit the previous record's value.
						seqNo = "";
						name = "";
						tel = "";
						adr = "";
						txt = "";
						lat = "";
						lon = "";
						sndflg = "";
					} else if (tag.equals("SEQ_NO")) {
						seqNo = parser.nextText();
					} else if (tag.equals("NAME")) {
						name = parser.nextText();
					} else if (tag.equals("TEL")) {
						tel = parser.nextText();
					} else if (tag.equals("ADR")) {
						adr = parser.nextText();
					} else if (tag.equals("TXT")) {
						txt = parser.nextText();
					} else if (tag.equals("LAT")) {
						lat = parser.nextText();
					} else if (tag.equals("LON")) {
						lon = parser.nextText();
					} else if (tag.equals("SNDFLG")) {
						sndflg = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					String end = parser.getName();
					if (end.equals("RCDELM")) {
						// "1": 目的地, "4": コンシェルジュ
						if (sndflg.equals("1")) {
							// Each destination record replaces item, so if one DIST holds several
							// SNDFLG 1 records, only the last one is added at the DIST close.
							item = new FormItem(34, date, seqNo, name, adr, "ops-receives-detail", 0);
							item.map.put("header", AppMain.getApp().getString(R.string.form_msg_destination));
							item.map.put("telno", tel);
							// Both coordinates pass through MyLocation.getLocationValue and are
							// joined as "lat,lon" for the location entry.
							String location = MyLocation.getLocationValue(lat, "lat")
								+ "," + MyLocation.getLocationValue(lon, "lon");
							item.map.put("location", location);
							item.map.put("message", txt);
						} else if (sndflg.equals("4")) {
							FormItem concierge = new FormItem(34, date, seqNo, name, null, "ops-receives-concierge", 0);
							concierge.map.put("header", AppMain.getApp().getString(R.string.form_msg_concierge));
							concierge.map.put("message", txt);
							concierge.map.put("read", read);
							concieges.add(concierge);
						}
						// The destination item gets the most recent READ value seen when its
						// record closes.
						if (item != null && sndflg.equals("1")) item.map.put("read", read);
					} else if (end.equals("DIST")) {
						// item is cleared so that a later DIST without its own destination record
						// adds nothing.
						if (item != null) list.add(item);
						item = null;
					} else if (end.equals("INFO")) {
						// Flushes the concierge items gathered since the last LIST start;
						// concieges is not cleared here, so a second INFO close with no LIST in
						// between would add them again.
						list.addAll(concieges);
					}
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveGetReceives");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveGetReceives");
		}
		Log4z.trace("### OpsConnector.receiveGetReceives result: " + result);
		return result;
	}

	// 04002(送信情報受信)
	public String waitReceives(Context context) {
		// Polling form of 04002 (POL_FLG 1). Instead of returning the reply, it scans it and
		// returns "found" as soon as any READ element has the text "0". Otherwise it returns an
		// empty string, including when the request itself does not return 1.
		String result = "";
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<POL_FLG>1</POL_FLG>");
		xml.append("</SPML>");
		if (httpConnector.requestXml(contents, "04002", xml.toString(), context) == 1) {
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(contents.toString()));
				String read = "";
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					if (event == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						// read is reset at each LIST start. The check below runs after every
						// event, so the loop stops right after the first READ that yields "0".
						if (tag.equals("LIST")) {
							read = "";
						} else if (tag.equals("READ")) {
							read = parser.nextText();
						}
					}
					if (read != null) {
						if (read.equals("0")) {
							result = "found";
							break;
						}
					}
					event = parser.next();
				}
			} catch (IOException e) {
				Log4z.fatal(e, "OpsConnector.waitReceives");
			} catch (XmlPullParserException e) {
				Log4z.fatal(e, "OpsConnector.waitReceives");
			}
		}
		Log4z.trace("### OpsConnector.waitReceives result: " + result);
		return result;
	}
	
	// 04003(オペレーター電話番号受信)
	public String requestGetTelNo(Context context) {
		// Sends an otherwise empty SPML body; the reply is meant for receiveGetTelNo.
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("</SPML>");
		if (httpConnector.requestXml(contents, "04003", xml.toString(), context) == 1) {
			return contents.toString();
		}
		return "";
	}

	/**
	 * Returns CODE and appends every OPS_TEL text to sb; several OPS_TEL values would be
	 * concatenated with no separator, so callers should pass an empty builder.
	 */
	public String receiveGetTelNo(String xml, StringBuilder sb) {
		String result = "";
		if (xml.equals("")) return result;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("OPS_TEL")) {
						sb.append(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveGetTelNo");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveGetTelNo");
		}
		Log4z.trace("### OpsConnector.receiveGetTelNo result: " + result);
		return result;
	}

	// 01002(オペレーター連携端末登録)
	public String requestRegistOpsSetup(Context context, String telNo, String address, String noticeFlg) {
		// Null arguments are left out of the request rather than sent as empty elements, so any
		// subset of phone, mail address and mail flag can be sent.
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		if (telNo != null) xml.append("<DEVICE_TEL>" + telNo + "</DEVICE_TEL>");
		if (address != null) xml.append("<MAIL_ADDRESS>" + address + "</MAIL_ADDRESS>");
		if (noticeFlg != null) xml.append("<OPS_MAILSEND_FLG>" + noticeFlg + "</OPS_MAILSEND_FLG>");
		xml.append("</SPML>");
		if (httpConnector.requestXml(contents, "01002", xml.toString(), context) == 1) {
			return contents.toString();
		}
		return "";
	}

	/**
	 * Reads only CODE from the 01002 reply.
	 */
	public String receiveRegistOpsSetup(String xml) {
		String result = "";
		if (xml.equals("")) return result;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE")) {
						result = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveRegistOpsSetup");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveRegistOpsSetup");
		}
		Log4z.trace("### OpsConnector.receiveRegistOpsSetup result: " + result);
		return result;
	}

	// 04004(未読件数受信)
	public String requestReceiveCount(Context context, String previousDate) {
		// Asks for unread messages newer than previousDate, sent as given in PRE_DATE;
		// OpsPollingService passes the LATEST_DATE it stored from an earlier reply that had
		// messages.
		String result = "";
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<PRE_DATE>" + previousDate + "</PRE_DATE>");
		xml.append("</SPML>");
		if (httpConnector.requestXml(contents, "04004", xml.toString(), context) == 1) {
			result = contents.toString();
		}
		Log4z.trace("### OpsConnector.waitReceiveCount result: " + result);
		return result;
	}

	/**
	 * Each MESSAGE text is appended to list in document order, and LATEST_DATE text is appended to
	 * latestDate. Both are output parameters, so callers should pass fresh containers on each
	 * call, as OpsPollingService does.
	 */
	public String receiveReceiveCount(String xml, StringBuilder latestDate, ArrayList<String> list) {
		String result = "";
		if (xml.equals("")) return result;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals("CODE")) {
						result = parser.nextText();
					} else if (tag.equals("MESSAGE")) {
						list.add(parser.nextText());
					} else if (tag.equals("LATEST_DATE")) {
						latestDate.append(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveReceiveCount");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveReceiveCount");
		}
		Log4z.trace("### OpsConnector.receiveReceiveCount result: " + result);
		return result;
	}


	// 14002(渋滞情報送信WEB)
	public String requestTrafficConditionWeb(String lat, String lon, String exlat, Context context) {
		// Sends the point and the EXCLAT value as given under operation 14002 and returns the raw
		// reply, or an empty string when requestXml does not return 1.
		String result = "";
		StringBuilder contents = new StringBuilder();
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xml.append("<SPML>");
		xml.append("<COMMON />");
		xml.append("<LAT>" + lat + "</LAT>");
		xml.append("<LON>" + lon + "</LON>");
		xml.append("<EXCLAT>" + exlat + "</EXCLAT>");
		xml.append("</SPML>");
		if (httpConnector.requestXml(contents, "14002", xml.toString(), context) == 1) {
			result = contents.toString();
		}
		Log4z.trace("### OpsConnector.requestTrafficConditionWeb result: " + result);
		return result;
	}

	/**
	 * Returns the text of the last element named tagName, or an empty string if none is present,
	 * so the caller chooses which field of the 14002 reply to read.
	 */
	public String receiveTrafficConditionWeb(String xml, String tagName) {
		String result = "";
		if (xml.equals("")) return result;

		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equals(tagName)) {
						result = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
		} catch (IOException e) {
			Log4z.fatal(e, "OpsConnector.receiveTrafficConditionWeb");
		} catch (XmlPullParserException e) {
			Log4z.fatal(e, "OpsConnector.receiveTrafficConditionWeb");
		}

		Log4z.trace("### OpsConnector.receiveTrafficConditionWeb result: " + result);
		return result;
	}
}
