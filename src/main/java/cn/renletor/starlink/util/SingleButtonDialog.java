/*
 * Modal dialog with a title and one button that closes it. showDialog builds it, centres its
 * window, clears the decor padding and sets the width to the full display width, then shows it.
 * Views are looked up and filled only in onCreate, which runs when show() first builds the dialog,
 * so the constructor's texts appear at that point.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class SingleButtonDialog extends Dialog {

    private TextView tv_title, tv_confirm;
    /**
     * Holds the most recently shown dialog; each showDialog call replaces it without dismissing
     * the earlier one.
     */
    private static SingleButtonDialog mDialog;
    private String titleText;
    private String confirmText;

    public SingleButtonDialog(Context context, String titleText, String confirmText) {
        // The custom style is applied through the superclass; the two texts are only stored here
        // and are shown later, in initView.
        super(context, R.style.CustomDialog);
        this.titleText = titleText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charging_time_reminder);
        // Taps outside the window do not close it; the confirm button's listener is the code's own
        // way out.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /*
     * 初始化view
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(titleText);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(confirmText);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static void showDialog(Activity activity, String titleText, String confirmText) {
        mDialog = new SingleButtonDialog(activity, titleText, confirmText);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Clears the decor view's padding so the theme's inset does not narrow the full-width
        // setting below.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Width in pixels of the default display; on a 1080-pixel-wide screen, for example, the
        // window becomes 1080 pixels wide.
        p.width = d.getWidth();
        dialogWindow.setAttributes(p);
        mDialog.show();
    }
}
