/*
 * Reply object marked JSONOBJECT that pairs two lists: bannerResult of SchoolBanner items and
 * infoResult of TeacherMessageInfo messages. TeacherMessageInfo carries a JsonKey of infoResult,
 * matching this field's name. Each list stays null if the reply omits it.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class SchoolInfo extends NetResponse {
    private List<SchoolBanner> bannerResult;

    private List<TeacherMessageInfo> infoResult;

    public List<SchoolBanner> getBannerResult() {
        return bannerResult;
    }

    public void setBannerResult(List<SchoolBanner> bannerResult) {
        this.bannerResult = bannerResult;
    }

    public List<TeacherMessageInfo> getInfoResult() {
        return infoResult;
    }

    public void setInfoResult(List<TeacherMessageInfo> infoResult) {
        this.infoResult = infoResult;
    }
}
