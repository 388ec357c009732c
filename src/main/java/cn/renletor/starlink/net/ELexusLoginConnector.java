/*
 * Builds the XML request bodies for the e-LEXUS account and vehicle calls, sends them through the
 * shared HttpConnector, and parses the XML replies. Most operations come as a pair. The request
 * method returns the raw reply text, or "" when the transport result is not 1. The receive method
 * takes that text and pulls out the CODE element plus vehicle rows or user data, so callers pass a
 * request method's output into its matching receive method. requestRegisteLexusClubId also reads
 * and updates the "AppLastVersion" preference and triggers ServiceKey loading.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Utility;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton reached through getInstance; its only field is the HttpConnector, and every request
 * and parse works on local variables.
 */
public class ELexusLoginConnector {

    /**
     * String values that the CODE text returned by the receive methods can be compared against.
     */
    public static final String RESULT_OK = "001000";
    public static final String RESULT_WRONG_ID = "101002";
    public static final String RESULT_ID_REGISTERED = "101004";
    public static final String RESULT_ID_OVERLAP = "101005";
    public static final String RESULT_DATA_NOT_FOUND = "101006";
    public static final String RESULT_VEHICLE_REGISTERED = "101007";
    public static final String RESULT_BEFORE_DELIVERY_CARS = "101016";
    public static final String RESULT_NO_AUDIENCE = "101017";
    public static final String RESULT_DB_ERROR = "201201";
    public static final String RESULT_DB_ACCESS_ERROR = "201202";
    /**
     * RESULT_WRONG_INPUT and RESULT_OWNERS_PW_INCORRECT hold the same string, so a returned code
     * equal to it matches both constants and the two cases cannot be told apart by value.
     */
    public static final String RESULT_WRONG_INPUT = "201122";
    public static final String RESULT_OWNERS_PW_INCORRECT = "201122";
    public static final String RESULT_WRONG_XML = "201110";
    public static final String RESULT_OTHER_ERROR = "201999";

    public static final String TYPE = "TYPE";
    public static final String DATA = "DATA";
    /**
     * Keys of each per-vehicle map built by receiveGetVehicleList and receiveGetCarList; every
     * such map gets all four keys, with "" for any child element missing from its CAR_ITEM.
     */
    public static final String KEY_VIN = "vin";
    public static final String KEY_CAR_NAME = "carName";
    public static final String KEY_DEF_FLG = "defFlg";
    public static final String KEY_LINK_FLG = "linkFlg";

    /**
     * Created when the class is initialised, so getInstance never returns null and needs no
     * locking.
     */
    private static ELexusLoginConnector connector = new ELexusLoginConnector();

    private HttpConnector httpConnector = null;

    /**
     * 构造函数
     */
    private ELexusLoginConnector() {
        // Fetched once here and reused by every request method of the singleton.
        httpConnector = HttpConnector.getInstance();

    }

    /**
     * 获取本类实例
     * @return ELexusLoginConnector
     */
    public static ELexusLoginConnector getInstance() {
        return connector;
    }

