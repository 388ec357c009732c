/*
 * Loads images, downloads files and posts form data over HTTP, doing the blocking work on pool
 * threads and delivering results on the main thread. The image path checks, in order, an LruCache,
 * a map of soft references held by that cache, a file on disk, and finally the network; each hit
 * is promoted into the LruCache and shown in an ImageView or passed to a listener. Network reads
 * go through get(), which builds a fresh HttpClient for each request and shuts it down afterwards.
 * One shared instance holds the cache, the thread pool and a main-looper Handler, so every
 * callback posted through it runs on the UI thread.
 */
package cn.renletor.starlink.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 *  文件名称：httpClientUtils.java
 *  内容摘要：网络工具类
 */
public class httpClientUtils {

    /**
     * Lazily created by getInstance(); the constructor is private, so this is the only way callers
     * reach the cache and thread pool.
     */
    private static httpClientUtils instance;                                                  //当前实例
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, where
     * ImageView updates and listener callbacks happen.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {}; //handler
    /**
     * Overwritten by each getHttpClient() call; get() uses the returned value rather than reading
     * this field.
     */
    private org.apache.http.client.HttpClient customerHttpClient;     //支持HTTP和HTTPS的HttpClient
    /**
     * Shared memory cache keyed by the URL with '/' and ':' removed; its getMap() also holds soft
     * references checked as a second tier.
     */
    private ImageLruCache myLruCache;                                                         //LruCache
    private ThreadPool threadPool;                                                            //ThreadPool 线程池

    public static httpClientUtils getInstance(){
        if(instance == null){
            instance = new httpClientUtils();
        }
        return instance;
    }

    /**
     * Both collaborators come from their own singletons, so every use of this class shares one
     * image cache and one thread pool.
     */
    private httpClientUtils(){
       myLruCache = SingtonMode.newSingtonMode().getMyLruCache();
       threadPool = ThreadPool.getInstance();
    }

    /**
     * 获取指定HttpClient
     * @param timeout 超时时间
     * @return HttpClient
     */
    private static org.apache.http.client.HttpClient getHttpClient(int timeout) {
        HttpParams httpParameters = new BasicHttpParams();
        // Both timeouts use the same value in milliseconds; doPost passes 8000, so connecting and
        // each read may wait up to 8 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);
        return new DefaultHttpClient(httpParameters);
    }

