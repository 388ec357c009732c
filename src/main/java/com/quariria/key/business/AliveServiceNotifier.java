/*
 * Sends broadcasts to a keep-alive service about vehicle connection events and SDK heartbeats.
 * Each public method logs and checks its inputs. It then builds an Intent with a fixed action and,
 * except for the heartbeat, the VIN as an extra. It limits the Intent to the package name that
 * resolveTargetPackage returns and sends it with sendBroadcast. resolveTargetPackage gets that
 * name by calling a method on the Context through reflection, with class and method names rebuilt
 * from encodedNames by decodeName. Any failure there is rethrown unchecked through sneakyThrow, so
 * a broadcast is never sent without a target package.
 */
package com.quariria.key.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.BleTool;
import com.quariria.key.tools.DKString;

public class AliveServiceNotifier {

    /**
     * Delta-encoded byte table read by decodeName; the entry at index 38 is also used as a
     * selector argument in resolveTargetPackage.
     */
    private static byte[] encodedNames = {64, -115, 65, -23, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
            52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Set in the static block; resolveTargetPackage masks it with 3, so only its two lowest bits
     * affect decoding.
     */
    public static final int DECODE_SEED;

    static {
        DECODE_SEED = 141;
    }

    /**
     * Package-private, unlike the other notifiers; the VIN is not checked here, so a null or empty
     * value is still put into the extra.
     */
    static void notifyConnectStart(Context context, String vin) {

        LogUtils.d(AliveServiceNotifier.class, "开始连接:" + DKString.captchaString(vin));

        if (context == null) {
            LogUtils.d(AliveServiceNotifier.class, "数据异常，Context is null");
            return;
        }

        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_START_CONNECT");
        intent.setPackage(resolveTargetPackage(context));

        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        context.sendBroadcast(intent);
    }

    /**
     * Same flow as notifyConnectStart, but with the success action; the VIN is again not
     * validated.
     */
    public static void notifyConnectSuccess(Context context, String vin) {
        LogUtils.d(AliveServiceNotifier.class, "车辆连接成功，同步信息给保活服务...");
        if (context == null) {
            LogUtils.d(AliveServiceNotifier.class, "数据异常，Context is null");
            return;
        }

        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_CONNECT_SUCCESS");
        intent.setPackage(resolveTargetPackage(context));

        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        context.sendBroadcast(intent);
    }



    /**
     * Returns without sending when the VIN is null or empty, because the receiver needs it to
     * identify the vehicle.
     */
    public static void notifyAutoDisconnect(Context context, String vin) {
        LogUtils.d(AliveServiceNotifier.class, "自动断开车辆连接，通知保活服务进入工作状态...");
        if (context == null || TextUtils.isEmpty(vin)) {
            LogUtils.d(AliveServiceNotifier.class, "数据异常，通知保活服务");
            return;
        }

        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_DISCONNECT_AUTO");
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        intent.setPackage(resolveTargetPackage(context));

        context.sendBroadcast(intent);
    }


    /**
     * Adds a Bluetooth check: when BleTool reports it disabled, nothing is sent even with valid
     * inputs.
     */
    public static void notifyManualDisconnect(Context context, String vin) {
        LogUtils.d(AliveServiceNotifier.class, "手动断开车辆连接，通知保活服务移除监听列表...");
        if (context == null || TextUtils.isEmpty(vin)) {
            LogUtils.d(AliveServiceNotifier.class, "数据异常，不通知保活服务");
            return;
        }
        boolean bleEnable = BleTool.isBleEnable();
        if(!bleEnable){
            LogUtils.d(AliveServiceNotifier.class, "因为蓝牙开关未开启，不处理保活。。。。");
            return;
        }
        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_DISCONNECT_MANUAL");
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        intent.setPackage(resolveTargetPackage(context));

        context.sendBroadcast(intent);
    }


    /**
     * Reports a failed connection; only the Context is required, so a null VIN reaches the
     * receiver unchanged.
     */
    public static  void notifyConnectFailed(Context context, String vin) {
        LogUtils.d(AliveServiceNotifier.class, "连接未成功，更新到保活服务...");
        if (context == null) {
            LogUtils.d(AliveServiceNotifier.class, "数据异常，Context is null");
            return;
        }
        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_CONNECT_FAILED");
        intent.putExtra("com.quariria.vck.alive.service.EXTRA_CONNECTION_VIN", vin);
        intent.setPackage(resolveTargetPackage(context));

        context.sendBroadcast(intent);
    }


    /**
     * Carries no extras; a null Context is logged at error level, unlike the debug logs of the
     * other methods.
     */
    public static void sendHeartbeat(Context context) {
        if (context == null) {
            LogUtils.e(AliveServiceNotifier.class, "数据异常，Context is null");
            return;
        }

        Intent intent = new Intent("com.quariria.vck.alive.service.ACTION_SDK_HEARTBEAT");
        intent.setPackage(resolveTargetPackage(context));
        context.sendBroadcast(intent);
    }

    // Reflectively invokes a no-arg method on the context; class and method names are decoded at runtime.
    private static String resolveTargetPackage(Context context) {
        try {
            // Both decodeName arguments derive from the seed, and encodedNames[38] selects the
            // class; a second decode selects the no-arg method invoked on the context.
            byte seed = (byte) (DECODE_SEED & 3);
            Class<?> type = Class.forName(decodeName(seed, seed, encodedNames[38]));
            byte arg = encodedNames[38];
            return (String) type.getMethod(decodeName(arg, arg, (byte) (arg + 1)), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            // Method.invoke wraps exceptions from the target in an exception whose cause is the
            // original, so that cause is rethrown when present.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    // Decodes a string from encodedNames; the arguments select its length, start value and offset.
    private static String decodeName(byte first, short second, short third) {
        // Length, start value and read index are each linear in the arguments.
        int length = 23 - third * 9;
        int value = 103 - first * 6;
        int index = 26 - second * 22;
        byte[] data = encodedNames;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null) {
            value = value + index - 8;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            // Each output byte is the previous value plus data[index] minus 8, so bytes are
            // decoded as running differences.
            out[pos] = (byte) value;
            if (pos == last) {
                // This String constructor maps each byte to a char in 0 to 255 with no charset.
                return new String(out, 0);
            }
            pos++;
            value = value + data[index] - 8;
            index++;
        }
    }

    /**
     * The unchecked cast is erased, so any Throwable leaves undeclared; the RuntimeException
     * return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
