/*
 * Converts between a Bitmap and a Base64 string: encoding compresses the bitmap to JPEG at quality
 * 100 and Base64-encodes the bytes with DEFAULT flags. Decoding reverses those steps and lets
 * BitmapFactory build the image.
 */
package cn.renletor.starlink.util.skb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
* Bitmap和Base64字符串互转
*/
public class BitmapTransfersBetweenBase64 {

    /**
     * Bitmap转Base64
     * @param bitmap 要转的位图
     * @return 转后的字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when bitmap is null or an IOException occurs, so callers get null instead of
        // an exception.
        String base64 = null;
        ByteArrayOutputStream outputStream = null;
        try {
            if (null != bitmap) {
                outputStream = new ByteArrayOutputStream();
                // JPEG keeps no alpha channel, so a transparent bitmap comes back opaque after a
                // round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                // Reading the bytes after close still works because closing a
                // ByteArrayOutputStream has no effect on its buffer.
                byte[] bytes = outputStream.toByteArray();
                base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return base64;
    }
    /**
     * Base64转Bitmap
     *
     * @param base64String 要转的字符串
     * @return 转后的位图
     */
    public static Bitmap base64ToBitmap(String base64String) {
        // DEFAULT decoding accepts the line breaks that bitmapToBase64 inserts; malformed Base64
        // makes decode throw IllegalArgumentException, and bytes that are not an image make
        // decodeByteArray return null.
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
