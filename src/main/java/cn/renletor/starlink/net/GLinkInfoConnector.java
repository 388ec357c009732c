/*
 * Sends an SPML request with message id 01011 and an empty COMMON element through the shared
 * HttpConnector, then pulls CODE and DESCRIPTION text from the reply. requestGetGLinkAndTheText
 * returns the raw response, or "" when requestXml does not report status 1.
 * receiveGetGLinkAndTheText takes that string, appends the description to a caller's builder, and
 * returns the code for comparison with the RESULT constants.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GLinkInfoConnector
{
	// response common header
    public static final String RESULT_OK = "001000";
    public static final String RESULT_FILE_ACCESS_ERROR = "201401";
    public static final String RESULT_XML_FORMAT_ERROR = "201110";
    
    private HttpConnector httpConnector = null;

    private static GLinkInfoConnector connector = new GLinkInfoConnector();
    
	/**
	 * The constructor is private, so getInstance's eagerly built instance is the only one.
	 */
	private GLinkInfoConnector()
	{
        httpConnector = HttpConnector.getInstance();
	}
	
	public static GLinkInfoConnector getInstance()
	{
		return connector;
	}

	public String requestGetGLinkAndTheText(Context context)
	{
		String messageId = "01011";
		StringBuilder responseXML = new StringBuilder();
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		// This request carries no user data, only the self-closing COMMON header.
		sb.append("<COMMON />");
		sb.append("</SPML>");
		String requestXML = sb.toString();

		short status = (short) httpConnector.requestXml(responseXML, messageId, requestXML, context);
		if (status == 1)
		{
			return responseXML.toString();
		}
		return "";
	}

	public String receiveGetGLinkAndTheText(String responseXML, StringBuilder description)
	{
		String resultFromServer = "";
		// An empty response returns "" immediately, and nothing is appended to description.
		if(responseXML.equals(""))
			return "";
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// only the last DESCRIPTION is kept
		String desc = "";
		try
		{
			xmlPullParser.setInput(new StringReader(responseXML));

			int eventType = xmlPullParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();
					if (tagName.equals("CODE"))
					{
						resultFromServer = xmlPullParser.nextText();
					}
					else if (tagName.equals("DESCRIPTION"))
					{
						desc = xmlPullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlPullParser.getName();
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
		}
		catch (IOException e)
		{
			Log4z.fatal(e, "GLinkInfoConnector.receiveGetGLinkAndTheText");
		}
		catch (XmlPullParserException e)
		{
			Log4z.fatal(e, "GLinkInfoConnector.receiveGetGLinkAndTheText");
		}

		// This runs even after a parse error, so the builder receives whatever DESCRIPTION was
		// read before the failure, or "" if none was. append adds to any existing content instead
		// of replacing it.
		description.append(desc);
		Log4z.trace("### GLinkInfoConnector.receiveGetGLinkAndTheText result: " + resultFromServer);
		return resultFromServer;
	}
}
