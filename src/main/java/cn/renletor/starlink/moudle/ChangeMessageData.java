/*
 * Reports the result of a change car data request to SkbChangeCarDataActivity.changeMessageData as
 * a status code and the raw body. For HTTP 200 the callback also builds a ChangeMessageData and
 * passes the body to JsonStringToClassWht, which logs it; the object itself never reaches the
 * page. Every branch checks the page for null before calling it, and a state other than 0 or 1
 * calls nothing.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbChangeCarDataActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.google.gson.Gson;

import java.util.HashMap;

public class ChangeMessageData {
    
    /**
     * Set to 10000, 10001 or 10002 on the instance each branch builds. The page receives the
     * numeric code, not this object.
     */
    public String mState = "10000";
    public int mCode = 200;

    public ChangeMessageData()
    {

    }
    
    /**
     * HTTP 200 reaches the page with 10000 and the body. Other statuses reach it with 10001
     * and failed requests with 10002.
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
                            if(skbHomeActivity != null)
                                skbHomeActivity.changeMessageData(10001,responseBody);
                            break;
                    }
                }else if(state == 1)
                {

                    ChangeMessageData carInformationUp = new ChangeMessageData();
                    carInformationUp.mState = "10002";
                    if(skbHomeActivity != null)
                        skbHomeActivity.changeMessageData(10002,responseBody);
                }

            }
        };
    }

    public void JsonStringToClassWht(String value){
        // Logs the whole body at error level before anything else runs.
        Log.e("===0105", "JsonStringToClassWht: "+value);

            Gson gson = new Gson();

    }
}
