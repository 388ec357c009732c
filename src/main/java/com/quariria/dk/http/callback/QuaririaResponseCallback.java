/*
 * Receives OkHttp results on the network thread and reads the body there. It then posts every
 * listener call to the handler from MainHandler.getInstance(), so the listener runs on that
 * handler's thread. Transport errors and empty bodies become NETWORK_ERROR failures. A non-empty
 * body goes through handleResponse, which reads the JSON "code" field as the business status and
 * either passes a decoded object to onSuccess or an exception to onFailure. UIRunnable carries the
 * response, exception and body text from the OkHttp thread into the posted task.
 */
package com.quariria.dk.http.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quariria.dk.http.QuaririaPluginHttpException;
import com.quariria.dk.http.request.QuaririaPluginBaseRequest;
import com.quariria.dk.log.DkLogUtils;
import com.quariria.key.tools.MainHandler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Function:网络请求结果回调处理基类
 */

public class QuaririaResponseCallback<T> implements Callback {

    private Handler mDeliveryHandler;
    private QuaririaDisposeDataListener mListener;
    private Class<T> mClass;
    private HashMap<String, String> requestHeader;
    private static final String TAG = "QuaririaResponseCallback";
    QuaririaPluginBaseRequest request;
    String requestMethod;
    private final static int JSON_ERROR = 3003;//服务端返回数据格式异常
    private final static String JSON_ERROR_MSG = "服务端异常";
    private final static int NETWORK_ERROR = 4000;//本地网络异常
    private final static String NETWORK_ERROR_MSG = "无可用网络";
    private static final int ACCESSTOKEN_ERROR = 100006;
    private final static String DATA_CODE = "data";//接口返回数据
    private final static String RESULT_CODE = "code";//接口返回码
    private final static String ERROR_MSG = "msg";//错误信息
    private static final int RESULT_CODE_VALUE = 0;//接口返回成功状态的code值

    /**
     * Copies the listener and target class out of the handle once. headerMap and request1 are only
     * stored here, and requestMethod labels the log lines that handleResponse writes.
     */
    public QuaririaResponseCallback(QuaririaDisposeDataHandle handle, HashMap<String, String> headerMap,
                                  QuaririaPluginBaseRequest request1, String requestMethod) {
        this.mListener = handle.mListener;
        this.mClass = handle.mClass;
        this.mDeliveryHandler = MainHandler.getInstance();
        requestHeader = headerMap;
        request = request1;
        this.requestMethod = requestMethod;
    }

    /**
     * @param call 请求
     * @param e    网络请求异常
     * @功能描述 : 请求网络失败的方法回调
     */
    @Override
    public void onFailure(Call call, final IOException e) {
        String result;
        try {
            // The request's text form is used only for the failure log; if building it throws, a
            // fixed placeholder is logged instead.
            result = call.request().toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            result = "request fail";
        }
        mDeliveryHandler.post(new UIRunnable(null, e, result) {
            @Override
            public void run() {
                // The listener gets the IOException's message under NETWORK_ERROR, and after that
                // the request text and exception are logged.
                mListener.onFailure(new QuaririaPluginHttpException(
                        NETWORK_ERROR, getErrorMsg()));
                logError(getResult(), e);
            }
        });
    }

    /**
     * @param call     请求
     * @param response okhttp3.Response
     * @throws IOException 网络请求异常
     * @功能描述 : 请求网络成功的方法回调
     */
    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        String result = "";
        if (response != null && response.body() != null) {
            // OkHttp's ResponseBody.string() reads the whole body and can be consumed only once,
            // so it is read here on the network thread and only the text is passed on.
            result = response.body().string();
        }

        // A missing response or an empty body counts as a network failure, not a server error.
        if (TextUtils.isEmpty(result)) {
            mDeliveryHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFailure(new QuaririaPluginHttpException(NETWORK_ERROR, NETWORK_ERROR_MSG));
                }
            });
            return;
        }

        mDeliveryHandler.post(new UIRunnable(response, null, result) {
            @Override
            public void run() {
                try {
                    // handleResponse runs inside the posted task, so both listener callbacks
                    // happen on the handler's thread.
                    handleResponse(getData(), getResult());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param response okhttp 的返回对象
     * @param result   String格式的接口返回值
     * @throws IOException
     * @功能描述 : 对结果进行处理的统一方法，只有是RESULT_CODE_VALUE(0)的时候，才是真的成功。其余都是成功应答了，但是业务异常，比如token失效、accessToken失效等。
     */
    private void handleResponse(Response response, String result) throws IOException {
        DkLogUtils.i(TAG, "请求服务端接口返回值:" + requestMethod + "\n" + result);
        JSONObject resultJson;
        // Starts as the generic JSON_ERROR. It is replaced by the server's code and msg when code
        // is non-zero, or by the exception message when parsing fails. It is delivered only if no
        // response object was produced.
        QuaririaPluginHttpException quaririaHttpException = new QuaririaPluginHttpException(JSON_ERROR,
                JSON_ERROR_MSG);
        Object responseObj = null;
        try {
            resultJson = new JSONObject(result);
            // getInt throws when "code" is missing or not numeric, which ends in the catch as
            // JSON_ERROR. With code 0, e.g. {"code":0,"data":{...}}, the whole body, not only
            // "data", is decoded or passed on.
            if (resultJson.getInt(RESULT_CODE) == RESULT_CODE_VALUE) {
                // With no target class the listener receives the parsed JSONObject. Otherwise Gson
                // maps the full body text to mClass with HTML escaping turned off.
                responseObj = (mClass == null) ? resultJson
                        : new GsonBuilder().disableHtmlEscaping()
                        .create().fromJson(result, mClass);
            } else {
                // getString throws when "msg" is missing. So a body like {"code":100006} is
                // reported as JSON_ERROR with the exception message rather than with code 100006.
                quaririaHttpException = new QuaririaPluginHttpException(
                        resultJson.getInt(RESULT_CODE),
                        resultJson.getString(ERROR_MSG));
            }
        } catch (Exception e) {
            quaririaHttpException = new QuaririaPluginHttpException(JSON_ERROR, e.getMessage());
        }
        // Success depends only on a non-null object; every other path logs the chosen exception
        // and fails the listener.
        if (responseObj != null) {
            mListener.onSuccess(responseObj);
        } else {
            DkLogUtils.e(TAG, "网络请求时发生异常，" + requestMethod + "\n" + quaririaHttpException.toString());
            mListener.onFailure(quaririaHttpException);
        }
    }

    /**
     * @param result String格式的接口返回值
     * @param e      网络请求异常
     * @功能描述 : 请求网络失败错误的日志打印
     */
    private void logError(String result, IOException e) {
        DkLogUtils.d(TAG, "onFailure() : " + result + ", error = " + e.toString());
    }

    /**
     * Holds values captured on the OkHttp thread for the posted task. Its own run does nothing, so
     * each use overrides run and reads the values through the getters.
     */
    private class UIRunnable implements Runnable {

        private Response data;
        private Exception exception;
        private String result;

        UIRunnable(Response data, Exception exception, String result) {
            this.data = data;
            this.exception = exception;
            this.result = result;
        }

        Response getData() {
            return data;
        }

        String getErrorMsg() {
            // Falls back to a fixed generic message only when no exception was captured; a
            // captured exception with a null message yields null.
            return (exception == null) ? "网络请求异常" : exception.getMessage();
        }

        String getResult() {
            return result;
        }

        @Override
        public void run() {

        }
    }
}
