/*
 * Home screen data for one school: the school id and name, a list of picture book entries, a list
 * of listening entries, and a list of banners. The two resource lists are set to null explicitly,
 * which matches the default, so code reading any of the three lists must handle null when the data
 * leaves a list out.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

import java.util.List;

@JsonClass(type = JsonType.JSONOBJECT)
public class GetHomeDataResponse extends NetResponse {

    /**
     * 学校编号
     */
    private String schoolId;

    /**
     * 学校名称
     */
    private String schoolName;

    /**
     * 绘本资源信息
     */
    private List<GetHomeDataPhotos> resultOrderInfoList  = null;

    /**
     * 听力资源信息
     */
    private List<GetHomeDataListening> resultListeningInfoList  = null;


    /**
     * Has no initializer, so it is also null until it is set.
     */
    private List<SchoolBanner> bannerList;


    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    /**
     * Returns the held list itself rather than a copy, so changes a caller makes to it also show
     * up in this object.
     */
    public List<GetHomeDataPhotos> getResultOrderInfoList() {
        return resultOrderInfoList;
    }

    public void setResultOrderInfoList(List<GetHomeDataPhotos> resultOrderInfoList) {
        this.resultOrderInfoList = resultOrderInfoList;
    }

    public List<GetHomeDataListening> getResultListeningInfoList() {
        return resultListeningInfoList;
    }

    public void setResultListeningInfoList(List<GetHomeDataListening> resultListeningInfoList) {
        this.resultListeningInfoList = resultListeningInfoList;
    }

    public List<SchoolBanner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<SchoolBanner> bannerList) {
        this.bannerList = bannerList;
    }
}
