/*
 * Shows a description page in a WebView and sends one link on that page to real-name
 * authentication. resetControls wires the back image, sends request "31001" naming the file
 * "My-e-LEXUSDescription", and sets up the WebView. The main-looper handler checks the reply code,
 * runs the returned text through Utility.decode and loads the result as HTML. Link taps go through
 * webViewClient, which stops all in-page navigation.
 */
package cn.renletor.starlink.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.RealNameAuthenticationActivity;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.GBookUser;
import cn.renletor.starlink.net.ToolBoxConnector;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.Utility;

import org.piwik.sdk.extra.TrackHelper;

public class MyLexusActivity extends BaseFormActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    protected  void resetControls(){
        super.resetControls();
        ImageView imageViewBack = (ImageView)findViewById(R.id.lexus_back);
        imageViewBack.setOnClickListener(this);

        // The request is sent before webView is assigned further down. The handler reads the field
        // only when a reply message arrives.
        getDataList();

        webView = (WebView) findViewById(R.id.web_socapp);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled so scripts in the loaded description page can run.
        webSettings.setJavaScriptEnabled(true); //支持js
        webView.setWebViewClient(new webViewClient());
    }

    private void getDataList(){
        Handler handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        StringBuilder docText = new StringBuilder();
                        // receiveGetCommonQuestionText writes the page into docText and returns a
                        // code. Only "031000" with non-empty text loads content. An empty text
                        // does nothing, and any other code shows "E99999" and closes the screen on
                        // OK.
                        if (ToolBoxConnector.getInstance().receiveGetCommonQuestionText((String)msg.obj, docText).equals("031000")) {
                            if (!docText.toString().equals("")) {
                                String decode = Utility.decode(docText.toString());
                                String mimeType = "text/html";
                                String encoding = "utf-8";
                                // With null base and history URLs, the decoded string is loaded as
                                // standalone UTF-8 HTML.
                                webView.loadDataWithBaseURL(null, decode, mimeType, encoding, null);
                            }
                        } else {
                            DialogHint.showPromptDialog(MyLexusActivity.this, () -> {finish();},"E99999");
                        }
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        // The request body is an XML document that names the file to fetch. It goes into the task
        // constructor, so execute takes no arguments.
        String User = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><SPML><COMMON></COMMON><FILE_NAME>My-e-LEXUSDescription</FILE_NAME></SPML>";

        String method = "31001";

        AsyncTaskManager task = new AsyncTaskManager(MyLexusActivity.this, method,handler, User );
        task.execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lexus_back:
                finish();
                break;
        }
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Acts only on a tap of the URL returned for "H5015", and only for a signed-in user
            // whose identity is neither "3" nor "5". The tap is tracked when a tracker exists and
            // AppMain.onOff is "1".
            String address = GbmoInterface.getServiceUrl("H5015");
            GBookUser user = AppMain.getGBookUser();
            if (request.getUrl().toString().equals(address) && (user != null && !"3".equals(user.getUserIdentity())) &&  (user != null && !"5".equals(user.getUserIdentity()))){
                if(getTracker() != null && AppMain.onOff.equals("1"))  {
                    if (getTracker() != null) {
                        TrackHelper.track().screen(AppMain.getPiwikPath("/SOC/shimingzhirenzhengzheli"))
                                .title("shimingzhirenzhengzheli")
                                .dimension(1,"shimingzhirenzhengzheli")
                                .with(getTracker());
                    }
                }
                Intent next = new Intent(MyLexusActivity.this, RealNameAuthenticationActivity.class);
                startActivity(next);
            }
            // Returning true for every URL keeps the WebView from navigating, so a tap never
            // changes the page itself.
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
}
