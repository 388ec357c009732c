/*
 * Builds one Retrofit client for RequestApiHomelink lazily, on first use, with 30-second read and
 * connect timeouts, Gson conversion and RxJava Observables. Later calls return that same instance.
 */
package cn.renletor.starlink.baidulink;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelpHomelink {
    private  static RequestApiHomelink api;
    private static final int READ_TIME_OUT = 30000;
    private static final int CONNECT_TIME_OUT = 30000;

    //获取单例接口实例
    public static RequestApiHomelink getRequestApiHomelink(){
        if(api == null){
            // The lock is taken only while api is still null, and the second check keeps two
            // racing threads from building two clients.
            synchronized (RequestApiHomelink.class){
                if(api == null){
                    RetrofitJson();
                }
            }
        }
        return api;
    }
    private static void RetrofitJson(){
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS).connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS).build();
        // The base address applies only to relative paths; getAccessToken takes a full @Url, which
        // replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://openapi.baidu.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        api = retrofit.create(RequestApiHomelink.class);
    }
}
