/*
 * Builds a callback for the home screen that sorts a reply into the same three states the other
 * result classes use: 10000 when ret is 0 and the HTTP status is 200, 10001 for another status,
 * 10002 when ret is 1. Only the 10000 path reads the response, and it hands the body to
 * JsonStringToClassWht. Any ret other than 0 or 1 matches no case and does nothing.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbHomeActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class AddSendAuthorizationMessage {

    public String mState = "10000";//10000-成功   10001-请求成功报错   10002-请求失败
    public int mCode = 200;

    public static InterfaceCallBack GetToken(SkbHomeActivity skbHomeActivity) {
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int ret, int httpCode, HashMap<String, String> map, String response) {
                switch (ret) {
                    case 0:
                        if (httpCode == 200) {
                            AddSendAuthorizationMessage addSendAuthorizationMessage;
                            // The null check on the activity decides whether the reply is read at
                            // all on the success path.
                            if (skbHomeActivity != null) {
                                addSendAuthorizationMessage = new AddSendAuthorizationMessage();
                                addSendAuthorizationMessage.mState = "10000";
                                addSendAuthorizationMessage.JsonStringToClassWht(response);
                            }
                        } else {
                            AddSendAuthorizationMessage addSendAuthorizationMessage = new AddSendAuthorizationMessage();
                            addSendAuthorizationMessage.mState = "10001";
                        }
                        break;
                    case 1:
                        AddSendAuthorizationMessage addSendAuthorizationMessage = new AddSendAuthorizationMessage();
                        addSendAuthorizationMessage.mState = "10002";
                        break;
                }
            }
        };
    }

    /**
     * Writes the raw body to the log under a fixed tag and parses nothing, so mCode keeps its
     * initial 200 whatever the body says.
     */
    public void JsonStringToClassWht(String jsonString){
        Log.e("===0103", "JsonStringToClassWht: "+jsonString);
    }
}
