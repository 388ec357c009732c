/*
 * Fetches an OTA file over HTTP with OkHttp and reports the result through a Handler bound to the
 * looper of the thread that first called getInstance. The instance download enqueues the request.
 * OkHttp's callbacks then post a message to DownloadHandler: what 0 for failure, or what 2 with
 * the body text for success. DownloadHandler calls the stored listener on the looper thread. The
 * static download wraps this and turns the hex body into an UpdateBlock for a DownloadCallback.
 * Only one listener is stored, so overlapping downloads all report to whichever listener was set
 * last.
 */
package com.quariria.ota.business.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quariria.key.components.implementation.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OtaDownloader {
    private static OtaDownloader instance = null;
    /**
     * Package-visible so DownloadHandler can call it, and replaced by each call to download.
     */
    Listener listener;
    private Handler handler = new DownloadHandler(this, Looper.myLooper());
    private final OkHttpClient client = new OkHttpClient();

    private OtaDownloader() {
    }

    /**
     * Creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static OtaDownloader getInstance() {
        if (instance == null) {
            instance = new OtaDownloader();
        }
        return instance;
    }

    public final void download(String url, Listener listener) {
        this.listener = listener;
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessage(message);
                LogUtils.d(OtaDownloader.class, "下载OTA文件失败：" + e.getMessage());
            }

            @Override
            public final void onResponse(Call call, Response response) {
                // The message is sent only after the body has been read, so the listener never
                // sees a partial body.
                LogUtils.d("QuaririaOtaDownloadUtil", "下载OTA文件结果：" + (response != null ? response.message() : "null"));
                try {
                    // Any exception while reading the body is caught below and reported as what 0.
                    String content = response.body().string();
                    Log.d("QuaririaOtaDownloadUtil", "下载的文件内容长度：" + content.length());
                    Log.d("QuaririaOtaDownloadUtil", "下载的文件内容：" + content);
                    Message msg = Message.obtain();
                    // A response with a non-success status still has its body read and logged, but
                    // it is reported as failure.
                    msg.what = response.isSuccessful() ? 2 : 0;
                    msg.obj = content;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    LogUtils.d("QuaririaOtaDownloadUtil", "下载OTA文件失败");
                }
            }
        });
    }

    /**
     * Downloads one module image (hex text) and hands it on as an update block of 128-byte
     * packets, or null when the download fails.
     */
    public static void download(final com.quariria.key.components.implementation.http.response.bean.OtaBody body, final DownloadCallback callback) {
        getInstance().download(body.getUrl(), new Listener() {
            @Override
            public void onSuccess(String content) {
                // The body is trimmed first, so surrounding whitespace or a trailing newline does
                // not reach the hex decoder.
                byte[] data = com.quariria.key.components.dependence.core.codec.hex.HexEncoder.decode(content.trim());
                com.quariria.ota.business.model.UpdateBlock block = new com.quariria.ota.business.model.UpdateBlock();
                block.setUpdateMode(body.type);
                block.setStartAddress(body.getStartAddress());
                block.setData(data);
                // The address field receives the total byte length of the image, which
                // buildMemoryRequest later writes into the request.
                block.setAddress(data.length);
                // Rounds up to whole 128-byte packets: 300 bytes give (300 + 127) / 128 = 3, and
                // 256 bytes give exactly 2.
                block.setSize((data.length + 127) / 128);
                callback.onDownloaded(block);
            }

            @Override
            public void onFailure() {
                callback.onDownloaded(null);
            }
        });
    }

    public interface DownloadCallback {
        void onDownloaded(com.quariria.ota.business.model.UpdateBlock block);
    }

    public interface Listener {

        void onSuccess(String content);

        void onFailure();
    }
}
