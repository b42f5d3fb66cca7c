/*
 * Fetches the game resources returned by getDaqiqiuGameRes for a module and reports study
 * completion. Each method builds on the base JSON object from HttpOk, adds its ids, and posts it
 * as UTF-8 JSON without waiting for a reply. The caller's StringCallback receives the response.
 * studyFinish also sends the current user's id, read from UserDo at call time.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.CurrGameSheJiContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrGameSheJiModel implements CurrGameSheJiContact.CurrGameSheJiM {
    @Override
    public void getDaqiqiuGameRes(String moduleId, StringCallback callback) {

        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("moduleId", moduleId);


        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/curr/getGamesDaQiQiu")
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
        // If UserDo holds no login user, userId is filled with the literal "test" and the request
        // proceeds.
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
