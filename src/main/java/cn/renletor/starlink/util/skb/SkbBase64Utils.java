/*
 * Encodes a string's GBK bytes as standard Base64 and decodes Base64 back into a GBK string, using
 * java.util.Base64, which Android provides from API level 26; null input gives null.
 */
package cn.renletor.starlink.util.skb;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Base64;

public class SkbBase64Utils {
    /**
     * 将字符转化为base64
     * @param s
     * @return
     */
    public static String strConvertBase(String s){
        // Encodes the GBK bytes, matching baseConvertStr which decodes as GBK.
        if (null!=s)return Base64.getEncoder().encodeToString(s.getBytes(Charset.forName("GBK")));
         return null;
    }

    public static String baseConvertStr(String bases) {
        String result = null;
        if (bases != null) {
            Base64.Decoder d = Base64.getDecoder();
            try {
                // Base64 text is ASCII, so the default charset of getBytes is harmless; invalid
                // Base64 throws IllegalArgumentException, which is not caught here.
                result = new String(d.decode(bases.getBytes()),"GBK");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return result;
    }

}
