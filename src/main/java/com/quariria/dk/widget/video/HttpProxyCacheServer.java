package com.quariria.dk.widget.video;

import android.content.Context;
import android.net.Uri;

import com.quariria.dk.widget.video.file.FileNameGenerator;
import com.quariria.dk.widget.video.file.Md5FileNameGenerator;

import java.io.File;

/**
 * Video cache of the plugin: a URL whose file is already in the cache directory plays from the
 * file, any other URL streams directly.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final FileNameGenerator nameGenerator = new Md5FileNameGenerator();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, nameGenerator.generate(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }
}
