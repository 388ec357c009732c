/*
 * Shows a web page inside a form screen, chosen by the form id that arrives in the launching
 * intent's "formParams" bundle. The id is looked up in a table filled in onCreate to get a service
 * key, and WebConnector turns that key into the WebView to use. The two inner clients drive the
 * progress bar, the back and forward buttons and URL handling. Clicked links first go through a
 * replacement-URL lookup, which can reload the service, close the screen, clear the stored user,
 * start the navigation check or load a page. The navigation check ends in doWithZenryokuStatus,
 * which either opens a rewritten navigate URL outside the app or moves to another form.
 */
package cn.renletor.starlink.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.debug.StubControl;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AuthConnector;
import cn.renletor.starlink.net.WebConnector;
import cn.renletor.starlink.util.Constants;
import cn.renletor.starlink.util.Log4z;

import java.util.HashMap;

public class CommonWebGLinkActivity extends BaseFormActivity {
	/** WebView */
	private WebView webView = null;

	/** 戻るボタン */
	private ImageButton buttonBack = null;

	/** 進むボタン */
	private ImageButton buttonForward = null;

	/** ローディングバー */
	private ProgressBar progressBar = null;

	/** ScrollView */
	private ScrollView parentView = null;

	/** サービスキー */
	private String serviceKey = "";

	/** フォームIDとサービスキーの対応 */
	private HashMap<String, String> mapServiceKey = new HashMap<String, String>();

	/**
	 * onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Filled before super.onCreate so the form-id table is complete before any later lookup in
		// updateData.
		setServiceKey();
		super.onCreate(savedInstanceState);
		setTabMenuBar(AppMain.getContractForm());
	}

	/**
	 * Controlの状態をResetする
	 */
	@Override
	protected void resetControls() {
		super.resetControls();

		// 戻る
		this.buttonBack = (ImageButton) findViewById(R.id.ImageButtonBack);
		// Back, forward and reload all go to this activity's onClick, which tells them apart by
		// view id.
		this.buttonBack.setOnClickListener(this);

		// 進む
		this.buttonForward = (ImageButton) findViewById(R.id.ImageButtonForward);
		this.buttonForward.setOnClickListener(this);

		// Reload
		ImageButton button = (ImageButton) findViewById(R.id.ImageButtonReload);
		button.setOnClickListener(this);

		// ローディングバー
		this.progressBar = (ProgressBar) findViewById(R.id.ProgressBarWeb);
	}

	/**
	 * 各Activityには固有のデータがあるから、それぞれ実装する<BR>
	 * 一般的に、resetControlsの後に呼び出し、Viewに表示するデーターを設定する<BR>
	 * 呼び出し元画面にて呼び出せるように、publicにする<BR>
	 */
	@Override
	public void updateData() {
		// サービスキーをbundleから確認
		Bundle bundle = null;
		String service = "";
		// No extras, no "formParams" bundle, or a missing or empty formId each end with the screen
		// closing.
		if (this.getIntent().getExtras() != null) {
			bundle = this.getIntent().getExtras()
					.getBundle("formParams");
			if (bundle != null) {
				service = bundle.getString("formId");
			}
		}
		if (service == null || service.equals("")) {
			// finish and return top page
			this.finish();
			return;
		}
		// For example, formId "news" gives "05102", while an id not in the table gives null and
		// the screen closes.
		this.serviceKey = this.mapServiceKey.get(service);
		if (this.serviceKey == null || this.serviceKey.equals("")) {
			// finish and return top page
			this.finish();
			return;
		}
		this.getWebView(this.serviceKey);
	}

