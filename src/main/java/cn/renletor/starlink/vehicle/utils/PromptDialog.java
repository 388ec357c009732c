/*
 * Shows a full-width, non-cancelable dialog from the dialog_prompt layout. Its text is set exactly
 * as given, and its confirm view calls the listener and then closes the dialog. Only the latest
 * dialog is tracked, in mDialog; each showDialog closes the previous one first, and every close is
 * skipped once the activity is finishing.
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
import android.widget.TextView;

import cn.renletor.starlink.R;

public class PromptDialog implements View.OnClickListener {


    private TextView tvContent;
    private TextView tvConfirm;
    private Dialog mDialog;
    private DialogListener mListener;


    private Activity activity;
    public PromptDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * Unlike MessageDialog, there is no § label split, no escape handling and no default text. str
     * goes to tv_content unchanged, and the button keeps the label from the layout. Any exception
     * while building or showing the dialog is caught and dropped.
     */
    public void showDialog(String str, DialogListener listener) {
        try {
            if (!activityIsAlive()) {
                return;
            }
            this.mListener = listener;
            // Must run before mDialog is reassigned, or the old dialog would stay open with no
            // reference left to close it.
            this.dismissDialog(mDialog);

            mDialog = new Dialog(activity, R.style.myDialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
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

            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(str);
            tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_confirm is wired to this listener; the callback is called before the dialog
        // closes.
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mListener != null) {
                    mListener.confirmButton();
                }
                this.dismissDialog(mDialog);
                break;
            default:
                break;
        }
    }

    public void dismiss(){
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

    protected boolean activityIsAlive(){
        if (activity == null || activity.isFinishing()){
            return false;
        }
        return true;
    }

    public interface DialogListener {
        void confirmButton();
    }


}
