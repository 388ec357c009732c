/*
 * Runs the maintenance reservation form: onCreate reads the request map "reserve_info" from the
 * launching intent, and resetControls fills read-only customer fields from AppMain's GBookUser
 * (masked for display) and seeds a default reservation time. getMyDealerShopInfo sends an
 * asynchronous request and, on the main-thread handler, fills the dealer spinner, whose selection
 * sets dealerName, dealerCode and branchCode. The hope_date_* fields are shared by the date
 * dialog, the date button text, hopeDay and the Next handler. Next copies the choices into
 * maintenanceMap (display values) and detailMap (request values) and opens the confirm form.
 * onActivityResult closes this screen when the confirm screen reports the send.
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
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.MyCarInfoWarningConnector;
import cn.renletor.starlink.numberpicker.NumberPicker;
import cn.renletor.starlink.util.DesensitizationInformation;
import cn.renletor.starlink.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 保养预约
 */
public class MyCarInfoMainteReserveActivity extends BaseFormActivity {
	/**
	 * Appended after the unpadded hour, so hour 10 becomes "10:00:00"; the picker range of 10 to
	 * 18 keeps the hour at two digits.
	 */
	private static final String STR_END_OF_TIME = ":00:00"; //预约时间，分和秒传入默认值
	/**
	 * Taken from the intent's "formParams" bundle; getMyDealerShopInfo and onClick read it without
	 * a null check, so the caller must supply it.
	 */
	private Map<String, Object> detailMap; //输入画面上传到服务器的参数
	/**
	 * Created before super.onCreate because setCustomerInfo writes into it; onClick serializes it
	 * as "check_of_maintenance_info" for the confirm screen.
	 */
	private Map<String, String> maintenanceMap; //保养订单的传入值，用于画面间传值
	// 读取（从服务器）信息
	private String check_reservation = ""; //请求预约时间
	private String card_id        = ""; //卡片/会员 ID 1
	private String customer_name1 = ""; //卡片注册名 2
	private String date_of_birth  = ""; //出生日期
	/** 出生日期,用于画面显示*/
	private String date_of_birth_format  = ""; //出生日期
	private String postal_code    = ""; //邮编
	private String address        = ""; //住址（本人）
	private String phone_number1  = ""; //电话1
	private String reserved_car_name = ""; //预约车名
	private String reservation_description = ""; //预约内容
	
	private String preferable_reservation_date1 = ""; //预约时间1
	/**
	 * Updated together with hope_date_* and sent as "hope_day" only while the date button is
	 * enabled.
	 */
	private String hopeDay = ""; //保养头选择日期/时间（yyyyMMddHH00）
	/**
	 * The month is the zero-based Calendar value; each formatted string adds 1.
	 */
	private int hope_date_year1 = 0; //选択预约时三年月日年
	private int hope_date_month1 = 0;
	private int hope_date_day1 = 0;
	private int hope_date_hour1 = 0;
	/**
	 * Scratch values for the open dialog's title; they are reseeded on each open and rewritten by
	 * the picker listeners, and an hour of 0 makes formatDate leave the hour out.
	 */
	private int title_date_year = 0; //时间面版选択时，年月日选択信息
	private int title_date_month = 0;
	private int title_date_day = 0;
	private int title_date_hour = 0;
	/** 以年出生，用于画面传值*/
	private String birthday_year = "";
	/** 出生月 用于画面传值*/
	private String birthday_month = "";
	/** 出生日期，用于画面传值*/
	private String birthday_day = "";
	
	/**
	 * Set by the check-kind spinner: "0" for the first item, "1" for any other; sent as
	 * "type_flg".
	 */
	private String typeFlg = "0";//保养输入方法
	/**
	 * These three stay "" if the dealer list never loads; setDealerSpinner seeds them from the
	 * first entry and its listener updates them.
	 */
	private String dealerName = ""; //经销商名称
	private String dealerCode = ""; //经销商代号 
	private String branchCode = ""; //支店代号
	
	// 画面控件或静态值
	private Button buttonNext = null;//下一步按钮
	/** 保养、检查时说明按钮*/
	private ImageView buttonExplain = null;
	private Spinner spinnerKindOfCheck = null; //输入方法
	private TextView textViewCheckCar = null; //预约时车名
	private Button buttonDayOfChoice1 = null; //上候补日期1
	/** 现在经销商的信息*/
	private ArrayList<Map<String, String>> arrDealer = null;
	/** 设置经销商的信息*/
	private Spinner spinnerDealer = null;
	
