/*
 * Talks to the car-settings server API over XML for a single app-wide instance. Each feature is
 * split into a pair of methods. A request method builds a small SPML body with an empty COMMON
 * element plus any feature values, and hands it with an operation code to the shared
 * HttpConnector. It returns the response text, or "" when the connector does not report 1. The
 * matching receive method must then be given that text: it pull-parses it, returns the CODE
 * element's text and writes any other values into a list, StringBuilder or bean supplied by the
 * caller. Read and parse errors are logged through Log4z and stop parsing; values gathered before
 * the error are kept.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.util.EvCarBean;
import cn.renletor.starlink.util.Log4z;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的车辆设置相关认证完毕后的服务器API
 */
public class MyCarSettingConnector
{
    /** 本batch执行成功。 */
    public static final String RESULT_OK = "011000";
    /** 该网络已经被注册 */
    public static final String RESULT_SUPPORTADDRESS_UNREGISTERED = "111001";
    /** 该用户没有登录状态 */
    public static final String RESULT_ENGINE_START_NOTICE_CHECK_ERROR = "111002";
    /** 远程信息不存在。 */
    public static final String RESULT_REMOTE_INFO_NOT_FOUND = "111003";
    /** 发生未预期错误。请稍后再度尝试。 */
    public static final String RESULT_REMOTE_RESULT_CHECK_FAILED = "111004";
    /** 现在，远程操作执行中 */
    public static final String RESULT_REMOTE_NOW_OPERATION = "111005";
    /** 当前，远程操作取消执行中 */
    public static final String RESULT_REMOTE_NOW_CANCEL_OPERATION = "111006";
    /** 现在，CarFinder操作处理中 */
    public static final String RESULT_REMOTE_NOW_CARFINDER = "111007";
    /** 现在，追车操作处理中 */
    public static final String RESULT_REMOTE_NOW_PURSUIT = "111008";
    /** 当前，锁定远程操作执行中 */
    public static final String RESULT_REMOTE_NOW_REMOTECONTROL_LOCK = "111009";
    /** 远程操作信息不存在。 */
    public static final String RESULT_REMOTE_CANCEL_OPERATION_NOT_FOUND = "111010";

    /** 参数错误，执行终止。 */
    public static final String RESULT_INPUT_PARAM_ERROR = "211001";
    /** 参数错误，执行终止。 */
    public static final String RESULT_INPUT_PARAM_ERROR2 = "211122";
    /** XML格式错误，执行终止。 */
    public static final String RESULT_XML_FORMAT_ERROR = "211000";
    /** XML格式错误，执行终止。 */
    public static final String RESULT_XML_FORMAT_ERROR2 = "211110";
    /** DB检索异常，执行终止。 */
    public static final String RESULT_DB_ERROR = "211002";
    /** 程序内部异常，执行终止。 */
    public static final String RESULT_API_ERROR = "211003";
    /** 程序内部异常，执行终止。 */
    public static final String RESULT_FILE_ACCESS_ERROR = "211004";
    /** 程序内部异常，执行终止。 */
    public static final String RESULT_FILE_ACCESS_ERROR2 = "211401";
    /** 程序内部异常，执行终止。 */
    public static final String RESULT_API_ERROR2 = "211501";
    /** 加锁超时导致，执行终止。 */
    public static final String RESULT_TIMING_OBSTACLE = "211010";
    /** 数据异常，执行终止。 */
    public static final String RESULT_DATA_MISMATCH = "211011";
    /** 其他未定义异常,执行出错 */
    public static final String RESULT_OTHER_ERROR = "211999";

    /**待检修报警（邮件型）*/
	public static final String TYPE_ALARM_MAIL = "alarm_mail";
	/**待检修报警（电话型）*/
	public static final String TYPE_ALARM_TEL = "alarm_tel";
	/**发动机启动提醒*/
	public static final String TYPE_ENGINE_STARTED = "engine_started";
	/**无意识报警（邮件型）*/
	public static final String TYPE_CARELESS_MAIL = "careless_mail";
	/**定时关闭ACC*/
	public static final String TYPE_OPTION_ACCOFF = "option_accoff";
	/**10分钟自动解除*/
	public static final String TYPE_OPTION_TENMINITES = "option_tenminutes";

