/*
 * Shows a points page inside a web view that is chosen by a "position" flag in the form
 * parameters. resetControls finds the back button, the help button and the web view; onCreate then
 * sets up the view and hands it to WebConnector with one of two page codes. It also attaches a
 * client that shows the help button only on pages whose URL holds a service key, and hides the web
 * view on a load error. When WebConnector returns no view, the web view from the layout is hidden
 * instead.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.WebConnector;

/**
 * 积分规则
 */
public class GBookIntegralOneActivity extends BaseFormActivity {
    // 返回
    private ImageView page_back = null;
    // 帮助
    private ImageView explain = null;
    // webView
    private WebView form_btn_insurance_webview;
    private Handler handler = new Handler(Looper.getMainLooper()) {
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //if this activity instance is not fresh
        if (savedInstanceState != null) {
            //Just return
            return;
        }

        // The web view field is set only in resetControls, so that method must already have run by
        // this point, or getSettings would be called on null.
        WebSettings webSettings = form_btn_insurance_webview.getSettings();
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

        //get text
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
        if (bundle != null) {
            // getBoolean yields false when "position" is absent, so a missing flag leads to the
            // "52301" page with the help button hidden.
            Boolean aBoolean = bundle.getBoolean("position");
            if (aBoolean) {
                explain.setVisibility(View.VISIBLE);
                this.form_btn_insurance_webview = WebConnector.getInstance().getWebView(form_btn_insurance_webview, "52302", this);
            } else {
                explain.setVisibility(View.GONE);
                this.form_btn_insurance_webview = WebConnector.getInstance().getWebView(form_btn_insurance_webview, "52301", this);
            }
        }

        // Service key for "04104", captured by the page-finished callback to decide which loaded
        // pages count as the service page.
        String sreviceKey = GbmoInterface.getSreviceKey("04104");
        // A null result from WebConnector means no page can be shown, so the layout's web view is
        // looked up again and hidden, and no client is attached.
        if (form_btn_insurance_webview == null) {
            //隐藏webView
            form_btn_insurance_webview = (WebView) findViewById(R.id.form_btn_insurance_webview);
            form_btn_insurance_webview.setVisibility(View.GONE);
        } else {
            //用来显示帮助按钮
            form_btn_insurance_webview.setWebViewClient(new WebViewClient() {
                // 加载完成
                @Override
                public void onPageFinished(WebView view, String url) {
                    //只在服务页面显示帮助按钮
                    if (url != null && url.contains("http") && url.contains(sreviceKey)) {
                        // Runs after every finished load, so it replaces the visibility set from
                        // "position": the help button shows only for an http URL that contains the
                        // service key.
                        explain.setVisibility(View.VISIBLE);
                    } else {
                        explain.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Any load error hides the whole web view, and nothing here shows it again.
                    form_btn_insurance_webview.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void resetControls() {
        super.resetControls();

        //get back button
        page_back = (ImageView) findViewById(R.id.page_back);
        explain = (ImageView) findViewById(R.id.explain);
        //获取webView加载:
        form_btn_insurance_webview = (WebView) findViewById(R.id.form_btn_insurance_webview);
        page_back.setOnClickListener(this);
        explain.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.explain) {
            gotoNextForm(new FormItem("insurance_point_help_key"));
        } else if (view.getId() == R.id.page_back) {
            finish();
        }
    }
}
