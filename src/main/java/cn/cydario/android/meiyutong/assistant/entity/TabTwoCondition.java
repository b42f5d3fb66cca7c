/*
 * Holds one posted entry as ten strings and a list of image links, all set by one constructor.
 * Counts and flags are text, so showing them needs no conversion, but any change to likeNum needs
 * parsing and re-formatting by the caller. images is stored by reference: the list passed in is
 * the one returned, so changes made through either side are shared.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * One entry of the find list: who posted it and when, its type ("1" to "5"), text, pictures or
 * video, and the like and comment counts. likeNum and isLike ("1" liked) are changed in place when
 * the user likes it.
 */
public class TabTwoCondition {

    private String dayId;
    private String userName;
    private String userImage;
    private String userTime;
    private String type;
    private String content;
    /**
     * For a like, a caller turns "12" into 12, adds one and stores "13". A non-numeric or null
     * value would make Integer.parseInt throw, so the field must hold digits before such an
     * update.
     */
    private String likeNum;
    private String commentNum;
    private String isLike;
    private String videoUrl;
    /**
     * Whatever list the constructor receives, null included, is kept as is; no empty list is
     * substituted.
     */
    private List<String> images;

    /**
     * Takes eleven positional arguments, ten of them Strings, so swapping two strings such as
     * likeNum and commentNum compiles and shows the wrong counts.
     */
    public TabTwoCondition(String dayId, String userName, String userImage, String userTime, String type, String content, String likeNum, String commentNum, String isLike, String videoUrl, List<String> images) {
        this.dayId = dayId;
        this.userName = userName;
        this.userImage = userImage;
        this.userTime = userTime;
        this.type = type;
        this.content = content;
        this.likeNum = likeNum;
        this.commentNum = commentNum;
        this.isLike = isLike;
        this.videoUrl = videoUrl;
        this.images = images;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
