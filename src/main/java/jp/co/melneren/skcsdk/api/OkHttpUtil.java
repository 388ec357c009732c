package jp.co.melneren.skcsdk.api;

import android.content.Context;

import cn.renletor.starlink.lib.GbmoInterface;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts SKC server calls. API paths are relative to the app's SKB server base URL, the
 * SKB_URL entry of the service directory.
 */
public class OkHttpUtil {
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient();

    private OkHttpUtil() {
    }

    public static synchronized OkHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    /** Posts the parameters as a form; the callback runs on OkHttp's thread. */
    public void postResponseWithParamsInMapAsync(String api, Map<String, String> params, final ApiStringCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request;
        try {
            request = new Request.Builder().url(GbmoInterface.getServiceUrl("SKB_URL") + api).post(form.build()).build();
        } catch (RuntimeException e) {
            callBack.onFail(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callBack.onFail(new IOException("HTTP " + response.code()));
                    return;
                }
                callBack.onSuccess(response.body().string());
            }
        });
    }
}
