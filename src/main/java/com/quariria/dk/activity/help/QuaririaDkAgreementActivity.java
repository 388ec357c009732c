/*
 * Shows the digital key user agreement inside a web view. initData turns on the loading dialog and
 * asks the view model to query the agreement. The observer registered in initObservable receives a
 * result code and clears the loading state. It then either applies the returned title and HTML
 * body, or shows an error toast and closes the screen. Back presses step through the web view
 * history before leaving.
 */
package com.quariria.dk.activity.help;

import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.quariria.dk.R;
import com.quariria.dk.activity.base.DKPluginBaseActivity;
import com.quariria.dk.constants.DkElcAppErrorCode;
import com.quariria.dk.databinding.ActivityAgreementLayoutBinding;
import com.quariria.dk.util.QuaririaPluginDialogUtils;
import com.quariria.dk.util.TToast;

/**
 * 用户协议页面
 */
public class QuaririaDkAgreementActivity extends DKPluginBaseActivity<ActivityAgreementLayoutBinding, AgreementViewModel> {


    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_layout;
    }

    @Override
    public void initData() {
        // Loading stays on until the observer receives the query result, and the title set here is
        // a placeholder until the server's title replaces it.
        QuaririaPluginDialogUtils.setLoadingState(this, true);
        viewModel.setTitle("数字钥匙用户协议");

        viewModel.queryUserAgreement(1);
    }


    @Override
    public void initObservable() {
        viewModel.queryUserAgreementLiveData.observe(this, integer -> {
            QuaririaPluginDialogUtils.setLoadingState(QuaririaDkAgreementActivity.this, false);

            // Only code 0 with non-null data and agreement info renders the page. A 0 with missing
            // data falls through to the toast path, so the screen closes rather than showing an
            // empty view.
            if (integer == 0) {
                if (viewModel.userAgreement != null) {
                    if (viewModel.userAgreement.getData() != null) {
                        if (viewModel.userAgreement.getData().getAgreementInfo() != null) {
                            viewModel.setTitle(viewModel.userAgreement.getData().getAgreementInfo().getTitle());
                            initWebView(viewModel.userAgreement.getData().getAgreementInfo().getAgreementContent());
                            return;
                        }
                    }
                }
            }
            TToast.show(QuaririaDkAgreementActivity.this, DkElcAppErrorCode.getErrorCodeDes(integer));
            finish();
        });
    }


    /**
     * Renders the agreement HTML string directly instead of loading a URL. With the file access
     * settings turned off, the markup cannot read local files.
     */
    private void initWebView(String protocolContent) {
        dataBinding.webView.getSettings().setJavaScriptEnabled(true);
        dataBinding.webView.getSettings().setDomStorageEnabled(true);
        dataBinding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        dataBinding.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        dataBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        dataBinding.webView.getSettings().setAllowFileAccess(false);
        dataBinding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        dataBinding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        dataBinding.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // With a null base URL and a null history URL, relative links in the content have no page
        // to resolve against.
        dataBinding.webView.loadDataWithBaseURL(null, protocolContent, "text/html", "UTF-8", null);
    }


    /**
     * The back key first steps back inside the web view history, and only when no earlier page
     * exists does it fall to the base activity handling.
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
     * The toolbar back action follows the same rule: go to the earlier web page first, otherwise
     * use the base class behavior.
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
