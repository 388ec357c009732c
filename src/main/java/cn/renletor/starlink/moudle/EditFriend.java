/*
 * Parses the reply to a friend edit into a single message string and returns it to the
 * chat-details screen. JsonStringToClass keeps only mCode and mData. GetEditFriend builds a
 * callback that sets mState from the outcome and HTTP status. It then calls SetFriendView when its
 * captured State is 0, and GotoSkbChatListActivity with that State otherwise.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class EditFriend {
    public String mState = "10000";  //"10000"：数据获取正常；"10001"：数据获取异常；"10002"网络连接异常；
    public int mCode = 200;  // 请求状态码
    /**
     * Holds the wrapper's data string on success or the body's data on failure, so it is the one
     * result field in both cases.
     */
    public String mData = "";  //code非200时返回的内容

    public EditFriend(){
    }

    public void JsonStringToClass(String jsonString){
        Log.e("EditFriend", jsonString);
        JSONObject json = JSONObject.parseObject(jsonString);
        mCode = (Integer)json.get("code");

        if (mCode == 200){ //解析成功
            JSONArray dataarray  = (JSONArray)json.get("data");
            for (Object aData : dataarray) {
                JSONObject person = (JSONObject) aData;
                // Each wrapper's data must be a string for this cast. With several wrappers the
                // last one's value remains, and an empty array keeps "".
                this.mData = (String) person.get("data");
            }
        } else {
            this.mData = String.valueOf(json.get("data"));
            Log.e("错误", "不解析数据");
        }
    }

    public static InterfaceCallBack GetEditFriend(final SkbChatDetailsActivity skbChatDetailsActivity, final int State){
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            if (skbChatDetailsActivity != null) {
                                EditFriend skb = new EditFriend();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                // State 0 refreshes the friend view in place. Any other value, for
                                // example 1, goes to GotoSkbChatListActivity, which receives State
                                // unchanged.
                                if (State == 0) {
                                    skbChatDetailsActivity.SetFriendView(skb);
                                } else {
                                    skbChatDetailsActivity.GotoSkbChatListActivity(skb, State);
                                }
                            }
                        } else {
                            // 返回代码异常
                            EditFriend skb = new EditFriend();
                            // Error and timeout instances keep mData "" and the default mCode 200,
                            // so mState is what marks them.
                            skb.mState = "10001";
                            if (State == 0) {
                                skbChatDetailsActivity.SetFriendView(skb);
                            } else {
                                skbChatDetailsActivity.GotoSkbChatListActivity(skb, State);
                            }
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        {
                            EditFriend skb = new EditFriend();
                            skb.mState = "10002";
                            if (State == 0) {
                                skbChatDetailsActivity.SetFriendView(skb);
                            } else {
                                skbChatDetailsActivity.GotoSkbChatListActivity(skb, State);
                            }
                        }
                        break;
                    default:
                        // Unkonw 未知状态
                        break;
                }
            }
        };
        return interfaceCallBack;
    }
}
