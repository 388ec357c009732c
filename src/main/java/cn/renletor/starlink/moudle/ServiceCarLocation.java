/*
 * Handles the service location reply by passing the raw body to the activity's getListView. On
 * Status 0 with HTTP 200 the callback first runs JsonStringToClass on a fresh ServiceCarLocation,
 * then forwards the body. The other outcomes forward the body without parsing. JsonStringToClass
 * checks the top-level code; on 200 it clears resultList and steps through the data array's
 * entries, and on any other code it stores that code as text in mDate.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbCarServiceLocationActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceCarLocation {

    /**
     * Holds eleven string fields, all starting as "". As an inner class it needs an enclosing
     * ServiceCarLocation to construct.
     */
    public class Result{
        public String mNewOld;//新老司机
        public String mKeyStartTime;//有效期(备注)
        public String mKeyEndTime;//有效期(备注)
        public String mVIN;//车辆唯一id
        public String mOwnerId;//发起人身份标识
        public String mOwnerKeyType;//发起人身份类型
        public String mBorrowerId;//被授权人身份标识
        public String mBorrowerKeyType;//被授权人身份类型
        public String mStatus;//授权状态
        public String mAuthId;//授权Id
        public String mResult;//授权码
        public Result (){
            this.mNewOld="";
            this.mKeyStartTime="";
            this.mKeyEndTime="";
            this.mVIN="";
            this.mOwnerId="";
            this.mOwnerKeyType="";
            this.mBorrowerId="";
            this.mBorrowerKeyType="";
            this.mStatus="";
            this.mAuthId="";
            this.mResult="";
        }

    }

    public String mState;//"10000"正常，"10001"网络异常 ,"10002"拒绝代理
    /**
     * Defaults to 200 and is overwritten by JsonStringToClass from the reply's top-level code.
     */
    public int mCode;//返回码
    public String mOrderId;
    public List<Result> resultList;//解析后的数据
    /**
     * Set only for a non-200 reply, to that code as text; code 401 gives "401".
     */
    public String mDate;
    public ServiceCarLocation(){
        this.mState="10000";
        this.mCode=200;
        this.mOrderId="";
        this.resultList = new ArrayList<>();
        this.mDate="";
    }
    public static InterfaceCallBack GetServiceCar(final SkbCarServiceLocationActivity serviceCarDetailsActivity) {
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (serviceCarDetailsActivity!=null){
                                ServiceCarLocation serviceCarLocation=new ServiceCarLocation();
                                serviceCarLocation.mState="10000";//显示数据
                                // Parsing runs before forwarding. A body without an integer code,
                                // or with code 200 but no data array, throws here, and getListView
                                // is not reached.
                                serviceCarLocation.JsonStringToClass(BackBody);
                                serviceCarDetailsActivity.getListView(BackBody);
                            }
                        } else{//错误
                            ServiceCarLocation serviceCarLocation=new ServiceCarLocation();
                            serviceCarLocation.mState="10001";//显示网络异常
                            serviceCarDetailsActivity.getListView(BackBody);
                        }
                        break;
                    case 1://状态拒绝代理
                        ServiceCarLocation serviceCarLocation=new ServiceCarLocation();
                        serviceCarLocation.mState="10002";//拒绝代理
                        serviceCarDetailsActivity.getListView(BackBody);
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
        JSONObject jsonObject= JSONObject.parseObject(data);
        // A missing code throws NullPointerException on unboxing, and a non-integer code throws
        // ClassCastException.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){ /*成功数据*/
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            this.resultList.clear();
            // Each element of data must be a JSON object holding an integer code; a missing code
            // throws NullPointerException on unboxing.
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
            }
        }else {/*错误接口码*/
            this.mDate=String.valueOf(jsonObject.get("code"));
            Log.e("错误","不解析数据");
        }
    }

}
