/*
 * Parses a vehicle and digital key update response into a CarSkcUpdateData and publishes the
 * latest successful result through the static mCarSkcUpdateData. Two GetCarSkcUpdateDate overloads
 * build callbacks, one for the car list page and one for the car details page. Both parse the body
 * with JsonStringToCar only for HTTP 200 and store the result in the static field before notifying
 * the page. The list page receives the object itself, while the details page's SetInfromation call
 * carries no argument, so the shared static field is its route to the data. JsonStringToCar copies
 * each vehicle's fields over the same members and decodes authId and skcToken from Base64.
 */
package cn.renletor.starlink.moudle;

import android.util.Base64;
import android.util.Log;

import cn.renletor.starlink.activity.SkbCarDetailsActivity;
import cn.renletor.starlink.activity.SkbCarListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

public class CarSkcUpdateData {
    
    /**
     * Written by either callback only after a successful parse. Non-200 and failed requests leave
     * it unchanged, so it keeps the previous result, or null if none has arrived yet.
     */
    public static CarSkcUpdateData mCarSkcUpdateData = null;
    /**
     * Stays -1 until a callback sets it: 10000 for a parsed 200 response, 10001 for another
     * status, and 10002 for a failed request on the list path (the details callback uses 10001
     * there).
     */
    public String mState = "-1";
    /**
     * Copy of the JSON code; it stays 200 until a body is parsed.
     */
    public int mCode = 200;
    /**
     * Text of the JSON data field, filled only when its code is not 200.
     */
    public String mData = "";
    /**
     * These initial values remain only when no vehicle is parsed. JsonStringToCar overwrites every
     * field from mVin to mStatusName for each vehicle, using empty strings or 0 for missing keys.
     */
    public String mVin = "";
    public String mColor = "";
    public String mCarModel = "雷克萨斯ES";
    public String mCarNumber = "辽A·88888";
    public String mSkcVehicleId = "";
    public String mVehicleImage = "http://5b0988e595225.cdn.sohucs.com/images/20170716/36cc64d58c2a42dcab98e80f1ef64e71.jpeg";
    public int mFamilyVisible = 0;
    public double mLat = 0;
    public double mLng = 0;
    public int mIsDefault = 0;
    /**
     * Starts at 1, but a vehicle without a relation key sets it to 0, not back to 1.
     */
    public int mRelation = 1;
    public String mOwnerName = "张三";
    public int mKeyStatus = 0;
    private int mKeyType = 0;
    public String mAuthId = "张三1";
    public String mKeyStartTime = "张三2";
    public String mKeyEndTime = "张三3";
    public String mSkcToken = "张三4";
    public String mOrderId = "张三5";
    /**
     * Likewise starts at 5, and becomes 0 for a vehicle that lacks a status key.
     */
    public int mStatus          = 5;
    private String mStatusName = "空闲中";
    
