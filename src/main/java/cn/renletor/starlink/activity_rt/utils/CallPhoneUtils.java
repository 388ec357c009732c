/*
 * Shows a confirmation dialog with the given number and, when the call button is pressed, opens
 * the dialer prefilled with it. The dialog is returned so the caller can keep or dismiss it.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.renletor.starlink.R;

/**
 * 门店电话的确认拨号框（与个人中心的联系客服框相同）。
 */
public class CallPhoneUtils {

    public static Dialog ShowTelPhone(final Context context, final String strTel) {
        final Dialog dialog = new Dialog(context, R.style.Teldialog);
        dialog.setContentView(R.layout.rt_tel_phone);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.text_tel_phone)).setText(strTel);
        dialog.findViewById(R.id.text_tel_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.text_tel_call).setOnClickListener(v -> {
            // ACTION_DIAL only fills in the dialer and needs no CALL_PHONE permission; NEW_TASK
            // lets a context that is not an Activity start it.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strTel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            dialog.dismiss();
        });
        return dialog;
    }
}
