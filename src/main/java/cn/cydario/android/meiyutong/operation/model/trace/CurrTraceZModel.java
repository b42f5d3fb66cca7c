/*
 * Sends two JSON POST requests to the app server and hands each raw string response to the
 * caller's StringCallback. getTraceRes sends only the unit id; studyFinish also sends the module
 * id and the current user's id. Both start from HttpOk.getBaseJsonObj(), so any shared fields it
 * supplies travel with every request.
 */
package cn.cydario.android.meiyutong.operation.model.trace;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceZContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrTraceZModel implements CurrTraceZContact.CurrTraceM {


    @Override
    public void getTraceRes(String unitId, StringCallback callback) {
        // Each call builds a new body from the base object, so keys added here never carry over
        // into later requests.
        JSONObject jsonObj = HttpOk.getBaseJsonObj();
        jsonObj.put("unitId", unitId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/whichLetters")
                .content(jsonObj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void studyFinish(String unitId, String moduleId, StringCallback callback) {
        LoginUser loginUser = UserDo.getLoginUser();
        JSONObject jsonObj = HttpOk.getBaseJsonObj();
        jsonObj.put("unitId", unitId);
        jsonObj.put("moduleId", moduleId);
         // A missing login does not stop the report: the literal "test" is sent as the user id in
         // its place.
         jsonObj.put("userId",loginUser==null ? "test" : loginUser.getUserId());
        // The request runs through OkHttpUtils, and both outcomes go to the caller's callback.
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/studyFinish")
                .content(jsonObj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
