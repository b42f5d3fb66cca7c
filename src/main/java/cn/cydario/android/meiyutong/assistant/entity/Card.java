/*
 * A plain holder for one word card. The constructor sets all five fields, and each has a getter
 * and setter; nothing is checked, so any field may be null. Card does not implement Serializable,
 * so ActivityStart would store a null String in place of a Card.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * A word card: the id and URL of its audio, its picture, and the word in Chinese and English.
 */
public class Card {

    private String audioId;
    private String audioUrl;
    private String image;
    private String wordZh;
    private String wordEn;

    /**
     * The arguments are all Strings, in the order audioId, audioUrl, image, wordZh, wordEn. A
     * swapped pair still compiles.
     */
    public Card(String audioId, String audioUrl, String image, String wordZh, String wordEn) {
        this.audioId = audioId;
        this.audioUrl = audioUrl;
        this.image = image;
        this.wordZh = wordZh;
        this.wordEn = wordEn;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWordZh() {
        return wordZh;
    }

    public void setWordZh(String wordZh) {
        this.wordZh = wordZh;
    }

    public String getWordEn() {
        return wordEn;
    }

    public void setWordEn(String wordEn) {
        this.wordEn = wordEn;
    }
}
