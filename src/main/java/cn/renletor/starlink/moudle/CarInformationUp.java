/*
 * Turns the HTTP result of a car information request into a CarInformationUp and hands it to
 * SkbCarDetailsActivity.SetCarInformationUpView. The callback from GetCarInformationUp sets mState
 * to 10000 for HTTP 200, 10001 for any other status and 10002 for a failed request. Only the 200
 * path parses the body, through JsonStringToClass, which fills mCode and, when the JSON code is
 * not 200, mData.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class CarInformationUp {
    public String mState = "10000";
    public int mCode = 200;
    public String mData = "";


    public static InterfaceCallBack GetCarInformationUp(final SkbCarDetailsActivity skbCarDetailsActivity)
    {
        return new InterfaceCallBack()
        {
            // A state other than 0 or 1 reaches no branch, so the page is not called at all.
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {
                // state 0: request completed, 1: request failed
                if(state == 0)
                {

                    CarInformationUp carInformationUp ;
                    switch (responseCode) {
                        case 200:
                            if(skbCarDetailsActivity != null)
                            {
                                carInformationUp = new CarInformationUp();
                                carInformationUp.mState = "10000";
                                carInformationUp.JsonStringToClass(responseBody);
                                skbCarDetailsActivity.SetCarInformationUpView(carInformationUp);
                            }
                            break;
                        default:
                            // The body is not parsed on this path, so mCode and mData keep their
                            // defaults of 200 and an empty string.
                            carInformationUp = new CarInformationUp();
                            carInformationUp.mState = "10001";
                            skbCarDetailsActivity.SetCarInformationUpView(carInformationUp);
                            break;
                    }
                }else if(state == 1)
                {

                    CarInformationUp carInformationUp = new CarInformationUp();
                    carInformationUp.mState = "10002";
                    skbCarDetailsActivity.SetCarInformationUpView(carInformationUp);
                }

            }
        };
    }


    public void JsonStringToClass(String value)
    {
        Log.e("CarInformationUp",value);
        JSONObject jo = JSONObject.parseObject(value);
        // The cast unboxes code, so the JSON must hold an integer code. For example,
        // {"code":500,"data":"busy"} leaves mCode 500 and mData "busy", while code 200 stores
        // nothing more.
        mCode = (int)jo.get("code");
        if (mCode == 200)
        {

        }
        else
        {
            mData = String.valueOf(jo.get("data"));
            Log.e("错误","不解析数据");
        }
    }
}
