/*
 * Shows a guide or service page in a WebView, choosing its content from extras on the launching
 * intent: an HTML description fetched by file name through the view model, a service URL template
 * filled with the current user's fields, or a purchase URL loaded directly. The WebView client
 * installed in initView intercepts link navigation and hands payment-app URL schemes to external
 * activities. The package manager is stored in initView and read later by the download listener
 * and the installed-app check, so initView has to have run before either fires. Back presses step
 * back in WebView history when possible and otherwise close the screen with RESULT_OK.
 */
package cn.renletor.starlink.vehicle.ui.profile.guide;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityUsageGuideBinding;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;
import cn.renletor.starlink.util.Utils;
import cn.renletor.starlink.vehicle.base.BaseActivity;

import java.util.Date;
import java.util.List;

public class UsageGuideActivity extends BaseActivity<ActivityUsageGuideBinding, UsageGuideViewModel>
        implements View.OnClickListener {

    /**
     * Assigned in initView; read by isWeixinAvilible and by the download listener created in
     * initData.
     */
    private PackageManager packageManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_usage_guide;
    }

    @Override
    protected void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(UsageGuideViewModel.class);
    }

    @Override
    protected void bindViewModel() {
        mDataBinding.titleBar.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        packageManager = this.getPackageManager();
        WebSettings s = mDataBinding.webView.getSettings();
        s.setJavaScriptEnabled(true);
        mDataBinding.webView.setWebViewClient(new WebViewClient());
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        s.setLoadWithOverviewMode(true);//设置自适应全屏显示
        s.setUseWideViewPort(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setDomStorageEnabled(true);
        mDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Checks run in order and the first one returning true stops the WebView from
                // loading the URL itself; anything unmatched falls through to the default
                // handling.
                String strUrl = request.getUrl().toString();
                // Any URL containing goBack closes the screen, but the checks below still run, so
                // the return value still comes from them.
                if(strUrl.contains("goBack")){
                    UsageGuideActivity.this.finish();
                }
                // 自定义支付宝回调
                if (strUrl.startsWith("alipays:") || strUrl.startsWith("alipay")) {
                    // When no app handles the scheme this branch does not return, so the URL goes
                    // on to the later checks.
                    if (isAliPayInstalled()) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(strUrl)));
                        return true;
                    }
                }
                //自定义微信回调
                if (strUrl.startsWith("weixin://wap/pay?")) {
                    if (isWeixinAvilible()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(strUrl));
                        startActivity(intent);
                    }
                    // Returned whether or not the app was found, so the WebView never tries to
                    // load this scheme itself.
                    return true;
                }
                //微信支付在未安装微信时，会有一个链接(https://wx.tenpay.com)作为回调，在没有安装微信的时候应该去过滤掉回调
                if (strUrl.startsWith("https://wx.tenpay.com") && !isWeixinAvilible()) {
                    DialogHint.showEConnectMessageDialog(UsageGuideActivity.this,null,"未检测到微信客户端。");
                    return true;
                }
                // Reached for this scheme only when the earlier check found no handler; the link
                // is swallowed so nothing happens.
                if (strUrl.startsWith("alipays://platformapi/startApp")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate fails validation
                // instead of proceeding.
                handler.cancel();
            }
        });
        mDataBinding.webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning false leaves alert handling to the WebView's default behaviour.
                return false;
            }
        });
        mDataBinding.webView.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one press steps back once; with no history the
                // event is not consumed and goes on to the activity's onKeyDown, which closes the
                // screen.
                if(event.getAction()==KeyEvent.ACTION_DOWN){
                    if((keyCode==KeyEvent.KEYCODE_BACK)&&mDataBinding.webView.canGoBack()){
                        mDataBinding.webView.goBack();
                        return true;
                    }
                }
                return false;

            }
        });
    }

    @Override
    protected void initData() {
        // The three extras are checked independently, so if more than one is present each starts
        // its own load into the same WebView.
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        mDataBinding.titleBar.tvTitle.setText(titleName);
        String fileName = intent.getStringExtra("FILE_NAME");
        // A null or empty name skips the request and the observer entirely.
        if(fileName != null && !"".equals(fileName)) {
            mViewModel.requestExplainInfo(fileName);
            // Observing with this activity as owner stops updates once it is destroyed; a null
            // bean, posted when the request fails, leaves the page unchanged.
            mViewModel.getExplainInfoData().observe(this, bean -> {
                if (bean != null) {
                    // The stored description is passed through Utility.decode before being loaded
                    // as an HTML string.
                    String description = Utility.decode(bean.getDescription());
                    mDataBinding.webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
                }
            });
        }
        String serviceKey = intent.getStringExtra("serviceKey");
        if(serviceKey != null && !"".equals(serviceKey)) {
            String serviceUrl = GbmoInterface.getServiceUrl(serviceKey);
            // When no URL comes back for the key, nothing is loaded and no download listener is
            // set.
            if (serviceUrl != null) {
                long timestamp = new Date().getTime();
                // Each $name$ token in the template is swapped for the user's value and
                // $timestamp$ for milliseconds since the epoch; tokens absent from the template
                // are simply not found by replace.
                String strInfoUrl = serviceUrl
                        .replace("$vin$", AppMain.getGBookUser().getVIN())
                        .replace("$timestamp$", timestamp + "")
                        .replace("$ownersId$", AppMain.getGBookUser().getCardId())
                        .replace("$carFrameDvs$", AppMain.getGBookUser().getFrameDivision())
                        .replace("$carFrameNo$", AppMain.getGBookUser().getFrameNo());
                        mDataBinding.webView.loadUrl(strInfoUrl);
                        String finalStrInfoUrl = strInfoUrl;
                mDataBinding.webView.setDownloadListener(new DownloadListener() {
                    // Downloads are handed to an external browsable activity rather than saved
                    // in-app, then the service page is reloaded so the WebView shows it again.
                    public void onDownloadStart(String urls, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Uri uri = Uri.parse(urls);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        //检查是否有活动可以响应当前的意图
                        if(intent.resolveActivity(packageManager)!=null){
                            startActivity(intent);
                        }else{
                            Toast.makeText(UsageGuideActivity.this,"未找到浏览器",Toast.LENGTH_SHORT).show();
                        }
                        mDataBinding.webView.loadUrl(finalStrInfoUrl);
                    }
                });

            }
        }
        String packagePurchaseUrl = intent.getStringExtra("packagePurchaseUrl");
        if(packagePurchaseUrl != null && !"".equals(packagePurchaseUrl)) {
            mDataBinding.webView.loadUrl(packagePurchaseUrl);
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks that Utils.isFastClick rejects are ignored.
        if(Utils.isFastClick()){
            // Only the title bar's left button is handled; it returns RESULT_OK just as the back
            // key does.
            if(v.getId()==R.id.rel_left){
                setResult(RESULT_OK);
                finish();
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Closes with RESULT_OK even if the WebView has history, unless the WebView's key listener
        // already consumed the press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //判断是否安装微信
    private boolean isWeixinAvilible() {
        // Scans every installed package for one fixed package name, so the cost grows with the
        // number of installed apps.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(1);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mm".equals(pn))
                    return true;
            }
        }
        return false;
    }

    private boolean isAliPayInstalled() {
        // Detects the app by asking whether any activity resolves a view intent for this scheme,
        // rather than by package name.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            return true;
        }
        return false;
    }


}
