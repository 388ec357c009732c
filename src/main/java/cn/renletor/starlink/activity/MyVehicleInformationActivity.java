/*
 * Shows the signed-in user's vehicle record and lets them change the plate number and the
 * inspection and insurance expiry dates. On a fresh start it sends one request through
 * AsyncTaskManager, and a main-looper Handler fills the views from the parsed
 * MyVehicleInformationBean. Edits are unlocked in steps: a prompt dialog makes the plate field
 * editable, and a DatePopupWindow accepts only dates from today on. Each accepted edit reveals the
 * save button, and saving sends a second request. The date picker and the MyVehicleChange watchers
 * share the isChange flag, and the camera flow shares pageId, dPosi and dNega.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.DlrSearchNearConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.MyVehicleInformationBean;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.view.DatePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 类 用   途: 我的车辆信息
 */
public class MyVehicleInformationActivity extends BaseFormActivity {

    /**
     * Each of these view fields stays null until resetControls binds it, so handlers that touch
     * them rely on resetControls having run first.
     */
    private ImageView page_back;//返回键

    private ImageView car_image;//车辆图

    private TextView save;//保存按钮

    private TextView inspection_date;//备检有效期

    private TextView insurance_date;//保险有效期

    private TextView models;//车辆型号

    private EditText plate_number;//车牌号

    private TextView chassis_number;//车架号

    private TextView buy_car_date;//购车日期

    private RelativeLayout warranty_interests_layout;//保修权益

    private RelativeLayout maintenance_interests_layout;//爱车保养

    private RelativeLayout license_number_layout;//车牌号
    private LinearLayout inspection_date_layout;
    private TextView inspection_date_text;//车检有效期
    private LinearLayout insurance_date_layout;
    private TextView insurance_date_text;//保险有效期
    /**
     * Holds the last decoded photo between readBitmap and the encoding in imgToBase64, which
     * recycles it once the encoding is done.
     */
    private Bitmap bitmap;
    private ScrollView scollview;
    private String dBackPath;//车辆背面图地址
    private String dPosiPath;//车辆正面图地址
    /**
     * Main-looper handler, used only to post the scroll that runs after the date popup is opened.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Written just before the camera form is opened, and copied into that form's Bundle by
     * prepareNextFormParams.
     */
    private int pageId = 0;//2 车辆行驶证正面  3 车辆行驶证背面
    private boolean dPosi = false;//车辆行驶证变化
    private boolean dNega = false;//车辆背面证变化
    private String frontmap;//车辆正面证
    private String behindmap;//车辆背面证
    /**
     * True while the plate prompt opened from the plate field itself is on screen. The
     * license_number_layout branch checks it so that a second copy of the same prompt is not
     * shown.
     */
    private boolean isDialogShow = false;
    private String time;//选择的年月日
    private String top;//上午、下午
    private String times;

    /**
     * Set true by the date picker just before it writes into a date TextView, so the next
     * MyVehicleChange callback knows the change came from the user's pick. That callback clears it
     * again.
     */
    private boolean isChange = false;

