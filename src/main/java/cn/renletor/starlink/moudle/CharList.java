/*
 * Turns a contact-list response into two lists of contact records and hands the result to the
 * chat-list screen. JsonStringToClass reads the outer code first. For each wrapper in the data
 * array it fills mFamilyList from familyList and mFriendList from friendList, turning missing keys
 * into empty strings or 0. Three static entry points wrap it. GetCharListView parses a string and
 * hands it straight to the screen; CarListRecord stores the raw body in shared preferences and
 * posts the parsed object through the screen's handler; GetCharList builds a network callback that
 * sets mState from the request outcome before delivering.
 */
package cn.renletor.starlink.moudle;

import android.os.Message;
import android.util.Log;

import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.activity.SkbChatListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CharList {
    // 以下用于显示联系人列表
    public String mState = "10000";  //"10000"：数据获取正常；"10001"：数据获取异常；"10002"网络连接异常；
    /**
     * JsonStringToClass overwrites this from the body's code, but mState is set only by callers. A
     * body with code 401 therefore still arrives with mState "10000" and must be recognised
     * through this field.
     */
    public int mCode = 200;  // 请求状态码
    /**
     * Read as a string from each wrapper's haveNewFriend; when there are several wrappers, the
     * last one's value remains.
     */
    public String mHaveNewFriend = "0"; // 是否有新好友申请 1：yes  0：no
    /**
     * JsonStringToClass clears both lists once before its loop, so entries from several wrappers
     * accumulate here in response order.
     */
    public List<CharOne> mFriendList= new ArrayList<>();
    /**
     * Filled from familyList whatever each entry's isFamily says; which list a record joins
     * depends only on the array it came from.
     */
    public List<CharOne> mFamilyList= new ArrayList<>();
    /**
     * Uses String.valueOf on the body's data, so a missing data key yields the text "null".
     */
    public String mData = "";  //code非200时返回的内容

    /**
     * One contact entry. The field defaults are placeholders only: parsing assigns every field,
     * using "" for a missing string key and 0 for a missing int key, so a parsed record never
     * keeps them. As a non-static inner class, each instance is created through a CharList and
     * holds a reference to it.
     */
    public class CharOne{
        public String mGuid = "demouser";
        public String mFriendId = "demouser";
        public String mHeadImg = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1576211441932&di=1e56e9c939c42e04d6cfdc5d0e503cb4&imgtype=0&src=http%3A%2F%2Fhbimg.b0.upaiyun.com%2Fb1cce6f996734bdbb9b3fb9ef7705deabc980e35493b-ysf8BZ_fw658";
        public String mRealName = "demouser";
        public String mNickName = "demouser";
        public String mPhone = "12345678910";
        public int mIsFamily = 1;
        public String mNameNote = "demouser";
        public int mStatus = 1;
        public String mCarStatus = "1";
        public int friendCount = 0;
    }

    public CharList(){
    }

    /**
     * Parses jsonString with fastjson. On code 200 it expects data to be an array of wrappers,
     * each with its own code and functionNo plus a data object; only that object feeds the fields.
     * Example:
     * {"code":200,"data":[{"code":200,"functionNo":"f","data":{"haveNewFriend":"1","familyList":[A],"friendList":[B,C]}}]}
     * leaves one family record, two friend records and mHaveNewFriend "1".
     */
    public void JsonStringToClass(String jsonString){
        Log.e("CharList", jsonString);
        JSONObject json = JSONObject.parseObject(jsonString);
        mCode = (Integer)json.get("code");
        // The lists are cleared only here. On any other code they keep their earlier contents, and
        // only mCode and mData change.
        if (mCode == 200){ //解析成功
            mFriendList.clear();
            mFamilyList.clear();
            JSONArray dataarray  = (JSONArray)json.get("data");
            for (Object aData : dataarray) {
                JSONObject person = (JSONObject) aData;
                int data_code = (Integer) person.get("code");
                String data_functionNo = (String) person.get("functionNo");
                JSONObject data_data = (JSONObject) person.get("data");
                mHaveNewFriend = (String)data_data.get("haveNewFriend");
                JSONArray FamilyArray  = (JSONArray)data_data.get("familyList");
                // Each family element becomes a new CharOne. Keys are copied one by one behind a
                // null check, so absent or JSON-null values become "" or 0.
                for (Object aData_data : FamilyArray ) {
                    CharOne store = new CharOne();
                    JSONObject storeObject = (JSONObject) aData_data;
                    if (storeObject.get("guid") == null) {
                        store.mGuid = "";
                    } else {
                        store.mGuid = (String) storeObject.get("guid");
                    }

                    if (storeObject.get("friendId") == null) {
                        store.mFriendId = "";
                    } else {
                        store.mFriendId = (String) storeObject.get("friendId");
                    }

                    if (storeObject.get("headImg") == null) {
                        store.mHeadImg = "";
                    } else {
                        store.mHeadImg = (String) storeObject.get("headImg");
                    }

                    if (storeObject.get("realName") == null) {
                        store.mRealName = "";
                    } else {
                        store.mRealName = (String) storeObject.get("realName");
                    }

                    if (storeObject.get("nickName") == null) {
                        store.mNickName = "";
                    } else {
                        store.mNickName = (String) storeObject.get("nickName");
                    }

                    if (storeObject.get("phone") == null) {
                        store.mPhone = "";
                    } else {
                        store.mPhone = (String) storeObject.get("phone");
                    }

                    if (storeObject.get("isFamily") == null) {
                        store.mIsFamily = 0;
                    } else {
                        store.mIsFamily = (Integer) storeObject.get("isFamily");
                    }

                    if (storeObject.get("nameNote") == null) {
                        store.mNameNote = "";
                    } else {
                        store.mNameNote = (String) storeObject.get("nameNote");
                    }

                    if (storeObject.get("status") == null) {
                        store.mStatus = 0;
                    } else {
                        store.mStatus = (Integer) storeObject.get("status");
                    }

                    if (storeObject.get("carStatus") == null) {
                        store.mCarStatus = "";
                    } else {
                        store.mCarStatus = (String) storeObject.get("carStatus");
                    }

                    if (storeObject.get("friendCount") == null) {
                        store.friendCount = 0;
                    } else {
                        store.friendCount = (Integer) storeObject.get("friendCount");
                    }

                    mFamilyList.add(store);
                }
                // Same mapping as the family loop, written out a second time for friendList. A
                // change to how one field is handled must be made in both loops, or the two lists
                // will disagree.
                JSONArray FriendArray  = (JSONArray)data_data.get("friendList");
                for (Object aData_data1 : FriendArray ) {
                    CharOne store = new CharOne();
                    JSONObject storeObject = (JSONObject) aData_data1;
                    if (storeObject.get("guid") == null) {
                        store.mGuid = "";
                    } else {
                        store.mGuid = (String) storeObject.get("guid");
                    }

                    if (storeObject.get("friendId") == null) {
                        store.mFriendId = "";
                    } else {
                        store.mFriendId = (String) storeObject.get("friendId");
                    }

                    if (storeObject.get("headImg") == null) {
                        store.mHeadImg = "";
                    } else {
                        store.mHeadImg = (String) storeObject.get("headImg");
                    }

                    if (storeObject.get("realName") == null) {
                        store.mRealName = "";
                    } else {
                        store.mRealName = (String) storeObject.get("realName");
                    }

                    if (storeObject.get("nickName") == null) {
                        store.mNickName = "";
                    } else {
                        store.mNickName = (String) storeObject.get("nickName");
                    }

                    if (storeObject.get("phone") == null) {
                        store.mPhone = "";
                    } else {
                        store.mPhone = (String) storeObject.get("phone");
                    }

                    if (storeObject.get("isFamily") == null) {
                        store.mIsFamily = 0;
                    } else {
                        store.mIsFamily = (Integer) storeObject.get("isFamily");
                    }

                    if (storeObject.get("nameNote") == null) {
                        store.mNameNote = "";
                    } else {
                        store.mNameNote = (String) storeObject.get("nameNote");
                    }

                    if (storeObject.get("status") == null) {
                        store.mStatus = 0;
                    } else {
                        store.mStatus = (Integer) storeObject.get("status");
                    }

                    if (storeObject.get("carStatus") == null) {
                        store.mCarStatus = "";
                    } else {
                        store.mCarStatus = (String) storeObject.get("carStatus");
                    }

                    if (storeObject.get("friendCount") == null) {
                        store.friendCount = 0;
                    } else {
                        store.friendCount = (Integer) storeObject.get("friendCount");
                    }

                    mFriendList.add(store);
                }
            }
        } else {
            mData = String.valueOf(json.get("data"));
            Log.e("错误", "不解析数据");
        }
    }

    /**
     * Parses data on the calling thread and hands the result directly to SetCharListView. A null
     * activity means nothing is parsed or delivered. Unlike GetCharList, this writes nothing to
     * shared preferences.
     */
    public static void GetCharListView(SkbChatListActivity skbChatListActivity, String data){
        if (skbChatListActivity != null) {
            CharList skb = new CharList();
            skb.mState = "10000";
            skb.JsonStringToClass(data);
            skbChatListActivity.SetCharListView(skb);
        }
    }

    /**
     * Stores the raw data string in shared preferences, then parses it and posts the result to the
     * activity's handler. The result is therefore handled on that handler's thread rather than the
     * caller's.
     */
    public static void CarListRecord(SkbChatListActivity skbChatListActivity, String data){
        CharList skb = new CharList();
        skb.mState = "10000";
        // Preset here, but JsonStringToClass replaces it with the body's code.
        skb.mCode = 200;
        Log.e("GetCharListW", SKBMyAccounts.mPhone);
        // The keys are the current SKBMyAccounts.mPhone followed by "CharList" and "CharList1".
        // The write comes before parsing, so the raw string is stored even if parsing then throws.
        SharedPreferencesSKB.WriteSharedPreferences(data, skbChatListActivity, SKBMyAccounts.mPhone + "CharList", SKBMyAccounts.mPhone + "CharList1");
        skb.JsonStringToClass(data);

        // Message.obtain takes a message from the system pool; the receiver recognises this result
        // by what 0 and reads the CharList from obj.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = skb;
        skbChatListActivity.handler.sendMessage(msg);
    }

    /**
     * outcome is 0 when finished, 1 on timeout; statusCode is the HTTP status. The view receives
     * "10000" with parsed data, "10001" for a non-200 status, or "10002" on timeout.
     */
    public static InterfaceCallBack GetCharList(final SkbChatListActivity skbChatListActivity){
        // The activity is captured when the callback is built and used later, when the request
        // completes.
        final InterfaceCallBack interfaceCallBack = new InterfaceCallBack() {
            @Override
            public void CallBack(int outcome, int statusCode, HashMap<String, String> headers, String body) {
                switch (outcome){
                    case 0:
                        //网络请求成功
                        if (statusCode == 200) {
                            // Parsing comes before the cache write here, the reverse of
                            // CarListRecord, so a body that fails to parse is not stored.
                            if (skbChatListActivity != null) {
                                CharList skb = new CharList();
                                skb.mState = "10000";
                                skb.JsonStringToClass(body);
                                Log.e("GetCharListW", SKBMyAccounts.mPhone);
                                // Both this path and CarListRecord write under the same two keys,
                                // so whichever runs last decides the stored body for that phone
                                // number.
                                SharedPreferencesSKB.WriteSharedPreferences(body, skbChatListActivity, SKBMyAccounts.mPhone + "CharList", SKBMyAccounts.mPhone + "CharList1");
                                skbChatListActivity.SetCharListView(skb);
                            }
                        } else {
                            // 返回代码异常
                            CharList skb = new CharList();
                            // Nothing is parsed, so the screen receives empty lists,
                            // mHaveNewFriend "0" and the default mCode 200; mState is the only
                            // sign of failure.
                            skb.mState = "10001";
                            skbChatListActivity.SetCharListView(skb);
                        }

                        break;
                    case 1:
                        // TimeOut 连接超时
                        {
                            CharList skb = new CharList();
                            // The same empty instance as in the status-error branch, told apart
                            // only by mState.
                            skb.mState = "10002";
                            skbChatListActivity.SetCharListView(skb);
                        }
                        break;
                    // Any other outcome value delivers nothing to the screen.
                    default:
                        // Unkonw 未知状态
                        break;
                }
            }
        };
        return interfaceCallBack;
    }
}
