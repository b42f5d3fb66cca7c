/*
 * Fetches four paged lists of items a given user has collected, one JSON POST each. All four share
 * one body shape: the HttpOk base object, the user's id and a page number. The user comes in as a
 * parameter instead of being read from UserDo, so the caller decides whose collection is loaded.
 * Page numbers are clamped to at least 1 before sending.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.MyLoveContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class MyLoveModel implements MyLoveContact.MyLoveM {

    /**
     * u must not be null, because its id is read unconditionally.
     */
    @Override
    public void getBookData(LoginUser u, int pageNum, StringCallback c) {
        // Pages start at 1, and zero or negative input becomes 1. For example, pageNum 0 sends
        // "1", -3 sends "1", and 4 sends "4".
        int k=(pageNum<=0)?1:pageNum;
        JSONObject o= HttpOk.getBaseJsonObj();
        o.put("userId",u.getUserId());
        // The page is sent as a string, built by appending an empty string to the int.
        o.put("pageNum",k+"");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/collectPaintingInfo")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * Clamping and body are the same as getBookData; only the collection path differs. The same
     * holds for getVideoData and getVoiceData below.
     */
    @Override
    public void getSongData(LoginUser u, int pageNum, StringCallback c) {
        int k=(pageNum<=0)?1:pageNum;
        JSONObject o= HttpOk.getBaseJsonObj();
        o.put("userId",u.getUserId());
        o.put("pageNum",k+"");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/songCollectList")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void getVideoData(LoginUser u, int pageNum, StringCallback c) {
        int k=(pageNum<=0)?1:pageNum;
        JSONObject o= HttpOk.getBaseJsonObj();
        o.put("userId",u.getUserId());
        o.put("pageNum",k+"");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/collectAnimation")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void getVoiceData(LoginUser u, int pageNum, StringCallback c) {
        int k=(pageNum<=0)?1:pageNum;
        JSONObject o= HttpOk.getBaseJsonObj();
        o.put("userId",u.getUserId());
        o.put("pageNum",k+"");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/collect/collectVoice")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }
}
