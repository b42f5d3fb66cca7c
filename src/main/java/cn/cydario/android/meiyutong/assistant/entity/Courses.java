/*
 * Holds one course entry: purchase state, id, name, level and description, all as Strings set by
 * the single five-argument constructor and changeable later through setters.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class Courses {

    /**
     * Purchase state is a String, not a boolean. Compare it by value.
     */
    private String isBuy;
    private String yId;
    private String yName;
    private String lessonLevel;
    private String lessonDesc;

    /**
     * All five parameters are Strings, so a swap such as yId and yName compiles unnoticed.
     */
    public Courses(String isBuy, String yId, String yName, String lessonLevel, String lessonDesc) {
        this.isBuy = isBuy;
        this.yId = yId;
        this.yName = yName;
        this.lessonLevel = lessonLevel;
        this.lessonDesc = lessonDesc;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getyId() {
        return yId;
    }

    public void setyId(String yId) {
        this.yId = yId;
    }

    public String getyName() {
        return yName;
    }

    public void setyName(String yName) {
        this.yName = yName;
    }

    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }

    public String getLessonDesc() {
        return lessonDesc;
    }

    public void setLessonDesc(String lessonDesc) {
        this.lessonDesc = lessonDesc;
    }
}
