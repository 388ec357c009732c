/*
 * Keeps the app id, an init flag, and the key info, id and name in memory, mirrored to the SDK
 * preferences. load, init and getAppInfo read all five from storage when given a context. The
 * setters and markTokenFetched change memory only, and onSave writes everything back.
 */
package com.quariria.key.cache;

import android.content.Context;

import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.ApplicationUtils;

/**
 * The app id the SDK was initialised with, whether an SDK token was ever fetched (init flag 1) and
 * the key the SDK last used.
 */
public class KeyCache extends BaseCache {
    private static final String APP_ID = "key_cache_app_id";
    private static final String INIT_FLAG = "key_cache_init_flag";
    private static final String KEY_INFO = "key_cache_key_info";
    private static final String KEY_ID = "key_cache_key_id";
    private static final String KEY_NAME = "key_cache_key_name";

    private static final KeyCache instance = new KeyCache();

    private String appId = "";
    /**
     * Only ever 0 or 1: reload maps the stored text to one of these, and markTokenFetched sets 1.
     */
    private int initFlag;
    private String keyInfo = "";
    private String keyId = "";
    private String keyName = "";

    public static KeyCache getInstance() {
        return instance;
    }

    public KeyCache load() {
        // Reads from the application that ApplicationUtils reports; if that is null, the in-memory
        // values stay unchanged.
        return load(ApplicationUtils.getCurApplication());
    }

    public KeyCache load(Context context) {
        if (context != null) {
            reload(context);
        }
        return this;
    }

    @Override
    public KeyCache init(Context context) {
        return load(context);
    }

    @Override
    protected BaseCache reload(Context context) {
        SPHelper sp = SPHelper.getIns(context);
        appId = sp.getValue(APP_ID, "");
        // The flag is stored as text, and only the exact string "1" reads back as 1, so "0", a
        // missing key or any other text gives 0.
        String flag = sp.getValue(INIT_FLAG, "0");
        initFlag = "1".equals(flag) ? 1 : 0;
        keyInfo = sp.getValue(KEY_INFO, "");
        keyId = sp.getValue(KEY_ID, "");
        keyName = sp.getValue(KEY_NAME, "");
        return this;
    }

    @Override
    public void onSave(Context context) {
        if (context == null) {
            return;
        }
        SPHelper sp = SPHelper.getIns(context);
        sp.setValue(APP_ID, appId);
        // Written as "1" or "0", the two forms reload turns back into the flag.
        sp.setValue(INIT_FLAG, String.valueOf(initFlag));
        sp.setValue(KEY_INFO, keyInfo);
        sp.setValue(KEY_ID, keyId);
        sp.setValue(KEY_NAME, keyName);
    }

    public KeyCache setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Reloads all five values from storage, replacing unsaved in-memory changes, and returns this
     * cache.
     */
    public KeyCache getAppInfo(Context context) {
        return load(context);
    }

    public int getInitFlag() {
        return initFlag;
    }

    /**
     * Sets the flag in memory only; it persists once onSave runs.
     */
    public KeyCache markTokenFetched() {
        initFlag = 1;
        return this;
    }

    public KeyCache setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
        return this;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeyName() {
        return keyName;
    }
}
