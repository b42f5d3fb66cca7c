/*
 * Groups a question text and a question audio path with a list of Pop options, plus a checked flag
 * that starts false.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * 选择题总数据集合
 */

public class PopGroup {

    private String question;
    private String questionMp3;
    /**
     * The list reference passed in is kept as is, so edits made by its other holders are visible
     * here, and null is accepted.
     */
    private List<Pop> popList;

    /**
     * Not set by the constructor; each new group starts unchecked and only setChecked changes it.
     */
    private boolean isChecked = false;

    public PopGroup(String question, String questionMp3, List<Pop> popList) {
        this.question = question;
        this.questionMp3 = questionMp3;
        this.popList = popList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getQuestionMp3() {
        return questionMp3;
    }

    public void setQuestionMp3(String questionMp3) {
        this.questionMp3 = questionMp3;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<Pop> getPopList() {
        return popList;
    }

    public void setPopList(List<Pop> popList) {
        this.popList = popList;
    }
}
