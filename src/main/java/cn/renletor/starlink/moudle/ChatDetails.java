/*
 * Parses the reply to a friend action into one contact's details and routes it to the matching
 * handler on the chat-details screen. JsonStringToClass copies each person's keys into the
 * instance's own fields. GetChatDetails returns a network callback that builds a fresh instance on
 * each completion and sets mState from the outcome and HTTP status. It then chooses DeleteFriend,
 * AgreeFriend or AddFriend from the State string it captured.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ChatDetails {
    /**
     * Only the callback sets this; parsing leaves it alone. A body whose code is not 200 therefore
     * still arrives with "10000" and is recognised through mCode instead.
     */
    public String mState = "10000";  //"10000"：数据获取正常；"10001"：数据获取异常；"10002"网络连接异常；
    public int mCode = 200;  // 请求状态码
    /**
     * The contact fields below start empty and stay so unless a code-200 body contains at least
     * one person.
     */
    public String mHeadImg = "";
    public String mRealName = "";
    public String mFriendID = "";
    public String mPhone = "";
    public String mNameNote = "";
    public String mNickName = "";
    public int mIsFamily = 0;
    public int mStatus = 0;
    /**
     * Written only on a non-200 code; after a successful parse it stays "".
     */
    public String mData = "";  //code非200时返回的内容

    public ChatDetails(){
    }

    /**
     * Here each wrapper's "data" is an array of people. Every person writes to the same fields, so
     * the last one wins. An empty array leaves the empty defaults in place.
     */
    public void JsonStringToClass(String jsonString){
        Log.e("ChatDetails", jsonString);
        JSONObject json = JSONObject.parseObject(jsonString);
        // The body's code decides everything: 200 parses people, and any other value only fills
        // mData.
        mCode = (Integer)json.get("code");

        if (mCode == 200){ //解析成功
            JSONArray dataarray  = (JSONArray)json.get("data");
            for (Object aData : dataarray) {
                JSONObject person = (JSONObject) aData;
                int data_code = (Integer) person.get("code");
                String data_functionNo = (String) person.get("functionNo");
                // Unlike the contact-list response, the wrapper's data here is an array of people,
                // not an object.
                JSONArray friends  = (JSONArray)person.get("data");
                for (Object aData2 : friends) {
                    JSONObject friend = (JSONObject) aData2;
                    // Missing keys become "" or 0.
                    if (friend.get("headImg") == null) {
                        this.mHeadImg = "";
                    } else {
                        this.mHeadImg = (String) friend.get("headImg");
                    }


                    if (friend.get("realName") == null) {
                        this.mRealName = "";
                    } else {
                        this.mRealName = (String) friend.get("realName");
                    }

                    if (friend.get("friendId") == null) {
                        this.mFriendID = "";
                    } else {
                        this.mFriendID = (String) friend.get("friendId");
                    }

                    if (friend.get("phone") == null) {
                        this.mPhone = "";
                    } else {
                        this.mPhone = (String) friend.get("phone");
                    }

                    if (friend.get("nameNote") == null) {
                        this.mNameNote = "";
                    } else {
                        this.mNameNote = (String) friend.get("nameNote");
                    }

                    if (friend.get("nickName") == null) {
                        this.mNickName = "";
                    } else {
                        this.mNickName = (String) friend.get("nickName");
                    }

                    if (friend.get("isFamily") == null) {
                        this.mIsFamily = 0;
                    } else {
                        this.mIsFamily = (Integer) friend.get("isFamily");
                    }

                    if (friend.get("status") == null) {
                        this.mStatus = 0;
                    } else {
                        this.mStatus = (Integer) friend.get("status");
                    }
                }

            }
        } else {
            // String.valueOf turns a missing data key into the text "null".
            this.mData = String.valueOf(json.get("data"));
            Log.e("错误", "不解析数据");
        }
    }

    /**
     * State chooses the screen method: "0" means DeleteFriend, "1" AgreeFriend and "2" AddFriend.
     * It is compared with equals, so null or any other value delivers nothing in every outcome.
     * The same choice is made for success, bad status and timeout, so each handler must check
     * mState before trusting the contact fields.
     */
    public static InterfaceCallBack GetChatDetails(final SkbChatDetailsActivity skbChatDetailsActivity, final String State){
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            if (skbChatDetailsActivity != null) {
                                ChatDetails skb = new ChatDetails();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                if ( "0".equals(State) ) {
                                    skbChatDetailsActivity.DeleteFriend(skb);
                                } else if (  "1".equals(State) ) {
                                    skbChatDetailsActivity.AgreeFriend(skb);
                                } else if (  "2".equals(State) ) {
                                    skbChatDetailsActivity.AddFriend(skb);
                                }
                            }
                        } else {
                            // 返回代码异常
                            ChatDetails skb = new ChatDetails();
                            // Nothing is parsed here, so the delivered instance still carries the
                            // empty contact fields.
                            skb.mState = "10001";
                            // Example: State "1" with HTTP status 500 calls AgreeFriend with
                            // mState "10001", empty contact fields and mCode 200.
                            if ( "0".equals(State) ) {
                                skbChatDetailsActivity.DeleteFriend(skb);
                            } else if (  "1".equals(State) ) {
                                skbChatDetailsActivity.AgreeFriend(skb);
                            } else if (  "2".equals(State) ) {
                                skbChatDetailsActivity.AddFriend(skb);
                            }
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        ChatDetails skb = new ChatDetails();
                        // Timeout uses the same dispatch on State, with mState "10002".
                        skb.mState = "10002";
                        if ( "0".equals(State) ) {
                            skbChatDetailsActivity.DeleteFriend(skb);
                        } else if (  "1".equals(State) ) {
                            skbChatDetailsActivity.AgreeFriend(skb);
                        } else if (  "2".equals(State) ) {
                            skbChatDetailsActivity.AddFriend(skb);
                        }
                        break;
                    // Any other outcome value reaches no handler.
                    default:
                        // Unkonw 未知状态
                        break;
                }
            }
        };
        return interfaceCallBack;
    }
}
