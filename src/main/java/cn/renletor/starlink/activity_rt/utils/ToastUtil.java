/*
 * Shows a short toast; a null context or a null message is dropped silently rather than passed to
 * Toast.makeText.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
