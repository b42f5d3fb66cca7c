/*
 * Sends the animation screen's three network requests: fetching a list of animations for a user
 * and type, and adding or removing one animation from a user's collection. Each method starts from
 * the shared base JSON object from HttpOk, adds its own fields, and posts the serialized JSON with
 * a UTF-8 JSON media type. The method returns at once, and the server's reply text reaches the
 * caller only through the given StringCallback. No state is kept between calls, so they may be
 * made in any order.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.AnimVideoContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class AnimVideoModel implements AnimVideoContact.AnimVideoM {

    /**
     * Posts userId and typeId exactly as given; neither argument is checked for null or empty
     * here.
     */
    @Override
    public void getAnimDta(String userId, String typeId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", userId);
        jsonObject.put("typeId", typeId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/animationList")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void loveAnim(String objectId, String userId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", userId);
        jsonObject.put("objectId", objectId);
        // The same fixed type "3" is sent here and in canelLoveAnim, so adding and cancelling name
        // the same kind of collection entry.
        jsonObject.put("type", "3");
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/collect/addCollection")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void canelLoveAnim(String objectId, String userId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("userId", userId);
        jsonObject.put("objectId", objectId);
        jsonObject.put("type", "3");
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/collect/CancelCollection")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
