/*
 * Holds one comment as plain mutable state: the constructor takes all ten values in field order,
 * and every field has a getter and a setter with no checks or conversion. Any value, null
 * included, is kept exactly as given.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * One comment under a find entry. zanNum and isZan stay Strings; the list changes them in place
 * when the user likes a comment ("1" liked, "2" not).
 */
public class Comment {

    private String commentId;
    private String userImage;
    private String image;
    private String userName;
    private String date;
    private String content;
    private String audioUrl;
    /**
     * Length of the voice comment, as sent by the server.
     */
    private String second;
    /**
     * Kept as text, so changing the count means parsing it, adding or subtracting one, and writing
     * it back with setZanNum. Null or non-numeric text is not checked here.
     */
    private String zanNum;
    /**
     * Compared as text, so callers test it with equals against "1" or "2" rather than with a
     * boolean.
     */
    private String isZan;

    /**
     * Arguments follow field order, and all ten are Strings. Swapping two of them, say date and
     * content, still compiles and only shows up as wrong text on screen.
     */
    public Comment(String commentId, String userImage, String image, String userName, String date, String content, String audioUrl, String second, String zanNum, String isZan) {
        this.commentId = commentId;
        this.userImage = userImage;
        this.image = image;
        this.userName = userName;
        this.date = date;
        this.content = content;
        this.audioUrl = audioUrl;
        this.second = second;
        this.zanNum = zanNum;
        this.isZan = isZan;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public String getZanNum() {
        return zanNum;
    }

    /**
     * Does not touch isZan; a like toggle must update both fields.
     */
    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getIsZan() {
        return isZan;
    }

    /**
     * Leaves zanNum as it is. Liking a comment that shows "4" means setting isZan from "2" to "1"
     * and zanNum to "5"; undoing it reverses both.
     */
    public void setIsZan(String isZan) {
        this.isZan = isZan;
    }
}
