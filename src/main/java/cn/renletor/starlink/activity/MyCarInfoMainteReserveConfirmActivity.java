/*
 * Confirmation screen for a maintenance reservation. onCreate reads two serializable maps from the
 * "formParams" bundle: one holds the customer and inspection details to display, the other holds
 * the dealer and vehicle fields to send. The reservation button sends request "12002" with ten
 * positional arguments taken from the second map. The Handler then branches on the result code:
 * "015000" opens the success form, four listed codes show a mapped error dialog that closes the
 * screen, and any other code shows a warning that leaves the screen open so the user can retry.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.MyDealerRemoteMainteMailConnector;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity class for the Mainte Reserve Confirm form.
 * 
 */
public class MyCarInfoMainteReserveConfirmActivity extends BaseFormActivity {
    /** パラメタMap */
    private Map<String, Object> maintenanceMap;
    /**
     * detailMap holds the "reserve_info" map whose values become the arguments of the send request
     * in sendRequest.
     */
    private Map<String, Object> detailMap;

    /** 画面表示 */
    private String reservation_description = "";
    /**
     * These strings are copies of the displayed map values; each is overwritten in
     * setMaintenaceInfo before its text view is filled.
     */
    private String reserved_car_name = "";
    private String preferable_reservation_date = "";
    private String send_dealer = ""; // 発送先

    /** 会員ID */
    private String card_id = "";
    private String customer_name = "";
    private String date_of_birth = "";
    private String phone_number = "";
    private String postal_code = "";
    private String address = "";

    /** TextView */
    // 点検種類
    private TextView textViewKindOfCheck = null;
    // 点検車種
    private TextView textViewCheckCar = null;
    // ご希望点検日
    private TextView textViewDayOfChoice = null;
    // ご希望ディーラー
    private TextView textViewDealerChoice = null;
    // 会員番号
    private TextView textViewCardId = null;
    // 名前
    private TextView textViewName = null;
    // 生年月日
    private TextView textViewBirthday = null;
    // ご自宅電話番号
    private TextView textViewHomePhone = null;
    // 郵便番号
    private TextView textViewZip = null;
    // ご住所
    private TextView textViewAddress = null;

    /** Form Button */
    // 送信確認ボタン
    private Button buttonReservation = null;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Unlike the consumables screen, this activity calls super.onCreate first and reads the
        // intent afterwards.
        super.onCreate(savedInstanceState);

        // 状態復元時は処理しない
        if (savedInstanceState != null) {
            // On restore the maps are not reloaded, so maintenanceMap and detailMap stay null in
            // that case.
            return;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bundle paramsBundle = extras.getBundle("formParams");
            // 点検情報
            maintenanceMap = (HashMap<String, Object>) paramsBundle
                    .getSerializable("check_of_maintenance_info");
            detailMap = (Map<String, Object>) paramsBundle.getSerializable("reserve_info");
            // An empty display map shows an error dialog that closes the screen instead of
            // rendering blank fields.
            if (!maintenanceMap.isEmpty()) {
                // 申込車情報の表示
                setMaintenaceInfo();
            } else {
                handleError(R.string.dlg_msg_error_default);
            }
        }

