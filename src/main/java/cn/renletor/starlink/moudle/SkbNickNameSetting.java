/*
 * Returns the callback for a nickname update from the personal information screen, mapping the
 * outcome onto a state code passed with the raw response to getInfoData. ID 0 with status 200
 * yields 10000, ID 0 with another status yields 10001, ID 1 yields 10002, and any other ID
 * produces no call.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbMyInformationActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

//=====加载完成数据以后执行的操作

public class SkbNickNameSetting {

    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;

    //    判断request请求的返回值
    public static InterfaceCallBack setNickName(final SkbMyInformationActivity skbMyInformationActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                // No instance of this class is created here, so mState and mCode keep their
                // defaults. Interpreting the body is left to the activity.
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbMyInformationActivity != null) {
                                    //调用数据
                                    skbMyInformationActivity.getInfoData(10000,str);
                                }
                                break;
                            default:
                                //调用数据
                                skbMyInformationActivity.getInfoData(10001,str);
                        }
                        break;
                    case 1:
                        //处理错误
                        skbMyInformationActivity.getInfoData(10002,str);
                        break;
                }
            }
        };
        return call;
    }
}
