/*
 * Keeps one shared copy of service settings and pickup entries, stored as XML in the app's private
 * file KensyoService.xml. load parses the file with a pull parser and swaps in the new version
 * text and lists only when the SERVICEKEY root tag was seen. save writes the current values back
 * in the same shape. A synchronized flag makes load and save return false, instead of waiting,
 * while another load or save is running. getBluetoothTarget reads the loaded pickups, and
 * initializeVersion chains load and save to stamp the default version into the file.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.util.Xml;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.Log4z;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ServiceKey {
	/**
	 * One ServiceKey element: the attributes URL, COUNT, INTERVAL, TEL and SID, plus the element
	 * text kept as svc.
	 */
	private class ServiceInfo {
		private String url;
		private String count;
		private String interval;
		private String tel;
		private String sid;
		private String svc;
		
		public String getSid() {
			return sid;
		}
		public void setSid(String sid) {
			this.sid = sid;
		}
		public String getSvc() {
			return svc;
		}
		public void setSvc(String svc) {
			this.svc = svc;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getCount() {
			return count;
		}
		public void setCount(String count) {
			this.count = count;
		}
		public String getInterval() {
			return interval;
		}
		public void setInterval(String interval) {
			this.interval = interval;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
	}
	/**
	 * One PICKUP element: the attributes RETURN, PRESENT and FILTER, with the element text kept as
	 * url.
	 */
	private class Pickup {
		private String url;
		private String returnUrl;
		private String presentUrl;
		private String filter;
		
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getReturnUrl() {
			return returnUrl;
		}
		public void setReturnUrl(String returnUrl) {
			this.returnUrl = returnUrl;
		}
		public String getPresentUrl() {
			return presentUrl;
		}
		public void setPresentUrl(String presentUrl) {
			this.presentUrl = presentUrl;
		}
		public String getFilter() {
			return filter;
		}
		public void setFilter(String filter) {
			this.filter = filter;
		}
	}
	private static final String SERVICE_FILE = "KensyoService.xml";
	private static final String XML_ROOT_TAG = "SERVICEKEY";
	private static final String XML_TAG_VERSION = "VER";
	private static final String XML_TAG_SERVICE_KEY = "ServiceKey";
	private static final String XML_SERVICE_KEY_ATTR_URL = "URL";
	private static final String XML_SERVICE_KEY_ATTR_TEL = "TEL";
	private static final String XML_SERVICE_KEY_ATTR_SID = "SID";
	private static final String XML_SERVICE_KEY_ATTR_COUNT = "COUNT";
	private static final String XML_SERVICE_KEY_ATTR_INTERVAL = "INTERVAL";

	private static final String XML_TAG_PICKUP = "PICKUP";
	private static final String XML_PICKUP_ATTR_RETURN = "RETURN";
	private static final String XML_PICKUP_ATTR_PRESENT = "PRESENT";
	private static final String XML_PICKUP_ATTR_FILTER  = "FILTER";
	private static final String XML_TAG_RESULT = "Result";
	private static final String XML_TAG_LIST = "LIST";
	/**
	 * A null namespace reads and writes attributes and tags without any namespace.
	 */
	private static final String XML_NS = null;
	private static final String XML_ENCODE = "UTF-8";

	private static final String VERSION_DEFAULT = "0.90";

	private static final String URL_BLUETOOTH = "BLUETOOTH";

	/**
	 * Created in the static initializer when the class loads, so getInstance never returns null.
	 */
	private static ServiceKey serviceKey;
	private String ver = "";
	private ArrayList<ServiceInfo> serviceList = null;
	private ArrayList<Pickup> pickupList = null;

	/**
	 * Set while load or save runs, and read and written only through the synchronized methods
	 * below.
	 */
	private boolean nowUnderOperating = false;

	private ServiceKey() {
		serviceList = new ArrayList<ServiceInfo>();
		pickupList = new ArrayList<Pickup>();
		setNowUnderOperating(false);
	}

	static {
		serviceKey = new ServiceKey();
	}

	public static ServiceKey getInstance() {
		return serviceKey;
	}

	/**
	 * Opening the file is the test: any IOException, including a missing file, gives false. A
	 * found file is closed again at once.
	 */
	public boolean isFoundServiceFile(Context c) {
		boolean			result = false;
		FileInputStream fis = null;
		try {
			fis = c.openFileInput(SERVICE_FILE);
			result = true;
			fis.close();
		} catch (IOException ignore) {
		}
		return result;
	}

	/**
	 * Removes this file and two others. Context.deleteFile returns false rather than throwing when
	 * a file is absent, and anything thrown is ignored.
	 */
	public void deleteFile(Context c) {
		try {
			c.deleteFile(SERVICE_FILE);
			c.deleteFile("StubService.xml");
			c.deleteFile(GbmoInterface.SERVICE_FILE);
		} catch (Exception e) {}
	}

	/**
	 * Loads, sets ver to 0.90, saves, then clears ver and loads again, so on success ver holds the
	 * value read back from the file and isVerDefault is true. The lists from the first load are
	 * written back unchanged. Any step returning false stops the chain, and if the save fails, ver
	 * stays 0.90 in memory.
	 */
	public boolean initializeVersion() {
		boolean result = false;
		if (load()) {
			ver = VERSION_DEFAULT;
			if (save()) {
				ver = "";
				if (load()) {
					result = true;
				}
			}
		}
		Log4z.trace("### ServiceKey.initializeVersion: " + result);
		return result;
	}

	public HashMap<String, String> getBluetoothTarget() {
		HashMap<String, String> result = new HashMap<String, String>();

		// With nothing loaded, the result is an empty map.
		if ((pickupList == null) || (pickupList.isEmpty())) {
			return result;
		}

		for (Pickup p : pickupList) {
			// Only pickups whose RETURN attribute is BLUETOOTH count. Their element text is read
			// as &-separated key=value pairs.
			if (URL_BLUETOOTH.equals(p.getReturnUrl())) {
				String tgtUrl = p.getUrl();
				if (tgtUrl != null) {
					String[] keyData = tgtUrl.split("&");
					if (keyData != null) {
						int dataCount = keyData.length;
						String model = "";
						String filter = "";
						for (int iLoop=0; iLoop<dataCount; iLoop++) {
							try {
								// Keys match case-insensitively, but values keep their case. The
								// text MODEL=A1&filter=x gives model A1 and filter x, and a later
								// pair with the same key overwrites the earlier one.
								if (keyData[iLoop].toLowerCase().startsWith("model=")) {
									model = keyData[iLoop].substring("model=".length());
								} else if (keyData[iLoop].toLowerCase().startsWith("filter=")) {
									filter = keyData[iLoop].substring("filter=".length());
								}
							} catch (IndexOutOfBoundsException ignore) {
							}
						}
						if (filter == null) {
							filter = "";
						}
						// A pickup without a non-empty model adds nothing. A missing filter is
						// stored as the empty string, and a later pickup with the same model
						// replaces the earlier filter.
						if ((model != null) && (!model.equals(""))) {
							Log4z.trace("### ServiceKey.getBluetoothTarget model:" + model
									+ ", filter:" + filter);
							result.put(model, filter);
						}
					}
				}
			}
		}

		return result;
	}

	public boolean load() {
		// Another load or save in progress makes this return false without reading.
		if (!tryBeginOperating()) {
			Log4z.trace("### ServiceKey.load: now under operating (cancelled)");
			return false;
		}
		setNowUnderOperating(true);

		boolean result = false;

		InputStream is = null;
		try {
			is = AppMain.getApp().openFileInput(SERVICE_FILE);
		} catch (FileNotFoundException e) {
			// A missing file clears the flag and returns false, leaving the held values untouched.
			setNowUnderOperating(false);
			return false;
		}

		String getVer = null;
		// Results collect in local lists, so a parse that throws leaves the current values in
		// place.
		ArrayList<ServiceInfo> 	getServiceList = new ArrayList<ServiceInfo>();
		ArrayList<Pickup> 		getPickupList  = new ArrayList<Pickup>();

		try {
			boolean successful = false;
			boolean isServiceKey = false;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, XML_ENCODE);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (XML_ROOT_TAG.equals(name)) {
						isServiceKey = true;
					} else if (XML_TAG_VERSION.equals(name)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the loop's next() moves past it.
						getVer = parser.nextText();
					} else if (XML_TAG_SERVICE_KEY.equals(name)) {
						ServiceInfo s = new ServiceInfo();
						s.setUrl(parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_URL));
						s.setCount(parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_COUNT));
						s.setInterval(parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_INTERVAL));
						s.setTel(parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_TEL));
						s.setSid(parser.getAttributeValue(XML_NS, XML_SERVICE_KEY_ATTR_SID));
						// An element with no text yields the empty string, so a null svc saved
						// without text comes back as "". Absent attributes come back as null.
						s.setSvc(parser.nextText());
						getServiceList.add(s);
					} else if (XML_TAG_PICKUP.equals(name)) {
						Pickup p = new Pickup();
						p.setReturnUrl(parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_RETURN));
						p.setPresentUrl(parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_PRESENT));
						p.setFilter(parser.getAttributeValue(XML_NS, XML_PICKUP_ATTR_FILTER));
						p.setUrl(parser.nextText());
						getPickupList.add(p);
					} else if (XML_TAG_RESULT.equals(name)) {
						// Result タグは読み飛ばす
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}
			// Without the root tag, the parsed data is dropped but the method still reports true.
			if (isServiceKey) {
				successful = true;
			}
			if (successful) {
				ver = getVer;
				serviceList = getServiceList;
				pickupList = getPickupList;
			}
			result = true;
		} catch (Exception e) {
			Log4z.fatal(e, "### ServiceKey.load");
			result = false;
		}
		finally {
			closeQuietly(is);
		}
		// Reached after both success and any caught exception, so the flag is cleared either way.
		setNowUnderOperating(false);
		Log4z.trace("### ServiceKey.load: " + result);
		return result;
	}

	///////////////////////////////////////////////////////////////////
	// ファイル保存
	///////////////////////////////////////////////////////////////////
	public boolean save() {
		if (!tryBeginOperating()) {
			Log4z.trace("### ServiceKey.save: now under operating (cancelled)");
			return false;
		}
		setNowUnderOperating(true);

		boolean result = false;

		// The file is overwritten from the start. If writing fails part way, it may be left
		// incomplete while result stays false.
		File f = AppMain.getApp().getFileStreamPath(SERVICE_FILE);
		XmlSerializer serializer = Xml.newSerializer();
		OutputStream os = null;
		try {
			os = new FileOutputStream(f);
			serializer.setOutput(os, XML_ENCODE);
			serializer.startDocument(XML_ENCODE, true);
			serializer.startTag(XML_NS, XML_ROOT_TAG);

			serializer.startTag(XML_NS, XML_TAG_VERSION);
				setText(serializer, ver);
			serializer.endTag(XML_NS, XML_TAG_VERSION);
			// Service entries are wrapped in LIST and pickups follow outside it, which load reads
			// back the same way.
			serializer.startTag(XML_NS, XML_TAG_LIST);
				for (ServiceInfo s : serviceList) {
					serializer.startTag(XML_NS, XML_TAG_SERVICE_KEY);
						setAttribute(serializer, XML_NS,XML_SERVICE_KEY_ATTR_URL, s.getUrl());
						setAttribute(serializer, XML_NS,XML_SERVICE_KEY_ATTR_COUNT, s.getCount());
						setAttribute(serializer, XML_NS,XML_SERVICE_KEY_ATTR_INTERVAL, s.getInterval());
						setAttribute(serializer, XML_NS,XML_SERVICE_KEY_ATTR_TEL, s.getTel());
						setAttribute(serializer, XML_NS,XML_SERVICE_KEY_ATTR_SID, s.getSid());
						setText(serializer, s.getSvc());
					serializer.endTag(XML_NS, XML_TAG_SERVICE_KEY);
				}
			serializer.endTag(XML_NS, XML_TAG_LIST);
			for (Pickup p : pickupList) {
				serializer.startTag(XML_NS, XML_TAG_PICKUP);
					setAttribute(serializer, XML_NS,XML_PICKUP_ATTR_RETURN, p.getReturnUrl());
					setAttribute(serializer, XML_NS,XML_PICKUP_ATTR_PRESENT, p.getPresentUrl());
					setAttribute(serializer, XML_NS,XML_PICKUP_ATTR_FILTER, p.getFilter());
					setText(serializer, p.getUrl());
				serializer.endTag(XML_NS, XML_TAG_PICKUP);
			}
			serializer.endTag(XML_NS, XML_ROOT_TAG);
			serializer.endDocument();
			result = true;
		} catch (Exception e) {
			Log4z.fatal(e, "### ServiceKey.save");
		} finally {
			closeQuietly(os);
		}

		setNowUnderOperating(false);
		Log4z.trace("### ServiceKey.save: " + result);
		return result;
	}

	public boolean isVerDefault() {
		// A null ver, which follows from loading a file without a VER element, counts as not
		// default.
		return ((ver != null) && (ver.equals(VERSION_DEFAULT)));
	}
	public String getVer() {
		return ver;
	}
	public synchronized void setNowUnderOperating(boolean nowUnderOperating) {
		this.nowUnderOperating = nowUnderOperating;
	}
	public synchronized boolean isNowUnderOperating() {
		return nowUnderOperating;
	}
	/**
	 * The test and the set happen under one lock, so when two threads call load or save at once
	 * only one proceeds.
	 */
	private synchronized boolean tryBeginOperating() {
		if (nowUnderOperating) {
			return false;
		}
		nowUnderOperating = true;
		return true;
	}

	private void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception ignore) {
			}
		}
	}
	private void closeQuietly(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (Exception ignore) {
			}
		}
	}
	/**
	 * Null values are skipped, so the attribute is absent from the file and load reads it back as
	 * null.
	 */
	private void setAttribute(XmlSerializer serializer, String ns, String key, String val) throws IOException {
		if (val != null) {
			serializer.attribute(ns, key, val);
		}
	}
	/**
	 * Null text writes an empty element, which load reads back as an empty string.
	 */
	private void setText(XmlSerializer serializer, String val) throws IOException {
		if (val != null) {
			serializer.text(val);
		}
	}
}