    /**
     * Callback that parses the vehicle / key update response and passes it to the car list page.
     */
    public static InterfaceCallBack GetCarSkcUpdateDate(final SkbCarListActivity skbCarListActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {
                if(state == 0)
                {
                    CarSkcUpdateData carSkcUpdateData ;

                    switch (responseCode) {
                        case 200:
                            if(skbCarListActivity != null)
                            {
                                carSkcUpdateData = new CarSkcUpdateData();
                                carSkcUpdateData.mState = "10000";
                                carSkcUpdateData.JsonStringToCar(responseBody);
                                // Stored before the page is called, so code reached from
                                // SetCarSkcUpdateDate can already read the new static value.
                                mCarSkcUpdateData = carSkcUpdateData;
                                skbCarListActivity.SetCarSkcUpdateDate(carSkcUpdateData);
                            }
                            break;
                        default:

                            // There is no parse on this path: the page gets default values with
                            // mState 10001, and the static field keeps its earlier value.
                            carSkcUpdateData = new CarSkcUpdateData();
                            carSkcUpdateData.mState = "10001";
                            skbCarListActivity.SetCarSkcUpdateDate(carSkcUpdateData);
                            break;
                    }
                }else if(state == 1)
                {

                    CarSkcUpdateData carSkcUpdateData = new CarSkcUpdateData();
                    carSkcUpdateData.mState = "10002";
                    skbCarListActivity.SetCarSkcUpdateDate(carSkcUpdateData);

                }
            }
        };
    }

    /**
     * Parses the same way as the list overload, but SetInfromation receives no object. After HTTP
     * 200 the fresh result is in mCarSkcUpdateData; after any other outcome that field still holds
     * the previous result.
     */
    public static InterfaceCallBack GetCarSkcUpdateDate(final SkbCarDetailsActivity skbCarDetailsActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {
                if(state == 0)
                {

                    CarSkcUpdateData carSkcUpdateData ;
                    switch (responseCode) {
                        case 200:
                            if(skbCarDetailsActivity != null)
                            {
                                carSkcUpdateData = new CarSkcUpdateData();
                                carSkcUpdateData.mState = "10000";
                                carSkcUpdateData.JsonStringToCar(responseBody);
                                mCarSkcUpdateData = carSkcUpdateData;
                                skbCarDetailsActivity.SetInfromation();
                            }
                            break;
                        default:

                            carSkcUpdateData = new CarSkcUpdateData();
                            carSkcUpdateData.mState = "10001";
                            skbCarDetailsActivity.SetInfromation();
                            break;
                    }
                }else if(state == 1)
                {

                    CarSkcUpdateData carSkcUpdateData = new CarSkcUpdateData();
                    carSkcUpdateData.mState = "10001";
                    skbCarDetailsActivity.SetInfromation();
                }
            }
        };
    }
    
    /**
     * Expects {"code":..., "data":[group, ...]}, where each group holds code, functionNo and a
     * data array of vehicle objects. The casts require an integer code at both levels and a string
     * functionNo. For a non-200 top-level code it stores the data text in mData and logs an error
     * line.
     */
    private void JsonStringToCar(String value)
    {

        JSONObject jo = JSONObject.parseObject(value);
        mCode  = (int)jo.get("code");
        if (mCode == 200)
        {
            JSONArray ja = (JSONArray) jo.get("data");


            // All vehicles of all groups write the same fields, so with groups
            // [{data:[V1,V2]},{data:[V3]}] the object describes V3. Empty arrays leave the prior
            // values in place.
            for(Object dd : ja) {
                JSONObject ddd = (JSONObject) dd;
                // The group code and functionNo are cast but do not steer the parsing, so a group
                // with a non-200 code is still read.
                int code = (int) ddd.get("code");
                String functionNo = (String) ddd.get("functionNo");

                JSONArray vehicles = (JSONArray) ddd.get("data");
                for (Object vv : vehicles) {
                    JSONObject vehicle = (JSONObject) vv;


                    // Each key resets its field per vehicle, so a value never carries over from an
                    // earlier vehicle into one that lacks the key.
                    if(vehicle.get("vin") == null)
                    {
                        mVin = "";
                    }else
                    {
                        mVin = (String) vehicle.get("vin");
                    }

                    if(vehicle.get("color") == null)
                    {
                        mColor = "";
                    }else
                    {
                        mColor = (String) vehicle.get("color");
                    }

                    if(vehicle.get("model") == null)
                    {
                        mCarModel = "";
                    }else
                    {
                        mCarModel= (String) vehicle.get("model");
                    }

                    if(vehicle.get("licensePlate") == null)
                    {
                        mCarNumber = "";
                    }else
                    {
                        mCarNumber = (String) vehicle.get("licensePlate");
                    }

                    if(vehicle.get("skcVehicleId") == null)
                    {
                        mSkcVehicleId = "";
                    }else
                    {
                        mSkcVehicleId = (String) vehicle.get("skcVehicleId");
                    }

                    if(vehicle.get("img") == null)
                    {
                        mVehicleImage = "";
                    }else
                    {
                        mVehicleImage= (String) vehicle.get("img");
                    }

                    if(vehicle.get("familyVisible") == null)
                    {
                        mFamilyVisible = 0;
                    }else
                    {
                        // getInteger converts the stored value to an Integer. The null check above
                        // keeps a null from being unboxed into the int field.
                        mFamilyVisible= vehicle.getInteger("familyVisible");
                    }

                    if(vehicle.get("lat") == null)
                    {
                        mLat = 0;
                    }else
                    {
                        // fastjson parses a JSON number with a fraction as BigDecimal by default,
                        // while a number written without a fraction arrives as an Integer.
                        // getBigDecimal converts either one.
                        BigDecimal bigDecimal = vehicle.getBigDecimal("lat");
                        // For example, lat 41.8 arrives as BigDecimal 41.8 and becomes the double
                        // 41.8, while lat 41 arrives as an Integer and becomes 41.0.
                        mLat= bigDecimal.doubleValue();
                    }

                    if(vehicle.get("lng") == null)
                    {
                        mLng = 0;
                    }else
                    {
                        BigDecimal bigDecimal = vehicle.getBigDecimal("lng");
                        // Converted the same way as lat.
                        mLng= bigDecimal.doubleValue();
                    }

                    if(vehicle.get("isDefault") == null)
                    {
                        mIsDefault = 0;
                    }else
                    {
                        mIsDefault= vehicle.getInteger("isDefault");
                    }

                    if(vehicle.get("relation") == null)
                    {
                        mRelation = 0;
                    }else
                    {
                        mRelation= vehicle.getInteger("relation");
                    }

                    if(vehicle.get("ownerName") == null)
                    {
                        mOwnerName = "";
                    }else
                    {
                        mOwnerName = (String) vehicle.get("ownerName");
                    }

                    if(vehicle.get("keyStatus") == null)
                    {
                        mKeyStatus = 0;
                    }else
                    {
                        mKeyStatus= vehicle.getInteger("keyStatus");
                    }

                    if(vehicle.get("keyType") == null)
                    {
                        mKeyType = 0;
                    }else
                    {
                        mKeyType= vehicle.getInteger("keyType");
                    }

                    if(vehicle.get("authId") == null)
                    {
                        mAuthId = "";
                    }else
                    {
                        // authId is stored as the text of its Base64-decoded bytes, turned into a
                        // String with the platform default charset. Input that is not valid Base64
                        // makes Base64.decode throw IllegalArgumentException.
                        mAuthId= new String(Base64.decode((String) vehicle.get("authId"),Base64.NO_WRAP));
                    }



                    if(vehicle.get("keyStartTime") == null)
                    {
                        mKeyStartTime = "";
                    }else
                    {
                        mKeyStartTime = (String) vehicle.get("keyStartTime");
                    }

                    if(vehicle.get("keyEndTime") == null)
                    {
                        mKeyEndTime = "";
                    }else
                    {
                        mKeyEndTime= (String) vehicle.get("keyEndTime");
                    }

                    if(vehicle.get("skcToken") == null)
                    {
                        mSkcToken = "";
                    }else
                    {
                        // skcToken is decoded the same way as authId.
                        mSkcToken= new String(Base64.decode((String) vehicle.get("skcToken"),Base64.NO_WRAP));
                    }

                    if(vehicle.get("status") == null)
                    {
                        mStatus = 0;
                    }else
                    {
                        mStatus= vehicle.getInteger("status");
                    }

                    if(vehicle.get("statusName") == null)
                    {
                        mStatusName = "";
                    }else
                    {
                        mStatusName = (String) vehicle.get("statusName");
                    }

                    if(vehicle.get("orderId") == null)
                    {
                        mOrderId = "";
                    }else
                    {
                        mOrderId = (String) vehicle.get("orderId");
                    }
                }

            }


        }else
        {
            // String.valueOf yields the text null when data is absent.
            mData = String.valueOf(jo.get("data"));
            // Logged at error level, while the vehicle fields keep their initial values.
            Log.e("错误","不解析数据");
        }
    }

}
