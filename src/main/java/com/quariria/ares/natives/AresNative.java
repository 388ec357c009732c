/*
 * Keeps per-app state in concurrent maps keyed by app id: the parsed configuration, a queue of
 * pending records, a completion listener and extra values sent with each upload. native_init must
 * run for an app first, because native_add_record drops records for any app that has no queue.
 * Every added record schedules an upload on one background thread, and native_reload_configuration
 * schedules one upload per configured app.
 */
package com.quariria.ares.natives;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stands in for the Java side of the Ares analytics native library (libares, not in this tree):
 * keeps each app's event records and posts them, as {"app_id", "records": [...]}, to the upload
 * URL native_init was given. Records a failed upload could not deliver are sent with the next one.
 */
public class AresNative {
    private static final String TAG = "AresNative";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * With a single thread, uploads never overlap, and the front-of-queue removal after a send
     * relies on that.
     */
    private static final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private static final Map<String, JSONObject> configs = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    private static final Map<String, OnSyncCompleteListener> listeners = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> values = new ConcurrentHashMap<>();

    public static void native_init(String basicModelJson, String appId, OnSyncCompleteListener listener) {
        try {
            configs.put(appId, new JSONObject(basicModelJson));
        } catch (JSONException e) {
            Log.e(TAG, "bad configuration: " + e);
            return;
        }
        listeners.put(appId, listener);
        // putIfAbsent keeps any records already queued when an app is initialised again.
        pending.putIfAbsent(appId, new ArrayList<>());
    }

    public static void native_set_value(String key, String value, String appId) {
        // Null is stored as an empty string because ConcurrentHashMap rejects null values.
        values.computeIfAbsent(appId, k -> new ConcurrentHashMap<>()).put(key, value == null ? "" : value);
    }

    public static void native_add_record(final String record, int type, String msgId, final String appId) {
        List<String> queue = pending.get(appId);
        if (queue == null) {
            Log.e(TAG, "record for an app not initialised: " + appId);
            return;
        }
        synchronized (queue) {
            queue.add(record);
        }
        // If three records queue before the thread runs, the first upload sends all three, and the
        // next two uploads find an empty queue and return.
        uploader.execute(() -> upload(appId));
    }

    public static void native_reload_configuration() {
        for (String appId : configs.keySet()) {
            uploader.execute(() -> upload(appId));
        }
    }

    private static void upload(String appId) {
        JSONObject config = configs.get(appId);
        List<String> queue = pending.get(appId);
        // With no configuration or no upload_url, optString yields an empty string, so nothing is
        // sent and the records stay queued.
        String url = config == null ? "" : config.optString("upload_url");
        if (queue == null || url.isEmpty()) {
            return;
        }
        List<String> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The snapshot lets the request run without holding the queue lock, so callers adding
            // records are not blocked.
            batch = new ArrayList<>(queue);
        }
        try {
            JSONArray records = new JSONArray();
            for (String r : batch) {
                // Records starting with "{" are embedded as JSON objects, for example {"a":1};
                // anything else goes in as a JSON string.
                records.put(r.startsWith("{") ? new JSONObject(r) : r);
            }
            JSONObject body = new JSONObject().put("app_id", appId).put("records", records);
            Map<String, String> extra = values.get(appId);
            if (extra != null) {
                body.put("values", new JSONObject(extra));
            }
            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body.toString()));
            JSONObject headers = config.optJSONObject("headers");
            if (headers != null) {
                for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                    String name = it.next();
                    request.header(name, headers.optString(name));
                }
            }
            // A non-2xx reply returns with the queue untouched, so the same records go out with
            // the next scheduled upload.
            try (Response response = client.newCall(request.build()).execute()) {
                if (!response.isSuccessful()) {
                    Log.e(TAG, "upload refused: " + response.code());
                    return;
                }
            }
            synchronized (queue) {
                // Only the sent count is removed from the front: a queue [a, b] that was sent
                // while c arrived becomes [c].
                queue.subList(0, batch.size()).clear();
            }
            OnSyncCompleteListener listener = listeners.get(appId);
            if (listener != null) {
                // The listener receives the count as text, for example "2".
                listener.onSyncComplete(String.valueOf(batch.size()));
            }
        } catch (JSONException | IOException | IllegalArgumentException e) {
            // Invalid URLs (an IllegalArgumentException from OkHttp), JSON errors and network
            // errors are logged, and the queue is left as it was.
            Log.e(TAG, "upload failed: " + e);
        }
    }
}
