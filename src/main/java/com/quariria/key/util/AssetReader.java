/*
 * Reads a whole asset file from the app package as UTF-8 text.
 */
package com.quariria.key.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetReader {

    /**
     * Returns the asset's text, or "" when it is absent.
     */
    public static String read(Context context, String fileName) {
        // Any failure, including a null context or read error, yields "", so an empty asset looks
        // the same as a missing one.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes only after all bytes are collected, so characters split across 4096-byte
            // reads stay intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
