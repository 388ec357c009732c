/*
 * Turns the reply to an add-friend request into an AddFriend result and hands it to the chat
 * details screen. GetAddFriend builds a network callback whose ret and httpCode pick one of three
 * states: 10000 with parsed fields, 10001 for a non-200 HTTP status, 10002 when ret is 1. On 10000
 * it calls JsonStringToClass, which reads the body's code. When that code is 200 it walks the data
 * array and copies friendId, status and friendCount from each entry's inner data; for any other
 * code it keeps the data value as text in mData.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChatDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class AddFriend {

    public String mState = "10000";//10000-成功   10001-请求成功报错   10002-请求失败
    public int mCode = 200;
    public String mData = "";

    public String mFriendId;
    public String mFriendCount = "";
    public int mStatus;

    public static InterfaceCallBack GetAddFriend(SkbChatDetailsActivity skbChatDetailsActivity) {
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int ret, int httpCode, HashMap<String, String> map, String response) {
                // ret 0 means a reply arrived and ret 1 that the request failed; any other ret
                // matches no case, so no AddFriend is built or delivered.
                switch (ret) {
                    case 0:
                        if (httpCode == 200) {
                            AddFriend addFriend;
                            // A null activity here skips parsing as well as delivery, so the
                            // response is only read when there is a screen to show it.
                            if (skbChatDetailsActivity != null) {
                                addFriend = new AddFriend();
                                addFriend.mState = "10000";
                                addFriend.JsonStringToClass(response);
                                skbChatDetailsActivity.SetAddFriendView(addFriend);
                            }
                        } else {
                            AddFriend addFriend = new AddFriend();
                            addFriend.mState = "10001";
                            skbChatDetailsActivity.SetAddFriendView(addFriend);
                        }
                        break;
                    case 1:
                        AddFriend addFriend = new AddFriend();
                        addFriend.mState = "10002";
                        skbChatDetailsActivity.SetAddFriendView(addFriend);
                        break;
                }
            }
        };
    }

    public void JsonStringToClass(String string) {
        Log.e("AddFriend", string);
        JSONObject jsonObject = JSONObject.parseObject(string);
        // The body's code must be a whole number; a missing code makes this unboxing cast throw
        // NullPointerException.
        mCode = (int) jsonObject.get("code");
        if (mCode == 200) {
            //请求成功,解析列表
            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
            // Each entry overwrites the same three fields, so with several entries the last one
            // wins; an empty array leaves mFriendId null, mStatus 0 and mFriendCount empty.
            for (Object object : jsonArray) {
                JSONObject dataobject = (JSONObject) object;
                int code = (int) dataobject.get("code");
                String functionNo = (String) dataobject.get("functionNo");
                JSONObject data = (JSONObject) dataobject.get("data");
                mFriendId = (String) data.get("friendId");
                mStatus = (int) data.get("status");
                mFriendCount = (String) data.get("friendCount");
            }
        } else {
            //请求失败，直接将错误的信息赋给data
            mData = String.valueOf(jsonObject.get("data"));
            Log.e("错误", "不解析数据");
        }
    }
}
