/*
 * Shows a web page and title passed in the "formParams" bundle. resetControls finds the back
 * button, title and web view; onCreate configures the view, sets the title from "place", loads
 * "url" when it is http or https, and installs a client. That client keeps web links inside the
 * view and hides the view when the main page fails to load. isWebUri is the single scheme check
 * used both for the first URL and for every followed link.
 */
package cn.renletor.starlink.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;

/**
 * 积分规则
 */
public class GBookIntegralTwoActivity extends BaseFormActivity {
    // 返回
    private ImageView page_back = null;
    // 标题
    private TextView page_title = null;
    // webView
    private WebView form_btn_insurance_webviews;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //if this activity instance is not fresh
        if (savedInstanceState != null) {
            //Just return
            return;
        }
        // The web view field is assigned only in resetControls, which must already have run before
        // these settings are applied.
        WebSettings webSettings = form_btn_insurance_webviews.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //<!--缩放自适应屏幕-->设置webView推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //是否支持缩放
        webSettings.setSupportZoom(true);
        //是否出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //不使用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置可以被显示的屏幕控制
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图像资源
        webSettings.setLoadsImagesAutomatically(true);

        //Get Bundle extras
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            String place = bundle.getString("place");
            //设置标题
            page_title.setText("" + place);
            String url = bundle.getString("url");
            //加载页面
            if (url != null && isWebUri(Uri.parse(url))) {
                form_btn_insurance_webviews.loadUrl(url);
            }
        }

        //在WebView内打开超链接:
        form_btn_insurance_webviews.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //使用WebView加载显示url
                if (isWebUri(request.getUrl())) {
                    view.loadUrl(request.getUrl().toString());
                }
                // Returning true for every request keeps all navigation inside this view: web
                // links are reloaded here, while others, such as a tel: link, are simply dropped.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A load error of the page itself hides the whole web view, and nothing here shows
                // it again.
                if (request.isForMainFrame()) {
                    form_btn_insurance_webviews.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        /**
         * 初始化界面
         */
        //get back button
        page_back = (ImageView) findViewById(R.id.page_back);
        page_title = (TextView) findViewById(R.id.page_title);
        //获取webView加载:
        form_btn_insurance_webviews = (WebView) findViewById(R.id.form_btn_insurance_webviews);

        page_back.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.page_back) {
            finish();
        }
    }

    private static boolean isWebUri(final Uri uri) {
        // A null URI, or a relative one whose scheme is null, counts as not a web URI.
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
