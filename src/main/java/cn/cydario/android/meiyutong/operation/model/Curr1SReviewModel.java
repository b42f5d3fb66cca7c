/*
 * Loads review content for a module and reports a finished lesson to the server. Both methods copy
 * nothing between calls: each builds on a base JSON object from HttpOk, adds its own keys, and
 * posts it as UTF-8 JSON. Results come back asynchronously through the caller's StringCallback.
 * getReviewRes needs only the module id, while finishLesson also reads the logged-in user from
 * local storage at the moment it is called.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.Curr1SReviewContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class Curr1SReviewModel implements Curr1SReviewContact.Curr1SReviewM {

    @Override
    public void getReviewRes(String moduleId, StringCallback callback) {
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("moduleId", moduleId);

        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/curr/getReviewInfo")
                .content(jsonObject.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }

    @Override
    public void finishLesson(String moduleId, String unitId, StringCallback callback) {

        LoginUser loginUser = UserDo.getLoginUser();
        JSONObject jsonObject = HttpOk.getBaseJsonObj();
        jsonObject.put("unitId", unitId);
        jsonObject.put("moduleId", moduleId);
        // With no stored login user the request still goes out, carrying the literal userId "test"
        // rather than skipping the call.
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
