/*
 * Singleton that sends SKB user requests through HttpConnector and reads the result CODE from
 * responses. requestGetSKBUser and requestSkbAuth return the raw response XML, or "" when
 * requestXml does not return 1, and receiveSkbAuth turns that XML into a code.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @Project:cn.renletor.starlink.net
 * @desc:  SKB用户接口服务
 */

public class SkbUserConnector {
	private static SkbUserConnector skbUserConnector = null;
	private HttpConnector httpConnector = null;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static SkbUserConnector getInstance(){
		if (skbUserConnector == null) {
			skbUserConnector = new SkbUserConnector();
		}
		return skbUserConnector;
	}
	
	private SkbUserConnector(){
		httpConnector = HttpConnector.getInstance();
	}
	
	public String requestGetSKBUser(Context c){
		StringBuilder re = new StringBuilder();
		boolean f = false;
		StringBuffer sb = new StringBuffer();
		String reuqestData = "";
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("</SPML>");
		// Sends an SPML body with only an empty COMMON element under service code H6001.
		f = httpConnector.requestXml(re, "H6001", sb.toString(), c) == 1;
		if( f ){
			reuqestData = re.toString();
		}
		return reuqestData;
	}
	 
	String  requestSkbAuth(Context c,String usersKey){
		StringBuilder re = new StringBuilder();
		
		boolean f = false;
		String reuqestData = "";
		
		// usersKey is sent unchanged as the whole request body, so the caller must supply the full
		// document.
		f = httpConnector.requestXml(re, "F2001", usersKey, c) == 1;
		
		if( f ){
			reuqestData = re.toString();
		}
		
		return reuqestData;
		
		}
	
	/**
	 * Parse the result code of the SKB auth response
	 * 
	 * @param result response XML
	 * @return result code
	 */
	public String  receiveSkbAuth(String result ){
		
		
		// Empty input, as returned by a failed request, yields "" without parsing; null input
		// throws NullPointerException.
		if( result.equals("") ){
			return "";
		} else {
			XmlPullParser parser = Xml.newPullParser();
			String text = "";
			try{
				parser.setInput(new StringReader(result));
				int eventCode = parser.getEventType();
				while( eventCode != XmlPullParser.END_DOCUMENT ){
					switch( eventCode ) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String tag = parser.getName();
							if(tag.equals("CODE")){
								text = parser.nextText();
							}
								
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					eventCode = parser.next();			
				}
			} catch ( IOException e ){
				Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
			} catch ( XmlPullParserException e ){
				Log4z.fatal(e, "MyCarInfoConnector.receiveGetDrivingMonitorInfo");
			}
			// Text of the last CODE element, or "" if none was read before a parse error.
			result = text;
		}
		
		return result;
		
	}
}
