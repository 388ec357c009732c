package com.quariria.key.cache;

import android.content.Context;

/**
 * A group of SDK values kept in the SDK's preferences: init/reload read them, onSave writes them.
 */
public abstract class BaseCache {

    public abstract BaseCache init(Context context);

    protected abstract BaseCache reload(Context context);

    public abstract void onSave(Context context);
}
