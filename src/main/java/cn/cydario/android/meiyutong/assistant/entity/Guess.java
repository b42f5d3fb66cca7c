/*
 * Plain data holder for one recommended item, carrying an id, a description, a title and an image
 * value, all as strings.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 猜你喜欢
 *
 */
public class Guess {
    /**
     * The four fields are public and also have getters and setters, so code may read or write them
     * directly. Both routes touch the same field, and no value is checked for null or empty.
     */
    public String gussId;
    public String gussDes;
    public String gussTitle;
    public String gussImage;

    public Guess(String gussId, String gussDes, String gussTitle, String gussImage) {
        this.gussId = gussId;
        this.gussDes = gussDes;
        this.gussTitle = gussTitle;
        this.gussImage = gussImage;
    }

    public String getGussId() {
        return gussId;
    }

    public void setGussId(String gussId) {
        this.gussId = gussId;
    }

    public String getGussDes() {
        return gussDes;
    }

    public void setGussDes(String gussDes) {
        this.gussDes = gussDes;
    }

    public String getGussTitle() {
        return gussTitle;
    }

    public void setGussTitle(String gussTitle) {
        this.gussTitle = gussTitle;
    }

    public String getGussImage() {
        return gussImage;
    }

    public void setGussImage(String gussImage) {
        this.gussImage = gussImage;
    }
}
