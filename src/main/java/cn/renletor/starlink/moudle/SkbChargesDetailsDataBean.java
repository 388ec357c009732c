/*
 * Builds the network callback for the charges detail screen and turns its outcome into one of
 * three state codes. Each code is handed to that screen together with the raw response text.
 * Transport ID 0 with status 200 gives 10000, ID 0 with any other status gives 10001, and ID 1
 * gives 10002; any other ID produces no call. On success the body first passes through
 * JsonStringToClassWht, which only writes it to the log.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChargesDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

//=====加载完成数据以后执行的操作

public class SkbChargesDetailsDataBean {

    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;


    //        判断request请求的返回值
    public static InterfaceCallBack GetToken(final SkbChargesDetailsActivity skbPayRecordActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                // A fresh bean is made in each branch, and its mState mirrors the code sent to the
                // activity. The activity receives the string body, not this bean.
                SkbChargesDetailsDataBean item = null;
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbPayRecordActivity != null) {
                                    //调用数据
                                    item = new SkbChargesDetailsDataBean();
                                    item.mState = "10000";
                                    item.JsonStringToClassWht(str);
                                    // The activity gets the unparsed body, so any JSON reading
                                    // happens on its side.
                                    skbPayRecordActivity.getInterfaceData(10000, str);
                                }
                                break;
                            default:
                                //调用数据
                                item = new SkbChargesDetailsDataBean();
                                item.mState = "10001";
                                skbPayRecordActivity.getInterfaceData(10001, str);
                        }
                        break;
                    case 1:
                        //处理错误
                        item = new SkbChargesDetailsDataBean();
                        item.mState = "10002";

                        skbPayRecordActivity.getInterfaceData(10002, str);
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
        Log.e("===json", "JsonStringToClassWht: "+json );
        Gson gson = new Gson();
        // A non-null body is logged a second time here. A null body produces an error log line
        // instead of an exception.
        if (json != null) {
            Log.e("===json", "JsonStringToClassWht: "+json );
        } else {
            Log.e("---error", "json==null");
        }
    }
}
