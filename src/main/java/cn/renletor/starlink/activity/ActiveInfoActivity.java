/*
 * Shows an activity detail page in a WebView, loading the "url" string from the formParams bundle
 * of the launching intent. Links open inside the same WebView. The back key walks through the
 * WebView history before closing, and the back image closes at once.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.R;

/**
 * 活动详情
 */
public class ActiveInfoActivity extends BaseFormActivity {
    private String url;
    private ImageView iamge_back;
    private WebView web_info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void resetControls() {
        super.resetControls();
        // getExtras must return a bundle, or the getBundle call throws. A missing formParams
        // leaves url null.
        Bundle bundle = getIntent().getExtras();
        Bundle args = bundle.getBundle("formParams");
        if (args != null) {
            url = args.getString("url");
        }
        iamge_back = (ImageView) findViewById(R.id.active_images_back);

        web_info = (WebView) findViewById(R.id.active_webview);
        final WebSettings settings = web_info.getSettings();
        // JavaScript is on, file access is off and zoom controls are shown for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        web_info.loadUrl(url);

        web_info.setWebViewClient(new webViewClient());

        iamge_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with WebView history goes back one page. Back without history finishes and returns
        // false, and Menu is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_info.canGoBack()) {
            web_info.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) { // 屏蔽掉系统默认的menu键功能
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 在当前WebView中打开链接
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Loading the requested URL in the same view and returning true keeps every followed
            // link inside this WebView.
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    }

}
