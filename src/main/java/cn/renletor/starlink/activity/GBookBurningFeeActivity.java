/*
 * Shows a fuel-cost chart web page for the signed-in user's vehicle. resetControls configures the
 * WebView and fills the owner id and VIN into the URL template before loading it. The custom
 * client keeps followed links inside the same WebView, and onClick closes the page from the back
 * image.
 */
package cn.renletor.starlink.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.net.GBookUser;

/**
 * 燃油费查询H5界面
 *
 */
public class GBookBurningFeeActivity extends BaseFormActivity {

    private ImageView page_back;
    private WebView webView_burning_fee;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        page_back = (ImageView)findViewById(R.id.burning_fee_page_back);
        webView_burning_fee = (WebView)findViewById(R.id.webView_burning_fee);

        // The activity itself is the listener, so the back tap reaches onClick below.
        page_back.setOnClickListener(this);

        WebSettings webSettings = webView_burning_fee.getSettings();
        // JavaScript, file access and built-in zoom are enabled for the loaded page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        //设置背景
        webView_burning_fee.setBackgroundResource(R.drawable.lx_nopicture);

        webView_burning_fee.setWebViewClient(new webViewClient ());

        // These initial values go into the URL whenever getGBookUser returns null.
        String ownersid = "";
        String vin = "";
        GBookUser user = AppMain.getGBookUser();
        if (user != null) {
            vin = user.getVIN();
            ownersid = user.getUserId();
        }

        String url = "https://www.gbookchina.com/FuelCost/CostChart/Index?OwnersID=Lxxxxxx@&Vin=12345678901234567";
        // String.replace swaps every occurrence of each token in the template, first the owner id
        // and then the VIN.
        url = url.replace("Lxxxxxx@", ownersid);
        url = url.replace("12345678901234567", vin);
        webView_burning_fee.loadUrl(url);

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this switch finishes the activity for the
        // back image; all other ids are ignored here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.burning_fee_page_back:
                finish();
                break;
            default:
                break;
        }
    }


    class JsInterface {
        @JavascriptInterface
        public void toaststr(String nubmer){


        }


    }

    // WebViewClient主要帮助WebView处理各种通知、请求事件
    private class webViewClient extends WebViewClient {
        @Override  //在当前WebView中打开链接
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            Uri uri = request.getUrl();
            view.loadUrl(uri.toString());
            return true;
        }
    }


}
