/*
 * Holds the ids of the signed-in parent, the current student and the school, plus a flag for
 * whether the parent has a student. BaseApplication keeps one instance in a static field, and the
 * student row adapter of the my page compares its studentId to mark the current child.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 登录结果, kept whole as JSON in the stored string "userInfo".
 */
@JsonClass(type = JsonType.JSONOBJECT)
public class LoginResponse extends NetResponse {

    /**
     * 家长编号
     */
    private String parentId;

    /**
     * 当前学生编号
     */
    private String studentId;

    /**
     * 学校编号
     */
    private String schoolId;

    /**
     * "1" when the parent has a student, else "0"
     */
    private String hasStudent;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Each student's id is compared against this value to colour the current child, and a null
     * here leaves every row black.
     */
    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * The flag is a string, so test it with "1".equals rather than as a boolean.
     */
    public String getHasStudent() {
        return hasStudent;
    }

    public void setHasStudent(String hasStudent) {
        this.hasStudent = hasStudent;
    }
}
