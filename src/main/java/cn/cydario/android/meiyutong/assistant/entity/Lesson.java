/*
 * Carries one course entry as ten string values, set together through the constructor and changed
 * later through setters, with no validation or parsing. Flag-like fields such as isLock, isNew,
 * isEnd and isModule, and even order, are kept as text. Callers therefore compare them as strings
 * and must agree on their exact spelling.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * 课程条目
 */
public class Lesson {
    private String cId;
    private String isLock;
    private String cTitle;
    private String cImage;
    private String isNew;
    /**
     * order is text, so sorting by it with String comparison puts "10" before "9"; numeric
     * ordering needs the value parsed first.
     */
    private String order;
    private String isEnd;//是否完播
    private String lessonType;
    private String lessonLevel;
    private String isModule;//是否为模块头

    /**
     * All ten parameters are Strings taken by position, so swapping two of them still compiles.
     * The argument order here must match every call site. There is no no-argument constructor, so
     * every instance starts with all fields supplied.
     */
    public Lesson(String cId, String isLock, String cTitle, String cImage, String isNew, String order,
                  String isEnd, String lessonType, String lessonLevel, String isModule) {
        this.cId = cId;
        this.isLock = isLock;
        this.cTitle = cTitle;
        this.cImage = cImage;
        this.isNew = isNew;
        this.order = order;
        this.isEnd = isEnd;
        this.lessonType = lessonType;
        this.lessonLevel = lessonLevel;
        this.isModule = isModule;
    }

    public String getIsModule() {
        return isModule;
    }

    public void setIsModule(String isModule) {
        this.isModule = isModule;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getcTitle() {
        return cTitle;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getcImage() {
        return cImage;
    }

    public void setcImage(String cImage) {
        this.cImage = cImage;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }
}
