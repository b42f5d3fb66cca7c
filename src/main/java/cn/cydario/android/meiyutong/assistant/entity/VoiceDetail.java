/*
 * Holds the details for one voice item: ten String values and two lists, of Recent and Guess
 * entries. The only constructor takes all twelve values in declaration order. Every field is also
 * public, so code can read or overwrite a field directly as well as through its getter and setter,
 * with the same effect.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

public class VoiceDetail {
    /**
     * All ten text fields are Strings. isLike and voiceNum in particular are not converted to a
     * boolean or a number here, so callers must parse them and handle null or unexpected text.
     */
    public String voiceLevel;
    public String playAllUrl;
    public String voiceLabel;
    public String voiceImage;
    public String voiceTitle;
    public String voiceMp3;
    public String isLike;
    public String voiceNum;
    public String voiceDes;
    public String playUrl;
    /**
     * The lists are kept by reference. Changing a list obtained from getRecentList or from the
     * public field changes what every holder of this object sees, and a null passed in stays null.
     */
    public List<Recent> recentList;
    public List<Guess> guessList;

    /**
     * With ten String parameters in a row, a swapped argument still compiles. The order is level,
     * playAllUrl, label, image, title, mp3, isLike, num, des, playUrl, then the two lists.
     */
    public VoiceDetail(String voiceLevel, String playAllUrl, String voiceLabel, String voiceImage, String voiceTitle, String voiceMp3, String isLike, String voiceNum, String voiceDes, String playUrl, List<Recent> recentList, List<Guess> guessList) {
        this.voiceLevel = voiceLevel;
        this.playAllUrl = playAllUrl;
        this.voiceLabel = voiceLabel;
        this.voiceImage = voiceImage;
        this.voiceTitle = voiceTitle;
        this.voiceMp3 = voiceMp3;
        this.isLike = isLike;
        this.voiceNum = voiceNum;
        this.voiceDes = voiceDes;
        this.playUrl = playUrl;
        this.recentList = recentList;
        this.guessList = guessList;
    }

    public String getVoiceLevel() {
        return voiceLevel;
    }

    public void setVoiceLevel(String voiceLevel) {
        this.voiceLevel = voiceLevel;
    }

    public String getPlayAllUrl() {
        return playAllUrl;
    }

    public void setPlayAllUrl(String playAllUrl) {
        this.playAllUrl = playAllUrl;
    }

    public String getVoiceLabel() {
        return voiceLabel;
    }

    public void setVoiceLabel(String voiceLabel) {
        this.voiceLabel = voiceLabel;
    }

    public String getVoiceImage() {
        return voiceImage;
    }

    public void setVoiceImage(String voiceImage) {
        this.voiceImage = voiceImage;
    }

    public String getVoiceTitle() {
        return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
        this.voiceTitle = voiceTitle;
    }

    public String getVoiceMp3() {
        return voiceMp3;
    }

    public void setVoiceMp3(String voiceMp3) {
        this.voiceMp3 = voiceMp3;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getVoiceNum() {
        return voiceNum;
    }

    public void setVoiceNum(String voiceNum) {
        this.voiceNum = voiceNum;
    }

    public String getVoiceDes() {
        return voiceDes;
    }

    public void setVoiceDes(String voiceDes) {
        this.voiceDes = voiceDes;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public List<Recent> getRecentList() {
        return recentList;
    }

    public void setRecentList(List<Recent> recentList) {
        this.recentList = recentList;
    }

    public List<Guess> getGuessList() {
        return guessList;
    }

    public void setGuessList(List<Guess> guessList) {
        this.guessList = guessList;
    }
}
