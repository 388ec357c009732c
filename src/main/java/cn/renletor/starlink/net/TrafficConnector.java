/*
 * Builds small XML request bodies, each rooted at SPML with an empty COMMON element, sends them
 * through one shared HttpConnector under numeric service codes, and turns the XML replies into
 * model objects using Android's pull parser. Each request method returns the reply text only when
 * the connector returns 1, and an empty string otherwise. The receive methods take that text,
 * return early on an empty string, and walk the parser events once. They usually return the text
 * of the CODE element, or they fill and return a model object the caller passed in. Parse errors
 * are logged, and whatever was read before the failure is kept.
 */
package cn.renletor.starlink.net;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.LogSerPush;
import cn.renletor.starlink.util.LogSerPushDetail;
import cn.renletor.starlink.util.LogSerPushInter;
import cn.renletor.starlink.util.ModMessage;
import cn.renletor.starlink.util.ModMessageDetail;
import cn.renletor.starlink.util.ModTrafficLimit;
import cn.renletor.starlink.util.ModTrafficLimitCity;
import cn.renletor.starlink.util.ModTrafficLimitList;
import cn.renletor.starlink.util.PushMod;
import cn.renletor.starlink.util.PushModDate;
import cn.renletor.starlink.util.TrafficDetail;
import cn.renletor.starlink.util.TrafficList;
import cn.renletor.starlink.util.TrafficPeriodType;
import cn.renletor.starlink.util.TrafficReszone;
import cn.renletor.starlink.util.TrafficWays;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A single instance is created eagerly. Its only instance state is the connector reference set in
 * the constructor, so every method otherwise works on locals and arguments and calls can be made
 * in any order.
 */
public class TrafficConnector {

    /**
     * Built when the class is initialised, so getInstance never returns null and always returns
     * this same object.
     */
    private static TrafficConnector connector = new TrafficConnector();
    /**
     * Set once in the private constructor and only read afterwards.
     */
    private HttpConnector httpConnector = null;

    /**
     * The result codes below are plain six-character strings, meant to be compared with equals
     * against the CODE text that the receive methods return.
     */
    public static final String RESULT_DB_ACCESS_ERROR =            "201202";
    public static final String RESULT_DB_ERROR =                   "201201";
    public static final String RESULT_DB_ERROR_NEW =               "217201";
    public static final String RESULT_DB_ACCESS_ERROR_NEW =        "217202";
    public static final String RESULT_ERROR_PROPEMOVE = "117001";
    /**
     * The LIST, TRAFFIC_LIMITING and TRAFFIC_PLATE constants reuse the values "117004", "117401"
     * and "217501" under several names, so comparing a code against any of these aliases gives the
     * same answer.
     */
    public static final String RESULT_ERROR_LIST_117004 = "117004";
    public static final String RESULT_ERROR_LIST_117401 = "117401";
    public static final String RESULT_ERROR_LIST_217501 = "217501";
    public static final String RESULT_ERROR_TRAFFIC_LIMITING_117003 = "117003";
    public static final String RESULT_ERROR_TRAFFIC_LIMITING_117004 = "117004";
    public static final String RESULT_ERROR_TRAFFIC_LIMITING_117401 = "117401";
    public static final String RESULT_ERROR_TRAFFIC_LIMITING_217501 = "217501";

    public static final String RESULT_ERROR_TRAFFIC_PLATE_117401 = "117401";
    public static final String RESULT_ERROR_TRAFFIC_PLATE_217501 = "217501";

    // XML不正确
    public static final String RESULT_XML_FORMAT_ERROR =           "201110";
    public static final String RESULT_PHSU_XML =                   "218110";
    public static final String RESULT_XML_ERROR =                  "217110";
    // 输入参数不正确
    public static final String RESULT_INPUT_PARAM_ERROR =          "201122";
    public static final String RESULT_INPUT_ERROR =                "217122";
    public static final String RESULT_PHSU_INPUT =                 "218122";
    public static final String RESULT_PHSU_DB_1 =                  "218201";
    public static final String RESULT_PHSU_DB_2 =                  "218202";
    public static final String RESULT_ID_PW_ERROR =                "101002";
    /**
     * The success value to compare against the code from the traffic parsers. Push and message
     * replies use their own success codes, declared further down.
     */
    public static final String RESULT_OK =                         "017000";
    // 系统异常
    public static final String RESULT_PHSU_SYSTEM =                "218999";
    // 系统异常
    public static final String RESULT_ERROR =                      "217999";
    public static final String RESULT_PUSH_CITY = "118001";
    public static final String RESULT_PUSH_CITY_PLATE = "118002";
    /**
     * Success code for push-related replies; compare with the CODE stored on the PushMod or
     * LogSerPush models.
     */
    public static final String RESULT_OK_PUSH = "018000";
    public static final String RESULT_PUSH_STOP = "018001";
    /**
     * Success code for the message list parsed by getMessageList.
     */
    public static final String RESULT_OK_MESSAGE = "020000";          //获取消息成功

    /**
     * The constructor is private, so the static field above holds the only instance.
     */
    private TrafficConnector() {
        // Every request in the class goes through this one connector, fetched from its own
        // getInstance.
        httpConnector = HttpConnector.getInstance();
    }

