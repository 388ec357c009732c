package cn.renletor.starlink.util.skb;

import android.app.Activity;
import android.content.DialogInterface;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.util.LoadDialog;

public class ProcessingDialog {
    private LoadDialog loadingDialog;
    private Activity mContext;
    /**
     * Holds the latest Activity passed in for the life of the process.
     */
    private static ProcessingDialog mProcessingDialog;

    private ProcessingDialog(Activity context) {
        mContext = context;

    }

    /**
     * Later calls store their argument as the Activity to use.
     */
    public static ProcessingDialog getInstance(Activity context) {
        if (mProcessingDialog == null) {
            mProcessingDialog = new ProcessingDialog(context);
        } else {
            mProcessingDialog.mContext = context;
        }

        return mProcessingDialog;
    }

    /**
     * Builds a new dialog unless one is already showing, so dissmissLoadingDialog
     * reaches the one on screen.
     */
    public void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        //创建loadingDialog对象
        loadingDialog = new LoadDialog(mContext, R.style.loadDialog);
        loadingDialog.setCancelable(false);
        //设置布局
        loadingDialog.setView(R.layout.layout_loading);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                BaseFormActivity.removeProcessing();
            }
        });
        // Skipped while the stored activity is finishing. Showing then would fail.
        if (!mContext.isFinishing()) {
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                // 忽略显示异常
            }
        }
    }

    public void dissmissLoadingDialog() {
        if (loadingDialog != null) {
            // Dismisses only while the stored activity's window is active.
            if (loadingDialog.isShowing() && mContext.getWindow().isActive()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    // 忽略关闭异常
                }
            }
        }

    }
}
