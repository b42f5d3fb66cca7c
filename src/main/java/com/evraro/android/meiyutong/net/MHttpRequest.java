/*
 * Builds a JSON POST whose body is a map of named fields, tagged with an action code that getData
 * adds just before the body is read; MDataParseHandler is set to parse the reply.
 */
package com.evraro.android.meiyutong.net;

import android.app.Activity;

import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.common.HttpJsonPostRequest;

import java.util.HashMap;
import java.util.Map;

public class MHttpRequest extends HttpJsonPostRequest {

    private Map<String, Object> json = new HashMap<String, Object>();  // 创建请求参数
    private String actionCode; // 接口请求码
    // HTTP请求

    public MHttpRequest(String actionCode, Activity hostActivity, NetRequest.CallBackAsync callbackAsync) {
        super(hostActivity, callbackAsync);
        this.dataParseHandle = MDataParseHandler.class;
        this.setData(json);
        this.actionCode = actionCode;
    }

    /**
     * Using the same key twice keeps only the later value, because HashMap.put replaces it.
     */
    public void addFiled(String key, Object value) {
        json.put(key, value);
    }

    public Object getFiledValue(String key) {
        return json.get(key);
    }

    @Override
    public Object getData() {
        this.addFiled("actionCode", this.actionCode);
        return super.getData();
    }

}