	/** 汽车ID*/
	private EditText editTextCarｄId = null;
	/** 姓名*/
	private EditText editTextName = null;
	/** 生日*/
	private Button buttonBirthday = null;
	/** 联系电话*/
	private EditText editTextHomePhone = null;
	/** 邮编*/
	private EditText editTextZip = null;
	/** 家庭住址*/
	private EditText editTextAddress = null;
	
	/**
	 * One listener serves both the reservation-date button and the birthday button;
	 * showHopeTimeDialog branches on the view ID.
	 */
	private View.OnClickListener hopeTimeOnClickListener =
			new View.OnClickListener() {
		public void onClick(View v) {
			showHopeTimeDialog(v);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// detailMap is read before super.onCreate, so it is already set when getMyDealerShopInfo
		// sends its request.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			Bundle formParams = extras.getBundle("formParams");
			if (formParams != null) {
				detailMap = (Map<String, Object>) formParams.getSerializable("reserve_info");
			}
		}
		// 保养预约信息（用于画面传输）
		maintenanceMap = new HashMap<String, String>();

		super.onCreate(savedInstanceState);
		
		// When restoring from saved state, the method returns early and skips the contract-status
		// fallback and the dealer request.
		if (savedInstanceState != null) {
			return;
		}
		// contractStatus is inherited and falls back to AppMain's value when it is null or empty.
		if (contractStatus == null || contractStatus.equals("")) {
			contractStatus = AppMain.getContractForm();
		}

		//取得授权经销商信息
		getMyDealerShopInfo();
		
	}

