/*
 * Loads bitmaps from HTTP URLs in two separate ways that share one object. loadImage checks an
 * LruCache keyed by URL. On a miss it starts an ImageDownloadTask, which downloads and caches the
 * bitmap in the background and then, on the main thread, sets it on the ImageView only if the
 * view's tag still equals the URL. requestImage instead downloads on a new thread into the
 * bmpImage field and signals a Handler, after which the caller reads the bitmap with GetImage().
 * The cache exists only on instances built with a Context; the static shared instance uses the
 * no-argument constructor, so its cache reads return null and its writes are ignored.
 */
package cn.renletor.starlink.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 异步加载图片类 */
public class AsyncImageLoader
{

    /**
     * Cache capacity in bytes, the same unit sizeOf returns: 20 * 1024 * 1024 = 20971520 bytes.
     */
    static final int MEM_CACHE_DEFAULT_SIZE = 20 * 1024 * 1024;
    /**
     * Created once in the static block below with the no-argument constructor, so it has no
     * Context and no memory cache.
     */
    private static AsyncImageLoader connector;

    static
    {
        connector = new AsyncImageLoader();
    }

    private String mImageUrl = null;
    /**
     * Set on the download thread of the latest requestImage and read by GetImage; overlapping
     * requests on one instance overwrite each other's result.
     */
    private Bitmap bmpImage = null;
    private LruCache<String, Bitmap> memCache;//内存缓存
    private Context context;

    public AsyncImageLoader()
    {
    }

    /**
     * Only this constructor creates the memory cache.
     */
    public AsyncImageLoader(Context context)
    {
        this.context = context;
        initMemCache();
    }

    public static AsyncImageLoader getInstance()
    {
        return connector;
    }

    /** 清理缓存 */
    public void clear()
    {
        // Instances built without a Context have no cache, so clearing does nothing for them.
        if (memCache != null)
        {
            memCache.evictAll();
        }
    }

    /** 初始化内存缓存 */
    private void initMemCache()
    {
        // Cache size is measured by sizeOf rather than by entry count, so eviction starts once the
        // summed bitmap bytes exceed MEM_CACHE_DEFAULT_SIZE; for example a 100x100 ARGB_8888
        // bitmap has 400 row bytes and counts as 400 * 100 = 40000 bytes.
        memCache = new LruCache<String, Bitmap>(MEM_CACHE_DEFAULT_SIZE)
        {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                // 字节为单位
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * 从内存缓存中得到对应的bitmap
     *
     * @param url
     * @return bitmap
     */
    public Bitmap getBitmapFromMem(String url)
    {
        // Returns null both on a cache miss and when no cache exists, so callers cannot tell the
        // two apart.
        if (memCache == null)
        {
            return null;
        }
        return memCache.get(url);
    }

    public void putBitmapToMem(String url, Bitmap bitmap)
    {
        if (memCache == null)
        {
            return;
        }
        memCache.put(url, bitmap);
    }

    /**
     * 当内存中没有图片缓存时，就需要从网络上去抓取图片
     *
     * @param imageView
     * @param imageUrl
     * @return
     */
    public Bitmap loadImage(ImageView imageView, String imageUrl)
    {
        // A hit returns the bitmap at once and starts no download.
        Bitmap bitmap = this.getBitmapFromMem(imageUrl);
        if (bitmap != null)
        {
            return bitmap;
        }
        // On a miss with a non-empty URL the bitmap arrives later through the task, which sets it
        // only if the view's tag equals imageUrl, so callers must tag the view with the URL first;
        // this method still returns null. An empty or null URL starts nothing.
        if (!TextUtils.isEmpty(imageUrl))
        {
            ImageDownloadTask task = new ImageDownloadTask(imageView);
            task.execute(new String[]
                    { imageUrl });
        }
        return null;
    }

    /**
     * 获取图片
     */
    public void requestImage(Context context, final Handler handler, final String url)
    {
        // The URL is kept in this field, and callers read the result through
        // GetImage().
        mImageUrl = url;
        new Thread(new Runnable()
        {
            public void run()
            {
                InputStream is = null;
                HttpURLConnection imageConn = null;
                try
                {
                    URL imageurl = new URL(url);
                    imageConn = (HttpURLConnection) imageurl.openConnection();
                    imageConn.connect();
                    is = imageConn.getInputStream();

                    // The whole body is buffered in memory before decoding, because
                    // decodeByteArray needs the complete byte array.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int read = 0;
                    byte[] buffer = new byte[1024];
                    while ((read = is.read(buffer)) > 0)
                    {
                        baos.write(buffer, 0, read);
                    }
                    // decodeByteArray returns null for bytes it cannot decode, in which case
                    // message 10 is still sent and GetImage() yields null.
                    bmpImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());

                    Message msg = Message.obtain();
                    msg.what = 10;
                    handler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    // Any exception, including a malformed URL or a failed connection, ends in
                    // message 99 instead of 10.
                    Message msg = Message.obtain();
                    msg.what = 99;
                    handler.sendMessage(msg);
                }
                finally
                {
                    // The stream and connection are released whether the download succeeded or
                    // failed.
                    if (is != null)
                    {
                        try
                        {
                            is.close();
                        }
                        catch (IOException e)
                        {
                        }
                    }
                    if (imageConn != null)
                    {
                        imageConn.disconnect();
                    }
                }
            }

        }).start();
    }

    /**
     * 获取图片
     */
    public Bitmap GetImage()
    {
        return bmpImage;
    }

    /**
     * One task handles one URL: doInBackground runs off the main thread and stores the URL in
     * imageUrl, which onPostExecute later compares with the view's tag.
     */
    class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap>
    {
        private ImageView imageView;
        private String imageUrl;

        public ImageDownloadTask(ImageView imageView)
        {
            this.imageView = imageView;
        }

        /**
         * 该方法中执行后台耗时操作，如网络请求、IO操作等，
         * 而该方法中是不能进行ui操作。
         */
        @Override protected Bitmap doInBackground(String... params)
        {
            InputStream is = null;
            try
            {
                imageUrl = params[0];
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Only the connect phase has a 3000 ms limit; no read timeout is set here.
                connection.setConnectTimeout(3000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                Bitmap bitmap = null;
                // Any status other than 200 leaves bitmap null, so nothing is cached and null is
                // returned.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    is = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    if (null != bitmap)
                    {
                        // Caching here, on the background thread, lets later loadImage calls for
                        // the same URL return the bitmap without a new download.
                        putBitmapToMem(imageUrl, bitmap);
                    }
                }
                connection.disconnect();
                return bitmap;
            }
            catch (IOException e)
            {
                // An IOException is printed and the method falls through to return null.
                e.printStackTrace();
            }
            finally
            {
                if (null != is)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return null;
        }

        /**
         * 该方法中执行所有过程都在主线程中运行，所以可以更新ui
         */
        @Override protected void onPostExecute(Bitmap result)
        {
            super.onPostExecute(result);
            // Views whose tag no longer equals this task's URL are skipped; a null result or an
            // untagged view leaves the image unchanged.
            if (result != null && imageView.getTag() != null && imageView.getTag().equals(imageUrl))
            {
                imageView.setImageBitmap(result);
            }
        }
    }
}
