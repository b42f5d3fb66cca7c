/*
 * Plain holder for five String values describing one voice entry, set through the full constructor
 * or through the no-arg constructor and setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class TabOneFunVoice {

    private String voiceId;
    private String voiceTitle;
    private String voiceDes;
    private String voiceImage;
    /**
     * Kept as a String like the other fields, with no parsing or range check here. Any numeric use
     * must convert it and cope with non-numeric or null text.
     */
    private String voiceNum;

    /**
     * Leaves every field null until its setter runs.
     */
    public TabOneFunVoice() {
    }

    public TabOneFunVoice(String voiceId, String voiceTitle, String voiceDes, String voiceImage, String voiceNum) {
        this.voiceId = voiceId;
        this.voiceTitle = voiceTitle;
        this.voiceDes = voiceDes;
        this.voiceImage = voiceImage;
        this.voiceNum = voiceNum;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public String getVoiceDes() {
        return voiceDes;
    }

    public void setVoiceDes(String voiceDes) {
        this.voiceDes = voiceDes;
    }

    public String getVoiceImage() {
        return voiceImage;
    }

    public void setVoiceImage(String voiceImage) {
        this.voiceImage = voiceImage;
    }

    public String getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(String voiceNum) {
        this.voiceNum = voiceNum;
    }
}
