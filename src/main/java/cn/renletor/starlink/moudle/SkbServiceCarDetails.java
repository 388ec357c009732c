/*
 * Parses the service-car JSON reply into a list of key records, deciding from a caller-given
 * status whether to read the data array. GetServiceCarDetails must set mStatus before
 * JsonStringToClass runs, because parsing checks it: only statuses 120 and 990 walk the data
 * entries. Each entry contributes its orderId to mOrderId and every item of its result array to
 * resultList. Missing fields become empty strings, and the vehicle and auth ids are
 * Base64-decoded. A reply whose code is not 200 keeps only the data value, as text, in mData.
 */
package cn.renletor.starlink.moudle;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SkbServiceCarDetails{

    /**
     * Caller-supplied status, not the reply's own. It selects whether the data array is parsed.
     */
    public int mStatus;

    public String mState = "10000";

    public int mCode = 200;

    public String mOrderId = "";

    public String mData = "";

    /**
     * Rebuilt on each parse with code 200 and status 120 or 990. For other statuses it is left as
     * it was, which for a new object is empty.
     */
    public List<Result> resultList = new ArrayList<Result>();


    /**
     * Inner, non-static class, so each Result belongs to an enclosing SkbServiceCarDetails. Every
     * field starts as the empty string and holds copied or decoded text from one result item.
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
     * mStatus is set first so JsonStringToClass can test it. For example, status 120 with code 200
     * fills resultList, while status 100 with code 200 returns an object whose list is empty.
     */
    public static SkbServiceCarDetails GetServiceCarDetails(String json , int status) {
        SkbServiceCarDetails serviceList = new SkbServiceCarDetails();
        serviceList.mStatus = status;
        serviceList.JsonStringToClass(json);
        return serviceList;
    }

    /**
     * 用于获取json字符串
     */
    public void JsonStringToClass(String json) {
        Log.e("ServiceCarDetails",json);
        // The reply must be a JSON object with an integer code. A missing code makes the unboxing
        // cast throw NullPointerException.
        JSONObject root = JSONObject.parseObject(json);
        mCode = (int) root.get("code");
        if(mCode == 200) {
            if(mStatus==120||mStatus==990) {
                JSONArray dataArray = (JSONArray) root.get("data");
                resultList.clear();
                // resultList is cleared once before the loop, so results from all entries
                // accumulate together. mOrderId, by contrast, is overwritten per entry: with
                // entries A (orderId "x") then B (no orderId), it ends as "".
                for (JSONObject entry : dataArray.toArray(new JSONObject[]{})) {
                    int code = (int) entry.get("code");
                    String functionNo = (String) entry.get("functionNo");
                    JSONObject entryData = (JSONObject) entry.get("data");

                    if(entryData.get("orderId") == null) {
                        mOrderId = "";
                    } else {
                        mOrderId = (String) entryData.get("orderId");
                    }

                    // An entry without a result array adds nothing to the list but has still
                    // updated mOrderId above.
                    if((JSONArray) entryData.get("result") != null) {
                        JSONArray resultArray = (JSONArray) entryData.get("result");
                        for (JSONObject resultItem : resultArray.toArray(new JSONObject[]{})) {
                            Result result = new Result();

                            if(resultItem.get("skcVehicleId") == null) {
                                result.mVehicleId = "";
                            } else {
                                // The id is Base64-decoded with NO_WRAP, and the bytes become a
                                // String in the platform default charset. Invalid Base64 makes
                                // Base64.decode throw IllegalArgumentException.
                                byte[] decode = Base64.decode((String) resultItem.get("skcVehicleId"), Base64.NO_WRAP);
                                String VehicleId = new String(decode);
                                result.mVehicleId = VehicleId;
                            }

                            if(resultItem.get("newOld") == null) {
                                result.mNewOld = "";
                            } else {
                                // Present values are cast to String, so a number in any of these
                                // fields throws ClassCastException instead of being converted.
                                result.mNewOld = (String) resultItem.get("newOld");
                            }
                            if(resultItem.get("keyStartTime") == null) {
                                result.mKeyStartTime = "";
                            } else {
                                result.mKeyStartTime = (String) resultItem.get("keyStartTime");
                            }
                            if(resultItem.get("keyEndTime") == null) {
                                result.mKeyEndTime = "";
                            } else {
                                result.mKeyEndTime = (String) resultItem.get("keyEndTime");
                            }
                            if(resultItem.get("VIN") == null) {
                                result.mVIN = "";
                            } else {
                                result.mVIN = (String) resultItem.get("VIN");
                            }
                            if(resultItem.get("ownerId") == null) {
                                result.mOwnerId = "";
                            } else {
                                result.mOwnerId = (String) resultItem.get("ownerId");
                            }
                            if(resultItem.get("ownerKeyType") == null) {
                                result.mOwnerKeyType = "";
                            } else {
                                result.mOwnerKeyType = (String) resultItem.get("ownerKeyType");
                            }
                            if(resultItem.get("borrowerId") == null) {
                                result.mBorrowerId = "";
                            } else {
                                result.mBorrowerId = (String) resultItem.get("borrowerId");
                            }
                            if(resultItem.get("borrowerKeyType") == null) {
                                result.mBorrowerKeyType = "";
                            } else {
                                result.mBorrowerKeyType = (String) resultItem.get("borrowerKeyType");
                            }
                            if(resultItem.get("status") == null) {
                                result.mStatus = "";
                            } else {
                                result.mStatus = (String) resultItem.get("status");
                            }
                            if(resultItem.get("authId") == null) {
                                result.mAuthId = "";
                            } else {
                                // Unlike the other fields, authId is read with getString, which
                                // turns a non-string value into text. It is then Base64-decoded
                                // the same way as the vehicle id.
                                String authId = resultItem.getString("authId");
                                byte[] decode = Base64.decode(authId.getBytes(), Base64.NO_WRAP);
                                String decodedAuthId = new String(decode);
                                result.mAuthId = decodedAuthId;
                            }
                            resultList.add(result);
                        }
                    }
                }
            }
        } else {
            // String.valueOf turns an absent data value into the text null. resultList and
            // mOrderId are not touched on this path.
            mData = String.valueOf(root.get("data"));
            Log.e("错误","不解析数据");
        }

    }

}
