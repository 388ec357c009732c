/*
 * Hosts the help center web page and adapts the screen around it. initWebView installs clients
 * that track the page title and show the call-phone menu icon only on the help center index page.
 * They also show an empty view when the main frame fails to load. It then loads the index URL,
 * which pull-to-refresh reloads. On the index page the menu button opens a call dialog that dials
 * the configured number, asking for the call permission first when it is missing.
 */
package com.quariria.dk.activity.help;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.activity.share.ShareListViewModel;
import com.quariria.dk.analysis.DKPAnalysisEvent;
import com.quariria.dk.constants.HttpEnvironment;
import com.quariria.dk.databinding.ActivityHelpLayoutBinding;
import com.quariria.dk.listener.DialogListener;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.dk.log.LogFileUtils;
import com.quariria.dk.log.SdkLogUtils;
import com.quariria.dk.permission.PermissionHelper;
import com.quariria.dk.permission.Permissions;
import com.quariria.dk.util.QuaririaPluginDeviceUtils;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

/**
 * 帮助中心
 */
public class QuaririaDkHelpActivity extends DKPluginBaseActivity<ActivityHelpLayoutBinding, ShareListViewModel> {

    int clickShareBtnCount = 0;
    /**
     * Error flag for the current load. A main-frame error sets it to false, and onPageFinished
     * reads it and resets it to true, so one failed load keeps the empty view up only until the
     * next page finishes cleanly.
     */
    boolean isLoadSuccess = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_layout;
    }


    @Override
    protected void onPause() {
        super.onPause();
        //重置分享按钮点击次数
        clickShareBtnCount = 0;
    }


    @Override
    public void initData() {
        clickShareBtnCount = 0;
        // The default title and phone icon apply before the page reports its own title or URL, and
        // the web clients overwrite both once loading progresses.
        viewModel.setTitle(getString(R.string.title_help));
        viewModel.setMenuResId(R.mipmap.ic_call_phone);
        dataBinding.setShowEmpty(false);

        initWebView();

        // Only pull-down refresh is used, and onPageFinished ends the refresh animation once the
        // reload completes.
        dataBinding.refreshLayout.setEnableLoadMore(false);
        dataBinding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh always returns to the help center index, not to the page currently shown.
            dataBinding.webView.loadUrl(("PRO".equals(HttpEnvironment.PRO.name()) ? HttpEnvironment.PRO.getHost() : "http://pre-static.plugin-host.example/") + "dkplugin/public/helpCenter/index.html");

        });
    }

    @Override
    public void initObservable() {

    }

    /**
     * 分享运行日志文件到微信
     */
    public void shareLog() {
        // Sends the current run log file through the log utility's WeChat share.
        SdkLogUtils.shareLogFileToWechat(this, LogFileUtils.getRunLogFile());
    }

    @Override
    public void menuClick(View view) {
        super.menuClick(view);
        // The phone action works only on the index page, and on any other help page the click does
        // nothing beyond the base handling.
        String currentUrl = dataBinding.webView.getUrl();
        if (!currentUrl.endsWith("dkplugin/public/helpCenter/index.html")) {
            return;
        }
        // Records an analytics event before the dialog opens.
        DKPAnalysisEvent.baseEvent("001017008", 0);
        QuaririaPluginDialogUtils.showCallPhoneDialog(this, new DialogListener() {
            @Override
            public void onClick(boolean isLeft) {
                // isLeft is not checked, so either dialog button reaches this path. With
                // permission, the number from the tell string is dialed. Otherwise CALL_PHONE is
                // requested with code 1, and the call continues in onRequestPermissionsResult.
                if (PermissionHelper.hasPermission(QuaririaDkHelpActivity.this, Permissions.CALL_PHONE)) {
                    QuaririaPluginDeviceUtils.callPhone(QuaririaDkHelpActivity.this, getString(R.string.tell));
                } else {
                    ActivityCompat.requestPermissions(QuaririaDkHelpActivity.this, new String[]{Permissions.CALL_PHONE}, 1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission rather than reading grantResults or requestCode, so the call is
        // placed only once CALL_PHONE is actually held.
        if (PermissionHelper.hasPermission(QuaririaDkHelpActivity.this, Permissions.CALL_PHONE)) {
            QuaririaPluginDeviceUtils.callPhone(QuaririaDkHelpActivity.this, getString(R.string.tell));
        }
    }

    private void initWebView() {
        // Uses the page's own title when it is non-empty, otherwise the default help title.
        // Rebinding the view model pushes the new title to the layout.
        dataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (QuaririaPluginTextUtils.isEmpty(title)) {
                    viewModel.setTitle(getString(R.string.title_help));
                } else {
                    viewModel.setTitle(title);
                }
                dataBinding.setViewModel(viewModel);
            }
        });

        dataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //仅在帮助中心首页显示电话按钮
                if (url.endsWith("dkplugin/public/helpCenter/index.html")) {
                    viewModel.setMenuResId(R.mipmap.ic_call_phone);
                } else {
                    viewModel.setMenuResId(0);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DkLogUtils.i(QuaririaDkHelpActivity.this, "加载连接失败：" + error.getErrorCode());
                // Subresource failures are only logged. A main-frame failure shows the empty view
                // and marks the load as failed.
                if (request.isForMainFrame()) {
                    dataBinding.setShowEmpty(true);
                    isLoadSuccess = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //仅在帮助中心首页显示电话按钮
                if (url.endsWith("dkplugin/public/helpCenter/index.html")) {
                    viewModel.setMenuResId(R.mipmap.ic_call_phone);
                } else {
                    viewModel.setMenuResId(0);
                }
                dataBinding.refreshLayout.finishRefresh();
                // Example: a main-frame error leaves the empty view shown at finish and resets the
                // flag, and a later successful refresh then hides it when that page finishes.
                if (isLoadSuccess) {
                    dataBinding.setShowEmpty(false);
                }
                isLoadSuccess = true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // HTTP error statuses are only logged and do not change the empty view.
                DkLogUtils.i(QuaririaDkHelpActivity.this, "加载连接失败：onReceivedHttpError" + errorResponse.getStatusCode());
            }
        });
        // These settings are applied before the first loadUrl below, so the initial page already
        // runs with JavaScript and DOM storage enabled.
        dataBinding.webView.getSettings().setJavaScriptEnabled(true);
        dataBinding.webView.getSettings().setDomStorageEnabled(true);
        dataBinding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        dataBinding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        dataBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        dataBinding.webView.getSettings().setAllowFileAccess(false);
        dataBinding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        dataBinding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        dataBinding.webView.loadUrl(("PRO".equals(HttpEnvironment.PRO.name()) ? HttpEnvironment.PRO.getHost() : "http://pre-static.plugin-host.example/") + "dkplugin/public/helpCenter/index.html");
    }


    /**
     * The back key walks the web view history first, and only falls to the base activity when no
     * earlier page exists.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是回退键且历史记录里确实还有页面
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (dataBinding.webView.canGoBack()) {
                dataBinding.webView.goBack();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The toolbar back action uses the same order: go to the earlier web page if there is one,
     * otherwise use the base class back behavior.
     */
    @Override
    public void backFun() {
        if (dataBinding.webView.canGoBack()) {
            dataBinding.webView.goBack();
        } else {
            super.backFun();
        }
    }
}
