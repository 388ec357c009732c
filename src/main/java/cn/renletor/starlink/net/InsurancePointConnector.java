/*
 * Sends XML requests through a shared HttpConnector and parses the XML replies into beans the
 * caller supplies, for the app's service, message, account, invoicing and charging features. A
 * request method either builds a small SPML document or takes a complete one from the caller. It
 * sends the document with a transaction code and a fresh StringBuilder, and returns the filled
 * buffer only when the connector returns 1; otherwise it returns an empty string. A receive method
 * takes that reply, walks it with an Android XmlPullParser, copies element text into the bean by
 * tag name, and usually returns the last CODE text it read. The class keeps no state between calls
 * except the singleton and its connector. XML and IO errors are caught inside each receive method,
 * so a malformed reply leaves a partly filled bean instead of throwing.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.AccountActivationBean;
import cn.renletor.starlink.util.AreaBean;
import cn.renletor.starlink.util.AreaSelectBean;
import cn.renletor.starlink.util.CancelOrderBean;
import cn.renletor.starlink.util.CarLifePhoneBean;
import cn.renletor.starlink.util.CarRegnoBean;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.ChargeDetailsBean;
import cn.renletor.starlink.util.ChargingAppraiseBean;
import cn.renletor.starlink.util.ChargingRecordBean;
import cn.renletor.starlink.util.ChargingRecordDetailBean;
import cn.renletor.starlink.util.CompletionTimeBean;
import cn.renletor.starlink.util.CustodianSetBean;
import cn.renletor.starlink.util.DiscernBean;
import cn.renletor.starlink.util.EMPollingSwitchBean;
import cn.renletor.starlink.util.ElectronicManualMenuBean;
import cn.renletor.starlink.util.EstimatedCompletionTimeBean;
import cn.renletor.starlink.util.FreeDetails;
import cn.renletor.starlink.util.FreeImage;
import cn.renletor.starlink.util.FreeInfo;
import cn.renletor.starlink.util.FreeInformation;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.IdentifyBean;
import cn.renletor.starlink.util.ImageDetail;
import cn.renletor.starlink.util.ImageHome;
import cn.renletor.starlink.util.InsuranceInfo;
import cn.renletor.starlink.util.InvoiceItemBean;
import cn.renletor.starlink.util.InvoiceRiseBean;
import cn.renletor.starlink.util.InvoicingBean;
import cn.renletor.starlink.util.IsGbookCarFlagBean;
import cn.renletor.starlink.util.Log4z;
import cn.renletor.starlink.util.Maintenance;
import cn.renletor.starlink.util.MaintenanceDetails;
import cn.renletor.starlink.util.MaintenanceHistoryDetail;
import cn.renletor.starlink.util.MaintenanceList;
import cn.renletor.starlink.util.MaintenanceProgressBean;
import cn.renletor.starlink.util.MsgVerBean;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.MyCardStockBean;
import cn.renletor.starlink.util.MyCardStockBeanList;
import cn.renletor.starlink.util.MyEvaluationBean;
import cn.renletor.starlink.util.MyPicture;
import cn.renletor.starlink.util.NewReservationTimeBean;
import cn.renletor.starlink.util.OneKeyHelpDateBean;
import cn.renletor.starlink.util.PasswordSetBean;
import cn.renletor.starlink.util.PasswordSetNoCarBean;
import cn.renletor.starlink.util.ProtocalContinuedInfoBean;
import cn.renletor.starlink.util.RedCarServiceBean;
import cn.renletor.starlink.util.RedInfo;
import cn.renletor.starlink.util.RedMKiInfo;
import cn.renletor.starlink.util.RedPushNum;
import cn.renletor.starlink.util.RedSerciceActive;
import cn.renletor.starlink.util.ReservationTimeBean;
import cn.renletor.starlink.util.ReturnBean;
import cn.renletor.starlink.util.ServiceOrderHaveCanceledBean;
import cn.renletor.starlink.util.ServiceOrderInfoBean;
import cn.renletor.starlink.util.ServiceTime;
import cn.renletor.starlink.util.SparePartsBean;
import cn.renletor.starlink.util.StationAppraiseBean;
import cn.renletor.starlink.util.StationAppraiseListBean;
import cn.renletor.starlink.util.SubscribeInfo;
import cn.renletor.starlink.util.TopPictureBean;
import cn.renletor.starlink.util.UserInfoPerfectBean;
import cn.renletor.starlink.util.UserMainInfo;
import cn.renletor.starlink.util.UserMaintenance;
import cn.renletor.starlink.util.UserOrderInfo;
import cn.renletor.starlink.util.VerCodeBean;
import cn.renletor.starlink.util.WarningLampBean;
import cn.renletor.starlink.util.WarningLampDetailsBean;
import cn.renletor.starlink.util.WarningLampInquiryBean;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All the receive methods use the same loop: handle the current event, mostly START_TAG and
 * sometimes END_TAG, then call next(). When a leaf element is read with nextText(), the parser is
 * left on that element's END_TAG, and the next() at the bottom of the loop steps past it. So
 * END_TAG branches only ever see container elements such as DETAIL, DETAILS or YEAR. getName()
 * still returns the leaf's name after nextText(), so a later name check in the same pass can match
 * that element again.
 */
public class InsurancePointConnector {

    /**
     * These are code strings. The receive methods hand back CODE text as a String, so callers
     * comparing a result with these constants must use equals rather than ==. Two equal strings
     * parsed from XML are distinct objects.
     */
    public static final String RESULT_OK             = "023000";
    public static final String RESULT_XML_FORMAT_ERROR       = "223110";
    public static final String RESULT_SYSTEM_ERROR       = "223999";
    public static final String RESULT_FILE_ACCESS_ERROR    = "223401";

    /**
     * The only instance is created while the class initialises, so HttpConnector.getInstance()
     * runs the first time any code touches this class. There is no lazy path and no locking,
     * because a static initializer already runs once per class loader.
     */
    private static InsurancePointConnector connector = new InsurancePointConnector();

    /**
     * This is the transport for every request method. It is assigned once in the private
     * constructor and never reassigned, so all callers of the singleton share one connector.
     */
    private HttpConnector httpConnector = null;

    private InsurancePointConnector() {
        this.httpConnector = HttpConnector.getInstance();
    }

    /**
     * Returns the instance created at class load. The field is never reassigned, so repeated calls
     * return the same object.
     */
    public static InsurancePointConnector getInstance() {
        return connector;
    }

