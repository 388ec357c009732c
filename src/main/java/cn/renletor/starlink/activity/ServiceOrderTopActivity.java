/*
 * Shows the newest service appointment passed in through the launch extras and lets the user
 * modify it or cancel it. onCreate reads the order into info, and addData copies it into the views
 * that resetControls looks up. Cancelling is a two-step chain behind one progress dialog.
 * getCarServiceData first fetches the current service state. Only when that state allows it does
 * cancelServiceOrder send the cancel request, and its handler closes the dialog. The back key and
 * the back image both return to the carservice_active_top form.
 */
package cn.renletor.starlink.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.CarServiceTopInfoBean;
import cn.renletor.starlink.util.DialogHint;

/**
 * 服务预约最新预约数据
 */
public class ServiceOrderTopActivity extends BaseFormActivity {

	private ImageView backImg;
	private TextView cancelText, toCancelText1;
	private FormItem item;
	private TextView modifyText, shopText, carText, contentText, longText,
			timeText, remarkText,dinnerText,washText,waitText;
	/**
	 * info is the order shown and sent on; carServiceInfoBean is filled fresh by each state query
	 * made while cancelling.
	 */
	private CarServiceTopInfoBean info,carServiceInfoBean;
	/**
	 * Incoming state from the latest query; only the values 1 and 2 let the cancel request go
	 * ahead.
	 */
	private String inComingState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the method stops here, so the extras are not read again and addData is not
		// called.
		if (savedInstanceState != null)
			return;
		Bundle mBundle = this.getIntent().getExtras()
				.getBundle("formParams");
		if (mBundle!=null) {
			info = (CarServiceTopInfoBean) mBundle
					.getSerializable("serviceOrderInfo");
		} else {
			// Without the formParams bundle there is no order to show, so a dialog is shown whose
			// OK closes the screen.
			DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0,
					new DialogHint.OnClickOKListener() {
						public void onClickOK() {
							finish();
						}
					});
			return;
		}
		// addData writes into views found in resetControls, so those lookups must already have run
		// by this point.
		addData();

	}

	@Override
	protected void resetControls() {
		super.resetControls();
		backImg = (ImageView) findViewById(R.id.page_back);
		backImg.setOnClickListener(this);
		String s = getResources().getString(R.string.service_order_goto2);
		SpannableString ss = new SpannableString(s);
		// The clickable span covers the whole string and opens the cancel form.
		ss.setSpan(new ClickableSpan() {
			
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
				ds.setColor(Color.parseColor("#333333"));
			}
			@Override
			public void onClick(View widget) {
				item = new FormItem("carservice_active_serviceorder_cancel");
				if (item != null)
					gotoNextForm(item);
			}
		}, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyText = (TextView) findViewById(R.id.text_serviceorder_modify);
		modifyText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.text_serviceorder_cancel);
		cancelText.setOnClickListener(this);
		toCancelText1 = (TextView) findViewById(R.id.text_serviceorder_gotocancel1);
		// The plain text is set first and the clickable span is appended after it, so only the
		// appended part reacts to taps.
		toCancelText1.setText(R.string.service_order_goto1);
		// A transparent highlight hides the background that a pressed link would otherwise get.
		toCancelText1.setHighlightColor(Color.TRANSPARENT);
		toCancelText1.append(ss);
		// Without LinkMovementMethod the ClickableSpan would receive no clicks.
		toCancelText1.setMovementMethod(LinkMovementMethod.getInstance());
		shopText = (TextView) findViewById(R.id.text_serviceorder_shop);
		carText = (TextView) findViewById(R.id.text_serviceorder_car);
		contentText = (TextView) findViewById(R.id.text_serviceorder_content);
		longText = (TextView) findViewById(R.id.text_serviceorder_long);
		timeText = (TextView) findViewById(R.id.text_serviceorder_time);
		remarkText = (TextView) findViewById(R.id.text_serviceorder_remark);
		// Lets a long remark scroll inside its fixed-size view.
		remarkText.setMovementMethod(ScrollingMovementMethod.getInstance());
		dinnerText=(TextView)findViewById(R.id.text_reservation_dinnerresult);
		washText=(TextView)findViewById(R.id.text_reservation_washresult);
		waitText=(TextView)findViewById(R.id.text_reservation_waitresult);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.page_back:
			gotoNextForm(new FormItem("carservice_active_top"));
			finish();
			break;
		case R.id.text_serviceorder_modify:
			// 跳转到修改预约保养界面
			Bundle paramsBundle = prepareNextFormParams(new FormItem(
					"carservice_active_serviceorder_modify"));
			// Uses the bundle from prepareNextFormParams, so the modify form receives the current
			// order under orderInfo.
			ActivityFactory.getInstance().gotoNextFormTop(this, paramsBundle,
					false);
			break;
		case R.id.text_serviceorder_cancel:
			// Nothing is sent until the user confirms. The progress dialog opened on OK stays up
			// across both requests in the cancel chain.
			DialogHint.showPromptDialog(this, new DialogHint.OnClickOKListener() {
				
				@Override
				public void onClickOK() {
					DialogHint.showProgressDialog(ServiceOrderTopActivity.this);
					getCarServiceData();
				}
			}, null,"MS31201");
			break;
		default:
			break;
		}
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle paramsBundle = super.prepareNextFormParams(item);
		// Adds the shown order so that the following form can read it under the key orderInfo.
		paramsBundle.putSerializable("orderInfo", info);
		return paramsBundle;
	}

	private void addData() {
		if (info != null) {
			shopText.setText(info.getBranchName());
			carText.setText(info.getCarNumber());
			contentText.setText(info.getInspectName()
					+ getResources().getString(R.string.maintenance));
			longText.setText(info.getDefaultLength());
			String time = info.getAppointmentDate();
			// Reformats the appointment text, for example yyyy/MM/dd HH:mm:ss becomes yyyy-MM-dd
			// HH:mm, and drops the seconds. The text must hold a space and both separators, or the
			// array indexing throws.
			String[] word = time.split(" ");
			String[] time1 = word[0].split("/");
			String[] time2 = word[1].split(":");
			String time4 = time1[0] + "-" + time1[1] + "-" + time1[2] + " "
					+ time2[0] + ":" + time2[1];
			timeText.setText(time4);
			remarkText.setText(info.getRemark());
		}else{
			DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0,
			new DialogHint.OnClickOKListener() {
				
				@Override
				public void onClickOK() {
					finish();
				}
			});
			return;
		}
			// Each flag shows yes only for 1 and no only for 0. Any other value, including null,
			// leaves the view text as it was.
			if(info.getIsDinnder() != null && info.getIsDinnder().equals("1")){
				dinnerText.setText(R.string.reservation_text_yes);
			}else if(info.getIsDinnder() != null && info.getIsDinnder().equals("0")){
				dinnerText.setText(R.string.reservation_text_no);
			}
			if(info.getIsWash() != null && info.getIsWash().equals("1")){
				washText.setText(R.string.reservation_text_yes);
			}else if(info.getIsWash() != null && info.getIsWash().equals("0")){
				washText.setText(R.string.reservation_text_no);
			}
			if(info.getIsWait() != null && info.getIsWait().equals("1")){
				waitText.setText(R.string.reservation_text_yes);
			}else if(info.getIsWait() != null && info.getIsWait().equals("0")){
				waitText.setText(R.string.reservation_text_no);
			}
	}
	/**
	 * service order cancel
	 */
	private void cancelServiceOrder() {
		// Runs on the main thread when the cancel request finishes. It closes the progress dialog
		// that stayed open since the confirm dialog.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				DialogHint.dismissProgressDialog();
				if (msg.what == 0) {
					String result = InsurancePointConnector.getInstance().receiveServiceOrderCancel(
							(String) msg.obj);
					// On this result code the flow goes to the cancel-finished form; the checks
					// below handle every other result.
					if (result.equals("0E2000")) {
						item = new FormItem(
								"carservice_active_serviceorder_cancelend");
						if (item != null)
							gotoNextForm(item);
					} else if(result.equals("151986") || result.endsWith("986")){
							DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

							@Override
							public void onClickOK() {
							}
						}, result);
					} else if(result.equals("") || result == ""){
						// An empty result shows the default E99999 prompt, whose OK closes the
						// screen.
						DialogHint.showPromptDialog(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
								finish();
							}
						}, "E99999");
					} else {
						// Results containing 777 send the user back to carservice_active_top once
						// the prompt is dismissed.
						if (result.contains("777")) {
							DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									FormItem item = new FormItem("carservice_active_top");
									gotoNextForm(item);
								}
							}, result);
						} else if (result == null || result.equals("")) {
							//默认的错误提示
							DialogHint.showPromptDialog(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {
								
								@Override
								public void onClickOK() {
								}
							}, "E99999");
						} else {
							DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
								}
							}, result);
						}
					}
				} else {
					// Any nonzero message code closes the screen without a prompt.
					finish();
				}
			}
		};
		// The length is sent without the hour unit, for example 2小时 is sent as 2.
		String defaultLength = info.getDefaultLength().replace("小时", "");
		StringBuffer sb = new StringBuffer();
		// Builds the request body for the E2003 task. The remark is HTML-encoded so that
		// characters such as < or & do not break the markup.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("<SPML>")
				.append("<COMMON>").append("</COMMON>")
				.append("<TYPEFLAG>2</TYPEFLAG>")
				.append("<APPOINTMENT_ITEM>" + info.getInspectCode()
						+ "</APPOINTMENT_ITEM>")
				.append("<APPOINTMENT_DATE>" + info.getAppointmentDate()
						+ "</APPOINTMENT_DATE>")
				.append("<DEALER_CODE>" + info.getDealerCode()
						+ "</DEALER_CODE>")
				.append("<BRANCH_CODE>" + info.getBranchCode()
						+ "</BRANCH_CODE>")
				.append("<REMARK>" + (info.getRemark() == null ? null : TextUtils.htmlEncode(info.getRemark())) + "</REMARK>")
				.append("<DEFAULT_LENGTH>" + defaultLength
						+ "</DEFAULT_LENGTH>")
				.append("<IS_DINNER>" + info.getIsDinnder() + "</IS_DINNER>")
				.append("<IS_CARWASH>" + info.getIsWash() + "</IS_CARWASH>")
				.append("<IS_WAIT>" + info.getIsWait() + "</IS_WAIT>")
				.append("<TEL></TEL>").append("</SPML>");
		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"E2003", handler, sb.toString(),false);
		taskManager.execute(new String[0]);
	}
	
	/**
	 * get data
	 */
	private void getCarServiceData(){
		// Queries the current service state with the E2006 task. Its handler decides whether the
		// cancel request may follow.
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {				
				if (msg.what == 0) {
					carServiceInfoBean = new CarServiceTopInfoBean();
					String result = InsurancePointConnector.getInstance()
							.receiveCarServiceTopInfo((String) msg.obj, carServiceInfoBean, null);
					// A service flag of 0 is the only case that looks at the incoming state.
					if (result.equals("0E2000")) {
						if (carServiceInfoBean.getServiceFlg() != null && carServiceInfoBean.getServiceFlg().equals("0")) {
							inComingState = carServiceInfoBean.getIncomingState();
							//预约入店或进店中，取消预约
							if (inComingState.equals("1")||inComingState.equals("2")) {
								// The progress dialog is left open here, because the handler in
								// cancelServiceOrder closes it.
								cancelServiceOrder();
							}
							//已经进店不可取消预约
							else {
								DialogHint.dismissProgressDialog();
								DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

									@Override
									public void onClickOK() {
										FormItem item = new FormItem("carservice_active_top");
										gotoNextForm(item);
									}
								}, "MS31202");
							}
							
						} else {
							DialogHint.dismissProgressDialog();							
							DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

								@Override
								public void onClickOK() {
									FormItem item = new FormItem("carservice_active_top");
									gotoNextForm(item);	
								}
							}, "ES31102");
							
						}
					}else if (result.contains("777")) {
						DialogHint.dismissProgressDialog();
						DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

							@Override
							public void onClickOK() {
								FormItem item = new FormItem("carservice_active_top");
								gotoNextForm(item);
							}
						}, result);
					}  else if (result == null || result.equals("")) {
						//默认的错误提示
						DialogHint.dismissProgressDialog();
						DialogHint.showPromptDialog(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {
							
							@Override
							public void onClickOK() {
							}
						}, "E99999");
					}  else {
						DialogHint.dismissProgressDialog();
						DialogHint.showPromptDialogBlueBtn(ServiceOrderTopActivity.this, new DialogHint.OnClickOKListener() {

							@Override
							public void onClickOK() {
							}
						}, result);
					}
				} else {
					DialogHint.dismissProgressDialog();
					// A failed task closes the progress dialog and then the screen.
					finish();
				}
			}
		};
		AsyncTaskManager taskManager = new AsyncTaskManager(this,
				"E2006", handler,false);
		taskManager.execute(new String[0]);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back behaves like the back image: it opens the active service top form and closes
			// this screen.
			gotoNextForm(new FormItem("carservice_active_top"));
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed and does nothing.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
