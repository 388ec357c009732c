/*
 * Shows an HTML explanation for one activity in a full-width dialog that cannot be cancelled, with
 * a confirm button and a close icon. showDialog dismisses any dialog this object holds, loads the
 * given HTML into a WebView and wires both buttons to onClick. Confirm calls the listener and then
 * dismisses; close only dismisses. An exception while building is caught, and the caller then gets
 * no dialog and no error.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class ExplainDialog implements View.OnClickListener {
	private WebView webView;
	private Activity activity;
	/**
	 * Only one dialog is tracked; each showDialog replaces it after dismissing the previous one.
	 */
	private Dialog mDialog;
	private TextView tvConfirm;
	private ImageView ivClose;

	private DialogListener mListener;

	public interface DialogListener {
		void confirmButton();
	}

	public ExplainDialog(Activity activity) {
		this.activity = activity;
	}

	public void showDialog(String content, DialogListener listener) {
		try {
			// When there is no activity or it is finishing, the method returns early and the
			// previous listener and dialog stay as they were.
			if(!activityIsAlive())return;
			mListener = listener;
			dismissDialog(mDialog);
			mDialog = new Dialog(activity, R.style.myDialog);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_explain,
					null);
			mDialog.setContentView(view);
			mDialog.setCancelable(false);

			WindowManager wm = activity.getWindowManager();
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);

			Window dialogWindow = mDialog.getWindow();
			// 透明背景
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
			// 居中显示
			dialogWindow.setGravity(Gravity.CENTER);
			// 宽度占满全屏
			android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Multiplying by 1.0 keeps the full screen width in pixels, for example 1080 stays
			// 1080.
			lp.width = (int) (outMetrics.widthPixels * 1.0);
			dialogWindow.setAttributes(lp);
			// show runs before the WebView is looked up and loaded, so the page fills in after the
			// dialog is already visible.
			mDialog.show();

			webView = (WebView) view.findViewById(R.id.web_view);
			WebSettings settings = webView.getSettings();
			//可以支持js
			settings.setJavaScriptEnabled(true);
			// A plain WebViewClient keeps link navigation inside this WebView rather than handing
			// it to another app.
			webView.setWebViewClient(new WebViewClient());
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setDefaultTextEncodingName("utf-8");
			settings.setDomStorageEnabled(true);
			// The content is read as it is (not URL-decoded, not base64), as UTF-8.
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

			tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(this);
			ivClose = (ImageView) view.findViewById(R.id.iv_close);
			ivClose.setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The listener runs before dismissal, so it is called while the dialog is still on screen.
		if (id == R.id.tv_confirm) {
			if (mListener != null) {
				mListener.confirmButton();
			}
			dismissDialog(mDialog);
		} else if (id == R.id.iv_close) {
			dismissDialog(mDialog);
		}
	}

	public void dismiss(){
		dismissDialog(mDialog);
	}

	public void dismissDialog(Dialog dialog) {
		// Dismissal also runs while the activity is finishing, so the dialog window is not leaked
		// when the activity is destroyed.
		if(activity == null)return;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * activity是否存活
	 */
	protected boolean activityIsAlive() {
		if (activity == null || activity.isFinishing())
			return false;
		return true;
	}
}
