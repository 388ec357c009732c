/*
 * Returns the callback for the car password setting screen, mapping a request outcome onto a state
 * code sent with the raw response to getInfoData. ID 0 with status 200 gives 10000, ID 0 with
 * another status gives 10001, ID 1 gives 10002, and any other ID is ignored.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbSettingCarPasswordActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class SkbSettingCarPasswordBean {

    public static InterfaceCallBack GetToken(final SkbSettingCarPasswordActivity passwordActivity){
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (passwordActivity != null) {
                                    // The response text is passed on unchanged; no JSON is read
                                    // here.
                                    passwordActivity.getInfoData(10000,str);
                                }
                                break;
                            default:
                                passwordActivity.getInfoData(10001,str);
                        }
                        break;
                    case 1:
                        passwordActivity.getInfoData(10002,str);
                        break;
                }
            }
        };
        return  call;
    }
}
