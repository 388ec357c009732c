/*
 * Shows one non-cancelable confirm dialog for opening the user profile. Both buttons close it, and
 * only confirm calls the listener given to the latest showDialog.
 */
package cn.renletor.starlink.vehicle.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.renletor.starlink.R;

/**
 * Offers to open the user profile: confirm reports to the listener, cancel only closes the dialog.
 */
public class UserProfileDialog implements View.OnClickListener {

    private Dialog mDialog;
    private DialogListener mListener;
    private Activity activity;

    public UserProfileDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(DialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.mListener = listener;
        // Any dialog still showing from an earlier call is closed first, so at most one is on
        // screen.
        dismiss();
        mDialog = new Dialog(activity, R.style.myDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_user_profile, null);
        mDialog.setContentView(view);
        // Back and outside touches do not close it; only the two buttons do.
        mDialog.setCancelable(false);
        Window dialogWindow = mDialog.getWindow();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setGravity(Gravity.CENTER);
        mDialog.show();
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm && mListener != null) {
            // Reported before dismissing, so the listener runs while the dialog is still up.
            mListener.confirmButton();
        }
        dismiss();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public interface DialogListener {
        void confirmButton();
    }
}
