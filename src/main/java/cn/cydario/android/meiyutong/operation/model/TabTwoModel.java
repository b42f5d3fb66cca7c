package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.assistant.storage.db.UserDo;
import cn.cydario.android.meiyutong.operation.contact.TabTwoContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

/**
 * Loads one page of the find list. TabTwoPersenter passes the page number first and the type
 * second; an empty type asks for every kind.
 */
public class TabTwoModel implements TabTwoContact.TabTwoM {

    @Override
    public void getFindMPage(String pageNum, String type, StringCallback callBack) {
        JSONObject json = HttpOk.getBaseJsonObj();
        LoginUser user = UserDo.getLoginUser();
        if (user != null) {
            json.put("userId", user.getUserId());
        } else {
            json.put("userId", "");
        }
        json.put("pageNum", pageNum);
        json.put("type", type);
        OkHttpUtils
                .postString()
                .url("http://203.0.113.10:8089/api/find/allFindPage")
                .content(json.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(callBack);
    }
}
