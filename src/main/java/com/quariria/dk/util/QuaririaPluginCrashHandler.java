/*
 * Records each uncaught exception in an appending crash log, then passes it to the default handler
 * that was installed before this one. init must run once to install the shared instance as the
 * process-wide handler. Each crash writes a line with the time and thread name, followed by the
 * stack trace.
 */
package com.quariria.dk.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to the plugin's crash log, then hands it to the previous handler.
 */
public class QuaririaPluginCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final QuaririaPluginCrashHandler instance = new QuaririaPluginCrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static QuaririaPluginCrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skips a repeated init, which would otherwise store this instance as its own previous
        // handler and recurse on every crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public static File getCrashLogFile() {
        return new File(FileUtils.getLogDir(), "dk_crash.log");
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try (PrintWriter pw = new PrintWriter(new FileWriter(getCrashLogFile(), true))) {
            pw.println(QuaririaPluginTimeUtil.getDateFormat(System.currentTimeMillis()) + " " + t.getName());
            e.printStackTrace(pw);
        } catch (Exception ignored) {
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
