/*
 * Runs the same settling scroll as MCTimer, but for LoopView, with its state kept on the task. The
 * distance is fixed on the first run. Each tick then shifts the view's totalScrollY by a shrinking
 * step and posts 1000 to its handler, and the task ends with a cancel and a 3000 post.
 */
package cn.renletor.starlink.view;

import java.util.Timer;
import java.util.TimerTask;

final class MTimer extends TimerTask {
    final LoopView loopView;
    final int initialOffset;
    final Timer timer;
    int remainingScroll;
    int scrollStep;

    MTimer(LoopView loopView, int initialOffset, Timer timer) {
        this.loopView = loopView;
        this.initialOffset = initialOffset;
        this.timer = timer;
        this.remainingScroll = Integer.MAX_VALUE;
        this.scrollStep = 0;
    }

    @Override
    public final void run() {
        if (this.remainingScroll == Integer.MAX_VALUE) {
            if (this.initialOffset < 0) {
                // A negative offset beyond half of l * h moves on to -l * h: with l * h = 60 and
                // offset -45, remainingScroll is -15. Offset -10 only returns by 10.
                if (-this.initialOffset > this.loopView.l * this.loopView.h / 2.0f) {
                    this.remainingScroll = (int) (-this.loopView.l * this.loopView.h - this.initialOffset);
                } else {
                    this.remainingScroll = -this.initialOffset;
                }
            } else if (this.initialOffset > this.loopView.l * this.loopView.h / 2.0f) {
                this.remainingScroll = (int) (this.loopView.l * this.loopView.h - this.initialOffset);
            } else {
                this.remainingScroll = -this.initialOffset;
            }
        }
        // Truncating a tenth of the remainder gives 0 once fewer than 10 units are left, so the
        // fallback of ±1 keeps progress going until the remainder reaches zero.
        this.scrollStep = (int) (((float) this.remainingScroll) * 0.1f);
        if (this.scrollStep == 0) {
            if (this.remainingScroll < 0) {
                this.scrollStep = -1;
            } else {
                this.scrollStep = 1;
            }
        }
        if (Math.abs(this.remainingScroll) <= 0) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(3000);
            return;
        }
        // The view's position is changed before the handler message is sent, so whatever handles
        // 1000 sees the new value.
        this.loopView.totalScrollY += this.scrollStep;
        this.loopView.handler.sendEmptyMessage(1000);
        this.remainingScroll -= this.scrollStep;
    }
}
