/*
 * Keeps one lazily generated instance per string key, with a null key mapped to the empty string.
 */
package com.quariria.key.multiton;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Multiton<T> {
    private ConcurrentHashMap<String, T> pool = new ConcurrentHashMap<String, T>();
    protected abstract T generate();
    public T get(String key){
        key = key == null ? "" : key;
        T instance = pool.get(key);
        if(instance == null){
            instance = generate();
            // Two threads may both generate on a miss; putIfAbsent keeps the first stored instance
            // and the other copy is dropped.
            T prev = pool.putIfAbsent(key, instance);
            if(prev != null){
                instance = prev;
            }
        }
        return instance;
    }
    protected ConcurrentHashMap<String, T> getMultitonPool() {
        return pool;
    }
}
