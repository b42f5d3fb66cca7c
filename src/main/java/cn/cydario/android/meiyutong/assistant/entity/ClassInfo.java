/*
 * Holds a class summary: name, date, level, total and remaining common and theme lesson counts,
 * all as Strings, plus a list of Teachers. The only constructor needs all seven values, and
 * setters can change each one later. The fields are declared after the methods, which Java allows.
 */
package cn.cydario.android.meiyutong.assistant.entity;

import java.util.List;

public class ClassInfo {
    private String className;
    private String classDate;

    /**
     * teachers is stored as the given reference, so later changes to that list show through
     * getTeachers.
     */
    public ClassInfo(String className, String classDate, String classLevel, String totalLessons, String remainCommonLessons
            , String remainThemeLessons, List<Teachers> teachers) {
        this.className = className;
        this.classDate = classDate;
        this.classLevel = classLevel;
        this.totalLessons = totalLessons;
        this.remainCommonLessons = remainCommonLessons;
        this.remainThemeLessons = remainThemeLessons;
        this.teachers = teachers;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassDate() {
        return classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getClassLevel() {
        return classLevel;
    }

    public void setClassLevel(String classLevel) {
        this.classLevel = classLevel;
    }

    public String getTotalLessons() {
        return totalLessons;
    }

    public void setTotalLessons(String totalLessons) {
        this.totalLessons = totalLessons;
    }

    public String getRemainCommonLessons() {
        return remainCommonLessons;
    }

    public void setRemainCommonLessons(String remainCommonLessons) {
        this.remainCommonLessons = remainCommonLessons;
    }

    public String getRemainThemeLessons() {
        return remainThemeLessons;
    }

    public void setRemainThemeLessons(String remainThemeLessons) {
        this.remainThemeLessons = remainThemeLessons;
    }

    /**
     * Returns the stored list itself. Edits through it change this object's teachers.
     */
    public List<Teachers> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<Teachers> teachers) {
        this.teachers = teachers;
    }

    /**
     * Lesson counts are kept as Strings, so any arithmetic on them needs parsing first.
     */
    private String classLevel;
    private String totalLessons;
    private String remainCommonLessons;
    private String remainThemeLessons;
    private List<Teachers> teachers;

}
