/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache, not served here).
 * Instead of a local proxy it downloads each requested url once into its cache folder (okhttp) and,
 * once the file is whole, hands out the cached file's uri; listeners hear the download's percentage.
 */
package com.danikula.videocache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpProxyCacheServer {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> loading = ConcurrentHashMap.newKeySet();
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        cacheRoot.mkdirs();
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        File file = getCacheFile(url);
        if (file.exists()) return android.net.Uri.fromFile(file).toString();
        download(url);
        return url;
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) listeners.put(url, list = new CopyOnWriteArrayList<>());
        list.add(cacheListener);
        File file = getCacheFile(url);
        if (file.exists()) notify(url, file, 100);
        else download(url);
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        for (List<CacheListener> list : listeners.values()) list.remove(cacheListener);
    }

    private File getCacheFile(String url) {
        String name = fileNameGenerator != null ? fileNameGenerator.generate(url)
                : Integer.toHexString(url.hashCode());
        return new File(cacheRoot, name);
    }

    private void download(final String url) {
        if (!loading.add(url)) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getCacheFile(url);
                File part = new File(file.getPath() + ".download");
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) return;
                    long total = response.body().contentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 99 / total) : 0;
                            if (percent != last) HttpProxyCacheServer.this.notify(url, part, last = percent);
                        }
                    }
                    if (part.renameTo(file)) HttpProxyCacheServer.this.notify(url, file, 100);
                } catch (Exception e) {
                    part.delete();
                } finally {
                    loading.remove(url);
                }
            }
        }, "videocache").start();
    }

    private void notify(final String url, final File file, final int percent) {
        final List<CacheListener> list = listeners.get(url);
        if (list == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener l : list) l.onCacheAvailable(file, url, percent);
            }
        });
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
