// Stand-in for the Tencent QQ open SDK's Tencent: shares to QQ by handing a send intent to the installed QQ app
// (an error through the listener when QQ is not installed) and turns the activity result into the listener's callback.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_QQ_SHARE = 10103;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"title", "summary", "targetUrl"}) {
            if (params.getString(key) != null) {
                text.append(text.length() > 0 ? "\n" : "").append(params.getString(key));
            }
        }
        // The library hands QQ its own share protocol rather than a plain text send intent, and
        // its onComplete gives a JSON object, not these extras.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
            .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
            .putExtra(Intent.EXTRA_TEXT, text.toString())
            .putExtra("appId", appId);
        activity.startActivityForResult(send, REQUEST_QQ_SHARE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
