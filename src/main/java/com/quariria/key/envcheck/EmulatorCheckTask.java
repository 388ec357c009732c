/*
 * Runs the emulator check in the background, then routes on its outcome on the main thread. Code 4
 * goes to the listener. A pass starts HookCheckTask when SDKConfigManager.isHookCheck() is on, and
 * RootCheckTask otherwise. The same listener and weakly held Context travel on down the chain.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;

import java.lang.ref.WeakReference;

final class EmulatorCheckTask extends AsyncTask<Void, Integer, Boolean> {

    private WeakReference<Context> contextRef;
    private CheckCallbackListener listener;

    EmulatorCheckTask(Context context, CheckCallbackListener listener) {
        this.listener = listener;
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Context context;
            if (contextRef.get() != null) {
                context = contextRef.get();
            } else {
                context = InitBusiness.getContext();
                if (null == context) {
                    context = ContextCache.getInstance().getContext();
                }
            }
            // 检测方法需原样返回该随机数，否则视为检测不通过
            int challenge = (int) (Math.random() * 999.0);
            int emulatorResult;
            try {
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) Gravity.getAbsoluteGravity(0, 0),
                        TextUtils.indexOf("", '0', 0, 0) + 205,
                        MotionEvent.axisFromString("") + 21);
                emulatorResult = (Integer) checkClass.getMethod("O000000o", Context.class, int.class)
                        .invoke(null, context, challenge);
            } catch (Throwable e) {
                // 反射调用抛出的异常以其原因为准
                Throwable cause = e.getCause();
                // Unwrapping applies to any Throwable with a cause; one without a cause is
                // rethrown unchanged.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Stage 5 with code 4, the emulator message.
            if (emulatorResult != challenge) {
                publishProgress(5, 4);
                return true;
            }

            publishProgress(0, 0);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions pass without a
        // throws clause.
        throw (T) thrown;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int stage = values[0];
        int result = values[1];
        LogUtils.d("EmulatorCheck", "check index = " + stage + ",result = " + result);
        if (result == 0) {
            // The hook switch is read when the result arrives on the main thread, not when the
            // task is created. Both branches return, so only one next task starts.
            if (SDKConfigManager.isHookCheck()) {
                new HookCheckTask(contextRef.get(), listener).execute();
                return;
            }
            new RootCheckTask(contextRef.get(), listener).execute();
            return;
        }
        if (null == listener) {
            throw new RuntimeException(SecurityMessages.getMessage(result));
        }
        listener.onFailure(result, SecurityMessages.getMessage(result));
    }
}
