/*
 * Shows the web page configured for service "C6003" in an in-app WebView. The $userid$ and
 * $username$ placeholders are filled with the current user's ID and GUID. resetControls creates
 * and configures the WebView before onCreate loads the page. The back icon and the back key step
 * back through the page history first and close the screen only when there is none.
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

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.GBookUser;

/**
 * 智行课堂
 */
public class CarLectureroomActivity extends BaseFormActivity{
    /**
     * Taken from the current user in onCreate; both stay null when there is no user.
     */
    private String guId;
    private String ownersId;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        // A null or empty URL loads nothing, leaving the WebView blank.
        String url = GbmoInterface.getServiceUrl("C6003");
        GBookUser gBookUser = AppMain.getGBookUser();
        if (gBookUser != null) {
            guId = gBookUser.getUserGuid();
            ownersId = gBookUser.getUserId();
        }
        if (url != null && !url.equals("") && gBookUser != null) {
            // String.replace does not accept a null replacement, so the URL is only filled in
            // and loaded when a user is present.
            url = url.replace("$userid$", ownersId).replace("$username$", guId);
            // webView must already exist at this point; resetControls sets it up.
            webView.loadUrl(url);
        }
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView back_icon = (ImageView)findViewById(R.id.img_lectureroom_back);
        back_icon.setOnClickListener(this);
        webView = (WebView)findViewById(R.id.web_lectureroom);
        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access and built-in zoom are turned on for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);// 可以读取文件
        webSettings.setBuiltInZoomControls(true);// 启用支持缩放
        // The custom client keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new CarLectureroomActivity.webViewClient());
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.img_lectureroom_back) {
            // Steps back through the page history first and finishes only when none is left.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }else{
                finish();
            }
        }
    }

    /**
     * 点击返回按钮向后返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && webView.canGoBack())){
           webView.goBack();
           return true;
        }
        // With no history left, the back key closes the screen but returns false, so the event is
        // not reported as consumed.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null && !webView.canGoBack())){
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    private class webViewClient extends WebViewClient {
        /**
         * Returning false lets the WebView load the requested URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            //返回false，由WebView继续处理
            return false;
        }
    }
}
