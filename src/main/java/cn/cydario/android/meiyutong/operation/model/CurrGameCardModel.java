/*
 * Fetches card game data for a module and reports study completion. Each method takes a base JSON
 * object from HttpOk, adds the ids it needs, and posts it as UTF-8 JSON; the reply is delivered
 * later to the caller's StringCallback. getMData sends only moduleId, while studyFinish adds
 * unitId and the user id read from UserDo at the time of the call.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.CurrGameCardContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrGameCardModel implements CurrGameCardContact.CurrGameCardM {

    @Override
    public void getMData(String moduleId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("moduleId", moduleId);

        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/curr/getGamesQiekapian")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void studyFinish(String moduleId, String unitId, StringCallback callback) {

        LoginUser loginUser = UserDo.getLoginUser();
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("unitId", unitId);
        jsonObject.put("moduleId", moduleId);
        // A missing login user does not stop the request; userId falls back to the literal "test".
        jsonObject.put("userId", loginUser == null ? "test" : loginUser.getUserId());

        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/studyFinish")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
