/*
 * Shows a full-width, non-cancelable dialog that renders an HTML string in a WebView, with a
 * checkbox (cb_no_tips), a confirm view and a cancel view. The checkbox state is kept in noTips
 * and handed to the listener only when confirm is tapped; cancel just closes the dialog without a
 * callback. Each showDialog closes the previous dialog, and closing is skipped once the activity
 * is finishing.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class TipsDialog implements View.OnClickListener {

    private TextView ivCancel;
    private CheckBox cbNoTips;
    private TextView tvConfirm;
    /**
     * Reset on each show, changed by the checkbox listener and passed to confirmButton.
     */
    private boolean noTips = false;
    private Dialog mDialog;
    private DialogListener mListener;

    private Activity activity;

    public TipsDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * str is HTML markup, not a URL, and is loaded as page content with no base URL. Any exception
     * while building or showing the dialog is caught and dropped.
     */
    public void showDialog(String str, DialogListener listener) {
        try {
            if (!activityIsAlive()) {
                return;
            }
            this.mListener = listener;
            // Reset before showing, so a checkbox value from an earlier dialog never reaches the
            // next confirm.
            this.noTips = false;
            // Closes the previous dialog before mDialog is overwritten, so it does not stay open
            // without a reference.
            this.dismissDialog(mDialog);

            mDialog = new Dialog(activity, R.style.myDialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips_remote_parking, null);
            mDialog.setContentView(view);
            mDialog.setCancelable(false);
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // A factor of 1.0 keeps the full display width in pixels.
            layoutParams.width = (int) (displayMetrics.widthPixels * 1.0);
            dialogWindow.setAttributes(layoutParams);
            mDialog.show();

            cbNoTips = (CheckBox) view.findViewById(R.id.cb_no_tips);
            // The listener is added after show(), so noTips follows every later toggle of the
            // checkbox.
            cbNoTips.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    noTips = isChecked;
                }
            });
            WebView mWebView = view.findViewById(R.id.web_view);
            WebSettings webSettings = mWebView.getSettings();
            // JavaScript is enabled here and DOM storage below, so scripts in the HTML can run and
            // use web storage.
            webSettings.setJavaScriptEnabled(true);
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            mWebView.setWebViewClient(new WebViewClient());
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Together with setUseWideViewPort, this lays the page out at a wide viewport and
            // zooms it out to fit the dialog width.
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            //设置编码格式
            webSettings.setDefaultTextEncodingName("utf-8");
            //支持DOM存储
            webSettings.setDomStorageEnabled(true);
            // The WebView reads str as it is (not URL-decoded, not base64), as UTF-8.
            mWebView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);

            tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this);
            ivCancel = (TextView) view.findViewById(R.id.iv_cancel);
            ivCancel.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // iv_cancel closes without calling the listener; tv_confirm reports noTips first and then
        // closes.
        switch (v.getId()) {
            case R.id.iv_cancel:
                this.dismissDialog(mDialog);
                break;
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.confirmButton(noTips);
                }
                this.dismissDialog(mDialog);
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        this.dismissDialog(mDialog);
    }

    /**
     * Null or already hidden dialogs are ignored, and nothing happens once the activity is
     * finishing.
     */
    public void dismissDialog(Dialog dialog) {
        if (!activityIsAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected boolean activityIsAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public interface DialogListener {
        /**
         * isOk carries the checkbox state at the moment confirm was tapped.
         */
        void confirmButton(boolean isOk);
    }


}
