package com.quariria.key.multiton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One object per key, made on first use by generate().
 */
public abstract class MultitonManager<K, V> {
    private final ConcurrentHashMap<K, V> pool = new ConcurrentHashMap<>();

    public abstract V generate();

    /**
     * A null key gets a fresh object that is not kept.
     */
    public V get(K key) {
        if (key == null) {
            return generate();
        }
        V value = pool.get(key);
        if (value == null) {
            value = generate();
            V existing = pool.putIfAbsent(key, value);
            if (existing != null) {
                value = existing;
            }
        }
        return value;
    }

    public ConcurrentHashMap<K, V> getMultitonPool() {
        return pool;
    }

    public Map<K, V> getConnectors() {
        return pool;
    }
}
