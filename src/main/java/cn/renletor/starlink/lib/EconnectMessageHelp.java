/*
 * Keeps one process-wide list of message codes with their content, plus its version, parsed from
 * XML given as a string, a file or a stream; every loader funnels into the stream overload.
 * saveMessageXML writes raw XML to an app-private file and stores the current ecVersion in shared
 * preferences, so the saved version comes from the last successful load and not from the text
 * being saved. getMsgContent looks codes up in the loaded list.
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

public class EconnectMessageHelp
{
	private final static String XML_ENCODE = "UTF-8";

	/**
	 * Starts empty and changes only when a parsed document contains MESSAGELIST.
	 */
	private static String ecVersion = "";
	/**
	 * Stays null until such a load; until then getMsgBean finds nothing.
	 */
	private static ArrayList<MsgBean> ecMsgList;

	private final static String XML_NS = null;
	private final static String XML_TAG_MSGLIST = "MESSAGELIST";
	private final static String XML_TAG_VERSION = "VERSION";
	private final static String XML_TAG_MSGAGE = "MSG";
	private final static String XML_MSG_CONTENT = "CONTENT";

	public static final String ECONNECT_MESSAGE_FILE = "EconnectMessageList.xml";

	public static boolean saveMessageXML(Context ct, String xmlString)
	{
		try
		{
			// Resolved in the app's private files directory; opening the stream replaces any
			// earlier file.
			File logFile = ct.getFileStreamPath(ECONNECT_MESSAGE_FILE);
			FileOutputStream fos = new FileOutputStream(logFile);
			try
			{
				fos.write(xmlString.getBytes());
			}
			finally
			{
				fos.close();
			}
			
			SharedPreferences sp = ct.getSharedPreferences("msgVer", Context.MODE_PRIVATE);
			sp.edit().putString("ecMsgVer", ecVersion).apply();

			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return false;
	}
	
	/*
	 * 从文件读取XML消息列表
	 */
	public static boolean loadXML(File xmlLocation)
	{
		if (xmlLocation == null || !xmlLocation.exists())
		{
			return false;
		}
		
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(xmlLocation);

			return loadXML(fis);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Util.closeQuietly(fis);
		}
		return false;
	}

	public static boolean loadXML(String xmlString)
	{
		ByteArrayInputStream bais = null;
		try
		{
			bais = new ByteArrayInputStream(xmlString.getBytes(XML_ENCODE));

			return loadXML(bais);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Util.closeQuietly(bais);
		}
		return false;
	}

	/**
	 * Collects into locals and swaps them in only after END_DOCUMENT, and only when MESSAGELIST
	 * was seen. A parse error or a document without MESSAGELIST therefore keeps the old list and
	 * version, and the second case still returns true.
	 */
	public static boolean loadXML(InputStream is)
	{
		XmlPullParser parser = Xml.newPullParser();

		String version = null;
		boolean isUpdate = false;
		ArrayList<MsgBean> serList = new ArrayList<MsgBean>();

		try
		{
			parser.setInput(is, XML_ENCODE);

			int evtType = parser.getEventType();
			String tag;
			while (evtType != XmlPullParser.END_DOCUMENT)
			{
				switch (evtType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						if (XML_TAG_VERSION.equals(tag))
						{
							version = parser.nextText();
						}
						else if (XML_TAG_MSGLIST.equals(tag))
						{
							isUpdate = true;
						}
						else if (XML_TAG_MSGAGE.equals(tag))
						{
							MsgBean sInfo = new MsgBean();
							String pTag = null;

							// The CONTENT attribute becomes the content and the element text
							// becomes the code, so <MSG CONTENT="Hi">A1</MSG> gives code A1 with
							// content Hi. The attribute is read first because nextText moves the
							// parser off the start tag.
							pTag = parser.getAttributeValue(XML_NS, XML_MSG_CONTENT);
							sInfo.setMsgContent(pTag);
							sInfo.setMsgCode(parser.nextText());
							serList.add(sInfo);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				evtType = parser.next();
			}

			if (isUpdate)
			{
				ecMsgList = serList;
				ecVersion = version;
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			Util.closeQuietly(is);
		}
		return false;
	}

	private static MsgBean getMsgBean(String code)
	{
		
		MsgBean result = null;
		if (ecMsgList != null)
		{
			for (MsgBean item : ecMsgList)
			{
				// If a code repeats, the first match wins.
				if (item.getMsgCode().equals(code))
				{
					result = item;
					break;
				}
			}
		}
		return result;
	}
	
	public static String getMsgContent(String code)
	{
		MsgBean msg = getMsgBean(code);
		
		// An unknown code, or no list loaded yet, gives an empty string rather than null.
		if (msg == null)
		{
			return "";
		}
		else
		{
			return msg.getMsgContent();
		}
		
	}

}
