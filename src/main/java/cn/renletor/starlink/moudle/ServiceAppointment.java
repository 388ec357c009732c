/*
 * Models the reply to booking a maintenance appointment and to changing one. Each static factory
 * returns an InterfaceCallBack. When the request completes with HTTP 200, that callback builds a
 * ServiceAppointment, parses the body and passes the result to the activity's matching view
 * method. A non-200 Code yields state "10001" and Status 1 yields "10002", each delivered without
 * parsing. The booking parser extracts orderId; the change parser only checks the code and keeps
 * the error text.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceAppointmentActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ServiceAppointment {

    public String mState;//"10000"正常，"10001"网络异常 ,"10002"拒绝代理
    /**
     * Defaults to 200 and is replaced only by a parse. The 10001 and 10002 paths never parse, so
     * on those paths mState alone carries the failure.
     */
    public int mCode;
    public String mOrderId;
    public String mData;//错误信息

    public ServiceAppointment(){
        this.mState="10000";
        this.mCode=200;
        this.mOrderId="";
        this.mData="";
    }
    /*预约保养*/
    public static InterfaceCallBack GetServiceAppointment(final SkbServiceAppointmentActivity skbServiceAppointmentActivity){
        // Each callback run builds a fresh object rather than reusing one, so no state carries
        // over between replies.
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            // Parsing runs before the view method, so a parse exception stops
                            // SetServiceAppointmentView for this reply.
                            if (skbServiceAppointmentActivity!=null){
                                ServiceAppointment serviceAppointment=new ServiceAppointment();
                                serviceAppointment.mState="10000";
                                serviceAppointment.JsonStringToClass(BackBody);
                                skbServiceAppointmentActivity.SetServiceAppointmentView(serviceAppointment);
                            }
                        } else{//错误
                            ServiceAppointment serviceAppointment=new ServiceAppointment();
                            serviceAppointment.mState="10001";
                            skbServiceAppointmentActivity.SetServiceAppointmentView(serviceAppointment);
                        }
                        break;
                    case 1://状态拒绝代理
                        ServiceAppointment serviceAppointment=new ServiceAppointment();
                        serviceAppointment.mState="10002";
                        skbServiceAppointmentActivity.SetServiceAppointmentView(serviceAppointment);
                        break;
                    default:
                        break;
                }
            }
        };
        return callback;
    }
    /*预约保养修改*/
    public static InterfaceCallBack GetServiceAppointmentGai(final SkbServiceAppointmentActivity skbServiceAppointmentActivity){
        // Same dispatch as GetServiceAppointment, but it parses with JsonStringToClassGai and
        // reports through SetServiceAppointmentGaiView.
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (skbServiceAppointmentActivity!=null){
                                ServiceAppointment serviceAppointment=new ServiceAppointment();
                                serviceAppointment.mState="10000";
                                serviceAppointment.JsonStringToClassGai(BackBody);
                                skbServiceAppointmentActivity.SetServiceAppointmentGaiView(serviceAppointment);
                            }
                        } else{//错误
                            ServiceAppointment serviceAppointment=new ServiceAppointment();
                            serviceAppointment.mState="10001";
                            skbServiceAppointmentActivity.SetServiceAppointmentGaiView(serviceAppointment);
                        }
                        break;
                    case 1://状态拒绝代理
                        ServiceAppointment serviceAppointment=new ServiceAppointment();
                        serviceAppointment.mState="10002";
                        skbServiceAppointmentActivity.SetServiceAppointmentGaiView(serviceAppointment);
                        break;
                    default:
                        break;
                }
            }
        };
        return callback;
    }
    //获取预约保养
    public void JsonStringToClass(String data){
        Log.e("ServiceAppointment",data);
        JSONObject jsonObject= JSONObject.parseObject(data);
        // A missing or non-integer code throws here on unboxing.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){ /*成功数据*/
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            // Walks every entry, each of which needs a data object. A non-null orderId overwrites
            // the previous one, so the last entry carrying an orderId decides the value. An entry
            // without one keeps the earlier value, while SendDetailsAuthorization resets it to "".
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
                    JSONObject jsonObject2= (JSONObject)jsonObject1.get("data");
                    if (jsonObject2.get("orderId")!=null) {
                        this.mOrderId = (String) jsonObject2.get("orderId");

                    }
            }
        }else {/*错误接口码*/
            // String.valueOf turns a missing data value into the text "null".
            this.mData=String.valueOf(jsonObject.get("data"));
            Log.e("错误","不解析数据");
        }
    }

    //修改预约保养
    public void JsonStringToClassGai(String data){
        Log.e("JsonStringToClassGai",data);
        JSONObject jsonObject= JSONObject.parseObject(data);
        this.mCode=(int)jsonObject.get("code");
        // A 200 reply carries nothing this method keeps, so only the error path stores a value and
        // mOrderId stays "".
        if (mCode!=200){/*错误接口码*/
            this.mData=String.valueOf(jsonObject.get("data"));
            Log.e("错误","不解析数据");
        }
    }
}
