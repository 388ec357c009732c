/*
 * Builds an InterfaceCallBack that reports a server reply to SkbHomeActivity.requestCallBack. For
 * state 0 or 1 it passes 10000 on a 200 code, 10001 on any other code and 10002 when the request
 * failed, forwarding the raw body without parsing it.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class InitializeDataBean {
    public String mState="10000";//访问服务器状态   10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode =200;
    public static InterfaceCallBack getInitialize(final SkbHomeActivity skbHomeActivity){
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {

                switch (state){
                    case 0://请求成功
                        if(code == 200){
                            // Only the success path checks for a null activity. The 10001 and
                            // 10002 paths call it directly, so they need a non-null activity.
                            if(skbHomeActivity != null){
                                skbHomeActivity.requestCallBack(10000,body);
                            }
                        }else{
                            skbHomeActivity.requestCallBack(10001,body);
                        }
                        break;
                    case 1://失败
                        skbHomeActivity.requestCallBack(10002,body);
                        break;
                }
            }
        };
    }
}
