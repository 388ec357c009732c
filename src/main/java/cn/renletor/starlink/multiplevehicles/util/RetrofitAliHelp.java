/*
 * Lazily builds one shared Retrofit client for RequestAliApi. It uses the configured push base URL
 * or a constant fallback, 30-second connect and read timeouts, Gson conversion and RxJava call
 * adapters. getRequestAliApi creates the instance on first use and returns the same one
 * afterwards.
 */
package cn.renletor.starlink.multiplevehicles.util;

import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.service.RequestAliApi;
import cn.renletor.starlink.util.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAliHelp {

    private static RequestAliApi api = null;

    private final static int CONNECT_TIME_OUT = 30 * 1000;
    private final static int READ_TIME_OUT = 30 * 1000;

    public static RequestAliApi getRequestAliApi() {
        // Checked both outside and inside the lock, so threads racing on first use build the
        // client only once.
        if (api == null) {
            synchronized (RequestAliApi.class) {
                if (api == null) {
                    RetrofitJson();
                }
            }
        }
        return api;
    }

    private static void RetrofitJson() {

        String baseUrl = GbmoInterface.getServiceUrl("ALI_PUSH_URL");

        // An absent or empty configured URL falls back to the constant; Retrofit rejects a base
        // URL that does not end in a slash.
        if (baseUrl == null || baseUrl.equals("")) {
            baseUrl = Constants.URL_PUSH_ALI_BASE;
        }

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
        OkHttpClient client = httpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = retrofit.create(RequestAliApi.class);
    }

}
