/*
 * Reads the text and barcode format from an intent once in the constructor, and encodeAsBitmap
 * renders them with ZXing's MultiFormatWriter. The resulting bit matrix becomes an ARGB bitmap
 * with set modules black and all others white.
 */
package cn.renletor.starlink.qr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes the ENCODE_DATA of an ENCODE intent as a square barcode bitmap in ENCODE_FORMAT
 * (QR_CODE when absent).
 */
public class QRCodeEncoder {
    private final String contents;
    private final BarcodeFormat format;
    private final int dimension;

    public QRCodeEncoder(Activity activity, Intent intent, int dimension, boolean useVCard) {
        this.contents = intent.getStringExtra("ENCODE_DATA");
        String f = intent.getStringExtra("ENCODE_FORMAT");
        // BarcodeFormat.valueOf throws IllegalArgumentException for a name that is not an enum
        // constant, so "QR_CODE" works but "qr_code" does not.
        this.format = f == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(f);
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        // Returns null rather than encoding when there is no text to encode.
        if (contents == null || contents.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes instead of the writer's
        // default character set.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, dimension, dimension, hints);
        // The matrix can differ from the requested size, so the bitmap takes its width and height
        // from the matrix.
        int w = matrix.getWidth(), h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major index: with w = 200, the module at x = 3, y = 2 goes to pixels[403].
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
