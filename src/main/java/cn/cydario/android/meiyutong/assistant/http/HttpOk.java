/*
 * Hands out a fresh, empty fastjson JSONObject or HashMap on each call, so no two requests share a
 * parameter container.
 */
package cn.cydario.android.meiyutong.assistant.http;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的基础参数：每次返回新的对象，调用方再放入本次请求的参数
 */
public class HttpOk {

    public static JSONObject getBaseJsonObj() {
        return new JSONObject();
    }

    public static Map<String, String> getBaseMap() {
        return new HashMap<>();
    }
}
