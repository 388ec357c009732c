package com.quariria.security.util;

import android.content.Context;

import java.io.File;

/**
 * Where the security engine keeps its files.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String getBaseDir(Context context) {
        return new File(context.getFilesDir(), "security").getAbsolutePath();
    }
}