	/**开启*/
    public static final String VALUE_ON = "ON";
    /**解除*/
    public static final String VALUE_OFF = "OFF";
    /**暂停*/
    public static final String VALUE_SUSPEND = "SUSPEND";
	
    /**目标名称（远程安全设置）*/
    public static final String KEY_TARGET_NAME = "keyTargetName";
    /**门锁信息*/
    public static final String KEY_DOORLOCK_INFO = "keyDoorLockInfo";
    /**最后一次操作的时间*/
    public static final String KEY_DOORLOCK_OPEDATE = "keyDoorLockOpeDate";
    /**远程控制的结果*/
    public static final String KEY_DOORLOCK_RESULTSTATUS = "keyDoorLockResultStatus";

    /**窗户信息*/
    public static final String KEY_POWERWINDOW_INFO = "keyPowerWindowInfo";
    /**最后一次操作的时间*/
    public static final String KEY_POWERWINDOW_OPEDATE = "keyPowerWindowOpeDate";
    /**远程控制的结果*/
    public static final String KEY_POWERWINDOW_RESULTSTATUS = "keyPowerWindowResultStatus";

    /**hazard lamp 信息*/
    public static final String KEY_HAZARDLAMP_INFO = "keyHazardLampInfo";
    /**最后一次操作的时间*/
    public static final String KEY_HAZARDLAMP_OPEDATE = "keyHazardLampOpeDate";
    /**远程控制的结果*/
    public static final String KEY_HAZARDLAMP_RESULTSTATUS = "keyHazardLampResultStatus";

    
    //HttpConnector Object
    private HttpConnector httpConnector = null;

    // singleton
    private static MyCarSettingConnector connector = new MyCarSettingConnector();
    /**
     * Runs once, from the static field initializer, so the only instance already exists when
     * getInstance is first called. It caches the HttpConnector instance that every request method
     * below sends through.
     */
    private MyCarSettingConnector() {
        super();
        httpConnector = HttpConnector.getInstance();
    }
    /**
     * for singleton.
     * @return 唯一实例
     */
    public static MyCarSettingConnector getInstance() {
        // Returns the eagerly built instance; no lazy creation or locking is needed because the
        // static initializer ran when the class was loaded.
        return connector;
    }


    /**
     *  我的车辆信息取得（G-BOOK对应可否、远程控制对应可否）[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCar(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Body is only the XML declaration and an SPML root with an empty COMMON element, so the
        // server tells this call apart from the others with the same body only by the operation
        // code passed below.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // contentUrl is passed in and, when the connector returns 1, whatever it then holds is
        // returned as the response XML. Any other return value yields "", which the matching
        // receive method treats as no response and returns "" for.
        int ret = httpConnector.requestXml(contentUrl, "11001", strBuff.toString(), context);
        
      //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    
    /**
     *  我的车辆信息取得（G-BOOK对应可否、远程控制对应可否）[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param flgArray  返回的状态值
     *  @return  状态值
     */
    public String receiveGetMyCar(String responseXml, ArrayList<String> flgArray) {
        // Counterpart of requestGetMyCar. The three flags start as "", so a response lacking any
        // of the flag tags still yields an entry for it.
        String customizeFlg = "";
        String remoteFlg = "";
        String mycarFinderFlg = "";
        
        // Only the empty string, as returned by the request method on failure, short-circuits;
        // flgArray is then left untouched, so callers cannot assume three entries. responseXml
        // must not be null because equals is called on it.
        if(responseXml.equals("")){
            return "";
        }
        
        String ret = "";
        
        // Tags are matched by name at any depth, and a later element with the same name overwrites
        // an earlier value, so the last CODE in the document is the one returned.
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    if(name.equals("CODE")){
                        // nextText reads the element's text and leaves the parser on that
                        // element's END_TAG. The next() at the bottom of the loop then moves past
                        // it, so the END_TAG case never sees CODE or the flag tags.
                        ret = parser.nextText();
                    }
                    else if(name.equals("CUSTOMIZE_FLG")){
                        customizeFlg = parser.nextText();
                    }
                    else if(name.equals("REMOTE_FLG")){
                        remoteFlg = parser.nextText();
                    }
                    else if(name.equals("MYCARFINDER_FLG")){
                        mycarFinderFlg = parser.nextText();
                    }
                    
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
            
            
        } catch (IOException e) {
            // Read and parse errors are logged. The method carries on, fills the list with
            // what was read and returns "".
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCar");
            ret = "";
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCar");
            ret = "";
        }
        
        
        // Appended in fixed positions: index 0 CUSTOMIZE_FLG, 1 REMOTE_FLG, 2 MYCARFINDER_FLG,
        // even after a parse error. For example, a response holding only
        // <REMOTE_FLG>1</REMOTE_FLG> adds "", "1", "". Because entries are appended, reusing one
        // list across calls grows it by three each time.
        flgArray.add(customizeFlg);
        flgArray.add(remoteFlg);
        flgArray.add(mycarFinderFlg);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCar result: "+ret);
        
