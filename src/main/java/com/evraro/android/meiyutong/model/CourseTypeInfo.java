/*
 * Holds one course's id and name as parsed from a server reply. The JSONLIST type on @JsonClass
 * marks the reply as a list of these entries for the library's JSON mapping, and the class itself
 * only stores the two strings.
 */
package com.evraro.android.meiyutong.model;

import com.msg.android.lib.json.templete.annotation.JsonClass;
import com.msg.android.lib.json.templete.annotation.JsonType;
import com.msg.android.lib.net.http.NetResponse;

/**
 * 课程, a list (action 1042 type 2).
 */
@JsonClass(type = JsonType.JSONLIST)
public class CourseTypeInfo extends NetResponse {

    /**
     * 课程编号
     */
    private String courseId;

    /**
     * 课程名称
     */
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
