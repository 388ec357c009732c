/*
 * Singleton that runs timeouts through one Handler, keyed by message id. addTask cancels any
 * pending task with the same id, stores the task and schedules an empty message after its timeout.
 * When that message arrives, each stored task with the id has its callback fired and then cleared.
 * removeTask cancels the message and drops every task with that id.
 */
package com.quariria.key.compat.stone.business.timer;

import android.os.Handler;
import android.os.Message;

import com.quariria.key.components.implementation.log.LogUtils;

import java.util.ArrayList;

public final class TimerManager {

    private ArrayList<TimerTask2> pendingTasks = new ArrayList<>();

    private TimerManager() {
        // Handler(Callback) binds to the Looper of the thread that first loads the class, and
        // timeouts fire on that thread.
        handler = new Handler(new Handler.Callback() {
            public final boolean handleMessage(Message msg) {
                for (TimerTask2 pendingTask : pendingTasks) {
                    if (msg.what == pendingTask.getMessageId()) {
                        if (pendingTask.getCallback() != null) {
                            pendingTask.getCallback().onTimeout();
                        }
                        // Clearing the callback makes it fire only once; the task stays in the
                        // list until its id is cancelled or re-added.
                        pendingTask.setCallback(null);
                    }
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
    }

    private Handler handler;
    private static TimerManager instance = new TimerManager();

    public static TimerManager getInstance() {
        return instance;
    }

    public final void addTask(TimerTask2 timerTask) {
        LogUtils.d(this, "加入业务计时器:" + timerTask.getMessageId());
        // Adding an id that is already pending replaces the earlier task and restarts its delay.
        cancelMessage(timerTask.getMessageId());
        pendingTasks.add(timerTask);
        handler.sendEmptyMessageDelayed(timerTask.getMessageId(), timerTask.getTimeout());
    }

    public final void removeTask(int sendMessageId) {
        cancelMessage(sendMessageId);
    }

    private void cancelMessage(int sendMessageId) {
        handler.removeMessages(sendMessageId);

        // Tasks to keep are copied into a new list rather than removed from pendingTasks while
        // iterating over it.
        ArrayList list = new ArrayList();
        for (TimerTask2 pendingTask : pendingTasks) {
            if (pendingTask.getMessageId() != sendMessageId) {
                list.add(pendingTask);
            }
        }
        pendingTasks.clear();
        pendingTasks.addAll(list);
    }
}
