/*
 * Posts the user id to the user-centre endpoint as JSON and hands the raw reply to the caller's
 * callback.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.TabThreeContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Asks for the profile of the logged-in user shown on the third tab.
 */
public class TabThreeModel implements TabThreeContact.TabThreeM {

    @Override
    public void getUserDataByNet(LoginUser loginUser, StringCallback callBack) {
        JSONObject object = HttpOk.getBaseJsonObj();
        // Unlike the first tab's requests, this one has no null check, so the caller must pass a
        // logged-in user.
        object.put("userId", loginUser.getUserId());
        OkHttpUtils.postString()
                .url("http://203.0.113.10:8089/api/user/userCenter")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callBack);
    }
}
