/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): downloads a file through okhttp on its own thread. */
package com.msg.android.lib.net.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MultipleFileDownload {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** Callbacks come on the download thread. */
    public interface IFileDownloadCallback {
        void onDownloadStart(int id);

        void onConnected(int id, long total, boolean resumable);

        void onPaused(int id);

        void onPercentage(int id, float total, float current);

        void onComplete(int id, String fileName, String localFilePath);

        void onFaild(int id, float progress, int errorCode);
    }

    /** Saves url to localPath (a file path) and reports its progress. */
    public static void startDownloadTask(final String url, final String fileName, final String localPath,
                                         final IFileDownloadCallback callback) {
        final int id = IDS.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart(id);
                long done = 0;
                File file = new File(localPath);
                File part = new File(localPath + ".part");
                try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        callback.onFaild(id, 0, response.code());
                        return;
                    }
                    long total = response.body().contentLength();
                    callback.onConnected(id, total, false);
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            callback.onPercentage(id, total, done);
                        }
                    }
                    if (!part.renameTo(file)) throw new java.io.IOException("rename " + part);
                    callback.onComplete(id, fileName, file.getAbsolutePath());
                } catch (Exception e) {
                    part.delete();
                    callback.onFaild(id, done, -1);
                }
            }
        }, "download-" + id).start();
    }
}
