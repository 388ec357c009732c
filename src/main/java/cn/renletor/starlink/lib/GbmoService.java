/*
 * Holds a service-key configuration: a version, ServiceInfo entries named by their element text,
 * pickup entries and a Result string. These are loaded from an XML string, file or stream and
 * written back out as XML. Every loader funnels into loadXML(InputStream), which fills new lists
 * and swaps them in only when the SERVICEKEY root was seen. saveXML writes the version, services
 * and pickups under the same tag and attribute names so the output can be loaded again, but it
 * does not write Result. getServiceInfo searches the services by name, and getPickupList hands out
 * the stored list itself.
 */
package cn.renletor.starlink.lib;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

class GbmoService
{
	private final static String TAG = "GbmoService";

	private final static String XML_TAG_LIST = "LIST";
	private final static String XML_TAG_VERSION = "VER";
	private final static String XML_TAG_SERVICE_KEY = "ServiceKey";
	private final static String XML_SERVICE_KEY_ATTR_URL = "URL";
	private final static String XML_SERVICE_KEY_ATTR_COUNT = "COUNT";
	private final static String XML_SERVICE_KEY_ATTR_INTERVAL = "INTERVAL";
	private final static String XML_SERVICE_KEY_ATTR_TEL = "TEL";
	private final static String XML_SERVICE_KEY_ATTR_VAL = "VAL";
	private final static String XML_SERVICE_KEY_ATTR_VALUE = "VALUE";
	private final static String XML_SERVICE_KEY_ATTR_SID = "SID";
	private final static String XML_SERVICE_KEY_ATTR_KEY = "KEY";
	private final static String XML_TAG_RESULT = "Result";
	private final static String XML_TAG_PICKUP = "PICKUP";
	private final static String XML_PICKUP_ATTR_RETURN = "RETURN";
	private final static String XML_PICKUP_ATTR_PRESENT = "PRESENT";
	private final static String XML_PICKUP_ATTR_FILTER = "FILTER";
	private final static String XML_ENCODE = "UTF-8";
	//xml文件中的根元素
	private final static String XML_ROOT_TAG = "SERVICEKEY";
	
	private final static String XML_NS = null;
	//存储xml文件中的返回结果
	private String result;
	
	/**
	 * Null until a load that sees the root, or until setVer is called; saveXML writes whatever it
	 * holds.
	 */
	private String ver;
	/**
	 * Both lists start empty, so saveXML and the lookups work before any load.
	 */
	private ArrayList<ServiceInfo> serviceList = new ArrayList<ServiceInfo>();
	private ArrayList<Pickup> pickupList = new ArrayList<Pickup>();
	
	public GbmoService()
	{
	}

    /**
     * Encodes the text as UTF-8 and delegates; any failure is logged and gives false.
     */
    public boolean loadXML(String xmlString) 
    {
		ByteArrayInputStream bais = null;
		try
		{
			bais = new ByteArrayInputStream(xmlString.getBytes(XML_ENCODE));

			return loadXML(bais);
		}
		catch (Exception e)
		{
		    Log.w(TAG, "", e);
		}
		finally
		{
			Util.closeQuietly(bais);
		}
	    return false;
	}

