package cn.renletor.starlink.activity_soc.Util;

import android.content.Context;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.LoadDialog;

public class SocDialogHelp {

    private LoadDialog loadDialog;

    public void showLoadDialog(Context context) {
        // Every call dismisses any dialog still showing, then replaces the field with a new dialog
        // that cannot be cancelled by the user.
        dismissLoadDialog();
        loadDialog = new LoadDialog(context, R.style.load_soc_dialog);
        loadDialog.setCancelable(false);
        loadDialog.setView(R.layout.layout_soc_loading);
        // If show() throws, the exception is only printed and the dialog stays hidden.
        try {
            if (loadDialog != null && !loadDialog.isShowing()) {
                loadDialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so a repeated dismiss does
        // nothing.
        loadDialog = null;
    }
}
