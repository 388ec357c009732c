/*
 * Builds, once per process, the OkHttp client and Retrofit instance behind ApiService, and hands
 * out the generated implementation. The first call to getApiService creates the single instance.
 * Its constructor makes the client first and then the Retrofit object that uses it. The base URL
 * is read from GbmoInterface at that moment, with a built-in default if none is returned, and
 * later calls reuse the same ApiService.
 */
package cn.renletor.starlink.vehicle.http;

import cn.renletor.starlink.lib.GbmoInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitManagerAli {

    private ApiService retrofitApiService;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;
    /**
     * Must end with a slash, because Retrofit rejects a base URL whose path does not; any URL
     * GbmoInterface supplies must end with a slash as well.
     */
    private static final String defaultUrl = "https://idp.example/";
    public static final String defaultApi = "ldpcenter/v1/token/";
    /**
     * 30 * 1000 ms gives 30 seconds each for connect, read and write.
     */
    private static final int CONNECT_TIME_OUT = 30 * 1000;
    private static final int WRITE_TIME_OUT = 30 * 1000;
    private static final int READ_TIME_OUT = 30 * 1000;

    /**
     * volatile, so a thread that sees a non-null reference also sees the fields set in the
     * constructor.
     */
    private static volatile RetrofitManagerAli retrofitManager;

    private static RetrofitManagerAli getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManagerAli.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManagerAli();
                }
            }
        }
        return retrofitManager;
    }
    /**
     * This unlocked null check only skips the call. getInstance repeats the check under the lock,
     * so concurrent first calls still create a single instance.
     */
    public static ApiService getApiService(){
        if (retrofitManager == null) {
            retrofitManager = RetrofitManagerAli.getInstance();
        }
        return retrofitManager.retrofitApiService;
    }


    /**
     * initRetrofit passes okHttpClient to the builder, so the client must be created first;
     * otherwise it would still be null, and Retrofit's builder does not accept a null client.
     */
    private RetrofitManagerAli() {
        initOkHttpClient();
        initRetrofit();
    }

    private void initRetrofit() {
        String ali_Url;
        // The URL is looked up only here, so a different URL returned by GbmoInterface later is
        // not seen by the cached instance.
        if(GbmoInterface.getServiceUrl("G1912")!=null){
            ali_Url = GbmoInterface.getServiceUrl("G1912");
        }else {
            ali_Url = defaultUrl;
        }
        // Scalars is registered first, so String responses such as getAccessToken's are read as
        // plain text; bean types fall through to the Simple XML converter.
        retrofit = new Retrofit.Builder()
                .baseUrl(ali_Url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        retrofitApiService = retrofit.create(ApiService.class);
    }
    private void initOkHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .build();
    }
}