    /**
     * 网络下载图片
     * @param context 上下文
     * @param url URL
     * @param view ImageView
     */
    public void httpClientDownImage(final Context context,final String url,final ImageView view){

        // Null or empty URLs return at once; no thread is started and the view is left untouched.
        if(url == null || "".equals(url)){
            return;
        }

        threadPool.openThread(new Runnable() {
            public void run() {
                final String name = url.replace("/", "").replace(":", "");
                // First tier: a hit in the LruCache is posted to the view and ends the task
                // without touching disk or network.
                final Bitmap cachedBitmap = myLruCache.get(name);
                if(cachedBitmap != null){
                    handler.post(new Runnable() {
                        public void run() {
                            view.setImageBitmap(cachedBitmap);
                        }
                    });
                    return;
                }

                //获取软引用
                final SoftReference<Bitmap> softReference = myLruCache.getMap().get(name);
                // Second tier: a live soft reference is moved back into the LruCache and dropped
                // from the map, so the next request hits the first tier.
                if(softReference != null && softReference.get() != null){
                    final Bitmap softBitmap = softReference.get();
                    myLruCache.put(name,softReference.get());
                    myLruCache.getMap().remove(name);
                    handler.post(new Runnable() {
                        public void run() {
                            view.setImageBitmap(softBitmap);
                        }
                    });
                    return;
                }

                // Third tier: the on-disk copy under the same key; a zero-length file is treated
                // as absent.
                File file = ImageUtil.getImageFile(context,name);
                if(file.exists() && file.length() > 0){
                    final Bitmap fileBitmap = ImageUtil.getBitmap(file.getPath());
                    if(fileBitmap != null){
                        myLruCache.put(name,fileBitmap);
                        handler.post(new Runnable() {
                            public void run() {
                                view.setImageBitmap(fileBitmap);
                            }
                        });
                    }
                }

                //判断网络是否可用
                if(!BaseDataUtil.isUsableInternet(context)){
                    return;
                }

                // Runs on the pool thread; returns null on any non-200 status or exception.
                final byte[] bytes = get(url);
                if(bytes == null){
                    handler.post(new Runnable() {
                        public void run() {
                            //设置错误的图片，暂无
                        }
                    });
                    return;
                }

                // Decoded off the UI thread; a null result means the bytes were not a readable
                // image, and the view is then left unchanged.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Caching and setting the view both happen on the UI thread, and only when
                // decoding succeeded.
                handler.post(new Runnable() {
                    public void run() {
                        if(bitmap != null){
                            myLruCache.put(name,bitmap);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });

                //存入到文件中
                File imageFile = ImageUtil.getImageFile(context,name);
                imageFile.getPath();
                // The raw downloaded bytes, not the decoded bitmap, are written so a later request
                // can read them from disk under the same key; write errors are only logged.
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageFile);
                    fos.write(bytes, 0, bytes.length);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 网络下载图片
     * @param context 上下文
     * @param url URL
     * @param listener OnHttpDataBitmapListener
     */
    public void httpClientDownImage(final Context context,final String url,final OnHttpDataBitmapListener listener){
        // Unlike the ImageView overload, an empty string is not rejected here; it passes the
        // checks below and reaches the "http" test, which reports failure.
        if(url == null){
            return;
        }

        threadPool.openThread(new Runnable() {
            public void run() {
                // Same key scheme as the ImageView overload, but the disk file comes from
                // ImageUtil.getImageToPath instead of getImageFile.
                final String name = url.replace("/", "").replace(":", "");

                //从缓存中获取
                final Bitmap cachedBitmap = myLruCache.get(name);
                if(cachedBitmap != null){
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(true, cachedBitmap);
                        }
                    });
                    return;
                }

                //获取软引用
                final SoftReference<Bitmap> softReference = myLruCache.getMap().get(name);
                // A live soft reference is promoted into the LruCache and removed from the map
                // before the listener gets it.
                if(softReference != null && softReference.get() != null){
                    final Bitmap softBitmap = softReference.get();
                    myLruCache.put(name, softReference.get());
                    myLruCache.getMap().remove(name);
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(true, softBitmap);
                        }
                    });
                    return;
                }

                //从缓存文件中读取
                File file = ImageUtil.getImageToPath(context, name);
                // A disk hit returns at once; if the file cannot be decoded, control falls through
                // to the network steps below.
                if(file.exists() && file.length() > 0){
                    final Bitmap fileBitmap = ImageUtil.getBitmap(file.getPath());
                    if(fileBitmap != null){
                        myLruCache.put(name, fileBitmap);
                        handler.post(new Runnable() {
                            public void run() {
                                listener.setData(true, fileBitmap);
                            }
                        });
                        return;
                    }
                }

                //判断网络是否可用
                if(!BaseDataUtil.isUsableInternet(context)){
                    return;
                }

                // URLs without "http" report failure without a request. This call is posted
                // through the handler.
                if(!url.contains("http")){
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(false, null);
                        }
                    });
                    return;
                }

