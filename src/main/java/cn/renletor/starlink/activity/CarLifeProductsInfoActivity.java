/*
 * Shows a product listing page whose address comes from the H5002 service entry, with its $apikey$
 * placeholder replaced by the MD5 of that entry's key. Each link the page opens is matched against
 * a case-insensitive pattern decoded from Base64 service data; a match opens the carlife_details
 * form with the link as url and from set to product, and anything else loads in place. The screen
 * also handles back navigation through web history and opens the my-collection form.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.HttpClientForSave;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.piwik.sdk.extra.TrackHelper;

/**
 * 车生活商品信息页面类
 */
public class CarLifeProductsInfoActivity extends BaseFormActivity {

	private TextView titleText;
	private TextView myStoreText;
	private WebView productsWeb;
	private ImageView backImg;
	private String skipUrl;


	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		// When state is restored, initView is skipped, so no views or listeners are set up in that
		// case.
		if(savedState!=null){
			return;
		}
		// 初始化View
		initView();


	}

	/**
	 * 初始化View
	 */
	private void initView() {
		backImg = (ImageView) findViewById(R.id.img_productsinfo_back);
		// Both clicks arrive in onClick below.
		backImg.setOnClickListener(this);

		myStoreText = (TextView) findViewById(R.id.text_productsinfo_mystore);
		myStoreText.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.text_productsinfo_title);

		productsWeb = (WebView) findViewById(R.id.web_productsinfo);
		productsWeb.requestFocus(View.FOCUS_DOWN);
		productsWeb.getSettings().setJavaScriptEnabled(true);

		productsWeb.getSettings().setBuiltInZoomControls(false);//隐藏缩放按钮
		productsWeb.getSettings().setSupportZoom(false);//禁止缩放
		productsWeb.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
		productsWeb.getSettings().setUseWideViewPort(true);

		String mUrl = GbmoInterface.getServiceUrl("H5002");  // 获取网页地址
		String mApiKey = GbmoInterface.getServiceKey("H5002");  // apikey
		// The page is loaded only when both the address and the key are non-null and non-empty;
		// otherwise the WebView stays blank.
		if(mUrl!=null&&!mUrl.equals("")&&mApiKey!=null&&!mApiKey.equals("")) {
			mUrl = mUrl.replace("$apikey$", HttpClientForSave.md5(mApiKey));
			productsWeb.loadUrl(mUrl);
		}

		productsWeb.setWebViewClient(new CommonWebViewClient());

		productsWeb.requestFocus(View.FOCUS_DOWN);
		productsWeb.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

			}
		});
	}

	@Override
	protected Bundle prepareNextFormParams(FormItem nextForm) {
		// Adds url and from to the base bundle; these are the keys CarLifeDetailsActivity reads
		// from formParams.
		Bundle params = super.prepareNextFormParams(nextForm);

		// 服务详情的URL
		params.putString("url",skipUrl);

		// 通过商品栏过来
		params.putString("from","product");

		return params;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (productsWeb.canGoBack()) {
				productsWeb.goBack();
				return true;
			}else {
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.img_productsinfo_back:
				if (productsWeb.canGoBack()) {
					productsWeb.goBack();
				}else{
					finish();
				}
				break;
			case R.id.text_productsinfo_mystore:
				// The analytics event is sent only when AppMain.onOff equals "1".
				if(AppMain.onOff.equals("1")){
					TrackHelper.track().screen(AppMain.getPiwikPath("/cheshenghuo/chanpinzixunshoucang")).title("chanpinzixunshoucang").dimension(2,"chanpinzixunshoucang").with(getTracker());
				}

				// 跳转到我的收藏页面
				FormItem nextForm = new FormItem("my_collection_top");
				gotoNextForm(nextForm);
				break;
		}
	}

	private class  CommonWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The pattern source is read from the H5002 service data and Base64-decoded on every
			// navigation.
			byte[] spliitBuf = Base64.decode(GbmoInterface.getServiceSId("H5002").getBytes(),Base64.DEFAULT);
			Pattern pattern = Pattern.compile(new String(spliitBuf),Pattern.CASE_INSENSITIVE);
			String targetStr = request.getUrl().toString();
			Matcher matcher = pattern.matcher(targetStr);

			// Stored for every navigation before matching, so prepareNextFormParams always passes
			// the link being opened.
			skipUrl = request.getUrl().toString();
			if (matcher.find()) {
				// 跳转到车生活详情页面
				FormItem nextForm = new FormItem("carlife_details");
				Bundle params = prepareNextFormParams(nextForm);
				// Returning true stops the WebView from loading the matched link here, since the
				// details screen loads it instead.
				ActivityFactory.getInstance().gotoNextForm(CarLifeProductsInfoActivity.this,params, true);
				return true;
			}else{
				return false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}

}
