/*
 * Holds a version check answer as a single JSON object. With no JSONField annotations, each key
 * must match its field name, and every value is kept as a String, including the forced flag and
 * the version number, so callers must compare or parse them themselves.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

@JsonClass(type = JsonType.JSONOBJECT)
public class VersionInfo extends NetResponse {

    private String resultCode; // 返回代码
    private String apkUrl; // 版本地址
    private String versionCode; // 版本号
    private String resultDesc; // 消息返回描述
    /**
     * A String rather than a boolean, so its value comes straight from the server and is not
     * interpreted here.
     */
    private String isForced; // 是否强制更新
    /**
     * Null when its key is absent from the response, as for every field here, since none has a
     * default.
     */
    private String versionContent;

    public String getVersionContent() {
        return versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getIsForced() {
        return isForced;
    }

    public void setIsForced(String isForced) {
        this.isForced = isForced;
    }

}
