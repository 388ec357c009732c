/*
 * Singleton that fetches the common question text through HttpConnector and parses the SPML reply.
 * requestGetCommonQuestionText returns the raw response, or "" when requestXml does not return 1.
 * receiveGetCommonQuestionText reads the result CODE and DESCRIPTION from that response.
 * receiveSetTextUser turns GROUP elements into GroupUser entries appended to a list the caller
 * supplies.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.GroupUser;
import cn.renletor.starlink.util.ImageHome;
import cn.renletor.starlink.util.Log4z;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Project:cn.renletor.starlink.net
 * @desc:  ToolBoxConnector
 */
public class ToolBoxConnector {
	private HttpConnector httpConnector = null;
	private static ToolBoxConnector connector = new ToolBoxConnector();
	

	/**
	 * Six-digit result codes, kept as strings so leading zeros survive.
	 */
	public final static String RESULT_OK = "014000";           //Processing succeeded.
	public final static String RESULT_XML_FORMAT_ERROR = "214110";//There is improperly described data in SPML.
	public final static String RESULT_FILE_ACCESS_ERROR = "214401";//Access to file failed.
	
	
	private ImageHome iamgehome;
	private ToolBoxConnector() {
		httpConnector = HttpConnector.getInstance();
	}

	
	public static ToolBoxConnector getInstance(){
		return connector;
	}

	
	/**
	 * 请求获取常见问题文本
	 * @param c c
	 * @return 请求数据
	 */
	public String requestGetCommonQuestionText( Context c ){
		StringBuilder re = new StringBuilder();
		boolean f = false;
		StringBuffer sb = new StringBuffer();
		String reuqestData = "";
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("</SPML>");
		
		// Only a return of 1 counts as success; re then holds the response body.
		f = httpConnector.requestXml(re, "14001", sb.toString(), c) == 1;

		if( f ){
			reuqestData = re.toString();
		}
		
		return reuqestData;

	}
//	接收获取常见问题文本
	public String receiveGetCommonQuestionText( String result, StringBuilder message ){
		if( result.equals("") ){
			return "";
		} else {
			XmlPullParser parser = Xml.newPullParser();
			String text = "";
			String message_d = "";
			try{
				// Reads the bytes in the default charset, which is UTF-8 on Android, and tells the
				// parser they are UTF-8.
				parser.setInput(new ByteArrayInputStream(result.getBytes()), "UTF-8");
				int eventCode = parser.getEventType();
				while( eventCode != XmlPullParser.END_DOCUMENT ){
					switch( eventCode ) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String tag = parser.getName();
							// The last CODE wins if several appear; DESCRIPTION text is appended
							// to message after parsing, even when parsing failed midway.
							if(tag.equals("CODE"))
								text = parser.nextText();
							else if(tag.equals("DESCRIPTION"))
								message_d = parser.nextText();
							break;
						case XmlPullParser.END_TAG:
							parser.getName();
							break;
					}
					eventCode = parser.next();			
				}
			} catch ( IOException e ){
				Log4z.fatal(e, "ToolBoxConnector.receiveGetCommonQuestionText");
			} catch ( XmlPullParserException e ){
				Log4z.fatal(e, "ToolBoxConnector.receiveGetCommonQuestionText");
			}
			result = text;
			// Appends instead of replacing, so callers should pass an empty builder to get only
			// this reply's text.
			message.append(message_d);
			Log4z.trace("### ToolBoxConnector.receiveGetCommonQuestionText result: " + result);
		}		
		return result;
	}

	public void receiveSetTextUser(String xml,List<GroupUser> list) {//解析常见问题文本分组
		// 打开xml解析器XmlPullParser,并将输入流设置给解析器
		XmlPullParser parser = android.util.Xml.newPullParser();
		try {
			parser.setInput(new StringReader(xml));
			int eventCode = parser.getEventType();
			GroupUser groupuser = null;
			while (eventCode != XmlPullParser.END_DOCUMENT) {// 执行循环，直到读到xml文件的末尾
				switch (eventCode) {// 解析事件
				case XmlPullParser.START_DOCUMENT:// xml文档开始事件
					break;
				case XmlPullParser.START_TAG:
					// 启动元素事件
					if ("GROUPS".equals(parser.getName())) {
					}
					// A GROUP start tag opens a new entry; child tags seen outside any GROUP are
					// skipped by the null check below.
					if ("GROUP".equals(parser.getName())) {
						// 创建GroupUser对象，用于存储该分组的数据
						groupuser = new GroupUser();
					}
					if (groupuser==null) {
						break;
					}
					// Each field tag sets its value from nextText, so a repeated tag in one group
					// overwrites the earlier value.
					if ("TITLE".equals(parser.getName())) {
						String title= parser.nextText();
						groupuser.setTITLE(title);
					}
					if ("T_CONTENT".equals(parser.getName())) {
						String t_content= parser.nextText();
						groupuser.setT_CONTENT(t_content);
					}
					if ("SUB_TITLE".equals(parser.getName())) {
						String sub_title= parser.nextText();
						groupuser.setSUB_TITLE(sub_title);
					}
					if ("S_CONTENT".equals(parser.getName())) {
						String s_content= parser.nextText();
						groupuser.setS_CONTENT(s_content);
					}			
					break;
				case XmlPullParser.END_TAG:
					// The entry is added only on the GROUP end tag; after a parse error, groups
					// completed before it stay in the list and the open one is dropped.
					if ("GROUP".equals(parser.getName())) {
						list.add(groupuser);//添加到list
						groupuser = null;
					}
					if ("GROUPS".equals(parser.getName())) {
					}
					break;
				}
				eventCode = parser.next();
			}
		}catch (XmlPullParserException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}   
	}
	

	
}
