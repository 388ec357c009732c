/*
 * Runs the virtual-environment check in the background and reports it to the listener on the main
 * thread. A random number goes into a reflectively loaded module, and any different return value
 * counts as failure. The verdict travels as an (index, code) pair through publishProgress. A
 * failure is both passed to the listener and thrown.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;

import java.lang.ref.WeakReference;

/**
 * 虚拟环境相关检测任务
 */
final class VirtualEnvCheckTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Weak so the Context can be collected; a null referent falls back to InitBusiness and then
     * ContextCache.
     */
    private WeakReference<Context> contextRef;
    private CheckCallbackListener listener;

    VirtualEnvCheckTask(Context context, CheckCallbackListener listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Boolean doInBackground(Void... voids) {
        try {
            Context context = contextRef.get();
            if(context==null ) {
                context = InitBusiness.getContext();
                if(context==null) {
                    context = ContextCache.getInstance().getContext();
                }
            } else {
                context = contextRef.get();
            }
            // A fresh value from 0 to 998 on each run, so a module that returns a fixed number
            // matches only by chance.
            int key = (int) (Math.random() * 999);
            int returnKey;
            try {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // 反射调用检测模块，返回值与传入的随机数不一致视为检测失败
                returnKey = (Integer) ((Class<?>) ReflectiveLoader.loadClass((char) (1
                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 474, 20 - Color.green(0)))
                        .getMethod("O00000o0", Context.class, int.class).invoke(null, context, key);
            } catch (Throwable e) {
                // Unwraps reflection's InvocationTargetException so the module's own exception is
                // rethrown.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (returnKey != key) {
                // Code 8 marks a failed check; the returned Boolean is true in both cases and
                // carries no verdict.
                publishProgress(9, 8);
                return true;
            }
            publishProgress(0, 0);
            return true;
        } catch (Throwable t) {
            // Any error, including the unwrapped module exception, leaves doInBackground
            // unchecked.
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int index = values[0];
        int resultCode = values[1];
        LogUtils.d("VirtualEnvironmentCheck", "check index = " + index + ",result = " + resultCode);
        if (resultCode == 0) {
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onFailure(resultCode, SecurityMessages.getMessage(resultCode));
            }
            // Thrown even after the listener has been told, so every failure ends in a
            // RuntimeException on the main thread.
            throw new RuntimeException(SecurityMessages.getMessage(resultCode));
        }

    }

    /**
     * 不声明受检异常，原样抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws any Throwable unchecked by casting it to the inferred type; callers write throw
        // only for flow analysis.
        throw (T) thrown;
    }
}
