/*
 * Holds the same four String fields as TabOnePaint plus a boolean click flag, and also extends
 * BaseEntity. The two classes share no code, so a field added to one is not seen by the other.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import cn.cydario.android.meiyutong.assistant.base.BaseEntity;

public class TabOnePaint1 extends BaseEntity {

    private String picId;
    private String picImage;
    private String picTitle;
    private String patTypeCode;
    /**
     * Because it is a primitive, it is false, never null, after the no-arg constructor. It changes
     * only through setClick or the full constructor.
     */
    private boolean click;

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public TabOnePaint1() {
    }

    public TabOnePaint1(String picId, String picImage, String picTitle, String patTypeCode, boolean click) {
        this.picId = picId;
        this.picImage = picImage;
        this.picTitle = picTitle;
        this.patTypeCode = patTypeCode;
        this.click = click;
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
