/*
 * Describes one school banner: its image, its name and the web page a click opens. It is annotated
 * to be read as a list under the response's bannerResult key, one instance per entry.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonKey;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 学校横幅, a list under bannerResult.
 */
@JsonClass(type = JsonType.JSONLIST)
@JsonKey(key = "bannerResult")
public class SchoolBanner extends NetResponse {

    /**
     * 图片
     */
    private String bannerImage;

    /**
     * 名称
     */
    private String bannerName;

    /**
     * 点击打开的网页
     */
    private String clickUrl;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    /**
     * Page to open when the banner is clicked; it stays null if never set, so check it before
     * opening.
     */
    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
