/*
 * Shows an order's payment page in a WebView and routes payment links to outside apps. onCreate
 * reads orderId from the formParams bundle and picks the pay URL, where a non-empty "H5011"
 * service lookup replaces the default. It then calls initWebView, which wipes cookies, web storage
 * and cache, configures the view and loads payUrl + orderId. The WebViewClient decides for each
 * URL whether to hand an alipay or weixin scheme to another app or let the page load, using the
 * two package checks at the end. The same payUrl + orderId is loaded again after a download
 * hand-off and in onRestart, so both fields must stay set once onCreate has run.
 */
package cn.renletor.starlink.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;

import java.util.List;

/**
 * 支付页
 * 支付宝、微信支付时跳转到对应的应用。
 */
public class SkbPayActivity extends BaseFormActivity {
    private WebView mWebView;
    /**
     * Set in onCreate before initWebView runs, because the download listener and isWeixinAvilible
     * read it.
     */
    private PackageManager packageManager;
    private String orderId = "";
    /**
     * Default base address; the order id is appended directly, so orderId "A1" gives this base
     * followed by A1.
     */
    private String payUrl = "https://pay.example/orderPay.aspx?orderId=";
    private ImageView page_back_account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore the early return skips all setup below, so no URL choice, web view setup or
        // back button wiring happens.
        if (savedInstanceState != null) {
            return;
        }
        packageManager = this.getPackageManager();
        Bundle bundle = getIntent().getExtras();
        // orderId keeps its empty default when the intent has no formParams bundle.
        Bundle extra1 = bundle.getBundle("formParams");

        if (extra1 != null) {
            orderId = extra1.getString("orderId");
        }

        String payUrlTemp = GbmoInterface.getServiceUrl("H5011");
        // A null or empty lookup result keeps the default payUrl.
        if (payUrlTemp != null && !"".equals(payUrlTemp)) {
            payUrl = payUrlTemp;
        }
        initWebView();

        page_back_account = findViewById(R.id.page_back_account);
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView() {
        // Session and persistent cookies are removed before anything loads, so the pay page starts
        // without an earlier session. API 21+ uses removeSessionCookies plus flush; older versions
        // use the CookieSyncManager created here to sync the change.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);// 移除
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage storage= WebStorage.getInstance();
        // Web storage is wiped along with the cache below, so no stored page data carries into
        // this load either.
        storage.deleteAllData();
        mWebView = findViewById(R.id.web_view);
        //清cache
        mWebView.clearCache(true);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setAllowContentAccess(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebSettings.setAppCachePath(appCachePath);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // This request-based overload is only called on API 24+. It hands the URL to the
            // String overload, which older versions call directly.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Links with the alipay or alipays scheme open in an outside app only when
                // isAliPayInstalled finds a handler; otherwise they fall through to the default
                // handling at the end.
                if ((uri.startsWith("alipays:") || uri.startsWith("alipay")) && isAliPayInstalled()) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
                    return true;
                } else if (uri.startsWith("weixin://wap/pay?")) {
                    if (isWeixinAvilible()) {
                        Intent ie = new Intent();
                        ie.setAction("android.intent.action.VIEW");
                        ie.setData(Uri.parse(uri));
                        startActivity(ie);
                    }
                    return true;
                } else if (uri.startsWith("https://wx.tenpay.com") && !isWeixinAvilible()) {
                    DialogHint.showEConnectMessageDialog(SkbPayActivity.this, null, "未检测到微信客户端。");
                    return true;
                }
                // Every other URL gets the default handling, which lets the WebView load it
                // itself.
                return super.shouldOverrideUrlLoading(view, uri);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });
        //返回键处理
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /* 如果是返回键且网页可后退,则网页后退 */
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        //下载
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // resolveActivity guards startActivity, which would throw when nothing can view
                // the URL; a toast is shown instead.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(SkbPayActivity.this, "未找到浏览器", Toast.LENGTH_SHORT).show();
                }
                // Whatever the outcome, the pay page is loaded again afterwards.
                mWebView.loadUrl(payUrl + orderId);
            }
        });
        mWebView.loadUrl(payUrl + orderId);
    }

    public void onRestart() {
        super.onRestart();
        // Reloads the pay page whenever the activity comes back from stopped, for example after
        // the user leaves a payment app that was launched on top of it.
        mWebView.loadUrl(payUrl + orderId);
    }


    private boolean isWeixinAvilible() {
        // Scans every installed package for com.tencent.mm; returns true on the first match and
        // false on no match or a null list.
        List<PackageInfo> packageinfos = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        if (packageinfos != null) {
            for (PackageInfo packageinfo : packageinfos) {
                if ("com.tencent.mm".equals(packageinfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }


    private boolean isAliPayInstalled() {
        // Asks the system whether any activity can view an alipays URI; a non-null component means
        // some package handles it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }
}
