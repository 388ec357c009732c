/*
 * Collects a maintenance or inspection reservation for the user's dealer and hands it to a
 * confirmation form. onCreate picks the return-button label from the caller's check_reservation
 * value and starts an asynchronous lookup that fills store_code. resetControls prefills the
 * account holder's details from AppMain.getGBookUser() through setCustomerInfo and then wires the
 * widgets. A second spinner switches between the account holder's own details, shown locked, and
 * editable details for another person; those edits are cached in customerInfoMap on each focus
 * loss, so switching back and forth restores them. The Next button runs getCheckNullAndError,
 * builds maintenanceMap with the reservation values and displayInfoMap with the texts to show, and
 * opens the confirmation form, whose send result also closes this screen.
 */
package cn.renletor.starlink.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyDealerConnector;
import cn.renletor.starlink.numberpicker.NumberPicker;
import cn.renletor.starlink.util.Utility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Form screen built on BaseFormActivity. buttonNext registers this activity as its click listener,
 * and onClick passes each click to the base class first. Plain fields carry the form state between
 * lifecycle callbacks, dialog callbacks and the handler of the store lookup, which is bound to the
 * main looper. Date fields keep the zero-based months of Calendar and DatePicker and add one only
 * when they build text.
 */
public class MyDealerMaintenaceInputActivity extends BaseFormActivity {
    /**
     * Contact-method labels that setContactMethod copies into preferable_contact_method, so the
     * map carries this text rather than the spinner position. Positions 0 to 2 map to the home
     * label, 3 to 5 to the mobile label, 6 to E-mail and 7 to D-mail.
     */
    private final static String STR_MSG_CONTACT_HOME_PHONE    = "自宅電話";
    private final static String STR_MSG_CONTACT_MOBILE_PHONE  = "携帯電話";
    private final static String STR_MSG_CONTACT_EMAIL         = "E-mail";
    private final static String STR_MSG_CONTACT_DMAIL         = "D-mail";
    /**
     * Suffix appended after the hour in onClick, so hour 10 becomes "10:00:00" at the end of each
     * preferable_reservation_date string.
     */
    private final static String STR_END_OF_TIME               = ":00:00";

    /**
     * Return context read from the launching intent in onCreate; it is only used to choose the
     * label passed to AppMain.setmaintenaceButtonMessage.
     */
    private String check_reservation       = "";

    /**
     * Filled by the handler in getMyDealerShopInfo once the asynchronous response arrives. onClick
     * copies whatever it holds at that moment, so it is still empty if Next is pressed before the
     * response arrives or after the activity was recreated from saved state.
     */
    private String store_code                         = "";
    /**
     * Account holder values set by setCustomerInfo. onClick compares the substitute entries
     * against them and sends an alt_ value only when it differs. The phone and fax numbers here
     * have their hyphens removed.
     */
    private String customer_name1                     = "";
    private String customer_name2                     = "";
    private String date_of_birth                      = "";
    /**
     * Birthday in the form produced by Utility.formatCangeDate and used as button text. An empty
     * value also keeps the birthday button disabled when the substitute option is chosen.
     */
    private String date_of_birth_format               = "";
    private String postal_code                        = "";
    private String address                            = "";
    private String phone_number1                      = "";
    private String phone_number2                      = "";
    private String fax_number                         = "";
    private String email_address                      = "";

    /**
     * The car name is shown in textViewCheckCar and, together with the model name, copied into
     * maintenanceMap; both come from the account record.
     */
    private String reserved_car_name                  = "";
    private String reserved_car_model_name            = "";

    /**
     * Request values assembled only when Next passes validation; each is written into
     * maintenanceMap right after it is built.
     */
    private String reservation_description            = "";
    private String reservation_code                   = "";
    private String preferable_reservation_date1       = "";
    private String preferable_reservation_date2       = "";
    private String preferable_contact_method          = "";
    private String preferable_contact_time1           = "";
    private String preferable_contact_time2           = "";
    private String other_requests                     = "";

    /**
     * Substitute entries read from the edit fields in onClick. Each is sent under its alt_ key
     * only when it differs from the matching account value; otherwise an empty string is sent
     * under that key.
     */
    private String alt_customer_name1                 = "";
    private String alt_customer_name2                 = "";
    private String alt_date_of_birth                  = "";
    private String alt_postal_code                    = "";
    private String alt_address                        = "";
    private String alt_phone_number1                  = "";
    private String alt_phone_number2                  = "";
    private String alt_fax_number                     = "";
    private String alt_email_address                  = "";

    /**
     * First preferred date and hour. The month is zero-based, as in Calendar and DatePicker, and
     * the hour comes from a picker limited to 10 to 18.
     */
    private int hope_date_year1                  = 0;
    private int hope_date_month1                 = 0;
    private int hope_date_day1                   = 0;
    private int hope_date_hour1                  = 0;

    /**
     * Second preferred date and hour; resetControls seeds them with the same default as the first.
     */
    private int hope_date_year2                  = 0;
    private int hope_date_month2                 = 0;
    private int hope_date_day2                   = 0;
    private int hope_date_hour2                  = 0;

    /**
     * Working copy of the date shown in the title of the picker dialog. showHopeTimeDialog seeds
     * it from the button being edited, and the picker change listeners update it. Hour 0 means no
     * hour part appears in the title.
     */
    private int title_date_year                  = 0;
    private int title_date_month                 = 0;
    private int title_date_day                   = 0;
    private int title_date_hour                  = 0;

    /**
     * Birthday parts kept as strings. setCustomerInfo stores the month as the two digits from the
     * record, and showHopeTimeDialog treats it as one-based, subtracting one for DatePicker. Empty
     * strings mean no birthday until resetControls fills in a default.
     */
    private String birthday_year                 = "";
    private String birthday_month                = "";
    private String birthday_day                  = "";

    // 確認画面へ渡す予約情報Map
    private Map<String, String> maintenanceMap;
    // 入力中の値を一時保持するMap
    private Map<String, String> customerInfoMap;
    // 確認画面表示用Map
    private Map<String, String> displayInfoMap;

    // 点検種類
    private Spinner spinnerKindOfCheck = null;
    // 車種名
    private TextView textViewCheckCar = null;
    // 第1希望日
    private Button buttonDayOfChoice1 = null;
    // 第2希望日
    private Button buttonDayOfChoice2 = null;
    // 希望連絡先
    private Spinner spinnerConnectionMethod = null;
    // 連絡先区分
    private Spinner spinnerConnectionMethod2 = null;
    // 名前（漢字）
    private EditText editTextName = null;
    // 名前（カナ）
    private EditText editTextKana = null;
    // 生年月日
    private Button buttonBirthday = null;
    // 自宅電話
    private EditText editTextHomePhone = null;
    // 携帯電話
    private EditText editTextMobilePhone = null;
    // Fax
    private EditText editTextFax = null;
    // メールアドレス
    private EditText editTextEmail = null;
    // 郵便番号
    private EditText editTextZip = null;
    // 住所
    private EditText editTextAddress = null;
    // お問い合わせ内容
    private EditText editTextRequest = null;
    //次へボタン
    private Button buttonNext = null;

