/*
 * Fetches four paged lists, one JSON POST each. Every body is the HttpOk base object plus the page
 * number, which is passed through as a string with no checking or defaulting. The caller picks the
 * page and parses the reply in its StringCallback. Only getMyVoiceList depends on login state,
 * which it reads from UserDo.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.ModuleListContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class ModuleListModel implements ModuleListContact.ModuleListM {

    /**
     * pageNum is forwarded exactly as given. Unlike MyLoveModel, no clamp to 1 is applied here, so
     * the caller must supply a valid page.
     */
    @Override
    public void getPaintList(String pageNum, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("pageNum",pageNum);
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/paintingInfo")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * This method and getVoiceList share this body shape and differ only in path.
     */
    @Override
    public void getAnimList(String pageNum, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("pageNum",pageNum);
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/animationType")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void getVoiceList(String pageNum, StringCallback c) {
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("pageNum",pageNum);
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/getVoiceList")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * This is the only list here tied to a user; it adds userId alongside pageNum.
     */
    @Override
    public void getMyVoiceList(String pageNum, StringCallback c) {
        LoginUser user= UserDo.getLoginUser();
        // With no logged-in user the method returns before building a request. In that case c is
        // never called, so the caller receives neither a response nor an error.
        if (user==null){
            return;
        }
        JSONObject object= HttpOk.getBaseJsonObj();
        object.put("pageNum",pageNum);
        object.put("userId",user.getUserId());
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/getMyVoiceList")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }
}
