/*
 * Shows one of several web pages inside a form screen, chosen by the "formId" in the launching
 * intent's "formParams" bundle. updateData maps that id to a service key through mapServiceKey,
 * sets the title from the key, and then either loads a page through WebConnector into the normal
 * WebView or, for key "14002", waits for onResume to start trafficLocation. trafficLocation gets a
 * location, requests the traffic map through AsyncTaskManager, and loads the result into a second
 * WebView. CommonWebViewClient rewrites or intercepts navigation and handles page errors. The
 * payment keys "04301" and "04302" then replace that client with one that sends payment-app
 * schemes to the installed apps.
 */
package cn.renletor.starlink.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.debug.StubControl;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.location.MyLocationAd;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.OpsConnector;
import cn.renletor.starlink.net.WebConnector;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Log4z;

import java.util.HashMap;
import java.util.List;

public class CommonWebActivity extends BaseFormActivity {
	//常规（两个页面共用）
	private FrameLayout frameLayoutWebViewAll;
	private LinearLayout linearLayoutWebViewAll;
	private PackageManager packageManager;
	private WebView webView = null;
	private ImageButton buttonBack = null;
	private ImageButton buttonForward = null;
	private ProgressBar progressBar = null;
	private ProgressBar progressBarMap = null;
	private ScrollView parentView = null;
	private LinearLayout parentViewMap = null;
	/**
	 * Set in updateData from mapServiceKey; every later branch (title, which WebView, error
	 * handling, progress bar) is chosen by comparing it with fixed key strings.
	 */
	private String serviceKey = "";
	/**
	 * Maps a formId to its service key; filled once by setServiceKey. A missing id gives null,
	 * which makes updateData finish the activity.
	 */
	private HashMap<String, String> mapServiceKey = new HashMap<String, String>();

	/***** 交通信息（地图）用 *****/
	private String locationLat = "";
	/**
	 * Empty string means "no coordinate yet"; the location handler only starts the traffic request
	 * once both are non-empty.
	 */
	private String locationLon = "";
	private MyLocationAd myLocationAd = null;
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set the first time onResume schedules trafficLocation, so later resumes do not start
	 * location again.
	 */
	private boolean traffic = false;
	/**
	 * Nothing in this class clears it, so at most one traffic request starts per activity
	 * instance; location messages arriving after that only stop the provider.
	 */
	private boolean trafficRequested = false;

	/*** 系统错误（网络结果返回成功，但数据是空白）时的重新加载 ***/
	private Handler reloadHandler = new Handler(Looper.getMainLooper()) {
		// Posted to by CommonWebViewClient when the replacement URL is "service"; reloads the page
		// for the current key through getWebView.
		@Override
		public void handleMessage(Message msg) {
			getWebView(serviceKey);
		}
	};
	//标题
	private String title;
	private ImageView image_back;
	private TextView website_image_title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// packageManager and mapServiceKey are prepared before super.onCreate so both are ready
		// before any base-class setup code runs.
		packageManager = getPackageManager();
		setServiceKey();

