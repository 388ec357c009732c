/*
 * Maps java.util.logging levels onto android.util.Log priorities under one fixed tag. SEVERE goes
 * to error, WARNING to warn, INFO to info and CONFIG to debug, OFF is dropped, and everything else
 * goes to verbose. The second overload uses the same mapping and also passes the Throwable.
 */
package com.module.communication.logger;

import android.util.Log;

import java.util.logging.Level;

public class DefaultLogger implements Logger {

    private static final String TAG = "[LiveEventBus]";

    @Override
    public void log(Level level, String msg) {
        // Levels are compared by identity, so only the Level constants themselves match; a custom
        // Level instance, or ALL, falls through to verbose.
        if (level == Level.SEVERE) {
            Log.e(TAG, msg);
        } else if (level == Level.WARNING) {
            Log.w(TAG, msg);
        } else if (level == Level.INFO) {
            Log.i(TAG, msg);
        } else if (level == Level.CONFIG) {
            Log.d(TAG, msg);
        } else if (level == Level.OFF) {
            // Do nothing.
        } else {//'FINE', 'FINER', 'FINEST'
            Log.v(TAG, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level == Level.SEVERE) {
            Log.e(TAG, msg, th);
        } else if (level == Level.WARNING) {
            Log.w(TAG, msg, th);
        } else if (level == Level.INFO) {
            Log.i(TAG, msg, th);
        } else if (level == Level.CONFIG) {
            Log.d(TAG, msg, th);
        } else if (level == Level.OFF) {
            // Do nothing.
        } else {//'FINE', 'FINER', 'FINEST'
            Log.v(TAG, msg, th);
        }
    }

}
