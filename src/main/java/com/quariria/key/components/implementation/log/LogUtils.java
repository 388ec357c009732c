/*
 * A static logging front end. Each call drops the message if its level is below the one configured
 * in QuaririaSdkConfig, then derives a tag from the caller object and sends the message out. It
 * goes to the SecureKeyHolder listener whether or not logging is enabled, to Logcat and the local
 * file when logging is enabled, and, for every level except verbose, to the DharmaLogger if one
 * was set. The Throwable overload turns the exception and its stack into text and routes it
 * through the string error path.
 */
package com.quariria.key.components.implementation.log;

import android.text.TextUtils;
import android.util.Log;

import com.quariria.key.business.SecureKeyHolder;
import com.quariria.key.components.implementation.dharma.DharmaLogger;
import com.quariria.key.config.QuaririaSdkConfig;
import com.quariria.key.config.log.QuaririaLogLevel;
import com.quariria.key.listener.QuaririaSecureKeyListener;

import java.lang.reflect.InvocationTargetException;

/**
 * 日志管理器
 *
 */
public class LogUtils {

    /**
     * The v/d/i/w/e filters read the level from QuaririaSdkConfig, not this field; setLogLevel only
     * stores into it.
     */
    static QuaririaLogLevel logLevel = QuaririaLogLevel.QuaririaLogLevelAll;

    /**
     * An optional extra sink installed through setDharmaLog; while null, only the listener, Logcat
     * and file outputs receive messages.
     */
    private static DharmaLogger dharmaLog;

    //默认的TAG
    private static final String DEFAULT_TAG = "quariria_log";

    //日志打印
    private static boolean isLogPrintEnable() {
        return QuaririaSdkConfig.getInstance().isEnableLog();
    }

    /**
     * Each method returns early when its constant is below the configured level's getValue(). For
     * example, with a configured value of 4, v (1) and d (3) are dropped while i (4), w (5) and e
     * (6) pass.
     */
    private static final int LEVEL_VERBOSE = 0x01;
    private static final int LEVEL_TRACE = 0x02;
    private static final int LEVEL_DEBUG = 0x03;
    private static final int LEVEL_INFO = 0x04;
    private static final int LEVEL_WARN = 0x05;
    private static final int LEVEL_ERROR = 0x06;

    public static void setLogLevel(QuaririaLogLevel level) {
        logLevel = level;
    }

    public static void setDharmaLog(DharmaLogger log) {
        dharmaLog = log;
    }

    /**
     * Looked up on every call, so a listener registered after startup still receives later
     * messages.
     */
    private static QuaririaSecureKeyListener getProxy() {
        return SecureKeyHolder.getInstance().getListener();
    }

    /**
     * Only the bare message reaches the file, without the tag.
     */
    public static void write(String msg) {
        FileLogWriter.writeLog(msg);
    }