        // The CODE text, compared by callers against the RESULT_ constants; "" when a read or
        // parse error cleared it.
        return ret;
    }

    
    /**
     *  我的车辆远程信息取得（车种G-BOOK[纯电动车（EV车辆）] 对应可否）[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarRemote(Context context) {
        
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body as requestGetMyCar; only the operation code passed to requestXml
        // differs.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "E8043", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    
    /**
     *  我的车辆远程信息取得（车种G-BOOK[纯电动车（EV车辆）] 对应可否）[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @return 状态值
     */
    public String receiveGetMyCarRemote(String responseXml) {
        
        // This overload extracts only CODE; every other element in the response is walked over and
        // ignored.
        if(responseXml.equals("")){
            return "";
        }
        
        String ret = "";
        
        XmlPullParser parser = Xml.newPullParser();
        
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    // With several CODE elements anywhere in the document, the last one read is
                    // returned.
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }
                    
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                    
                }
                
                eventType = parser.next(); 
            }
            
            
        } catch (IOException e) {
            // Unlike receiveGetMyCar, an error does not clear ret, so a CODE read before the
            // failure is still returned.
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemote");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemote");
        }
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemote result: "+ret);
        
        return ret;
    }


    /**
     *  我的车辆远程信息取得[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param evBean 存取ISEVCAR值的bean
     *  @return  状态值
     */
    public String receiveGetMyCarRemote(String responseXml, EvCarBean evBean) {
        
        // This overload also copies the ISEVCAR text into the caller's bean. Empty input leaves
        // the bean unchanged.
        if(responseXml.equals("")){
            return "";
        }
        
        String ret = "";
        
        XmlPullParser parser = Xml.newPullParser();
        // True only between an ECONNECT start tag and the next ECONNECT end tag. It splits the
        // document into two zones: CODE is read only outside ECONNECT and ISEVCAR only inside it.
        boolean isSecondNode = false;
        
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    // Inside ECONNECT a CODE element is skipped, so the returned status reflects
                    // only the outer CODE. For example,
                    // <CODE>011000</CODE><ECONNECT><CODE>x</CODE><ISEVCAR>1</ISEVCAR></ECONNECT>
                    // returns 011000 and sets ISEVCAR to 1.
                    if(isSecondNode){
                        // ECONNECT节点内只取ISEVCAR的值
                        if(name.equals("ISEVCAR")){
                            // The setter is called only when ISEVCAR appears inside ECONNECT, so a
                            // response without it leaves whatever value the bean already held.
                            evBean.setISEVCAR(parser.nextText());
                        }
                        
                    }else{
                        if(name.equals("CODE")){
                            ret = parser.nextText();
                        }
                        if(name.equals("ECONNECT")){
                            // The ECONNECT start tag is not consumed with nextText, so its child
                            // elements still arrive as later START_TAG events and are handled by
                            // the branch above.
                            isSecondNode = true;
                        }
                    }
                    
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                    
                    // Clearing the flag at the ECONNECT end tag puts later elements back under
                    // outer-zone rules. A second ECONNECT nested inside the first would clear it
                    // already at the inner end tag.
                    if(name.equals("ECONNECT")){
                        isSecondNode = false;
                    }
                }
                break;
                
                default:
                    break;
                    
                }
                
                eventType = parser.next(); 
            }
            
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemote");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemote");
        }
        
        
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemote result: "+ret);
        
        return ret;
    }
    
    /**
     *  执行我的车辆远程操作[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestExecuteMyCarRemoteOperation(Context context, String doorLock, String powerWindow, String hazardLamp) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // The body carries either a CF element or the three DL, PW and HZ elements, never both.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");

        // The CF form is used only when all three targets are null. Otherwise all three elements
        // are written, and string concatenation writes a null argument as the text null. For
        // example, ("ON", null, null) produces <DL>ON</DL><PW>null</PW><HZ>null</HZ>.
        if(doorLock == null && powerWindow == null && hazardLamp == null){
            strBuff.append("<CF>1</CF>");
        }
        else {
            // Values are inserted into the XML exactly as given, without escaping, so they must
            // already be valid element text.
            strBuff.append("<DL>"+doorLock+"</DL>");
            strBuff.append("<PW>"+powerWindow+"</PW>");
            strBuff.append("<HZ>"+hazardLamp+"</HZ>");
        }
        
        strBuff.append("</SPML>");
        
        // The response text goes to receiveExecuteMyCarRemoteOperation, which returns its CODE and
        // DATETIME.
        int ret = httpConnector.requestXml(contentUrl, "11006", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    /**
     *  执行我的车辆远程操作[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param datetimeStr datetime的值
     *  @return 状态值
     */
    public String receiveExecuteMyCarRemoteOperation(String responseXml, StringBuilder datetimeStr) {
        
        // On empty input the method returns "" before touching datetimeStr.
        if(responseXml.equals("")){
            return "";
        }
        
        String ret = "";
        // The DATETIME text is held locally and appended only after the loop. The builder
        // therefore receives at most one value, the last DATETIME seen, and nothing visible when
        // the tag is absent.
        String datetimeValue = "";
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DATETIME")){
                        datetimeValue = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteOperation");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteOperation");
        }
        
        // Appends rather than replaces, so text already in the caller's builder stays in front of
        // the new value.
        datetimeStr.append(datetimeValue);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemoteOperation result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  执行我的汽车远程操作代理文字列取得[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarRemoteExplainText(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body as the other lookups; the operation code alone selects the explanation
        // text.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11009", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    /**
     *  执行我的汽车远程操作代理文字列取得[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param desctiptionStr description的值
     *  @return 状态值
     */
    public String receiveGetMyCarRemoteExplainText(String responseXml, StringBuilder desctiptionStr) {
        // Same flow as receiveExecuteMyCarRemoteOperation, but reads DESCRIPTION into the caller's
        // builder.
        String ret = "";
        String descriptionValue = "";
        
        // Empty input returns "" with desctiptionStr untouched.
        if(responseXml.equals("")){
            return "";
        }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DESCRIPTION")){
                        // The last DESCRIPTION in the document wins; its text is held until the
                        // loop ends and then appended once.
                        descriptionValue = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteExplainText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteExplainText");
        }
        
        // Appended, so a builder reused across calls accumulates text from each call.
        desctiptionStr.append(descriptionValue);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemoteExplainText result: "+ret);
        
        return ret;
    }
    
    /**
     *  我的车辆远程操作登录状态确认结果取得[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarRemoteCancel(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body; its response lists one result per remote target, parsed by
        // receiveGetMyCarRemoteCancel.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11007", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    
    /**
     *  我的车辆远程操作登录状态确认结果取得[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param resultArray 存取各操作结果的list
     *  @return 状态值
     */
    public String receiveGetMyCarRemoteCancel(String responseXml, ArrayList<Map<String, String>> resultArray) {
        // dateValue and statusValue are scratch values reused for each DL, PW or HZ block.
        // Resetting them at each block's start tag means a block missing DATE or STATUS gets ""
        // rather than the previous block's value.
        String ret = "";
        String dateValue = "";
        String statusValue = "";
        
        Map<String, String> map = null;
        
        // Empty input returns "" and adds nothing to resultArray.
        if(responseXml.equals("")){
            return "";
        }
        
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DL") || name.equals("PW") || name.equals("HZ")){
                        dateValue = "";
                        statusValue = "";
                    }else if(name.equals("DATE")){
                        // DATE and STATUS are taken by name alone, so they are credited to
                        // whichever block closes next.
                        dateValue = parser.nextText();
                    }else if(name.equals("STATUS")){
                        statusValue = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();

                    // One map is added per closed block, in document order. It holds
                    // KEY_TARGET_NAME pointing at that block's _INFO key, plus the date and status
                    // under the target's own keys. For example,
                    // <DL><DATE>d</DATE><STATUS>s</STATUS></DL> adds
                    // {keyTargetName=keyDoorLockInfo, keyDoorLockOpeDate=d,
                    // keyDoorLockResultStatus=s}.
                    if(name.equals("DL")){
                        map = new HashMap<String, String>();
                        map.put(KEY_TARGET_NAME, KEY_DOORLOCK_INFO);
                        map.put(KEY_DOORLOCK_OPEDATE, dateValue);
                        map.put(KEY_DOORLOCK_RESULTSTATUS, statusValue);
                        
                        // Each block gets a fresh HashMap, so maps already in the list are not
                        // changed by later blocks.
                        resultArray.add(map);
                    }else if(name.equals("PW")){
                        map = new HashMap<String, String>();
                        map.put(KEY_TARGET_NAME, KEY_POWERWINDOW_INFO);
                        map.put(KEY_POWERWINDOW_OPEDATE, dateValue);
                        map.put(KEY_POWERWINDOW_RESULTSTATUS, statusValue);
                        
                        resultArray.add(map);
                    }else if(name.equals("HZ")){
                        map = new HashMap<String, String>();
                        map.put(KEY_TARGET_NAME, KEY_HAZARDLAMP_INFO);
                        map.put(KEY_HAZARDLAMP_OPEDATE, dateValue);
                        map.put(KEY_HAZARDLAMP_RESULTSTATUS, statusValue);
                        
                        resultArray.add(map);
                    }
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            // After an error the list keeps the maps for blocks closed before it, and the CODE
            // already read is still returned.
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteCancel");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteCancel");
        }
        
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemoteCancel result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  执行我的车辆远程操作取消[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestExecuteMyCarRemoteOperationCancel(Context context, String doorLock, String powerWindow, String hazardLamp) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Unlike requestExecuteMyCarRemoteOperation there is no CF branch: DL, PW and HZ are
        // always written, and a null argument appears as the text null.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("<DL>"+doorLock+"</DL>");
        strBuff.append("<PW>"+powerWindow+"</PW>");
        strBuff.append("<HZ>"+hazardLamp+"</HZ>");
        strBuff.append("</SPML>");
        
        // The response is read by receiveExecuteMyCarRemoteOperationCancel.
        int ret = httpConnector.requestXml(contentUrl, "11008", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    /**
     *  执行我的车辆远程操作取消[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param datetimeStr datetime的值
     *  @return 状态值
     */
    public String receiveExecuteMyCarRemoteOperationCancel(String responseXml, StringBuilder datetimeStr) {
        // Unlike the non-cancel variant, DATETIME is appended directly inside the loop instead of
        // being held until the end.
        String ret = "";
        
        // Empty input returns "" without appending anything.
        if(responseXml.equals("")){
            return "";
            }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DATETIME")){
                        // Every DATETIME element is appended in order with no separator; for
                        // example, two elements a and b leave ab in the builder. Text appended
                        // before a parse error remains.
                        datetimeStr.append(parser.nextText());
                    }
                    }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                    }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteOperationCancel");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteOperationCancel");
        }
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemoteOperationCancel result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  我的车辆远程操作取消代理文字列取得[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarRemoteCancelExplainText(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body; only the operation code differs from the other explanation lookups.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11010", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    /**
     *  我的车辆远程操作取消代理文字列取得[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param desctiptionStr description的值
     *  @return 状态值
     */
    public String receiveGetMyCarRemoteCancelExplainText(String responseXml, StringBuilder desctiptionStr) {
        // Reads CODE and DESCRIPTION exactly like receiveGetMyCarRemoteExplainText, including the
        // log label it writes.
        String ret = "";
        String descriptionValue = "";
        
        if(responseXml.equals("")){
            return "";
            }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DESCRIPTION")){
                        // The last DESCRIPTION wins and is appended to the caller's builder once,
                        // after the loop.
                        descriptionValue = parser.nextText();
                    }
                    }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                    }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteExplainText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarRemoteExplainText");
        }
        
        desctiptionStr.append(descriptionValue);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarRemoteExplainText result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  我的车辆G安全设置查询[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarGSecurity(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body; the response lists the services that receiveGetMyCarGSecurity turns
        // into FormItems.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11002", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    
    /**
     *  我的车辆G安全设置查询[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param resultList 存取返回的结果列表的list
     *  @return 状态值
     */
    public String receiveGetMyCarGSecurity(String responseXml, ArrayList<FormItem> resultList) {
        // Empty input returns "" and leaves resultList unchanged.
        String ret = "";

        if(responseXml.equals("")){
            return "";
            }
        // Scratch values for the SERVICE currently being read. They are reset when each SERVICE
        // opens, so a service missing a child element gets "" rather than the previous service's
        // value.
        String name = "";
        String type = "";
        String value = "";
        String datetime = "";
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String startName = parser.getName();
                    
                    if(startName.equals("CODE")){
                        ret = parser.nextText();
                    } else if(startName.equals("SERVICE")){
                        name = "";
                        type = "";
                        value = "";
                        datetime = "";
                    } else if(startName.equals("NAME")){
                        // NAME, TYPE, VALUE and RESUME_TIME are matched by name, so only their
                        // placement between SERVICE tags ties them to a service.
                        name = parser.nextText();
                    } else if(startName.equals("TYPE")){
                        type = parser.nextText();
                    } else if(startName.equals("VALUE")){
                        value = parser.nextText();
                    } else if(startName.equals("RESUME_TIME")){
                        datetime = parser.nextText();
                    }
                }
                break;
            
                case XmlPullParser.END_TAG:
                {
                    String endName = parser.getName();
                    
                    // An item is built only when a SERVICE closes, so a service cut off by a parse
                    // error is dropped. TYPE, VALUE and RESUME_TIME go under typecode, typevalue
                    // and datetime. requestUpdateGSecurity reads the same typecode and typevalue
                    // keys, so items from this list can be changed and sent back.
                    if (endName.equals("SERVICE")) {
                        // Every item gets the same first argument "id" and "" as the third; only
                        // the NAME text varies.
                        FormItem item = new FormItem("id", name, "");
                        
                        item.map.put("typecode", type);
                        item.map.put("typevalue", value);
                        item.map.put("datetime", datetime);
                        
                        resultList.add(item);
                    }
                }
                break;
            
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarGSecurity");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarGSecurity");
        }
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarGSecurity result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  我的车辆G安全设置代理文字列取得[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetMyCarGSecurityExplainText(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body; only the operation code differs.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11004", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    
    /**
     *  我的车辆G安全设置代理文字列取得[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @param explain 存取返回的解释文字列
     *  @return 状态值
     */
    public String receiveGetMyCarGSecurityExplainText(String responseXml, StringBuilder explain) {
        // Reads CODE and DESCRIPTION; the DESCRIPTION text goes to the caller's explain builder.
        String ret = "";
        String explainValue = "";
        
        if(responseXml.equals("")){
            return "";
            }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DESCRIPTION")){
                        // The last DESCRIPTION wins and is appended once after the loop, so
                        // existing text in explain is kept in front of it.
                        explainValue = parser.nextText();
                    }
                    }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                    }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarGSecurityExplainText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetMyCarGSecurityExplainText");
        }
        
        explain.append(explainValue);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetMyCarGSecurityExplainText result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  执行我的车辆G'安全设置变更[通过服务器API检索]
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestUpdateGSecurity(Context context, ArrayList<FormItem> updateList) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // updateList must not be null, since it is iterated directly.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");

        // All services sit inside one LIST element; an empty updateList still sends <LIST></LIST>.
        strBuff.append("<LIST>");
        
        // Each item becomes <SERVICE><TYPE>…</TYPE><VALUE>…</VALUE></SERVICE> in list order. Only
        // typecode and typevalue are sent, so the name and datetime filled by
        // receiveGetMyCarGSecurity do not travel back.
        for(FormItem item : updateList){
            strBuff.append("<SERVICE>");
            
            // Map values are concatenated into the XML unescaped, so they must already be valid
            // element text.
            strBuff.append("<TYPE>" + item.map.get("typecode") + "</TYPE>");
            strBuff.append("<VALUE>" + item.map.get("typevalue") + "</VALUE>");
            
            strBuff.append("</SERVICE>");
        }

        strBuff.append("</LIST>");

        strBuff.append("</SPML>");
        
        int ret = httpConnector.requestXml(contentUrl, "11003", strBuff.toString(), context);
        //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
        }
        
        return "";
    }
    
    
    
    /**
     *  执行我的车辆G安全设置变更[通过服务器API检索]
     *  @param responseXml server返回的xml
     *  @return 状态值
     */
    public String receiveUpdateGSecurity(String responseXml) {
        // The update response carries only a status, so CODE is the only value extracted.
        String ret = "";
        
        if(responseXml.equals("")){
            return "";
            }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    //CODE
                    if(name.equals("CODE")){
                        // The last CODE in the document wins; after a parse error the CODE read so
                        // far is returned.
                        ret = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveUpdateGSecurity");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveUpdateGSecurity");
        }
        
        Log4z.trace("### MyCarSettingConnector.receiveUpdateGSecurity result: "+ret);
        
        return ret;
    }
    
    /**
     *  我的车辆 CarFinder取得说明信息
     *  @param context 上下文对象
     *  @return server返回的xml
     */
    public String requestGetCarFinderExplainText(Context context) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // Same minimal body; only the operation code differs.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        strBuff.append("</SPML>");
        
        // Returns the connector's response text when it reports 1, otherwise "".
        int ret = httpConnector.requestXml(contentUrl, "11020", strBuff.toString(), context);
        
      //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    
    /**
     *  我的车辆 CarFinder取得说明信息
     *  @param responseXml server返回的xml
     *  @param explain 存取返回的说明文字列
     *  @return 状态值
     */
    public String receiveGetCarFinderExplainText(String responseXml, StringBuilder explain) {
        // Same flow as the other explanation readers: CODE is returned and DESCRIPTION is appended
        // to explain.
        String ret = "";
        String explainValue = "";
        
        if(responseXml.equals("")){
            return "";
        }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DESCRIPTION")){
                        // Last DESCRIPTION wins; nothing is appended to explain when the response
                        // is empty.
                        explainValue = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarFinderExplainText");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarFinderExplainText");
        }
        
        explain.append(explainValue);
        
        Log4z.trace("### MyCarSettingConnector.receiveGetCarFinderExplainText result: "+ret);
        
        return ret;
    }
    
    
    /**
     *  我的车辆 CarFinder功能
     *  @param context 上下文对象
     *  @param carFinderValue CF的值（null时不发送）
     *  @return server返回的xml
     */
    public String requestGetCarFinder(Context context, String carFinderValue) {
        // 输入值  
        StringBuilder contentUrl = new StringBuilder();
        // The body varies only in the optional CF element.
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        strBuff.append("<SPML>");
        strBuff.append("<COMMON />");
        
        // When carFinderValue is null the CF element is left out, making the body identical to the
        // plain lookup bodies.
        if(carFinderValue != null){
            strBuff.append("<CF>"+carFinderValue+"</CF>");
        }
        
        strBuff.append("</SPML>");
        
        // The response holds up to three result blocks, split out by receiveGetCarFinder.
        int ret = httpConnector.requestXml(contentUrl, "11019", strBuff.toString(), context);
        
      //1.create the request & receive data
		if (ret == 1) {
			return contentUrl.toString();
		}
        
        return "";
    }
    
    /**
     *  我的车辆 CarFinder功能
     *  @param responseXml 要分析的xml
     *  @param carCheckedList 存车辆类别确定结果结果的list
     *  @param remoteControlList 存远程操作结果的list
     *  @param parkingPositionList 存停车位置信息的list
     */
    public void receiveGetCarFinder(String responseXml, ArrayList<String> carCheckedList, ArrayList<String> remoteControlList, ArrayList<String> parkingPositionList			) {
        // ret is shared by all three result blocks and reset at each block start. The method
        // returns nothing: results reach the caller only through the three lists.
        String ret = "";
        
        String remoteflg = "";
        String myCarFinderflg = "";
        String time = "";
        String latValue = "";
        String lonValue = "";
        
        // Empty input returns at once, leaving all three lists unchanged.
        if(responseXml.equals("")){
            return;
        }
        
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(responseXml));
            
            int eventType = parser.getEventType();
            
            while(eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                {
                    String name = parser.getName();
                    
                    // CHECKCARTYPE：车辆类别确定结果
                    // GETPARKINGPOSITION：停放位置信息取得结果
                    // GETREMOTECONTROLINFO：远程操作结果
                    if(name.equals("CHECKCARTYPE")){
                        // Each block tag resets ret and that block's own values when it opens. A
                        // CODE inside a block therefore belongs to that block, and a block without
                        // CODE reports "" rather than an earlier block's code.
                        ret = "";
                        remoteflg = "";
                    }else if (name.equals("GETPARKINGPOSITION")){
                        ret = "";
                        myCarFinderflg = "";
                    }else if(name.equals("GETREMOTECONTROLINFO")){
                        ret = "";
                        time =  "";
                        latValue =  "";
                        lonValue = "";
                    }else if(name.equals("CODE")){
                        ret = parser.nextText();
                    }else if(name.equals("DATETIME")){
                        time = parser.nextText();
                        
                        // The pattern expects fourteen digits, four for the year and two each for
                        // month, day, hour, minute and second. Both the parse and the format below
                        // use the default time zone.
                        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMddHHmmss");
                        
                        try {
                            Date d = simple.parse(time);
                            
                            // 时间减去8个小时
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(d);
                            // Moves the parsed wall-clock time back eight hours, crossing into the
                            // previous day when needed. A time part of 100000 becomes 020000 on
                            // the same day, and 050000 becomes 210000 on the previous day.
                            cal.add(Calendar.HOUR, -8);
                            d = cal.getTime();
                            
                            // Formatting with the same pattern keeps the shifted value in the same
                            // fourteen-digit layout as the input.
                            time = simple.format(d);

                            
                        } catch (ParseException e) {
                            // 解析失败时保留原值
                        }
                    }else if(name.equals("LAT")){
                        // LAT and LON are kept as raw text; no numeric parsing or range check
                        // happens here.
                        latValue = parser.nextText();
                        
                    }else if(name.equals("LON")){
                        lonValue = parser.nextText();
                    }else if(name.equals("REMOTE_FLG")){
                        remoteflg = parser.nextText();
                    }else if(name.equals("MYCARFINDER_FLG")){
                        myCarFinderflg = parser.nextText();
                    }
                }
                break;
                    
                case XmlPullParser.END_TAG:
                {
                    String name = parser.getName();
                    
                    // End tags flush each block to its list as fixed-position entries:
                    // carCheckedList gets CODE then REMOTE_FLG, parkingPositionList gets CODE then
                    // MYCARFINDER_FLG, and remoteControlList gets CODE, DATETIME, LAT, LON. A
                    // repeated block appends another group.
                    if(name.equals("CHECKCARTYPE")){
                        carCheckedList.add(ret);
                        carCheckedList.add(remoteflg);
                    }else if (name.equals("GETPARKINGPOSITION")){
                        parkingPositionList.add(ret);
                        parkingPositionList.add(myCarFinderflg);
                    }else if (name.equals("GETREMOTECONTROLINFO")){
                        remoteControlList.add(ret);
                        remoteControlList.add(time);
                        remoteControlList.add(latValue);
                        remoteControlList.add(lonValue);
                    }
                }
                break;
                
                default:
                    break;
                }
                
                eventType = parser.next(); 
            }
        } catch (IOException e) {
            // Blocks closed before an error stay in their lists; a block still open at the error
            // adds nothing.
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarFinder");
        } catch (XmlPullParserException e) {
            Log4z.fatal(e, "MyCarSettingConnector.receiveGetCarFinder");
        }
        
        // Logs only the last CODE seen, which belongs to the most recently opened block.
        Log4z.trace("### MyCarSettingConnector.receiveGetCarFinder result: "+ret);
        
    }
    
}
