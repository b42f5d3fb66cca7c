/*
 * Holds a word, a path string for it and an isTrue flag, all set by the constructor and each
 * replaceable by a setter.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 选择题选项
 */

public class Pop {

    private boolean isTrue;
    private String word;
    private String wordPath;

    public Pop(boolean isTrue, String word, String wordPath) {
        this.isTrue = isTrue;
        this.word = word;
        this.wordPath = wordPath;
    }

    public String getWordPath() {
        return wordPath;
    }

    public void setWordPath(String wordPath) {
        this.wordPath = wordPath;
    }

    public boolean isTrue() {
        return isTrue;
    }

    /**
     * Takes the new value, so passing false clears the flag despite the method's name.
     */
    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
