/*
 * Builds an InterfaceCallBack for a SkbChangeCarDataActivity. On a 200 reply it logs the body
 * through JsonStringToClassWht and passes 10000 with the raw body to the activity's
 * MessageDetails. Non-200 codes and failed requests only create an instance with mState 10001 or
 * 10002.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChangeCarDataActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

//查看token  拿到服务器数据
public class MessageDetailsData {
    public String mState="10000";//访问服务器的状态   10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode =200;


    /**
     * The activity is used only on the 200 path, and only when it is non-null.
     */
    public static InterfaceCallBack GetToken(final SkbChangeCarDataActivity skbHomeActivity){

        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {
                switch (state){
                    case 0://已连接
                        if(code == 200){
                            if(skbHomeActivity != null){
                                MessageDetailsData messageDetailsData = new MessageDetailsData();
                                messageDetailsData.mState = "10000";
                                messageDetailsData.JsonStringToClassWht(body);

                                skbHomeActivity.MessageDetails(10000,body);
                            }
                        }else{
                            MessageDetailsData  messageDetailsData=new MessageDetailsData();
                            messageDetailsData.mState="10001";
                        }
                        break;

                    case  1://失败
                        MessageDetailsData  messageDetailsData=new MessageDetailsData();
                        messageDetailsData.mState="10002";
                        break;

                }

            }
        };
    }
    /**
     * Only logs the JSON and fills no fields, so MessageDetails receives the raw body rather than
     * parsed data.
     */
    public void JsonStringToClassWht(String Json) {
        Log.e("===0105", "JsonStringToClassWht: " +Json );
        Gson gson=new Gson();

    }
}
