/*
 * Shows the user's collection page in a WebView and sends selected links to a native detail form.
 * resetControls binds the views, enables JavaScript, file access and zoom, and loads the "H5004"
 * service URL after filling its $user$ and $apikey$ placeholders. Each navigation the page starts
 * is tested against a pattern held in the "H5002" service id. Matches open the "carlife_details"
 * form with the tapped URL, and others load in the WebView. The back button and back key step
 * through web history before closing the screen.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.FormItem;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.HttpClientForSave;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCollectionTopActivity extends BaseFormActivity {

    private ImageView page_back;
    private WebView webView_my_collection;

    private String skipUrl;

    /**
     * Only defers to the base; views are set up in the resetControls override instead.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        page_back = (ImageView) findViewById(R.id.page_back_my_collection);
        webView_my_collection = (WebView) findViewById(R.id.webView_my_collection);

        page_back.setOnClickListener(this);

        WebSettings webSettings = webView_my_collection.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        //支持放大缩小
        webSettings.setBuiltInZoomControls(true);
        webView_my_collection.setBackgroundResource(R.drawable.lx_nopicture);
        webView_my_collection.setWebViewClient(new webViewClient());
        // Exposes JsInterface to page scripts under the name "test".
        webView_my_collection.addJavascriptInterface(new JsInterface(), "test");

        String url = GbmoInterface.getServiceUrl("H5004");
        String serviceSId = GbmoInterface.getServiceSId("H5004");
        String userGuid = AppMain.getGBookUser().getUserGuid();

        // Loading needs a non-empty URL and service id and a non-null user guid; otherwise nothing
        // is loaded and the placeholder background stays.
        if (null != url && !url.equals("")
                && null != serviceSId && !serviceSId.equals("")
                && null != userGuid) {
            String userApi = serviceSId + userGuid;
            // The api key is HttpClientForSave.md5 applied to the service id followed directly by
            // the user guid.
            String apikey = HttpClientForSave.md5(userApi);

            // String.replace substitutes every occurrence, so each placeholder is filled wherever
            // it appears in the template.
            String urlWithUser = url.replace("$user$", userGuid);
            String collectionUrl = urlWithUser.replace("$apikey$", apikey);
            webView_my_collection.loadUrl(collectionUrl);
        }

    }


    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.page_back_my_collection:
                if (webView_my_collection.canGoBack()) {
                    webView_my_collection.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;
        }

    }


    /**
     * Adds the last intercepted URL as "url" and the origin tag "mystore" to whatever the base
     * prepares.
     */
    protected Bundle prepareNextFormParams(FormItem nextFormItem) {
        Bundle nextFormParams = super.prepareNextFormParams(nextFormItem);

        nextFormParams.putString("url", skipUrl);
        nextFormParams.putString("from", "mystore");
        return nextFormParams;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in web history and consumes the event; with no history it closes
        // the screen and returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView_my_collection.canGoBack()) {
                webView_my_collection.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // The H5002 service id holds the URL pattern as Base64.
            byte[] bytes = Base64.decode(GbmoInterface.getServiceSId("H5002").getBytes(), Base64.DEFAULT);
            // The pattern is rebuilt from the service id on every navigation request and matched
            // case-insensitively anywhere in the URL.
            Pattern p11 = Pattern.compile(new String(bytes), Pattern.CASE_INSENSITIVE);
            Matcher matcher = p11.matcher(request.getUrl().toString());

            // skipUrl must be set before prepareNextFormParams runs below, since that method
            // copies it into the "url" extra.
            skipUrl = request.getUrl().toString();

            if (matcher.find()) {
                FormItem formItem = new FormItem("carlife_details");
                Bundle nextFormParams = prepareNextFormParams(formItem);
                ActivityFactory.getInstance().gotoNextForm(MyCollectionTopActivity.this, nextFormParams, true);
                // Returning true stops the WebView from loading the matched URL itself; returning
                // false lets it load normally.
                return true;
            }


            return false;
        }
    }

    class JsInterface {
        @JavascriptInterface
        public void toaststr(String msg) {

        }
    }
}
