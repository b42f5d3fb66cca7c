/*
 * Fetches the KaiHuoChe resources for a lesson and reports when a unit and module are finished.
 * Each method adds its keys to the base JSON object from HttpOk and posts it as UTF-8 JSON,
 * returning before the server replies. The given StringCallback receives the response. The
 * resource call is keyed by lessonId and a fixed type, while studyFinish uses moduleId, unitId and
 * the current user.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.CurrGameKaiHuoCheContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class CurrGameKaiHuoCheModel implements CurrGameKaiHuoCheContact.CurrGameKaiHuoCheM {

    @Override
    public void getKaiHuoCheResPage(String lessonId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("lessonId", lessonId);
        // The type sent is the fixed string "3"; the caller supplies only lessonId.
        jsonObject.put("type", "3");

        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/main/byTrain")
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
        // If UserDo returns no login user, userId becomes the literal "test" and the request is
        // sent anyway.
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
