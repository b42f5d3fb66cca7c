package cn.cydario.android.meiyutong.assistant.entity;

/**
 * One sentence of a dubbing, from startTime to endTime in ms. filePath is the child's recording of
 * it, empty until one exists; sentence and word are the counts the sentence adds to the result.
 */
public class VoiceItem {

    private Integer sentence;
    private String chinese;
    private String english;
    private int startTime;
    private int endTime;
    private Integer word;
    private String filePath = "";

    /**
     * A sentence to dub, as the dubbing reply gives it.
     */
    public VoiceItem(Integer sentence, String chinese, String english, int startTime, int endTime, Integer word) {
        this.sentence = sentence;
        this.chinese = chinese;
        this.english = english;
        this.startTime = startTime;
        this.endTime = endTime;
        this.word = word;
    }

    /**
     * A recorded part, to be mixed into the finished audio.
     */
    public VoiceItem(int startTime, int endTime, String filePath) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.filePath = filePath;
    }

    public Integer getSentence() {
        return sentence;
    }

    public void setSentence(Integer sentence) {
        this.sentence = sentence;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public Integer getWord() {
        return word;
    }

    public void setWord(Integer word) {
        this.word = word;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