    public static TrafficConnector getInstance() {
        return connector;
    }
    /***************************  交通  ******************************************************************************************************************************/
    /**
     * 交通路线信息取得
     *
     * @param activity      Activity
     * @return String       XML
     */
    public String requestTrafficWay(Activity activity) {
        // The builder is handed to the connector, and its contents are returned only when the call
        // reports 1.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("</SPML>");

        // Service code "17002" is sent with a body that carries nothing beyond the empty COMMON
        // element.
        int nRtn = httpConnector.requestXml(requestXml, "17002", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        // Any return value other than 1 becomes an empty string, which the receive methods treat
        // as "nothing to parse".
        return "";
    }

    /**
     * 交通路线信息取得
     */
    public String receiveTrafficWays(String xmlStr, ArrayList<TrafficWays> trafficWaysList) {

        // An empty reply returns an empty code without parsing. A null reply throws
        // NullPointerException here, because equals is called on it.
        if (xmlStr.equals("") ) {
            return "";
        }

        String resultCode = "";
        String result = "";

        // A new parser is made on every call, so no parser state is shared between calls or
        // threads.
        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            // The count starts at "0", so until a COUNT element with another value has been read,
            // only CODE and COUNT are looked at. For example, a DETAIL that comes before COUNT is
            // skipped.
            String count  = "0";
            TrafficWays trafficWays = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        // nextText reads the element's text and leaves the parser on that
                        // element's END_TAG. The next() at the bottom of the loop then moves past
                        // it, so the END_TAG case never sees leaf elements that were read this
                        // way.
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        if (spmlTag.equals("COUNT")) {
                            count = xmlParser.nextText();
                        }
                        // This break only leaves the switch. The loop still advances, so with
                        // COUNT equal to "0" every DETAIL is ignored and the list is left as it
                        // was. The comparison is exact text, so "00" counts as non-zero.
                        if (count.equals("0")) {
                            break;
                        }
                        // A DETAIL start tag opens a fresh route object. The field tags below fill
                        // it only while it is non-null, which means between a DETAIL start and its
                        // end.
                        if (spmlTag.equals("DETAIL")) {
                            trafficWays = new TrafficWays();
                        }
                        // Each tag name is checked against every field name. A tag matches at most
                        // one, so only one nextText runs per event.
                        if (trafficWays != null) {
                            if (spmlTag.equals("PRE_INFO_NO")) {
                                String preInfoNo = xmlParser.nextText();
                                trafficWays.setPRE_INFO_NO(preInfoNo);
                            }
                            if (spmlTag.equals("STARTING")) {
                                String starting = xmlParser.nextText();
                                trafficWays.setSTARTING(starting);
                            }
                            if (spmlTag.equals("STARTING_LON")) {
                                String startingLon = xmlParser.nextText();
                                trafficWays.setSTARTING_LON(startingLon);
                            }
                            if (spmlTag.equals("STARTING_LAT")) {
                                String startingLat = xmlParser.nextText();
                                trafficWays.setSTARTING_LAT(startingLat);
                            }
                            if (spmlTag.equals("DESTINATION")) {
                                String destination = xmlParser.nextText();
                                trafficWays.setDESTINATION(destination);
                            }
                            if (spmlTag.equals("DESTINATION_LON")) {
                                String destinationLon = xmlParser.nextText();
                                trafficWays.setDESTINATION_LON(destinationLon);
                            }
                            if (spmlTag.equals("DESTINATION_LAT")) {
                                String destinationLat = xmlParser.nextText();
                                trafficWays.setDESTINATION_LAT(destinationLat);
                            }
                            if (spmlTag.equals("STARTING_TIME")) {
                                String startingTime = xmlParser.nextText();
                                trafficWays.setSTARTING_TIME(startingTime);
                            }
                            if (spmlTag.equals("MONDAY")) {
                                String monday = xmlParser.nextText();
                                trafficWays.setMONDAY(monday);
                            }
                            if (spmlTag.equals("TUESDAY")) {
                                String tuesday = xmlParser.nextText();
                                trafficWays.setTUESDAY(tuesday);
                            }
                            if (spmlTag.equals("WEDNESDAY")) {
                                String wednesday = xmlParser.nextText();
                                trafficWays.setWEDNESDAY(wednesday);
                            }
                            if (spmlTag.equals("THURSDAY")) {
                                String thursday = xmlParser.nextText();
                                trafficWays.setTHURSDAY(thursday);
                            }
                            if (spmlTag.equals("FRIDAY")) {
                                String friday = xmlParser.nextText();
                                trafficWays.setFRIDAY(friday);
                            }
                            if (spmlTag.equals("SATURDAY")) {
                                String saturday = xmlParser.nextText();
                                trafficWays.setSATURDAY(saturday);
                            }
                            if (spmlTag.equals("SUNDAY")) {
                                String sunday = xmlParser.nextText();
                                trafficWays.setSUNDAY(sunday);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // The route is kept only when a list was supplied. With a null list the
                        // objects are still built and then dropped.
                        if (trafficWaysList != null && tag.equals("DETAIL")) {
                            if (trafficWays != null) {
                                trafficWaysList.add(trafficWays);
                                // Resetting to null stops field tags after this DETAIL from
                                // writing into an object that has already been added.
                                trafficWays = null;
                            }
                        }
                        break;
                    default:
                        break;
                }

                // Moves to the next event. The loop ends when the parser reports END_DOCUMENT.
                eventType = xmlParser.next();
            }
        } catch (IOException e) {
            // Both exception types are only logged. The method still returns whatever CODE text
            // had been read, or "" if none was reached.
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
        }

        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode;
    }

