/*
 * Collects a delivery address (consignee, phone, area and detailed address) plus a default flag,
 * and submits it as an XML request. onCreate prefills name and phone from the "formParams" bundle,
 * or shows a dialog that closes the screen when that bundle is absent. resetControls binds the
 * views and attaches listeners; one shared TextWatcher class enables the save button only while
 * all four fields hold text. The area is chosen on a separate form whose result arrives in
 * onActivityResult. Saving runs an async request whose handler either closes the screen or shows
 * the returned status.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;
import cn.renletor.starlink.util.DialogHint;

public class AddAddressActivity extends BaseFormActivity{
	
	private ImageView backImg;
	private CheckBox selectCheck;
	private RelativeLayout areaRelative;
	private Button saveBtn;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText adrEdit;
	private TextView areaText;
	
	/**
	 * Holds "1" when the checkbox is ticked and "0" otherwise, and is written as-is into
	 * ISDEFAULT.
	 */
	private String isDefault="0";
	private String userName,userTel;
	/**
	 * Last area accepted from the picker, restored when the picker returns nothing usable.
	 */
	private String areatext="";
	private FormItem item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restored instance the prefill and the missing-bundle dialog are both skipped.
		if(savedInstanceState!=null)
			return;
		
		Bundle bundle=getIntent().getExtras().getBundle("formParams");
		if(bundle!=null){
			userName=bundle.getString("userName","");
			userTel=bundle.getString("userTel","");
			// nameEdit and phoneEdit must already be bound by resetControls when super.onCreate
			// returns, since they are filled here.
			nameEdit.setText(userName);
			// Places the cursor after the prefilled text, e.g. at index 2 for "Li".
			nameEdit.setSelection(userName.length());
			
			phoneEdit.setText(userTel);
			phoneEdit.setSelection(userTel.length());
		}else{
			DialogHint.showRemindingDialog(this,
					getResources().getString(R.string.text_dialog_default), "OK",
					0, new DialogHint.OnClickOKListener(){

						public void onClickOK() {
							finish();
						}
					});
		}

	}
	

	
	protected void resetControls() {
		super.resetControls();
		
		backImg=(ImageView) findViewById(R.id.page_back);
		backImg.setOnClickListener(this);
		
		saveBtn=(Button) findViewById(R.id.btn_adrs_confirm);
		saveBtn.setOnClickListener(this);
		
		nameEdit=(EditText) findViewById(R.id.edit_adrs_consignee);
		nameEdit.addTextChangedListener(new EditListener());
		phoneEdit=(EditText) findViewById(R.id.edit_adrs_phone);
		phoneEdit.addTextChangedListener(new EditListener());
		adrEdit=(EditText) findViewById(R.id.edit_adrs_detailedadrs);
		adrEdit.addTextChangedListener(new EditListener());
		areaText=(TextView) findViewById(R.id.text_adrs_area);
		// areaText is watched too, so an area set from the picker result also re-evaluates the
		// save button.
		areaText.addTextChangedListener(new EditListener());


		selectCheck=(CheckBox) findViewById(R.id.check_adrs);
		selectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked==true){
					isDefault="1";
				}else{
					isDefault="0";
				}
			}
		});
		
		areaRelative=(RelativeLayout) findViewById(R.id.relative_adrs_area);
		areaRelative.setOnClickListener(this);
	}
	
	private void saveAddress(){
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// A what of 0 carries the raw response string in obj; any other value closes the
				// screen.
				if(msg.what==0){
					String statusCode = (String) msg.obj;
					InsurancePointConnector connector=InsurancePointConnector.getInstance();
					// The raw response is turned into a status code by the connector before it is
					// compared.
					statusCode=connector.receiveAddAddress(statusCode);
					// Only this status closes the screen; an empty status shows the generic E99999
					// prompt, and any other status is shown in a dialog whose OK does nothing,
					// leaving the form open for another try.
					if (statusCode.equals("0A7000")) {
						finish();
					} else {
						if (statusCode == null || statusCode.equals("")) {
							DialogHint.showPromptDialog(AddAddressActivity.this, null,
									"E99999");
						} else {
							DialogHint.showPromptDialogBlueBtn(
									AddAddressActivity.this,new DialogHint.OnClickOKListener(){

										public void onClickOK() {
										}
										
									} , statusCode);
						}
					}
					
				}else{
					finish();
				}
			}
		};

		// user input is escaped so it cannot break the request XML
		String name=TextUtils.htmlEncode(nameEdit.getText().toString());
		String tel=TextUtils.htmlEncode(phoneEdit.getText().toString());
		String area=TextUtils.htmlEncode(areaText.getText().toString());
		String address=TextUtils.htmlEncode(adrEdit.getText().toString());

		// The request carries an empty COMMON block followed by the five address fields, with
		// isDefault already "0" or "1".
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		buffer.append("<SPML>");
		buffer.append("<COMMON>");
		buffer.append("</COMMON>");
		buffer.append("<RECEIVE_PERSON>" + name + "</RECEIVE_PERSON>");
		buffer.append("<RECEIVE_TEL>" + tel + "</RECEIVE_TEL>");
		buffer.append("<AREA>" + area + "</AREA>");
		buffer.append("<DETAILSADDRESS>"+address+"</DETAILSADDRESS>");
		buffer.append("<ISDEFAULT>"+isDefault+"</ISDEFAULT>");
		buffer.append("</SPML>");
		// 请求数据
		AsyncTaskManager asyncTaskManager = new AsyncTaskManager(this, "A7001", handler, buffer.toString() ,true);
		asyncTaskManager.execute(new String[0]);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.page_back:
			finish();
			break;
		
		case R.id.relative_adrs_area:
			item=new FormItem("userinfo_perfect_area_select");
			// Builds the next-form parameters and opens the area picker, whose result comes back
			// through onActivityResult.
			if(item!=null){
				Bundle params=prepareNextFormParams(item);
				ActivityFactory.getInstance().gotoNextForm(this, params, true);
			}

			break;
			
		case R.id.btn_adrs_confirm:
			saveAddress();
			break;

		}
	}
	
	// 跳转下一页面
	protected Bundle prepareNextFormParams(FormItem item) {
		Bundle bundle = super.prepareNextFormParams(item);
		// Tags the bundle with upName "addAddress" on top of what the base form adds.
		bundle.putString("upName", "addAddress");
		return bundle;
	}
	
	// 将回传的值封装到请求表单中
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == ActivityFactory.REQUEST_NORMAL) {
			String string = data.getStringExtra("area");
			// An empty result or "interrupt" keeps the previous choice: with areatext "X", a
			// returned "interrupt" sets the text back to "X".
			if(string.equals("")||string.equals("interrupt")){
				areaText.setText(areatext);
			}else{
				areatext=string;
				areaText.setText(areatext);
			}
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, and Menu is consumed so nothing else handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class EditListener implements TextWatcher{

		String editStr;
		public void afterTextChanged(Editable s) {
			// editStr is set in onTextChanged, which the framework calls before afterTextChanged,
			// so it holds the field's new text.
			if(editStr.equals("")){
				saveBtn.setEnabled(false);
			}else{
				// The button turns on only when all four fields are non-empty, e.g. name "Li" with
				// an empty phone keeps it disabled.
				if(nameEdit.getText().toString().equals("")||phoneEdit.getText().toString().equals("")||areaText.getText().toString().equals("")||adrEdit.getText().toString().equals("")){
					saveBtn.setEnabled(false);
				}else{
					saveBtn.setEnabled(true);
				}
			}
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			editStr=s.toString();
		}
		
	}
}
