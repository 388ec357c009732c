package cn.renletor.starlink.moudle;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed result of a vehicle service request. mStatus must be set before parsing, because it
 * decides whether the data array is read at all.
 */
public class SkbServiceCarDetails{

    public int mStatus;

    public String mState = "10000";

    public int mCode = 200;

    public String mOrderId = "";

    public String mData = "";

    public List<Result> resultList = new ArrayList<Result>();


    /**
     * One key record. Every field is a string and stays empty when the server omits it. The class
     * is non-static, so new Result() needs an enclosing instance, as JsonStringToClass provides.
     */
    public class Result {
        public String mNewOld = "";
        public String mKeyStartTime = "";
        public String mKeyEndTime = "";
        public String mVIN = "";
        public String mOwnerId = "";
        public String mOwnerKeyType = "";
        public String mBorrowerId = "";
        public String mBorrowerKeyType = "";
        public String mStatus = "";
        public String mAuthId = "";
        public String mVehicleId = "";
    }

    /**
     * mStatus is assigned first because JsonStringToClass reads it to pick the parsing path.
     * Swapping these two lines would skip the data array.
     */
    public static SkbServiceCarDetails GetServiceCarDetails(String str , int status) {
        SkbServiceCarDetails serviceList = new SkbServiceCarDetails();
        serviceList.mStatus = status;
        serviceList.JsonStringToClass(str);
        return serviceList;
    }

    /**
     * 用于获取json字符串
     */
    public void JsonStringToClass(String json) {
        Log.e("ServiceCarDetails",json);
        JSONObject json0 = JSONObject.parseObject(json);
        // The cast expects an integer code. A missing code fails when unboxing the null.
        mCode = (int) json0.get("code");
        if(mCode == 200) {
            // Only status 120 or 990 reads the data array. Any other status leaves resultList and
            // mOrderId empty.
            if(mStatus==120||mStatus==990) {
                JSONArray json1 = (JSONArray) json0.get("data");
                // Cleared before filling, so parsing twice does not keep earlier records.
                resultList.clear();
                for (JSONObject j2 : json1.toArray(new JSONObject[]{})) {
                    int code = (int) j2.get("code");
                    String functionNo = (String) j2.get("functionNo");
                    JSONObject json3 = (JSONObject) j2.get("data");

                    // mOrderId ends up holding the orderId of the last entry in data, because each
                    // entry overwrites it.
                    if(json3.get("orderId") == null) {
                        mOrderId = "";
                    } else {
                        mOrderId = (String) json3.get("orderId");
                    }

                    // Entries without a result array add no records.
                    if((JSONArray) json3.get("result") != null) {
                        JSONArray json4 = (JSONArray) json3.get("result");
                        for (JSONObject j5 : json4.toArray(new JSONObject[]{})) {
                            Result result = new Result();

                            if(j5.get("skcVehicleId") == null) {
                                result.mVehicleId = "";
                            } else {
                                // skcVehicleId arrives Base64-encoded and is stored decoded, with
                                // the bytes turned into text using the platform default charset.
                                byte[] decode = Base64.decode((String) j5.get("skcVehicleId"), Base64.NO_WRAP);
                                String VehicleId = new String(decode);
                                result.mVehicleId = VehicleId;
                            }

                            if(j5.get("newOld") == null) {
                                result.mNewOld = "";
                            } else {
                                result.mNewOld = (String) j5.get("newOld");
                            }
                            if(j5.get("keyStartTime") == null) {
                                result.mKeyStartTime = "";
                            } else {
                                result.mKeyStartTime = (String) j5.get("keyStartTime");
                            }
                            if(j5.get("keyEndTime") == null) {
                                result.mKeyEndTime = "";
                            } else {
                                result.mKeyEndTime = (String) j5.get("keyEndTime");
                            }
                            if(j5.get("VIN") == null) {
                                result.mVIN = "";
                            } else {
                                result.mVIN = (String) j5.get("VIN");
                            }
                            if(j5.get("ownerId") == null) {
                                result.mOwnerId = "";
                            } else {
                                result.mOwnerId = (String) j5.get("ownerId");
                            }
                            if(j5.get("ownerKeyType") == null) {
                                result.mOwnerKeyType = "";
                            } else {
                                result.mOwnerKeyType = (String) j5.get("ownerKeyType");
                            }
                            if(j5.get("borrowerId") == null) {
                                result.mBorrowerId = "";
                            } else {
                                result.mBorrowerId = (String) j5.get("borrowerId");
                            }
                            if(j5.get("borrowerKeyType") == null) {
                                result.mBorrowerKeyType = "";
                            } else {
                                result.mBorrowerKeyType = (String) j5.get("borrowerKeyType");
                            }
                            if(j5.get("status") == null) {
                                result.mStatus = "";
                            } else {
                                result.mStatus = (String) j5.get("status");
                            }
                            if(j5.get("authId") == null) {
                                result.mAuthId = "";
                            } else {
                                // authId is decoded the same way as skcVehicleId.
                                String authId = j5.getString("authId");
                                byte[] decode = Base64.decode(authId.getBytes(), Base64.NO_WRAP);
                                String s1 = new String(decode);
                                result.mAuthId = s1;
                            }
                            resultList.add(result);
                        }
                    }
                }
            }
        } else {
            // On a non-200 code the data value is kept as text for the caller. String.valueOf
            // turns a missing value into "null".
            mData = String.valueOf(json0.get("data"));
            Log.e("错误","不解析数据");
        }

    }

}
