/*
 * Describes one dubbing record, mixing text fields (ids, names, content, time, image and video
 * address) with four int counts and a float level. Every field is supplied at once through a
 * single fourteen-argument constructor and can be replaced individually through setters. Nothing
 * is derived or validated.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * “我的配音”课程bean
 */
public class MyVoice {
    private String dubbingFlag;
    /**
     * The int fields cannot be null, so a missing value from the source must be turned into a
     * number, such as 0, before the constructor is called.
     */
    private int dubbingBrowse;
    private int wordCount;
    private String addTime;
    private String myVoiceId;
    private String dubbingContent;
    private int sentenceCount;
    private String dubbingEnName;
    /**
     * Named dubbindNum, and its getter and setter follow that spelling, so callers must use
     * getDubbindNum and setDubbindNum.
     */
    private int dubbindNum;
    private String dubbingId;
    /**
     * A float, so a value such as 4.5 keeps its fraction, unlike the int counts above.
     */
    private float dubbingLevel;
    private String dubbingImage;
    private String dubbingZhName;
    private String mp4Url;

    /**
     * The fourteen positional parameters mix String, int and float. The compiler catches a String
     * passed where an int belongs. It does not catch two swapped Strings or two swapped ints, such
     * as wordCount and sentenceCount.
     */
    public MyVoice(String dubbingFlag, int dubbingBrowse, int wordCount, String addTime, String myVoiceId, String dubbingContent, int sentenceCount, String dubbingEnName, int dubbindNum, String dubbingId, float dubbingLevel, String dubbingImage, String dubbingZhName, String mp4Url) {
        this.dubbingFlag = dubbingFlag;
        this.dubbingBrowse = dubbingBrowse;
        this.wordCount = wordCount;
        this.addTime = addTime;
        this.myVoiceId = myVoiceId;
        this.dubbingContent = dubbingContent;
        this.sentenceCount = sentenceCount;
        this.dubbingEnName = dubbingEnName;
        this.dubbindNum = dubbindNum;
        this.dubbingId = dubbingId;
        this.dubbingLevel = dubbingLevel;
        this.dubbingImage = dubbingImage;
        this.dubbingZhName = dubbingZhName;
        this.mp4Url = mp4Url;
    }

    public String getDubbingFlag() {
        return dubbingFlag;
    }

    public void setDubbingFlag(String dubbingFlag) {
        this.dubbingFlag = dubbingFlag;
    }

    public int getDubbingBrowse() {
        return dubbingBrowse;
    }

    public void setDubbingBrowse(int dubbingBrowse) {
        this.dubbingBrowse = dubbingBrowse;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getMyVoiceId() {
        return myVoiceId;
    }

    public void setMyVoiceId(String myVoiceId) {
        this.myVoiceId = myVoiceId;
    }

    public String getDubbingContent() {
        return dubbingContent;
    }

    public void setDubbingContent(String dubbingContent) {
        this.dubbingContent = dubbingContent;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public String getDubbingEnName() {
        return dubbingEnName;
    }

    public void setDubbingEnName(String dubbingEnName) {
        this.dubbingEnName = dubbingEnName;
    }

    public int getDubbindNum() {
        return dubbindNum;
    }

    public void setDubbindNum(int dubbindNum) {
        this.dubbindNum = dubbindNum;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public float getDubbingLevel() {
        return dubbingLevel;
    }

    public void setDubbingLevel(float dubbingLevel) {
        this.dubbingLevel = dubbingLevel;
    }

    public String getDubbingImage() {
        return dubbingImage;
    }

    public void setDubbingImage(String dubbingImage) {
        this.dubbingImage = dubbingImage;
    }

    public String getDubbingZhName() {
        return dubbingZhName;
    }

    public void setDubbingZhName(String dubbingZhName) {
        this.dubbingZhName = dubbingZhName;
    }

    /**
     * Returns the stored string unchanged; nothing here checks that it is a well-formed address.
     */
    public String getMp4Url() {
        return mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }
}
