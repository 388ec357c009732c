/*
 * Shows a TextView message and hides it after a delay through one shared main-looper handler,
 * converts between dp, sp and px, reads asset text and builds storage directories. The red-count
 * code fills a RedPushNum from a response string through InsurancePointConnector and writes the
 * counts into fields of the AppMain singleton. getRedInfoNew does this at once on a given string,
 * while GetRedNumNew first sends a request through AsyncTaskManager and does it in its handler.
 * Which counts go into the total depends on a comma-separated menu list read from GbmoInterface.
 */
package cn.renletor.starlink.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.net.AsyncTaskManager;
import cn.renletor.starlink.net.InsurancePointConnector;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for timed status messages, dp/sp/px conversion, asset text, badge counts and
 * storage paths. State is the public REQUEST_CALL_PHONE_RESULT and a private main-thread handler
 * for message timers.
 */
public class Util {

    public static int REQUEST_CALL_PHONE_RESULT;

    /**
     * Bound to the main looper, so handleMessage, which hides the view carried in msg.obj, runs on
     * the UI thread. The message methods all post what 0 with the TextView as obj, so
     * removeMessages(0, tv) cancels only the pending hide for that one view and leaves the timers
     * of other views alone.
     */
    private static final Handler TEXT_LOG_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ((TextView) msg.obj).setVisibility(View.INVISIBLE);
        }
    };

    public static void CheckPermission(Context context) {
    }

    /**
     * 登录错误信息
     *
     * @param tv
     */
    public static void setLoginTextLog(final TextView tv, String str,
                                       int resId) {

        // The view is shown and any pending hide for it is replaced, so repeated calls extend the
        // display: a call at 0 s and another at 3 s hides the view at 7 s, not at 4 s.
        tv.setBackgroundResource(resId);
        tv.setText(str);
        tv.setVisibility(View.VISIBLE);

        final Handler handler = TEXT_LOG_HANDLER;
        handler.removeMessages(0, tv);
        handler.sendMessageDelayed(handler.obtainMessage(0, tv), 4 * 1000);

    }

    /**
     * 指纹错误信息
     */
    public static void setFingerPrintTextLog(final TextView tv, int str,
                                             int resId) {
        // str is a string resource id, so setText(int) loads the text from resources; the hide
        // timer works as in setLoginTextLog but with 2 s.
        tv.setBackgroundResource(resId);
        tv.setText(str);
        tv.setVisibility(View.VISIBLE);
        TEXT_LOG_HANDLER.removeMessages(0, tv);
        TEXT_LOG_HANDLER.sendMessageDelayed(TEXT_LOG_HANDLER.obtainMessage(0, tv), 2 * 1000);
    }

    /***
     * 保存成功提示
     *
     * @param tv
     */
    public static void setSaveOkTextLog(final TextView tv) {
        // Text and background are left as the caller set them; only the visibility and the 2 s
        // hide timer change.
        tv.setVisibility(View.VISIBLE);

        TEXT_LOG_HANDLER.removeMessages(0, tv);
        TEXT_LOG_HANDLER.sendMessageDelayed(TEXT_LOG_HANDLER.obtainMessage(0, tv), 2 * 1000);
    }

    /**
     * 网络判断
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any listed network reports CONNECTED; a missing service, a null
        // or empty array, or no connected entry all give false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return false;
        else {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();

            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }
                }
            }
        }

        return false;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value can give
        // different pixels: 14 sp at scaledDensity 2.3 gives 32.2 + 0.5 = 32.7, so 32 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率 px(像素)的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 100 px at density 3 gives 33.33 + 0.5,
        // truncated to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 读取txt文本信息
     *
     * @param mContext
     * @param name
     * @return
     */
    public static String RedText(Context mContext, String name) {

        try {
            InputStream is = mContext.getAssets()
                    .open(name);
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Convert the buffer into a string.

            return new String(buffer, "UTF-8");

        } catch (IOException e) {

            // Any IOException from opening, reading or closing the asset, such as for a name that
            // does not exist, reaches the caller as an unchecked RuntimeException wrapping it.
            throw new RuntimeException(e);

        }
    }


    //通知
    public static void getRedInfoNew(String mysql) {
        // The result code of the parse is ignored here, unlike in GetRedNumNew, so the counters
        // are updated whatever code comes back.
        RedPushNum redpushnum = new RedPushNum();
        InsurancePointConnector.getInstance().receiveGengXinPushRedNumInfo(mysql, redpushnum);
        String menulist = GbmoInterface.getServiceValue("40001");
        // Each count string must be numeric: Integer.parseInt throws NumberFormatException on null
        // or other text, and counters assigned before the failing one keep their new values.
        AppMain.getInstance().zixunnum = Integer.parseInt(redpushnum.getMKT_COUNT());
        AppMain.getInstance().activenum = Integer.parseInt(redpushnum.getSER_COUNT());
        AppMain.getInstance().luxiannum = Integer.parseInt(redpushnum.getTRA_COUNT());
        AppMain.getInstance().xianxingnum = Integer.parseInt(redpushnum.getLIM_COUNT());
        AppMain.getInstance().shijiannum = Integer.parseInt(redpushnum.getTRF_COUNT());

        AppMain.getInstance().jiaotongnum = AppMain.getInstance().luxiannum + AppMain.getInstance().xianxingnum + AppMain.getInstance().shijiannum;

        // With no menu list every count is summed; for example zixunnum 2, activenum 1, luxiannum
        // 3, xianxingnum 0 and shijiannum 4 give jiaotongnum 7 and zongnum 10.
        if (menulist == null || "".equals(menulist)) {
            AppMain.getInstance().zongnum = AppMain.getInstance().jiaotongnum + AppMain.getInstance().zixunnum + AppMain.getInstance().activenum;
        } else {
            // Only tokens exactly equal to ITEM1 to ITEM5 add a count, so a token with spaces adds
            // nothing and a repeated token adds its count twice; with the counts above,
            // ITEM1,ITEM3 gives 2 + 3 = 5.
            String[] str = menulist.split(",");
            int counts = 0;
            if (str != null && str.length > 0) {
                for (int i = 0; i < str.length; i++) {
                    //资讯
                    if ("ITEM1".equals(str[i])) {
                        counts = counts + AppMain.getInstance().zixunnum;
                    }
                    //活动
                    if ("ITEM2".equals(str[i])) {
                        counts = counts + AppMain.getInstance().activenum;
                    }
                    //路线
                    if ("ITEM3".equals(str[i])) {
                        counts = counts + AppMain.getInstance().luxiannum;
                    }
                    //限行
                    if ("ITEM4".equals(str[i])) {
                        counts = counts + AppMain.getInstance().xianxingnum;
                    }
                    //事件
                    if ("ITEM5".equals(str[i])) {
                        counts = counts + AppMain.getInstance().shijiannum;
                    }

                }
            }
            // If no token matches, zongnum becomes 0 rather than the full sum.
            AppMain.getInstance().zongnum = counts;
        }
        AppMain.getInstance().gbooknum = Integer.parseInt(redpushnum.getOPS_COUNT());
        // The FAULTWAR and MONUPD counts are optional; when one is null the AppMain field keeps
        // its value from an earlier call, and that value still goes into gbooknum1.
        if (redpushnum.getFAULTWAR_COUNT() != null) {
            AppMain.getInstance().faulwarnum = Integer.parseInt(redpushnum.getFAULTWAR_COUNT());
        }
        if (redpushnum.getMONUPD_COUNT() != null) {
            AppMain.getInstance().monupdnum = Integer.parseInt(redpushnum.getMONUPD_COUNT());
        }
        // gbooknum1 is built only from faulwarnum and monupdnum; gbooknum holds the OPS count on
        // its own.
        AppMain.getInstance().gbooknum1 = AppMain.getInstance().faulwarnum + AppMain.getInstance().monupdnum;
    }

    //通知请求
    public static void GetRedNumNew(final Activity context, final String textname) {

        // The handler runs on the main thread, so the AppMain counters are written there. A
        // message with what 0 carries the response in obj; any other what value finishes the given
        // activity.
        Handler handlerget = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        String mysql = msg.obj.toString();
                        if (mysql == null || "".equals(mysql)) {
                            return;
                        }
                        RedPushNum redpushnum = new RedPushNum();
                        String code = InsurancePointConnector.getInstance().receiveGengXinPushRedNumInfo(mysql, redpushnum);
                        // The result code is checked only when textname is 28002, and then any
                        // code other than 028000 leaves the counters unchanged; for any other
                        // textname the counters are updated whatever the code.
                        if ("28002".equals(textname)) {
                            if (!"028000".equals(code)) {
                                return;
                            }
                        }
                        // From here on the counting repeats getRedInfoNew step for step, so a
                        // change to the totals must be made in both places.
                        String menulist = GbmoInterface.getServiceValue("40001");
                        AppMain.getInstance().zixunnum = Integer.parseInt(redpushnum.getMKT_COUNT());
                        AppMain.getInstance().activenum = Integer.parseInt(redpushnum.getSER_COUNT());
                        AppMain.getInstance().luxiannum = Integer.parseInt(redpushnum.getTRA_COUNT());
                        AppMain.getInstance().xianxingnum = Integer.parseInt(redpushnum.getLIM_COUNT());
                        AppMain.getInstance().shijiannum = Integer.parseInt(redpushnum.getTRF_COUNT());

                        AppMain.getInstance().jiaotongnum = AppMain.getInstance().luxiannum + AppMain.getInstance().xianxingnum + AppMain.getInstance().shijiannum;

                        if (menulist == null || "".equals(menulist)) {
                            AppMain.getInstance().zongnum = AppMain.getInstance().jiaotongnum + AppMain.getInstance().zixunnum + AppMain.getInstance().activenum;
                        } else {
                            String[] str = menulist.split(",");

                            int counts = 0;
                            if (str != null && str.length > 0) {
                                for (int i = 0; i < str.length; i++) {
                                    //资讯
                                    if ("ITEM1".equals(str[i])) {
                                        counts = counts + AppMain.getInstance().zixunnum;
                                    }
                                    //活动
                                    if ("ITEM2".equals(str[i])) {
                                        counts = counts + AppMain.getInstance().activenum;
                                    }
                                    //路线
                                    if ("ITEM3".equals(str[i])) {
                                        counts = counts + AppMain.getInstance().luxiannum;
                                    }
                                    //限行
                                    if ("ITEM4".equals(str[i])) {
                                        counts = counts + AppMain.getInstance().xianxingnum;
                                    }
                                    //事件
                                    if ("ITEM5".equals(str[i])) {
                                        counts = counts + AppMain.getInstance().shijiannum;
                                    }

                                }
                            }
                            AppMain.getInstance().zongnum = counts;
                        }
                        AppMain.getInstance().gbooknum = Integer.parseInt(redpushnum.getOPS_COUNT());
                        if (redpushnum.getFAULTWAR_COUNT() != null) {
                            AppMain.getInstance().faulwarnum = Integer.parseInt(redpushnum.getFAULTWAR_COUNT());
                        }
                        if (redpushnum.getMONUPD_COUNT() != null) {
                            AppMain.getInstance().monupdnum = Integer.parseInt(redpushnum.getMONUPD_COUNT());
                        }
                        AppMain.getInstance().gbooknum1 = AppMain.getInstance().faulwarnum + AppMain.getInstance().monupdnum;
                        break;
                    default:
                        context.finish();
                        break;
                }
            }
        };

        // The request body is a fixed SPML document with an empty COMMON element; textname is the
        // only per-call input given to the task.
        StringBuffer Xml = new StringBuffer();
        Xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>")
                .append("<SPML>")
                .append("<COMMON>")
                .append("</COMMON>")
                .append("</SPML>");
        AsyncTaskManager socAsync = new AsyncTaskManager(context, textname, handlerget, Xml.toString(), false);
        // The task is given handlerget, and the counters change only when handleMessage runs with
        // what 0.
        socAsync.execute(new String[0]);
    }

    //Log日志存储的地址
    public static String getLogFileDir() {
        String SD_PATH = "";

        // From Android Q on, the folder sits in the app-specific documents directory of
        // AppMain.getApp(); if getExternalFilesDir returns null, no path is built and SD_PATH
        // keeps its initial value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File sdCardFile = AppMain.getApp().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            if (sdCardFile != null) {
                SD_PATH = sdCardFile.getPath() + "/SocDir";
            }
        } else {
            // Below Q, logs and photos share one SocDir folder at the root of shared external
            // storage, since getPhotoDir builds the same path there.
            SD_PATH = Environment.getExternalStorageDirectory() + "/SocDir";
        }

        File sl = new File(SD_PATH);
        if (!sl.exists()) {
            sl.mkdirs();
        }
        return SD_PATH;
    }

    //创建拍照存图片的路径
    public static String getPhotoDir() {
        String SD_PATH = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Same layout as getLogFileDir, but on Q and later the folder sits under the app's
            // pictures directory instead of documents.
            File sdCardFile = AppMain.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (sdCardFile != null) {
                SD_PATH = sdCardFile.getPath() + "/SocDir";
            }
        } else {
            SD_PATH = Environment.getExternalStorageDirectory() + "/SocDir";
        }

        File sl = new File(SD_PATH);
        if (!sl.exists()) {
            sl.mkdirs();
        }
        return SD_PATH;
    }

}
