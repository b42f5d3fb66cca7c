package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

/**
 * The video that NormalVideo hands to the full-screen TabTwoVideoActivity (extra "videoData"), with
 * the seek bar position to carry on from.
 */
public class EVideoData extends BaseEntity {

    private String url;
    private String img;
    private String title;
    private int seek;

    public EVideoData(String url, String img, String title, int seek) {
        this.url = url;
        this.img = img;
        this.title = title;
        this.seek = seek;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }
}
