/*
 * Shows warning-lamp details, given as Base64-encoded HTML, in a portrait WebView with an OK
 * button that closes the screen. The "lamp_info" bundle supplies the HTML and a phone number. Any
 * link the page tries to open places a call to that number instead. InJavaScriptLocalMethod offers
 * the same call and a close action as JavaScript-callable methods.
 */
package cn.renletor.starlink.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.DisplayUtil;
import cn.renletor.starlink.util.PermissionHelp;

public class WarningLampDetailsActivity extends Activity {

    /**
     * Base64 text of the detail page and the number to call, both from the "lamp_info" bundle;
     * both are null when the bundle is missing.
     */
    private String httpStr;
    private String phone;

    private WebView lampWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pop_warninglamp);
        // A landscape start requests portrait; a portrait start is left as it is.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle bundle = getIntent().getExtras();
        Bundle formParams = bundle.getBundle("lamp_info");
        if (formParams != null) {
            phone = formParams.getString("phone");
            httpStr = formParams.getString("httpStr");
        } else {
            DialogHint.showRemindingDialog(this, this.getResources().getString(R.string.text_dialog_default),
                    "OK", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }

        lampWeb = findViewById(R.id.web_lamp);
        lampWeb.setHorizontalScrollBarEnabled(false); // 除掉水平滚动条

        RelativeLayout customView =  this.findViewById(R.id.relative_lamp_container);
        DisplayUtil.setAdaptationWeb(this, customView);

        WebSettings webSettings = lampWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        lampWeb.setWebViewClient(new webViewClient());

        // 页面内容为Base64编码的HTML
        if (httpStr != null) {
            // The decoded bytes become text in the platform default charset, then load as UTF-8
            // HTML with no base URL.
            String html = new String(Base64.decode(httpStr.getBytes(), android.util.Base64.DEFAULT));
            lampWeb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // click to close
        Button cancel = (Button) WarningLampDetailsActivity.this.findViewById(R.id.btn_lamp_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarningLampDetailsActivity.this.finish();
            }
        });
    }

    /**
     * 建立web与java交互接口
     */
    public final class InJavaScriptLocalMethod {
        @JavascriptInterface
        public void finishLayout() {
            WarningLampDetailsActivity.this.finish();
        }

        /**
         * 拨打警告灯详情中的电话
         */
        @JavascriptInterface
        public void callWarningLampPhone() {
            // The call is placed only when the permission check passes; otherwise it is skipped.
            if (PermissionHelp.checkPermission(WarningLampDetailsActivity.this, 7)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }
    }

    /**
     * 点击页面链接时拨打电话
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every navigation, whatever its URL, becomes a call to phone, or a permission request
            // when permission is not yet granted.
            if (PermissionHelp.checkPermission(WarningLampDetailsActivity.this, 7)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } else {
                PermissionHelp.requestPermission(WarningLampDetailsActivity.this, 7, "打电话权限", null);
            }
            // Returning true keeps the WebView on the current page for every link.
            return true;
        }
    }
}
