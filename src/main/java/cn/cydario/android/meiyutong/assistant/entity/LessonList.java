package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

/**
 * The units of one course: how many there are, the number of the current one (1-based), the course
 * name and the units themselves.
 */
public class LessonList {

    private String num;
    private String currentNum;
    private String lessonName;
    private List<Lesson> lessonList;

    public LessonList(String num, String currentNum, String lessonName, List<Lesson> lessonList) {
        this.num = num;
        this.currentNum = currentNum;
        this.lessonName = lessonName;
        this.lessonList = lessonList;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCurrentNum() {
        return currentNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public List<Lesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<Lesson> lessonList) {
        this.lessonList = lessonList;
    }
}
