/*
 * A single shared instance turns analytics text into its Base64 form. A null payload passes
 * through as null instead of being encoded.
 */
package com.quariria.dk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Packs analytics payloads for upload: UTF-8, Base64 without line breaks. */
public class QuaririaPluginResolver {
    private static final QuaririaPluginResolver instance = new QuaririaPluginResolver();

    public static QuaririaPluginResolver getInstance() {
        return instance;
    }

    public String encrypt(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
