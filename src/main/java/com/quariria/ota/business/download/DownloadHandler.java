/*
 * Relays download results to the downloader's listener on the thread of the looper given at
 * construction. Message what 0 calls onFailure, what 2 passes the message's string to onSuccess,
 * and what 1 triggers no callback.
 */
package com.quariria.ota.business.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {
    private OtaDownloader downloader;

    DownloadHandler(OtaDownloader downloader, Looper looper) {
        super(looper);
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what){

            case 0:
                downloader.listener.onFailure();
                break;
            case 1:
                Object obj = message.obj;
                break;
            case 2:
                downloader.listener.onSuccess((String)message.obj);
                break;


        }
    }


}
