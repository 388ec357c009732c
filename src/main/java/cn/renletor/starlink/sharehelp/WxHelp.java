/*
 * Starts ACTION_SEND intents aimed directly at activities inside WX_PACKAGE, one class for friend
 * sharing and one for timeline sharing. An explicit intent to a missing package fails to start, so
 * isWxInstall lets callers check for the app first. Both share methods route through start, which
 * adds the new-task flag when the context is not an Activity.
 */
package cn.renletor.starlink.sharehelp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * 微信分享（好友 scene=0 / 朋友圈 scene=1），交给已安装的微信应用
 */
public class WxHelp {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    private Context context;

    public WxHelp(Context context) {
        this.context = context;
    }

    /**
     * Presence is tested by a package lookup; NameNotFoundException means the package is not
     * installed.
     */
    public boolean isWxInstall() {
        try {
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Scene 0 selects the friend activity, and any other value selects the timeline one.
     */
    public void shareToWX(String text, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WX_PACKAGE, scene == 0 ? WX_FRIEND : WX_TIMELINE);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(intent);
    }

    public void shareToWX(String url, String title, String description, Bitmap thumb, boolean friend) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(WX_PACKAGE, friend ? WX_FRIEND : WX_TIMELINE);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        // The thumbnail is saved to the shared media store, which returns a content URI string, or
        // null on failure; without an image the share falls back to plain text.
        String image = thumb == null ? null
                : MediaStore.Images.Media.insertImage(context.getContentResolver(), thumb, title, description);
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(image));
        } else {
            intent.setType("text/plain");
        }
        start(intent);
    }

    private void start(Intent intent) {
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
