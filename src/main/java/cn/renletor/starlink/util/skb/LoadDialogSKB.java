/*
 * Shows and hides one shared loading dialog through static methods: show builds a new
 * non-cancelable LoadDialog on each call and keeps it in dlg for close to dismiss. Every dismissal
 * calls BaseFormActivity.removeProcessing.
 */
package cn.renletor.starlink.util.skb;

import android.app.Activity;
import android.content.DialogInterface;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.BaseFormActivity;
import cn.renletor.starlink.util.LoadDialog;

public class LoadDialogSKB {
    /**
     * Only the latest dialog is kept; calling show twice replaces the reference, so close reaches
     * just the second one.
     */
    static LoadDialog dlg;
    public static void show(Activity context ){
        //创建loadingDialog对象
        dlg = new LoadDialog(context,R.style.loadDialog);
        dlg.setCancelable(false);
        //设置布局
        dlg.setView(R.layout.layout_loading);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BaseFormActivity.removeProcessing();
            }
        });
        // Showing a dialog for a finishing Activity can throw a window token error, hence this
        // check and the swallowed exception.
        if (context != null && !context.isFinishing()) {
            try {
                if(dlg!=null&&!dlg.isShowing()){
                    dlg.show();
                }} catch(Exception e) {
                // 忽略显示异常
            }
        }
    }
    public static void close(Activity context){
        // close can be called without a prior show or more than once; it then does nothing.
        if(dlg==null){
            return;
        }
        if (context != null&&dlg!=null&&dlg.isShowing()&&context.getWindow().isActive()) {
            try {
                dlg.dismiss();
            } catch(Exception e) {
                // 忽略关闭异常
            }
        }
    }

}
