/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): a POST whose body is getData() as JSON. */
package com.msg.android.lib.net.http.common;

import android.app.Activity;

import com.msg.android.lib.net.http.NetRequest;

public class HttpJsonPostRequest extends NetRequest {

    /** The screen that asked; null for background requests. */
    protected Activity hostActivity;

    public HttpJsonPostRequest(Activity hostActivity, CallBackAsync callBackAsync) {
        super(callBackAsync);
        this.hostActivity = hostActivity;
    }

    public Activity getHostActivity() {
        return hostActivity;
    }
}
