/*
 * Eases LoopViewCenter into a resting position from a java.util.Timer task. The first run computes
 * the total distance from initialOffset. Each run after that moves totalScrollY by a tenth of what
 * is left and posts message 1000 to the view's handler. When nothing is left, it cancels the timer
 * and posts 3000.
 */
package cn.renletor.starlink.view;

import java.util.Timer;
import java.util.TimerTask;

public class MCTimer extends TimerTask {
    final LoopViewCenter loopView;
    final int initialOffset;
    final Timer timer;
    int remainingScroll;
    int scrollStep;

    MCTimer(LoopViewCenter loopView, int initialOffset, Timer timer) {
        this.loopView = loopView;
        this.initialOffset = initialOffset;
        this.timer = timer;
        // Integer.MAX_VALUE means the distance has not been computed yet, so the first run derives
        // it from initialOffset.
        this.remainingScroll = Integer.MAX_VALUE;
        this.scrollStep = 0;
    }

    @Override
    public final void run() {
        if (this.remainingScroll == Integer.MAX_VALUE) {
            if (this.initialOffset < 0) {
                if (-this.initialOffset > loopView.l * loopView.h / 2.0f) {
                    this.remainingScroll = (int) (-loopView.l * loopView.h - this.initialOffset);
                } else {
                    this.remainingScroll = -this.initialOffset;
                }
            } else if (this.initialOffset > loopView.l * loopView.h / 2.0f) {
                this.remainingScroll = (int) (loopView.l * loopView.h - this.initialOffset);
            } else {
                this.remainingScroll = -this.initialOffset;
            }
        }
        int remaining = this.remainingScroll;
        // The step is a tenth of the remainder, cut toward zero and never below one unit in its
        // sign. So 20 moves by 2, then 1 from 18 on, and the remainder lands exactly on zero.
        this.scrollStep = (int) (((float) remaining) * 0.1f);
        if (this.scrollStep == 0) {
            if (remaining < 0) {
                this.scrollStep = -1;
            } else {
                this.scrollStep = 1;
            }
        }
        // This is true only when the remainder is zero. The step computed above is thrown away on
        // this final run.
        if (Math.abs(remaining) <= 0) {
            this.timer.cancel();
            this.loopView.handler.sendEmptyMessage(3000);
            return;
        }
        LoopViewCenter loopViewCenter = this.loopView;
        loopViewCenter.totalScrollY = loopViewCenter.totalScrollY + this.scrollStep;
        this.loopView.handler.sendEmptyMessage(1000);
        this.remainingScroll -= this.scrollStep;
    }
}
