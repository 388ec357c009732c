/*
 * Checks for a debug signing certificate on a background thread. Then, on the main thread, it
 * either starts EmulatorCheckTask or reports code 3. doInBackground publishes exactly one (stage,
 * code) pair per run, and onProgressUpdate reads that pair. The same listener and Context are
 * passed on to the next task.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.AndroidCharacter;
import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;

import java.lang.ref.WeakReference;

final class DebugKeyCheckTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Held weakly so the task does not keep an Activity alive, which means it may read null by the
     * time a callback runs.
     */
    private WeakReference<Context> contextRef;
    private CheckCallbackListener listener;

    DebugKeyCheckTask(Context context, CheckCallbackListener listener) {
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
            // 调试证书签名检测：检测方法需原样返回该随机数
            int challenge = (int) (Math.random() * 999.0);
            int debugKeyResult;
            try {
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) Color.argb(0, 0, 0, 0),
                        TextUtils.indexOf("", '0') + 186,
                        67 - AndroidCharacter.getMirror('0'));
                debugKeyResult = (Integer) checkClass.getMethod("O000000o", Context.class, int.class)
                        .invoke(null, context, challenge);
            } catch (Throwable e) {
                // 反射调用抛出的异常以其原因为准
                Throwable cause = e.getCause();
                // Any Throwable with a cause is unwrapped here, not only reflective wrappers; one
                // without a cause, such as a ClassCastException from the Integer cast, is rethrown
                // as is.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Stage 4 carries code 3, and the early return skips the success publish.
            if (debugKeyResult != challenge) {
                publishProgress(4, 3);
                return true;
            }

            publishProgress(0, 0);
            return true;
        } catch (Throwable thrown) {
            // A failure leaves doInBackground unchanged instead of becoming a code, so no pair is
            // published and the listener is not called.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked exception passes the
        // compiler; the return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int stage = values[0];
        int result = values[1];
        LogUtils.d("DebugKeyCheck", "check index = " + stage + ",result = " + result);
        // Runs on the main thread, and code 0 means the check passed. If the Context has been
        // collected, null is handed on and the next task uses its own fallbacks.
        if (result == 0) {
            new EmulatorCheckTask(contextRef.get(), listener).execute();
            return;
        }
        if (null == listener) {
            throw new RuntimeException(SecurityMessages.getMessage(result));
        }
        listener.onFailure(result, SecurityMessages.getMessage(result));
    }
}
