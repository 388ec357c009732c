/*
 * Parses the service list reply into two lists, one of services and one of the user's cars. The
 * GetServiceList callback builds a fresh ServiceList per reply. For Status 0 with HTTP 200 it
 * parses the body before handing the object to SetView, while other outcomes pass an unparsed
 * object whose lists are still null. JsonStringToClass first replaces both lists with empty ones.
 * Then, on top-level code 200, it walks each entry of data and reads that entry's data.serviceList
 * and data.carInfo arrays. Every element becomes a Service or CarInfo, with missing keys set to ""
 * (or 0 for serviceType). Any other code keeps the error text in mData.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceList {
    /**
     * One car from a carInfo array. The constructor seeds each field with its own name as text,
     * and parsing replaces every field with the reply value or "".
     */
    public class CarInfo{
        public String mVIN;
        public String mLicensePlate;
        public String mColor;
        public String mCarMame;
        public String mCarExt;
        public String mRealName;
        public String mPhone;
        public CarInfo(){
            this.mVIN="mVIN";
            this.mLicensePlate="mLicensePlate";
            this.mColor="mColor";
            this.mCarMame="mCarMame";
            this.mCarExt="mCarExt";
            this.mRealName="mRealName";
            this.mPhone="mPhone";
        }
    }
    /**
     * One entry from a serviceList array. Parsing overwrites all seven fields, so the
     * constructor's seeded values only appear on a Service built outside JsonStringToClass.
     */
    public class Service{
        public String mServiceId;
        public String mServiceName;
        public int mServiceType;
        public String mCarModel;
        public String mCarExt;
        public String mMemo;
        public String mIcon;
        public Service(){
            this.mServiceId="mServiceId";
            this.mServiceName="mServiceName";
            this.mServiceType=1;
            this.mCarModel="mCarModel";
            this.mCarExt="mCarExt";
            this.mMemo="mMemo";
            this.mIcon="http://5b0988e595225.cdn.sohucs.com/images/20170716/36cc64d58c2a42dcab98e80f1ef64e71.jpeg";
        }
    }


    public String mState;//"10000"正常，"10001"网络异常 ,"10002"拒绝代理
    public int mCode;//返回码
    public String mData;//错误信息
    /**
     * Null until JsonStringToClass runs. After it runs, the list is empty if the reply had no
     * services or was an error.
     */
    public List<Service> mServiceList;
    /**
     * Follows the same lifecycle as mServiceList; both are created together at the start of every
     * parse.
     */
    public List<CarInfo> mCarInfoList;

    /**
     * Leaves both lists null; only JsonStringToClass creates them.
     */
    public ServiceList(){
        this.mState="10000";
        this.mCode=200;
        this.mData="";
    }
    /*服务列表*/
    public static InterfaceCallBack GetServiceList(final SkbServiceListActivity skbServiceListActivity){
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (skbServiceListActivity!=null){
                                ServiceList serviceList=new ServiceList();
                                serviceList.mState="10000";
                                // The body is parsed before SetView, so a malformed body throws
                                // here and the view is not updated.
                                serviceList.JsonStringToClass(BackBody);
                                skbServiceListActivity.SetView(serviceList);
                            }
                        } else{//错误
                            // This path skips parsing, so mServiceList and mCarInfoList reach
                            // SetView as null.
                            ServiceList serviceList=new ServiceList();
                            serviceList.mState="10001";
                            skbServiceListActivity.SetView(serviceList);
                        }
                        break;
                    case 1://状态拒绝代理
                        ServiceList serviceList=new ServiceList();
                        serviceList.mState="10002";
                        skbServiceListActivity.SetView(serviceList);
                        break;
                    default:
                        break;
                }
            }
        };
        return callback;
    }
    /*字符串转json  获取服务列表*/
    public void JsonStringToClass(String data){
        Log.e("ServiceList",data);
        // Both lists are recreated on every call, before the code check. An error reply therefore
        // yields empty lists, and a second call discards the first call's results.
        mServiceList =new ArrayList<>();
        mCarInfoList = new ArrayList<>();
        JSONObject jsonObject= JSONObject.parseObject(data);
        // A missing or non-integer code throws here on unboxing, after the lists were already
        // replaced.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){ /*成功数据*/
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
                JSONObject jsonObject2= (JSONObject)jsonObject1.get("data");
                // Each entry's data must hold both a serviceList and a carInfo array; a missing
                // one throws NullPointerException in the for-each. Items from all entries are
                // appended in order, so two entries with 3 and 2 services give 5 Service objects.
                JSONArray jsonArray2 = (JSONArray)jsonObject2.get("serviceList");
                for (Object object2:jsonArray2){
                    Service service = new Service();
                    JSONObject jsonObject3= (JSONObject)object2;
                    if (jsonObject3.get("serviceId")==null){//  服务id
                        service.mServiceId="";
                    } else {
                        service.mServiceId=(String)jsonObject3.get("serviceId");
                    }
                    if (jsonObject3.get("serviceName")==null){//  服务名
                        service.mServiceName="";
                    } else {
                        service.mServiceName=(String)jsonObject3.get("serviceName");
                    }
                    // A missing serviceType becomes 0, not the constructor's 1. A present value
                    // must be an integer, or the cast throws ClassCastException.
                    if (jsonObject3.get("serviceType")==null){//  服务类型
                        service.mServiceType=0;
                    } else {
                        service.mServiceType=(int)jsonObject3.get("serviceType");
                    }
                    if (jsonObject3.get("carModel")==null){//  适用车辆车系
                        service.mCarModel="";
                    } else {
                        service.mCarModel=(String)jsonObject3.get("carModel");
                    }
                    if (jsonObject3.get("carExt")==null){//  适用车辆车系的额外描述
                        service.mCarExt="";
                    } else {
                        service.mCarExt=(String)jsonObject3.get("carExt");
                    }
                    if (jsonObject3.get("memo")==null){//  备注
                        service.mMemo="";
                    } else {
                        service.mMemo=(String)jsonObject3.get("memo");
                    }
                    if (jsonObject3.get("icon")==null){//图标
                        service.mIcon="";
                    } else {
                        service.mIcon=(String)jsonObject3.get("icon");
                    }

                    mServiceList.add(service);
                }
                // Cars are read from the same entry after its services, so both lists grow
                // together entry by entry.
                JSONArray jsonArray3 = (JSONArray)jsonObject2.get("carInfo");
                for (Object object3:jsonArray3){
                    CarInfo carInfo=new CarInfo();
                    JSONObject jsonObject4= (JSONObject)object3;

                    if (jsonObject4.get("VIN")==null){//VIN
                        carInfo.mVIN="";
                    } else {
                        carInfo.mVIN=(String)jsonObject4.get("VIN");
                    }
                    if (jsonObject4.get("licensePlate")==null){//车牌号
                        carInfo.mLicensePlate="";
                    } else {
                        carInfo.mLicensePlate=(String)jsonObject4.get("licensePlate");
                    }
                    if (jsonObject4.get("color")==null){//颜色
                        carInfo.mColor="";
                    } else {
                        carInfo.mColor=(String)jsonObject4.get("color");
                    }
                    if (jsonObject4.get("carName")==null){//车型
                        carInfo.mCarMame="";
                    } else {
                        carInfo.mCarMame=(String)jsonObject4.get("carName");
                    }
                    if (jsonObject4.get("carExt")==null){//配置
                        carInfo.mCarExt="";
                    } else {
                        carInfo.mCarExt=(String)jsonObject4.get("carExt");
                    }
                    if (jsonObject4.get("realName")==null){//名字
                        carInfo.mRealName="";
                    } else {
                        carInfo.mRealName=(String)jsonObject4.get("realName");
                    }
                    if (jsonObject4.get("icon")==null){//联系电话
                        carInfo.mPhone="";
                    } else {
                        carInfo.mPhone=(String)jsonObject4.get("icon");
                    }
                    mCarInfoList.add(carInfo);
                }
            }
        }else {/*错误接口码*/
            // String.valueOf turns a missing data value into the text "null".
            this.mData=String.valueOf(jsonObject.get("data"));
            Log.e("错误","不解析数据");
        }
    }
}