    /**
     * 申请限行城市获取
     */
    public String receiveTrafficLimitCity(String xmlStr, ArrayList<ModTrafficLimitCity> modTrafficLimitCityList) {

        // Returns "" for an empty reply. A null reply throws NullPointerException.
        if (xmlStr.equals("") ) {
            return "";
        }

        String resultCode = "";
        String result = "";

        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            // Same gating as in receiveTrafficWays: until COUNT has been read with a value other
            // than "0", only CODE and COUNT are taken from the reply.
            String count  = "0";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // recreated for every event; only the result code is returned
                ModTrafficLimitCity modTrafficLimitCity = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        // The CODE text is the value this method returns.
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        if (spmlTag.equals("COUNT")) {
                            count = xmlParser.nextText();
                        }
                        // When the count is still "0", the break skips the CITY_INFO handling
                        // below for this event.
                        if (count.equals("0")) {
                            break;
                        }
                        if (spmlTag.equals("CITY_INFO")) {
                            modTrafficLimitCity = new ModTrafficLimitCity();
                        }
                        if (modTrafficLimitCity != null) {
                            if (spmlTag.equals("CITY_CODE")) {
                                String cityCode = xmlParser.nextText();
                                modTrafficLimitCity.setmCity_Code(cityCode);
                            }
                            if (spmlTag.equals("CITY_NAME")) {
                                String cityName = xmlParser.nextText();
                                modTrafficLimitCity.setmCity_Name(cityName);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        break;
                    default:
                        break;
                }

                // Advances to the next event. A START_TAG read with nextText is left on its
                // END_TAG, which this call steps past.
                eventType = xmlParser.next();
            }

        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }

        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode;
    }

    /**
     * 申请限行城市获取结果
     */
    public ArrayList<ModTrafficLimitCity> receiveTrafficLimitCityMod(String xmlStr, ArrayList<ModTrafficLimitCity> modTrafficLimitCityList) {

        // Returns null on an empty reply, unlike the String parsers, which return "". Callers must
        // check for null before using the list.
        if (xmlStr.equals("") ) {
            return null;
        }

        // The code read here is only written to the trace log. The caller gets the list, not the
        // code.
        String resultCode = "";

        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            // Declared outside the loop, so one city object survives across events from its
            // CITY_INFO start tag to its end tag.
            ModTrafficLimitCity modTrafficLimitCity = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        // There is no COUNT gating in this method: cities are collected whatever
                        // the reply says about the count.
                        if (spmlTag.equals("CODE")) {
                            resultCode = xmlParser.nextText();
                        }
                        // Each CITY_INFO start tag begins a new city object, and CITY_CODE and
                        // CITY_NAME fill whichever one is current.
                        if (spmlTag.equals("CITY_INFO")) {
                            modTrafficLimitCity = new ModTrafficLimitCity();
                        }
                        if (modTrafficLimitCity != null) {
                            if (spmlTag.equals("CITY_CODE")) {
                                String cityCode = xmlParser.nextText();
                                modTrafficLimitCity.setmCity_Code(cityCode);
                            }
                            if (spmlTag.equals("CITY_NAME")) {
                                String cityName = xmlParser.nextText();
                                modTrafficLimitCity.setmCity_Name(cityName);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // Adds the current city when CITY_INFO closes. The list argument must be
                        // non-null whenever a CITY_INFO element is present, because the
                        // NullPointerException that would follow is not one of the caught
                        // exceptions.
                        if (tag.equals("CITY_INFO")) {
                            modTrafficLimitCityList.add(modTrafficLimitCity);
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return modTrafficLimitCityList;
    }
    /**
     * 常用路线登录/更新:
     *
     * @param context                      Context
     * @return String                     XML
     */
    public String UpdateTrafficConnector(Context context, String[] str) {
        // The array must hold at least 15 values. Indexes 0 to 14 map in order to PRE_INFO_NO,
        // STARTING, STARTING_LON, STARTING_LAT, DESTINATION, DESTINATION_LON, DESTINATION_LAT,
        // STARTING_TIME and MONDAY through SUNDAY. A shorter array throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        final StringBuilder requestXml = new StringBuilder();
        //INPUT
        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("<DETAIL>");
        // Values are concatenated as given with no escaping, so a null entry is written as the
        // text "null".
        Infomation.append("<PRE_INFO_NO>" + str[0] + "</PRE_INFO_NO>");
        Infomation.append("<STARTING>" + str[1] + "</STARTING>");
        Infomation.append("<STARTING_LON>" + str[2] + "</STARTING_LON>");
        Infomation.append("<STARTING_LAT>" + str[3] + "</STARTING_LAT>");
        Infomation.append("<DESTINATION>" + str[4] + "</DESTINATION>");
        Infomation.append("<DESTINATION_LON>" + str[5] + "</DESTINATION_LON>");
        Infomation.append("<DESTINATION_LAT>" + str[6] + "</DESTINATION_LAT>");
        Infomation.append("<STARTING_TIME>" + str[7] + "</STARTING_TIME>");
        Infomation.append("<MONDAY>" + str[8] + "</MONDAY>");
        Infomation.append("<TUESDAY>" + str[9] + "</TUESDAY>");
        Infomation.append("<WEDNESDAY>" + str[10] + "</WEDNESDAY> ");
        Infomation.append("<THURSDAY>" + str[11] + "</THURSDAY>");
        Infomation.append("<FRIDAY>" + str[12] + "</FRIDAY>");
        Infomation.append("<SATURDAY>" + str[13] + "</SATURDAY>");
        Infomation.append("<SUNDAY>" + str[14] + "</SUNDAY>");
        Infomation.append("</DETAIL>");
        Infomation.append("</SPML>");

        // The route record is sent under service code "17001". The element names match the ones
        // receiveTrafficWays reads back.
        int nRtn = httpConnector.requestXml(requestXml, "17001", Infomation.toString(), context);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 常用路线取得:
     *
     * @param context                      Context
     * @return String                     XML
     */
    public String requestGetTrafficList(Context context) {
        // The COMMON element is written as an open and close pair. In XML this is equivalent to
        // the empty COMMON used by the other requests.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON>");
        Infomation.append("</COMMON>");
        Infomation.append("</SPML>");

        // Service code "17008". The reply is meant for receiveGetTrafficList.
        int nRtn = httpConnector.requestXml(requestXml, "17008", Infomation.toString(), context);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 常用路线推送开关设定:
     *
     * @param context                      Context
     * @return String                     XML
     */
    public String requestSetTrafficListPush(Context context, boolean weatherSwitch) {
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        // The switch becomes "1" when true and "0" when false. For example, passing false sends
        // PUSH_SWITCH with text 0.
        String weatherStr = "0";
        if (weatherSwitch) {
            weatherStr = "1";
        }
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("<PUSH_SWITCH>" + weatherStr + "</PUSH_SWITCH>");
        Infomation.append("</SPML>");

        // Service code "17009". The reply holds only a CODE, which receiveSetTrafficListPush
        // reads.
        int nRtn = httpConnector.requestXml(requestXml, "17009", Infomation.toString(), context);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 常用路线推送开关设定结果XML
     *
     * @param xmlStr XML
     */
    public String receiveSetTrafficListPush(String xmlStr) {

        // An empty reply returns "" without parsing.
        if (xmlStr.equals("")) {
            return "";
        }
        String resultCode = "";
        String result = "";
        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            // Only CODE is read. Every other element passes through the loop without effect.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The end-tag name is read, but nothing depends on it.
                        String tag = xmlParser.getName();

                        break;
                    default:
                        break;
                }

                // If the reply holds several CODE elements, the last one read wins.
                eventType = xmlParser.next();
            }

        } catch (Exception e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveGetTrafficList");
            /************************************* 日志用 end*****************************************/
        }

        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode;
    }

    /**
     * 常用路线获取xml
     *
     * @param xmlStr XML
     */
    public String receiveGetTrafficList(String xmlStr, TrafficList trafficLine) {

        // An empty reply returns "" and leaves the model untouched. The model argument must be
        // non-null, because CODE and PUSH_SWITCH are written straight to it.
        if (xmlStr.equals("")) {
            return "";
        }
        String resultCode = "";

        String result = "";
        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();
            // The reply is nested as PERIOD_TYPES > PERIOD_TYPE > DETAILS > DETAIL > RESZONES >
            // RESZONE. These six locals hold the current item and the current list at each level.
            // Each list is created when its container opens, each item when its element opens, and
            // each is attached when the matching end tag arrives.
            TrafficPeriodType trafficPeriodType = null;
            TrafficDetail trafficDetail = null;
            TrafficReszone trafficReszone = null;
            ArrayList<TrafficPeriodType> trafficPeriodTypeList = null;
            ArrayList<TrafficDetail> trafficDetailList = null;
            ArrayList<TrafficReszone> trafficReszoneList = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                            // The code is both stored on the model and returned.
                            trafficLine.setCODE(resultCode);
                        }
                        if (spmlTag.equals("PUSH_SWITCH")) {
                            String pushSwitch = xmlParser.nextText();
                            trafficLine.setPUSH_SWITCH(pushSwitch);
                        }
                        if (spmlTag.equals("PERIOD_TYPES")) {
                            // A new list is created each time PERIOD_TYPES opens. If the reply has
                            // no such element, the list stays null, and the model's period-type
                            // list is never set.
                            trafficPeriodTypeList = new ArrayList<TrafficPeriodType>();
                        }
                        if (spmlTag.equals("PERIOD_TYPE")) {
                            trafficPeriodType = new TrafficPeriodType();
                        }
                        // Type fields, and everything nested under them, are read only while a
                        // PERIOD_TYPE is open. A DETAIL or RESZONE outside a period type is
                        // therefore ignored.
                        if (trafficPeriodType != null) {
                            if (spmlTag.equals("TYPE")) {
                                String type = xmlParser.nextText();
                                trafficPeriodType.setTYPE(type);
                            }
                            // This COUNT belongs to the current period type. Unlike the other
                            // parsers, it does not gate reading.
                            if (spmlTag.equals("COUNT")) {
                                String count = xmlParser.nextText();
                                trafficPeriodType.setCOUNT(count);
                            }
                            if (spmlTag.equals("DETAILS")) {
                                // Each DETAILS start gives the current period type its own fresh
                                // list of details.
                                trafficDetailList = new ArrayList<TrafficDetail>();
                            }
                            if (spmlTag.equals("DETAIL")) {
                                trafficDetail = new TrafficDetail();
                            }
                            // Detail fields are taken only between a DETAIL start and its end tag,
                            // which resets the detail to null.
                            if (trafficDetail != null) {
                                if (spmlTag.equals("ID")) {
                                    String id = xmlParser.nextText();
                                    trafficDetail.setID(id);
                                }
                                if (spmlTag.equals("TITLE")) {
                                    String title = xmlParser.nextText();
                                    trafficDetail.setTITLE(title);
                                }
                                if (spmlTag.equals("STR_DATE")) {
                                    String strDate = xmlParser.nextText();
                                    trafficDetail.setSTR_DATE(strDate);
                                }
                                if (spmlTag.equals("END_DATE")) {
                                    String endDate = xmlParser.nextText();
                                    trafficDetail.setEND_DATE(endDate);
                                }
                                if (spmlTag.equals("MARK_TYPE")) {
                                    String markType = xmlParser.nextText();
                                    trafficDetail.setMARK_TYPE(markType);
                                }
                                if (spmlTag.equals("INFO")) {
                                    String info = xmlParser.nextText();
                                    trafficDetail.setINFO(info);
                                }
                                if (spmlTag.equals("MARK_POINT_LON")) {
                                    String mpLon = xmlParser.nextText();
                                    trafficDetail.setMARK_POINT_LON(mpLon);
                                }
                                if (spmlTag.equals("MARK_POINT_LAT")) {
                                    String mpLat = xmlParser.nextText();
                                    trafficDetail.setMARK_POINT_LAT(mpLat);
                                }
                                if (spmlTag.equals("RESZONES")) {
                                    // Each RESZONES start gives the current detail its own fresh
                                    // zone list, so zones from one detail do not leak into the
                                    // next.
                                    trafficReszoneList = new ArrayList<TrafficReszone>();
                                }
                                if (spmlTag.equals("RESZONE")) {
                                    trafficReszone = new TrafficReszone();
                                }
                                // Zone fields are filled only while a RESZONE is open. POINT_LIST
                                // is stored as one raw string, with no splitting done here.
                                if (trafficReszone != null) {
                                    if (spmlTag.equals("ZONE_NO")) {
                                        String zoneNo = xmlParser.nextText();
                                        trafficReszone.setZONE_NO(zoneNo);
                                    }
                                    if (spmlTag.equals("POINT_LIST")) {
                                        String pointList = xmlParser.nextText();
                                        trafficReszone.setPOINT_LIST(pointList);
                                    }
                                }
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();

                        // End tags are handled from the innermost level outwards. A zone is added
                        // to its list and then cleared, so a later ZONE_NO outside a zone cannot
                        // overwrite it.
                        if (tag.equals("RESZONE")) {
                            if (trafficReszoneList != null) {
                                trafficReszoneList.add(trafficReszone);
                                trafficReszone = null;
                            }
                        }

                        if (tag.equals("RESZONES")) {
                            if (trafficDetail != null) {
                                // The zone list is attached when RESZONES closes, so the detail
                                // holds it before the detail itself is added to its list at the
                                // DETAIL end.
                                trafficDetail.setRESZONES(trafficReszoneList);
                            }
                        }

                        // Adds the finished detail to the current DETAILS list and clears it. If
                        // no DETAILS list is open, the detail is kept as current and is not added.
                        if (tag.equals("DETAIL")) {
                            if (trafficDetailList != null) {
                                trafficDetailList.add(trafficDetail);
                                trafficDetail = null;
                            }
                        }

                        if (tag.equals("DETAILS")) {
                            if (trafficPeriodType != null) {
                                // Attaches the list of details to the open period type. For
                                // example, one PERIOD_TYPE with two DETAIL elements ends up with a
                                // DETAILS list of size 2.
                                trafficPeriodType.setDETAILS(trafficDetailList);
                            }
                        }

                        if (tag.equals("PERIOD_TYPE")) {
                            if (trafficPeriodTypeList != null) {
                                // The period type is added to the outer list and cleared, so
                                // fields that follow start on a new type.
                                trafficPeriodTypeList.add(trafficPeriodType);
                                trafficPeriodType = null;
                            }
                        }
                        if (tag.equals("PERIOD_TYPES")) {
                            // The whole list is handed to the model only when PERIOD_TYPES closes.
                            // If parsing fails before that, the model keeps whatever list it had
                            // before.
                            trafficLine.setmPeriodTypeList(trafficPeriodTypeList);
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

        } catch (IOException e) {
            // parse errors are logged; the code read so far is returned
            Log4z.fatal(e, "TrafficConnector.receiveGetTrafficList");
        } catch (XmlPullParserException e) {
            // parse errors are logged; the code read so far is returned
            Log4z.fatal(e, "TrafficConnector.receiveGetTrafficList");
        }

        // Unlike the sibling parsers, this one writes no trace line before returning the code.
        return resultCode;
    }
    /*******************************************交通新增结束**********************************************************************************/



    /**
     * 交通路线删除Request
     *
     * @param activity      Activity
     * @param strXml        Xml
     */
    public String DeleteTrafficWay(Activity activity,String strXml) {
        // PRE_INFO_NO names the route to delete. It is inserted without escaping.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("<PRE_INFO_NO>"+strXml+"</PRE_INFO_NO>");
        Infomation.append("</SPML>");

        // The request is sent under service code "17003".
        int nRtn = httpConnector.requestXml(requestXml, "17003", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * Sends a SERVICE_TYPE and INFO_ID pair under service code "18002". It accepts any Context, so
     * it can be called from outside an Activity.
     */
    public String NotTrafficWay(Context context, String typeCode, String infoId) {
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("<SERVICE_TYPE>"+typeCode+"</SERVICE_TYPE>");
        Infomation.append("<INFO_ID>"+infoId+"</INFO_ID>");
        Infomation.append("</SPML>");

        // Returns the reply text on a result of 1, otherwise an empty string.
        int nRtn = httpConnector.requestXml(requestXml, "18002", Infomation.toString(), context);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /*****************************************路况XmlService****************************************************************************************/
    /**
     * 常用往返时间设置(service)
     *
     * @param service       Service
     * @return String       XML
     */
    public String LonginServiceTime(Service service) {
        // Called with a Service rather than an Activity, so it can run in the background. The body
        // carries only the empty COMMON element.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer trafficInfo = new StringBuffer();
        trafficInfo.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        trafficInfo.append("<SPML>");
        trafficInfo.append("<COMMON/>");
        trafficInfo.append("</SPML>");

        // Service code "18001". The reply is meant for LoginServicePush, which reads ADVANCE_TIME,
        // INTERVAL and DETAIL elements.
        int nRtn = httpConnector.requestXml(requestXml, "18001", trafficInfo.toString(), service);
        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    public String LonginServiceContent(Service service, String typeCode) {
        // Sends the service type under code "18003". The trailing space after the element is only
        // whitespace inside SPML.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer trafficInfo = new StringBuffer();
        trafficInfo.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        trafficInfo.append("<SPML>");
        trafficInfo.append("<COMMON/>");
        trafficInfo.append("<SERVICE_TYPE>"+typeCode+"</SERVICE_TYPE> ");
        trafficInfo.append("</SPML>");

        // The reply carries DETAIL entries with INFO_ID, which PushModJ or PushModJNew can parse.
        int nRtn = httpConnector.requestXml(requestXml, "18003", trafficInfo.toString(), service);
        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 消息内容取得Request
     *
     * @param service      Activity
     * @param issueDataNo   Data
     * @param strFlag       flag
     */
    public String GetMessageContent(Activity service, String issueDataNo, String strFlag) {
        // Requests message content for one ISSUEDATE_NO under service code "20001".
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer trafficInfo = new StringBuffer();
        trafficInfo.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        trafficInfo.append("<SPML>");
        trafficInfo.append("<COMMON/>");
        trafficInfo.append("<ISSUEDATE_NO>"+issueDataNo+"</ISSUEDATE_NO>");
        // CLEAR is added only when the flag is exactly "1". Any other value leaves it out, and a
        // null flag throws NullPointerException.
        if(strFlag.equals("1")){
            trafficInfo.append("<CLEAR>1</CLEAR>");
        }
        trafficInfo.append("</SPML>");

        int nRtn = httpConnector.requestXml(requestXml, "20001", trafficInfo.toString(), service);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 消息列表取得Result
     *
     * @param xmlStr XML
     */
    public ModMessage getMessageList(String xmlStr) {
        // The model and its detail list are created before the empty check, but an empty reply
        // still returns null, so callers must check for null.
        ModMessage modMessage = new ModMessage();
        List<ModMessageDetail> modMessageDetails = new ArrayList<ModMessageDetail>();
        if (xmlStr.equals("")) {
            return null;
        }
        String resultCode = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        ModMessageDetail modMessageDetail = null;
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            // The code is stored on the returned model, not returned on its own.
                            resultCode = xmlParser.nextText();
                            modMessage.setCODE(resultCode);
                        }
                        // COUNT and ISSUEDATE_NO are stored as text. They do not gate reading the
                        // DETAIL entries.
                        if (spmlTag.equals("COUNT")) {
                            String count = xmlParser.nextText();
                            modMessage.setCOUNT(count);
                        }
                        if (spmlTag.equals("ISSUEDATE_NO")) {
                            String issueDateNo = xmlParser.nextText();
                            modMessage.setISSUEDATE_NO(issueDateNo);
                        }
                        // Each DETAIL start creates a new detail, and PIC_TITLE, PIC_NAME and
                        // WEB_URL fill the current one.
                        if (spmlTag.equals("DETAIL")) {
                            modMessageDetail = new ModMessageDetail();
                        }
                        if (modMessageDetail != null) {
                            if (spmlTag.equals("PIC_TITLE")) {
                                String picTitle = xmlParser.nextText();
                                modMessageDetail.setPic_Title(picTitle);
                            }
                            if (spmlTag.equals("PIC_NAME")) {
                                String picName = xmlParser.nextText();
                                modMessageDetail.setPic_name(picName);
                            }
                            if (spmlTag.equals("WEB_URL")) {
                                String webUrl = xmlParser.nextText();
                                modMessageDetail.setWeb_Url(webUrl);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // The detail is added when DETAIL closes. The reference is not cleared, so
                        // it stays current until the next DETAIL start replaces it.
                        if (tag.equals("DETAIL")) {
                            if (modMessageDetail != null) {
                                modMessageDetails.add(modMessageDetail);
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        modMessage.setmDetails(modMessageDetails);
        return modMessage;
    }

    /*********************************************XmlService END***************************************************************************/

    /***************************** 路况 *****************************************************/
    /**
     * 限行车牌取得Request
     *
     * @param activity      Activity
     * @return String       XML
     */
    public String requestGetPlateNumber(Activity activity) {
        // Fetches the stored plate numbers under service code "17004". The reply is meant for
        // receiveGetPlateNumber.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("</SPML>");

        int nRtn = httpConnector.requestXml(requestXml, "17004", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 限行车牌设定Request
     *
     * @param activity      Context
     * @param plateNumber   String
     * @return String       XML
     */
    public String requestSetPlateNumber(Context activity, String plateNumber) {
        // Returned as the empty string when the connector does not report 1.
        String result = "";

        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        // The plate number is inserted as given, with no escaping.
        Infomation.append("<CAR_NUMBER>" + plateNumber + "</CAR_NUMBER>");
        Infomation.append("</SPML>");

        // Service code "17005". The reply holds only a CODE, which receiveSetPlateNumber reads.
        int  nRtn = httpConnector.requestXml(requestXml, "17005", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return  result;
    }

    /**
     * 城市限行信息取得Request
     *
     * @param activity      Context (an Activity)
     * @param citycode      city code
     * @return String       XML
     */
    public String TrafficLimitingReturn(Context activity,String citycode ) {
        // Returned when the request does not succeed.
        String result = "";

        final StringBuilder requestXml = new StringBuilder();


        // The Context is cast to Activity to reach its window manager, so passing any other
        // Context throws ClassCastException.
        WindowManager wm = ((Activity)activity).getWindowManager();

        Display display   =   wm.getDefaultDisplay();

        // Takes the default display's current size in pixels.
        int width = display.getWidth();
        int height = display.getHeight();
        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("<CITY_CODE>" + citycode + "</CITY_CODE>");
        // The size is sent height first, for example "1920*1080" for a portrait screen 1080 pixels
        // wide and 1920 tall.
        Infomation.append("<RESOLUTION>" + height + "*" + width + "</RESOLUTION>");
        Infomation.append("</SPML>");
        // Service code "17007". The reply is parsed by receiveTrafficLimiting.
        int  nRtn = httpConnector.requestXml(requestXml, "17007", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return  result;
    }
    /**
     * 限行城市取得Request
     *
     * @param activity      Activity
     * @return String       XML
     */
    public String requestTrafficLimitCity(Activity activity) {
        // Fetches the list of restricted cities under service code "17006". The reply suits
        // receiveTrafficLimitCityMod.
        final StringBuilder requestXml = new StringBuilder();

        StringBuffer Infomation = new StringBuffer();
        Infomation.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        Infomation.append("<SPML>");
        Infomation.append("<COMMON/>");
        Infomation.append("</SPML>");

        int nRtn = httpConnector.requestXml(requestXml, "17006", Infomation.toString(), activity);

        if (nRtn == 1) {
            return requestXml.toString();
        }

        return "";
    }

    /**
     * 限行车牌取得Result
     *
     * @param xmlStr    String
     * @return String   Result Code
     */
    public String receiveGetPlateNumber(String xmlStr, StringBuffer carNumbers) {

        // Initialised before the empty check, so an empty reply returns "".
        String resultCode = "";
        if (xmlStr.equals("") ) {
            return resultCode;
        }

        String result = "";

        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();
            // Until a COUNT other than "0" has been read, CAR_NUMBER elements are skipped and the
            // buffer is left as it was.
            String count  = "0";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeStr;
                String spmlTag;
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        nodeStr = xmlParser.getName();
                        if (nodeStr.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        if (nodeStr.equals("COUNT")) {
                            count = xmlParser.nextText();
                        }
                        if (count.equals("0")) {
                            break;
                        }
                        if (nodeStr.equals("CAR_NUMBER")) {
                            String carNumber;
                            // An empty element such as CAR_NUMBER written as a self-closing tag is
                            // recorded as "". Otherwise the element's text is read.
                            if (xmlParser.isEmptyElementTag()) {
                                carNumber = "";
                            } else {
                                carNumber = xmlParser.nextText();
                            }
                            // Each plate is appended with no separator, so two elements holding A1
                            // and B2 leave "A1B2" in the buffer. The buffer must be non-null once
                            // a plate is read.
                            carNumbers.append(carNumber);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The end-tag name is read, but nothing uses it.
                        spmlTag = xmlParser.getName();
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveGetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveGetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }

        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveGetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode;
    }

    /**
     * 限行车牌更新Result
     *
     * @param xmlStr    String
     * @return String   Result Code
     */
    public String receiveSetPlateNumber(String xmlStr) {

        // An empty reply returns "" without parsing. A null reply throws NullPointerException.
        if (xmlStr.equals("") ) {
            return "";
        }
        String resultCode = "";
        String result = "";

        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeStr;
                String spmlTag;
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        spmlTag = xmlParser.getName();
                        // Only CODE is taken from this reply. If there are several, the last one
                        // wins.
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeStr = xmlParser.getName();
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }

        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode;
    }
    /**
     * 限行信息取得Result
     *
     * @return String   result code and count, separated by ","
     */
    public String receiveTrafficLimiting(String xmlStr,ModTrafficLimit modTrafficLimits1){
        // An empty reply returns "" with no comma, while a parsed reply always contains one.
        // Callers splitting on the comma need to handle both forms.
        if (xmlStr.equals("") ) {
            return "";
        }
        String resultCode = "";
        String result = "";
        // Stays "0" when the reply has no COUNT, giving for example "017000,0".
        String count  = "0";
        XmlPullParser xmlParser = Xml.newPullParser();
        ModTrafficLimitList mModTrafficLimitLists = null;
        // Columns are gathered here and handed to the model only after the loop completes.
        ArrayList<ModTrafficLimitList> mModTrafficLimitLists1 = new ArrayList<ModTrafficLimitList>();
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                        }
                        if (spmlTag.equals("COUNT")) {
                            count = xmlParser.nextText();
                        }
                        // The city fields and columns are read only once a non-zero COUNT has
                        // appeared. Tags that come before COUNT are skipped.
                        if (!count.equals("0")) {
                            if(spmlTag.equals("PIC_UPDATE_DATE")){
                                String pic_Update_Date = xmlParser.nextText();
                                modTrafficLimits1.setmPic_Update_Date(pic_Update_Date);
                            }
                            if(spmlTag.equals("CITY_CODE")){
                                String city_Code = xmlParser.nextText();
                                modTrafficLimits1.setmCity_Code(city_Code);
                            }
                            if(spmlTag.equals("CITY_NAME")){
                                String city_Name = xmlParser.nextText();
                                modTrafficLimits1.setmCity_Name(city_Name);
                            }
                            if(spmlTag.equals("INFO")){
                                String info = xmlParser.nextText();
                                modTrafficLimits1.setmInfo(info);
                            }

                            if(spmlTag.equals("PIC_URL")){
                                String PIC_URL = xmlParser.nextText();
                                modTrafficLimits1.setmPic_Url(PIC_URL);
                            }
                            if(spmlTag.equals("PERIOD")){
                                String PERIOD = xmlParser.nextText();
                                modTrafficLimits1.setmPeriod(PERIOD);
                            }
                            if(spmlTag.equals("COLUM_TYPE")){
                                String COLUM_TYPE = xmlParser.nextText();
                                modTrafficLimits1.setmColum_Type(COLUM_TYPE);
                            }
                            if(spmlTag.equals("COLUM_CONTENT")){
                                // Each COLUM_CONTENT start begins a new column, and COLUM_NO,
                                // COLUM_TITLE and COLUM_VALUE fill the current one.
                                mModTrafficLimitLists = new ModTrafficLimitList();
                            }
                            if (mModTrafficLimitLists != null) {
                                if(spmlTag.equals("COLUM_NO")){
                                    String COLUM_NO = xmlParser.nextText();
                                    mModTrafficLimitLists.setmColum_No(COLUM_NO);
                                }
                                if(spmlTag.equals("COLUM_TITLE")){
                                    String COLUM_TITLE = xmlParser.nextText();
                                    mModTrafficLimitLists.setmColum_Title(COLUM_TITLE);
                                }
                                if(spmlTag.equals("COLUM_VALUE")){
                                    String COLUM_VALUE = xmlParser.nextText();
                                    mModTrafficLimitLists.setmColum_Value(COLUM_VALUE);
                                }
                            }
                        }
                        // The FUTURE fields sit outside the count check, so they are stored even
                        // when COUNT is "0".
                        if(spmlTag.equals("FUTURE_TITLE")){
                            String FUTURE_TITLE = xmlParser.nextText();
                            modTrafficLimits1.setMfutureTitle(FUTURE_TITLE);
                        }
                        if(spmlTag.equals("FUTURE_PERIOD")){
                            String FUTURE_PERIOD = xmlParser.nextText();
                            modTrafficLimits1.setMfuturePeriod(FUTURE_PERIOD);
                        }
                        if(spmlTag.equals("FUTURE_INFO")){
                            String FUTURE_INFO = xmlParser.nextText();
                            modTrafficLimits1.setMfutureInfo(FUTURE_INFO);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // A column is added when COLUM_CONTENT closes. The reference is not
                        // cleared, so it stays current until the next COLUM_CONTENT.
                        if(tag.equals("COLUM_CONTENT")){
                            if(mModTrafficLimitLists != null){
                                mModTrafficLimitLists1.add(mModTrafficLimitLists);
                            }
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlParser.next();
            }
            // Inside the try block, so a parse failure leaves the model's column list unset even
            // though earlier fields were already written.
            modTrafficLimits1.setmListTrLi(mModTrafficLimitLists1);
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e,"TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return resultCode+","+count;
    }
    /**
     * 推送
     */
    /**
     * 交通路线信息结果XML
     *
     * @param xmlStr XML
     */
    public LogSerPush LoginServicePush(String xmlStr, LogSerPush logSerPushs) {

        // Returns null for an empty reply, and otherwise returns the same model object that was
        // passed in, filled with the parsed values.
        if (xmlStr.equals("")) {
            return null;
        }
        String resultCode = "";
        String result = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        LogSerPushInter mLogSerPushInter = null;
        LogSerPushDetail mLogSerPushDetail = null;
        // Intervals and route details go into two separate lists, attached to the model only after
        // the whole reply has been read.
        List<LogSerPushInter> mLogSerPushInters = new ArrayList<LogSerPushInter>();
        List<LogSerPushDetail> mLogSerPushDetails = new ArrayList<LogSerPushDetail>();
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                            // CODE, COUNT and ADVANCE_TIME are written straight to the model, so
                            // it must be non-null.
                            logSerPushs.setCODE(resultCode);
                        }
                        if (spmlTag.equals("COUNT")) {
                            String count = xmlParser.nextText();
                            logSerPushs.setCOUNT(count);
                        }
                        if (spmlTag.equals("ADVANCE_TIME")) {
                            String advanceTime = xmlParser.nextText();
                            logSerPushs.setADVANCE_TIME(advanceTime);
                        }
                        if (spmlTag.equals("INTERVAL")) {
                            // Each INTERVAL start creates a new interval object that takes
                            // SERVICE_TYPE and INTERVAL_TIME.
                            mLogSerPushInter = new LogSerPushInter();
                        }
                        // The interval reference is never cleared, so a SERVICE_TYPE or
                        // INTERVAL_TIME appearing later still writes into the last interval.
                        if(mLogSerPushInter != null) {
                            if(spmlTag.equals("SERVICE_TYPE")){
                                String serviceType = xmlParser.nextText();
                                mLogSerPushInter.setSERVICE_TYPE(serviceType);
                            }
                            if(spmlTag.equals("INTERVAL_TIME")){
                                String intervalTime = xmlParser.nextText();
                                mLogSerPushInter.setINTERVAL_TIME(intervalTime);
                            }
                        }
                        if (spmlTag.equals("DETAIL")) {
                            // DETAIL entries carry the same route fields as in receiveTrafficWays,
                            // from PRE_INFO_NO through the seven weekday flags.
                            mLogSerPushDetail = new LogSerPushDetail();
                        }

                        if(mLogSerPushDetail != null) {
                            if(spmlTag.equals("PRE_INFO_NO")){
                                String preInfoNo = xmlParser.nextText();
                                mLogSerPushDetail.setPRE_INFO_NO(preInfoNo);
                            }
                            if(spmlTag.equals("STARTING")){
                                String starting = xmlParser.nextText();
                                mLogSerPushDetail.setSTARTING(starting);
                            }
                            if(spmlTag.equals("STARTING_LON")){
                                String startingLon = xmlParser.nextText();
                                mLogSerPushDetail.setSTARTING_LON(startingLon);
                            }
                            if(spmlTag.equals("STARTING_LAT")){
                                String startingLat = xmlParser.nextText();
                                mLogSerPushDetail.setSTARTING_LAT(startingLat);
                            }
                            if(spmlTag.equals("DESTINATION")){
                                String destination = xmlParser.nextText();
                                mLogSerPushDetail.setDESTINATION(destination);
                            }
                            if(spmlTag.equals("DESTINATION_LON")){
                                String destinationLon = xmlParser.nextText();
                                mLogSerPushDetail.setDESTINATION_LON(destinationLon);
                            }
                            if(spmlTag.equals("DESTINATION_LAT")){
                                String destinationLat = xmlParser.nextText();
                                mLogSerPushDetail.setDESTINATION_LAT(destinationLat);
                            }
                            if(spmlTag.equals("STARTING_TIME")){
                                String startingTime = xmlParser.nextText();
                                mLogSerPushDetail.setSTARTING_TIME(startingTime);
                            }
                            if(spmlTag.equals("MONDAY")){
                                String monday = xmlParser.nextText();
                                mLogSerPushDetail.setMONDAY(monday);
                            }
                            if(spmlTag.equals("TUESDAY")){
                                String tuesday = xmlParser.nextText();
                                mLogSerPushDetail.setTUESDAY(tuesday);
                            }
                            if(spmlTag.equals("WEDNESDAY")){
                                String wednesday = xmlParser.nextText();
                                mLogSerPushDetail.setWEDNESDAY(wednesday);
                            }
                            if(spmlTag.equals("THURSDAY")){
                                String thursday = xmlParser.nextText();
                                mLogSerPushDetail.setTHURSDAY(thursday);
                            }
                            if(spmlTag.equals("FRIDAY")){
                                String friday = xmlParser.nextText();
                                mLogSerPushDetail.setFRIDAY(friday);
                            }
                            if(spmlTag.equals("SATURDAY")){
                                String saturday = xmlParser.nextText();
                                mLogSerPushDetail.setSATURDAY(saturday);
                            }
                            if(spmlTag.equals("SUNDAY")){
                                String sunday = xmlParser.nextText();
                                mLogSerPushDetail.setSUNDAY(sunday);
                            }
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        if (tag.equals("INTERVAL")) {
                            if (mLogSerPushInter != null) {
                                // Intervals and details are added on their own end tags. Neither
                                // reference is reset after adding.
                                mLogSerPushInters.add(mLogSerPushInter);
                            }
                        }
                        if(tag.equals("DETAIL")){
                            if(mLogSerPushDetail != null){
                                mLogSerPushDetails.add(mLogSerPushDetail);
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Both lists are attached only when the loop finishes without an exception. On
            // failure, the model keeps CODE and any other scalar fields already set.
            logSerPushs.setmDetail(mLogSerPushDetails);
            logSerPushs.setmInterval(mLogSerPushInters);
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return logSerPushs;
    }

    /**
     * 推送车牌获取
     */
    public PushMod PushModJ(String xmlStr,PushMod pushMods) {
        // Returns null for an empty reply, and otherwise returns the same model that was passed
        // in. The model must be non-null, because CODE is written to it directly.
        if (xmlStr.equals("")) {
            return null;
        }
        String resultCode = "";
        String result = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        PushModDate mPushModDates = null;
        // Detail entries collect here and are attached once the whole reply has been read.
        ArrayList<PushModDate> mPushModDates1 = new ArrayList<>();
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                            pushMods.setCODE(resultCode);
                        }
                        if (spmlTag.equals("COUNT")) {
                            String count = xmlParser.nextText();
                            pushMods.setCOUNT(count);
                        }
                        // SERVICE_TYPE is read at any depth and stored on the model itself, not on
                        // a detail.
                        if (spmlTag.equals("SERVICE_TYPE")) {
                            String advanceTime = xmlParser.nextText();
                            pushMods.setSERVICE_TYPE(advanceTime);
                        }
                        if (spmlTag.equals("DETAIL")) {
                            // Each DETAIL start creates a new entry that takes INFO_ID and
                            // PUSH_INFO.
                            mPushModDates = new PushModDate();
                        }

                        if(mPushModDates != null) {
                            if(spmlTag.equals("INFO_ID")){
                                String preInfoNo = xmlParser.nextText();
                                mPushModDates.setINFO_ID(preInfoNo);
                            }
                            if(spmlTag.equals("PUSH_INFO")){
                                String starting = xmlParser.nextText();
                                mPushModDates.setPUSH_INFO(starting);
                            }
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // Entries are added on the DETAIL end tag. The reference stays set until
                        // the next DETAIL start.
                        if (tag.equals("DETAIL")) {
                            if (mPushModDates != null) {
                                mPushModDates1.add(mPushModDates);
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Set only after a complete parse. A parser exception leaves the model's list
            // unchanged.
            pushMods.setmList(mPushModDates1);
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return pushMods;
    }
    /**
     * 推送车牌获取
     */
    public PushMod PushModJNew(String xmlStr,PushMod pushMods) {
        // Same flow as PushModJ, but it reads the richer INFO elements and takes no SERVICE_TYPE.
        if (xmlStr.equals("")) {
            return null;
        }
        String resultCode = "";
        String result = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        PushModDate mPushModDates = null;
        // Entries collect here and are attached to the model after the loop.
        ArrayList<PushModDate> mPushModDates1 = new ArrayList<>();
        try {
            xmlParser.setInput(new StringReader(xmlStr));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String spmlTag = xmlParser.getName();
                        if (spmlTag.equals("CODE")) {
                            result = xmlParser.nextText();
                            resultCode = result;
                            pushMods.setCODE(resultCode);
                        }
                        if (spmlTag.equals("COUNT")) {
                            String count = xmlParser.nextText();
                            pushMods.setCOUNT(count);
                        }
                        // Each DETAIL start creates a new entry. The INFO tags below fill the
                        // current one.
                        if (spmlTag.equals("DETAIL")) {
                            mPushModDates = new PushModDate();
                        }

                        if(mPushModDates != null) {
                            if(spmlTag.equals("INFO_ID")){
                                String preInfoNo = xmlParser.nextText();
                                mPushModDates.setINFO_ID(preInfoNo);
                            }
                            // INFO_TITLE is stored through the same setter that PushModJ uses for
                            // PUSH_INFO, and INFO_TYPE goes to PUSH_TYPE. The remaining INFO tags
                            // map to setters of the same name.
                            if(spmlTag.equals("INFO_TITLE")){
                                String starting = xmlParser.nextText();
                                mPushModDates.setPUSH_INFO(starting);
                            }
                            if(spmlTag.equals("INFO_TYPE")){
                                String INFO_TYPE = xmlParser.nextText();
                                mPushModDates.setPUSH_TYPE(INFO_TYPE);
                            }
                            if(spmlTag.equals("INFO_CITYCODE")){
                                String INFO_CITYCODE = xmlParser.nextText();
                                mPushModDates.setINFO_CITYCODE(INFO_CITYCODE);
                            }
                            if(spmlTag.equals("INFO_CITYNAME")){
                                String INFO_CITYNAME = xmlParser.nextText();
                                mPushModDates.setINFO_CITYNAME(INFO_CITYNAME);
                            }
                            if(spmlTag.equals("INFO_PAGE")){
                                String INFO_PAGE = xmlParser.nextText();
                                mPushModDates.setINFO_PAGE(INFO_PAGE);
                            }
                            if(spmlTag.equals("INFO_O_NAME")){
                                String INFO_O_NAME = xmlParser.nextText();
                                mPushModDates.setINFO_O_NAME(INFO_O_NAME);
                            }
                            if(spmlTag.equals("INFO_D_NAME")){
                                String INFO_D_NAME = xmlParser.nextText();
                                mPushModDates.setINFO_D_NAME(INFO_D_NAME);
                            }
                            if(spmlTag.equals("INFO_O_LATLON")){
                                String INFO_O_LATLON = xmlParser.nextText();
                                mPushModDates.setINFO_O_LATLON(INFO_O_LATLON);
                            }
                            if(spmlTag.equals("INFO_D_LATLON")){
                                String INFO_D_LATLON = xmlParser.nextText();
                                mPushModDates.setINFO_D_LATLON(INFO_D_LATLON);
                            }
                            if(spmlTag.equals("INFO_ROUTEID")){
                                String INFO_ROUTEID = xmlParser.nextText();
                                mPushModDates.setINFO_ROUTEID(INFO_ROUTEID);
                            }
                            if(spmlTag.equals("INFO_ROUTE_TYPE")){
                                String INFO_ROUTE_TYPE = xmlParser.nextText();
                                mPushModDates.setINFO_ROUTE_TYPE(INFO_ROUTE_TYPE);
                            }
                        }


                        break;
                    case XmlPullParser.END_TAG:
                        String tag = xmlParser.getName();
                        // Entries are added when DETAIL closes. The current reference is not
                        // reset.
                        if (tag.equals("DETAIL")) {
                            if (mPushModDates != null) {
                                mPushModDates1.add(mPushModDates);
                            }
                        }
                        break;
                    default:
                        break;
                }

                eventType = xmlParser.next();
            }

            // Attached only after a complete parse. The same model object is returned whether or
            // not parsing succeeded.
            pushMods.setmList(mPushModDates1);
        } catch (IOException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        } catch (XmlPullParserException e) {
            /************************************* 日志用 start*****************************************/
            Log4z.fatal(e, "TrafficConnector.receiveSetPlateNumber");
            /************************************* 日志用 end*****************************************/
        }
        /************************************* 日志用 start*****************************************/
        Log4z.trace("### TrafficConnector.receiveSetPlateNumber result: " + resultCode);
        /************************************* 日志用 end*****************************************/
        return pushMods;
    }
}
