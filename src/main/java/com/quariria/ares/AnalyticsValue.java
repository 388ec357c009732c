/*
 * Collects event parameters as strings under cleaned keys and copies them into a ParseValue when
 * asked.
 */
package com.quariria.ares;

import android.text.TextUtils;

import com.quariria.ares.core.ParseValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsValue {
    private Map<String, String> map;

    /**
     * Null or empty keys are ignored. Values go through String.valueOf, so a null value is stored
     * as "null", and a key made only of non-breaking spaces is stored as "".
     */
    public AnalyticsValue put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (map == null) {
                map = new ConcurrentHashMap<>();
            }
            // strip non-breaking spaces from the key
            map.put(key.replace("\u00a0", "").trim(), String.valueOf(value));
        }
        return this;
    }

    public Map<String, String> getAll() {
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        return map;
    }

    public ParseValue parse() {
        if (map != null) {
            ParseValue pv = new ParseValue();
            for (Map.Entry<String, String> me : map.entrySet()) {
                pv.put(me.getKey(), me.getValue());
            }
            return pv;
        }
        return null;
    }
}
