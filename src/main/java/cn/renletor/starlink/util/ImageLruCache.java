package cn.renletor.starlink.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache of downloaded images, sized in bytes. Images pushed out of it are kept in getMap()
 * as soft references, so they can come back until memory runs short.
 */
public class ImageLruCache extends LruCache<String, Bitmap> {
    private final Map<String, SoftReference<Bitmap>> map = new ConcurrentHashMap<>();

    public ImageLruCache(int maxBytes) {
        super(maxBytes);
    }

    public Map<String, SoftReference<Bitmap>> getMap() {
        return map;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        if (evicted && oldValue != null) {
            map.put(key, new SoftReference<>(oldValue));
        }
    }
}
