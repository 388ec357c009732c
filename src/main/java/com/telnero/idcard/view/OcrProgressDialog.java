package com.telnero.idcard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 类描述：识别中的进度加载框
 */
public class OcrProgressDialog extends Dialog {
    private final TextView mTvMessage;

    public OcrProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        mTvMessage.setPadding(pad, 0, 0, 0);
        layout.addView(mTvMessage);
        setContentView(layout);
    }

    public void setTextMessage(String message) {
        mTvMessage.setText(message);
    }
}
