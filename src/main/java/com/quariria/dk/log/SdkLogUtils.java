/*
 * Shares a log file through an ACTION_SEND chooser.
 */
package com.quariria.dk.log;

import android.app.Activity;
import android.content.Intent;

import com.quariria.dk.util.FileUtils;
import com.quariria.dk.util.TToast;

import java.io.File;

public class SdkLogUtils {
    /** Offers a log file to WeChat, or to any app that takes files when WeChat is missing. */
    public static void shareLogFileToWechat(Activity activity, File file) {
        // A null or missing file only shows a toast; no intent is sent.
        if (file == null || !file.exists()) {
            TToast.show(activity, "日志文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        // The URI comes from FileUtils.getFileUri, and the read grant lets the receiving app open
        // it.
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage("com.tencent.mm");
        // resolveActivity is null when no activity in that package handles the intent; clearing
        // the package lets the chooser list every app.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }
}
