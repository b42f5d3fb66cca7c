/*
 * Holds one entry as plain mutable state: the constructor takes all eight values in field order,
 * and every field has a getter and a setter with no checks. Null or malformed values are kept as
 * given.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * A find entry other than the sentence of the day: its author, text, pictures or video, and the
 * like count and state (beGood "true" or "false"), which the screen changes in place.
 */
public class OtherDetail {

    private String date;
    private String userImage;
    private String videoUrl;
    /**
     * Kept as text, so a like means parsing it, adding one and writing it back, for example "7"
     * becomes "8". Null or non-numeric text is not guarded here.
     */
    private String goodCount;
    private String userName;
    /**
     * Text rather than a boolean; Boolean.parseBoolean gives true only for "true", ignoring case,
     * and false for anything else, null included.
     */
    private String beGood;
    private String content;
    /**
     * Only the reference is stored, so later changes the caller makes to the same list show here
     * too.
     */
    private List<String> images;

    /**
     * Six of the eight parameters are adjacent Strings, so swapping two of them compiles and only
     * shows up as wrong text.
     */
    public OtherDetail(String date, String userImage, String videoUrl, String goodCount, String userName, String beGood, String content, List<String> images) {
        this.date = date;
        this.userImage = userImage;
        this.videoUrl = videoUrl;
        this.goodCount = goodCount;
        this.userName = userName;
        this.beGood = beGood;
        this.content = content;
        this.images = images;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(String goodCount) {
        this.goodCount = goodCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBeGood() {
        return beGood;
    }

    public void setBeGood(String beGood) {
        this.beGood = beGood;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
