/*
 * Shows the customer-information menu as a set of clickable rows and sends each tap to another
 * form by its action name. resetControls reads the contract bean from the launch bundle, hooks the
 * back image and each row to onClick, and shows or hides rows based on the user's navi status and
 * the phone-operator authorization. onClick either hands a bare FormItem to gotoNextForm, or, for
 * the statement and continued-use rows, builds a bundle that carries the contract bean and opens
 * the form itself. updateData turns the parallel arrays filled by setMenu into the list of form
 * items, with a longer menu when a G-Link contract exists.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Gbook17ContractBean;
import cn.renletor.starlink.util.ServiceTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 顾客信息菜单界面
 */
public class SettingCustomerInfoActivity extends BaseFormActivity {
	// 顾客菜单名称
	private String[] menuTitle = null;
	// 顾客菜单 url
	private String[] menuAction = null;

	private ImageView page_back;
	private RelativeLayout customer_userinfo;// 个人信息
	private RelativeLayout customer_statement;// 账务明细
	private RelativeLayout customer_support;// 维修网点
	private RelativeLayout customer_pin;// g pin
	private RelativeLayout gbook_continued_use;// 解除g-book续用/g-linl续用切换
	private RelativeLayout customer_operator;// 接线员
	private RelativeLayout customer_gbook_operator;// 离线功能
	/**
	 * Contract bean taken from the "formParams" bundle and passed on unchanged to the statement
	 * and continued-use forms. It stays null when that bundle is absent.
	 */
	private Gbook17ContractBean contractBean = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		// 初始化控件
		super.resetControls();
		// The bean is nested in a "formParams" bundle inside the intent extras. Without that
		// bundle, a reminding dialog is shown instead, and pressing OK closes this screen.
		Bundle formParams = getIntent().getExtras().getBundle("formParams");
		if (formParams != null) {
			contractBean = (Gbook17ContractBean) formParams.getSerializable("Gbook17ContractBean");
		} else {
			DialogHint.showRemindingDialog(this, getResources().getString(R.string.text_dialog_default), "OK", 0, new DialogHint.OnClickOKListener() {

				@Override
				public void onClickOK() {
					SettingCustomerInfoActivity.this.finish();
				}
			});
		}
		page_back = (ImageView) findViewById(R.id.page_back);
		customer_userinfo = (RelativeLayout) findViewById(R.id.customer_userinfo);
		customer_statement = (RelativeLayout) findViewById(R.id.customer_statement);
		customer_support = (RelativeLayout) findViewById(R.id.customer_support);
		customer_pin = (RelativeLayout) findViewById(R.id.customer_pin);
		gbook_continued_use = (RelativeLayout) findViewById(R.id.gbook_continued_use);
		customer_operator = (RelativeLayout) findViewById(R.id.customer_operator);
		customer_gbook_operator = (RelativeLayout) findViewById(R.id.customer_gbook_operator);
		page_back.setOnClickListener(this);
		customer_userinfo.setOnClickListener(this);
		customer_statement.setOnClickListener(this);
		customer_support.setOnClickListener(this);
		customer_pin.setOnClickListener(this);
		gbook_continued_use.setOnClickListener(this);
		customer_operator.setOnClickListener(this);
		customer_gbook_operator.setOnClickListener(this);
		// A navi status of "0" counts as offline. Only personal info stays visible, and the
		// statement, offline-function, support and continued-use rows are hidden. The PIN row
		// keeps the layout's visibility, and the operator row is decided separately below.
		if (!"0".equals(AppMain.getGBookUser().getNaviStatus())) {// 不是离线状态
			customer_userinfo.setVisibility(View.VISIBLE);
			customer_statement.setVisibility(View.VISIBLE);
			customer_gbook_operator.setVisibility(View.VISIBLE);
			customer_support.setVisibility(View.VISIBLE);
			gbook_continued_use.setVisibility(View.VISIBLE);
		} else {
			customer_userinfo.setVisibility(View.VISIBLE);
			customer_statement.setVisibility(View.GONE);
			customer_gbook_operator.setVisibility(View.GONE);
			customer_support.setVisibility(View.GONE);
			gbook_continued_use.setVisibility(View.GONE);
		}

