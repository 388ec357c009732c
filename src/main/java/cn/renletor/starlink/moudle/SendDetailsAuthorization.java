/*
 * Parses an authorization reply for its orderId and supplies a network callback factory.
 * JsonStringToClass reads the top-level code. On 200 it clears resultList and, for each entry of
 * the data array, overwrites mOrderId from that entry's data.orderId, so the last entry decides
 * the value. On any other code it stores the code itself, as text, in mDate. getAuthorization
 * returns an InterfaceCallBack that sorts Status and Code into the same "10000", "10001" and
 * "10002" states used by the other reply classes.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendDetailsAuthorization {

    /**
     * Mirrors an authorization record with eleven string fields, all starting as "". As an inner
     * class it needs an enclosing instance to construct.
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
    public int mCode = 200;
    public String mOrderId;
    /**
     * Emptied at the start of every successful JsonStringToClass call.
     */
    public List<Result> resultList;//解析后的数据
    /**
     * Set only on a non-200 reply, to the reply's code as text; code 500 gives "500".
     */
    public String mDate;

    public SendDetailsAuthorization(){
        this.mState="10000";
        this.mOrderId="";
        this.resultList = new ArrayList<>();
        this.mDate="";
    }
    public static InterfaceCallBack getAuthorization(final SkbServiceCarDetailsActivity serviceCarDetailsActivity){
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                // Status 0 means the request completed, and Code then separates HTTP 200 from
                // other results. Status 1 means the proxy refused. Any other Status falls to
                // default and does nothing.
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (serviceCarDetailsActivity!=null){
                                SendDetailsAuthorization sendDetailsAuthorization=new SendDetailsAuthorization();
                                sendDetailsAuthorization.mState="10000";//显示数据
                            }
                        } else{//错误
                            SendDetailsAuthorization sendDetailsAuthorization=new SendDetailsAuthorization();
                            sendDetailsAuthorization.mState="10001";//显示网络异常
                        }
                        break;
                    case 1://状态拒绝代理
                        SendDetailsAuthorization sendDetailsAuthorization=new SendDetailsAuthorization();
                        sendDetailsAuthorization.mState="10002";//拒绝代理
                        break;
                    default:
                        break;
                }
            }
        };
    }
    public void JsonStringToClass(String data){
        Log.e("ServiceCar",data);
        JSONObject jsonObject= JSONObject.parseObject(data);
        // Same unboxing rule as the other parsers: a missing or non-integer code throws before
        // anything is cleared.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){ /*成功数据*/
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            this.resultList.clear();
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
                JSONObject jsonObject2= (JSONObject)jsonObject1.get("data");
                // A missing or null orderId resets mOrderId to "". With entries [{orderId:"A"},{}]
                // the result is "" rather than "A".
                if (jsonObject2.get("orderId")==null){
                    this.mOrderId="";
                } else {
                    this.mOrderId=(String)jsonObject2.get("orderId");
                }
            }
        }else {/*错误接口码*/
            this.mDate=String.valueOf(jsonObject.get("code"));
            Log.e("错误","不解析数据");
        }
    }

}
