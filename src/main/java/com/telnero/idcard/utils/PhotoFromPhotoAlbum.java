/*
 * Turns an image Uri from a gallery pick into a file path: a file Uri gives its path directly, and
 * any other scheme is looked up through the content resolver's DATA column.
 */
package com.telnero.idcard.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoFromPhotoAlbum {
    /** 相册返回的Uri转为文件路径，取不到时为null */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The cursor closes via try-with-resources; a null cursor, no rows, or a missing column
        // (getColumnIndexOrThrow throws) all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            path = null;
        }
        return path;
    }
}