    /**
     * Sets the return-button label before the base class runs, then creates the three maps, and
     * requests the store code only on a fresh start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle bundle;
        Bundle param = getIntent().getExtras();
        // Without extras no label is chosen here, and check_reservation keeps its empty initial
        // value.
        if(param != null){
            bundle = param.getBundle("formParams");
            check_reservation = (String)bundle.getSerializable("check_reservation");

            // A null or empty value, or "return_to_dealer_search", gives the dealer-search label.
            // "return_to_maintenance_report" gives the maintenance-report label, and any other
            // value gives the my-dealer label.
            if(check_reservation == null || check_reservation.equals("")){
                // 初期状態=店舗一覧画面へ戻る
                AppMain.setmaintenaceButtonMessage(getString(R.string.form_btn_return_to_dealer_search));
            }else if(check_reservation.equals("return_to_maintenance_report")){
                // 点検状況から予約に飛んだ時=点検状況へ戻る
                AppMain.setmaintenaceButtonMessage(getString(R.string.form_btn_return_to_maintenance_report));
            }else if(check_reservation.equals("return_to_dealer_search")){
                // 店舗一覧からマイ店舗に飛んだ時=店舗一覧へ戻る
                AppMain.setmaintenaceButtonMessage(getString(R.string.form_btn_return_to_dealer_search));
            }else{
                // マイ店舗から予約に飛んだ時=マイ店舗へ戻る
                AppMain.setmaintenaceButtonMessage(getString(R.string.form_btn_return_to_my_dealer));
            }
        }

        // The maps are created before super.onCreate, so they exist before anything the base call
        // triggers. resetControls writes into them through setCustomerInfo, and the focus listener
        // writes customerInfoMap.
        maintenanceMap     = new HashMap<String, String>();
        customerInfoMap    = new HashMap<String, String>();
        displayInfoMap     = new HashMap<String, String>();

        super.onCreate(savedInstanceState);
        // A restored instance returns here without starting the store lookup.
        if (savedInstanceState != null) return;

        getMyDealerShopInfo();

    }

    /**
     * Runs super.resetControls first and then loads the account values, because the car label, the
     * spinner listener and the default birthday all read fields that setCustomerInfo sets. The
     * view fields used by the rest of the class are looked up and given their listeners here.
     */
    @Override
    protected void resetControls() {
        super.resetControls();
        // 初期変数セット
        setCustomerInfo();

        // 車種名
        textViewCheckCar = (TextView) findViewById(R.id.TextViewCheckCar);
        // The label stays empty when setCustomerInfo found no account record.
        textViewCheckCar.setText(reserved_car_name);

        // 第1希望日
        Calendar calendar = Calendar.getInstance();
        // Two days ahead matches the earliest date checkHopeDate accepts, and hour 10 is the
        // lowest value of the hour picker, so the default lies inside the range the dialog
        // enforces.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        hope_date_year1 = calendar.get(Calendar.YEAR);
        hope_date_month1 = calendar.get(Calendar.MONTH);
        hope_date_day1 = calendar.get(Calendar.DAY_OF_MONTH);
        hope_date_hour1 = 10;

        buttonDayOfChoice1 = (Button) findViewById(R.id.ButtonDayOfChoice1);
        if (buttonDayOfChoice1 != null) {
            buttonDayOfChoice1.setOnClickListener(hopeTimeOnClickListener);
            // Builds a 14-character yyyyMMddHHmmss string for Utility.formatDateGLink, adding one
            // to the zero-based month, and appends 頃 to the result. For hour 10 the tail of that
            // string is "100000".
            buttonDayOfChoice1.setText(Utility.formatDateGLink(String.valueOf(hope_date_year1) + String.format("%02d", hope_date_month1 + 1) + String.format("%02d", hope_date_day1) + String.format("%02d", hope_date_hour1) + "0000") + "頃");
        }

        // 第2希望日
        hope_date_year2 = calendar.get(Calendar.YEAR);
        hope_date_month2 = calendar.get(Calendar.MONTH);
        hope_date_day2 = calendar.get(Calendar.DAY_OF_MONTH);
        hope_date_hour2 = 10;

        buttonDayOfChoice2 = (Button) findViewById(R.id.ButtonDayOfChoice2);
        if (buttonDayOfChoice2 != null) {
            buttonDayOfChoice2.setOnClickListener(hopeTimeOnClickListener);
            buttonDayOfChoice2.setText(Utility.formatDateGLink(String.valueOf(hope_date_year2) + String.format("%02d", hope_date_month2 + 1) + String.format("%02d", hope_date_day2) + String.format("%02d", hope_date_hour2) + "0000") + "頃");
        }

        // 名前（漢字）
        editTextName = (EditText) findViewById(R.id.EditTextName);

        // The name and contact fields share one focus listener, which snapshots all of them into
        // customerInfoMap whenever any one of them loses focus.
        if(editTextName!=null){
            editTextName.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // 名前（カナ）
        editTextKana = (EditText) findViewById(R.id.EditTextKana);

        if(editTextKana!=null){
            editTextKana.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // 生年月日が未設定の場合は現在日を初期値とする
        Calendar calendar_birthday = Calendar.getInstance();
        // An empty year means setCustomerInfo found no birthday or returned early. Current-date
        // values are filled in so showHopeTimeDialog has digits to parse, because Integer.valueOf
        // on an empty string throws NumberFormatException.
        if(birthday_year.equals("")){
            birthday_year = String.valueOf(calendar_birthday.get(Calendar.YEAR));
            birthday_month = String.format("%02d", calendar_birthday.get(Calendar.MONTH));
            birthday_day = String.format("%02d", calendar_birthday.get(Calendar.DATE));
        }

        // 生年月日
        buttonBirthday = (Button) findViewById(R.id.ButtonBirthday);
        if (buttonBirthday != null) {
            // The birthday button opens the same dialog as the date buttons. showHopeTimeDialog
            // recognises it by view id and hides the hour picker.
            buttonBirthday.setOnClickListener(hopeTimeOnClickListener);
        }

        // 自宅電話
        editTextHomePhone  = (EditText) findViewById(R.id.EditTextHomePhone);

        if(editTextHomePhone!=null){
            editTextHomePhone.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // 携帯電話
        editTextMobilePhone = (EditText) findViewById(R.id.EditTextMobilePhone);

        if(editTextMobilePhone!=null){
            editTextMobilePhone.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // Fax
        editTextFax = (EditText) findViewById(R.id.EditTextFax);

        if(editTextFax!=null){
            editTextFax.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // Email
        editTextEmail = (EditText) findViewById(R.id.EditTextEmail);

        if(editTextEmail!=null){
            editTextEmail.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // 郵便番号
        editTextZip = (EditText) findViewById(R.id.EditTextZip);

        if(editTextZip!=null){
            editTextZip.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // 住所
        editTextAddress = (EditText) findViewById(R.id.EditTextAddress);

        if(editTextAddress!=null){
            editTextAddress.setOnFocusChangeListener(connectionOnFocusChangeListener);
        }

        // お問い合わせ内容
        editTextRequest    = (EditText) findViewById(R.id.EditTextRequest);

        // 次へボタン
        buttonNext = (Button) findViewById(R.id.ButtonNext);
        // This activity handles the click in its onClick override, which acts only on ButtonNext.
        if (buttonNext != null)
            buttonNext.setOnClickListener(this);

        // 点検種類
        spinnerKindOfCheck =(Spinner) findViewById(R.id.SpinnerKindOfCheck);
        // Item order matters. Position 0 is the prompt that getCheckNullAndError rejects, and
        // onClick sends the text of the selected item, not its position, as
        // reservation_description.
        final ArrayAdapter<String> kindOfCheckAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        kindOfCheckAdapter.add(getString(R.string.form_lst_kind_chose));
        kindOfCheckAdapter.add(getString(R.string.form_lst_automobile_inspection));
        kindOfCheckAdapter.add(getString(R.string.form_lst_12_month_check));
        kindOfCheckAdapter.add(getString(R.string.form_lst_6_month_check));
        kindOfCheckAdapter.add(getString(R.string.form_lst_1_month_check));
        kindOfCheckAdapter.add(getString(R.string.form_lst_accident_repair));
        kindOfCheckAdapter.add(getString(R.string.form_lst_trouble_shooting));
        kindOfCheckAdapter.add(getString(R.string.form_lst_recall));
        kindOfCheckAdapter.add(getString(R.string.form_lst_others));
        kindOfCheckAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerKindOfCheck.setAdapter(kindOfCheckAdapter);

        // 希望連絡先
        spinnerConnectionMethod =(Spinner) findViewById(R.id.SpinnerConnectionMethod);
        // Positions drive setContactMethod and validation: 0 to 2 mean home phone, 3 to 5 mobile
        // phone, 6 E-mail and 7 D-mail. Positions 0 and 3 carry one time slot, 1 and 4 the other,
        // and 2 and 5 carry none. Reordering these items changes what is required and what is
        // sent.
        final ArrayAdapter<String> connectionMethodAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        connectionMethodAdapter.add(getString(R.string.form_lst_connection_method1));
        connectionMethodAdapter.add(getString(R.string.form_lst_connection_method2));
        connectionMethodAdapter.add(getString(R.string.from_lst_connection_method_01));
        connectionMethodAdapter.add(getString(R.string.form_lst_connection_method3));
        connectionMethodAdapter.add(getString(R.string.form_lst_connection_method4));
        connectionMethodAdapter.add(getString(R.string.from_lst_connection_method_02));
        connectionMethodAdapter.add(getString(R.string.from_lst_connection_method5));
        connectionMethodAdapter.add(getString(R.string.from_lst_connection_method6));
        connectionMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerConnectionMethod.setAdapter(connectionMethodAdapter);

        // 連絡先区分
        spinnerConnectionMethod2 =(Spinner) findViewById(R.id.SpinnerConnectionMethod2);
        // Position 0 is the account holder and position 1 another person; onClick and
        // getCheckNullAndError test for position 1 to take the substitute path.
        final ArrayAdapter<String> connectionMethodAdapter2=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
        connectionMethodAdapter2.add(getString(R.string.form_lst_connection_method8));
        connectionMethodAdapter2.add(getString(R.string.form_lst_connection_method9));
        connectionMethodAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerConnectionMethod2.setAdapter(connectionMethodAdapter2);

        // Swaps the detail fields between the locked account values and the editable substitute
        // values each time the selection changes.
        spinnerConnectionMethod2.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // セレクトボックス1項目目選択(本人)
                if(position == 0){

                    // 非活性,フォーカス変更不可
                    editTextName.setEnabled(false);
                    // The birthday button is only disabled, while the text fields also lose
                    // focusability so the keyboard cannot reach them.
                    editTextName.setFocusable(false);
                    editTextKana.setEnabled(false);
                    editTextKana.setFocusable(false);
                    buttonBirthday.setEnabled(false);
                    editTextHomePhone.setEnabled(false);
                    editTextHomePhone.setFocusable(false);
                    editTextMobilePhone.setEnabled(false);
                    editTextMobilePhone.setFocusable(false);
                    editTextFax.setEnabled(false);
                    editTextFax.setFocusable(false);
                    editTextEmail.setEnabled(false);
                    editTextEmail.setFocusable(false);
                    editTextZip.setEnabled(false);
                    editTextZip.setFocusable(false);
                    editTextAddress.setEnabled(false);
                    editTextAddress.setFocusable(false);


                    // 本人の情報を詰める
                    editTextName.setText(customer_name1);
                    // This branch fills the fields from the account values without writing
                    // customerInfoMap itself, so earlier substitute input stays cached for the
                    // other branch.
                    editTextKana.setText(customer_name2);
                    buttonBirthday.setText(date_of_birth_format);
                    editTextZip.setText(postal_code);
                    editTextAddress.setText(address);
                    editTextHomePhone.setText(phone_number1);
                    editTextMobilePhone.setText(phone_number2);
                    editTextFax.setText(fax_number);
                    editTextEmail.setText(email_address);

                    // セレクトボックス2項目目選択(本人以外)
                }else{

                    // 活性,フォーカス変更可
                    editTextName.setEnabled(true);
                    // setFocusableInTouchMode(true) also makes each field focusable again, undoing
                    // the setFocusable(false) calls of the other branch.
                    editTextName.setFocusableInTouchMode(true);
                    editTextKana.setEnabled(true);
                    editTextKana.setFocusableInTouchMode(true);

                    // When the account has no birthday the button stays disabled, so no birthday
                    // can be picked in this mode.
                    if(!date_of_birth_format.equals("")){
                        buttonBirthday.setEnabled(true);
                    }

                    editTextHomePhone.setEnabled(true);
                    editTextHomePhone.setFocusableInTouchMode(true);
                    editTextMobilePhone.setEnabled(true);
                    editTextMobilePhone.setFocusableInTouchMode(true);
                    editTextFax.setEnabled(true);
                    editTextFax.setFocusableInTouchMode(true);
                    editTextEmail.setEnabled(true);
                    editTextEmail.setFocusableInTouchMode(true);
                    editTextZip.setEnabled(true);
                    editTextZip.setFocusableInTouchMode(true);
                    editTextAddress.setEnabled(true);
                    editTextAddress.setFocusableInTouchMode(true);

                    // 一時保持している入力値を詰める
                    editTextName.setText(customerInfoMap.get("customer_name1"));
                    editTextKana.setText(customerInfoMap.get("customer_name2"));
                    buttonBirthday.setText(customerInfoMap.get("date_of_birth"));
                    editTextZip.setText(customerInfoMap.get("postal_code"));
                    editTextAddress.setText(customerInfoMap.get("address"));
                    editTextHomePhone.setText(customerInfoMap.get("phone_number1"));
                    editTextMobilePhone.setText(customerInfoMap.get("phone_number2"));
                    editTextFax.setText(customerInfoMap.get("fax_number"));
                    editTextEmail.setText(customerInfoMap.get("email_address"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Opens one dialog for three buttons and tells them apart by view id. The two preferred-date
     * buttons get a date and an hour from 10 to 18; the birthday button gets a date only. Chosen
     * values are stored and written to the button only when the OK handler accepts them.
     */
    private void showHopeTimeDialog(View view) {
        // ダイアログ用ビューの生成
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.form_mydealer_maintenace_datetimepicker, null);

        // 日付ピッカーの取得
        final DatePicker datePickerDate = (DatePicker) dialogView.findViewById(R.id.datePickerDate);

        // 時間ピッカーの取得
        final NumberPicker numberPickerHour = (NumberPicker) dialogView.findViewById(R.id.numberPickerHour);
        final TextView textViewHour =  (TextView) dialogView.findViewById(R.id.textViewHour);

        // 時間選択枠設定
        numberPickerHour.setRange(10, 18);

        // The pickers start at the stored values for the clicked button, and DatePicker takes the
        // zero-based month as it is.
        if (view.getId() == R.id.ButtonDayOfChoice1) {
            numberPickerHour.setCurrent(hope_date_hour1);
            datePickerDate.updateDate(hope_date_year1, hope_date_month1, hope_date_day1);
        } else if (view.getId() == R.id.ButtonDayOfChoice2) {
            numberPickerHour.setCurrent(hope_date_hour2);
            datePickerDate.updateDate(hope_date_year2, hope_date_month2, hope_date_day2);
        } else if (view.getId() == R.id.ButtonBirthday) {
            numberPickerHour.setVisibility(View.GONE);
            textViewHour.setVisibility(View.GONE);
            // The birthday strings are parsed here, so they must hold digits; the one-based month
            // becomes zero-based for DatePicker.
            datePickerDate.updateDate(Integer.valueOf(birthday_year), Integer.valueOf(birthday_month) - 1, Integer.valueOf(birthday_day));
        }

        // The listener that calls this method is set only on the three buttons, so the cast holds.
        // The OK handler uses the button both to branch on its id and to show the result.
        final Button buttonHopeTime = (Button) view;

        // ビューからのビルダーの作成
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, 0));

        // ビューのセット
        builder.setView(dialogView);

        // タイトルの設定(現在値を設定する)
        if (view.getId() == R.id.ButtonDayOfChoice1) {
            // The title fields start from the same values as the pickers. The birthday uses hour 0
            // so formatDate leaves out the hour.
            title_date_year = hope_date_year1;
            title_date_month = hope_date_month1;
            title_date_day = hope_date_day1;
            title_date_hour = hope_date_hour1;
        } else if (view.getId() == R.id.ButtonDayOfChoice2) {
            title_date_year = hope_date_year2;
            title_date_month = hope_date_month2;
            title_date_day = hope_date_day2;
            title_date_hour = hope_date_hour2;
        } else if (view.getId() == R.id.ButtonBirthday) {
            title_date_year = Integer.valueOf(birthday_year);
            title_date_month = Integer.valueOf(birthday_month) - 1;
            title_date_day = Integer.valueOf(birthday_day);
            title_date_hour = 0;
        }
        // Title example: year Y, month index 0, day 5 and hour 10 give "Y年1月5日 10時".
        builder.setTitle(formatDate(title_date_year, title_date_month, title_date_day, title_date_hour));

        // OKボタンの設定
        builder.setPositiveButton(getString(R.string.dlg_common_ok),
                new DialogInterface.OnClickListener() {
                    // For the birthday a future date is rejected; for the preferred dates
                    // checkHopeDate bounds the date, and the hour comes from the picker. A
                    // rejected choice shows a warning and keeps the previous values and button
                    // text.
                    public void onClick(DialogInterface dialog, int id) {
                        // 変更中の値拾得を防ぐ
                        datePickerDate.clearFocus();
                        numberPickerHour.clearFocus();
                        if (buttonHopeTime.getId() == R.id.ButtonBirthday) {
                            // 生年月日が未来日でないかチェック
                            int y = datePickerDate.getYear();
                            int m = datePickerDate.getMonth() + 1;
                            int d = datePickerDate.getDayOfMonth();
                            int nowY = Calendar.getInstance().get(Calendar.YEAR);
                            int nowM = Calendar.getInstance().get(Calendar.MONTH) + 1;
                            int nowD = Calendar.getInstance().get(Calendar.DATE);
                            // Compares the year, then the month, then the day against today. Today
                            // itself is accepted, and any later day is rejected by one of the
                            // three branches.
                            if (y > nowY) {
                                handleWarning(R.string.form_msg_birthday_is_out_of_range);
                            } else if (y == nowY && m > nowM) {
                                handleWarning(R.string.form_msg_birthday_is_out_of_range);
                            } else if (y == nowY && m == nowM && d > nowD) {
                                handleWarning(R.string.form_msg_birthday_is_out_of_range);
                            } else {
                                // The month is stored one-based with two digits, as
                                // setCustomerInfo does. The button shows Utility.formatCangeDate
                                // applied to the eight-digit yyyyMMdd string.
                                birthday_year = String.valueOf(datePickerDate.getYear());
                                birthday_month = String.format("%02d", datePickerDate.getMonth() + 1);
                                birthday_day = String.format("%02d", datePickerDate.getDayOfMonth());

                                buttonHopeTime.setText(Utility.formatCangeDate(birthday_year + birthday_month + birthday_day));
                            }
                        } else {
                            // 希望日を設定する
                            if (!checkHopeDate(datePickerDate.getYear(),
                                    datePickerDate.getMonth(),
                                    datePickerDate.getDayOfMonth())) {
                                // DatePicker months are zero-based, matching the Calendar.MONTH
                                // values checkHopeDate compares against.
                                handleWarning(R.string.form_msg_date_is_out_of_range);
                            } else if (buttonHopeTime.getId() == R.id.ButtonDayOfChoice1) {
                                hope_date_year1 = datePickerDate.getYear();
                                hope_date_month1 = datePickerDate.getMonth();
                                hope_date_day1 = datePickerDate.getDayOfMonth();
                                // The hour is read only for the preferred dates and comes from the
                                // picker whose range was set to 10 to 18.
                                hope_date_hour1 = numberPickerHour.getCurrent();

                                buttonHopeTime.setText(Utility.formatDateGLink(String.valueOf(hope_date_year1) + String.format("%02d", hope_date_month1 + 1) + String.format("%02d", hope_date_day1) + String.format("%02d", hope_date_hour1) + "0000") + "頃");
                            } else if (buttonHopeTime.getId() == R.id.ButtonDayOfChoice2) {
                                hope_date_year2 = datePickerDate.getYear();
                                hope_date_month2 = datePickerDate.getMonth();
                                hope_date_day2 = datePickerDate.getDayOfMonth();
                                hope_date_hour2 = numberPickerHour.getCurrent();

                                buttonHopeTime.setText(Utility.formatDateGLink(String.valueOf(hope_date_year2) + String.format("%02d", hope_date_month2 + 1) + String.format("%02d", hope_date_day2) + String.format("%02d", hope_date_hour2) + "0000") + "頃");
                            }
                        }

                        // The dialog closes after OK whether or not the choice was accepted, so
                        // the user reopens it to try again.
                        dialog.cancel();
                    }
                });

        // キャンセルボタンの設定
        builder.setNegativeButton(getString(R.string.dlg_common_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel stores nothing. title_date_ may still hold values written by the
                        // listeners, but the next call reseeds them.
                        dialog.cancel();
                    }
                });

        // ダイアログの生成
        final AlertDialog alertDialog = builder.create();

        // ダイアログの表示
        alertDialog.show();

        // 年月日選択時のリスナーの追加
        datePickerDate.init(title_date_year, title_date_month, title_date_day,
                new DatePicker.OnDateChangedListener() {
                    // The listener is registered with init after show, reusing the seeded values.
                    // Each date change updates the title fields and the dialog title and keeps the
                    // current hour. These fields only drive the title; the OK handler reads the
                    // pickers directly.
                    public void onDateChanged(DatePicker view, int year,
                                              int month, int day) {
                        title_date_year = year;
                        title_date_month = month;
                        title_date_day = day;

                        alertDialog.setTitle(formatDate(year, month, day, title_date_hour));
                    }
                });

        // 時間選択時のリスナーの追加
        numberPickerHour.setOnChangeListener(new NumberPicker.OnChangedListener() {
            // Hour changes update the title only. For the birthday the hour picker is hidden, so
            // title_date_hour stays 0 there.
            public void onChanged(NumberPicker picker, int old, int current) {
                title_date_hour = current;

                alertDialog.setTitle(formatDate(title_date_year, title_date_month, title_date_day, title_date_hour));
            }
        });
    }


    /**
     * Shared by the two preferred-date buttons and the birthday button; showHopeTimeDialog tells
     * them apart by id.
     */
    private View.OnClickListener hopeTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showHopeTimeDialog(v);
        }
    };

    /**
     * When any watched field loses focus, all nine detail values, including the birthday button
     * text, are copied into customerInfoMap, so substitute input survives a switch to the account
     * holder and back. It reads the view fields, and it is registered only in resetControls after
     * they are assigned.
     */
    private View.OnFocusChangeListener connectionOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // 入力情報の一時保持ロジック
            if(!hasFocus){
                customerInfoMap.put("customer_name1", editTextName.getText().toString());
                customerInfoMap.put("customer_name2", editTextKana.getText().toString());
                customerInfoMap.put("date_of_birth", buttonBirthday.getText().toString());
                customerInfoMap.put("postal_code", editTextZip.getText().toString());
                customerInfoMap.put("address", editTextAddress.getText().toString());
                customerInfoMap.put("phone_number1", editTextHomePhone.getText().toString());
                customerInfoMap.put("phone_number2", editTextMobilePhone.getText().toString());
                customerInfoMap.put("fax_number", editTextFax.getText().toString());
                customerInfoMap.put("email_address", editTextEmail.getText().toString());
            }
        }
    };

    /**
     * Copies the account record from AppMain.getGBookUser() into the fields and seeds
     * maintenanceMap and customerInfoMap. With no record it returns before touching anything,
     * leaving every value at its initial state and both maps without these keys.
     */
    private void setCustomerInfo(){
        final GBookUser gBookUser  = AppMain.getGBookUser();
        if(gBookUser == null){
            return;
        }

        // 前後共に漢字が設定されていない場合ここでの処理としてはnullという認識
        if(gBookUser.getLastNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("") && gBookUser.getFirstNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("")){
            // A name counts as absent only when both parts are blank after trimming and removing
            // the zenkaku_space resource string. Otherwise the trimmed last and first parts are
            // joined with that string, even when one of them is blank.
            customer_name1 = "";
        }else{
            customer_name1 = gBookUser.getLastNameKnj().trim() + getString(R.string.zenkaku_space) + gBookUser.getFirstNameKnj().trim();
        }

        // 前後共にカナが設定されていない場合ここでの処理としてはnullという認識
        if(gBookUser.getLastNameKana().trim().replace(getString(R.string.zenkaku_space), "").equals("") && gBookUser.getFirstNameKana().trim().replace(getString(R.string.zenkaku_space), "").equals("")){
            customer_name2 = "";
        }else{
            customer_name2 = gBookUser.getLastNameKana().trim() + getString(R.string.zenkaku_space) + gBookUser.getFirstNameKana().trim();
        }

        // 表示用生年月日
        date_of_birth_format = Utility.formatCangeDate(gBookUser.getBirthDay().trim());

        // The birthday counts as absent when formatCangeDate returns an empty string or the raw
        // value is "00000000". All birthday fields are then cleared, which also keeps the birthday
        // button disabled in substitute mode.
        if(date_of_birth_format.equals("") || gBookUser.getBirthDay().trim().equals("00000000")){
            // 生年月日なし
            birthday_year = "";
            birthday_month = "";
            birthday_day = "";
            date_of_birth = "";
            date_of_birth_format = "";
        }else{
            // 生年月日あり
            birthday_year = gBookUser.getBirthDay().trim().replace("/","").substring(0,4);
            // Slashes are removed first, so the raw value may be either yyyyMMdd or yyyy/MM/dd.
            // The substrings split it into year, month and day, and date_of_birth is rebuilt as
            // yyyy/MM/dd. A value shorter than eight characters after this would throw
            // StringIndexOutOfBoundsException.
            birthday_month = gBookUser.getBirthDay().trim().replace("/","").substring(4,6);
            birthday_day = gBookUser.getBirthDay().trim().replace("/","").substring(6,8);
            date_of_birth = birthday_year + "/" + birthday_month + "/" + birthday_day;
        }

        postal_code = gBookUser.getPostNo().trim();
        address = gBookUser.getAddress().trim();
        // Hyphens are stripped from the stored numbers but not from the trimmed entries in
        // onClick, so a substitute number typed with hyphens counts as different from the account
        // number.
        phone_number1 = gBookUser.getTelNo().trim().replace("-","");
        phone_number2 = gBookUser.getCelphonNo().trim().replace("-","");
        fax_number = gBookUser.getFaxNo().trim().replace("-","");
        email_address = gBookUser.getMailAddress().trim();
        reserved_car_name = gBookUser.getCarName().trim();
        reserved_car_model_name = gBookUser.getSalType().trim();

        // 予約情報Map
        maintenanceMap.put("customer_name1", customer_name1);
        // maintenanceMap gets the birthday as yyyy/MM/dd, while customerInfoMap below gets the
        // display form because it feeds the button text.
        maintenanceMap.put("customer_name2", customer_name2);
        maintenanceMap.put("date_of_birth", date_of_birth);
        maintenanceMap.put("postal_code", postal_code);
        maintenanceMap.put("address", address);
        maintenanceMap.put("phone_number1", phone_number1);
        maintenanceMap.put("phone_number2", phone_number2);
        maintenanceMap.put("fax_number", fax_number);
        maintenanceMap.put("email_address", email_address);
        maintenanceMap.put("reserved_car_name", reserved_car_name);
        maintenanceMap.put("reserved_car_model_name", reserved_car_model_name);

        // 入力値一時保持用Map
        customerInfoMap.put("customer_name1", customer_name1);
        customerInfoMap.put("customer_name2", customer_name2);
        customerInfoMap.put("date_of_birth", date_of_birth_format);
        customerInfoMap.put("postal_code", postal_code);
        customerInfoMap.put("address", address);
        customerInfoMap.put("phone_number1", phone_number1);
        customerInfoMap.put("phone_number2", phone_number2);
        customerInfoMap.put("fax_number", fax_number);
        customerInfoMap.put("email_address", email_address);

    }

    /**
     * Acts only on the send result of the confirmation form: it passes that result on to the
     * caller of this screen and closes the screen. Any other result leaves the form open for
     * editing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 結果コード104が返った場合は結果を引き継いで終了する
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND) {
            setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
            finish();
        }
    }

    /**
     * Drops the references to the maps and string fields after the base cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        maintenanceMap              = null;
        customerInfoMap             = null;
        store_code                  = null;
        customer_name1              = null;
        customer_name2              = null;
        date_of_birth               = null;
        date_of_birth_format        = null;
        postal_code                 = null;
        address                     = null;
        phone_number1               = null;
        phone_number2               = null;
        fax_number                  = null;
        email_address               = null;
        reserved_car_name           = null;
        reserved_car_model_name     = null;
        reservation_description     = null;
        reservation_code            = null;
        preferable_reservation_date1= null;
        preferable_reservation_date2= null;
        preferable_contact_method   = null;
        preferable_contact_time1    = null;
        preferable_contact_time2    = null;
        other_requests              = null;
        alt_customer_name1          = null;
        alt_customer_name2          = null;
        alt_date_of_birth           = null;
        alt_postal_code             = null;
        alt_address                 = null;
        alt_phone_number1           = null;
        alt_phone_number2           = null;
        alt_fax_number              = null;
        alt_email_address           = null;

    }

    /**
     * Lets the base class see the click first and then handles only ButtonNext. When validation
     * passes it builds the request values, fills both maps for own-details or substitute mode, and
     * opens the confirmation form with them.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ButtonNext) {
            // 次へボタン押下時
            // バリデーションチェック
            if(getCheckNullAndError()){

                // 値保存
                maintenanceMap.put("store_code", store_code);
                // The item text, not its position, is sent as the description.
                reservation_description = spinnerKindOfCheck.getSelectedItem().toString();
                // Fixed value sent as reservation_code for every request from this screen.
                reservation_code = "7";
                // Produces yyyy/MM/dd H:00:00, adding one to the zero-based month. The hour is not
                // padded, but the picker range of 10 to 18 keeps it at two digits.
                preferable_reservation_date1 = hope_date_year1 + "/" + String.format("%02d", hope_date_month1 + 1) + "/" + String.format("%02d", hope_date_day1) + " " + hope_date_hour1 + STR_END_OF_TIME;
                preferable_reservation_date2 = hope_date_year2 + "/" + String.format("%02d", hope_date_month2 + 1) + "/" + String.format("%02d", hope_date_day2) + " " + hope_date_hour2 + STR_END_OF_TIME;
                // Must run before the contact method and times are put into the map below, because
                // it sets those fields from the contact spinner.
                setContactMethod();
                other_requests = editTextRequest.getText().toString().trim();

                maintenanceMap.put("reservation_description", reservation_description);
                maintenanceMap.put("reservation_code", reservation_code);
                maintenanceMap.put("preferable_reservation_date1", preferable_reservation_date1);
                maintenanceMap.put("preferable_reservation_date2", preferable_reservation_date2);

                maintenanceMap.put("preferable_contact_method", preferable_contact_method);
                // The confirmation screen gets the spinner label for display, while maintenanceMap
                // carries the label chosen by setContactMethod.
                displayInfoMap.put("preferable_contact_method", spinnerConnectionMethod.getSelectedItem().toString());

                maintenanceMap.put("preferable_contact_time1", preferable_contact_time1);
                maintenanceMap.put("preferable_contact_time2", preferable_contact_time2);
                maintenanceMap.put("other_requests", other_requests);

                // セレクトボックス連絡先区分が本人以外の時のみ代理人情報を送信
                if(spinnerConnectionMethod2.getSelectedItemPosition() == 1){

                    // 本人情報と異なる場合のみ送信
                    alt_customer_name1 = editTextName.getText().toString().trim();
                    // The comparison ignores the zenkaku_space resource string and ASCII spaces,
                    // so a name that differs only in spacing counts as unchanged. In that case an
                    // empty alt value is sent and the account name is displayed.
                    if(alt_customer_name1.replace(getString(R.string.zenkaku_space), "").replace(" ","").trim().equals(customer_name1.replace(getString(R.string.zenkaku_space), "").replace(" ","").trim())){
                        maintenanceMap.put("alt_customer_name1", "");
                        displayInfoMap.put("customer_name1", customer_name1);
                    }else{
                        maintenanceMap.put("alt_customer_name1", alt_customer_name1);
                        displayInfoMap.put("customer_name1", alt_customer_name1);
                    }

                    // 本人情報と異なる場合のみ送信
                    alt_customer_name2 = editTextKana.getText().toString().trim();
                    // Applies the same rule as for the kanji name to the kana name.
                    if(alt_customer_name2.replace(getString(R.string.zenkaku_space), "").replace(" ","").trim().equals(customer_name2.replace(getString(R.string.zenkaku_space), "").replace(" ","").trim())){
                        maintenanceMap.put("alt_customer_name2", "");
                        displayInfoMap.put("customer_name2", customer_name2);
                    }else{
                        maintenanceMap.put("alt_customer_name2", alt_customer_name2);
                        displayInfoMap.put("customer_name2", alt_customer_name2);
                    }

                    // The sent birthday comes from birthday_year, birthday_month and birthday_day,
                    // not from the button text. An empty button means no birthday is sent.
                    if(getCheckNull(buttonBirthday.getText().toString())){
                        alt_date_of_birth = "";
                    }else{
                        alt_date_of_birth = birthday_year + "/" + birthday_month + "/" + birthday_day;
                    }

                    // 本人情報と異なる場合のみ送信
                    if(alt_date_of_birth.trim().equals(date_of_birth)){
                        // A value matching the account's yyyy/MM/dd birthday sends an empty alt
                        // value; either way the button text is displayed.
                        maintenanceMap.put("alt_date_of_birth", "");
                        displayInfoMap.put("date_of_birth", buttonBirthday.getText().toString());
                    }else{
                        maintenanceMap.put("alt_date_of_birth", alt_date_of_birth);
                        displayInfoMap.put("date_of_birth", buttonBirthday.getText().toString());
                    }

                    // 郵便番号
                    alt_postal_code = editTextZip.getText().toString().trim();
                    // The postal code and the later fields are compared exactly after trimming,
                    // without the space folding used for names.
                    if(alt_postal_code.trim().equals(postal_code)){
                        maintenanceMap.put("alt_postal_code", "");
                        displayInfoMap.put("postal_code", postal_code);
                    }else{
                        maintenanceMap.put("alt_postal_code", alt_postal_code);
                        displayInfoMap.put("postal_code", alt_postal_code);
                    }

                    // 住所
                    alt_address = editTextAddress.getText().toString().trim();
                    if(alt_address.trim().equals(address)){
                        maintenanceMap.put("alt_address", "");
                        displayInfoMap.put("address", address);
                    }else{
                        maintenanceMap.put("alt_address", alt_address);
                        displayInfoMap.put("address", alt_address);
                    }

                    // 自宅電話
                    alt_phone_number1 = editTextHomePhone.getText().toString().trim();
                    if(alt_phone_number1.trim().equals(phone_number1.trim())){
                        maintenanceMap.put("alt_phone_number1", "");
                        displayInfoMap.put("phone_number1", phone_number1);
                    }else{
                        maintenanceMap.put("alt_phone_number1", alt_phone_number1);
                        displayInfoMap.put("phone_number1", alt_phone_number1);
                    }

                    // 携帯電話
                    alt_phone_number2 = editTextMobilePhone.getText().toString().trim();
                    if(alt_phone_number2.trim().equals(phone_number2.trim())){
                        maintenanceMap.put("alt_phone_number2", "");
                        displayInfoMap.put("phone_number2", phone_number2);
                    }else{
                        maintenanceMap.put("alt_phone_number2", alt_phone_number2);
                        displayInfoMap.put("phone_number2", alt_phone_number2);
                    }

                    // Fax
                    alt_fax_number = editTextFax.getText().toString().trim();
                    if(alt_fax_number.trim().equals(fax_number.trim())){
                        // Both branches of onClick put the fax value under this same key,
                        // alt_fax_numberFax, so any change to the key must be made in both places.
                        maintenanceMap.put("alt_fax_numberFax", "");
                        displayInfoMap.put("fax_number", fax_number);
                    }else{
                        maintenanceMap.put("alt_fax_numberFax", alt_fax_number);
                        displayInfoMap.put("fax_number", alt_fax_number);
                    }

                    // Email
                    alt_email_address = editTextEmail.getText().toString().trim();
                    if(alt_email_address.trim().equals(email_address.trim())){
                        maintenanceMap.put("alt_email_address", "");
                        displayInfoMap.put("email_address", email_address);
                    }else{
                        maintenanceMap.put("alt_email_address", alt_email_address);
                        displayInfoMap.put("email_address", alt_email_address);
                    }

                    // 希望日（表示用）
                    displayInfoMap.put("preferable_reservation_date1", buttonDayOfChoice1.getText().toString());
                    // The displayed dates are the formatted button texts, while maintenanceMap
                    // holds the yyyy/MM/dd form built above.
                    displayInfoMap.put("preferable_reservation_date2", buttonDayOfChoice2.getText().toString());

                }else{

                    // In own-details mode every alt_ key is present with an empty value, and the
                    // confirmation screen shows the account values with the display-form birthday.
                    maintenanceMap.put("alt_customer_name1", "");
                    maintenanceMap.put("alt_customer_name2", "");
                    maintenanceMap.put("alt_date_of_birth", "");
                    maintenanceMap.put("alt_postal_code", "");
                    maintenanceMap.put("alt_address", "");
                    maintenanceMap.put("alt_phone_number1", "");
                    maintenanceMap.put("alt_phone_number2", "");
                    maintenanceMap.put("alt_fax_numberFax", "");
                    maintenanceMap.put("alt_email_address", "");

                    displayInfoMap.put("customer_name1", customer_name1);
                    displayInfoMap.put("customer_name2", customer_name2);
                    displayInfoMap.put("date_of_birth", date_of_birth_format);
                    displayInfoMap.put("postal_code", postal_code);
                    displayInfoMap.put("address", address);
                    displayInfoMap.put("phone_number1", phone_number1);
                    displayInfoMap.put("phone_number2", phone_number2);
                    displayInfoMap.put("fax_number", fax_number);
                    displayInfoMap.put("email_address", email_address);

                    // 希望日（表示用）
                    displayInfoMap.put("preferable_reservation_date1", buttonDayOfChoice1.getText().toString());
                    displayInfoMap.put("preferable_reservation_date2", buttonDayOfChoice2.getText().toString());

                }

                // Form画面遷移作成
                Bundle    formParams = ActivityFactory.getInstance().prepareNextFormParams(
                        new FormItem("mydeal-maintenace-confirm"));
                // The casts hold because both fields were created as HashMap, which is
                // Serializable.
                formParams.putSerializable("check_of_maintenance_info", (Serializable) maintenanceMap);
                formParams.putSerializable("check_of_maintenance_customer_info", (Serializable) displayInfoMap);

                // Tells the confirmation form whether the substitute option was chosen.
                if(spinnerConnectionMethod2.getSelectedItemPosition() == 1){
                    formParams.putSerializable("check_of_maintenance_changed", true);
                }else{
                    formParams.putSerializable("check_of_maintenance_changed", false);
                }

                // Form画面遷移
                ActivityFactory.getInstance().gotoNextForm(this, formParams, true);
            }
        }
    }

    /**
     * 必須入力チェック、エラーチェックをする
     *
     * @return チェックOKならTrue
     */
    private boolean getCheckNullAndError() {
        // Checks every field even after a failure, so each invalid field gets its setError marker,
        // but only the first failure shows a warning dialog because each dialog is gated on
        // isCheck. The substitute branch adds format and length checks, while the own-details
        // branch checks required values and the request text.
        boolean isCheck = true;

        // 点検種類
        if (spinnerKindOfCheck.getSelectedItemPosition() == 0) {
            // Position 0 is the prompt item, so no kind of check has been chosen.
            handleWarning(R.string.form_msg_check_the_kind_of_maintenance);
            isCheck = false;
        }

        // 第1希望日
        if (getCheckNull(buttonDayOfChoice1.getText().toString()) && isCheck) {
            // These checks run only while nothing has failed, and they fail only when a button's
            // text is empty; resetControls gives both buttons text.
            handleWarning(R.string.form_msg_specify_two_days_of_choice);
            isCheck = false;
        }

        // 第2希望日
        if (getCheckNull(buttonDayOfChoice2.getText().toString()) && isCheck) {
            handleWarning(R.string.form_msg_specify_two_days_of_choice);
            isCheck = false;
        }

        // セレクトボックス2項目目選択(本人以外)
        if(spinnerConnectionMethod2.getSelectedItemPosition() == 1){

            // 名前（漢字）
            if (getCheckNull(editTextName.getText().toString().trim()) && getCheckNull(customer_name1.replace(getString(R.string.zenkaku_space), ""))){
                // An empty field passes when the account already has a name, because the check
                // also requires customer_name1 to be empty after removing the zenkaku_space
                // string.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_required);
                    isCheck = false;
                }
                editTextName.setError(getString(R.string.form_msg_maintenance_name_required));
            }else if (!Utility.chkZen(editTextName.getText().toString().trim()) && !(editTextName.getText().toString().length() == 0)){
                // Non-empty text must pass Utility.chkZen. An empty field reaches this check only
                // when the account has a name, and it passes.
                if (isCheck) {
                    handleWarning(R.string.form_msg_input_the_name_in_full_width);
                    isCheck = false;
                }
                editTextName.setError(getString(R.string.form_msg_input_the_name_in_full_width));
            }else if (editTextName.getText().toString().length() > 50){
                // The 50-character limit counts the untrimmed text.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_length_error);
                    isCheck = false;
                }
                editTextName.setError(getString(R.string.form_msg_maintenance_name_length_error));
            }else{
                editTextName.setError(null);
            }

            // 名前（カナ）
            if (getCheckNull(editTextKana.getText().toString().trim()) && getCheckNull(customer_name2.replace(getString(R.string.zenkaku_space), ""))){
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_kana_required);
                    isCheck = false;
                }
                editTextKana.setError(getString(R.string.form_msg_maintenance_name_kana_required));
            }else if (!Utility.chkZenkakuKana(editTextKana.getText().toString().trim().replace(getString(R.string.zenkaku_space), "").replace(" ",""))&& !(editTextKana.getText().toString().length() == 0)){
                // Both kinds of space are removed before Utility.chkZenkakuKana, so a separator
                // between the family and given names is allowed.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_kana_string_type);
                    isCheck = false;
                }
                editTextKana.setError(getString(R.string.form_msg_maintenance_name_kana_string_type));
            }else if (editTextKana.getText().toString().length() > 50){
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_kana_length_error);
                    isCheck = false;
                }
                editTextKana.setError(getString(R.string.form_msg_maintenance_name_kana_length_error));
            }else{
                editTextKana.setError(null);
            }

            // 希望連絡先を項目値によって変える
            if (spinnerConnectionMethod.getSelectedItemPosition() == 0 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 1 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 2 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 3 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 4 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 5) {

                // 自宅電話・携帯電話
                if ((getCheckNull(editTextHomePhone.getText().toString().trim()) && getCheckNull(editTextMobilePhone.getText().toString().trim())) && getCheckNull(phone_number1) && getCheckNull(phone_number2)) {
                    // For positions 0 to 5, at least one number must exist among the two fields
                    // and the account's two numbers. The marker goes on the home field for
                    // positions 0 to 2 and on the mobile field for 3 to 5.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_required);
                        isCheck = false;
                    }
                    if (spinnerConnectionMethod.getSelectedItemPosition() == 0 ||
                            spinnerConnectionMethod.getSelectedItemPosition() == 1 ||
                            spinnerConnectionMethod.getSelectedItemPosition() == 2) {
                        editTextHomePhone.setError(getString(R.string.form_msg_maintenance_phone_required));
                    }
                    if (spinnerConnectionMethod.getSelectedItemPosition() == 3 ||
                            spinnerConnectionMethod.getSelectedItemPosition() == 4 ||
                            spinnerConnectionMethod.getSelectedItemPosition() == 5) {
                        editTextMobilePhone.setError(getString(R.string.form_msg_maintenance_phone_required));
                    }
                }else if (editTextHomePhone.getText().toString().replace("-", "").length() > 11){
                    // The later checks form one else-if chain, so only the first problem among
                    // home length, home digits, mobile length and mobile digits is marked. Hyphens
                    // are removed before counting, so a 13-character entry with two hyphens has 11
                    // digits and passes the length check.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_length_error);
                        isCheck = false;
                    }
                    editTextHomePhone.setError(getString(R.string.form_msg_maintenance_phone_length_error));
                }else if (!Utility.isNum(editTextHomePhone.getText().toString().replace("-", "")) && !(editTextHomePhone.getText().toString().length() == 0)){
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_number_error);
                        isCheck = false;
                    }
                    editTextHomePhone.setError(getString(R.string.form_msg_maintenance_phone_number_error));
                }else if (editTextMobilePhone.getText().toString().replace("-", "").length() > 11){
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_length_error);
                        isCheck = false;
                    }
                    editTextMobilePhone.setError(getString(R.string.form_msg_maintenance_phone_length_error));
                }else if (!Utility.isNum(editTextMobilePhone.getText().toString().replace("-", "")) && !(editTextMobilePhone.getText().toString().length() == 0)){
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_number_error);
                        isCheck = false;
                    }
                    editTextMobilePhone.setError(getString(R.string.form_msg_maintenance_phone_number_error));
                }else{
                    // Both phone markers are cleared only when every phone check passed.
                    editTextHomePhone.setError(null);
                    editTextMobilePhone.setError(null);
                }
            }else{
                // For E-mail and D-mail no phone is required in this mode.
                editTextHomePhone.setError(null);
                editTextMobilePhone.setError(null);
            }

            // Fax
            if (editTextFax.getText().toString().replace("-", "").length() > 11){
                // The fax limit applies whatever contact method is chosen, and only the length is
                // checked.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_fax_length_error);
                    isCheck = false;
                }
                editTextFax.setError(getString(R.string.form_msg_maintenance_fax_length_error));
            }else{
                editTextFax.setError(null);
            }

            // 希望連絡先を項目値によって変える
            if (spinnerConnectionMethod.getSelectedItemPosition() == 6) { // E-mail
                // メールアドレス
                if (getCheckNull(editTextEmail.getText().toString().trim()) && getCheckNull(email_address)) {
                    // The e-mail address is required only for E-mail, and only when the account
                    // has none either.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_email_required);
                        isCheck = false;
                    }
                    editTextEmail.setError(getString(R.string.form_msg_maintenance_email_required));
                }
            }else {
                editTextEmail.setError(null);
            }

            // Format checks run on any non-empty address whatever the contact method, so they may
            // set a marker that the branch above has just cleared. They stop at the first problem,
            // in this order: length over 255, a prohibited character, then the validity test.
            if (!getCheckNull(editTextEmail.getText().toString().trim())) {
                if(editTextEmail.getText().toString().length() > 255){
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_email_length_error);
                        isCheck = false;
                    }
                    editTextEmail.setError(getString(R.string.form_msg_maintenance_email_length_error));
                }else if (Utility.prohibitionCharacterCheck(editTextEmail.getText().toString())) {
                    if (isCheck) {
                        // The two-argument form also passes the field label; the marker on the
                        // field shows just the label.
                        handleWarning(R.string.form_msg_maintenance_prohibition_char_error, getString(R.string.form_msg_email));
                        isCheck = false;
                    }
                    editTextEmail.setError(getString(R.string.form_msg_email));
                }else if (!Utility.isValidEmailAddress(editTextEmail.getText().toString())) {
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_email_valid_error);
                        isCheck = false;
                    }
                    editTextEmail.setError(getString(R.string.form_msg_maintenance_email_valid_error));
                }else{
                    editTextEmail.setError(null);
                }
            }

            // 郵便番号
            if (editTextZip.getText().toString().length() > 7) {
                // Unlike phone numbers, postal codes have hyphens rejected rather than stripped.
                // The checks run in order: length over 7, a hyphen, then Utility.isNum.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_postal_length_error);
                    isCheck = false;
                }
                editTextZip.setError(getString(R.string.form_msg_maintenance_postal_length_error));
            } else if (editTextZip.getText().toString().indexOf("-") > -1) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_postal_hyphen_error);
                    isCheck = false;
                }
                editTextZip.setError(getString(R.string.form_msg_maintenance_postal_hyphen_error));
            } else if (!Utility.isNum(editTextZip.getText().toString())) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_postal_number_error);
                    isCheck = false;
                }
                editTextZip.setError(getString(R.string.form_msg_maintenance_postal_number_error));
            } else {
                editTextZip.setError(null);
            }

            // 住所
            if (getCheckNull(editTextAddress.getText().toString().trim()) && getCheckNull(address)) {
                // Required only when the account has no address either. A non-empty address must
                // be at most 250 characters and free of prohibited characters.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_address_required);
                    isCheck = false;
                }
                editTextAddress.setError(getString(R.string.form_msg_maintenance_address_required));
            }else if(editTextAddress.getText().toString().length() > 250){
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_address_length_error);
                    isCheck = false;
                }
                editTextAddress.setError(getString(R.string.form_msg_maintenance_address_length_error));
            }else if (Utility.prohibitionCharacterCheck(editTextAddress.getText().toString())) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_prohibition_char_error, getString(R.string.form_msg_address));
                    isCheck = false;
                }
                editTextAddress.setError(getString(R.string.form_msg_address));
            }else{
                editTextAddress.setError(null);
            }

            // お問い合わせ内容
            if (editTextRequest.getText().toString().length() > 500) {
                // The request text is optional. In both modes it is limited to 500 characters and
                // checked for prohibited characters.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_requests_length_error);
                    isCheck = false;
                }
                editTextRequest.setError(getString(R.string.form_msg_maintenance_requests_length_error));
            }else if (Utility.prohibitionCharacterCheck(editTextRequest.getText().toString())) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_prohibition_char_error, getString(R.string.form_msg_request));
                    isCheck = false;
                }
                editTextRequest.setError(getString(R.string.form_msg_request));
            }else{
                editTextRequest.setError(null);
            }

        } else {

            // 名前（漢字）
            if (getCheckNull(editTextName.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                // In this mode the fields are locked and the spinner listener fills them from the
                // account values, so these checks fail when the account record lacks a required
                // value. Only presence is checked.
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_required);
                    isCheck = false;
                }
                editTextName.setError(getString(R.string.form_msg_maintenance_name_required));
            }else{
                editTextName.setError(null);
            }

            // 名前（カナ）
            if (getCheckNull(editTextKana.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_name_kana_required);
                    isCheck = false;
                }
                editTextKana.setError(getString(R.string.form_msg_maintenance_name_kana_required));
            }else{
                editTextKana.setError(null);
            }

            // 希望連絡先を項目値によって変える
            if (spinnerConnectionMethod.getSelectedItemPosition() == 0 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 1 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 2) {
                // 自宅電話
                if (getCheckNull(editTextHomePhone.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                    // A home phone is required for positions 0 to 2.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_required);
                        isCheck = false;
                    }
                    editTextHomePhone.setError(getString(R.string.form_msg_maintenance_phone_required));
                }else{
                    editTextHomePhone.setError(null);
                }
            }else{
                editTextHomePhone.setError(null);
            }

            // 希望連絡先を項目値によって変える
            if (spinnerConnectionMethod.getSelectedItemPosition() == 3 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 4 ||
                    spinnerConnectionMethod.getSelectedItemPosition() == 5) {
                // 携帯電話
                if (getCheckNull(editTextMobilePhone.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                    // A mobile phone is required for positions 3 to 5.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_phone_required);
                        isCheck = false;
                    }
                    editTextMobilePhone.setError(getString(R.string.form_msg_maintenance_phone_required));
                }else{
                    editTextMobilePhone.setError(null);
                }

            }else {
                editTextMobilePhone.setError(null);
            }

            // 希望連絡先を項目値によって変える
            if (spinnerConnectionMethod.getSelectedItemPosition() == 6) { // E-mail
                // メールアドレス
                if (getCheckNull(editTextEmail.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                    // An e-mail address is required only for position 6; position 7 has no
                    // required contact field.
                    if (isCheck) {
                        handleWarning(R.string.form_msg_maintenance_email_required);
                        isCheck = false;
                    }
                    editTextEmail.setError(getString(R.string.form_msg_maintenance_email_required));
                }else{
                    editTextEmail.setError(null);
                }
            }else {
                editTextEmail.setError(null);
            }

            // 住所
            if (getCheckNull(editTextAddress.getText().toString().trim().replace(getString(R.string.zenkaku_space), ""))) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_address_required);
                    isCheck = false;
                }
                editTextAddress.setError(getString(R.string.form_msg_maintenance_address_required));
            }else{
                editTextAddress.setError(null);
            }

            // お問い合わせ内容
            if (editTextRequest.getText().toString().length() > 500) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_requests_length_error);
                    isCheck = false;
                }
                editTextRequest.setError(getString(R.string.form_msg_maintenance_requests_length_error));
            }else if (Utility.prohibitionCharacterCheck(editTextRequest.getText().toString())) {
                if (isCheck) {
                    handleWarning(R.string.form_msg_maintenance_prohibition_char_error, getString(R.string.form_msg_request));
                    isCheck = false;
                }
                editTextRequest.setError(getString(R.string.form_msg_request));
            }else{
                editTextRequest.setError(null);
            }
        }

        // True only when no check above set isCheck to false.
        return isCheck;
    }

    /**
     * Whitespace is not treated as empty, so callers trim first where blanks should count as
     * missing.
     */
    private boolean getCheckNull(String text) {
        // NULLチェック
        return text == null || text.equals("");
    }

    /**
     * Accepts dates from two to sixty-three days after today, both ends included, with a
     * zero-based month. It compares the year first and checks month and day only in a boundary
     * year. Example with the start at (Y, 11, 30) and the end at (Y+1, 2, 1): (Y+1, 0, 15) is
     * inside, and (Y, 11, 29) is rejected as before the start.
     */
    private boolean checkHopeDate(int year, int month, int day) {
        Calendar calendar_from = Calendar.getInstance();
        Calendar calendar_to = Calendar.getInstance();

        // 2日後から63日後までを選択可能とする
        calendar_from.add(Calendar.DAY_OF_YEAR, 2);
        calendar_to.add(Calendar.DAY_OF_YEAR, 63);

        boolean isValid = true;

        int from_year = calendar_from.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention as the month argument.
        int from_month = calendar_from.get(Calendar.MONTH);
        int from_day = calendar_from.get(Calendar.DAY_OF_MONTH);

        int to_year = calendar_to.get(Calendar.YEAR);
        int to_month = calendar_to.get(Calendar.MONTH);
        int to_day = calendar_to.get(Calendar.DAY_OF_MONTH);

        // 対象年の範囲外
        if (year > to_year || year < from_year) {
            // A year outside the range from from_year to to_year is rejected at once.
            return false;
        }

        // 開始年と終了年の間の年
        if (year != to_year && year != from_year) {
            // A year strictly between the two boundary years is inside the window without further
            // checks.
            return true;
        }

        // 終了日より後
        if (year == to_year && (month > to_month || month == to_month && day > to_day)) {
            // isValid is set instead of returning, so a date in the end year still goes through
            // the start check when both boundary years are the same.
            isValid = false;
        }

        // 開始日より前
        if (year == from_year && (month < from_month || month == from_month && day < from_day)) {
            // The date falls before the start date in the start year.
            return false;
        }

        return isValid;
    }

    /**
     * Formats a dialog title, adding one to the zero-based month. Hour 0 leaves out the hour,
     * which the birthday dialog relies on.
     */
    private static String formatDate(int year, int month, int day, int hour) {
        // タイトルを指定フォーマットで返す
        String titleDate = String.valueOf(year) + "年";
        titleDate += String.valueOf(month + 1) + "月";
        titleDate += String.valueOf(day) + "日";

        if(hour != 0){
            titleDate += " " + String.valueOf(hour) + "時";
        }

        return titleDate;
    }

    /**
     * Maps the contact spinner position to a method label and a time window given as HHmmss
     * strings; positions without a time window get empty times. Any other position leaves the
     * previous values in place.
     */
    private void setContactMethod() {
        switch (spinnerConnectionMethod.getSelectedItemPosition()) {
            case 0: // 自宅電話（10時〜12時）
                // Example: position 0 gives the home-phone label with the times "100000" and
                // "120000".
                preferable_contact_method = STR_MSG_CONTACT_HOME_PHONE;
                preferable_contact_time1 = "100000";
                preferable_contact_time2 = "120000";
                break;
            case 1: // 自宅電話（12時〜18時）
                preferable_contact_method = STR_MSG_CONTACT_HOME_PHONE;
                preferable_contact_time1 = "120000";
                preferable_contact_time2 = "180000";
                break;
            case 2: // 自宅電話（指定なし）
                preferable_contact_method = STR_MSG_CONTACT_HOME_PHONE;
                preferable_contact_time1 = "";
                preferable_contact_time2 = "";
                break;
            case 3: // 携帯電話（10時〜12時）
                preferable_contact_method = STR_MSG_CONTACT_MOBILE_PHONE;
                preferable_contact_time1 = "100000";
                preferable_contact_time2 = "120000";
                break;
            case 4: // 携帯電話（12時〜18時）
                preferable_contact_method = STR_MSG_CONTACT_MOBILE_PHONE;
                preferable_contact_time1 = "120000";
                preferable_contact_time2 = "180000";
                break;
            case 5: // 携帯電話（指定なし）
                preferable_contact_method = STR_MSG_CONTACT_MOBILE_PHONE;
                preferable_contact_time1 = "";
                preferable_contact_time2 = "";
                break;
            case 6: // E-mail
                preferable_contact_method = STR_MSG_CONTACT_EMAIL;
                preferable_contact_time1 = "";
                preferable_contact_time2 = "";
                break;
            case 7: // D-mail
                preferable_contact_method = STR_MSG_CONTACT_DMAIL;
                preferable_contact_time1 = "";
                preferable_contact_time2 = "";
                break;
            default:
                break;
        }
    }

    /**
     * Starts an asynchronous request through AsyncTaskManager with identifier "12001" and receives
     * the outcome on the main thread. Message 0 carries the response text, which MyDealerConnector
     * parses into a map.
     */
    private void getMyDealerShopInfo(){
        // 処理Handler
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String resultCode;
                switch (msg.what){
                    case 0:
                        Map<String, String> resultMap = new HashMap<String, String>();
                        resultCode = MyDealerConnector.getInstance().receiveGetMyDealerShopInfo((String)msg.obj, resultMap);
                        // Only result code "012000" with a non-empty map sets store_code. Any
                        // other outcome shows an error dialog that finishes the activity.
                        if(resultCode.equals("012000")){
                            if(resultMap.isEmpty()){
                                // Map格納失敗
                                handleError(R.string.dlg_msg_error_default);
                            }else{
                                // store_code is the only value taken from the response map.
                                store_code = resultMap.get("store_code");
                            }
                        }else{
                            // エラー応答
                            handleError(R.string.dlg_msg_error_default);
                        }
                        break;
                    case 1:
                    case 3:
                        // Message values 1 and 3 close the form; other values are ignored.
                        finish();
                        break;
                }
            }
        };

        AsyncTaskManager  atm  = new AsyncTaskManager(this, "12001", handler);
        atm.execute();

    }

    // 警告表示
    private void handleWarning(int id) {
        // Shows an error dialog and leaves the form open, unlike handleError.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, id);
    }

    private void handleWarning(int id, String strId) {
        // Passes an extra string with the message id; the validation code uses it for the label of
        // the field that has prohibited characters.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, id, strId);
    }

    // エラー表示
    private void handleError(int resId) {
        // 処理Handler
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any message delivered to this handler finishes the activity.
                finish();
            }
        };

        // The handler goes to DialogFactory along with the dialog, so the screen closes through it
        // instead of staying open as it does with handleWarning.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resId, handler);

    }

}
