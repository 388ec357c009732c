/*
 * Turns a text string into a QR code bitmap of the requested size. ZxingImgHelp encodes the text
 * as UTF-8 into a BitMatrix, which is copied pixel by pixel into an ARGB_8888 Bitmap. Null or
 * empty text, or a WriterException during encoding, returns null.
 */
package cn.renletor.starlink.adapter;

import android.graphics.Bitmap;

import cn.renletor.starlink.SKBUtils.ZxingImgHelp;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class ZXingUtils {

    /**
     * 根据信息文字生成二维码图片
     * @param info      要编码的文字
     * @param widthPix  图片宽度
     * @param heightPix 图片高度
     * @return 生成的二维码图片，文字为空或生成失败时返回null
     */
    public static Bitmap createQRImage(String info, int widthPix, int heightPix) {
        try {
            if (null != info && !"".equals(info)&&info.length()>=1) {
                Hashtable<EncodeHintType, String> hashtable = new Hashtable<>();
                //指定字符编码为“utf-8”
                hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //根据字符串生成二位矩阵
                ZxingImgHelp help=new ZxingImgHelp();
                BitMatrix bitMatrix = help.encode(info, BarcodeFormat.QR_CODE, widthPix, heightPix,hashtable);
                //二位矩阵转为一维像素数组
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        //读取指定的行列值来判断生成二维码
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = 0xff000000;
                        } else {
                            pixels[y * widthPix + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);

                // The stride is widthPix because each row in the array is exactly one image width
                // long.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
