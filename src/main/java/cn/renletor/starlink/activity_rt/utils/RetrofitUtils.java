/*
 * Caches one Retrofit per base URL, each with its own OkHttp client using 15-second connect and
 * 30-second read timeouts.
 */
package cn.renletor.starlink.activity_rt.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 每个服务地址一个 Retrofit：字符串响应（如领取优惠券）原样返回，其余按 JSON 解析，接口返回 rx.Observable；
 * Call.enqueue 的回调在主线程执行（回调里直接更新界面、弹 Toast）。
 */
public class RetrofitUtils {

    /**
     * Keyed by the exact base URL string, so URLs that differ only by a trailing slash get
     * separate instances. Retrofit also rejects a base URL whose path lacks a trailing slash.
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static synchronized Retrofit getInstance(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
