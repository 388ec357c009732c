/*
 * Hosts a WebView that shows a fixed web page inside the app, with a back button and the shared
 * tab menu bar. resetControls wires the back button, enables JavaScript and file access, loads the
 * page and installs a client that keeps link navigation inside the same WebView.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

public class WebSiteActivity extends BaseFormActivity{
	private ImageView image_back;
	private WebView webview_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			return;
		}

		// 初始化底部菜单
				if (contractStatus == null || contractStatus.equals("")) {
					// contractStatus comes from the base class; when it is null or empty the
					// app-wide contract form is used before the tab bar is built.
					contractStatus = AppMain.getContractForm();
				}
				setTabMenuBar(contractStatus);
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void resetControls() {
		super.resetControls();
		image_back = (ImageView) findViewById(R.id.website_images_back);
		webview_content = (WebView)findViewById(R.id.website_webview_content);
		image_back.setOnClickListener(this);
		
		WebSettings websetting = webview_content.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setAllowFileAccess(true);
		
		websetting.setBuiltInZoomControls(false);
		String Url = "https://www.baidu.com";
		webview_content.loadUrl(Url);
		webview_content.setWebViewClient(new webViewClient());
				
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the base class reports a request in progress.
		if (isProcessing) {
			return;
		}

		super.onClick(v);
		
		if (v.getId() ==R.id.website_images_back) {
			finish();
		}
	}
		
	/**
	 * Page start and finish only defer to the base behaviour.
	 */
	private class webViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		/**
		 *重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The request's URL is loaded into this same view, and returning true tells the
			// WebView the navigation is already handled.
			view.loadUrl(request.getUrl().toString());
			return true;
		}
	}
}
