/*
 * Wraps each lesson-content request in one method. Every method except getZipMPage starts from the
 * base JSON object that HttpOk supplies, adds a unit, module or lesson id, and POSTs it through
 * OkHttpUtils as a UTF-8 JSON string body. Nothing is parsed or stored here. The raw response
 * string goes straight to the StringCallback the caller passes, so parsing and error handling live
 * with the caller. Login state is read from UserDo only by getUnitMData. getZipMPage is the one
 * plain GET, and it hands its body to a FileCallBack instead of a string callback.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.LessonModuleContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class LessonModuleModel implements LessonModuleContact.LessonModuleM {

    /**
     * This request is keyed by unitId rather than moduleId, and it is the only request in this
     * class that carries a user id.
     */
    @Override
    public void getUnitMData(String unitId, StringCallback c) {
        // UserDo is read at call time, so the user id belongs to whoever is logged in when the
        // request is built, not when the model was created.
        LoginUser user=UserDo.getLoginUser();
        JSONObject obj=HttpOk.getBaseJsonObj();
        // Without a logged-in user the request is not skipped; it still goes out, with the literal
        // "test" as userId.
        obj.put("userId",user==null?"test":user.getUserId());
        obj.put("unitId",unitId);

        // execute(c) does not hand back the response; success or failure reaches the caller only
        // through c, so anything that needs the unit data must wait for the callback.
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/user/lessonContent")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * The body is the base fields plus moduleId. Every method below through getReviewResPage
     * follows this pattern, apart from the three keyed by unitId or lessonId; only the endpoint
     * path changes.
     */
    @Override
    public void getSongResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getSongsInfo")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * This request is keyed by unitId, not moduleId, so callers must pass the unit's id even
     * though it sits among module-level page requests.
     */
    @Override
    public void getTraceResPage(String unitId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("unitId",unitId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/main/whichLetters")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * It takes a lessonId and adds a fixed type of "1", which makes it the only page request here
     * with a field beyond the base object and the id.
     */
    @Override
    public void getCutTheCardResPage(String lessonId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("lessonId",lessonId);
        obj.put("type","1");
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/main/cutTheCard")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * Like getTraceResPage, this request is keyed by unitId rather than moduleId.
     */
    @Override
    public void getZiRanPinDuResPage(String unitId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("unitId",unitId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/main/getPackageList")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * The body shape is identical to getSongResPage; only the path differs, so a change to the
     * shared fields has to be repeated in every sibling method.
     */
    @Override
    public void getWordsResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getWordsInfo")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getSentencesResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getSentenceInfo")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getStoryResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getStoryInfo")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * The game requests from here through getDaqiqiuGameResPage differ only in endpoint path. Each
     * sends the base object plus moduleId and returns the raw response through c.
     */
    @Override
    public void getCardGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesQiekapian")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getMazeGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesmigong")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getPopGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesPaopao")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getToulanGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesToulan")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getAppleGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesApple")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getPintuGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesPintu")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getYanhuaGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesYanHua")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    @Override
    public void getDaqiqiuGameResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getGamesDaQiQiu")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * The body is the same moduleId-only one as the page and game requests above.
     */
    @Override
    public void getReviewResPage(String moduleId, StringCallback c) {
        JSONObject obj=HttpOk.getBaseJsonObj();
        obj.put("moduleId",moduleId);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.1:8089/api/curr/getReviewInfo")
                .content(obj.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(c);
    }

    /**
     * It sends a GET to whatever url the caller gives, with no base fields and no body. Where the
     * downloaded bytes are written, and how progress is reported, is set inside the FileCallBack
     * f.
     */
    @Override
    public void getZipMPage(String url, FileCallBack f) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(f);
    }
}
