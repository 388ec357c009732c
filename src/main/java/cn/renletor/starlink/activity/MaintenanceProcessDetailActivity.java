/*
 * Loads the maintenance process page as HTML from the service URL for code "C7001" on a background
 * AsyncTask, and shows it in a WebView. A wait dialog stays up during the fetch. onCreate starts
 * the task only on a fresh start. resetControls binds the back button and the web view that
 * onPostExecute writes into.
 */
package cn.renletor.starlink.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;
import cn.renletor.starlink.util.HttpClientForSave;

import java.net.URL;

/**
 * 维护流程详情页面
 */
public class MaintenanceProcessDetailActivity extends BaseFormActivity {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // The dialog is dismissed in onPostExecute on every outcome, success or error.
        DialogHint.showWaitDialog(this);
        new MaintenanceProcessAsyncTask().execute();

    }

    @Override
    protected void resetControls() {
        super.resetControls();

        ImageView page_back = (ImageView) findViewById(R.id.page_back);
        page_back.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.web_maintenanceprocess);
        // Sets the encoding used when a page does not declare its own.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.page_back:
                finish();
                break;
        }
    }

    class MaintenanceProcessAsyncTask extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... Void) {
            String url = GbmoInterface.getServiceUrl("C7001");
            return HttpClientForSave.httpPostMaintenance(url);
        }

        @Override
        protected void onPostExecute(String result) {
            DialogHint.DismissWaitDialog();
            // A null or empty reply shows the "E99999" prompt instead of a blank page.
            if (null != result && !result.equals("")) {
                String url= GbmoInterface.getServiceUrl("C7001");
                try {
                    URL u=new URL(url);
                    String baseUrl="http://"+u.getHost();
                    MaintenanceProcessDetailActivity.this.webView.loadDataWithBaseURL(baseUrl, result, "text/html", "utf-8", null);
                } catch (Exception e) {
                    DialogHint.showPromptDialogBlueBtn(MaintenanceProcessDetailActivity.this, null, "E99999");
                }
            } else {
                DialogHint.showPromptDialogBlueBtn(MaintenanceProcessDetailActivity.this, null, "E99999");
            }
        }
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly, even while the fetch is still running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
