/*
 * Holds one animation video item. Its three constructors fill different subsets of the eleven
 * String fields and leave the rest null. The constructors differ in parameter count, which decides
 * which one is called. Because every parameter is a String, wrong argument order compiles without
 * error.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class AnimVideo {

    private String videoUrl;
    private String image;
    private String order;
    private String videoName;
    private String animationId;
    private String animationTypeId;
    private String lable;
    private String typeId;
    private String title;
    private String des;
    /**
     * Like-state stored as a String. No boolean conversion is done here.
     */
    private String isLike;

    /**
     * The no-argument constructor leaves all fields null.
     */
    public AnimVideo(){}

    /**
     * Sets the URL, image, order, name, animationId and isLike fields. typeId, title, des,
     * animationTypeId and lable stay null.
     */
    public AnimVideo(String videoUrl, String image, String order, String videoName, String animationId, String isLike) {
        this.videoUrl = videoUrl;
        this.image = image;
        this.order = order;
        this.videoName = videoName;
        this.animationId = animationId;
        this.isLike = isLike;
    }

    /**
     * typeId comes first here, unlike the six-argument form where videoUrl leads. It sets only
     * five fields, leaving order, animationId and isLike null.
     */
    public AnimVideo(String typeId,String videoUrl, String image, String title, String des) {
        this.typeId = typeId;
        this.videoUrl = videoUrl;
        this.image = image;
        this.title = title;
        this.des = des;
    }

    /**
     * Extends the five-argument form with animationTypeId, lable and videoName. order, animationId
     * and isLike still stay null.
     */
    public AnimVideo(String typeId, String videoUrl, String image, String title, String des, String animationTypeId, String lable, String videoName) {
        this.typeId = typeId;
        this.videoUrl = videoUrl;
        this.image = image;
        this.title = title;
        this.des = des;
        this.animationTypeId = animationTypeId;
        this.lable = lable;
        this.videoName = videoName;
    }

    public String getAnimationId() {
        return animationId;
    }

    public void setAnimationId(String animationId) {
        this.animationId = animationId;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getAnimationTypeId() {
        return animationTypeId;
    }

    public void setAnimationTypeId(String animationTypeId) {
        this.animationTypeId = animationTypeId;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
