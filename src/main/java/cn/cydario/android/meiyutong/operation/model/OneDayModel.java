/*
 * Handles one day entry and its comments. It loads the entry and a related detail, pages through
 * comments, likes the entry or a comment, and posts a comment with optional image and audio. Read
 * requests take the user from UserDo and fall back to an empty userId when nobody is logged in, so
 * they still run for guests. Write requests take the LoginUser as an argument instead. All methods
 * send JSON bodies except sendCommentData, which builds a multipart form from HttpOk's base map.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.OneDayContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class OneDayModel implements OneDayContact.OneDayM {

    @Override
    public void getDayData(String id, StringCallback c) {
        JSONObject o= HttpOk.getBaseJsonObj();
        LoginUser user= UserDo.getLoginUser();

        // An absent user yields userId "" rather than dropping the field, so the body always
        // carries the same keys.
        if (user!=null){
            o.put("userId",user.getUserId());
        }else {
            o.put("userId","");
        }
        o.put("dayId",id);

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/find/daySentenceDetail")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * The body is built the same way as in getDayData and sent to a different detail path.
     */
    @Override
    public void getOtherData(String id, StringCallback c) {
        JSONObject o= HttpOk.getBaseJsonObj();
        LoginUser user= UserDo.getLoginUser();

        if (user!=null){
            o.put("userId",user.getUserId());
        }else {
            o.put("userId","");
        }
        o.put("dayId",id);

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/find/thisFindDetail")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void getComment(String id, String pageNum, StringCallback c) {
        JSONObject o= HttpOk.getBaseJsonObj();
        LoginUser user= UserDo.getLoginUser();

        // This is the same guest fallback as getDayData, written as a conditional expression.
        // pageNum is passed through unchanged, with no clamping.
        o.put("userId",(user!=null)?user.getUserId():"");
        o.put("dayId",id);
        o.put("pageNum",pageNum);

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/find/commentList")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void addLove(String dayId, boolean isLoved, LoginUser user, StringCallback c) {

        JSONObject o= HttpOk.getBaseJsonObj();

        o.put("dayId",dayId);
        // isLoved is the state before the action. true sends "minus" to remove the like, and false
        // sends "plus" to add one.
        o.put("type",isLoved?"minus":"plus");
        // user must be non-null here, since the write requests have no guest fallback like the
        // read requests do.
        o.put("userId",user.getUserId());

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/find/beGood")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void addCommentLove(LoginUser user, String id, StringCallback c) {
        JSONObject o= HttpOk.getBaseJsonObj();
        o.put("userId",user.getUserId());
        o.put("commentId",id);

        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/find/addPraise")
                .content(o.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * Both File arguments must be non-null, because exists() is called on each. A file that is
     * absent on disk is simply left out of the form, so either attachment, or both, may be
     * missing.
     */
    @Override
    public void sendCommentData(LoginUser user, String dayId, String seconds, String content, File audioFile, File imageFile, StringCallback c) {
        PostFormBuilder b= OkHttpUtils.post();
        // Fields go into HttpOk's base map as form params, not a JSON body. The duration goes
        // under the key "second", taken from the seconds argument.
        Map<String,String> map= HttpOk.getBaseMap();
        map.put("userId",user.getUserId());
        map.put("dayId",dayId);
        map.put("content",content);
        map.put("second",seconds);

        if (imageFile.exists()){
            b.addFile("commentImage",imageFile.getName(),imageFile);
        }
        if (audioFile.exists()){
            b.addFile("commentAudio",audioFile.getName(),audioFile);
        }

        // The file parts added above and the params map are combined into one multipart POST, and
        // the reply reaches c.
        b.url("http://203.0.113.1:8089/api/find/sendComment").params(map).build().execute(c);
    }
}
