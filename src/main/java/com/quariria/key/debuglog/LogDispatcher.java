/*
 * Routes debug-log payloads to an app-supplied callback on the main thread, decoding the bytes as
 * ASCII and also writing them to the verbose log. One eager instance holds an optional custom
 * callback and a no-op default, and getCallback picks the custom one when it is set.
 */
package com.quariria.key.debuglog;

import com.quariria.key.callback.QuaririaVehicleLogCallback;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.tools.MainHandler;

public final class LogDispatcher {
    private static LogDispatcher instance = new LogDispatcher();
    private QuaririaVehicleLogCallback defaultCallback;
    /**
     * Null until setCallback is called, and setting null falls back to the no-op default.
     */
    private QuaririaVehicleLogCallback customCallback;

    private LogDispatcher() {

        this.defaultCallback = new NoOpLogCallback();
    }

    public static LogDispatcher getInstance() {
        return instance;
    }

    public final void setCallback(QuaririaVehicleLogCallback callback) {
        this.customCallback = callback;
    }


    public final QuaririaVehicleLogCallback getCallback() {

        return this.customCallback == null ? this.defaultCallback : this.customCallback;
    }

    public final void dispatchDebugLog(final byte type, final byte[] data) {
        // The runnable calls getCallback when it runs, so a callback set after the post is still
        // used.
        LogDispatcher logDispatcher = this;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                // type 1 goes to the BLE callback, 2 to the applet callback and 3 to the key-node
                // callback. data is read only when the runnable runs, so changes to the array made
                // before then are seen.
                if (type == 1) {
                    String log = ByteTools.byteToASCIIString(data);
                    logDispatcher.getCallback().onBleDebugLogReceived(log);
                    LogUtils.v("BLE_DEBUG_LOG", log);
                } else if (type == 2) {
                    String log = ByteTools.byteToASCIIString(data);
                    logDispatcher.getCallback().onAppletDebugLogReceived(log);
                    LogUtils.v("Applet_DEBUG_LOG", log);
                } else if (type == 3) {
                    String log = ByteTools.byteToASCIIString(data);
                    logDispatcher.getCallback().onKeyNodeLogReceived(log);
                    LogUtils.v("KEY_NODE_DEBUG_LOG", log);
                } else {
                    // Unknown types are logged as unsigned, so byte -1 prints as 255, and no
                    // callback is invoked.
                    LogUtils.e("SDKInnerDebugBusiness", "onDebugLogReceived, type = " + (type & 255));
                }
                ByteTools.hexBytes2String(new byte[]{type, (byte) data.length});
                ByteTools.hexBytes2String(data);
            }
        });
    }
}
