/*
 * Sends the two steps of phone sign-in as JSON POSTs built on HttpOk's base object. The first
 * requests a verification code for a phone number; the second logs in with either that code or a
 * password. Both login methods hit the same login path, and the body tells them apart by the type
 * field and by which credential key is present.
 */
package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.LoginContact;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.MediaType;

public class LoginModel implements LoginContact.LoginM {

    /**
     * Only the phone number is added to the base object; the code itself comes back to the user by
     * other means, and the reply reaches c.
     */
    @Override
    public void sendVerifyCode(String phone, StringCallback c) {
        JSONObject object=HttpOk.getBaseJsonObj();
        object.put("phone",phone);
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/sendCode")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    /**
     * type "2" together with the "code" key marks a code login; doLogInByPsd sends type "1"
     * instead.
     */
    @Override
    public void doLogInByCode(String phone, String code, StringCallback c) {
        JSONObject object=HttpOk.getBaseJsonObj();
        object.put("phone",phone);
        object.put("code",code);
        object.put("type","2");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/login")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }

    @Override
    public void doLogInByPsd(String phone, String psd, StringCallback c) {
        // The credential goes under the key "passWord" rather than "code", and type is "1". Both
        // keys must stay as written to match what the shared login path receives.
        JSONObject object=HttpOk.getBaseJsonObj();
        object.put("phone",phone);
        object.put("passWord",psd);
        object.put("type","1");
        OkHttpUtils.postString()
                .url("http://203.0.113.1:8089/api/main/login")
                .content(object.toJSONString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(c);
    }
}
