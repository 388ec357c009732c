/*
 * Runs eight environment checks in one background pass and stops at the first failure. The order
 * is: debug switch, being debugged, debug certificate, emulator, root, two hook checks, and
 * virtual environment. Unlike the other tasks, it passes the fixed value 1 to each check and
 * expects 1 back. A failing check publishes (stage, code) with stage equal to code plus one. A
 * full pass publishes (0, 0), after which onProgressUpdate starts RootCheckTask.
 */
package com.quariria.key.envcheck;

import android.content.Context;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.cache.ContextCache;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.security.CheckCallbackListener;
import com.quariria.key.security.SecurityMessages;
import com.reflect.loader.ReflectiveLoader;

import java.lang.ref.WeakReference;

final class HookCheckTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Held weakly so the Context can be collected; the fallbacks in doInBackground cover that
     * case.
     */
    private WeakReference<Context> contextRef;
    private CheckCallbackListener listener;

    HookCheckTask(Context context, CheckCallbackListener listener) {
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
            // The preference order is the caller's Context, then InitBusiness, then ContextCache;
            // if all three give null, null is passed to the checks.
            if (contextRef.get() != null) {
                context = contextRef.get();
            } else {
                context = InitBusiness.getContext();
                if (null == context) {
                    context = ContextCache.getInstance().getContext();
                }
            }

            // 检测 1：调试开关检测
            int debugSwitchResult;
            try {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                        185 - ExpandableListView.getPackedPositionType(0L),
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18);
                // The check gets 1 as its challenge and must return exactly 1; all eight checks
                // below use the same constant.
                debugSwitchResult = (Integer) checkClass.getMethod("O00000Oo", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                // 反射调用抛出的异常以其原因为准
                Throwable cause = e.getCause();
                // Unwrapping keeps the check's own exception type on its way to sneakyThrow; a
                // Throwable without a cause, such as a failed Integer cast, is rethrown directly.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Code 1, published as stage 1, ends the run.
            if (debugSwitchResult != 1) {
                publishProgress(1, 1);
                return true;
            }

            // 检测 2：调试状态检测，受调试检测开关控制
            int debuggingResult;
            // With the switch off, the result is set to 1, which equals the expected value, so
            // this check is skipped rather than failed.
            if (SDKConfigManager.isDebuggingCheck()) {
                try {
                    Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                            (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                            184 - TextUtils.lastIndexOf("", '0'),
                            19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                    // Unlike the other checks, this one takes only the int and no Context.
                    debuggingResult = (Integer) checkClass.getMethod("O00000o0", int.class).invoke(null, 1);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } else {
                debuggingResult = 1;
            }
            if (debuggingResult != 1) {
                // Stage 3 with code 2, the being-debugged message.
                publishProgress(3, 2);
                return true;
            }

            // 检测 3：调试证书签名检测
            int debugSignResult;
            try {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (-1 - TextUtils.indexOf("", '0', 0)),
                        185 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 18);
                debugSignResult = (Integer) checkClass.getMethod("O000000o", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (debugSignResult != 1) {
                // Stage 4 with code 3, the debug-certificate message.
                publishProgress(4, 3);
                return true;
            }

            // 检测 4：模拟器检测
            int emulatorResult;
            try {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        204 - TextUtils.getCapsMode("", 0, 0),
                        AndroidCharacter.getMirror('0') - 28);
                emulatorResult = (Integer) checkClass.getMethod("O000000o", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (emulatorResult != 1) {
                // Stage 5 with code 4, the emulator message.
                publishProgress(5, 4);
                return true;
            }

            // 检测 5：root 检测
            int rootResult;
            try {
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        258 - TextUtils.indexOf("", "", 0),
                        13 - KeyEvent.normalizeMetaState(0));
                // Root result; a mismatch publishes stage 6 with code 5.
                rootResult = (Integer) checkClass.getMethod("O00000oO", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (rootResult != 1) {
                publishProgress(6, 5);
                return true;
            }

            // 检测 6：HOOK 检测
            int hookResult;
            try {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                float maxVolume = AudioTrack.getMaxVolume();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                        224 - KeyEvent.getDeadChar(0, 0),
                        14 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                // First hook check; a failure publishes code 6.
                hookResult = (Integer) checkClass.getMethod("O00000o", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (hookResult != 1) {
                publishProgress(7, 6);
                return true;
            }

            // 检测 7：HOOK 检测
            int secondHookResult;
            try {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 224,
                        (ViewConfiguration.getLongPressTimeout() >> 16) + 13);
                // This second hook check takes two int arguments, both 1. Its failure code 7
                // shares the hook message with code 6, so listeners can tell the two apart only by
                // checkCode.
                secondHookResult = (Integer) checkClass.getMethod("O00000o0", Context.class, int.class, int.class)
                        .invoke(null, context, 1, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (secondHookResult != 1) {
                publishProgress(8, 7);
                return true;
            }

            // 检测 8：虚拟环境检测
            int virtualEnvResult;
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                Class<?> checkClass = (Class<?>) ReflectiveLoader.loadClass(
                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                        475 - TextUtils.getCapsMode("", 0, 0),
                        20 - (ViewConfiguration.getEdgeSlop() >> 16));
                virtualEnvResult = (Integer) checkClass.getMethod("O00000o0", Context.class, int.class)
                        .invoke(null, context, 1);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            if (virtualEnvResult != 1) {
                // Stage 9 with code 8, mapped to the virtual-environment message.
                publishProgress(9, 8);
                return true;
            }

            // Published only when every comparison above holds, with the skipped debugging check
            // counting as a pass.
            publishProgress(0, 0);
            return true;
        } catch (Throwable thrown) {
            // An exception from any check ends the run without a progress pair, so neither
            // RootCheckTask nor the listener is called.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original Throwable is thrown without a throws clause.
        throw (T) thrown;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int stage = values[0];
        int result = values[1];
        LogUtils.d("HookedCheck", "check index = " + stage + ",result = " + result);
        // Main-thread callback, called once per completed run. A pass hands off to RootCheckTask,
        // and a failure goes to the listener.
        if (result == 0) {
            new RootCheckTask(contextRef.get(), listener).execute();
            return;
        }
        // With no listener, the failure surfaces as a RuntimeException on the main thread.
        if (null == listener) {
            throw new RuntimeException(SecurityMessages.getMessage(result));
        }
        listener.onFailure(result, SecurityMessages.getMessage(result));
    }
}
