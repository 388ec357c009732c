/*
 * Relays the result of a lending car list request to SkbLendingCarListActivity.getAllDatas as a
 * status and the unparsed body: 10000 for HTTP 200, 10001 for other statuses and 10002 when the
 * request failed. The page does all of the parsing, and this class keeps no state of its own.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbLendingCarListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class CarLendListBean {

    public CarLendListBean(){

    }

    public static InterfaceCallBack GetToken(final SkbLendingCarListActivity carLending)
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

                            if(carLending != null)
                            {

                                carLending.getAllDatas(10000,responseBody);
                            }
                            break;
                        default:

                            carLending.getAllDatas(10001,responseBody);
                            break;
                    }
                }else if(state == 1)
                {

                    // The body is passed on failure too, in whatever form the transport supplied
                    // it.
                    carLending.getAllDatas(10002,responseBody);

                }
            }
        };
    }
}
