/*
 * Relays a service car details reply straight to the activity without parsing it. GetServiceCar's
 * callback maps the outcome to a numeric state and calls setService with that state and the raw
 * body. The state is 10000 for Status 0 with HTTP 200, 10001 for Status 0 with any other Code, and
 * 10002 for Status 1. JsonStringToClass only logs its input.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import java.util.HashMap;

public class ServiceCar {
    public String mState;//"10000"正常，"10001"网络异常 ,"10002"拒绝代理
    public ServiceCar(){
        this.mState="10000";
    }
    /**
     * The activity receives the same codes as the string mState values, but as ints. For example,
     * Status 0 with Code 404 gives setService(10001, body).
     */
    public static InterfaceCallBack GetServiceCar(final SkbServiceCarDetailsActivity serviceCarDetailsActivity) {
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (serviceCarDetailsActivity!=null){
                                ServiceCar serviceCar=new ServiceCar();
                                serviceCar.mState="10000";//显示数据
                                serviceCarDetailsActivity.setService(10000,BackBody);
                            }
                        } else{//错误
                            ServiceCar serviceCar=new ServiceCar();
                            serviceCar.mState="10001";//显示网络异常
                            serviceCarDetailsActivity.setService(10001,BackBody);
                        }
                        break;
                    case 1://状态拒绝代理
                        ServiceCar serviceCar=new ServiceCar();
                        serviceCar.mState="10002";//拒绝代理
                        serviceCarDetailsActivity.setService(10002,BackBody);
                        break;
                    default:
                        break;
                }
            }
        };
        return callback;
    }

    public void JsonStringToClass(String data){
        Log.e("ServiceCar",data);
    }

}
