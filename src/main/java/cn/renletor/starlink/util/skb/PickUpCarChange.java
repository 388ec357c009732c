/*
 * Builds JSON bodies for an order's state changes and sends each through a new AsyncTaskManagerSKB
 * with the same urlAddr, an empty HashMap and isLogin true. Useing, End, Cancel and Failure differ
 * in the status value they put and in extra fields: Useing adds a Base64 token and phone details
 * read from SKBMyAccounts, End adds showName and licensePlate. GetSingleton lazily creates one
 * shared instance, which holds no per-call state.
 */
package cn.renletor.starlink.util.skb;

import android.app.Activity;
import android.util.Base64;

import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class PickUpCarChange {
    private static PickUpCarChange mPickUpCarChange;

    /**
     * Not synchronized, so two first calls racing may each build an instance; since the class
     * keeps no other fields, either instance behaves the same.
     */
    public static PickUpCarChange GetSingleton() {
        if( mPickUpCarChange == null ) {
            mPickUpCarChange = new PickUpCarChange();
        }
        return mPickUpCarChange;
    }

    //useing 接口
    public void Useing(final String orderId, InterfaceCallBack mInterfaceCallBack, Activity mActivity,String token) {
        // All four methods send to this same urlAddr; only the body's status field tells the
        // requests apart.
        String urlAddr = "0503";

        String content;
        boolean isLogin= true;
        HashMap<String,String> mHashMap= new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // Status 2 here; End sends 3, Cancel 4 and Failure 9.
        jsonObject.put("status",2);
        jsonObject.put("orderId",orderId);
        // token must be non-null or getBytes throws NullPointerException; NO_WRAP keeps the
        // encoded value on one line inside the JSON.
        jsonObject.put("skcToken", Base64.encodeToString(token.getBytes(), Base64.NO_WRAP));
        // The phone fields are read from static SKBMyAccounts fields at call time, so they must be
        // filled before Useing runs.
        jsonObject.put("phoneNumber",SKBMyAccounts.mPhone);
        jsonObject.put("phoneImei",SKBMyAccounts.mPhoneImei);
        jsonObject.put("phoneName",SKBMyAccounts.mPhoneName);
        content = jsonObject.toString();
        // A fresh task is built and executed per call and nothing is awaited here; the callback
        // and activity are handed to that task.
        AsyncTaskManagerSKB mAsyncTaskManagerSKB = new AsyncTaskManagerSKB(mActivity, urlAddr, mHashMap, content, isLogin, mInterfaceCallBack);
        mAsyncTaskManagerSKB.execute();
    }

    //end 接口
    public void End(final String orderId, final String showName, final String licensePlate, InterfaceCallBack mInterfaceCallBack, Activity mActivity) {
        String urlAddr = "0503";

        String content;
        boolean isLogin= true;
        HashMap<String,String> mHashMap= new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",3);
        jsonObject.put("orderId",orderId);
        // End sends showName and licensePlate as given, with no token or phone fields.
        jsonObject.put("showName",showName);
        jsonObject.put("licensePlate",licensePlate);
        content = jsonObject.toString();
        AsyncTaskManagerSKB mAsyncTaskManagerSKB = new AsyncTaskManagerSKB(mActivity, urlAddr, mHashMap, content, isLogin, mInterfaceCallBack);
        mAsyncTaskManagerSKB.execute();
    }

    //cancel 接口
    public void Cancel(final String orderId, InterfaceCallBack mInterfaceCallBack, Activity mActivity) {
        String urlAddr = "0503";

        String content;
        boolean isLogin= true;
        HashMap<String,String> mHashMap= new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // Cancel and Failure send only status and orderId.
        jsonObject.put("status",4);
        jsonObject.put("orderId",orderId);
        content = jsonObject.toString();
        AsyncTaskManagerSKB mAsyncTaskManagerSKB = new AsyncTaskManagerSKB(mActivity, urlAddr, mHashMap, content, isLogin, mInterfaceCallBack);
        mAsyncTaskManagerSKB.execute();
    }

    //failure 接口
    public void Failure(final String orderId, InterfaceCallBack mInterfaceCallBack, Activity mActivity) {
        String urlAddr = "0503";

        String content;
        boolean isLogin= true;
        HashMap<String,String> mHashMap= new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status",9);
        jsonObject.put("orderId",orderId);
        content = jsonObject.toString();
        AsyncTaskManagerSKB mAsyncTaskManagerSKB = new AsyncTaskManagerSKB(mActivity, urlAddr, mHashMap, content, isLogin, mInterfaceCallBack);
        mAsyncTaskManagerSKB.execute();
    }
}
