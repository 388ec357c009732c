/*
 * Keeps a process-wide table of message entries parsed from XML and looks them up by code. Each
 * loadXML overload feeds one pull-parser pass. When a MESSAGELIST element is present, that pass
 * replaces the static msgList and version together. saveMessageXML writes raw XML to the app's
 * private MessageList.xml and stores whatever version the last committing load left, so a caller
 * that wants the two to match loads the same XML first. getMsgBean and getMsgContent read msgList
 * and give null or an empty string until a load has committed.
 */
package cn.renletor.starlink.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import cn.renletor.starlink.util.MsgBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class MessageHelp {
	/**
	 * Replaced as a whole by loadXML rather than changed in place; null until the first load that
	 * sees MESSAGELIST.
	 */
	public static ArrayList<MsgBean> msgList = null;
	public static final String MESSAGE_FILE = "MessageList.xml";

	private static final String XML_ENCODE = "UTF-8";
	private static final String XML_NS = null;
	private static final String XML_TAG_MSGLIST = "MESSAGELIST";
	private static final String XML_TAG_VERSION = "VERSION";
	private static final String XML_TAG_MSGAGE = "MSG";
	private static final String XML_MSG_CONTENT = "CONTENT";

	/**
	 * Set only together with msgList; saveMessageXML persists it under key msgVer in the
	 * preferences file msgVer.
	 */
	private static String version = "";
	public static boolean saveMessageXML(Context context, String messageXML){
		try{
			File file = context.getFileStreamPath(MESSAGE_FILE);
			// Overwrites any previous file in full; the close in finally runs even if the write
			// throws.
			FileOutputStream fs = new FileOutputStream(file);
			try{
				fs.write(messageXML.getBytes());
			}finally{
				fs.close();
			}
			SharedPreferences settings = context.getSharedPreferences("msgVer", Context.MODE_PRIVATE);
			settings.edit().putString("msgVer", version).commit();
			return true;
		}catch (Exception ex){
			ex.printStackTrace();
			return false;
		}
	}


	public static boolean loadXML(File file) {
		// A null or absent file returns false without touching msgList or version.
		if(file==null || file.exists() == false) return false;
		FileInputStream fis = null;
		try{
			fis = new FileInputStream(file);
			return loadXML(fis);
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			Util.closeQuietly(fis);
		}
	}
	
	public static boolean loadXML(String xml) {
		ByteArrayInputStream is = null;
		try{
			is = new ByteArrayInputStream(xml.getBytes(XML_ENCODE));
			return loadXML(is);
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			Util.closeQuietly(is);
		}
	}

	public static boolean loadXML(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		boolean isFlag = false;
		String versionStr = null;
		ArrayList<MsgBean> msgListStr = new ArrayList<MsgBean>();
		try {
			parser.setInput(is, XML_ENCODE);
			int eventType = parser.getEventType();
			// For a MSG start tag the CONTENT attribute becomes the content and the element text
			// becomes the code, e.g. <MSG CONTENT="Saved">E01</MSG> yields code E01 with content
			// Saved. nextText leaves the parser on the end tag, so the following next() carries on
			// after it.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if (XML_TAG_VERSION.equals(nodeName)) {
							versionStr = parser.nextText();
						} else if (XML_TAG_MSGLIST.equals(nodeName)) {
							isFlag = true;
						} else if (XML_TAG_MSGAGE.equals(nodeName)) {
							MsgBean msg = new MsgBean();
							msg.setMsgContent(parser.getAttributeValue(XML_NS, XML_MSG_CONTENT));
							msg.setMsgCode(parser.nextText());
							msgListStr.add(msg);
						}
				}
				eventType = parser.next();
			}
			// Results commit only if a MESSAGELIST tag appeared; otherwise true is still returned
			// and the previous list and version stay. A parse error returns false and commits
			// nothing.
			if(isFlag == true) {
				msgList = msgListStr;
				version = versionStr;
			}
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}finally{
			// Closes the caller's stream, so the File and String overloads close theirs a second
			// time, quietly.
			Util.closeQuietly(is);
		}
		return true;
	}
	/**
	 * Linear scan returning the first entry whose code equals the argument, so with duplicate
	 * codes the earliest in the XML wins; null if nothing is loaded or nothing matches.
	 */
	public static MsgBean getMsgBean(String code){
		if(msgList==null)	return null;
		MsgBean rtn=null;
		for(MsgBean msg : msgList){
			if(msg.getMsgCode().equals(code)){
				rtn = msg;
				break;
			}
		}
		return rtn;
	}
	public static String getMsgContent(String code){
		MsgBean msg = getMsgBean(code);
		// An unknown code, or no loaded list, gives an empty string rather than null.
		return msg==null ? "" : msg.getMsgContent();
	}
}
