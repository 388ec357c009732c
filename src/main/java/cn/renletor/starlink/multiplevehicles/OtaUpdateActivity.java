/*
 * Shows an OTA reservation web page in a WebView, and lets that page close the screen. afterCreate
 * first sets up the WebView. It installs a client that finishes the activity when the page
 * navigates to backUrl, and a chrome client that shows JavaScript alerts as native dialogs. It
 * then takes the service URL for key "OTA01" and fills its placeholders from the launching
 * intent's extras before loading it. The back image in the layout also finishes the activity,
 * through onClick.
 */
package cn.renletor.starlink.multiplevehicles;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.renletor.starlink.R;
import cn.renletor.starlink.databinding.ActivityOtaupdateBinding;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.model.OtaUpdateModel;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;

/**
 * ota升级
 */
public class OtaUpdateActivity extends MvBaseActivity<OtaUpdateModel, ActivityOtaupdateBinding> implements View.OnClickListener {
    /**
     * The page signals "close the screen" by navigating to this exact address;
     * shouldOverrideUrlLoading compares against it by full string equality, so any extra query or
     * trailing slash will not match.
     */
    private static final String backUrl = "http://ota-reservation/BackApp";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ota_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otaupdate;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void afterCreate() {
        // The binding routes layout clicks to onClick, where only img_ota_back is handled; any
        // other id falls through the switch and does nothing.
        viewDataBind.setOnClickListener(this);
        WebSettings webSettings = viewDataBind.webOta.getSettings();
        //允许使用js脚本
        webSettings.setJavaScriptEnabled(true);
        //允许file协议
        webSettings.setAllowFileAccess(true);
        //允许缩放
        webSettings.setBuiltInZoomControls(true);
        //不缓存网页
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        viewDataBind.webOta.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (backUrl.equals(request.getUrl().toString())) {
                    finish();
                }
                // Even after finish() the default is returned, which is false, so the WebView
                // still goes on to load the back URL while the activity closes.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        viewDataBind.webOta.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(OtaUpdateActivity.this);
                builder.setTitle("");
                builder.setMessage(message);
                // The page's script stays paused until result.confirm() is called, so the OK
                // button is the only way out of the dialog.
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // Not cancelable, because back or an outside touch would dismiss the dialog
                // without answering the JsResult and would leave the page waiting.
                builder.setCancelable(false);
                builder.create().show();
                // Returning true tells the WebView this alert was handled here, so it does not
                // show its own.
                return true;
            }
        });
        // If no template comes back the URL is null, neither branch below runs, and the WebView
        // stays empty.
        String url = GbmoInterface.getServiceUrl("OTA01");
        Intent intent = getIntent();
        // These defaults are replaced when an intent exists; getStringExtra returns null for a
        // missing extra, which is why each value passes through nullSafe before use.
        String reservationId = "";
        String otaType = "";
        String carNumber = "";
        String vin = "";
        String appSource = "";
        if (intent != null) {
            reservationId = intent.getStringExtra("reservationID");
            otaType = intent.getStringExtra("OTAType");
            carNumber = intent.getStringExtra("carNumber");
            appSource = intent.getStringExtra("appSorceType");
            vin = intent.getStringExtra("Vin");
        }
        // An appSource of "1" fills all four placeholders. Any other value, null included, blanks
        // reservation id and OTA type. For example, "?id=$reservationID$&vin=$vin$" with appSource
        // "2" and Vin "ABC" becomes "?id=&vin=ABC". String.replace replaces every occurrence of
        // each placeholder.
        if ("1".equals(appSource) && url != null) {
            url = url.replace("$reservationID$", MvUtils.nullSafe(reservationId));
            url = url.replace("$OTAType$", MvUtils.nullSafe(otaType));
            url = url.replace("$carNumber$", MvUtils.nullSafe(carNumber));
            url = url.replace("$vin$", MvUtils.nullSafe(vin));
            viewDataBind.webOta.loadUrl(url);
        } else if (url != null) {
            url = url.replace("$reservationID$", "");
            url = url.replace("$OTAType$", "");
            url = url.replace("$carNumber$", MvUtils.nullSafe(carNumber));
            url = url.replace("$vin$", MvUtils.nullSafe(vin));
            viewDataBind.webOta.loadUrl(url);
        }
    }
}
