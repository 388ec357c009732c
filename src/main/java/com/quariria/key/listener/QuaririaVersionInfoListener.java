/*
 * Callback for a server version query, receiving the version info and an integer result code.
 */
package com.quariria.key.listener;

import com.quariria.key.config.QuaririaVersionInfo;

public interface QuaririaVersionInfoListener {
    void onGetVersionInfo(QuaririaVersionInfo versionInfo, int resultCode);
}
