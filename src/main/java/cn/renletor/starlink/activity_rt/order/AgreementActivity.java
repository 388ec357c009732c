/*
 * Shows a titled agreement either as plain text or as a web page, picked from the extras that
 * start() puts into the intent. initData() reads those extras back and makes the toolbar back
 * button close the screen. It then shows exactly one of the two content areas: the text block when
 * url is null or empty, or the WebView otherwise. In the web case the client stops loading on any
 * SSL error, and every setting is applied before loadUrl, so the first load already uses them.
 */
package cn.renletor.starlink.activity_rt.order;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_rt.BaseActivity;

public class AgreementActivity extends BaseActivity {

    /**
     * The extras are keyed by the same literal strings that initData reads back; if a key changes
     * on only one side, the other side gets null.
     */
    public static void start(Context context, String title, String content, String url) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        String title = it.getStringExtra("title");
        String content = it.getStringExtra("content");
        String url = it.getStringExtra("url");
        ImageView ivBack = findViewById(R.id.common_iv_tool_bar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.common_tv_tool_bar_title);
        RelativeLayout relativeLayout = findViewById(R.id.agreement_content_rl);
        WebView webView = findViewById(R.id.agreement_webview);
        titleTv.setText(title);
        // TextUtils.isEmpty already counts null as empty, so both null and "" choose the text
        // block; for example, url "" hides the WebView and shows the content string instead.
        if (url == null || TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            TextView contentTv = findViewById(R.id.agreement_content);
            contentTv.setText(content);
        } else {
            webView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            // Calling super leaves the default URL handling in place, so with this client set,
            // followed links open inside this WebView instead of being handed to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // 证书无效时不继续加载
                    if (handler != null) {
                        // cancel() stops the load, so a page whose certificate fails is never
                        // shown and the WebView stays blank.
                        handler.cancel();
                    }
                }
            });
            WebSettings settings = webView.getSettings();
            //不使用缓存
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //是否加载显示图片
            webView.getSettings().setLoadsImagesAutomatically(true);
            //是否允许自动打开窗口
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //是否显示缩放控制
            webView.getSettings().setDisplayZoomControls(true);
            //防止http和https与http混合在一起，导致https中访问不了http中的js和css
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version check.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            //启用DOM存储
            webView.getSettings().setDomStorageEnabled(true);
            // This lets page media start playing without the user tapping first.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            settings.setBlockNetworkImage(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //支持内容重新布局
            settings.setSupportZoom(true);  //支持缩放
            settings.setUseWideViewPort(true);  //打开页面时， 自适应屏幕
            settings.setLoadWithOverviewMode(true);   //按页面宽度缩小以适应屏幕
            // The load comes last so that every setting above applies to this first request.
            webView.loadUrl(url);
        }
    }
}
