/*
 * Shows the user's invoices in an embedded WebView with JavaScript and DOM storage enabled. The
 * page loaded is the address GbmoInterface returns for service code H5020; if that address is null
 * or empty, the view stays blank. The back arrow closes the screen through onClick.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;

import org.piwik.sdk.extra.TrackHelper;

public class SkbMyInvoiceActivity extends BaseFormActivity {

    private ImageView iv_back;
    private WebView web_view;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            //从保存状态重建时直接返回
            return;
        }

        //初始化界面数据
        initView();

        if (AppMain.onOff.equals("1")) {
            //在用户行为追踪中 添加 screen view
            TrackHelper.track().screen(AppMain.getPiwikPath("/shuziyaoshi/wodefapiao")).title("wodefapiao").dimension(1, "wodefapiao").with(this.getTracker());
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        web_view = findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient()); // 打开当前客户端
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //支持使用编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //支持DOM storage
        webSettings.setDomStorageEnabled(true);
        // Looked up only when initView runs; an activity rebuilt from saved state skips initView
        // and therefore this lookup.
        String service_url = GbmoInterface.getServiceUrl("H5020");
        if (service_url == null || service_url.equals("")) {
            return;
        } else {
            web_view.loadUrl(service_url);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back arrow is handled here; other views registered with this listener get only
        // the base handling.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }


}
