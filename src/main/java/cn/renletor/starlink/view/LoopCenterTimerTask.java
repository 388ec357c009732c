/*
 * TimerTask that animates a fling on a LoopViewCenter. Each run moves totalScrollY by the current
 * velocity and asks the view's handler to redraw. When the velocity decays to 20 or less, it
 * cancels its Timer and sends a different message.
 */
package cn.renletor.starlink.view;

import java.util.Timer;
import java.util.TimerTask;

public class LoopCenterTimerTask extends TimerTask {
    final LoopViewCenter loopView;
    final Timer timer;
    /**
     * Starts at a marker value meaning the first run has not set it yet. After that it is a signed
     * speed that shrinks by 20 per run.
     */
    float currentVelocity;
    final float initialVelocity;

    LoopCenterTimerTask(LoopViewCenter loopcenterview, float f, Timer timer) {
        this.loopView = loopcenterview;
        this.initialVelocity = f;
        this.timer = timer;
        this.currentVelocity = 2.147484E09F;
    }

    @Override
    public final void run() {
        // First run: clamp the initial fling velocity to [-2000, 2000]
        if (currentVelocity == 2.147484E09F) {
            if (Math.abs(initialVelocity) > 2000F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        // Stops once the speed is within 20 of zero. For example, 2000 falls by 20 per run and
        // stops after 99 moves, when it reaches 20.
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Moves by one hundredth of the velocity, truncated toward zero, so 2000 scrolls 20 pixels
        // and 199 scrolls only 1. A larger totalScrollY comes from a negative velocity.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {
            // When not looping, the scroll is clamped between the first and last item, relative to
            // positon, with one item taking itemTextHeight × lineSpacingMultiplier. Hitting an
            // edge sets the speed to ±40, which drops to ±20 this run, so the next run stops.
            if (loopView.totalScrollY <= (int) ((-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((-loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
            } else if (loopView.totalScrollY >= (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight))) {
                loopView.totalScrollY = (int) ((loopView.arrayList.size() - 1 - loopView.positon) * (loopView.lineSpacingMultiplier * loopView.itemTextHeight));
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
        return;
    }
}
