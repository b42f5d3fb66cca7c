/*
 * Wraps the voice requests. One posts the voice id for its details, one posts a favourite add or
 * cancel, and one fetches a file by plain GET. Each hands its reply straight to the callback it is
 * given. The detail request reads the stored user itself, while the favourite request needs the
 * caller to pass one.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.VoiceContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Loads one fun voice, adds it to the favourites or takes it out (collection type "4"), and
 * downloads its files.
 */
public class VoiceModel implements VoiceContact.VoiceM {

    @Override
    public void getVoiceMData(String voiceId, StringCallback callback) {
        JSONObject json = HttpOk.getBaseJsonObj();
        // With no stored user, only the voice id and the base fields are sent.
        json.put("voiceId", voiceId);
        // isLike in the reply depends on the user, so the stored user goes along when there is one.
        LoginUser user = UserDo.getLoginUser();
        if (user != null) {
            json.put("userId", user.getUserId());
        }
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/voiceDetail")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void loveMVoice(boolean isLove, String voiceId, LoginUser loginUser, StringCallback callback) {
        JSONObject json = HttpOk.getBaseJsonObj();
        // loginUser is dereferenced without a check, so only a signed-in caller may use this
        // method.
        json.put("userId", loginUser.getUserId());
        json.put("objectId", voiceId);
        // "4" is the collection type this model uses for voices; the add and cancel requests share
        // the same body and differ only by endpoint.
        json.put("type", "4");
        OkHttpUtils
                .postString()
                .url(isLove ? "http://203.0.113.10:8089/api/collect/addCollection"
                        : "http://203.0.113.10:8089/api/collect/CancelCollection")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void downLoadFile(String url, FileCallBack fileCallBack) {
        // A bare GET to whatever url is passed in, with no base fields or headers added; the
        // FileCallBack decides where the bytes are written.
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(fileCallBack);
    }
}
