/*
 * Keeps an in-memory, timestamped log of at most 3000 entries. log fills it through appendLog, and
 * drainLog returns everything as one newline-joined string and empties the buffer. The list is
 * static, shared by all callers, and wrapped as a synchronized list; log also passes each message
 * to Logger2.logError.
 */
package jp.co.melneren.skbsdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LogBuffer {

    private static final List<String> entries =
        Collections.synchronizedList(new ArrayList<String>());

    static void clearLog() {
        entries.clear();
    }

    static void appendLog(String message) {
        // Keep at most 3000 entries by dropping the oldest one
        if (3000 <= entries.size()) {
            entries.remove(0);
        }
        entries.add(message);
    }

    /**
     * Holds the list's own lock for the whole read-and-clear, so no entry added meanwhile is lost
     * or half read. Example: entries "a" and "b" give "a\nb", with no trailing newline.
     */
    static String drainLog() {
        synchronized (entries) {
            StringBuilder builder = new StringBuilder(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                final String entry = entries.get(i);
                builder.append(entry);
                if (i < (entries.size() - 1)) {
                    builder.append("\n");
                }
            }
            clearLog();
            return builder.toString();
        }
    }

    static void log(String message) {
        Logger2.logError(message);
        // Each entry is prefixed, in brackets, with the local time down to the millisecond before
        // it is buffered.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        Date date = new Date();
        String timestamp = format.format(date);
        String logEntry = String.format("[%s] %s", timestamp, message);
        appendLog(logEntry);
    }
}
