/*
 * Checks the current owner before an ownership transfer by sending the ID number, certificate
 * type, phone and SMS code as task E3001. On 0E3000 the flow moves to the
 * transfer_ownership_setting_person form. The certificate-type row fetches the type list through
 * task E1003 and caches it in types. It then sets isGetType, after which taps only reopen the
 * picker built by openContent. The code button sends a B1002 SPML request and starts countDown on
 * 0B1000. Touch handling hides the soft keyboard when a tap lands outside the focused EditText.
 */
package cn.renletor.starlink.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AccountSettingConntor;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CertificatesBean;
import cn.renletor.starlink.util.CertificatesTypeBean;
import cn.renletor.starlink.util.CountdownHelp;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.MyAddress;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.view.CertificatePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 验证信息的页面（车主变更）
 */
public class TransferOwnershipActivity extends BaseFormActivity {
	private ImageView page_back;
	private EditText idcard_number;
	private EditText telphone;
	private EditText verification_code;
	private TextView verification_code_get;
	private Button transfer_control_button;
	private LinearLayout code_success_layout;

	private CountdownHelp countDown;
	private String infoId = "";
	private RelativeLayout certificatesRelative;// 证件类型所在列
	private TextView certificatesText;// 显示证件类型的文本
	private ImageView arrowImg;// 显示证件类型中的图标
	/**
	 * Type code of the chosen certificate, sent as the fifth E3001 argument; it stays "-1" until
	 * the picker reports a position.
	 */
	private String selectType = "-1";
	private boolean isGetType;// 是否获取证件类型列表
	/**
	 * Index into types of the current picker selection. It is set to the smallest type on first
	 * open and afterwards from onDatePosition, so reopening the picker starts at the last choice.
	 */
	private int contLocation = 0;
	private boolean isFirstOpen = true;
	private TextView titleText;

	private boolean isFirstSelect = true;// 是否是第一次选择


