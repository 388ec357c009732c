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
 * @desc:  SettingConnector
 */
public class SettingConnector {
	/**
	 * One shared HttpConnector is used for every request made by this class.
	 */
	private HttpConnector httpConnector = null;
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and all callers
	 * share one instance.
	 */
	private static SettingConnector connector = new SettingConnector();	

	public final static String RESULT_OK = "001000"; //Processing succeeded.
	public final static String RESULT_XML_FORMAT_ERROR = "201110"; //There is improperly described data in SPML.
	public final static String RESULT_INPUT_PARAM_ERROR = "201122"; //Parameter of request is improper.
	public final static String RESULT_FILE_ACCESS_ERROR = "201401"; //Access to the file is failed.
	public final static String RESULT_DB_ERROR = "201201"; //Server / database error has occurred.
	public final static String RESULT_ID_G_PASS_NO_MATCH_ERROR = "101003"; //ID / security code does not match.
	public final static String RESULT_ID_PASS_NO_MATCH_ERROR = "101002"; //User ID / password not match.
	public final static String RESULT_DB_ACCESS_ERROR = "201202"; //Access to the database is failed.
	public final static String RESULT_OTHER_ERROR = "201999"; //Others server-side errors

	/**
	 * A second set of result codes. A caller comparing the parsed CODE against only one set will
	 * not match codes from the other.
	 */
	public final static String RESULT_OK_NEW = "033000";
	public final static String RESULT_INPUT_PARAM_ERROR_NEW = "233501";
	public final static String RESULT_XML_FORMAT_ERROR_NEW = "233122";
	public final static String RESULT_DB_ERROR_NEW = "233999";
	public final static String RESULT_ID_G_PASS_NO_MATCH_ERROR_NEW = "133002";
	public final static String RESULT_ID_PASS_NO_MATCH_ERROR_NEW = "233110";
	
	
	private SettingConnector(){
		httpConnector = HttpConnector.getInstance();
	}
	
	public static SettingConnector getInstance(){
		return connector;
	}
	
	/**
	 * Escape XML special characters in element text
	 * 
	 * @param value raw text
	 * @return escaped text, or null if value is null
	 */
	private static String escapeXml( String value ){
		if( value == null ){
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Request match / mismatch of the customer information
	 * 
	 * @param c current Context
	 * @param autoLoginFlg auto login flag
	 * @return reuqestData
	 */
	public String requestUpdate( Context c, String autoLoginFlg ){
		StringBuilder re = new StringBuilder();
		boolean f = false;
		StringBuffer sb = new StringBuffer();
		String reuqestData = "";
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		// 0: Auto login off
		// 1: Auto login on
		if( autoLoginFlg!=null && !autoLoginFlg.equals("") ){
			sb.append("<AUTO_LOGIN_FLG>" + escapeXml(autoLoginFlg) + "</AUTO_LOGIN_FLG>");
		}
		sb.append("</SPML>");
		// "01003" : Request match / mismatch of the customer information
		f = httpConnector.requestXml(re, "01003", sb.toString(), c) == 1;
		if( f ){
			reuqestData = re.toString();
		}
		
		return reuqestData;
	}
	
	/**
	 * Get match / mismatch of the customer information
	 * 
	 * @param result match / mismatch result
	 * @return result code
	 */
	public String receiveUpdate( String result ){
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
							// nextText leaves the parser on the CODE end tag, so next() resumes
							// after the element. A later CODE overwrites an earlier one.
							if(tag.equals("CODE"))
								text = parser.nextText();
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					eventCode = parser.next();			
				}
			} catch ( IOException e ){
				Log4z.fatal(e, "AuthConnector.receiveUpdate");
			} catch ( XmlPullParserException e ){
				Log4z.fatal(e, "AuthConnector.receiveUpdate");
			}
			result = text;
			Log4z.trace("### AuthConnector.receiveUpdate result: " + result);
		}		
		return result;
	}
	
	/**
	 * Request it to set a security code
	 * 
	 * @param c current Context
	 * @param oldCode old security code
	 * @param newCode new security code
	 * @return reuqestData
	 */
	public String requestSetGSecurityCode( Context c, String oldCode, String newCode ){
		StringBuilder re = new StringBuilder();
		boolean f = false;
		StringBuffer sb = new StringBuffer();
		String reuqestData = "";
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("<OLD_PASSWORD>").append(escapeXml(oldCode)).append("</OLD_PASSWORD>");
		sb.append("<NEW_PASSWORD>").append(escapeXml(newCode)).append("</NEW_PASSWORD>");
		sb.append("</SPML>");
		// "33001" : Request it to set a security code
		f = httpConnector.requestXml(re, "33001", sb.toString(), c) == 1;
		if( f ){
			reuqestData = re.toString();
		}
		
		return reuqestData;
	}
	
	/**
	 * Get result of setting a security code
	 * 
	 * @param result result of setting a security code
	 * @return result code
	 */
	public String receiveSetGSecurityCode( String result ){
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
							if(tag.equals("CODE"))
								text = parser.nextText();
							break;
						case XmlPullParser.END_TAG:
							break;
					}
					eventCode = parser.next();			
				}
			} catch ( IOException e ){
				Log4z.fatal(e, "SettingConnector.receiveSetGSecurityCode");
			} catch ( XmlPullParserException e ){
				Log4z.fatal(e, "SettingConnector.receiveSetGSecurityCode");
			}
			result = text;
			Log4z.trace("### SettingConnector.receiveSetGSecurityCode result: " + result);
		}		
		return result;
	}	
	
	/**
	 * Request acquisition of continue text
	 * 
	 * @param c current Context
	 * @return reuqestData
	 */
	public String requestGetContinueText( Context c ){
		StringBuilder re = new StringBuilder();
		boolean f = false;
		StringBuffer sb = new StringBuffer();
		String reuqestData = "";
		
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		sb.append("<COMMON />");
		sb.append("</SPML>");
		// "01015" : Request acquisition of continue text
		f = httpConnector.requestXml(re, "01015", sb.toString(), c) == 1;
		if( f ){
			reuqestData = re.toString();
		}
		
		return reuqestData;
	}
	
	/**
	 * Acquisition of continue text
	 * @param result continue text
	 * @param message memssage
	 * @return code
	 */
	public String receiveGetContinueText( String result, StringBuilder message ){
		if( result.equals("") ){
			return "";
		} else {
			XmlPullParser parser = Xml.newPullParser();
			String text = "";
			String message_d = "";
			try{
				parser.setInput(new StringReader(result));
				int eventCode = parser.getEventType();
				while( eventCode != XmlPullParser.END_DOCUMENT ){
					switch( eventCode ) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String tag = parser.getName();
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
				Log4z.fatal(e, "SettingConnector.receiveGetContinueText");
			} catch ( XmlPullParserException e ){
				Log4z.fatal(e, "SettingConnector.receiveGetContinueText");
			}
			result = text;
			message.append(message_d);
			Log4z.trace("### SettingConnector.receiveGetContinueText result: " + result);
		}		
		return result;
	}
	
}
