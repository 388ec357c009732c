/*
 * Shows the confirmation screen for a maintenance check reservation and sends that reservation to
 * the dealer service. onCreate takes two maps and a changed flag from the "formParams" bundle of
 * the launching intent. setMaintenaceInfo builds the customer values, using the signed-in
 * GBookUser wherever the customer map holds a blank value, and writes them into the TextViews.
 * Pressing the reservation button runs sendRequest, which posts the maintenance map's values
 * through AsyncTaskManager and handles the reply on the main thread. A success reply opens the
 * success form; when that form returns RESULT_CHECK_OF_MAINTENACE_SEND, onActivityResult passes
 * the same code to this screen's caller and finishes.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyDealerConnector;
import cn.renletor.starlink.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * check of maintenance confirm画面（マイディーラーコネクト）<BR>
 *
 */
public class MyDealerMaintenaceConfirmActivity extends BaseFormActivity {

    /**
     * Source of the customer values shown on screen; every lookup calls toString on the result, so
     * each key read in setMaintenaceInfo must be present with a non-null value.
     */
    private Map<String, Object> customerInfoMap;
    /**
     * Source of every value sent by sendRequest, which reads this map rather than the display
     * fields; an empty map at creation ends the screen with an error dialog.
     */
    private Map<String, Object> maintenanceMap;
    
    /**
     * Passed on unchanged to the success form under "check_of_maintenance_changed", where it
     * decides whether a notice is visible.
     */
    private boolean customerInfoChanged = false;

    // お客さま情報
    private String customer_name1 = "";
    private String customer_name2 = "";
    private String date_of_birth = "";
    private String postal_code = "";
    private String address = "";
    private String phone_number1 = "";
    private String phone_number2 = "";
    private String fax_number = "";
    private String email_address = "";

    /**
     * Reservation display values: car name, description and other requests come from
     * maintenanceMap, while the two dates and the contact method come from customerInfoMap.
     */
    private String reserved_car_name = "";
    private String reservation_description = "";
    private String preferable_reservation_date1 = "";
    private String preferable_reservation_date2 = "";
    private String preferable_contact_method = "";
    private String other_requests = "";

    /** 点检的种类 */
    private TextView textViewKindOfCheck = null;
    /** 车型 */
    private TextView textViewCheckCar = null;
    /** 第1候补日 */
    private TextView textViewDayOfChoice1 = null;
    /** 第2候补日 */
    private TextView textViewDayOfChoice2 = null;
    /** 连络方法 */
    private TextView textViewConnectionMethod = null;

    /** 客户 */
    private TextView textViewName = null;
    /**
     * These customer views are filled only when customerInfoMap is non-empty.
     */
    private TextView textViewKana = null;
    private TextView textViewBirthday = null;
    private TextView textViewHomePhone = null;
    private TextView textViewMobilePhone = null;
    private TextView textViewFax = null;
    private TextView textViewEmail = null;
    private TextView textViewZip = null;
    private TextView textViewAddress = null;
    private TextView textViewRequest = null;

    /** 预约 */
    private Button buttonReservation = null;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On recreation from saved state the intent extras are not read again, so the maps and
        // display fields keep their initial values.
        if (savedInstanceState != null) {
            return;
        }
        
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            Bundle formParams = bundle.getBundle("formParams");
            maintenanceMap = (HashMap<String, Object>) formParams.getSerializable("check_of_maintenance_info");
            customerInfoMap = (Map<String, Object>)formParams.getSerializable("check_of_maintenance_customer_info");
            // Bundle.getBoolean gives false when the key is absent.
            customerInfoChanged = formParams.getBoolean("check_of_maintenance_changed");
            