    /**
     * Escapes text for an XML element with TextUtils.htmlEncode; a null value returns null, which
     * the string concatenation in the callers then writes as the literal text "null" inside the
     * element.
     */
    private static String xmlText(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * e-LEXUSID重复检查
     *
     * @param tmpElexusId 临时e-LEXUSID
     * @param identId
     * @param ctx
     * @return xml
     */
    public String requestELexusIdCheck(String tmpElexusId, String identId,
            Context ctx) {
        // sb receives the reply body filled in by the connector; buf holds the outgoing SPML
        // document.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("<ELEXUS_ID>" + xmlText(tmpElexusId) + "</ELEXUS_ID>")
                .append("<IDENT_ID>" + xmlText(identId) + "</IDENT_ID>")
                .append("</SPML>");

        // Transport result 1 means success; any other value makes the method return "", for which
        // receiveGetCarList and receiveVehicleLinkRelease return "" at once without parsing.
        int rtn = httpConnector.requestXml(sb,
                "01017", buf.toString(), ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }
    }

    /**
     * e-LEXUSID重复检查
     *
     * @param result_xml Xml
     * @return result    接收数据结果
     */
    public String receiveELexusIdCheck(String result_xml) {
        // Walks every parser event, but only a START_TAG named ELEXUSIDCHECK switches into the
        // inner loop, so a CODE element outside that block is ignored. Returns the CODE text, or
        // "" when it is absent or parsing throws; exceptions are logged, not rethrown.
        String result = "";
        // Never set back to true, so after one ELEXUSIDCHECK block has been scanned a later block
        // with the same name is passed over without reading its CODE.
        boolean boolean_while = true;

        // A new parser per call, so calls share no parser state.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(result_xml));
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equals(
                            "ELEXUSIDCHECK")) {
                        // 获取ELEXUSIDCHECK元素内的各元素
                        while (boolean_while) {

                            // The inner loop shares type with the outer loop and starts on the
                            // ELEXUSIDCHECK start tag itself, which matches no action here, then
                            // advances one event per pass.
                            switch (type) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                // nextText reads the element text and leaves the parser on the
                                // CODE end tag, so the following next() moves past that tag rather
                                // than into it.
                                if (xmlPullParser.getName().equals(
                                        "CODE")) {
                                    // 获取CODE元素内容
                                    result = xmlPullParser.nextText();
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                String name = xmlPullParser.getName();

                                // The ELEXUSIDCHECK or SPML end tag ends the inner loop; type is
                                // not advanced here, so it is the outer loop's next() that steps
                                // past this end tag.
                                if (name.equals("ELEXUSIDCHECK")
                                        || name.equals("SPML")) {
                                    // ELEXUSIDCHECK元素结尾则退出while
                                    boolean_while = false;
                                }
                                break;
                            default:
                                break;
                            }

                            // Advance only while still inside the block, so on exit type still
                            // holds the closing end tag.
                            if (boolean_while) {
                                type = xmlPullParser.next();
                                xmlPullParser.getName();
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xmlPullParser.getName();
                    break;
                default:
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (IOException e) {
            // Read or parse failures are only logged; result keeps any CODE text read before the
            // failure.
            Log4z.fatal(e,"ELexusLoginConnector.receiveELexusIdCheck");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e,"ELexusLoginConnector.receiveELexusIdCheck");
        }
        Log4z.trace("### ELexusLoginConnector.receiveELexusIdCheck result: " + result);
        return result;
    }

    /**
     * 获取车辆列表
     *
     * @return result    接收数据结果
     */
    public String receiveGetVehicleList(String vehicle_list_xml,
            List<Map<String, String>> vehicleList) {
        // Parses a GETCARLIST reply, returns its CODE text and appends one map per CAR_ITEM to the
        // caller's vehicleList, which is not cleared first. Three nested loops share type: the
        // outer walks the document, the middle runs once GETCARLIST opens, and the inner starts at
        // the first CAR_ITEM and keeps collecting every following item until CAR_LIST, GETCARLIST
        // or SPML closes. For
        // <GETCARLIST><CODE>001000</CODE><CAR_LIST><CAR_ITEM><VIN>A</VIN></CAR_ITEM></CAR_LIST></GETCARLIST>
        // the result is "001000" and the list gains {vin=A, carName="", defFlg="", linkFlg=""}.
        String result = "";
        String vin = "";
        String carName = "";
        String deffFlg = "";
        String linkFlg = "";
        // Neither flag is reset, so only the first GETCARLIST block and the first run of items up
        // to its CAR_LIST end are scanned; a CAR_ITEM met after that adds no row.
        boolean while_flg = true;
        boolean inner_while_flg = true;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(vehicle_list_xml));
            int type = xmlPullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {

                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equals(
                            "GETCARLIST")) {

                        // 获取GETCARLIST元素内的各元素
                        Map<String, String> vehicleInfo = new HashMap<String, String>();
                        while (while_flg) {
                            switch (type) {
                            case XmlPullParser.START_DOCUMENT:
                                break;
                            case XmlPullParser.START_TAG:
                                String name = xmlPullParser.getName();
                                if (name.equals("CODE")) {
                                    result = xmlPullParser.nextText();
                                } else if (name.equals("CAR_ITEM")) {
                                    // 初期化处理(数据集合)
                                    type = xmlPullParser.next();
                                    xmlPullParser.getName();
                                    // The parser has already moved one event past the CAR_ITEM
                                    // start tag, so the inner loop begins inside the first item
                                    // with all four fields empty.
                                    vin = "";
                                    carName = "";
                                    deffFlg = "";
                                    linkFlg = "";
                                    // Collects VIN, CAR_NAME, DEFAULT_FLG and LINK_FLG text; other
                                    // child tags are ignored, and a repeated child overwrites the
                                    // value read earlier in the same item.
                                    while (inner_while_flg) {
                                        switch (type) {
                                        case XmlPullParser.START_TAG:
                                            String inner_text = xmlPullParser
                                                    .getName();

                                            if (inner_text
                                                    .equals("VIN")) {
                                                vin = xmlPullParser.nextText();
                                            } else if (inner_text
                                                    .equals("CAR_NAME")) {
                                                carName = xmlPullParser
                                                        .nextText();
                                            } else if (inner_text
                                                    .equals("DEFAULT_FLG")) {
                                                deffFlg = xmlPullParser
                                                        .nextText();
                                            } else if (inner_text
                                                    .equals("LINK_FLG")) {
                                                linkFlg = xmlPullParser
                                                        .nextText();
                                            }
                                            break;
                                        case XmlPullParser.END_TAG:
                                            String end_inner_text = xmlPullParser
                                                    .getName();
                                            if (end_inner_text
                                                    .equals("CAR_ITEM")) {
                                                // At each CAR_ITEM end a fresh map with all four
                                                // keys is stored and the fields are cleared, so a
                                                // value from one item never carries into the next.
                                                vehicleInfo = new HashMap<String, String>();
                                                vehicleInfo.put(KEY_VIN, vin);
                                                vehicleInfo
                                                        .put(KEY_CAR_NAME,
                                                                carName);
                                                vehicleInfo.put(KEY_DEF_FLG,
                                                        deffFlg);
                                                vehicleInfo.put(KEY_LINK_FLG,
                                                        linkFlg);
                                                vehicleList.add(vehicleInfo);
                                                vin = "";
                                                carName = "";
                                                deffFlg = "";
                                                linkFlg = "";
                                            } else if (end_inner_text
                                                    .equals("CAR_LIST")
                                                    || end_inner_text
                                                            .equals("GETCARLIST")
                                                    || end_inner_text
                                                            .equals("SPML")) {
                                                // CAR_LIST或GETCARLIST或SPML元素结尾退出后续的while
                                                inner_while_flg = false;
                                            }
                                            break;
                                        default:
                                            break;
                                        }

                                        // When stopping, type stays on the closing tag. If that
                                        // tag is GETCARLIST, the middle loop does not test it,
                                        // because its START_TAG case has already run. The middle
                                        // loop then advances past it and keeps reading until the
                                        // SPML end tag.
                                        if (inner_while_flg) {
                                            type = xmlPullParser.next();
                                        }
                                    }
                                }
                                break;

                            case XmlPullParser.END_TAG:
                                // GETCARLIST或SPML元素结尾则退出while
                                String endName = xmlPullParser.getName();
                                // Also stopping at SPML covers the case where the GETCARLIST end
                                // tag was consumed by the inner loop as described above.
                                if (endName.equals("GETCARLIST")
                                        || endName.equals("SPML")) {
                                    while_flg = false;
                                }
                                break;
                            default:
                                break;
                            }

                            // After a stop, type is left on the end tag, and the outer loop's
                            // next() is the one that moves past it.
                            if (while_flg) {

                                type = xmlPullParser.next();
                                xmlPullParser.getName();
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xmlPullParser.getName();
                    break;
                default:
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (IOException e) {
            // Failures are only logged; rows added before the failure stay in vehicleList and
            // result keeps any CODE already read.
            Log4z.fatal(e,"ELexusLoginConnector.receiveGetVehicleList");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e,"ELexusLoginConnector.receiveGetVehicleList");
        }

        Log4z.trace("### ELexusLoginConnector.receiveGetVehicleList result: " + result);
        return result;
    }

    /**
     * e-LEXUS注册
     *
     * @param tmpElexusId
     * @param tmpElexusPw
     * @param identId
     * @param vin
     * @param id
     * @param password
     * @param ctx
     * @return xml
     */
    public String requestRegisteLexusClubId(String tmpElexusId,
            String tmpElexusPw, String identId, String vin, String id,
            String password, Context ctx) {
        // Both passwords are masked in the trace, while the ids and VIN are logged as passed in.
        Log4z.trace("### ELexusLoginConnector.requestRegisteLexusClubId "
                + "eLexusId:" + tmpElexusId
                + ", eLexusPw:***"
                + ", identId:" + identId
                + ", vin:" + vin
                + ", id:" + id
                + ", password:***");

        // "AppLastVersion" holds the app version saved after the last successful load of a
        // non-default service key, or "" if none has been saved.
        SharedPreferences prefApp = ctx.getSharedPreferences("PrefApp",
                Context.MODE_PRIVATE);
        String androidLastVersion = prefApp.getString("AppLastVersion", "");
        Log4z.trace("### ELexusLoginConnector last app version: " + androidLastVersion );
        // isFirstRequest decides whether a successful reply may refresh the stored version. With
        // Constants.STUB_ENABLED true it is true at once and the version check is skipped.
        // Otherwise it becomes true only when the stored version is empty or Utility.compareTo
        // returns a negative value against AppMain.getVersion(), and ServiceKey still reports its
        // default version.
        boolean isFirstRequest = Constants.STUB_ENABLED;
        if(!isFirstRequest && ((androidLastVersion == null) || (androidLastVersion.equals(""))
        		|| (Utility.compareTo(androidLastVersion, AppMain.getVersion()) < 0))) {// First time
        	boolean  willUpdate = ServiceKey.getInstance().isVerDefault();
        	if(willUpdate) {
        		isFirstRequest = true;
        	}
        }
        // The owner id is upper-cased before it is written into OWNERS_ID, so ids differing only
        // in letter case are sent identically; a null id skips the conversion.
        if (id != null) {
            id = id.toUpperCase();
        }
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("<IDENT_ID>" + xmlText(identId) + "</IDENT_ID>")
                .append("<VEHICLE>")
                .append("<VIN>" + xmlText(vin) + "</VIN>")
                .append("<OWNERS_ID>" + TextUtils.htmlEncode(id) + "</OWNERS_ID>")
                .append("<OWNERS_PW>" + TextUtils.htmlEncode(password) + "</OWNERS_PW>")
                .append("</VEHICLE>").append("</SPML>");

        // This is the only request here that passes credentials, the temporary e-LEXUS id and
        // password, to reqXmlWithAuth; requestRegistCar and the change requests pass null for
        // both.
        int rtn = httpConnector.reqXmlWithAuth(sb,
                "01018",
                buf.toString(), tmpElexusId, tmpElexusPw, ctx);
        String result = "";
        // 正常
        if (rtn == 1) {
            // ServiceKey.load runs only on transport result 1, in both branches below.
            result = sb.toString();
            if (result == null) {
                result = "";
            }
            // The preference is written only when loading succeeds and yields a non-empty,
            // non-default version; a failed or default load leaves the condition in place for the
            // next registration.
            if(isFirstRequest) {
            	// Load service key
            	boolean loaded = ServiceKey.getInstance().load();
            	if(loaded) {
            		String currentVer = ServiceKey.getInstance().getVer();
            		if((currentVer != null) && (!currentVer.equals("")) && (!ServiceKey.getInstance().isVerDefault())) {
            			// Update the version
            			SharedPreferences.Editor editor = prefApp.edit();
                        editor.putString("AppLastVersion", AppMain.getVersion());
                        // commit writes the preference synchronously before the method goes on.
                        editor.commit();
                        Log4z.trace("### ELexusLoginConnector.requestRegisteLexusClubId: last app version was updated");
            		} 
            	}
            } else {
            	// Load service key
            	ServiceKey.getInstance().load();
            }
        } else if (rtn == 30) {
    		// Transport result 30 is passed back as the text "30" instead of ""; every other
    		// failure returns "", and in neither case is ServiceKey loaded.
    		result = Integer.toString(30);
    	} 
        return result;
    }

    /**
     * Parsing the reply and filling gbookUser are left wholly to AuthConnector.receiveLogin; this
     * method only logs and returns its result.
     */
    public String receiveRegisteLexusClubId(String login_xml,
            GBookUser gbookUser) {
        String result = "";
        result = AuthConnector.getInstance().receiveLogin(login_xml,
                gbookUser);
        Log4z.trace("### ELexusLoginConnector.receiveRegisteLexusClubId result: " + result);
        return result;
    }

    /**
     * 获取车辆列表
     * @param linkFlg
     * @param ctx
     * @return xml
     */
    public String requestGetCarList(String linkFlg, Context ctx) {

        // LINK_FLG is written only when linkFlg is non-null; an empty string still produces the
        // element.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>").append("<COMMON />");

        if (null != linkFlg) {
            buf.append("<LINK_FLG>" + xmlText(linkFlg) + "</LINK_FLG>");
        }
        buf.append("</SPML>");

        // Same success rule as the other requests: "" unless the transport result is 1.
        int rtn = httpConnector.requestXml(sb,
                "01019", buf.toString(), ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }
    }

    /**
     * 获取车辆列表
     * @param result_xml Xml
     * @param vehicleList 车辆信息集合
     * @return result    接收数据结果
     */
    public String receiveGetCarList(String result_xml,
            List<Map<String, String>> vehicleList) {


        // 数据集合
        Map<String, String> vehicleInfo = new HashMap<String, String>();

        // 接收数据结果
        String result = "";
        String vin = "";
        String carName = "";
        String deffFlg = "";
        String linkFlg = "";

        // Unlike receiveGetVehicleList, this parser is flat and reacts to tag names anywhere in
        // the document. CODE is read wherever it appears, with the last one winning. The four
        // fields are reset at each CAR_ITEM start and stored at each CAR_ITEM end. Empty input
        // returns "" before any parsing, and rows are appended to the caller's list, not replacing
        // it.
        if (result_xml.equals("")) {
            return "";
        }

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(result_xml));

            // 解析事件
            int type = xmlPullParser.getEventType();

            // 判断文档是否达到末尾
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    String name = xmlPullParser.getName();

                        // A VIN, CAR_NAME, DEFAULT_FLG or LINK_FLG outside any CAR_ITEM still
                        // overwrites a field, but the reset at the next CAR_ITEM start discards it
                        // before any row is stored.
                        if (name.equals("CODE")) {
                            // 获取CODE元素内容
                            result = xmlPullParser.nextText();

                        } else if (name.equals("CAR_ITEM")) {
                            // 初期化
                            vin = "";
                            carName = "";
                            deffFlg = "";
                            linkFlg = "";

                        } else if (name.equals("VIN")) {
                            vin = xmlPullParser.nextText();

                        } else if (name.equals("CAR_NAME")) {
                            carName = xmlPullParser.nextText();

                        } else if (name.equals("DEFAULT_FLG")) {
                            deffFlg = xmlPullParser.nextText();

                        } else if (name.equals("LINK_FLG")) {
                            linkFlg = xmlPullParser.nextText();

                        }


                    break;
                case XmlPullParser.END_TAG:

                    // Each CAR_ITEM end produces exactly one map with all four keys; children
                    // missing from the item keep the "" from the reset.
                    if (xmlPullParser.getName().equals("CAR_ITEM")) {
                        vehicleInfo = new HashMap<String, String>();
                        vehicleInfo.put(KEY_VIN, vin);
                        vehicleInfo.put(KEY_CAR_NAME,
                                carName);
                        vehicleInfo.put(KEY_DEF_FLG,
                                deffFlg);
                        vehicleInfo.put(KEY_LINK_FLG,
                                linkFlg);
                        // 数据集合增加一条vehicle数据
                        vehicleList.add(vehicleInfo);
                    }
                    break;
                default:
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (IOException e) {
            // Failures are only logged; rows appended before the failure remain in vehicleList.
            Log4z.fatal(e,"ELexusLoginConnector.receiveGetCarList");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e,"ELexusLoginConnector.receiveGetCarList");
        }

        Log4z.trace("### ELexusLoginConnector.receiveGetCarList result: " + result);
        return result;
    }

    /**
     * 车辆注册
     *
     * @param vin
     * @param id
     * @param password
     * @param ctx
     * @return xml
     */
    public String requestRegistCar(String vin, String id, String password,
            Context ctx) {

        // Sends the VIN with the owner id and password inside VEHICLE; unlike
        // requestRegisteLexusClubId the id is not upper-cased.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("<VEHICLE>")
                .append("<VIN>" + xmlText(vin) + "</VIN>")
                .append("<OWNERS_ID>" + TextUtils.htmlEncode(id)
                        + "</OWNERS_ID>")
                .append("<OWNERS_PW>" + TextUtils.htmlEncode(password)
                        + "</OWNERS_PW>").append("</VEHICLE>")
                .append("</SPML>");

        // Credentials are passed as null here.
        int rtn = httpConnector.reqXmlWithAuth(sb,
                "01020", buf.toString(), null,
                null, ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }
    }

    /**
     * 车辆注册
     *
     * @param login_xml Xml
     * @param gbookUser data
     * @return result    接收数据结果
     */
    public String receiveRegistCar(String login_xml, GBookUser gbookUser) {

        // 接收数据结果
        String result = "";
        // Delegates to AuthConnector.receiveLogin exactly as receiveRegisteLexusClubId does,
        // filling the same kind of GBookUser.
        result = AuthConnector.getInstance().receiveLogin(login_xml,
                gbookUser);
        Log4z.trace("### ELexusLoginConnector.receiveRegistCar result: " + result);
        return result;
    }

    /**
     * e-LEXUSID变更
     *
     * @param newElexusId
     * @param ctx
     * @return xml
     */
    public String requestChangeELexusId(String newElexusId, Context ctx) {
        // Only the new id is sent; no old value is included in the document.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>").append("<COMMON />")
                .append("<NEW_ELEXUS_ID>" + xmlText(newElexusId) + "</NEW_ELEXUS_ID>")
                .append("</SPML>");

        // Same reqXmlWithAuth call with null credentials as requestRegistCar.
        int rtn = httpConnector.reqXmlWithAuth(sb,
                "01021", buf.toString(),
                null, null, ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }

    }

    /**
     * e-LEXUSID变更
     *
     * @param login_xml Xml
     * @param gbookUser data
     * @return result    接收数据结果
     */
    public String receiveChangeELexusId(String login_xml, GBookUser gbookUser) {
        // 接收数据结果
        String result = "";
        result = AuthConnector.getInstance().receiveLogin(login_xml,
                gbookUser);
        Log4z.trace("### ELexusLoginConnector.receiveChangeELexusId result: " + result);
        return result;
    }

    /**
     * e-LEXUSPW变更
     *
     * @param oldPw
     * @param newPw
     * @param ctx
     * @return xml
     */
    public String requestChangeELexusPw(String oldPw, String newPw, Context ctx) {

        // Both passwords go straight to TextUtils.htmlEncode rather than through xmlText.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("<OLD_ELEXUS_PW>" + TextUtils.htmlEncode(oldPw)
                        + "</OLD_ELEXUS_PW>")
                .append("<NEW_ELEXUS_PW>" + TextUtils.htmlEncode(newPw)
                        + "</NEW_ELEXUS_PW>").append("</SPML>");
        int rtn = httpConnector.reqXmlWithAuth(sb,
                "01022", buf.toString(),
                null, null, ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }

    }

