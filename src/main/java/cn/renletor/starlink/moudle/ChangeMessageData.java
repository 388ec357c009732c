package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChangeCarDataActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * mState and mCode are set only on local instances. The page gets the raw body through
 * changeMessageData.
 */
public class ChangeMessageData {
    
    public String mState = "10000";
    public int mCode = 200;

    public ChangeMessageData()
    {

    }
    
    /**
     * Only HTTP 200 reaches the page, with 10000 and the body. For other statuses and failed
     * requests an object is built but never passed on, so the page is not notified.
     */
    public static InterfaceCallBack GetToken(final SkbChangeCarDataActivity skbHomeActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {
                if(state == 0)
                {

                    ChangeMessageData carInformationUp ;
                    switch (responseCode) {
                        case 200:
                            if(skbHomeActivity != null)
                            {
                                carInformationUp = new ChangeMessageData();
                                carInformationUp.mState = "10000";
                                carInformationUp.JsonStringToClassWht(responseBody);
                                skbHomeActivity.changeMessageData(10000,responseBody);
                            }
                            break;
                        default:
                            carInformationUp = new ChangeMessageData();
                            carInformationUp.mState = "10001";
                            break;
                    }
                }else if(state == 1)
                {

                    ChangeMessageData carInformationUp = new ChangeMessageData();
                    carInformationUp.mState = "10002";
                }

            }
        };
    }

    /**
     * Logs the body under the tag "===0105". No field is set from it.
     */
    public void JsonStringToClassWht(String value){
        Log.e("===0105", "JsonStringToClassWht: "+value);

            Gson gson = new Gson();

    }
}
