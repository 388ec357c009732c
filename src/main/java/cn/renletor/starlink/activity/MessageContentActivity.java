/*
 * Shows one message's web page in a WebView, using the URL stored under "MESSAGE_URL" in the
 * FormItem that MessageActivity passes as "MESSAGE". resetControls builds the view, then loads the
 * URL. A load error hides the page and shows an error dialog, and the screen closes when the
 * dialog reports back to its handler.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.R;
import cn.renletor.starlink.form.DialogFactory;
import cn.renletor.starlink.form.FormItem;

public class MessageContentActivity extends BaseFormActivity {

    private WebView message_content_web;
    private String mWebUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab menu bar is set from the base class's contractStatus; onResume removes it again
        // in back mode.
        setTabMenuBar(contractStatus);
    }

    @Override
    protected void resetControls() {
        super.resetControls();

        // initView must come first, since loadUrl needs message_content_web; without a "MESSAGE"
        // item nothing is loaded and the page stays blank.
        initView();
        FormItem item = (FormItem) formParams.getSerializable("MESSAGE");
        if (item != null) {
            mWebUrl = (String) item.map.get("MESSAGE_URL");
            message_content_web.loadUrl(mWebUrl);
        }
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.page_back);
        message_content_web = (WebView) findViewById(R.id.message_content_web);
        message_content_web.getSettings().setJavaScriptEnabled(true);
        message_content_web.setWebChromeClient(new WebChromeClient());
        message_content_web.setWebViewClient(new CommonWebViewClient());
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private class CommonWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The WebView is hidden so the failed page's content is not shown behind the error
            // dialog.
            view.setVisibility(View.INVISIBLE);
            handleError(R.string.dlg_msg_error_connection_failed);
        }

    }

    private void handleError(final int resourceId) {

        Handler dialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // close the page once the dialog is dismissed
                finish();
            }
        };

        DialogFactory.show(this, DialogFactory.DialogType.ERROR, resourceId, dialogHandler);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppMain.isBackMode()) {
            removeTabMenuBar(R.id.message_content_view);
        }

    }

}
