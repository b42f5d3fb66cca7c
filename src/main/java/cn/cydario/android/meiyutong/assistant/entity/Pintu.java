/*
 * Holds a word and a path string for it; both are set in the constructor and can be replaced
 * through the setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class Pintu {

    private String word;
    /**
     * Stored exactly as passed; nothing here checks or resolves the path.
     */
    private String wordPath;

    public Pintu(String word, String wordPath) {
        this.word = word;
        this.wordPath = wordPath;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
