/*
 * Runs the debug checks that come before DebugKeyCheckTask, on a background thread. First comes
 * the debug-switch check, then the being-debugged check when SDKConfigManager.isDebuggingCheck()
 * is on, and both use the same random challenge. The first mismatch publishes its code and ends
 * the run; if both pass, the task publishes (0, 0). On the main thread, onProgressUpdate then
 * starts DebugKeyCheckTask or reports the code to the listener.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;

import java.lang.ref.WeakReference;

/**
 * 执行调试安全检测
 */
public final class DebuggerCheckTask extends AsyncTask<Void, Integer, Boolean> {

    private CheckCallbackListener listener;
    private WeakReference<Context> contextRef;

    /**
     * 创建安全检测异步任务
     * @param context 环境上下文
     * @param listener 检测结果回调
     */
    public DebuggerCheckTask(Context context, CheckCallbackListener listener) {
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
            // The caller's Context is preferred; otherwise InitBusiness and then ContextCache
            // supply one, and the check may still receive null.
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

            // 检测 1：调试开关检测
            int debugSwitchResult;
            try {
                float minVolume = AudioTrack.getMinVolume();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                        185 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        19 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                debugSwitchResult = (Integer) checkClass.getMethod("O00000Oo", Context.class, int.class)
                        .invoke(null, context, challenge);
            } catch (Throwable e) {
                // 反射调用抛出的异常以其原因为准
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Stage 1 with code 1, which SecurityMessages maps to the debug-switch message.
            if (debugSwitchResult != challenge) {
                publishProgress(1, 1);
                return true;
            }

            // 检测 2：调试状态检测，受调试检测开关控制
            int debuggingResult;
            // When the switch is off, the challenge itself is used as the result, so the
            // comparison below passes and the check is skipped rather than failed.
            if (SDKConfigManager.isDebuggingCheck()) {
                try {
                    char deadChar = (char) KeyEvent.getDeadChar(0, 0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(deadChar,
                            185 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            TextUtils.indexOf("", '0') + 20);
                    debuggingResult = (Integer) checkClass.getMethod("O00000o0", int.class).invoke(null, challenge);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                debuggingResult = challenge;
            }
            if (debuggingResult != challenge) {
                // Stage 3 with code 2; this task never publishes stage 2.
                publishProgress(3, 2);
                return true;
            }

            publishProgress(0, 0);
            return true;
        } catch (Throwable thrown) {
            // Exceptions, checked ones included, propagate out of doInBackground unchanged, and no
            // progress pair is sent.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int stage = values[0];
        int result = values[1];
        LogUtils.d("DebuggerCheck", "check index = " + stage + ",result = " + result);
        // Runs on the main thread once per run. Code 0 starts DebugKeyCheckTask with the same
        // listener and a Context that may now be null.
        if (result == 0) {
            new DebugKeyCheckTask(contextRef.get(), listener).execute();
            return;
        }
        // With no listener, a failed check throws a RuntimeException on the main thread.
        if (null == listener) {
            throw new RuntimeException(SecurityMessages.getMessage(result));
        }
        listener.onFailure(result, SecurityMessages.getMessage(result));
    }
}
