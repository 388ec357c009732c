/*
 * Handles the server calls for the bound-platform feature. Each Request method builds a small SPML
 * XML body and sends it through the shared HttpConnector under a HomeLinkHttp request ID. It
 * returns the response text, or an empty string when requestXml does not return 1. The matching
 * Receive method parses that text with an XmlPullParser and returns the text of a CODE element,
 * filling a caller's bean when the reply carries more. The class has one instance, created
 * eagerly.
 */
package cn.renletor.starlink.baidulink;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.net.HttpConnector;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeLinkConnector {

    private HttpConnector httpConnector = null;
    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static  HomeLinkConnector connector = new HomeLinkConnector();
    private HomeLinkConnector(){
        this.httpConnector = HttpConnector.getInstance();
    }

    public static HomeLinkConnector getInstance(){
        return connector;
    }

    /**
     *返回HomeLink同意状态确认文档内容
     */
    public String RequestChangeAgreementStatus(Context context){
        // requestXml writes the response body into this builder; it is read only when the call
        // returns 1.
        StringBuilder xml = new StringBuilder();
        StringBuffer construct_xml = new StringBuffer();
        construct_xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        construct_xml.append("<SPML>");
        construct_xml.append("<COMMON />");
        construct_xml.append("</SPML>");

        // Any result other than 1 becomes "", and each Receive method given "" returns an empty
        // code.
        int result = httpConnector.requestXml(xml,HomeLinkHttp.HOMELINK_AGREEMENT_AGREE,construct_xml.toString(),context);
        if(result == 1){
            return xml.toString();
        }else{
            return "";
        }
    }

    /**
     *解析HomeLink同意状态确认文档内容
     */
    public String ReceiveChangeAgreementStatus(String xml){
        String code="";
        XmlPullParser pull= Xml.newPullParser();
        try {
            pull.setInput(new StringReader(xml));
            //判断事件类型
            int type=pull.getEventType();
            // Every event is walked to the end of the document, so when several CODE elements
            // appear the last one wins.
            while(type!=XmlPullParser.END_DOCUMENT){
                if(type==XmlPullParser.START_TAG){
                    if("CODE".equals(pull.getName())){
                        // nextText leaves the parser on the element's end tag, so the next() that
                        // follows continues after it.
                        code = pull.nextText();
                    }
                }
                type=pull.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     *返回删除领克的文档内容
     */
    public String RequestDeleteLink(Context context){
        StringBuilder xml = new StringBuilder();
        StringBuffer construct_xml = new StringBuffer();
        construct_xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        construct_xml.append("<SPML>");
        construct_xml.append("<COMMON />");
        construct_xml.append("</SPML>");

        // This uses the same empty SPML body as the agreement request; only the HomeLinkHttp
        // request ID differs.
        int result = httpConnector.requestXml(xml,HomeLinkHttp.HOMELINK_DELETELINK,construct_xml.toString(),context);
        if(result == 1){
            return xml.toString();
        }else{
            return "";
        }
    }

    /**
     *解析删除领克的文档内容
     */
    public String ReceiveDeleteLink(String xml){
        String code="";

        XmlPullParser pull= Xml.newPullParser();
        try {
            pull.setInput(new StringReader(xml));
            //判断事件类型
            int type=pull.getEventType();
            while(type!=XmlPullParser.END_DOCUMENT){
                if(type==XmlPullParser.START_TAG){
                    if("CODE".equals(pull.getName())){
                        code = pull.nextText();
                    }
                }
                type=pull.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     *返回API名称的配置内容
     */
    public String  RequestSelectLink(Context context){
        StringBuilder xml = new StringBuilder();
        StringBuffer construct_xml = new StringBuffer();
        construct_xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        construct_xml.append("<SPML>");
        construct_xml.append("<COMMON />");
        // Only this body adds a FILE_NAME element; the other request bodies send just COMMON.
        construct_xml.append("<FILE_NAME>CertifiedPlatformDescription</FILE_NAME>");
        construct_xml.append("</SPML>");

        int result = httpConnector.requestXml(xml,HomeLinkHttp.HOMELINK_SELECTLINK,construct_xml.toString(),context);
        if(result == 1){
            return xml.toString();
        }else{
            return "";
        }
    }

    /**
     *解析配置文件ID名称的XML
     */
    public String ReceiveSelectLink(String xml, HomeLinkUnionBean unionBean){
        // Results go into unionBean, and the top-level CODE is also returned. Inside
        // GETDESCRIPTION, CODE and DESCRIPTION fill the description fields. Outside it, CODE sets
        // the list code, and each CERTFIED_PLATFORM element starts a new HomeLinkBean; its ID and
        // NAME children fill the bean's type and name.
        String code = "";
        List<HomeLinkBean> homeLinkBeans = new ArrayList<>();
        XmlPullParser pull = Xml.newPullParser();
        try{
            pull.setInput(new StringReader(xml));
            int type = pull.getEventType();
            HomeLinkBean linkBean =null;
            // True between the GETDESCRIPTION start and end tags, so the description's CODE does
            // not overwrite the list code.
            boolean isdescription = false;
            while(type != XmlPullParser.END_DOCUMENT){
                switch (type){
                    case XmlPullParser.START_TAG:
                        String tag = pull.getName();
                        if(isdescription){
                            if("CODE".equals(pull.getName())){
                                unionBean.setDescriptionCode(pull.nextText());
                            }
                            if("DESCRIPTION".equals(pull.getName())){
                                unionBean.setDescription(pull.nextText());
                            }
                        }else{
                            // The GETDESCRIPTION start tag itself passes through this else branch,
                            // because the flag is still false when that tag is read.
                            if (tag.equals("GETDESCRIPTION")) {
                                isdescription = true;
                            }
                            if("CODE".equals(pull.getName())){
                                code = pull.nextText();
                                unionBean.setListCode(code);
                            }
                            if(tag.equals("CERTFIED_PLATFORM")){
                                linkBean = new HomeLinkBean();
                            }
                            // ID and NAME tags outside a CERTFIED_PLATFORM element are ignored,
                            // because linkBean is null there.
                            if(linkBean != null){
                                if(tag.equals("CERTFIED_PLATFORM_ID")){
                                    linkBean.setAuthenticationType(pull.nextText());
                                }
                                if(tag.equals("CERTFIED_PLATFORM_NAME")){
                                    linkBean.setAuthenticationName(pull.nextText());
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag =pull.getName();
                        if("CERTFIED_PLATFORM".equals(tag)) {
                            if (linkBean != null) {
                                // A bean is added only when its closing tag is reached, then
                                // cleared so the next platform starts fresh.
                                homeLinkBeans.add(linkBean);
                                linkBean = null;
                            }
                        }
                        if (tag.equals("GETDESCRIPTION")) {
                            isdescription = false;
                        }
                        // The list reaches unionBean only at the closing SPML tag; a reply that
                        // stops earlier or fails to parse leaves the bean's list unchanged.
                        if(tag.equals("SPML")){
                            unionBean.setDatas(homeLinkBeans);
                        }
                        break;
                }
                type = pull.next();
            }
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }

        return code;
    }

    /**
     *HomeLink同意状态确认
     */
    public String RequestAgreementStatus(Context context){
        StringBuilder xml = new StringBuilder();
        StringBuffer construct_xml = new StringBuffer();
        construct_xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        construct_xml.append("<SPML>");
        construct_xml.append("<COMMON />");
        construct_xml.append("</SPML>");

        int result = httpConnector.requestXml(xml,HomeLinkHttp.HOMELINK_AGREEMENT_STATUS,construct_xml.toString(),context);
        if(result == 1){
            return xml.toString();
        }else{
            return "";
        }
    }

    public String ReceiveAgreementStatus(String xml, HomelinkAgreementStatusBean bean){
        String code ="";
        // When no GETWELCOMEFLAG element is present, the bean stays unset and the returned code is
        // empty.
        XmlPullParser pull = Xml.newPullParser();
        try{
            pull.setInput(new StringReader(xml));
            int type = pull.getEventType();
            while(type != XmlPullParser.END_DOCUMENT){
                if(type == XmlPullParser.START_TAG){
                    String tag =pull.getName();
                    // CODE and ISAGREE_WELCOME are read only inside GETWELCOMEFLAG. The inner loop
                    // consumes events through that element's end tag before control returns to the
                    // outer loop.
                    if(tag.equals("GETWELCOMEFLAG")){
                        boolean isGetFlag = true;
                        type = pull.next();
                        while(isGetFlag){
                            switch (type){
                                case XmlPullParser.START_TAG:
                                    tag = pull.getName();
                                    if (tag.equals("CODE")) {
                                        code = pull.nextText();
                                        bean.setCode(code);
                                    }
                                    if (tag.equals("ISAGREE_WELCOME")) {
                                        bean.setIsagree_welcome(pull.nextText());
                                    }
                                    break;
                                case XmlPullParser.END_TAG:
                                    tag = pull.getName();
                                    if (tag.equals("GETWELCOMEFLAG")) {
                                        isGetFlag = false;
                                    }
                                    break;
                            }
                            type = pull.next();
                        }

                    }
                }
                type = pull.next();
            }
        }catch(XmlPullParserException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        return code;
    }

    /**
     *百度生成API文档内容
     */
    public String requestBaidu(Context context,String baidu_xml){
        // The caller supplies the complete XML body, which is sent unchanged under BAIDU_LINK.
        StringBuilder xml = new StringBuilder();
        int result = httpConnector.requestXml(xml,HomeLinkHttp.BAIDU_LINK,baidu_xml,context);
        if(result == 1){
            return xml.toString();
        }else{
            return "";
        }
    }

    /**
     *Baidu获取生成API文档反馈
     *@param baidu_string 返回的XML文档
     */
    public String receiveBaidu(String baidu_string){
        String returninfor="";
        // Empty input, as returned by a failed requestBaidu, returns at once without parsing; a
        // null argument throws NullPointerException here.
        if(baidu_string.equals("")){
            return "";
        }
        XmlPullParser pullParser=Xml.newPullParser();
        try {
            pullParser.setInput(new StringReader(baidu_string));
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tag = pullParser.getName();
                        // A CODE element at any depth is taken; if there are several, the last one
                        // read is returned.
                        if (tag.equals("CODE")) {//获取code
                            returninfor = pullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                event = pullParser.next();

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return returninfor;
    }
}
