/*
 * Shows a centered loading dialog that cannot be cancelled and does not dim the background, using
 * one of two layouts. Each static factory builds a new dialog, stores it in the shared static
 * field, shows it and returns it, so the caller can dismiss it later.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import cn.renletor.starlink.R;

public class CustomProgress extends Dialog {

	private static CustomProgress dialog;

	public CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context) {
		// Each call overwrites the static reference, so an earlier dialog stays on screen until
		// the caller dismisses it through its own returned reference.
		dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.layout_loading);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 背景不变暗
		lp.dimAmount = 0f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Same setup as show; only the content layout differs.
	 */
	public static CustomProgress showUserProfile(Context context) {
		dialog = new CustomProgress(context, R.style.Custom_Progress);
		dialog.setTitle("");
		dialog.setContentView(R.layout.layout_user_profile_loading);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 背景不变暗
		lp.dimAmount = 0f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}
}
