/*
 * Builds the callback for a request that pushes data to the server from the home screen. It only
 * logs the response and never calls back into the screen. On ID 0 with status 200 and a non-null
 * screen, the body goes to JsonStringToClassWht for logging. Other statuses and ID 1 set a state
 * code on a local object without logging anything.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

//Data信息推送至服务器

public class sendCarLog {
    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;
//        判断request请求的返回值
    public static InterfaceCallBack GetToken(final SkbHomeActivity skbHomeActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                // The state code written to item stays inside this call; nothing outside sees
                // 10000, 10001 or 10002.
                sendCarLog item = null;
                switch (ID) {
                    case 0:
                        //ID=0表示转态良好
                        switch (code) {
                            case 200:
                                if (skbHomeActivity != null) {
                                    //调用数据
                                    item = new sendCarLog();
                                    item.mState = "10000";
                                    item.JsonStringToClassWht(str);
                                }
                                break;
                            default:
                                item = new sendCarLog();
                                item.mState = "10001";
                        }
                        break;
                    case 1:
                        //处理错误的转态
                        item = new sendCarLog();
                        item.mState = "10002";
                        break;
                }
            }
        };
        return call;
    }
    /**
     * 用于获取json字符串
     */
    public void JsonStringToClassWht(String json) {
        // Only logs the body under a fixed tag; no field of this object is filled from the JSON.
        Log.e("===0104", "JsonStringToClassWht: " + json);
        Gson gson = new Gson();
    }
}
