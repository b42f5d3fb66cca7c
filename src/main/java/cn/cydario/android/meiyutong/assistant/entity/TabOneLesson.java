/*
 * Holds seven String values for one lesson: course type, name, level and tip, plus unit image,
 * lesson image and lesson id. The full constructor's argument order must be followed exactly,
 * because all seven parameters are Strings and a swap would still compile.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class TabOneLesson {
    
    private String courseType;
    private String courseName;
    private String courseLevel;
    private String unitImage;
    private String lessonId;
    private String lessonImage;
    private String courseTip;

    /**
     * Every field stays null until its setter runs, and no setter validates or trims its input.
     */
    public TabOneLesson() {
    }

    public TabOneLesson(String courseType, String courseName, String courseLevel, String unitImage, String lessonId, String lessonImage, String courseTip) {
        this.courseType = courseType;
        this.courseName = courseName;
        this.courseLevel = courseLevel;
        this.unitImage = unitImage;
        this.lessonId = lessonId;
        this.lessonImage = lessonImage;
        this.courseTip = courseTip;
    }

    /**
     * The accessors are declared in a different order from the fields and constructor parameters;
     * this has no effect on behavior.
     */
    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUnitImage() {
        return unitImage;
    }

    public void setUnitImage(String unitImage) {
        this.unitImage = unitImage;
    }

    public String getLessonImage() {
        return lessonImage;
    }

    public void setLessonImage(String lessonImage) {
        this.lessonImage = lessonImage;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(String courseLevel) {
        this.courseLevel = courseLevel;
    }

    public String getCourseTip() {
        return courseTip;
    }

    public void setCourseTip(String courseTip) {
        this.courseTip = courseTip;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }
}
