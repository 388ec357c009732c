/*
 * Timer task that scrolls a LoopViewCenter toward targetIndex by at most 10 px per run, posting
 * 1000 after each step so the view redraws. Once less than 1 px remains, it cancels its timer and
 * posts 2000.
 */
package cn.renletor.starlink.view;

import java.util.Timer;
import java.util.TimerTask;

public class MyCenterTimerTask extends TimerTask{
    MyCenterTimerTask(LoopViewCenter loopView, int targetIndex, Timer timer) {
        this.loopView = loopView;
        this.targetIndex = targetIndex;
        this.timer = timer;
        // Marker meaning the distance is not yet computed; the first run replaces it.
        remaining = 2.147484E+009F;
        speed = 0.0F;
    }

    public final void run() {
        if (remaining == 2.147484E+009F) {
            // Distance in pixels: e.g. target 3 from index 1, with multiplier 2 and text height
            // 20, gives 80, covered in 8 steps of 10.
            remaining = (targetIndex - LoopViewCenter.currentIndexOf(loopView)) * loopView.spacingMultiplier * loopView.textHeight;
            if (targetIndex > LoopViewCenter.currentIndexOf(loopView)) {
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
        // The last step is clipped, e.g. 5.5 left gives a step of 5 and leaves 0.5, below the stop
        // threshold.
        if (Math.abs(remaining) < Math.abs(i)) {
            i = (int) -remaining;
        }
        loopView.totalScrollY -= i;
        remaining += i;
        loopView.handler.sendEmptyMessage(1000);
    }

    float remaining;
    final LoopViewCenter loopView;
    float speed;
    final int targetIndex;
    final Timer timer;
}
