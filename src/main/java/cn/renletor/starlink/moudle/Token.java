/*
 * Supplies the home screen's response callback and keeps the session token from the response
 * headers in a static field shared across the process. A 200 reply with a non-null screen stores
 * the TOKEN header and reports 10000. Other statuses report 10001 and an ID of 1 reports 10002,
 * both leaving the stored token unchanged. The screen receives only the state code, not the body
 * or the token, so it must read Token.token itself.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

//=====加载完成数据以后执行的操作

public class Token {

    /**
     * 结果
     */
    public String mState = "10000";
    /**
     * 获取状态的转态码
     */
    public int mCode = 200;
    /**
     * 获取的token
     */
    public static String token = "";


    //        判断request请求的返回值
    public static InterfaceCallBack GetToken(final SkbHomeActivity skbHomeActivity) {
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (skbHomeActivity != null) {
                                    //调用数据
                                    token = header.get("TOKEN");
                                    if (token == null
                                            ) {
                                        token = "";
                                    }
                                    Token item = new Token();
                                    item.mState = "10000";
                                    skbHomeActivity.getInfoData(10000);
                                }
                                break;
                            default:
                                //调用数据
                                Token item = new Token();
                                item.mState = "10001";
                                skbHomeActivity.getInfoData(10001);
                        }
                        break;
                    case 1:
                        //处理错误
                        Token item = new Token();
                        item.mState = "10002";
                        skbHomeActivity.getInfoData(10002);
                        break;
                }
            }
        };
        return call;
    }
}
