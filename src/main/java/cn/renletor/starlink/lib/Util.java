package cn.renletor.starlink.lib;

import java.io.Closeable;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Stream and XML-writing helpers of the lib package.
 */
class Util {
	static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException ignore) {
		}
	}

	/** A null value writes no attribute. */
	static void setAttribute(XmlSerializer serializer, String ns, String name, String value) throws IOException {
		if (value != null) serializer.attribute(ns, name, value);
	}

	/** A null value writes no text. */
	static void setText(XmlSerializer serializer, String value) throws IOException {
		if (value != null) serializer.text(value);
	}
}
