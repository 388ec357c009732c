/*
 * Wraps ZXing's MultiFormatWriter to turn a string into a BitMatrix of the requested format and
 * size.
 */
package cn.renletor.starlink.SKBUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Encodes text as a barcode matrix.
 */
public class ZxingImgHelp {
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // A new writer is made for each call. It hands the work to the writer for the given
        // format, and ZXing reports unsupported formats or failed encoding by throwing.
        return new MultiFormatWriter().encode(contents, format, width, height, hints);
    }
}
