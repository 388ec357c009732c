/*
 * Loads a dealer-specific page in a WebView and gives it its own back handling. resetControls
 * finds the back icon and the WebView, enables JavaScript, file access and zoom, and installs a
 * client that keeps link loads inside the WebView. onCreate reads dealer_code from the formParams
 * bundle, takes the C6002 service URL from GbmoInterface, puts the code in place of the $id$ token
 * and loads the result. The back icon and the back key both step back through the WebView history
 * while there is any, and close the activity otherwise.
 */
package cn.renletor.starlink.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.util.DialogHint;

public class EmployeeEleganceActivity extends BaseFormActivity {
    private String dealerCode;
	private WebView webView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // If formParams is missing, a dialog is shown whose OK closes the activity, and dealerCode
        // stays null, which skips the load below.
        Bundle bundle = getIntent().getExtras().getBundle("formParams");
    	if (bundle != null) {
    		dealerCode = bundle.getString("dealer_code");
    	} else {
			DialogHint.showRemindingDialog(this,
					getResources().getString(R.string.text_dialog_default),"OK", 0, new DialogHint.OnClickOKListener() {
						@Override
						public void onClickOK() {
							EmployeeEleganceActivity.this.finish();
						}
					});
    	}
    	String url = GbmoInterface.getServiceUrl("C6002");

		// Without a dealer code there is nothing to load.
		if (null != url && !url.equals("") && dealerCode != null) {
			// Every occurrence is replaced; for example a URL ending in id=$id$ with dealer code
			// 123 becomes id=123.
			url = url.replace("$id$", dealerCode);
			webView.loadUrl(url);
		}
    }

    @Override
    protected void resetControls() {
        super.resetControls();
        ImageView openMenuIv = (ImageView)this.findViewById(R.id.img_employeeelegance_back);
		openMenuIv.setOnClickListener(this);

		webView = (WebView)this.findViewById(R.id.web_employeeelegance);
		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		// Returning false from shouldOverrideUrlLoading lets this WebView load followed links
		// itself, which builds the history the back handling walks.
		webView.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_employeeelegance_back:
                if (webView != null && webView.canGoBack() == true) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history goes one page back and consumes the key; back with no history finishes
		// the activity but returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack() == true) {
			webView.goBack();

			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack() == false) {
			finish();

			return false;
		}

        // Other keys, and back while webView is still null, get the default handling.
        return super.onKeyDown(keyCode, event);
    }


    private class webViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return false;
		}
	}
}
