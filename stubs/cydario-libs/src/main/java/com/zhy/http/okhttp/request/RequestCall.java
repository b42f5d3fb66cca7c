/* Stand-in for okhttputils (com.zhy:okhttputils, not served here): a built request, run asynchronously. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Enqueues the request. onBefore runs at once; the body is parsed on okhttp's thread; then
     * onResponse or onError, followed by onAfter, run on the main thread. A status other than 2xx is
     * an error. A null callback just sends.
     */
    public void execute(final Callback callback) {
        final int id = 0;
        if (callback != null) callback.onBefore(request, id);
        OkHttpUtils.CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, e, null, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (callback == null) return;
                    if (!response.isSuccessful()) throw new IOException("request failed , reponse's code is : " + response.code());
                    deliver(callback, call, null, callback.parseNetworkResponse(response, id), id);
                } catch (Exception e) {
                    deliver(callback, call, e, null, id);
                } finally {
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final Callback callback, final Call call, final Exception e, final Object result, final int id) {
        if (callback == null) return;
        OkHttpUtils.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (e != null) callback.onError(call, e, id);
                else callback.onResponse(result, id);
                callback.onAfter(id);
            }
        });
    }
}
