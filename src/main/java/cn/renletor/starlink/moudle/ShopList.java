/*
 * Parses the dealership list reply into Shop objects for the dealership chooser. GetShopList
 * returns a callback that, for Status 0 with HTTP 200, parses the body into a fresh ShopList and
 * passes it to SetShopListView. A non-200 Code sends state "10001" and Status 1 sends "10002",
 * each with an empty list. JsonStringToClass reads the top-level code. On 200 it rebuilds
 * mShopList from every shopList array under each data entry, converting coordinates to doubles and
 * defaulting missing text to ""; otherwise it keeps the error text in mData.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.SkbServiceChooseDealershipActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopList {


    // 对应json对象属性
    public class Shop {
        public String mDealerCode;//唯一标识 经销商编码
        public String mDealerName;//  经销商名字
        public String mTel;       // 电话
        public String mAddress;   // 地址
        public String mBusinessHoursStart; // 营业开始时间
        public String mBusinessHoursEnd;   // 营业结束时间

        //地图坐标
        public double mLat;
        /**
         * Both coordinates are 0 when the reply omits them, so a shop at 0,0 may mean no position
         * was given.
         */
        public double mLng;
        /**
         * Kept as the reply's text rather than a number. The cast throws ClassCastException if the
         * reply sends distance as a JSON number.
         */
        public String mDistance; // 相对距离

        /**
         * The constructor seeds the text fields with their own names. Parsing overwrites every
         * field, so these values only appear on a Shop built outside JsonStringToClass.
         */
        public Shop(){
            this.mDealerCode="mDealerCode";
            this.mDealerName="mDealerName";
            this.mTel="mTel";
            this.mAddress="mAddress";
            this.mBusinessHoursStart="mBusinessHoursStart";
            this.mBusinessHoursEnd="mBusinessHoursEnd";
            this.mLat=0;
            this.mLng=0;
            this.mDistance="0";
        }
    }

    public String mState;//"10000"正常，"10001"网络异常 ,"10002"拒绝代理
    public int mCode;//返回码
    /**
     * Starts empty, is replaced by a new list on a 200 reply, and is left unchanged on any other
     * code.
     */
    public List<Shop> mShopList;//解析后的数据
    public String mData;//错误信息

    public ShopList(){
        this.mState="10000";
        this.mCode=200;
        this.mShopList=new ArrayList<>();
        this.mData="";

    }
    public static InterfaceCallBack GetShopList(final SkbServiceChooseDealershipActivity skbServiceChooseDealershipActivity){
        // Each reply builds a new ShopList, so the activity never receives a list shared with an
        // earlier reply.
        InterfaceCallBack callback = new InterfaceCallBack() {
            @Override
            public void CallBack(int Status, int Code, HashMap<String, String> HackHeaders, String BackBody) {
                switch (Status){
                    case 0://状态
                        if (Code==200) {//访问状态
                            if (skbServiceChooseDealershipActivity!=null){
                                ShopList shopList=new ShopList();
                                shopList.mState="10000";
                                // Parsing comes before the view call; if it throws,
                                // SetShopListView is not called for this reply.
                                shopList.JsonStringToClass(BackBody);
                                skbServiceChooseDealershipActivity.SetShopListView(shopList);
                            }
                        } else{//错误
                            ShopList shopList=new ShopList();
                            shopList.mState="10001";
                            skbServiceChooseDealershipActivity.SetShopListView(shopList);
                        }
                        break;
                    case 1://状态拒绝代理
                        ShopList shopList=new ShopList();
                        shopList.mState="10002";
                        skbServiceChooseDealershipActivity.SetShopListView(shopList);
                        break;
                    default:
                        break;
                }
            }
        };
        return callback;
    }

    /*Json解析数据*/
    public void JsonStringToClass(String data){
        Log.e("JsonStringToClass",data);
        JSONObject jsonObject= JSONObject.parseObject(data);
        // A missing code throws NullPointerException on unboxing, and a non-integer code throws
        // ClassCastException.
        this.mCode=(int)jsonObject.get("code");
        if (mCode==200){ /*成功数据*/
            // A fresh list replaces the old one, so a second successful parse on the same object
            // does not append to the first.
            this.mShopList=new ArrayList<>();
            JSONArray jsonArray1 = (JSONArray)jsonObject.get("data");
            for (Object object1:jsonArray1){
                JSONObject jsonObject1= (JSONObject)object1;
                int code=(int)jsonObject1.get("code");
                String functionNo = (String)jsonObject1.get("functionNo");
                JSONObject jsonObject2= (JSONObject)jsonObject1.get("data");
                // Shops from every data entry go into the one list in order. Each entry needs a
                // data object with a shopList array, or the for-each throws NullPointerException.
                JSONArray jsonArray2 = (JSONArray)jsonObject2.get("shopList");
                for (Object object2:jsonArray2){
                    Shop shop = new Shop();
                    JSONObject jsonObject3= (JSONObject)object2;
                    if (jsonObject3.get("dealerCode")==null){//唯一标识 经销商编码
                        shop.mDealerCode="";
                    } else {
                        shop.mDealerCode=(String)jsonObject3.get("dealerCode");
                    }
                    if (jsonObject3.get("dealerName")==null){//  经销商名字
                        shop.mDealerName="";
                    } else {
                        shop.mDealerName=(String)jsonObject3.get("dealerName");
                    }
                    if (jsonObject3.get("tel")==null){//  电话
                        shop.mTel="";
                    } else {
                        shop.mTel=(String)jsonObject3.get("tel");
                    }
                    if (jsonObject3.get("address")==null){//  地址
                        shop.mAddress="";
                    } else {
                        shop.mAddress=(String)jsonObject3.get("address");
                    }
                    if (jsonObject3.get("businessHoursStart")==null){//  营业开始时间
                        shop.mBusinessHoursStart="";
                    } else {
                        shop.mBusinessHoursStart=(String)jsonObject3.get("businessHoursStart");
                    }
                    if (jsonObject3.get("businessHoursEnd")==null){//  营业结束时间
                        shop.mBusinessHoursEnd="";
                    } else {
                        shop.mBusinessHoursEnd=(String)jsonObject3.get("businessHoursEnd");
                    }
                    if (jsonObject3.get("lat")==null){//坐标
                        shop.mLat=0;
                    } else {
                        // fastjson returns a JSON decimal such as 31.23 as BigDecimal and a whole
                        // number as Integer; getBigDecimal converts either one. An absent value
                        // stores 0.
                        shop.mLat=jsonObject3.getBigDecimal("lat").doubleValue();
                    }
                    // lng uses the same conversion as lat; 121.47 becomes the double 121.47, and a
                    // whole 121 becomes 121.0.
                    if (jsonObject3.get("lng")==null){//坐标
                        shop.mLng=0;
                    } else {
                        shop.mLng=jsonObject3.getBigDecimal("lng").doubleValue();
                    }
                    // A missing distance gives "" here, while the constructor's default is "0".
                    if (jsonObject3.get("distance")==null){//相对距离
                        shop.mDistance="";
                    } else {
                        shop.mDistance=(String)jsonObject3.get("distance");
                    }
                    this.mShopList.add(shop);
                }
            }
        }else {/*错误接口码*/
            // String.valueOf turns a missing data value into the text "null".
            this.mData=String.valueOf(jsonObject.get("data"));
            Log.e("错误","不解析数据");
        }
    }
}
