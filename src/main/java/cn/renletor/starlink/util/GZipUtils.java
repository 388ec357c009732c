/*
 * Turns Base64 text holding gzip data back into raw bytes or a String, and checks a byte array for
 * the gzip header. Both decoders read in 256-byte chunks and return null instead of throwing when
 * decompression hits an IOException.
 */
package cn.renletor.starlink.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GZipUtils {

    /**
     * Base64解码后Gzip解压缩
     */
    public static byte[] decompressionToString(String src) {
        // Decoding first and then delegating means an empty decoded result reaches the byte
        // overload's null check and yields null.
        byte[] bytes = Base64.decode(src, Base64.DEFAULT);
        return decompressionToString(bytes);
    }

    /**
     * Gzip解压缩
     */
    private static byte[] decompressionToString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }

        byte[] content = null;
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(src);
        try (GZIPInputStream gunzip = new GZIPInputStream(inStream)) {
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream, which ends the loop; content is set only after the
            // whole stream is read, so a failure midway leaves it null.
            while ((n = gunzip.read(buffer)) >= 0) {
                outStr.write(buffer, 0, n);
            }
            content = outStr.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }
    /**
     * Gzip解压缩
     */
    public static String StrDecompressionToString(String src) {
        if (src == null || src.equals("")) {
            return null;
        }
        byte[] val = Base64.decode(src, Base64.DEFAULT);
        String newStr = null;
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        ByteArrayInputStream inStream = new ByteArrayInputStream(val);
        try (GZIPInputStream gunzip = new GZIPInputStream(inStream)) {
            byte[] buffer = new byte[256];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                outStr.write(buffer, 0, n);
            }
            // toString() converts the bytes with the platform default charset.
            newStr = outStr.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newStr;
    }

    // gzip data starts with the bytes 0x1f 0x8b
    public static boolean isGzip(byte[] arryData) {
        // Needs at least two elements. Example: 0x1f, 0x8b gives 0x1f00 | 0x8b = 0x1f8b; masking
        // the second byte stops its sign bit from spreading into the high bits.
        int head = (arryData[0] << 8) | (arryData[1] & 0xff);
        return head == 0x1f8b;
    }

}
