/*
 * Returns a callback for the settings screen that turns a request result into a state code and
 * passes it with the raw response to getInfoData. ID 0 with status 200 yields 10000, ID 0 with any
 * other status yields 10001, ID 1 yields 10002, and other IDs are ignored.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbMySettingActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

//=====加载完成数据以后执行的操作

public class SkbInfoSettingBean {

    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;

    //    判断request请求的返回值
    public static InterfaceCallBack GetToken(final SkbMySettingActivity skbHomeActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                // The static callback never creates an instance, so the mState and mCode fields
                // play no part in this path. The body is forwarded as text.
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbHomeActivity != null) {
                                    //调用数据
                                    skbHomeActivity.getInfoData(10000,str);
                                }
                                break;
                            default:
                                //调用数据
                                skbHomeActivity.getInfoData(10001,str);
                        }
                        break;
                    case 1:
                        //处理错误
                        skbHomeActivity.getInfoData(10002,str);
                        break;
                }
            }
        };
        return call;
    }
}