    public boolean loadXML(File xmlLocation)
    {
        // A null or missing file gives false and leaves the current state as it was.
        if(xmlLocation == null || !xmlLocation.exists())
        {
            return false;
        }
        
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(xmlLocation);
            
            return loadXML(fis);
        }
        catch (Exception e)
        {
            Log.w(TAG, "", e);
        }
        finally
        {
            Util.closeQuietly(fis);
        }
        return false;
    }

    /**
     * The lists and version change only at the end of a parse that saw the root, and a parse error
     * leaves them as they were. Returns true whenever parsing finishes, even if nothing was
     * swapped in.
     */
    public boolean loadXML(InputStream is)
    {
        XmlPullParser parser = Xml.newPullParser(); 
        
        // This local hides the field of the same name, which is why the swap below writes
        // this.ver.
        String ver = null;
        
        boolean isUpdate = false;
        ArrayList<ServiceInfo> serList = new ArrayList<ServiceInfo>();
        ArrayList<Pickup> pkList = new ArrayList<Pickup>();
        
        try
        {
            parser.setInput(is, XML_ENCODE);
            
            int evtType= parser.getEventType();
            String tag;
            while(evtType != XmlPullParser.END_DOCUMENT)
            {
                switch(evtType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        
                        tag = parser.getName();
                        // Names are compared case-sensitively, so the root SERVICEKEY and each
                        // ServiceKey entry take different branches.
                        if(XML_ROOT_TAG.equals(tag))
                        {
                            isUpdate=true;
                        }
                        else if(XML_TAG_VERSION.equals(tag))
                        {
                            ver = parser.nextText();
                        }
                        else if(XML_TAG_SERVICE_KEY.equals(tag))
                        {
                            // All eight attributes are read before nextText, because attributes
                            // are only available while the parser sits on the start tag; an absent
                            // attribute gives null.
                            ServiceInfo sInfo = new ServiceInfo();
                            String pTag = null;
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_URL);
                            sInfo.setUrl(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_COUNT);
                            sInfo.setCount(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_INTERVAL);
                            sInfo.setInterval(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_TEL);
                            sInfo.setTel(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_VAL);
                            sInfo.setVal(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_VALUE);
                            sInfo.setValue(pTag);
							
							pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_SID);
							sInfo.setSid(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_KEY);
                            sInfo.setKey(pTag);
							
							// The element text is the name that getServiceInfo matches against.
							sInfo.setSvc(parser.nextText());
                            
                            serList.add(sInfo);
                        }
                        else if(XML_TAG_PICKUP.equals(tag))
                        {
                            Pickup pickup = new Pickup();
                            String pTag = null;
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_RETURN);
                            pickup.setReturnUrl(pTag);
                            
                            pTag = parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_PRESENT);
                            pickup.setPresentUrl(pTag);

                            pTag = parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_FILTER);
                            pickup.setFilter(pTag);
							// In the same way, the pickup's text becomes its URL and is read after
							// its three attributes.
							pickup.setUrl(parser.nextText());
							
							pkList.add(pickup);
                        }
                        else if(XML_TAG_RESULT.equals(tag))
                        {
                            // Unlike the lists, Result goes straight into the field, so it changes
                            // even if the root is missing or a later parse error returns false.
                            result = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                evtType=parser.next();
            }
            
            if(isUpdate)
            {
                serviceList = serList;
                pickupList = pkList;
                this.ver = ver;
            }
            return true;
        }
        catch(Exception e)
        {
            Log.w(TAG, "", e);
        } 
        finally
        {
            // The stream is closed here, so the String and File overloads close it a second time
            // in their own finally blocks.
            Util.closeQuietly(is);
        }
        return false;
    }

    /**
     * Writes SERVICEKEY containing VER, then a LIST of ServiceKey elements, then the PICKUP
     * elements directly under the root. The loader matches tag names at any depth, so it reads
     * this layout back whether or not entries sit inside LIST.
     */
    public boolean saveXML(File xmlLocation)
    {
        FileOutputStream fos = null;
        XmlSerializer serializer = Xml.newSerializer(); 
        try
        {
            // Opening the stream creates the file or replaces its contents.
            fos = new FileOutputStream(xmlLocation);
            
            serializer.setOutput(fos, XML_ENCODE); 
            // Declares the document as UTF-8 and standalone.
            serializer.startDocument(XML_ENCODE, true);
            serializer.startTag(XML_NS, XML_ROOT_TAG);
            
            serializer.startTag(XML_NS, XML_TAG_VERSION);
            Util.setText(serializer, ver);
            serializer.endTag(XML_NS, XML_TAG_VERSION);
            
            serializer.startTag(XML_NS, XML_TAG_LIST);
            // An empty serviceList still writes an empty LIST element.
            for(ServiceInfo sInfo : serviceList)
            {
                serializer.startTag(XML_NS, XML_TAG_SERVICE_KEY);
                
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_URL, sInfo.getUrl());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_COUNT, sInfo.getCount());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_INTERVAL, sInfo.getInterval());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_TEL, sInfo.getTel());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_VAL, sInfo.getVal());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_VALUE, sInfo.getValue());
				Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_SID, sInfo.getSid());
                Util.setAttribute(serializer, XML_NS, XML_SERVICE_KEY_ATTR_KEY, sInfo.getKey());
				
				// The service name is written as element text, which matches how loadXML reads it
				// back.
				Util.setText(serializer, sInfo.getSvc());
                
                serializer.endTag(XML_NS, XML_TAG_SERVICE_KEY);
            }
            serializer.endTag(XML_NS, XML_TAG_LIST);

            for(Pickup pickup : pickupList)
            {
                serializer.startTag(XML_NS, XML_TAG_PICKUP);

                Util.setAttribute(serializer, XML_NS, XML_PICKUP_ATTR_RETURN, pickup.getReturnUrl());
                Util.setAttribute(serializer, XML_NS, XML_PICKUP_ATTR_PRESENT, pickup.getPresentUrl());
                Util.setAttribute(serializer, XML_NS, XML_PICKUP_ATTR_FILTER, pickup.getFilter());

                Util.setText(serializer, pickup.getUrl());

                serializer.endTag(XML_NS, XML_TAG_PICKUP);
            }

            serializer.endTag(XML_NS, XML_ROOT_TAG);
            serializer.endDocument();
            
            return true;
        }
        catch(Exception e)
        {
            Log.w(TAG, "", e);
        }
        finally
        {
            Util.closeQuietly(fos);
        }
        
        return false;
    }

    public ServiceInfo getServiceInfo(String name)
    {
        ServiceInfo result=null;
        // A null or empty list gives null. Otherwise the first entry whose element text equals
        // name is used, and no match also gives null.
        if(serviceList!=null && serviceList.size()>0)
        {
            for(ServiceInfo sInfo : serviceList)
            {
                if(sInfo.getSvc().equals(name))
                {
                    //返回一个实体而不返回结构，防止对于结构的更改而导致全局数据的更改
                    result = new ServiceInfo(sInfo);
                    break;
                }
            }
        }
        return result;
    }

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter what saveXML writes.
     */
    public ArrayList<Pickup> getPickupList()
    {
        return this.pickupList;
    }
}
