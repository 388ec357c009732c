/*
 * Shows a product web page with a back button and a call button that phones the dealer. onCreate
 * sets the tab menu bar from contractStatus, and resetControls wires the views and loads the page.
 * Links clicked in the page open in the same WebView through webViewClient. The call button needs
 * permission 7 before it shows a confirmation dialog.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.PermissionHelp;

public class ProductActivity extends BaseFormActivity {

    private ImageView image_back;
    private TextView text_call;
    private WebView webview_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果 savedInstanceState 不为空, 表示是从系统管理的入口进入的，
        // 此时应该由系统把状态信息恢复了，Activity 也不需要再处理
        if (savedInstanceState != null) {
            // On recreation the method returns before the tab menu bar is set.
            return;
        }

        // contractStatus is inherited; when it is null or empty, the app-wide contract form is
        // used instead.
        if (contractStatus == null || contractStatus.equals("")) {
            contractStatus = AppMain.getContractForm();
        }
        setTabMenuBar(contractStatus);
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        image_back = (ImageView) this.findViewById(R.id.product_images_back);
        text_call = (TextView) this.findViewById(R.id.product_text_call);
        webview_content = (WebView) this.findViewById(R.id.product_webview_content);

        image_back.setOnClickListener(this);
        text_call.setOnClickListener(this);

        WebSettings webSettings = webview_content.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置可以加载js
        webSettings.setAllowFileAccess(true);// 设置可以访问文件
        webSettings.setBuiltInZoomControls(false);// 设置不可以放大和缩小

        webview_content.loadUrl("https://www.baidu.com");
        // From here on, links followed in the page load inside this WebView and do not leave the
        // app.
        webview_content.setWebViewClient(new webViewClient());
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 指定跳转的下一个Url
            view.loadUrl(request.getUrl().toString());
            // After loading the clicked URL in the same view, returning true tells the WebView the
            // navigation is already handled.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onClick(View view) {

        // While isProcessing is set, clicks are dropped before they reach the base handler.
        if (isProcessing)
            return;

        super.onClick(view);

        switch (view.getId()) {
            case R.id.product_images_back:
                finish();
                break;
            case R.id.product_text_call:
                final String tel = AppMain.dealer_Info.get("phone_number");
                // Permission 7 is checked before the dialog and again when OK is pressed, so the
                // call intent is only started while it is granted. Without the permission, it is
                // requested and no dialog appears.
                if (PermissionHelp.checkPermission(this, 7)) {
                    DialogHint.showCustomService(this, getString(R.string.form_carlife_text_call_phone), tel, 60, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            if (PermissionHelp.checkPermission(ProductActivity.this, 7)) {
                                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    PermissionHelp.requestPermission(this, 7, "打电话权限", null);
                }
                break;
        }
    }
}