    /**
     * Sends a body whose COMMON element is empty and that holds no parameter elements. Returns the
     * raw reply XML, or an empty string when the connector reports anything other than 1.
     */
    public String requestActivePush(Context context) {
        // A new buffer is used for each call. requestXml writes the reply into it, so text from an
        // earlier request cannot be mixed into this result.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        // Only a return value of exactly 1 counts as success. On any other value, whatever
        // requestXml may have written into sb is dropped and the empty string is returned instead.
        if (this.httpConnector.requestXml(sb, "25001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Unlike the fixed-body requests, the caller passes the complete SPML document in parameter.
     * It is sent unchanged under code 35002. The result follows the same rule: reply text on 1, an
     * empty string otherwise.
     */
    public String requestGetSevriceTimeInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "35002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Same pass-through shape as requestGetSevriceTimeInfo: the caller's document is sent as is.
     * Only the transaction code, 27001, differs.
     */
    public String requestGetUserMaiDianInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "27001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 20001. The caller owns the full body, including the XML declaration
     * and the SPML root.
     */
    public String requestGetUserRedPinInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "20001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 28002. No local checks are made on parameter, so an empty or null
     * string goes to the connector unchanged.
     */
    public String requestGetUserRedActiveInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "28002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code E4001. The reply is returned as text and must be parsed by a receive
     * method such as receiveSetRedInfo, chosen by the caller.
     */
    public String requestGetUserRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E4001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 17002. Like the requests around it, it returns an empty string on
     * failure, so callers cannot tell a transport failure from an empty reply body.
     */
    public String requestGetLuXianRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "17002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 17007. It has the same shape as its neighbours, and only the code
     * string changes.
     */
    public String requestGetXianXingRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "17007", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 17008.
     */
    public String requestGetShiJIanRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "17008", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 04002. The leading zero is part of the code string as sent, because
     * the code is a String and not a number.
     */
    public String requestGetJIeShouRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "04002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 23002.
     */
    public String requestGetJiFenInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "23002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Copies the contract flags and start and expiry dates from the reply into st and returns the
     * CODE text. Tags are matched by name at any depth, so if a name occurs more than once the
     * last one wins, and tags it does not know are skipped. xml must not be null: new
     * StringReader(null) throws a NullPointerException, which is not one of the caught exceptions.
     */
    public String receiveServiceTimeInfo(String xml, ServiceTime st) {

        String result = "";

        // Each call gets its own parser, so calls running at the same time on the shared singleton
        // never share parser position or input.
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            // The first event is START_DOCUMENT. Each pass of the loop handles exactly one event
            // and moves on with next() at the bottom, until END_DOCUMENT ends the loop.
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            // result holds the latest CODE text and is also stored on the bean, so
                            // the caller can read the outcome from either place.
                            result = xmlPullParser.nextText();
                            st.setCODE(result);
                        }
                        if ("GBK_TYPE".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setGBK_TYPE(s);
                        }
                        // 基本合同签约
                        if ("BASIC_CONTRACT_FLG".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setBASIC_CONTRACT_FLG(s);
                        }
                        // 基本合同开始日
                        if ("BASIC_CONTRACT_STARTDATE".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setBASIC_CONTRACT_STARTDATE(s);
                        }
                        // 基本合同到期日
                        if ("BASIC_CONTRACT_EXPDATE".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setBASIC_CONTRACT_EXPDATE(s);
                        }
                        // 超值合同签约与未
                        if ("FULL_CONTRACT_FLG".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setFULL_CONTRACT_FLG(s);
                        }
                        // 超值合同签约开始日
                        if ("FULL_CONTRACT_STARTDATE".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setFULL_CONTRACT_STARTDATE(s);
                        }
                        // 超值合同签约到期日
                        if ("FULL_CONTRACT_EXPDATE".equals(xmlPullParser.getName())) {
                            String s = xmlPullParser.nextText();
                            st.setFULL_CONTRACT_EXPDATE(s);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same flat pattern as receiveServiceTimeInfo, with three tags. Matching is case-sensitive, so
     * InsuranceFlag and Message must arrive in exactly this mixed case, while CODE is upper case.
     */
    public String receiveInsuranceInfo(String xml, InsuranceInfo ii) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            ii.setCode(result);
                        }
                        if ("InsuranceFlag".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            ii.setInsuranceFlag(getresult);
                        }
                        if ("Message".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            ii.setMessage(getresult);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the unread-counter reply. CODE becomes both the return value and the bean's code. Each
     * numbered ITEM tag and TOL_COUNT go to one named counter on redPush. Values stay as text;
     * nothing here parses them as numbers.
     */
    public String receiveGengXinPushRedNumInfo(String xml, RedPushNum redPush) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            redPush.setCODE(result);
                        }
                        // The ITEMn names say nothing about their content, so this block is where
                        // each number is tied to a RedPushNum counter: ITEM1 to MKT_COUNT up to
                        // ITEM6 to OPS_COUNT. receiveGetPushRedNumInfo repeats the same mapping,
                        // so a change has to be made in both places.
                        if ("ITEM1".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setMKT_COUNT(getresult);
                        }
                        if ("ITEM2".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setSER_COUNT(getresult);
                        }
                        if ("ITEM3".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTRA_COUNT(getresult);
                        }
                        if ("ITEM4".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setLIM_COUNT(getresult);
                        }
                        if ("ITEM5".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTRF_COUNT(getresult);
                        }
                        if ("ITEM6".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setOPS_COUNT(getresult);
                        }
                        if ("TOL_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTOL_COUNT(getresult);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Extends the counter mapping of receiveGengXinPushRedNumInfo with the MYTOL, MYDCWJ, BYTX,
     * BYJC, FAULTWAR and MONUPD counts. The reply can hold several CODE elements. The bean keeps
     * the first, but the method returns the last one read, so the two can differ.
     */
    public String receiveGetPushRedNumInfo(String xml, RedPushNum redPush) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            // only the first CODE (the unread total count block) is stored in the bean
            String redType = "PUSHUNREADTOTALCOUNT";
            // redType works as a one-way latch. The string values are only markers, and once it
            // leaves PUSHUNREADTOTALCOUNT it never returns.
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            // After the first CODE, redType is switched so this branch cannot run
                            // again. Later CODE text still updates result, which is why the
                            // returned value tracks the last CODE.
                            if(redType.equals("PUSHUNREADTOTALCOUNT")){
                                redPush.setCODE(result);
                                redType = "MYDEALERINFO";
                            }
                        }
                        if ("ITEM1".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setMKT_COUNT(getresult);
                        }
                        if ("ITEM2".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setSER_COUNT(getresult);
                        }
                        if ("ITEM3".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTRA_COUNT(getresult);
                        }
                        if ("ITEM4".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setLIM_COUNT(getresult);
                        }
                        if ("ITEM5".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTRF_COUNT(getresult);
                        }
                        if ("ITEM6".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setOPS_COUNT(getresult);
                        }
                        if ("TOL_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setTOL_COUNT(getresult);
                        }
                        // The remaining counters are independent flat tags read at any depth. A
                        // missing tag leaves that counter on the bean as it was before the call.
                        if ("MYTOL_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setMYTOL_COUNT(getresult);
                        }
                        if ("MYDCWJ_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setMYDCWJ_COUNT(getresult);
                        }
                        if ("BYTX_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setBYTX_COUNT(getresult);
                        }
                        if ("BYJC_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setBYJC_COUNT(getresult);
                        }
                        if ("FAULTWAR_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setFAULTWAR_COUNT(getresult);
                        }
                        if ("MONUPD_COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            redPush.setMONUPD_COUNT(getresult);
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a RedSerciceActive from the SERVICEACTIVE block and a RedMKiInfo from the MKTINFO
     * block, and hands each to redInfo when its end tag arrives. Three locals decide where CODE
     * and UNREADCOUNT go: redType names the block opened last, redmki switches reading from the
     * service block to the market block, and isMyDealer stops all reading. A CODE outside these
     * two blocks is never read, so a reply without them returns an empty string.
     */
    public String receiveSetRedInfo(String xml, RedInfo redInfo) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            RedMKiInfo redmki = null;
            RedSerciceActive redsercice = null;
            String redType = null;
            boolean isMyDealer = false; // 有关我的经销商的信息不要
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        // Opening SERVICEACTIVE creates a fresh bean and marks it as the current
                        // block. This check runs before the one below, so the bean exists when the
                        // first read test is made.
                        if ("SERVICEACTIVE".equals(xmlPullParser.getName())) {
                            redsercice = new RedSerciceActive();
                            redType = "SERVICEACTIVE";
                        }
                        // The service block is read only while redmki is still null. SERVICEACTIVE
                        // therefore has to come before MKTINFO in the reply, and once MKTINFO has
                        // opened, an UNREADCOUNT can only reach the market bean.
                        if (redsercice != null && redmki == null && isMyDealer == false) {
                            if ("CODE".equals(xmlPullParser.getName()) && "SERVICEACTIVE".equals(redType)) {
                                result = xmlPullParser.nextText();
                                redsercice.setCODE(result);
                            }

                            if ("UNREADCOUNT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                redsercice.setCOUNT(getresult);
                            }
                        }

                        if ("MKTINFO".equals(xmlPullParser.getName())) {
                            redmki = new RedMKiInfo();
                            redType = "MKTINFO";
                        }
                        // UNREADCOUNT here has no redType check, so every UNREADCOUNT after
                        // MKTINFO opens, and before MYDEALERINFO, lands on redmki. Only CODE is
                        // tied to the current block.
                        if (redmki != null && isMyDealer == false) {

                            if ("CODE".equals(xmlPullParser.getName()) && "MKTINFO".equals(redType)) {
                                result = xmlPullParser.nextText();
                                redmki.setCODE(result);
                            }

                            if ("UNREADCOUNT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                redmki.setUNREADCOUNT(getresult);
                            }
                        }
                        // isMyDealer is never reset, so every tag after MYDEALERINFO opens is
                        // ignored by both blocks, including that section's own CODE and
                        // UNREADCOUNT.
                        if ("MYDEALERINFO".equals(xmlPullParser.getName())) {
                            isMyDealer = true;
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        // The beans are attached only on their end tags. If a parse error stops
                        // the loop inside a block, that part of redInfo is not set by this call.
                        if ("SERVICEACTIVE".equals(xmlPullParser.getName())) {
                            redInfo.setRedsercice(redsercice);
                        }
                        if ("MKTINFO".equals(xmlPullParser.getName())) {
                            redInfo.setRedmki(redmki);
                        }

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pass-through with code 26001. Its reply has the DETAILS and DETAIL layout that
     * receiveSetImageHome reads.
     */
    public String requestGetHomeImage(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "26001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and COUNT into imageHome and collects each DETAIL into an ImageDetail list, which
     * is attached when DETAILS closes. COUNT is copied as text and never compared with the number
     * of DETAIL elements read, so the two can disagree if the reply does.
     */
    public String receiveSetImageHome(String xml, ImageHome imageHome) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            ImageDetail detail = null;
            List<ImageDetail> imageDetailList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            imageHome.setCODE(result);
                        }
                        if ("COUNT".equals(xmlPullParser.getName())) {
                            String getresult = xmlPullParser.nextText();
                            imageHome.setCOUNT(getresult);
                        }
                        // A new list is started at each DETAILS start. If the reply had two
                        // DETAILS sections, the second would replace the first list, and the bean
                        // would receive the list closed last.
                        if ("DETAILS".equals(xmlPullParser.getName())) {
                            imageDetailList = new ArrayList<ImageDetail>();
                        }
                        // Each DETAIL start replaces the current item, so fields before the first
                        // DETAIL have nowhere to go and are skipped.
                        if ("DETAIL".equals(xmlPullParser.getName())) {
                            detail = new ImageDetail();
                        }
                        // detail is set back to null at each DETAIL end, so PIC_ or WEB_URL tags
                        // between two DETAIL elements are attached to neither.
                        if (detail != null) {
                            if ("PIC_TITLE".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                detail.setPIC_TITLE(getresult);
                            }
                            if ("PIC_URL".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                detail.setPIC_URL(getresult);
                            }
                            if ("WEB_URL".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                detail.setWEB_URL(getresult);
                            }

                            if ("PIC_POSITION".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                detail.setPIC_POSITION(getresult);
                            }

                            if ("PIC_SEQ".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                detail.setPIC_SEQ(getresult);
                            }

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // DETAIL must sit inside DETAILS, because the add uses the list created at
                        // DETAILS start and there is no null check here.
                        if ("DETAIL".equals(xmlPullParser.getName())) {
                            imageDetailList.add(detail);
                            detail = null;
                        }
                        // The list reaches imageHome only at this point. A reply with no DETAILS
                        // element leaves the bean's image list as it was.
                        if ("DETAILS".equals(xmlPullParser.getName())) {
                            imageHome.setImageList(imageDetailList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pass-through with code 31001. The caller builds the body.
     */
    public String requestGetUserText(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "31001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 32001.
     */
    public String requestGetSecrecy(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "32001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 31003. The reply carries the single-order fields that
     * receiveSetInsuranceListInfo reads.
     */
    public String requestGetInsuranceListInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "31003", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Fills one UserOrderInfo from flat tags. Unlike receiveInsuranceList there is no DETAIL
     * handling, so if a reply holds several orders, each field ends with the value of the last
     * one.
     */
    public String receiveSetInsuranceListInfo(String xml, UserOrderInfo userOrderInfo) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // The tag name is captured once, before any nextText() call. Each
                        // comparison below therefore tests the tag that started this event, even
                        // after its text has been read.
                        String nodeName=xmlPullParser.getName();
                        if(nodeName.equals("CODE")){
                            result=xmlPullParser.nextText();
                            userOrderInfo.setCODE(result);
                        }
                        if(nodeName.equals("BRANCH_NAME")){
                            userOrderInfo.setBRANCH_NAME(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("APPOINTMENT_ITEM")){
                            userOrderInfo.setAPPOINTMENT_ITEM(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("APPOINTMENT_DATE")){
                            // The appointment date is reformatted for display. The text is parsed
                            // with the pattern yyyy-MM-dd and printed with M月d日. For text whose
                            // month is 03 and day is 05, the result is 3月5日, with the leading
                            // zeros dropped.
                            String appointmentDate=xmlPullParser.nextText();
                            // DateFormat.parse(String) reads a leading match and ignores trailing
                            // text, so a time after the date does not make it fail. The default
                            // lenient mode rolls an out-of-range month into the next year instead
                            // of rejecting it.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date date=sdf.parse(appointmentDate);
                                // Both formats are created for each tag and not kept in fields, so
                                // no SimpleDateFormat instance, which is not thread-safe, is
                                // shared between calls.
                                SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日");
                                appointmentDate=sdf2.format(date);

                            } catch (ParseException e1) {
                                e1.printStackTrace();
                            }
                            // If parsing threw ParseException, appointmentDate still holds the raw
                            // text, so the bean receives the server's text unchanged rather than
                            // an empty value.
                            userOrderInfo.setAPPOINTMENT_DATE(appointmentDate);
                        }
                        if(nodeName.equals("APPOINTMENT_PERIOD")){
                            userOrderInfo.setAPPOINTMENT_PERIOD(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("CAR_NAME")){
                            userOrderInfo.setCAR_NAME(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("CARREGNO")){
                            userOrderInfo.setCARREGNO(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Fixed empty-COMMON body sent under code 31002. It takes no caller parameters, so the reply
     * depends only on what the connector attaches to the request.
     */
    public String requestGetInsuranceList(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "31002", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Collects each DETAIL into a UserMainInfo and attaches the list when DETAILS ends. CODE and
     * COUNT are read at any depth. Unlike receiveSetImageHome, the END_TAG branch checks for null
     * before adding or attaching, so a DETAIL end with no open item is ignored.
     */
    public String receiveInsuranceList(String xml, UserMaintenance userMaintenance) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            UserMainInfo info=null;
            List<UserMainInfo> userMainList=null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // nodeName is reassigned in the END_TAG branch below. Both branches share
                        // this one local because it is declared inside the switch body.
                        String nodeName=xmlPullParser.getName();
                        if(nodeName.equals("CODE")){
                            result=xmlPullParser.nextText();
                            userMaintenance.setCODE(result);
                        }
                        if(nodeName.equals("COUNT")){
                            userMaintenance.setCOUNT(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DETAILS")){
                            userMainList=new ArrayList<UserMainInfo>();
                        }
                        if(nodeName.equals("DETAIL")){
                            info=new UserMainInfo();
                        }
                        // Item fields are copied only while an item is open, so CARREGNO or
                        // BRANCH_NAME outside a DETAIL never reach the list.
                        if(info!=null){
                            if(nodeName.equals("APPOINTMENT_NO")){
                                info.setAPPOINTMENT_NO(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("BRANCH_NAME")){
                                info.setBRANCH_NAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("APPOINTMENT_ITEM")){
                                info.setAPPOINTMENT_ITEM(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("APPOINTMENT_DATE")){
                                info.setAPPOINTMENT_DATE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("APPOINTMENT_WEEK")){
                                info.setAPPOINTMENT_WEEK(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("CARREGNO")){
                                info.setCARREGNO(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName=xmlPullParser.getName();
                        // A DETAIL must still be nested in DETAILS: the null check covers info but
                        // not the list it is added to.
                        if(nodeName.equals("DETAIL") && info!=null){
                            userMainList.add(info);
                            info=null;
                        }
                        // The list is attached even when empty, as long as DETAILS opened. A reply
                        // with no DETAILS does not call setUserMainList at all.
                        if(nodeName.equals("DETAILS") && userMainList!=null){
                            userMaintenance.setUserMainList(userMainList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code E2009. Its reply has the MYPICTURE and
     * MAINTENANCEPLANINFO sections that receiveSetMaintenanceHome reads.
     */
    public String requestGetInsuranceFrest(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E2009", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Parses a reply with two sections. MYPICTURE becomes a FreeImage, and MAINTENANCEPLANINFO
     * becomes a FreeInfo with its own DETAILS list of FreeDetails. Which object a shared tag such
     * as CODE updates depends on which section objects are open at that moment. result ends as
     * whichever section's CODE was read last.
     */
    public String receiveSetMaintenanceHome(String xml, FreeInformation information) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            FreeImage freeImage=null;
            FreeDetails freeDetails=null;
            List<FreeDetails> freeDetailsList=null;
            FreeInfo info=null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A picture object exists only between the MYPICTURE start and end tags,
                        // because it is cleared at the end tag below.
                        if ("MYPICTURE".equals(xmlPullParser.getName())) {

                            freeImage = new FreeImage();
                        }

                        // Picture fields are copied only while MYPICTURE is open, so IMAGE_URL or
                        // size tags elsewhere in the reply are ignored.
                        if (freeImage != null) {

                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                freeImage.setCODE(result);
                            }

                            if ("IMAGE_URL".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_URL(getresult);
                            }

                            if ("IMAGE_WIDTH".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_WIDTH(getresult);
                            }

                            if ("IMAGE_HEIGHT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_HEIGHT(getresult);
                            }

                        }

                        // info is created here and not cleared when MAINTENANCEPLANINFO closes.
                        // Tags in this block that appear after the section still update the object
                        // already handed to information.
                        if ("MAINTENANCEPLANINFO".equals(xmlPullParser.getName())) {

                            info = new FreeInfo();
                        }

                        if (info != null) {

                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                info.setCODE(result);
                            }

                            if ("COUNT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                info.setCOUNT(getresult);
                            }

                            if ("CAR_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                info.setCAR_NAME(getresult);
                            }

                            if ("DPCCARTYP".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                info.setDPCCARTYP(getresult);
                            }

                            // The plan's DETAILS and DETAIL are recognised only inside the plan
                            // block, so list building starts only after MAINTENANCEPLANINFO has
                            // opened.
                            if ("DETAILS".equals(xmlPullParser.getName())) {

                                freeDetailsList = new ArrayList<FreeDetails>();
                            }

                            if ("DETAIL".equals(xmlPullParser.getName())) {

                                freeDetails = new FreeDetails();
                            }

                            // Mileage name and picture URL are copied only while a DETAIL is open.
                            // Outside one, freeDetails is null after each DETAIL end.
                            if (freeDetails != null) {

                                if ("MTN_MILEAGE_NAME".equals(xmlPullParser.getName())) {

                                    String getresult = xmlPullParser.nextText();
                                    freeDetails.setMTN_MILEAGE_NAME(getresult);
                                }

                                if ("MTN_PIC_URL".equals(xmlPullParser.getName())) {

                                    String getresult = xmlPullParser.nextText();
                                    freeDetails.setMTN_PIC_URL(getresult);
                                }

                            }

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // The list is attached to info at DETAILS end, before MAINTENANCEPLANINFO
                        // closes and hands info over. The plan therefore reaches the caller with
                        // its list already set.
                        if ("DETAILS".equals(xmlPullParser.getName())) {
                            if (info != null) {
                                info.setFreeDetailsList(freeDetailsList);
                            }
                        }
                        // Each FreeDetails is added at its end tag and the slot cleared, so fields
                        // after one DETAIL closes cannot change it.
                        if ("DETAIL".equals(xmlPullParser.getName())) {
                            freeDetailsList.add(freeDetails);
                            freeDetails = null;
                        }
                        // The picture is handed over and then cleared, so later IMAGE_ tags cannot
                        // modify the object the caller now holds.
                        if ("MYPICTURE".equals(xmlPullParser.getName())) {
                            information.setFreeamage(freeImage);
                            freeImage = null;
                        }

                        if ("MAINTENANCEPLANINFO".equals(xmlPullParser.getName())) {
                            information.setFreeinfo(info);
                        }

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code E2003. The outcome is read back with one of the
     * receiveSetInsuranceyuyueSub overloads, chosen by the caller.
     */
    public String requestGetInsuranceOrderSub(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E2003", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE and skips every other element. The ReturnBean overload further down reads
     * the same CODE and also SERVICE_FLG and SERVICE_MSG, so callers that need those messages must
     * use that overload.
     */
    public String receiveSetInsuranceyuyueSub(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if(nodeName.equals("CODE")){
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pass-through with code E2002. Its reply is the flat dealer and appointment document read by
     * receiveSetInsuranceyuyue.
     */
    public String requestGetInsuranceOrder(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E2002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Copies dealer, branch, car and service fields into subscribeInfo. Several tags are stored
     * through setters with different names: DEALER_TEL_NUMBER goes to setTelNum, DEFAULTLENGTH to
     * setDefaultlength, INCOMING_STATE to setIncomingState. Search by tag name when tracing where
     * a field comes from.
     */
    public String receiveSetInsuranceyuyue(String xml, SubscribeInfo subscribeInfo) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName=xmlPullParser.getName();
                        if(nodeName.equals("CODE")){
                            result=xmlPullParser.nextText();
                            subscribeInfo.setCODE(result);
                        }
                        if(nodeName.equals("BRANCH_NAME")){
                            subscribeInfo.setBRANCH_NAME(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("ADDRESS")){
                            subscribeInfo.setADDRESS(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DEALER_CODE")){
                            subscribeInfo.setDEALER_CODE(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("BRANCH_CODE")){
                            subscribeInfo.setBRANCH_CODE(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_FLG")){
                            subscribeInfo.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("CAR_NUMBER")){
                            subscribeInfo.setCAR_NUMBER(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("INSPECTCODE")){
                            subscribeInfo.setInspectCode(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("INSPECTNAME")){
                            subscribeInfo.setInspectName(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DEFAULTLENGTH")){
                            subscribeInfo.setDefaultlength(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DEALER_TEL_NUMBER")){
                            subscribeInfo.setTelNum(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_MSG")){
                            subscribeInfo.setService_msg(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("INCOMING_STATE")){
                            subscribeInfo.setIncomingState(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //保险
    public String requestGetInsuranceInfo(Context context, String parameter) {
        // Pass-through with code 24003. Like the other pass-throughs it does not look at the
        // reply; a failure shows up only as the empty string.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "24003", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }
    /**
     * Fills details with a MyPicture from MYPICTURE and a MaintenanceHistoryDetail from
     * MAINTENANCEHISTORYDETAIL. Another method with the same name takes a Maintenance and parses a
     * record list instead. Java picks between them by the static type of the second argument, so
     * passing the other bean type runs the other parser.
     */
    public String receiveSetMaintenance(String xml, MaintenanceDetails details) {

        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            MyPicture myPicture = null;
            MaintenanceHistoryDetail mhd = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("MYPICTURE".equals(xmlPullParser.getName())) {

                            myPicture = new MyPicture();
                        }

                        // A CODE inside MYPICTURE sets both the picture's code and result. The
                        // history block below can overwrite result with its own CODE when that
                        // section comes later.
                        if (myPicture != null) {

                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                myPicture.setCODE(result);
                            }

                            if ("IMAGE_URL".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_URL(getresult);
                            }

                            if ("IMAGE_WIDTH".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_WIDTH(getresult);
                            }

                            if ("IMAGE_HEIGHT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_HEIGHT(getresult);
                            }

                        }

                        // mhd is created at the section start and is not cleared at its end tag.
                        // Tags matched below that come after the section still update the object
                        // already handed to details.
                        if ("MAINTENANCEHISTORYDETAIL".equals(xmlPullParser.getName())) {

                            mhd = new MaintenanceHistoryDetail();
                        }

                        if (mhd != null) {

                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                mhd.setCODE(result);
                            }

                            if ("CAR_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setCAR_NAME(getresult);
                            }

                            if ("SERVICE_FLG".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setSERVICE_FLG(getresult);
                            }

                            if ("REGIST_DATE".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setREGIST_DATE(getresult);
                            }

                            if ("MILEAGE".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setMILEAGE(getresult);
                            }

                            if ("DEALER_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setDEALER_NAME(getresult);
                            }

                            if ("SERVICE_STAFF_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setSERVICE_STAFF_NAME(getresult);
                            }

                            if ("SERVICE_INCUST_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setSERVICE_INCUST_NAME(getresult);
                            }

                            if ("INSPECT_NAME".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setINSPECT_NAME(getresult);
                            }

                            if ("DEALAR_ADVISE".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                mhd.setDEALAR_ADVISE(getresult);
                            }

                        }

                        break;
                    case XmlPullParser.END_TAG:

                        // The history bean is handed over when its section closes. If the section
                        // never closes, details.setMaintenanceHistoryDetail is not called.
                        if ("MAINTENANCEHISTORYDETAIL".equals(xmlPullParser.getName())) {

                            details.setMaintenanceHistoryDetail(mhd);

                        }

                        // The picture is handed over and cleared on its end tag, so a second
                        // MYPICTURE section would build and pass a new object.
                        if ("MYPICTURE".equals(xmlPullParser.getName())) {

                            details.setMypicture(myPicture);

                            myPicture = null;
                        }

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Fixed empty-COMMON body sent under code H4001.
     */
    public String requestGetInsurance(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "H4001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    //保养记录
    public String receiveSetMaintenance(String xml, Maintenance maintenance) {
        // Builds the maintenance record list. Each DETAIL becomes a MaintenanceList appended at
        // its end tag, and the list is attached at DETAILS end. CODE, COUNT and SERVICE_FLG are
        // matched at any depth, so a CODE nested in an item would overwrite the top-level one in
        // both result and the bean.
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            MaintenanceList info=null;
            List<MaintenanceList> maintenanceList=null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName=xmlPullParser.getName();
                        if(nodeName.equals("CODE")){
                            result=xmlPullParser.nextText();
                            maintenance.setCODE(result);
                        }
                        if(nodeName.equals("COUNT")){
                            maintenance.setCOUNT(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_FLG")){
                            maintenance.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DETAILS")){
                            maintenanceList=new ArrayList<MaintenanceList>();
                        }
                        if(nodeName.equals("DETAIL")){
                            info=new MaintenanceList();
                        }
                        // Record fields are copied only while an item is open. The tag names here
                        // (REGIST_DATE, ORIGINAL_ID, MILEAGE_SEQ, JOB_NO) are the ones
                        // receiveSetMaintenancenNew fills from differently named tags.
                        if(info!=null){
                          if(nodeName.equals("REGIST_DATE")){
                              info.setREGIST_DATE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("DEALER_NAME")){
                                info.setDEALER_NAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("INSPECT_NAME")){
                                info.setINSPECT_NAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("ORIGINAL_ID")){
                                info.setORIGINAL_ID(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("MILEAGE_SEQ")){
                                info.setMILEAGE_SEQ(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("JOB_NO")){
                                info.setJOB_NO(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("APPRAISAL_FLAG")){
                                info.setAPPRAISAL_FLAG(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName=xmlPullParser.getName();
                        // The item is appended and cleared, so a field after DETAIL closes is not
                        // added to the finished record.
                        if(nodeName.equals("DETAIL") && info!=null){
                            maintenanceList.add(info);
                            info=null;
                        }
                        // Attaching happens only when DETAILS opened. Otherwise the bean's
                        // maintenance list is left as it was before the call.
                        if(nodeName.equals("DETAILS") && maintenanceList!=null){
                            maintenance.setMaintenanceList(maintenanceList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //帮助信息
    public String requestGetHelpText(Context context) {
        // Fixed empty-COMMON body sent under code 23001. Its reply is parsed by
        // receiveGetHelpText, which returns CODE and hands the DESCRIPTION text out through a
        // StringBuilder.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "23001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns CODE and appends the DESCRIPTION text to sb. It reports errors through Log4z.fatal
     * instead of printStackTrace, and traces the result code after parsing.
     */
    public String receiveGetHelpText(String xml, StringBuilder sb) {
        // Empty input returns at once without touching sb. xml must not be null, because equals is
        // called on it.
        if(xml.equals(""))
            return "";

        String result = "";
        String service="";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }else if(nodeName.equals("DESCRIPTION")){
                            service=xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException exep) {
            Log4z.fatal(exep, "ToolBoxConnector.receiveGetCommonQuestionText");
        } catch (IOException exep) {
            Log4z.fatal(exep, "ToolBoxConnector.receiveGetCommonQuestionText");
        }
        // The append runs after the try block. Even when parsing fails part-way, sb receives
        // whatever DESCRIPTION was read, possibly an empty string.
        sb.append(service);
        Log4z.trace("### ToolBoxConnector.receiveGetCommonQuestionText result: " + result);
        return result;
    }

    /**
     * Newer maintenance-history parser that fills two beans from one reply: the record list goes
     * to maintenance, the MYPICTURE image to details. Each DETAIL gets its own SparePartsBean
     * list, filled from Parts blocks and attached when the DETAIL closes. Several new tag names
     * are stored in fields of the older receiveSetMaintenance(Maintenance): MILEAGE in
     * MILEAGE_SEQ, EVALUATESTATE in ORIGINAL_ID, DEALERNAME in DEALER_NAME, JOBNO in JOB_NO,
     * INSPECTNAME in INSPECT_NAME. Code reading those fields sees values from either parser.
     */
    public String receiveSetMaintenancenNew(String xml, Maintenance maintenance, MaintenanceDetails details) {

        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));

            int event = xmlPullParser.getEventType();
            MyPicture myPicture = null;
            MaintenanceList info=null;
            List<MaintenanceList> maintenanceList=null;
            ArrayList<SparePartsBean> sparePartsBeanList=null;
            SparePartsBean spareParts=null;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName=xmlPullParser.getName();

                        // This check reads getName() directly, while the later checks use the
                        // captured nodeName. Both give the same value here because nothing has
                        // been consumed yet in this pass.
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            maintenance.setCODE(result);
                        }
                        if(nodeName.equals("COUNT")){
                            maintenance.setCOUNT(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_FLG")){
                            maintenance.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_MSG")){
                            maintenance.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        // VIEW_STARTDATE is stored as the start date on the Maintenance bean
                        // itself, not on an item.
                        if(nodeName.equals("VIEW_STARTDATE")){
                            maintenance.setStartDate(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("DETAILS")){
                            maintenanceList=new ArrayList<MaintenanceList>();
                        }
                        // The parts list is created together with the item, so parts from one
                        // DETAIL never mix into the next.
                        if(nodeName.equals("DETAIL")){
                            info=new MaintenanceList();
                            sparePartsBeanList = new ArrayList<SparePartsBean>();
                        }
                        if(info!=null){
                            if(nodeName.equals("DEALERNAME")){
                                info.setDEALER_NAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("REGIST_DATE")){
                                info.setREGIST_DATE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("MILEAGE")){
                                info.setMILEAGE_SEQ(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("SERVICE_IN_CUSTNAME")){
                                info.setSERVICE_IN_CUSTNAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("SERVICE_STAFFNAME")){
                                info.setSERVICE_STAFFNAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("INSPECTCODE")){
                                info.setINSPECTCODE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("INSPECTNAME")){
                                info.setINSPECT_NAME(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("JOBNO")){
                                info.setJOB_NO(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("DEALERADVICE")){
                                info.setDEALERADVICE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("EVALUATESTATE")){
                                info.setORIGINAL_ID(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("SCORE")){
                                info.setSCORE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("REMARKS")){
                                info.setREMARKS(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("ISSAMEUSER")){
                                info.setISSAMEUSER(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("CAR_NAME")){
                                info.setCAR_NAME(xmlPullParser.nextText());
                            }
                            // Parts start creates the bean that the PartsCode and PartsName tags
                            // write into. They expect to be nested in a Parts element inside a
                            // DETAIL.
                            if(nodeName.equals("Parts")){
                                spareParts=new SparePartsBean();
                            }
                            if(nodeName.equals("PartsCode")){
                                spareParts.setPartsCode(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("PartsName")){
                                spareParts.setPartsName(xmlPullParser.nextText());
                            }

                            // HISTORYTYPE belongs to the item, like the other fields in this
                            // block, and is read only while a DETAIL is open.
                            if(nodeName.equals("HISTORYTYPE")) {
                                info.setHISTORYTYPE(xmlPullParser.nextText());
                            }
                        }
                        // MYPICTURE is handled whether or not a DETAIL is open. Its IMAGE_ fields
                        // depend only on a picture being open.
                        if ("MYPICTURE".equals(xmlPullParser.getName())) {
                            myPicture = new MyPicture();
                        }
                        if (myPicture != null) {
                            if ("IMAGE_URL".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_URL(getresult);
                            }
                            if ("IMAGE_WIDTH".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_WIDTH(getresult);
                            }
                            if ("IMAGE_HEIGHT".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                myPicture.setIMAGE_HEIGHT(getresult);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName=xmlPullParser.getName();

                        // The picture is handed to details and cleared, so IMAGE_ tags later in
                        // the reply cannot alter it.
                        if ("MYPICTURE".equals(xmlPullParser.getName())) {
                            details.setMypicture(myPicture);
                            myPicture = null;
                        }
                        // Attaches this item's parts list, then appends the item and clears info.
                        // Record fields after the DETAIL closes are ignored until the next DETAIL
                        // opens.
                        if(nodeName.equals("DETAIL") && info!=null){
                            info.setPartsBeans(sparePartsBeanList);
                            maintenanceList.add(info);
                            info=null;
                        }
                        if(nodeName.equals("DETAILS") && maintenanceList!=null){
                            maintenance.setMaintenanceList(maintenanceList);
                        }
                        // Each SparePartsBean is added on its Parts end tag, into the list of the
                        // DETAIL open at that moment, and then cleared.
                        if(nodeName.equals("Parts") && spareParts!=null){
                            sparePartsBeanList.add(spareParts);
                            spareParts=null;
                        }

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    //一键救援
    public String requestOneKeyHelp(Context context, String VINNumString) {
        // The VIN is placed inside COMMON, while the other requests with parameters put their
        // values after COMMON. It is concatenated as given, so a null VIN is sent as the text
        // null.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("<VIN>" + VINNumString + "</VIN>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "50001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    //一键救援营业时间  51003
    public String requestOneKeyHelpTime(Context context) {
        // COMMON is written as an open and close pair rather than <COMMON />. In XML both forms
        // are the same empty element.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "51003", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    /**
     * Copies the three dealer phone numbers, two working-time ranges and CANCALL into
     * helpDateBean. CODE is read only after a RESULT tag has opened, and is stored in a local
     * OneKeyHelpDateBean. The caller therefore gets the code only through the return value, and a
     * reply whose CODE comes before RESULT returns an empty string.
     */
    public String receivetOneKeyHelp(String xml, OneKeyHelpDateBean helpDateBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            OneKeyHelpDateBean orderInfo =null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        // orderInfo stays null until RESULT opens. This is the only thing that
                        // gates CODE; the phone and time tags below are copied wherever they
                        // appear.
                        if (nodeName.equals("RESULT")) {
                            orderInfo = new OneKeyHelpDateBean();
                        }

                        if (orderInfo != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                orderInfo.setCODE(result);
                            }

                        }
                        if (nodeName.equals("DEALER_TEL1")) {
                            helpDateBean.setService_desk(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("DEALER_TEL2")) {
                            helpDateBean.setEmergency_rescue(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("DEALER_TEL3")) {
                            helpDateBean.setAccident_risk(xmlPullParser.nextText());
                        }
                        // START_WORK_TIME and END_WORK_TIME fill the 15 pair of fields on the
                        // bean, and START_NOWORK_TIME and END_NOWORK_TIME the 67 pair. The times
                        // stay as text.
                        if (nodeName.equals("START_WORK_TIME")) {
                            helpDateBean.setStart15_worktime(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("END_WORK_TIME")) {
                            helpDateBean.setEnd15_worktime(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("START_NOWORK_TIME")) {
                            helpDateBean.setStart67_worktime(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("END_NOWORK_TIME")) {
                            helpDateBean.setEnd67_worktime(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("CANCALL")) {
                            helpDateBean.setCANCALL(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same RESULT-gated CODE handling as receivetOneKeyHelp. Only SERVER_TIME is copied into
     * helpDateBean.
     */
    public String receivetOneKeyHelpTime(String xml, OneKeyHelpDateBean helpDateBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            OneKeyHelpDateBean orderInfo =null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("RESULT")) {
                            orderInfo = new OneKeyHelpDateBean();
                        }

                        if (orderInfo != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                orderInfo.setCODE(result);
                            }

                        }
                        if (nodeName.equals("SERVER_TIME")) {
                            helpDateBean.setSERVER_TIME(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //评价查询  51007
    public String requestEvaluationCheck(Context context, String JOBNUM) {
        // JOBNO follows COMMON at the SPML level, and JOBNUM is concatenated as given.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<JOBNO>" + JOBNUM + "</JOBNO>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "51007", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    //评价上传  51006
    public String requestEvaluationUp(Context context, String INSPECTCODE, String SCORE, String REMARKS, String JOBNUM) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        // free text from the user is escaped so it cannot break the request XML
        String remarks = REMARKS == null ? null : TextUtils.htmlEncode(REMARKS);
        // Only REMARKS goes through htmlEncode. INSPECTCODE, JOBNUM and SCORE are inserted as
        // given. A null REMARKS stays null, and string concatenation writes it into the element as
        // the text null.
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<INSPECTCODE>" + INSPECTCODE + "</INSPECTCODE>")
                .append("<JOBNO>" + JOBNUM + "</JOBNO>")
                .append("<SCORE>" + SCORE + "</SCORE>")
                .append("<REMARKS>" + remarks + "</REMARKS>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "51006", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    /**
     * Reads CODE, SERVICE_FLG and SERVICE_MSG into helpDateBean. helpDateBean is expected to be
     * non-null: only the CODE step checks for null, and the other two steps call the bean
     * directly.
     */
    public String receivetEvaluationUp(String xml, OneKeyHelpDateBean helpDateBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (helpDateBean != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                helpDateBean.setCODE(result);
                            }

                        }
                        if (nodeName.equals("SERVICE_FLG")) {
                            helpDateBean.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_MSG")) {
                            helpDateBean.setSERVICE_MSG(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Same shape as receivetEvaluationUp, with CANEVALUATE added. Again, helpDateBean has to be
     * non-null once those later tags occur.
     */
    public String receivetEvaluationCheck(String xml, OneKeyHelpDateBean helpDateBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (helpDateBean != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                helpDateBean.setCODE(result);
                            }

                        }

                        if (nodeName.equals("CANEVALUATE")) {
                            helpDateBean.setCANEVALUATE(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_FLG")) {
                            helpDateBean.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_MSG")) {
                            helpDateBean.setSERVICE_MSG(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends dealer code, branch code and VIN after COMMON, with INSPECTCODE carried in the
     * TypeFlag element. All four are concatenated as given.
     */
    public String requestEvaluationInfo(Context context, String DealerCode, String BranchCode, String Vin, String INSPECTCODE) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<DealerCode>" + DealerCode + "</DealerCode>")
                .append("<BranchCode>" + BranchCode + "</BranchCode>")
                .append("<Vin>" + Vin + "</Vin>")
                .append("<TypeFlag>" + INSPECTCODE + "</TypeFlag>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    /**
     * Fills myEvaluationBean from the RESULT section. If null is passed, a new bean is filled
     * instead and then dropped, so the call still returns CODE. Score, remarks and dealer name
     * tags before RESULT opens are ignored.
     */
    public String receivetEvaluationInfo(String xml, MyEvaluationBean myEvaluationBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            MyEvaluationBean orderInfo =null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("RESULT")) {
                            // The caller's bean is used when present. A second RESULT would select
                            // the same bean again rather than start a new one, so later values
                            // overwrite earlier ones.
                            orderInfo = myEvaluationBean != null ? myEvaluationBean : new MyEvaluationBean();
                        }

                        if (orderInfo != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                orderInfo.setCODE(result);
                            }
                            if ("Score".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                orderInfo.setScore(getresult);
                            }
                            if ("Remarks".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                orderInfo.setRemarks(getresult);
                            }
                            if ("DEARLER_NAME".equals(xmlPullParser.getName())) {
                                String getresult = xmlPullParser.nextText();
                                orderInfo.setDEARLER_NAME(getresult);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects the DETAIL entries into MyCardStockBeanList items and attaches the list at DETAILS
     * end. CODE and SERVICE_FLG are read at any depth into myCardStockBean.
     */
    public String receiveStockNew(String xml, MyCardStockBean myCardStockBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            MyCardStockBeanList list=null;
            List<MyCardStockBeanList> listBeen=null;

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName=xmlPullParser.getName();
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            myCardStockBean.setCODE(result);
                        }
                        if(nodeName.equals("SERVICE_FLG")){
                            myCardStockBean.setSERVICE_FLG(xmlPullParser.nextText());
                        }
                        if(nodeName.equals("SERVICE_MSG")){
                            myCardStockBean.setSERVICE_FLG(xmlPullParser.nextText());
                        }

                        if(nodeName.equals("DETAILS")){
                            listBeen=new ArrayList<MyCardStockBeanList>();
                        }
                        if(nodeName.equals("DETAIL")){
                            list=new MyCardStockBeanList();
                        }
                        // Item fields are copied only while a DETAIL is open. The dates stay as
                        // text and are not parsed.
                        if(list!=null){
                            if(nodeName.equals("ACTNO")){
                                list.setACTNO(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("ACTCONTENT")){
                                list.setACTCONTENT(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("WORKCODE")){
                                list.setWORKCODE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("WORKTYPE")){
                                list.setWORKTYPE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("STARTDATE")){
                                list.setSTARTDATE(xmlPullParser.nextText());
                            }
                            if(nodeName.equals("ENDDATE")){
                                list.setENDDATE(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName=xmlPullParser.getName();
                        // The null check covers the item but not the list, so DETAIL must be
                        // nested in DETAILS.
                        if(nodeName.equals("DETAIL") && list!=null){
                            listBeen.add(list);
                            list=null;
                        }
                        if(nodeName.equals("DETAILS") && listBeen!=null){
                            myCardStockBean.setMyCardStockBeanList(listBeen);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * TYPEFLAG is sent after COMMON and concatenated as given. Its reply is the DETAIL list that
     * receiveStockNew reads.
     */
    public String requestCardStock(Context context, String TYPEFLAG) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<TYPEFLAG>" + TYPEFLAG + "</TYPEFLAG>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "56001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Fixed empty-COMMON body sent under code 56002. The outcome is read by receivetCardClearFlag,
     * which looks only at CODE.
     */
    public String requestCardStockClear(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "56002", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }
    /**
     * Reads only CODE, and only after RESULT opens, storing it in a local bean. The caller sees
     * the outcome only through the return value.
     */
    public String receivetCardClearFlag(String xml, MyEvaluationBean myEvaluationBean) {
        String result="";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            MyEvaluationBean orderInfo =null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("RESULT")) {
                            orderInfo = new MyEvaluationBean();
                        }

                        if (orderInfo != null) {
                            if ("CODE".equals(xmlPullParser.getName())) {
                                result = xmlPullParser.nextText();
                                orderInfo.setCODE(result);
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code E2006. Its reply is the flat service summary read by
     * receiveCarServiceTopInfo or receiveCarServiceTopInfo_Skippage.
     */
    public String requestCarServiceTopInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E2006", parameter.toString(), context) == 1) {
            return sb.toString();
        }

        return "";
    }

    /**
     * Fixed empty-COMMON body sent under code E2005. The blank line before the send does not
     * change anything; the body is complete once the chain ends.
     */
    public String requestCarServiceOrderInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "E2005", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Fills carServiceTopInfoBean from flat tags. When freeImage is non-null, it also copies the
     * IMAGE_ fields into it, so passing null simply skips the image.
     */
    public String receiveCarServiceTopInfo(String xml, CarServiceTopInfoBean carServiceTopInfoBean, FreeImage freeImage) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        // The image check comes before the CODE check but uses different tag
                        // names, so the order does not affect which bean a tag reaches.
                        if (freeImage != null) {

                            if ("IMAGE_URL".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_URL(getresult);
                            }

                            if ("IMAGE_WIDTH".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_WIDTH(getresult);
                            }

                            if ("IMAGE_HEIGHT".equals(xmlPullParser.getName())) {

                                String getresult = xmlPullParser.nextText();
                                freeImage.setIMAGE_HEIGHT(getresult);
                            }

                        }
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            carServiceTopInfoBean.setCode(result);
                        }
                        if (nodeName.equals("SERVICE_FLG")) {
                            carServiceTopInfoBean.setServiceFlg(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_MSG")) {
                            carServiceTopInfoBean.setServiceMsg(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BRANCH_NAME")) {
                            carServiceTopInfoBean.setBranchName(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("ADDRESS")) {
                            carServiceTopInfoBean.setAddress(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("INCOMING_STATE")) {
                            carServiceTopInfoBean.setIncomingState(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("APPOINTMENT_DATE")) {
                            carServiceTopInfoBean.setAppointmentDate(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("ORDERNO")) {
                            carServiceTopInfoBean.setOrderNo(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("MAINTENANCE_PROCESS_FLAG")) {
                            carServiceTopInfoBean.setProcessFlag(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("VIEW_POINT")) {
                            carServiceTopInfoBean.setViewPoint(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A wider flat mapping than receiveCarServiceTopInfo. It adds branch and dealer codes, car
     * number, inspection code and name, the IS_ flags, DEFAULTLENGTH, IS_FIRSTCLICK and REMARK. It
     * reads no image and no MAINTENANCE_PROCESS_FLAG or VIEW_POINT.
     */
    public String receiveCarServiceTopInfo_Skippage(String xml, CarServiceTopInfoBean carServiceTopInfoBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            carServiceTopInfoBean.setCode(result);
                        }
                        if (nodeName.equals("SERVICE_FLG")) {
                            carServiceTopInfoBean.setServiceFlg(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_MSG")) {
                            carServiceTopInfoBean.setServiceMsg(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BRANCH_NAME")) {
                            carServiceTopInfoBean.setBranchName(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BRANCH_CODE")) {
                            carServiceTopInfoBean.setBranchCode(xmlPullParser.nextText());
                        }if (nodeName.equals("DEALER_CODE")) {
                            carServiceTopInfoBean.setDealerCode(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("ADDRESS")) {
                            carServiceTopInfoBean.setAddress(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("INCOMING_STATE")) {
                            carServiceTopInfoBean.setIncomingState(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("APPOINTMENT_DATE")) {
                            carServiceTopInfoBean.setAppointmentDate(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("ORDERNO")) {
                            carServiceTopInfoBean.setOrderNo(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("CARNUMBER")) {
                            carServiceTopInfoBean.setCarNumber(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("INSPECTCODE")) {
                            carServiceTopInfoBean.setInspectCode(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("INSPECTNAME")) {
                            carServiceTopInfoBean.setInspectName(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("IS_DINNER")) {
                            carServiceTopInfoBean.setIsDinnder(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("IS_CARWASH")) {
                            carServiceTopInfoBean.setIsWash(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("IS_WAIT")) {
                            carServiceTopInfoBean.setIsWait(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("DEFAULTLENGTH")) {
                            carServiceTopInfoBean.setDefaultLength(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("IS_FIRSTCLICK")) {
                            carServiceTopInfoBean.setIsFirstClick(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("REMARK")) {
                            carServiceTopInfoBean.setRemark(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code 57001. Its reply carries MSG_VERSION, which
     * receiveMsgVerInfo reads.
     */
    public String requestMsgVerInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "57001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";

    }

    /**
     * Reads CODE and MSG_VERSION. The version stays as text, so any comparison with a stored
     * version is up to the caller.
     */
    public String receiveMsgVerInfo(String xml, MsgVerBean msgVerBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            msgVerBean.setCode(result);
                        }
                        if (nodeName.equals("MSG_VERSION")) {
                            msgVerBean.setMsgVer(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies order number, operation flag, dealer and branch details, car registration, item and
     * the two appointment times into serviceOrderInfoBean. All values are stored as received text.
     */
    public String receiveServiceOrderInfo(String xml, ServiceOrderInfoBean serviceOrderInfoBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            serviceOrderInfoBean.setCode(result);
                        }
                        if (nodeName.equals("ORDERNO")) {
                            serviceOrderInfoBean.setOrderNo(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("OPERATION_FLAG")) {
                            serviceOrderInfoBean.setOperationFlag(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("DEALER_CODE")) {
                            serviceOrderInfoBean.setDealerCode(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BRANCH_CODE")) {
                            serviceOrderInfoBean.setBranchCode(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BRANCH_NAME")) {
                            serviceOrderInfoBean.setBranchName(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("CARREGNO")) {
                            serviceOrderInfoBean.setCarRegNo(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("APPOINTMENT_ITEM")) {
                            serviceOrderInfoBean.setAppointmentItem(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("APPOINTMENT_FINISHTIME")) {
                            serviceOrderInfoBean.setAppointmentFinishTime(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("APPOINTMENT_TOSHOPDATE")) {
                            serviceOrderInfoBean.setAppointmentToShopDate(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("REMARK_INFO")) {
                            serviceOrderInfoBean.setRemarkInfo(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Fixed empty-COMMON body sent under code 57002.
     */
    public String requestMsgInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "57002", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";

    }

    /**
     * Reads only CODE. The caller decides success from the returned text, for example by comparing
     * it with equals against an expected code.
     */
    public String receiveServiceOrderModify(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same CODE-only parse as receiveServiceOrderModify. Any other content in the reply is
     * skipped.
     */
    public String receiveServiceOrderCancel(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));

            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code E2011. Its reply is the cancelled-order list read by
     * receiveServiceOrderHaveCanceled.
     */
    public String requestServiceOrderHaveCanceled(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "E2011", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Collects cancelled orders: CODE and COUNT go to the outer bean, each DETAIL becomes a
     * CancelOrderBean, and the list is attached at DETAILS end. Unlike receiveInsuranceList,
     * neither END_TAG step checks for null, so DETAIL must be nested in DETAILS.
     */
    public String receiveServiceOrderHaveCanceled(String xml, ServiceOrderHaveCanceledBean serviceOrderHaveCanceledBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            CancelOrderBean cancelOrderBean = null;
            List<CancelOrderBean> listBean = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            serviceOrderHaveCanceledBean.setCode(result);
                        }
                        if ("COUNT".equals(xmlPullParser.getName())) {
                            serviceOrderHaveCanceledBean.setCount(xmlPullParser.nextText());
                        }
                        if ("DETAILS".equals(xmlPullParser.getName())) {
                            listBean = new ArrayList<CancelOrderBean>();
                        }
                        if ("DETAIL".equals(xmlPullParser.getName())) {
                            cancelOrderBean = new CancelOrderBean();
                        }

                        // Order fields are copied only while a DETAIL is open, because
                        // cancelOrderBean is cleared at each DETAIL end.
                        if (cancelOrderBean != null) {
                            if ("CARNUMBER".equals(xmlPullParser.getName())) {
                                cancelOrderBean.setCarNum(xmlPullParser.nextText());
                            }
                            if ("REGIST_DATE".equals(xmlPullParser.getName())) {
                                cancelOrderBean.setRegistDate(xmlPullParser.nextText());
                            }
                            if ("DEALERNAME".equals(xmlPullParser.getName())) {
                                cancelOrderBean.setDealerName(xmlPullParser.nextText());
                            }
                            if ("INSPECTNAME".equals(xmlPullParser.getName())) {
                                cancelOrderBean.setInspectName(xmlPullParser.nextText());
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("DETAIL".equals(xmlPullParser.getName())) {
                            listBean.add(cancelOrderBean);
                            cancelOrderBean = null;
                        }
                        if ("DETAILS".equals(xmlPullParser.getName())) {
                            serviceOrderHaveCanceledBean.setBeanList(listBean);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code E2010.
     */
    public String requestActivePushCarService(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "E2010", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code 61001. Its reply is parsed by receiveCarServiceRedInfo.
     */
    public String requestCarServiceRedInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "61001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE, ITEM1 and INFO_ID. ITEM1 is stored as the unread count, the same field that
     * UNREAD_COUNT fills in receiveUpdatePushCarService.
     */
    public String receiveCarServiceRedInfo(String xml, RedCarServiceBean redCarServiceBean) {
        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            redCarServiceBean.setCode(result);
                        }
                        if ("ITEM1".equals(xmlPullParser.getName())) {
                            redCarServiceBean.setUnReadCount(xmlPullParser.nextText());
                        }
                        if ("INFO_ID".equals(xmlPullParser.getName())) {
                            redCarServiceBean.setInfoId(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads only CODE. The other elements of the reply are skipped.
     */
    public String receiveCancelCarServiceRedInfo(String xml) {
        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code 88002.
     */
    public String requestUpdatePushCarService(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "88002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and UNREAD_COUNT into the same RedCarServiceBean fields that
     * receiveCarServiceRedInfo fills. Both replies can be applied to one bean in turn, with the
     * later call's values winning.
     */
    public String receiveUpdatePushCarService(String xml, RedCarServiceBean redCarServiceBean) {
        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            redCarServiceBean.setCode(result);
                        }
                        if ("UNREAD_COUNT".equals(xmlPullParser.getName())) {
                            redCarServiceBean.setUnReadCount(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overload of the CODE-only receiveSetInsuranceyuyueSub. It also copies SERVICE_FLG and
     * SERVICE_MSG into returnBean, and stores CODE there as well as returning it.
     */
    public String receiveSetInsuranceyuyueSub(String xml, ReturnBean returnBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            returnBean.setCode(result);
                        }
                        if (nodeName.equals("SERVICE_FLG")) {
                            returnBean.setService_flg(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SERVICE_MSG")) {
                            returnBean.setSerivce_msg(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pass-through with code 51005. The outcome is read by receivePutCarServiceClick.
     */
    public String requestPutCarServiceClick(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "51005", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receivePutCarServiceClick(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Pass-through with code E9001. Its reply carries the two GUID and phone pairs that
     * receiveAccountActivation reads.
     */
    public String requestAccountActivation(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E9001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Copies two identity pairs into the bean: NOCARUSER_GUID and NOCARUSER_PHONE, and USER_GUID
     * and USER_PHONE. The tags are independent, so either pair can be missing without affecting
     * the other.
     */
    public String receiveAccountActivation(String xml, AccountActivationBean accountActivationBean) {
        String result = "";

        XmlPullParser xmlPullParser = Xml.newPullParser();

        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            accountActivationBean.setCode(result);
                        }
                        if (nodeName.equals("NOCARUSER_GUID")) {
                            accountActivationBean.setNocaruser_guid(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("NOCARUSER_PHONE")) {
                            accountActivationBean.setNocaruser_phone(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("USER_GUID")) {
                            accountActivationBean.setUserGuid(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("USER_PHONE")) {
                            accountActivationBean.setUserPhone(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code E9002. Its reply is read by one of the two receivePasswordSet
     * overloads.
     */
    public String requestPasswordSet(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E9002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Unlike the other receive methods, this one changes state outside the bean. It passes a new
     * X-PASSPORT value on through GbmoInterface and writes USERNAME to shared preferences. CODE is
     * only returned, not stored in passwordSetNoCarBean.
     */
    public String receivePasswordSet(String xml, Context context, PasswordSetNoCarBean passwordSetNoCarBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        if (nodeName.equals("USER_PHONE")) {
                            String userPhone = xmlPullParser.nextText();
                            passwordSetNoCarBean.setUserPhone(userPhone);
                        }
                        // A non-empty X-PASSPORT is handed to
                        // GbmoInterface.setNoCarUserNewPassPort along with the context. An empty
                        // element is skipped, so a blank value is never passed on.
                        if (nodeName.equals("X-PASSPORT")) {
                            String passPort = xmlPullParser.nextText();
                            if (passPort != null && !passPort.equals("")) {
                                GbmoInterface.setNoCarUserNewPassPort(context, passPort);
                            }
                        }

                        if (nodeName.equals("USERID")) {
                            passwordSetNoCarBean.setUserId(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("USERNAME")) {
                            // USERNAME is stored twice: on the bean, and under the key USERNAME in
                            // the private PrefAuth preferences. apply() updates the in-memory
                            // preferences at once and writes to disk in the background, so the
                            // parse loop is not blocked.
                            String userName = xmlPullParser.nextText();
                            passwordSetNoCarBean.setUserName(userName);
                            SharedPreferences preferences = context.getSharedPreferences("PrefAuth", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("USERNAME", userName);
                            editor.apply();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same tags as the other overload plus NOCARUSER_GUID, and here CODE is also stored in the
     * bean. The parameter order differs, bean before context, and Java picks the overload by the
     * bean's type.
     */
    public String receivePasswordSet(String xml, PasswordSetBean passwordSetBean, Context context) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            passwordSetBean.setCode(result);
                        }
                        if (nodeName.equals("USER_PHONE")) {
                            String userPhone = xmlPullParser.nextText();
                            passwordSetBean.setPhone(userPhone);
                        }
                        if (nodeName.equals("NOCARUSER_GUID")) {
                            // The GUID goes to the user object from AppMain.getGBookUser() rather
                            // than to the bean. When that returns null, nextText() is not called,
                            // and the element's text arrives as a TEXT event that the loop
                            // ignores.
                            GBookUser user = AppMain.getGBookUser();
                            if (user != null) {
                                user.setUserGuid(xmlPullParser.nextText());
                            }
                        }
                        if(nodeName.equals("X-PASSPORT")){
                            String passPort = xmlPullParser.nextText();
                            if(passPort != null && !passPort.equals("")){
                                GbmoInterface.setNoCarUserNewPassPort(context,passPort);
                            }
                        }

                        if(nodeName.equals("USERID")){
                            passwordSetBean.setUserId(xmlPullParser.nextText());
                        }
                        // The preferences editor is opened before the text is read. It writes the
                        // same key in the same PrefAuth file as the other overload, so either path
                        // leaves the same stored name.
                        if(nodeName.equals("USERNAME")){
                            SharedPreferences preferences = context.getSharedPreferences("PrefAuth", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            String userName = xmlPullParser.nextText();
                            passwordSetBean.setUserName(userName);
                            editor.putString("USERNAME", userName);
                            editor.apply();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code A7001.
     */
    public String requestAddAddress(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "A7001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveAddAddress(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code A3001.
     */
    public String requestPerfectUserInfo(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "A3001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receivePerfectUserInfo(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code A4001. Its reply holds the profile fields read by
     * receiveUserInfoForPerfect.
     */
    public String requestUserInfoForPerfect(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "A4001", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Copies the profile fields into userInfoPerfectBean: name, sex, birthday, phone, head
     * picture, enterprise name, tax number and car registration. Several tags are stored through
     * setters with different names, such as HEAD_PIC to setHeadImg and CARREGNO to setCarNum.
     */
    public String receiveUserInfoForPerfect(String xml, UserInfoPerfectBean userInfoPerfectBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if ("CODE".equals(xmlPullParser.getName())) {
                            result = xmlPullParser.nextText();
                            userInfoPerfectBean.setCode(result);
                        }
                        if ("USER_NAME".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setUserName(xmlPullParser.nextText());
                        }
                        if ("SEX".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setSex(xmlPullParser.nextText());
                        }
                        if ("BRITHDAY".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setBrithday(xmlPullParser.nextText());
                        }
                        if ("USER_PHONE".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setUserPhone(xmlPullParser.nextText());
                        }
                        if ("HEAD_PIC".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setHeadImg(xmlPullParser.nextText());
                        }
                        if ("ENTERPRISE_NAME".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setEnterpriseName(xmlPullParser.nextText());
                        }
                        if ("TAX_NO".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setTexNo(xmlPullParser.nextText());
                        }
                        if ("CARREGNO".equals(xmlPullParser.getName())) {
                            userInfoPerfectBean.setCarNum(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                event = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code E9003.
     */
    public String requestCustodianSet(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E9003", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Same two identity pairs as receiveAccountActivation, stored on a CustodianSetBean.
     */
    public String receiveCustodianSet(String xml, CustodianSetBean custodianSetBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            custodianSetBean.setCode(result);
                        }
                        //托管
                        if (nodeName.equals("NOCARUSER_GUID")) {
                            custodianSetBean.setNocaruser_guid(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("NOCARUSER_PHONE")) {
                            custodianSetBean.setNocaruser_phone(xmlPullParser.nextText());
                        }

                        if (nodeName.equals("USER_GUID")) {
                            custodianSetBean.setUserGuid(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("USER_PHONE")) {
                            custodianSetBean.setUserPhone(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                event = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code B3001.
     */
    public String requestIsCarNoUpdate(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "B3001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveIsCarNoUpdate(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }

                event = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code A6001. The reply can announce a further page through NEXTPAGE_FLAG,
     * and fetching it is left to the caller.
     */
    public String requestAreaSelect(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "A6001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and NEXTPAGE_FLAG, and collects each DETAIL into an AreaSelectBean with its code,
     * name and coordinates. The list is attached at DETAILS end. Latitude and longitude stay as
     * text.
     */
    public String receiveAreaSelect(String xml, AreaBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            AreaSelectBean selectBean= null;
            ArrayList<AreaSelectBean> beanList=null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("NEXTPAGE_FLAG")) {
                            bean.setNextpage_flag(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("DETAILS")) {
                            beanList = new ArrayList<AreaSelectBean>();
                        }
                        if (nodeName.equals("DETAIL")) {
                            selectBean = new AreaSelectBean();
                        }
                        // Area fields are copied only while a DETAIL is open. NAME is matched only
                        // inside this guard, so a NAME elsewhere in the reply is ignored.
                        if(selectBean != null){
                            if (nodeName.equals("CANTONCD")) {
                                selectBean.setCantoncd(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("NAME")) {
                                selectBean.setName(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("LAT")) {
                                selectBean.setLat(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("LON")) {
                                selectBean.setLon(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // The null check covers the item only; DETAIL must be nested in DETAILS
                        // for the add to have a list.
                        if (nodeName.equals("DETAIL") && selectBean!=null) {
                            beanList.add(selectBean);
                            selectBean=null;
                        }
                        if (nodeName.equals("DETAILS") && beanList != null) {
                            bean.setmList(beanList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Pass-through with code 12001. This class has no parser for this reply.
     */
    public String requestDealear(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "12001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Pass-through with code B4001.
     */
    public String requestCarRegno(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "B4001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and CAR_REGNO.
     */
    public String receiveCarRegno(String xml, CarRegnoBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("CAR_REGNO")) {
                            bean.setCarRegno(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The only request here that goes through requestXmlDiscern instead of requestXml. The same
     * rule applies to its return value: 1 means the buffer holds the reply.
     */
    public String requestIdentifyResult(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXmlDiscern(sb, "A5001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and TAXPAYER_NUM.
     */
    public String receiveIdentifyResult(String xml, IdentifyBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCODE(result);
                        }
                        if (nodeName.equals("TAXPAYER_NUM")) {
                            bean.setTAXPAYER_NUM(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads CODE plus TAX_NO, IDCARD_NUMBER and NAME, stored through the discern, idcard and name
     * setters. NAME is matched at any depth.
     */
    public String receiveDiscernResult(String xml, DiscernBean discernBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            discernBean.setCode(result);
                        }
                        if (nodeName.equals("TAX_NO")) {
                            String taxpayer = xmlPullParser.nextText();
                            discernBean.setDiscernStr(taxpayer);
                        }
                        if (nodeName.equals("IDCARD_NUMBER")) {
                            String idcard_number = xmlPullParser.nextText();
                            discernBean.setIdcardStr(idcard_number);
                        }
                        if (nodeName.equals("NAME")) {
                            String name = xmlPullParser.nextText();
                            discernBean.setNameStr(name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //客服电话
    public String requestCarLifePhone(Context context, String parameter) {
        // Pass-through with code D1001.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "D1001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and PRODUCTINFORMATION_TEL, stored as the bean's phone.
     */
    public String receiveCarLifePhone(String xml, CarLifePhoneBean carLifePhoneBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            carLifePhoneBean.setCode(result);
                        }
                        if (nodeName.equals("PRODUCTINFORMATION_TEL")) {
                            String phone = xmlPullParser.nextText();
                            carLifePhoneBean.setPhone(phone);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //预计完成时长
    public String requestEstimatedCompletionTime(Context context, String parameter) {
        // Pass-through with code E2001. Its reply lists EVALUATE entries that
        // receiveEstimatedCompletionTime collects.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E2001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Collects each EVALUATE into a CompletionTimeBean with inspection code, name and
     * DEFAULTLENGTH, and attaches the list when EVALUATES closes. The duration stays as text.
     */
    public String receiveEstimatedCompletionTime(String xml, EstimatedCompletionTimeBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            CompletionTimeBean timeBean = null;
            ArrayList<CompletionTimeBean> beanList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("EVALUATES")) {
                            beanList = new ArrayList<CompletionTimeBean>();
                        }
                        if (nodeName.equals("EVALUATE")) {
                            timeBean = new CompletionTimeBean();

                        }
                        // Fields are copied only while an EVALUATE is open, because timeBean is
                        // cleared at each EVALUATE end.
                        if(timeBean != null){
                            if (nodeName.equals("INSPECTCODE")) {
                                String phone = xmlPullParser.nextText();
                                timeBean.setINSPECTCODE(phone);
                            }
                            if (nodeName.equals("DEFAULTLENGTH")) {
                                String phone = xmlPullParser.nextText();
                                timeBean.setDEFAULTLENGTH(phone);
                            }
                            if (nodeName.equals("INSPECTNAME")) {
                                String phone = xmlPullParser.nextText();
                                timeBean.setINSPECTNAME(phone);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // EVALUATE must be nested in EVALUATES: the list used for the add is
                        // created only at EVALUATES start.
                        if(nodeName.equals("EVALUATE") && timeBean!=null){
                            beanList.add(timeBean);
                            timeBean=null;
                        }
                        if(nodeName.equals("EVALUATES") && beanList!=null){
                            bean.setTimes(beanList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 凭证类型  E1003
    public String requestCertificatesTypes(Context context) {
        // CHOICE_ID is a fixed value of 1, placed before COMMON at the SPML level. It is the only
        // request here with an element in front of COMMON.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<CHOICE_ID>1</CHOICE_ID>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E1003", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Collects each CHOICE_INFO into a CertificatesTypeBean with type and name, and attaches the
     * list at CHOICE_LIST end.
     */
    public String receiveCertificatesTypes(String xml, CertificatesBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            CertificatesTypeBean certificatesTypeBean = null;
            ArrayList<CertificatesTypeBean> beanList = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("CHOICE_LIST")) {
                            beanList = new ArrayList<CertificatesTypeBean>();
                        }
                        if (nodeName.equals("CHOICE_INFO")) {
                            certificatesTypeBean = new CertificatesTypeBean();

                        }
                        if(certificatesTypeBean != null){
                            if (nodeName.equals("CHOICE_TYPE")) {
                                String phone = xmlPullParser.nextText();
                                certificatesTypeBean.setChoice_type(phone);
                            }
                            if (nodeName.equals("CHOICE_NAME")) {
                                String phone = xmlPullParser.nextText();
                                certificatesTypeBean.setChoice_name(phone);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // CHOICE_INFO must be nested in CHOICE_LIST so that the list exists when
                        // an item is added.
                        if(nodeName.equals("CHOICE_INFO") && certificatesTypeBean!=null){
                            beanList.add(certificatesTypeBean);
                            certificatesTypeBean=null;
                        }
                        if(nodeName.equals("CHOICE_LIST") && beanList!=null){
                            bean.setTypes(beanList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Fixed empty-COMMON body sent under code E2007. Its reply carries the process flag and view
     * point read by receiveMaintenanceProgress.
     */
    public String requestMaintenanceProgress(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                                .append("<SPML>")
                                .append("<COMMON>")
                                .append("</COMMON>")
                                .append("</SPML>");

            if (this.httpConnector.requestXml(sb, "E2007", parameter.toString(), context) == 1) {
                return sb.toString();
            }
        return "";
    }

    /**
     * Reads CODE, MAINTENANCE_PROCESS_FLAG and VIEW_POINT. The same two progress tags are also
     * read by receiveCarServiceTopInfo into its own bean.
     */
    public String receiveMaintenanceProgress(String xml, MaintenanceProgressBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("MAINTENANCE_PROCESS_FLAG")) {
                            String phone = xmlPullParser.nextText();
                            bean.setMaintenanceProcessFlag(phone);
                        }
                        if (nodeName.equals("VIEW_POINT")) {
                            String phone = xmlPullParser.nextText();
                            bean.setViewPoint(phone);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //入店时间  E2008
    public String requestReservationTime(Context context, String BRANCH_CODE, String DEALER_CODE, String ISUPDATE_FLAG) {
        // Sends branch code, dealer code and ISUPDATE_FLAG after COMMON, concatenated as given.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<BRANCH_CODE>" + BRANCH_CODE + "</BRANCH_CODE>")
                .append("<DEALER_CODE>" + DEALER_CODE + "</DEALER_CODE>")
                .append("<ISUPDATE_FLAG>" + ISUPDATE_FLAG + "</ISUPDATE_FLAG>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E2008", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //E6009
    public String requestReservationTimeNew(Context context, String BRANCH_CODE, String DEALER_CODE, String ISUPDATE_FLAG) {
        // Builds the same body as requestReservationTime. Only the transaction code, E6009,
        // differs.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("<BRANCH_CODE>" + BRANCH_CODE + "</BRANCH_CODE>")
                .append("<DEALER_CODE>" + DEALER_CODE + "</DEALER_CODE>")
                .append("<ISUPDATE_FLAG>" + ISUPDATE_FLAG + "</ISUPDATE_FLAG>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E6009", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Turns the nested YEAR, MONTH, DAY tree into flat lists and maps keyed by display strings.
     * For a YEAR_VALUE of Y, MONTH_VALUE 3, DAY_VALUE 7 and one TIME t with ISRESERVED r, the
     * result is: yearList ["Y年"], monthMap {"Y年": ["3月"]}, dayMap {"Y年3月": ["7日"]}, timeMap
     * {"Y年3月7日": ["t"]} and reserveMap with the same key holding ["r"]. Each _VALUE must come
     * before its nested children, because the keys use the values read so far.
     */
    public String receiveReservationTime(String xml, ReservationTimeBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        List<String> yearList = new ArrayList<>();
        Map<String, List<String>> monthMap = new HashMap<>();
        Map<String, List<String>> dayMap = new HashMap<>();
        Map<String, List<String>> timeMap = new HashMap<>();
        Map<String, List<String>> reserveMap = new HashMap<>();
        List<String> months = null;
        List<String> days = null;
        List<String> times = null;
        List<String> reserveList = null;
        String year = "";
        String month = "";
        String day = "";
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        // months exists only between the YEAR start and end tags. MONTH tags
                        // outside a YEAR fail the months != null guard and are ignored.
                        if (nodeName.equals("YEAR")) {
                            months = new ArrayList<>();
                        }
                        if (nodeName.equals("YEAR_VALUE")) {
                            // The suffix is added here, so every key and list entry carries 年, 月
                            // or 日. Callers must look keys up with the suffixed text, not the bare
                            // number.
                            year = xmlPullParser.nextText() + "年";
                            yearList.add(year);
                        }
                        if (months != null) {
                            if (nodeName.equals("MONTH")) {
                                days = new ArrayList<>();
                            }
                            if (nodeName.equals("MONTH_VALUE")) {
                                month = xmlPullParser.nextText() + "月";
                                months.add(month);
                            }
                            if (days != null) {
                                if (nodeName.equals("DAY")) {
                                    // times and reserveList are created together, so they start
                                    // each DAY empty and in step.
                                    times = new ArrayList<>();
                                    reserveList = new ArrayList<>();
                                }
                                if (nodeName.equals("DAY_VALUE")) {
                                    day = xmlPullParser.nextText() + "日";
                                    days.add(day);
                                }

                                if (times != null) {
                                    if (nodeName.equals("TIME")) {
                                        // The two lists stay index-aligned only while each TIME is
                                        // paired with exactly one ISRESERVED. A missing flag
                                        // shifts every later flag onto the wrong time slot for
                                        // that day.
                                        times.add(xmlPullParser.nextText());
                                    }
                                    if(nodeName.equals("ISRESERVED")){
                                        reserveList.add(xmlPullParser.nextText());
                                    }
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // The month list is stored under the year key before year is cleared. The
                        // clearing keeps the next YEAR from reusing the old prefix if it lacks a
                        // YEAR_VALUE.
                        if (nodeName.equals("YEAR")) {
                            monthMap.put(year, months);
                            months = null;
                            year = "";
                        }
                        // year is still set when a MONTH closes because MONTH is nested in YEAR,
                        // so the day list is keyed by year plus month.
                        if (nodeName.equals("MONTH")) {
                            dayMap.put(year + month, days);
                            days = null;
                            month = "";
                        }
                        if (nodeName.equals("DAY")) {
                            timeMap.put(year + month + day, times);
                            reserveMap.put(year + month + day,reserveList);
                            times = null;
                            day = "";
                            reserveList=null;
                        }
                        // The bean receives all five structures only at DETAIL end. A reply
                        // without a DETAIL element sets only the code.
                        if (nodeName.equals("DETAIL")) {
                            bean.setYearList(yearList);
                            bean.setMonthMap(monthMap);
                            bean.setDayMap(dayMap);
                            bean.setTimeMap(timeMap);
                            bean.setIsReservedMap(reserveMap);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //新的
    public String receiveReservationTime(String xml, NewReservationTimeBean Bean) {
        // Newer reservation parser that builds typed objects instead of string-keyed maps. Each
        // YEAR becomes a YearTime holding a list of DayWeekTime, one per MONTH_DAY. Each
        // DayWeekTime holds its TIMES slots plus copies of the year, month-day and day-of-week
        // text. The whole list is set on the bean at DETAIL end.
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        List<NewReservationTimeBean.YearTime> yearLists = new ArrayList<>();
        //月日：日期；星期；天数；
        NewReservationTimeBean.YearTime.DayWeekTime DWTime = new NewReservationTimeBean.YearTime.DayWeekTime();
        // dayTime and DWTime start out non-null, so slot tags before the first MONTH_DAY are
        // collected into these initial objects. They are then dropped when MONTH_DAY start
        // replaces both.
        List<NewReservationTimeBean.YearTime.DayWeekTime.TIMES> dayTime = new ArrayList<>();
        List<NewReservationTimeBean.YearTime.DayWeekTime> DWTimeList = new ArrayList<>();
        NewReservationTimeBean.YearTime yearTime = null;
        NewReservationTimeBean.YearTime.DayWeekTime.TIMES times = null;
        String year = "";
        String month = "";
        String dayOfWeek = "";
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            Bean.setCode(result);
                        }
                        if (nodeName.equals("YEAR")) {
                            yearTime = new NewReservationTimeBean.YearTime();
                        }
                        // The year is read only after a YEAR has opened. year is not cleared at
                        // YEAR end, so it carries forward until the next YEAR_VALUE.
                        if (nodeName.equals("YEAR_VALUE")) {
                            if (yearTime != null) {
                                year = xmlPullParser.nextText();
                            }
                        }
                        // Each MONTH_DAY gets a new slot list and a new DayWeekTime, so slots of
                        // different days never share a list.
                        if (nodeName.equals("MONTH_DAY")) {
                            dayTime = new ArrayList<>();
                            DWTime = new NewReservationTimeBean.YearTime.DayWeekTime();
                        }
                        if (DWTime != null) {
                            if (nodeName.equals("MONTH_DAY_VALUE")) {
                                month = "" + xmlPullParser.nextText();
                            }
                            if (nodeName.equals("DAYOFWEEK")) {
                                dayOfWeek = "" + xmlPullParser.nextText();
                            }
                            // A new TIMES object starts each slot. TIME and ISRESERVED both write
                            // into it; their order inside TIMES does not matter, because the
                            // object is added by reference.
                            if (nodeName.equals("TIMES")) {
                                times = new NewReservationTimeBean.YearTime.DayWeekTime.TIMES();
                            }
                            if (times != null) {
                                if (nodeName.equals("TIME")) {
                                    times.setTIME("" + xmlPullParser.nextText());
                                }
                                // The slot joins the day's list when ISRESERVED is read, not at
                                // TIMES end. A TIMES block without ISRESERVED is never added, and
                                // one with two ISRESERVED elements is added twice.
                                if (nodeName.equals("ISRESERVED")) {
                                    times.setIS_RESERVED("" + xmlPullParser.nextText());
                                    dayTime.add(times);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        if (nodeName.equals("TIMES")) {
                            times = null;
                        }
                        // On MONTH_DAY end, the collected values are copied into DWTime and it is
                        // appended. Clearing DWTime and dayTime then makes slot tags outside a
                        // MONTH_DAY fail the DWTime != null guard.
                        if (nodeName.equals("MONTH_DAY")) {
                            if (dayTime != null && DWTime != null) {
                                DWTime.setYEAR_VALUE(year);
                                DWTime.setTimesList(dayTime);
                                DWTime.setMONTH_DAY_VALUE(month);
                                DWTime.setDAY_OF_WEEK(dayOfWeek);
                                DWTimeList.add(DWTime);
                                dayTime = null;
                                DWTime = null;
                                month = "";
                                dayOfWeek = "";
                            }
                        }
                        // A new list is started after each YEAR so the next year's days are not
                        // appended to the list just handed to this YearTime.
                        if (nodeName.equals("YEAR")) {
                            yearTime.setDayWeekTimeList(DWTimeList);
                            yearLists.add(yearTime);
                            DWTimeList = new ArrayList<>();
                        }
                        // yearLists is created once per call and handed over only here. A reply
                        // without DETAIL leaves the bean's year list unset.
                        if (nodeName.equals("DETAIL")) {
                            Bean.setYearTimeList(yearLists);
                        }
                        break;
                }
                event = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fixed empty-COMMON body sent under code E1004.
     */
    public String requestIsGbookCarFlag(Context context) {
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E1004", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and ISGBOOKCARFLAG, and stores the flag as text.
     */
    public String receiveIsGbookCarFlag(String xml, IsGbookCarFlagBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("ISGBOOKCARFLAG")) {
                            String isBt = xmlPullParser.nextText();
                            bean.setIsGbookCarFlag(isBt);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Splits lamp entries into red and yellow lists. Each IMAGEINFO becomes a WarningLampBean with
     * title, image URL and light code, and is filed when it closes. flag switches to yellow once a
     * YELLOW tag opens and never switches back, so the RED section has to come before the YELLOW
     * one.
     */
    public String receiveWarningLamp(String xml, WarningLampInquiryBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        List<WarningLampBean> redList = null;
        List<WarningLampBean> yellowList = null;
        WarningLampBean lampBean = null;
        boolean flag = false;
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("RED")) {
                            redList = new ArrayList<>();
                        }
                        // From here on every IMAGEINFO goes to the yellow list, whether or not it
                        // is inside YELLOW, because flag is never reset.
                        if (nodeName.equals("YELLOW")) {
                            flag = true;
                            yellowList = new ArrayList<>();
                        }
                        if (nodeName.equals("IMAGEINFO")) {
                            lampBean = new WarningLampBean();
                        }
                        // Lamp fields are copied only after the first IMAGEINFO has opened. An
                        // entry that was not filed keeps receiving fields until the next IMAGEINFO
                        // replaces it.
                        if (lampBean != null) {
                            if (nodeName.equals("TITLE")) {
                                lampBean.setTitle(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("IMAGEURL")) {
                                lampBean.setImgUrl(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("LIGHTCODE")) {
                                lampBean.setLightCode(xmlPullParser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // Before YELLOW, an entry is filed only if RED has opened. An IMAGEINFO
                        // outside both sections is added to neither list.
                        if (nodeName.equals("IMAGEINFO")) {
                            if (flag) {
                                yellowList.add(lampBean);
                                lampBean = null;
                            }
                            if (!flag && redList != null) {
                                redList.add(lampBean);
                                lampBean = null;
                            }
                        }
                        // Each list reaches the bean when its own section closes, so a missing
                        // section leaves that side of the bean as it was.
                        if(nodeName.equals("RED")){
                            bean.setRedBeans(redList);
                        }
                        if(nodeName.equals("YELLOW")){
                            bean.setYellowBeans(yellowList);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads a reply with two parts. Before a GETTELNUMBER tag opens, CODE and DESCRIPTION go to
     * the lamp description. After it, CODE becomes the phone code and TEL_NUMBER the phone. Only
     * the first part's CODE is returned.
     */
    public String receiveWarningLampDetails(String xml, WarningLampDetailsBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        boolean lampMsg = true;
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (lampMsg) {
                            if (nodeName.equals("CODE")) {
                                result = xmlPullParser.nextText();
                                bean.setCode(result);
                            }
                            if (nodeName.equals("DESCRIPTION")) {
                                bean.setDescription(xmlPullParser.nextText());
                            }
                        } else {
                            if (nodeName.equals("CODE")) {
                                bean.setPhoneCode(xmlPullParser.nextText());
                            }
                            if (nodeName.equals("TEL_NUMBER")) {
                                bean.setPhone(xmlPullParser.nextText());
                            }
                        }
                        // The switch is checked after the name tests, so the GETTELNUMBER tag
                        // itself is handled in the earlier mode. The mode never switches back.
                        if (nodeName.equals("GETTELNUMBER")) {
                            lampMsg = false;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code E1005. Its reply has the two-part layout that
     * receiveWarningLampDetails reads.
     */
    public String requestWarningLampDetails(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E1005", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //E1006
    public String requestVerCode(Context context) {
        // Fixed empty-COMMON body sent under code E1006.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E1006", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE, the APP_VER and COM_APP_VER version strings, and several URL tags, copying each
     * into VerCodeBean unchanged. Versions stay as text, so any ordering comparison is left to the
     * caller.
     */
    public String receiveVerCode(String xml, VerCodeBean verCodeBean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            verCodeBean.setCode(result);
                        }
                        if (nodeName.equals("APP_VER")) {
                            verCodeBean.setAPP_VER(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("COM_APP_VER")) {
                            verCodeBean.setCOM_APP_VER(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("LEXUS_CLUB_URL")) {
                            verCodeBean.setLEXUS_CLUB_URL(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("SHOUJI360_URL")) {
                            verCodeBean.setSHOUJI360_URL(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("TENCENT_URL")) {
                            verCodeBean.setTENCENT_URL(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("BAIDU_URL")) {
                            verCodeBean.setBAIDU_URL(xmlPullParser.nextText());
                        }
                        if (nodeName.equals("MI_URL")) {
                            verCodeBean.setMI_URL(xmlPullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //经销商获取  E3007
    public String request17Dealear(Context context, String parameter) {
        // Pass-through with code E3007.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E3007", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //E1007
    public String requestProtocalContinuedInfo(Context context) {
        // Fixed empty-COMMON body sent under code E1007.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E1007", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads two parallel sets of contract notice fields. The BASIC-suffixed tags and BASIC_DAYS
     * fill the basic setters, while POP_UP, TIP_MESSAGE, NOTICE_TYPE and PROFIT_DAYS fill the More
     * setters. NOWTIME becomes the service time. Day counts stay as text.
     */
    public String receiveProtocalContinuedInfo(String xml, ProtocalContinuedInfoBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("POP_UPBASIC")) {
                            String continuedShow = xmlPullParser.nextText();
                            bean.setContinuedShowBasic(continuedShow);
                        }
                        if (nodeName.equals("TIP_MESSAGEBASIC")) {
                            String continuedMsg = xmlPullParser.nextText();
                            bean.setContinuedMsgBasic(continuedMsg);
                        }
                        if (nodeName.equals("NOTICE_TYPEBASIC")) {
                            String flg = xmlPullParser.nextText();
                            bean.setNoticeTypeBasic(flg);
                        }
                        if (nodeName.equals("BASIC_DAYS")) {
                            String days = xmlPullParser.nextText();
                            bean.setSurplusDaysBasic(days);
                        }
                        if (nodeName.equals("POP_UP")) {
                            String continuedShow = xmlPullParser.nextText();
                            bean.setContinuedShowMore(continuedShow);
                        }
                        if (nodeName.equals("TIP_MESSAGE")) {
                            String continuedMsg = xmlPullParser.nextText();
                            bean.setContinuedMsgMore(continuedMsg);
                        }
                        if (nodeName.equals("NOTICE_TYPE")) {
                            String flg = xmlPullParser.nextText();
                            bean.setNoticeTypeMore(flg);
                        }
                        if (nodeName.equals("PROFIT_DAYS")) {
                            String days = xmlPullParser.nextText();
                            bean.setSurplusDaysMore(days);
                        }
                        if (nodeName.equals("NOWTIME")) {
                            String serviceTime = xmlPullParser.nextText();
                            bean.setServiceTime(serviceTime);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Pass-through with code E1008. Its reply has the G_FLG_LIST section that receiveContinuedShow
     * reads.
     */
    public String requestContinuedShow(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E1008", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads the outer CODE as the result and a set of contract flags and messages from inside
     * G_FLG_LIST. flgList decides which of the two a tag belongs to. Inside the list, CODE is
     * stored as the sub-code and does not change the returned value.
     */
    public String receiveContinuedShow(String xml, Gbook17ContractBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            boolean flgList = false;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        // Inside the list an else-if chain is used, because one tag can match only
                        // one name. Unknown tags inside the list are skipped without reading their
                        // text.
                        if (flgList) {
                            if (nodeName.equals("CODE")) {
                                String code = xmlPullParser.nextText();
                                bean.setSubCode(code);
                            } else if (nodeName.equals("G_APPLY_FLG")) {
                                String g_apply_flg = xmlPullParser.nextText();
                                bean.setG_APPLY_FLG(g_apply_flg);
                            } else if (nodeName.equals("B_APPLY_FLG")) {
                                String b_apply_flg = xmlPullParser.nextText();
                                bean.setB_APPLY_FLG(b_apply_flg);
                            } else if (nodeName.equals("C_APPLY_FLG")) {
                                String c_apply_flg = xmlPullParser.nextText();
                                bean.setC_APPLY_FLG(c_apply_flg);
                            } else if (nodeName.equals("PAYMENT_FLG")) {
                                String payment_flg = xmlPullParser.nextText();
                                bean.setPAYMENT_FLG(payment_flg);
                            } else if (nodeName.equals("G_SERVICE_FLG")) {
                                String g_service_flg = xmlPullParser.nextText();
                                bean.setG_SERVICE_FLG(g_service_flg);
                            } else if (nodeName.equals("SERVICE_FLG")) {
                                String service_flg = xmlPullParser.nextText();
                                bean.setSERVICE_FLG(service_flg);
                            } else if (nodeName.equals("MESSAGE")) {
                                String message = xmlPullParser.nextText();
                                bean.setMESSAGE(message);
                            } else if (nodeName.equals("GBOOK_CENTER")) {
                                String gbook_center = xmlPullParser.nextText();
                                bean.setGBOOK_CENTER(gbook_center);
                            } else if (nodeName.equals("OPERATOR_SERVICE")) {
                                String operator_service = xmlPullParser.nextText();
                                bean.setOPERATOR_SERVICE(operator_service);
                            } else if (nodeName.equals("CHANGE_PHONE")) {
                                String change_phone = xmlPullParser.nextText();
                                bean.setCHANGE_PHONE(change_phone);
                            } else if (nodeName.equals("MESSAGE_LIST")) {
                                String message_list = xmlPullParser.nextText();
                                bean.setMESSAGE_LIST(message_list);
                            } else if (nodeName.equals("G_PROTOCAL")) {
                                String g_protocal = xmlPullParser.nextText();
                                bean.setG_PROTOCAL(g_protocal);
                            } else if (nodeName.equals("G_PERIOD")) {
                                String g_period = xmlPullParser.nextText();
                                bean.setG_PERIOD(g_period);
                            } else if (nodeName.equals("G_RENEW")) {
                                String g_renew = xmlPullParser.nextText();
                                bean.setG_RENEW(g_renew);
                            } else if (nodeName.equals("VIEW_CONTRACT")) {
                                String view_contract = xmlPullParser.nextText();
                                bean.setVIEW_CONTRACT(view_contract);
                            } else if (nodeName.equals("B_PAY_FLG")) {
                                String b_pay_flg = xmlPullParser.nextText();
                                bean.setB_PAY_FLG(b_pay_flg);
                            } else if (nodeName.equals("C_PAY_FLG")) {
                                String c_pay_flg = xmlPullParser.nextText();
                                bean.setC_PAY_FLG(c_pay_flg);
                            } else if (nodeName.equals("CONTRACT_MSG1")) {
                                String contract_msg1 = xmlPullParser.nextText();
                                bean.setCONTRACT_MSG1(contract_msg1);
                            } else if (nodeName.equals("CONTRACT_MSG2")) {
                                String contract_msg2 = xmlPullParser.nextText();
                                bean.setCONTRACT_MSG2(contract_msg2);
                            } else if (nodeName.equals("RENEWCONTRACT_MSG")) {
                                String renewcontract_msg = xmlPullParser.nextText();
                                bean.setRENEWCONTRACT_MSG(renewcontract_msg);
                            } else if (nodeName.equals("CAR_HOME_FLG")) {
                                String car_home_flg = xmlPullParser.nextText();
                                bean.setCAR_HOME_FLG(car_home_flg);
                            }
                        } else {
                            if (nodeName.equals("CODE")) {
                                result = xmlPullParser.nextText();
                                bean.setCODE(result);
                            }
                            // G_FLG_LIST opens the list mode. Its end tag below closes it, so CODE
                            // after the list again counts as the outer result.
                            if (nodeName.equals("G_FLG_LIST")) {
                                flgList = true;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        if (nodeName.equals("G_FLG_LIST")) {
                            flgList = false;
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //E3008
    public String requestAuthorizedShowInfo(Context context) {
        // Fixed empty-COMMON body sent under code E3008.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();
        parameter.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        if (this.httpConnector.requestXml(sb, "E3008", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and the three service flags GBOOK_FLG, BASIC_FLG and PROFIT_FLG into myAddress.
     */
    public String receiveAuthorizedShowInfo(String xml, MyAddress myAddress) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();

                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            myAddress.setCODE(result);
                        }
                        if (nodeName.equals("GBOOK_FLG")) {
                            String gBookFlg = xmlPullParser.nextText();
                            myAddress.setGbookFlg(gBookFlg);
                        }
                        if (nodeName.equals("BASIC_FLG")) {
                            String basicFlg = xmlPullParser.nextText();
                            myAddress.setBasicFlg(basicFlg);
                        }
                        if (nodeName.equals("PROFIT_FLG")) {
                            String profitFlg = xmlPullParser.nextText();
                            myAddress.setProfitFlg(profitFlg);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private, like the other E6 and E8 requests below, so only classes in this package
     * can call it. Pass-through with code E6002.
     */
    String requestGetElectronicManualProtocol(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6002", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Package-private pass-through with code E6001. Its reply carries the TRAINING_FLG read by
     * receiveElectronicManualPollingSwitch.
     */
    String requestGetElectronicManualPollingSwitch(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and TRAINING_FLG.
     */
    public String receiveElectronicManualPollingSwitch(String xml, EMPollingSwitchBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCODE(result);
                        }
                        if (nodeName.equals("TRAINING_FLG")) {
                            String trainingFlg = xmlPullParser.nextText();
                            bean.setTRAINING_FLG(trainingFlg);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E6003.
     */
    String requestGetElectronicManualProtocolAgree(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6003", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveElectronicManualProtocolAgree(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E6004.
     */
    String requestGetElectronicManualProtocolRefuse(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6004", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE, with the same body as receiveElectronicManualProtocolAgree.
     */
    public String receiveElectronicManualProtocolRefuse(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E6007.
     */
    String requestGetElectronicManualCheck(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6007", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveElectronicManualCheck(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E6005.
     */
    String requestGetElectronicManualMenu(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6005", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE, the two view flags and EW_PIC into the menu bean.
     */
    public String receiveElectronicManualMenu(String xml, ElectronicManualMenuBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("WFCCARDVIEW_FLAG")) {
                            String flag = xmlPullParser.nextText();
                            bean.setWFCCARDVIEW_FLAG(flag);
                        }
                        if (nodeName.equals("EW_PIC")) {
                            String pic = xmlPullParser.nextText();
                            bean.setEW_PIC(pic);
                        }
                        if (nodeName.equals("TPCARDVIEW_FLAG")) {
                            String flag = xmlPullParser.nextText();
                            bean.setTPCARDVIEW_FLAG(flag);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E6008.
     */
    String requestGetTopPicture(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E6008", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE and PICTURE, stored as the bean's image URL.
     */
    public String receiveGetTopPicture(String xml, TopPictureBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("PICTURE")) {
                            String imgUrl = xmlPullParser.nextText();
                            bean.setImgUrl(imgUrl);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Package-private pass-through with code E8014. Its reply is the charging order list read by
     * receiveChargingRecord.
     */
    String requestChargingRecord(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8014", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Package-private pass-through with code E8030. Its reply is the Table list read by
     * receiveStationAppraiseList.
     */
    String requestStationAppraiseList(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8030", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads a charging order list. CODE, responseMessage and total go to the outer bean; each
     * orderList becomes a ChargingRecordDetailBean, and a nested chargeDetails becomes a
     * ChargeDetailsBean attached to its order. Orders are kept only if they are inside data and
     * isNotNullObject finds a filled field. The IllegalAccessException that isNotNullObject
     * declares is caught here with the parse errors.
     */
    public String receiveChargingRecord(String xml, ChargingRecordBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            ChargingRecordDetailBean detailBean = null;
            ChargeDetailsBean chargeDetailsBean = null;
            List<ChargingRecordDetailBean> chargingRecordDetailBeen = null;
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setReponseCode(result);
                        }
                        if (nodeName.equals("responseMessage")) {
                            String responseMessage = xmlPullParser.nextText();
                            bean.setReponseMessage(responseMessage);
                        }
                        if (nodeName.equals("total")) {
                            String count = xmlPullParser.nextText();
                            bean.setOrderCount(count);
                        }
                        if (nodeName.equals("data")) {
                            chargingRecordDetailBeen = new ArrayList<>();
                        }
                        if (nodeName.equals("orderList")) {
                            detailBean = new ChargingRecordDetailBean();
                        }
                        // While a chargeDetails bean is open, tags go to it; otherwise they go to
                        // the order. An electricityFee inside chargeDetails therefore sets the
                        // detail fee, while one directly under orderList sets the order's own fee.
                        if (detailBean != null) {
                            if (nodeName.equals("chargeDetails")) {
                                chargeDetailsBean = new ChargeDetailsBean();
                            }
                            if (chargeDetailsBean != null) {
                                if (nodeName.equals("electricityFee")) {
                                    String electricityFee = xmlPullParser.nextText();
                                    chargeDetailsBean.setElectricityFee(electricityFee);
                                }
                                if (nodeName.equals("electricity")) {
                                    String electricity = xmlPullParser.nextText();
                                    chargeDetailsBean.setElectricity(electricity);
                                }
                                if (nodeName.equals("endTime")) {
                                    String endTime = xmlPullParser.nextText();
                                    chargeDetailsBean.setEndTime(endTime);
                                }
                                if (nodeName.equals("startTime")) {
                                    String startTime = xmlPullParser.nextText();
                                    chargeDetailsBean.setStartTime(startTime);
                                }
                                if (nodeName.equals("duration")) {
                                    String duration = xmlPullParser.nextText();
                                    chargeDetailsBean.setDuration(duration);
                                }
                                if (nodeName.equals("serviceFee")) {
                                    String serviceFee = xmlPullParser.nextText();
                                    chargeDetailsBean.setServiceFee(serviceFee);
                                }
                                if (nodeName.equals("servicePrice")) {
                                    String servicePrice = xmlPullParser.nextText();
                                    chargeDetailsBean.setServicePrice(servicePrice);
                                }
                                if (nodeName.equals("electricityPrice")) {
                                    String electricityPrice = xmlPullParser.nextText();
                                    chargeDetailsBean.setElectricityPrice(electricityPrice);
                                }
                            } else {
                                if (nodeName.equals("startChargeSeq")) {
                                    String startChargeSeq = xmlPullParser.nextText();
                                    detailBean.setStartChargeSeq(startChargeSeq);
                                }
                                if (nodeName.equals("stationType")) {
                                    String stationType = xmlPullParser.nextText();
                                    detailBean.setStationType(stationType);
                                }
                                if (nodeName.equals("stationId")) {
                                    String stationId = xmlPullParser.nextText();
                                    detailBean.setStationId(stationId);
                                }
                                if (nodeName.equals("stationName")) {
                                    String stationName = xmlPullParser.nextText();
                                    detailBean.setStationName(stationName);
                                }
                                if (nodeName.equals("stationProvince")) {
                                    String stationProvince = xmlPullParser.nextText();
                                    detailBean.setStationProvince(stationProvince);
                                }
                                if (nodeName.equals("stationCity")) {
                                    String stationCity = xmlPullParser.nextText();
                                    detailBean.setStationCity(stationCity);
                                }
                                if (nodeName.equals("stationAddress")) {
                                    String stationAddress = xmlPullParser.nextText();
                                    detailBean.setStationAddress(stationAddress);
                                }
                                if (nodeName.equals("equipmentId")) {
                                    String equipmentId = xmlPullParser.nextText();
                                    detailBean.setEquipmentId(equipmentId);
                                }
                                if (nodeName.equals("connectorId")) {
                                    String connectorId = xmlPullParser.nextText();
                                    detailBean.setConnectorId(connectorId);
                                }
                                if (nodeName.equals("connectorType")) {
                                    String connectorType = xmlPullParser.nextText();
                                    detailBean.setConncetorType(connectorType);
                                }
                                if (nodeName.equals("totalFee")) {
                                    String totalFree = xmlPullParser.nextText();
                                    detailBean.setTotalFee(totalFree);
                                }
                                if (nodeName.equals("serviceFee")) {
                                    String serviceFee = xmlPullParser.nextText();
                                    detailBean.setServiceFee(serviceFee);
                                }
                                if (nodeName.equals("electricityFee")) {
                                    String electricityFee = xmlPullParser.nextText();
                                    detailBean.setElectricityFee(electricityFee);
                                }
                                if (nodeName.equals("electricity")) {
                                    String electricity = xmlPullParser.nextText();
                                    detailBean.setElectricity(electricity);
                                }
                                if (nodeName.equals("sendStartChargeTime")) {
                                    String sendStartChargeTime = xmlPullParser.nextText();
                                    detailBean.setSendStartChargeTime(sendStartChargeTime);
                                }
                                if (nodeName.equals("sendStopChargeTime")) {
                                    String sendStopChargeTime = xmlPullParser.nextText();
                                    detailBean.setSendStopChargeTime(sendStopChargeTime);
                                }
                                if (nodeName.equals("startChargeTime")) {
                                    String startChargeTime = xmlPullParser.nextText();
                                    detailBean.setStartChargeTime(startChargeTime);
                                }
                                if (nodeName.equals("endChargeTime")) {
                                    String endChargeTime = xmlPullParser.nextText();
                                    detailBean.setEndChargeTime(endChargeTime);
                                }
                                if (nodeName.equals("duration")) {
                                    String duration = xmlPullParser.nextText();
                                    detailBean.setDuration(duration);
                                }
                                if (nodeName.equals("status")) {
                                    String status = xmlPullParser.nextText();
                                    detailBean.setStatus(status);
                                }
                                if (nodeName.equals("startMode")) {
                                    String startMode = xmlPullParser.nextText();
                                    detailBean.setStartMode(startMode);
                                }
                                if (nodeName.equals("payMethod")) {
                                    String payMethod = xmlPullParser.nextText();
                                    detailBean.setPayMethod(payMethod);
                                }
                                if (nodeName.equals("payChannel")) {
                                    String payChannel = xmlPullParser.nextText();
                                    detailBean.setPayChanned(payChannel);
                                }
                                if (nodeName.equals("paymentAmount")) {
                                    String paymentAmount = xmlPullParser.nextText();
                                    detailBean.setPaymentAmount(paymentAmount);
                                }
                                if (nodeName.equals("stopReason")) {
                                    String stopReason = xmlPullParser.nextText();
                                    detailBean.setStopReason(stopReason);
                                }
                                if (nodeName.equals("cpoId")) {
                                    String cpoId = xmlPullParser.nextText();
                                    detailBean.setCpold(cpoId);
                                }
                                if (nodeName.equals("cpoName")) {
                                    String cpoName = xmlPullParser.nextText();
                                    detailBean.setCpoName(cpoName);
                                }
                                if (nodeName.equals("invoiceState")) {
                                    String invoiceState = xmlPullParser.nextText();
                                    detailBean.setInvoiceState(invoiceState);
                                }
                                if (nodeName.equals("evaluate")) {
                                    String evaluate = xmlPullParser.nextText();
                                    detailBean.setEvaluate(evaluate);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // The charge details are attached and cleared, so duration or fee tags
                        // after this point again go to the order.
                        if (nodeName.equals("chargeDetails") && detailBean != null) {
                            detailBean.setChargeDetailsBean(chargeDetailsBean);
                            chargeDetailsBean = null;
                        }
                        // An order is kept only when data has opened and at least one declared
                        // field holds a non-empty value. Clearing detailBean here means tags
                        // between orders reach neither.
                        if (nodeName.equals("orderList") && chargingRecordDetailBeen != null) {
                            if (isNotNullObject(detailBean))
                                chargingRecordDetailBeen.add(detailBean);
                            detailBean = null;
                        }
                        // The list reaches the bean at data end. If data never opened, the bean
                        // receives null.
                        if (nodeName.equals("data")) {
                            bean.setDetailBeanList(chargingRecordDetailBeen);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    //站点评价列表
    public String receiveStationAppraiseList(String xml, StationAppraiseListBean bean) {
        // Collects station comments. Each Table becomes a StationAppraiseBean with date, comment
        // and score, and the list opened by the e-ML tag is attached when e-ML closes.
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            StationAppraiseBean appraiseBean = null;
            List<StationAppraiseBean> listBean = null;
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setCode(result);
                        }
                        if (nodeName.equals("e-ML")) {
                            listBean = new ArrayList<>();
                        }
                        if (nodeName.equals("Table")) {
                            appraiseBean = new StationAppraiseBean();
                        }
                        if (appraiseBean != null) {
                            if (nodeName.equals("Comment_DATE")) {
                                String date = xmlPullParser.nextText();
                                appraiseBean.setDate(date);
                            }
                            if (nodeName.equals("COMMENT")) {
                                String comment = xmlPullParser.nextText();
                                appraiseBean.setComment(comment);
                            }
                            if (nodeName.equals("SCORE")) {
                                String score = xmlPullParser.nextText();
                                appraiseBean.setScore(score);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // An entry is added only once e-ML has opened. Otherwise appraiseBean is
                        // not cleared and keeps taking fields until the next Table replaces it.
                        if (nodeName.equals("Table") && listBean != null) {
                            listBean.add(appraiseBean);
                            appraiseBean = null;
                        }
                        if (nodeName.equals("e-ML")) {
                            bean.setBeans(listBean);
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //开票列表
    String requestInvoiceList(Context context, String parameter) {
        // Package-private pass-through with code E8024. Its reply is the invoice order list read
        // by receiveInvoiceList.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8024", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads CODE, responseMessage and total, and collects each orderList into an InvoiceItemBean.
     * Empty items are dropped through isNotNullObject. The list is handed over at data end.
     */
    public String receiveInvoiceList(String xml, InvoicingBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            InvoiceItemBean itemBean = null;
            List<InvoiceItemBean> listBean = null;
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setResponseCode(result);
                        }
                        if (nodeName.equals("responseMessage")) {
                            String message = xmlPullParser.nextText();
                            bean.setResponseMessage(message);
                        }
                        if (nodeName.equals("total")) {
                            String count = xmlPullParser.nextText();
                            bean.setCount(count);
                        }
                        if (nodeName.equals("data")) {
                            listBean = new ArrayList<>();
                        }
                        if (nodeName.equals("orderList")) {
                            itemBean = new InvoiceItemBean();
                        }
                        if (itemBean != null) {
                            if (nodeName.equals("orderId")) {
                                String id = xmlPullParser.nextText();
                                itemBean.setOrderId(id);
                            }
                            if (nodeName.equals("stationName")) {
                                String name = xmlPullParser.nextText();
                                itemBean.setStationName(name);
                            }
                            if (nodeName.equals("endTime")) {
                                String time = xmlPullParser.nextText();
                                itemBean.setEndTime(time);
                            }
                            if (nodeName.equals("totalFee")) {
                                String totalFee = xmlPullParser.nextText();
                                itemBean.setTotalFee(totalFee);
                            }
                            if (nodeName.equals("electricity")) {
                                String electricity = xmlPullParser.nextText();
                                itemBean.setElectricity(electricity);
                            }
                            if (nodeName.equals("invoiceState")) {
                                String state = xmlPullParser.nextText();
                                itemBean.setInvoiceState(state);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        // Unlike receiveChargingRecord, this step creates the list itself when no
                        // data start was seen, so items are still collected. They reach the bean
                        // only if a data end tag arrives afterwards.
                        if (nodeName.equals("orderList")) {
                            if (listBean == null) {
                                listBean = new ArrayList<>();
                                if (isNotNullObject(itemBean))
                                    listBean.add(itemBean);
                            } else {
                                if (isNotNullObject(itemBean))
                                    listBean.add(itemBean);
                            }
                            itemBean = null;
                        }
                        if (nodeName.equals("data"))
                            bean.setInvoiceList(listBean);
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    //评价
    String requestSetChargingAppraise(Context context, String parameter) {
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8013", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveSetChargingAppraise(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //获取评价
    String requestGetChargingAppraise(Context context, String parameter) {
        // Package-private pass-through with code E8023.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8023", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads one charging review as flat tags. star is stored as the score and kind as the type.
     * Dates and scores stay as text.
     */
    public String receiveGetChargingAppraise(String xml, ChargingAppraiseBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setResponseCode(result);
                        }
                        if (nodeName.equals("responseMessage")) {
                            String message = xmlPullParser.nextText();
                            bean.setResponseMessage(message);
                        }
                        if (nodeName.equals("comentDate")) {
                            String date = xmlPullParser.nextText();
                            bean.setComentDate(date);
                        }
                        if (nodeName.equals("kind")) {
                            String type = xmlPullParser.nextText();
                            bean.setKind(type);
                        }
                        if (nodeName.equals("startChargeSeq")) {
                            String seq = xmlPullParser.nextText();
                            bean.setStartChargeSeq(seq);
                        }
                        if (nodeName.equals("stationId")) {
                            String id = xmlPullParser.nextText();
                            bean.setStationId(id);
                        }
                        if (nodeName.equals("star")) {
                            String star = xmlPullParser.nextText();
                            bean.setScore(star);
                        }
                        if (nodeName.equals("comment")) {
                            String comment = xmlPullParser.nextText();
                            bean.setComment(comment);
                        }
                        if (nodeName.equals("tagCode")) {
                            String tagCode = xmlPullParser.nextText();
                            bean.setTagCode(tagCode);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //开票抬头查询
    String requestInvoiceRise(Context context, String parameter) {
        // Package-private pass-through with code E8021.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8021", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads the saved invoice title: type, title, tax number, email, address and phone, and bank
     * account, each stored as text on InvoiceRiseBean.
     */
    public String receiveInvoiceRise(String xml, InvoiceRiseBean bean) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                            bean.setResponseCode(result);
                        }
                        if (nodeName.equals("responseMessage")) {
                            String message = xmlPullParser.nextText();
                            bean.setResponseMessage(message);
                        }
                        if (nodeName.equals("invoiceType")) {
                            String type = xmlPullParser.nextText();
                            bean.setInvoiceType(type);
                        }
                        if (nodeName.equals("title")) {
                            String title = xmlPullParser.nextText();
                            bean.setTitle(title);
                        }
                        if (nodeName.equals("taxNumber")) {
                            String number = xmlPullParser.nextText();
                            bean.setTaxNumber(number);
                        }
                        if (nodeName.equals("email")) {
                            String email = xmlPullParser.nextText();
                            bean.setEmail(email);
                        }
                        if (nodeName.equals("addrTel")) {
                            String addrTel = xmlPullParser.nextText();
                            bean.setAddrTel(addrTel);
                        }
                        if (nodeName.equals("bankAccount")) {
                            String bankAccount = xmlPullParser.nextText();
                            bean.setBankAccount(bankAccount);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //申请开票
    String requestApplyInvoice(Context context, String parameter) {
        // Package-private pass-through with code E8022.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "E8022", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Reads only CODE.
     */
    public String receiveApplyInvoice(String xml) {
        String result = "";
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            xmlPullParser.setInput(new StringReader(xml));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlPullParser.getName();
                        if (nodeName.equals("CODE")) {
                            result = xmlPullParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    //获取消息版本
    String requestEconnectMsgVerInfo(Context context) {
        // Package-private fixed empty-COMMON body sent under code E8998. It mirrors
        // requestMsgVerInfo with a different code.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "E8998", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //获取消息列表
    String requestEconnectMsgInfo(Context context) {
        // Package-private fixed empty-COMMON body sent under code E8999. It mirrors
        // requestMsgInfo.
        StringBuilder sb = new StringBuilder();
        StringBuffer parameter = new StringBuffer();

        parameter
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON />")
                .append("</SPML>");

        if (this.httpConnector.requestXml(sb, "E8999", parameter.toString(), context) == 1) {
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns true when obj has at least one field declared in its own class whose value is
     * neither null nor "". Inherited fields are not checked. A primitive field is boxed by
     * Field.get and is never null, so a declared int counts as filled even at 0. A static field
     * with a value, such as a serialVersionUID constant, makes every instance count as filled. A
     * bean whose only fields are two Strings, both "", returns false; one String "x" returns true.
     */
    public static boolean isNotNullObject(Object obj) throws IllegalAccessException {
        if (obj == null) return false;
        // 获取 该类的所有属性列表
        Field[] fields = obj.getClass().getDeclaredFields();
        // 遍历属性列表fields
        for (Field field : fields) {
            // 修改访问控制权限
            field.setAccessible(true);
            // 获取属性值
            Object fieldObj = field.get(obj);
            // "".equals(fieldObj) treats only an empty String as empty. A String of spaces or any
            // non-String object counts as filled.
            if (fieldObj != null && !"".equals(fieldObj)) {
                return true;
            }
        }
        return false;
    }

    //E6010
    public String requestLoginSmartGLinkAndTheActivityMsg(Context context, String parameter) {
        // Pass-through with code E6010. It uses httpConnector without this., the same field as the
        // other requests.
        StringBuilder sb = new StringBuilder();
        if (httpConnector.requestXml(sb, "E6010", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //F1001
    public String requestGetUserNoCarText(Context context, String parameter) {
        // Pass-through with code F1001.
        StringBuilder sb = new StringBuilder();
        if (httpConnector.requestXml(sb, "F1001", parameter, context) == 1) {
            return sb.toString();
        }
        return "";
    }

    //G1031无车网络XML接口
    public String requestPasswordSetNoCar(Context context, String password) {
        // Whatever is passed as password is sent unchanged as the whole request body under code
        // G1031, so the caller must supply a complete SPML document.
        StringBuilder sb = new StringBuilder();
        if (this.httpConnector.requestXml(sb, "G1031", password, context) == 1) {
            return sb.toString();
        }

        return "";
    }
}
