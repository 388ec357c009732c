/*
 * Keeps at most one non-cancelable loading dialog. Showing first dismisses and drops any earlier
 * dialog before building a new one, and dismissing clears the reference so the next show starts
 * fresh.
 */
package cn.renletor.starlink.multiplevehicles.util;

import android.content.Context;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.LoadDialog;

public class MvDialogHelp {

    private LoadDialog loadDialog;


    public void showLoadDialog(Context context) {
        dismissLoadDialog();
        loadDialog = new LoadDialog(context, R.style.loadDialog);
        loadDialog.setCancelable(false);
        loadDialog.setView(R.layout.layout_loading);
        // Any exception thrown while showing the dialog is printed rather than passed to the
        // caller.
        try {
            if (loadDialog != null) {
                if (!loadDialog.isShowing()) {
                    loadDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dismissLoadDialog() {
        if (loadDialog != null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
        loadDialog = null;
    }

}
