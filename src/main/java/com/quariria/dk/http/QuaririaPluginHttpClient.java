/*
 * Sends requests asynchronously through one shared OkHttp client whose connect, read and write
 * timeouts are each 15 seconds.
 */
package com.quariria.dk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttp client for the plugin's JSON API.
 */
public class QuaririaPluginHttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void sendRequest(Request request, Callback callback) {
        // enqueue returns at once; OkHttp runs the call on its own dispatcher thread and calls
        // back there, not on the caller's thread.
        client.newCall(request).enqueue(callback);
    }
}
