/*
 * Shows a web page in a WebView under a title bar whose back button closes the screen. Setting the
 * layout and views happens in onStart instead of onCreate, so it waits until a user exists.
 * initView then finds the views, configures the WebView and starts the load.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;

public class SkbOrderCostDetailsH5Activity extends BaseFormActivity {
    private ImageView page_back_account;
    private TextView recordtitle;
    private WebView helph5webview;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout is set and the page loaded once, on the first start when a user exists;
        // otherwise the screen stays empty.
        if (AppMain.getGBookUser() != null && helph5webview == null) {
            setContentView(R.layout.activity_skb_order_cost_details_h5);
            getIntent().getStringExtra("data");
            initView();
        }
    }
    private void initView(){
        page_back_account = findViewById(R.id.page_back_account);
        recordtitle = findViewById(R.id.recordtitle);
        page_back_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helph5webview = findViewById(R.id.helph5webview);
        // JavaScript is enabled, and a plain WebViewClient keeps link navigation inside this view.
        // Wide viewport together with overview mode scales the page to the screen width.
        WebSettings webSettings = helph5webview.getSettings();
        //使用Javascript交换
        webSettings.setJavaScriptEnabled(true);
        //在当前WebView中打开页面
        helph5webview.setWebViewClient(new WebViewClient());
        //分辨率调整
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩小内容以适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //设置显示宽度完成自适用
        webSettings.setUseWideViewPort(true);
        helph5webview.loadUrl("http://www.baidu.com");
        webSettings.setDefaultTextEncodingName("utf-8");
    }
}
