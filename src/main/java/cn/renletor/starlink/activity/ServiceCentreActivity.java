/*
 * Shows a web page in a WebView with a button that calls the dealer's phone number. resetControls
 * picks the page: without form params, it fills a service URL template from GbmoInterface with
 * user, vehicle, device, app version and time values; with form params, it uses their "skipUrl".
 * Links open inside the WebView, and both the back button and the back key step back through its
 * history before closing. onDestroy clears the WebView and destroys it.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DateUtils;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;

public class ServiceCentreActivity extends BaseFormActivity {
	private WebView web_content;
	private ImageView iamge_back;
	private TextView text_call;
	private String url;
	private String skipUrl;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		//初始化控件	
		iamge_back = (ImageView) findViewById(R.id.centre_image_back);
		text_call = (TextView) findViewById(R.id.centre_text_call);
		web_content = (WebView) findViewById(R.id.centre_list_content);


		String dealer_tel=AppMain.dealer_Info.get("phone_number");
		// With no dealer phone number, the call button is hidden.
		if(dealer_tel==null||"".equals(dealer_tel)){//判断电话号码是否为空
			text_call.setVisibility(View.GONE);
		}

		 // With no "formParams" bundle, the page URL is built from template "25003"; otherwise
		 // "skipUrl" is used, or "" when it is absent.
		 Bundle params = this.getIntent().getExtras().getBundle("formParams");
		if(params==null){
			String staff_tel=AppMain.dealer_Info.get("staff_tel");
			url = GbmoInterface.getServiceUrl("25003");//获取链接
			// Repeats the lookup once when it returns an empty value.
			if(url==null||"".equals(url)){
				//链接为空时重新获取
				url = GbmoInterface.getServiceUrl("25003");
			}
			// A null URL becomes "" so the replace calls below do not throw.
			if(url==null){
				url = "";
			}
			// Each $name$ placeholder in the template is replaced with a user, vehicle or device
			// value. $DlrCode$ is only replaced when staff_tel has text; otherwise it stays in the
			// URL as written.
			url = url.replace("$ownersid$", AppMain.getGBookUser().getUserId());
			url = url.replace("$userName$", AppMain.getGBookUser().getLastNameKnj() + AppMain.getGBookUser().getFirstNameKnj());
			if(staff_tel!=null&&!"".equals(staff_tel)){
				url = url.replace("$DlrCode$", staff_tel);
			}
			url = url.replace("$VIN$", AppMain.getGBookUser().getVIN());
			String deviceName;
			Build bd = new Build();
			deviceName = bd.MODEL;
			url = url.replace("$deviceName$", deviceName);
			url = url.replace("$appVer$", AppMain.getUpdateVersion());
			// The time placeholder gets a 14-digit yyyyMMddHHmmss timestamp.
			url = url.replace("$strTime$", DateUtils.getDate("yyyyMMddHHmmss"));

		}else{

			url = params.getString("skipUrl","");
		}


		//webView相关参数设置
		WebSettings ws=web_content.getSettings();
		// Pages may run scripts and zoom, but file access through the WebView is turned off.
		ws.setJavaScriptEnabled(true);   //是否支持JS
		ws.setAllowFileAccess(false);
		ws.setBuiltInZoomControls(true);  //是否支持缩放


		String staff_tel=AppMain.dealer_Info.get("staff_tel");

		web_content.loadUrl(url);
		// The client's shouldOverrideUrlLoading returns false, so followed links load inside this
		// WebView.
		web_content.setWebViewClient(new webViewClient ());


		iamge_back.setOnClickListener(this);
		text_call.setOnClickListener(this);

	}

	@Override
	protected Bundle prepareNextFormParams(FormItem nextForm) {
		Bundle params = super.prepareNextFormParams(nextForm);
		// Forms opened from here receive the skipUrl field under "url", plus from = "active".
		params.putString("url", skipUrl);
		params.putString("from", "active");
		return params;
	}
	private class webViewClient  extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest request) {
			return false;
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){

		case R.id.centre_image_back://返回上一级
			// Steps back through WebView history first and closes the screen only when there is
			// none.
			if(web_content.canGoBack()){//这个属于html操作
				web_content.goBack();
			}else{
				finish();//关闭当前Activity
			}
			break;
		case R.id.centre_text_call://拨打电话
			final String tel = AppMain.dealer_Info.get("phone_number");

			// Permission 7 is checked before the confirmation dialog opens and again when OK is
			// pressed, before ACTION_CALL dials; without it, the permission is requested instead.
			if(PermissionHelp.checkPermission(ServiceCentreActivity.this, 7)){
				DialogHint.showCustomService(ServiceCentreActivity.this, getString(R.string.form_carlife_text_call_phone), tel, 60, new DialogHint.OnClickOKListener() {
					@Override
					public void onClickOK() {
						if (PermissionHelp.checkPermission(ServiceCentreActivity.this, 7)) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
							startActivity(intent);
						}
					}
				});
			}else{
				PermissionHelp.requestPermission(ServiceCentreActivity.this, 7,"打电话权限",null);
			}
			break;
			default:
				break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {//Activity按键事件

		// Back with page history goes back and consumes the key; back without history finishes the
		// screen and returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_content.canGoBack()) {

			web_content.goBack(); // goBack()表示返回WebView的上一页面

			return true;

		}

		if ((keyCode == KeyEvent.KEYCODE_BACK) && !web_content.canGoBack()) {


			finish();// finish()是结束整个Activity
			return false;

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onDestroy() {

		if (web_content != null) {

			// Cache and history are cleared and the WebView destroyed and nulled before the base
			// class finishes its own teardown.
			web_content.clearCache(true);

			web_content.clearHistory();

			web_content.destroy();

			web_content = null;

		}

		super.onDestroy();

	}

}
