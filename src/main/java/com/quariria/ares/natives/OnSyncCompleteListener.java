/*
 * AresNative calls this after a successful upload, passing the sent record count as text.
 */
package com.quariria.ares.natives;

public interface OnSyncCompleteListener {
    void onSyncComplete(String event);
}
