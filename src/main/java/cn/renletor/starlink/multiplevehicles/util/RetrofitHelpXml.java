/*
 * Lazily builds a second RequestApi instance, separate from RetrofitHelp's, against the configured
 * domain URL or its constant fallback. It uses 30-second timeouts and RxJava adapters. It
 * registers no converter factory, so its service methods are limited to the body types Retrofit
 * converts by itself.
 */
package cn.renletor.starlink.multiplevehicles.util;

import cn.renletor.starlink.lib.GbmoInterface;
import cn.renletor.starlink.multiplevehicles.service.RequestApi;
import cn.renletor.starlink.util.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrofitHelpXml {

    private static RequestApi api = null;

    private final static int CONNECT_TIME_OUT = 30 * 1000;
    private final static int READ_TIME_OUT = 30 * 1000;


    public static RequestApi getRequestXmlApi() {
        if (api == null) {
            synchronized (RequestApi.class) {
                if (api == null) {
                    RetrofitXml();
                }
            }
        }
        return api;
    }

    private static void RetrofitXml() {

        String domension = GbmoInterface.getServiceUrl("DOMAIN_URL");

        // An absent or empty configured domain falls back to the constant.
        if (domension == null || domension.equals("")) {
            domension = Constants.URL_PUSH_BDA;
        }

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
        OkHttpClient client = httpClientBuilder.build();

        // Without a converter factory, request and response bodies must be types Retrofit handles
        // built in, such as ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(domension)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = retrofit.create(RequestApi.class);

    }

}
