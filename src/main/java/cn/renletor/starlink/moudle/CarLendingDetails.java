/*
 * Forwards the result of a request to SkbServiceCarDetailsActivity.getAllData as a status and the
 * raw body: 10000 for HTTP 200, 10001 for any other status and 10002 for a failed request. The
 * callback parses nothing, so the page receives the body as it arrived. A state other than 0 or 1
 * triggers no call, and the response headers are not read.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbServiceCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class CarLendingDetails {

    public int mCode = 200;
    public String mState = "10000";


    public CarLendingDetails(){

    }

    public static InterfaceCallBack GetToken(final SkbServiceCarDetailsActivity lendingCarDetailsActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {

                if(state == 0)
                {

                    switch (responseCode) {
                        case 200:

                            if(lendingCarDetailsActivity != null)
                            {

                                lendingCarDetailsActivity.getAllData(10000,responseBody);
                            }
                            break;
                        default:

                            lendingCarDetailsActivity.getAllData(10001,responseBody);
                            break;
                    }
                }else if(state == 1)
                {

                    lendingCarDetailsActivity.getAllData(10002,responseBody);

                }
            }
        };
    }

}
