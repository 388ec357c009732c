/*
 * Lazily started singleton HandlerThread that runs vehicle-info tasks one after another. Tasks
 * posted before its looper is ready are queued and flushed in order once the Handler exists.
 */
package com.quariria.key.ble.worker;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 获取车辆相关信息的线程{@link HandlerThread}
 *
 * <p>
 * 获取车辆相关信息的请求串行在这里进行
 */

public final class VehicleInfoThread extends HandlerThread {

    private Queue<Runnable> pendingTasks = new ArrayDeque<>();

    private Handler handler;

    private VehicleInfoThread(final String name) {
        super(name);
        // The thread starts as soon as the holder class initializes on the first getInstance()
        // call.
        start();
    }

    public static VehicleInfoThread getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected final synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        handler = new Handler(getLooper());

        while (!pendingTasks.isEmpty()) {
            handler.post(pendingTasks.poll());
        }
    }

    /**
     * Shares the lock with onLooperPrepared, so a task cannot be queued after the flush and then
     * left unposted.
     */
    public final synchronized void post(final Runnable task) {
        if (handler != null) {
            handler.post(task);
        } else {
            pendingTasks.add(task);
        }
    }

    private static final class InstanceHolder {
        private static VehicleInfoThread instance = new VehicleInfoThread("vehicle_info_thread");
    }
}