		// 判断电话接线员是否可用
		String authOpsUse = AppMain.getGBookUser().getAuthOpsUse();
		String authOpsExpDate = AppMain.getGBookUser().getAuthOpsExpDate();
		// The && short-circuit keeps parseInt from ever seeing a null or empty expiry date. In
		// that case the operator counts as expired.
		boolean b = authOpsExpDate != null && authOpsExpDate.length() > 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		String today = simpleDateFormat.format(new Date());
		// Both dates are eight-digit yyyyMMdd numbers, so a numeric comparison matches calendar
		// order. Because the test is <=, an expiry equal to today's digits still counts as
		// unexpired.
		boolean isUnexpired = b && Integer.parseInt(today) <= Integer.parseInt(authOpsExpDate);
		// The operator row appears only when authOpsUse is exactly "0" and the expiry check
		// passed. A null authOpsUse hides it.
		if (("0".equals(authOpsUse)) && isUnexpired) {
			customer_operator.setVisibility(View.VISIBLE);
		} else {
			customer_operator.setVisibility(View.GONE);
		}
		TextView text_name_change4 = (TextView) findViewById(R.id.text_name_change4);
		TextView text_name_change1 = (TextView) findViewById(R.id.text_name_change1);
		TextView text_name_change2 = (TextView) findViewById(R.id.text_name_change2);
		TextView text_name_change3 = (TextView) findViewById(R.id.text_name_change3);
		// A non-empty SERVICEACCOUNT_NAME replaces the whole label. SERVICES_NAME only swaps the
		// "G-BOOK服务" substring inside three labels. A null or empty name leaves the layout text as
		// it is.
		String name4 = AppMain.getGbookReplaceName("SERVICEACCOUNT_NAME");
		if (name4 != null && !name4.equals("")) {
			text_name_change4.setText(name4);
		}
		String name1 = AppMain.getGbookReplaceName("SERVICES_NAME");
		if (name1 != null && !name1.equals("")) {
			text_name_change1.setText(text_name_change1.getText().toString().replace("G-BOOK服务", name1));
			text_name_change2.setText(text_name_change2.getText().toString().replace("G-BOOK服务", name1));
			text_name_change3.setText(text_name_change3.getText().toString().replace("G-BOOK服务", name1));
		}
	}

	/**
	 * The Back key does the same as the page_back image: it opens the g-book form and finishes
	 * this screen, without passing the key to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoNextForm(new FormItem("g-book"));
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		super.onClick(v);
		FormItem newFormItem = null;
		int id = v.getId();
		switch (id) {
		case R.id.page_back:
			gotoNextForm(new FormItem("g-book"));
			finish();
			break;
		case R.id.customer_userinfo:
			newFormItem = new FormItem("setting-personal-info");
			break;
		// The statement row needs the contract bean in its bundle, so it navigates through
		// ActivityFactory here. It then clears newFormItem so the shared gotoNextForm at the end
		// does not open the form a second time.
		case R.id.customer_statement:
			newFormItem = new FormItem("setting-details");
			Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(newFormItem);
			formParams.putSerializable("Gbook17ContractBean", contractBean);
			ActivityFactory.getInstance().gotoNextForm(this, formParams);
			newFormItem = null;
			break;
		case R.id.customer_support:
			newFormItem = new FormItem("setting-support-address");
			break;
		case R.id.customer_pin:
			newFormItem = new FormItem("setting-g-security-code");
			break;
		// Same pattern as the statement row, plus a "fromwhere" marker telling the target screen
		// which menu opened it.
		case R.id.gbook_continued_use:
			newFormItem = new FormItem("setting-gbook-continued_use");
			Bundle formParams1 = ActivityFactory.getInstance().prepareNextFormParams(newFormItem);
			formParams1.putSerializable("Gbook17ContractBean", contractBean);
			formParams1.putString("fromwhere", "settingcustominfo");
			ActivityFactory.getInstance().gotoNextForm(this, formParams1);
			newFormItem = null;
			break;
		case R.id.customer_operator:
			newFormItem = new FormItem("contract_info");
			break;
		case R.id.customer_gbook_operator:
			newFormItem = new FormItem("G-BOOK_contract_info");
			break;
		default:
			break;
		}
		// Only rows that set a FormItem without navigating themselves reach this call. page_back
		// and the two bundle-building rows leave it null.
		if (newFormItem != null) {
			gotoNextForm(newFormItem);
		}
	}

	/**
	 * With no logged-in user, this returns before touching formData. Otherwise each menu entry i
	 * becomes an item "id"+i with its title and action. For the five-entry G-Link menu, that gives
	 * id0 to id4, followed by one footer item.
	 */
	@Override
	protected void updateData() {
		ArrayList<FormItem> data = new ArrayList<FormItem>();
		if (AppMain.getGBookUser() == null) {
			return;
		}
		setMenu();
		int length = this.menuTitle.length;
		for (int i = 0; i < length; i++) {
			data.add(new FormItem("id" + i, menuTitle[i], "", menuAction[i], 0));
		}
		data.add(new FormItem(13, "idfooter", ""));
		this.formData = data;
		super.updateData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The menu arrays are rebuilt by setMenu on every updateData, so dropping them here loses
		// nothing.
		menuTitle = null;
		menuAction = null;
	}

	@Override
	protected void gotoNextForm(FormItem formItem) {
		super.gotoNextForm(formItem);
	}

	/**
	 * 設定項目
	 */
	private void setMenu() {
		// menuTitle and menuAction must stay the same length and in the same order, because
		// updateData indexes both by menuTitle.length. With a G-Link contract there are five
		// entries; otherwise there is only personal info.
		if (AppMain.hasGLinkContract()) {
			menuTitle = new String[5];
			menuTitle[0] = getString(R.string.form_title_customer_privacy);

			menuTitle[1] = getString(R.string.form_title_customer_statement);
			menuTitle[2] = getString(R.string.form_title_customer_support);// 维护网点
			menuTitle[3] = getString(R.string.form_title_customer_pin);
			menuTitle[4] = getString(R.string.form_title_setting_gbook_continued_use);// 解除G-book停用/G-link停用

			menuAction = new String[5];
			menuAction[0] = "setting-personal-info";
			menuAction[1] = "setting-details";
			menuAction[2] = "setting-support-address";
			menuAction[3] = "setting-g-security-code";
			menuAction[4] = "setting-gbook-continued_use";
		} else {
			menuTitle = new String[1];
			menuTitle[0] = getString(R.string.form_title_customer_privacy);

			menuAction = new String[1];
			menuAction[0] = "setting-personal-info";
		}
	}

	/**
	 * Sends request "35002" and handles the reply on the main looper. A reply whose parsed code is
	 * "035000" opens the statement form with the raw response under "DATA".
	 */
	private void getContractTime() {
		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message _msg) {
				switch (_msg.what) {
				case 0:
					ServiceTime time = new ServiceTime();
					String RetCode = InsurancePointConnector.getInstance().receiveServiceTimeInfo(_msg.obj.toString(), time);
					if (RetCode.equals("035000")) {
						FormItem newFormItem = new FormItem("setting-details");
						Bundle formParams = ActivityFactory.getInstance().prepareNextFormParams(newFormItem);
						formParams.putString("DATA", _msg.obj.toString());
						ActivityFactory.getInstance().gotoNextForm(SettingCustomerInfoActivity.this, formParams);
					} else {
						DialogFactory.show(SettingCustomerInfoActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_result_code_1VV002);
					}
					break;
				// Outcomes 1 and 3 show the same error dialog as a bad result code; any other what
				// value is ignored.
				case 1:
					DialogFactory.show(SettingCustomerInfoActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_result_code_1VV002);
				case 3:
					DialogFactory.show(SettingCustomerInfoActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_msg_error_result_code_1VV002);
					break;
				default:
					break;
				}
			}
		};
		// The request body is only the fixed XML header and an SPML root holding an empty COMMON
		// element.
		StringBuffer sb = new StringBuffer();
		// 固定文件头部
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		sb.append("<SPML>");
		// 请求种别
		sb.append("<COMMON>");
		sb.append("</COMMON>");
		sb.append("</SPML>");
		AsyncTaskManager task = new AsyncTaskManager(this, "35002", handler, sb.toString(), true);
		task.execute();
	}
}
