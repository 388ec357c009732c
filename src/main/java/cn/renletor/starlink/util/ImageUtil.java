package cn.renletor.starlink.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Where downloaded images and files are kept: images in the app's cache ("images"), files the
 * user keeps in the app's files ("download").
 */
public class ImageUtil {

    public static File getImageFile(Context context, String name) {
        return file(context.getCacheDir(), "images", name);
    }

    public static File getImageToPath(Context context, String name) {
        return file(context.getFilesDir(), "download", name);
    }

    /** The image in the file, or null when there is none. */
    public static Bitmap getBitmap(String path) {
        return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
    }

    private static File file(File base, String dir, String name) {
        File d = new File(base, dir);
        d.mkdirs();
        return new File(d, name);
    }
}