    public static void v(Object from, String msg) {
        if (LEVEL_VERBOSE < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        // The listener gets the tag and message joined by a colon, such as
        // "ConfigJsonManager:text", along with the matching QuaririaLogLevel.
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelAll);
        }
        if (isLogPrintEnable()) {
            Log.v(tag, msg);
            LogUtils.write(msg);
        }
    }

    public static void d(Object from, String msg) {
        if (LEVEL_DEBUG < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelDebug);
        }
        if (isLogPrintEnable()) {
            Log.d(tag, msg);
            LogUtils.write(msg);
        }
        // Only d, i, w and e forward to dharmaLog; v stops after the file write.
        if (dharmaLog != null) {
            dharmaLog.debug(tag, msg);
        }
    }

    /**
     * A call with exactly one String binds to the single-message overload, so this one runs for
     * zero or several parts, which are joined with ", " before the same routing.
     */
    public static void d(Object from, String... msgs) {
        if (LEVEL_DEBUG < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        String msg = jointMsgs(msgs);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelDebug);
        }
        if (isLogPrintEnable()) {
            Log.d(tag, msg);
            LogUtils.write(msg);
        }
        if (dharmaLog != null) {
            dharmaLog.debug(tag, msg);
        }
    }

    public static void i(Object from, String msg) {
        if (LEVEL_INFO < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelNormal);
        }
        if (isLogPrintEnable()) {
            Log.i(tag, msg);
            LogUtils.write(msg);
        }

        if (dharmaLog != null) {
            dharmaLog.info(tag, msg);
        }
    }

    public static void i(Object from, String... msgs) {
        if (LEVEL_INFO < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        String msg = jointMsgs(msgs);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelNormal);
        }
        if (isLogPrintEnable()) {
            Log.i(tag, msg);
            LogUtils.write(msg);
        }
        if (dharmaLog != null) {
            dharmaLog.info(tag, msg);
        }
    }

    public static void w(Object from, String msg) {
        if (LEVEL_WARN < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelWarning);
        }
        if (isLogPrintEnable()) {
            Log.w(tag, msg);
            LogUtils.write(msg);
        }
        if (dharmaLog != null) {
            dharmaLog.warn(tag, msg);
        }
    }

    public static void e(Object from, String msg) {
        if (LEVEL_ERROR < QuaririaSdkConfig.getInstance().getLogLevel().getValue()) {
            return;
        }
        String tag = getTagString(from);
        if (getProxy() != null) {
            getProxy().onReceiveLog(tag + ":" + msg, QuaririaLogLevel.QuaririaLogLevelError);
        }
        if (isLogPrintEnable()) {
            Log.e(tag, msg);
            LogUtils.write(msg);
        }
        if (dharmaLog != null) {
            dharmaLog.error(tag, msg);
        }
    }

    /**
     * A null throwable is ignored.
     */
    public static void e(Object from, Throwable t) {
        if (t == null) {
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            // A null or empty message is replaced with a fixed fallback text, so the first line is
            // never blank.
            builder.append(TextUtils.isEmpty(t.getMessage()) ? "发生了异常" : t.getMessage()).append("\n");
            StackTraceElement[] traces;
            // For an InvocationTargetException, the wrapped target's description and stack are
            // used instead of the wrapper's. Other Exceptions add their toString, while
            // non-Exception throwables contribute only the message and their stack.
            if (InvocationTargetException.class.isAssignableFrom(t.getClass())) {
                Throwable throwable1 = ((InvocationTargetException) (t)).getTargetException();
                traces = throwable1.getStackTrace();
                builder.append(throwable1.toString()).append("\n");
            } else {
                if (t instanceof Exception) {
                    Exception exception = (Exception) t;
                    builder.append(exception.toString()).append("\n");
                }
                traces = t.getStackTrace();
            }
            if (traces != null) {
                for (StackTraceElement trace : traces) {
                    StringBuilder traceStr = new StringBuilder();
                    // Each frame becomes one line such as "Class = a.B , Line=12 , Method=run".
                    traceStr.append("Class = ").append(trace.getClassName()).append(" , ").append("Line=").append(trace.getLineNumber()).append(" , ").append("Method=").append(trace.getMethodName());
                    builder.append(traceStr.toString()).append("\n");
                }
            }
            // The assembled text goes through e(Object, String), so it is still subject to the
            // error-level filter and to all of its outputs.
            e(from, builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Strings are used as given and Class objects give their simple name. Any other object gives
     * the last dotted segment of its class name with everything from the first $ removed, so an
     * instance of a.b.Outer$Inner tags as Outer. A null object or an empty result falls back to
     * DEFAULT_TAG.
     */
    private static String getTagString(Object object) {

        String tagString;
        try {
            if (object instanceof String) {

                tagString = (String) object;
            } else if (object instanceof Class) {

                tagString = ((Class) object).getSimpleName();
            } else if (object != null) {
                String[] sArray = object.getClass().getName().split("\\.");
                tagString = sArray[sArray.length - 1].split("\\$")[0];
            } else {
                tagString = null;
            }
        } catch (Exception e) {
            tagString = DEFAULT_TAG;
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(tagString)) {
            tagString = DEFAULT_TAG;
        }
        return tagString;
    }

    /**
     * Every part is prefixed with ", " and the leading separator is then stripped, so {"a", "b"}
     * yields "a, b". Null elements print as "null", and a null or empty array yields an empty
     * string.
     */
    private static String jointMsgs(String... msgs) {
        if (msgs == null || msgs.length == 0) {
            return "";
        }
        StringBuilder content = new StringBuilder();
        for (String s : msgs) {

            content.append(", ").append(s);
        }
        if (content.length() >= 2) {
            return content.substring(2);
        } else {
            return content.toString();
        }
    }
}
