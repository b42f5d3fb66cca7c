/*
 * Holds four String values for one banner entry: bannerImage, bannerUrl, urlType and objectId.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class TabOneTodayRec {

    private String bannerImage;
    private String bannerUrl;
    /**
     * This class holds no rule relating urlType and objectId to bannerUrl, so any choice between
     * them is made by the code that reads the object.
     */
    private String urlType;
    private String objectId;

    /**
     * All four fields remain null after this constructor until they are set.
     */
    public TabOneTodayRec() {
    }

    public TabOneTodayRec(String bannerImage, String bannerUrl, String urlType, String objectId) {
        this.bannerImage = bannerImage;
        this.bannerUrl = bannerUrl;
        this.urlType = urlType;
        this.objectId = objectId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
