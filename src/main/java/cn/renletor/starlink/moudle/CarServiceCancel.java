/*
 * Passes the outcome of a service cancel request to SkbServiceCarDetailsActivity.carServiceCancels
 * as a status code and the raw body: 10000 for HTTP 200, 10001 for other HTTP statuses and 10002
 * when the request failed. No parsing happens here; the page reads the body itself. A state other
 * than 0 or 1 calls nothing.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbServiceCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class CarServiceCancel {


    public String mState = "10000";

    public CarServiceCancel(){

    }

    public static InterfaceCallBack GetGetServiceCancel(final SkbServiceCarDetailsActivity skbServiceCarDetailsActivity)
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

                            if(skbServiceCarDetailsActivity != null)
                            {

                                skbServiceCarDetailsActivity.carServiceCancels(10000,responseBody);
                            }
                            break;
                        default:

                            skbServiceCarDetailsActivity.carServiceCancels(10001,responseBody);
                            break;
                    }
                }else if(state == 1)
                {


                    // The body is forwarded on failure too, as the transport supplied it.
                    skbServiceCarDetailsActivity.carServiceCancels(10002,responseBody);

                }
            }
        };
    }


}
