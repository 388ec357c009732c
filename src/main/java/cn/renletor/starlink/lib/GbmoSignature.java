/*
 * Keeps a passport string and an integer login type, and moves them to and from a small UTF-8 XML
 * file with Android's pull parser and serializer. Both directions log any exception and return
 * false instead of throwing.
 */
package cn.renletor.starlink.lib;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * The sign-in kept between runs (GBSignature.xml): the passport the server issued (X-Set-Passport)
 * and the login type bits.
 */
class GbmoSignature {
	private static final String TAG = "GbmoSignature";
	private static final String XML_ENCODE = "UTF-8";
	private static final String XML_ROOT_TAG = "SIGNATURE";
	private static final String XML_TAG_PASSPORT = "PASSPORT";
	private static final String XML_TAG_LOGIN_TYPE = "LOGINTYPE";

	private String passport;
	private int loginType;

	public boolean loadXML(File file) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, XML_ENCODE);
			// Any PASSPORT or LOGINTYPE element at any depth is read, and a repeat overwrites the
			// earlier value. Fields are not reset first, so a missing tag keeps the value already
			// held.
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG) continue;
				if (XML_TAG_PASSPORT.equals(parser.getName())) {
					passport = parser.nextText();
				} else if (XML_TAG_LOGIN_TYPE.equals(parser.getName())) {
					// Non-numeric text throws NumberFormatException, ending the load with false
					// while values read before it stay set.
					loginType = Integer.parseInt(parser.nextText());
				}
			}
			return true;
		} catch (Exception e) {
			Log.w(TAG, "", e);
			return false;
		} finally {
			// Closes the stream on every path, including when the file could not be opened.
			Util.closeQuietly(fis);
		}
	}

	public boolean saveXML(File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, XML_ENCODE);
			serializer.startDocument(XML_ENCODE, true);
			serializer.startTag(null, XML_ROOT_TAG);
			serializer.startTag(null, XML_TAG_PASSPORT);
			// A null passport writes an empty PASSPORT element, which loads back as an empty
			// string, so hasPassport stays false.
			Util.setText(serializer, passport);
			serializer.endTag(null, XML_TAG_PASSPORT);
			serializer.startTag(null, XML_TAG_LOGIN_TYPE);
			serializer.text(Integer.toString(loginType));
			serializer.endTag(null, XML_TAG_LOGIN_TYPE);
			serializer.endTag(null, XML_ROOT_TAG);
			serializer.endDocument();
			return true;
		} catch (Exception e) {
			Log.w(TAG, "", e);
			return false;
		} finally {
			Util.closeQuietly(fos);
		}
	}

	public boolean hasPassport() { return passport != null && passport.length() != 0; }
	public String getPassport() { return passport; }
	public void setPassport(String passport) { this.passport = passport; }
	public int getLoginType() { return loginType; }
	public void setLoginType(int loginType) { this.loginType = loginType; }
}