	@Override
	public void onDestroy() {
		// The WebView's cache and history are cleared before destroy(), and the field is then
		// nulled.
		super.onDestroy();
		// WebViewをクリーン
		if (this.webView != null) {
			this.webView.clearCache(true);
			this.webView.clearHistory();
			this.webView.destroy();
			this.webView = null;
		}

		// 戻る
		this.buttonBack = null;

		// 進む
		this.buttonForward = null;

		// ローディングバー
		this.progressBar = null;

		// ScrollView
		this.parentView = null;

		this.serviceKey = null;
		if (this.mapServiceKey != null) {
			this.mapServiceKey.clear();
			this.mapServiceKey = null;
		}
	}
	/**
	 * Runs on the main looper, so a reload asked for inside shouldOverrideUrlLoading happens as a
	 * later message, using whatever serviceKey is current then.
	 */
	private Handler reloadHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message m) {
			getWebView(serviceKey);
		}
	};

	/**
	 * クリックイベント
	 */
	@Override
	public void onClick(View v) {
		// While the base class is busy, the whole click is dropped, including the overlay removal
		// below.
		if (super.isProcessing) {
			// 多重クリック禁止遷移中
			return;
		}
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.ImageButtonBack) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			}
		} else if (id == R.id.ImageButtonForward) {
			if (this.webView.canGoForward()) {
				this.webView.goForward();
			}
		} else if (id == R.id.ImageButtonReload) {
			this.webView.reload();
		}
		// After a click is handled, the blocking overlay on the form layout is removed if it is
		// present.
		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(R.id.RelativeLayoutForm);
		if (relativeLayout != null) {
			this.removeBlockLayout(relativeLayout);
		}
	}

	/**
	 * サービスキーの設定
	 */
	private void setServiceKey() {
		// Two form ids map to the same key; the table is only read after this.
		this.mapServiceKey.put("supportAddress", "05004");
		this.mapServiceKey.put("mycar-gsecurity-careless", "05802");
		this.mapServiceKey.put("drive-plan", "05001");
		this.mapServiceKey.put("my-root", "05007");
		this.mapServiceKey.put("traffic-info", "05002");
		this.mapServiceKey.put("related-site", "06302");
		this.mapServiceKey.put("common-question", "06301");
		this.mapServiceKey.put("whats-new", "05101");
		this.mapServiceKey.put("news", "05102");
		this.mapServiceKey.put("setting-details", "06202");
		this.mapServiceKey.put("setting-support-address", "05004");
		this.mapServiceKey.put("setting-id-password", "06207");
		this.mapServiceKey.put("setting-g-security-code", "05005");
		this.mapServiceKey.put("remote_maintenance_mail", "05006");
		this.mapServiceKey.put("warning_notice", "05010");
		this.mapServiceKey.put("security_camera_paint", "05801");
		this.mapServiceKey.put("hazard-lamp-on", "05803");
	}

	/**
	 * 最初のサービスキーよりWebViewを取得する
	 */
	private void getWebView(String serviceKey) {
		// WebConnector receives the layout's WebView and returns the one to use; a null result
		// shows an error dialog that closes the screen.
		this.webView = (WebView) findViewById(R.id.formWebView);

		this.webView = WebConnector.getInstance().getWebView(this.webView,
				serviceKey, this);

		// parentView is only set on this branch, and onPageFinished scrolls it.
		if (this.webView == null) {
			this.handleError(R.string.dlg_msg_error_default);
		} else {
			// スクロールView取得
			this.parentView = (ScrollView) findViewById(R.id.ScrollViewWeb);
			// WebViewClientを設ける
			this.webView.setWebViewClient(new CommonWebViewClient());

			// WebChromeClient
			this.webView.setWebChromeClient(new CommonWebChromeClient());

			// request focus
			this.webView.requestFocus(View.FOCUS_DOWN);

			// javascript可
			this.webView.getSettings().setJavaScriptEnabled(true);

			// ZOOM可
			this.webView.getSettings().setBuiltInZoomControls(true);
		}
	}

	/**
	 * エラー処理
	 */
	private void handleError(int msg_id) {
		// Receives the dialog's OK callback on the main looper and finishes the activity.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				// ダイアログでOKを押下すると終了
				CommonWebGLinkActivity.this.finish();
			}
		};
		DialogFactory.show(this, DialogFactory.DialogType.ERROR, msg_id, h);
	}

	/**
	 * WebViewClient
	 */
	private class CommonWebViewClient extends WebViewClient {
		/** ナビへ */
		private final String URL_NAVI = "navi";
		/** サービス */
		private final String URL_SERVICE = "service";
		/** セキュリティーリセット */
		private final String URL_RESET_SECURITY = "resetsecurity";
		/** キャンセル */
		private final String URL_CANCEL = "cancel";
		/** 電話 */
		private final String URL_TEL = "tel:";
		/** メーラー */
		private final String URL_MAILTO = "mailto:";
		/** Google マーケット */
		private final String URL_MARKET = "market:";
		/** NORMAL */
		private final String URL_NORMAL = "http://";

		/**
		 * ページ読み込み中のJavaScriptやリンクを開くなどの処理を受け持つクラス
		 * 
		 * @param view
		 * @param resq
		 * @return true:アプリケーション内で処理、false:処理できない
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				WebResourceRequest resq) {
			// The lookup takes the current page URL and the clicked URL; in stub mode StubControl
			// answers in place of GbmoInterface. A null or empty answer sends the decision to the
			// clicked URL's scheme instead.
			String str = resq.getUrl().toString();
			String nextUrl = "";
			// 置き換え先のURLを取得する
			if (Constants.STUB_ENABLED) {
				nextUrl = StubControl.getInstance().getReplacementUrl(
						view.getUrl(), str);
			} else {
				nextUrl = GbmoInterface.getReplacementUrl(view.getUrl(), str);
			}

			if (nextUrl != null && !nextUrl.equals("")) {
				Log4z.trace("### Next url(original) is: " + str);
				Log4z.trace("### Next url is replaced to: " + nextUrl);
				if (nextUrl.toLowerCase().equals(this.URL_NAVI)) {
					// 全力案内をチェック
					recheckZenryokuUser("goHere", str);
				} else if (nextUrl.toLowerCase().equals(this.URL_SERVICE)) {
					// 遷移画面をreload
					reloadHandler.sendMessage(Message.obtain());
				} else if (nextUrl.toLowerCase().equals(this.URL_RESET_SECURITY)) {
					finish();
				} else if (nextUrl.toLowerCase().equals(this.URL_CANCEL)) {
					// On cancel, the stored user is cleared and the original clicked URL is still
					// loaded.
					AuthConnector.getInstance().clearGBookUser(
							CommonWebGLinkActivity.this);
					view.loadUrl(str);
				} else if (nextUrl.toLowerCase().startsWith(this.URL_NORMAL)) {
					view.loadUrl(nextUrl);
				}
			} else {
				if (str.toLowerCase().startsWith(this.URL_TEL)) {
					// 電話
				} else if (str.toLowerCase().startsWith(this.URL_MAILTO)) {
					// メーラー
					sendMail(str);
				} else if (str.toLowerCase().startsWith(this.URL_MARKET)) {
					// Google マーケット
					browse(str);
				} else {
					// その他の場合、WebViewで読み込む
					view.loadUrl(str);
				}
			}
			// trueにするとwebViewからの通知が無くなる
			return true;
		}

		/**
		 * ブラウザの読み込み状態による処理の停止・開始を行う
		 * 
		 * @param view
		 * @param url
		 * @param favicon
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// プログレスバー表示
			CommonWebGLinkActivity.this.progressBar.setVisibility(View.VISIBLE);
			// Progress restarts at 0 on each page start; CommonWebChromeClient then updates it.
			CommonWebGLinkActivity.this.progressBar.setProgress(0);

			// 最初の画面のサービスキーが"06209"場合、URLの処理を行う
			if (CommonWebGLinkActivity.this.serviceKey == "06209") {
				// This check only reacts to a "cancel" replacement, clearing the stored user
				// without changing what loads.
				String nextUrl = "";
				if (Constants.STUB_ENABLED) {
					nextUrl = StubControl.getInstance().getReplacementUrl(
							view.getUrl(), url);
				} else {
					nextUrl = GbmoInterface.getReplacementUrl(view.getUrl(),
							url);
				}
				if (nextUrl != null && !nextUrl.equals("")) {
					if (nextUrl.toLowerCase().equals(this.URL_CANCEL)) {
						Log4z.trace("### onPageStarted Next url(original) is: "
								+ url);
						Log4z.trace("### onPageStarted Next url is replaced to: "
								+ nextUrl);
						AuthConnector.getInstance().clearGBookUser(
								CommonWebGLinkActivity.this);
					}
				}
			}
		}

		/**
		 * ページ終了
		 * 
		 * @param view
		 * @param url
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			// プログレスバー非表示
			CommonWebGLinkActivity.this.progressBar.setVisibility(View.GONE);

			// ＜、＞を設定
			CommonWebGLinkActivity.this.buttonBack.setEnabled(view.canGoBack());
			// The buttons follow the WebView's history after every page, and the scroll view
			// returns to the top.
			CommonWebGLinkActivity.this.buttonForward.setEnabled(view
					.canGoForward());

			// ScrollViewの位置を再設定
			CommonWebGLinkActivity.this.parentView.scrollTo(0, 0);
		}
	}

	/**
	 * 全力案内再チェック
	 * 
	 * @param action
	 * @param url
	 */
	@Override
	protected void doWithZenryokuStatus(String action, String url) {
		// The base handling runs first, and only the "goHere" action sent from
		// shouldOverrideUrlLoading is handled here. Status "0" opens the rewritten URL with
		// browse, and any other status opens the "zenryoku-guide" form.
		super.doWithZenryokuStatus(action, url);
		if (action.equals("goHere")) {
			if (AppMain.getZenryokuUser().getStatus()
					.equals("0")) {
				String nextUrl = this.replaceZenryokuUrl(url);
				Log4z.trace("### Run G-BOOK zenryoku: " + nextUrl);
				this.browse(nextUrl);
			} else {
				FormItem item = new FormItem("zenryoku-guide");
				this.gotoNextForm(item);
			}
		}
	}

	/**
	 * @param url
	 * @return String 全力案内URL
	 */
	private String replaceZenryokuUrl(String url) {
		if (url != null && !url.equals("")) {
			int pos = url.indexOf("?");
			if (pos >= 0) {
				// 全力案内項目サンプル：
				// http://GBZenryoku/navigate?dlat=...&dlon=...&dname=...&mode=foot&v1lat=...&v1lon=...&encoding=sjis
				url = "http://GBZenryoku/navigate"
						+ url.substring(pos).replace("#", "");
				url = url.replace("&navi=", "&mode=");
				// 汎用項目: mode=car
				if (url.indexOf("&mode=") < 0) {
					url += "&mode=car";
				}
				url = url.replace("&name=", "&dname=");
				url = url.replace("&lat=", "&dlat=");
				url = url.replace("&lon=", "&dlon=");
				// Waypoint parameters k1 to k5 are renamed v1 to v5.
				for (int pieceID = 1; pieceID <= 5; pieceID++) {
					url = url.replace("&k" + pieceID + "lat=", "&v" + pieceID
							+ "lat=");
					url = url.replace("&k" + pieceID + "lon=", "&v" + pieceID
							+ "lon=");
				}
				url += "&encoding=sjis";
			} else {
				// 全力案内項目サンプル：
				// http://GBZenryoku/navigate
				url = "http://GBZenryoku/navigate?mode=search";
			}
			return url;
		} else {
			// A null or empty url gives an empty string.
			return "";
		}
	}

	/**
	 * WebChromeClient
	 */
	private class CommonWebChromeClient extends WebChromeClient {
		/**
		 * ページ読み込みの進捗
		 * 
		 * @param view
		 * @param newProgress
		 *            進捗
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			CommonWebGLinkActivity.this.progressBar.setProgress(newProgress);
		}
	}
}
