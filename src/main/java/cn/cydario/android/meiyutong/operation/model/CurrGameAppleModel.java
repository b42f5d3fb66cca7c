/*
 * Requests the Apple game's resources for a module and reports study completion for a unit and
 * module. Both calls extend the base JSON object from HttpOk with their own keys and post it as
 * UTF-8 JSON. They return before the server answers; the reply text is handed to the given
 * StringCallback. studyFinish also reads the current login user from local storage each time it
 * runs.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.CurrGameAppleContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrGameAppleModel implements CurrGameAppleContact.CurrGameAppleM {

    @Override
    public void getAppleGameRes(String moduleId, StringCallback callback) {

        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("moduleId", moduleId);


        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/curr/getGamesApple")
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
        // When no user is logged in, the literal "test" is sent as userId instead of aborting the
        // request.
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
