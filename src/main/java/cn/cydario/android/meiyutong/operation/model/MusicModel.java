package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.entity.Song;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.MusicContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Adds a song to the user's favourites or takes it out, as collection type "1".
 */
public class MusicModel implements MusicContact.MusicM {

    @Override
    public void addOrCancelLove(LoginUser user, Song song, boolean isLove, StringCallback stringCallback) {
        JSONObject object = HttpOk.getBaseJsonObj();
        object.put("userId", user.getUserId());
        object.put("objectId", song.getSongId());
        object.put("type", "1");
        // isLove true adds the song, false cancels it; both send the same body.
        OkHttpUtils.postString()
                .url(isLove ? "http://203.0.113.10:8089/api/collect/addCollection"
                        : "http://203.0.113.10:8089/api/collect/CancelCollection")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(stringCallback);
    }
}
