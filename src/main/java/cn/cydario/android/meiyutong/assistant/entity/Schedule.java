/*
 * Carries the four text fields of one upcoming class, set together by the constructor and read
 * back unchanged. It holds no logic, so any format of date or level is whatever the caller passes
 * in.
 */
package cn.cydario.android.meiyutong.assistant.entity;

/**
 * The next class of the user: level, date, teacher and classroom.
 */
public class Schedule {

    private String classLevel;
    /**
     * Kept as a String, so no date parsing or ordering happens here; sorting or comparing classes
     * is left to the code that reads it.
     */
    private String classDate;
    private String classTeacher;
    private String classRoom;

    public Schedule(String classLevel, String classDate, String classTeacher, String classRoom) {
        this.classLevel = classLevel;
        this.classDate = classDate;
        this.classTeacher = classTeacher;
        this.classRoom = classRoom;
    }

    public String getClassLevel() {
        return classLevel;
    }

    public void setClassLevel(String classLevel) {
        this.classLevel = classLevel;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public void setClassTeacher(String classTeacher) {
        this.classTeacher = classTeacher;
    }

    public String getClassRoom() {
        return classRoom;
    }

    public void setClassRoom(String classRoom) {
        this.classRoom = classRoom;
    }
}
