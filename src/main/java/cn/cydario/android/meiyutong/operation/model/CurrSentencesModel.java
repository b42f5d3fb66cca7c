/*
 * Retrieves a module's sentence data and reports completion of a unit and module. Each call builds
 * a JSON body on HttpOk's base object and posts it with a UTF-8 JSON content type. The request
 * returns without waiting, and the caller's StringCallback receives the outcome.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.CurrSentencesContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrSentencesModel implements CurrSentencesContact.CurrSentencesM {

    /**
     * Sends moduleId alone. The reply string is not inspected here.
     */
    @Override
    public void mGetSentencesDate(String moduleId, StringCallback callback) {
        JSONObject json = HttpOk.getBaseJsonObj();
        json.put("moduleId", moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/curr/getSentenceInfo")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    /**
     * Takes unitId before moduleId, unlike most finish calls in this package, which take moduleId
     * first. Callers must pass them in this order or the two ids end up under the wrong keys.
     */
    @Override
    public void mSendFinish(String unitId, String moduleId , StringCallback callback) {
        LoginUser user = UserDo.getLoginUser();
        JSONObject json = HttpOk.getBaseJsonObj();
        json.put("unitId", unitId);
        json.put("moduleId", moduleId);
        // No login user means "test" is sent as userId.
        json.put("userId", user == null ? "test" : user.getUserId());
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/studyFinish")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
