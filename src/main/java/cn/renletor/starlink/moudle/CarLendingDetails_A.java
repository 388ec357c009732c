/*
 * Holds one car lending order and offers two response callbacks. GetToken forwards a status code
 * and the raw body to SkbLendingCarDetailsActivity.getAllData without parsing.
 * GetCarLendingDetailsfinal builds a CarLendingDetails_A, runs JsonStringToClass on the body for
 * HTTP 200, and passes the object to FriendBorrowingDetailsActivity.FriendBorrowingDetails, with
 * mState telling the page which path produced it. JsonStringToClass walks a two-level data array
 * and copies each order's fields, so the object ends up describing the last order it reads.
 */
package cn.renletor.starlink.moudle;

import android.util.Log;

import cn.renletor.starlink.activity.FriendBorrowingDetailsActivity;
import cn.renletor.starlink.activity.SkbLendingCarDetailsActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class CarLendingDetails_A {

    /**
     * Result tag set by GetCarLendingDetailsfinal: 10000 when the body was parsed, 10001
     * otherwise.
     */
    public String mState = "10000";
    /**
     * Copy of the JSON code field after JsonStringToClass runs; it stays 200 until then.
     */
    public int mCode = 200;
    /**
     * Text of the JSON data field when its code is not 200. It is null until then, since it has no
     * initializer.
     */
    public String mData;

    /**
     * Order fields copied by JsonStringToClass. A key missing from the JSON yields an empty
     * string, and each field stays null if no order is read.
     */
    public String orderId;
    public String img;
    public String model;
    public String color;
    public String licensePlate;
    public String skcVehicleId;
    public String owner;
    public String ownerPhone;
    public String borrowerId;
    public String borrowerPhone;
    public String borrower;
    public String fromAddress;
    public String returnAddress;
    public String startTime;
    public String endTime;
    public String memo;
    /**
     * Order status from the JSON, or 0 when the key is missing.
     */
    public int status;

    public static String token = "";

    public CarLendingDetails_A()
    {

    }

    /**
     * Returns a callback that leaves parsing to the page: getAllData gets 10000 with the body for
     * HTTP 200, 10001 for other statuses and 10002 when the request failed.
     */
    public static InterfaceCallBack GetToken(final SkbLendingCarDetailsActivity lendingCarDetailsActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {

                if(state == 0)
                {

                    switch (responseCode) {
                        case 200:

                            if(lendingCarDetailsActivity != null)
                            {

                                lendingCarDetailsActivity.getAllData(10000,responseBody);
                            }
                            break;
                        default:

                            lendingCarDetailsActivity.getAllData(10001,responseBody);
                            break;
                    }
                }else if(state == 1)
                {

                    lendingCarDetailsActivity.getAllData(10002,responseBody);

                }
            }
        };
    }


    /**
     * Expects {"code":..., "data":[{"data":[order, ...]}, ...]}: an outer array of groups, each
     * holding its own data array of order objects. The casts require those shapes and an integer
     * code. A non-200 code stores the data text in mData instead.
     */
    public void JsonStringToClass(String value)
    {
        JSONObject jo = JSONObject.parseObject(value);
        mCode  = (int)jo.get("code");
        if (mCode == 200)
        {
            JSONArray ja = (JSONArray) jo.get("data");
            // Every order overwrites the same fields, so with groups [{data:[A,B]},{data:[C]}] the
            // object ends up holding C's values. Empty arrays leave the fields as they were.
            for(Object dd : ja){
                JSONObject ddd = (JSONObject) dd;
                JSONArray orderArry = (JSONArray) ddd.get("data");
                for (Object ddd2:orderArry) {
                    JSONObject dddd2 = (JSONObject) ddd2;

                    // Each field is reset for every order, so a key missing from a later order
                    // becomes an empty string rather than keeping an earlier order's value.
                    if(dddd2.get("orderId") == null)
                    {
                        orderId = "";
                    }else
                    {
                        orderId = (String) dddd2.get("orderId");
                    }

                    if(dddd2.get("img") == null)
                    {
                        img = "";
                    }else
                    {
                        img = (String) dddd2.get("img");
                    }

                    if(dddd2.get("model") == null)
                    {
                        model = "";
                    }else
                    {
                        model = (String) dddd2.get("model");
                    }

                    if(dddd2.get("color") == null)
                    {
                        color = "";
                    }else
                    {
                        color = (String) dddd2.get("color");
                    }

                    if(dddd2.get("licensePlate") == null)
                    {
                        licensePlate = "";
                    }else
                    {
                        licensePlate = (String) dddd2.get("licensePlate");
                    }

                    if(dddd2.get("skcVehicleId") == null)
                    {
                        skcVehicleId = "";
                    }else
                    {
                        skcVehicleId = (String) dddd2.get("skcVehicleId");
                    }

                    if(dddd2.get("owner") == null)
                    {
                        owner = "";
                    }else
                    {
                        owner= (String) dddd2.get("owner");
                    }

                    if(dddd2.get("ownerPhone") == null)
                    {
                        ownerPhone = "";
                    }else
                    {
                        ownerPhone = (String) dddd2.get("ownerPhone");
                    }

                    if(dddd2.get("borrowerId") == null)
                    {
                        borrowerId = "";
                    }else
                    {
                        borrowerId = (String) dddd2.get("borrowerId");
                    }

                    if(dddd2.get("borrowerPhone") == null)
                    {
                        borrowerPhone = "";
                    }else
                    {
                        borrowerPhone = (String) dddd2.get("borrowerPhone");
                    }

                    if(dddd2.get("borrower") == null)
                    {
                        borrower = "";
                    }else
                    {
                        borrower = (String) dddd2.get("borrower");
                    }

                    if(dddd2.get("fromAddress") == null)
                    {
                        fromAddress = "";
                    }else
                    {
                        fromAddress = (String) dddd2.get("fromAddress");
                    }

                    if(dddd2.get("returnAddress") == null)
                    {
                        returnAddress = "";
                    }else
                    {
                        returnAddress = (String) dddd2.get("returnAddress");
                    }

                    if(dddd2.get("startTime") == null)
                    {
                        startTime = "";
                    }else
                    {
                        startTime = (String) dddd2.get("startTime");
                    }

                    if(dddd2.get("endTime") == null)
                    {
                        endTime = "";
                    }else
                    {
                        endTime = (String) dddd2.get("endTime");
                    }

                    if(dddd2.get("memo") == null)
                    {
                        memo = "";
                    }else
                    {
                        memo = (String) dddd2.get("memo");
                    }

                    if(dddd2.get("status") == null)
                    {
                        status = 0;
                    }else
                    {
                        // The cast accepts only an Integer value, which is what fastjson gives for
                        // a whole number that fits in an int.
                        status = (int) dddd2.get("status");
                    }

                }



            }

        }
        else
        {
            // String.valueOf gives the text null when data is absent.
            mData = String.valueOf(jo.get("data"));
            Log.e("错误","不解析数据");
        }
    }

    /**
     * Returns a callback that builds the object for
     * FriendBorrowingDetailsActivity.FriendBorrowingDetails. Only the HTTP 200 path parses the
     * body. A failed request is tagged 10001 just like a non-200 status, so the page cannot tell
     * those two cases apart.
     */
    public static InterfaceCallBack GetCarLendingDetailsfinal(final FriendBorrowingDetailsActivity friendBorrowingDetailsActivity)
    {
        return new InterfaceCallBack()
        {
            @Override
            public void CallBack(int state, int responseCode,
                                 HashMap<String, String> responseHeader, String responseBody)
            {

                if(state == 0)
                {


                    CarLendingDetails_A lendingDetails_a = null;
                    switch (responseCode) {
                        case 200:

                            if(friendBorrowingDetailsActivity != null)
                            {

                                lendingDetails_a = new CarLendingDetails_A();
                                lendingDetails_a.mState = "10000";
                                lendingDetails_a.JsonStringToClass(responseBody);
                                friendBorrowingDetailsActivity.FriendBorrowingDetails(lendingDetails_a);
                            }
                            break;
                        default:
                            // Non-200 responses are not parsed, so the page gets an object with
                            // null strings and status 0.
                            lendingDetails_a = new CarLendingDetails_A();
                            lendingDetails_a.mState = "10001";
                            friendBorrowingDetailsActivity.FriendBorrowingDetails(lendingDetails_a);
                            break;
                    }
                }else if(state == 1)
                {

                    CarLendingDetails_A lendingDetails_a = new CarLendingDetails_A();
                    lendingDetails_a.mState = "10001";
                    friendBorrowingDetailsActivity.FriendBorrowingDetails(lendingDetails_a);
                }
            }
        };
    }
}
