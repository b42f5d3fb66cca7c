package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 短信验证码: the server sends the code back and the app compares it with what was typed.
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class GetPhoneValidateCodeResponse extends NetResponse {

    /**
     * 验证码
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