		super.onCreate(savedInstanceState);
	}
	@Override
	protected void resetControls() {
		super.resetControls();
		// The title-bar back image gets this activity as its listener; onClick finishes the
		// activity for it.
		image_back = findViewById(R.id.website_images_back);
		website_image_title = findViewById(R.id.website_image_title);
		image_back.setOnClickListener(this);
		//常规（两个页面共用）
		frameLayoutWebViewAll = (FrameLayout)findViewById(R.id.FrameLayoutWebViewAll);
		linearLayoutWebViewAll = (LinearLayout)findViewById(R.id.LinearLayoutWebViewAll);
	}
	@Override
	public void updateData() {
		// An intent without extras or without "formParams" leaves formId empty, and the activity
		// finishes.
		String formId = "";
		if (getIntent().getExtras() != null) {
			Bundle formParams = getIntent().getExtras().getBundle("formParams");
			if (null != formParams) {
				formId = formParams.getString("formId");
				title = formParams.getString("title");
			}
		}
		// No return here, but neither null nor "" is a key in mapServiceKey, so the lookup below
		// gives null and the next check returns.
		if (formId == null || formId.equals("")) {
			finish();
		}
		serviceKey = mapServiceKey.get(formId);
		if (serviceKey == null || serviceKey.equals("")) {
			finish();
			return;
		}
		if(serviceKey.equals("14002") || serviceKey.equals("04201")){
		}else if(serviceKey.equals("04202")){
		}
		// Title rules: fixed strings for "29001", "04202" and "04303"; the caller's title for
		// "04201"; AppMain's titles for the two payment keys; a default link title for every other
		// key.
		if (serviceKey.equals("29001")) {
			website_image_title.setText(getString(R.string.form_title_customer_operator_statement));
		}else if(serviceKey.equals("04202")){
			website_image_title.setText(getString(R.string.form_msg_operator_contact_info));
		}else if(serviceKey.equals("04201")){
			website_image_title.setText(title);
		}else if(serviceKey.equals("04303")){
			website_image_title.setText(R.string.account_set_word3);
		}else if(serviceKey.equals("04302")){
			String payTitle = AppMain.payTitle;
			if(payTitle == null || payTitle.equals("")){
				website_image_title.setText(R.string.gbook_payment);
			}else{
				website_image_title.setText(payTitle);
			}
		}else if(serviceKey.equals("04301")){
			// For "04301" the fixed marker text in either the stored title or the default string
			// is replaced by the user's service name when one exists. For example, a stored title
			// with no marker stays unchanged.
			String applyTitle = AppMain.applyTitle;
			String applyServiceName = AppMain.getGBookUser().getServiceName();
			if(applyTitle == null || applyTitle.equals("")){
				if(applyServiceName == null || applyServiceName.equals("")){
					website_image_title.setText(R.string.gbook_apply);
				}else{
					String apply = getResources().getString(R.string.gbook_apply);
					String replaceApply = apply.replace("G-BOOK",applyServiceName);
					website_image_title.setText(replaceApply);
				}
			}else{
				if(applyServiceName == null || applyServiceName.equals("")){
					website_image_title.setText(applyTitle);
				}else{
					String replaceApply = applyTitle.replace("G-BOOK",applyServiceName);
					website_image_title.setText(replaceApply);
				}
			}
		}else {
			website_image_title.setText(getString(R.string.form_btn_link1));
		}

		// Key "14002" shows the map frame and loads nothing yet; onResume starts the location and
		// traffic request. Every other key loads its page at once.
		if(serviceKey.equals("14002")){
			frameLayoutWebViewAll.setVisibility(View.VISIBLE);
			linearLayoutWebViewAll.setVisibility(View.GONE);
		}else{
			frameLayoutWebViewAll.setVisibility(View.GONE);
			linearLayoutWebViewAll.setVisibility(View.VISIBLE);
			getWebView(serviceKey);
		}
		if(serviceKey.equals("04301")||serviceKey.equals("04302")){
			AppMain.toGetWebData = true;
		}
		// Must run after getWebView, which assigns webView. The plain WebViewClient set here
		// replaces CommonWebViewClient, so URL rewriting, error handling and progress updates stop
		// for these two keys.
		if(serviceKey.equals("04301")||serviceKey.equals("04302")){
			setWebViewPay();
		}
	}
	/**
	* @MethodName:setWebViewPay
	* @Description:在WebView中支持微信、支付宝支付
	*/
	private void setWebViewPay(){
		// Only the last client set on a WebView is active, so this one governs navigation for the
		// payment pages.
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 拦截微信、支付宝的scheme，交给对应的应用处理
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
				// A URL that begins with "alipays:" also begins with "alipay", so the second test
				// decides both. If the app is missing, the URL falls through to the later checks
				// and the default handling.
				String url = request.getUrl().toString();
				if (url.startsWith("alipays:")||url.startsWith("alipay")){
					if (isAliPayInstalled()){
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
						return true;
					}
				}
				// This scheme is always consumed: it is opened in the app when the package check
				// passes, otherwise a notice is shown and nothing loads.
				if (url.startsWith("weixin://wap/pay?")){
					//判断是否安装了微信
					if (isWeixinAvilible()){
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}else{
						//提示框
						DialogHint.showEConnectMessageDialog(CommonWebActivity.this,null,"未检测到微信客户端。");
					}
					return true;
				}
				/***微信H5支付页面需要带Referer加载***/
				if(url.startsWith("https://wx.tenpay.com")){
					// When the app is missing, the page load is cancelled with a notice; otherwise
					// it is reloaded with a Referer header.
					if(!isWeixinAvilible()){
						DialogHint.showEConnectMessageDialog(CommonWebActivity.this,null,"未检测到微信客户端。");
						return true;
					}else{
						HashMap<String,String> extraHeaders = new HashMap<String,String>();
						extraHeaders.put("Referer","https://dev.service.example");
						webView.loadUrl(url,extraHeaders);
					}

				}
				// The base WebViewClient returns false, so any other URL is loaded by the WebView
				// itself.
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

		/**
		 * 下载时交给外部浏览器处理
		 */
		webView.setDownloadListener(new DownloadListener(){
			// The download URL is handed to any activity that can view it. The WebView then
			// reloads the intent's "url" extra so it leaves the download page.
			@Override
			public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
				Uri uri = Uri.parse(s);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				if (intent.resolveActivity(packageManager)!=null) {
					startActivity(intent);
				}else {
					DialogHint.showEConnectMessageDialog(CommonWebActivity.this,null,"未找到浏览器");
				}
				webView.loadUrl(getIntent().getStringExtra("url"));
			}
		});
	}
	/**
	* @Description:判断手机是否安装微信客户端
	*/
	private boolean isWeixinAvilible() {
		// Looks for the app by package name among all installed packages and returns false when
		// the list is null or has no match.
		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		// 获取所有已安装程序的包信息
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				if ("com.tencent.mm".equals(packageInfo.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	* @MethodName:isAliPayInstalled
	* @Description:判断手机是否安装支付宝客户端
	*/
	private boolean isAliPayInstalled(){
		// Treats the app as installed when some activity resolves a view intent for its platform
		// scheme.
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW,uri);
		ComponentName componentName = intent.resolveActivity(getPackageManager());
		return componentName!=null;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The 200 ms delay runs trafficLocation once, after the resume completes; the traffic flag
		// stops it from running again on later resumes.
		if (AppMain.getGBookUser()!=null && serviceKey.equals("14002") && traffic == false) {
			traffic = true;
			handler.postDelayed(new Runnable() {
				public void run() {
					trafficLocation();
				}
			}, 200);
		}
	}

	/**************************************************
	 * 交通情報（地図）的取得
	 *************************************************/
	private void trafficLocation() {
		//初始化用
		locationLat = "";
		// Clearing both coordinates means a request needs a fresh or last-known position each time
		// this runs.
		locationLon = "";
		// 交通情報（地図）的获取结果处理
		Handler reloadHandler = new Handler(Looper.getMainLooper()){
			// This local handler shadows the reloadHandler field and receives the AsyncTaskManager
			// result for "14002".
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 0:
						// The same response string is parsed twice, once for "CODE" and once for
						// "RESURL"; only code "000" counts as success.
						String result = OpsConnector.getInstance().receiveTrafficConditionWeb((String) msg.obj,"CODE");
						Log4z.trace("### receiveTrafficConditionWeb.result="+result);
						if (result.equals("000")) {
							String url = OpsConnector.getInstance().receiveTrafficConditionWeb((String) msg.obj,"RESURL");
							Log4z.trace("### receiveTrafficConditionWeb.url="+url);
							webView = (WebView) findViewById(R.id.formWebViewMap);
							webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
							// Loads a stub page that redirects to the result URL after one second.
							// Its 2000px body gives the page height before the map page replaces
							// it.
							String data = "<html><head><meta http-equiv=refresh content=\"1;url="+url+"\"></head>" + "<body style=\"height: 2000px;\"></body></html>";
							webView.loadData(data, "text/html", "utf-8");
							// Client setup happens after loadData, so the stub page is loaded
							// without these clients; the redirected map page uses them.
							getWebViewMap();
						}else{
							DialogFactory.showSimple(CommonWebActivity.this, R.string.dlg_msg_error_connection_failed);
						}
						break;
					// Messages 1 and 3 close the activity; any other code except 0 is ignored.
					case 1:
					case 3:
						finish();
						break;
					default:
						break;
				}
			}
		};

		// 定位用
		Handler locationHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				// Every branch but 101 stops the provider. 103 and 105 restart it with "gps" in
				// place of "network", with the other two arguments unchanged.
				switch(msg.what) {
					case 0:
						myLocationAd.stop();
						break;
					case 100:
						Log4z.trace("### locationHandler.SUCCESS_GPS");
						myLocationAd.stop();
						break;
					case 101:
						Log4z.trace("### locationHandler.SUCCESS_NETWORK");
						break;
					case 102:
						myLocationAd.stop();
						break;
					case 103:
						myLocationAd.stop();
						myLocationAd.start("gps",true,45);
						break;
					case 104:
						myLocationAd.stop();
						break;
					case 105:
						myLocationAd.stop();
						myLocationAd.start("gps",true,45);
						break;
					default:
						break;
				}
				Log4z.trace("### locationHandler.locationLat="+locationLat);
				Log4z.trace("### locationHandler.locationLon="+locationLon);
				// This runs after every location message, including 101 where the provider keeps
				// running; once a traffic request has started, later messages stop the provider.
				if (trafficRequested) {
					myLocationAd.stop();
					return;
				}
				// The coordinates come either from these fields, if already set, or from the last
				// known location. Without either, a "location unavailable" dialog is shown and no
				// request is made.
				if (!locationLat.equals("")&&!locationLon.equals("")) {
					// 交通情報（地図）的取得
					trafficRequested = true;
					new AsyncTaskManager(
							CommonWebActivity.this,
							"14002", reloadHandler)
							.execute(locationLat, locationLon);
				} else if (myLocationAd.getLastKnownLocation()!=null) {
					// The getters are called twice; both read getLastKnownLocation again, which is
					// checked non-null just above.
					locationLat = String.valueOf(myLocationAd.getLastKnownLocation()
							.getLatitude());
					locationLon = String.valueOf(myLocationAd.getLastKnownLocation()
							.getLongitude());
					if (!locationLat.equals("")&&!locationLon.equals("")) {
						// 交通情報（地図）的取得
						trafficRequested = true;
						new AsyncTaskManager(
								CommonWebActivity.this,
								"14002", reloadHandler)
								.execute(locationLat, locationLon);
					}
				}else{
					DialogFactory.showSimple(CommonWebActivity.this, R.string.dlg_msg_location_temporarily_unavailable);
				}
			 }
		};
		/**************************************************
		 * 定位用
		 **************************************************/
		myLocationAd = new MyLocationAd(this, locationHandler);
		// The first attempt uses the network provider; locationHandler switches to GPS on messages
		// 103 and 105.
		myLocationAd.start("network",true,45);
	}

	/**************************************************
	 * 交通情報（地图）WebView的设置
	 *************************************************/
	private void getWebViewMap() {
		// webView here is the map WebView set by the traffic result handler; null leads to the
		// error dialog, which finishes the activity.
		if (webView == null) {
			handleError(R.string.dlg_msg_error_default);
		} else {
			webView.setWebViewClient(new CommonWebViewClient());
			webView.setWebChromeClient(new CommonWebChromeClient());
			webView.requestFocus(View.FOCUS_DOWN);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
		}
	}


	/**************************************************
	 * 结束
	 *************************************************/
	@Override
	public void onDestroy(){
		// The WebView is stopped, its cache and history are cleared and it is destroyed before the
		// field is dropped.
		super.onDestroy();
		// 结束webview
		if (webView != null) {
			webView.stopLoading();
			webView.clearCache(true);
			webView.clearHistory();
			webView.destroy();
			webView.setVisibility(View.GONE);
			webView = null;
		}
		buttonBack = null;
		buttonForward = null;
		progressBar = null;
		parentView = null;
		serviceKey = null;
	    if (mapServiceKey != null) {
	    	mapServiceKey.clear();
	    	mapServiceKey = null;
	    }
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// ImageButtonBack steps back in page history when possible; the title-bar back image
		// closes the screen.
		switch (v.getId()) {
		case R.id.ImageButtonBack:
			if(webView.canGoBack()) {
				webView.goBack();
			}
			break;
		case R.id.website_images_back:
            finish();
			break;
		}
		// Runs after every click, whatever view was clicked.
		RelativeLayout formRelative = (RelativeLayout)findViewById(R.id.RelativeLayoutForm);
		if (formRelative != null) {
			removeBlockLayout(formRelative);
		}
	}
	/**************************************************
	 * 結論番号の設定
	 *************************************************/
	private void setServiceKey() {
		// Several formIds share a key: both cancellation ids map to "06203", and "link" and
		// "official-site" both map to "06302".
		mapServiceKey.put("drivePlan", "05001");
	    mapServiceKey.put("traffic", "05002");
	    mapServiceKey.put("myroute", "05007");
	    mapServiceKey.put("whats-new", "05101");
	    mapServiceKey.put("news", "05102");
	    mapServiceKey.put("history", "05201");
	    mapServiceKey.put("g-security", "05501");
	    mapServiceKey.put("harmonious-driving-navigator", "05601");
	    mapServiceKey.put("mycar-info", "05701");
	    mapServiceKey.put("email", "06001");
	    mapServiceKey.put("settings-login-simple", "06101");
	    // 注销
	    mapServiceKey.put("g-book-cancellation", "06203");
	    mapServiceKey.put("g-book-cancellation-2", "06203");
	    mapServiceKey.put("smart-g-book-cancellation", "06209");
	    // 帮助
	    mapServiceKey.put("faq", "06301");
	    // 官网
	    mapServiceKey.put("link", "06302");
	    mapServiceKey.put("timo", "06401");
	    mapServiceKey.put("official-site", "06302");
	    // 交通情報
	    mapServiceKey.put("toolbox-traffic-infomation", "14002");
		// Only "toolbox-traffic-infomation" maps to "14002", the key that uses the map path in
		// updateData and onResume.
		mapServiceKey.put("toolbox-pass-through-roadmap", "06402");
		mapServiceKey.put("contact-info", "04202");

		// 领收证
		mapServiceKey.put("accounting", "04201");

		mapServiceKey.put("contract_info", "29001");

		mapServiceKey.put("G-BOOK_contract_info","04303");
		mapServiceKey.put("G-BOOK_payment_info","04302");
		mapServiceKey.put("G-BOOK_apply_info","04301");
	}

	/**************************************************
	 * 获得Web页面
	 *************************************************/
	@SuppressLint("SetJavaScriptEnabled")
	private void getWebView(String serviceKey) {
		webView = (WebView) findViewById(R.id.formWebView);
		// WebConnector may return a different WebView or null; the returned value replaces the one
		// found by id.
		webView = WebConnector.getInstance().getWebView(webView, serviceKey, this);
		if (webView == null) {
			handleError(R.string.dlg_msg_error_default);
		} else {
			// For "04302" all cookies, web storage and cache are removed before the page is set
			// up, so the payment page starts with none of the state left from earlier loads.
			if (serviceKey.equals("04302")){
					//同步Cookies
					CookieSyncManager.createInstance(getApplicationContext());
					//获取CookieManager实例
					CookieManager cookieManager = CookieManager.getInstance();
					// API 21 and above use removeSessionCookies and flush; older versions use the
					// synchronous remove calls and CookieSyncManager.sync.
					if (Build.VERSION.SDK_INT >= 21) {
						//清除会话cookies
						cookieManager.removeSessionCookies(null);
						//清除全部cookies
						cookieManager.removeAllCookie();
						//createInstance()和sync()已过时，Android 5.0之后应该这么使用
						cookieManager.flush();
					}else{
						cookieManager.removeSessionCookie();
						cookieManager.removeAllCookie();
						//同步cookies
						CookieSyncManager.getInstance().sync();
					}

					WebStorage.getInstance().deleteAllData();
					//清空缓存（磁盘和内存）
					webView.clearCache(true);
					webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					webView.getSettings().setDomStorageEnabled(true);
					webView.getSettings().setDisplayZoomControls(false);
					webView.getSettings().setAllowContentAccess(true);

					//修改WebView滚动条为隐
					webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

					//设置缓存大小
					webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
					String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
					webView.getSettings().setAppCachePath(cacheDirPath);
					//设置允许访问文件数据
					webView.getSettings().setAllowFileAccess(true);
					webView.getSettings().setAppCacheEnabled(true);
				}
					// These settings apply to every key that reaches this branch; zoom support is
					// off here, while the map view allows it.
					parentView = (ScrollView) findViewById(R.id.ScrollViewWeb);
					webView.setWebViewClient(new CommonWebViewClient());
					webView.setWebChromeClient(new CommonWebChromeClient());
					webView.requestFocus(View.FOCUS_DOWN);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.getSettings().setBuiltInZoomControls(false);
					webView.getSettings().setSupportZoom(false);
					webView.getSettings().setLoadWithOverviewMode(true);
					webView.getSettings().setUseWideViewPort(true);




					// This replaces the CommonWebViewClient set above with a subclass of it, so
					// the URL rewriting, progress and button updates in that class still run. Only
					// the last client set on a WebView is active.
					webView.setWebViewClient(new CommonWebViewClient(){
					// For the four listed keys, only main-frame errors are passed to the legacy
					// overload below; sub-resource errors are ignored.
					@Override
					public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
						if(serviceKey.equals("04302")
						   || serviceKey.equals("04301")
						   || serviceKey.equals("29001")
						   || serviceKey.equals("04303")){
							if (request.isForMainFrame()) {
								onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
							}
						} else {
							super.onReceivedError(view, request, error);
						}
					}
					// For other keys this legacy overload does nothing. Their errors reach
					// CommonWebViewClient through the request-based overload, which hides the view
					// and shows a dialog that closes the activity.
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Only these four keys swap the WebView for the error prompt; other keys
						// use the error handling of CommonWebViewClient.
						if(serviceKey.equals("04302")
						   || serviceKey.equals("04301")
						   || serviceKey.equals("29001")
						   || serviceKey.equals("04303")){
						// The error prompt is shown in place of the WebView, so the activity stays
						// open.
						findViewById(R.id.error_prompt).setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);	
						}
					}
					});


		}
				}

	/**************************************************
	 * 处理异常
	 *************************************************/
	private void handleError(int resourceId) {
		// finishHandler closes the activity on whatever message DialogFactory sends it, so each
		// error dialog ends the screen.
		Handler finishHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceId, finishHandler);
	}

	/**************************************************
	 * 处理Zenryoku用户状态的确认结果
	 *************************************************/
	@Override
	protected void doWithZenryokuStatus(String key, String nextUrl) {
		// Only the "goHere" key, the one passed to recheckZenryokuUser for "navi" replacements,
		// gets handling here.
		super.doWithZenryokuStatus(key, nextUrl);
		// 根据业务分开处理
		if (key.equals("goHere")) {
			// Status "0" starts navigation with the rewritten URL; any other status opens the
			// "zenryoku-guide" form.
			if (AppMain.getZenryokuUser().getStatus().equals("0")) {
				// 运行导航程序
				String zenryokuNextUrl = replaceZenryokuUrl(nextUrl);
				Log4z.trace("### Run G-BOOK zenryoku: " + zenryokuNextUrl);
				browse(zenryokuNextUrl);
			} else {
				FormItem formItem = new FormItem("zenryoku-guide");
				gotoNextForm(formItem);
			}
		}
	}

	/**************************************************
	 * Zenryoku URL的格式替换
	 *************************************************/
	private String replaceZenryokuUrl(String url) {
		// Null or empty input gives an empty string.
		if (url == null || url.equals("")) {
			return "";
		} else {
			// Only the query part is kept, behind the fixed navigate prefix. A URL without "?"
			// gets the fixed "?mode=search" query.
			int getsLocation = url.indexOf("?");
			if (getsLocation < 0) {
				return "http://GBZenryoku/navigate" + "?mode=search";
			}
			url = "http://GBZenryoku/navigate" + url.substring(getsLocation);
			// "#" is removed and a "navi" parameter becomes "mode"; "&mode=car" is added when
			// there is no mode.
			url = url.replace("#", "").replace("&navi=", "&mode=");
			if (url.indexOf("&mode=") < 0) {
				url += "&mode=car";
			}
			// Renaming needs a leading "&", so a parameter just after "?" keeps its name. Example:
			// "a?p=1&name=X&lat=35&lon=139" becomes prefix
			// "?p=1&dname=X&dlat=35&dlon=139&mode=car&encoding=sjis".
			url = url.replace("&name=", "&dname=").replace("&lat=", "&dlat=").replace("&lon=", "&dlon=");
			// Waypoints k1 to k5 are renamed v1 to v5; higher numbers are left as they are.
			for (int i = 1; i <= 5; i++) {
				url = url.replace("&k" + i + "lat=", "&v" + i + "lat=").replace("&k" + i + "lon=", "&v" + i + "lon=");
			}
			url += "&encoding=sjis";
			return url;
		}
	}

	/**************************************************
	 * WebViewClient
	 *************************************************/
	private class CommonWebViewClient extends WebViewClient {
		private final String URL_NAVI = "navi";
		private final String URL_SERVICE = "service";
		private final String URL_CANCEL = "cancel"; // 脱会

		private final String URL_TEL = "tel:"; // 打电话

		private final String URL_MAILTO = "mailto:"; // 打开邮件
		private final String URL_MARKET = "market:"; // 打开Market

		private final String URL_NORMAL = "http://"; // 普通页面

		/**
		 * Sub-frame errors are ignored. A main-frame error hides the page and shows a
		 * connection-failed dialog that closes the activity.
		 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			
			if (!request.isForMainFrame()) {
				return;
			}
			view.setVisibility(View.INVISIBLE);
			handleError(R.string.dlg_msg_error_connection_failed);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The replacement comes from the stub controller when Constants.STUB_ENABLED is set,
			// otherwise from GbmoInterface. It is given the current page URL and the requested
			// URL.
			String nextUrl = request.getUrl().toString();
			String replacementUrl;
			if (Constants.STUB_ENABLED) {
				replacementUrl = StubControl.getInstance().getReplacementUrl(view.getUrl(), nextUrl);
			} else {
				replacementUrl = GbmoInterface.getReplacementUrl(view.getUrl(), nextUrl);
			}
	    	if (replacementUrl != null && !replacementUrl.equals("")) {
	    		Log4z.trace("### Next url(original) is: " + nextUrl);
	    		Log4z.trace("### Next url is replaced to: " + replacementUrl);
		    	if (replacementUrl.toLowerCase().equals(URL_NAVI)) {
		    		recheckZenryokuUser("goHere", nextUrl);
	    		} else if (replacementUrl.toLowerCase().equals(URL_SERVICE)) {
		    		reloadHandler.sendMessage(Message.obtain());
	    		} else if (replacementUrl.toLowerCase().equals(URL_CANCEL)) {
	    			// The user is cleared before the original URL loads.
	    			AuthConnector.getInstance().clearGBookUser(CommonWebActivity.this);
	    			view.loadUrl(nextUrl);
		    	} else if (replacementUrl.toLowerCase().startsWith(URL_NORMAL)) {
		    		// 其他的
		    		view.loadUrl(replacementUrl);
		    	}
	    		return true;
	    	} else if (nextUrl.toLowerCase().startsWith(URL_TEL)) {
	    		// Phone links are consumed and never dialled or loaded.
	    		return true;
	    	} else if (nextUrl.toLowerCase().startsWith(URL_MAILTO)) {
	    		sendMail(nextUrl);
	    		return true;
	    	} else if (nextUrl.toLowerCase().startsWith(URL_MARKET)) {
	    		browse(nextUrl);
	    		return true;
	    	} 
			// Any other URL is loaded into the same view, and true is returned on every path, so
			// the WebView never loads a URL by itself.
			view.loadUrl(nextUrl);
	    	return true;
	    }
		
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			if(!serviceKey.equals("14002")){

			}
			// For "06209" alone, a page start whose replacement is "cancel" clears the user as the
			// page begins, not only when a link is followed.
			if(serviceKey.equals("06209")){
				String replacementUrl;
				if (Constants.STUB_ENABLED) {
					replacementUrl = StubControl.getInstance().getReplacementUrl(view.getUrl(), url);
				} else {
					replacementUrl = GbmoInterface.getReplacementUrl(view.getUrl(), url);
				}
				if (replacementUrl != null && !replacementUrl.equals("")) {
					if(replacementUrl.toLowerCase().equals(URL_CANCEL)) {
						Log4z.trace("### onPageStarted Next url(original) is: " + url);
						Log4z.trace("### onPageStarted Next url is replaced to: " + replacementUrl);
						AuthConnector.getInstance().clearGBookUser(CommonWebActivity.this);
					}
				}
			}
		}
	    @Override
	    public void onPageFinished(WebView view, String url) {
			// The map key uses progressBarMap and all others use progressBar; either may be null,
			// and the checks skip it.
			if(serviceKey.equals("14002")){
				if (progressBarMap != null) {
					progressBarMap.setVisibility(View.GONE);
				}
			}else{
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
	        // Back and forward buttons follow the WebView's history after every finished page.
	        if (buttonBack != null) {
	        	buttonBack.setEnabled(view.canGoBack());
	        }
	        if (buttonForward != null) {
	        	buttonForward.setEnabled(view.canGoForward());
	        }
			// The normal page sits in a ScrollView, which is reset to the top after each load.
			if(!serviceKey.equals("14002")){
				if(parentView != null){
					parentView.scrollTo(0, 0);
				}

	        }
	    }
	}

	/**************************************************
	 * WebChromeClient
	 *************************************************/
	private class CommonWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress goes to the same bar that onPageFinished later hides, chosen by the same
			// key test.
			if(serviceKey.equals("14002")){
				if (progressBarMap != null) {
					progressBarMap.setProgress(newProgress);
				}
			}else{
				if (progressBar != null) {
					progressBar.setProgress(newProgress);
				}
			}
		}
	}
}
