/*
 * Fetches word-card data in one POST: the base JSON from HttpOk plus a page number and the given
 * type id, sent as UTF-8 JSON. The reply text arrives asynchronously in the caller's
 * StringCallback.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.CardContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CardModel implements CardContact.CardM {

    @Override
    public void getDataByNet(String typeId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        // Only the first page is requested; pageNum is fixed to "1", and the given typeId goes
        // under the key "type".
        jsonObject.put("pageNum", "1");
        jsonObject.put("type", typeId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/word")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