            // An empty maintenance map leaves nothing to confirm, so an error dialog is shown and
            // its handler closes the screen.
            if (!maintenanceMap.isEmpty()) {
                setMaintenaceInfo();
                
            } else {
                // ダイアログを表示して画面を終了する
                handleError(R.string.dlg_msg_error_default);
            }
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // 预约
        buttonReservation = (Button)findViewById(R.id.ButtonReservation);
        // The activity itself is the listener; onClick routes this button id to sendRequest.
        buttonReservation.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        maintenanceMap = null;
        customerInfoMap = null;
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the reservation button id adds behaviour
        // here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.ButtonReservation:
            sendRequest();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_CHECK_OF_MAINTENACE_SEND reply to a REQUEST_NORMAL launch is acted on; any
        // other request or result code leaves this screen open. The success screen sets this code
        // from both its return button and the back key.
        if (requestCode == ActivityFactory.REQUEST_NORMAL) {
            if (resultCode == ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND) {
                // 返回成功
                setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
                finish();
            }
        }
    }
    
    /**
     * 设定调用外部API，按下“预约”时的数据
     */
    private void sendRequest() {
        // Bound to the main looper so the reply is handled on the UI thread, where starting the
        // next form and showing dialogs is allowed. msg.what 0 carries the raw response string in
        // msg.obj; 1 and 3 close this screen without a dialog; any other value is ignored.
        Handler hWebAPI = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    // MyDealerConnector turns the raw response into a result code. Only the exact
                    // string "012000" is treated as success; any other code shows an error dialog
                    // but keeps the screen open, so the button can be pressed again.
                    String result = MyDealerConnector.getInstance().receiveReservationOfCheck((String)msg.obj);
                    if (result.equals("012000")) {
                        // シナリオ
                        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(
                                        new FormItem("mydeal-maintenace-request-success"));
                        // Carries the changed flag forward so the success screen can choose
                        // whether to show its notice.
                        bundle.putSerializable("check_of_maintenance_changed", customerInfoChanged);// 点检的信息是否有修改
                        ActivityFactory.getInstance().gotoNextForm(MyDealerMaintenaceConfirmActivity.this, bundle, true);
                        // “保养点检预约”成功而结束
                        AppMain.setmaintenaceSuccess(true);
                    } else {
                        handleWarning(R.string.dlg_msg_error_default);
                    }
                    break;
                case 1:
                case 3:
                    // 異常処理
                    finish();
                    break;
                default:
                    break;
                }
            }
        };
        // AsyncTaskManager gets this activity, the fixed code "12007" and the reply handler; the
        // array below carries no keys, so its entries are read by position and their order must be
        // kept.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "12007", hWebAPI);
        
        // Name fields have the R.string.zenkaku_space text and ASCII spaces removed before
        // escaping, so a name entered as "A B" is sent as "AB". Free-text fields go through
        // Utility.escape, while codes, postal codes and phone and fax numbers are sent as stored.
        asyncTaskManager.execute(new String[] {
                maintenanceMap.get("store_code").toString(),
                Utility.escape(maintenanceMap.get("customer_name1").toString().replace(
                        this.getString(R.string.zenkaku_space), "").replace(" ", "")),
                Utility.escape(maintenanceMap.get("customer_name2").toString().replace(
                        this.getString(R.string.zenkaku_space), "").replace(" ", "")),
                Utility.escape(maintenanceMap.get("date_of_birth").toString()),
                maintenanceMap.get("postal_code").toString(),
                Utility.escape(maintenanceMap.get("address").toString()),
                maintenanceMap.get("phone_number1").toString(),
                maintenanceMap.get("phone_number2").toString(),
                maintenanceMap.get("fax_number").toString(),
                Utility.escape(maintenanceMap.get("email_address").toString()),
                Utility.escape(maintenanceMap.get("reserved_car_name").toString()),
                Utility.escape(maintenanceMap.get("reserved_car_model_name").toString()),
                Utility.escape(maintenanceMap.get("reservation_description").toString()),
                maintenanceMap.get("reservation_code").toString(),
                Utility.escape(maintenanceMap.get("preferable_reservation_date1").toString()),
                Utility.escape(maintenanceMap.get("preferable_reservation_date2").toString()),
                Utility.escape(maintenanceMap.get("preferable_contact_method").toString()),
                maintenanceMap.get("preferable_contact_time1").toString(),
                maintenanceMap.get("preferable_contact_time2").toString(),
                Utility.escape(maintenanceMap.get("other_requests").toString()),
                Utility.escape(maintenanceMap.get("alt_customer_name1").toString().replace(
                        this.getString(R.string.zenkaku_space), "").replace(" ", "")),
                Utility.escape(maintenanceMap.get("alt_customer_name2").toString().replace(
                        this.getString(R.string.zenkaku_space), "").replace(" ", "")),
                Utility.escape(maintenanceMap.get("alt_date_of_birth").toString()),
                maintenanceMap.get("alt_postal_code").toString(),
                Utility.escape(maintenanceMap.get("alt_address").toString()),
                maintenanceMap.get("alt_phone_number1").toString(),
                maintenanceMap.get("alt_phone_number2").toString(),
                maintenanceMap.get("alt_fax_numberFax").toString(),
                Utility.escape(maintenanceMap.get("alt_email_address").toString()),
                });
    }
    
    /**
     * maintenace画面设定
     */
    private void setMaintenaceInfo() {
        // Any exception in the lookups below, such as a missing key making get return null so that
        // toString fails, is caught at the end and becomes an error dialog that closes the screen.
        try {
            GBookUser gBookUser = AppMain.getGBookUser();
            // Without a signed-in GBookUser there are no fallback values, so the method returns
            // with no dialog and the views keep their layout defaults.
            if (gBookUser == null) {
                return;
            }
            customer_name1 = customerInfoMap.get("customer_name1").toString();
            // A value counts as blank when nothing is left after trimming and removing the
            // R.string.zenkaku_space text. In that case the GBookUser kanji last and first names
            // are joined with U+3000, the ideographic space; for example, a stored value made only
            // of ASCII spaces becomes last name, U+3000, first name.
            if (customer_name1.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                customer_name1 = gBookUser.getLastNameKnj().trim() + "\u3000"
                        + gBookUser.getFirstNameKnj().trim();
            }
            // Same blank test; the fallback uses the kana name fields in the same last-name,
            // U+3000, first-name order.
            customer_name2 = customerInfoMap.get("customer_name2").toString();
            if (customer_name2.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                customer_name2 = gBookUser.getLastNameKana().trim() + "\u3000"
                        + gBookUser.getFirstNameKana().trim();
            }
            // Date of birth has no fallback and is shown as stored, even when blank.
            date_of_birth = customerInfoMap.get("date_of_birth").toString();
            postal_code = customerInfoMap.get("postal_code").toString();
            if (postal_code.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                postal_code = gBookUser.getPostNo().trim();
            }
            address = customerInfoMap.get("address").toString();
            if (address.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                address = gBookUser.getAddress().trim();
            }
            phone_number1 = customerInfoMap.get("phone_number1").toString();
            if (phone_number1.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                // Hyphens are stripped only from the GBookUser number, so "03-1234-5678" becomes
                // "0312345678"; a value taken from the map keeps its hyphens.
                phone_number1 = gBookUser.getTelNo().trim().replace("-", "");
            }
            phone_number2 = customerInfoMap.get("phone_number2").toString();
            if (phone_number2.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                phone_number2 = gBookUser.getCelphonNo().trim().replace("-", "");
            }
            fax_number = customerInfoMap.get("fax_number").toString();
            if (fax_number.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                fax_number = gBookUser.getFaxNo().trim().replace("-", "");
            }
            email_address = customerInfoMap.get("email_address").toString();
            if (email_address.trim().replace(this.getString(R.string.zenkaku_space), "").equals("")) {
                email_address = gBookUser.getMailAddress().trim();
            }
            preferable_reservation_date1 = customerInfoMap.get("preferable_reservation_date1").toString();
            preferable_reservation_date2 = customerInfoMap.get("preferable_reservation_date2").toString();
            
            reserved_car_name = maintenanceMap.get("reserved_car_name").toString();
            reservation_description = maintenanceMap.get("reservation_description").toString();
            preferable_contact_method = customerInfoMap.get("preferable_contact_method").toString();
            other_requests = maintenanceMap.get("other_requests").toString();
            
            // 点检的种类
            textViewKindOfCheck = (TextView)findViewById(R.id.TextViewKindOfCheck);
            // Each view is looked up by id and set only if found, so a layout without one of these
            // ids is skipped without error.
            if (textViewKindOfCheck != null) {
                textViewKindOfCheck.setText(reservation_description);
            }
            // 车型
            textViewCheckCar = (TextView)findViewById(R.id.TextViewCheckCar);
            if (textViewCheckCar != null) {
                textViewCheckCar.setText(reserved_car_name);
            }
            // 第1候补日
            textViewDayOfChoice1 = (TextView)findViewById(R.id.TextViewDayOfChoice1);
            if (textViewDayOfChoice1 != null) {
                textViewDayOfChoice1.setText(preferable_reservation_date1);
            }
            // 第2候补日
            textViewDayOfChoice2 = (TextView)findViewById(R.id.TextViewDayOfChoice2);
            if (textViewDayOfChoice2 != null) {
                textViewDayOfChoice2.setText(preferable_reservation_date2);
            }
            // 连络方法
            textViewConnectionMethod = (TextView)findViewById(R.id.TextViewConnectionMethod);
            if (textViewConnectionMethod != null) {
                textViewConnectionMethod.setText(preferable_contact_method);
            }
            // 请求事项
            textViewRequest = (TextView)findViewById(R.id.TextViewRequest);
            if (textViewRequest != null) {
                textViewRequest.setText(other_requests);
            }
            
            // The customer block is written only for a non-empty customer map; the reservation
            // views above are set either way.
            if (!customerInfoMap.isEmpty()) {
                // 客户

                // 姓名
                textViewName = (TextView)findViewById(R.id.TextViewName);
                if (textViewName != null) {
                    textViewName.setText(customer_name1);
                }
                // 姓名假名
                textViewKana = (TextView)findViewById(R.id.TextViewKana);
                if (textViewKana != null) {
                    textViewKana.setText(customer_name2);
                }
                // 出生年月日
                textViewBirthday = (TextView)findViewById(R.id.TextViewBirthday);
                if (textViewBirthday != null) {
                    textViewBirthday.setText(date_of_birth);
                }

                // 电话(自宅)
                textViewHomePhone = (TextView)findViewById(R.id.TextViewHomePhone);
                if (textViewHomePhone != null) {
                    textViewHomePhone.setText(phone_number1);
                }
                // 电话(携帯)
                textViewMobilePhone = (TextView)findViewById(R.id.TextViewMobilePhone);
                if (textViewMobilePhone != null) {
                    textViewMobilePhone.setText(phone_number2);
                }
                // FAX
                textViewFax = (TextView)findViewById(R.id.TextViewFax);
                if (textViewFax != null) {
                    textViewFax.setText(fax_number);
                }
                // Eメール
                textViewEmail = (TextView)findViewById(R.id.TextViewEmail);
                if (textViewEmail != null) {
                    textViewEmail.setText(email_address);
                }

                // 邮政编码
                textViewZip = (TextView)findViewById(R.id.TextViewZip);
                if (textViewZip != null) {
                    textViewZip.setText(postal_code);
                }
                // 住所
                textViewAddress = (TextView)findViewById(R.id.TextViewAddress);
                if (textViewAddress != null) {
                    textViewAddress.setText(address);
                }
            }
        } catch (Exception e) {
            // ダイアログを表示して画面を終了する
            handleError(R.string.dlg_msg_error_default);
        }
    }
    
    /**
     * エラー処理
     */
    private void handleError(int messageId) {
        // Passed to DialogFactory.show with the dialog; any message that reaches this handler
        // finishes the activity, and that is how an error ends this screen.
        Handler delayedHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId, delayedHandler);
    }

    /**
     * 提出数据未成功时，弹出提示画面
     */
    private void handleWarning(int messageId) {
        // Shows the same error-type dialog with no handler, so the screen stays open afterwards,
        // unlike in handleError.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageId);
    }
}
