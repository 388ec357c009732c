/*
 * Wraps the Weibo SDK: the constructor registers the app with its key, redirect URL and scope,
 * then the two sendMultiMessage overloads build a message from a webpage object plus a text object
 * carrying the title and open the Weibo share screen. One overload adds a link and a JPEG
 * thumbnail from a bitmap; the other sends title and description only. Share results come back
 * through handleShareResult, which passes the returned intent and a caller's callback to the SDK.
 */
package cn.renletor.starlink.sharehelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class WbHelp {
    private IWBAPI mWBAPI;
    private Context context;

    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String REDIRECT_URL = "http://www.sina.com";
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";


    /**
     * The stored context must be an Activity, since both send methods cast it before calling
     * shareMessage.
     */
    public WbHelp(Context context) {
        AuthInfo authInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
        mWBAPI = WBAPIFactory.createWBAPI(context);
        mWBAPI.registerApp(context, authInfo);
        this.context = context;
    }

    public void handleShareResult(Intent intent,WbShareCallback listener) {
        mWBAPI.doResultIntent(intent, listener);
    }

    public boolean isWbInstall() {
        return mWBAPI.isWBAppInstalled();
    }

    /**
     * The bitmap is recycled while the message is built, so the caller must not draw or reuse it
     * afterwards.
     */
    public void sendMultiMessage(String url,String title, String description, Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage  weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject =getWebpageObj(url,title, description, bitmap);
        weiboMessage.textObject = getTextpageObj(title);

        // 2. 唤起微博分享界面
        mWBAPI.shareMessage((Activity) context, weiboMessage, false);
    }
    /**
     * Without a link or bitmap, the webpage object gets no actionUrl and no thumbnail.
     */
    public void sendMultiMessage(String title, String description) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage  weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject =getWebpageObj(title, description);
        weiboMessage.textObject = getTextpageObj(title);

        // 2. 唤起微博分享界面
        mWBAPI.shareMessage((Activity) context, weiboMessage, false);
    }

    /**
     * 创建多媒体（网页）消息对象。
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String url,String title, String description, Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh random UUID per call gives each webpage object its own identify value.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = description;
        // 设置缩略图，图片使用后回收
        ByteArrayOutputStream baos=null;
        try {
            baos= new ByteArrayOutputStream();
            // JPEG at quality 85 into an in-memory stream; if this throws, the catch below leaves
            // thumbData unset and the message is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the try block, so recycle also happens when compression failed; the bitmap
        // must be non-null because this call is outside the catch.
        bitmap.recycle();
        mediaObject.actionUrl = url;
        mediaObject.defaultText = description;
        return mediaObject;
    }
    private WebpageObject getWebpageObj(String title, String description) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = title;
        mediaObject.description = description;
        mediaObject.defaultText = description;
        return mediaObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextpageObj(String s) {
        // Both send methods pass the title here, so the text part of each message repeats the
        // title.
        TextObject textObject = new TextObject();
        textObject.text =s;

        return textObject;
    }
}
