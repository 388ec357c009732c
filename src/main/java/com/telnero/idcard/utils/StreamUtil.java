/*
 * Handles files for the ID-card scanner. Named assets are copied into the cache or files
 * directory, a power-of-two sample size is chosen for large images, and captured bytes or bitmaps
 * are written to timestamped file names under a caller-given directory. Save methods return the
 * path or an empty string, and asset copies only log failures.
 */
package com.telnero.idcard.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StreamUtil {
    private static final String TAG = "StreamUtil";

    /** 前缀加时间戳的图片文件名 */
    public static String pictureName(String prefix) {
        // The millisecond field keeps names distinct for saves made in the same second.
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
    }

    /** 授权文件从assets复制到缓存目录（核心从那里读取） */
    public static void initLicenseFile(Context context, String name) {
        copyAsset(context, name, new File(context.getCacheDir(), name));
    }

    /** 模型文件从assets复制到files目录 */
    public static void initNCFile(Context context, String name) {
        copyAsset(context, name, new File(context.getFilesDir(), name));
    }

    private static void copyAsset(Context context, String name, File out) {
        // Overwrites any existing file of that name; a missing asset or write failure is only
        // logged, so callers cannot tell whether the copy exists.
        try (InputStream in = context.getAssets().open(name); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + name + " failed: " + e.getMessage());
        }
    }

    /** 采样率：长边超过1920时按2的倍数缩小 */
    public static int computeSize(int width, int height) {
        int sample = 1;
        // Doubles until the long side fits 1920: 4000x3000 tries 4000, then 2000, then 1000, and
        // returns 4.
        while (Math.max(width, height) / sample > 1920) {
            sample *= 2;
        }
        return sample;
    }

    /** 拍照数据保存为图片，返回路径（失败为空串） */
    public String saveCropBitmapFile(byte[] data, String dir, String name) {
        // dir is joined by plain concatenation, so it must end with a separator; the result looks
        // like dir + name + "_" + timestamp + ".jpg".
        String path = dir + pictureName(name + "_");
        try (OutputStream os = new FileOutputStream(path)) {
            // Writes the bytes unchanged, without re-encoding them.
            os.write(data);
            return path;
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e.getMessage());
            return "";
        }
    }

    /** 位图按配置的质量保存为JPEG，返回路径（失败为空串） */
    public String saveBitmapFile(Bitmap bitmap, String dir, String name) {
        String path = dir + pictureName(name + "_");
        try (OutputStream os = new FileOutputStream(path)) {
            // Quality comes from IdcardConfig.idcardCompressQuality, and the path is returned once
            // compress has run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, IdcardConfig.idcardCompressQuality, os);
            return path;
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + e.getMessage());
            return "";
        }
    }
}
