/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): reads the payload of an answer. */
package com.msg.android.lib.net.http.handle.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonKey;
import com.msg.android.lib.json.templete.annotation.JsonType;

public class DataParseUtil {

    /**
     * Puts into the model the payload under the class's @JsonKey (else defaultKey): a List of clazz
     * for @JsonClass(JSONLIST), else one clazz.
     */
    public static void complieDataParse(String defaultKey, String json, Model model, Class clazz) {
        JsonKey jsonKey = (JsonKey) clazz.getAnnotation(JsonKey.class);
        String key = jsonKey != null ? jsonKey.key() : defaultKey;
        Object node = JSONObject.parseObject(json).get(key);
        if (node == null) {
            model.setData(null);
            return;
        }
        String text = node instanceof String ? (String) node : JSON.toJSONString(node);
        JsonClass jsonClass = (JsonClass) clazz.getAnnotation(JsonClass.class);
        if (jsonClass != null && jsonClass.type() == JsonType.JSONLIST) {
            model.setData(JSON.parseArray(text, clazz));
        } else {
            model.setData(JSON.parseObject(text, clazz));
        }
    }
}