        // 契約状態
        if (contractStatus == null || contractStatus.equals("")) {
            // contractStatus is inherited; it is only filled from AppMain when it is still null or
            // empty after the base onCreate.
            contractStatus = AppMain.getContractForm();
        }
    }

    /**
     * Overridden to reset properties of controls.
     */
    @Override
    protected void resetControls() {
        super.resetControls();

        // 送信ボタン
        buttonReservation = (Button) findViewById(R.id.ButtonReservation);
        // Both the send button and the back image route clicks to this activity's onClick.
        buttonReservation.setOnClickListener(this);

        // Pageバック
        ImageView imgBack = (ImageView) findViewById(R.id.page_back);
        imgBack.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        maintenanceMap = null;
    }

    /**
     * ボタンが押下された時の処理の実装。
     * 
     * @param view
     *            イベント発行ビュー
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);

        // The two id checks are independent ifs, and each view id matches at most one of them.
        int id = view.getId();

        // 「送信ボタン」が選択された場合
        if (id == R.id.ButtonReservation) {
            sendRequest();
        }

        // 「戻る」が選択された場合
        if (id == R.id.page_back) {
            finish();
        }
    }

    /**
     * 送信要求の呼び出し処理
     */
    private void sendRequest() {

        // Handlerを実行
        Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // msg.what 0 carries a response in msg.obj, 1 and 3 close the screen, and any
                // other value is ignored so the screen stays as it is.
                switch (msg.what) {
                case 0:
                    String ret;
                    // The connector parses the send response and returns its result code as a
                    // string.
                    ret = MyDealerRemoteMainteMailConnector.getInstance().receiveGetMailSend(
                            (String) msg.obj);

                    // 予約成功の場合は、予約成功画面へ遷移する。
                    if (ret.equals("015000")) {
                        FormItem item = new FormItem("mycar-maintenance-reserve-success");
                        gotoNextForm(item);
                    } else if (ret.equals("215110") || ret.equals("215122")
                            || ret.equals("215501") || ret.equals("215999")) {
                        int msgId;
                        msgId = DialogFactory.getErrMeg(ret);
                        handleError(msgId);
                    } else {
                        // 予約失敗の場合は、警告ダイアログを表示する。
                        handleWarning(R.string.dlg_msg_error_default);
                    }
                    break;
                case 1:
                case 3:
                    finish();
                    break;
                default:
                    break;
                }
            }
        };

        // 非同期にJSONを送信して戻り値を取得
        AsyncTaskManager task = new AsyncTaskManager(this, "12002", handler);
        // タスク実行
        task.execute((String) detailMap.get("dealer_code"), // ディラ－コード
                (String) detailMap.get("branch_code"), // ブランチコード
                (String) detailMap.get("mal_id"), // 媒体ＩＤ
                (String) detailMap.get("mal_dvs"), // 媒体区分
                (String) detailMap.get("pre_mal_id"),// 前回媒体ＩＤ
                (String) detailMap.get("ini_mal_id"),// 当初送信媒体ＩＤ
                (String) detailMap.get("type_flg"), // 車種フラグ
                detailMap.containsKey("hope_day") ? (String) detailMap.get("hope_day") : null,// 希望日
                (String) detailMap.get("vin"),// 車台番
                (String) detailMap.get("crb_mal_id") // 顧客媒体ＩＤ
        );
    }

    /**
     * 申込画面
     */
    private void setMaintenaceInfo() {
        try {
            // 会員番号
            card_id = maintenanceMap.get("card_id").toString();
            textViewCardId = (TextView) findViewById(R.id.TextViewCardId);
            // Each view is null-checked so that a layout without that view still lets the
            // remaining fields be filled.
            if (textViewCardId != null) {
                textViewCardId.setText(card_id);
            }
            // 名前
            customer_name = maintenanceMap.get("customer_name1").toString();
            textViewName = (TextView) findViewById(R.id.TextViewName);
            if (textViewName != null) {
                textViewName.setText(customer_name);
            }
            // 生年月日
            date_of_birth = maintenanceMap.get("date_of_birth").toString();
            textViewBirthday = (TextView) findViewById(R.id.TextViewBirthday);
            if (textViewBirthday != null) {
                textViewBirthday.setText(date_of_birth);
            }
            // ご自宅電話番号
            phone_number = maintenanceMap.get("phone_number1").toString();
            textViewHomePhone = (TextView) findViewById(R.id.TextViewHomePhone);
            if (textViewHomePhone != null) {
                textViewHomePhone.setText(phone_number);
            }
            // 郵便番号
            postal_code = maintenanceMap.get("postal_code").toString();
            textViewZip = (TextView) findViewById(R.id.TextViewZip);
            if (textViewZip != null) {
                textViewZip.setText(postal_code);
            }
            // ご住所
            address = maintenanceMap.get("address").toString();
            textViewAddress = (TextView) findViewById(R.id.TextViewAddress);
            if (textViewAddress != null) {
                textViewAddress.setText(address);
            }
            // 点検種類
            reservation_description = maintenanceMap.get("reservation_description").toString();
            textViewKindOfCheck = (TextView) findViewById(R.id.TextViewKindOfCheck);
            if (textViewKindOfCheck != null) {
                textViewKindOfCheck.setText(reservation_description);
            }
            // 点検車種
            reserved_car_name = maintenanceMap.get("reserved_car_name").toString();
            textViewCheckCar = (TextView) findViewById(R.id.TextViewCheckCar);
            if (textViewCheckCar != null) {
                textViewCheckCar.setText(reserved_car_name);
            }
            // The preferred date is optional; when the key is absent the view shows an empty
            // string.
            if (maintenanceMap.containsKey("preferable_reservation_date1")) {
                preferable_reservation_date = maintenanceMap.get("preferable_reservation_date1")
                        .toString();
            } else {
                preferable_reservation_date = "";
            }
            textViewDayOfChoice = (TextView) findViewById(R.id.TextViewDayOfChoice1);
            if (textViewDayOfChoice != null) {
                textViewDayOfChoice.setText(preferable_reservation_date);
            }
            // ご希望ディーラー
            send_dealer = maintenanceMap.get("dealer_name").toString();
            textViewDealerChoice = (TextView) findViewById(R.id.TextViewDealerChoice);
            if (textViewDealerChoice != null) {
                textViewDealerChoice.setText(send_dealer);
            }
        } catch (Exception e) {
            // Any exception while filling the views shows the default error dialog, and dismissing
            // it closes the screen.
            handleError(R.string.dlg_msg_error_default);
        }
    }

    /**
     * エラー発生時の処理
     * 
     * @param msgId
     *            メッセージID
     */
    private void handleError(int msgId) {
        // エラーの場合
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                finish();
                return;
            }
        };
        // The dialog's handler calls finish once the user dismisses the error.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, handler);
    }

    /**
     * 警告ダイアログの表示（画面は閉じない）
     * 
     * @param msgId
     *            メッセージID
     */
    private void handleWarning(int msgId) {
        // This overload is called without a handler, so dismissing the warning does not close the
        // activity.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR,
                msgId);
    }
}
