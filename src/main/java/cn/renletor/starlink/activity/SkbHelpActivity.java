/*
 * Shows a help web page in a WebView, titled with a name. The url and name come from the
 * "formParams" bundle in the launching Intent. If that bundle is missing, a reminder dialog is
 * shown whose OK closes the activity, but initView still runs with both values null. The page then
 * loads nothing, and the title is set to null.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.DialogHint;

public class SkbHelpActivity extends BaseFormActivity {

    private String url;
    private String name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }

        Bundle mBundle= getIntent().getExtras();
        Bundle formParams = mBundle.getBundle("formParams");
        // Only a missing bundle is handled here. A bundle without "url" or "name" leaves those
        // fields null, and initView tolerates a null url.
        if(formParams!=null) {
            url=formParams.getString("url");
            name = formParams.getString("name");
        }
        else{
            DialogHint.showRemindingDialog(SkbHelpActivity.this,getResources().getString(R.string.text_dialog_default),
                    "OK", 0, new DialogHint.OnClickOKListener() {
                        @Override
                        public void onClickOK() {
                            finish();
                        }
                    });
        }
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        setTabMenuBarSKB();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initView(){

        ImageView mBackTV = findViewById(R.id.page_back_helph5);
        TextView recordtitle = findViewById(R.id.recordtitle);
        recordtitle.setText(name);
        mBackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView mWebView =findViewById(R.id.helph5webview);
        WebSettings settings =mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode with a wide viewport scales the page to the screen width, and the
        // single-column layout reflows text to fit.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A null or empty url skips loading, leaving the WebView blank.
        if (url!=null&&!url.equals("")){
            mWebView.loadUrl(url);
        }
        //设置编码
        settings.setDefaultTextEncodingName("utf-8");
    }

}
