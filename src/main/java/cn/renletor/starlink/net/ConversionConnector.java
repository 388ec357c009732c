/*
 * Builds SPML requests for the car-binding calls, sends them through the shared HttpConnector and
 * parses the XML replies with a pull parser. Request methods return the reply text when requestXml
 * returns 1 and "" otherwise. receiveCommon and receiveBindingCar log the reply and return the
 * last CODE text, and the latter also copies six fields into a BindingCarBean. The map-to-XML and
 * reflection helpers mirror those in ChargingPileConnector, while addSEQ depends on
 * Utils.isFastClick().
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.BindingCarBean;
import cn.renletor.starlink.util.Utils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConversionConnector
{
    private static ConversionConnector connector = new ConversionConnector();
    private HttpConnector httpConnector = null;

    /**
     * Two success codes are declared here, RESULT_OK and RESULT_OK_1; the error codes match
     * ChargingPileConnector's.
     */
    public static final String RESULT_OK = "0E9000";
    public static final String RESULT_OK_1 = "0E9001";
    public static final String RESULT_XML_FORMAT_ERROR = "223110";
    public static final String RESULT_FILE_ACCESS_ERROR = "223401";
    public static final String RESULT_SYSTEM_ERROR = "223999";



    private ConversionConnector()
    {
        httpConnector = HttpConnector.getInstance();
    }

    public static ConversionConnector getInstance()
    {
        return connector;
    }


    /** 绑定车辆相关接口 */
    public String requestCommon(Context context, String eml, String url)
    {
        StringBuilder response = new StringBuilder();

        StringBuffer post = new StringBuffer();
        post.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        post.append("<SPML>");
        post.append("<COMMON />");
        // Unlike ChargingPileConnector.requestCommon, this method does not wrap eml in E-ML, so
        // the caller must supply the complete element or elements that follow COMMON.
        post.append(eml);
        post.append("</SPML>");

        int ret = httpConnector.requestXml(response, url, post.toString(), context);
        if (ret == 1)
        {
            return response.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * Sends the same fixed envelope with an empty E-ML element as ChargingPileConnector.
     */
    public String requestCommon(Context context, String url)
    {
        StringBuilder response = new StringBuilder();

        StringBuffer post = new StringBuffer();
        post.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        post.append("<SPML>");
        post.append("<COMMON />");
        post.append("<E-ML></E-ML>");
        post.append("</SPML>");

        int ret = httpConnector.requestXml(response, url, post.toString(), context);
        if (ret == 1)
        {
            return response.toString();
        }
        else
        {
            return "";
        }
    }

    /**
     * 处理XML数据包
     * @param xml
     * @return
     */
    public String receiveCommon(String xml){
        // The full reply is logged before parsing.
        Logger.xml(xml);
        String sendorder = "";
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();

            // The last CODE text wins, and "" means either that no CODE was found or that parsing
            // failed before one was reached.
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("CODE"))
                        {
                            sendorder = parser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return sendorder;
    }


    public String addTag(String tag, String value){
       return "<"+tag+">"+value+"</"+tag+">";
    }

    public String addSEQ(){
        // "000" + 1 or "000" + 2 concatenates to "0001" or "0002", chosen by whether
        // Utils.isFastClick() returns true.
        return addTag ("SEQ","000" + (Utils.isFastClick() ? 1 : 2));
    }

    public static String getXmlByMap(Map<?, ?> xmlMap){
        StringBuffer buffer=new StringBuffer();
        mapToXML(xmlMap,buffer);
        return buffer.toString();
    }

    /**
     * Keys are cast to String and list items to Map, so other types throw ClassCastException; null
     * values and the string "null" are left out. Example: {"A":[{"B":"1"},{"B":"2"}]} becomes two
     * A elements, each holding one B.
     */
    public static void mapToXML(Map<?, ?> map,StringBuffer sb){
        Set set=map.keySet();
        for(Iterator it = set.iterator(); it.hasNext();) {
            String key=(String) it.next();
            Object o=map.get(key);
            if(o instanceof Map){
                sb.append("<"+ key + ">\n");
                mapToXML((Map) o, sb);
                sb.append("</"+ key + ">\n");
            }else if(o instanceof List){
                List list=(List) map.get(key);
                for (int i = 0; i < list.size(); i++)
                {
                    sb.append("<"+ key + ">\n");
                    mapToXML((Map) list.get(i), sb);
                    sb.append("</"+ key + ">\n");
                }
            }else{
                if(o!=null&&!o.equals("null"))
                    sb.append("<" + key + ">" + o + "</" + key + ">\n");
            }

        }
    }


    /**
     * 绑定车辆解析里面的CODE
     * @param xml
     * @return
     */
    public String receiveBindingCar(String xml, BindingCarBean bean){
        // Before logging, the text after each PASSWORD or OWNERS_ID start tag up to the next < is
        // replaced with ***; for example "<PASSWORD>abc</PASSWORD>" is logged as
        // "<PASSWORD>***</PASSWORD>". The parse below still uses the unmasked xml.
        Logger.xml(xml.replaceAll("(<(PASSWORD|OWNERS_ID)\\b[^>]*>)[^<]*", "$1***"));
        String sendorder ="";
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    // Only start tags are handled; a field repeated in the reply is set once per
                    // occurrence, so the bean keeps the last value.
                    case XmlPullParser.START_TAG:

                        if ("CODE".equals(parser.getName()))
                        {
                            sendorder = parser.nextText();
                            // The CODE text is both stored in the bean and returned.
                            bean.setCode(sendorder);
                        }
                        if ("OWNERS_ID".equals(parser.getName()))
                        {
                            bean.setOwnersId(parser.nextText());
                        }
                        if ("PASSWORD".equals(parser.getName()))
                        {
                            bean.setPassword(parser.nextText());
                        }
                        if ("GBOOKAVAILABILITY".equals(parser.getName()))
                        {
                            bean.setgBookAvailability(parser.nextText());
                        }
                        if ("IS_ENTERPRISEORUSER".equals(parser.getName()))
                        {
                            bean.setUserOrEnterprise(parser.nextText());
                        }
                        if ("VIN".equals(parser.getName()))
                        {
                            bean.setVin(parser.nextText());
                        }
                        break;

                }
                event = parser.next();
            }

        }
        catch (XmlPullParserException e)
        {
            // On a parse error, whatever CODE was read so far is returned, and the bean keeps only
            // the fields set before the failure.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return sendorder;

    }

    /** 判读该对象属性值是否全部为空 */
    public static boolean isNotNullObject(Object obj)
            throws IllegalAccessException
    {
        // Returns true once any declared field is neither null nor "", and false for a null object
        // or when all are empty.
        if (obj == null)
        {
            return false;
        }
        // Only fields declared on the runtime class are checked, not inherited ones.
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field declaredField : declaredFields)
        {
            declaredField.setAccessible(true);
            Object value = declaredField.get(obj);
            if (value == null || "".equals(value))
            {
                continue;
            }
            return true;
        }
        return false;
    }
}
