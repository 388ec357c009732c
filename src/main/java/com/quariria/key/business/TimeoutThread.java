/*
 * Waits once for up to three seconds, or until woken, and then posts its callback to the main
 * thread through MainHandler.
 */
package com.quariria.key.business;

import com.quariria.key.tools.MainHandler;

public final class TimeoutThread extends Thread {

    private final Object lock = new Object();
    /**
     * Written under lock by wake and read before waiting, so a wake that arrives before run starts
     * skips the wait entirely.
     */
    private boolean woken;
    private Callback2 callback;

    public final void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public interface Callback2 {
        void onTimeout();
    }

    // 该方法用来唤醒子线程继续执行
    public final void wake() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }

    @Override
    public final void run() {
        super.run();
        synchronized (lock) {
            try {
                // 当前线程等待lock锁的唤醒，最多等待三秒钟
                if (!woken) {
                    lock.wait(3 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The callback is posted whether the wait ended by wake, by running out or by
            // interruption, so onTimeout alone does not tell these cases apart.
            if (null != callback) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTimeout();
                    }
                });
            }

        }
    }
}
