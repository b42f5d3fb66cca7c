/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): sends requests through okhttp. */
package com.msg.android.lib.net.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.net.http.handle.INetResponseDataParse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetAsynTask {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Posts request.getData() as JSON to url off the UI thread, parses the answer with the request's
     * parser and hands the Model to its callback on the UI thread. A failure answers errorCode -1.
     */
    public static void doNetPost(final String url, final NetRequest request, final Class clazz) {
        final String body = JSON.toJSONString(request.getData());
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Model model;
                try {
                    Request post = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body)).build();
                    String text;
                    try (Response response = CLIENT.newCall(post).execute()) {
                        if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                        text = response.body().string();
                    }
                    INetResponseDataParse parser = request.getDataParseHandle().newInstance();
                    model = parser.responseDataParse(request, text, clazz);
                } catch (Exception e) {
                    model = new Model();
                    model.setErrorCode(-1);
                    model.setSuccess(false);
                    model.setErrorMessage("网络请求失败，请稍后重试");
                }
                final Model answer = model;
                main.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (request.getCallBackAsync() != null) request.getCallBackAsync().callBackAsync(answer);
                    }
                });
            }
        });
    }
}
