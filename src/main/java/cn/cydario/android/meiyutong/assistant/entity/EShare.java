package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

/**
 * What the share screen shares; it travels as the "ShareActivity" extra. type 1 shares the local
 * drawable imageRes, type 2 a web page (url, title, desc) shown with the picture at image, and type
 * 3 (the picture card) the bitmap just saved under the name "share".
 */
public class EShare extends BaseEntity {

    private int imageRes;
    private String image;
    private String url;
    private String title;
    private String desc;
    private int type;

    /**
     * Shares a local drawable; the web fields stay null.
     */
    public EShare(int imageRes, int type) {
        this.imageRes = imageRes;
        this.type = type;
    }

    /**
     * Shares a web page; imageRes stays 0.
     */
    public EShare(String image, String url, String title, String desc, int type) {
        this.image = image;
        this.url = url;
        this.title = title;
        this.desc = desc;
        this.type = type;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
