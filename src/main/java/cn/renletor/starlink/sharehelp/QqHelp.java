/*
 * Wraps the Tencent QQ SDK to check whether QQ is installed and to open a QQ share with a link,
 * title, summary and optional image URL. The constructor creates the SDK instance and the listener
 * that both share methods hand to the SDK, and getShareListener returns that same listener.
 */
package cn.renletor.starlink.sharehelp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqHelp {
    private String APP_ID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;

    private Context context;

    /**
     * The context must be an Activity: both share methods cast it, and any other Context throws
     * ClassCastException there.
     */
    public QqHelp(Context context) {
        mTencent = Tencent.createInstance(APP_ID, context);
        this.context = context;
        // Field initializers run before the constructor body, so this assignment replaces the null
        // set at the field declaration and stays.
        shareListener = new BaseUiListener();
    }

    public boolean isQQInstall() {
        return mTencent.isQQInstalled(context);
    }
    public void shareToQQ(String url,String title,String description,String imagurl) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",  description);
        params.putString("targetUrl",  url);
        params.putString("imageUrl",imagurl);
        params.putString("appName","eLexusClub");
        mTencent.shareToQQ((Activity) context, params, shareListener);
    }

    public void shareToQQText(String url,String title,String description) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",  description);
        params.putString("targetUrl",  url);
        params.putString("appName","eLexusClub");
        mTencent.shareToQQ((Activity) context, params, shareListener);
    }

    private IUiListener shareListener = null;

    public IUiListener getShareListener() {
        return shareListener;
    }

    /**
     * All three callbacks are empty, so share results are received and dropped.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }



    }
}
