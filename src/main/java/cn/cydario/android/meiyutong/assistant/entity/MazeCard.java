package cn.cydario.android.meiyutong.assistant.entity;

/**
 * One word of a maze round; isTrue is "1" for the word that is asked for.
 */
public class MazeCard {

    private String isTrue;
    private String word;

    public MazeCard(String isTrue, String word) {
        this.isTrue = isTrue;
        this.word = word;
    }

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
