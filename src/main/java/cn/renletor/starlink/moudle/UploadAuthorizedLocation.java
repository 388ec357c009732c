/*
 * Wraps the response to an authorized-location upload in an UploadAuthorizedLocation object and
 * hands it to either the unlock screen or the close-and-lock screen. There is one overload per
 * screen, with identical branching. ID 0 with status 200 yields mState 10000 and a parsed mCode,
 * ID 0 with another status yields 10001, ID 1 yields 10002, and any other ID produces nothing.
 * Only the 10000 path reads the body, so the other two objects keep the default mCode of 200.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbCloseAndLockViewActivity;
import cn.renletor.starlink.activity.SkbUnlockViewActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class UploadAuthorizedLocation {
    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;

    /**
     * The overload is chosen at compile time by the screen type passed in. Its body matches the
     * close-and-lock variant below, so editing one leaves the other unchanged.
     */
    public static InterfaceCallBack GetUploadAuthorizedLocation(final SkbUnlockViewActivity skbUnlockViewActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbUnlockViewActivity != null) {
                                    UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                                    item.mState = "10000";
                                    // mState stays 10000 even when the body reports a failure. A
                                    // body such as {"code":500} gives mState "10000" and mCode
                                    // 500, so the screen must check mCode to tell the two apart.
                                    item.JsonStringToClass(str);
                                    skbUnlockViewActivity.SetUploadAuthorizedLocation(item);
                                }
                                break;
                            default:
                                UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                                item.mState = "10001";
                                skbUnlockViewActivity.SetUploadAuthorizedLocation(item);
                        }
                        break;
                    case 1:
                        UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                        item.mState = "10002";
                        skbUnlockViewActivity.SetUploadAuthorizedLocation(item);
                        break;
                }
            }
        };
        return call;
    }
    public static InterfaceCallBack GetUploadAuthorizedLocation(final SkbCloseAndLockViewActivity skbCloseAndLockViewActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbCloseAndLockViewActivity != null) {
                                    UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                                    item.mState = "10000";
                                    item.JsonStringToClass(str);
                                    skbCloseAndLockViewActivity.SetUploadAuthorizedLocation(item);
                                }
                                break;
                            default:
                                UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                                item.mState = "10001";
                                skbCloseAndLockViewActivity.SetUploadAuthorizedLocation(item);
                        }
                        break;
                    case 1:
                        UploadAuthorizedLocation item = new UploadAuthorizedLocation();
                        item.mState = "10002";
                        skbCloseAndLockViewActivity.SetUploadAuthorizedLocation(item);
                        break;
                }
            }
        };
        return call;
    }

    /**
     * 用于获取json字符串
     */
    public void JsonStringToClass(String json) {
        Log.e("UploadLocation", json);
        JSONObject root = JSONObject.parseObject(json);
        // The body must be a JSON object with an integer code. A missing code makes the unboxing
        // cast throw NullPointerException, and a non-integer value throws ClassCastException.
        mCode = (int) root.get("code");
        // A non-200 code is only logged; no other field of the object changes.
        if (mCode != 200) {
            Log.e("错误", "不解析数据");
        }
    }
}
