/*
 * Parses the vehicle-list reply into three lists, for own, family and lent vehicles, and routes
 * the result to the car list or car details screen. The two GetCar overloads build network
 * callbacks; on ret 0 with HTTP 200 they save the raw response in shared preferences under keys
 * built from SKBMyAccounts.mPhone, parse it and store the result in the static mCar. GetCarView
 * parses a response the caller already holds, and CarListRecord also saves it and posts the result
 * to the list screen's handler as message 0. JsonStringToCar fills the lists, replacing absent
 * JSON fields with empty strings or zeros.
 */
package cn.renletor.starlink.moudle;

import android.os.Message;
import android.util.Base64;
import android.util.Log;

import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.activity.SkbCarDetailsActivity;
import cn.renletor.starlink.activity.SkbCarListActivity;
import cn.renletor.starlink.interface_elc.InterfaceCallBack;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Car {

    /**
     * Starts at -1, unlike the other result classes, and keeps it only until a callback sets
     * 10000, 10001 or 10002.
     */
    public String mState = "-1";//10000-成功   10001-请求成功报错   10002-请求失败
    /**
     * Overwritten with the body's code by JsonStringToCar; the lists are filled only when it is
     * 200.
     */
    public int mCode = 200;
    /**
     * Receives the body's data value as text when the body's code is not 200.
     */
    public String mData = "";
    /**
     * All three lists are cleared at the start of a parse whose code is 200, so parsing into the
     * same Car twice does not append duplicates.
     */
    public List<MyCarClass> mMyCarClassList = new ArrayList<>();
    public List<FamilyCarClass> mFamilyCarClassList = new ArrayList<>();
    public List<UsePeopleCarClass> mUsePeopleCarClassList = new ArrayList<>();
    /**
     * Replaced after every parse, whatever the body's code; the 10001 and 10002 paths leave it
     * holding the earlier Car.
     */
    public static Car mCar;

    /**
     * Callback for the list screen: on success it writes the response to preferences before
     * parsing, so the stored copy is saved even if parsing throws.
     */
    public static InterfaceCallBack GetCar(SkbCarListActivity skbCarListActivity) {
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int ret, int httpCode, HashMap<String, String> map, String response) {
                switch (ret) {
                    case 0:
                        if (httpCode == 200) {
                            Car car;
                            if (skbCarListActivity != null) {
                                car = new Car();
                                car.mState = "10000";
                                // For a phone value P the two keys are PCarList and PCarList1, so
                                // each account keeps its own stored list.
                                SharedPreferencesSKB.WriteSharedPreferences(response,skbCarListActivity,SKBMyAccounts.mPhone+"CarList",SKBMyAccounts.mPhone+"CarList1");
                                car.JsonStringToCar(response);
                                // Set before SetCarView, so anything reached from SetCarView
                                // already sees the new Car in mCar.
                                mCar=car;
                                skbCarListActivity.SetCarView(car);
                            }
                        } else {
                            Car car = new Car();
                            car.mState = "10001";
                            // A failed status still calls SetCarView, with a Car whose lists are
                            // empty and whose mCode is still 200, so the screen has to read mState
                            // rather than mCode to tell success from failure.
                            skbCarListActivity.SetCarView(car);
                        }
                        break;
                    case 1:
                        Car car = new Car();
                        car.mState = "10002";
                        // On ret 1 the screen gets the same empty Car, only with mState 10002.
                        skbCarListActivity.SetCarView(car);
                        break;
                }
            }
        };
    }

    /**
     * Same flow for the details screen, except that it parses before saving, so a body that throws
     * during parsing is not stored; the screen is told through SetInfromation, which takes no Car.
     */
    public static InterfaceCallBack GetCar(SkbCarDetailsActivity skbCarDetailsActivity) {
        return new InterfaceCallBack() {
            @Override
            public void CallBack(int ret, int httpCode, HashMap<String, String> map, String response) {
                switch (ret) {
                    case 0:
                        if (httpCode == 200) {
                            Car car;
                            if (skbCarDetailsActivity != null) {
                                car = new Car();
                                car.mState = "10000";
                                car.JsonStringToCar(response);
                                SharedPreferencesSKB.WriteSharedPreferences(response,skbCarDetailsActivity,SKBMyAccounts.mPhone+"CarList",SKBMyAccounts.mPhone+"CarList1");
                                mCar=car;
                                // After a success mCar already holds the freshly parsed Car when
                                // SetInfromation runs.
                                skbCarDetailsActivity.SetInfromation();
                            }
                        } else {
                            Car car = new Car();
                            car.mState = "10001";
                            // The Car built on this path and the ret 1 path is not passed on, and
                            // mCar keeps its previous value.
                            skbCarDetailsActivity.SetInfromation();
                        }
                        break;
                    case 1:
                        Car car = new Car();
                        car.mState = "10002";
                        skbCarDetailsActivity.SetInfromation();
                        break;
                }
            }
        };
    }

    /**
     * Parses a response the caller already holds and shows it on the list screen, without writing
     * it to preferences; does nothing when the activity is null.
     */
    public static void GetCarView(SkbCarListActivity skbCarListActivity, String response) {
        if (skbCarListActivity != null) {
            Car car = new Car();
            car.mState = "10000";
            car.JsonStringToCar(response);
            mCar=car;
            skbCarListActivity.SetCarView(car);
        }
    }

    /**
     * Saves, parses and publishes the response like the list callback, but sends the Car to the
     * list screen through its handler's message queue instead of calling SetCarView directly.
     */
    public static void CarListRecord(SkbCarListActivity skbCarListActivity, String response) {
        Car car = new Car();
        car.mState = "10000";
        // mCode is preset here, but JsonStringToCar overwrites it from the body right after.
        car.mCode = 200;
        SharedPreferencesSKB.WriteSharedPreferences(response,skbCarListActivity,SKBMyAccounts.mPhone+"CarList",SKBMyAccounts.mPhone+"CarList1");
        car.JsonStringToCar(response);
        mCar=car;
        // Message.obtain takes a message from the framework pool; what 0 and obj carry the Car for
        // the handler to unpack.
        Message message = Message.obtain();
        message.what = 0;
        message.obj = car;
        skbCarListActivity.handler.sendMessage(message);
    }

    //数据解析
    public void JsonStringToCar(String string) {
        // Expects an object with a numeric code; on 200, data is an array whose entries each hold
        // an inner data object with ownCarList, familyCarList and lendCarList arrays.
        Log.e("Car", "JsonStringToCar");
        JSONObject jsonObject = JSONObject.parseObject(string);
        // A missing code makes this unboxing cast throw NullPointerException before any list is
        // touched.
        mCode = (int) jsonObject.get("code");
        if (mCode == 200) {
            mMyCarClassList.clear();
            mFamilyCarClassList.clear();
            mUsePeopleCarClassList.clear();
            //请求成功,解析列表
            JSONArray jsonArray = (JSONArray) jsonObject.get("data");
            // Every data entry appends to the same three lists, in server order; an entry lacking
            // one of the three arrays makes its for-each throw NullPointerException.
            for (Object object : jsonArray) {
                JSONObject dataobject = (JSONObject) object;
                int code = (int) dataobject.get("code");
                String functionNo = (String) dataobject.get("functionNo");
                JSONObject data = (JSONObject) dataobject.get("data");
                //自有物
                JSONArray ownCarListArray = (JSONArray) data.get("ownCarList");
                // Each own vehicle gets a fresh MyCarClass and every field this loop reads is
                // assigned whether present or not, so only mOrderId keeps its class default.
                for (Object object1 : ownCarListArray) {
                    MyCarClass myCarClass = new MyCarClass();
                    JSONObject owncar = (JSONObject) object1;
                    if (owncar.get("vin") == null) {
                        myCarClass.mVin = "";
                    } else {
                        // The String cast requires vin to be JSON text; a number here would throw
                        // ClassCastException, and the same holds for every text field below.
                        myCarClass.mVin = (String) owncar.get("vin");
                    }
                    if (owncar.get("color") == null) {
                        myCarClass.mColor = "";
                    } else {
                        myCarClass.mColor = (String) owncar.get("color");
                    }
                    if (owncar.get("model") == null) {
                        myCarClass.mCarModel = "";
                    } else {
                        myCarClass.mCarModel = (String) owncar.get("model");
                    }
                    if (owncar.get("licensePlate") == null) {
                        myCarClass.mCarNumber = "";
                    } else {
                        myCarClass.mCarNumber = (String) owncar.get("licensePlate");
                    }
                    if (owncar.get("skcVehicleId") == null) {
                        myCarClass.mSkcVehicleId = "";
                    } else {
                        myCarClass.mSkcVehicleId = (String) owncar.get("skcVehicleId");
                    }
                    if (owncar.get("img") == null) {
                        myCarClass.mVehicleImage = "";
                    } else {
                        myCarClass.mVehicleImage = (String) owncar.get("img");
                    }
                    if (owncar.get("familyVisible") == null) {
                        myCarClass.mFamilyVisible = 0;
                    } else {
                        // getInteger accepts a number or numeric text; the null check above keeps
                        // the int unboxing from throwing.
                        myCarClass.mFamilyVisible = (int) owncar.getInteger("familyVisible");
                    }
                    if (owncar.get("lat") == null) {
                        myCarClass.mLat = 0;
                    } else {
                        // fastjson yields BigDecimal for decimals and an Integer for a whole
                        // number; getBigDecimal converts either one.
                        myCarClass.mLat = owncar.getBigDecimal("lat").doubleValue();
                    }
                    // An absent coordinate becomes 0, so a vehicle without a position reads as 0,
                    // 0.
                    if (owncar.get("lng") == null) {
                        myCarClass.mLng = 0;
                    } else {
                        myCarClass.mLng = owncar.getBigDecimal("lng").doubleValue();
                    }
                    if (owncar.get("isDefault") == null) {
                        myCarClass.mIsDefault = 0;
                    } else {
                        myCarClass.mIsDefault = (int) owncar.getInteger("isDefault");
                    }
                    if (owncar.get("relation") == null) {
                        myCarClass.mRelation = 0;
                    } else {
                        myCarClass.mRelation = (int) owncar.getInteger("relation");
                    }
                    if (owncar.get("ownerName") == null) {
                        myCarClass.mOwnerName = "";
                    } else {
                        myCarClass.mOwnerName = (String) owncar.get("ownerName");
                    }
                    if (owncar.get("keyStatus") == null) {
                        myCarClass.mKeyStatus = 0;
                    } else {
                        myCarClass.mKeyStatus = (int) owncar.getInteger("keyStatus");
                    }
                    if (owncar.get("keyType") == null) {
                        myCarClass.mKeyType = 0;
                    } else {
                        myCarClass.mKeyType = (int) owncar.getInteger("keyType");
                    }

                    // Own vehicles treat an empty authId as absent, while the family and lent
                    // loops only check for null.
                    if (owncar.get("authId") == null || "".equals(owncar.get("authId"))) {
                        myCarClass.mAuthId = "";
                    } else {
                        // Decodes with NO_WRAP and turns the bytes into text with the platform
                        // default charset, UTF-8 on Android; for example aGk= gives the bytes 68
                        // 69 and the text hi. Text that is not valid Base64 makes decode throw
                        // IllegalArgumentException.
                        byte[] buf = Base64.decode((String) owncar.get("authId"), Base64.NO_WRAP);
                        myCarClass.mAuthId = new String(buf);
                    }

                    if (owncar.get("keyStartTime") == null) {
                        myCarClass.mKeyStartTime = "";
                    } else {
                        myCarClass.mKeyStartTime = (String) owncar.get("keyStartTime");
                    }
                    if (owncar.get("keyEndTime") == null) {
                        myCarClass.mKeyEndTime = "";
                    } else {
                        myCarClass.mKeyEndTime = (String) owncar.get("keyEndTime");
                    }
                    // skcToken follows the same rule as authId: null or empty gives an empty
                    // string, anything else is Base64-decoded.
                    if (owncar.get("skcToken") == null || "".equals(owncar.get("skcToken"))) {
                        myCarClass.mSkcToken = "";
                    } else {
                        byte[] buf = Base64.decode((String) owncar.get("skcToken"), Base64.NO_WRAP);
                        myCarClass.mSkcToken = new String(buf);
                    }

                    // An absent status becomes 0, not the class default, and statusName is read on
                    // its own, so the two can disagree.
                    if (owncar.get("status") == null) {
                        myCarClass.mStatus = 0;
                    } else {
                        myCarClass.mStatus = (int) owncar.getInteger("status");
                    }
                    if (owncar.get("statusName") == null) {
                        myCarClass.mStatusName = "";
                    } else {
                        myCarClass.mStatusName = (String) owncar.get("statusName");
                    }
                    // Added only after every field is set, so a malformed field throws and leaves
                    // earlier vehicles in the list while dropping this one and all later ones.
                    mMyCarClassList.add(myCarClass);
                }
                //亲属物
                JSONArray familyCarListArray = (JSONArray) data.get("familyCarList");
                // Family entries read the same fields as own vehicles except skcVehicleId and
                // familyVisible, which keep their class defaults, and orderId, which is not read
                // either.
                for (Object object1 : familyCarListArray) {
                    FamilyCarClass familyCarClass = new FamilyCarClass();
                    JSONObject familycar = (JSONObject) object1;
                    if (familycar.get("vin") == null) {
                        familyCarClass.mVin = "";
                    } else {
                        familyCarClass.mVin = (String) familycar.get("vin");
                    }
                    if (familycar.get("color") == null) {
                        familyCarClass.mColor = "";
                    } else {
                        familyCarClass.mColor = (String) familycar.get("color");
                    }
                    if (familycar.get("model") == null) {
                        familyCarClass.mCarModel = "";
                    } else {
                        familyCarClass.mCarModel = (String) familycar.get("model");
                    }
                    if (familycar.get("licensePlate") == null) {
                        familyCarClass.mCarNumber = "";
                    } else {
                        familyCarClass.mCarNumber = (String) familycar.get("licensePlate");
                    }
                    if (familycar.get("img") == null) {
                        familyCarClass.mVehicleImage = "";
                    } else {
                        familyCarClass.mVehicleImage = (String) familycar.get("img");
                    }
                    if (familycar.get("lat") == null) {
                        familyCarClass.mLat = 0;
                    } else {
                        familyCarClass.mLat = familycar.getBigDecimal("lat").doubleValue();
                    }
                    if (familycar.get("lng") == null) {
                        familyCarClass.mLng = 0;
                    } else {
                        familyCarClass.mLng = familycar.getBigDecimal("lng").doubleValue();
                    }
                    if (familycar.get("isDefault") == null) {
                        familyCarClass.mIsDefault = 0;
                    } else {
                        familyCarClass.mIsDefault = (int) familycar.getInteger("isDefault");
                    }
                    if (familycar.get("relation") == null) {
                        familyCarClass.mRelation = 0;
                    } else {
                        familyCarClass.mRelation = (int) familycar.getInteger("relation");
                    }
                    if (familycar.get("ownerName") == null) {
                        familyCarClass.mOwnerName = "";
                    } else {
                        familyCarClass.mOwnerName = (String) familycar.get("ownerName");
                    }
                    if (familycar.get("keyStatus") == null) {
                        familyCarClass.mKeyStatus = 0;
                    } else {
                        familyCarClass.mKeyStatus = (int) familycar.getInteger("keyStatus");
                    }
                    if (familycar.get("keyType") == null) {
                        familyCarClass.mKeyType = 0;
                    } else {
                        familyCarClass.mKeyType = (int) familycar.getInteger("keyType");
                    }

                    // Only null counts as absent here, so an empty authId still goes through
                    // Base64.decode.
                    if (familycar.get("authId") == null) {
                        familyCarClass.mAuthId = "";
                    } else {
                        byte[] buf = Base64.decode((String) familycar.get("authId"), Base64.NO_WRAP);
                        familyCarClass.mAuthId = new String(buf);
                    }
                    if (familycar.get("keyStartTime") == null) {
                        familyCarClass.mKeyStartTime = "";
                    } else {
                        familyCarClass.mKeyStartTime = (String) familycar.get("keyStartTime");
                    }
                    if (familycar.get("keyEndTime") == null) {
                        familyCarClass.mKeyEndTime = "";
                    } else {
                        familyCarClass.mKeyEndTime = (String) familycar.get("keyEndTime");
                    }
                    if (familycar.get("skcToken") == null) {
                        familyCarClass.mSkcToken = "";
                    } else {
                        byte[] buf = Base64.decode((String) familycar.get("skcToken"), Base64.NO_WRAP);
                        familyCarClass.mSkcToken = new String(buf);
                    }

                    if (familycar.get("status") == null) {
                        familyCarClass.mStatus = 0;
                    } else {
                        familyCarClass.mStatus = (int) familycar.getInteger("status");
                    }
                    if (familycar.get("statusName") == null) {
                        familyCarClass.mStatusName = "";
                    } else {
                        familyCarClass.mStatusName = (String) familycar.get("statusName");
                    }
                    mFamilyCarClassList.add(familyCarClass);
                }
                //使用者物
                JSONArray lendCarListArray = (JSONArray) data.get("lendCarList");
                // Lent entries read the same fields as family entries plus orderId, so only
                // mSkcVehicleId and mFamilyVisible keep their class defaults.
                for (Object object1 : lendCarListArray) {
                    UsePeopleCarClass usePeopleCarClass = new UsePeopleCarClass();
                    JSONObject lendcar = (JSONObject) object1;
                    if (lendcar.get("vin") == null) {
                        usePeopleCarClass.mVin = "";
                    } else {
                        usePeopleCarClass.mVin = (String) lendcar.get("vin");
                    }
                    if (lendcar.get("color") == null) {
                        usePeopleCarClass.mColor = "";
                    } else {
                        usePeopleCarClass.mColor = (String) lendcar.get("color");
                    }
                    if (lendcar.get("model") == null) {
                        usePeopleCarClass.mCarModel = "";
                    } else {
                        usePeopleCarClass.mCarModel = (String) lendcar.get("model");
                    }
                    if (lendcar.get("licensePlate") == null) {
                        usePeopleCarClass.mCarNumber = "";
                    } else {
                        usePeopleCarClass.mCarNumber = (String) lendcar.get("licensePlate");
                    }
                    if (lendcar.get("img") == null) {
                        usePeopleCarClass.mVehicleImage = "";
                    } else {
                        usePeopleCarClass.mVehicleImage = (String) lendcar.get("img");
                    }
                    if (lendcar.get("lat") == null) {
                        usePeopleCarClass.mLat = 0;
                    } else {
                        usePeopleCarClass.mLat = lendcar.getBigDecimal("lat").doubleValue();
                    }
                    if (lendcar.get("lng") == null) {
                        usePeopleCarClass.mLng = 0;
                    } else {
                        usePeopleCarClass.mLng = lendcar.getBigDecimal("lng").doubleValue();
                    }
                    if (lendcar.get("isDefault") == null) {
                        usePeopleCarClass.mIsDefault = 0;
                    } else {
                        usePeopleCarClass.mIsDefault = (int) lendcar.getInteger("isDefault");
                    }
                    if (lendcar.get("relation") == null) {
                        usePeopleCarClass.mRelation = 0;
                    } else {
                        usePeopleCarClass.mRelation = (int) lendcar.getInteger("relation");
                    }
                    if (lendcar.get("ownerName") == null) {
                        usePeopleCarClass.mOwnerName = "";
                    } else {
                        usePeopleCarClass.mOwnerName = (String) lendcar.get("ownerName");
                    }
                    if (lendcar.get("keyStatus") == null) {
                        usePeopleCarClass.mKeyStatus = 0;
                    } else {
                        usePeopleCarClass.mKeyStatus = (int) lendcar.getInteger("keyStatus");
                    }
                    if (lendcar.get("keyType") == null) {
                        usePeopleCarClass.mKeyType = 0;
                    } else {
                        usePeopleCarClass.mKeyType = (int) lendcar.getInteger("keyType");
                    }

                    if (lendcar.get("authId") == null) {
                        usePeopleCarClass.mAuthId = "";
                    } else {
                        byte[] buf = Base64.decode((String) lendcar.get("authId"), Base64.NO_WRAP);
                        usePeopleCarClass.mAuthId = new String(buf);
                    }

                    if (lendcar.get("keyStartTime") == null) {
                        usePeopleCarClass.mKeyStartTime = "";
                    } else {
                        usePeopleCarClass.mKeyStartTime = (String) lendcar.get("keyStartTime");
                    }
                    if (lendcar.get("keyEndTime") == null) {
                        usePeopleCarClass.mKeyEndTime = "";
                    } else {
                        usePeopleCarClass.mKeyEndTime = (String) lendcar.get("keyEndTime");
                    }

                    if (lendcar.get("skcToken") == null) {
                        usePeopleCarClass.mSkcToken = "";
                    } else {
                        byte[] buf = Base64.decode((String) lendcar.get("skcToken"), Base64.NO_WRAP);
                        usePeopleCarClass.mSkcToken = new String(buf);
                    }

                    //orderId
                    if (lendcar.get("orderId") == null) {
                        usePeopleCarClass.mOrderId = "";
                    } else {
                        usePeopleCarClass.mOrderId = (String) lendcar.get("orderId");
                    }
                    if (lendcar.get("status") == null) {
                        usePeopleCarClass.mStatus = 0;
                    } else {
                        usePeopleCarClass.mStatus = (int) lendcar.getInteger("status");
                    }
                    if (lendcar.get("statusName") == null) {
                        usePeopleCarClass.mStatusName = "";
                    } else {
                        usePeopleCarClass.mStatusName = (String) lendcar.get("statusName");
                    }

                    mUsePeopleCarClassList.add(usePeopleCarClass);
                }
            }
        } else {
            //请求失败，直接将错误的信息赋给data
            mData = String.valueOf(jsonObject.get("data"));
            // On a non-200 code all three lists keep whatever they held before this call, because
            // clearing happens only on the 200 path.
            Log.e("错误", "不解析数据");
        }
    }

    //自有物
    public class MyCarClass {
        /**
         * Non-static inner class, so instances are created through a Car, as JsonStringToCar does;
         * each value below remains only for a field the parser does not assign.
         */
        public String mVin = "";
        public String mColor = "";
        public String mCarModel = "雷克萨斯ES";
        public String mCarNumber = "辽A·88888";
        public String mSkcVehicleId = "";
        public String mVehicleImage = "http://5b0988e595225.cdn.sohucs.com/images/20170716/36cc64d58c2a42dcab98e80f1ef64e71.jpeg";
        public int mFamilyVisible = 0;//  是否可被亲属看到
        public double mLat = 0;
        public double mLng = 0;
        public int mIsDefault = 0;// 是否是默认车辆
        /**
         * The initial relation differs per class, 1 here, 2 for family and 3 for lent vehicles,
         * but the parser overwrites it from the relation field, or with 0 when absent.
         */
        public int mRelation = 1;
        public String mOwnerName = "张三";
        public int mKeyStatus = 0;// 车钥匙的可用状态
        public int mKeyType = 0;// 车钥匙的类型
        public String mAuthId = "张三1";// 钥匙唯一标识
        public String mKeyStartTime = "张三2";// 钥匙有效开始时间
        public String mKeyEndTime = "张三3";// 钥匙有效结束时间
        public String mSkcToken = "张三4";// token字段如果有值使用base64解码
        public String mOrderId = "张三5";

        // 车辆状态
        public int mStatus = 5;
        public String mStatusName = "空闲中";
    }

    //亲属物
    public class FamilyCarClass {
        /**
         * Same fields as MyCarClass; after parsing, mSkcVehicleId, mFamilyVisible and mOrderId
         * still hold these initial values.
         */
        public String mVin = "";
        public String mColor = "";
        public String mCarModel = "雷克萨斯RS";
        public String mCarNumber = "辽A·66666";
        public String mSkcVehicleId = "";
        public String mVehicleImage = "http://img3.imgtn.bdimg.com/it/u=1216347374,2966050255&fm=15&gp=0.jpg";
        public int mFamilyVisible = 0;//  是否可被亲属看到
        public double mLat = 0;
        public double mLng = 0;
        public int mIsDefault = 0;// 是否是默认车辆
        public int mRelation = 2;
        public String mOwnerName = "张三";
        public int mKeyStatus = 0;// 车钥匙的可用状态
        public int mKeyType = 0;// 车钥匙的类型
        public String mAuthId = "张三1";// 钥匙唯一标识
        public String mKeyStartTime = "张三2";// 钥匙有效开始时间
        public String mKeyEndTime = "张三3";// 钥匙有效结束时间
        public String mSkcToken = "张三4";// token字段如果有值使用base64解码
        public String mOrderId = "张三5";
        /**
         * Initial status also differs per class, 5, 40 and 10, yet every parsed entry gets the
         * server's status or 0.
         */
        public int mStatus = 40;
        public String mStatusName = "借出中";
    }

    //使用者物
    public class UsePeopleCarClass {
        /**
         * Same fields again; here only mSkcVehicleId and mFamilyVisible survive parsing unchanged,
         * since lent entries also carry orderId.
         */
        public String mVin = "";
        public String mColor = "";
        public String mCarModel = "雷克萨斯RS";
        public String mCarNumber = "辽A·3333";
        public String mSkcVehicleId = "";
        public String mVehicleImage = "http://img0.pconline.com.cn/pconline/1312/13/3997796_18-070354_975_thumb.jpg";
        public int mFamilyVisible = 0;//  是否可被亲属看到
        public double mLat = 0;
        public double mLng = 0;
        public int mIsDefault = 0;// 是否是默认车辆
        public int mRelation = 3;
        public String mOwnerName = "张三";
        public int mKeyStatus = 0;// 车钥匙的可用状态
        public int mKeyType = 0;// 车钥匙的类型
        public String mAuthId = "张三1";// 钥匙唯一标识
        public String mKeyStartTime = "张三2";// 钥匙有效开始时间
        public String mKeyEndTime = "张三3";// 钥匙有效结束时间
        public String mSkcToken = "张三4";// token字段如果有值使用base64解码
        public String mOrderId = "张三5";
        public int mStatus = 10;
        public String mStatusName = "借用中";
    }

}
