/*
 * Builds the two requests that fill the first tab and posts them as JSON. Each body starts from
 * HttpOk.getBaseJsonObj(), adds the user id and goes to the caller's StringCallback unparsed. The
 * two methods differ only in the endpoint, and either can be called alone.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.TabOneContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Loads the two halves of the first tab. Both work without a login: the user id is then sent
 * empty.
 */
public class TabOneModel implements TabOneContact.TabOneM {

    @Override
    public void getAboveDate(LoginUser loginUser, StringCallback CallBack) {
        JSONObject object = HttpOk.getBaseJsonObj();
        // A null loginUser sends "" instead of failing, which lets a signed-out visitor load the
        // tab.
        object.put("userId", loginUser == null ? "" : loginUser.getUserId());
        // The body is sent as a UTF-8 JSON string, not as form fields; the reply goes to the
        // callback as raw text.
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/homeAbove")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(CallBack);
    }

    @Override
    public void gethomeDate(LoginUser loginUser, StringCallback Callback) {
        JSONObject object = HttpOk.getBaseJsonObj();
        // The same null rule as the other request applies, so both halves behave alike with no
        // login.
        object.put("userId", loginUser == null ? "" : loginUser.getUserId());
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/main/homePage")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(Callback);
    }
}
