/*
 * Writes a value into an intent together with a kind tag and reads it back by that tag, through
 * one shared instance.
 */
package com.module.communication.ipc.processor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.module.communication.ipc.consts.DKPlugin;

import java.io.Serializable;

/**
 * Puts a bus value into an IPC intent and reads it back: the value travels under
 * leb_ipc_value, its kind under leb_ipc_processor_name.
 */
public class ProcessorManager {
    private static final ProcessorManager manager = new ProcessorManager();

    public static ProcessorManager getManager() {
        return manager;
    }

    public void writeTo(Intent intent, Object value) {
        // Bundle is tested first because a Bundle is also Parcelable. Any other type, null
        // included, leaves the intent without a value or a tag.
        if (value instanceof Bundle) {
            intent.putExtra(DKPlugin.KEY_PROCESSOR_NAME, "bundle");
            intent.putExtra(DKPlugin.KEY_VALUE, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(DKPlugin.KEY_PROCESSOR_NAME, "parcelable");
            intent.putExtra(DKPlugin.KEY_VALUE, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(DKPlugin.KEY_PROCESSOR_NAME, "serializable");
            intent.putExtra(DKPlugin.KEY_VALUE, (Serializable) value);
        }
    }

    public Object createFrom(Intent intent) {
        String kind = intent.getStringExtra(DKPlugin.KEY_PROCESSOR_NAME);
        // No tag means nothing was written, for example after a null broadcast, so null is
        // returned.
        if (kind == null) {
            return null;
        }
        switch (kind) {
            case "bundle":
                return intent.getBundleExtra(DKPlugin.KEY_VALUE);
            case "parcelable":
                return intent.getParcelableExtra(DKPlugin.KEY_VALUE);
            // Any unknown tag falls through to the Serializable read.
            default:
                return intent.getSerializableExtra(DKPlugin.KEY_VALUE);
        }
    }
}
