/*
 * Shows a short toast built from the toast_info layout, with the message put into its txt_tips
 * text view and the toast placed at the top centre of the screen.
 */
package cn.renletor.starlink.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renletor.starlink.R;

/**
 * 自定义toast封装
 */
public class ToastUtil {

    public static void showLayoutToast(Context context, String msg){
        View view = LayoutInflater.from(context).inflate(R.layout.toast_info,null);
        TextView txtTips = view.findViewById(R.id.txt_tips);
        txtTips.setText(msg);
        Toast toast = new Toast(context);
        // Offsets are in pixels: no horizontal shift, 260 pixels down from the top edge.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0, 260);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
