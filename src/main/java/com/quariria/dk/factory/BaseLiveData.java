/*
 * Delivers each value set through setValue to observers at most once. Every observer is registered
 * behind a wrapper that forwards a change only if it can clear a pending flag shared by all
 * wrappers. Wrappers are kept by their original observer, so removeObserver can unregister the
 * object LiveData actually holds. A private reflective helper copies the LiveData version into one
 * observer's internal wrapper.
 */
package com.quariria.dk.factory;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseLiveData<T> extends MutableLiveData<T> {

    /**
     * There is one flag for all observers. With two observers registered, only the one notified
     * first gets a value; the other finds the flag already cleared and skips it.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    private final Map<Observer<? super T>, Observer<T>> mWrappers = new HashMap<>();

    @Override
    public void observe(LifecycleOwner lifecycleOwner, Observer<? super T> observer) {
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // only deliver values set since the last delivery
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };
        mWrappers.put(observer, wrapper);
        super.observe(lifecycleOwner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        Observer<T> wrapper = mWrappers.remove(observer);
        // No key matched, so the argument may be a wrapper itself, which is what LiveData passes
        // when its owner is destroyed. Removing it from the values drops that stale map entry.
        if (wrapper == null) mWrappers.values().remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T value) {
        // The flag is raised before super.setValue, which notifies active observers at once; if it
        // were raised afterwards, the wrappers would find it false and drop the value. If no
        // observer is active, the flag stays raised and the next observer to become active
        // receives the value once.
        mPending.set(true);
        super.setValue(value);
    }

    /**
     * Used for cases where T is Void, to make calls cleaner.
     */
    public void call() {
        // This still raises the pending flag, so observers receive one onChanged(null).
        setValue(null);
    }

    /**
     * Aligns the observer wrapper's mLastVersion with the LiveData's current version.
     */
    private void hook(Observer<? super T> observer) {
        // The key is looked up in LiveData's private observer map, so it must be the registered
        // wrapper and not the caller's observer. For any other object, get yields no Map.Entry and
        // nothing changes.
        try {
            Field mObserversField = LiveData.class.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);
            Object mObservers = mObserversField.get(this);
            if (null == mObservers) return;
            Class<?> mObserversClass = mObservers.getClass();
            // get the Map get method
            Method get = mObserversClass.getDeclaredMethod("get", Object.class);
            get.setAccessible(true);
            // 反射调用get 方法，传入参数
            Object invokeEntry = get.invoke(mObservers, observer);
            if (!(invokeEntry instanceof Map.Entry)) {
                return;
            }

            Object observerWrapper = ((Map.Entry) invokeEntry).getValue();
            // mLastVersion is searched for on the superclass because getDeclaredField does not see
            // inherited fields.
            Class<?> mLifecycleBoundObserver = observerWrapper.getClass().getSuperclass();
            if (mLifecycleBoundObserver == null) {
                return;
            }
            Field mLastVersion = mLifecycleBoundObserver.getDeclaredField("mLastVersion");
            mLastVersion.setAccessible(true);
            //get livedata's version
            Method getVersion = LiveData.class.getDeclaredMethod("getVersion");
            getVersion.setAccessible(true);
            Object liveDataVersion = getVersion.invoke(this);
            //set wrapper's version
            mLastVersion.set(observerWrapper, liveDataVersion);

            mObserversField.setAccessible(false);

            get.setAccessible(false);
            mLastVersion.setAccessible(false);
            getVersion.setAccessible(false);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
