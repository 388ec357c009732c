/*
 * Builds one shared ApiService lazily on first request and keeps it for the life of the process.
 * OkHttp is set to 30-second connect, read and write timeouts. Retrofit is rooted at the
 * DOMAIN_URL looked up through GbmoInterface, and its calls are adapted to RxJava.
 */
package cn.renletor.starlink.vehicle.http;

import cn.renletor.starlink.lib.GbmoInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * ApiService rooted at the directory's DOMAIN_URL: the service.aspx calls, answered in SPML and
 * read by SimpleXml.
 */
public class RetrofitManager {

    /**
     * Given in milliseconds to match the TimeUnit used below: 30 000 ms is 30 seconds.
     */
    private static final int CONNECT_TIME_OUT = 30 * 1000;
    private static final int WRITE_TIME_OUT = 30 * 1000;
    private static final int READ_TIME_OUT = 30 * 1000;

    /**
     * Volatile so a thread skipping the lock never sees a half-built instance in the
     * double-checked creation below.
     */
    private static volatile RetrofitManager retrofitManager;

    private ApiService retrofitApiService;

    public static ApiService getApiService() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager.retrofitApiService;
    }

    private RetrofitManager() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GbmoInterface.getServiceUrl("DOMAIN_URL"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        retrofitApiService = retrofit.create(ApiService.class);
    }
}
