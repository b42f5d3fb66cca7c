/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): turns an answer's text into a Model. */
package com.msg.android.lib.net.http.handle;

import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.net.http.NetRequest;

public interface INetResponseDataParse {
    Model responseDataParse(NetRequest request, String jsonStr, Class clazz) throws Exception;
}
