/*
 * Returns a callback that maps the result of a forgot-password request onto a state code and
 * passes it, with the raw response, to the forgot-password screen. ID 0 with status 200 yields
 * 10000, ID 0 with another status yields 10001, ID 1 yields 10002, and any other ID is ignored.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbForgetPasswordActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

/**
 * 忘记密码接口
 */

public class SkbForgetPasswordBean {

    public static InterfaceCallBack GetToken(final SkbForgetPasswordActivity forgetPasswordActivity){
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (forgetPasswordActivity != null) {
                                    // No parsing happens here; the body goes to getInfoData
                                    // untouched.
                                    forgetPasswordActivity.getInfoData(10000,str);
                                }
                                break;
                            default:
                                forgetPasswordActivity.getInfoData(10001,str);
                        }
                        break;
                    case 1:
                        forgetPasswordActivity.getInfoData(10002,str);
                        break;
                }
            }
        };
        return  call;
    }
}
