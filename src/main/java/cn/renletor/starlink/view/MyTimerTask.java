/*
 * Moves a LoopView's totalScrollY toward targetIndex by at most 10 px per run and posts 1000 after
 * each move. Once under 1 px remains, it cancels the timer and posts 2000.
 */
package cn.renletor.starlink.view;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {
    MyTimerTask(LoopView loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // Sentinel that makes the first run compute the distance from the view's current index.
        remaining = 2.147484E+009F;
        speed = 0.0F;
    }

    public final void run() {
        if (remaining == 2.147484E+009F) {
            remaining = (targetIndex - LoopView.currentIndexOf(loopView)) * loopView.spacingMultiplier * loopView.textHeight;
            if (targetIndex > LoopView.currentIndexOf(loopView)) {
                // Moving toward a higher index uses a negative speed, so step i is -10;
                // totalScrollY grows by 10 per run while remaining shrinks toward zero.
                speed = -1000F;
            } else {
                speed = 1000F;
            }
        }
        if (Math.abs(remaining) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        int i = (int) (10F * speed / 1000F);
        if (Math.abs(remaining) < Math.abs(i)) {
            i = (int) -remaining;
        }
        loopView.totalScrollY -= i;
        remaining += i;
        loopView.handler.sendEmptyMessage(1000);
    }

    float remaining;
    final LoopView loopView;
    float speed;
    final int targetIndex;
    final Timer timer;
}
