// Stand-in helper (not a Realm class) behind the stand-in generated proxies jp_co_melneren_skbsdk_*RealmProxy: their per-class routines
// reduce to the in-memory store's own operations, with JSON read field by field into a new model object.
package io.realm;

import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;

final class Proxies {
    private Proxies() {
    }

    static <E extends RealmModel> E copy(Realm realm, E object, boolean update) {
        return realm.store(object, update);
    }

    static <E extends RealmModel> E detach(E object) {
        return Realm.cloneOf(object);
    }

    static void insertAll(Realm realm, Iterator<? extends RealmModel> objects, boolean update) {
        while (objects.hasNext()) {
            realm.store(objects.next(), update);
        }
    }

    static <E extends RealmModel> E fromJson(Realm realm, Class<E> clazz, JSONObject json, boolean update) throws JSONException {
        E object = Realm.newInstance(clazz);
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String name = keys.next();
            set(object, Realm.field(clazz, name), json.isNull(name) ? null : json.get(name));
        }
        return realm.store(object, update);
    }

    static <E extends RealmModel> E fromJson(Realm realm, Class<E> clazz, JsonReader reader) throws IOException {
        JSONObject json = new JSONObject();
        reader.beginObject();
        try {
            while (reader.hasNext()) {
                String name = reader.nextName();
                JsonToken t = reader.peek();
                if (t == JsonToken.NULL) {
                    reader.nextNull();
                    json.put(name, JSONObject.NULL);
                } else if (t == JsonToken.BOOLEAN) {
                    json.put(name, reader.nextBoolean());
                } else {
                    json.put(name, reader.nextString());
                }
            }
            reader.endObject();
            return fromJson(realm, clazz, json, false);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void set(Object object, Field f, Object v) {
        Class<?> t = f.getType();
        Object value = v;
        if (v != null && t == byte[].class) {
            value = Base64.decode(v.toString(), Base64.DEFAULT);
        } else if (v != null && (t == int.class || t == Integer.class)) {
            value = Integer.valueOf(v.toString());
        } else if (v != null && (t == long.class || t == Long.class)) {
            value = Long.valueOf(v.toString());
        } else if (v != null && (t == boolean.class || t == Boolean.class)) {
            value = Boolean.valueOf(v.toString());
        } else if (v != null && t == String.class) {
            value = v.toString();
        }
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
