/*
 * Copies a licence asset named after the user identifier into the app's external cache directory,
 * and writes raw byte arrays to a caller-given path. Both methods delete any existing target file
 * first, so each call leaves a fresh file rather than appending.
 */
package cn.renletor.starlink.discern;

import android.app.Activity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtil {

    public static void copyDataBase(Activity activity) throws IOException {
        // The asset name and target name are built from the same getUserId value, so the cached
        // file mirrors the asset name.
        String databaseFilename = activity.getExternalCacheDir().getPath() + "/" + ConstantUtil.getUserId() + ".lic";
        File file = new File(databaseFilename);
        if(file.exists()) {
            file.delete();
        }
        // Try-with-resources closes both streams; any exception inside, including a missing asset,
        // is swallowed, so the caller gets no sign that the copy failed.
        try (InputStream myInput = activity.getAssets().open(ConstantUtil.getUserId() + ".lic");
             OutputStream myOutput = new FileOutputStream(databaseFilename)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the 1024-byte chunk loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (Exception e) {
        }
    }

    public static void saveBitmapFile(byte[] image,String path) {
        try {
            File f = new File(path);

            if(f.exists()) {
                f.delete();
            }
            File file = new File(path);
            // Closing in finally releases the file even if write throws; the IOException is only
            // printed, so callers cannot tell a failed save.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bos.write(image);
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
