/*
 * Shows a read-only form of the signed-in user's profile, with masked name, birthday and address,
 * next to a check-type spinner and a preferred date-and-hour button, then forwards the collected
 * values to a confirm form. onCreate loads the reserve_info map and creates maintenanceMap before
 * calling super.onCreate. resetControls fills the fields through setCustomerInfo and wires the
 * widgets. showHopeTimeDialog edits the shared hope_date_* or birthday_* fields, using
 * title_date_* as its working copy. On ButtonNext, onClick copies everything into maintenanceMap
 * and detailMap and opens the confirm form; a send result from that form closes this activity
 * through onActivityResult.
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.numberpicker.NumberPicker;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.Utility;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseFormActivity, which supplies contractStatus, setTabMenuBar and the base onClick
 * chained to here.
 */
public class MyDealerRemoteMainteMailActivity extends BaseFormActivity {
    /**
     * Appended after the unpadded hour in preferable_reservation_date1, so hour 14 becomes
     * "14:00:00".
     */
    private static final String STR_END_OF_TIME = ":00:00";
    /**
     * Reservation map from the intent's formParams bundle under "reserve_info". dealer_name is
     * read from it, and type_flg and hope_day are written into it before it is forwarded. It stays
     * null if the intent lacks it.
     */
    private Map<String, Object> detailMap;
    /**
     * Raw profile values plus the chosen check type and date, sent to the confirm form as
     * check_of_maintenance_info.
     */
    private Map<String, String> maintenanceMap;
    private String card_id = "";
    private String customer_name1 = "";
    private String date_of_birth = "";
    private String date_of_birth_format = "";
    private String postal_code = "";
    private String address = "";
    private String phone_number1 = "";
    private String reserved_car_name = "";
    private String reservation_description = "";
    private String preferable_reservation_date1 = "";
    /**
     * Digits of the chosen slot: year, two-digit 1-based month, two-digit day, two-digit hour,
     * then "00". It is forwarded as hope_day.
     */
    private String hopeDay = "";
    /**
     * Month is 0-based as in Calendar and DatePicker. The hour stays within the picker's 10–18
     * range.
     */
    private int hope_date_year1 = 0;
    private int hope_date_month1 = 0;
    private int hope_date_day1 = 0;
    private int hope_date_hour1 = 0;
    /**
     * Working copy used while the dialog is open so its title can follow picker changes. An hour
     * of 0 makes formatDate leave out the hour.
     */
    private int title_date_year = 0;
    private int title_date_month = 0;
    private int title_date_day = 0;
    private int title_date_hour = 0;
    /**
     * When filled from the profile these are a four-digit year and a two-digit, 1-based month and
     * day. They are empty when no birthday was parsed.
     */
    private String birthday_year = "";
    private String birthday_month = "";
    private String birthday_day = "";
    /**
     * "0" while spinner position 0 is selected and the date button is usable, "1" otherwise. It is
     * forwarded as type_flg.
     */
    private String typeFlg = "0";
    private String dealerName = "";
    private String dealerCode = "";
    private String branchCode = "";
    private Spinner spinnerKindOfCheck = null;
    private TextView textViewCheckCar = null;
    private Button buttonDayOfChoice1 = null;
    private TextView textViewDelaer = null;
    private EditText editTextCarｄId = null;
    private EditText editTextName = null;
    private Button buttonBirthday = null;
    private EditText editTextHomePhone = null;
    private EditText editTextZip = null;
    private EditText editTextAddress = null;
    private Button buttonNext = null;
    private ImageView buttonExplain = null;
    /**
     * Shared by the date button and the birthday button; showHopeTimeDialog branches on the
     * clicked view's id.
     */
    private View.OnClickListener hopeTimeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MyDealerRemoteMainteMailActivity.this.showHopeTimeDialog(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that detailMap is set before setCustomerInfo reads
        // dealer_name from it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Bundle formParams = extras.getBundle("formParams");
            if (formParams != null) {
                this.detailMap = (Map) formParams.getSerializable("reserve_info");
            }
        }
        // Created before super.onCreate because setCustomerInfo puts values into it.
        this.maintenanceMap = new HashMap<>();
        super.onCreate(savedInstanceState);
        // On restore the tab bar setup below is skipped.
        if (savedInstanceState != null) {
            return;
        }
        // Falls back to AppMain.getContractForm when contractStatus was left null or empty.
        if (this.contractStatus == null || this.contractStatus.equals("")) {
            this.contractStatus = AppMain.getContractForm();
        }
        setTabMenuBar(this.contractStatus);
    }

    @Override
    protected void resetControls() {
        // setCustomerInfo runs first so the fields hold profile values before the widgets below
        // display them.
        super.resetControls();
        setCustomerInfo();
        TextView textView = (TextView) findViewById(R.id.TextViewCheckCar);
        this.textViewCheckCar = textView;
        textView.setText(this.reserved_car_name);
        Calendar calendar = Calendar.getInstance();
        // MONTH is 0-based. The default is two days ahead at 10:00, which matches the lower bound of
        // checkHopeDate and the bottom of the 10–18 hour range.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        this.hope_date_year1 = calendar.get(Calendar.YEAR);
        this.hope_date_month1 = calendar.get(Calendar.MONTH);
        this.hope_date_day1 = calendar.get(Calendar.DAY_OF_MONTH);
        this.hope_date_hour1 = 10;
        Button button = (Button) findViewById(R.id.ButtonDayOfChoice1);
        this.buttonDayOfChoice1 = button;
        if (button != null) {
            button.setOnClickListener(this.hopeTimeOnClickListener);
            // The label passes year, 1-based month, day and hour plus "0000" to
            // Utility.formatDateGLink and appends the time-area text. hopeDay uses the same digits
            // ending in "00". For example, month index 2 with %02d becomes "03".
            this.buttonDayOfChoice1.setText(Utility.formatDateGLink(String.valueOf(this.hope_date_year1) + String.format("%02d", Integer.valueOf(this.hope_date_month1 + 1)) + String.format("%02d", Integer.valueOf(this.hope_date_day1)) + String.format("%02d", Integer.valueOf(this.hope_date_hour1)) + "0000") + getString(R.string.form_btn_time_area));
            this.hopeDay = String.valueOf(this.hope_date_year1) + String.format("%02d", Integer.valueOf(this.hope_date_month1 + 1)) + String.format("%02d", Integer.valueOf(this.hope_date_day1)) + String.format("%02d", Integer.valueOf(this.hope_date_hour1)) + "00";
        }
        TextView textView2 = (TextView) findViewById(R.id.TextViewDealerChoice);
        this.textViewDelaer = textView2;
        textView2.setText(this.dealerName);
        EditText editText = (EditText) findViewById(R.id.EditTextCardId);
        this.editTextCarｄId = editText;
        // Profile fields are disabled and non-focusable, so the user can view but not edit them.
        editText.setEnabled(false);
        this.editTextCarｄId.setFocusable(false);
        this.editTextCarｄId.setText(this.card_id);
        EditText editText2 = (EditText) findViewById(R.id.EditTextName);
        this.editTextName = editText2;
        editText2.setEnabled(false);
        this.editTextName.setFocusable(false);
        // The sex name is mapped to "0" if it contains 男 and "1" if it contains 女, otherwise it is
        // passed unchanged to NameDispose.
        String sexFlag = AppMain.getGBookUser().getSexName();
        // An empty name shows the fixed placeholder text instead of being masked. maintenanceMap
        // already holds the unmasked value from setCustomerInfo.
        if (this.customer_name1 == null || this.customer_name1.equals("")) {
            this.customer_name1 = "无注册信息";
        } else {
            if (sexFlag.contains("男")) {
                sexFlag = "0";
            } else if (sexFlag.contains("女")) {
                sexFlag = "1";
            }
            this.customer_name1 = DesensitizationInformation.NameDispose(this.customer_name1, sexFlag);
        }
        this.editTextName.setText(this.customer_name1);
        Calendar calendar2 = Calendar.getInstance();
        // With no parsed birthday, the parts are filled from today's date so that the
        // Integer.valueOf calls in showHopeTimeDialog have digits to parse.
        if (this.birthday_year.equals("")) {
            this.birthday_year = String.valueOf(calendar2.get(Calendar.YEAR));
            this.birthday_month = String.format("%02d", Integer.valueOf(calendar2.get(Calendar.MONTH)));
            this.birthday_day = String.format("%02d", Integer.valueOf(calendar2.get(Calendar.DAY_OF_MONTH)));
        }
        Button button2 = (Button) findViewById(R.id.ButtonBirthday);
        this.buttonBirthday = button2;
        if (button2 != null) {
            // This button gets the shared listener but is disabled just below, so its dialog
            // branch is not reached while it stays disabled.
            button2.setOnClickListener(this.hopeTimeOnClickListener);
        }
        this.buttonBirthday.setEnabled(false);
        // Shown masked through BirthdayDispose, or as the placeholder when empty. The raw
        // slash-separated value remains in maintenanceMap.
        if (this.date_of_birth == null || this.date_of_birth.equals("")) {
            this.date_of_birth = "无注册信息";
        } else {
            this.date_of_birth = DesensitizationInformation.BirthdayDispose(this.date_of_birth);
        }
        this.buttonBirthday.setText(this.date_of_birth);
        EditText editText3 = (EditText) findViewById(R.id.EditTextHomePhone);
        this.editTextHomePhone = editText3;
        editText3.setEnabled(false);
        this.editTextHomePhone.setFocusable(false);
        this.editTextHomePhone.setText(this.phone_number1);
        EditText editText4 = (EditText) findViewById(R.id.EditTextZip);
        this.editTextZip = editText4;
        editText4.setEnabled(false);
        this.editTextZip.setFocusable(false);
        this.editTextZip.setText(this.postal_code);
        EditText editText5 = (EditText) findViewById(R.id.EditTextAddress);
        this.editTextAddress = editText5;
        editText5.setEnabled(false);
        this.editTextAddress.setFocusable(false);
        // Same rule as the name: placeholder when empty, AddressDispose mask otherwise.
        if (this.address == null || this.address.equals("")) {
            this.address = "无注册信息";
        } else {
            this.address = DesensitizationInformation.AddressDispose(this.address);
        }
        this.editTextAddress.setText(this.address);
        Button button3 = (Button) findViewById(R.id.ButtonNext);
        this.buttonNext = button3;
        if (button3 != null) {
            button3.setOnClickListener(this);
        }
        this.spinnerKindOfCheck = (Spinner) findViewById(R.id.SpinnerKindOfCheck);
        // Two entries. Position 0 keeps the date button usable; position 1 disables it, and
        // ButtonNext then omits the date from both maps.
        ArrayAdapter<String> adapterKindOfCheck = new ArrayAdapter<>(this, R.layout.item_spinselect);
        adapterKindOfCheck.add(getString(R.string.form_lst_reserve3));
        adapterKindOfCheck.add(getString(R.string.form_lst_reserve2));
        adapterKindOfCheck.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerKindOfCheck.setAdapter(adapterKindOfCheck);
        this.spinnerKindOfCheck.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    MyDealerRemoteMainteMailActivity.this.buttonDayOfChoice1.setEnabled(true);
                    MyDealerRemoteMainteMailActivity.this.buttonDayOfChoice1.setFocusable(true);
                    MyDealerRemoteMainteMailActivity.this.typeFlg = "0";
                    return;
                }
                MyDealerRemoteMainteMailActivity.this.buttonDayOfChoice1.setEnabled(false);
                MyDealerRemoteMainteMailActivity.this.buttonDayOfChoice1.setFocusable(false);
                MyDealerRemoteMainteMailActivity.this.typeFlg = "1";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The explain icon and the back arrow both route through this activity's onClick.
        ImageView imageView = (ImageView) findViewById(R.id.ButtonQuestionRemote);
        this.buttonExplain = imageView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        ((ImageView) findViewById(R.id.page_back)).setOnClickListener(this);
    }

    /**
     * Builds a date picker dialog, with an hour picker for the slot button. The slot button is
     * seeded from hope_date_* and the birthday button from birthday_* with the hour hidden. OK
     * stores the values only if they pass validation; otherwise it shows a warning and leaves the
     * fields unchanged. The dialog closes in both cases.
     */
    private void showHopeTimeDialog(View v) {
        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.form_mydealer_maintenace_datetimepicker, null);
        final DatePicker assignDatePicker = (DatePicker) textEntryView.findViewById(R.id.datePickerDate);
        final NumberPicker assignNumberPicker = (NumberPicker) textEntryView.findViewById(R.id.numberPickerHour);
        TextView assignTextView = (TextView) textEntryView.findViewById(R.id.textViewHour);
        // Restricts the selectable hour to 10 through 18.
        assignNumberPicker.setRange(10, 18);
        if (v.getId() == R.id.ButtonDayOfChoice1) {
            assignNumberPicker.setCurrent(this.hope_date_hour1);
            assignDatePicker.updateDate(this.hope_date_year1, this.hope_date_month1, this.hope_date_day1);
        } else if (v.getId() == R.id.ButtonBirthday) {
            // The birthday mode hides the hour picker and its label.
            assignNumberPicker.setVisibility(View.GONE);
            assignTextView.setVisibility(View.GONE);
            // The birthday strings are 1-based, so 1 is subtracted for DatePicker's 0-based month.
            assignDatePicker.updateDate(Integer.valueOf(this.birthday_year).intValue(), Integer.valueOf(this.birthday_month).intValue() - 1, Integer.valueOf(this.birthday_day).intValue());
        }
        final Button buttonHopeTime = (Button) v;
        // Theme id 0 gives the wrapper no extra theme overlay.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, 0));
        alertDialogBuilder.setView(textEntryView);
        if (v.getId() == R.id.ButtonDayOfChoice1) {
            this.title_date_year = this.hope_date_year1;
            this.title_date_month = this.hope_date_month1;
            this.title_date_day = this.hope_date_day1;
            this.title_date_hour = this.hope_date_hour1;
        } else if (v.getId() == R.id.ButtonBirthday) {
            this.title_date_year = Integer.valueOf(this.birthday_year).intValue();
            this.title_date_month = Integer.valueOf(this.birthday_month).intValue() - 1;
            this.title_date_day = Integer.valueOf(this.birthday_day).intValue();
            // Hour 0 makes formatDate print the birthday title without an hour.
            this.title_date_hour = 0;
        }
        alertDialogBuilder.setTitle(formatDate(this.title_date_year, this.title_date_month, this.title_date_day, this.title_date_hour));
        alertDialogBuilder.setPositiveButton(getString(R.string.dlg_common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Clearing focus lets DatePicker take any text still being typed before its values
                // are read.
                assignDatePicker.clearFocus();
                assignNumberPicker.clearFocus();
                if (buttonHopeTime.getId() == R.id.ButtonBirthday) {
                    // Rejects a future birthday by comparing year, then month, then day. If today
                    // is day 10, picking day 11 of the same month and year shows the warning.
                    int setYear = assignDatePicker.getYear();
                    int setMonth = assignDatePicker.getMonth() + 1;
                    int setDay = assignDatePicker.getDayOfMonth();
                    int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                    int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    if (setYear > nowYear) {
                        MyDealerRemoteMainteMailActivity.this.handleWarning(R.string.form_msg_birthday_is_out_of_range);
                    } else if (setYear == nowYear && setMonth > nowMonth) {
                        MyDealerRemoteMainteMailActivity.this.handleWarning(R.string.form_msg_birthday_is_out_of_range);
                    } else if (setYear == nowYear && setMonth == nowMonth && setDay > nowDay) {
                        MyDealerRemoteMainteMailActivity.this.handleWarning(R.string.form_msg_birthday_is_out_of_range);
                    } else {
                        MyDealerRemoteMainteMailActivity.this.birthday_year = String.valueOf(assignDatePicker.getYear());
                        MyDealerRemoteMainteMailActivity.this.birthday_month = String.format("%02d", Integer.valueOf(assignDatePicker.getMonth() + 1));
                        MyDealerRemoteMainteMailActivity.this.birthday_day = String.format("%02d", Integer.valueOf(assignDatePicker.getDayOfMonth()));
                        buttonHopeTime.setText(Utility.formatCangeDate(MyDealerRemoteMainteMailActivity.this.birthday_year + MyDealerRemoteMainteMailActivity.this.birthday_month + MyDealerRemoteMainteMailActivity.this.birthday_day));
                    }
                } else if (!MyDealerRemoteMainteMailActivity.this.checkHopeDate(assignDatePicker.getYear(), assignDatePicker.getMonth(), assignDatePicker.getDayOfMonth())) {
                    MyDealerRemoteMainteMailActivity.this.handleWarning(R.string.form_msg_date_is_out_of_range);
                } else if (buttonHopeTime.getId() == R.id.ButtonDayOfChoice1) {
                    MyDealerRemoteMainteMailActivity.this.hope_date_year1 = assignDatePicker.getYear();
                    MyDealerRemoteMainteMailActivity.this.hope_date_month1 = assignDatePicker.getMonth();
                    MyDealerRemoteMainteMailActivity.this.hope_date_day1 = assignDatePicker.getDayOfMonth();
                    MyDealerRemoteMainteMailActivity.this.hope_date_hour1 = assignNumberPicker.getCurrent();
                    buttonHopeTime.setText(Utility.formatDateGLink(String.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_year1) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_month1 + 1)) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_day1)) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_hour1)) + "0000") + MyDealerRemoteMainteMailActivity.this.getString(R.string.form_btn_time_area));
                    MyDealerRemoteMainteMailActivity.this.hopeDay = String.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_year1) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_month1 + 1)) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_day1)) + String.format("%02d", Integer.valueOf(MyDealerRemoteMainteMailActivity.this.hope_date_hour1)) + "00";
                }
                // Closes the dialog after a save and after a warning alike; the warning dialog is
                // shown separately.
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.dlg_common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // The dialog is shown first, and init then re-seeds the picker from title_date_* and
        // attaches the listener that keeps the title current.
        final AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        assignDatePicker.init(this.title_date_year, this.title_date_month, this.title_date_day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                MyDealerRemoteMainteMailActivity.this.title_date_year = year;
                MyDealerRemoteMainteMailActivity.this.title_date_month = monthOfYear;
                MyDealerRemoteMainteMailActivity.this.title_date_day = dayOfMonth;
                // Rebuilds the title with the current title_date_hour so that a date change keeps
                // the chosen hour.
                dialog.setTitle(MyDealerRemoteMainteMailActivity.formatDate(year, monthOfYear, dayOfMonth, MyDealerRemoteMainteMailActivity.this.title_date_hour));
            }
        });
        assignNumberPicker.setOnChangeListener(new NumberPicker.OnChangedListener() {
            @Override
            public void onChanged(NumberPicker picker, int oldVal, int newVal) {
                // Stores the new hour so that later date changes keep it in the title.
                MyDealerRemoteMainteMailActivity.this.title_date_hour = newVal;
                dialog.setTitle(MyDealerRemoteMainteMailActivity.formatDate(MyDealerRemoteMainteMailActivity.this.title_date_year, MyDealerRemoteMainteMailActivity.this.title_date_month, MyDealerRemoteMainteMailActivity.this.title_date_day, MyDealerRemoteMainteMailActivity.this.title_date_hour));
            }
        });
    }

    /**
     * Copies GBookUser profile data into the fields and puts the raw values into maintenanceMap.
     * With no user it returns at once, leaving every field at its default and maintenanceMap
     * empty.
     */
    private void setCustomerInfo() {
        GBookUser gUser = AppMain.getGBookUser();
        if (gUser == null) {
            return;
        }
        this.reserved_car_name = gUser.getCarName().trim();
        this.dealerName = (String) this.detailMap.get("dealer_name");
        this.card_id = gUser.getUserId().trim();
        // The name counts as empty only when both parts are blank after trimming and removing the
        // full-width space resource. Otherwise it is the last name, a full-width space, then the
        // first name.
        if (gUser.getLastNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("") && gUser.getFirstNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("")) {
            this.customer_name1 = "";
        } else {
            this.customer_name1 = String.valueOf(gUser.getLastNameKnj().trim()) + getString(R.string.zenkaku_space) + gUser.getFirstNameKnj().trim();
        }
        this.date_of_birth_format = Utility.formatCangeDate(gUser.getBirthDay().trim());
        // An empty formatted result or an all-zero birthday string clears every birthday field.
        if (this.date_of_birth_format.equals("") || gUser.getBirthDay().trim().equals("00000000")) {
            this.birthday_year = "";
            this.birthday_month = "";
            this.birthday_day = "";
            this.date_of_birth = "";
            this.date_of_birth_format = "";
        } else {
            // Slashes are removed and the digits are split at 0–4, 4–6 and 6–8 into yyyy, MM and
            // dd, then rejoined as yyyy/MM/dd.
            this.birthday_year = gUser.getBirthDay().trim().replace("/", "").substring(0, 4);
            this.birthday_month = gUser.getBirthDay().trim().replace("/", "").substring(4, 6);
            this.birthday_day = gUser.getBirthDay().trim().replace("/", "").substring(6, 8);
            this.date_of_birth = String.valueOf(this.birthday_year) + "/" + this.birthday_month + "/" + this.birthday_day;
        }
        // Hyphens are stripped, so the phone is sent as digits only.
        this.phone_number1 = gUser.getTelNo().trim().replace("-", "");
        this.postal_code = gUser.getPostNo().trim();
        this.address = gUser.getAddress().trim();
        // These puts happen before resetControls masks or replaces the displayed copies, so the
        // confirm form receives the raw values.
        this.maintenanceMap.put("card_id", this.card_id);
        this.maintenanceMap.put("customer_name1", this.customer_name1);
        this.maintenanceMap.put("date_of_birth", this.date_of_birth);
        this.maintenanceMap.put("postal_code", this.postal_code);
        this.maintenanceMap.put("address", this.address);
        this.maintenanceMap.put("phone_number1", this.phone_number1);
        this.maintenanceMap.put("reserved_car_name", this.reserved_car_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // When the confirm form reports RESULT_CHECK_OF_MAINTENACE_SEND, the same result is passed
        // up and this form closes too.
        if (requestCode == ActivityFactory.REQUEST_NORMAL && resultCode == ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND) {
            setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // After base teardown, the maps and strings holding personal data are released by setting
        // them to null.
        super.onDestroy();
        this.maintenanceMap = null;
        this.card_id = null;
        this.customer_name1 = null;
        this.date_of_birth = null;
        this.date_of_birth_format = null;
        this.postal_code = null;
        this.address = null;
        this.phone_number1 = null;
        this.reserved_car_name = null;
        this.reservation_description = null;
        this.preferable_reservation_date1 = null;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, then the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ButtonQuestionRemote:
                gotoNextForm(new FormItem("mydealer-remore-mainte-mail-explain"));
                return;
            case R.id.ButtonNext:
                // getCheckNullAndError always returns true, so ButtonNext always proceeds.
                if (getCheckNullAndError()) {
                    // Keys are removed and then put again, so repeated presses replace earlier
                    // values. preferable_reservation_date1 is added only while the date button is
                    // enabled, giving "yyyy/MM/dd HH:00:00". The hour is not padded, but within
                    // 10–18 it always has two digits.
                    this.maintenanceMap.remove("reservation_description");
                    this.maintenanceMap.remove("preferable_reservation_date1");
                    this.maintenanceMap.remove("dealer_name");
                    this.reservation_description = this.spinnerKindOfCheck.getSelectedItem().toString();
                    this.maintenanceMap.put("reservation_description", this.reservation_description);
                    this.preferable_reservation_date1 = String.valueOf(this.hope_date_year1) + "/" + String.format("%02d", Integer.valueOf(this.hope_date_month1 + 1)) + "/" + String.format("%02d", Integer.valueOf(this.hope_date_day1)) + " " + this.hope_date_hour1 + STR_END_OF_TIME;
                    if (this.buttonDayOfChoice1.isEnabled()) {
                        this.maintenanceMap.put("preferable_reservation_date1", this.preferable_reservation_date1);
                    }
                    this.maintenanceMap.put("dealer_name", this.dealerName);
                    Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("mydealer-remore-mainte-mail-confirm"));
                    bundle.putSerializable("check_of_maintenance_info", (Serializable) this.maintenanceMap);
                    // Same remove-then-put pattern on detailMap. hope_day is included only while
                    // the date button is enabled, and type_flg always.
                    this.detailMap.remove("type_flg");
                    this.detailMap.remove("hope_day");
                    this.detailMap.put("type_flg", this.typeFlg);
                    if (this.buttonDayOfChoice1.isEnabled()) {
                        this.detailMap.put("hope_day", this.hopeDay);
                    }
                    bundle.putSerializable("reserve_info", (Serializable) this.detailMap);
                    ActivityFactory.getInstance().gotoNextForm(this, bundle, true);
                    return;
                }
                return;
            case R.id.page_back:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * No checks here; the method always returns true.
     */
    private boolean getCheckNullAndError() {
        return true;
    }

    // Accepts dates from two days ahead up to one year ahead.
    private boolean checkHopeDate(int year, int month, int day) {
        Calendar tmpCal = Calendar.getInstance();
        Calendar oneYearAfter = Calendar.getInstance();
        tmpCal.add(Calendar.DAY_OF_YEAR, 2);
        oneYearAfter.add(Calendar.YEAR, 1);
        int minYear = tmpCal.get(Calendar.YEAR);
        int minMonth = tmpCal.get(Calendar.MONTH);
        int minDay = tmpCal.get(Calendar.DAY_OF_MONTH);
        int maxYear = oneYearAfter.get(Calendar.YEAR);
        int maxMonth = oneYearAfter.get(Calendar.MONTH);
        int maxDay = oneYearAfter.get(Calendar.DAY_OF_MONTH);
        if (year <= maxYear && year >= minYear) {
            if (year == maxYear || year == minYear) {
                if (year == maxYear && (month > maxMonth || (month == maxMonth && day > maxDay))) {
                    return false;
                }
                if (year != minYear || month >= minMonth) {
                    if (year != minYear || month != minMonth || day >= minDay) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows an error-type dialog with the given message resource and leaves the activity open.
     */
    private void handleWarning(int msgId) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId);
    }

    private void handleWarning(int msgId, String message) {
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, message);
    }

    /**
     * Shows an error dialog with a main-looper handler whose handleMessage finishes this activity.
     */
    private void handleError(int msgId) {
        Handler errorDialogClosedHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MyDealerRemoteMainteMailActivity.this.finish();
            }
        };
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, msgId, errorDialogClosedHandler);
    }

    /**
     * Adds 1 to the 0-based month. Hour 0 is left out. For example, month 2, day 5, hour 14 gives
     * year年3月5日 14点.
     */
    private static String formatDate(int year, int month, int day, int hour) {
        String dateStr = String.valueOf(String.valueOf(year) + "年") + String.valueOf(month + 1) + "月";
        String dateStr2 = String.valueOf(dateStr) + String.valueOf(day) + "日";
        if (hour != 0) {
            return String.valueOf(dateStr2) + " " + String.valueOf(hour) + "点";
        }
        return dateStr2;
    }
}
