/*
 * Runs a forgotten-password reset in three server steps, each sent through AsyncTaskManager with a
 * main-looper Handler that parses the reply via ForgotPasswordConnector. getPhone sends the owner
 * ID as "33003" and reads back the reserved phone and the member flags. Confirming that phone, or
 * receiving one through the "vin_password_action" broadcast, starts a 60-second countdown and
 * sends "34001" to obtain INFO_ID. sendPassword then validates the form and submits "33002". The
 * fields phone, isMember and infoId are written by earlier replies and read by later requests, so
 * the steps only work in that order.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.ForgotPasswordConnector;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.view.PasswordEditText;
import cn.renletor.starlink.view.ResizeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotPasswordActivity extends BaseFormActivity{

	private EditText input_id, input_getCode, input_phone;
	private PasswordEditText input_password, input_password_again;
	private TextView textPrompt, GBook_Promotion;
	private Button getCode, update_password_ok;
	private ImageView page_back;
	/**
	 * phone comes from the 33003 reply or from VINReceiver and is what 34001 and 33002 send;
	 * infoId is set only by a successful 34001 reply and must be non-empty before 33002 is sent;
	 * vin is set only by VINReceiver.
	 */
	private String infoId = "", phone = "", vin = "", IDENTIFYING_CODE, carId = "";
	private LinearLayout G_book_layout;
	private ScrollView scrollView;
	private VINReceiver receiver;
	/**
	 * isMember mirrors G_BOOK_FLG and selects the password rule and whether the phone field is
	 * shown; isHasPhone mirrors TEL_FLG; both keep their previous value when a reply lacks the
	 * key.
	 */
	private boolean isMember, isHasPhone;
	/**
	 * The phone-confirmation popup from openWindow; the YES and cancel branches of onClick dismiss
	 * it.
	 */
	private PopupWindow window;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On restore the receiver is not registered, so it stays null and onDestroy skips
		// unregistering.
		if (savedInstanceState != null) {
			return;
		}
		receiver = new VINReceiver();
		IntentFilter filter = new IntentFilter("vin_password_action");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver must declare export state; RECEIVER_NOT_EXPORTED limits
			// delivery to broadcasts from this app, while older versions use the two-argument
			// form.
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	/** Hides the soft keyboard for the given window token, if any. */
	private void hideKeyboard(IBinder token) {
		if (null != token) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null when onCreate returned early on restore, so unregistering it would fail.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		input_id = (EditText) this.findViewById(R.id.input_id);
		input_getCode = (EditText) this.findViewById(R.id.input_getCode);
		input_password = (PasswordEditText) this.findViewById(R.id.input_password);
		input_password_again = (PasswordEditText) this.findViewById(R.id.input_password_again);
		input_phone = (EditText) this.findViewById(R.id.input_phone);
		textPrompt = (TextView) this.findViewById(R.id.textPrompt);
		getCode = (Button) this.findViewById(R.id.getCode);
		update_password_ok = (Button) this.findViewById(R.id.update_password_ok);
		page_back = (ImageView) this.findViewById(R.id.page_back);
		GBook_Promotion = (TextView) this.findViewById(R.id.GBook_Promotion);
		page_back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		update_password_ok.setOnClickListener(this);
		GBook_Promotion.setOnClickListener(this);
		
		// The first string is shown in red, followed by a line break and the second string.
		String content = "<font color='#fb5758'>" + getString(R.string.form_msg_setting_pin5) + "</font><br>" + getString(R.string.form_msg_setting_pin4);
		textPrompt.setText(Html.fromHtml(content));
		

		G_book_layout = (LinearLayout) findViewById(R.id.G_book_layout);
		scrollView = (ScrollView) this.findViewById(R.id.password_Scroll);
		
		//editText和软件盘
		ResizeLayout resizeLayout = (ResizeLayout) this.findViewById(R.id.ResizeLayout);
    	resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// A shrinking height hides G_book_layout; on growth, message 1 is posted to the
				// handler 20 ms later, which makes it visible again.
				if (h < oldh) {
		    		G_book_layout.setVisibility(View.GONE);
				}else {
		        	handler.sendEmptyMessageDelayed(1, 20);
				}
			}
		});

    	scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the ScrollView, so scrolling still works
				// while the keyboard is dismissed.
				hideKeyboard(v.getWindowToken());
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.GBook_Promotion:
			gotoNextForm(new FormItem("smart-g-link-and-the"));
			break;
			
		case R.id.page_back:
			finish();
			break;
			
		case R.id.getCode:

			getPhone();
			hideKeyboard(v.getWindowToken());
			break;

		case R.id.update_password_ok:
			sendPassword();
			break;
		// YES in the confirm popup starts the countdown and requests a code for the phone already
		// shown.
		case R.id.YES:
			startTime();
			sendCode();
			carId = this.input_id.getText().toString();
			
			window.dismiss();
			break;
			
		// Opens the "vininput_action" form with type 1 for members and 0 otherwise, plus the
		// trimmed ID; vin and phone are added only after VINReceiver has delivered a vin.
		case R.id.cancel:
			Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("vininput_action"));
			params.putInt("type", isMember ? 1 : 0);
			params.putString("carId", this.input_id.getText().toString().trim());
			if (vin != null && !"".equals(vin)) {
				params.putString("vin", vin);
				params.putString("phone", phone);
			}
			ActivityFactory.getInstance().gotoNextForm(ForgotPasswordActivity.this, params);
			window.dismiss();
			break;
		}
	}

	private void getPhone() {
		Handler handler33003 = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// what 0 carries the raw reply in msg.obj, which the connector parses into data
				// and a result code; what 3 closes the activity.
				case 0:
					Map<String, String> data = new HashMap<String, String>();
					String result = ForgotPasswordConnector.getInstance().receiveGetPhoneForgotPassword((String) msg.obj, data);
					if ("033000".equals(result)) {
						if (data.containsKey("TEL_NO")) {
							phone = data.get("TEL_NO");
						}
						if (data.containsKey("G_BOOK_FLG")) {
							// "1" gives true and every other value gives false.
							isMember = "1".equals(data.get("G_BOOK_FLG")) ? true : "0".equals(data.get("G_BOOK_FLG")) ? false : false;
						}
						if (data.containsKey("TEL_FLG")) {
							// The sense is inverted from G_BOOK_FLG: "0" means a phone is on file,
							// and any other value means none.
							isHasPhone = "0".equals(data.get("TEL_FLG")) ? true : "1".equals(data.get("TEL_FLG")) ? false : false;
						}

						// With no usable phone, the hint's click opens the form for entering a
						// number; otherwise the user confirms the masked number in openWindow.
						if (!isHasPhone || phone == null || "".equals(phone)) {
							ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "未查询到您的预留手机号码,\n请输入您的号码。", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("vininput_action"));
									params.putInt("type", isMember ? 1 : 0);
									params.putString("carId", input_id.getText().toString().trim());
									ActivityFactory.getInstance().gotoNextForm(ForgotPasswordActivity.this, params);
								}
							});
						}else {
							openWindow();
						}
						
					} else if ("133002".equals(result)) {
						// 133002 parses the same fields, but always asks the user to enter a
						// number, whatever the flags say.
						if (data.containsKey("TEL_NO")) {
							phone = data.get("TEL_NO");
						}
						if (data.containsKey("G_BOOK_FLG")) {
							isMember = "1".equals(data.get("G_BOOK_FLG")) ? true : "0".equals(data.get("G_BOOK_FLG")) ? false : false;
						}
						if (data.containsKey("TEL_FLG")) {
							isHasPhone = "0".equals(data.get("TEL_FLG")) ? true : "1".equals(data.get("TEL_FLG")) ? false : false;
						}

						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "未查询到您的预留手机号码,\n请输入您的号码。", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("vininput_action"));
								params.putInt("type", isMember ? 1 : 0);
								params.putString("carId", input_id.getText().toString().trim());
								ActivityFactory.getInstance().gotoNextForm(ForgotPasswordActivity.this, params);
							}
						});
					} else if ("133003".equals(result)) {
						ForgotPasswordConnector.openWindow(ForgotPasswordActivity.this, getCode, "车主ID不正确，\n请确认后重新输入。");
					} else {
						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode,getResources().getString(R.string.dlg_msg_error_result_code_1VV002));
					}
					
					// This runs after every result code, so both password fields follow the latest
					// isMember.
					input_password.setMember(isMember);
					input_password_again.setMember(isMember);

					break;
				case 3:
					finish();
					break;
				}
			}
		};

		// The task is built before validation but executed only when the ID passes both checks.
		AsyncTaskManager ast = new AsyncTaskManager(ForgotPasswordActivity.this, "33003", handler33003, true);
		String id33003 = this.input_id.getText().toString().trim();
		// IDs containing any of & ' > < " are refused locally and never sent.
		if (id33003.contains("&") || id33003.contains("'") || id33003.contains(">") || id33003.contains("<") || id33003.contains("\"")) {
			ForgotPasswordConnector.openWindowHint(this, getCode, "车主ID不匹配");
		 } else if (id33003 == null || "".equals(id33003) || id33003.length() <= 0) {
			ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "请填写车主ID。");
		} else {
			ast.execute(new String[] { id33003 });
		}
	}

	private void sendCode() {
		// Once a code is requested, the ID field can no longer take focus, so the ID that was sent
		// stays fixed.
		input_id.setFocusable(false);
		Handler handler34001 = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Map<String, String> data = new HashMap<String, String>();
					String result = ForgotPasswordConnector.getInstance().receiveGetVIN((String) msg.obj, data);
					// On success, only INFO_ID is kept for sendPassword. Each failure path sets
					// time to 0 and posts it, which re-enables the button at once; the countdown
					// thread then decrements to -1 and exits.
					if ("034000".equals(result)) {
						if (data.containsKey("INFO_ID")) {
							String infoid = data.get("INFO_ID");
							infoId = infoid;
						} else {
							ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode,getResources().getString(R.string.dlg_msg_error_result_code_1VV002));
							time = 0;
							handler.sendMessage(handler.obtainMessage(0, time, 0));
						}
					} else if (result != null && result.startsWith("1")) {
						// Result codes starting with "1" are reported as wrong input, and any
						// other code gets the generic error string.
						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "您输入的信息不正确, \n请确认后重新输入。");
						time = 0;
						handler.sendMessage(handler.obtainMessage(0, time, 0));
					} else {
						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode,getResources().getString(R.string.dlg_msg_error_result_code_1VV002));
						time = 0;
						handler.sendMessage(handler.obtainMessage(0, time, 0));
					}
					break;
				case 3:
					finish();
					break;
				}

			}
		};
		new AsyncTaskManager(ForgotPasswordActivity.this, "34001", handler34001, false).execute(new String[] { phone });
	}

	private void sendPassword() {
		Handler handler33002 = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					HashMap<String, String> data = new HashMap<String, String>();
					// Success for 33002 is "033000", the same code as the 33003 success.
					String result = ForgotPasswordConnector.getInstance().receiveGetVIN((String) msg.obj, data);
					if ("033000".equals(result)) {
						// Announces the reset with a "forgot_password_action" broadcast before
						// closing.
						Intent intent = new Intent("forgot_password_action");
						sendBroadcast(intent);
						finish();
					} else if (result != null && result.startsWith("1")) {
						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "您输入的信息不正确, \n请确认后重新输入。");
					} else {
						ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode,getResources().getString(R.string.dlg_msg_error_result_code_1VV002));
					}
					break;
				case 3:
					finish();
					break;
				}
			}
		};

		// Checks run in this order: ID present, code exactly 6 characters, password rule, both
		// entries equal, and INFO_ID present. Only the first failure is shown.
		String IDENTIFYING = input_getCode.getText().toString().trim();
		String password = this.input_password.getText().toString();
		String password_again = this.input_password_again.getText().toString();
		String G_BOOK_FLG = isMember ? "1" : "0";
		String TEL_NO = this.phone;
		String MESSAGE_AUTH_CD = IDENTIFYING;
		String INFO_ID = this.infoId;
		String carId2 = this.input_id.getText().toString().trim();
		
	     if (carId2 == null || "".equals(carId2)) {
	    	 ForgotPasswordConnector.openWindowHint(this, getCode, "请填写车主ID。");
		}else if (IDENTIFYING != null && IDENTIFYING.length() == 6) {
			
			
			if(!isPassword(password)){
				ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "变更后的密码输入有误，请确认。");
				return;
			}
			/** 变更后的密码两次输入不一致，请确认 */
			if(!password.equals(password_again)){
				ForgotPasswordConnector.openWindowHint(ForgotPasswordActivity.this, getCode, "变更后的密码两次输入不一致。");
				return;
			}

			if (INFO_ID == null || INFO_ID.length() <= 0) {
				ForgotPasswordConnector.openWindowHint(this, getCode, "您输入的信息不正确, \n请确认后重新输入。");
				return;
			}
			AsyncTaskManager ast = new AsyncTaskManager(ForgotPasswordActivity.this, "33002", handler33002, true);
			// password_again is sent; it equals password by this point. The argument order is
			// password, member flag, phone, code, INFO_ID and ID.
			ast.execute(new String[] { password_again, G_BOOK_FLG, TEL_NO, MESSAGE_AUTH_CD, INFO_ID, carId2 });
		}else {
			ForgotPasswordConnector.openWindowHint(this, getCode, "验证码输入有误，请确认。");
		}
	}

	/**
	 * Reads MOBILE_PHONE, VIN and CARID from the extras, shows the phone field only for
	 * non-members, then requests a code for the new phone straight away.
	 */
	public class VINReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String mobilePhone = intent.getExtras().getString("MOBILE_PHONE");
			vin = intent.getExtras().getString("VIN");
			carId = intent.getExtras().getString("CARID");
			phone = mobilePhone;
			input_phone.setText(phone);
			if(!isMember){
				input_phone.setVisibility(View.VISIBLE);
			}else {
				input_phone.setVisibility(View.GONE);
			}
			startTime();
			sendCode();
		}
	}

	/**
	 * what 0 renders the countdown from arg1. Only values 1 to 59 show the number and disable the
	 * button, so the first tick of 60 and the final 0 both show the label with the button enabled;
	 * what 1 restores G_book_layout.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final int time = msg.arg1;
				if(time < TIMENUM && time > 0) {
					getCode.setText(time + "");
					getCode.setEnabled(false);
				}else {
					getCode.setText(R.string.vin_get_code);
					getCode.setEnabled(true);
				}
				break;
			case 1:
	    		G_book_layout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Countdown length in seconds. time is written by the countdown thread and by the sendCode
	 * failure paths, and read on the main thread through message arguments.
	 */
	private final int TIMENUM = 60;
	private int time;
	/**
	 * volatile so that a new startTime, by replacing this reference, makes any previous thread see
	 * it no longer owns the countdown and stop after its current sleep.
	 */
	private volatile Thread timeThread;

	private void startTime() {
		time = TIMENUM;
		timeThread = new Thread() {
			@Override
			public void run() {
				// Sends 60, 59 down to 0, which is 61 messages about a second apart. The ownership
				// check after sleeping keeps a replaced thread from decrementing time again.
				while (time >= 0 && timeThread == this) {
					handler.sendMessage(handler.obtainMessage(0, time, 0));
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (timeThread != this) {
						break;
					}
					time--;
				}
			}
		};
		timeThread.start();
	}
	
	/**
	 * Replaces any showing popup. The popup's YES and cancel views use this activity as their
	 * listener, so onClick handles them.
	 */
	private void openWindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		window = new PopupWindow(ForgotPasswordActivity.this);

		// 获取需要在PopuWindow中显示的View
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.window_confirm_phone_layout, null);
		
		TextView window_info = (TextView) view.findViewById(R.id.window_info);
		TextView window_phone = (TextView) view.findViewById(R.id.window_phone);
		TextView YES = (TextView) view.findViewById(R.id.YES);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		
		window_info.setText(Html.fromHtml("此处显示手机号码是您购车时的留存号码, 确定向此号码发送验证码请点击<font color='#BDB06A'>【是】</font>, 如需向其他号码发送请点击<font color='#BDB06A'>【否】</font>, 并录入正确号码。"));
		// Shows the reserved phone with its middle four digits masked.
		window_phone.setText(changeMoibleNoHideMidlleAsterisk(phone));
		
		YES.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
		window.setContentView(view);
		window.setWidth(DisplayUtil.dip2px(ForgotPasswordActivity.this, 260));
		window.setHeight(DisplayUtil.dip2px(ForgotPasswordActivity.this, 177));

		// 设置窗口焦点
		window.setFocusable(false);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置透明背景

		// 背景变暗
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Sets the activity window's alpha to 0.8 while the popup is open; the dismiss listener
		// restores it to 1.
		params.alpha = 0.8f;
		getWindow().setAttributes(params);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = ForgotPasswordActivity.this.getWindow().getAttributes();
				params.alpha = 1f;
				ForgotPasswordActivity.this.getWindow().setAttributes(params);
			}
		});

		window.showAtLocation(getCode, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 手机号码中间四位以星号隐藏
	 */	
	public static String changeMoibleNoHideMidlleAsterisk(String moibleNo){
		// Only strings that pass isMobileNo are masked, so "13812345678" becomes "138" + "****" +
		// "5678", and anything else is returned unchanged.
		if(!isMobileNo(moibleNo)){
			return moibleNo;
		}
		try {
			moibleNo = moibleNo.substring(0, 3) + "****" + moibleNo.substring(7, 11);
		} catch (Exception e) {
		}
		return moibleNo;
	}
	/**
	 * 手机号码验证
	 */
	public static boolean isMobileNo(String mobiles){
		boolean flag = false;
		try{
			// The pattern is one or more 1s, then one or more of 3, 5, 7 or 8, then nine digits;
			// "13812345678" matches. A null input throws inside the try, so it yields false.
			Pattern p = Pattern.compile("^1+[3578]+\\d{9}$");//规定表达式
			Matcher m = p.matcher(mobiles);
			flag = m.matches();//验证是否匹配
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	
	public boolean isPassword(String pwd){
		boolean bool = false;
		// Members need exactly 6 characters of any kind; non-members need 6 to 20 ASCII letters or
		// digits, and a null input ends up false through the catch.
		if(isMember){
			if(pwd != null && pwd.length() == 6){
				bool = true;
			}
		}else {
			try {
				Pattern p = Pattern.compile("^[0-9A-Za-z]{6,20}$");//规定表达式
				Matcher m = p.matcher(pwd);
				bool = m.matches();
			} catch (Exception e) {
				bool = false;
			}
		}
		return bool;
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return true;
	}

}
