/*
 * Carries four String values for one picture entry (id, image, title and patTypeCode) and inherits
 * the members of BaseEntity, which it extends. The no-arg constructor leaves all four null. The
 * full constructor takes them in the order id, image, title, type code.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

public class TabOnePaint extends BaseEntity {

    private String picId;
    private String picImage;
    private String picTitle;
    /**
     * Stored as given; no code here checks it against any set of allowed codes.
     */
    private String patTypeCode;

    public TabOnePaint() {
    }

    public TabOnePaint(String picId, String picImage, String picTitle, String patTypeCode) {
        this.picId = picId;
        this.picImage = picImage;
        this.picTitle = picTitle;
        this.patTypeCode = patTypeCode;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicImage() {
        return picImage;
    }

    public void setPicImage(String picImage) {
        this.picImage = picImage;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public String getPatTypeCode() {
        return patTypeCode;
    }

    public void setPatTypeCode(String patTypeCode) {
        this.patTypeCode = patTypeCode;
    }
}
