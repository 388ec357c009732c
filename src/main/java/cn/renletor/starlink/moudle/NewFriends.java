/*
 * Converts the server reply for the new-friend list into a NewFriends holding one NewFriend per
 * listed person, then hands it to SkbChatNewFriendsActivity.SetNewFriends. The callback sets
 * mState from the connection state and HTTP code and parses only 200 replies, through
 * JsonStringToClass. That parser walks the body's data array and, inside each element, the
 * data.newFriendList array. It copies each field with an empty or zero fallback. When the body's
 * own code is not 200, it keeps the raw data text in mData instead.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChatNewFriendsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewFriends {
    public String mState = "10000";//访问服务器状态    10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode = 200;
    /**
     * Filled by JsonStringToClass, which clears it first, so parsing twice does not duplicate
     * entries.
     */
    public List<NewFriend> mNewFriends = new ArrayList<>();
    public String mData = "";

    public static InterfaceCallBack GetNewFriends(final SkbChatNewFriendsActivity skbChatNewFriendsActivity) {

        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {
                switch (state) {
                    case 0://已连接
                        if (code == 200) {
                            // A null activity drops the successful result. The 10001 and 10002
                            // branches call the activity without checking.
                            if (skbChatNewFriendsActivity != null) {
                                NewFriends newFriends = new NewFriends();
                                newFriends.mState = "10000";
                                newFriends.JsonStringToClass(body);

                                skbChatNewFriendsActivity.SetNewFriends(newFriends);
                            }

                        } else {
                            NewFriends newFriends = new NewFriends();
                            newFriends.mState = "10001";
                            skbChatNewFriendsActivity.SetNewFriends(newFriends);
                        }
                        break;

                    case 1://失败
                        NewFriends newFriends = new NewFriends();
                        newFriends.mState = "10002";
                        skbChatNewFriendsActivity.SetNewFriends(newFriends);
                        break;

                }

            }
        };
    }

    public void JsonStringToClass(String Json) {
        Log.e("NewFriends", Json);
        JSONObject objJson = JSONObject.parseObject(Json);
        // The cast unboxes the value, so a missing or non-integer code throws; the reply body must
        // carry a numeric code.
        mCode = (int) objJson.get("code");
        if (mCode == 200) {
            mNewFriends.clear();
            JSONArray arrJson = (JSONArray) objJson.get("data");
            // Each element must be a JSON object whose data object contains newFriendList. A
            // missing list makes the inner loop throw NullPointerException.
            for (JSONObject Item : (Iterable<JSONObject>) (Iterable) arrJson) {//data 下面所有的数据
                {
                    int code = (int) Item.get("code");
                    String functionNo = (String) Item.get("functionNo");
                    JSONObject dataJson = (JSONObject) Item.get("data");

                    JSONArray newFriendListJson = (JSONArray) dataJson.get("newFriendList");

                    // Entries from every data element are appended to the same list, so two
                    // elements with two friends each give four NewFriend objects.
                    for (Object ItemNewFriend : newFriendListJson) {

                        {
                            // NewFriend is an inner class, so it is created through this
                            // NewFriends instance.
                            NewFriend newFriend = new NewFriend();

                            JSONObject object = (JSONObject) ItemNewFriend;
                            // Every field below is assigned on both branches, so parsed entries
                            // never keep NewFriend's initial values. Missing text fields become ""
                            // and missing numbers 0. Example: {"guid":"g1","isFamily":1} gives
                            // guid "g1", friendId "", isFamily 1 and status 0.
                            if (object.get("guid") == null) {
                                newFriend.mNewFriendGuid = "";
                            } else {
                                newFriend.mNewFriendGuid = (String) object.get("guid");
                            }

                            if (object.get("friendId") == null) {
                                newFriend.mFriendId = "";
                            } else {
                                newFriend.mFriendId = (String) object.get("friendId");
                            }

                            if (object.get("headImg") == null) {
                                newFriend.mNewFriendImage = "";
                            } else {
                                newFriend.mNewFriendImage = (String) object.get("headImg");
                            }

                            if (object.get("realName") == null) {
                                newFriend.mNewFriendRealName = "";
                            } else {
                                newFriend.mNewFriendRealName = (String) object.get("realName");
                            }

                            if (object.get("nickName") == null) {
                                newFriend.mNewFriendNickName = "";
                            } else {
                                newFriend.mNewFriendNickName = (String) object.get("nickName");
                            }

                            if (object.get("phone") == null) {
                                newFriend.mNewFriendPhone = "";
                            } else {
                                newFriend.mNewFriendPhone = (String) object.get("phone");
                            }

                            if (object.get("isFamily") == null) {
                                newFriend.mNewFriendIsFamily = 0;
                            } else {
                                // The value must be a JSON integer; a string such as "1" fails the
                                // cast with ClassCastException. The same holds for status below.
                                newFriend.mNewFriendIsFamily = (int) object.get("isFamily");
                            }

                            if (object.get("nameNote") == null) {
                                newFriend.mNewFriendNameNote = "";
                            } else {
                                newFriend.mNewFriendNameNote = (String) object.get("nameNote");
                            }

                            if (object.get("status") == null) {
                                newFriend.mNewFriendStatus = 0;
                            } else {
                                newFriend.mNewFriendStatus = (int) object.get("status");
                            }

                            if (object.get("carStatus") == null) {
                                newFriend.mNewFriendCarStatus = "";
                            } else {
                                newFriend.mNewFriendCarStatus = (String) object.get("carStatus");
                            }


                            mNewFriends.add(newFriend);
                        }
                    }
                }
            }
        } else {
            // On a non-200 body code the list stays empty, and the data text is kept for the
            // caller ("null" if absent).
            mData = String.valueOf(objJson.get("data"));
            Log.e("错误", "不解析数据");
        }
    }


    /**
     * A non-static inner class, so each instance holds a reference to its enclosing NewFriends.
     * The initial values below survive only in objects built outside JsonStringToClass.
     */
    public class NewFriend {
        public String mNewFriendGuid = "sample_user";// 用户GUID
        public String mFriendId = "sample_user";
        public String mNewFriendImage = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1576211441932&di=1e56e9c939c42e04d6cfdc5d0e503cb4&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fb1cce6f996734bdbb9b3fb9ef7705deabc980e35493b-ysf8BZ_fw658";// 头像图片路径
        public String mNewFriendRealName = "sample_user";//真实姓名
        public String mNewFriendNickName = "sample_user";//昵称
        public String mNewFriendPhone = "sample_user";// 手机号
        public int mNewFriendIsFamily = 1;// 与我关系(是否家人)
        public String mNewFriendNameNote = "sample_user";// 备注姓名
        public int mNewFriendStatus = 0;
        public String mNewFriendCarStatus = "1";// 好友的车辆状态

    }
}
