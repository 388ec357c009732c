/*
 * Returns the callback for the vehicle lending list screen, turning a request outcome into a state
 * code passed with the raw response to getAllData. ID 0 with status 200 gives 10000, ID 0 with any
 * other status gives 10001, ID 1 gives 10002, and other IDs produce no call.
 */
package cn.renletor.starlink.moudle;

import cn.renletor.starlink.activity.SkbServiceCarListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

//重声明列表--车辆借用列表

public class SkbServiceList {

    public static InterfaceCallBack GetToken(final SkbServiceCarListActivity carLending){
        InterfaceCallBack call = new InterfaceCallBack() {
            @Override
            public void CallBack(int ID, int code, HashMap<String, String> header, String str) {
                switch (ID) {
                    case 0:
                        switch (code) {
                            case 200:
                                if (carLending != null) {
                                    // The list body is forwarded as text; parsing it is up to the
                                    // screen.
                                    carLending.getAllData(10000,str);
                                }
                                break;
                            default:
                                carLending.getAllData(10001,str);
                        }
                        break;
                    case 1:
                        carLending.getAllData(10002,str);
                        break;
                }
            }
        };
        return  call;
    }
}
