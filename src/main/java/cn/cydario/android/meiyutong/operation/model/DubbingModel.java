/*
 * Posts a voiceId to the server to fetch dubbing data, returning at once and handing the reply to
 * the caller's StringCallback.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.DubbingContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class DubbingModel implements DubbingContact.DubbingM {

    /**
     * No user id is included, only voiceId on top of the base fields.
     */
    @Override
    public void getDubMData(String voiceId, StringCallback callback) {
        JSONObject json = HttpOk.getBaseJsonObj();
        json.put("voiceId", voiceId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/startVoice")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
