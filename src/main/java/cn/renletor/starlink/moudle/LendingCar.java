/*
 * Turns the server reply to a car-lending request into a LendingCar and hands it to
 * SkbLendingCarActivity.SetLendingCar. The callback sets mState from the connection state and HTTP
 * code, and only a 200 reply is parsed. JsonStringToClass reads the order id and a Base64-encoded
 * auth id from the JSON body. When the body's own code is not 200, it keeps the raw data text
 * instead.
 */
package cn.renletor.starlink.moudle;

import android.util.Base64;
import android.util.Log;

import cn.renletor.starlink.activity.SkbLendingCarActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class LendingCar {
    public String mState = "10000";//访问服务器状态    10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode = 200;
    public String mOrderId = "";
    public String mData = "";
    public String mAuthId = "";

    public static InterfaceCallBack GetLendingCar(final SkbLendingCarActivity skbLendingCarActivity) {

        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {
                switch (state) {
                    case 0://已连接
                        if (code == 200) {
                            // With a null activity a 200 reply is dropped. The 10001 and 10002
                            // paths call the activity without this check.
                            if (skbLendingCarActivity != null) {
                                LendingCar lendingCar = new LendingCar();
                                lendingCar.mState = "10000";
                                lendingCar.JsonStringToClass(body);

                                skbLendingCarActivity.SetLendingCar(lendingCar);
                            }
                        } else {
                            LendingCar lendingCar = new LendingCar();
                            lendingCar.mState = "10001";
                            skbLendingCarActivity.SetLendingCar(lendingCar);
                        }
                        break;

                    case 1://失败
                        LendingCar lendingCar = new LendingCar();
                        lendingCar.mState = "10002";
                        skbLendingCarActivity.SetLendingCar(lendingCar);
                        break;

                }

            }
        };
    }

    public void JsonStringToClass(String Json) {
        Log.e("LendingCar", Json);
        JSONObject objJson = JSONObject.parseObject(Json);
        // The cast unboxes the value, so the body must carry a numeric code; a missing code or an
        // unparsable body throws here.
        mCode = (int) objJson.get("code");
        if (mCode == 200) {

            JSONArray arrJson = (JSONArray) objJson.get("data");
            // The raw double cast lets the JSONArray be iterated as JSONObjects. Each element is
            // cast as it is read, so an element that is not an object throws ClassCastException.
            for (JSONObject Item : (Iterable<JSONObject>) (Iterable) arrJson) {//data 下面所有的数据
                {
                    int code = (int) Item.get("code");
                    String functionNo = (String) Item.get("functionNo");

                    JSONObject objJson1 = (JSONObject) Item.get("data");
                    // These fields are overwritten for each element. With several elements the
                    // last one's orderId and authId win, and an element missing them resets them
                    // to "".
                    if (objJson1.get("orderId") == null) {
                        mOrderId = "";
                    } else {
                        mOrderId = (String) objJson1.get("orderId");
                    }
                    if (objJson1.get("authId") == null) {
                        mAuthId = "";
                    } else {
                        String jsonAuthId = objJson1.getString("authId");
                        // The auth id is stored Base64-encoded from its default-charset bytes,
                        // kept on one line by NO_WRAP; for example "abc" becomes "YWJj".
                        mAuthId = new String(Base64.encode(jsonAuthId.getBytes(), Base64.NO_WRAP));
                    }

                }
            }
        } else {
            // Keeps the server's data text for the caller. A missing data field becomes the string
            // "null".
            mData = String.valueOf(objJson.get("data"));
            Log.e("错误", "不解析数据");
        }
    }
}
