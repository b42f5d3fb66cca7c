/*
 * Carries the data for one sub-image of a picture card: its ids, sentence, audio and image
 * addresses, sort number and like flag.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 小画片详情页信息
 */
public class PaintDetail {
    /**
     * patId:       画片号
     * picId:       子图片id
     * picSentence: 对应句子
     * audioUrl:    音频地址
     * picImage:    图片地址
     * orderNumber: 排序号
     * isLike:      是否“喜欢”
     */
    private String patId;
    private String picId;
    private String picSentence;
    private String audioUrl;
    private String picImage;
    /**
     * The only primitive field, so an object built with the no-argument constructor has
     * orderNumber 0 rather than null.
     */
    private int orderNumber;
    private String isLike;

    /**
     * Creates an empty instance whose String fields stay null until set, for code that fills the
     * fields one by one.
     */
    public PaintDetail() {

    }

    /**
     * Sets every field except isLike, which stays null. Use the seven-argument form when the like
     * state is known.
     */
    public PaintDetail(String patId, String picId, String picSentence, String audioUrl, String picImage, int orderNumber) {
        this.patId = patId;
        this.picId = picId;
        this.picSentence = picSentence;
        this.audioUrl = audioUrl;
        this.picImage = picImage;
        this.orderNumber = orderNumber;
    }

    /**
     * Same as the six-argument constructor plus isLike, so the two constructors must be kept in
     * step when a field is added.
     */
    public PaintDetail(String patId, String picId, String picSentence, String audioUrl, String picImage, int orderNumber, String isLike) {
        this.patId = patId;
        this.picId = picId;
        this.picSentence = picSentence;
        this.audioUrl = audioUrl;
        this.picImage = picImage;
        this.orderNumber = orderNumber;
        this.isLike = isLike;
    }

    public String getPatId() {
        return patId;
    }

    public void setPatId(String patId) {
        this.patId = patId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicSentence() {
        return picSentence;
    }

    public void setPicSentence(String picSentence) {
        this.picSentence = picSentence;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPicImage() {
        return picImage;
    }

    public void setPicImage(String picImage) {
        this.picImage = picImage;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }
}
