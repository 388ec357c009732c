/*
 * Runs a root check in the background, then either chains the virtual-environment check or reports
 * the failure. doInBackground picks a usable Context and hands the check to the shared
 * TaskExecutor pool, blocking until the module's callback reports. The verdict travels as an
 * (index, code) pair through publishProgress to onProgressUpdate on the main thread. There code 0
 * starts VirtualEnvCheckTask with the same listener, and any other code goes to
 * listener.onFailure, or is thrown when there is no listener.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;
import com.reflect.loader.core.callback.ModuleCallback;

import java.lang.ref.WeakReference;

/**
 * Root相关检测任务
 */
final class RootCheckTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Held weakly so the task does not keep the caller's Context alive; if it is collected,
     * doInBackground falls back to InitBusiness and then ContextCache.
     */
    private final WeakReference<Context> contextRef;
    private final CheckCallbackListener listener;
    final Object lock = new Object();

    RootCheckTask(Context context, CheckCallbackListener listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Void... voids) {
        Context context = contextRef.get();
        if(context==null ) {
            context = InitBusiness.getContext();
            if(context==null) {
                context = ContextCache.getInstance().getContext();
            }
        } else {
            context = contextRef.get();
        }
        // The Boolean returned is always true; only the published pair carries the verdict, with
        // code 5 for a failed check.
        if (waitForRootCheck(context)) {
            publishProgress(6, 5);
            return true;
        }
        publishProgress(0, 0);
        return true;
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int index = values[0];
        int resultCode = values[1];
        LogUtils.d("RootCheck", "check index = " + index + ", result = " + resultCode);
        if (resultCode == 0) {
            // If the Context was collected this passes null, and VirtualEnvCheckTask then uses its
            // own fallback chain.
            new VirtualEnvCheckTask(contextRef.get(), listener).execute();
        } else if (listener == null) {
            throw new RuntimeException(SecurityMessages.getMessage(resultCode));
        } else {
            listener.onFailure(resultCode, SecurityMessages.getMessage(resultCode));
        }
    }

    /**
     * 在线程池中执行检测，并阻塞等待回调给出结果
     */
    private boolean waitForRootCheck(final Context context) {
        // One-element array so the anonymous callback can hand back the verdict; true means the
        // check failed.
        final boolean[] result = new boolean[1];
        // The lock is held while the job is submitted and is released only inside wait. Because
        // the callback's notifyAll also needs the lock, it cannot run before this thread is
        // waiting, so the wake-up is not lost.
        synchronized (lock) {
            TaskExecutor.TaskExecutorHolder.instance.execute(new Runnable() {
                @Override
                public final void run() {
                    ModuleCallback.ModuleCallbackListener callback = new ModuleCallback.ModuleCallbackListener() {
                        @Override
                        public final void onResult(int okValue, int returnValue) {
                            LogUtils.i("RootCheck", "okValue is " + okValue + ", returnValue is " + returnValue);
                            // The check passes only when the module reports returnValue equal to
                            // okValue.
                            result[0] = (okValue != returnValue);
                            synchronized (lock) {
                                lock.notifyAll();
                            }
                        }
                    };
                    try {
                        try {
                            // 反射调用检测模块的入口方法
                            ((Class<?>) ReflectiveLoader.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                    257 - TextUtils.indexOf("", '0', 0, 0), Color.alpha(0) + 13))
                                    .getMethod("O00000Oo", Context.class, ModuleCallback.ModuleCallbackListener.class)
                                    .invoke(null, context, callback);
                        } catch (Throwable e) {
                            // Reflection wraps the module's exception in
                            // InvocationTargetException, so the cause is rethrown to surface the
                            // real error.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } catch (Throwable t) {
                        // A check that could not run is reported as a failure so the waiting
                        // thread wakes.
                        synchronized (lock) {
                            result[0] = true;
                            lock.notifyAll();
                        }
                        // After waking the waiting thread, the error is rethrown unchecked on the
                        // pool thread.
                        throw sneakyThrow(t);
                    }
                }
            });
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result[0];
    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the inferred unchecked type lets a checked Throwable escape without a throws
        // clause; nothing is ever returned.
        throw (T) thrown;
    }
}
