/*
 * Wraps one lazily built, non-cancellable progress dialog for the given context.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提交证件照片时的等待框。
 */
public class ProgressDialogUtil {

    private final Context context;
    private ProgressDialog dialog;

    public ProgressDialogUtil(Context context) {
        this.context = context;
    }

    public void showProgressDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍候...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void closeProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference makes the next show build a fresh dialog; close without a prior
        // show just leaves it null.
        dialog = null;
    }
}
