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
import cn.renletor.starlink.lib.GbmoInterface;

/**
 * 车型介绍页面
 */
public class VehicleTypesActivity extends BaseFormActivity {

    private WebView webView;

    /**
     * webView must already be assigned by resetControls before the load below runs. When the
     * activity is re-created from saved state, the WebView state is restored instead of loading again.
     * A logged-in user's re-created screen restarts from the splash in BaseFormActivity, so webView
     * is then still null.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null && (webView == null || webView.restoreState(savedState) != null)) {
            return;
        }
        String mUrl = GbmoInterface.getServiceUrl("H5007");
        // A null or empty service URL leaves the WebView blank.
        if (mUrl != null && !mUrl.equals("")) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ((ImageView) findViewById(R.id.img_vehicletypes_back)).setOnClickListener(this);
        webView = findViewById(R.id.web_vehicletypes);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);

        // 页面内链接由WebView自身加载
        webView.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_vehicletypes_back) {
            finish();
        }
    }

    /**
     * 单击返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the page. It never steps back through the WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 页面内链接由WebView自身加载
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }


}
