/*
 * Returns a callback tied to a TestSendBean that only logs response bodies. ID 0 with status 200
 * logs the body when the sender is non-null, and ID 0 with any other status logs it regardless of
 * the sender. ID 1 logs nothing, and the sender itself is never called.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.sendbean.TestSendBean;

import java.util.HashMap;

//=====加载完成数据以后执行的操作
public class TestDataBean {
    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;
    //    判断request请求的返回值
    public static InterfaceCallBack getInitialize(final TestSendBean skbHomeActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                // The bean created in each branch records 10000, 10001 or 10002 in mState, but it
                // does not leave this method.
                TestDataBean item = null;
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbHomeActivity != null) {
                                    //调用数据
                                    item = new TestDataBean();
                                    item.mState = "10000";
                                    item.JsonStringToClassWht(str);
                                }
                                break;
                            default:
                                //调用数据
                                item = new TestDataBean();
                                item.mState = "10001";
                                // Non-200 replies are logged too, so both outcomes show up under
                                // the same tag.
                                item.JsonStringToClassWht(str);
                        }
                        break;
                    case 1:
                        //处理错误
                        item = new TestDataBean();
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
        // The whole body goes to the error log under one fixed tag; nothing is parsed.
        Log.e("===0101", "JsonStringToClassWht: " + json);
    }
}
