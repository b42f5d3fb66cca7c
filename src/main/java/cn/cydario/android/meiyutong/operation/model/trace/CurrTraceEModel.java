package cn.cydario.android.meiyutong.operation.model.trace;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.trace.CurrTraceEContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Posts trace requests as JSON and passes the raw response string to the caller's callback.
 * Nothing here parses or checks it.
 */
public class CurrTraceEModel implements CurrTraceEContact.CurrTraceM {
    @Override
    public void getTraceRes(String unitId, StringCallback callback) {
        JSONObject baseJsonObj = HttpOk.getBaseJsonObj();

        baseJsonObj.put("unitId", unitId);

        // Runs asynchronously. This method returns before the callback is called.
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/whichLetters")
                .content(baseJsonObj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);

    }

    @Override
    public void studyFinish(String unitId, String moduleId, StringCallback callback) {
        LoginUser loginUser = UserDo.getLoginUser();

        JSONObject baseJsonObj = HttpOk.getBaseJsonObj();
        baseJsonObj.put("unitId", unitId);
        baseJsonObj.put("moduleId", moduleId);

        // With no logged-in user, the literal "test" is sent as userId, so the request still goes
        // out.
        baseJsonObj.put("userId", (loginUser == null ?"test": loginUser.getUserId()));

        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/studyFinish")
                .content(baseJsonObj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
