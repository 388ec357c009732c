/*
 * Supplies an InterfaceCallBack that sorts a server reply by connection state and HTTP code and
 * builds a HomeMessageType carrying the matching mState. A successful body is passed to
 * JsonStringToClassWht, which logs it.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

public class HomeMessageType {
    public String mState="10000";//访问服务器的状态   10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode =200;

    public static InterfaceCallBack GetToken(final SkbHomeActivity skbHomeActivity){

        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {
                // State 0 means the request reached the server and the HTTP code is then checked.
                // State 1 means it did not. Any other state does nothing.
                switch (state){
                    case 0://已连接
                        if(code == 200){
                            // A 200 reply is handled only when an activity was supplied.
                            if(skbHomeActivity != null){
                                HomeMessageType homeMessageType = new HomeMessageType();
                                homeMessageType.mState = "10000";
                                homeMessageType.JsonStringToClassWht(body);


                            }
                        }else{
                            HomeMessageType  homeMessageType=new HomeMessageType();
                            homeMessageType.mState="10001";
                        }
                        break;

                    case  1://失败
                        HomeMessageType  homeMessageType=new HomeMessageType();
                        homeMessageType.mState="10002";
                        break;

                }

            }
        };
    }
    /**
     * Writes the body to the error log. It sets no fields, so mCode stays 200.
     */
    public void JsonStringToClassWht(String Json) {
        Log.e("===0105", "JsonStringToClassWht: " +Json );
        Gson gson=new Gson();

    }
}
