/*
 * Hosts a web page inside this screen. onCreate builds a WebView in code, adds it to the layout
 * container and configures it. It then loads the URL from the launching intent's "formParams"
 * bundle, but only when the scheme is http or https. Titles reported by the chrome client replace
 * the header text. The header back icon and the hardware back key share one path that steps back
 * through page history before closing the screen. onDestroy tears the WebView down in a fixed
 * order and clears the field, so later back handling sees null.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class GBookSDSActivity extends BaseFormActivity {
    WebView mWebview;
    LinearLayout layout;
    public TextView tvTitle;
    ImageView ivBack;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early on a restored instance leaves every view field null, so the WebView is
        // never created and nothing below runs.
        if (savedInstanceState != null) return;
        
        layout = (LinearLayout) findViewById(R.id.linearLayout_SDS);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });


        // The WebView is created in code rather than inflated, so it becomes an extra child of the
        // container; back() checks that child count.
        mWebview = new WebView(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebview.setLayoutParams(linearParams);

        layout.addView(mWebview);

        // Page scripts can reach the inner object's annotated methods through the global name
        // java_obj.
        mWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        mWebview.clearCache(true);

        mWebview.getSettings().setSupportZoom(false);
        mWebview.getSettings().setUseWideViewPort(true); // 这个很关键
        mWebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.getSettings().setLoadWithOverviewMode(true); // 这个很关键
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.getSettings().setAllowContentAccess(true);

        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The application context's cache directory becomes the app cache location, which the
        // lines after it enable together with file access.
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebview.getSettings().setAppCachePath(appCachePath);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Null or blank-page titles are skipped, so the header keeps its previous text
                // instead of showing about:blank.
                if(title == null || "about:blank".equals(title)){
                    return;
                }
                tvTitle.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning false leaves the alert to the WebView's default handling.
                return false;
            }
        });

        String url = getUrlData();
        // Any other scheme leaves the WebView blank, including the empty string getUrlData returns
        // when no URL was passed.
        if (isHttpUrl(url)) {
            mWebview.loadUrl(url);
        }
    }

    private static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        // Trimming before parsing lets a value with leading spaces pass, and the case-insensitive
        // comparison accepts "HTTPS". A string without a scheme gives a null scheme, which matches
        // neither check.
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Walks intent, extras, the "formParams" bundle and its "URL" string, falling back to "" at
     * any missing step, so the caller never receives null.
     */
    private String getUrlData() {

        String url = "";
        Intent i = getIntent();
        if(i != null)
        {
            Bundle bundle = i.getExtras();
            if(bundle != null)
            {
                Bundle myBundle = bundle.getBundle("formParams");
                if(myBundle != null)
                {
                    url  = myBundle.getString("URL", "");
                }
            }
        }

        return url;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // History navigation and finishing both need the container to hold at least two children.
        // With fewer, a back press does nothing.
        if (mWebview != null && layout.getChildCount() >= 2) {
            // Steps back through page history first and closes the screen only once no earlier
            // page remains.
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mWebview != null) {
            // An empty page is loaded first and the clients and history are cleared, all before
            // the view is detached and destroyed. Nulling the field afterwards makes the guards
            // here and in back() skip on a second call.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            mWebview.clearHistory();
            layout.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    public final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showDescription(String str) {
        }

        @JavascriptInterface
        public void getDivContent(String str) {
        }
    }

    /**
     * Loads http and https links itself and returns false for them; every other scheme is refused
     * by returning true.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            String uriString = url.toString();
            if (uriString.startsWith("http://") || uriString.startsWith("https://")) {
                view.loadUrl(url.toString());
                return false;
            }

            // Non-http(s) schemes are not loaded
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            // Call javascript function "showDescription()"
            view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"description\"]').getAttribute('content'));");

            super.onPageFinished(view, url);
        }
    }
}
