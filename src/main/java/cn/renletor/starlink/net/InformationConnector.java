/*
 * Fetches two kinds of notice text (request IDs "13001" and "13002") by posting a fixed SPML
 * document through HttpConnector.requestXml, and parses the reply for its CODE and DESCRIPTION
 * elements. Callers pass each request method's string to the matching receive method. A failed
 * request yields "", which the receive method returns at once, leaving the caller's StringBuilder
 * untouched. The two request/receive pairs differ only in their ID and log tag.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InformationConnector {
    public static final String RESULT_OK = "013000";
    public static final String RESULT_XML_FORMAT_ERROR = "213110";
    public static final String RESULT_FILE_ACCESS_ERROR = "213401";
    private static InformationConnector connector = new InformationConnector();

    /**
     * Holds the shared HttpConnector singleton, so the debug files and traces of these requests go
     * through its requestXml.
     */
    private HttpConnector httpConnector = null;

    private InformationConnector() {
        httpConnector = HttpConnector.getInstance();
    }

    public static InformationConnector getInstance() {
        return connector;
    }

    /**
     * 获取最新消息
     */
    public String requestGetWhatsNewText(Context context) {
        // Collects the reply text that requestXml fills in.
        StringBuilder ret = new StringBuilder();

        StringBuffer postData = new StringBuffer();
        // The body is only an XML declaration and an empty COMMON element inside SPML; no
        // parameters are sent.
        postData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML><COMMON /></SPML>");

        int result = httpConnector.requestXml(ret, "13001", postData.toString(), context);

        // Only a return code of 1 counts as success; any other code discards what was received and
        // returns "".
        if (result == 1)
            return ret.toString();
        else
            return "";
    }

    /**
     * contents must be non-null, because equals is called on it. CODE and DESCRIPTION are matched
     * at any depth, and a later occurrence overwrites an earlier one. For example,
     * "<SPML><CODE>x</CODE><DESCRIPTION>hi</DESCRIPTION></SPML>" returns "x" and appends "hi" to
     * content. On a parse error, values read before the error are kept.
     */
    public String receiveGetWhatsNewText(String contents, StringBuilder content) {
        if (contents.equals(""))
            return "";

        String result = "";
        String newsContent = "";

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(contents));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("CODE"))
                            result = parser.nextText();
                        else if (tag.equals("DESCRIPTION"))
                            newsContent = parser.nextText();
                        break;
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetWhatsNewText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetWhatsNewText");
        }

        // Appends rather than replaces, so any text already in content is kept; "" is appended
        // when no DESCRIPTION was found.
        content.append(newsContent);

        Log4z.trace("### InformationConnector.receiveGetWhatsNewText result: " + result);

        return result;
    }

    public String requestGetNewsText(Context context) {
        StringBuilder ret = new StringBuilder();

        StringBuffer postData = new StringBuffer();
        postData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML><COMMON /></SPML>");

        int result = httpConnector.requestXml(ret, "13002", postData.toString(), context);

        if (result == 1)
            return ret.toString();
        else
            return "";
    }

    /**
     * Same parsing as receiveGetWhatsNewText, including the non-null requirement on contents and
     * the append-only use of content.
     */
    public String receiveGetNewsText(String contents, StringBuilder content) {
        if (contents.equals(""))
            return "";

        String result = "";
        String newsContent = "";

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(contents));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (tag.equals("CODE"))
                            result = parser.nextText();
                        else if (tag.equals("DESCRIPTION"))
                            newsContent = parser.nextText();
                        break;
                    case XmlPullParser.END_TAG:
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetNewsText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "InformationConnector.receiveGetNewsText");
        }

        content.append(newsContent);

        Log4z.trace("### InformationConnector.receiveGetNewsText result: " + result);

        return result;
    }
}