    /**
     * e-LEXUSPW变更
     *
     * @param login_xml Xml
     * @param gbookUser data
     * @return result    接收数据结果
     */
    public String receiveChangeELexusPw(String login_xml, GBookUser gbookUser) {

        String result = "";
        // Result text and user data come from AuthConnector.receiveLogin, as in the other
        // account-change replies.
        result = AuthConnector.getInstance().receiveLogin(login_xml,
                gbookUser);
        Log4z.trace("### ELexusLoginConnector.receiveChangeELexusPw result: " + result);
        return result;

    }

    /**
     * 车辆关联解除
     *
     * @param vin
     * @param ctx
     * @return xml
     */
    public String requestVehicleLinkRelease(String vin, Context ctx) {
        // The VIN is sent as SELECT_VIN through requestXml, which takes no credential arguments.
        StringBuilder sb = new StringBuilder();
        StringBuffer buf = new StringBuffer();
        buf = buf
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>").append("<COMMON />")
                .append("<SELECT_VIN>" + xmlText(vin) + "</SELECT_VIN>")
                .append("</SPML>");
        int rtn = httpConnector.requestXml(sb,
                "01023", buf.toString(),
                ctx);
        // 正常
        if (rtn == 1) {
            return sb.toString();
            // 异常
        } else {
            return "";
        }
    }

    /**
     * 车辆关联解除
     *
     * @param result_xml Xml
     */
    public String receiveVehicleLinkRelease(String result_xml) {
        // Empty input returns "" without parsing; otherwise the text of the last CODE element
        // anywhere in the document is returned, or "" when there is none or parsing fails.
        String result = "";

        if (result_xml.equals("")) {
            return "";
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(result_xml));
            // 解析事件
            int type = xmlPullParser.getEventType();

            // 判断文档是否达到末尾
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if (xmlPullParser.getName().equals(
                            "CODE")) {
                        // 获取CODE元素内容
                        result = xmlPullParser.nextText();
                    }
                    break;
                default:
                    xmlPullParser.getName();
                    break;
                }
                type = xmlPullParser.next();
            }
        } catch (IOException e) {
            Log4z.fatal(e,"ELexusLoginConnector.receiveVehicleLinkRelease");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e,"ELexusLoginConnector.receiveVehicleLinkRelease");
        }

        Log4z.trace("### ELexusLoginConnector.receiveVehicleLinkRelease result: " + result);
        return result;
    }
}
