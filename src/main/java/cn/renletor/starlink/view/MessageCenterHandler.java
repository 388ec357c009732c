/*
 * Runs a LoopViewCenter's redraw and scroll steps on the handler's thread: code 1000 redraws, 2000
 * reports that a scroll has ended, and 3000 adjusts the scroll position.
 */
package cn.renletor.starlink.view;

import android.os.Handler;
import android.os.Message;

public class MessageCenterHandler
        extends Handler {
    MessageCenterHandler(LoopViewCenter loopview) {
        loopView = loopview;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1000) {
            loopView.invalidate();
        }
        if (message.what == 2000) {
            LoopViewCenter.onScrollFinished(loopView);
        } else if (message.what == 3000) {
            loopView.adjustScroll();
        }
        super.handleMessage(message);
    }

    final LoopViewCenter loopView;
}