	@Override
	protected void resetControls() {
		// setCustomerInfo runs first so that the customer fields hold values before they are
		// written into the views.
		super.resetControls();
		
		//设置顾客信息
		setCustomerInfo();
		
		// 预约时车名
		textViewCheckCar = (TextView) findViewById(R.id.TextViewCheckCar);
		textViewCheckCar.setText(reserved_car_name);

		// 初始化日期控件(默认值：当前日期+2天，10点)
		Calendar now = Calendar.getInstance();
		// The default is today plus two days at 10 o'clock, the earliest day checkHopeDate accepts
		// and the first hour in the picker range.
		now.add(Calendar.DAY_OF_YEAR, 2);
		hope_date_year1  = now.get(Calendar.YEAR);
		hope_date_month1 = now.get(Calendar.MONTH);
		hope_date_day1   = now.get(Calendar.DAY_OF_MONTH);
		hope_date_hour1  = 10;

		buttonDayOfChoice1 = (Button) findViewById(R.id.ButtonDayOfChoice1);
		if (buttonDayOfChoice1 != null) {
			buttonDayOfChoice1.setOnClickListener(hopeTimeOnClickListener);
			// The button text is built from a 14-digit string (the hour plus "0000"), while
			// hopeDay below uses 12 digits ending in "00".
			buttonDayOfChoice1.setText(
					Utility.formatDateGLink(
							String.valueOf(hope_date_year1) +
							String.format("%02d",(hope_date_month1 + 1)) +
							String.format("%02d",hope_date_day1) +
							String.format("%02d",hope_date_hour1) +
							"0000") + getString(R.string.form_btn_time_area));
			// Example: month index 2, day 5 and hour 10 give the year followed by "03051000".
			hopeDay = (String.valueOf(hope_date_year1) +
					String.format("%02d",(hope_date_month1 + 1)) +
					String.format("%02d",hope_date_day1) +
					String.format("%02d",hope_date_hour1) +
					"00");
		}
		
		// 汽车ID
		editTextCarｄId = (EditText) findViewById(R.id.EditTextCardId);
		// Customer fields are display-only: they are disabled and cannot take focus.
		editTextCarｄId.setEnabled(false);
		editTextCarｄId.setFocusable(false);
		editTextCarｄId.setText(card_id);
		
		// 姓名
		editTextName = (EditText) findViewById(R.id.EditTextName);
		editTextName.setEnabled(false);
		editTextName.setFocusable(false);
		// The gender name is reduced to "0" or "1" for NameDispose; if it contains neither
		// character it is passed on unchanged.
		String gender=AppMain.getGBookUser().getSexName();
		// An empty name shows a placeholder and skips masking. maintenanceMap already holds the
		// unmasked name from setCustomerInfo, so only the view and the field get the masked text.
		if(customer_name1 == null || customer_name1.equals("")) {
			customer_name1 = "无注册信息";
		}else{
			if (gender.contains("男")){
				gender="0";
			}else if(gender.contains("女")){
				gender="1";
			}
			customer_name1= DesensitizationInformation.NameDispose(customer_name1,gender);
		}
		editTextName.setText(customer_name1);
		
		// 生日
		Calendar cal = Calendar.getInstance();
		// When no birthday is registered, today's date supplies parseable strings for the birthday
		// dialog.
		if(birthday_year.equals("")) {
			birthday_year = String.valueOf(cal.get(Calendar.YEAR));
			birthday_month = String.format("%02d",(cal.get(Calendar.MONTH)));
			birthday_day = String.format("%02d",cal.get(Calendar.DAY_OF_MONTH));
		}
        
		buttonBirthday = (Button) findViewById(R.id.ButtonBirthday);
		if (buttonBirthday != null) {
			buttonBirthday.setOnClickListener(hopeTimeOnClickListener);
		}
		// The birthday is display-only; the button is disabled after the shared listener is
		// attached.
		buttonBirthday.setEnabled(false);
		
		// A registered birthday is masked through BirthdayDispose; an empty one shows the
		// placeholder.
		if(date_of_birth_format == null || date_of_birth_format.equals("")) {
			date_of_birth_format = "无注册信息";
		}else{
			date_of_birth_format= DesensitizationInformation.BirthdayDispose(date_of_birth_format);
		}
		buttonBirthday.setText(date_of_birth_format);
		
		// 联系电话
		editTextHomePhone = (EditText) findViewById(R.id.EditTextHomePhone);
		editTextHomePhone.setEnabled(false);
		editTextHomePhone.setFocusable(false);
		editTextHomePhone.setText(phone_number1);
		
		// 邮编
		editTextZip = (EditText) findViewById(R.id.EditTextZip);
		editTextZip.setEnabled(false);
		editTextZip.setFocusable(false);
		editTextZip.setText(postal_code);
		
		// 家庭住址
		editTextAddress = (EditText) findViewById(R.id.EditTextAddress);
		editTextAddress.setEnabled(false);
		editTextAddress.setFocusable(false);
		// Only the displayed address is masked; maintenanceMap keeps the value setCustomerInfo
		// stored.
		if(address == null || address.equals("")) {
			address = "无注册信息";
		}else{
			address=DesensitizationInformation.AddressDispose(address);
		}
		editTextAddress.setText(address);

        // 画面下部跳转按钮
		buttonNext = (Button) findViewById(R.id.ButtonNext);
		if (buttonNext != null) {
			// The activity itself handles the Next and explain buttons in onClick.
			buttonNext.setOnClickListener(this);
		}

		// 预定内容下捲
		spinnerKindOfCheck = (Spinner)findViewById(R.id.SpinnerKindOfCheck);
		// There are two choices. Position 0 enables the date button and sets typeFlg "0"; the
		// other disables it, so onClick then leaves out the preferable date and hope_day. The
		// spinner reports its initial selection too, so this runs once on setup.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinselect);
		adapter.add(getString(R.string.form_lst_reserve1));
		adapter.add(getString(R.string.form_lst_reserve2));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerKindOfCheck.setAdapter(adapter);
		spinnerKindOfCheck.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long key) {
			    
			    if(position == 0) {
			        buttonDayOfChoice1.setEnabled(true);
			        buttonDayOfChoice1.setFocusable(true);
			        typeFlg = "0";
			    }else{
			        buttonDayOfChoice1.setEnabled(false);
			        buttonDayOfChoice1.setFocusable(false);
			        typeFlg = "1";
			    }
			}

