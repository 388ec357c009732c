/*
 * Process-wide cached thread pool, built through a holder class on first use, that runs the
 * blocking module checks.
 */
package com.quariria.key.envcheck;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private TaskExecutor() {
    }

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public final void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    static final class TaskExecutorHolder {
        final static TaskExecutor instance = new TaskExecutor();
    }


}
