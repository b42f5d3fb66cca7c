/*
 * Uploads files one at a time and reports cumulative progress. beginupload reads the whole file
 * into memory, PUTs it with OkHttp on a single worker thread and blocks until the response
 * arrives. It then adds the byte count to total and, on success, to done. initOSSClient must run
 * before any upload; without it the task throws and the upload counts as failed.
 */
package cn.cydario.android.meiyutong.assistant.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 对象存储上传（阿里云OSS的封装）。Plain stand-in: the OSS SDK is not served, so an upload is a
 * plain HTTP PUT of the file to http://bucket.endpoint/objectKey, made on a worker thread while
 * beginupload waits, as the SDK's synchronous put does; getUrl gives that address. The keys are
 * not used for signing.
 */
public class OssService {

    private final String endpoint;
    private final String bucket;
    private OkHttpClient client;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ProgressCallback progressCallback;
    /**
     * Byte counters summed over every upload on this object; total also includes failed files.
     */
    private long total = 0;
    private long done = 0;
    /**
     * Once set, this flag is never reset, so no later progress is reported.
     */
    private boolean failed = false;

    public OssService(Context context, String accessKeyId, String accessKeySecret, String endpoint, String bucket) {
        this.endpoint = endpoint;
        this.bucket = bucket;
    }

    public void initOSSClient() {
        client = new OkHttpClient();
    }

    /**
     * 上传文件，传完（或失败）才返回；不存在的文件按空文件上传
     */
    public void beginupload(Context context, String objectKey, String filePath) {
        final byte[] data = read(filePath);
        total += data.length;
        final Request request = new Request.Builder().url(getUrl(objectKey))
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        Future<Boolean> upload = worker.submit(() -> {
            // try-with-resources closes the response; a non-2xx status returns false.
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful();
            }
        });
        try {
            if (upload.get()) {
                done += data.length;
            } else {
                failed = true;
            }
        } catch (Exception e) {
            // Exceptions thrown in the task, such as network errors, arrive here wrapped by get,
            // as do interrupts while waiting.
            failed = true;
        }
        report();
    }

    /**
     * 设置后立即报告当前进度，此后每传完一个文件再报告
     */
    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        report();
    }

    public String getUrl(String objectKey) {
        return "http://" + bucket + "." + endpoint + "/" + objectKey;
    }

    private void report() {
        if (progressCallback != null && !failed) {
            // Files of 300 and 100 bytes that both succeed report 100.0 after each upload, because
            // total only grows as files are submitted. With nothing uploaded yet, the report is
            // also 100.0.
            progressCallback.onProgressCallback(total == 0 ? 100.0 : done * 100.0 / total);
        }
    }

    private static byte[] read(String filePath) {
        try {
            File file = new File(filePath);
            // A missing path or a directory gives zero bytes, as does an IOException.
            return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        } catch (IOException e) {
            return new byte[0];
        }
    }

    public interface ProgressCallback {
        void onProgressCallback(double progress);
    }
}
