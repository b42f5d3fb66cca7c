/*
 * Holds one timetable row: id, level, date, classroom and teacher, all as Strings set together by
 * the single constructor. The accessor names follow the s-prefixed fields, as in getsId.
 */
package cn.cydario.android.meiyutong.assistant.entity;

public class ClassTable {

    private String sId;
    private String sLevel;
    private String sDate;
    private String sClassroom;
    private String sTeacher;

    /**
     * There is no no-argument constructor, so all five values must be given up front.
     */
    public ClassTable(String sId, String sLevel, String sDate, String sClassroom, String sTeacher) {
        this.sId = sId;
        this.sLevel = sLevel;
        this.sDate = sDate;
        this.sClassroom = sClassroom;
        this.sTeacher = sTeacher;
    }


    /**
     * The lower-case s after get matches the field name sId.
     */
    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsLevel() {
        return sLevel;
    }

    public void setsLevel(String sLevel) {
        this.sLevel = sLevel;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getsClassroom() {
        return sClassroom;
    }

    public void setsClassroom(String sClassroom) {
        this.sClassroom = sClassroom;
    }

    public String getsTeacher() {
        return sTeacher;
    }

    public void setsTeacher(String sTeacher) {
        this.sTeacher = sTeacher;
    }


}
