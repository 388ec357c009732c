/*
 * Holds one Observable per key in a static map, created on first request and shared by every later
 * caller of that key. post delivers a value to that key's observers on the main thread, either
 * directly or through a main-looper Handler. broadcast instead puts the key, and a value encoded
 * by ProcessorManager, into an intent limited to this app's package. openActivity starts a screen
 * by action within this package.
 */
package com.module.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.module.communication.ipc.consts.DKPlugin;
import com.module.communication.ipc.processor.ProcessorManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Message bus between the app and the key plugin. post() reaches the observers of a key in this
 * process; broadcast() sends the value as an IPC broadcast (intent.action.subaru.ACTION_DK_IPC),
 * which LebIpcReceiver hands on. Observers only hear messages sent after they subscribed.
 */
public class ModuleCall {
    /**
     * A plain HashMap is enough because only the synchronized get(key, type) touches it, so two
     * concurrent first requests cannot create two channels for one key.
     */
    private static final Map<String, Observable<?>> channels = new HashMap<>();

    public static Observable<Object> get(String key) {
        return get(key, Object.class);
    }

    /**
     * type is never checked and only fixes T for the caller, so asking for one key with two
     * different types returns the same Observable under both.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key, Class<T> type) {
        Observable<?> o = channels.get(key);
        if (o == null) {
            o = new Observable<T>(key);
            channels.put(key, o);
        }
        return (Observable<T>) o;
    }

    /** Opens a plugin screen by its intent action inside this app. */
    public static void openActivity(Context context, String action, Bundle bundle) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context such as the Application needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @android.annotation.SuppressLint("PrivateApi")
    static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Observable<T> {
        private final String key;
        private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

        Observable(String key) {
            this.key = key;
        }

        public void post(T value) {
            Runnable dispatch = () -> {
                for (Observer<T> o : observers) {
                    o.onChanged(value);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dispatch.run();
            } else {
                // From a background thread, the observer list is read only when the runnable runs,
                // so an observer added in between still receives the value.
                new Handler(Looper.getMainLooper()).post(dispatch);
            }
        }

        public void broadcast() {
            broadcast(null);
        }

        /**
         * A null value, or one that is not a Bundle, Parcelable or Serializable, adds no value
         * extra, and only the key travels.
         */
        public void broadcast(T value) {
            Context app = application();
            Intent intent = new Intent(DKPlugin.ACTION);
            intent.setPackage(app.getPackageName());
            intent.putExtra(DKPlugin.KEY, key);
            ProcessorManager.getManager().writeTo(intent, value);
            app.sendBroadcast(intent);
        }

        /**
         * The observer is not tied to any lifecycle and stays until removeObserver is called.
         * Adding the same one twice makes it receive each post twice, and one removeObserver
         * removes only one copy.
         */
        public void observeForever(Observer<T> observer) {
            observers.add(observer);
        }

        public void removeObserver(Observer<T> observer) {
            observers.remove(observer);
        }
    }
}
