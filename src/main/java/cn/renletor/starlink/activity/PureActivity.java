/*
 * Shows a web page from service URL "22001" with three buttons: back, an external link, and a
 * nearby-dealer map. initView wires the views and loads the page. onClick opens service URL
 * "22101" in an external viewer and falls back to "22102" if starting it throws. Once permissions
 * 3 and 4 are granted, onClick can also open the "dlrsearch-nearmap" form with the current user
 * records.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.net.HttpConnector;
import cn.renletor.starlink.util.PermissionHelp;

public class PureActivity extends BaseFormActivity {

    private ImageView image_back;
    private WebView pure_webview;
    private Button button_pure_tianmao;
    private TextView pure_button_shop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果 savedInstanceState 不为空, 表示是从系统管理的入口进入的，
        // 此时应该由系统把状态信息恢复了，Activity 也不需要再处理
        if (savedInstanceState != null) {
            // On recreation the method returns, so no views are wired and no page is loaded.
            return;
        }

        initView();
    }

    private void initView() {
        image_back = (ImageView) this.findViewById(R.id.pure_images_back);
        image_back.setOnClickListener(this);
        button_pure_tianmao = (Button) this.findViewById(R.id.button_pure_tianmao);
        button_pure_tianmao.setOnClickListener(this);
        pure_button_shop = (TextView) this.findViewById(R.id.pure_button_shop);
        pure_button_shop.setOnClickListener(this);

        // Any WebViewClient keeps link navigation inside this WebView; this one's onPageFinished
        // does nothing.
        pure_webview = (WebView) this.findViewById(R.id.pure_webview);
        pure_webview.setWebViewClient(new CommonWebViewClient());
        pure_webview.requestFocus(View.FOCUS_DOWN);
        WebSettings webSettings = pure_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置不可以放大和缩小
        webSettings.setBuiltInZoomControls(false);
        // With zoom turned off and wide viewport plus overview mode turned on, the page is scaled
        // to fit the screen width.
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // 加载Url
        String pureUrl = HttpConnector.getInstance().getServiceUrl("22001");
        // A null or empty service URL leaves the WebView blank.
        if (pureUrl != null && !pureUrl.equals("")) {
            pure_webview.loadUrl(pureUrl);
        }
        pure_webview.setWebViewClient(new CommonWebViewClient());
        pure_webview.requestFocus(View.FOCUS_DOWN);

    }

    private class CommonWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.pure_images_back:
                finish();
                break;
            case R.id.button_pure_tianmao:
                try {
                    String tianMaoUrl = HttpConnector.getInstance().getServiceUrl("22101");
                    // A null or empty "22101" URL makes the button do nothing.
                    if (tianMaoUrl != null && !tianMaoUrl.equals("")) {
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(tianMaoUrl));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // If starting the first intent throws, for example when no activity can handle
                    // it, the "22102" URL is tried with the same VIEW action. A failure there is
                    // only logged.
                    e.printStackTrace();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    String url = HttpConnector.getInstance().getServiceUrl("22102");
                    if (url != null && !url.equals("")) {
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.pure_button_shop:
                // Both permissions 3 and 4 must be granted. Otherwise only permission 3 is
                // requested, and the user has to press the button again afterwards.
                if (PermissionHelp.checkPermission(this, 3) &&
                        PermissionHelp.checkPermission(this, 4)) {
                    FormItem item = new FormItem("dlrsearch-nearmap");
                    Bundle params = ActivityFactory.getInstance().prepareNextFormParams(item);
                    // G-Book用户信息
                    params.putSerializable("gBookUser", AppMain.getGBookUser());
                    // 未开通G-Book车辆
                    params.putSerializable("zenryokuUser", AppMain.getZenryokuUser());
                    // The next form receives the G-Book user and the non-G-Book vehicle user as
                    // serialized extras next to its form parameters.
                    ActivityFactory.getInstance().gotoNextForm(this, params);
                } else {
                    PermissionHelp.requestPermission(this, 3, "位置权限", null);
                }
                break;
        }
    }
}
