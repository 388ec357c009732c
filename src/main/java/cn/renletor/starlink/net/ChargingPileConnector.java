/*
 * Builds SPML request envelopes, sends them through the shared HttpConnector and parses the XML
 * replies with a pull parser. Each request method returns the reply text when requestXml returns 1
 * and an empty string otherwise. The receive methods pull out the CODE element's text, and
 * receiveChargeCard also fills an ActivationCardBean. Helpers build tag strings and turn nested
 * maps into XML, and isNotNullObject inspects an object's declared fields by reflection. One
 * instance is created eagerly and shared through getInstance.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.util.ActivationCardBean;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChargingPileConnector
{
    private static ChargingPileConnector connector = new ChargingPileConnector();
    private HttpConnector httpConnector = null;

    /**
     * RESULT_OK here differs from the one ConversionConnector declares, while the three error
     * codes are the same.
     */
    public static final String RESULT_OK = "0E8000";
    public static final String RESULT_XML_FORMAT_ERROR = "223110";
    public static final String RESULT_FILE_ACCESS_ERROR = "223401";
    public static final String RESULT_SYSTEM_ERROR = "223999";


    private ChargingPileConnector()
    {
        httpConnector = HttpConnector.getInstance();
    }

    public static ChargingPileConnector getInstance()
    {
        return connector;
    }


    /** 通用接口 */
    public String requestCommon(Context context, String eml, String url)
    {
        StringBuilder response = new StringBuilder();

        StringBuffer post = new StringBuffer();
        post.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        post.append("<SPML>");
        post.append("<COMMON />");
        // eml is inserted as-is inside E-ML with no escaping, so it may carry child elements; for
        // example "<A>1</A>" yields ...<COMMON /><E-ML><A>1</A></E-ML></SPML>.
        post.append("<E-ML>" + eml + "</E-ML>");
        post.append("</SPML>");

        // url is handed unchanged to requestXml as its second argument, the position where
        // BehaviorNetData passes its E700x codes.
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
     * Same envelope as above with an empty E-ML element.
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
        String sendorder = "";
        XmlPullParser parser = Xml.newPullParser();
        try
        {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();

            // The result is the text of the last CODE element met anywhere in the document; if
            // there is none, or parsing fails before one is reached, it is "".
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("CODE"))
                        {
                            // nextText leaves the parser on CODE's end tag, so the next() below
                            // continues after it.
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
       // The value is not escaped, so characters such as < or & pass straight into the XML.
       return "<"+tag+">"+value+"</"+tag+">";
    }

    public String addSEQ(){
        // "000" + 1 concatenates to "0001", so this always returns "<SEQ>0001</SEQ>".
        return addTag ("SEQ","000" + 1);
    }

    public static String getXmlByMap(Map<?, ?> xmlMap){
        StringBuffer buffer=new StringBuffer();
        mapToXML(xmlMap,buffer);
        return buffer.toString();
    }

    /**
     * Emits one element per key in the map's iteration order, so a LinkedHashMap keeps insertion
     * order. Keys must be Strings and list items must be Maps, otherwise the casts throw
     * ClassCastException. Example: {"A":"1","B":{"C":"2"}} becomes
     * "<A>1</A>\n<B>\n<C>2</C>\n</B>\n".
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
                // Each list item gets its own copy of the key's tag, so a list of two maps under
                // "R" gives two sibling R elements.
                List list=(List) map.get(key);
                for (int i = 0; i < list.size(); i++)
                {
                    sb.append("<"+ key + ">\n");
                    mapToXML((Map) list.get(i), sb);
                    sb.append("</"+ key + ">\n");
                }
            }else{
                // Null values and the literal string "null" produce no element at all.
                if(o!=null&&!o.equals("null"))
                    sb.append("<" + key + ">" + o + "</" + key + ">\n");
            }

        }
    }

    /**
     * 充电卡激活解析充电卡状态
     */
    public String receiveChargeCard(String xml, ActivationCardBean bean){
        // A Data object is built when a data start tag appears, and an EPackage when an ePackage
        // start tag follows it.
        String sendorder ="";
        XmlPullParser parser = Xml.newPullParser();
        ActivationCardBean.Data mData = null;
        ActivationCardBean.Data.EPackage mEPackage = null;
        try
        {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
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
                        if ("data".equals(parser.getName()))
                        {
                            mData = new ActivationCardBean.Data ();
                        }
                        // Package fields are read only inside a data element and after an ePackage
                        // start tag; tags with those names that appear earlier are ignored.
                        if (null != mData)
                        {
                            if ("ePackage".equals(parser.getName()))
                            {
                                 mEPackage = new ActivationCardBean.Data.EPackage();

                            }
                            if (null != mEPackage)
                            {
                                if ("ePackageId".equals(parser.getName()))
                                {
                                    mEPackage.setePackageId(parser.nextText());
                                }
                                if ("balance".equals(parser.getName()))
                                {
                                    mEPackage.setBalance(parser.nextText());
                                }
                                if ("enableTime".equals(parser.getName()))
                                {
                                    mEPackage.setEnableTime(parser.nextText());
                                }
                                if ("expiredTime".equals(parser.getName()))
                                {
                                    mEPackage.setExpiredTime(parser.nextText());
                                }
                                if ("activation".equals(parser.getName()))
                                {
                                    mEPackage.setActivation(parser.nextText());
                                }
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // The closing tags attach the built objects: </ePackage> hands the current
                        // package to mData, and </data> hands mData to the bean, so bean is
                        // updated only if the document closes a data element.
                        if ("data".equals(parser.getName()))
                        {
                            bean.setData(mData);
                        }
                        if ("ePackage".equals(parser.getName()))
                        {
                            mData.setePackage(mEPackage);
                        }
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
        // As in receiveCommon, the result is the last CODE text, whatever was stored in bean.
        return sendorder;

    }

    /** 判读该对象属性值是否全部为空 */
    public static boolean isNotNullObject(Object obj)
            throws IllegalAccessException
    {
        // Returns true as soon as any declared field holds a value other than null or "", and
        // false for a null object or when every field is null or ""; for example fields a=null,
        // b="", c="x" give true.
        if (obj == null)
        {
            return false;
        }
        // getDeclaredFields covers only fields declared on the runtime class itself, not inherited
        // ones; setAccessible lets private fields be read.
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