    @Override
    public void onCreate(Bundle saveinstanceState) {
        super.onCreate(saveinstanceState);
        // When the activity is being restored, the vehicle request is skipped and the views are
        // not refilled from the server.
        if (saveinstanceState != null) {
            return;
        }
        getDataList();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * 功  能：findView、Listener
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        page_back = (ImageView) findViewById(R.id.page_back_vehicle_information);
        car_image = (ImageView) findViewById(R.id.vehicle_car_image);
        DisplayUtil.setAdaptationView680(MyVehicleInformationActivity.this, car_image);
        save = (TextView) findViewById(R.id.my_vihicle_information_save);
        inspection_date = (TextView) findViewById(R.id.vehicle_inspection_date);
        insurance_date = (TextView) findViewById(R.id.vehicle_insurance_date);
        models = (TextView) findViewById(R.id.vehicle_models);
        plate_number = (EditText) findViewById(R.id.vehicle_plate_number);
        chassis_number = (TextView) findViewById(R.id.vehicle_chassis_number);
        buy_car_date = (TextView) findViewById(R.id.vehicle_buy_car_date);
        warranty_interests_layout = (RelativeLayout) findViewById(R.id.vehicle_warranty_interests_layout);
        maintenance_interests_layout = (RelativeLayout) findViewById(R.id.vehicle_maintenance_interests_layout);
        license_number_layout = (RelativeLayout) findViewById(R.id.license_number_layout);
        scollview = (ScrollView) findViewById(R.id.scollview_vehicle_information);
        inspection_date_layout = (LinearLayout) findViewById(R.id.inspection_date_layout);
        insurance_date_layout = (LinearLayout) findViewById(R.id.insurance_date_layout);
        inspection_date_text = (TextView) findViewById(R.id.inspection_date_text);
        insurance_date_text = (TextView) findViewById(R.id.insurance_date_text);
        page_back.setOnClickListener(this);
        save.setOnClickListener(this);
        warranty_interests_layout.setOnClickListener(this);
        maintenance_interests_layout.setOnClickListener(this);
        inspection_date.setOnClickListener(this);
        insurance_date.setOnClickListener(this);
        license_number_layout.setOnClickListener(this);
        inspection_date_layout.setOnClickListener(this);
        insurance_date_layout.setOnClickListener(this);
        inspection_date_text.setOnClickListener(this);
        insurance_date_text.setOnClickListener(this);
        // The plate field starts out non-focusable, so a tap fires onClick and shows the
        // confirmation prompt instead of opening the keyboard. Editing is switched on only from
        // the prompt's OK callback.
        plate_number.setOnClickListener(this);
        plate_number.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        FormItem formItem;
        Bundle data = null;
        switch (v.getId()) {//点击
            // Control continues into the license_number_layout case after this block. isDialogShow
            // has just been set to true, so that case's own prompt is skipped.
            case R.id.vehicle_plate_number:////车牌号码修改
                isDialogShow = true;
                DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        license_number_layout.setEnabled(false);
                        plate_number.setOnClickListener(null);
                        plate_number.setFocusable(true);
                        plate_number.setFocusableInTouchMode(true);
                        plate_number.requestFocus();
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        plate_number.setSelection(plate_number.getText().length());
                        save.setVisibility(View.VISIBLE);
                        isDialogShow = false;
                    }
                }, new DialogHint.OnClickOKListener() {
                    @Override
                    public void onClickOK() {
                        isDialogShow = false;
                    }
                }, "M62001");
            // Runs either for a tap on the row or by falling through from the plate case. It shows
            // the same unlock prompt, but only when no prompt from the plate field is already
            // showing.
            case R.id.license_number_layout://车牌号码修改
                if (!isDialogShow) {
                    DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            license_number_layout.setEnabled(false);
                            plate_number.setOnClickListener(null);
                            plate_number.setFocusable(true);
                            plate_number.setFocusableInTouchMode(true);
                            plate_number.requestFocus();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            plate_number.setSelection(plate_number.getText().length());
                            save.setVisibility(View.VISIBLE);
                        }
                    }, null, "M62001");
                }
                break;
            case R.id.my_vihicle_information_save://保存
                // An empty plate is saved without validation. A non-empty plate must pass
                // isCarNumber, and otherwise an error prompt is shown and no request is sent.
                String number = plate_number.getText().toString();
                if (number.equals("") || number == null) {
                    SaveChange();
                } else if (isCarNumber(number)) {
                    SaveChange();
                } else {
                    DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                        }
                    }, "ECPERROR");

                }
                break;
            case R.id.page_back_vehicle_information://返回
                finish();
                break;
            case R.id.inspection_date_layout:
            case R.id.inspection_date_text:
            // The three views in each date group share one action. The keyboard is hidden first so
            // the popup is not covered. Utils.isFastClick gates opening the picker, and a watcher
            // is attached so the save button appears once a date is picked.
            case R.id.vehicle_inspection_date:////车检有效期
                hideKeyboard(inspection_date.getWindowToken());
                if (Utils.isFastClick()) {
                    openTime("1");
                    // Each click that opens the picker adds another MyVehicleChange to the same
                    // TextView.
                    inspection_date.addTextChangedListener(new MyVehicleChange("inspection_date"));
                }
                break;
            case R.id.insurance_date_layout:
            case R.id.insurance_date_text:
            case R.id.vehicle_insurance_date://保险有效期
                hideKeyboard(insurance_date.getWindowToken());
                if (Utils.isFastClick()) {
                    openTime("2");
                    insurance_date.addTextChangedListener(new MyVehicleChange("insurance_date"));
                }
                break;
            case R.id.vehicle_maintenance_interests_layout://爱车保养
                formItem = new FormItem("my_maintain_interests");
                gotoNextForm(formItem);
                break;
            case R.id.vehicle_warranty_interests_layout://保修权益
                formItem = new FormItem("my_maintain_warrantyrights");
                gotoNextForm(formItem);
                break;
            // pageId must be set before prepareNextFormParams runs, because that method copies the
            // current value into the camera form's Bundle. Here 2 selects the front side of the
            // licence.
            case R.id.vehicle_license_img_front:////车辆行驶证正面（人像面）
                pageId = 2;
                formItem = new FormItem("credentials-camera");
                data = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(MyVehicleInformationActivity.this, data, true);
                break;
            case R.id.vehicle_license_img_behind:////车辆行驶证正面（国徽面）
                pageId = 3;
                formItem = new FormItem("credentials-camera");
                data = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(MyVehicleInformationActivity.this, data, true);
                break;
            default:
                break;
        }
    }

    /**
     * A TextWatcher that reveals the save button after a date TextView changes, but only when
     * isChange is set. The code string is stored but never read.
     */
    public class MyVehicleChange implements TextWatcher {
        private String code;

        public MyVehicleChange(String code) {
            this.code = code;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the first watcher to see isChange as true acts, because it clears the flag. Any
            // later watchers on the same view then return without doing anything, and so do text
            // changes that did not come from the picker.
            if (MyVehicleInformationActivity.this.isChange) {
                save.setVisibility(View.VISIBLE);
                MyVehicleInformationActivity.this.isChange = false;
            } else {
                return;
            }

        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem nextForm) {
        // Builds on the Bundle from the base class and adds pageId, so the camera page can tell
        // which side of the licence it is capturing.
        Bundle data = super.prepareNextFormParams(nextForm);
        data.putInt("pageId", pageId);
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 5 comes back from the camera page, and the Intent must then carry an "id"
        // extra. The values 2 and 3 mark the front or back photo as changed and reveal save. Any
        // other id, or any other result code, changes nothing here before the call is passed to
        // super.
        if (resultCode == 5) {
            int RequestCode = data.getIntExtra("id", -1);// id,进入相机页面传入的值
            switch (RequestCode) {//2：车辆行驶证正面（人像面） 3：车辆行驶证正面（国徽面）
                case 2:
                    save.setVisibility(View.VISIBLE);
                    dPosi = true;
                    break;
                case 3:
                    save.setVisibility(View.VISIBLE);
                    dNega = true;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        // Focus may be on a view that is not attached to a window, so a null token is ignored
        // instead of being passed to InputMethodManager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per gesture. The event is always
        // passed on to super afterwards, so views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The check applies only when the focused view is an EditText, and the touch is compared
        // with that view's rectangle in window coordinates. Example: a field at left 40, top 300,
        // width 200 and height 50 keeps the keyboard for a touch at (100, 320). A touch at (100,
        // 360) is below bottom 350, so the method returns true. The comparisons are strict, so a
        // touch exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
    /**
     * 功  能：获取车辆相关信息
     */

    private void getDataList() {
        // Handles the result of the vehicle request on the main thread. A what value of 0 means
        // the request returned text for the connector to parse into the bean. Any other value
        // closes the page.
        Handler listHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {//成功
                    MyVehicleInformationBean myVehicleInformationBean = new MyVehicleInformationBean();
                    if ((String) msg.obj != null) {//解析
                        String message = DlrSearchNearConnector.getInstance().receivetVehicleInformationTop((String) msg.obj, myVehicleInformationBean);
                        if (message.equals("077000")) {//处理成功
                            String check_date = myVehicleInformationBean.getINSPECTION_DATE();//车检有效期
                            // An empty date from the server is shown as "- -". openTime treats
                            // that exact text as "no stored date" and then starts the picker at
                            // today.
                            if (check_date.equals("") || check_date == "") {//可用
                                inspection_date.setText("- -");
                            } else {
                                inspection_date.setText(check_date);
                            }
                            String insurance_date_a = myVehicleInformationBean.getINSURANCE_DATE();//保险有效期
                            if (insurance_date_a.equals("") || insurance_date_a == "") {//可用
                                insurance_date.setText("- -");
                            } else {
                                insurance_date.setText(insurance_date_a);
                            }

                            String image_url = myVehicleInformationBean.getFreeImage().getIMAGE_URL();

                            // Loads the vehicle picture from the returned URL into car_image.
                            httpClientUtils.getInstance().httpClientDownImage(MyVehicleInformationActivity.this,image_url,car_image);//我的车辆
                            //car_image 车辆图
                            models.setText(myVehicleInformationBean.getCAR_NAME());//型号
                            // The plate is written only when one is present, and it is shown in
                            // upper case to match the upper-case value that SaveChange sends.
                            if (myVehicleInformationBean.getCARREGNO() != null && !myVehicleInformationBean.getCARREGNO().equals("")) {
                                plate_number.setText(myVehicleInformationBean.getCARREGNO().toUpperCase());//车牌号
                            }
                            chassis_number.setText(myVehicleInformationBean.getVIN());//车架号
                            buy_car_date.setText(myVehicleInformationBean.getBUY_DATE());//购车日期

                        } else if (message.equals("277632")) {
                            DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                    finish();
                                }
                            }, message);
                        } else {
                            if (message != null && !message.equals("") && message != null) {
                                DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                    }
                                }, message);
                            } else if (message.contains("777")) {
                                DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, message);
                            } else if (!message.equals("") && message != "") {//失败
                                DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "E99999");
                            } else {
                                DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                    @Override
                                    public void onClickOK() {
                                        finish();
                                    }
                                }, "E99999");
                            }
                        }
                    }
                } else {//失败
                    finish();
                }

            }
        };
        // The request starts as soon as the handler exists. Its reply is delivered to listHandler
        // on the main looper, so the handler may safely touch views.
        AsyncTaskManager task = new AsyncTaskManager(MyVehicleInformationActivity.this, "77001", listHandler, true);//获取车辆信息
        task.execute();
    }

    /**
     * 功  能：保存
     */

    private void SaveChange() {
        // Handles the save reply. On the success code it puts the plate field back into the locked
        // state that resetControls set up, and hides save until the next edit. A non-zero what
        // closes the page.
        Handler listHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {//成功
                    MyAddress carNotificationBean = new MyAddress();
                    if ((String) msg.obj != null) {//解析

                        String message = DlrSearchNearConnector.getInstance().receivetCarNotificationSave((String) msg.obj, carNotificationBean);


                        if (message.equals("062000")) {//处理成功
                            // The keyboard is forced hidden because the unlock step forced it
                            // always visible.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            save.setVisibility(View.GONE);
                            plate_number.setFocusable(false);
                            plate_number.setFocusableInTouchMode(false);
                            // Re-registering the click handler brings back the confirmation prompt
                            // for the next edit. Without it, the now non-focusable field would not
                            // respond to taps.
                            plate_number.setOnClickListener(MyVehicleInformationActivity.this);
                            license_number_layout.setEnabled(true);

                        } else if (message != null && !message.equals("")) {//失败
                            DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, message);
                        } else if (message.contains("777")) {
                            DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, message);
                        } else if (!message.equals("") && message != "") {
                            DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        } else {
                            DialogHint.showPromptDialog(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {
                                }
                            }, "E99999");
                        }
                    }
                } else {//失败
                    finish();
                }

            }
        };
        AsyncTaskManager task = new AsyncTaskManager(MyVehicleInformationActivity.this, "62001", listHandler, true);//保存车辆信息

        // Each photo is encoded only when onActivityResult flagged that side as changed. If the
        // primary path gives null or an empty string, the frontmap or behindmap path is tried
        // next.
        String positive = "";//车检行驶证正面
        String negative = "";//车检行驶证背面
        if (dPosi == true) {
            positive = imgToBase64(dPosiPath);
            if (positive == null || positive.equals("")) {

                positive = imgToBase64(frontmap);
            }
        }
        if (dNega == true) {
            negative = imgToBase64(dBackPath);
            if (negative == null || negative.equals("")) {
                negative = imgToBase64(behindmap);
            }
        }
        // These values are read from the views as they are, so a date still showing "- -" is
        // non-empty and passes the check below.
        String isuranceDate = insurance_date.getText().toString().trim();
        String inspectionDate = inspection_date.getText().toString().trim();
        String carNumber = plate_number.getText().toString().trim().toUpperCase();

        // The request is sent only when both date texts are non-empty. It carries the inspection
        // date, the insurance date, the upper-cased plate, and two empty strings, in that order.
        if (isuranceDate != null && !isuranceDate.equals("") && inspectionDate != null && !inspectionDate.equals("")) {
            task.execute(inspectionDate, isuranceDate, carNumber, "", "");
        }
    }

    /**
     * Decodes the image at path, compresses it as JPEG at quality 100, and returns the bytes as
     * Base64. Base64.DEFAULT wraps the output into lines. It returns null when there is no bitmap
     * or when encoding throws.
     */
    public String imgToBase64(String path) {
        // With a null or empty path, the bitmap field is not replaced and keeps whatever the
        // previous call left in it.
        if (path != null && path.length() > 0) {
            bitmap = readBitmap(path);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block runs after both the return and the exception path. It recycles the
            // bitmap, so the field can no longer be drawn or compressed afterwards.
            try {
                out.flush();
                out.close();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private Bitmap readBitmap(String imgpath) {
        try {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, and any
            // exception is also turned into null, so callers only need the null check.
            return BitmapFactory.decodeFile(imgpath);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 车检和保险日历
     */
    private void openTime(final String code) {
        int startYear = DatePopupWindow.getYear();//当前年
        int startMonth = DatePopupWindow.getMonth();//当前月
        int startDay = DatePopupWindow.getDay();//当前日
        System.out.println("dddddday" + startDay);
        ArrayList<String> years = new ArrayList<>();
        // The years list holds 21 entries: ten years before the current year, the current year,
        // and ten years after. This puts the current year at index 10, which is why curYearIndex
        // starts at 10.
        for (int i = 10; i >= 1; i--) {
            years.add(startYear - i + "");
        }

        for (int i = 0; i <= 10; i++) {
            years.add(i + startYear + "");
        }
        int curYearIndex = 10;

        ArrayList<String> months = new ArrayList<>();
        int curMonthIndex = 0;
        int tmpIndex = 1;
        // Months are stored as "01" to "12". curMonthIndex counts from 1, so today's month m gives
        // index m. For example, month 3 gives index 3 while "03" sits at list position 2.
        for (int i = 1; i <= 12; i++) {
            if (i == startMonth) {
                curMonthIndex = tmpIndex;
            }
            tmpIndex++;
            if (i < 10) {
                months.add("0" + i);
            } else {
                months.add(i + "");
            }
        }

        ArrayList<String> days = new ArrayList<>();
        int curDayIndex = -1;
        int tmpDayIndex = 1;
        // Days are always "01" to "31" for every month, and curDayIndex counts from 1 in the same
        // way as the month index. It stays at -1 only if today's day is not between 1 and 31.
        for (int i = 1; i <= 31; i++) {
            if (i == startDay) {
                System.out.println("ddddddddddone" + startDay);
                System.out.println("ddddddddddone" + tmpDayIndex);
                curDayIndex = tmpDayIndex;
            }
            tmpDayIndex++;
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add(i + "");
            }
        }

        // The length of the current month is worked out from the month number and year: 28 for
        // February (29 in a leap year), 30 for months 4, 6, 9 and 11, and 31 otherwise.
        int maxDay = 31;//当前月最大天数
        // Leap-year rule: a year divisible by 4 gives 29 days, unless it is divisible by 100 and
        // not by 400. So a year divisible by 400 gets 29, and one divisible by 100 but not by 400
        // gets 28.
        if (startMonth == 2) {
            maxDay = (startYear % 4 == 0 && (startYear % 100 != 0 || startYear % 400 == 0)) ? 29 : 28;
        } else if (startMonth != 1 && startMonth != 3 && startMonth != 5 && startMonth != 7 && startMonth != 8 && startMonth != 10 && startMonth != 12) {
            maxDay = 30;
        }
        // 当前日超出本月天数时，定位到下个月
        if (curDayIndex > maxDay) {
            curMonthIndex += 1;
            curDayIndex = -1;
            System.out.println("ddddddddddtwo" + -1);

            if (curMonthIndex > 12) {
                curMonthIndex = 1;
                curYearIndex += 1;
            }
        }
        String time_date = "";
        if (code.equals("1")) {//车检
            time_date = inspection_date.getText().toString();
        } else if (code.equals("2")) {//保险
            time_date = insurance_date.getText().toString();
        }
        String date_time[];
        // A stored date replaces the preselection. Splitting "Y-03-07" on "-" gives
        // months.indexOf("03") + 1 = 3 and days.indexOf("07") + 1 = 7. The year index is the
        // position in the list itself, counted from 0, with no +1.
        if (!time_date.equals("- -")) {
            date_time = time_date.split("-");
            curYearIndex = years.indexOf(date_time[0]);
            curMonthIndex = months.indexOf(date_time[1]) + 1;
            curDayIndex = days.indexOf(date_time[2]) + 1;
        }
        // A stored year outside the 21-year list makes indexOf return -1. Adding 10 turns that
        // into 9, which is the year before the current one.
        if (curYearIndex < 0) {
            curYearIndex += 10;
        }
        final DatePopupWindow mainDate = DatePopupWindow.instance(this);
        if (code.equals("1")) {
            mainDate.setTitle(getString(R.string.my_vehicle_information_time_title));
        } else if (code.equals("2")) {
            mainDate.setTitle(getString(R.string.my_vehicle_information_time_title2));
        }
        mainDate.setListener(new DatePopupWindow.OnDateValueListener() {
            @Override
            public void onDateValue(String year, String month, String day, String time) {
                // The picker's values come with 年/月/日 suffixes, which are stripped before parsing.
                // Integer.parseInt will throw if anything else is left in the string.
                String year_o = year.replace("年", "");
                String month_o = month.replace("月", "");
                String day_o = day.replace("日", "");
                int year_int = Integer.parseInt(year_o);
                int month_int = Integer.parseInt(month_o);
                int day_int = Integer.parseInt(day_o);
                // A pick is accepted when it is not before today: a later year, the same year with
                // a later month, or the same month with a day on or after today. Anything earlier
                // shows a prompt and keeps the popup open.
                if (year_int > DatePopupWindow.getYear()) {
                    if (code.equals("1")) {//车检
                        // isChange must be set before setText, because setText triggers the
                        // watcher added in onClick, which shows save only while the flag is true.
                        isChange = true;//设置标记isChange为true
                        // The field gets the unpadded values followed directly by the picker's
                        // time text. Padding is applied only after this, to the copies kept in
                        // time and times. For example, month "3" and day "7" are shown as "3" and
                        // "7" here, while times becomes "Y-03-07".
                        inspection_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                    } else if (code.equals("2")) {//保险

                        // For the insurance field, the popup is positioned again under
                        // insurance_date before the text changes.
                        mainDate.openShareWindowTime(insurance_date);
                        isChange = true;//设置标记为true
                        insurance_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                    }
                    top = time;
                    if (month_int < 10) {
                        month_o = "0" + month_int;
                    }
                    if (day_int < 10) {
                        day_o = "0" + day_int;
                    }
                    MyVehicleInformationActivity.this.time = year_o + "-" + month_o + "-" + day_o + " " + time;
                    times = year_o + "-" + month_o + "-" + day_o;
                    mainDate.dismiss();
                } else if (year_int == DatePopupWindow.getYear()) {
                    if (month_int > DatePopupWindow.getMonth()) {
                        if (code.equals("1")) {//车检
                            isChange = true;
                            inspection_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                        } else if (code.equals("2")) {
                            mainDate.openShareWindowTime(insurance_date);
                            isChange = true;
                            insurance_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                        }
                        top = time;
                        if (month_int < 10) {
                            month_o = "0" + month_int;
                        }
                        if (day_int < 10) {
                            day_o = "0" + day_int;
                        }
                        MyVehicleInformationActivity.this.time = year_o + "-" + month_o + "-" + day_o + " " + time;
                        times = year_o + "-" + month_o + "-" + day_o;
                        mainDate.dismiss();
                    } else if (month_int == DatePopupWindow.getMonth()) {
                        if (day_int >= DatePopupWindow.getDay()) {//本月
                            if (code.equals("1")) {//车检
                                isChange = true;
                                inspection_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                            } else if (code.equals("2")) {
                                mainDate.openShareWindowTime(insurance_date);
                                isChange = true;
                                insurance_date.setText(year_o + "-" + month_o + "-" + day_o + time);
                            }
                            top = time;
                            if (month_int < 10) {
                                month_o = "0" + month_int;
                            }
                            if (day_int < 10) {
                                day_o = "0" + day_int;
                            }
                            MyVehicleInformationActivity.this.time = year_o + "-" + month_o + "-" + day_o + " " + time;
                            times = year_o + "-" + month_o + "-" + day_o;
                            mainDate.dismiss();
                        } else {
                            DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                                @Override
                                public void onClickOK() {

                                }
                            }, "M63002");
                        }

                    } else {
                        DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                            @Override
                            public void onClickOK() {

                            }
                        }, "M63002");
                    }

                } else {
                    DialogHint.showPromptDialogBlueBtn(MyVehicleInformationActivity.this, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {

                        }
                    }, "M63002");
                }

            }

            @Override
            public void onDatePosition(int pos0, int pos1, int pos2, int pos3) {
                // Reported positions that are all zero close the popup. Any other position change
                // leaves it open.
                if (pos0 == 0 && pos1 == 0 && pos2 == 0 && pos3 == 0) {
                    mainDate.dismiss();
                }
            }
        });
        // Wheel looping is switched off and the lists and preselected indices are set before the
        // window is opened, so it first appears already scrolled to those indices.
        mainDate.setIstLoop(false);
        mainDate.setMonthState(3);
        mainDate.setYear(years, curYearIndex, "");
        mainDate.setMonth(months, curMonthIndex, "" );
        mainDate.setDay(days, curDayIndex, "");
        if (code.equals("1")) {//车检
            mainDate.openShareWindowTime(inspection_date);
        } else if (code.equals("2")) {
            mainDate.openShareWindowTime(insurance_date);
        }
        // The scroll is posted so that it runs after the current main-thread work, including
        // opening the popup, has finished. The ScrollView then jumps to its bottom.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        mainDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * 功能 车牌号码的验证
     */
    public static boolean isCarNumber(String carNumber) {
        // An empty or null string is rejected before any pattern is tried. String.matches has to
        // match the whole string, not just a part of it.
        if (TextUtils.isEmpty(carNumber)) {
            return false;
        }
        // The first pattern accepts one character in the U+4E00 to U+9FA5 range, one letter, then
        // 5 or 6 letters or digits, so 7 or 8 characters in all. The later patterns accept a
        // listed prefix character with 7 characters in total, 京V followed by 5 characters, 使
        // followed by six digits, any WJ-prefixed string of 8 or more characters, or any
        // 7-character string ending in 警. Because && binds tighter than ||, each length test stays
        // tied to its own prefix or suffix check.
        if (carNumber.matches("[\u4e00-\u9fa5][A-Za-z]{1}[A-Za-z0-9]{5,6}")//含有一般车牌（含3位数字）
                || carNumber.matches("[北南广沈成兰济空ABCDJKLMNOPRSTVYGH甲乙丙己庚辛壬寅辰戌午未申][A-Za-z]{1}[A-Za-z0-9]{5}")//含有一般车牌（含2位数字）
                || carNumber.matches("(京V)[A-Za-z0-9]{5}")//含有小汽车牌照
                || carNumber.matches("[使][0-9]{6}")//使馆车牌
                || carNumber.startsWith("WJ") && (carNumber.length() >= 8)//武警车牌
                || (carNumber.endsWith("警") && (carNumber.length() == 7))) {//车牌结尾是"警"
            return true;
        }
        return false;

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view has focus, a touch that no view handled only hides the keyboard. It
        // returns the result of hideSoftInputFromWindow instead of passing the event to super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the page at once. Menu is consumed and does nothing, and every other key
        // goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) //按下的如果是BACK
        {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//屏蔽菜单键

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

}
