package com.evraro.android.meiyutong.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 对象存储(OSS)：the server hands out object keys; this turns them into addresses, uploads the app's
 * files and keeps downloaded files in the app's cache folder.
 */
public class AliOSSImageUtils {
    /**
     * 对象存储地址
     */
    public static final String OSS_HOST = "https://oss.service.example/";

    private static OkHttpClient client;
    private static Context context;

    public interface UploadFileCallback {
        void success(int bucketIndex, String fileName);

        void onProgress(int bucketIndex, long current, long total);

        void error(int bucketIndex);
    }

    public interface DownloadCallback {
        void success(File file);

        void error(String message);
    }

    /**
     * Called once by the application before any other method.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Made on first use, so that it takes the network settings (proxy, trusted certificates) in force
     * by then rather than those at start.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /**
     * The address of an object key; a full address or an empty key is returned as it is.
     */
    public static String getOSSUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        return OSS_HOST + (key.startsWith("/") ? key.substring(1) : key);
    }

    public static File getCacheDir() {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static boolean isFileCached(String name, String ext) {
        return new File(getCacheDir(), name + "." + ext).exists();
    }

    /**
     * Unpacks the zip at zipPath into destDir; false when it cannot be read.
     */
    public static boolean unZipFile(String destDir, String zipPath) {
        File root = new File(destDir);
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    copy(in, out);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) deleteDir(child);
        }
        dir.delete();
    }

    /**
     * Stores data as a new object "upload/<uuid>.<ext>" on a background thread; the callback gets the
     * key there.
     */
    public static void uploadFile(final byte[] data, final String ext, final UploadFileCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String key = "upload/" + UUID.randomUUID() + "." + ext;
                Request put = new Request.Builder().url(getOSSUrl(key))
                        .put(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
                try (Response response = client().newCall(put).execute()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    callback.onProgress(0, data.length, data.length);
                    callback.success(0, key);
                } catch (IOException e) {
                    callback.error(0);
                }
            }
        }).start();
    }

    /**
     * Gives the cached copy of key (file cacheFileName in the cache folder), downloading it first when
     * missing; the callback runs on a background thread.
     */
    public static void downloadMp3AndCache(final String key, final String cacheFileName, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(getCacheDir(), cacheFileName);
                if (!file.exists()) {
                    try (Response response = client().newCall(new Request.Builder().url(getOSSUrl(key)).build()).execute()) {
                        if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                        File part = new File(file.getPath() + ".part");
                        copy(response.body().byteStream(), part);
                        if (!part.renameTo(file)) throw new IOException("rename " + part);
                    } catch (IOException e) {
                        callback.error(e.getMessage());
                        return;
                    }
                }
                callback.success(file);
            }
        }).start();
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
    }
}