			public void onNothingSelected(AdapterView<?>parent) {
				//Do nothing
			}
		});

		buttonExplain = (ImageView)findViewById(R.id.ButtonQuestionRemote);
		if(buttonExplain != null) {
			buttonExplain.setOnClickListener(this);
		}
	}

	/**
	 * 显示选择预约日时的对话框
	 * 
	 * @param v View
	 */
	private void showHopeTimeDialog(View v) {
		// Builds one dialog for both buttons, with a date picker plus an hour picker limited to 10
		// to 18.
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(
				R.layout.form_mydealer_maintenace_datetimepicker, 
				null);

		final DatePicker datePickerDate =
				(DatePicker) layout.findViewById(R.id.datePickerDate);
		final NumberPicker numberPickerHour =
				(NumberPicker) layout.findViewById(R.id.numberPickerHour);
		final TextView textViewHour = (TextView) layout.findViewById(R.id.textViewHour);		

		// 可预约时间段：10点～18点
		numberPickerHour.setRange(10, 18);

		// The date button reopens at the stored hope values. The birthday button hides the hour
		// controls and parses the birthday strings, subtracting 1 from the month because
		// DatePicker months are zero-based.
		if(v.getId() == R.id.ButtonDayOfChoice1) {
			numberPickerHour.setCurrent(hope_date_hour1);
			datePickerDate.updateDate(hope_date_year1, hope_date_month1, hope_date_day1);
		}else if(v.getId() == R.id.ButtonBirthday) {
			numberPickerHour.setVisibility(View.GONE);
			textViewHour.setVisibility(View.GONE);
			datePickerDate.updateDate(Integer.valueOf(birthday_year), 
					Integer.valueOf(birthday_month) - 1, 
					Integer.valueOf(birthday_day));
		}

		// The clicked button is kept so the OK handler can tell which field it edits and can write
		// the new text back to it.
		final Button buttonHopeTime = (Button) v;

		android.app.AlertDialog.Builder builder =
				new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, 0));
		builder.setView(layout);	
		// Seeds the title values; the birthday uses hour 0, so its title has no hour.
		if(v.getId() == R.id.ButtonDayOfChoice1) {
			title_date_year = hope_date_year1;
			title_date_month = hope_date_month1;
			title_date_day = hope_date_day1;
			title_date_hour = hope_date_hour1;
		}else if(v.getId() == R.id.ButtonBirthday) {
			title_date_year = Integer.valueOf(birthday_year);
			title_date_month = Integer.valueOf(birthday_month) - 1;
			title_date_day = Integer.valueOf(birthday_day);
			title_date_hour = 0;
		}
		builder.setTitle(formatDate(title_date_year,
				title_date_month,
				title_date_day,
				title_date_hour));
		// OK handler. For the birthday, the year, then the month, then the day are compared with
		// today; a later date only shows a warning. For example, same year and month with the day
		// one past today is rejected and nothing is stored.
		builder.setPositiveButton(
				getString(R.string.dlg_common_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						datePickerDate.clearFocus();
						numberPickerHour.clearFocus();
						if(buttonHopeTime.getId() == R.id.ButtonBirthday) {//如果不是预约日期的参数传递
							int dateYear = datePickerDate.getYear();
							int dateMonth = datePickerDate.getMonth() + 1;
							int dateDay = datePickerDate.getDayOfMonth();
							int nowYear = Calendar.getInstance().get(Calendar.YEAR);
							int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
							int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
							
							if(dateYear > nowYear) {
								handleWarning(R.string.form_msg_birthday_is_out_of_range);
							}else if(dateYear == nowYear && dateMonth > nowMonth) {
								handleWarning(R.string.form_msg_birthday_is_out_of_range);
							}else if(dateYear == nowYear && dateMonth == nowMonth  
									&& dateDay > nowDay) {
								handleWarning(R.string.form_msg_birthday_is_out_of_range);
							}else{
								birthday_year  = String.valueOf(datePickerDate.getYear());
								birthday_month = String.format("%02d",(datePickerDate.getMonth() + 1));
								birthday_day   = String.format("%02d",datePickerDate.getDayOfMonth());
								buttonHopeTime.setText(Utility.formatCangeDate(birthday_year +
										birthday_month + 
										birthday_day));
							}
						}else{//如果是预约日期的参数传递
							// checkHopeDate takes the zero-based month straight from the picker.
							// On failure the warning is shown and the previous hope values, text
							// and hopeDay stay as they were.
							if (!checkHopeDate(datePickerDate.getYear(),
									datePickerDate.getMonth(),
									datePickerDate.getDayOfMonth())) {
							    handleWarning(R.string.form_msg_date_is_out_of_range);
							} else {
								if(buttonHopeTime.getId() == R.id.ButtonDayOfChoice1) {
									hope_date_year1 = datePickerDate.getYear();
									hope_date_month1 = datePickerDate.getMonth();
									hope_date_day1 = datePickerDate.getDayOfMonth();
									// The hour comes from the number picker and stays within 10 to
									// 18.
									hope_date_hour1 = numberPickerHour.getCurrent();
									buttonHopeTime.setText(
											Utility.formatDateGLink(
												String.valueOf(hope_date_year1) +
												String.format("%02d",(hope_date_month1 + 1)) +
												String.format("%02d",hope_date_day1) +
												String.format("%02d",hope_date_hour1) +
												"0000") + getString(R.string.form_btn_time_area));
									hopeDay = (String.valueOf(hope_date_year1) +
											String.format("%02d",(hope_date_month1 + 1)) +
											String.format("%02d",hope_date_day1) +
											String.format("%02d",hope_date_hour1) +
											"00");
								}
							}
						}
						// The dialog closes in every branch, so after a rejected date the user
						// must open it again.
						dialogInterface.cancel();
					}
				});
		builder.setNegativeButton(
				getString(R.string.dlg_common_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.cancel();
					}
				});

		// The dialog is created first because the listeners below refer to alertDialog to update
		// its title.
		final android.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();

		// init places the picker on the title values again and attaches the listener that keeps
		// the title in step with the chosen day.
		datePickerDate.init(title_date_year, title_date_month, title_date_day,
				new DatePicker.OnDateChangedListener() {
					/**
					 * OnDateChangedListener重载方法
					 * 
					 * @param datePicker DatePicker
					 * @param year int
					 * @param monthOfYear int
					 * @param dayOfMonth int
					 */
					public void onDateChanged(DatePicker datePicker,
							int year,
							int monthOfYear,
							int dayOfMonth) {
						title_date_year = year;
						title_date_month = monthOfYear;
						title_date_day = dayOfMonth;
						alertDialog.setTitle(formatDate(year,
								monthOfYear,
								dayOfMonth,
								title_date_hour));
					}
		});
		
		// Hour changes reuse the day stored by the date listener, so the title always shows both
		// picks.
		numberPickerHour.setOnChangeListener(new NumberPicker.OnChangedListener() {
			/**
			 * OnChangeListener重载方法
			 * 
			 * @param picker NumberPicker
			 * @param oldVal int
			 * @param newVal int
			 */
			public void onChanged(NumberPicker picker, int oldVal, int newVal) {
				title_date_hour = newVal;
				alertDialog.setTitle(formatDate(title_date_year,
						title_date_month,
						title_date_day,
						title_date_hour));
			}
		});
	}

	/**
	 * 设置顾客的信息
	 */
	private void setCustomerInfo() {
		// Without a user, the method returns early: the fields keep "" and maintenanceMap stays
		// empty.
		GBookUser gBookUser = AppMain.getGBookUser();
		if (gBookUser == null) {
			return;
		}

		reserved_car_name = gBookUser.getCarName().trim();
		card_id           = gBookUser.getUserId().trim();

		// 如果氏名全角空格加起全角空格增加的判断
		if (gBookUser.getLastNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("") &&
			gBookUser.getFirstNameKnj().trim().replace(getString(R.string.zenkaku_space), "").equals("")) {
			customer_name1 = "";
		} else {
			customer_name1 = gBookUser.getLastNameKnj().trim() + gBookUser.getFirstNameKnj().trim();
		}
		
		// 出生日期
		date_of_birth_format=Utility.formatCangeDate(gBookUser.getBirthDay().trim());
		// An empty formatted result or a raw "00000000" counts as no birthday; clearing the
		// birthday strings makes resetControls fall back to today.
		if(date_of_birth_format.equals("") ||
		   gBookUser.getBirthDay().trim().equals("00000000")) {//判断，如果是0000年00月00日或者生日为空时，不转换
			date_of_birth_format = "";
			birthday_year = "";
			birthday_month = "";
			birthday_day = "";
			date_of_birth = "";
			date_of_birth_format = "";
		} else {
			// The slashes are removed, and the remaining 8 digits split at 0-4, 4-6 and 6-8 into
			// year, month and day; date_of_birth joins them again with "/".
			birthday_year  = gBookUser.getBirthDay().trim().replace("/", "").substring(0, 4);
			birthday_month = gBookUser.getBirthDay().trim().replace("/", "").substring(4, 6);
			birthday_day   = gBookUser.getBirthDay().trim().replace("/", "").substring(6, 8);
			date_of_birth  = birthday_year  + "/" + 
							 birthday_month + "/" + 
							 birthday_day;
		}

		// Hyphens are removed from the phone number.
		phone_number1 = gBookUser.getTelNo().trim().replace("-", "");
		postal_code   = gBookUser.getPostNo().trim();
		address       = gBookUser.getAddress().trim();

		// 提取顾客信息， 并保存到套餐中并传输到下一个画面上
		maintenanceMap.put("card_id", card_id);
		maintenanceMap.put("customer_name1", customer_name1);
		maintenanceMap.put("date_of_birth", date_of_birth);
		maintenanceMap.put("postal_code", postal_code);
		maintenanceMap.put("address", address);
		maintenanceMap.put("phone_number1", phone_number1);
		maintenanceMap.put("reserved_car_name", reserved_car_name);
	}

	/**
	 *
	 * @param requestCode   the integer request code originally supplied to
	 * startActivityForResult(), allowing you to identify who this
	 * result came from.
	 * @param resultCode    the integer result code returned by the child activity
	 * through its setResult().
	 * @param data Intent   an Intent, which can return result data to the caller
	 * (various data can be attached to Intent "extras")
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only the confirm screen's sent result is passed upward, and it closes this screen; any
	    // other result leaves the form open.
	    if(requestCode == ActivityFactory.REQUEST_NORMAL
	    		&& resultCode == ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND){
	        setResult(ActivityFactory.RESULT_CHECK_OF_MAINTENACE_SEND);
	        finish(); //结束此画面返回上一页面
	    }      
	}	
	
	/**
	 * 响应Android的销毁机制
	 */
	@Override
	public void onDestroy() {
		// Releases the customer strings and the map after the base teardown.
		super.onDestroy();
		maintenanceMap         = null;
		card_id                = null;
		customer_name1         = null;
		date_of_birth          = null;
		date_of_birth_format   = null;
		postal_code            = null;
		address                = null;
		phone_number1          = null;
		reserved_car_name      = null;
		reservation_description = null;
		preferable_reservation_date1 = null;
	}

	public void onClick(View v) {
		// The base class handles its own buttons first; then the IDs below are checked.
		super.onClick(v);
		if (v.getId() == R.id.ButtonNext) {
			if(getCheckNullAndError()) {
				// 保养预约存在就将其删除（变更flag）
				maintenanceMap.remove("reservation_description");
				maintenanceMap.remove("preferable_reservation_date1");
				maintenanceMap.remove("dealer_name");
				
				// 提取顾客信息， 并保存到套餐中并传输到下一个画面上 
				
				reservation_description  = spinnerKindOfCheck.getSelectedItem().toString(); //保养输入方法下捲
				maintenanceMap.put("reservation_description",  reservation_description);
				
				// Example: hour 10 with month index 2 and day 5 gives the year followed by "/03/05
				// 10:00:00".
				preferable_reservation_date1 = hope_date_year1 + "/" + 
					String.format("%02d",(hope_date_month1 + 1)) + "/" + 
					String.format("%02d",hope_date_day1) + " " +  hope_date_hour1 + STR_END_OF_TIME;
				// The date is included only when the first check kind is selected, because that
				// choice enables the button.
				if(buttonDayOfChoice1.isEnabled()) {
					maintenanceMap.put("preferable_reservation_date1", preferable_reservation_date1); //预约日期
				}
				maintenanceMap.put("dealer_name", dealerName); //经销商信息

				// The confirm form receives two maps: the display map and the request map with the
				// dealer and reservation fields replaced.
				Bundle formParams = ActivityFactory.getInstance()
					.prepareNextFormParams(new FormItem("mycar-maintenance-reserve-confirm"));
				
			    formParams.putSerializable("check_of_maintenance_info",
					(Serializable) maintenanceMap);
			    
				// The same rule applies here: hope_day is removed and added back only while the
				// date button is enabled.
				detailMap.remove("dealer_code");
				detailMap.remove("branch_code");
				detailMap.remove("type_flg");
				detailMap.remove("hope_day");
				detailMap.put("dealer_code", dealerCode); //经销商代号
				detailMap.put("branch_code", branchCode); //支店代号
				detailMap.put("type_flg", typeFlg);//预约方法
				if(buttonDayOfChoice1.isEnabled()) {
					detailMap.put("hope_day", hopeDay);
				}
			    formParams.putSerializable("reserve_info",
					(Serializable) detailMap);
			    
			    // 画面跳转
			    ActivityFactory.getInstance().gotoNextForm(this, formParams, true);
			}	
        }else if(v.getId() == R.id.ButtonQuestionRemote){
        	// The explain icon opens the explanation form.
        	FormItem f = new FormItem("mycar-maintenance-reserve-explain");
     	    	gotoNextForm(f);
        }
	}
	
    /**
     * 输入项的检查
     * 
     * @return boolean 检查结果，真:正常，假:异常
     */
	private boolean getCheckNullAndError() {
		// Checks only that the reservation-date text is not empty; resetControls always fills it.
		boolean result = true;

		//预约日期未输入
		String title = buttonDayOfChoice1.getText().toString();
        if (getCheckNull(title)) {
    		// 画面跳转失败，显示错误信息
    		handleWarning(R.string.form_msg_specify_two_days_of_choice);
    		
    		result = false;
        }
		
		return result;
	}
	
	/**
	 * 检查字符串非空
	 * 
	 * @param value 输入值
	 * @return boolean 检查结果，真:空值，假:非空值
	 */
	private boolean getCheckNull(String value) {
		// Returns true for null or "", false for anything else, including whitespace.
		boolean result = false;
		
		if(value == null || value.equals("")) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * 检查预约日期
	 * 
	 * @param year int
	 * @param month int
	 * @param day int
	 * @return boolean
	 */
	private boolean checkHopeDate(int year, int month, int day) {
		// Accepts dates from today plus two days up to today plus one year, both ends included,
		// with a zero-based month to match DatePicker.
		Calendar minimumDate = Calendar.getInstance();
		Calendar maximumDate = Calendar.getInstance();

		// +2 days limit from today
		minimumDate.add(Calendar.DAY_OF_YEAR, 2);

		// +1 year limit from today
		maximumDate.add(Calendar.YEAR, 1);

		final int minimumYear = minimumDate.get(Calendar.YEAR);
		final int minimumMonth = minimumDate.get(Calendar.MONTH);
		final int minimumDay = minimumDate.get(Calendar.DAY_OF_MONTH);
		final int maximumYear = maximumDate.get(Calendar.YEAR);
		final int maximumMonth = maximumDate.get(Calendar.MONTH);
		final int maximumDay = maximumDate.get(Calendar.DAY_OF_MONTH);

		if (year > maximumYear) return false;
		if (year < minimumYear) return false;
		// Near the end of a year, adding two days can move the minimum into the maximum's year;
		// both checks below then apply to that one year.
		if (year == maximumYear || year == minimumYear) {
			if (year == maximumYear &&
				(month > maximumMonth ||
				 month == maximumMonth && day > maximumDay)) return false;
			if (year == minimumYear &&
				(month < minimumMonth ||
				 month == minimumMonth && day < minimumDay)) return false;
		}

		return true;
	}

    /**
     * 发送获取网点信息请求（10011）
     * 
     */
	private void getMyDealerShopInfo() {
		// The handler runs on the main looper. A 0 message parses the response into a new
		// arrDealer; 1 and 3 close the screen; other values are ignored.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			/**
			 * 重写handlerMessage
			 * 
			 * @param msg Message
			 */
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					arrDealer = new ArrayList<Map<String, String>>();
					String result = 
						MyCarInfoWarningConnector.getInstance().receiveGetBranchList(
								(String) msg.obj,
								arrDealer);
					// An empty list is an error even with this result; any code not listed below
					// gets the default error.
					if (result.equals("010000")) {
						if (arrDealer.isEmpty()) {
							handleError(R.string.dlg_msg_error_default);
						} else {
							setDealerSpinner();
					    }
					} else if (
						result.equals("210110") ||
						result.equals("210122") ||
						result.equals("210501") ||
						result.equals("210999")) {
						/*
				         * 接受到成功以外的已知错误号，显示对应异常，结束本画面
				         */
						int messageId = DialogFactory.getErrMeg(result);
						// handleError shows the dialog and ends the screen, so this screen does
						// not stay open without dealers.
						handleError(messageId);
					} else {
						// 其他错误号，显示默认异常，结束本画面
						handleError(R.string.dlg_msg_error_default);
					}
					break;

				case 1:
				case 3:
					// 结束本画面
					finish();
					break;

				default:
					// Do not anything.
					break;
				}
			}
		};
		
    	// Sends the dealer code, branch code and name already in detailMap; the response reaches
    	// the handler above.
    	new AsyncTaskManager(
    			this,
    			"10011",
    			handler).execute(
    					(String) detailMap.get("dealer_code"),
    					(String) detailMap.get("branch_code"),
    					(String) detailMap.get("dealer_name"));//在此参数可将传输给画面的经销商信息传输到服务端

	}
	
	/**
	 * 设置下捲经销商信息
	 */
	private void setDealerSpinner() {
		// 经销商下捲
		ArrayAdapter<String> adapter_1 = 
			new ArrayAdapter<String>(this, R.layout.item_spinselect);
		// The spinner lists each entry's dealer_name in list order.
		adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Iterator<Map<String, String>> itr = arrDealer.iterator();
		while (itr.hasNext()) {
			Map<String, String> item = itr.next();
			adapter_1.add(item.get("dealer_name"));
		}
		
		spinnerDealer = (Spinner) findViewById(R.id.SpinnerDealer);
		spinnerDealer.setAdapter(adapter_1);
		spinnerDealer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long key) {
				// The selected name is matched back to its codes; if names repeat, the first
				// matching entry's codes are used.
				Spinner spinner = (Spinner) parent;
				dealerName  = (String) spinner.getSelectedItem();
				
				Iterator<Map<String, String>>itr = arrDealer.iterator();
				while(itr.hasNext()) {
					Map<String,String> detailInfo = itr.next();
					if(dealerName.equals(detailInfo.get("dealer_name"))) {
						dealerCode = detailInfo.get("dealer_code");
						branchCode = detailInfo.get("branch_code");
						break;
					}
				}
			}
			public void onNothingSelected(AdapterView<?>parent) {
				//Do nothing
			}
		});
		
		// Seeds the values from the first entry, which the spinner shows first, so they are set
		// even before the listener runs.
		if(arrDealer.size() > 0) {
			dealerName = arrDealer.get(0).get("dealer_name");
			dealerCode = arrDealer.get(0).get("dealer_code");
			branchCode = arrDealer.get(0).get("branch_code");
		}
	}
	
    /**
     * 提示弹出窗口。
     * 
     * @param messageId 消息ID
     */
    private void handleWarning(int messageId) {
        // Shows an error dialog but leaves the screen open, unlike handleError.
        DialogFactory.show(this,
        	DialogFactory.DialogType.ERROR,
        	messageId);
    }
    
    /**
     * 提示弹出窗口。
     * 
     * @param messageId 消息ID
     * @param replaceText 置換串
     */
    private void handleWarning(int messageId, String replaceText) {
        // Same as above, with replaceText passed for substitution into the message.
        DialogFactory.show(this,
        	DialogFactory.DialogType.ERROR,
        	messageId,
        	replaceText);
    }

    /**
     * 错误提示弹出窗口。
     * 
     * @param messageId 消息ID
     */
    private void handleError(int messageId) {
		// Any message DialogFactory posts to this handler finishes the activity.
		Handler handler = new Handler(Looper.getMainLooper()) {
			/**
			 * 重写handlerMessage
			 * 
			 * @param msg Message
			 */
			public void handleMessage(Message msg) {
				finish();

			}
		};

        DialogFactory.show(this,
        	DialogFactory.DialogType.ERROR,
        	messageId,
			handler);
    }

	/**
	 * 格式化年月日
	 * 
	 * @param year int
	 * @param month int
	 * @param day int
	 * @param hour int
	 * @return String
	 */
	private static String formatDate(int year, int month, int day, int hour) {
		// The month is shifted from zero-based; an hour of 0 is left out. Example: (year, 2, 5,
		// 10) gives year + "年3月5日 10点".
		String rtn = String.valueOf(year) + "年";
		rtn = rtn + String.valueOf(month + 1) + "月";
		rtn = rtn + String.valueOf(day) + "日";
		if(hour != 0) {
			rtn = rtn + " " + String.valueOf(hour) + "点";
		}
		return rtn;
	}
}
