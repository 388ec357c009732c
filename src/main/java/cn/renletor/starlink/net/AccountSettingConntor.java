/*
 * Builds SPML request documents for ownership transfer, authorization, password and
 * fingerprint-password operations, sends them through one shared HttpConnector, and parses XML
 * replies with an Android pull parser. Each request method escapes its arguments and wraps them in
 * an SPML root that starts with an empty COMMON element. It passes that text and an interface code
 * to requestXml, and returns the reply text only when that call returns 1; otherwise it returns an
 * empty string. Where an operation has a receive method, the caller hands it that returned string,
 * and it walks the reply event by event to return the text of a CODE element (one method may
 * return AUTHORIZED_GUID instead), sometimes also filling a caller-supplied bean. An empty reply
 * therefore ends as an empty code. The single instance is built when the class loads and keeps the
 * connector fetched once in its private constructor.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.AuthorizeOtherBean;
import cn.renletor.starlink.util.AuthorizeOtherListBean;
import cn.renletor.starlink.util.MyAddress;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountSettingConntor {

    /**
     * Connector used by every request method; assigned once in the private constructor and not
     * reassigned afterwards, so all calls in this class go through the same HttpConnector object.
     */
    private HttpConnector httpConnector = null;

    /**
     * Created eagerly during class initialisation, so getInstance needs no locking or null check,
     * and the private constructor, together with its HttpConnector.getInstance call, runs exactly
     * once.
     */
    private static AccountSettingConntor connector = new AccountSettingConntor();

    /**
     * 构造方法 得到service的连接器
     */
    private AccountSettingConntor() {
        // Runs while the static connector field is being initialised, so the connector is fetched
        // before any request method can be called.
        httpConnector = HttpConnector.getInstance();
    }

    /**
     * 得到唯一的实例对象
     *
     * @return
     */
    public static AccountSettingConntor getInstance() {
        // Always returns the object built during class initialisation; no other instance can be
        // made because the constructor is private.
        return connector;
    }

    /**
     * 转义XML特殊字符，null 原样返回
     */
    private static String escapeXml(String value) {
        // A null argument comes back as null. The callers then concatenate or append it into
        // element text, and Java turns a null String into the four letters null, so a null vin is
        // sent as <VIN>null</VIN>.
        if (value == null) {
            return null;
        }
        // The input length is only the starting capacity; each escaped character adds up to five
        // more, and the builder grows as needed.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each input character is examined once, so an '&' produced by an earlier escape is
            // never escaped again. For example, a<b&c becomes a&lt;b&amp;c, and the five
            // characters & < > " ' cannot break the element structure of the request.
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
                    break;
            }
        }
        return escaped.toString();
    }

    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆所有权转让 入户接口
     *
     * @param idcard      身份证
     * @param phonenumber 手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestTransferOwnership(Context context, String idcard, String phonenumber, String code) {
        // Passed empty to requestXml; its text is returned only on the success path below.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        // Every request body in this class uses this envelope: the SPML root, an empty COMMON
        // element first, then the operation's own fields in a fixed order.
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Each value goes through escapeXml so text such as a<b cannot open or close elements in
        // the request.
        xml.append("<IDCARD>" + escapeXml(idcard) + "</IDCARD>");
        xml.append("<PHONENUMBER>" + escapeXml(phonenumber) + "</PHONENUMBER>");
        xml.append("<CODE>" + escapeXml(code) + "</CODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "", xml.toString(), context);
        // Only a requestXml return value of 1 counts as success. Any other value drops whatever
        // result holds and returns an empty string, which a receive method parses to an empty
        // code. The interface code passed here is an empty string, as it also is in
        // requestTransferControl, requestTransferControlPerson and requestConfirmChangePermission.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }

    /**
     * 接收 车辆所有权转让 入户接口
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveTransferOwnership(String xml, MyAddress myAddressBean) {
        // Stays empty unless a CODE start tag is met after a RESULT start tag. On a parse or IO
        // error, whatever was read before the failure is returned. An empty reply yields an empty
        // string.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        // A null xml makes the StringReader constructor throw NullPointerException, which neither
        // catch clause covers, so it reaches the caller.
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Serves as a flag as well as a holder: it stays null until the first RESULT start
            // tag, so any CODE before it is skipped. Example:
            // <SPML><CODE>X</CODE><RESULT><CODE>Y</CODE></RESULT></SPML> returns Y, and a reply
            // with no RESULT returns an empty string.
            MyAddress info = null;
            // Only START_TAG events are acted on. Text and END_TAG events fall through the switch
            // and are stepped over by next().
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        // getName is non-null on a START_TAG, so calling equals on tag cannot
                        // throw. A second RESULT replaces info with a fresh object.
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // nextText reads the element text and leaves the parser on
                                // </CODE>, so the next() at the bottom of the loop moves past that
                                // end tag. If CODE contains child elements, nextText throws
                                // XmlPullParserException and parsing stops in the catch below.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                // A later CODE overwrites an earlier one, so the last CODE after
                                // RESULT is returned.
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // The error is printed and not rethrown; the caller sees only the code gathered before
            // the failure, or an empty string.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }

    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆所有权转让 入户(人与人)
     *
     * @param productID    转让人姓名
     * @param phonenumber  手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestTransferOwnershipPerson(Context context, String productID, String phonenumber, String code) {
        // Filled by requestXml; returned only if the call reports 1.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // productID fills TRANSFER_NAME. Phone and code go into USER_PHONE and VERIFICATIONCODE,
        // not the PHONENUMBER and CODE elements used by requestTransferOwnership.
        xml.append("<TRANSFER_NAME>" + escapeXml(productID) + "</TRANSFER_NAME>");
        xml.append("<USER_PHONE>" + escapeXml(phonenumber) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(code) + "</VERIFICATIONCODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "71001", xml.toString(), context);
        // Sent with interface code 71001. A state other than 1 yields an empty string rather than
        // partial reply text.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 接收 车辆所有权转让 入户(人与人)
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveTransferOwnershipPerson(String xml, MyAddress myAddressBean) {
        // Result of the parse; empty if the reply is empty, has no RESULT element, or fails before
        // any CODE after RESULT.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Null until RESULT opens and not reset afterwards, so a CODE placed after </RESULT>
            // is still read. Example: <RESULT/><CODE>Z</CODE> returns Z.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        // Comparing on the local tag and then on getName() gives the same name,
                        // because the parser has not moved between the two calls.
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Consumes the CODE text and its end tag, so that end tag never
                                // comes back through the switch.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                // Overwritten by each qualifying CODE; the last one in document
                                // order is returned.
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Parsing stops at the first malformed construct; the method still returns normally.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }

    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆取消转让 (人与人)
     *
     * @param productID 身份证
     * @param phonenumber 手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestCancleOwnership(Context context, String productID, String phonenumber, String code, String idType) {
        // Holds the reply text that requestXml produces.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // productID is written into ID_CARD here, followed by USER_PHONE and VERIFICATIONCODE.
        xml.append("<ID_CARD>" + escapeXml(productID) + "</ID_CARD>");
        xml.append("<USER_PHONE>" + escapeXml(phonenumber) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(code) + "</VERIFICATIONCODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "70001", xml.toString(), context);
        // Sent with interface code 70001; any non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 接收 车辆取消转让 (人与人)
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveCancleOwnership(String xml, MyAddress myAddressBean) {
        // Same RESULT-gated parse as the other MyAddress receive methods; empty until a CODE after
        // RESULT is read.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Stays null until a RESULT start tag appears, so CODE elements before it are ignored.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Reads the text up to </CODE>. Child elements inside CODE make
                                // this throw, which ends the loop through the catch below.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                // The last CODE after RESULT determines the return value.
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Both parser and IO errors are only printed; the partial code is returned.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }
    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆取消授权 (人与人)
     *
     * @param idCard 身份证
     * @param phonenumber        手机号
     * @param code        验证码
     * @param idType      身份证类型
     * @param context
     * @return String
     */
    public String requestCancleAuthorization(Context context, String idCard, String phonenumber, String code, String idType) {
        // Filled by requestXml and returned on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        xml.append("<ID_CARD>" + escapeXml(idCard) + "</ID_CARD>");
        // The body is ID_CARD, ID_TYPE, USER_PHONE, VERIFICATIONCODE in that order.
        // requestAuthorizeOtherPerson builds the same four elements and differs only in its
        // interface code.
        xml.append("<ID_TYPE>" + escapeXml(idType) + "</ID_TYPE>");
        xml.append("<USER_PHONE>" + escapeXml(phonenumber) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(code) + "</VERIFICATIONCODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "E3005", xml.toString(), context);
        // Sent with interface code E3005; a non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }
    /**
     * 接收请求 车辆取消授权 接口(人与人)
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveCancleAuthorization(String xml, MyAddress myAddressBean) {
        // Returns the last CODE text seen after a RESULT start tag, or an empty string.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Gate for CODE reading: null before RESULT, a fresh MyAddress after it.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Leaves the parser on </CODE>; the following next() moves beyond
                                // it.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Errors end the parse without rethrowing; codeString keeps what was read so far.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }
    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆所有权转让 (人与人)
     *
     * @param productID    身份证
     * @param phonenumber  手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestTransferControl(Context context, String productID, String phonenumber, String code) {
        // Filled by requestXml; returned only on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // IDCARD, PHONENUMBER and CODE with an empty interface code match requestTransferOwnership
        // exactly, so both methods send identical text for identical arguments.
        xml.append("<IDCARD>" + escapeXml(productID) + "</IDCARD>");
        xml.append("<PHONENUMBER>" + escapeXml(phonenumber) + "</PHONENUMBER>");
        xml.append("<CODE>" + escapeXml(code) + "</CODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "", xml.toString(), context);
        // A non-1 state gives an empty string, which receiveTransferControl turns into an empty
        // code.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 接收 车辆所有权转让 (人与人)
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveTransferControl(String xml, MyAddress myAddressBean) {
        // Empty unless a CODE element follows a RESULT start tag.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Stays null before RESULT, which keeps a CODE outside RESULT from being taken if it
            // appears first.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // nextText moves to </CODE>; that end tag is then skipped by the
                                // loop's next().
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                // The last qualifying CODE wins.
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // The exception is printed and parsing ends; the method returns normally.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }

    //-----------------------------------------------------------------------------

    /**
     * 请求 车辆所有权转让 (人与人)
     *
     * @param productID    姓名
     * @param phonenumber  手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestTransferControlPerson(Context context, String productID, String phonenumber, String code) {
        // Receives the reply text from requestXml.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Differs from requestTransferControl only in putting the first argument in NAME instead
        // of IDCARD; the interface code is also an empty string.
        xml.append("<NAME>" + escapeXml(productID) + "</NAME>");
        xml.append("<PHONENUMBER>" + escapeXml(phonenumber) + "</PHONENUMBER>");
        xml.append("<CODE>" + escapeXml(code) + "</CODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "", xml.toString(), context);
        // Only state 1 returns the reply; any other state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 接收 车辆所有权转让 (人与人)
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveTransferControlPerson(String xml, MyAddress myAddressBean) {
        // Result of the parse; stays empty for an empty or RESULT-less reply.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Null until the first RESULT start tag; from then on every CODE start tag is read.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Reads CODE text and leaves the parser on its end tag.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Partial results survive a parse error because codeString is returned after the
            // catch.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }
    //-----------------------------------------------------------------------------

    /**
     * 请求 其他授权查询 接口
     *
     * @param vin 车辆识别码
     * @param ownersId      车主身份证号码
     * @param context
     * @return String
     */
    public String requestAuthorizeOtherTop(Context context, String vin, String ownersId) {
        // Receives the reply from requestXml.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Uses chained append instead of concatenation with the same result; an escaped null is
        // appended as the text null.
        xml.append("<VIN>").append(escapeXml(vin)).append("</VIN>");
        xml.append("<OWNERS_ID>").append(escapeXml(ownersId)).append("</OWNERS_ID>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "H2003", xml.toString(), context);
        // Sent with interface code H2003; pass a successful reply to receiveAuthorizeOtherTop.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }
    /**
     * 接收 其他授权查询 接口
     *
     * @param xml  Xml字符串
     * @param bean 对象 AuthorizeOtherBean
     * @return String code值
     */
    public String receiveAuthorizeOtherTop(String xml, AuthorizeOtherBean bean) {
        // Unlike the RESULT-gated methods, CODE is taken wherever it appears and is also stored in
        // bean.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();
            // Created when DETAILS opens and handed to bean when DETAILS closes. A DETAIL end tag
            // outside any DETAILS reaches add with this still null, so replies must nest DETAIL
            // rows inside DETAILS.
            List<AuthorizeOtherListBean> authorizeOtherbeanList = null;
            // Non-null only between a DETAIL start tag and its end tag, which confines the field
            // reads below to rows.
            AuthorizeOtherListBean info = null;//授权信息bean
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                // Name of the current tag, captured before any nextText call; the later checks
                // compare this saved name, because nextText moves the parser to the end tag.
                String elemnentName = "";
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        elemnentName = xmlPullParser.getName();
                        /* 取出CODE标签的内容 */
                        if ("CODE".equals(xmlPullParser.getName())) {
                            // bean must be non-null whenever CODE or MEMBERSHIP appears, and when
                            // DETAILS closes. A NullPointerException is not among the caught
                            // exceptions.
                            msgStr = xmlPullParser.nextText();
                            bean.setCODE(msgStr);
                            codeString = msgStr;
                        }
                        /* 取出 会员等级 */
                        if (elemnentName.equals("MEMBERSHIP")) {
                            // MEMBERSHIP is read wherever it appears, not only inside a DETAIL
                            // row.
                            msgStr = xmlPullParser.nextText();
                            bean.setMEMBERSHIP(msgStr);// 会员等级
                        }
                        if (elemnentName.equals("DETAILS")) {
                            // A second DETAILS start replaces the list, so only rows from the last
                            // DETAILS block end up in bean.
                            authorizeOtherbeanList = new ArrayList<AuthorizeOtherListBean>();// 初始化List
                        }
                         if (elemnentName.equals("DETAIL")) {
                            // A DETAIL start discards any row still held in info that was not
                            // closed.
                            info = new AuthorizeOtherListBean();// 初始化Bean
                        }

                        // Field elements outside a DETAIL row are ignored because info is null
                        // there.
                        if (info != null) {
                            // 授权id
                            if (elemnentName.equals("AUTHORIZED_GUID")) {
                                // Each field read with nextText leaves the parser on its own end
                                // tag, which next() then skips. Those end tags never reach the
                                // END_TAG branch, which sees only unread elements such as DETAIL
                                // and DETAILS.
                                msgStr = xmlPullParser.nextText();
                                info.setAUTHORIZED_GUID(msgStr);
                            }
                            // 被授权人姓名
                            if (elemnentName.equals("USER_NAME")) {
                                msgStr = xmlPullParser.nextText();
                                info.setUSER_NAME(msgStr);
                            }
                            // 被授权人电话
                            if (elemnentName.equals("USER_PHONE")) {
                                msgStr = xmlPullParser.nextText();
                                info.setUSER_PHONE(msgStr);
                            }
                            // 限制条件1
                            if (elemnentName.equals("RULE1")) {
                                // RULE1 to RULE3 are stored as the raw text of the elements,
                                // without parsing or checks.
                                msgStr = xmlPullParser.nextText();
                                info.setRULE1(msgStr);
                            }
                            // 限制条件2
                            if (elemnentName.equals("RULE2")) {
                                msgStr = xmlPullParser.nextText();
                                info.setRULE2(msgStr);
                            }
                            // 限制条件3
                            if (elemnentName.equals("RULE3")) {
                                msgStr = xmlPullParser.nextText();
                                info.setRULE3(msgStr);
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // getName returns the name of the closing element; only DETAIL and DETAILS
                        // are acted on.
                        elemnentName = xmlPullParser.getName();

                        // 取出信息bean
                        if (elemnentName.equals("DETAIL")) {
                            // Adding and then clearing info keeps fields after </DETAIL> out of
                            // the finished row. Example: DETAILS with two DETAIL rows gives a list
                            // of two beans in document order.
                            if (info != null) {
                                authorizeOtherbeanList.add(info);
                                info = null;
                            }
                        }
                        if (elemnentName.equals("DETAILS")) {
                            // An empty <DETAILS></DETAILS> still sets an empty list; a DETAILS end
                            // tag without a matching start tag leaves the bean's list unchanged.
                            if (authorizeOtherbeanList != null) {
                                bean.setList(authorizeOtherbeanList);
                            }
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Parsing stops at the error; bean keeps the values set so far, and the list is only
            // set if </DETAILS> was reached.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return codeString;
    }
//-----------------------------------------------------------------------------

    /**
     * 请求 其他授权删除 接口
     *
     * @param authorizeID 授权id
     * @param vin      车辆识别码
     * @param context
     * @return String
     */
    public String requestDeleteAuthorize(Context context, String authorizeID, String vin) {
        // Receives the reply from requestXml.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // The authorization id goes into AUTHORIZED_GUID, followed by the vehicle VIN.
        xml.append("<AUTHORIZED_GUID>" + escapeXml(authorizeID) + "</AUTHORIZED_GUID>");
        xml.append("<VIN>" + escapeXml(vin) + "</VIN>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "H2002", xml.toString(), context);
        // Sent with interface code H2002; a non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }
    /**
     * 接收 其他授权删除 接口
     *
     * @param xml   Xml字符串
     * @param bean 对象 AuthorizeOtherBean
     * @return String code值
     */
    public String receiveDeleteAuthorize(String xml, AuthorizeOtherBean bean) {
        // Returns the last CODE after a RESULT start tag, or an empty string.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // A new AuthorizeOtherBean created at RESULT holds CODE during the parse and acts as
            // the RESULT gate, as MyAddress does in the other receive methods.
            AuthorizeOtherBean info = null;//其他授权bean
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new AuthorizeOtherBean();
                        }

                        // 取出CODE
                        if (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Leaves the parser on </CODE>, which the loop's next() then
                                // skips.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // The error is printed and the partial code returned.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return codeString;
    }

    //-----------------------------------------------------------------------------

    /**
     * 获取所更换的权限 Code
     *
     * @param phonenumber 手机号码
     * @param code        验证码
     * @param context
     * @return String
     */
    public String requestConfirmChangePermission(Context context, String phonenumber, String code) {
        // Filled by requestXml; returned only on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Only the phone number and verification code are sent; there is no ID or VIN field.
        xml.append("<PHONENUMBER>" + escapeXml(phonenumber) + "</PHONENUMBER>");
        xml.append("<CODE>" + escapeXml(code) + "</CODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "", xml.toString(), context);
        // The interface code passed here is an empty string; a non-1 state returns an empty
        // string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 获取所更换的权限 Code
     *
     * @param xml          xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveConfirmChangePermission(String xml, MyAddress myAddressBean) {
        // Return value is whichever of CODE and AUTHORIZED_GUID comes last after a RESULT start
        // tag.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        // Both element checks sit behind the RESULT gate, so neither value is read
                        // before RESULT opens.
                        if  (info != null) {

                            /* 取出CODE标签的内容 */
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // After this nextText the parser sits on </CODE>, so the
                                // AUTHORIZED_GUID check below sees the name CODE and cannot match
                                // on the same event.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }

                            /* 取出AUTHORIZED_GUID标签的内容  */
                            if ("AUTHORIZED_GUID".equals(xmlPullParser.getName())) {
                                msgStr = xmlPullParser.nextText();
                                info.setAUTHORIZED_GUID(msgStr);
                                // Also overwrites codeString. Example:
                                // <RESULT><CODE>A</CODE><AUTHORIZED_GUID>B</AUTHORIZED_GUID></RESULT>
                                // returns B; with the two elements swapped it returns A.
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Errors end the parse; codeString keeps whichever value was read last.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }

    //-----------------------------------------------------------------------------

    /**
     * 申请授权
     *
     * @param idCard            身份证
     * @param ownerPhone        车主手机号
     * @param ownerCode         车主验证码
     * @param reserved          未使用
     * @param authorizerIDType  身份证类型
     * @param context
     * @return code
     */
    public String requestAuthorizeOtherPerson(Context context, String idCard, String ownerPhone, String ownerCode, String reserved, String authorizerIDType) {
        // Holds the reply text from requestXml.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Same four-element body as requestCancleAuthorization: idCard, authorizerIDType,
        // ownerPhone and ownerCode, in that order.
        xml.append("<ID_CARD>" + escapeXml(idCard) + "</ID_CARD>");
        xml.append("<ID_TYPE>" + escapeXml(authorizerIDType) + "</ID_TYPE>");
        xml.append("<USER_PHONE>" + escapeXml(ownerPhone) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(ownerCode) + "</VERIFICATIONCODE>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "E3001", xml.toString(), context);
        // Sent with interface code E3001; a non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 申请授权人
     *
     * @param xml           xml字符串
     * @param myAddressBean 对象个人中心， 地址 bean
     * @return code
     */
    public String receiveAuthorizeOtherPerson(String xml, MyAddress myAddressBean) {
        // Returns the last CODE after a RESULT start tag, or an empty string.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Null before RESULT, so CODE elements ahead of it are not read.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Reads the text through </CODE>; nested elements inside CODE
                                // would make this throw.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Parse errors are printed and the partial code is returned.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }
    //-----------------------------------------------------------------------------

    /**
     * 请求 其他授权增加 接口
     * @param  authorizerIDCard        授权人身份证号码
     * @param userPhone           被授权人电话号码
     * @param verificationcode   验证码
     * @param authorizerName         授权人姓名
     * @param context
     * @param authorizerIDType    授权人身份证类型
     * @param vin                  车辆识别码
     * @param ownersID              车主身份证号码
     * @return String
     */
    public String requestAuthorizeOtherAdd(Context context,String authorizerIDCard,
                            String userPhone,String verificationcode,
                            String authorizerName,
                            String idType,String authorizerIDType,
                            String vin,String ownersID){
        // Receives the reply text.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Seven fields in fixed order: authorizer name, authorizer ID card, authorizer ID type,
        // user phone, verification code, VIN and owner ID.
        xml.append("<AUTHORIZER_NAME>" + escapeXml(authorizerName) + "</AUTHORIZER_NAME>");
        xml.append("<AUTHORIZER_IDCARD>" + escapeXml(authorizerIDCard) + "</AUTHORIZER_IDCARD>");
        xml.append("<AUTHORIZER_IDTYPE>" + escapeXml(authorizerIDType) + "</AUTHORIZER_IDTYPE>");
        xml.append("<USER_PHONE>" + escapeXml(userPhone) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(verificationcode) + "</VERIFICATIONCODE>");
        xml.append("<VIN>" + escapeXml(vin) + "</VIN>");
        xml.append("<OWNERS_ID>" + escapeXml(ownersID) + "</OWNERS_ID>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "H2001", xml.toString(), context);
        // Sent with interface code H2001; pass a successful reply to receiveAuthorizeOtherAdd.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }
    /**
     * 接收 其他授权增加
     * @param xml String xml
     * @param myAddressBean  用户信息Bean
     * @return String 返回code
     */
    public String receiveAuthorizeOtherAdd(String xml, MyAddress myAddressBean) {
        // There is no RESULT gate here: CODE and AUTHORIZED_GUID are read wherever they occur and
        // written straight into the caller's myAddressBean.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        /* 取出CODE标签的内容*/
                        if ("CODE".equals(xmlPullParser.getName())) {
                            msgStr = xmlPullParser.nextText();
                            // myAddressBean must be non-null whenever either tag appears; the
                            // resulting NullPointerException is not caught.
                            myAddressBean.setCODE(msgStr);
                            codeString = msgStr;
                        }
                        // After CODE's nextText the parser is on </CODE>, so this check cannot
                        // also match on the same event.
                        if ("AUTHORIZED_GUID".equals(xmlPullParser.getName())) {
                            msgStr = xmlPullParser.nextText();
                            // AUTHORIZED_GUID goes only into the bean; the return value stays the
                            // CODE text, unlike receiveConfirmChangePermission.
                            myAddressBean.setAUTHORIZED_GUID(msgStr);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // Errors are printed, and the bean keeps any values already set.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return codeString;
    }
    //-----------------------------------------------------------------------------

    /**
     * 请求 车使用修改密码 信息展示接口
     *
     * @param webOldPwd     原密码
     * @param webNewPwd     新密码
     * @param webConfPwd    再输入新密码
     * @param context
     * @return String
     */
    public String requestChangePasswordTop(Context context, String webOldPwd, String webNewPwd, String webConfPwd) {
        // Filled by requestXml; returned only on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Old, new and confirmation passwords are escaped and sent as given; this method does not
        // compare them.
        xml.append("<OLD_PWD>" + escapeXml(webOldPwd) + "</OLD_PWD>");
        xml.append("<NEW_PWD>" + escapeXml(webNewPwd) + "</NEW_PWD>");
        xml.append("<CONFIRM_PWD>" + escapeXml(webConfPwd) + "</CONFIRM_PWD>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "75001", xml.toString(), context);
        // Sent with interface code 75001, also used by requestChangePasswordAuth with a different
        // body.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }

    }

    /**
     * 请求 车使用 检查密码 信息展示接口
     *
     * @param webOldPwd     原密码
     * @param webNewPwd     新密码
     * @param webConfPwd    再输入新密码
     * @param context
     * @return String
     */
    public String requestCheckPasswordTop(Context context, String webOldPwd, String webNewPwd, String webConfPwd) {
        // Receives the reply text from requestXml.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Same body as requestChangePasswordTop; only the interface code differs.
        xml.append("<OLD_PWD>" + escapeXml(webOldPwd) + "</OLD_PWD>");
        xml.append("<NEW_PWD>" + escapeXml(webNewPwd) + "</NEW_PWD>");
        xml.append("<CONFIRM_PWD>" + escapeXml(webConfPwd) + "</CONFIRM_PWD>");
        xml.append("</SPML>");

        // 通信模块
        int requestState = httpConnector.requestXml(result, "75002", xml.toString(), context);
        // Sent with interface code 75002; a non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }

    /**
     * 接收 修改密码 接口
     *
     * @param xml
     * @param myAddressBean
     * @return
     */
    public String receiveChangePasswordTop(String xml, MyAddress myAddressBean) {
        // Returns the last CODE after a RESULT start tag, or an empty string.
        String codeString = "";
        // 1.得到XML解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            /* 设置输入流 */
            xmlPullParser.setInput(new StringReader(xml));
            /* 产生第一个事件 */
            int eventType = xmlPullParser.getEventType();

            // Gate object: null until RESULT opens, then receives each CODE value.
            MyAddress info = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String msgStr = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RESULT")) {
                            info = new MyAddress();
                        }

                        /* 取出CODE标签的内容 */
                        if  (info != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                // Leaves the parser on </CODE>, skipped by the next() below.
                                msgStr = xmlPullParser.nextText();
                                info.setCODE(msgStr);
                                codeString = msgStr;
                            }
                        }

                        break;
                }
                eventType = xmlPullParser.next();
            }

        } catch (XmlPullParserException ex) {
            // The exception is printed and the partial code returned.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return codeString;
    }


    //-----------------------------------------------------------------------------

    /**
     * 请求 密码 远程修改密码接口
     *
     * @param cellPhone     电话号码
     * @param conCellPhone  验证码
     * @param flag          判断标志位
     * @param webNewPwd     新密码
     * @param webConfPwd    再输入新密码
     * @param context
     * @return String
     */
    public String requestChangePasswordAuth(Context context, String cellPhone, String conCellPhone, String flag, String webNewPwd, String webConfPwd) {
        // Filled by requestXml; returned only on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Field order is NEW_PWD, USER_PHONE, VERIFICATIONCODE, CONFIRM_PWD; conCellPhone is
        // placed in VERIFICATIONCODE.
        xml.append("<NEW_PWD>" + escapeXml(webNewPwd) + "</NEW_PWD>");
        xml.append("<USER_PHONE>" + escapeXml(cellPhone) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(conCellPhone) + "</VERIFICATIONCODE>");
        xml.append("<CONFIRM_PWD>" + escapeXml(webConfPwd) + "</CONFIRM_PWD>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "75001", xml.toString(), context);
        // Shares interface code 75001 with requestChangePasswordTop, but sends phone and
        // verification code in place of the old password.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }
    /**
     * 请求 检测密码 远程修改密码接口
     *
     * @param cellPhone     电话号码
     * @param conCellPhone  验证码
     * @param webNewPwd     新密码
     * @param webConfPwd    再输入新密码
     * @param context
     * @return String
     */
    public String requestCheckPasswordAuth(Context context, String cellPhone, String conCellPhone, String flag, String webNewPwd, String webConfPwd) {
        // Receives the reply text.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // Same four elements, in the same order, as requestChangePasswordAuth.
        xml.append("<NEW_PWD>" + escapeXml(webNewPwd) + "</NEW_PWD>");
        xml.append("<USER_PHONE>" + escapeXml(cellPhone) + "</USER_PHONE>");
        xml.append("<VERIFICATIONCODE>" + escapeXml(conCellPhone) + "</VERIFICATIONCODE>");
        xml.append("<CONFIRM_PWD>" + escapeXml(webConfPwd) + "</CONFIRM_PWD>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "75002", xml.toString(), context);
        // Sent with interface code 75002, shared with requestCheckPasswordTop; a non-1 state
        // returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }
//-----------------------------------------------------------------------------

    /**
     * 指纹鉴权接口
     * @param pwd      密码
     * @param context
     * @return String
     */
    public String requestFingerPsdAuth(Context context, String pwd) {
        // Filled by requestXml; returned only on success.
        StringBuilder result = new StringBuilder();
        // XML
        StringBuffer xml = new StringBuffer();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        xml.append("<SPML>");
        xml.append("<COMMON />");
        // The password is escaped like any other field and sent in a single PASSWORD element.
        xml.append("<PASSWORD>" + escapeXml(pwd) + "</PASSWORD>");
        xml.append("</SPML>");
        // 通信模块
        int requestState = httpConnector.requestXml(result, "81001", xml.toString(), context);
        // Sent with interface code 81001; a non-1 state returns an empty string.
        if (requestState == 1) {
            return result.toString();
        } else {
            return "";
        }
    }

}
