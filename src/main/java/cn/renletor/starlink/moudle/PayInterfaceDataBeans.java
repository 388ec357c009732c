/*
 * Converts the server reply for payment records into a PayInterfaceDataBeans holding one
 * PayInterfaceData per order, and passes it to SkbPayRecordActivity.getInterfaceData. The callback
 * picks mState from the connection state and HTTP code and parses only 200 replies, through
 * JsonStringToClassWht. That parser gathers every order from each data element's orderList. When
 * the body's own code is not 200, it keeps the raw data text in mData instead.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbPayRecordActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayInterfaceDataBeans {
    public String mState = "10000";//访问服务器状态   10000是拿到数据 10001数据获取错误  10002  未连接到服务器
    public int mCode = 200;
    public String mData = "";
    /**
     * Cleared at the start of each parse, then appended to in the order the reply lists the
     * orders.
     */
    public List<PayInterfaceData> payInterfaceDataList= new ArrayList<>();

    public static InterfaceCallBack GetPayInterfaceDataBeans(final SkbPayRecordActivity skbPayRecordActivity){
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int state, int code, HashMap<String, String> header, String body) {
                switch (state){
                    case 0://已连接
                        if(code == 200){
                            // A null activity drops a successful result. The 10001 and 10002
                            // branches call getInterfaceData without this check.
                            if(skbPayRecordActivity != null){
                                PayInterfaceDataBeans payInterface =new PayInterfaceDataBeans();
                                payInterface.mState = "10000";
                                payInterface.JsonStringToClassWht(body);

                                skbPayRecordActivity.getInterfaceData(payInterface);
                            }
                        }else{
                            PayInterfaceDataBeans payInterface =new PayInterfaceDataBeans();
                            payInterface.mState = "10001";
                            skbPayRecordActivity.getInterfaceData(payInterface);
                        }
                        break;

                    case  1://失败
                        PayInterfaceDataBeans payInterface =new PayInterfaceDataBeans();
                        payInterface.mState = "10002";
                        skbPayRecordActivity.getInterfaceData(payInterface);
                        break;

                }
            }
        };
    }

    /**
     * Private, so it runs only from the callback. It throws when the body lacks a numeric code or
     * a data element lacks orderList.
     */
    private void JsonStringToClassWht(String json) {
        Log.e("PayInterfaceDataBeans",json);
        JSONObject objJson= JSONObject.parseObject(json);
        mCode=(int) objJson.get("code");
        if(mCode == 200){
            payInterfaceDataList.clear();
            JSONArray arrJson=(JSONArray) objJson.get("data");
            for (JSONObject Item : (Iterable<JSONObject>) (Iterable) arrJson) {//data 下面所有的数据
                {
                    int code = (int) Item.get("code");
                    String functionNo = (String) Item.get("functionNo");
                    JSONObject dataJson = (JSONObject) Item.get("data");

                    JSONArray jasonArray = (JSONArray) dataJson.get("orderList");
                    // Orders from all data elements are concatenated: two elements with three
                    // orders each give six entries.
                    for (Object ItemData : jasonArray) {

                        {
                            PayInterfaceData payInterfaceData = new PayInterfaceData();

                            JSONObject object = (JSONObject) ItemData;
                            // getString returns null for a missing key and the value's text for
                            // non-strings, so an amount of 12.5 becomes "12.5". Keys must match
                            // exactly, including "orderID", "IMG" and "StartDate".
                            payInterfaceData.orderID = object.getString("orderID");
                            payInterfaceData.vin = object.getString("vin");
                            payInterfaceData.licensePlate = object.getString("licensePlate");
                            payInterfaceData.colorName = object.getString("colorName");
                            payInterfaceData.serviceName = object.getString("serviceName");
                            payInterfaceData.IMG = object.getString("IMG");
                            // getInteger returns an Integer that is unboxed into an int, so a
                            // missing or null status throws NullPointerException here.
                            payInterfaceData.status = object.getInteger("status");
                            payInterfaceData.fromAddress = object.getString("fromAddress");
                            payInterfaceData.returnAddress = object.getString("returnAddress");
                            payInterfaceData.orderTotalAmount = object.getString("orderTotalAmount");
                            payInterfaceData.StartDate = object.getString("StartDate");
                            payInterfaceDataList.add(payInterfaceData);
                        }
                    }
                }
            }
        }else {
            // Unlike the success path, this branch leaves the list empty and writes no log; "null"
            // is stored if data is absent.
            mData=String.valueOf(objJson.get("data"));
        }
    }


    /**
     * A non-static inner class, so it is created through the enclosing instance. Its string fields
     * stay null unless set, and status starts at 0.
     */
    public class PayInterfaceData{
        public String orderID;   //订单号
        public String vin;        //VIN
        public String licensePlate; //车牌号
        public String colorName;    //颜色,
        public String serviceName;   //服务名称
        public String IMG;           //车辆标识图片链接
        public int status;         //状态码
        public String fromAddress;   //车辆存放地址或/车辆归还地址
        public String returnAddress;  //车辆取回地址/停放地址

        public String orderTotalAmount; //代表订单总额
        public String StartDate; //代表开始时间

    }
}
