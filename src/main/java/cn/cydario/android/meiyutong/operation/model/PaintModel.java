/*
 * Loads one painting's detail and adds it to or removes it from a user's collection, each as a
 * JSON POST on HttpOk's base object. The caller passes both the painting id and the user id, so no
 * login state is read here. The add and cancel requests send identical bodies and differ only in
 * endpoint path.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.PaintContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class PaintModel implements PaintContact.PaintM {

    @Override
    public void getPaint(String paintId, String userId, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        // The painting id goes under the key "patId" here, but under "objectId" in the two
        // collection requests below.
        object.put("patId",paintId);
        object.put("userId",userId);

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/paintingDetail")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void loveMPaint(String paintId, String userId, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("userId",userId);
        object.put("objectId",paintId);
        // canelLovePaint sends the same keys with the same type "2", so a cancel matches this add
        // field for field. If one changes, the other must change with it.
        object.put("type","2");

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/addCollection")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void canelLovePaint(String paintId, String userId, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("userId",userId);
        object.put("objectId",paintId);
        object.put("type","2");

        // Only this path separates a removal from loveMPaint's add; the body is the same.
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/CancelCollection")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }
}
