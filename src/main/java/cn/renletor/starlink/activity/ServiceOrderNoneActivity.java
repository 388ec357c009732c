/*
 * Shows the screen for a user with no service reservation, with two routes onward. An underlined
 * span opens the reservation cancel form. A clickable row first runs a server check, an
 * asynchronous request under code B3001 whose result reaches a main-thread handler. Depending on
 * the returned code, the handler opens the reservation form, sends the user to the car detail
 * screen, or shows an error prompt. The back icon and the back key both return to the
 * carservice_active_top form.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.multiplevehicles.MvCarDetailActivity;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;

public class ServiceOrderNoneActivity extends BaseFormActivity {

	private FormItem item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		// 上一画面的图标
		((ImageView) findViewById(R.id.page_back)).setOnClickListener(this);

		String serviceorder_goto = getResources().getString(R.string.service_order_goto2);
		// The span covers the whole string, from 0 to its length, so a tap anywhere on this part
		// opens the cancel form.
		SpannableString spanText_resume = new SpannableString(serviceorder_goto);
		spanText_resume.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// The underline and the opaque dark gray are applied after the default drawing
				// state, so they override the usual link colour.
				ds.setUnderlineText(true);// 下划线
				ds.setColor(0xff333333);// 颜色
			}

			@Override
			public void onClick(View widget) {
				// 取消服务预约
				item = new FormItem("carservice_active_serviceorder_cancel");
				gotoNextForm(item);
			}
		}, 0, spanText_resume.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		LinearLayout linear_gotoresume = (LinearLayout) findViewById(R.id.linear_serviceorder_gotoresume);
		linear_gotoresume.setOnClickListener(this);

		// 设置有下划线和点击事件链接的文本
		TextView text_serviceorder_gotocancel = (TextView) findViewById(R.id.text_serviceorder_gotocancel2);
		// The plain first part is set before the span is appended, so the clickable text follows
		// it in the same view.
		text_serviceorder_gotocancel.setText(R.string.service_order_goto1);
		// A zero highlight colour is fully transparent, so pressing the link shows no background
		// flash.
		text_serviceorder_gotocancel.setHighlightColor(0);
		text_serviceorder_gotocancel.append(spanText_resume);
		// LinkMovementMethod is what delivers taps to the ClickableSpan; without it the span would
		// draw but not respond.
		text_serviceorder_gotocancel.setMovementMethod(LinkMovementMethod.getInstance());

		TextView text_serviceorder_text1 = (TextView) findViewById(R.id.text_serviceorder_text1);
		// The intro text is replaced only when MS42201 exists.
		if (MessageHelp.getMsgContent("MS42201") != null) {
			text_serviceorder_text1.setText(MessageHelp.getMsgContent("MS42201"));
		}
	}

	private void isHasCarNo() {
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						// The response string is parsed into a result code that chooses the branch
						// below.
						String result = InsurancePointConnector.getInstance().receiveIsCarNoUpdate(msg.obj.toString());
						// Code 0B3000 opens the reservation form and closes this one.
						if (result.equals("0B3000")) {
							FormItem item = new FormItem("carservice_active_servicereservation");
							gotoNextForm(item);
							finish();
						} else if(result.equals("1B3820")){
							DialogHint.showPromptDialog( ServiceOrderNoneActivity.this,
									new DialogHint.OnClickOKListener() {
										@Override
										public void onClickOK() {
											// 打开车辆详细页面
											Intent myIntent = new Intent(ServiceOrderNoneActivity.this, MvCarDetailActivity.class);
											Bundle bundle = new Bundle();
											GBookUser gBookUser = AppMain.getGBookUser();
											if (gBookUser != null) {
												bundle.putString("vin", MvUtils.nullSafe(gBookUser.getVIN()));
												bundle.putString("ownersId", MvUtils.nullSafe(gBookUser.getUserId()));
												bundle.putString("guid", MvUtils.nullSafe(gBookUser.getUserGuid()));
												myIntent.putExtras(bundle);
												startActivity(myIntent);
											}
										}
									}, null, result);
						} else  {
							// 错误时弹出一个表示错误返回结果的窗口
							if (!result.equals("")) {
								DialogHint.showPromptDialogBlueBtn(ServiceOrderNoneActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
									}
								}, result);
							} else {
								DialogHint.showPromptDialog(ServiceOrderNoneActivity.this, new DialogHint.OnClickOKListener() {
									@Override
									public void onClickOK() {
									}
								}, "E99999");
							}

						}
						break;
					// Any other message type closes the screen.
					default: {
						finish();
						break;
					}
				}
			}
		};
		// The request body is an SPML document with an empty COMMON element.
		new AsyncTaskManager(ServiceOrderNoneActivity.this, "B3001", handler,
				"<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON></SPML>", true).execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.linear_serviceorder_gotoresume:
				isHasCarNo();
				break;
			// The back icon behaves like the back key: it opens the top form, then finishes.
			case R.id.page_back:
				// 首页
				gotoNextForm(new FormItem("carservice_active_top"));
				finish();
				break;
		}
	}

	/*********
	 * 按钮的功能
	 *******/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				item = new FormItem("carservice_active_top");
				gotoNextForm(item);
				finish();
				// Consuming the back key stops the default handling after the explicit navigation;
				// the menu key is swallowed too.
				return true;
			}
			case KeyEvent.KEYCODE_MENU: {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
