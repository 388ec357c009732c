/*
 * Appends one line to file.txt in Util.getLogFileDir(): the date from DateUtils.getDate(), then "
 * codename ", then the given name. Nothing is written unless PermissionHelp.checkPermission passes
 * for both 11 and 12.
 */
package cn.renletor.starlink.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SaveHelp {

    public static void writeToFile(Context context, String codeName) {
        if (PermissionHelp.checkPermission(context, 11) &&
                PermissionHelp.checkPermission(context, 12)) {
            String path = Util.getLogFileDir() + "/" + "file.txt";
            String content = DateUtils.getDate() + " codename " + codeName + "\n";
            FileOutputStream fos = null;
            BufferedWriter writer = null;
            try {
                // Append mode adds to the end instead of truncating, so each call adds exactly one
                // line and earlier lines are kept.
                fos = new FileOutputStream(path, true);
                writer = new BufferedWriter(new OutputStreamWriter(fos));
                writer.write(content);
            } catch (FileNotFoundException e) {
                // Failures are only printed to the stack trace, so the caller gets no sign that
                // the line was not written.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the BufferedWriter flushes its buffer into fos; skipping it could lose
                // the line. The stream is closed after the writer.
                try {
                    if (writer != null) {
                        writer.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
