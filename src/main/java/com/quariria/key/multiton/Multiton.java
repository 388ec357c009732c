package com.quariria.key.multiton;

import java.util.concurrent.ConcurrentHashMap;

public abstract class Multiton<T> {
    private ConcurrentHashMap<String, T> pool = new ConcurrentHashMap<String, T>();
    protected abstract T generate();
    /**
     * A null key is mapped to "", so null and "" share one instance. generate() runs on the first
     * get for a key.
     */
    public T get(String key){
        key = key == null ? "" : key;
        T obj = pool.get(key);
        if(obj == null){
            obj = generate();
            T prev = pool.putIfAbsent(key, obj);
            if(prev != null){
                obj = prev;
            }
        }
        return obj;
    }
    protected ConcurrentHashMap<String, T> getMultitonPool() {
        return pool;
    }
}
