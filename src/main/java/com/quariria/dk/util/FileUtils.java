/*
 * Produces Uris for local files and locates the log directory. getFileUri returns a plain file Uri
 * below API 24 and otherwise looks the path up in the external MediaStore. When no media row
 * matches, it switches off StrictMode's file-Uri exposure check by reflection and returns a file
 * Uri. getFileURI instead goes through the app's FileProvider authority and grants read access to
 * one fixed package. getLogDir prefers app-specific external storage and falls back to internal
 * storage.
 */
package com.quariria.dk.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * 获取文件URI, 兼容7.0+系统，7.0+通过Content Uri方式，7.0-通过File Uri方式
     */
    public static Uri getFileUri(Context context, File file) {
        if (context == null) {
            Log.e(TAG, "getFileUri current activity is null.");
            return null;
        }

        // Both a null context and a missing file return null rather than throwing, so callers must
        // null-check the result.
        if (file == null || !file.exists()) {
            Log.e(TAG, "getFileUri file is null or not exists.");
            return null;
        }

        Uri uri = null;
        if (Build.VERSION.SDK_INT < 24) { // 7.0以下
            uri = Uri.fromFile(file);
        } else {
            uri = getFileContentUri(context, file);
        }
        // Only null on API 24+ when the MediaStore has no row for this path, because Uri.fromFile
        // below 24 always yields a Uri.
        if (uri == null) {
            uri = forceGetFileUri(file);
        }

        return uri;
    }

    public static Uri getFileURI(Context context, File file) {
        // getUriForFile throws if the file lies outside the paths configured for this authority.
        Uri fileUri = FileProvider.getUriForFile(context, "com.quariria.subaru.dk.fileProvider", file);
        context.grantUriPermission("com.tecent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);// 赋予权限
        return fileUri;
    }

    /**
     * 获取本地日志目录
     */
    public static File getLogDir() {
        File dir = QuaririaPluginApplicationUtils.getCurApplication().getExternalFilesDir("QuaririaLogs");
        if (dir == null) {
            dir = new File(QuaririaPluginApplicationUtils.getCurApplication().getFilesDir(), "QuaririaLogs");
        }
        // mkdir creates a single directory level, and its boolean result is not checked.
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    // 媒体库查询参数处理
    private static Uri getFileContentUri(Context context, File file) {
        Uri filePathUri = null;
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{BaseColumns._ID}, MediaStore.Files.FileColumns.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                filePathUri = MediaStore.Files.getContentUri("external", id);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        return filePathUri;
    }

    /**
     * 7.0+暴力获取uri
     */
    private static Uri forceGetFileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // The method is looked up by name through reflection; any failure is only logged,
                // and the file Uri is still returned.
                Method m = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        return Uri.parse("file://" + file.getAbsolutePath());
    }
}
