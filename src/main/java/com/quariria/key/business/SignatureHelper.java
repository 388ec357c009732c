/*
 * Computes the SHA-256 fingerprint of the app's signing certificate as uppercase hex. Returns an
 * empty string when there is no signature or any step fails.
 */
package com.quariria.key.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * The app's signing certificate, as the SHA-256 hex the key server checks at init.
 */
final class SignatureHelper {
    private SignatureHelper() {
    }

    static String getAppSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is used; an app signed with several certificates is
            // fingerprinted by the first one alone.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Uppercase, two digits per byte, so the 32 digest bytes give 64 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
