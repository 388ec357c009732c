/*
 * Turns a null string into an empty one; any other input, empty included, comes back unchanged.
 */
package cn.renletor.starlink.util;

public class SmartUtil {
	public static String CheckNull(String str)
	{
		return str==null?"":str;
	}
}