	private CertificatesBean certificatesBean;
	private ArrayList<CertificatesTypeBean> types;



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 计数器
		countDown = new CountdownHelp(this,
				getResources().getString(R.string.text_count_down),
				getResources().getString(R.string.text_count_down));
	}

	protected void resetControls() {
		super.resetControls();
		page_back = (ImageView) findViewById(R.id.page_back_transfer_ownership);
		idcard_number = (EditText) findViewById(R.id.transfer_ownership_idcard_number);
		telphone = (EditText) findViewById(R.id.transfer_ownership_telphone);
		verification_code = (EditText) findViewById(R.id.transfer_ownership_verification_code);
		verification_code_get = (TextView) findViewById(R.id.transfer_ownership_verification_code_get);
		transfer_control_button = (Button) findViewById(R.id.transfer_ownership_button);
		code_success_layout = (LinearLayout) findViewById(R.id.transfer_ownership_code_success_layout);
		page_back.setOnClickListener(this);
		verification_code_get.setOnClickListener(this);
		transfer_control_button.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.transfer_contral_title);
		certificatesRelative = (RelativeLayout) findViewById(R.id.relative_verify_certificates);
		certificatesRelative.setOnClickListener(this);
		certificatesText = (TextView) findViewById(R.id.text_verify_certificatestype);
		arrowImg = (ImageView) findViewById(R.id.img_verify_arrow);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back_transfer_ownership:
			finish();
			break;
		case R.id.transfer_ownership_verification_code_get: // 获取验证码按钮
			// This page gates sendCode with isFastClickTwo; a request is posted only when it
			// returns true.
			if (Utils.isFastClickTwo()) {
				sendCode();
			}
			break;
		case R.id.transfer_ownership_button: // 确定按钮按钮
			// Unlike the new-owner page, confirm submits at once, with no prompt dialog first.
			TransferOwnership();
			break;
		case R.id.relative_verify_certificates:
			// The list is fetched until one fetch succeeds with a non-empty list. An empty or
			// failed result leaves isGetType false, so the next tap fetches again.
			if (isGetType) {
				openContent();
			}else {
				getCertificatesTypes();
			}
			break;
		default:
			break;
		}
	}

	private void getCertificatesTypes() {
		// 异步处理事务返回
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					certificatesBean = new CertificatesBean();
					String str = InsurancePointConnector.getInstance()
							.receiveCertificatesTypes((String) msg.obj, certificatesBean);
					// Only 0E1000 with at least one type caches the list and opens the picker;
					// 0E1000 with an empty list shows E99999.
					if (str.equals("0E1000")) {
						types = certificatesBean.getTypes();
						if (types != null && types.size() > 0) {
							isGetType = true;
							openContent();
						}else {
							DialogHint.showPromptDialog(TransferOwnershipActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, "E99999");
						}
					} else {
						if (str != null && !str.equals("")) {
							DialogHint.showPromptDialogBlueBtn(TransferOwnershipActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, str);
						} else {
							DialogHint.showPromptDialog(TransferOwnershipActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
										}
									}, "E99999");
						}
					}
					break;
				// Any message other than 0 closes the page.
				default:
					finish();
					break;
				}

			}

		};

		new AsyncTaskManager(this, "E1003", handler, true)
				.execute();
	}

	/**
	 * Needs a non-empty types list, which both callers ensure, because types.get(0) seeds the
	 * minimum. Every choice_type must parse as an int, or parseInt throws. Example: with codes 2,
	 * 1, 3, mint becomes 1 and contLocation becomes 1 on first open.
	 */
	private void openContent() {
		ArrayList<String> strs = new ArrayList<String>();
		String mint = "";
		ArrayList<String> nums = new ArrayList<String>();

		mint = types.get(0).getChoice_type();
		for (int i = 0; i < types.size(); i++) {
			strs.add(types.get(i).getChoice_name());
			String thisType = types.get(i).getChoice_type();
			nums.add(thisType);
			if (Integer.parseInt(thisType) < Integer.parseInt(mint))
				mint = thisType;

		}

		// 首次打开时默认选中类型值最小的证件
		if (isFirstOpen) {
			// indexOf returns the first position holding mint, so with duplicate codes the earlier
			// entry is selected.
			contLocation = nums.indexOf(mint);
			isFirstOpen = false;
		}

		final CertificatePopupWindow window = CertificatePopupWindow
				.instance(this);
		window.setTitle(getString(R.string.form_activation_certificates_type));
		window.setListener(new CertificatePopupWindow.OnDateValueListener() {
			@Override
			public void onDateValue(String date, String mm, String ss, String ch) {
				// The shown label is the picker's first value argument; the other three arguments
				// are ignored.
				certificatesText.setText(date);
				window.dismiss();
			}

			@Override
			public void onDatePosition(int position, int mPosition,
					int sPosition, int cPosition) {
				// Picking the same type again keeps the typed ID number, while switching to
				// another type clears it. selectType is updated only after this, so the comparison
				// sees the previous choice.
				contLocation = position;
				String thisType = types.get(contLocation).getChoice_type();
				if (selectType.equals(thisType)) {
					isFirstSelect = false;
				}else {
					idcard_number.setText("");
				}
				selectType = thisType;
			}
		});
		window.setIstLoop(false);
		// The wheel is filled with the type names and starts at contLocation; the window is then
		// opened against titleText.
		window.setYear(strs, contLocation, "");
		titleText.setFocusable(true);
		window.openShareWindow(titleText);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 定义该方法可以隐藏输入法
		// While any view has focus, the event returns hideSoftInputFromWindow's result instead of
		// reaching the base class. Without focus or without the service, the base handler runs.
		if (this.getCurrentFocus() != null) {
			Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
			InputMethodManager imm = ((InputMethodManager) service);
			if (imm != null) {
				return imm.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
		return super.onTouchEvent(event);

	}

	// 隐藏软键盘
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			Object service = getSystemService(Context.INPUT_METHOD_SERVICE);
			InputMethodManager im = ((InputMethodManager) service);
			if (im != null) {
				im.hideSoftInputFromWindow(token,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候
			View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
			if (isShouldHideKeyboard(v, ev)) { // 判断用户点击的是否是输入框以外的区域
				hideKeyboard(v.getWindowToken()); // 收起键盘
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Bounds come from getLocationInWindow plus the view size, and the comparisons are strict, so
	 * a tap exactly on an edge counts as outside. Example: an EditText at left 10 with width 100
	 * keeps the keyboard for x 50 but hides it for x 110 or x 10.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) { // 判断得到的焦点控件是否包含EditText
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], // 得到输入框在屏幕中上下左右的位置
			top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// No focus, or focus on a view that is not an EditText, never hides the keyboard here.
		return false;
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// 异步处理事务返回
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					HashMap<String, String> verifyData = new HashMap<String, String>();
					String str = AuthConnector.getInstance()
							.receiveLoginAuthCode((String) msg.obj, verifyData);
					if ("0B1000".equals(str)) {
						code_success_layout.setVisibility(View.VISIBLE);
						verification_code_get.setEnabled(false);
						countDown.setTextView(verification_code_get);
						countDown.startTimer();
					} else {
						if (str != null && !str.equals("")) {
							DialogHint.showPromptDialogBlueBtn(
									TransferOwnershipActivity.this, null, str);
						} else {
							DialogHint.showPromptDialog(
									TransferOwnershipActivity.this, null,
									"E99999");
						}
					}
					break;
				// Besides case 0, this handler closes the page on what 3; any other value is
				// ignored.
				case 3:
					finish();
					break;
				}
			}
		};
		// Builds the same request as the new-owner page: the trimmed, escaped phone goes into
		// MOBILE_PHONE with ISLOGIN set to 1.
		String mobile_number = telphone.getText().toString().trim();
		StringBuffer buff = new StringBuffer();
		buff.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>").append("<COMMON>").append("</COMMON>")
                .append("<ISLOGIN>1</ISLOGIN>")
                .append("<MOBILE_PHONE>" + TextUtils.htmlEncode(mobile_number) + "</MOBILE_PHONE>")
                .append("</SPML>");
		new AsyncTaskManager(this, "B1002", handler, buff.toString(), true)
				.execute();
	}

	/**
	 * 转移车主
	 */
	private void TransferOwnership() {

		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					MyAddress adInfo = new MyAddress();
					if ((String) msg.obj != null) {
						String str = AccountSettingConntor.getInstance()
								.receiveTransferOwnership((String) msg.obj,
										adInfo);
						// 转移车主成功之后的操作
						if (str.equals("0E3000")) {
							FormItem formItem = new FormItem("transfer_ownership_setting_person");
							gotoNextForm(formItem);
						} else if (str.equals("165611") || str.endsWith("611")) {
							DialogHint.showPromptDialog(
									TransferOwnershipActivity.this, null,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, str);
						} else if (str.equals("165612") || str.endsWith("612")) {
							DialogHint.showPromptDialog(
									TransferOwnershipActivity.this, null,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											finish();
										}
									}, str);
						} else {
							// Any other non-empty code without 777 is shown as returned, and the
							// page stays open.
							if (!str.equals("") && !str.contains("777")) {
								DialogHint.showPromptDialogBlueBtn(
										TransferOwnershipActivity.this,
										new DialogHint.OnClickOKListener() {
											@Override
											public void onClickOK() {
											}
										}, str);
							} else {
								// Codes containing 777 are shown as returned, and OK closes the
								// page. The one remaining case, an empty code, shows E99999 and
								// leaves the page open.
								if (str.contains("777")) {
									DialogHint.showPromptDialogBlueBtn(
											TransferOwnershipActivity.this,
											new DialogHint.OnClickOKListener() {
												@Override
												public void onClickOK() {
													finish();
												}
											}, str);
								} else {
									if (!str.equals("") && str != "") {
										DialogHint.showPromptDialog(
												TransferOwnershipActivity.this,
												new DialogHint.OnClickOKListener() {
													@Override
													public void onClickOK() {
														finish();
													}
												}, "E99999");
									} else {
										DialogHint.showPromptDialog(
												TransferOwnershipActivity.this,
												new DialogHint.OnClickOKListener() {
													@Override
													public void onClickOK() {
													}
												}, "E99999");
									}
								}
							}
						}
					}
					break;
				default:
					finish();
					break;
				}

			}

		};
		// Arguments go in the order ID number, phone, code, infoId, selectType; selectType is
		// still "-1" if no type was picked.
		AsyncTaskManager task = new AsyncTaskManager(this, "E3001",
				handler, true);
		String a;
		String b;
		String c;
		String d;
		String e;
		a = idcard_number.getText().toString().trim();
		b = telphone.getText().toString().trim();
		c = verification_code.getText().toString().trim();
		d = infoId;
		e = selectType;
		task.execute(a, b, c, d, e);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (countDown != null) {
			countDown.cancelTimer();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Calls restartTimer on the countDown that onStop cancelled, without the null check used
		// there.
		countDown.restartTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the new-owner page, Back finishes directly and Menu is consumed; neither reaches
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean hasAuthorizedInfo() {
		return super.hasAuthorizedInfo();
	}

}
