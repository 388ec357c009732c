/*
 * Lists the user's vehicles in three groups, each with a section title and a column of inflated
 * cards, and opens a detail form for a tapped vehicle. onStart runs only when a user is set. It
 * passes any cached list string from SKB shared preferences to Car.GetCarView, then runs request
 * "0301" through AsyncTaskManagerSKB. It also starts an SKBRecord whose runnable sends the same
 * request synchronously and hands the reply body to Car.CarListRecord; onStop shuts that record
 * down. The main-thread handler passes each Car message to SetCarView, which rebuilds all three
 * groups. Tapping a card sends request "0303", and SetCarSkcUpdateDate turns a successful
 * CarSkcUpdateData into the bundle for the "SkbCarDetails" form.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.account.SKBMyAccounts;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.moudle.Car;
import cn.renletor.starlink.moudle.CarSkcUpdateData;
import cn.renletor.starlink.moudle.RefreshHttp;
import cn.renletor.starlink.net.skb.AsyncTaskManagerSKB;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;
import cn.renletor.starlink.util.skb.LocationAndUTC;
import cn.renletor.starlink.util.skb.SKBRecord;
import cn.renletor.starlink.util.skb.SharedPreferencesSKB;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import org.piwik.sdk.extra.TrackHelper;

public class SkbCarListActivity extends BaseFormActivity {

    private LinearLayout          mMyCarList;
    private LinearLayout          mFamilyCarList;
    private LinearLayout          mUsePeopleCarList;
    private TextView              myCarText;
    private TextView              familyCarText;
    private TextView              usePeopleCarText;
    private RelativeLayout        noCarRelative;
    private ConstraintLayout      mShowCL;
    /**
     * Replaced on every onStart that has a user and shut down in onStop. It stays null until the
     * first such start.
     */
    SKBRecord                     skbRecord;
    /**
     * Bound to the main looper, so SetCarView can change views from here. Messages whose what is
     * not 0 are ignored, and a what-0 message must carry a Car in obj or the cast throws.
     */
    public                 Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Car carMsg = (Car) msg.obj;
                SetCarView(carMsg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated with saved state, the screen-view tracking below is
        // skipped, so a view is recorded only on a fresh start.
        if (savedInstanceState != null) return;
        // Tracking runs only when AppMain.onOff equals "1". equals is called on onOff, so it must
        // not be null here.
        if (AppMain.onOff.equals("1")) {
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/cheliangyilan"))
                    .title("cheliangyilan")
                    .dimension(1, "cheliangyilan")
                    .with(getTracker());
        }
    }

    @Override
    protected void resetControls() {
        // Finds every list container and section title that SetCarView and the three Get methods
        // write to. This must run before any car data arrives, or those methods dereference null
        // fields.
        super.resetControls();
        ImageView backButton = (ImageView) findViewById(R.id.BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMyCarList = findViewById(R.id.MyCarList);
        mFamilyCarList = findViewById(R.id.FamilyCarList);
        mUsePeopleCarList = findViewById(R.id.UsePeopleCarList);
        mShowCL = findViewById(R.id.ShowCL);
        myCarText = findViewById(R.id.MyCar);
        familyCarText = findViewById(R.id.FamilyCar);
        usePeopleCarText = findViewById(R.id.UsePeopleCar);
        noCarRelative = findViewById(R.id.relative_vehiclelist_nocar);
    }


    @Override
    public void onStart() {
        super.onStart();
        // With no user set, nothing is loaded or scheduled, and skbRecord keeps whatever it held
        // before.
        if (AppMain.getGBookUser() != null) {
            // The preferences name is the phone number followed by "CarList", and the key is that
            // name with 1 appended. A null or empty value counts as no cache and is skipped.
            String cars = SharedPreferencesSKB.ReadSharedPreferences(this, SKBMyAccounts.mPhone + "CarList", SKBMyAccounts.mPhone + "CarList" + 1);
            if (null != cars && !cars.equals("")) {
                Car.GetCarView(this, cars);
            }
            HashMap<String, String> arguments = new HashMap<String, String>();
            // The argument map and parameter string are both empty for this request. The last
            // argument is built by Car.GetCar for this activity.
            AsyncTaskManagerSKB manager = new AsyncTaskManagerSKB(this, "0301", arguments, "", true, Car.GetCar(this));
            manager.execute();
            // A new SKBRecord is made on each start. Its runnable calls Refresh directly instead
            // of execute, logs the reply body, and skips a null reply without logging.
            skbRecord = new SKBRecord(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> arguments = new HashMap<>();
                    RefreshHttp refreshHttp = new AsyncTaskManagerSKB().Refresh("0301", arguments, "");
                    if (refreshHttp != null) {
                        Log.e("CarListSkbRecord", refreshHttp.mBackBody);
                        Car.CarListRecord(SkbCarListActivity.this, refreshHttp.mBackBody);
                    }
                }
            });
            skbRecord.Record();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (skbRecord != null) {
            // Stopping the record when the screen leaves view means the next onStart creates a
            // fresh one.
            skbRecord.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void SetCarView(Car carMsg) {
        // Unless mState is "10000", a fixed service-busy prompt is shown and the lists are left as
        // they were. With that state, mCode 200 rebuilds the lists and any other code shows the
        // server's mData text. mState must be non-null.
        if (carMsg.mState.equals("10000")) {
            if (carMsg.mCode == 200) {
                mShowCL.setVisibility(View.VISIBLE);
                noCarRelative.setVisibility(View.GONE);
                GetMyCar(carMsg.mMyCarClassList);
                GetFamilyCar(carMsg.mFamilyCarClassList);
                GetUsePeopleCar(carMsg.mUsePeopleCarClassList);
                // Each Get method hides its title when its list is null or empty, so three hidden
                // titles mean no vehicles at all. For example, list sizes 0, 0 and 0 show the
                // no-car layout, while sizes 0, 1 and 0 keep the list shown.
                if (myCarText.getVisibility() != View.VISIBLE
                        && familyCarText.getVisibility() != View.VISIBLE
                        && usePeopleCarText.getVisibility() != View.VISIBLE) {
                    mShowCL.setVisibility(View.GONE);
                    noCarRelative.setVisibility(View.VISIBLE);
                }
            } else {
                DialogHint.showPromptDialogSKB(this, null, carMsg.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "由于线路繁忙等原因服务异常，请稍后重试。");
        }
    }

    public void GetMyCar(List<Car.MyCarClass> myCarClassList) {
        // Old cards are removed first, so a repeated result replaces the column instead of
        // appending to it. A null or empty list then only hides the title.
        mMyCarList.removeAllViews();

        if (myCarClassList == null || myCarClassList.size() <= 0) {
            myCarText.setVisibility(View.GONE);
            return;
        }
        myCarText.setVisibility(View.VISIBLE);

        for (Car.MyCarClass myCarClass : myCarClassList) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = mInflater.inflate(R.layout.layout_skb_vehicle, null);
            ImageView skbCarBg = customView.findViewById(R.id.VehicleBG);
            // The listener captures this loop's entry, so each card sends request "0303" with its
            // own VIN and relation as a JSON body such as {"VIN":...,"relation":...}. The last
            // constructor argument comes from CarSkcUpdateData.GetCarSkcUpdateDate.
            skbCarBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    HashMap<String, String> arguments = new HashMap<String, String>();
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("VIN", myCarClass.mVin);
                    jsonParam.put("relation", myCarClass.mRelation);
                    String param = jsonParam.toString();
                    AsyncTaskManagerSKB manager = new AsyncTaskManagerSKB(SkbCarListActivity.this, "0303", arguments, param, true, CarSkcUpdateData.GetCarSkcUpdateDate(SkbCarListActivity.this));
                    manager.execute();
                }
            });

            ImageView skbcarImage = customView.findViewById(R.id.VehicleImage);
            // When SKBMyAccounts.OpenImage is set, mVehicleImage is decoded here as Base64 bitmap
            // data. Otherwise it is passed to httpClientDownImage together with the target view.
            if (SKBMyAccounts.OpenImage) {
                skbcarImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(myCarClass.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(this, myCarClass.mVehicleImage, skbcarImage);
            }
            TextView mSkbCarNumber = customView.findViewById(R.id.CarNumber);
            mSkbCarNumber.setText(myCarClass.mCarNumber);

            TextView mSkbCarModel = customView.findViewById(R.id.CarModel);
            mSkbCarModel.setText(myCarClass.mCarModel);
            TextView mSkbCarOwner = customView.findViewById(R.id.CarOwner);
            // Cards in this group hide both the owner line and the time line.
            mSkbCarOwner.setVisibility(View.GONE);
            TextView mSkbCarTime = customView.findViewById(R.id.CarTime);
            mSkbCarTime.setVisibility(View.GONE);
            TextView mSkbCarState = customView.findViewById(R.id.CarState);
            mSkbCarState.setText(myCarClass.mStatusName);
            LinearLayout linear_vehicle_back = customView.findViewById(R.id.linear_vehicle_back);
            // A status name containing "空闲" selects the green background, and any other status
            // selects the default one. mStatusName must be non-null.
            if (myCarClass.mStatusName.contains("空闲")) {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg_green);
            } else {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg);
            }
            mMyCarList.addView(customView);
        }
    }

    /**
     * Builds cards the same way as GetMyCar, except that the owner line shows "车主：" followed by
     * the owner name and only the time line is hidden.
     */
    public void GetFamilyCar(List<Car.FamilyCarClass> familyCarClassList) {
        mFamilyCarList.removeAllViews();

        if (familyCarClassList == null || familyCarClassList.size() <= 0) {
            familyCarText.setVisibility(View.GONE);
            return;
        }
        familyCarText.setVisibility(View.VISIBLE);
        for (Car.FamilyCarClass familyCarClass : familyCarClassList) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = mInflater.inflate(R.layout.layout_skb_vehicle, null);
            ImageView skbCarBg = customView.findViewById(R.id.VehicleBG);
            // Same "0303" request as the own-car cards, built from this family entry's VIN and
            // relation.
            skbCarBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    HashMap<String, String> arguments = new HashMap<String, String>();
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("VIN", familyCarClass.mVin);
                    jsonParam.put("relation", familyCarClass.mRelation);
                    String param = jsonParam.toString();
                    AsyncTaskManagerSKB manager = new AsyncTaskManagerSKB(SkbCarListActivity.this, "0303", arguments, param, true, CarSkcUpdateData.GetCarSkcUpdateDate(SkbCarListActivity.this));
                    manager.execute();
                }
            });

            ImageView skbcarImage = customView.findViewById(R.id.VehicleImage);
            if (SKBMyAccounts.OpenImage) {
                skbcarImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(familyCarClass.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(this, familyCarClass.mVehicleImage, skbcarImage);
            }
            TextView mSkbCarNumber = customView.findViewById(R.id.CarNumber);
            mSkbCarNumber.setText(familyCarClass.mCarNumber);

            TextView mSkbCarModel = customView.findViewById(R.id.CarModel);
            mSkbCarModel.setText(familyCarClass.mCarModel);
            TextView mSkbCarOwner = customView.findViewById(R.id.CarOwner);
            mSkbCarOwner.setText("车主：" + familyCarClass.mOwnerName);
            TextView mSkbCarTime = customView.findViewById(R.id.CarTime);
            mSkbCarTime.setVisibility(View.GONE);
            TextView mSkbCarState = customView.findViewById(R.id.CarState);
            mSkbCarState.setText(familyCarClass.mStatusName);
            LinearLayout linear_vehicle_back = customView.findViewById(R.id.linear_vehicle_back);
            // Same background choice as the own-car cards: green only when the status contains
            // "空闲".
            if (familyCarClass.mStatusName.contains("空闲")) {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg_green);
            } else {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg);
            }
            mFamilyCarList.addView(customView);
        }
    }

    /**
     * Builds cards like the other two groups, but each card here shows both the owner line and a
     * key end time.
     */
    public void GetUsePeopleCar(List<Car.UsePeopleCarClass> usePeopleCarClassList) {
        mUsePeopleCarList.removeAllViews();

        if (usePeopleCarClassList == null || usePeopleCarClassList.size() <= 0) {
            usePeopleCarText.setVisibility(View.GONE);
            return;
        }
        usePeopleCarText.setVisibility(View.VISIBLE);
        for (Car.UsePeopleCarClass usePeopleCarClass : usePeopleCarClassList) {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = mInflater.inflate(R.layout.layout_skb_vehicle, null);
            ImageView skbCarBg = customView.findViewById(R.id.VehicleBG);
            // Same "0303" request as the other groups, built from this entry's VIN and relation.
            skbCarBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    HashMap<String, String> arguments = new HashMap<String, String>();
                    JSONObject jsonParam = new JSONObject();
                    jsonParam.put("VIN", usePeopleCarClass.mVin);
                    jsonParam.put("relation", usePeopleCarClass.mRelation);
                    String param = jsonParam.toString();
                    AsyncTaskManagerSKB manager = new AsyncTaskManagerSKB(SkbCarListActivity.this, "0303", arguments, param, true, CarSkcUpdateData.GetCarSkcUpdateDate(SkbCarListActivity.this));
                    manager.execute();
                }
            });

            ImageView skbcarImage = customView.findViewById(R.id.VehicleImage);
            if (SKBMyAccounts.OpenImage) {
                skbcarImage.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(usePeopleCarClass.mVehicleImage));
            } else {
                httpClientUtils.getInstance().httpClientDownImage(this, usePeopleCarClass.mVehicleImage, skbcarImage);
            }
            TextView mSkbCarNumber = customView.findViewById(R.id.CarNumber);
            mSkbCarNumber.setText(usePeopleCarClass.mCarNumber);

            TextView mSkbCarModel = customView.findViewById(R.id.CarModel);
            mSkbCarModel.setText(usePeopleCarClass.mCarModel);
            TextView mSkbCarOwner = customView.findViewById(R.id.CarOwner);
            String phone = "车主:" + usePeopleCarClass.mOwnerName;
            mSkbCarOwner.setText(phone);
            TextView mSkbCarTime = customView.findViewById(R.id.CarTime);
            // mKeyEndTime is converted from UTC to local time by LocationAndUTC.utcToLocal. Its
            // millisecond value is then formatted by DateUtils.getStrTime and shown followed by "
            // 结束".
            String strTime = DateUtils.getStrTime(LocationAndUTC.utcToLocal(usePeopleCarClass.mKeyEndTime).getTime());
            mSkbCarTime.setText(strTime + " 结束");
            TextView mSkbCarState = customView.findViewById(R.id.CarState);
            mSkbCarState.setText(usePeopleCarClass.mStatusName);

            LinearLayout linear_vehicle_back = customView.findViewById(R.id.linear_vehicle_back);
            if (usePeopleCarClass.mStatusName.contains("空闲")) {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg_green);
            } else {
                linear_vehicle_back.setBackgroundResource(R.drawable.cheliangbg);
            }
            mUsePeopleCarList.addView(customView);
        }
    }


    public void SetCarSkcUpdateDate(CarSkcUpdateData skcMsg) {
        // Same checks as SetCarView. State "10000" with code 200 opens the form, any other code
        // shows mData, and any other state shows a fixed busy prompt.
        if (skcMsg.mState.equals("10000")) {
            if (skcMsg.mCode == 200) {
                // The bundle from prepareNextFormParams for the "SkbCarDetails" item is filled
                // with this vehicle's fields, then handed to ActivityFactory to open that form.
                FormItem formItem = new FormItem("SkbCarDetails");
                Bundle bundle = prepareNextFormParams(formItem);
                bundle.putString("VIN", skcMsg.mVin);
                bundle.putString("carNumber", skcMsg.mCarNumber);
                bundle.putString("carModel", skcMsg.mCarModel);
                bundle.putString("color", skcMsg.mColor);
                bundle.putString("phone", SKBMyAccounts.mPhone);
                bundle.putString("name", skcMsg.mOwnerName);
                // userName and nickname are always passed as empty strings.
                bundle.putString("userName", "");
                bundle.putString("nickname", "");
                // mSkcVehicleId is decoded from Base64 with NO_WRAP, and the bytes are turned into
                // a String with the platform default charset. A null id or invalid Base64 input
                // throws here before the form opens.
                bundle.putString("skcVehicleId", new String(android.util.Base64.decode(skcMsg.mSkcVehicleId.getBytes(), android.util.Base64.NO_WRAP)));//记得Base64解码
                bundle.putString("firstCarImage", skcMsg.mVehicleImage);
                bundle.putString("orderId", skcMsg.mOrderId);
                bundle.putString("KeyStartTime", skcMsg.mKeyStartTime);
                bundle.putString("authId", skcMsg.mAuthId);
                bundle.putString("skcToken", skcMsg.mSkcToken);
                // The three int values are copied as they arrive, and the next form reads them
                // under these exact keys.
                bundle.putInt("carFamilyVisible", skcMsg.mFamilyVisible);
                bundle.putInt("Relation", skcMsg.mRelation);
                bundle.putInt("Status", skcMsg.mStatus);
                bundle.putDouble("weidu", skcMsg.mLat);
                bundle.putDouble("jingdu", skcMsg.mLng);
                ActivityFactory.getInstance().gotoNextForm(this, bundle);
            } else {
                DialogHint.showPromptDialogSKB(this, null, skcMsg.mData);
            }
        } else {
            DialogHint.showPromptDialogSKB(this, null, "网络或任务繁忙");
        }
    }

    @Override
    public Bundle prepareNextFormParams(FormItem item) {
        return super.prepareNextFormParams(item);
    }
}
