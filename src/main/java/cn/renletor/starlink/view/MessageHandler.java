/*
 * Same message dispatch for a LoopView: 1000 invalidates the view, 2000 calls the finished-scroll
 * hook and 3000 adjusts the scroll; other codes only reach the base Handler.
 */
package cn.renletor.starlink.view;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
        extends Handler {
    MessageHandler(LoopView l) {
        loopView = l;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            loopView.invalidate();
        }
        if (msg.what == 2000) {
            LoopView.onScrollFinished(loopView);
        } else if (msg.what == 3000) {
            loopView.adjustScroll();
        }
        super.handleMessage(msg);
    }

    final LoopView loopView;
}
