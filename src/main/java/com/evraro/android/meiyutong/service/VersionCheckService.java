/*
 * Asks the server for version information: checkVersion posts action "1011" with deviceType
 * "android", passing null as the reply class, and the callback parses response.getData() as JSON
 * into VersionInfo with fastjson. Success is judged by VersionInfo's resultCode equalling "1", not
 * by the response error code.
 */
package com.evraro.android.meiyutong.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.evraro.android.meiyutong.model.VersionInfo;
import com.evraro.android.meiyutong.net.MHttpRequest;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.core.ioc.template.annotation.Service;
import com.msg.android.lib.net.http.NetAsynTask;
import com.msg.android.lib.net.http.NetRequest;

@Service
public class VersionCheckService extends BaseService {
    public void checkVersion(Activity activity, final ServiceCallBack callBack) {
        MHttpRequest httpRequest = new MHttpRequest("1011", activity, new NetRequest.CallBackAsync<String>() {

            @Override
            public void callBackAsync(Model<String> response) {
                VersionInfo versionInfo = JSON.parseObject(response.getData(), VersionInfo.class);
                // A body that parses to null or a resultCode other than "1" sends the original
                // unparsed response to error.
                if (versionInfo == null || !"1".equals(versionInfo.getResultCode())) {
                    callBack.error(response);
                } else {
                    // The new Model carries only the parsed VersionInfo as its data; nothing else
                    // from the original response is set on it.
                    Model<VersionInfo> model = new Model<>();

                    model.setData(versionInfo);

                    callBack.success(model);
                }
            }
        });

        httpRequest.addFiled("deviceType", "android");

        NetAsynTask.doNetPost(HOST, httpRequest, null);
    }
}
