/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): a request, its body and its callback. */
package com.msg.android.lib.net.http;

import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.net.http.handle.INetResponseDataParse;

public class NetRequest {

    /** Receives the parsed answer on the UI thread. */
    public interface CallBackAsync<T> {
        void callBackAsync(Model<T> model);
    }

    /** The parser NetAsynTask instantiates for the answer. */
    protected Class<? extends INetResponseDataParse> dataParseHandle;

    private Object data;

    private final CallBackAsync callBackAsync;

    public NetRequest(CallBackAsync callBackAsync) {
        this.callBackAsync = callBackAsync;
    }

    public CallBackAsync getCallBackAsync() {
        return callBackAsync;
    }

    public Class<? extends INetResponseDataParse> getDataParseHandle() {
        return dataParseHandle;
    }

    /** Charset the answer is re-read in; null keeps it as received. */
    public String getResponseCharacterSet() {
        return null;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