                //从网络中获取
                final byte[] bytes = get(url);
                if(bytes == null){
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(false, null);
                        }
                    });
                    return;
                }
                // Decoded on the pool thread; a null bitmap becomes a failure callback on the UI
                // thread below.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Exactly one callback is posted here: success with the bitmap after caching it,
                // or failure with null.
                handler.post(new Runnable() {
                    public void run() {
                        if(bitmap != null){
                            myLruCache.put(name,bitmap);
                            listener.setData(true, bitmap);
                        }else{
                            listener.setData(false, null);
                        }
                    }
                });
                //存入到文件中
                File imageFile = ImageUtil.getImageToPath(context,name);
                imageFile.getPath();
                // The bytes are saved even when decoding failed, since the write does not depend
                // on the bitmap.
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageFile);
                    fos.write(bytes, 0, bytes.length);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 网络下载文件
     * @param context 上下文
     * @param url  url
     * @param name 新文件名称
     * @param listener  OnHttpDataValueListener
     */
    public void httpClientDownFile(final Context context, final String url, final String name,
                                   final OnHttpDataValueListener listener){
        //判断网络是否可用
        if(!BaseDataUtil.isUsableInternet(context)){
            // This failure callback runs synchronously on the caller's thread, not through the
            // handler, because the network check happens before any thread is started.
            listener.setData(false,null);
            return;
        }

        // The download and file write run on a pool thread; every later callback is posted to the
        // main thread.
        threadPool.openThread(new Runnable() {
            public void run() {
                byte[] bytes = get(url);
                if(bytes == null){
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(false, null);
                        }
                    });
                    return;
                }

                // The file location comes from the image path helper with the caller's name, so an
                // existing file of that name is overwritten.
                File file = ImageUtil.getImageToPath(context, name);
                final String filePath = file.getPath();
                FileOutputStream fos = null;
                // Set only after a full write, so the finally block posts a failure exactly once
                // when opening or writing the file throws.
                boolean success = false;
                try {
                    fos = new FileOutputStream(file);
                    fos.write(bytes, 0, bytes.length);
                    success = true;
                    // Posted before the stream is closed; an error while closing is only logged
                    // and does not turn this into a failure.
                    handler.post(new Runnable() {
                        public void run() {
                            listener.setData(true, filePath);
                        }
                    });
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!success){
                        handler.post(new Runnable() {
                            public void run() {
                                listener.setData(false, null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     *  字节 转化 成字符串
     *  @param data 数据
     *  @return 字符串
     */
    private String byteToString(byte[] data){
        // Null input yields an empty string rather than null; non-null bytes are decoded as UTF-8.
        String resultString = "";
        if (data != null){
            resultString = new String(data, Charset.forName("UTF-8"));
        }
        return resultString;
    }

    /**
     * 通过Get方式获取HTTP服务器数据
     * @param   url 网络URL
     * @return  byte数组
     */
    private byte[] get(String url) {
        byte[] bytes = null;
        url = url.replace("\\", "/");
        // A new client and connection manager are built for every request, so nothing is pooled
        // between calls.
        org.apache.http.client.HttpClient client = getHttpClient();
        // 向指定URL发送请求
        HttpGet httpGet = new HttpGet(url);

        HttpResponse response;
        try {
            response = client.execute(httpGet);
            // Only status 200 yields a body; any other status leaves bytes null, which callers
            // treat as failure.
            if (response.getStatusLine().getStatusCode() == 200) {
                // 获取接口返回HttpEntiy实现
                HttpEntity entity = response.getEntity();
                bytes = EntityUtils.toByteArray(entity);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught exception, closing all connections of this
            // per-request client.
            client.getConnectionManager().shutdown();
        }
        return bytes;
    }

    /**
     * doPost 提交表单数据
     * @param url               提交数据的地址
     * @param nameValuePairList 提交的参数
     */
    public static String doPost(String url, List<BasicNameValuePair> nameValuePairList){

        // Only spaces are encoded; other characters that are not valid in a URL go to HttpPost
        // unchanged.
        url = url.replaceAll(" ","%20");

        // Static and independent of the singleton, using the simpler 8-second client without the
        // HTTPS scheme setup.
        org.apache.http.client.HttpClient client = getHttpClient(8000);
        String resultString = "";
        try {
            HttpPost post = new HttpPost(url);
            // With a null list the POST is sent with no body; otherwise pairs are form-encoded as
            // UTF-8.
            if (nameValuePairList != null){
                post.setEntity(new UrlEncodedFormEntity(nameValuePairList, "UTF-8"));
            }
            HttpResponse response = client.execute(post);
            // A non-200 status or any exception returns an empty string, so callers cannot tell an
            // empty 200 body from a failure.
            if(response.getStatusLine().getStatusCode() == 200) {
                resultString = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(client != null){
                client.getConnectionManager().shutdown();
            }
        }
        return resultString;
    }

    /**
     * 文件上传
     * @param uRl   地址
     * @param param 参数
     * @param files 文件（未使用）
     * @return 响应内容
     */
    private String postFile(String uRl, Map<String, String> param,
                            Map<String, File> files) {
		// Builds "k1=v1&k2=v2&" from the map, with keys and values appended as given, without URL
		// encoding.
		StringBuffer sb = new StringBuffer();
		if (param != null) {
			for (Map.Entry<String, String> temp : param.entrySet()) {
				sb.append(temp.getKey()).append("=")
						.append(temp.getValue()).append("&");
			}
			sb.substring(0, sb.length() - 1);
		}
		try {
			// 第一步：创建url对象
			URL url = new URL(uRl);

			// 第二步：创建连接对象
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// 设置输入流开关
			connection.setDoInput(true);
			// 设置输出流开关
			connection.setDoOutput(true);
			// 设置缓存的开关
			connection.setUseCaches(false);
			// 设置连接的请求方式
			connection.setRequestMethod("POST");
			// 设置连接的属性(请求属性及值采用逗号分割的键值对进行设置)
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type",
					"multipart/form-data;");


			// The joined parameter string is sent raw as the whole request body, encoded with the
			// platform default charset.
			byte[] data = (sb.toString()).getBytes();
			connection.getOutputStream().write(data);

			// 第五步：获取响应内容
			InputStream inputStream = connection.getInputStream();
			// Reads the response in 1024-byte chunks until the stream returns -1, collecting the
			// complete body in memory.
			ByteArrayOutputStream dataArrayOutputStream = new ByteArrayOutputStream(); // 字节内存输出流对象
			int len;
			byte[] datas = new byte[1024];
			while ((len = inputStream.read(datas)) != -1) {
				dataArrayOutputStream.write(datas, 0, len);
			}

            byte[] datasNew = dataArrayOutputStream.toByteArray();

            dataArrayOutputStream.close();
            inputStream.close();

            // Decoded with the platform default charset; every listed exception is logged and ends
            // with the empty-string result.
            return new String(datasNew);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}


    /**
     * Synchronized because it writes the shared customerHttpClient field; each call still returns
     * a brand-new client.
     */
    public synchronized org.apache.http.client.HttpClient getHttpClient() {

        BasicHttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        // HTTP/1.1 with UTF-8 content charset and Expect: 100-continue for requests that carry a
        // body.
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(httpParameters,
                "UTF-8");
        HttpProtocolParams.setUseExpectContinue(httpParameters, true);
        String ua = "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1";
        HttpProtocolParams.setUserAgent(httpParameters, ua);
        // Caps the wait for a connection from the ThreadSafeClientConnManager pool at 10 seconds.
        ConnManagerParams.setTimeout(httpParameters, 10000L);
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        int httpsocketTimeout = 30000;
        // This key is the same one setSoTimeout writes, so it replaces the 10000 set above and the
        // effective read timeout is 30 seconds.
        httpParameters.setParameter("http.socket.timeout", new Integer(
                httpsocketTimeout));

        // 设置我们的HttpClient支持HTTP和HTTPS两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Plain sockets on port 80 and the library's default SSL socket factory on port 443, so
        // both http and https URLs can be fetched.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));


        schemeRegistry
                .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // 使用 ThreadSafeClientConnManager 管理请求, 读取Http请求参数 HttpParams
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
                httpParameters, schemeRegistry);

        // The thread-safe manager lets one client serve concurrent requests, though get() shuts it
        // down after a single request.
        customerHttpClient = new DefaultHttpClient(cm, httpParameters);

        return customerHttpClient;
    }

    /**
     * Generic callback whose result type is chosen per call; not used by the methods of this
     * class.
     */
    public interface OnHttpDataListener {
        public <T> void setData(boolean result, T t);
    }

    /**
     * Used by httpClientDownFile: true with the saved file path, or false with null.
     */
    public interface OnHttpDataValueListener{
        public void setData(boolean result, String value);
    }

    /**
     * Used by the listener overload of httpClientDownImage: true with a bitmap, or false with
     * null.
     */
    public interface OnHttpDataBitmapListener{
        public void setData(boolean result, Bitmap bitmap);
    }

    /**
     * Pairs a bitmap with the URL it came from; not used by the methods of this class.
     */
    public interface OnHttpDataBitmapBackListener{
        public void setData(String url, Bitmap bitmap);
    }
}
