/*
 * Parses a friend-search response into the first matching person's details and delivers it to the
 * friend-search screen or to CaptureActivity. JsonStringToClass copies the first entry of a
 * wrapper's data array into the instance fields and sets internalDataValue to 0 when it does so.
 * The two GetFindFriend overloads build the same callback and differ only in which activity's
 * SetFindFriend they call. Each sets mState from the outcome and HTTP status and passes a fresh
 * instance.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.CaptureActivity;
import cn.renletor.starlink.activity.SkbChatFindFriendsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class FindFriend {
    public String mState = "10000";  //"10000"：数据获取正常；"10001"：数据获取异常；"10002"网络连接异常；
    public int mCode = 200;  // 请求状态码
    /**
     * Stays -1 when no person was read, which is how a search with no match is told apart from one
     * that found someone. It changes only when a non-empty data array is reached.
     */
    public int internalDataValue = -1; // 找到好友数据后置为0
    public String mHeadImg = "";
    public String mRealName = "";
    public String mFriendId = "";
    public String mPhone = "";
    public String mNickName = "";
    public int mIsFamily = 0;
    /**
     * Defaults to 0 when nothing is found, but becomes -1 when a found person has no status, so 0
     * and -1 mean different things here.
     */
    public int mStatus = 0;
    /**
     * Unlike the other models this starts null, and a successful parse leaves it null.
     */
    public String mData;  //code非200时返回的内容

    public FindFriend(){
    }

    public void JsonStringToClass(String jsonString){
        Log.e("FindFriend", jsonString);
        JSONObject json = JSONObject.parseObject(jsonString);
        mCode = (Integer)json.get("code");

        if (mCode == 200){ //解析成功
            JSONArray dataarray  = (JSONArray)json.get("data");
            for (Object aData : dataarray) {
                JSONObject person = (JSONObject) aData;
                int data_code = (Integer) person.get("code");
                String data_functionNo = (String) person.get("functionNo");
                JSONArray friends  = (JSONArray)person.get("data");
                // A null data array moves on to the next wrapper, but an empty one ends parsing at
                // once. Example: wrappers whose data is null, [] and [X] leave X unread and
                // internalDataValue at -1.
                if (friends == null) continue;
                if (friends.size() == 0) return;
                internalDataValue = 0;
                // Only index 0 is read, so further matches in the same array are ignored. With
                // several non-empty wrappers each one overwrites the fields, so the last wrapper's
                // first entry remains.
                JSONObject friend = (JSONObject) friends.get(0);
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
                    this.mFriendId = "";
                } else {
                    this.mFriendId = (String) friend.get("friendId");
                }

                if (friend.get("phone") == null) {
                    this.mPhone = "";
                } else {
                    this.mPhone = (String) friend.get("phone");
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
                    // A missing status becomes -1 here rather than the 0 used by the other models.
                    this.mStatus = -1;
                } else {
                    this.mStatus = (Integer) friend.get("status");
                }

            }
        } else {
            // The contact fields and internalDataValue keep their defaults on a non-200 code.
            this.mData = String.valueOf(json.get("data"));
            Log.e("错误", "不解析数据");
        }
    }

    /**
     * outcome is 0 when finished, 1 on timeout; statusCode is the HTTP status. The search screen
     * receives "10000", "10001" or "10002".
     */
    public static InterfaceCallBack GetFindFriend(final SkbChatFindFriendsActivity skbChatFindFriendsActivity){
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            if (skbChatFindFriendsActivity != null) {
                                FindFriend skb = new FindFriend();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                skbChatFindFriendsActivity.SetFindFriend(skb);
                            }
                        } else {
                            // 返回代码异常
                            FindFriend skb = new FindFriend();
                            // Nothing is parsed, so internalDataValue stays -1 and mData stays
                            // null.
                            skb.mState = "10001";
                            skbChatFindFriendsActivity.SetFindFriend(skb);
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        {
                            FindFriend skb = new FindFriend();
                            skb.mState = "10002";
                            skbChatFindFriendsActivity.SetFindFriend(skb);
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

    /**
     * Behaves like the overload above but delivers to CaptureActivity.SetFindFriend; any change to
     * how outcomes are mapped must be copied into both.
     */
    public static InterfaceCallBack GetFindFriend(final CaptureActivity captureActivity){
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            if (captureActivity != null) {
                                FindFriend skb = new FindFriend();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                captureActivity.SetFindFriend(skb);
                            }
                        } else {
                            // 返回代码异常
                            FindFriend skb = new FindFriend();
                            // As in the other overload, an unparsed instance reports no match
                            // through internalDataValue -1.
                            skb.mState = "10001";
                            captureActivity.SetFindFriend(skb);
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        {
                            FindFriend skb = new FindFriend();
                            skb.mState = "10002";
                            captureActivity.SetFindFriend(skb);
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
