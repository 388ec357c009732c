/*
 * Shows a centred, full-width binding prompt with a checkbox whose state is reported back through
 * DialogListener. showExclusiveDialog builds the dialog, widens its window to the display width
 * and shows it. Showing it runs onCreate, which inflates the layout and lets initView split the
 * message into the body text and the remind-later label. Either button passes the current checkbox
 * state to the listener and then dismisses the dialog.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.renletor.starlink.R;

public class BindExclusiveDialog extends Dialog {

    /**
     * Holds the most recently shown dialog; each call to showExclusiveDialog replaces it without
     * dismissing the previous one.
     */
    private static BindExclusiveDialog mDialog;

    private TextView tv_content;

    private CheckBox cb_bind_exclusive_charging;

    private TextView tv_remind_later;

    private TextView tv_immediately_bind;

    private DialogListener listener;

    /**
     * Mirrors the checkbox and starts false, so an untouched box reports false to the listener.
     */
    private boolean isCheck = false;

    private String msgContent;


    public static void showExclusiveDialog(Activity activity,DialogListener listener,String msgContent){
        mDialog = new BindExclusiveDialog(activity,listener,msgContent);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The width starts as the default display's width in pixels. onCreate, which runs during
        // show(), then sets the width to FILL_PARENT.
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
        mDialog.show();
    }


    public BindExclusiveDialog(Context context,DialogListener listener,String msgContent){
        super(context, R.style.Dialog);
        this.listener = listener;
        this.msgContent = msgContent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_exclusive_charging);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度全屏
        dialogWindow.setAttributes(lp);
        // Outside touches do not close the dialog; only the two buttons notify the listener.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        // The message needs at least two parts separated by §. For example, "Bind now?§Later" puts
        // Bind now? in the body and Later on the remind-later button. A message with no § makes
        // the read of content[1] throw ArrayIndexOutOfBoundsException.
        String[] content = msgContent.split("§");
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content[0]);

        cb_bind_exclusive_charging = (CheckBox) findViewById(R.id.cb_bind_exclusive_charging);

        tv_remind_later = (TextView) findViewById(R.id.tv_remind_later);
        tv_remind_later.setText(content[1]);

        tv_immediately_bind = (TextView) findViewById(R.id.tv_immediately_bind);

        cb_bind_exclusive_charging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isCheck = b;
            }
        });

        tv_remind_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed, and the dialog still dismisses.
                if (listener != null){
                    // 稍后提醒
                    listener.setCancel(isCheck);
                }
                dismiss();
            }
        });

        tv_immediately_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    //立即绑定
                    listener.setConfirm(isCheck);
                }
                dismiss();
            }
        });
    }


    public interface DialogListener {
        void setConfirm(boolean isChecked);
        void setCancel(boolean isChecked);
    }
}
