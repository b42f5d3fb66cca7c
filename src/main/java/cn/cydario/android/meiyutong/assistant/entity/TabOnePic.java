/*
 * Stores five strings for one recommended picture, set through the constructor and exposed through
 * plain getters and setters without checks.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A picture recommended today on the first tab.
 */
public class TabOnePic {

    private String picDesc;
    private String picImage;
    private String type;
    private String picTitle;
    /**
     * picId is a String identifier; no numeric form is assumed here, so it can be passed on
     * unchanged.
     */
    private String picId;

    /**
     * The parameter order is desc, image, type, title, id, and swapping any two of these Strings
     * still compiles without warning.
     */
    public TabOnePic(String picDesc, String picImage, String type, String picTitle, String picId) {
        this.picDesc = picDesc;
        this.picImage = picImage;
        this.type = type;
        this.picTitle = picTitle;
        this.picId = picId;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public String getPicImage() {
        return picImage;
    }

    public void setPicImage(String picImage) {
        this.picImage = picImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }
}
