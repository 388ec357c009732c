/*
 * Shows a full-width, non-cancelable confirmation dialog over the given activity, built from the
 * dialog_prompt layout, and reports a tap on its confirm view to a DialogListener before closing
 * it. Each show call replaces the current dialog. mDialog holds the newest one, while dialogMap
 * remembers every dialog this instance has shown, with a flag for whether it is still open, so
 * earlier ones can be closed. The message text may carry a button label after a § separator. All
 * dismissing goes through dismissDialog, which does nothing once the activity is finishing.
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

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.HashMap;
import java.util.Map;

public class MessageDialog implements View.OnClickListener {


    private TextView tvContent;
    private TextView tvConfirm;


    private Dialog mDialog;
    private DialogListener mListener;


    private Activity activity;
    /**
     * Keys are Dialog instances created by the show methods. A value of true means the dialog was
     * shown and has not yet been closed by the loop in the show methods. Entries are only flagged
     * false, never removed.
     */
    private Map<Object, Boolean> dialogMap = new HashMap<Object, Boolean>();


    /**
     * PtrLocalDisplay.init fills the library's static screen values, such as SCREEN_WIDTH_DP, from
     * this activity.
     */
    public MessageDialog(Activity activity) {
        this.activity = activity;
        PtrLocalDisplay.init(activity);
    }


    /**
     * Message and optional button label come in one string as "content§label". For example,
     * "Delete record?§Delete" shows "Delete record?" with a "Delete" button, while "Saved" or
     * "Saved§" keeps the default label 确定. Null or empty text shows R.string.text_dialog_default.
     * The listener is stored before anything is shown, so it replaces the one from any earlier
     * dialog.
     */
    public void showDialog(String str, DialogListener listener) {
        try {
            // A missing or finishing activity cannot host a window, so nothing is shown and the
            // previous listener stays in place.
            if (!activityIsAlive()) {
                return;
            }
            this.mListener = listener;
            // Closes the previous dialog before mDialog is overwritten; otherwise its reference
            // would be lost while it stays on screen.
            this.dismissDialog(mDialog);

            mDialog = new Dialog(activity, R.style.myDialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
            mDialog.setContentView(view);
            // Back press and outside touches do not close it; only the confirm view or dismiss()
            // does.
            mDialog.setCancelable(false);
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Window dialogWindow = mDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // A factor of 1.0 gives the full display width, e.g. a 1080 px wide screen gives a
            // 1080 px window. The transparent background lets the layout's own shape show at that
            // width.
            layoutParams.width = (int) (displayMetrics.widthPixels * 1.0);
            dialogWindow.setAttributes(layoutParams);
            //关闭之前仍在显示的对话框
            for (Map.Entry<Object, Boolean> entry : dialogMap.entrySet()) {
                // Dialogs from earlier show calls that are still flagged open are closed here and
                // flagged false. A put on an existing key does not change the map's structure, so
                // the iteration can continue.
                if (entry.getValue()) {
                    Dialog tempDialog = (Dialog) entry.getKey();
                    tempDialog.dismiss();
                    dialogMap.put(tempDialog, false);
                }
            }
            mDialog.show();
            // Registered only after the loop, so the new dialog is not closed by it.
            dialogMap.put(mDialog, true);

            int screenWidth_DP = PtrLocalDisplay.SCREEN_WIDTH_DP;
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this);
            // Turns the two-character sequence of a backslash followed by n, as it may arrive in
            // text, into a real line break. For example, "Line1" and "Line2" joined by that
            // sequence are shown on two lines.
            if (str != null && str.contains("\\n")) {
                str = str.replace("\\n", "\n");
            }
            if (str == null || str.equals("")) {
                tvContent.setText(activity.getResources().getString(R.string.text_dialog_default));
                tvConfirm.setText("确定");
            } else {
                // Only the first two parts are used; any text after a second § is dropped.
                String[] split = str.split("§");
                if (split.length == 1) {
                    tvContent.setText(split[0]);
                    tvConfirm.setText("确定");
                } else {
                    tvContent.setText(split[0]);
                    tvConfirm.setText(split[1]);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Uses the same construction and stacking rules as showDialog, but the button always reads
     * 知道了. A "content§label" string shows only its content and ignores the label.
     */
    public void showDialogKnow(String str, DialogListener listener) {
        try {
            if (!activityIsAlive()) {
                return;
            }
            this.mListener = listener;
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
            layoutParams.width = (int) (displayMetrics.widthPixels * 1.0);
            dialogWindow.setAttributes(layoutParams);
            //关闭之前仍在显示的对话框
            for (Map.Entry<Object, Boolean> entry : dialogMap.entrySet()) {
                if (entry.getValue()) {
                    Dialog tempDialog = (Dialog) entry.getKey();
                    tempDialog.dismiss();
                    dialogMap.put(tempDialog, false);
                }
            }
            mDialog.show();
            dialogMap.put(mDialog, true);

            int screenWidth_DP = PtrLocalDisplay.SCREEN_WIDTH_DP;
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
            tvConfirm.setOnClickListener(this);
            if (str != null && str.contains("\\n")) {
                str = str.replace("\\n", "\n");
            }
            if (str == null || str.equals("")) {
                tvContent.setText(activity.getResources().getString(R.string.text_dialog_default));
                tvConfirm.setText("知道了");
            } else {
                String[] split = str.split("§");
                if (split.length == 1) {
                    tvContent.setText(split[0]);
                    tvConfirm.setText("知道了");
                } else {
                    tvContent.setText(split[0]);
                    tvConfirm.setText("知道了");
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs first, then the dialog closes. If the activity is finishing, the
        // callback still runs but the close is skipped.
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

    public void dismiss() {
        this.dismissDialog(mDialog);
    }

    /**
     * Accepts any dialog, not just mDialog. Null or already hidden dialogs are ignored, and
     * nothing is done once the activity is finishing.
     */
    public void dismissDialog(Dialog dialog) {
        if (!activityIsAlive()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns false for a null activity or one in the finishing state. The show methods and
     * dismissDialog use it as their gate.
     */
    protected boolean activityIsAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    /**
     * A single callback fired by a tap on tv_confirm, before the dialog closes.
     */
    public interface DialogListener {
        void confirmButton();
    }


}
