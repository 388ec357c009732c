/*
 * Appends timestamped lines to one log file in the application's external cache directory, with
 * every write serialized on a single static lock.
 */
package com.quariria.key.components.implementation.log;

import com.quariria.key.util.ApplicationUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log写入本地文件中的操作执行器
 *
 */
public final class FileLogWriter {
    private static File logFile;
    private static Object lock = new Object();

    public static void writeLog(String msg) {
        synchronized (lock) {
            try {
                // The file is resolved once on first use and then reused by later calls.
                if (logFile == null) {
                    File logDir = ApplicationUtils.getCurApplication().getExternalCacheDir();
                    logFile = new File(logDir, "dkLog.txt");
                }
                Writer writer;
                if (logFile.exists()) {
                    // Once the file grows past 10,000,000 bytes, it is opened without append,
                    // which truncates it, so the next line starts a fresh file.
                    if (logFile.length() > (10000000)) {
                        writer = new FileWriter(logFile, false);
                    } else {
                        writer = new FileWriter(logFile, true);
                    }
                } else {
                    writer = new FileWriter(logFile, false);
                }
                // Each entry is a bracketed month-day and 24-hour time prefix, then the message,
                // then CR LF; the writer is closed even if writing throws, and any failure is
                // silently dropped.
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
                String timeStr = format.format(date);
                try {
                    writer.write(String.format("[%s] %s", timeStr, msg));
                    writer.write('\r');
                    writer.write('\n');
                    writer.flush();
                } finally {
                    writer.close();
                }
            } catch (Throwable e) {
            }
        }
    }


}
