/*
 * Bean for one student's id, name, head icon, sex code and birth date, read from a JSON object.
 * Every field is a String, including sex and birth date, and no value is checked or converted
 * here.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 学生信息
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class StudentInfo2 extends NetResponse {

    /**
     * 学生编号
     */
    private String studentId;

    /**
     * 学生姓名
     */
    private String studentName;

    /**
     * 头像
     */
    private String headIcon;

    /**
     * "1" boy, "2" girl
     */
    private String sex;

    /**
     * 生日 yyyy-MM-dd
     */
    private String birthDate;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    /**
     * A string code, "1" for a boy and "2" for a girl, so compare with equals rather than as a
     * number; null until set.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Text in yyyy-MM-dd form, e.g. "2015-03-08"; parse it with the same pattern to get a Date.
     */
    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
