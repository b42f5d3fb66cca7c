/*
 * Fetches information for one lesson on behalf of the logged-in user. The request posts userId and
 * lessonId as UTF-8 JSON and passes the server's reply to the supplied StringCallback without
 * waiting.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.LessonContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * 获取课程信息
 */

public class LessonModel implements LessonContact.LessonM {
    @Override
    public void getLesson(String lessonId, StringCallback callback) {
        LoginUser user = UserDo.getLoginUser();
        JSONObject json = HttpOk.getBaseJsonObj();
        // Falls back to the literal "test" as userId when UserDo has no stored user. The request
        // is still sent.
        json.put("userId", user == null ? "test" : user.getUserId());
        // lessonId is written after userId. Key order does not matter to the JSON, but both keys
        // must be present.
        json.put("lessonId", lessonId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/user/lesson")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callback);
    }
}
