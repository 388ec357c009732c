/*
 * Shows a full-width hint dialog for one activity that cannot be cancelled; its text and button
 * labels come from one string split on §. Two showDialog overloads show the content with confirm
 * and cancel buttons and their callbacks. The third shows the content with only a confirm button
 * and a close icon, and prefers a message looked up by code over the passed text. Each call
 * dismisses the dialog this object already holds and stores the position and listeners in fields;
 * onClick passes the position back to the confirm listener. An exception while building is caught
 * and dropped.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.lib.MessageHelp;
import cn.renletor.starlink.util.Util;

public class ImportantHintDialog implements View.OnClickListener {
	private TextView tvContent;
	private TextView tvConfirm;
	private TextView tvCancel;
	private Activity activity;
	private Dialog mDialog;

	/**
	 * Listeners and position are fields shared by all overloads; an overload that does not set one
	 * keeps whatever an earlier call stored, e.g. the third overload leaves the last confirm
	 * listener in place.
	 */
	private DialogListener mListener;
	private DialogCancelListener cancelListener;

	/**
	 * Index supplied by the caller and handed back unchanged to confirmButton.
	 */
	private int position;

	public interface DialogListener {
		void confirmButton(int position);
	}

	public interface DialogCancelListener {
		void cancelButton();
	}

	public ImportantHintDialog(Activity activity) {
		this.activity = activity;
	}

	public void showDialog(String content, DialogListener listener, int position) {
		try {
			// If the activity is absent or finishing, nothing is shown and the fields keep their
			// previous values.
			if(!activityIsAlive())return;
			mListener = listener;
			this.position = position;
			dismissDialog(mDialog);
			mDialog = new Dialog(activity, R.style.myDialog);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_important_hint,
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
			lp.width = (int) (outMetrics.widthPixels * 1.0);
			dialogWindow.setAttributes(lp);
			mDialog.show();

			tvContent = (TextView) view.findViewById(R.id.tv_content);

			tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(this);
			tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			tvCancel.setOnClickListener(this);

			// A two-character backslash followed by n in the text becomes a real line break before
			// the text is split.
			if(content !=null && content.contains("\\n")){
				content = content.replace("\\n","\n");
			}

			// 按§拆分：内容§确认按钮文字§取消按钮文字
			if (content != null && !content.equals("")) {
			    // Example: "Delete?§Yes§No" sets the content, confirm and cancel labels. "Delete?"
			    // alone sets the fixed default confirm label and keeps the layout's cancel text.
			    // Four or more parts set nothing, so the layout's texts remain. split drops
			    // trailing empty parts, so "Text§§" counts as one part.
			    String[] ss = content.split("§");
                if (ss.length == 1) {
                    tvContent.setText(ss[0]);
                    tvConfirm.setText("确定");
                } else if (ss.length == 2) {
                    tvContent.setText(ss[0]);
                    tvConfirm.setText(ss[1]);
                } else if (ss.length == 3) {
                    tvContent.setText(ss[0]);
                    tvConfirm.setText(ss[1]);
                    tvCancel.setText(ss[2]);
                }
            }
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the first overload, but it also stores a cancel listener, which onClick calls before
	 * dismissing when cancel is tapped.
	 */
	public void showDialog(String content, DialogListener listener, DialogCancelListener cancelListener, int position) {
		try {
			if(!activityIsAlive())return;
			mListener = listener;
			this.cancelListener = cancelListener;
			this.position = position;
			dismissDialog(mDialog);
			mDialog = new Dialog(activity, R.style.myDialog);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_important_hint,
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
			lp.width = (int) (outMetrics.widthPixels * 1.0);
			dialogWindow.setAttributes(lp);
			mDialog.show();

			tvContent = (TextView) view.findViewById(R.id.tv_content);

			tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(this);
			tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			tvCancel.setOnClickListener(this);

			if(content !=null && content.contains("\\n")){
				content = content.replace("\\n","\n");
			}

			// 按§拆分：内容§确认按钮文字§取消按钮文字
			if (content != null && !content.equals("")) {
				String[] ss = content.split("§");
				if (ss.length == 1) {
					tvContent.setText(ss[0]);
					tvConfirm.setText("确定");
				} else if (ss.length == 2) {
					tvContent.setText(ss[0]);
					tvConfirm.setText(ss[1]);
				} else if (ss.length == 3) {
					tvContent.setText(ss[0]);
					tvConfirm.setText(ss[1]);
					tvCancel.setText(ss[2]);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 只带确认按钮和关闭图标的提示框，内容优先取消息1G1014
	 */
	public void showDialog(String content, int position) {
		try {
			if(!activityIsAlive())return;
			this.position = position;
			dismissDialog(mDialog);
			mDialog = new Dialog(activity, R.style.myDialog);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(activity).inflate(R.layout.dialog_important_hint,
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
			lp.width = (int) (outMetrics.widthPixels * 1.0);
			dialogWindow.setAttributes(lp);
			mDialog.show();

			tvContent = (TextView) view.findViewById(R.id.tv_content);
			// This variant left-aligns the text and applies its own padding (28, 25, 28, 22) and
			// confirm margins (68), each passed through Util.dip2px.
			tvContent.setGravity(Gravity.START);
			tvContent.setPaddingRelative(Util.dip2px(activity, 28), Util.dip2px(activity, 25),
					Util.dip2px(activity, 28), Util.dip2px(activity, 22));

			tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMarginStart(Util.dip2px(activity, 68));
			params.setMarginEnd(Util.dip2px(activity, 68));
			tvConfirm.setLayoutParams(params);

			tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			// The cancel button is hidden and the close icon shown instead; the close icon only
			// dismisses and runs no callback.
			tvCancel.setVisibility(View.GONE);
			ImageView imgClose = view.findViewById(R.id.img_close);
			imgClose.setVisibility(View.VISIBLE);
			imgClose.setOnClickListener(this);

			String code1 = "1G1014";
			// A non-empty message from MessageHelp for this code wins; the content argument is
			// used only when that lookup gives null or an empty string.
			String str = MessageHelp.getMsgContent(code1);
			if (str == null || "".equals(str)) {
				str = content;
			}
			if(str !=null && str.contains("\\n")){
				str = str.replace("\\n","\n");
			}

			// 按§拆分：内容§确认按钮文字
			if (str != null && !str.equals("")) {
				// Only one or two parts are handled here; with three or more parts nothing is set
				// and the layout's texts remain.
				String[] ss = str.split("§");
				if (ss.length == 1) {
					tvContent.setText(ss[0]);
					tvConfirm.setText("确定");
				} else if (ss.length == 2) {
					tvContent.setText(ss[0]);
					tvConfirm.setText(ss[1]);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// position is the value stored by the most recent showDialog call.
		if (id == R.id.tv_confirm) {
			if (mListener != null) {
				mListener.confirmButton(position);
			}
			dismissDialog(mDialog);
		} else if (id == R.id.tv_cancel) {
			if (cancelListener != null) {
				cancelListener.cancelButton();
			}
			dismissDialog(mDialog);
		} else if (id == R.id.img_close) {
			dismissDialog(mDialog);
		}
	}

	public void dismiss(){
		dismissDialog(mDialog);
	}

	public void dismissDialog(Dialog dialog) {
		// Because of this check, dismiss and the button clicks do nothing once the activity is
		// finishing, unlike ExplainDialog, which still dismisses then.
		if(!activityIsAlive())return;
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
